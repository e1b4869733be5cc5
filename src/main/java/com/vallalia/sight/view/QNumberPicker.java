/*
 * A plus/minus counter built from the number_picker layout, where button1 decrements, button2
 * increments and text1 shows the value. Clicks and setCurrentValue go through resetValue, which
 * clamps the value to the range, disables the button at a reached end and updates the text, and
 * then notify the listener; setMaxValue and setMinValue clamp and redraw without notifying.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;

public class QNumberPicker extends LinearLayout implements View.OnClickListener {
	private Button btn_jia = null;// +
	private Button btn_jian = null;// -

	private TextView tx_number = null;// 文本框

	private int maxValue = 8;// 最大值
	private int minValue = 1;// 最小值

	private int currentValue = 1;// 当前值

	public QNumberPicker(Context context) {
		super(context);
		init(context);
	}

	public QNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		
		LayoutInflater.from(context).inflate(R.layout.number_picker, this);

		btn_jian = (Button) findViewById(android.R.id.button1);
		btn_jia = (Button) findViewById(android.R.id.button2);
		tx_number = (TextView) findViewById(android.R.id.text1);

		if (btn_jia != null) {
			btn_jia.setOnClickListener(this);
		}

		if (btn_jian != null) {
			btn_jian.setOnClickListener(this);
		}

		// The listener is still null here, so the starting value is shown without a callback.
		setCurrentValue(currentValue);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
	}

	/**
	 * Clamping lives here and runs only when both buttons were found. The max check runs first, so
	 * when minValue exceeds maxValue the value ends at minValue.
	 */
	private void updateBtnState() {
		if (btn_jia != null && btn_jian != null) {
			btn_jia.setEnabled(true);
			btn_jian.setEnabled(true);

			if (currentValue >= maxValue) {
				currentValue = maxValue;
				btn_jia.setEnabled(false);
			}

			if (currentValue <= minValue) {
				currentValue = minValue;
				btn_jian.setEnabled(false);
			}

		}
	}

	/**
	 * Range 1..8 at 8: this makes 9, resetValue clamps it back to 8 and disables plus, and the
	 * listener receives 8.
	 */
	public void currentValueAdd() {
		currentValue++;
		setCurrentValue(currentValue);
	}

	public void currentValueReduce() {
		currentValue--;
		setCurrentValue(currentValue);
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public int getMaxValue() {
		return this.maxValue;
	}

	public int getMinValue() {
		return this.minValue;
	}

	@Override
	public void onClick(View v) {
		if (btn_jia.equals(v)) {
			currentValue++;
		} else if (btn_jian.equals(v)) {
			currentValue--;
		}
		setCurrentValue(currentValue);
	}

	public void resetValue(int currentValue) {
		this.currentValue = currentValue;
		updateBtnState();
		tx_number.setText(this.currentValue + "");
	}

	public void setBtnJiaEnable(boolean flag) {
		btn_jia.setEnabled(flag);
	}

	public void setBtnJianEnable(boolean flag) {
		btn_jian.setEnabled(flag);
	}

	public void setCurrentValue(int currentValue) {
		resetValue(currentValue);
		// Fires on every call, even when clamping leaves the value unchanged.
		if(listener !=null){
			listener.onNumChanged(this.currentValue);
		}
	}

	/**
	 * 检查最大值是否越界,以及当前值 是否需要更新
	 * */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;

		if (this.maxValue < currentValue) {
			currentValue = this.maxValue;
		}
		
		if (maxValue < 1) {
			currentValue = 0;
		}

		resetValue(currentValue);
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;

		if (this.minValue > currentValue) {
			currentValue = this.minValue;
		}
		
		resetValue(currentValue);
	}
	
	private OnNumChangedListener listener;
	
	public void setOnNumChangedListener(OnNumChangedListener listener){
		this.listener = listener;
	}
	
	/**
	 * 数字变化监听器
	 * */
	public interface OnNumChangedListener{
		abstract void onNumChanged(int value);
	}

	public void shownBtn(int visibility)
	{
		btn_jia.setVisibility(visibility);
		btn_jian.setVisibility(visibility);
	}
}
