/*
 * Tracks whether the image being moved is in a fling or a drag, so that PhotoGalleryNew.onScroll
 * can skip one drag step against a fling. setFlinging switches between the two states, canDrag
 * allows dragging while flinging or when no drag is marked, and endScroll clears the drag mark.
 */
package com.meltavex.mobile.android.photo;

public class PhotoGalleryNew$TranslateStateListener {

	/** 惯性移动标志位 */
	private boolean flinging = false;

	/** 拖动移动标志位 */
	private boolean scrolling = false;
	private PhotoGalleryNew gallery;

	public PhotoGalleryNew$TranslateStateListener(PhotoGalleryNew photoGallery) {
	}

	public final void setFlinging(final boolean flick) {
		if (flick) {
			flinging = true;
			scrolling = false;
		} else {
			flinging = false;
			scrolling = true;
		}
	}

	public final boolean isFlinging() {
		return flinging;
	}

	public final boolean canDrag() {
		// True in every state except dragging without a fling.
		return flinging || !scrolling;
	}
	
	public final void endScroll() {
		scrolling = false;
	}
}
