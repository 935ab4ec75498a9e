/*
 * Wraps every response passed to get, getAsync and loadFromAssets in a ResponseWrapper keyed by
 * request.getPath(). As a result, each bitmap these methods deliver reaches limits.onBitmapLoaded
 * before the caller's response sees it. The limits object is fixed at construction; the asserts
 * check it only when assertions are enabled.
 */
package com.meltavex.mobile.android.img;

class StrongRefImageLoader extends ImageLoader {

	final Limits limits;

	StrongRefImageLoader(Limits limits) {
		assert (limits != null);
		this.limits = limits;
	}

	@Override
	public final boolean get(ImageLoader$Request request, ImageLoader$Response response) {
		assert (request != null);
		assert (response != null);
		return super.get(request, new ResponseWrapper(this, response, request
				.getPath()));
	}

	@Override
	public final boolean getAsync(ImageLoader$Request request, ImageLoader$Response response) {
		assert (request != null);
		assert (response != null);
		return super.getAsync(request, new ResponseWrapper(this, response,
				request.getPath()));
	}

	@Override
	public final void loadFromAssets(ImageLoader$Request request, ImageLoader$Response response) {
		assert (request != null);
		assert (response != null);
		super.loadFromAssets(request, new ResponseWrapper(this, response,
				request.getPath()));
	}

}
