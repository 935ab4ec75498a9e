/*
 * Gathers serving and neighbor cell data, wifi connection and scan data, GPS positions and
 * network-provider positions into one shared JSON object, and reports progress to the Handlers of
 * callers. requestLocation registers the caller's handler, resets the data, schedules the timeout
 * and finish tasks, and collects cell and wifi data at once. It then registers for GPS updates and
 * posts the network request 5 s later. Each collector posts a code to the internal handler, which
 * sets the flag bits and calls updateState or markFinished. notifyHandlers delivers the chosen
 * state only after the run is finished. The data, the listeners and the pending handlers are
 * static, so every instance shares them until onLogout clears them.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service {

	private static int retryCount = 2;

	private static final int UPDATE_INTERVAL_MS = 30000;

	private static final int MAX_CACHED_LOCATIONS = 3;
	private static final int STATE_NONE = 0;
	private static final int MAX_SCAN_RESULTS = 10;

	/**
	 * Static like the listeners below, so the static onLogout can remove the listeners without an
	 * instance. Each onCreate overwrites the manager.
	 */
	static LocationManager locationManager;

	private static LocationListener gpsListener = null;
	static LocationListener networkListener = null;

	private static long lastCacheTime = 0;

	private static boolean cacheEnabled = false;

	/**
	 * The positive flags serve both as message codes for the internal handler and as bits in
	 * successFlags and errorFlags. Each error code below is the negative of its bit, so GPS_ERROR
	 * (-4) adds bit 4 to errorFlags only.
	 */
	private static final int CELL_FLAG = 1;

	private static final int WIFI_FLAG = 2;

	private static int GPS_FLAG = 4;

	private static int NETWORK_FLAG = 8;

	private static final int TIMEOUT_FLAG = 16;

	private static final int FINISH_FLAG = 32;

	private static final int CACHE_FLAG = 64;

	private static final int CACHE_HIT_FLAG = 128;

	private static final int CELL_ERROR = -1;

	private static final int WIFI_ERROR = -2;

	private static final int GPS_ERROR = -4;

	private static final int NETWORK_ERROR = -8;

	private static int lastState = STATE_NONE;

	/**
	 * updateState picks one of these numbers, or a bare 1 to 4, and passes it to the caller
	 * handlers.
	 */
	private static int STATE_CELL = 1;

	private static int STATE_WIFI = 2;

	private static int STATE_GPS = 3;

	private static int STATE_NETWORK = 4;

	private static int STATE_TIMEOUT = 5;

	private static int STATE_FINISH = 6;

	private static int STATE_CACHE = 7;

	/**
	 * Every collector and listener writes into this object by key. requestLocation replaces it at
	 * the start of each run.
	 */
	private static JSONObject locationData = new JSONObject();

	/**
	 * Recent positions from the GPS and network listeners, kept to at most 3 each by
	 * addGpsLocation and addNetworkLocation.
	 */
	private static ArrayList gpsHistory = new ArrayList();
	private static ArrayList networkHistory = new ArrayList();

	/**
	 * Caller handlers waiting for a result. requestLocation keeps one entry per tag, and
	 * notifyHandlers empties the list once the run is finished.
	 */
	static ArrayList locateHandlers = new ArrayList();

	/**
	 * 系统是否已加载网络定位监听
	 */
	static boolean networkUpdateRequested = false;

	private static boolean gpsUpdateRequested = false;

	/**
	 * markFinished sets this, and notifyHandlers delivers nothing while it is false.
	 */
	boolean finished = false;

	/**
	 * updateState sets this when a GPS or network bit arrives. markFinished uses it to pick how
	 * the callers are told.
	 */
	boolean fromCache = false;

	/**
	 * Bit mask of the sources requested in the current run. It is only compared with zero before
	 * calling sendFinish.
	 */
	private int pendingRequests = 0;

	private WifiManager wifiManager;

	private TelephonyManager telephonyManager;

	private List scanResults;

	int errorFlags = 0;

	int successFlags = 0;

	private long lastUpdateTime;

	/**
	 * WIFI是否已连接
	 */
	private boolean wifiConnected;

	/**
	 * Taken from the last requestLocation call. When it is true, notifyHandlers stops all updates
	 * before delivering the result.
	 */
	private boolean stopWhenDone;

	private SharedPreferences prefs;

	private LocationService$LocationBinder binder;

	/**
	 * Resets all shared state, including pending callers and the request guards. The listeners are
	 * not unregistered here (onLogout does that).
	 */
	private static void clearLocation() {
		Methods.recordEvent(null, "===clear location=" + locationData);
		// A new object replaces the old one, so any reference obtained earlier from
		// getLocationResult keeps the old data.
		locationData = new JSONObject();

		gpsHistory.clear();
		networkHistory.clear();

		locateHandlers.clear();

		// Clearing the guards lets the next request register the listeners with the system again.
		gpsUpdateRequested = false;
		networkUpdateRequested = false;

		Methods.recordEvent(null, "===clear location=" + locationData);
	}

	/**
	 * On logout the next account must not get this one's fixes: the system listeners are removed
	 * and all shared location state is reset.
	 */
	public static synchronized void onLogout() {
		// Each listener is removed only when both it and the manager exist, so an early or
		// repeated logout just resets the data.
		if (locationManager != null) {
			if (networkListener != null) {
				locationManager.removeUpdates(networkListener);
				networkListener = null;
			}
			if (gpsListener != null) {
				locationManager.removeUpdates(gpsListener);
				gpsListener = null;
			}
		}
		clearLocation();
	}

	public static JSONObject getLocationResult() {
		// Hands out the shared object itself. Collectors and listeners keep adding keys to it
		// while a run is in progress.
		return locationData;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binder was built in onCreate, which the platform runs before any bind.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		binder = new LocationService$LocationBinder(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding removes the system listeners and cancels the pending timeout, finish and network
		// tasks.
		stopUpdates();

		return super.onUnbind(intent);
	}

	/**
	 * 对LocateHandler的回调，用于将监听信息传递给请求定位接口的地方，
	 * 通知当前信息至此是定位完成、超时或定位失败
	 */
	private void notifyHandlers(int type) {
		// Until markFinished has run, the state is dropped and the handlers stay registered.
		if (finished) {
			if (stopWhenDone) {
				stopUpdates();
			}

			// Each handler gets the state once, in registration order, and is then removed. A
			// later run needs a new requestLocation call before that caller is notified again.
			while (locateHandlers.size() > 0) {
				((Handler) locateHandlers.get(0)).sendEmptyMessage(type);
				locateHandlers.remove(0);
			}
		}
	}

	/**
	 * 向系统申请网络定位更新，通过监听返回网络定位信息
	 */
	void requestNetworkUpdates(int time, int meters) {
		boolean networkEnabled = false;
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo current = connectManager.getActiveNetworkInfo();

		// Network-provider updates are requested only when an active, available connection exists
		// and the provider is listed and enabled. Otherwise NETWORK_ERROR is posted.
		if (current != null && current.isAvailable()) {
			networkEnabled = true;
		}

		if (networkEnabled) {
			boolean enabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (enabled) {
				if (networkListener == null) {
					networkListener = new LocationService$5(this);
				}
				Methods.recordEvent(null, "===========request net  update=="
						+ networkUpdateRequested);
				// The static guard keeps a single registration across runs. stopUpdates and
				// clearLocation reset it.
				if (!networkUpdateRequested) {
					// time is in seconds. The networkTask call (100, 100) asks for a minimum of
					// 100000 ms and 100 m between updates.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, (time * 1000),
							(meters), networkListener);
					networkUpdateRequested = true;
				}
			} else {
				handler.sendEmptyMessage(NETWORK_ERROR);
			}
		} else {
			handler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	/**
	 * 按各定位方式的开关("0"为开启)发起定位请求
	 */
	private void startLocate(String gpsSwitch, String cellSwitch,
			String wifiSwitch, String networkSwitch, int timeoutSeconds,
			int reservedArg1, int reservedArg2) {
		long startTime = System.currentTimeMillis();

		finished = false;
		fromCache = false;

		// Pending tasks are cancelled first so that a timeout or finish left from an earlier run
		// cannot land in this one.
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacks(finishTask);
		// With timeoutSeconds 20, the timeout task runs 20000 ms from now. The finish task always
		// runs 2 s after the start.
		handler.postAtTime(timeoutTask, SystemClock.uptimeMillis()
				+ timeoutSeconds * 1000);
		handler.postAtTime(finishTask, SystemClock.uptimeMillis() + 2000L);

		putLocationData("os_type", Build.MODEL + ";" + Build.VERSION.SDK_INT
				+ ";" + Build.VERSION.RELEASE);

		errorFlags = 0;
		successFlags = 0;

		int bitFlag = 0;

		// A switch value of "0" turns a source on. Any other value, or null, leaves it off.
		if ("0".equals(gpsSwitch)) {
			bitFlag = GPS_FLAG;
		}

		if ("0".equals(cellSwitch)) {
			bitFlag += CELL_FLAG;
		}

		if ("0".equals(wifiSwitch)) {
			bitFlag += WIFI_FLAG;
		}

		if ("0".equals(networkSwitch)) {
			bitFlag += NETWORK_FLAG;
		}

		// When all four switches are "0", the mask is 4+1+2+8 = 15.
		pendingRequests = bitFlag;

		if ((bitFlag & CELL_FLAG) == CELL_FLAG) {
			collectCellInfo();
		}

		if ((bitFlag & GPS_FLAG) == GPS_FLAG) {
			requestGpsUpdates(0, 10);
		}

		if ((bitFlag & WIFI_FLAG) == WIFI_FLAG) {
			collectWifiConnection();
		}

		if ((bitFlag & NETWORK_FLAG) == NETWORK_FLAG) {
			handler.postAtTime(networkTask,
					SystemClock.uptimeMillis() + 5000L);
		}

		// With no source turned on, sendFinish still gives the callers a state.
		if (pendingRequests == 0)
			sendFinish();
	}

	/**
	 * 向系统申请GPS定位更新，通过监听返回GPS信息
	 */
	private void requestGpsUpdates(int time, int meters) {
		// The GPS listener is registered once, with the given seconds converted to milliseconds. A
		// provider that is not listed or is disabled results in GPS_ERROR.
		boolean enabled = isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (enabled) {
			if (gpsListener == null) {
				gpsListener = new LocationService$6(this);
			}
			Methods.recordEvent(null, "====request gps update==="
					+ gpsUpdateRequested);
			if (!gpsUpdateRequested) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, (time * 1000), (meters),
						gpsListener);
				gpsUpdateRequested = true;
			}
		} else {
			handler.sendEmptyMessage(GPS_ERROR);
		}
	}

	/**
	 * The three tasks are posted on the internal handler at absolute uptimes, and stopUpdates
	 * cancels all of them. Each new run also replaces the timeout and finish tasks.
	 */
	Runnable timeoutTask = new LocationService$1(this);

	Runnable finishTask = new LocationService$2(this);

	Runnable networkTask = new LocationService$4(this);

	/**
	 * Returns false when the manager is null, the provider is not listed, or any exception is
	 * thrown. Callers treat all of these like a disabled provider.
	 */
	private synchronized boolean isProviderEnabled(String provider) {
		boolean result = false;
		try {
			if (locationManager != null) {
				List providers = locationManager.getAllProviders();
				if ((providers != null) && (providers.contains(provider))) {
					result = locationManager.isProviderEnabled(provider);
				}
			}
		} catch (Exception ignore) {
		}

		return result;
	}

	/**
	 * sendEmptyMessage on this handler only queues the code, so the flags change after the
	 * collecting method has returned.
	 */
	Handler handler = new LocationService$3(this);

	void markFinished() {
		// finished has to be true before notifyHandlers runs, or nothing is delivered.
		finished = true;
		// When updateState has already seen a GPS or network position, the callers get state 1 and
		// are removed. Otherwise each handler that is not yet done gets message 7 once, is marked
		// done and stays in the list.
		if (fromCache) {
			notifyHandlers(1);
		} else {
			for (int i = 0; i < locateHandlers.size(); ++i) {
				BaseLocationImpl$LocateHandler r = (BaseLocationImpl$LocateHandler) locateHandlers.get(i);
				if (!r.isDone()) {
					r.sendEmptyMessage(7);
				}

				r.setDone(true);
			}
		}
		handler.removeCallbacks(finishTask);
	}

	void updateState() {

		int newState = STATE_NONE;

		StringBuffer sb = new StringBuffer();

		if ((successFlags & GPS_FLAG) == GPS_FLAG) {
			sb
					.append(RenrenApplication.getContext().getResources()
							.getString(R.string.gps_info_yes));
		} else {
			sb
					.append(RenrenApplication.getContext().getResources()
							.getString(R.string.gps_info_no));
		}
		if ((successFlags & CELL_FLAG) == CELL_FLAG) {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.cell_info_yes));
		} else {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.cell_info_no));
		}

		if ((successFlags & WIFI_FLAG) == WIFI_FLAG) {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.wifi_info_yes));
		} else {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.wifi_info_no));
		}

		if ((successFlags & NETWORK_FLAG) == NETWORK_FLAG) {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.network_info_yes));
		} else {
			sb.append(RenrenApplication.getContext().getResources().getString(
					R.string.network_info_no));
		}

		if ((successFlags & CACHE_HIT_FLAG) == CACHE_HIT_FLAG) {
			sb.append("use cache");
		}

		// Because handleMessage resets successFlags, only the current message's bit is set here.
		// For example, code 16 gives STATE_FINISH (6). Code 8 gives 4 when finished or 1
		// otherwise, sets fromCache and records lastUpdateTime.
		if (successFlags != STATE_NONE) {
			if ((successFlags & TIMEOUT_FLAG) == TIMEOUT_FLAG) {
				newState = STATE_FINISH;
			} else {
				newState = (finished) ? 4 : 1;
			}

			if (((successFlags & NETWORK_FLAG) == NETWORK_FLAG)
					|| ((successFlags & GPS_FLAG) == GPS_FLAG)) {

				fromCache = true;
				lastUpdateTime = System.currentTimeMillis();
			}
			// Once the run is finished, a success cancels the pending timeout.
			if (finished) {
				handler.removeCallbacks(timeoutTask);
			}
		} else {
			// With no success bit, later checks win. Example: errorFlags 64+1 first gives 2 (5 if
			// finished), and then the cell bit changes it to 1 (4 if finished).
			if ((errorFlags & CACHE_FLAG) == CACHE_FLAG) {
				newState = (finished) ? STATE_TIMEOUT : 2;
			} else if (((errorFlags & TIMEOUT_FLAG) == TIMEOUT_FLAG) && (finished)) {
				newState = 3;
			}
			if ((errorFlags & CELL_FLAG) == CELL_FLAG) {
				newState = finished ? 4 : 1;
			}
			if ((errorFlags & WIFI_FLAG) == WIFI_FLAG) {
				newState = finished ? 4 : 1;
			}
		}
		// The state reaches the callers only if the run is finished.
		notifyHandlers(newState);
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// True only when an active network exists and reports itself available. The overload below
		// returns the same result whatever allowType2G is.
		return (info != null) && (info.isAvailable());
	}

	private static boolean isNetworkAvailable(Context context,
			boolean allowType2G) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		return (info != null) && (info.isAvailable());
	}

	private void sendFinish() {
		// Code 64 goes into errorFlags only, so updateState picks the state from errorFlags.
		handler.sendEmptyMessage(CACHE_FLAG);
	}

	/**
	 * 获取WIFI当前连接信息
	 */
	private void collectWifiConnection() {

		// Without a WifiManager the scan is skipped, and WIFI_ERROR is the only wifi message.
		if (wifiManager == null) {
			handler.sendEmptyMessage(WIFI_ERROR);
			return;
		}

		WifiInfo info = this.wifiManager.getConnectionInfo();

		JSONObject jWifi = new JSONObject();

		boolean hasWifi = false;
		// A null connection info still stores an empty object under the key, but wifiConnected
		// stays false. The IP is stored as the string form of its int.
		if (info != null) {

			try {
				jWifi.put("mac_address", info.getMacAddress());
				jWifi.put("wifi_ssid", info.getSSID());
				jWifi.put("wifi_bssid", info.getBSSID());
				jWifi.put("wifi_ip_address", String.valueOf(info.getIpAddress()));
				jWifi.put("time", String.valueOf(System.currentTimeMillis()));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			hasWifi = true;
		}
		putLocationData("wifi_tower_connected_info", jWifi);

		wifiConnected = hasWifi;

		// The scan step sends the single wifi message for both steps, using wifiConnected, so that
		// field must be set first.
		collectWifiScan();

	}

	/**
	 * 获取基站信息
	 */
	private void collectCellInfo() {

		if (telephonyManager == null) {
			// Without a TelephonyManager, a single CELL_ERROR is the whole cell result.
			handler.sendEmptyMessage(CELL_ERROR);
			return;
		}

		boolean hasCell = false;
		CellLocation cellLocation = this.telephonyManager.getCellLocation();

		// Any non-null cell location sets hasCell, even a non-GSM one on an SDK below 5 where
		// nothing is stored.
		if (cellLocation != null) {

			if (cellLocation instanceof GsmCellLocation) {
				JSONObject jGsmCell = new JSONObject();

				GsmCellLocation gsmCellLocation = (GsmCellLocation) this.telephonyManager
						.getCellLocation();

				String time = "" + System.currentTimeMillis();
				try {
					String deviceId = this.telephonyManager.getDeviceId();
					String subscriberId = this.telephonyManager
							.getSubscriberId();
					String simOperator = "";
					// The operator is read only when the SIM state is 5 (ready). Otherwise "" is
					// stored.
					if (this.telephonyManager.getSimState() == 5) {
						simOperator = this.telephonyManager.getSimOperator();
					}

					jGsmCell.put("imei", (deviceId == null) ? ""
							: deviceId);

					jGsmCell.put("imsi",
							(subscriberId == null) ? "" : subscriberId);

					jGsmCell.put("radio_type", "gsm");

					jGsmCell
							.put("carrier", (simOperator == null) ? ""
									: simOperator);

					jGsmCell.put("cell_id", String.valueOf(gsmCellLocation
							.getCid()));
					if (Methods.isSdkAtLeast(5)) {
						jGsmCell.put("location_area_code", String
								.valueOf(gsmCellLocation.getLac()));
					}
					jGsmCell.put("time", String.valueOf(System
							.currentTimeMillis()));

					Configuration configuration = getResources()
							.getConfiguration();

					if (configuration != null) {
						jGsmCell.put("home_mobile_conutry_code", String
								.valueOf(configuration.mcc));
						jGsmCell.put("home_mobile_network_code", String
								.valueOf(configuration.mnc));
					}

					putLocationData("cell_tower_connected_info", jGsmCell);
					// GSM data is marked with mobile_code 1, and the CDMA branch marks its data
					// with 2.
					putLocationData("mobile_code", Integer.valueOf(1));
				} catch (JSONException ex) {
					ex.printStackTrace();
				}

			} else if (Integer.parseInt(Build.VERSION.SDK) >= 5) {

				JSONObject jCdmaCell = CdmaUtil.getCdmaCellInfo(this.telephonyManager);

				// Nothing is stored for CDMA when CdmaUtil returns null.
				if (jCdmaCell != null) {
					Configuration configuration = getResources()
							.getConfiguration();

					if (configuration != null) {
						try {
							jCdmaCell.put("home_mobile_conutry_code", String
									.valueOf(configuration.mcc));
							jCdmaCell.put("home_mobile_network_code", String
									.valueOf(configuration.mnc));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					putLocationData("cdma_cell_tower_connected_info", jCdmaCell);
					putLocationData("mobile_code", Integer.valueOf(2));
				}
			}

			hasCell = true;
		}

		boolean hasNeighbors = false;
		List neighBors = this.telephonyManager.getNeighboringCellInfo();

		if (neighBors != null) {
			int neighborsCnt = neighBors.size();
			// At most 10 neighbors are kept, so 15 reported gives 10. Null entries are skipped, so
			// fewer can appear.
			int len = (neighborsCnt > 10) ? 10 : neighborsCnt;
			if (len > 0) {
				JSONArray jCells = new JSONArray();

				try {
					for (int i = 0; i < len; ++i) {
						NeighboringCellInfo cell = (NeighboringCellInfo) neighBors
								.get(i);

						if (cell != null) {
							JSONObject jCell = new JSONObject();
							jCell.put("cell_id", String.valueOf(cell.getCid()));
							if (Methods.isSdkAtLeast(5)) {
								jCell.put("location_area_code", String
										.valueOf(CellInfoUtil
												.getCellLac(cell)));
							}
							jCell.put("signal_strength", String.valueOf(cell
									.getRssi()));

							jCells.put(jCell);
						}
					}

					JSONObject jNeighborCell = new JSONObject();

					jNeighborCell.put("time", String.valueOf(System
							.currentTimeMillis()));

					jNeighborCell.put("cell_tower_list", jCells);

					putLocationData("cell_tower_neighbors_info", jNeighborCell);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}

			// A non-null list counts even when it is empty.
			hasNeighbors = true;
		}
		// Exactly one cell message is posted: CELL_FLAG when either a serving cell or a neighbor
		// list was seen.
		if ((!hasCell) && (!hasNeighbors))
			handler.sendEmptyMessage(CELL_ERROR);
		else
			handler.sendEmptyMessage(CELL_FLAG);
	}

	/**
	 * 获取Wifi扫描信息
	 */
	private void collectWifiScan() {

		// wifiManager is non-null here because collectWifiConnection, which calls this, returns
		// early on null.
		this.scanResults = this.wifiManager.getScanResults();

		boolean hasScans = false;

		if (this.scanResults != null) {
			int num = this.scanResults.size();
			// The same cap of 10 applies here, so 25 results gives the first 10 in list order.
			int len = (num > 10) ? 10 : num;
			if (len > 0) {
				JSONObject jWifiTower = new JSONObject();

				JSONArray jWifiTowers = new JSONArray();
				try {
					jWifiTower.put("time", String.valueOf(System
							.currentTimeMillis()));

					for (int i = 0; i < len; ++i) {

						ScanResult result = (ScanResult) scanResults.get(i);

						JSONObject jResult = new JSONObject();
						try {
							jResult.put("wifi_ssid", String.valueOf(result.SSID));
							jResult.put("wifi_bssid", String
									.valueOf(result.BSSID));
							jResult.put("signal_strength", String
									.valueOf(result.level));
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
						// If a put fails, the partly filled object is still appended.
						jWifiTowers.put(jResult);

					}

					jWifiTower.put("wifi_tower_list", jWifiTowers);

					putLocationData("wifi_tower_neighbors_info", jWifiTower);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
			hasScans = true;
		}

		// Wifi counts as found when either a connection info or a scan list exists.
		if ((!wifiConnected) && (!hasScans))
			handler.sendEmptyMessage(WIFI_ERROR);
		else
			handler.sendEmptyMessage(WIFI_FLAG);
	}

	/**
	 * 添加定位信息
	 */
	private synchronized boolean putLocationData(String key, Object location) {

		try {
			// With a null locationData nothing is stored, yet the method still returns true. It
			// returns false only when put throws.
			if (locationData != null)
				locationData.put(key, location);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	boolean addGpsLocation(JSONObject location) {
		try {
			// Sliding window of 3: adding a 4th position drops the oldest, leaving positions 2 to
			// 4. The whole window then rewrites gps_location.
			if (gpsHistory.size() >= 3) {
				gpsHistory.remove(0);
			}
			gpsHistory.add(location);

			JSONArray jGpsList = new JSONArray();

			for (Iterator i = gpsHistory.iterator(); i.hasNext();) {
				jGpsList.put((JSONObject) i.next());
			}

			putLocationData("gps_location", jGpsList);
		} catch (Exception ee) {
			return false;
		}
		return true;
	}

	final boolean addNetworkLocation(JSONObject location) {
		try {
			// The same 3-entry window applies to network positions under network_location.
			if (networkHistory.size() >= 3) {
				networkHistory.remove(0);
			}
			networkHistory.add(location);

			JSONArray jNetworkList = new JSONArray();

			for (Iterator i = networkHistory.iterator(); i.hasNext();) {
				jNetworkList.put((JSONObject) i.next());
			}

			putLocationData("network_location", jNetworkList);
		} catch (Exception ee) {
			return false;
		}
		return true;
	}

	private void stopUpdates() {
		// Cancels all three tasks and removes both listeners, clearing the guards so that the next
		// request registers again. The data and the pending handlers are kept, and exceptions are
		// ignored.
		try {
			handler.removeCallbacks(timeoutTask);
			handler.removeCallbacks(finishTask);
			handler.removeCallbacks(networkTask);
			if (locationManager != null) {
				if (networkListener != null) {
					locationManager.removeUpdates(networkListener);
					networkUpdateRequested = false;
					networkListener = null;
				}
				if (gpsListener != null) {
					locationManager.removeUpdates(gpsListener);
					gpsUpdateRequested = false;
					gpsListener = null;
				}
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * 发起定位请求
	 * 
	 * @param handler
	 *            定位回调
	 * @param timeoutSeconds
	 *            定位超时时间
	 * @param useGps
	 *            是否使用GSP定位
	 * @param stopWhenDone
	 *            是否在定位结束后停止定位,停止定位会向系统请求移除监听
	 */
	public final synchronized void requestLocation(Handler handler,
			int timeoutSeconds, boolean useGps, boolean stopWhenDone) {
		// The handler must be a BaseLocationImpl$LocateHandler, or the cast throws
		// ClassCastException. Entries with the same tag are dropped first, so each tag keeps one
		// entry.
		if (handler != null) {
			String tag = ((BaseLocationImpl$LocateHandler) handler).getTag();
			for (int i = 0; i < locateHandlers.size(); ++i) {
				if (((BaseLocationImpl$LocateHandler) locateHandlers.get(i)).getTag()
						.equals(tag)) {
					locateHandlers.remove(i);
					// Removing an entry shifts the next one into index i, so i is stepped back to
					// check that entry too.
					--i;
				}
			}
			locateHandlers.add(handler);
		}

		// This is an instance field, so the last call's value applies to every handler notified at
		// the end of the run.
		this.stopWhenDone = stopWhenDone;

		// Each call starts with fresh location data that holds the GPS fixes kept from earlier
		// runs (a GPS that stays put reports no new one), until newer ones come.
		locationData = new JSONObject();
		if (!gpsHistory.isEmpty()) {
			putLocationData("gps_location", new JSONArray(gpsHistory));
		}

		String useGps2 = (useGps) ? "0" : "1";

		long startTime = System.currentTimeMillis();

		finished = false;
		fromCache = false;

		this.handler.removeCallbacks(this.timeoutTask);
		this.handler.removeCallbacks(this.finishTask);
		this.handler.postAtTime(this.timeoutTask, SystemClock.uptimeMillis()
				+ timeoutSeconds * 1000);
		this.handler.postAtTime(this.finishTask, SystemClock.uptimeMillis() + 2000L);

		putLocationData("os_type", Build.MODEL + ";" + Build.VERSION.SDK_INT
				+ ";" + Build.VERSION.RELEASE);

		errorFlags = 0;
		successFlags = 0;

		int bitFlag = 0;

		// The cell, wifi and network bits are always set here. useGps true gives 4+1+2+8 = 15, and
		// false gives 11.
		if ("0".equals(useGps2)) {
			bitFlag |= GPS_FLAG;
		}

		if ("0".equals("0")) {
			bitFlag += CELL_FLAG;
		}

		if ("0".equals("0")) {
			bitFlag += WIFI_FLAG;
		}

		if ("0".equals("0")) {
			bitFlag += NETWORK_FLAG;
		}

		this.pendingRequests = bitFlag;

		// Cell data is collected first, then GPS is registered, then wifi is collected. The
		// network request follows 5 s later.
		if ((bitFlag & CELL_FLAG) == CELL_FLAG) {
			collectCellInfo();
		}

		if ((bitFlag & GPS_FLAG) == GPS_FLAG) {
			boolean enabled = isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (enabled) {
				if (gpsListener == null) {
					gpsListener = new LocationService$6(this);
				}
				Methods.recordEvent(null, "====request gps update==="
						+ gpsUpdateRequested);
				if (!gpsUpdateRequested) {
					// GPS is asked for with 0 ms minimum time and 10 m minimum distance between
					// updates.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 10, gpsListener);
					gpsUpdateRequested = true;
				}
			} else {
				this.handler.sendEmptyMessage(GPS_ERROR);
			}
		}

		if ((bitFlag & WIFI_FLAG) == WIFI_FLAG) {
			collectWifiConnection();
		}

		if ((bitFlag & NETWORK_FLAG) == NETWORK_FLAG) {

			// networkTask requests network-provider updates when it runs, 5 s after this call.
			this.handler.postAtTime(this.networkTask,
					SystemClock.uptimeMillis() + 5000L);
		}

		if (this.pendingRequests == 0)
			sendFinish();
	}
}
