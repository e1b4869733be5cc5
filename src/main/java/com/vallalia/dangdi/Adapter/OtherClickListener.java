/*
 * Handles a tap on a chat avatar by reading the message at the captured index from the adapter's
 * live list. Taps on the user's own messages, or on messages without a positive user id, do
 * nothing. A tap on the current chat partner opens m_otherInfo as a web page, but only when the
 * origin subtype is "1" and the info is non-empty. A tap on anyone else saves that user's details
 * and jumps to a chat with them, passing the subtype and description joined by "&&".
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.ChatActivity;
import com.vallalia.dangdi.QuickLoginActivity;
import com.vallalia.dangdi.bean.ChatUser;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.user.Account;

class OtherClickListener implements View.OnClickListener {
	private int m_index;
	final ChatMsgAdapter adapter;

	public OtherClickListener(ChatMsgAdapter chatMsgAdapter, int index) {
		adapter = chatMsgAdapter;
		m_index = index;

	}

	@Override
	public void onClick(View view) {
		if (adapter.m_MsgList.get(m_index).getUid() > 0 && adapter.m_MsgList.get(m_index).getUid() != Account.user.getUid()) {
			if (adapter.m_MsgList.get(m_index).getUid() == adapter.toUserId) {
				if ((adapter.m_MsgList.get(m_index).getOriginSubType() != null && adapter.m_MsgList.get(m_index).getOriginSubType().equals("1"))
						&& (!(adapter.m_otherInfo == null || adapter.m_otherInfo.length() == 0)))
					ActivityHelper.goWebViewActivity(adapter.m_Context, adapter.m_otherInfo, adapter.m_MsgList.get(m_index).getUserName());

			} else {
				ChatUser user = new ChatUser();
				user.setUid(adapter.m_MsgList.get(m_index).getUid());
				user.setName(adapter.m_MsgList.get(m_index).getUserName());
				// Only "1" or "2" are parsed, so other values never reach Integer.parseInt and
				// cannot make it throw. In that case the subtype is left unset.
				if ("1".equals(adapter.m_MsgList.get(m_index).getOriginSubType()) || "2".equals(adapter.m_MsgList.get(m_index).getOriginSubType()))
					user.setOriginSubType(Integer.parseInt(adapter.m_MsgList.get(m_index).getOriginSubType()));
				user.setOriginDesc(adapter.m_MsgList.get(m_index).getOriginDes());
				MsgSaver.it.saveUserInfo(user);
				QuickLoginActivity.goLoginFrom = "impress-head";
				ActivityHelper.jump(ChatActivity.class, adapter.m_MsgList.get(m_index).getUserName(),
						adapter.m_MsgList.get(m_index).getOriginSubType() + "&&" + adapter.m_MsgList.get(m_index).getOriginDes(), adapter.m_MsgList.get(m_index).getUid());
				Account.checkLog(adapter.m_Context);
			}
		}
	}

}
