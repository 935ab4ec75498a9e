package com.meltavex.mobile.android.lbs;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the serving CDMA base station for LocationService, in the keys of its GSM cell entry.
 */
class CdmaUtil {

	/**
	 * Returns null when the phone is not on a CDMA cell. The base station position is in units of
	 * 0.25 seconds and is sent as micro-degrees.
	 */
	static JSONObject getCdmaCellInfo(TelephonyManager telephonyManager) {
		if (!(telephonyManager.getCellLocation() instanceof CdmaCellLocation)) {
			return null;
		}
		CdmaCellLocation cell = (CdmaCellLocation) telephonyManager.getCellLocation();
		JSONObject jCell = new JSONObject();
		try {
			jCell.put("radio_type", "cdma");
			jCell.put("cell_id", String.valueOf(cell.getBaseStationId()));
			jCell.put("location_area_code", String.valueOf(cell.getNetworkId()));
			jCell.put("system_id", String.valueOf(cell.getSystemId()));
			jCell.put("cdma_lat", String.valueOf(cell.getBaseStationLatitude() * 1000000L / 14400));
			jCell.put("cdma_lon", String.valueOf(cell.getBaseStationLongitude() * 1000000L / 14400));
			jCell.put("time", String.valueOf(System.currentTimeMillis()));
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
		return jCell;
	}
}
