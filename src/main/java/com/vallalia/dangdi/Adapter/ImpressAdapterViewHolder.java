/*
 * Caches a list row's child views so recycled rows skip findViewById; firstReply and replyTime are
 * filled only for the post layout.
 */
package com.vallalia.dangdi.Adapter;

import android.widget.TextView;

import com.vallalia.dangdi.widget.HImageView;

class ImpressAdapterViewHolder
{    
	public boolean isMyMessage = true;
    public TextView sendTime;
    public TextView userName;//senderNickName
    public TextView content;
     public HImageView userIcon;
    public TextView number;
    public TextView firstReply;
    public TextView replyTime;
    
}
