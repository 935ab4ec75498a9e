/*
 * Stand-in for the API server's side of the photo effects: the weather the watermarks draw
 * (place.getWeather). "weather" rows (city, lat, lon in degrees, temp, weather code, shortwords) come
 * from the data file; the row nearest the position the app sends (micro-degrees) is answered as the
 * one entry of weather_list, the shape WatermaskSDK reads.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

public final class EffectHandlers {
	private EffectHandlers() {
	}

	public static ApiServer register(final ApiServer api) {
		return api.on("place.getWeather", (p, u) -> {
			long[] at = LbsHandlers.position(p);
			JsonObject nearest = null;
			double best = Double.MAX_VALUE;
			for (JsonObject row : api.list("weather")) {
				double d = at == null ? 0 : Math.hypot(row.getDouble("lat") - at[0] / 1e6, row.getDouble("lon") - at[1] / 1e6);
				if (d < best) {
					best = d;
					nearest = row;
				}
			}
			if (nearest == null) {
				return ApiServer.error(20000, "no weather");
			}
			JsonObject entry = new JsonObject();
			entry.put("city", nearest.getString("city"));
			entry.put("temp", nearest.getNum("temp"));
			entry.put("weather", nearest.getString("weather"));
			entry.put("shortwords", nearest.getString("shortwords"));
			JsonArray list = new JsonArray();
			list.add(entry);
			JsonObject result = new JsonObject();
			result.put("weather_list", list);
			return result;
		});
	}
}
