/*
 * A LinearLayout that inflates the tx_view layout into itself and shows text passed to setData.
 */
package com.vallalia.sight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

public class QDescView extends LinearLayout {
	@From(R.id.des_msg)
	private TextView descTx;

	public QDescView(Context context) {
		super(context);
		init();
	}

	public QDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("InlinedApi")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.tx_view, this);
		// Runs after inflation so the @From-annotated descTx can be found in the inflated view;
		// setData needs that field set.
		Injector.inject(this, view, false);
	}

	public void setData(String data) {
		descTx.setText(data);
	}
}
