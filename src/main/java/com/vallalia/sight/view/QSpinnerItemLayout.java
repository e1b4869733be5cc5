/*
 * Form row that shows a title and opens a single-choice dialog from a string list when tapped; the
 * picked entry is shown in the row, kept as the checked index for the next opening, and reported
 * to a click logger. setData must be called before a tap does anything, and its position argument
 * sets the background.
 */
package com.vallalia.sight.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.AbstractClickLogger;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.utils.ViewPosition;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

import java.util.ArrayList;

/**
 * 点击后弹出单选列表的表单项控件
 * 
 */
public class QSpinnerItemLayout extends LinearLayout {

	public static final String KEY_SELECTINDEX = "selectIndex";// 用来存数据列表当前选定项

	@From(R.id.itemLayout)
	ItemLayout itemLayout;

	@From(R.id.tv_data)
	TextView textView;
	
	@From(R.id.view_line)
	private View viewLine;

	private final String defaultSelStr = "必选";

	/**
	 * Checked item for the dialog; -1 leaves no item checked until the user picks one.
	 */
	int index = -1;
	private ViewPosition viewPosition;

	public QSpinnerItemLayout(Context context) {
		super(context);
		init();
	}

	public QSpinnerItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, this);

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The @From fields are not assigned anywhere else here, so they depend on this call
		// running after inflation.
		Injector.inject(this, root, false);
	}

	public String getValue() {
		// Returns the shown text, which stays empty until a pick because the default label is only
		// a hint.
		return textView.getText().toString();
	}

	public void setData(String title, final ArrayList<String> list, final AbstractClickLogger clickLogger, final ViewPosition viewPosition) {
		this.viewPosition = viewPosition;
		// The drawable picked here for SINGLE is the one setLineVisible later swaps.
		switch (this.viewPosition) {
		case BOTTOM:
			this.itemLayout.setBackgroundResource(R.drawable.bg_register_item_single);
			break;
		case TOP:
			this.itemLayout.setBackgroundResource(R.drawable.bg_register_item_toplevel);
			break;
		case SINGLE:
			this.itemLayout.setBackgroundResource(R.drawable.bg_register_item_normal);
			break;
		case CENTER:
			this.itemLayout.setBackgroundResource(R.drawable.bg_register_item_center);
			break;
		}
		this.textView.setHint(defaultSelStr);
		this.itemLayout.setText(title);
		int padding = (int) BitmapHelper.dip2px(getContext(), 10);
		// Padding is set after the background because setting a background drawable can replace
		// the view's padding.
		itemLayout.setPadding(padding, padding, padding, padding);
		itemLayout.setOnClickListener(new DebouncedClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(itemLayout.getText());
				// The list is read at each opening, so changes made to it after setData show up
				// next time; index marks the last pick as checked.
				builder.setSingleChoiceItems(list.toArray(new String[] {}), index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						index = which;
						textView.setText(list.get(which));
						clickLogger.logClick(QSpinnerItemLayout.this, list.get(which), which);
						dialog.dismiss();
					}
				});
				builder.create();
				builder.show();
			}
		}));
	}
	
	public void setLineVisible(int visibility) {
		viewLine.setVisibility(visibility);
		// Only a SINGLE row changes background with the line: toplevel when visible, normal when
		// hidden, then padding is restored as in setData.
		if (viewPosition == ViewPosition.SINGLE) {
			if (visibility == View.VISIBLE) {
				itemLayout.setBackgroundResource(R.drawable.bg_register_item_toplevel);
			} else {
				itemLayout.setBackgroundResource(R.drawable.bg_register_item_normal);
			}
			
			int padding = (int) BitmapHelper.dip2px(getContext(), 10);
			itemLayout.setPadding(padding, padding, padding, padding);
		}
	}
}
