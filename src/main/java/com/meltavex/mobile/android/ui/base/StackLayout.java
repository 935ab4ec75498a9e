/*
 * Reacts to children being added or removed instead of offering push and pop methods. Adding a
 * second or later child slides it in, and removing one reveals the new top page. A counter of
 * running slides drives isAnimating, and the optional listener hears the start and end of each
 * push or pop. showTop resets visibility after each removal and at the end of every slide.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * The frame of the desktop's fragment stack: a view pushed on top slides in from the right, and
 * when the top view is removed the one below slides back in from the left. Only the top view shows.
 */
public class StackLayout extends FrameLayout {

	public interface OnStackAnimationListener {
		void onPushAnimationStart();

		void onPushAnimationEnd();

		void onPopAnimationStart();

		void onPopAnimationEnd();
	}

	private static final int DURATION = 250;

	/** When the news feed and the profile last loaded (ms). */
	public static long lastFeedLoadTime;
	public static long lastLoadTime;

	private OnStackAnimationListener listener;
	private int animations;

	public StackLayout(Context context) {
		super(context);
	}

	public StackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnStackAnimationListener(OnStackAnimationListener listener) {
		this.listener = listener;
	}

	public final boolean isAnimating() {
		return animations > 0;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// The first child appears without a slide. fromX 1f is one full width of the child, so it
		// starts just off the right edge. The page below stays visible beneath it until the slide
		// ends and showTop hides it.
		if (getChildCount() > 1) {
			slide(child, 1f, true);
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		showTop();
		// When the removed child still had an animation set, no slide-back starts for the page now
		// on top; -1f starts that page one width to the left.
		if (getChildCount() > 0 && child.getAnimation() == null) {
			slide(getChildAt(getChildCount() - 1), -1f, false);
		}
	}

	private void slide(View view, float fromX, final boolean push) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				// Undoes the increment made when this slide began.
				animations--;
				showTop();
				if (listener != null) {
					if (push) {
						listener.onPushAnimationEnd();
					} else {
						listener.onPopAnimationEnd();
					}
				}
			}
		});
		animations++;
		if (listener != null) {
			if (push) {
				listener.onPushAnimationStart();
			} else {
				listener.onPopAnimationStart();
			}
		}
		view.startAnimation(animation);
	}

	/** Only the top page shows and takes input; the pages below it are hidden until it leaves. */
	private void showTop() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == getChildCount() - 1 ? View.VISIBLE : View.GONE);
		}
	}
}
