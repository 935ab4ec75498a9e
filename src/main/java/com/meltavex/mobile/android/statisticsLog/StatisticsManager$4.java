/*
 * Callback for a stored-statistics upload. It always clears the in-flight flag. On result 1 it
 * drops the fetched batch so the next upload pops a new one; otherwise that same batch is sent
 * again.
 */
package com.meltavex.mobile.android.statisticsLog;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class StatisticsManager$4 implements INetResponse {
	@Override
	public final void onResponse(INetRequest arg0, JsonValue arg1) {
		StatisticsManager.fresh = false;
		if (arg1 instanceof JsonObject) {
			JsonObject obj = (JsonObject) arg1;
			int result = (int) obj.getNum("result");
			if (result == 1) {
				StatisticsManager.clearFetchedList();
			}
		}
	}
}
