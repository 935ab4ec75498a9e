/*
 * Manages a daily splash-screen ad. A signed request fetches dated entries, which are stored as
 * one JSON string in a private SharedPreferences file named after the class, and their pictures
 * are then downloaded one after another. At launch, show picks today's entry, loads its picture
 * into a view and, after a clamped delay, notifies the listener unless breakShow was called. The
 * same file keeps the last endpoint URL and the last check time; a changed endpoint wipes the
 * stored entries.
 */
package com.meltavex.mobile.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WelcomeAD {
	/**
	 * These are the bounds in milliseconds for the postDelayed delay. show clamps show_time into
	 * this range, so 3000 becomes 1500, 50 becomes 200 and 800 stays 800.
	 */
	private static final long MAX_SHOW_DURATION = 1500;
	private static final long MIN_SHOW_DURATION = 200;

	/**
	 * Each show call resets this flag and breakShow sets it; the delayed callback reads it.
	 */
	private static boolean isBreak = false;
	public static void breakShow(){
		isBreak = true;
	}
	/**
	 * Writes an empty string rather than removing the key; loadData treats that as no data.
	 */
	private static void clearADData() {
		RenrenApplication.context
				.getSharedPreferences(WelcomeAD.class.getSimpleName(),
						Context.MODE_PRIVATE).edit()
				.putString(WelcomeAD.class.getSimpleName(), "").commit();
	}

	/**
	 * Walks the entries in index order. An entry with no picture URL, or one already flagged and
	 * cached, moves straight to the next index. Otherwise the next index starts only from the
	 * download callback, so this chain has at most one request pending. The callbacks reload the
	 * stored list before setting the flag.
	 */
	static void downloadADPic(final int index, WelcomeADData[] data) {
		if (data != null && index < data.length) {
			WelcomeADData currData = data[index];
			if (currData != null && !TextUtils.isEmpty(currData.pic_url)) {
				Bitmap bitmap = ImageLoader.loadDefaultCachedBitmap(currData.pic_url);
				if ((bitmap == null || !currData.isFileDownloaded)) {
					
					final int itemIndex = index;
					ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
							currData.pic_url, true);
					ImageLoaderManager.getLoader(2,RenrenApplication.getInstance()).getAsync(
							request, new ImageLoader$TagResponse(currData.pic_url) {
								@Override
								protected void onBitmap(Bitmap bitmap, Object tag) {
									markDownloaded(bitmap);
								}
								private void markDownloaded(Bitmap bitmap) {
									// With a null bitmap, the entry is neither flagged nor
									// followed by the next download.
									if(bitmap != null){
										WelcomeADData[] tempData = loadData();
										if (tempData != null
												&& itemIndex < tempData.length) {
											int length = tempData.length;
											tempData[itemIndex].isFileDownloaded = true;
											saveADData(tempData);
											int next = itemIndex + 1;
											if (next < length) {
												downloadADPic(next, tempData);
											}
										}
									}
								}

								@Override
								public void onFailed() {
									WelcomeADData[] tempData = loadData();
									if (tempData != null
											&& itemIndex < tempData.length) {
										tempData[itemIndex].isFileDownloaded = false;
										saveADData(tempData);
										int next = itemIndex + 1;
										if (next < tempData.length) {
											downloadADPic(next,
													tempData);
										}
									}
								}
							});
				} else {
					int next = index + 1;
					if (next < data.length) {
						downloadADPic(next, data);
					}
				}
			} else {
				int next = index + 1;
				if (next < data.length) {
					downloadADPic(next, data);
				}
			}
		}
	}

	/**
	 * Builds a key=value string for each key present, with each value cut to its first 50
	 * characters, so an 80-character ua contributes 50. It then signs these strings with the
	 * secret key. It must run after every other parameter is added and before sig itself.
	 */
	private static String getSig(JsonObject json) {
		String[] keySet = json.keys();
		Vector<String> v = new Vector<String>();
		for (String key : keySet) {
			String value = json.getJsonValue(key).toString();

			// 值超过50个字符时截断
			if (value.length() > 50) {
				value = value.substring(0, 50);
			}

			v.add(key + "=" + value);
		}

		String[] pairs = new String[v.size()];
		v.copyInto(pairs);
		return ServiceProvider.buildSignature(pairs, ServiceProvider.secretKey);
	}

	/**
	 * Compares each entry's datetime with today formatted as yyyyMMdd. The first match decides the
	 * result: it is returned only if it is flagged and its picture is cached. Otherwise a download
	 * pass starts and null is returned, so the ad is skipped this launch.
	 */
	private static WelcomeADData getTodayAD() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale
				.getDefault());
		String today = sdf.format(new Date(System.currentTimeMillis()));
		WelcomeADData[] adDataArray = loadData();
		if (adDataArray != null) {
			for (WelcomeADData p : adDataArray) {
				if (!TextUtils.isEmpty(p.datetime)) {
					if (p.datetime.equals(today)) {
						Bitmap bitmap = ImageLoader.loadDefaultCachedBitmap(p.pic_url);
						if (p.isFileDownloaded && bitmap != null) {
							return p;
						} else {
							startDownload();
							return null;
						}

					}
				}
			}
		}

		return null;
	}

	/**
	 * Reads the default web user agent by calling the WebSettings constructor that takes a Context
	 * and a WebView through reflection. If that fails, it uses the http.agent system property.
	 */
	private static String getUA() {
		String ua = null; 
		try {
			Constructor<WebSettings> constructor = WebSettings.class
					.getDeclaredConstructor(new Class[] { Context.class,
							WebView.class });
			constructor.setAccessible(true);
			try {
				WebSettings settings = constructor.newInstance(
						RenrenApplication.getInstance(), null);
				ua = settings.getUserAgentString();
			} finally {
				constructor.setAccessible(false);
			}
		} catch (Exception e) {
			ua = System.getProperty("http.agent");
		}
		return ua;
	}

	/**
	 * When the endpoint differs from the value saved under last_url, saves the new endpoint,
	 * clears the stored entries and returns true. Only the first call after a change returns true.
	 */
	private  static boolean isUrlChange(){
		boolean urlChange = false;
		String welcomeAdUrlString = ServiceProvider.apiUrl+"/ads/getStrategies";
		String LastUrl =  RenrenApplication.context
								.getSharedPreferences(WelcomeAD.class.getSimpleName(),Context.MODE_PRIVATE)
								.getString("last_url","");
		if(!welcomeAdUrlString.equals(LastUrl)){
			RenrenApplication.context
				.getSharedPreferences(WelcomeAD.class.getSimpleName(),Context.MODE_PRIVATE)
				.edit()
				.putString("last_url", welcomeAdUrlString)
				.commit();
			urlChange = true;
			clearADData();
		}
		return urlChange;
	}
	/**
	 * Returns null when nothing is stored, the string is empty, or parsing yields nothing.
	 */
	static WelcomeADData[] loadData() {
		WelcomeADData[] result = null;
		String dataJsonString = RenrenApplication.context
				.getSharedPreferences(WelcomeAD.class.getSimpleName(),
						Context.MODE_PRIVATE).getString(
						WelcomeAD.class.getSimpleName(), null);
		if (!TextUtils.isEmpty(dataJsonString)) {
			JsonObject obj = JsonObject.parse(dataJsonString);
			if (obj != null) {
				result = parseADData(obj);
			}
		}
		return result;
	}

	/**
	 * Copies each daily_list element into a WelcomeADData by matching JSON keys to declared field
	 * names through reflection. String fields get the value's text and other fields get the raw
	 * value. Absent keys keep their defaults, so a new server entry starts with isFileDownloaded
	 * false. A missing or empty list, or a caught error, gives null.
	 */
	static WelcomeADData[] parseADData(JsonObject obj) {
		WelcomeADData[] result = null;
		try {
			obj.getNum("count");
			JsonArray array = obj.getJsonArray("daily_list");
			if (array != null) {
				int count = array.size();
				if (count != 0) {
					result = new WelcomeADData[count];
					for(int i=0;i<count;++i){

						JSONObject tempJson = new JSONObject(array.get(i).toJsonString());
						Field[] fields = WelcomeADData.class.getDeclaredFields();
						int lengthFields = fields.length;
					
						WelcomeADData p = WelcomeADData.class.newInstance();
						for (int j = 0; j < lengthFields; j++) {
							Field field = fields[j];
							field.setAccessible(true);
							Object value = tempJson.opt(field.getName());
							if(value!=null){
								if(field.getType().equals(String.class)){
									field.set(p, value.toString());
								}else{
									field.set(p, value);
								}
							}
						}
						result[i] = p;
					}
				}
			}
		} catch (InstantiationException ee) {
			ee.printStackTrace();
			result = null;
		} catch (IllegalAccessException ee) {
			ee.printStackTrace();
			result = null;
		} catch (JSONException ee) {
			ee.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Builds the parameters, signs them and sends them to the strategies endpoint. A successful
	 * response replaces the stored entries and starts a download pass.
	 */
	private static void requestData() {
		JsonObject obj = ServiceProvider.createBaseParams(false);
		obj.putString("v", "1.0");
		obj.putLong("access_type",Methods.getNetworkType(RenrenApplication
						.getInstance()));
		obj.putLong("mobile_operator",Methods.getCarrierType(RenrenApplication
						.getInstance()));

		String ua = String.format(
				"Renren %s; Android %s; %s-%s; %s;##%s", Variables.appVersion,
				Build.VERSION.RELEASE, Locale.getDefault().getLanguage(), Locale
						.getDefault().getCountry(), Build.MODEL, getUA());
		obj.putString("ua", ua);

		String macAddress = Variables.macAddress;
		// An empty MAC address or the value 000000 is sent as -1, and the result is upper-cased
		// either way.
		if(TextUtils.isEmpty(macAddress) || macAddress.equals("000000")) {
			macAddress = "-1";
		}
		obj.putString("mac_address", macAddress.toUpperCase());
		obj.putString("adzone_id", "100000000109");
		obj.putLong("screen_width", Variables.screenWidth);
		obj.putLong("screen_length", Variables.screenHeight);
		obj.putLong("slot_id", 1L);

		obj.putString("gz", "compression");
		// Signing comes last so that the signature covers every parameter above.
		obj.putString("sig", getSig(obj));

		String welcomeAdUrlString = ServiceProvider.apiUrl+"/ads/getStrategies";
		// Called for its side effect: if the endpoint changed, the stored entries are cleared.
		isUrlChange();
		INetRequest request = ServiceProvider.createRequest(welcomeAdUrlString,obj, new INetResponse(){
			@Override
			public void onResponse(INetRequest request , JsonValue response) {
				if(request != null && response != null){
					JsonObject responseObj = (JsonObject) response;
					if (Methods.handleRequestError(request, responseObj)) {
						WelcomeADData[] dataArray = parseADData(responseObj);
						if (dataArray != null) {
							saveADData(dataArray);
							startDownload();
						}
					}
				}
			}
		});
		
		ServiceProvider.sendRequest(request);
		// Recorded right after sending rather than on response, so update measures from the
		// attempt.
		RenrenApplication.context
				.getSharedPreferences(WelcomeAD.class.getSimpleName(),
						Context.MODE_PRIVATE).edit()
				.putLong("last_check_time", System.currentTimeMillis()).commit();
	}

	/**
	 * Writes the same count and daily_list shape that parseADData reads, including
	 * isFileDownloaded. A null or empty array writes nothing, so the earlier data stays.
	 */
	static void saveADData(WelcomeADData[] adDataArray) {
		if (adDataArray != null) {
			int length = adDataArray.length;
			if (length != 0) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("count", length);
					JSONArray array = new JSONArray();
					for (int i = 0; i < length; i++) {
						JSONObject tempjson = new JSONObject();
						Field[] fields = WelcomeADData.class.getDeclaredFields();
						int lengthFields = fields.length;
						WelcomeADData p = adDataArray[i];
						for (int j = 0; j < lengthFields; j++) {
							Field field = fields[j];
							field.setAccessible(true);
							tempjson.put(field.getName(), field.get(p));
						}
						array.put(tempjson);
					}
					obj.put("daily_list", array);
					RenrenApplication.context
							.getSharedPreferences(
									WelcomeAD.class.getSimpleName(),
									Context.MODE_PRIVATE)
							.edit()
							.putString(WelcomeAD.class.getSimpleName(),
									obj.toString()).commit();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the clamped display time in milliseconds when an ad starts. Otherwise it returns -1:
	 * when the endpoint changed, there is no network, there is no ready entry for today, the URL
	 * is empty, show_time is not positive, or an exception occurs.
	 */
	public static long show(final View view,final WelcomeADListener listener) {
		long duration = -1;
		isBreak = false;
		if(!isUrlChange()){
			try {
				if (Methods.checkNetwork(RenrenApplication.getInstance(), false)) {
					WelcomeADData currData = getTodayAD();
					String debugText = "数据库--------》"+currData;
					if (currData != null && !TextUtils.isEmpty(currData.pic_url)
							&& currData.show_time > 0) {
						duration = currData.show_time;
						duration = Math.max(MIN_SHOW_DURATION, Math.min(MAX_SHOW_DURATION,duration));
						startADThread(view,currData.pic_url, duration,listener);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/**
	 * Posts the background change to the main handler so the view is updated on the main thread; a
	 * failed load leaves the view unchanged.
	 */
	private static void showAD(final View view,final String pic_url) {
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(pic_url, false);
		ImageLoaderManager.getLoader(2,RenrenApplication.getInstance()).getAsync(
				request, new ImageLoader$TagResponse(pic_url) {
					@Override
					protected void onBitmap(final Bitmap bitmap, Object tag) {
						applyBackground(bitmap);
					}
					private void applyBackground(final Bitmap bitmap) {
						if(bitmap != null){
							RenrenApplication.getMainHandler().post(new Runnable(){
								@Override
								public void run() {
									view.setBackgroundDrawable(new BitmapDrawable(RenrenApplication.getInstance().getResources(),bitmap));
								}
							});
						}
					}

					@Override
					public void onFailed() {
					}
				});
	}

	/**
	 * The picture load and the timer run independently, so the listener can fire before the
	 * picture appears. new Handler() binds to the calling thread's looper.
	 */
	private static void startADThread(final View view,final String pic_url, final long duration,final WelcomeADListener listener) {
		long currentTime = System.currentTimeMillis();
		showAD(view,pic_url);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The callback is skipped once breakShow has been called.
				if (listener != null && !isBreak) {
					long currentTime  = System.currentTimeMillis();
					listener.onDurationElapsed();
				}
			}
		}, duration);
	}
	/**
	 * When nothing is stored, loadData returns null and downloadADPic does nothing.
	 */
	static void startDownload() {
		downloadADPic(0, loadData());
	}

	/**
	 * With -1 as the limit, any non-negative interval exceeds it, so this always requests data.
	 */
	public static void update() {
		update(-1);
	}

	private static void update(long duration) {
		long lastCheckTime = RenrenApplication.context
				.getSharedPreferences(WelcomeAD.class.getSimpleName(),
						Context.MODE_PRIVATE).getLong("last_check_time", -1);
		long interval = System.currentTimeMillis() - lastCheckTime;
		// A negative interval covers a clock that was set back past the saved check time.
		if (interval < 0 || interval > duration) {
			requestData();
		}
	}
}
