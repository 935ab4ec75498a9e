/*
 * Broadcasts RETURN_GET_MY_INFO when a JsonObject reply passes Methods.handleRequestError and
 * yields a non-empty head URL. The URL is taken from user_urls.head_url inside the entries of
 * url_list. The uid and name extras come from Variables.lastUpdateTime and Variables.cachedText,
 * not from the reply. Every other outcome sends nothing.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class MyInfoResponseListener implements INetResponse {
	
	private Context context;
	private long requestId;
	
	
	MyInfoResponseListener(long requestId, Context context) {
		this.requestId = requestId;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if ((response instanceof JsonObject)) {
			JsonObject rootObject = (JsonObject) response;
			// Only a true result from Methods.handleRequestError leads on; a false result, or a
			// reply that is not a JsonObject, ends with no broadcast.
			if (Methods.handleRequestError(request, rootObject)) {
				String url = "";
				JsonArray urlList = rootObject.getJsonArray("url_list");
				if (urlList != null && urlList.size() > 0) {
					int length = urlList.size();
					// Each pass overwrites url, so with two entries only the second entry's
					// head_url is kept.
					for (int i = 0 ; i < length ; i++) {
						JsonObject urlJsonObject = (JsonObject) urlList.get(i);
						JsonObject urls = urlJsonObject.getJsonObject("user_urls");
						url = urls.getString("head_url");
					}
				}
				
				// TextUtils.isEmpty treats both null and "" as empty, so a last entry without
				// head_url stops the broadcast even if earlier entries had one.
				if (!TextUtils.isEmpty(url)) {
					Intent resultIntent = new Intent();
					String action1 = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_MY_INFO";
					resultIntent.setAction(action1);
					resultIntent.putExtra("id", requestId);
					// data_uid is sent as the decimal text of Variables.lastUpdateTime.
					resultIntent.putExtra("data_uid", String.valueOf(Variables.lastUpdateTime));
					resultIntent.putExtra("data_name", Variables.cachedText);
					resultIntent.putExtra("data_headUrl", url);
					resultIntent.putExtra("result", true);
					context.sendBroadcast(resultIntent);
				}
			}
		}
	}
}
