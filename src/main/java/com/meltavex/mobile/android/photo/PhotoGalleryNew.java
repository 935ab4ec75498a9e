/*
 * Gallery that splits drag and fling gestures between changing page and panning the image on the
 * selected page. A mostly vertical fling animates the current image. A horizontal fling past
 * PhotoNew.flingThreshold becomes a D-pad key press that moves the selection. onScroll pans a
 * zoomed image larger than the screen until its edge meets the screen edge, then lets Gallery
 * scroll the page. onTouchEvent spots short taps and reports them to the watermark callback.
 */
package com.meltavex.mobile.android.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.effect.WaterMaskCallback;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.widget.EmotionPointer;

public class PhotoGalleryNew extends Gallery {
	
	/**
	 * Raw screen position and time of the last ACTION_DOWN, used by onTouchEvent to tell a tap
	 * from a drag.
	 */
	private float downX;

	
	private float downY;

	
	private long downTime;
	
	private EmotionPointer emotionPointer;
	
	
	private WaterMaskCallback waterMaskCallback;
	
	/**
	 * Image of the selected page, set only in onScroll; onFling can take its vertical path only
	 * after a scroll has set it.
	 */
	private RenrenPhotoImageView currentImageView;
	
	/**
	 * Created anew for each vertical fling and handed to the image animation; onScroll reads it to
	 * avoid dragging against a fling.
	 */
	private PhotoGalleryNew$TranslateStateListener translateListener;

	public PhotoGalleryNew(Context context) {
		super(context);
	}

	public PhotoGalleryNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoGalleryNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns false when either event is missing.
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		boolean result = false;
		if ((currentImageView != null)
				&& (Math.abs(velocityX) < Math .abs(velocityY))) {
			translateListener = new PhotoGalleryNew$TranslateStateListener(this);
			translateListener.setFlinging(true);
			currentImageView.animateTranslate(1000, velocityY, 0, translateListener);
			result = true;
		} else {
			// Horizontal travel of the whole gesture, positive for a rightward swipe. For example,
			// x from 100 to 400 gives 300, and if that exceeds the threshold, DPAD_LEFT moves the
			// selection left.
			final int deltaX =  (int) (e2.getX() - e1.getX());
			if (deltaX > PhotoNew.flingThreshold) {
				result = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			} else if (deltaX <= -PhotoNew.flingThreshold) {
				result = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}
		return result;
	}
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	
	/**
	 * distanceX and distanceY are the finger's movement since the last call, positive when the
	 * finger moves left or up, hence the negated values passed to translate.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = false;
		/** 获取view,并判断能否移动 */
		View view = getSelectedView();
		if (view == null) {
			result = true;
		} else {
			/** 获取imageView */
			ImageView childView = (ImageView) view
					.findViewById(R.id.full_image_view);
			// Pages without the expected image subclass scroll like a plain Gallery.
			if ((childView == null)
					|| (!(childView instanceof RenrenPhotoImageView))) {
				result = super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// Kept so the next vertical fling can animate this image.
				currentImageView = (RenrenPhotoImageView) childView;
				// The matrix translation values give the image's current left and top on screen.
				float[] values = new float[9];
				currentImageView.getImageMatrix().getValues(values);
				/** 获取图片实际大小 */
				float width = currentImageView.getCurrentScale()
						* currentImageView.getImageWidth();
				float height = currentImageView.getCurrentScale()
						* currentImageView.getImageHeight();

				/** 移动判定逻辑 */
				if (((int) width > PhotoNew.screenWidth)
						|| ((int) height > PhotoNew.screenHeight)) {
					/** 图片超出屏幕,左移或右移时，需判断是边界值 */
					float left = values[Matrix.MTRANS_X];
					float top = values[Matrix.MTRANS_Y];
					float bottom = top + height;
					float right = left + width;
					Rect rect = new Rect();
					currentImageView.getGlobalVisibleRect(rect);
					// Mostly vertical movement pans the image vertically.
					if (Math.abs(distanceY) >= Math.abs(distanceX)) {
						/**
						 * 为了解决快速拖拽，导致onFling()与onScroll()方法发生冲突的问题，需要在此处设置标志位
						 */
						if (translateListener == null) {
							currentImageView.translate(0, -distanceY);
						} else {
							// When canDrag is false, this step is dropped and endScroll clears the
							// drag mark, so the next step drags normally.
							if (!translateListener.canDrag()) {
								translateListener.endScroll();
							} else {
								currentImageView.translate(0, -distanceY);
							}
						}
						result = true;
					} else {
						// Finger moving left. Once the image's right edge is at or inside the
						// screen, the image is re-centred and Gallery scrolls toward the next
						// page; if rect.left is above 0, the page is already partly scrolled and
						// Gallery keeps moving it.
						if (distanceX > 0) {
							if (right <= PhotoNew.screenWidth) {
								currentImageView.centerImage(true, false);
								result = super.onScroll(e1, e2, distanceX,
										distanceY);
							} else if (rect.left > 0) {
								result = super.onScroll(e1, e2, distanceX,
										distanceY);
							} else if (height < PhotoNew.screenHeight) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							} else if ((distanceY > 0)
									&& (bottom <= PhotoNew.screenHeight)) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							} else if ((distanceY < 0) && (top >= 0)) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							} else {
								currentImageView.translate(-distanceX, -distanceY);
								result = true;
							}
						} else if (distanceX < 0) {
							if (left >= 0) {
								result = super.onScroll(e1, e2, distanceX,
										distanceY);
							} else if (rect.right < PhotoNew.screenWidth) {
								result = super.onScroll(e1, e2, distanceX,
										distanceY);
							} else if (height < PhotoNew.screenHeight) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							}  else if ((distanceY > 0)
									&& (bottom <= PhotoNew.screenHeight)) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							} else if ((distanceY < 0) && (top >= 0)) {
								currentImageView.translate(-distanceX, 0);
								result = true;
							} else {
								currentImageView.translate(-distanceX, -distanceY);
								result = true;
							}
						}
					}
				} else {
					// 图片未超出屏幕时只做竖直偏移
					if (Math.abs(distanceY) >= Math.abs(distanceX)) {
						currentImageView.translate(0, -distanceY);
						result = true;
					} else {
						// A horizontal drag on an image that fits the screen changes page.
						result = super.onScroll(e1, e2, distanceX, distanceY);
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Tracks down and up only to spot taps; the event always continues to Gallery's own handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
		// ACTION_CANCEL is measured the same way as ACTION_UP.
		case MotionEvent.ACTION_CANCEL:
			// Straight-line distance in raw pixels between down and release.
			final double distance = Math.sqrt((event.getRawX() - downX)*(event.getRawX() - downX)
					+ (event.getRawY() - downY)*(event.getRawY() - downY));
			
			if(emotionPointer != null)
				emotionPointer.getIndex();
			// 时间短且移动距离小，视为点击
			if (System.currentTimeMillis() - downTime < 200
					&& distance < Methods.scaleWithFactor(10)) {
				// A press shorter than 200 ms that stays within the scaled 10-unit radius counts
				// as a tap, for example a release 150 ms after down and 6 px away when the scaled
				// radius exceeds 6.
				if(waterMaskCallback != null){
					waterMaskCallback.onComplete();
				}
				Methods.recordWarning("onClick");
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void stopEmotionPointer() {
		if(emotionPointer != null)
			emotionPointer.getIndex();
	}


	/**
	 * Returns the listener of the latest vertical fling, or null before any fling.
	 */
	public final PhotoGalleryNew$TranslateStateListener getTranslateStateListener() {
		return translateListener;
	}

	/**
	 * A listener set here is replaced at the next vertical fling.
	 */
	public void setTransStateLisnter(PhotoGalleryNew$TranslateStateListener translateListener) {
		this.translateListener = translateListener;
	}

	private WaterMaskCallback getWaterMaskCallback() {
		return this.waterMaskCallback;
	}	

	public void setEmotionPointer(EmotionPointer emotionPointer) {
		this.emotionPointer = emotionPointer;
	}

	/**
	 * The callback's onComplete is called on each detected tap.
	 */
	public void setWaterCallBack(WaterMaskCallback waterMaskCallback) {
		this.waterMaskCallback = waterMaskCallback;
	}	

	private EmotionPointer getEmotionPointer() {
		return this.emotionPointer;
	}
}
