/*
 * Receives the answer to the widget's feed request and installs it as the shared list the widget
 * draws from. A non-empty list replaces feedItems and resets paging, the avatar cache and the
 * pending marks under the class lock, then rebuilds every widget through onUpdate. If the answer
 * is accepted but holds no items, the loading message is written into the views captured when the
 * request was made. When Methods.handleRequestError returns false, nothing here changes.
 */
package com.meltavex.mobile.android.widget;

import com.meltavex.mobile.android.R;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RapidPubWidget_big$1 implements INetResponse {
	/**
	 * The manager, ids and views come from the build that started the request, so the rebuild
	 * covers the same widgets.
	 */
	private AppWidgetManager manager;

	private int[] widgetIds;

	private RemoteViews views;

	private Context context;
	private RapidPubWidget_big widget;

	RapidPubWidget_big$1(RapidPubWidget_big widget, final Context context, final AppWidgetManager manager, final int appWidgetIds[],
			final RemoteViews remoteViews) {
		this.widget = widget;
		this.context = context;
		this.manager = manager;
		this.widgetIds = appWidgetIds;
		this.views = remoteViews;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// feed.get answers with the list itself: read it as the feed_list of an object
		if (response instanceof JsonArray) {
			JsonObject wrapped = new JsonObject();
			wrapped.put("feed_list", response);
			response = wrapped;
		}
		if (response instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) response;
			// loading stays true unless a non-empty list was installed, so a missing or empty
			// feed_list ends in the loading message.
			boolean loading = true;
			if (Methods.handleRequestError(request, jsonObject)) {
				JsonArray array = jsonObject.getJsonArray("feed_list");

				// The list is replaced under the lock the widget's builds hold, so none reads it half made.
				if (array != null && array.size() > 0) synchronized (RapidPubWidget_big.class) {
					int count = array.size();
					// feedCount follows the list size so page counts match the data, e.g. 7 items
					// give 2 pages.
					RapidPubWidget_big.feedCount = count;
					// 清除缓存数据
					RapidPubWidget_big.feedItems = null;
					// Pending marks are never removed when an image arrives, so clearing
					// loadingList here is what lets those URLs be requested again.
					RapidPubWidget_big.cacheList.clear();
					RapidPubWidget_big.loadingList.clear();
					// Paging restarts at the first page because the old index may lie past the new
					// list's end.
					RapidPubWidget_big.pageIndex = 0;

					RapidPubWidget_big.feedItems = new JsonObject[array.size()];
					array.copyInto(RapidPubWidget_big.feedItems);
					// onUpdate takes the class lock already held here; Java locks are reentrant,
					// so this does not block.
					widget.onUpdate(context, manager,
							widgetIds);
					loading = false;
				}

				if (loading) {
					widget.showMessage(
							RenrenApplication.getInstance().getResources()
									.getString(R.string.rapid_pub_widget_loading), views);
				}
			}
		}
	}
}
