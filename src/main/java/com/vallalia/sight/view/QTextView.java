/*
 * EditText that reports itself as not editable by default, so it keeps EditText's look while key
 * input does not change its text.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class QTextView extends EditText {
	public QTextView(Context context) {
		super(context);
	}

	public QTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 使EditText不可编辑
	@Override
	protected boolean getDefaultEditable() {
		return false;
	}
}
