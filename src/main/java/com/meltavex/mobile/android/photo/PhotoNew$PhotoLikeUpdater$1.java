/*
 * Runnable that rebuilds the like button from the publisher mode for the updater's position, then
 * re-enables the mini publisher.
 */
package com.meltavex.mobile.android.photo;

class PhotoNew$PhotoLikeUpdater$1 implements Runnable {
	private PhotoNew$PhotoLikeUpdater updater;
	PhotoNew$PhotoLikeUpdater$1(PhotoNew$PhotoLikeUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		this.updater.photoNew.miniPublisherView.setLikeBtn(this.updater.photoNew.createPublisherMode(this.updater.position));
		this.updater.photoNew.miniPublisherView.setMiniPublisherEnabled(true);
	}
}
