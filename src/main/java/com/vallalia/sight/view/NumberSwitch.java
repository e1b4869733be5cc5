/*
 * ImageSwitcher that shows one digit as an image from the number_0 to number_9 drawables.
 * setFactory makes the switcher its own view factory; the attribute constructor also adds push-in
 * and push-out animations for each switch.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.vallalia.sight.R;

public class NumberSwitch extends ImageSwitcher implements ViewSwitcher.ViewFactory {

    // 表示数字的字符串
    private String num = "";

    /**
     * Indexed by the digit, so entry n is the drawable for n.
     */
    public int[] ids = new int[] { R.drawable.number_0, R.drawable.number_1,
            R.drawable.number_2, R.drawable.number_3, R.drawable.number_4,
            R.drawable.number_5, R.drawable.number_6, R.drawable.number_7,
            R.drawable.number_8, R.drawable.number_9 };
    
    /**
     * Last int shown; it starts at -1, so the first setNum(int) always switches.
     */
    private int lastNum = -1;
    private final Context context;

    public NumberSwitch(Context context) {
        super(context);
        this.context = context;
        this.setFactory(this);
    }

    public NumberSwitch(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFactory(this);
        this.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
        this.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
    }
    
    @Override
    public View makeView() {
        // 实例化一个ImageView
        ImageView iv = new ImageView(context);
        return iv;
    }

    /**
     * 设置要显示的数字
     * 
     * @param n
     */
    public void setNum(int n) {
        // Skips repeats, so the switch animation plays only on a change. An n outside 0 to 9
        // throws ArrayIndexOutOfBoundsException. The int and String versions track repeats
        // separately.
        if (lastNum != n) {
            lastNum = n;
            setImageResource(ids[n]);
        }
    }

    public void setNum(String str) {
        // str must parse to 0 through 9. Other text throws NumberFormatException or an index
        // exception, and null fails in parseInt.
        if (!num.equals(str)) {
            num = str;
            setImageResource(ids[Integer.parseInt(str)]);
        }
    }
}
