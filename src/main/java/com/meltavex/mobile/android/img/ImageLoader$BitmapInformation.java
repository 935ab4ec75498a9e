/*
 * Captures a request's type, resource id and path and orders it against a request, so the
 * reference pools can find the entry for a request. Equal type plus an equal path, or an equal
 * resource id for resource requests, gives 0. A null request gives 1.
 */
package com.meltavex.mobile.android.img;

class ImageLoader$BitmapInformation implements Comparable {

	private int requestType;
	private int resId;
	final String path;

	ImageLoader$BitmapInformation(final ImageLoader$Request request) {
		if (!ImageLoader.assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		this.requestType = request.getType();
		this.resId = request.getResId();
		this.path = request.getPath();
		if (!ImageLoader.assertionsDisabled && path == null) {
			throw new AssertionError();
		}
	}

	public final int compareRequest(final ImageLoader$Request request) {
		if (request == null) { return 1; }
		// Different types are ordered by type number alone. For example, an asset (1) against a
		// file (3) gives -2.
		if (this.requestType != request.getType()) { return this.requestType - request.getType(); }
		int result = 0;
		switch (this.requestType) {
			case ImageLoader$Request.TYPE_ASSET:
			case ImageLoader$Request.TYPE_FILE:
			case ImageLoader$Request.TYPE_FILE_PREPROCESSED:
			case ImageLoader$Request.TYPE_HTTP_BITMAP:
			case ImageLoader$Request.TYPE_HTTP_FILE:
			case ImageLoader$Request.TYPE_HTTP_WEBP: {
				if (ImageLoader.assertionsDisabled || request.getPath() != null) {
					result = path.compareTo(request.getPath());
				} else {
					throw new AssertionError();
				}
				break;
			}
			case ImageLoader$Request.TYPE_RESOURCE: {
				result = this.resId - request.getResId();
				break;
			}
		}
		return result;
	}

	@Override
	public int compareTo(final Object o) {
		return compareRequest((ImageLoader$Request) o);
	}

}
