package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * A list with an A-Z index bar on its right edge. Touching a letter scrolls the list to the first
 * item of that letter, as given by setAlphabetIndex, and shows the letter large in the middle.
 */
public class AlphabetListView extends FrameLayout implements AlphabetView.OnLetterTouchListener {

	public ListView mListView;
	private AlphabetView mAlphabetView;
	private TextView mOverlay;
	private HashMap<String, Integer> mAlphabetIndex = new HashMap<String, Integer>();

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;

		mListView = new ListView(context);
		mListView.setVerticalScrollBarEnabled(false);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mAlphabetView = new AlphabetView(context);
		mAlphabetView.setOnLetterTouchListener(this);
		addView(mAlphabetView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));

		mOverlay = new TextView(context);
		mOverlay.setTextSize(36);
		mOverlay.setTextColor(Color.WHITE);
		mOverlay.setBackgroundColor(0x99000000);
		mOverlay.setGravity(Gravity.CENTER);
		mOverlay.setVisibility(View.GONE);
		int size = (int) (80 * density);
		addView(mOverlay, new LayoutParams(size, size, Gravity.CENTER));
	}

	/** Maps each index letter to the list position of its first item. */
	public void setAlphabetIndex(HashMap<String, Integer> index) {
		mAlphabetIndex = index != null ? index : new HashMap<String, Integer>();
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	@Override
	public void onLetterTouch(String letter) {
		if (letter == null) {
			mOverlay.setVisibility(View.GONE);
			return;
		}
		mOverlay.setText(letter);
		mOverlay.setVisibility(View.VISIBLE);
		Integer position = mAlphabetIndex.get(letter);
		if (position != null) {
			mListView.setSelection(position + mListView.getHeaderViewsCount());
		}
	}
}
