/*
 * Adapts a network reply for the loader. It takes the bytes under the "img" key of the JSON object
 * reply and passes them, with the request this object was built for, to the loader's net-response
 * handler.
 */
package com.meltavex.mobile.android.img;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ImageLoader$NetResponse implements INetResponse {

	private ImageLoader loader;
	private ImageLoader$Request request;

	private ImageLoader$NetResponse(final ImageLoader loader, final ImageLoader$Request request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public final void onResponse(final INetRequest req, final JsonValue response) {
		final String url = request.getPath();
		String str = "net-response: " + url;
		// The reply must be a JsonObject, or this cast throws.
		byte[] bytes = ((JsonObject) response).getBytes("img");
		loader.handleNetResponse(bytes, request);
	}

}
