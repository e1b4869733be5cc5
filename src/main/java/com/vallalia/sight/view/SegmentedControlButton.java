/*
 * Button that stores its position in a segmented row; the owner sets the index and reads it back
 * on click.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SegmentedControlButton extends Button {

	private int	index	= 0;

	public SegmentedControlButton(Context context) {
		super(context);
	}

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentedControlButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SegmentedControlButton(Context context, AttributeSet attrs, String namespace, int defStyle) {
		super(context, attrs);
	}

	/**
	 * Callers of getId see the index instead of any id passed to setId.
	 */
	@Override
	public int getId() {
		return index;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
