/*
 * Describes a local image to the ImageLoader by type and path, with no resource id, no download
 * and no webp; BaseImageViewerActivity uses it for every url that does not start with "http".
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.img.ImageLoader$Request;

/**
 * An image request for a local file (TYPE_FILE): the loader decodes the path and never downloads.
 */
public final class FileRequest implements ImageLoader$Request {
	private final String path;

	public FileRequest(String path) {
		this.path = path;
	}

	@Override
	public final int getType() {
		return TYPE_FILE;
	}

	@Override
	public final int getResId() {
		// A file request has no resource, so 0 is returned.
		return 0;
	}

	@Override
	public final String getPath() {
		return path;
	}

	@Override
	public final boolean allowsDownload() {
		return false;
	}

	@Override
	public final boolean allowsWebp() {
		return false;
	}
}
