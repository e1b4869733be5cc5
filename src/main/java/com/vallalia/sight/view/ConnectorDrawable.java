/*
 * A composite Drawable that lays its child drawables out in a row or a column, each at its
 * intrinsic size. A gap of mDividePadding goes between neighbors; it defaults to 4dp converted
 * through BitmapHelper. The intrinsic size reported to a host is derived from the children on
 * every call, so adding, removing or reorienting changes it right away.
 */
package com.vallalia.sight.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.utils.QArrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ConnectorDrawable extends Drawable {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Defaults to 0, which is HORIZONTAL. Any value other than VERTICAL lays out like HORIZONTAL
     * in draw but like VERTICAL in getIntrinsicHeight.
     */
    private int mOrientation;
    private float mDividePadding;
    private final ArrayList<Drawable> mDrawables;

    public ConnectorDrawable() {
        mDrawables = new ArrayList<Drawable>();
        mDividePadding = BitmapHelper.dip2px(QunarApp.getContext(), 4);
    }

    public ConnectorDrawable(Drawable... drawables) {
        this();
        this.mDrawables.addAll(QArrays.asList(drawables));
    }

    public ConnectorDrawable(Collection<Drawable> drawables) {
        this();
        this.mDrawables.addAll(drawables);
    }

    public void addDrawable(final Drawable drawable) {
        mDrawables.add(drawable);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Children start at (0, 0) and ignore this drawable's own bounds.
        int left = 0;
        int top = 0;
        for (int index = 0; index < mDrawables.size(); ++index) {
            Drawable drawable = mDrawables.get(index);
            // Bounds are set before the offset advances, so each child starts where the previous
            // one ended plus the gap.
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            if (mOrientation == HORIZONTAL) {
                // left is an int, so the compound add truncates. With widths 20 and 30 and padding
                // 4.5, the first child spans 0–20 and the second starts at (int)(24.5) = 24.
                left += drawable.getIntrinsicWidth() + mDividePadding;
            } else {
                top += drawable.getIntrinsicHeight() + mDividePadding;
            }
            drawable.draw(canvas);
        }
    }

    public float getDividePadding() {
        return mDividePadding;
    }

    /**
     * With no drawables, the HORIZONTAL height is 0. Every orientation other
     * than HORIZONTAL stacks the heights.
     */
    @Override
    public int getIntrinsicHeight() {
        final ArrayList<Integer> heights
                = new ArrayList<Integer>(mDrawables.size());
        for (Drawable drawable : mDrawables) {
            heights.add(drawable.getIntrinsicHeight());
        }

        if (mOrientation == HORIZONTAL) {
            // Collections.max would throw on an empty list, hence the guard.
            return heights.isEmpty() ? 0 : Collections.max(heights);
        } else {
            int ttlHeight = 0;
            for (final Integer height : heights) {
                ttlHeight += height;
            }
            // The gap counts n − 1 times. Heights 10 and 20 with padding 4 give 34. With no
            // drawables, this adds −padding, so 4 yields −4.
            ttlHeight += mDividePadding * (mDrawables.size() - 1);
            return ttlHeight;
        }
    }

    /**
     * Width mirrors height: with no drawables, the VERTICAL width is 0. Every orientation other than VERTICAL
     * sums the widths.
     */
    @Override
    public int getIntrinsicWidth() {
        final ArrayList<Integer> widths
                = new ArrayList<Integer>(mDrawables.size());
        for (Drawable drawable : mDrawables) {
            widths.add(drawable.getIntrinsicWidth());
        }

        if (mOrientation == VERTICAL) {
            return widths.isEmpty() ? 0 : Collections.max(widths);
        } else {
            int ttlWitdh = 0;
            for (final Integer width : widths) {
                ttlWitdh += width;
            }
            // Same arithmetic as the height: widths 20 and 30 with padding 4.5 give (int)(50 +
            // 4.5) = 54.
            ttlWitdh += mDividePadding * (mDrawables.size() - 1);
            return ttlWitdh;
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the children's content.
        return PixelFormat.TRANSLUCENT;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public Drawable removeDrawable(final int index) {
        return mDrawables.remove(index);
    }

    public boolean removeDrawable(final Drawable drawable) {
        return mDrawables.remove(drawable);
    }

    @Override
    public void setAlpha(int alpha) {
        // Reaches only the drawables present now; ones added later keep their own alpha.
        for (Drawable drawable : mDrawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        for (Drawable drawable : mDrawables) {
            drawable.setColorFilter(cf);
        }
    }

    /**
     * Does not invalidate; the new gap shows on the next draw.
     */
    public void setDividePadding(final float dividePadding) {
        mDividePadding = dividePadding;
    }

    public void setOrientation(final int orientation) {
        mOrientation = orientation;
    }

}
