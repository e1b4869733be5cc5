package com.vallalia.dangdi;

import android.content.DialogInterface;

import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles the resend dialog. The message is found by its original timestamp, and that timestamp is
 * reused so later status callbacks match the same row.
 */
class ChatActivity$ReSendOnClick implements DialogInterface.OnClickListener {
    final ChatActivity m_activity;
    private long m_time;
    private ChatActivity m_context;

    ChatActivity$ReSendOnClick(ChatActivity activity, long time, ChatActivity context) {
        m_activity = activity;
        m_time = time;
        m_context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Without a network connection, only a toast is shown and the row keeps its failed
            // status.
            if (DeviceUtil.hasInternet()) {
                ChatMsgData cur = null;
                for (int i = 0; i < m_activity.mDataArrays.size(); i++) {
                    ChatMsgData data = m_activity.mDataArrays.get(i);
                    if (data.getTimeStamp() == m_time) {
                        cur = data;
                        break;
                    }
                }
                if (cur != null) {
                    // The status is set back to 0 (sending) before the request, and the callback
                    // then sets 1 or 2.
                    cur.setStatus(0);
                    m_activity.m_Adapter.notifyDataSetChanged();
                    if (m_activity.m_cityId > 0) {
                        try {
                            MsgCenter.it.sendImpressList(m_activity.m_cityId, cur.getTimeStamp(), URLEncoder.encode(cur.getText(), "UTF-8"), new ChatActivity$ImpressSend(m_activity, cur.getTimeStamp()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MsgCenter.it.resendPriMsg(m_activity.toUserId, m_activity.toName, cur.getTimeStamp(), cur.getText(), m_activity.m_originDes, m_activity.m_originSubType, m_activity);
                    }
                }
            } else {
                QunarApp.showToast(m_context, m_context.getString(R.string.sys_network_error));
            }
        }
    }
}
