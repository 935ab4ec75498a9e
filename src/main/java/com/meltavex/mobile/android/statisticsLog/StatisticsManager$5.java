/*
 * Callback for a notification upload. It always clears the in-flight flag, and on result 1 it
 * empties the whole notification list, which ends the upload loop. Any other result leaves the
 * list to be sent again.
 */
package com.meltavex.mobile.android.statisticsLog;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class StatisticsManager$5 implements INetResponse {
	@Override
	public final void onResponse(INetRequest arg0, JsonValue arg1) {
		StatisticsManager.fresh = false;
		if (arg1 instanceof JsonObject) {
			JsonObject obj = (JsonObject) arg1;
			int result = (int) obj.getNum("result");
			if (result == 1) {
				StatisticsManager.notificationList.clear();
			}
		}
	}
}
