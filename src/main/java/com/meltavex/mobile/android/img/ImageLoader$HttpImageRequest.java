package com.meltavex.mobile.android.img;

public final class ImageLoader$HttpImageRequest implements ImageLoader$Request {
	private final int type;
	private final String url;
	private final boolean allowDownload;
	private final boolean allowWebp;
	private ImageLoader$HttpImagePreprocessor preprocessor;

	/**
	 * Creates a bitmap request for network url.
	 * 
	 * @param url the url.
	 * @param donwloadIfNotExist if a requested bitmap could not be found in memory pool or on local disk, wether to download from the network address.
	 */
	public ImageLoader$HttpImageRequest(final String url, final boolean donwloadIfNotExist) {
		this(url, donwloadIfNotExist, false, false, null);
	}

	/**
	 * Creates a webp request(TYPE_HTTP_WEBP) for network url that is always allowed to download. The boolean parameters are not used.
	 * 
	 * @param url the url.
	 */
	public ImageLoader$HttpImageRequest(final String url, final boolean downloadIfNotExist, final boolean scaledImage) {
		// Every argument but the url is ignored.
		this(url, true, true, false, null);
	}

	/**
	 * Creates a bitmap request(TYPE_HTTP_BITMAP) for network url that is always allowed to download. Of the boolean parameters only allowWebp is used.
	 * 
	 * @param url the url.
	 * @param allowWebp whether the url is turned into its webp address before downloading.
	 */
	public ImageLoader$HttpImageRequest(final String url, final boolean downloadIfNotExist, final boolean scaledImage, final boolean allowWebp) {
		// Only the url and allowWebp are used; download is always allowed.
		this(url, true, false, allowWebp, null);
	}

	/**
	 * Creates a request for network url.
	 * 
	 * @param url the url.
	 * @param allowDownload if a requested bitmap could not be found in memory pool or on local disk, wether to download from the network address.
	 * @param webpImage true for TYPE_HTTP_WEBP, false for TYPE_HTTP_BITMAP.
	 * @param allowWebp whether the url is turned into its webp address before downloading.
	 * @param preprocessor the preprocessor kept with the request.
	 */
	private ImageLoader$HttpImageRequest(final String url, final boolean allowDownload, final boolean webpImage, final boolean allowWebp,
			final ImageLoader$HttpImagePreprocessor preprocessor) {
		if (!ImageLoader.assertionsDisabled && url == null) {
			throw new AssertionError();
		}
		this.url = url;
		this.allowDownload = allowDownload;
		// The type decides which decode path handleNetResponse takes.
		this.type = (webpImage ? TYPE_HTTP_WEBP : TYPE_HTTP_BITMAP);
		this.allowWebp = allowWebp;
		this.preprocessor = preprocessor;
	}

	@SuppressWarnings("unused")
	private ImageLoader$HttpImagePreprocessor getPreprocessor() {
		return preprocessor;
	}

	@Override
	public final int getType() {
		return type;
	}

	@Override
	public final int getResId() {
		// Http requests carry no resource id; matching uses the url.
		return 0;
	}

	@Override
	public final String getPath() {
		return url;
	}

	@Override
	public final boolean allowsDownload() {
		return allowDownload;
	}

	@Override
	public final boolean allowsWebp() {
		return allowWebp;
	}
}
