/*
 * Draws a diagonal corner tag: a red or blue bitmap pinned to the top-right corner, with the label
 * text written along a slanted line across it. setTagLabel stores the text and color and triggers
 * a redraw. onDraw paints nothing while the text is empty.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.dangdi.R;

public class BizRecommendButtonTagView extends View {

	private String textLabel = "";
	private Paint pTextLabel;
	private Bitmap bmLabelRed;
	private Bitmap bmLabelBlue;
	/**
	 * 1 selects the red bitmap and 2 the blue one. Any other value draws only the text.
	 */
	public int labBg = 1;
	private Paint pImage;
	private Path pathTextLabel;

	public BizRecommendButtonTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BizRecommendButtonTagView(Context context) {
		super(context);
		init();
	}

	private void init() {
		bmLabelRed = BitmapFactory.decodeResource(getResources(),
				R.drawable.tag_red, null);
		bmLabelBlue = BitmapFactory.decodeResource(getResources(),
				R.drawable.tag_blue, null);
		if (pTextLabel == null) {
			pTextLabel = new Paint();
			pTextLabel.setColor(Color.WHITE);
			pTextLabel.setAntiAlias(true);
			// An 8dp text size converted to pixels by dpToPixels.
			pTextLabel.setTextSize(dpToPixels(8));
			pTextLabel.setTextAlign(Paint.Align.LEFT);
		}

	}

	/**
	 * The 0.5f is a rounding offset kept in float. For example, 8dp at density 2.0 gives 16.5.
	 */
	private float dpToPixels(float dp) {
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(textLabel)) {
			float wText = pTextLabel.measureText(textLabel);

			if (labBg == 1) {
				canvas.drawBitmap(bmLabelRed, getWidth() - bmLabelRed.getWidth(),
						0, pImage);
			} else if (labBg == 2) {
				canvas.drawBitmap(bmLabelBlue, getWidth()- bmLabelBlue.getWidth(), 0, pImage);
			}
			// diagonal path along the corner tag
			if (pathTextLabel == null) {
				// Built once, on the first draw with text, from the width at that time; later size
				// changes reuse it. It is sized from the red bitmap even when the blue one is
				// shown.
				pathTextLabel = new Path();
				pathTextLabel.moveTo(getWidth() - bmLabelRed.getWidth()*0.94f, 0);
				pathTextLabel.lineTo(getWidth(), bmLabelRed.getWidth()*0.94f);
			}
			// The horizontal offset, (width − text width) / 2 + 2dp, is measured along the
			// diagonal. The −2dp vertical offset lifts the text off the line.
			canvas.drawTextOnPath(textLabel, pathTextLabel, ((getWidth() - wText) / 2) + dpToPixels(2), dpToPixels(-2), pTextLabel);
		}
	}

	/**
	 * An empty or null text clears the tag on the next draw.
	 */
	public void setTagLabel(String text, int b) {
		labBg = b;
		textLabel = text;
		this.invalidate();
	}
}
