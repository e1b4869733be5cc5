/*
 * Builds a clickable horizontal row of an ImageView and a TextView that both start hidden, so the
 * item shows nothing until a setter chooses what is visible; each setter changes only the content
 * and visibility of those two children.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;

/**
 * A button on the right of the TitleBar: an image, or an image with a caption beside it.
 */
public class TitleBarItem extends LinearLayout {

    private final ImageView mImage;
    private final TextView mText;

    public TitleBarItem(Context context) {
        this(context, null);
    }

    public TitleBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // 8 dp of padding on each side; six times that, 48 dp, is the item's least width and least
        // height.
        final int padding = (int) BitmapHelper.dip2px(context, 8);
        setPadding(padding, 0, padding, 0);
        setMinimumWidth(padding * 6);
        // As tall as the title bar, so its background fills the bar.
        setMinimumHeight(padding * 6);

        mImage = new ImageView(context);
        mImage.setVisibility(View.GONE);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mText.setSingleLine(true);
        mText.setVisibility(View.GONE);
        final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the padding, 4 dp, separates the image from the caption; the margin stays in place
        // even when the image is gone.
        lp.leftMargin = padding / 2;
        addView(mText, lp);
    }

    /**
     * An image only.
     */
    public void setImageTypeItem(int imageRes) {
        mImage.setImageResource(imageRes);
        mImage.setVisibility(View.VISIBLE);
        // The caption is hidden but keeps whatever text it had before.
        mText.setVisibility(View.GONE);
    }

    public void setTextImageItem(int textRes, int imageRes) {
        // Resolves the string resource, then shows it through the String overload.
        setTextImageItem(getResources().getString(textRes), imageRes);
    }

    /**
     * The image and the caption beside it; 0 leaves out the image.
     */
    public void setTextImageItem(String text, int imageRes) {
        // A resource id of 0 hides the image instead of loading one.
        if (imageRes != 0) {
            mImage.setImageResource(imageRes);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
        mText.setText(text);
        mText.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the image as it was, so after setImageTypeItem the item shows both the image and this
     * caption.
     */
    public void setText(String text) {
        mText.setText(text);
        mText.setVisibility(View.VISIBLE);
    }
}
