/*
 * Turns touches on the second side index strip into list jumps. Each event maps its vertical
 * position to a section index, asks the adapter for that section's first row and scrolls listView2
 * there. The strip is tinted while a finger is down.
 */
package com.vallalia.sight.pay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 侧边索引栏的触摸处理，按触摸位置跳到对应分组
 */
class SideIndexTouchDelegate extends TouchDelegate {

    final TTSBankListFragment fragment;

    SideIndexTouchDelegate(TTSBankListFragment fragment, Rect rect, View delegateView) {
        super(rect, delegateView);
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The tint shows on press and is cleared on up or cancel, so a gesture interrupted by
            // a parent still leaves the strip clear.
            fragment.llSideIndex2.setBackgroundColor(0xcccccccc);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            fragment.llSideIndex2.setBackgroundColor(0x00ffffff);
            break;
        }
        // -1 marks the height as not yet measured, so it is computed lazily on the first touch.
        // The Float division keeps fractions: a 520 px strip with 26 entries gives 20.0 px per
        // entry.
        if (fragment.heightPerItem2 == -1) {
            fragment.heightPerItem2 = fragment.llSideIndex2.getHeight() / Float.valueOf(fragment.tab2Adapter.getData().size());
        }

        // With 20 px per entry, a touch at y = 65 gives section 3.
        int sel = (int) (event.getY() / fragment.heightPerItem2);
        int position = fragment.tab2Adapter.getPositionForSection(sel);

        fragment.listView2.setSelection(position);
        // Returning true consumes every action, so move events keep arriving and the list follows
        // the finger while it drags.
        return true;
    }
}
