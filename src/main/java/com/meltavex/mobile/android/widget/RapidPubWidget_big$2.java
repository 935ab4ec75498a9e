/*
 * Handles an avatar downloaded ahead of need for the next page: the img bytes are decoded and
 * stored in the widget's shared bitmap cache under their URL. Nothing is redrawn; the bitmap is
 * read from the cache when that page is built.
 */
package com.meltavex.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RapidPubWidget_big$2 implements INetResponse {
	private Context context;

	private String url;
	private RapidPubWidget_big widget;

	RapidPubWidget_big$2(RapidPubWidget_big widget, final Context context, final String head_url) {
		this.context = context;
		this.url = head_url;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			JsonObject json = (JsonObject) response;
			if (Methods.handleRequestError(request, json)) {
				byte[] buffer = json.getBytes("img");
				if (buffer != null) {
					Bitmap bitmap = Methods.decodebBitmap(context, buffer);
					// A bitmap already cached for this URL is kept rather than replaced.
					if (bitmap != null
							&& RapidPubWidget_big
									.getCachedBitmap(url) == null) {
						RapidPubWidget_big.cacheBitmap(url, bitmap);
					}
				}
			}
		}
	}
}
