/*
 * Handles an avatar downloaded for a row being shown. The img bytes are decoded, cached under
 * their URL if absent, and set on the captured image view, and then every widget is rebuilt
 * through onUpdate. The rebuild makes fresh RemoteViews, so the avatar that ends up drawn comes
 * from the cache rather than from the views set here.
 */
package com.meltavex.mobile.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RapidPubWidget_big$3 implements INetResponse {
	private Context context;

	private String url;

	private RemoteViews views;

	private int viewId;

	private AppWidgetManager manager;

	private int[] widgetIds;

	private RapidPubWidget_big widget;

	RapidPubWidget_big$3(RapidPubWidget_big widget, final Context context, final String head_url, final RemoteViews remoteViews,
			final int resId, final AppWidgetManager manager, final int[] appWidgetIds) {
		this.widget = widget;
		this.context = context;
		this.url = head_url;
		this.views = remoteViews;
		this.viewId = resId;
		this.manager = manager;
		this.widgetIds = appWidgetIds;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			JsonObject json = (JsonObject) response;
			if (Methods.handleRequestError(request, json)) {
				byte[] buffer = json.getBytes("img");
				if (buffer != null) {
					Bitmap bitmap = Methods.decodebBitmap(context, buffer);
					if (bitmap != null) {
						if (RapidPubWidget_big.getCachedBitmap(url) == null) {
							RapidPubWidget_big.cacheBitmap(url, bitmap);
						}
						views.setImageViewBitmap(viewId, bitmap);
						// Only a decoded bitmap triggers a rebuild, so a failed download leaves
						// the default head image. The URL stays marked pending and is not
						// requested again until loadingList is cleared.
						widget.onUpdate(context, manager, widgetIds);
					}
				}
			}
		}
	}
}
