package com.vallalia.dangdi;

import android.widget.AbsListView;

import com.vallalia.dangdi.bean.AtoMsgPri;
import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.msg.MsgCenter;

import java.util.List;

/**
 * Loads the next 20 older private messages above the current list.
 */
class ChatActivity$LoadDbHandler implements Runnable {
    final ChatActivity m_activity;
    private AbsListView m_view;

    ChatActivity$LoadDbHandler(ChatActivity activity, AbsListView view) {
        m_activity = activity;
        m_view = view;
    }

    @Override
    public void run() {
        List<AtoMsgPri> list = MsgCenter.it.loadPriMsgsBeforeTime(20, m_activity.getLastTime(), m_activity.toUserId);
        // An empty page sets m_hasMore to false, so scrolling to the top no longer queries.
        if (list.size() < 1) {
            m_activity.m_bLoading = false;
            m_activity.m_hasMore = false;
        } else {
            for (int i = 0; i < list.size(); i++) {
                ChatMsgData data = new ChatMsgData();
                m_activity.modifyData(data, list.get(i));
                m_activity.mDataArrays.add(0, data);
            }

            // The selection offset keeps the previously top row on screen after prepending.
            m_activity.m_firstVisibleItem += list.size();
            m_activity.m_Adapter.setData(m_activity.mDataArrays);
            m_activity.m_Adapter.notifyDataSetChanged();

            m_view.setSelection(m_activity.m_firstVisibleItem);
            m_activity.m_firstVisibleItem = 0;
            m_activity.m_bLoading = false;
        }
    }
}
