/*
 * Holds the views of one reply row; getView fills sendTime, userName, content and userIcon and
 * leaves number unset.
 */
package com.vallalia.dangdi.Adapter;

import android.widget.TextView;

import com.vallalia.dangdi.widget.HImageView;

class ImpressDetailAdapterViewHolder
{    
	public boolean isMyMessage = true;
    public TextView sendTime;
    public TextView userName;//senderNickName
    public TextView content;
     public HImageView userIcon;
    public TextView number;
    
}
