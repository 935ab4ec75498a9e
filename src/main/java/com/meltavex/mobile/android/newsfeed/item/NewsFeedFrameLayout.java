/*
 * Acts as a touch listener that lets the touched view be dragged around the screen and tapped.
 * Each move shifts the view by the finger's movement since the previous event, clamped to the
 * screen width and to above a bottom margin; on release the last position is saved to shared
 * preferences, and a release within 6 pixels of the press is reported to the OnClickListener as a
 * click.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;

public class NewsFeedFrameLayout extends FrameLayout implements View.OnTouchListener {

	private int downRawX;
	private int downRawY;
	private int pressRawX;
	private int pressRawY;
	/**
	 * Left and top of the dragged view after the latest move, written out by saveRefreshPosition.
	 */
	private int refreshLeft;
	private int refreshTop;
	private OnClickListener clickListener = null;

	private static final String REFRESH_LEFT_KEY = "refresh_left";
	private static final String REFRESH_TOP_KEY = "refresh_top";

	public NewsFeedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsFeedFrameLayout(Context context) {
		super(context);
	}

	public NewsFeedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void saveRefreshPosition() {
		SharedPrefHelper.putInt(REFRESH_LEFT_KEY, refreshLeft, RenrenApplication.getInstance());
		SharedPrefHelper.putInt(REFRESH_TOP_KEY, refreshTop, RenrenApplication.getInstance());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downRaw tracks the previous event so move deltas are incremental, while pressRaw
			// keeps the press point for the whole gesture.
			downRawX = (int) motionEvent.getRawX();
			downRawY = (int) motionEvent.getRawY();
			pressRawX = (int) motionEvent.getRawX();
			pressRawY = (int) motionEvent.getRawY();
			break;

		case MotionEvent.ACTION_MOVE: {

			int moveX = (int) motionEvent.getRawX() - downRawX;
			int moveY = (int) motionEvent.getRawY() - downRawY;
			int l = view.getLeft() + moveX;
			int t = view.getTop() + moveY;
			int r = view.getRight() + moveX;
			int b = view .getBottom() + moveY;
			// Clamping runs left then right, so a view wider than the screen ends with its right
			// edge on the screen edge; for left 10 and moveX -30, l becomes 0 and r the view
			// width.
			if (l < 0) {
				l = 0;
				r = l + view.getWidth();
			}
			if (r > Variables.screenWidth) {
				r = Variables.screenWidth;
				l = r - view.getWidth();
			}
			if (t < 0) {
				t = 0;
				b = t + view.getHeight();
			}
			// The bottom edge is kept Methods.scaleInt(112) pixels above the screen height.
			int bottomMargain = Methods.scaleInt(112);
			if (b >= Variables.screenHeight-bottomMargain) {
				b = Variables.screenHeight-bottomMargain;
				t = b - view.getHeight();
			}
			view.layout(l, t, r, b);
			refreshLeft = l;
			refreshTop = t;
			downRawX = (int) motionEvent.getRawX();
			downRawY = (int) motionEvent.getRawY();
			break;
		}

		case MotionEvent.ACTION_UP:
			// The position is saved on every release, including taps that did not move the view.
			saveRefreshPosition();
			int disX = (int) motionEvent.getRawX() - pressRawX;
			int disY = (int) motionEvent.getRawY() - pressRawY;
			// A drift of more than 6 pixels on either axis counts as a drag and suppresses the
			// click.
			if (Math.abs(disX) > 6 || Math.abs(disY) > 6) {
				return true;
			}
			if (clickListener != null) {
				clickListener.onItemClick();
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the view's own touch handling never sees this
		// gesture.
		return true;

	}

	public void setOnClick(OnClickListener listener) {
		clickListener = listener;
	}

	public interface OnClickListener {
		public void onItemClick();
	}

}
