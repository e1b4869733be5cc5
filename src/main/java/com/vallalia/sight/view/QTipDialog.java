/*
 * Popup that shows a tip record: two bold titles, a body, an optional extra line, and a flight
 * icon only for TYPE_FLIGHT. Showing plays an entry animation on the middle view. dismiss() and
 * taps on the container play an exit animation instead, and the dialog closes only when that
 * animation ends, with the optional listener told at its start and end. Views are looked up in
 * onCreate, so dismiss must not run before the first show.
 */
package com.vallalia.sight.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.model.response.DbtResult.Dbt;

/**
 * 航旅小提示跟酒店小提示的弹出层
 *
 */
public class QTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Set on the first container tap so later taps cannot start the exit animation again; it is
     * never reset, and dismiss() does not check it.
     */
    private boolean isClicked = false;
    public static final int TYPE_FLIGHT = 1;
    public static final int TYPE_HOTEL = 2;

    final QTipDialogAnimationListener animationListener;
    private final Dbt dbt;
    private final int type;
    private View view;

    private View viewasd;

    public QTipDialog(Context context, int ptype, Dbt pdbt, QTipDialogAnimationListener listener) {
        super(context, R.style.xqb_dialog_new_style);
        this.animationListener = listener;
        this.dbt = pdbt;
        this.type = ptype;
    }

    /**
     * 消失动画
     */
    private void dismissAnimation() {
        Animation animation_dismiss = AnimationUtils.loadAnimation(this.getContext(), R.anim.menu_dismiss);
        viewasd.startAnimation(animation_dismiss);
        animation_dismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (null != animationListener) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog's own dismiss, since this class's dismiss only starts the animation
                // and would loop back here.
                QTipDialog.super.dismiss();

                if (null != animationListener) {
                    animationListener.onAnimationEnd();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Closing is deferred until the exit animation finishes; see onAnimationEnd.
        dismissAnimation();
    }

    @Override
    public void onClick(View v) {
        if (!isClicked) {
            dismissAnimation();
            isClicked = true;
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which sets viewasd before the animation
        // starts on it.
        super.show();
        Animation animation_show = AnimationUtils.loadAnimation(this.getContext(), R.anim.menu_show);
        viewasd.startAnimation(animation_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t_dialog_tip);

        view = findViewById(R.id.ll_container);
        viewasd = findViewById(R.id.middle);
        view.setOnClickListener(this);

        TextView title1 = (TextView) findViewById(android.R.id.text1);
        TextView title2 = (TextView) findViewById(android.R.id.text2);
        TextView tipCon = (TextView) findViewById(R.id.tip);
        TextView extN = (TextView) findViewById(android.R.id.extractArea);

        title1.setText(dbt.title1);
        title1.getPaint().setFakeBoldText(true);
        title2.setText(dbt.title2);
        title2.getPaint().setFakeBoldText(true);
        tipCon.setText(dbt.content);
        // An empty or null extN hides the extra line entirely.
        if (!TextUtils.isEmpty(dbt.extN)) {
            extN.setText(dbt.extN);
            extN.setVisibility(View.VISIBLE);
        } else {
            extN.setVisibility(View.GONE);
        }

        // Any type other than TYPE_FLIGHT, including TYPE_HOTEL, hides the icon.
        if (type == TYPE_FLIGHT) {
            findViewById(R.id.iv_flightlit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_flightlit).setVisibility(View.GONE);
        }
    }

    public interface QTipDialogAnimationListener {
        public void onAnimationStart();

        public void onAnimationEnd();
    }
}
