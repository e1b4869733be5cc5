/*
 * Holds one chat row's views and whether the row shows the user's own message. failedIv and
 * sendingIv are set only for own-message rows.
 */
package com.vallalia.dangdi.Adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.dangdi.widget.HImageView;

class ChatMsgViewHolder {
	public TextView tvSendTime;
	public TextView tvLocation;
	public TextView tvContent;
	public HImageView personIconIV;
	public ImageView failedIv;
	public ProgressBar sendingIv;
	public boolean isMyMessage = true;


}
