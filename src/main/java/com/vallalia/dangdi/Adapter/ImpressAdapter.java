/*
 * Binds a list of ImpressData items to list rows, using one of two row layouts chosen by the
 * bImpress flag given at construction, while ntype further toggles header sections and the row
 * background. getView inflates a row only when no recycled view is passed in, caches its child
 * views in an ImpressAdapterViewHolder kept as the view tag, and on every call rewrites text and
 * visibility from the item at that position. Avatar taps go to ImpressAdapterOtherOnclick and
 * product-header taps to ImpressAdapterGotoGoodOnclick, and both read this adapter's
 * package-visible context and list. The list is held by reference, so append and setData change
 * what is shown, but neither one tells the list view to refresh.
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

public class ImpressAdapter extends BaseAdapter
{
	private static final String TAG = ImpressAdapter.class.getSimpleName();

	/**
	 * Package-visible so the click listeners in this package can reach the activity and the
	 * current list.
	 */
	Activity m_Context;
	List<ImpressData> m_MsgList;
	/**
	 * Fixed at construction and selects the row layout, so every recycled row was inflated from
	 * the layout the current mode expects.
	 */
	boolean m_bImpress;

	static int MESSAGETYPE_OTHER_MSG = 0;
	static int MESSAGETYPE_MY_MSG = 1;

	private LayoutInflater m_inflater;

	/**
	 * Display mode read in getView: 1 shows the product header in the post layout, and 2 shows the
	 * top layout with the ask background.
	 */
	private int m_ntype;

	/**
	 * Returns one fixed drawable for every image source; see ImpressAdapterImageGetter.
	 */
	Html.ImageGetter imgGetter = new ImpressAdapterImageGetter(this);

	public ImpressAdapter(Activity chatActivity, List<ImpressData> msgList, boolean bImpress, int ntype)
	{
		super();
		m_Context = chatActivity;
		m_MsgList = msgList;
		// for 布局
		m_inflater = LayoutInflater.from(m_Context);

		m_bImpress = bImpress;

		m_ntype = ntype;
	}

	/**
	 * Adds without a duplicate check, unlike the list overload below.
	 */
	public void append(ImpressData data)
	{
		m_MsgList.add(data);
	}

	/**
	 * Keeps only items the list does not already contain, judged by ImpressData.equals through
	 * contains, so a repeat inside data itself is dropped after its first copy; each contains call
	 * scans the whole list.
	 */
	public void append(List<ImpressData> data)
	{
		for (ImpressData tmp : data)
		{
			if(!m_MsgList.contains(tmp))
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

	/**
	 * The position doubles as the id, so an item's id shifts when items are inserted before it.
	 */
	public long getItemId(int index)
	{
		return index;
	}

	/**
	 * Reports two view types (MESSAGETYPE_MY_MSG + 1).
	 */
	public int getViewTypeCount()
	{
		return MESSAGETYPE_MY_MSG + 1;
	}

	/**
	 * Stored only for callers; getView does not read it.
	 */
	private String m_otherInfo;

	public String getOtherInfo()
	{
		return m_otherInfo;
	}

	public void setOtherInfo(String otherInfo)
	{
		m_otherInfo = otherInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImpressData data = m_MsgList.get(position);
		ImpressAdapterViewHolder viewHolder = null;
		// The first-time path does the findViewById lookups once and keeps them in the holder;
		// recycled rows fetch that holder back from the tag.
		if (null == convertView)
		{
			viewHolder = new ImpressAdapterViewHolder();
			if (m_bImpress)
			{
				// In this layout firstReply and replyTime are not looked up and stay null, and
				// only the non-impress branch below reads them.
				convertView = m_inflater.inflate(R.layout.impresslistitem, null);
			}
			else
			{
				convertView = m_inflater.inflate(R.layout.mypostlistitem, null);
				viewHolder.firstReply = (TextView) convertView.findViewById(R.id.first_reply);
				viewHolder.replyTime = (TextView) convertView.findViewById(R.id.reply_time);
			}
			// Views looked up the same way in both layouts.
			viewHolder.sendTime = (TextView) convertView.findViewById(R.id.publish_time);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.UserName);
			viewHolder.content = (TextView) convertView.findViewById(R.id.impressText);
			viewHolder.userIcon = (HImageView) convertView.findViewById(R.id.userIcon);
			viewHolder.number = (TextView) convertView.findViewById(R.id.comment_number);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ImpressAdapterViewHolder) convertView.getTag();
		}
		viewHolder.userName.setText(data.nickname);
		viewHolder.content.setText(data.msg);
		if (m_bImpress)
		{
			// Gender 1 shows the boy badge, 2 the girl badge, and any other value hides both; each
			// branch sets both views so a recycled row never shows two.
			if (data.gender == 1)
			{
				convertView.findViewById(R.id.publishBoy).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.publishGirl).setVisibility(View.GONE);
			}
			else if (data.gender == 2)
			{
				convertView.findViewById(R.id.publishGirl).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.publishBoy).setVisibility(View.GONE);
			}
			else
			{
				convertView.findViewById(R.id.publishBoy).setVisibility(View.GONE);
				convertView.findViewById(R.id.publishGirl).setVisibility(View.GONE);
			}
			// Only the values 1 and 0 are handled; any other value leaves the visibility the
			// recycled row already had.
			if (data.bQuestion == 1)
			{
				// 问
				convertView.findViewById(R.id.askMe).setVisibility(View.VISIBLE);
			}
			else if (data.bQuestion == 0)
			{
				// 无
				convertView.findViewById(R.id.askMe).setVisibility(View.GONE);
			}
			if (data.bDate == 1)
			{
				// 约
				convertView.findViewById(R.id.askDate).setVisibility(View.VISIBLE);
			}
			else if (data.bDate == 0)
			{
				// 无
				convertView.findViewById(R.id.askDate).setVisibility(View.GONE);
			}
			// Time and city are joined by a space and a fixed label.
			viewHolder.sendTime.setText(data.createTime + " " + "来自" + data.city);
			if (m_ntype == 2)
			{
				convertView.findViewById(R.id.TopLayout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.itemLayout).setBackgroundResource(R.drawable.svc_ask_bg);
			}
		}
		else
		{
			if(m_ntype == 1){
				convertView.findViewById(R.id.productTopLayout).setVisibility(View.VISIBLE);
			}
			else{
				convertView.findViewById(R.id.productTopLayout).setVisibility(View.GONE);
			}
			// Mode 2 hides the review views, uses the time-and-city line, and replaces the plain
			// msg set above with a reply prefix when the item answers someone: with repliedId 5,
			// receiverNickname "Ann" and msg "hi", the row shows the prefix, "Ann", a full-width
			// colon, then "hi".
			if (m_ntype == 2)
			{
				convertView.findViewById(R.id.itemLayout).setBackgroundResource(R.drawable.svc_ask_bg);

				convertView.findViewById(R.id.my_reviewed).setVisibility(View.GONE);
				convertView.findViewById(R.id.comment_number).setVisibility(View.GONE);

				convertView.findViewById(R.id.TopLayout).setVisibility(View.VISIBLE);
				viewHolder.sendTime.setText(data.createTime + " " + "来自" + data.city);

				String info = data.msg;
				if (data.receiverNickname != null && data.receiverNickname.length() > 0 && data.repliedId > 0)
				{
					info = "回复 " + data.receiverNickname + "：" + data.msg;
				}
				viewHolder.content.setText(info);

			}
			else
			{
				viewHolder.sendTime.setText(data.createTime);
			}
			// A new listener is bound each time so it carries this item's url and name rather than
			// those of the row's earlier item.
			convertView.findViewById(R.id.productTopLayout)
					.setOnClickListener(new ImpressAdapterGotoGoodOnclick(this, data.productUrl, data.productName));
			((TextView) convertView.findViewById(R.id.productName)).setText(data.productName);
			// recycled rows must reflect the current item's reply
			if (data.firstReply != null && data.firstReply.length() > 0)
			{
				convertView.findViewById(R.id.replyReaL).setVisibility(View.VISIBLE);
			}
			else
			{
				convertView.findViewById(R.id.replyReaL).setVisibility(View.GONE);
			}
			viewHolder.firstReply.setText(data.firstReply);
			viewHolder.replyTime.setText(data.replyTime);

		}
		// The avatar listener is attached only in impress mode and captures the position, not the
		// item.
		if (m_bImpress)
		{
			((View) viewHolder.userIcon).setOnClickListener(new ImpressAdapterOtherOnclick(this, position));
		}
		viewHolder.userIcon.loadUrl(data.imageurl);
		// The count is capped on display: 99 shows "99", and 150 shows "99+".
		if (data.replyCount <= 99)
		{
			viewHolder.number.setText(String.valueOf(data.replyCount));
		}
		else
		{
			viewHolder.number.setText("99+");
		}
		return convertView;
	}

	
	/**
	 * Swaps the list reference; the listeners look items up in whatever list is set when they are
	 * clicked.
	 */
	public void setData(List<ImpressData> msgList)
	{
		m_MsgList = msgList;
	}

}
