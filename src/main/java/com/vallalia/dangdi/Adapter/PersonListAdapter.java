/*
 * Binds a list of recent private-message summaries to rows that show the sender's name, the
 * formatted send time, the last message text, an avatar and an unread-count badge. The caller
 * hands the list in through setData, and this must happen before the list view asks for a count,
 * because m_userIdList starts as null and getCount reads its size. Tapping a row opens
 * ChatActivity for that message's uid and then calls ActivityHelper.after on the hosting activity.
 * When MsgSaver holds a record for the user, details from that record are passed along.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.ChatActivity;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.LastPriMsg;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.widget.BadgeView;
import com.vallalia.dangdi.widget.HImageView;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {

	private static final String TAG = PersonListAdapter.class.getSimpleName();

	/**
	 * Set only by setData and held by reference, so the adapter sees the caller's own list; it is
	 * null until setData runs.
	 */
	List<LastPriMsg> m_userIdList;
	Activity m_Context;
	private LayoutInflater m_inflater;

	public PersonListAdapter(Activity context) {
		m_Context = context;
		m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return m_userIdList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return m_userIdList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final LastPriMsg msg = m_userIdList.get(arg0);
		// Each call inflates a new row and builds a new holder for it, and the view passed in as
		// arg1 is not reused.
		View convertView = m_inflater.inflate(R.layout.send_list_item, null);

		ViewHolder holder = new ViewHolder();
		holder.item = convertView.findViewById(R.id.send_list_item);
		holder.userNameTV = (TextView) (convertView.findViewById(R.id.list_item_tag_name));
		holder.lastTimeTV = (TextView) convertView.findViewById(R.id.list_item_str);
		holder.contentTV = (TextView) convertView.findViewById(R.id.last_msg_str);

		holder.personIconIV = (HImageView) convertView.findViewById(R.id.new_localphoto);
		// The send time is formatted by DeviceUtil.GetTimeString together with the stright_chart
		// string resource.
		holder.lastTimeTV.setText(DeviceUtil.GetTimeString(msg.getSendtime(),m_Context.getString(R.string.stright_chart)));
		holder.userNameTV.setText(msg.getName());
		
		holder.contentTV.setText(msg.getLastMsg());
		holder.item.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// When MsgSaver has user info for this uid, the third argument is that user's
            	// origin sub type and origin description joined by "&&", so sub type 2 with
            	// description abc gives "2&&abc". Without a record, the fixed value "1" is sent
            	// instead, and both branches finish with ActivityHelper.after.
            	if(MsgSaver.it.getUserInfo(msg.getUid())!=null){
            		ActivityHelper.jump(ChatActivity.class, msg.getName(),String.valueOf(MsgSaver.it.getUserInfo(msg.getUid()).getOriginSubType())+"&&"+MsgSaver.it.getUserInfo(msg.getUid()).getOriginDesc(), msg.getUid());
            		ActivityHelper.after(m_Context);
            	}else{
            		ActivityHelper.jump(ChatActivity.class, msg.getName(),"1", msg.getUid());
            		ActivityHelper.after(m_Context);
            	}
            }
        });
		// -1 marks a message that failed to send
		if (msg.getSendStatus() == -1)
			holder.contentTV.setBackgroundResource(R.drawable.new_chart_text_from_failed);
		else
			holder.contentTV.setBackgroundResource(R.drawable.new_chart_text_from);

		holder.personIconIV.loadProfileUrl(msg.getHeadImagUrl());
		// A badge is created and shown only for a positive unread count, with the count as its
		// text, so 5 unread messages show "5".
		if (msg.getUnread() > 0) {
			holder.unReadCountBV = new BadgeView(m_Context, holder.personIconIV);
			holder.unReadCountBV.setBackgroundResource(R.drawable.new_msg_remind);
			holder.unReadCountBV.setBadgeMargin(0, 0);
			holder.unReadCountBV.setIncludeFontPadding(false);
			holder.unReadCountBV.setGravity(Gravity.CENTER);
			holder.unReadCountBV.setTextSize(12); 
			holder.unReadCountBV.setTextColor(Color.WHITE);
			holder.unReadCountBV.setText(Integer.toString(msg.getUnread()));
			holder.unReadCountBV.show();
		} else if (holder.unReadCountBV != null) {
			holder.unReadCountBV.hide();
		}
		return convertView;
	}

	/**
	 * Only swaps the list reference; nothing here tells the list view to redraw.
	 */
	public void setData(List<LastPriMsg> userIdList) {
		m_userIdList = userIdList;
	}

	static class ViewHolder {
		public TextView userNameTV;
		public TextView lastTimeTV;
		public TextView contentTV;
		public HImageView personIconIV;
		public BadgeView unReadCountBV;
		public View item;
	}

	/**
	 * Opens the chat for the message stored at the index given at construction, always building
	 * the "sub type&&description" argument from MsgSaver's record for that uid.
	 */
	class MessageOnclick implements View.OnClickListener {
		private int m_index;

		public MessageOnclick(int i) {
			m_index = i;
		}

		public void onClick(View v) {
			ActivityHelper.jump(ChatActivity.class, m_userIdList.get(m_index).getName(),
					String.valueOf(MsgSaver.it.getUserInfo(m_userIdList.get(m_index).getUid()).getOriginSubType())+"&&"+MsgSaver.it.getUserInfo(m_userIdList.get(m_index).getUid()).getOriginDesc(), m_userIdList.get(m_index).getUid());
			ActivityHelper.after(m_Context);
		}
	}
}
