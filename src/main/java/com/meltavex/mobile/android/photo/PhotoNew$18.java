/*
 * Touch handler for the photo gallery that provides two-finger pinch zoom on the selected image
 * and keeps the activity's touching flag in step with fingers going down and up. Events are
 * swallowed while touch is disabled or nothing is selected, and the gesture detector gets first
 * claim on each event. When a pointer lifts, an image drawn narrower than both the screen and its
 * own width animates back to a fit scale.
 */
package com.meltavex.mobile.android.photo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;

class PhotoNew$18 implements View.OnTouchListener {

	private PhotoNew photo;
	/**
	 * Finger spacing at the start of a pinch. A value of 0 means there is no baseline yet, so the
	 * next two-finger move records it instead of zooming.
	 */
	private float startDistance;
	/**
	 * Image scale at the start of the pinch. Each move multiplies it by the ratio of the current
	 * spacing to the starting spacing.
	 */
	private float startScale;
	PhotoNew$18(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (photo.touchDisabled) {
			return true;
		}
		View currentView = photo.gallery.getSelectedView();
		if (currentView == null) {
			return true;
		}
		// 如果gesture做出响应，我们不做处理
		if (photo.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		ImageView image = (ImageView) currentView.findViewById(R.id.imageview_photo_new);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			PhotoGalleryNew$TranslateStateListener listener = photo.gallery.getTranslateStateListener();
			// A touch during a fling only stops the fling, and the event is consumed.
			if (listener != null && listener.isFlinging()) {
				listener.setFlinging(false);
				return true;
			}
			//单点触控
			if (image != null) {
				this.startDistance = 0;
				this.startScale = ((RenrenPhotoImageView) image).getCurrentScale();
			}
			photo.touchPosition = photo.getSelectedIndex();
			PhotoNew.touched = true;
			photo.touching = true;
			photo.updateTouchState();
			// Returning false lets the view's own touch handling run as well, for example gallery
			// scrolling.
			return false;
		}
		case MotionEvent.ACTION_UP: {
			photo.touching = false;
			photo.updateTouchState();
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			// Moves with one finger, or with no bitmap loaded, are left to the gallery.
			if(image == null || event.getPointerCount() != 2 || !(image instanceof RenrenPhotoImageView) || photo.adapter.getCurrentBitmap() == null){
				return false;
			}
			// 双点触控
			final float x = event.getX(0) - event.getX(1);
			final float y = event.getY(0) - event.getY(1);
			final float currentDistance = (float) Math.sqrt(x * x + y * y);
			if (this.startDistance != 0) {
				// Example: a starting spacing of 100 px, a current spacing of 150 px and a
				// starting scale of 0.8 give zoomTo(1.2).
				final float scale = currentDistance / this.startDistance;
				((RenrenPhotoImageView) image).zoomTo(startScale * scale, x
						+ event.getX(1), y + event.getY(1));
				// zoomed is set once the scale passes the fit scale, and it is cleared only by the
				// snap-back on pointer release.
				if (startScale * scale > ((RenrenPhotoImageView) image).getFitScale()) {
					photo.zoomed = true;
				}
			} else {
				this.startDistance = currentDistance;
			}
			return true;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			if (image != null && image instanceof RenrenPhotoImageView && photo.adapter.getCurrentBitmap() != null) {
				// 多点触控，图片放缩
				this.startDistance = 0;
				this.startScale = ((RenrenPhotoImageView) image).getCurrentScale();
				if (event.getPointerCount() == 2) {
					final float x = event.getX(0) - event.getX(1);
					final float y = event.getY(0) - event.getY(1);
					final float currentDistance = (float) Math.sqrt(x * x
							+ y * y);
					// startDistance was zeroed just above, so this always records the two-finger
					// baseline.
					if (0 == this.startDistance) {
						this.startDistance = currentDistance;
					}
					return true;
				}
			}
			photo.touching = true;
			photo.updateTouchState();
			return false;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			photo.touching = false;
			photo.updateTouchState();
			if (image == null) {
				return false;
			}
			// 最后松手了，看放缩程度，如果放缩后，低于某个值，复位原始比例
			float scale = ((RenrenPhotoImageView) image).getImageWidth() * ((RenrenPhotoImageView) image).getCurrentScale();
			// Example: an image 800 px wide at scale 0.5 draws at 400 px. With a 720 px screen
			// both tests hold, so the image snaps back.
			if (scale < PhotoNew.screenWidth && scale < ((RenrenPhotoImageView) image).getImageWidth()) {
				// The target is the fit scale capped at 1, so a small image is never enlarged
				// beyond its own size.
				final float releaseScale = ((RenrenPhotoImageView) image).getFitScale() > 1 ? 1 :((RenrenPhotoImageView) image).getFitScale();
				final float widthCenter = PhotoNew.screenWidth / 2;
				final float heightCenter = PhotoNew.screenHeight / 2;
				((RenrenPhotoImageView) image).animateZoomTo(releaseScale, widthCenter, heightCenter,200);
				photo.zoomed = false;
			}
			return false;
		}
		default:
			return false;
		}
	}

}
