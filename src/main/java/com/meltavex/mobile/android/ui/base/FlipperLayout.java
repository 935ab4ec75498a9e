/*
 * Slides its topmost child sideways by setting the child's translationX, which reveals the
 * children beneath. The offset is four fifths of the width to the right for LEFT, the same to the
 * left for RIGHT, and zero for CENTER. flipTo is the only place that changes the index: it either
 * jumps at once or starts a Scroller that computeScroll steps each frame, and in both cases
 * arrived tells the listeners once the content has stopped. A drag moves the content directly and,
 * on release, snaps it to the nearest of the three places; Back returns it to the center.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The sliding frame: its last child is the content, which slides right to show the menu
 * (LEFT), stands in place (CENTER, "open") or slides left to show the right panel (RIGHT).
 */
public class FlipperLayout extends FrameLayout {

	/**
	 * showNext and showPrevious step through these values by one and rely on the order RIGHT <
	 * CENTER < LEFT.
	 */
	public static final int LEFT = -1000;
	public static final int CENTER = -1001;
	public static final int RIGHT = -1002;

	/** Flags that other screens leave for the next screen to read. */
	public static int state;
	public static int groupSource;
	public static int switchFlag;
	public static int enterType;
	public static int launchMode;

	public interface OnOpenListener {
		void onOpen();

		/** The content left the center. */
		default void onClose() {
		}
	}

	public interface OnLeftListener {
		void onLeft();
	}

	public interface OnRightListener {
		void onRight();
	}

	public interface OnScrollListener {
		void onScrollStart();

		void onScrollFinish();
	}

	public interface OnmoveListener {
		void onMove();
	}

	public interface OnSizeChanged {
		void onSizeChanged(int height);
	}

	/**
	 * Length of a slide in milliseconds.
	 */
	private static final int DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private int currentIndex = CENTER;
	/**
	 * The index a running slide started from; computeScroll hands it to arrived when the slide
	 * ends, so onClose can fire.
	 */
	private int flipFrom = CENTER;
	private int animationType;
	private OnOpenListener onOpenListener;
	private OnLeftListener onLeftListener;
	private OnRightListener onRightListener;
	private OnScrollListener onScrollListener;
	private OnmoveListener onMoveListener;
	private OnSizeChanged onSizeChanged;
	/**
	 * Finger x and content offset at touch down; during a drag the content moves by the finger's
	 * travel from this point.
	 */
	private float downX;
	private float downOffset;
	private boolean dragging;

	public FlipperLayout(Context context) {
		this(context, null);
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public final void setOnLeftListener(OnLeftListener listener) {
		onLeftListener = listener;
	}

	public final void setOnRightListener(OnRightListener listener) {
		onRightListener = listener;
	}

	public final void setOnFlipperScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public final void setOnMoveListener(OnmoveListener listener) {
		onMoveListener = listener;
	}

	public final void setOnSizeChanged(OnSizeChanged listener) {
		onSizeChanged = listener;
	}

	/** 0 slides the content; any other type moves it at once. */
	public final void setAnimationType(int type) {
		animationType = type;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final boolean isAnimating() {
		return !scroller.isFinished();
	}

	/** Puts the content in the center at once, without listeners. */
	public final void init() {
		// This stops a running slide without its finish callbacks, because computeScroll returns
		// early once the scroller is finished.
		scroller.forceFinished(true);
		currentIndex = CENTER;
		setOffset(0);
	}

	public final void prepare() {
		init();
	}

	public final void open() {
		flipTo(CENTER);
	}

	public final void openContent() {
		flipTo(CENTER);
	}

	public final void flipToCenter() {
		flipTo(CENTER);
	}

	public final void openMenu() {
		flipTo(LEFT);
	}

	public final void flipToLeft() {
		flipTo(LEFT);
	}

	public final void setRightOpen(boolean open) {
		flipTo(open ? RIGHT : CENTER);
	}

	public final void showFirst() {
		flipTo(LEFT);
	}

	/**
	 * One step toward RIGHT, stopping there: LEFT (-1000) goes to CENTER (-1001), and CENTER goes
	 * to RIGHT (-1002).
	 */
	public final void showNext() {
		flipTo(Math.max(RIGHT, currentIndex - 1));
	}

	public final void showPrevious() {
		// One step toward LEFT, stopping there.
		flipTo(Math.min(LEFT, currentIndex + 1));
	}

	/** Lays the content again at the place of the current index. */
	public final void refresh() {
		scroller.forceFinished(true);
		setOffset(offsetOf(currentIndex));
	}

	/** Back closes a side panel first. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While a panel is open, both the down and the up of Back are consumed so the key goes no
		// further; only the up flips.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && currentIndex != CENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				flipToCenter();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private View content() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private int sideWidth() {
		// Example: a layout 500 pixels wide slides the content 400 pixels.
		return getWidth() * 4 / 5;
	}

	private int offsetOf(int index) {
		return index == LEFT ? sideWidth() : index == RIGHT ? -sideWidth() : 0;
	}

	private int getOffset() {
		View v = content();
		// The offset lives only in the content's translation, truncated to whole pixels; no field
		// holds it.
		return v == null ? 0 : (int) v.getTranslationX();
	}

	private void setOffset(int x) {
		View v = content();
		if (v != null) {
			v.setTranslationX(x);
		}
		// Invalidating also leads to another draw, which calls computeScroll again for the next
		// frame.
		invalidate();
	}

	private void flipTo(int index) {
		int from = getOffset();
		int to = offsetOf(index);
		int old = currentIndex;
		// The index changes at once, before any slide, so getCurrentIndex already reports the
		// target while the content is still moving.
		currentIndex = index;
		scroller.forceFinished(true);
		// Jumps when animation is off or there is no distance to cover; the listeners still get
		// arrived, but not onScrollStart or onScrollFinish.
		if (animationType != 0 || from == to) {
			setOffset(to);
			arrived(old);
			return;
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStart();
		}
		flipFrom = old;
		// The Scroller only produces numbers; computeScroll copies its current x into the
		// translation.
		scroller.startScroll(from, 0, to - from, 0, DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.isFinished()) {
			return;
		}
		// Example: a slide from 0 to 400 sets the offset to the scroller's x on each frame. On the
		// frame where it reaches 400, the scroller reports finished, and the finish callbacks fire
		// in that same call.
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			if (!scroller.isFinished()) {
				return;
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollFinish();
		}
		arrived(flipFrom);
	}

	/** Tells the listeners where the content stands now; old is the index it left. */
	private void arrived(int old) {
		// Arriving at the center always reports onOpen, even after a jump while already centered.
		// Leaving the center reports onClose before the side's own callback.
		if (currentIndex == CENTER) {
			if (onOpenListener != null) {
				onOpenListener.onOpen();
			}
			return;
		}
		if (old == CENTER && onOpenListener != null) {
			onOpenListener.onClose();
		}
		if (currentIndex == LEFT && onLeftListener != null) {
			onLeftListener.onLeft();
		} else if (currentIndex == RIGHT && onRightListener != null) {
			onRightListener.onRight();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			// The offset is recorded here as well, because once the drag is intercepted,
			// onTouchEvent never sees this down event.
			downOffset = getOffset();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downOffset = getOffset();
			return true;
		case MotionEvent.ACTION_MOVE:
			int side = sideWidth();
			// Clamped to plus or minus sideWidth. Example: down at x 100 with offset 0, then the
			// finger at x 250, gives an offset of 150.
			setOffset((int) Math.max(-side, Math.min(side, downOffset + ev.getX() - downX)));
			if (onMoveListener != null) {
				onMoveListener.onMove();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int offset = getOffset();
			int half = sideWidth() / 2;
			// Snaps to the nearer place. With a side of 400 the half is 200, so an offset of 250
			// opens the menu and 150 returns to the center; the slide starts from where the finger
			// left the content.
			flipTo(offset > half ? LEFT : offset < -half ? RIGHT : CENTER);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps an open panel at four fifths of the new width after a resize.
		setOffset(offsetOf(currentIndex));
		if (onSizeChanged != null) {
			onSizeChanged.onSizeChanged(h);
		}
	}
}
