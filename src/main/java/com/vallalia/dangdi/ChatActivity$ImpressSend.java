package com.vallalia.dangdi;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.msg.IUIBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completion callback for an impression send or resend. It updates the row whose timestamp equals
 * m_time.
 */
class ChatActivity$ImpressSend implements IUIBack {
    final ChatActivity m_activity;
    Long m_time;

    public ChatActivity$ImpressSend(ChatActivity activity, Long time) {
        m_activity = activity;
        m_time = time;
    }

    @Override
    public void callback(ChannelRet ch) {
        // Status defaults to 2 (failed). Only stat 0 with ret true and errcode 200 gives 1, and a
        // parse error leaves it at 2.
        int state = 2;
        if (ch.getStat() == 0) {
            try {
                JSONObject json = new JSONObject(ch.getInfo());
                if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
                    state = 1;
                    JSONObject dateJson = json.optJSONObject("data");
                    if (dateJson != null) {
                        dateJson.optString("clientKey");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < m_activity.mDataArrays.size(); i++) {
            ChatMsgData data = m_activity.mDataArrays.get(i);
            // Only the first row with this timestamp is updated.
            if (data.getTimeStamp() == m_time.longValue()) {
                data.setStatus(state);
                m_activity.m_Adapter.notifyDataSetChanged();//通知ListView，数据已发生改变
                break;
            }
        }
    }
}
