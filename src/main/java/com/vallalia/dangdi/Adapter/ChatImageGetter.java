/*
 * Supplies images for Html.fromHtml in chat messages, returning the same bundled icon for every
 * image tag whatever its source.
 */
package com.vallalia.dangdi.Adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.vallalia.dangdi.R;

class ChatImageGetter implements Html.ImageGetter{
	final ChatMsgAdapter adapter;
	
	ChatImageGetter(ChatMsgAdapter chatMsgAdapter){
		adapter = chatMsgAdapter;
	}
	
	@Override
	public Drawable getDrawable(String source) {

		Resources resources = adapter.m_Context.getResources();
		Drawable drawable = resources.getDrawable(R.drawable.displayed_icon);
		// Without bounds the drawable has zero size and would not show inside the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
