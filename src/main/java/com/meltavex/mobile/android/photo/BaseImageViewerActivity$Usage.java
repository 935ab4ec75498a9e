/*
 * Maps each usage to the viewer class the Builder targets, so adding a usage means naming the
 * subclass that serves it.
 */
package com.meltavex.mobile.android.photo;

/**
 * What an image viewer is opened for; each usage names the viewer class that serves it.
 */
public enum BaseImageViewerActivity$Usage {
	/** The photos picked for a multi-photo upload: turn, filter, delete, then hand the lists back. */
	MULTI_IMAGE_LOAD(MultiUploadImageViewer.class);

	final Class<? extends BaseImageViewerActivity> viewer;

	BaseImageViewerActivity$Usage(Class<? extends BaseImageViewerActivity> viewer) {
		this.viewer = viewer;
	}
}
