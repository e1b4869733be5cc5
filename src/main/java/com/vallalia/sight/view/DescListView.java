/*
 * Shows lines of text in a vertical LinearLayout. Each setDatas call joins prefix and item strings
 * with newlines and appends one new QTextView holding the result, styled with the current size and
 * color. Earlier labels stay in place, so repeated calls stack.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DescListView extends LinearLayout {
	private Context context = null;
	/**
	 * Read in dip units when each label is created.
	 */
	private float textSize = 14;
	private int textColor = Color.BLACK;

	public DescListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public DescListView(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Adds a child on every call and never removes old ones.
	 */
	private void setText(String strSum) {
		QTextView label = new QTextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		label.setTextColor(textColor);
		// Alpha 00 makes the background fully transparent.
		label.setBackgroundColor(Color.parseColor("#00ffffff"));
		label.setPadding(0, 0, 0, 0);
		label.setText(strSum);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	/**
	 * The same prefix goes before every item, with no trailing newline. "• " and ["a", "b"] give
	 * "• a\n• b". An empty list still adds one empty label.
	 */
	public void setDatas(String _strDesc, ArrayList<String> listDesc) {
		StringBuilder strSum = new StringBuilder();
		for (int i = 0; i < listDesc.size(); i++) {
			strSum.append(_strDesc + listDesc.get(i));
			if (i != listDesc.size() - 1) {
				strSum.append("\n");
			}
		}
		setText(strSum.toString());
	}

	public void setDatas(String _strDesc, String[] listDesc) {
		StringBuilder strSum = new StringBuilder();
		for (int i = 0; i < listDesc.length; i++) {
			strSum.append(_strDesc + listDesc[i]);
			if (i != listDesc.length - 1) {
				strSum.append("\n");
			}
		}
		setText(strSum.toString());
	}

	/**
	 * Pairs prefixes and items by index, with the loop bounded by listDesc. _strDesc needs at
	 * least as many entries, or get throws.
	 */
	public void setDatas(ArrayList<String> _strDesc, ArrayList<String> listDesc) {
		StringBuilder strSum = new StringBuilder();
		for (int i = 0; i < listDesc.size(); i++) {
			strSum.append(_strDesc.get(i) + listDesc.get(i));
			if (i != listDesc.size() - 1) {
				strSum.append("\n");
			}
		}
		setText(strSum.toString());
	}

	/**
	 * Applies only to labels created after this call; existing ones keep their color.
	 */
	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

}
