/*
 * Gathers telephony and connectivity details for location lookups. The cell-info builders read the
 * current cell location from a TelephonyManager. They pack identifiers, carrier, cell or
 * base-station data and a millisecond timestamp into a JSONObject as strings, and return null when
 * the radio type does not match or a put fails. getLac guards a platform call behind an SDK check.
 * The connectivity helper asks the system ConnectivityManager, through the application-wide
 * context, whether a network type is connected and fast enough.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	private static String rssiChangedAction = "android.net.wifi.RSSI_CHANGED";
	/**
	 * gsmType and cdmaType are the radioType codes that buildCellInfoJson compares against to pick
	 * its GSM or CDMA branch.
	 */
	private static int gsmType = 1;// GPRS-GSM
	private static int cdmaType = 2;// CDMA

	/**
	 * Returns the neighbouring cell's location area code only on SDK level 5 and above, and 0 on
	 * older platforms, so 0 also means the value was not read.
	 */
	public static final int getLac(NeighboringCellInfo cellInfo) {
		if (Methods.isSdkAtLeast(5)) {
			return cellInfo.getLac();
		}

		return 0;

	}

	@SuppressWarnings("unused")
	private static JSONObject buildCellInfoJson(int radioType, Context context,
			TelephonyManager tm) {
		JSONObject data = new JSONObject();

		// GSM
		if (radioType == gsmType) {
			GsmCellLocation gsmCellLocation = (GsmCellLocation) tm
					.getCellLocation();
			String gsmTime = System.currentTimeMillis() + "";
			try {
				String imei = tm.getDeviceId();
				String imsi = tm.getSubscriberId();
				String carrier = (tm.getSimState() == TelephonyManager.SIM_STATE_READY) ? tm
						.getSimOperator() : "";
				data.put("imei", (imei == null) ? "" : imei);
				data.put("imsi", (imsi == null) ? "" : imsi);
				data.put("radio_type", "gsm");
				data.put("carrier", (carrier == null) ? "" : carrier);
				data.put("cell_id", String.valueOf(gsmCellLocation.getCid()));
				// Older platforms send GSM data without the location_area_code key.
				if (Methods.isSdkAtLeast(5)) {
					data.put("location_area_code",
							String.valueOf(gsmCellLocation.getLac()));
				}
				data.put("time", String.valueOf(System.currentTimeMillis()));
				// MCC Mobile Country Code
				// MNC Mobile Network Code
				Configuration mConfiguration = context.getResources()
						.getConfiguration();
				// The home country and network codes come from the resource configuration, not
				// from the live cell, and are skipped if no configuration is returned.
				if (mConfiguration != null) {
					data.put("home_mobile_conutry_code",
							String.valueOf(mConfiguration.mcc));
					data.put("home_mobile_network_code",
							String.valueOf(mConfiguration.mnc));
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (radioType == cdmaType) {
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm
					.getCellLocation();
			try {
				String imei = tm.getDeviceId();
				String imsi = tm.getSubscriberId();
				String carrier = (tm.getSimState() == TelephonyManager.SIM_STATE_READY) ? tm
						.getSimOperator() : "";
				data.put("imei", (imei == null) ? "" : imei);
				data.put("imsi", (imsi == null) ? "" : imsi);
				data.put("radio_type", "cdma");
				data.put("carrier", (carrier == null) ? "" : carrier);
				data.put("bid",
						String.valueOf(cdmaCellLocation.getBaseStationId()));
				data.put("sid", String.valueOf(cdmaCellLocation.getSystemId()));
				data.put("nid", String.valueOf(cdmaCellLocation.getNetworkId()));
				// Raw values are divided by 14400.0, scaled by a million and truncated: a raw
				// 14400 gives 1.0, stored as "1000000", and a raw 7201 gives about 0.500069,
				// stored as "500069".
				double baseStationLatitude = cdmaCellLocation
						.getBaseStationLatitude() / 14400.0;
				double baseStationLongitude = cdmaCellLocation
						.getBaseStationLongitude() / 14400.0;
				data.put(
						"base_station_latitude",
						String.valueOf((long) (baseStationLatitude * 1000000)));
				data.put(
						"base_station_longitude",
						String.valueOf((long) (baseStationLongitude * 1000000)));
				data.put("time", String.valueOf(System.currentTimeMillis()));
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns null unless the current cell location is a CdmaCellLocation, which keeps the cast
	 * from failing on GSM phones. Otherwise it fills the same keys, with the same coordinate
	 * scaling, as the CDMA branch above.
	 */
	public static JSONObject buildCdmaCellInfoJson(TelephonyManager tm) {
		JSONObject data = new JSONObject();
		if (tm.getCellLocation() instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm
					.getCellLocation();
			try {
				String imei = tm.getDeviceId();
				String imsi = tm.getSubscriberId();
				String carrier = (tm.getSimState() == TelephonyManager.SIM_STATE_READY) ? tm
						.getSimOperator() : "";
				data.put("imei", (imei == null) ? "" : imei);
				data.put("imsi", (imsi == null) ? "" : imsi);
				data.put("radio_type", "cdma");
				data.put("carrier", (carrier == null) ? "" : carrier);
				data.put("bid",
						String.valueOf(cdmaCellLocation.getBaseStationId()));
				data.put("sid", String.valueOf(cdmaCellLocation.getSystemId()));
				data.put("nid", String.valueOf(cdmaCellLocation.getNetworkId()));
				double baseStationLatitude = cdmaCellLocation
						.getBaseStationLatitude() / 14400.0;
				double baseStationLongitude = cdmaCellLocation
						.getBaseStationLongitude() / 14400.0;
				data.put(
						"base_station_latitude",
						String.valueOf((long) (baseStationLatitude * 1000000)));
				data.put(
						"base_station_longitude",
						String.valueOf((long) (baseStationLongitude * 1000000)));
				data.put("time", String.valueOf(System.currentTimeMillis()));
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * True only when the network of the given type exists and is CONNECTED. Wi-Fi needs nothing
	 * more, but any other type also needs a subtype of at least NETWORK_TYPE_UMTS, so a connected
	 * EDGE link (subtype 2) gives false and UMTS (3) gives true.
	 */
	private static boolean isWifiOr3gAvailable(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) RenrenApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo activeNetInfo = connectivity.getNetworkInfo(type);
			int netSubtype = activeNetInfo != null ? activeNetInfo.getSubtype() : 0;
			String subtypeMessage = "isWiFior3GAvailable,netSubtype:" + netSubtype;
			return activeNetInfo != null
					&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED
					&& (type == ConnectivityManager.TYPE_WIFI ? true
							: netSubtype >= TelephonyManager.NETWORK_TYPE_UMTS);
		} else {
			return false;
		}
	}
}
