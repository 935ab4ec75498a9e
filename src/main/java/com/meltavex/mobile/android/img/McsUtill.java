/*
 * On certain API error codes, while the network is up, asks ServiceProvider for a list of server
 * addresses. A non-empty entry chosen at random becomes ServiceProvider.apiUrl. A static counter
 * allows at most four such refreshes in the whole process (retryCount 0 through 3), and the shown
 * code never resets it.
 */
package com.meltavex.mobile.android.img;

import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Random;

public class McsUtill {

	private static int retryCount = 0;

	// 出错时重新获取 mcs 地址列表，并随机选用其中一个
	private static void refreshMcsUrlsOnError(INetRequest request, JsonObject result) {
		if (result != null && request != null) {
			// The error code is read as a number and truncated to an int before the comparisons.
			int errorCode = (int) result.getNum("error_code");
			if (RenrenApplication.getInstance() != null
					&& Methods.checkNetwork(RenrenApplication.getInstance(), false)
					&& (errorCode == 10201 || errorCode == 10202 || errorCode == 10204
							|| errorCode == 10205 || errorCode == 10206 || errorCode == 10207
							|| errorCode == 5 || errorCode == 6 || errorCode == -97 || errorCode == -99)
					&& retryCount <= 3) {
				ServiceProvider.getMcsUrlList(new INetResponse() {

					@Override
					public final void onResponse(INetRequest mcsRequest, JsonValue value) {
						if (value != null) {
							JsonArray mcsUrlList = ((JsonObject) value).getJsonArray("mcs_url_list");
							if (mcsUrlList != null && mcsUrlList.size() > 0) {
								// Each entry is equally likely; a null entry or an empty mcs_url
								// leaves apiUrl as it was.
								int index = new Random().nextInt(mcsUrlList.size());
								JsonObject mcsUrl = (JsonObject) mcsUrlList.get(index);
								if (mcsUrl != null && !TextUtils.isEmpty(mcsUrl.getString("mcs_url"))) {
									ServiceProvider.apiUrl = mcsUrl.getString("mcs_url");
								}
							}
						}
					}
				}, false);
				// Counted when the request is sent, whether or not a usable address comes back.
				retryCount++;
			}
		}
	}
}
