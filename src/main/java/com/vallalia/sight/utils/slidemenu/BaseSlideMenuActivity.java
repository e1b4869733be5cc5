/*
 * Base for menu screens that slide over the calling activity. startMenu sets up SlideHelper on the
 * caller, then starts the menu for a result with no transition. onPostCreate then builds a
 * SlideHelper on the menu activity, activates it and opens it. Any content given to either
 * setContentView is placed inside the common frame layout.
 */
package com.vallalia.sight.utils.slidemenu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.sight.R;
import com.vallalia.sight.utils.BaseActivity;

public class BaseSlideMenuActivity extends BaseActivity {

    public static final int REQUEST_SLIDE_MENU = 29833;
    protected SlideHelper mSlideoutHelper;

    /**
     * prepare runs on the caller, with its content root id and gravity, before the menu starts.
     * The zero transition animations leave the slide as the only visible change.
     */
    public static void startMenu(BaseActivity context, Class<? extends BaseSlideMenuActivity> menu, Bundle args, int gravity) {
        SlideHelper.prepare(context, android.R.id.content, gravity);
        context.qStartActivityForResult(menu, args, REQUEST_SLIDE_MENU);
        context.overridePendingTransition(0, 0);
    }

    protected void initHelper() {
        // Called from onPostCreate, after onCreate has set the content view, so the helper is
        // built over content that is already attached.
        mSlideoutHelper = new SlideHelper(this, true);
        mSlideoutHelper.activate();
        mSlideoutHelper.open();
    }

    public boolean needConfirm() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the slide helper closes the menu and the default back handling
        // never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            mSlideoutHelper.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHelper();
    }

    @Override
    public void setContentView(int resId) {
        // Both overloads wrap the content in common_frame_container at full size before passing it
        // to the activity.
        View v = getLayoutInflater().inflate(R.layout.comon_frame, null);
        ((ViewGroup) v.findViewById(R.id.common_frame_container)).addView(
                getLayoutInflater().inflate(resId, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(v);
    }

    @Override
    public void setContentView(View view) {
        View v = getLayoutInflater().inflate(R.layout.comon_frame, null);
        ((ViewGroup) v.findViewById(R.id.common_frame_container)).addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(v);
    }
}
