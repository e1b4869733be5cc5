/*
 * Resends a failed message when its text is tapped, identifying it to ChatActivity.reSend by its
 * timestamp. Taps on messages with any other status do nothing.
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.msg.MsgCenter;

class ResendClickListener implements View.OnClickListener{
	private int m_index;
	final ChatMsgAdapter adapter;
	
	public ResendClickListener(ChatMsgAdapter chatMsgAdapter,int index){
		adapter = chatMsgAdapter;
		m_index=index ;

	}
	@Override
	public void onClick(View view) {
		if(adapter.m_MsgList.get(m_index).getStatus() == MsgCenter.FAIL)
			adapter.m_Context.reSend(adapter.m_MsgList.get(m_index).getTimeStamp(),adapter.m_Context);

	}

}
