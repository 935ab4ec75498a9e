/*
 * Vertical letter index strip: setChars copies the letters in, onDraw spaces them in equal-height
 * slots, and dispatchTouchEvent turns a touch's y into a slot index and reports that letter to the
 * listener. selectedIndex remembers the last reported slot, so dragging within one slot reports
 * once; lifting or cancelling resets it to -1 and restores the background.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Variables;

public class MyLetterListView extends View {
	private MyLetterListView$OnTouchingLetterChangedListener letterListener;
	private boolean touchEnabled = true;
	private char[] letters = null;

	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private int paintColor = Color.BLACK;
	private Context context;

	public MyLetterListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
	}

	public MyLetterListView(Context ctx) {
		super(ctx);
		context = ctx;
	}

	public MyLetterListView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		context = ctx;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Returning false reports the touch as not handled; with no letters set, the event is
		// still reported handled but does nothing.
		if (!touchEnabled) {
			handled = false;
		}
		else if ((letters != null) && (letters.length != 0)) {
			int action = event.getAction();
			float y = event.getY();
			int j = this.selectedIndex;
			MyLetterListView$OnTouchingLetterChangedListener listener = this.letterListener;
			// Map the touch to the letter drawn there: onDraw centres letter k in k*m..(k+1)*m, m = height / letters
			int k = (int) (y / (getHeight() / letters.length));
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				setBackgroundColor(context.getResources().getColor(R.color.v5_0_1_light));
				// Only slots strictly between the first and the last fire the listener: with 26
				// letters k must be 1 to 24, so touches above or below the strip and on its end
				// letters report nothing.
				if ((j != k) && (listener != null) && (k > 0) && (k < letters.length - 1)) {
					listener.onLetterChanged(letters[k]);
					this.selectedIndex = k;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if ((j != k) && (listener != null) && (k > 0) && (k < letters.length - 1)) {
					listener.onLetterChanged(letters[k]);
					this.selectedIndex = k;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundResource(R.drawable.chatsession_left_bg);
				this.selectedIndex = -1;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				setBackgroundResource(R.drawable.chatsession_left_bg);
				this.selectedIndex = -1;
				invalidate();
				break;
			default:
				break;
			}
		}
		return handled;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((touchEnabled) && (letters != null) && (letters.length != 0)) {
			int viewHeight = getHeight();
			int viewWidth = getWidth();
			// Integer slot height: a 265-pixel view with 26 letters gives m = 10, leaving 5 pixels
			// unused at the bottom.
			int m = viewHeight / letters.length;
			int k = 0;
			while (k < letters.length) {
				this.paint.setColor(this.paintColor);
				this.paint.setTypeface(Typeface.DEFAULT_BOLD);
				this.paint.setAntiAlias(true);
				this.paint.setTextSize(10 * Variables.density);
				int n = 10;

				// Landscape uses a fixed text size of 8 and n = -6, moving the baseline 6 pixels
				// below the slot centre instead of 10 above it; slot 3 with m = 10 has centre 35,
				// so its baseline is 25 in portrait and 41 in landscape.
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					paint.setTextSize(8);
					n = -6;
				}
				float f1 = viewWidth / 2 - this.paint.measureText(String.valueOf(letters[k])) / 2.0F;
				float f2 = k * m + m / 2;
				canvas.drawText(String.valueOf(letters[k]), f1, f2 - n, this.paint);
				// Reset clears every setting, which is why colour, typeface and size are set again
				// at the top of each pass.
				this.paint.reset();
				k++;
			}
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Null or empty input is ignored and the old letters stay; otherwise the array is copied, so
	 * later edits to the caller's array do not reach the view.
	 */
	public void setChars(char[] chars) {
		if ((chars != null) && (chars.length != 0)) {
			this.letters = new char[chars.length];
			for (int i = 0;; i++) {
				if (i >= chars.length) {
					invalidate();
					break;
				}
				this.letters[i] = chars[i];
			}
		}
	}

	public void setOnTouchingLetterChangedListener(
			MyLetterListView$OnTouchingLetterChangedListener listener) {
		this.letterListener = listener;
	}

	public void setPaintColor(int color) {
		this.paintColor = color;
	}
}
