/*
 * Display-only RatingBar whose value the user cannot change.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class RankingBar extends RatingBar
{

	public RankingBar(Context context)
	{
		this(context, null);
	}

	public RankingBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RankingBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Claims every key press as handled, so keys never reach the rating logic.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returns false without dispatching, so touches never reach the bar.
		return false;
	}
}
