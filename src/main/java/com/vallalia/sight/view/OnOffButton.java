/*
 * Draws a sliding on/off switch: a wide strip bitmap is shifted left or right and masked by a
 * shade bitmap, and a tap toggles the state and animates the strip to its new rest position. A
 * touch flips isOn and starts the animation, then onDraw moves x one step per frame and
 * invalidates itself until x reaches the target. setChecked and refreshCheckedState set
 * isInitValue instead, so onDraw jumps straight to the rest position. Both bitmaps are cached in
 * DataUtils by key, and SavedState carries the checked state and x across recreation.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.utils.DataUtils;

public class OnOffButton extends View implements Checkable {

	// 是否flip
	private boolean isChanging = false;

	/**
	 * While true, onDraw ignores x and draws the strip at the fixed on or off rest offset;
	 * setChecked and refreshCheckedState set it and any touch clears it.
	 */
	private boolean isInitValue = false;

	// 是否为on
	private boolean isOn = false;

	public static final String KEY_BITMAP_ONOFF = "key_bitmap_onoff";
	public static final String KEY_BITMAP_SHADE = "key_bitmap_shade";
	private Bitmap bmOnoff;

	private Bitmap bmShade;

	private Paint pOnoff;

	private Paint pShade;

	private OnCheckedChangeListener onCheckedChangeListener;

	/**
	 * True only during setChecked's listener call, so a setChecked made from inside the listener
	 * changes isOn without notifying again or invalidating.
	 */
	private boolean mBroadcasting;

	// view的平移坐标
	private int x = 0;

	public OnOffButton(Context context) {
		this(context, null);
	}

	public OnOffButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OnOffButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attribute index 0 of the OnOffButton styleable gives the initial checked state, false
		// when unset.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OnOffButton, defStyleAttr, 0);
		boolean z = a.getBoolean(0, false);
		a.recycle();
		init();
		setChecked(z);

	}

	private void init() {
		// Decoded bitmaps are stored under these keys, so later instances reuse them whenever
		// DataUtils returns a cached one.
		bmOnoff = DataUtils.getResource(KEY_BITMAP_ONOFF);
		if (bmOnoff == null) {
			bmOnoff = BitmapFactory.decodeResource(getResources(), R.drawable.bg_onoff);
			DataUtils.putResource(KEY_BITMAP_ONOFF, bmOnoff);
		}

		bmShade = DataUtils.getResource(KEY_BITMAP_SHADE);
		if (bmShade == null) {
			bmShade = BitmapFactory.decodeResource(getResources(), R.drawable.bg_onoffshade);
			DataUtils.putResource(KEY_BITMAP_SHADE, bmShade);
		}

		pOnoff = new Paint();
		pOnoff.setAntiAlias(true);
		pOnoff.setDither(true);

		pShade = new Paint();
		pShade.setAntiAlias(true);
		pShade.setDither(true);

		// DST_IN keeps the strip already drawn only where the shade is opaque, so the shade
		// outlines the visible switch.
		pShade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public boolean isChecked() {
		return isOn;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()) {
			return;
		}
		canvas.drawARGB(0x00, 0xff, 0xff, 0xff);
		// The layer confines the DST_IN mask to the strip; without it the shade would also cut
		// into whatever lies beneath this view.
		int sc = canvas.saveLayer(0, 0, bmOnoff.getWidth(), bmOnoff.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		if (isInitValue) {
			if (isOn) {
				canvas.drawBitmap(bmOnoff, 0, 0, pOnoff);
			} else {
				// The off offset is -(width * 0.364 + 2); for a 100 px wide strip the strip is
				// drawn at -38.4.
				canvas.drawBitmap(bmOnoff, -(bmOnoff.getWidth() * 0.364f + 2), 0, pOnoff);
			}
		} else {
			canvas.drawBitmap(bmOnoff, x, 0, pOnoff);
		}

		if (bmShade != null) {
			canvas.drawBitmap(bmShade, 0, 0, pShade);
		}

		canvas.restoreToCount(sc);

		// Each frame steps x toward the target, first by 5dp and then by 1 px near the end. With a
		// 100 px strip, turning off moves by 5dp until x drops below -30, then by 1 until x is no
		// longer above -38.4; turning on moves by 5dp until x rises above -5, then by 1 up to 0.
		// When neither case applies the animation stops, and the final invalidate draws one more
		// frame.
		if (isChanging) {
			if (!isOn && x > -(bmOnoff.getWidth() * 0.364f + 2)) {
				if (x < -bmOnoff.getWidth() * 0.3f) {
					x--;
				} else {
					x -= BitmapHelper.dip2px(getContext(), 5);
				}
			} else if (isOn && x < 0) {
				if (x > -bmOnoff.getWidth() * 0.05f) {
					x++;
				} else {
					x += BitmapHelper.dip2px(getContext(), 5);
				}
			} else {
				isChanging = false;
			}
			this.invalidate();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is 62% of the strip so only part of it shows at a time; the MeasureSpecs are
		// ignored.
		setMeasuredDimension((int) (bmOnoff.getWidth() * 0.62f), bmOnoff.getHeight());
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		OnOffButton.SavedState ss = (OnOffButton.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
		x = ss.x;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		OnOffButton.SavedState ss = new OnOffButton.SavedState(superState);
		ss.checked = isChecked();
		ss.x = x;
		return ss;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		isInitValue = false;
		if (!isChanging) {
			switch (event.getAction()) {
			// Only the release toggles, and taps during an animation are dropped; returning true
			// for every event keeps the gesture so the up event arrives.
			case MotionEvent.ACTION_UP:
				isChanging = true;
				isOn = isOn ? false : true;
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(this, isOn);
				}
				this.invalidate();
				break;
			}
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

	}

	/**
	 * Sets the state and redraws at the rest position without calling the listener, unlike
	 * setChecked.
	 */
	public void refreshCheckedState(boolean checked) {
		isOn = checked;
		isInitValue = true;
		invalidate();

	}

	@Override
	public void setChecked(boolean checked) {
		isOn = checked;
		isInitValue = true;
		if (!mBroadcasting) {
			mBroadcasting = true;
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(this, isOn);
			}
			mBroadcasting = false;
			invalidate();
		}

	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	public void toggle() {
		setChecked(!isOn);

	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<OnOffButton.SavedState> CREATOR = new Parcelable.Creator<OnOffButton.SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		public boolean checked;

		public int x;

		private SavedState(Parcel in) {
			super(in);
			checked = in.readByte() == 1;
			x = in.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeByte((byte) (checked ? 1 : 0));
			out.writeInt(x);
		}
	}

	public static interface OnCheckedChangeListener {
		public void onCheckedChanged(OnOffButton buttonView, boolean isChecked);
	}
}
