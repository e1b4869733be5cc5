package com.vallalia.sight.compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.vallalia.dangdi.QunarApp;

/**
 * Screen-density conversions and bitmap composition.
 */
public class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * dip in pixels on the context's screen.
     */
    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * dip in whole pixels on the app's screen, rounded to nearest.
     */
    public static int px(float dip) {
        return Math.round(dip2px(QunarApp.getContext(), dip));
    }

    /**
     * The drawable baseRes with the drawable markRes drawn over its top right corner, inset by
     * offsetDip; a new mutable bitmap the size of the base.
     */
    public static Bitmap bitmapAdder(int baseRes, int markRes, float offsetDip) {
        Resources res = QunarApp.getContext().getResources();
        Bitmap base = BitmapFactory.decodeResource(res, baseRes);
        Bitmap mark = BitmapFactory.decodeResource(res, markRes);
        if (mark == null) {
            return base;
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float offset = dip2px(QunarApp.getContext(), offsetDip);
        canvas.drawBitmap(mark, result.getWidth() - mark.getWidth() - offset, offset, null);
        return result;
    }
}
