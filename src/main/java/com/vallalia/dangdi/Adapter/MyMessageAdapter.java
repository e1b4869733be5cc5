/*
 * Shows message entries (title, time, content, avatar) and anchors an unread badge to the avatar
 * when an entry's redCount is positive. The list arrives only through setData, so setData must run
 * before the list view queries the adapter, since getCount reads the list directly. Every getView
 * call inflates a new row and builds a new holder.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.MessageData;
import com.vallalia.dangdi.widget.BadgeView;
import com.vallalia.dangdi.widget.HImageView;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter
{
	private static final String TAG = MyMessageAdapter.class.getSimpleName();

	private Activity m_Context;
	private List<MessageData> m_dataList;
	private LayoutInflater m_inflater;

	/**
	 * The constructor leaves the data list unset; see setData.
	 */
	public MyMessageAdapter(Activity message)
	{
		super();
		m_Context = message;
		m_inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return m_dataList.size();
	}

	public Object getItem(int position)
	{
		return m_dataList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageData entity = m_dataList.get(position);
		
		// A new row is inflated per call, and the holder is not stored as the tag.
		convertView = m_inflater.inflate(R.layout.mymessagelistitem,null);
		MyMessageAdapterViewHolder viewHolder = new MyMessageAdapterViewHolder();
		viewHolder.userNameTV = (TextView) convertView.findViewById(R.id.UserName);
		//时间
		viewHolder.lastTimeTV = (TextView) convertView.findViewById(R.id.publish_time);
		//内容
		viewHolder.contentTV = (TextView)convertView.findViewById(R.id.impressText);
		viewHolder.personIconIV = (HImageView)convertView.findViewById(R.id.personIcon);
		
		//freshtime
		viewHolder.lastTimeTV.setText(entity.createTimeStr);
		//name
		viewHolder.userNameTV.setText(entity.title);
		viewHolder.contentTV.setText(entity.content);
		viewHolder.personIconIV.loadUrl(entity.uheaderImg);
		
		// The badge shows the exact count with no cap: a redCount of 3 shows "3" and 150 shows
		// "150".
		if (entity.redCount > 0)
		{
			viewHolder.unReadCountBV = new BadgeView(m_Context, viewHolder.personIconIV);
			viewHolder.unReadCountBV.setBackgroundResource(R.drawable.chiwamsg_icon_xin1_200);// 设置背景
			viewHolder.unReadCountBV.setBadgeMargin(0, 0);
			viewHolder.unReadCountBV.setIncludeFontPadding(false);
			viewHolder.unReadCountBV.setGravity(Gravity.CENTER);
			viewHolder.unReadCountBV.setTextSize(12);
			viewHolder.unReadCountBV.setTextColor(Color.WHITE);
			viewHolder.unReadCountBV.setText(Integer.toString(entity.redCount));
			viewHolder.unReadCountBV.show();// 显示

		}
		else{
			if (null != viewHolder.unReadCountBV)
			{
				viewHolder.unReadCountBV.hide();
			}
		}
		return convertView;
	}
	
	
	/**
	 * Keeps the caller's list by reference; changes to it appear after the list view next redraws.
	 */
	public void setData(List<MessageData> dataList)
	{
		m_dataList = dataList;
	}
	

}
