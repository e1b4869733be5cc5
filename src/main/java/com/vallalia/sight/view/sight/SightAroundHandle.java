/*
 * Builds a two-state side handle made of an image button and a caption panel that slides in.
 * Drawables and caption come from styled attributes and can be replaced through either setData
 * overload, which keeps earlier values when given null or empty input and then reapplies the
 * current state. A debounced button click notifies the registered listener only while the handle
 * is unselected, and setSelected switches the panel, the icon and the background.
 */
package com.vallalia.sight.view.sight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;

public class SightAroundHandle extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback that receives the clicked handle; onClick does not change the selection itself, so
     * the state changes only when setSelected is called.
     */
    public abstract interface OnHandleListener {
        public abstract void onHandleListener(SightAroundHandle handle);
    }

    private LinearLayout ll_handle_view;

    private TextView tx_handle;

    private ImageButton btn_handle;

    private Drawable drawable_normal;

    private Drawable drawable_selected;

    private String text;

    private boolean selected = false;

    private OnHandleListener listener = null;

    /**
     * One animation instance reused on every selection: it moves the panel from one full width of
     * itself to the right back to its resting place.
     */
    final TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);

    public SightAroundHandle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SightAroundHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 is the normal drawable, 1 the selected drawable, 2 the
        // caption.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.hotelAroundHandle);
        text = a.getString(2);
        drawable_normal = a.getDrawable(0);
        drawable_selected = a.getDrawable(1);

        LayoutInflater.from(getContext()).inflate(R.layout.sight_around_handle, this);
        ll_handle_view = (LinearLayout) findViewById(R.id.ll_handle_view);
        tx_handle = (TextView) findViewById(android.R.id.text1);
        btn_handle = (ImageButton) findViewById(android.R.id.button1);
        btn_handle.setOnClickListener(new DebouncedClickListener(this));
        // Applies the attribute values together with the initial unselected state, which hides the
        // panel and shows the normal icon.
        setData(drawable_normal, drawable_selected, text);
        a.recycle();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // Clicks on an already selected handle are ignored, so repeated taps never notify the
        // listener again.
        if (listener != null && !selected) listener.onHandleListener(SightAroundHandle.this);
    }

    /**
     * Resolves the resource ids to drawables and a string, keeps the stored values where a lookup
     * gives null or empty text, and delegates to the Drawable overload.
     */
    public void setData(int drawable_normal, int drawable_selected, int text) {
        Resources r = getContext().getResources();
        Drawable drawable_normal_tmp = r.getDrawable(drawable_normal);
        if (drawable_normal_tmp != null) this.drawable_normal = drawable_normal_tmp;
        Drawable drawable_selected_tmp = r.getDrawable(drawable_selected);
        if (drawable_selected_tmp != null) this.drawable_selected = drawable_selected_tmp;
        String text_tmp = r.getString(text);
        if (text_tmp != null && text_tmp.length() > 0) this.text = text_tmp;
        setData(this.drawable_normal, this.drawable_selected, this.text);
    }

    public void setData(Drawable drawable_normal, Drawable drawable_selected, String text) {
        if (drawable_normal != null) this.drawable_normal = drawable_normal;
        if (drawable_selected != null) this.drawable_selected = drawable_selected;
        if (text != null && text.length() > 0) this.text = text;
        if (this.text != null && this.text.length() > 0 && tx_handle != null)
            tx_handle.setText(this.text);
        // Calling setSelected with the unchanged flag refreshes the icon for the new drawables
        // and, when selected, replays the slide.
        setSelected(selected);
    }

    public void setOnHandleListener(OnHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            if (ll_handle_view != null) {
                // Selecting shows the panel and starts the 300 ms slide at once, then switches to
                // the selected icon.
                slideAnimation.setDuration(300);
                ll_handle_view.setVisibility(View.VISIBLE);
                ll_handle_view.setAnimation(slideAnimation);
                slideAnimation.startNow();
                if (drawable_selected != null && btn_handle != null)
                    btn_handle.setImageDrawable(drawable_selected);
            }
        } else {
            if (ll_handle_view != null) ll_handle_view.setVisibility(View.GONE);
            if (drawable_normal != null && btn_handle != null)
                btn_handle.setImageDrawable(drawable_normal);
        }
        // The background follows the state, the right-hand shape when selected and the left-hand
        // one otherwise; invalidate then requests a redraw.
        btn_handle.setBackgroundResource(selected ? R.drawable.bg_hotel_around_right
                : R.drawable.bg_hotel_around_left);
        invalidate();
    }
}
