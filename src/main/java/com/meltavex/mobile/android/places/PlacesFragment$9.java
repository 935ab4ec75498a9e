/*
 * Handles one friends list page. It tags handler message 3 with arg2 1 for the first page or 0
 * otherwise. On success it copies friends_list into an ArrayList that becomes the message object.
 * It queues UI tasks before sending, so on failure $9$2 can change arg1 to 2.
 */
package com.meltavex.mobile.android.places;

import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class PlacesFragment$9 implements INetResponse {
final PlacesFragment owner;
	final boolean isFirstPage;
	PlacesFragment$9(PlacesFragment parent,boolean isFirstPage) {
		this.owner = parent;
		this.isFirstPage = isFirstPage;
	}

	/**
	 * 附近好友列表请求的响应：解析好友列表，并通知Handler。
	 * 
	 * @param request
	 *            请求句柄。
	 * @param response
	 *            Json类型的反馈。
	 */
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (owner.getHostActivity() != null) {
			if (response instanceof JsonObject) {
				JsonObject json = (JsonObject) response;
				Message message = owner.handler.obtainMessage();
				if (isFirstPage) {
					message.arg2 = 1;
				} else {
					message.arg2 = 0;
				}
				message.what = 3;
				if (Methods.handleErrorCode(json, false)) {
					owner.friendsCount = (int) json.getLong("count");
					JsonArray array = json.getJsonArray("friends_list");

					// A missing friends_list yields an empty list, which the handler treats as a
					// failure.
					JsonObject[] objCache = new JsonObject[array != null ? array.size() : 0];
					if (array != null) {
						array.copyInto(objCache);
					}

					ArrayList<JsonObject> ar= new ArrayList<JsonObject>();
					for (JsonObject obj : objCache)
					{
						ar.add(obj);
					}
					message.obj = ar;

					message.arg1 = 1;
					
					owner.activity.runOnUiThread(new PlacesFragment$9$1(this));
				} else {
					message.arg1 = 0;
					// $9$2 is posted before sendToTarget so that, on the same UI queue, it can
					// rewrite arg1 before the handler reads the message.
					owner.activity.runOnUiThread(new PlacesFragment$9$2(this, json, message));
				}
				
				owner.activity.runOnUiThread(new PlacesFragment$9$3(this));

				message.sendToTarget();
			}
		}	
	}
}
