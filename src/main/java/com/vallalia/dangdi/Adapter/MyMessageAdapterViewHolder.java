/*
 * Holds one message row's views plus the unread badge, which stays null unless that entry's
 * redCount is positive.
 */
package com.vallalia.dangdi.Adapter;

import android.widget.TextView;

import com.vallalia.dangdi.widget.BadgeView;
import com.vallalia.dangdi.widget.HImageView;

class MyMessageAdapterViewHolder
{    
    public TextView userNameTV;
    public TextView lastTimeTV;
    public TextView contentTV;
    public HImageView personIconIV;
    public BadgeView unReadCountBV;
}
