/*
 * Slides two child views horizontally past each other, driving the motion with time-based steps
 * posted through a Handler. showSecondView and switchToFirst build drawing caches of both children
 * and then call startAnimation, which sets position and velocity and posts the first frame
 * message. Each frame calls computeAnimation, which advances position by the elapsed time
 * multiplied by velocity. It then either posts the next frame or stops, sets state and notifies
 * the listener. While animating, dispatchDraw paints both children at positions derived from
 * offset; when idle it paints one child chosen by state.
 */
package com.meltavex.mobile.android.desktop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Variables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListSwitcher extends ViewGroup {
	private static final String TAG = "ListSwitcher";

	private static final int MSG_ANIMATE = 1000;
	/**
	 * 16 ms between frames gives roughly 60 frames per second.
	 */
	private static final int FRAME_DELAY_MS = 16;

	/**
	 * Values for state; when idle, dispatchDraw uses them to choose which child to paint.
	 */
	private static int STATE_FIRST = -1000;
	private static int STATE_SECOND = -1001;

	/**
	 * Commands passed to startAnimation to choose the start point and direction.
	 */
	private static final int SWITCH_TO_SECOND = 10000;
	private static final int SWITCH_TO_FIRST = 10001;

	private static final int MSG_SWITCH = 1000;

	private View firstView;
	private Bitmap firstBitmap;
	View secondView;
	private Bitmap secondBitmap;

	int width;
	int height;

	/**
	 * Slide distance in pixels; both the start point and the end bound of position.
	 */
	int maxOffset;

	/**
	 * Integer x of the second view during animation; the first view is drawn at offset -
	 * maxOffset.
	 */
	int offset;
	int state;

	/**
	 * Distance, in pixels per second to move the second list when switching. -speed: move to left, for show second list.
	 * +speed: move to right, for show first list.
	 */
	private final int speed;

	/**
	 * Current position
	 */
	float position;

	/**
	 * Current speed
	 */
	float velocity;

	/**
	 * Time of next frame
	 */
	long nextFrameTime;

	/**
	 * Time of last frame
	 */
	long lastFrameTime;

	/**
	 * Delivers the frame messages that call computeAnimation.
	 */
	ListSwitcher$SwitchHandler handler = new ListSwitcher$SwitchHandler(this, (byte) 0);

	ListSwitcher$OnSwitchingAnimationListener listener;

	/**
	 * Chooses the dispatchDraw branch and gates the stepping in computeAnimation.
	 */
	boolean animating;

	public ListSwitcher(Context context) {
		this(context, null);
	}

	public ListSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 1000 dp per second to pixels, rounded; at density 2.0 this gives 2000 px/s.
		speed = (int) (metrics.density * 1000 + 0.5);
		// Starting in STATE_SECOND makes the idle branch of dispatchDraw paint firstView.
		state = STATE_SECOND;
		// The screen width minus the tab width, rounded; for example, 1080 - 120 gives 960.
		maxOffset = (int) (Variables.screenWidth - getResources().getDimension(R.dimen.my_apps_tab_width) + 0.5f);

	}

	/**
	 * @return int State of switcher.
	 */
	private int getState() {
		return state;
	}

	private void startAnimation(final int switchCommand) {
		// Listeners hear about the start before position and velocity are reset.
		if (listener != null)
			if (switchCommand == SWITCH_TO_SECOND)
				listener.onSwitchToSecondStarted();
			else
				listener.onSwitchToFirstStarted();

		// SWITCH_TO_SECOND starts at maxOffset and moves left; any other command starts at 0 and
		// moves right.
		if (switchCommand == SWITCH_TO_SECOND) {
			position = maxOffset;
			offset = maxOffset;
			velocity = -speed;
		} else {
			position = 0;
			offset = 0;
			velocity = speed;
		}

		animating = true;

		lastFrameTime = SystemClock.uptimeMillis();
		nextFrameTime = lastFrameTime + FRAME_DELAY_MS;
		// Dropping any pending frame message prevents two frame chains from stepping the same
		// position.
		handler.removeMessages(MSG_ANIMATE);
		handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), nextFrameTime);
	}

	public void setOnSwitchingAnimationListener(ListSwitcher$OnSwitchingAnimationListener l) {
		listener = l;
	}

	/**
	 * When create the layout, call this function to pass in already existed first view.
	 */
	private void attachFirstView(View view) {
		// Only the first attach takes effect; later calls are ignored while a first view is held.
		if (firstView == null) {
			firstView = view;
			addView(firstView);
			// Measures and lays out at once so the child has a size before the partial invalidate
			// below redraws it.
			if (firstView.isLayoutRequested()) {
				View child = firstView;
				int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

				measureChild(child, widthSpec, heightSpec);
				child.layout(0, 0, width, height);
			}
			invalidate(0, 0, maxOffset, height);
		}
	}

	private void switchToFirst() {
		// Acts only when not already in STATE_SECOND.
		if (getState() != STATE_SECOND) {
			buildDrawingCaches();
			startAnimation(SWITCH_TO_FIRST);
		}
	}

	private void showSecondView(View view) {
		// Returns without attaching when the state is STATE_FIRST.
		if (getState() == STATE_FIRST)
			return;
		secondView = view;
		secondView.setClickable(true);
		addView(secondView);

		buildDrawingCaches();

		startAnimation(SWITCH_TO_SECOND);
	}

	/**
	 * For each child, it lays the child out at full size if a layout is pending. It then builds a
	 * software drawing cache when isHardwareAccelerated reports false or does not exist, and
	 * stores whatever getDrawingCache returns.
	 */
	private void buildDrawingCaches() {
		View child = firstView;
		if (child != null && child.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			measureChild(child, widthSpec, heightSpec);
			child.layout(0, 0, width, height);
		}

		try {
			// Uses reflection so the code still runs where View has no isHardwareAccelerated
			// method; in that case the NoSuchMethodException branch builds the cache.
			Method m = child.getClass().getMethod("isHardwareAccelerated");
			if (!(Boolean) m.invoke(child)) {
				child.buildDrawingCache();
			}
		} catch (NoSuchMethodException e) {
			child.buildDrawingCache();
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
		// This may be null, for example when no cache was built; dispatchDraw then paints the live
		// child instead.
		firstBitmap = child.getDrawingCache();

		child = secondView;
		if (child != null && child.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			measureChild(child, widthSpec, heightSpec);
			child.layout(0, 0, width, height);
		}

		try {
			Method m = child.getClass().getMethod("isHardwareAccelerated");
			if (!(Boolean) m.invoke(child)) {
				child.buildDrawingCache();
			}
		} catch (NoSuchMethodException e) {
			child.buildDrawingCache();
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
		secondBitmap = child.getDrawingCache();
	}

	/**
	 * Compute the frame animation when switching, scheduling the next frame while still moving.
	 */
	private void computeAnimation() {
		// Each step uses the real time since the last frame, so a late frame moves further rather
		// than slowing the slide. At -2000 px/s, 16 ms moves position by -32 px.
		if (animating) {
			long now = SystemClock.uptimeMillis();
			float elapsedSeconds = (now - lastFrameTime) / 1000.0f;
			position += (elapsedSeconds * velocity);
			lastFrameTime = now;

			String log = "@computeAnimation position " + position + " velocity " + velocity;

			// Passing below 0 ends the animation with offset 0 and state STATE_FIRST.
			if (position < 0.0f) {
				offset = 0;
				animating = false;
				if (listener != null)
					listener.onFirstShown();
				state = STATE_FIRST;
			} else if (position > maxOffset) {
				offset = width;
				animating = false;
				if (listener != null)
					listener.onSecondShown();
				state = STATE_SECOND;
				removeView(secondView);
			} else {
				// Still in range: truncate to whole pixels and schedule the next frame relative to
				// now.
				offset = (int) position;
				nextFrameTime = SystemClock.uptimeMillis() + FRAME_DELAY_MS;

				handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), nextFrameTime);
			}
		}
		// Repaints the slide strip on every call, including the call that ends the animation, so
		// the final state is drawn.
		invalidate(0, 0, maxOffset, height);
	}

	/**
	 * Called by the switch handler for each animation frame message.
	 */
	static void handleAnimationFrame(ListSwitcher switcher) {
		switcher.computeAnimation();
	}

	/**
	 * Applies the same elapsed-time step as computeAnimation, without bounds checks, listener
	 * calls or scheduling.
	 */
	private void updatePosition() {
		long now = SystemClock.uptimeMillis();
		float elapsedSeconds = (now - lastFrameTime) / 1000.0f;
		position += (elapsedSeconds * velocity);
		lastFrameTime = now;

		String log = "@computeAnimation position " + position + " velocity " + velocity;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();

		if (animating) {
			int x = 0;
			if (firstBitmap != null) {
				// With maxOffset 960 and offset 480, the first view is drawn at x = -480 and the
				// second at x = 480.
				x = offset - maxOffset;
				canvas.drawBitmap(firstBitmap, x, 0, null);
			} else {
				// This save is balanced by the restore right after the child is drawn.
				canvas.save();
				x = offset - maxOffset;
				canvas.translate(x, 0);
				drawChild(canvas, firstView, drawingTime);
				canvas.restore();
			}
			if (secondBitmap != null) {
				x = offset;
				canvas.drawBitmap(secondBitmap, x, 0, null);
			} else {
				canvas.save();
				x = offset;
				canvas.translate(x, 0);
				drawChild(canvas, secondView, drawingTime);
				canvas.restore();
			}
		} else {
			// When idle, STATE_SECOND paints only firstView and STATE_FIRST paints only
			// secondView.
			if (firstView != null && state == STATE_SECOND) {
				drawChild(canvas, firstView, drawingTime);
			} else if (secondView != null && state == STATE_FIRST) {
				drawChild(canvas, secondView, drawingTime);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// Picks up the first view from the inflated children by its id.
		firstView = findViewById(R.id.notification_view);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Stored so that attachFirstView and buildDrawingCaches can measure children to the same
		// size.
		width = r - l;
		height = b - t;
		if (firstView != null) {
			firstView.layout(0, 0, width, height);
		}
		if (secondView != null) {
			secondView.layout(0, 0, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (firstView != null) {
			final LayoutParams lp = firstView.getLayoutParams();
			// Children without layout params get full-size params before measureChild reads them.
			if (lp == null) {
				firstView.setLayoutParams(new LayoutParams(width, height));
			}
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			measureChild(firstView, widthSpec, heightSpec);
		}

		if (secondView != null) {
			final LayoutParams lp = secondView.getLayoutParams();
			if (lp == null) {
				secondView.setLayoutParams(new LayoutParams(width, height));
			}
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			measureChild(secondView, widthSpec, heightSpec);
		}

		// Takes the full spec sizes whatever the measure mode.
		setMeasuredDimension(width, height);
	}
}
