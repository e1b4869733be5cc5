package com.vallalia.dangdi.Adapter;

import android.view.View;

/**
 * Content click for a chat row. The message is identified for resending by its time stamp; other
 * statuses ignore the click.
 */
class ResendClickListener implements View.OnClickListener{
	private int m_index;
	final ChatMsgAdapter adapter;
	
	public ResendClickListener(ChatMsgAdapter chatMsgAdapter,int index){
		adapter = chatMsgAdapter;
		m_index=index ;

	}
	@Override
	public void onClick(View view) {
		// status 2 marks a message that failed to send
		if(adapter.m_MsgList.get(m_index).getStatus() == 2)
			adapter.m_Context.reSend(adapter.m_MsgList.get(m_index).getTimeStamp(),adapter.m_Context);

	}

}
