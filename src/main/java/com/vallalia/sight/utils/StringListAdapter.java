/*
 * List adapter that shows each string in a plain black TextView built in code; setData swaps the
 * contents and substitutes a single "无结果" row for a null or empty list, which isEnabled then makes
 * unclickable.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends QSimpleAdapter<String> {
	public StringListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View view, Context context, String item, int position) {
		TextView textView = (TextView)view;
		textView.setText(item);
	}

	@Override
	public boolean isEnabled(int position) {
		// Any row whose text equals "无结果" is disabled, including a real item with that text.
		if (mObjects != null)
			return !"无结果".equals(mObjects.get(position));

		return super.isEnabled(position);
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(BitmapHelper.px(12.0f), BitmapHelper.px(7.0f),
				BitmapHelper.px(12.0f), BitmapHelper.px(7.0f));
		return textView;
	}

	public void setData(List<String> list) {
		// Clearing first makes setData replace the contents rather than append.
		clear();

		if (list == null) {
			list = new ArrayList<String>();
		}

		if (list.size() == 0) {
			// A non-null empty list passed in gains this entry itself, so the caller's list is
			// changed.
			list.add("无结果");
		}

		addAll(list);
	}
}
