/*
 * Animates the photo viewer's open and close by moving imageView, which sits on fromView, while
 * toView is hidden. thumbnailTransform reads the intent extras and the screen size kept in
 * PhotoNew. build turns that result into a scale-plus-translate set, or into a fade when there is
 * no result. startEnter and startExit forward each animation's start and end to the four abstract
 * hooks a subclass supplies. Only the enter path swaps the views back and clears the animation;
 * the exit leaves its last frame in place for onExitEnd.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 转场动画: the photo grows from the thumbnail the viewer was opened from (the "view_loc" and
 * "view_size" extras) to the full screen, and shrinks back on exit. During the animation only
 * fromView (the layer holding the image) shows; toView (the viewer) shows once the enter ends.
 * After a rotation the thumbnail's place no longer fits, so the exit only fades out.
 */
public abstract class RenrenPhotoAnimation {
	private final Activity activity;
	private final View fromView;
	private final View toView;
	private final RenrenPhotoImageView imageView;
	private final Bitmap bitmap;
	private final long enterDuration;
	private final long exitDuration;

	public RenrenPhotoAnimation(Activity activity, View fromView, View toView,
			RenrenPhotoImageView imageView, Bitmap bitmap, long enterDuration, long exitDuration) {
		this.activity = activity;
		this.fromView = fromView;
		this.toView = toView;
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.enterDuration = enterDuration;
		this.exitDuration = exitDuration;
	}

	public abstract void onEnterStart();

	public abstract void onEnterEnd();

	public abstract void onExitStart();

	public abstract void onExitEnd();

	/**
	 * The thumbnail's rectangle mapped onto the full-screen image: scale and offset, or null when
	 * the source is unknown.
	 */
	private float[] thumbnailTransform() {
		int[] loc = activity.getIntent().getIntArrayExtra("view_loc");
		int[] size = activity.getIntent().getIntArrayExtra("view_size");
		// A width or height of zero or below, as before PhotoNew's sizes are set, makes the method
		// return null, and that turns both directions into a fade.
		float width = PhotoNew.screenWidth;
		float height = PhotoNew.screenHeight;
		if (loc == null || size == null || width <= 0 || height <= 0) {
			return null;
		}
		// Each factor is the thumbnail's share of the screen. For example, a 180x320 thumbnail on
		// a 1080x1920 screen gives 180/1080 and 320/1920, both about 0.167.
		float scaleX = size[0] / width;
		float scaleY = size[1] / height;
		// loc holds pixel coordinates and is used unchanged as the translate start or end. A
		// thumbnail at (40, 300) means the image starts or ends shifted 40 px right and 300 px
		// down.
		return new float[]{scaleX, scaleY, loc[0], loc[1]};
	}

	private Animation build(boolean enter) {
		float[] t = thumbnailTransform();
		// Passing true makes every child use the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		if (t == null) {
			set.addAnimation(enter ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
		} else if (enter) {
			// With no pivot given, scaling is about the view's top-left corner. Together with the
			// translate, that corner lands on loc at the thumbnail's size.
			set.addAnimation(new ScaleAnimation(t[0], 1f, t[1], 1f));
			set.addAnimation(new TranslateAnimation(t[2], 0f, t[3], 0f));
		} else {
			set.addAnimation(new ScaleAnimation(1f, t[0], 1f, t[1]));
			set.addAnimation(new TranslateAnimation(0f, t[2], 0f, t[3]));
		}
		// A duration set on the set applies to the scale and translate children alike.
		set.setDuration(enter ? enterDuration : exitDuration);
		// fillAfter keeps the final frame, so an exited image stays at thumbnail size or
		// transparent instead of jumping back to full screen.
		set.setFillAfter(true);
		return set;
	}

	public final void startEnter() {
		// The bitmap is set before fromView is shown, so the first frame is not blank.
		imageView.setImageBitmap(bitmap);
		fromView.setVisibility(View.VISIBLE);
		// INVISIBLE hides toView but keeps its place in the layout during the transition.
		toView.setVisibility(View.INVISIBLE);
		Animation animation = build(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
				onEnterStart();
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// toView is shown before fromView is removed, so no frame has neither view
				// visible. clearAnimation then drops the filled end state so imageView returns to
				// its layout position.
				toView.setVisibility(View.VISIBLE);
				fromView.setVisibility(View.GONE);
				imageView.clearAnimation();
				onEnterEnd();
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		imageView.startAnimation(animation);
	}

	public final void startExit(boolean rotated) {
		toView.setVisibility(View.INVISIBLE);
		fromView.setVisibility(View.VISIBLE);
		Animation animation;
		// A true rotated gives a fade built here without build, so the thumbnail extras are
		// ignored even when they exist.
		if (rotated) {
			animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(exitDuration);
			animation.setFillAfter(true);
		} else {
			animation = build(false);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
				onExitStart();
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// Nothing is reset here; imageView stays at the filled last frame until onExitEnd
				// acts.
				onExitEnd();
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		imageView.startAnimation(animation);
	}
}
