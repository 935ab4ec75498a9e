/*
 * Holds the coordinates, deflection flag, too-far flag and place id parsed from a location reply.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

class PoiDetailFragment$CalculateResult {





	/**
	 * Both coordinates default to 255000000 until parse overwrites them.
	 */
	public long latGps = 255000000L;

	public long lonGps = 255000000L;

	public int needDeflect;

	public long distance;

	public boolean tooFarAway;

	public String poiId;

	private int locatType;





	/**
	 * Returns null for a null object. Otherwise any nonzero is_too_far_away sets tooFarAway, so 2
	 * gives true and 0 gives false.
	 */
	public static PoiDetailFragment$CalculateResult parse(JsonObject jsonObject) {

		PoiDetailFragment$CalculateResult calculateResult = null;

		if (jsonObject != null) {
			calculateResult = new PoiDetailFragment$CalculateResult();
			calculateResult.needDeflect = (int) jsonObject.getNum("need2deflect");
			jsonObject.getDouble("distance");
			if ((int) jsonObject.getNum("is_too_far_away") == 0) {
				calculateResult.tooFarAway = false;
			} else {
				calculateResult.tooFarAway = true;
			}

			calculateResult.latGps = jsonObject.getNum("lat_gps");
			calculateResult.lonGps = jsonObject.getNum("lon_gps");
			calculateResult.poiId = jsonObject.getString("pid");
			jsonObject.getNum("locat_type");
		}
		return calculateResult;
	}



}
