/*
 * Binds a list of chat messages to list rows, choosing the "mine" or "other" layout from each
 * message's type flag. Rows show either send time and text or, in impress mode, a review label and
 * HTML-stripped text. Each row gets a resend listener on its content and a profile listener on its
 * avatar. Both listeners look the message up by row index in the shared list when tapped. append
 * and setData change the list without notifying the view, so callers do that.
 */
package com.vallalia.dangdi.Adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.dangdi.ChatActivity;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.widget.HImageView;

import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

	private static final String TAG = ChatMsgAdapter.class.getSimpleName();

	ChatActivity m_Context;

	List<ChatMsgData> m_MsgList;

	private LayoutInflater m_inflater;
	/**
	 * View type codes. getViewTypeCount derives its count from the highest one, so the codes must
	 * stay contiguous from 0.
	 */
	static int MESSAGETYPE_OTHER_MSG = 0;
	static int MESSAGETYPE_MY_MSG = 1;
	int toUserId;
	/**
	 * When true, rows render as reviews, with a location label and HTML-stripped text, instead of
	 * timed chat lines.
	 */
	private boolean m_bImpress = false;
	Html.ImageGetter imgGetter = new ChatImageGetter(this);
	/**
	 * Set by setOtherInfo. OtherClickListener opens it as a web page when the chat partner's
	 * avatar is tapped.
	 */
	String m_otherInfo;

	@Override
	public int getViewTypeCount() {
		return MESSAGETYPE_MY_MSG + 1;
	}

	public ChatMsgAdapter(ChatActivity context, List<ChatMsgData> msgList, int uid, boolean impress) {

		m_Context = context;
		m_MsgList = msgList;
		m_inflater = LayoutInflater.from(context);
		toUserId = uid;
		m_bImpress = impress;

	}

	/**
	 * Skips messages already in the list, as judged by ChatMsgData.equals through contains.
	 */
	public void append(List<ChatMsgData> data) {
		for (ChatMsgData m : data) {
			if (!m_MsgList.contains(m)) {
				m_MsgList.add(m);
			}
		}

	}

	/**
	 * Unlike the list overload, this adds without a duplicate check.
	 */
	public void append(ChatMsgData data) {
		m_MsgList.add(data);
	}

	/**
	 * Replaces the list reference. Listeners on existing rows read m_MsgList at click time, so
	 * they see the new list.
	 */
	public void setData(List<ChatMsgData> msgList) {
		m_MsgList = msgList;
	}

	@Override
	public int getCount() {
		return m_MsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_MsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public int getItemViewType(int position) {
		// A true getMsgType marks the user's own message (type 1); false marks another user's
		// message (type 0).
		return m_MsgList.get(position).getMsgType() ? MESSAGETYPE_MY_MSG : MESSAGETYPE_OTHER_MSG;
	}

	public String getOtherInfo() {
		return m_otherInfo;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ChatMsgData data = m_MsgList.get(index);
		// A fresh row and holder are inflated on every call, and convertView is not consulted.
		ChatMsgViewHolder holder = new ChatMsgViewHolder();
		View view = null;

		if (data.getMsgType()) {
			view = m_inflater.inflate(R.layout.item_chat_me, null);
			
			// Only the "mine" layout has send-status views, so failedIv and sendingIv stay null on
			// others' rows. The status block below is guarded by the same flag.
			holder.failedIv = (ImageView) view.findViewById(R.id.iv_send_fail);
			holder.sendingIv = (ProgressBar) view.findViewById(R.id.chatmsgloading);
		} else {
			view = m_inflater.inflate(R.layout.item_chat, null);
		}

		holder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
		holder.tvLocation = (TextView) view.findViewById(R.id.tv_location);
		holder.tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
		holder.personIconIV = (HImageView) view.findViewById(R.id.iv_head);
		holder.isMyMessage = data.getMsgType();
		view.setTag(holder);

		if (data.getMsgType()) {
			// FAIL shows the failure icon and SENDING shows the spinner. Any other status hides
			// both.
			if(data.getStatus() == MsgCenter.FAIL){
				holder.failedIv.setVisibility(View.VISIBLE);
				holder.sendingIv.setVisibility(View.GONE);
			}else if(data.getStatus() == MsgCenter.SENDING){
				holder.sendingIv.setVisibility(View.VISIBLE);
				holder.failedIv.setVisibility(View.GONE);
			}else{
				holder.failedIv.setVisibility(View.GONE);
				holder.sendingIv.setVisibility(View.GONE);
			}
		}
		
		if (m_bImpress) {
			holder.tvLocation.setVisibility(View.VISIBLE);
			holder.tvSendTime.setVisibility(View.GONE);
			if (data.getMsgType()) {
				holder.tvLocation.setText("我的点评:");
			} else if ((data.getLocation() != null) && (data.getLocation().length() > 0) && (!data.getMsgType())) {
				holder.tvLocation.setText("在" + data.getLocation() + "点评:");
			}
			String content = null;
			// Messages not sent in this session are parsed as HTML and reduced to plain text, with
			// images handled by imgGetter. A null text becomes empty. Messages just sent are shown
			// as typed.
			if (!data.getCurrentSend()) {
				content = data.getText() != null ? data.getText() : "";
				Spanned text = Html.fromHtml(content, imgGetter, null);
				content = text == null ? "" : text.toString();
				 
			} else {
				content = data.getText();
			}
			holder.tvContent.setText(content);

		} else {
			holder.tvSendTime.setVisibility(View.VISIBLE);
			holder.tvLocation.setVisibility(View.GONE);
			holder.tvSendTime.setText(data.getDate());
			holder.tvContent.setText(data.getText());
		}
		// Listeners capture the row index, not the message, so they act on whatever sits at that
		// index when tapped.
		holder.tvContent.setOnClickListener(new ResendClickListener(this, index));
		holder.personIconIV.setOnClickListener(new OtherClickListener(this, index));
		// loadUrl runs for every row first. For others' rows, loadProfileUrl is then called with
		// the same address.
		holder.personIconIV.loadUrl(data.getIconUrl());
		if (data.getMsgType()) {
			holder.personIconIV.loadUrl(data.getIconUrl());
		} else {
			holder.personIconIV.loadProfileUrl(data.getIconUrl());
		}

		return view;

	}

	public void setOtherInfo(String info) {
		m_otherInfo = info;
	}

}
