/*
 * Describes an image to load. A type constant picks the source; assets, files and network types
 * carry a path, resources carry an id, and flags control downloading and webp.
 */
package com.meltavex.mobile.android.img;

public interface ImageLoader$Request {
	public static final int TYPE_ASSET = 1;
	public static final int TYPE_RESOURCE = 2;
	public static final int TYPE_FILE = 3;
	public static final int TYPE_FILE_PREPROCESSED = 7;
	public static final int TYPE_HTTP_FILE = 4;
	public static final int TYPE_HTTP_BITMAP = 5;
	public static final int TYPE_HTTP_WEBP = 6;

	public abstract int getType();

	public abstract int getResId();

	public abstract String getPath();

	public abstract boolean allowsDownload();

	/**
	 * allows webp.
	 * 
	 * @return allow webp.
	 */
	public abstract boolean allowsWebp();
}
