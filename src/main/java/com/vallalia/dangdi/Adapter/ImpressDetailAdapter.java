/*
 * Shows the replies under one parent post, with name, avatar, time, and content that names the
 * addressee when a reply is aimed at someone other than the parent's author. Every getView call
 * inflates a fresh reply row and a new holder instead of reusing convertView. In impress mode the
 * time line adds the city, and an avatar tap goes to ImpressDetailAdapterOtherOnclick, which reads
 * this adapter's list by position. setParentData changes the author used for the reply test, and
 * setData swaps the list reference.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.widget.HImageView;

import java.util.List;

public class ImpressDetailAdapter extends BaseAdapter
{
	private static final String TAG = ImpressAdapter.class.getSimpleName();

	Activity m_Context;
	List<ImpressData> m_MsgList;
	boolean m_bImpress = false;

	static int MESSAGETYPE_OTHER_MSG = 0;
	static int MESSAGETYPE_MY_MSG = 1;

	private LayoutInflater m_inflater;

	Html.ImageGetter imgGetter = new ImpressDetailAdapterImageGetter(this);

	private ImpressData m_parentData;

	public ImpressDetailAdapter(Activity chatActivity, List<ImpressData> msgList,boolean bImpress,ImpressData parentData)
	{
		super();
		m_Context = chatActivity;
		m_MsgList = msgList;
		m_parentData = parentData;
		// for 布局
		m_inflater = LayoutInflater.from(m_Context);
		m_bImpress = bImpress;
	}

	public void append(ImpressData data)
	{
		m_MsgList.add(data);
	}

	/**
	 * Adds only items not already present, judged by ImpressData.equals, so repeats inside data
	 * are dropped after their first copy.
	 */
	public void append(List<ImpressData> data)
	{
		for (ImpressData tmp : data)
		{
			if (!m_MsgList.contains(tmp))
				m_MsgList.add(tmp);
		}
	}

	public int getCount()
	{
		return m_MsgList.size();
	}

	public Object getItem(int index)
	{
		return m_MsgList.get(index);
	}

	public long getItemId(int index)
	{
		return index;
	}


	private String m_otherInfo;

	public String getOtherInfo()
	{
		return m_otherInfo;
	}

	public void setOtherInfo(String otherInfo)
	{
		m_otherInfo = otherInfo;
	}
	
	/**
	 * Changes the parent whose uid decides, in getView, which replies get an addressee prefix.
	 */
	public void setParentData(ImpressData parentData){
		m_parentData = parentData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImpressData data = m_MsgList.get(position);
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over from a recycled row, at the cost of one inflate per bind.
		convertView = m_inflater.inflate(R.layout.impressreply, null);
		ImpressDetailAdapterViewHolder viewholder = new ImpressDetailAdapterViewHolder();
		viewholder.sendTime = (TextView) convertView.findViewById(R.id.publish_time);
		viewholder.userName = (TextView) convertView.findViewById(R.id.UserName);
		viewholder.content = (TextView) convertView.findViewById(R.id.impressText);
		viewholder.userIcon = (HImageView) convertView.findViewById(R.id.userIcon);
		convertView.setTag(viewholder);
		viewholder.userName.setText(data.nickname);
		if (m_bImpress)
		{
			viewholder.userIcon.setOnClickListener(new ImpressDetailAdapterOtherOnclick(this, position));
		}
		viewholder.userIcon.loadUrl(data.imageurl);
		if(m_bImpress){
			viewholder.sendTime.setText(data.createTime + " " + "来自" + data.city);
		}
		else{
			viewholder.sendTime.setText(data.createTime);
		}

		String info = data.msg;
		// The prefix is left off when the reply is aimed at the parent's author: with parent uid
		// 10, receiver 10 shows the plain message, while receiver 11 with repliedId > 0 is
		// prefixed. m_parentData is read only after the nickname test passes.
		if(data.receiverNickname != null && data.receiverNickname.length()>0 
				&& data.receiver != m_parentData.uid && data.repliedId > 0){
			info = "回复 " + data.receiverNickname + "：" + info;
		}
		viewholder.content.setText(info);
		
		return convertView;
	}

	public void setData(List<ImpressData> msgList)
	{
		m_MsgList = msgList;
	}


}
