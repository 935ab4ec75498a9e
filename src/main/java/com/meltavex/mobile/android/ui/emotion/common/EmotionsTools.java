/*
 * Keeps the local emoticon table, reached through a content provider at the EmonticonsModel URI,
 * in step with a remote emoticon list. refreshEmotions reads two preference files to decide
 * whether to call requestEmotionList. That method fetches the list, drops its first 31 entries and
 * reads local rows past the 31st, then either inserts every remote extra or passes both lists to
 * syncEmotions. Downloads run asynchronously through ServiceProvider, and their callbacks write
 * image bytes into rows while holding a lock on the application instance. updateCount, persisted
 * under "count", throttles refreshes, and getGifDecode keeps decoded GIFs in a small shared cache.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.model.EmonticonsModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.GIFDecode;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressLint("WorldWriteableFiles")
public class EmotionsTools {

	/**
	 * Assigned only in initEmotions and refreshEmotions; syncEmotions and the list callback write
	 * through it, so one of those two must have run first.
	 */
	public static SharedPreferences emotionPrefs;

	private static final String lastDownloadKey = "lastDownlodeEmonticons";

	private static String countKey = "count";

	/**
	 * Counts finished sync rounds and is persisted under countKey; once it reaches 3,
	 * refreshEmotions asks for a new list only after a day has passed.
	 */
	public static int updateCount = 0; // update count
	
	private static String loginFirstKey = "login_first_emotion";

	/**
	 * Raw map keyed by emotion key, shared by every caller and used without any synchronization.
	 */
	private static Map gifCache = new HashMap();
	
	/**
	 * Returns the cached decoder for key, or decodes data and stores it. When key is already
	 * cached, data is not read, so the same key with different bytes still returns the earlier
	 * decode.
	 */
	public static GIFDecode getGifDecode(String key, byte[] data) {
		GIFDecode gif;
		if (gifCache.containsKey(key)) {
			gif = (GIFDecode) gifCache.get(key);
		} else {
			gif = new GIFDecode();
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			gif.read(is);
			Methods.closeInputStream(is);
			// The whole map is emptied rather than trimmed: with 26 entries, the next new key
			// clears all of them and leaves only itself.
			if (gifCache.size() > 25) {
				gifCache.clear();
			}
			gifCache.put(key, gif);
		}
		return gif;
	}

	public static void clearCache() {
		gifCache.clear();
	}

	/**
	 * On first run, when loginFirstKey is absent from MY_PREF, clears the table and reimports the
	 * defaults, then stores 1 so this happens once per preferences file.
	 */
	public static void initEmotions(Context context) {
		emotionPrefs = context.getSharedPreferences("emotion",
				Context.MODE_PRIVATE);

		// 首次登陆，数据库导入31个默认表情
		SharedPreferences prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		if (prefs.getLong(loginFirstKey, -1) == -1) {
			EmotionTools.clearEmotions(context);
			EmotionTools.importDefaultEmotions(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putLong(loginFirstKey, 1);
			edit.commit();
		}
	}

	/**
	 * Fetches one image and overwrites the row at uri with its url, bytes, size and name. Update
	 * errors are swallowed, and the application lock serializes the write with the other table
	 * writes here.
	 */
	private static void downloadEmotion(final String emotion, final String url,
			final Uri uri) {
		ServiceProvider.downloadEmotion(emotion, url, new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				JsonObject object = (JsonObject) response;
				// A true result from handleRequestError is taken as success; only then is the row
				// written.
				if (Methods.handleRequestError(request, object)) {
					byte[] blob = object.getBytes("img");
					ContentValues values = new ContentValues();
					values.put("url", url);
					values.put("img", blob);
					values.put("size", blob.length);
					values.put("emotion", emotion);
					synchronized (RenrenApplication.getInstance()) {
						try {
							RenrenApplication.getInstance().getContentResolver()
									.update(uri, values, null, null);
						} catch (Exception e) {

						}
					}
				}
			}
		});
	}

	/**
	 * emotions holds the local rows past the 31st, whose size field carries the row _id;
	 * emotionsPackageList holds remote entries from index 31 on. Surplus local rows are deleted,
	 * or missing remote ones are inserted. Any index whose remote entry is not contained locally
	 * is then redownloaded into that local row, and the round is counted.
	 */
	public static void syncEmotions(List emotions, List emotionsPackageList) {

		// local > remote
		if (emotions.size() > emotionsPackageList.size()) {
			// Example: 10 local and 7 remote give deleteCount 3, so the loop deletes local indexes
			// 7, 8 and 9.
			int deleteCount = emotions.size() - emotionsPackageList.size();
			int emotionsCount = emotions.size();

			// 只删除31之后的
			for (int i = emotionsCount - deleteCount; i < emotionsCount; i++) {
				// The size field was filled with the row _id in requestEmotionList, so this URI
				// addresses that exact row.
				Uri uri = ContentUris.withAppendedId(EmonticonsModel
						.getInstance().getUri(), ((EmotionPo) emotions.get(i))
						.getSize());
				synchronized (RenrenApplication.getInstance()) {
					try {
						RenrenApplication.getInstance().getContentResolver()
								.delete(uri, null, null);
					} catch (Exception e) {

					}
				}
			}

			for (int i = 0; i < emotionsPackageList.size(); i++) {
				if (!emotions.contains(emotionsPackageList.get(i))) {
					Uri uri = ContentUris.withAppendedId(EmonticonsModel
							.getInstance().getUri(), ((EmotionPo) emotions
							.get(i)).getSize());
					downloadEmotion(
							((EmotionPo) emotionsPackageList.get(i))
									.getEmotion(),
							((EmotionPo) emotionsPackageList.get(i)).getUrl(),
							uri);
				}
			}
		}
		// remote > local
		else if (emotions.size() < emotionsPackageList.size()) {

			// Example: 5 local and 8 remote insert remote indexes 5, 6 and 7 as new rows.
			for (int i = emotions.size(); i < emotionsPackageList.size(); i++) {
				if (i > emotions.size() - 1) {
					insertEmotion(
							((EmotionPo) emotionsPackageList.get(i)).getEmotion(),
							((EmotionPo) emotionsPackageList.get(i)).getUrl());
				}
			}
			for (int i = 0; i < emotions.size(); i++) {
				if (!emotions.contains(emotionsPackageList.get(i))) {
					Uri uri = ContentUris.withAppendedId(EmonticonsModel
							.getInstance().getUri(), ((EmotionPo) emotions
							.get(i)).getSize());
					downloadEmotion(
							((EmotionPo) emotionsPackageList.get(i))
									.getEmotion(),
							((EmotionPo) emotionsPackageList.get(i)).getUrl(),
							uri);
				}
			}

		} else {

			// Counts remote entries already present locally; a full match means nothing changed.
			int same = 0;
			for (int i = 0; i < emotionsPackageList.size(); i++) {
				if (!emotions.contains(emotionsPackageList.get(i))) {
					Uri uri = ContentUris.withAppendedId(EmonticonsModel
							.getInstance().getUri(), ((EmotionPo) emotions
							.get(i)).getSize());
					downloadEmotion(
							((EmotionPo) emotionsPackageList.get(i))
									.getEmotion(),
							((EmotionPo) emotionsPackageList.get(i)).getUrl(),
							uri);
				} else {
					same++;
				}
			}
			// When every entry matches, the count is set to 3 and then raised to 4 below, so the
			// next refresh waits for the one-day check.
			if (same == emotions.size()) {
				updateCount = 3;
				SharedPreferences.Editor editor = emotionPrefs.edit();
				editor.putInt(countKey, updateCount);
				editor.commit();
			}
		}
		// Every branch ends here, so each sync round adds one to the persisted count.
		updateCount++;
		// 更新完成 完全打完list 更新完成次数 updateCount
		SharedPreferences.Editor editor = emotionPrefs.edit();
		editor.putInt(countKey, updateCount);
		editor.commit();
	}

	/**
	 * With a count below 3, requests the list at once. At 3 or more, it requests only when
	 * shouldUpdate allows it, and resets the count to 0 first.
	 */
	public static void refreshEmotions(Context context) {
		emotionPrefs = context.getSharedPreferences("emotion",
				Context.MODE_PRIVATE);
		SharedPreferences prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		// 如果版本号不一致，清除error状态
		if (prefs
				.getLong(Variables.appBuildId + lastDownloadKey, -1) < 0) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putLong(Variables.appBuildId + lastDownloadKey,
					(new GregorianCalendar()).getTimeInMillis());
			edit.commit();
			ErrorMessageUtils.clearState();
		}

		updateCount = emotionPrefs.getInt(countKey, 0); // update count
		if (updateCount >= 3) {
			// On a new build the block above has just stored a time, so shouldUpdate returns false
			// here until 86400000 ms, one day, have passed.
			if (shouldUpdate(context)) {
				ErrorMessageUtils.clearState();
				updateCount = 0; // update count
				SharedPreferences.Editor editor = emotionPrefs.edit();
				editor.putInt(countKey, updateCount);
				editor.commit();
				requestEmotionList(context);
			}
		} else {
			requestEmotionList(context);
		}
	}

	/**
	 * Inserts a row with the name and an empty url right away, then downloads the image and fills
	 * url, img, size and _data into that row. If the download fails, the row keeps its empty url
	 * and has no image. The lock is taken again inside the later callback.
	 */
	static void insertEmotion(final String emotion, final String url) {
		synchronized (RenrenApplication.getInstance()) {
			ContentValues values = new ContentValues();
			values.put("emotion", emotion);
			values.put("url", "");
			final Uri uri = RenrenApplication.getInstance().getContentResolver()
					.insert(EmonticonsModel.getInstance().getUri(), values);
			ServiceProvider.downloadEmotion(emotion, url, new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue response) {
					JsonObject object = (JsonObject) response;
					if (Methods.handleRequestError(request, object)) {
						byte[] blob = object.getBytes("img");
						if (blob != null) {
							ContentValues values = new ContentValues();
							values.put("url", url);
							values.put("img", blob);
							values.put("size", blob.length);
							values.put("_data", "");
							synchronized (RenrenApplication.getInstance()) {
								try {
									if (uri != null) {
										RenrenApplication
												.getInstance()
												.getContentResolver()
												.update(uri, values, null, null);
									}
								} catch (Exception e) {

								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Returns true when no timestamp is stored or when more than one day has passed since it, and
	 * in both cases stores the current time. Example: stored at t and called at t plus 25 hours,
	 * it returns true and stores the new time.
	 */
	private static boolean shouldUpdate(Context context) {
		boolean shouldUpdate = false;

		SharedPreferences prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		long time = prefs.getLong(Variables.appBuildId + lastDownloadKey, -1);
		if (time < 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(Variables.appBuildId + lastDownloadKey,
					System.currentTimeMillis());
			editor.commit();
			shouldUpdate = true;
		} else {
			long currentTime = System.currentTimeMillis();
			if (currentTime - time > 86400000) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(Variables.appBuildId + lastDownloadKey,
						currentTime);
				editor.commit();
				shouldUpdate = true;
			}
		}
		return shouldUpdate;
	};

	/**
	 * Non-object responses are ignored, and an empty or missing list still counts as a round.
	 * Remote entries become base_url plus icon. When there are no local extras, every remote extra
	 * is inserted; otherwise the lists are synced and the total remote count is saved.
	 */
	private static void requestEmotionList(final Context context) {
		RenrenApplication.getInstance();
		ServiceProvider.getEmotionList(new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject res = (JsonObject) response;
					String baseUrl = res.getString("base_url");
					JsonArray array = res.getJsonArray("emoticon_list");
					
					if (null == array || 0 == array.size()) {
						updateCount++;
						SharedPreferences.Editor editor = emotionPrefs.edit();
						editor.putInt(countKey, updateCount);
						editor.commit();
						return;
					}
					JsonObject[] emotions = new JsonObject[array.size()];
					array.copyInto(emotions);

					List emotionList = new ArrayList();
					List emotionsPackageList = new ArrayList();
					// remote
					for (int i = 31; i < array.size(); i++) {
						emotionsPackageList.add(new EmotionPo(emotions[i]
								.getString("emotion"), baseUrl
								+ emotions[i].getString("icon")));
					}
					Cursor c = RenrenApplication.getInstance().getContentResolver()
							.query(EmonticonsModel.getInstance().getUri(), null,
									null, null, null);
					// Decided on the row count of the cursor taken before any reimport.
					if (c.getCount() <= 31) {
						EmotionTools.clearEmotions(context);
						EmotionTools.importDefaultEmotions(context);
					}

					try {
						if (c.moveToFirst()) {
							int emotionColumnIndex = c
									.getColumnIndexOrThrow("emotion");
							int urlColumnIndex = c
									.getColumnIndexOrThrow("url");
							int sizeColumnIndex = c
									.getColumnIndexOrThrow("_id");
							// pos is the 1-based row position, so only rows 32 and later become
							// local extras.
							int pos = 1;
							do {
								if (pos > 31) {
									EmotionPo emotion = new EmotionPo(
											c.getString(emotionColumnIndex),
											c.getString(urlColumnIndex));
									// The row _id is stored in size so that syncEmotions can build
									// row URIs from it.
									emotion.setSize((int) c
											.getInt(sizeColumnIndex));
									emotionList.add(emotion);// local
								}
								pos++;
							} while (c.moveToNext());
						}

					} catch (Exception e) {
					} finally {
						// The cursor is closed even if a column lookup throws.
						c.close();
					}
					// No local extras means nothing to compare, so all remote extras are inserted
					// as new rows.
					if (emotionList.size() == 0) {

						for (int i = 0; i < emotionsPackageList.size(); i++) {
							insertEmotion(
									((EmotionPo) (emotionsPackageList.get(i)))
											.getEmotion(),
									((EmotionPo) (emotionsPackageList.get(i)))
											.getUrl());
						}

						updateCount++; // update count
						SharedPreferences.Editor editor = emotionPrefs.edit();
						editor.putInt(countKey, updateCount);
						editor.commit();
					} else {
						// emotionsPackageList远程请求的列表 emotionList本地已有的列表
						syncEmotions(emotionList, emotionsPackageList);
						// The total remote count is saved, including the first 31 entries.
						int count = array.size();
						if (count > 0) {
							EmotionTools.emotionMount = count;
							EmotionTools.saveEmotionMount(RenrenApplication
									.getInstance());
						}
					}
				}
			}
		});
	}

	/**
	 * Reads assets 1.gif through 31.gif, pairs each with the matching entries of emotionUrls and
	 * emotionNames, and writes all 31 rows in one bulkInsert. Any exception abandons the whole
	 * batch, so no rows are inserted.
	 */
	private static void insertAssetEmotions(Context context) {
		InputStream is = null;
		try {
			AssetManager assetManager = context.getAssets();
			Vector v = new Vector();
			ContentValues values;
			byte[] blob;
			for (int i = 1; i <= 31; i++) {
				is = assetManager.open(i + ".gif");
				blob = new byte[is.available()];
				is.read(blob);
				values = new ContentValues();
				values.put("url", EmotionTools.emotionUrls[i - 1]);
				values.put("img", blob);
				values.put("size", blob.length);
				values.put("emotion",
						EmotionTools.emotionNames[i - 1]);
				values.put("_data", "");
				v.add(values);
			}
			// Rows are collected first so that a single bulkInsert call writes them together.
			ContentValues[] vs = new ContentValues[v.size()];
			v.copyInto(vs);
			context.getContentResolver().bulkInsert(
					EmonticonsModel.getInstance().getUri(), vs);

		} catch (Exception e) {
			return;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
