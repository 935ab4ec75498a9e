/*
 * Text field with an icon at its right edge: a press in the last 40 pixels fires the listener and
 * shows the pressed icon, while other touches go to the normal text handling. The three icons come
 * from styled attributes, and the left icon never changes. disableClear removes the right icon and
 * turns that touch zone off.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.meltavex.mobile.android.utils.Listener;
import com.meltavex.mobile.apad.R;

public class MyEditText extends AutoCompleteTextView {
	/**
	 * Separate from the view's own enabled state; it only switches the right-edge zone.
	 */
	private boolean enabled = true;

	private int normalResId;
	private int pressedResId;

	private int clearResId;

	private BitmapDrawable normalDrawable;
	private Bitmap normalBitmap;

	private BitmapDrawable clearDrawable;
	private Bitmap clearBitmap;

	private BitmapDrawable pressedDrawable;
	private Bitmap pressedBitmap;

	private Listener listener;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0, 1 and 2; each must name a bitmap drawable, since the
		// results are cast to BitmapDrawable.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);

		normalResId = a.getResourceId(0, 0);
		pressedResId = a.getResourceId(1, 0);
		clearResId = a.getResourceId(2, 0);

		this.normalDrawable = (BitmapDrawable) getResources().getDrawable(normalResId);
		this.normalBitmap = this.normalDrawable.getBitmap();
		// setCompoundDrawables draws each drawable at its existing bounds, so each is sized to its
		// bitmap first.
		this.normalDrawable.setBounds(0, 0, this.normalBitmap.getWidth(),
				this.normalBitmap.getHeight());
		this.clearDrawable = (BitmapDrawable) getResources().getDrawable(clearResId);
		this.clearBitmap = this.clearDrawable.getBitmap();
		this.clearDrawable.setBounds(0, 0, this.clearBitmap.getWidth(),
				this.clearBitmap.getHeight());
		this.pressedDrawable = (BitmapDrawable) getResources().getDrawable(pressedResId);
		this.pressedBitmap = this.pressedDrawable.getBitmap();
		this.pressedDrawable.setBounds(0, 0, this.pressedBitmap.getWidth(),
				this.pressedBitmap.getHeight());
		setCompoundDrawables(clearDrawable, null, this.normalDrawable, null);
		a.recycle();
	}

	public final void disableClear() {
		this.setCompoundDrawables(clearDrawable, null, null, null);
		// With normalDrawable null, later UP and CANCEL events also leave the right slot empty.
		this.normalDrawable = null;
		this.enabled = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw pixels, not scaled by density; with a width of 300 the zone is 260 < x < 300.
		final int offset = 40;
		boolean result = true;
		final float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			setCompoundDrawables(clearDrawable, null, normalDrawable, null);
			// Releasing inside the zone restores the icon and keeps the event from the text
			// handling.
			if (x > (getWidth() - offset) && x < getWidth() && enabled) {
				break;
			} else {
				result = super.onTouchEvent(event);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			// A press in the zone returns true without calling super, so this view still receives
			// the rest of the gesture.
			if (x > (getWidth() - offset) && x < getWidth() && enabled) {
				if (null != listener) {
					listener.onEvent();
				}
				setCompoundDrawables(clearDrawable, null, pressedDrawable, null);
			} else {
				result = super.onTouchEvent(event);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			setCompoundDrawables(clearDrawable, null, normalDrawable, null);
			result = super.onTouchEvent(event);
			break;

		default:
			result = super.onTouchEvent(event);
			break;
		}

		return result;
	}

	public void setListener(Listener actionListener) {
		this.listener = actionListener;
	}

}
