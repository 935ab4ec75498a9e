/*
 * Builds full-size transparent overlay bitmaps that put weather, date, location and short texts on
 * a photo, one layout per integer mask type. getWatermark calls createMask, which builds a
 * MaskData key from the type, size, location text and that type's editable text, returns a
 * still-live soft-cached bitmap for an equal key, and otherwise calls the type's builder. Most
 * builders draw on a fixed 640-wide design canvas, scale it by width / 640 and anchor the band to
 * the bottom of a width × height bitmap. Weather is fetched by locating the device and storing the
 * JSON response in shared preferences, and it reaches weatherInfo only when the constructor or
 * loadWeatherInfo parses that stored JSON. setText and getText share one index-to-field mapping
 * with the cache key, so a text change forces a rebuild.
 */
package com.meltavex.mobile.android.ui.effect;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class WatermaskSDK {

	/**
	 * Preference key for the time of the last stored weather response; fetchWeather writes it and
	 * requestLocation compares it with the current time.
	 */
	private static final String KEY_LAST_WEATHER_TIME = "last_get_weather_info_time";

	/**
	 * Preference key for the raw weather JSON; fetchWeather writes it, and the constructor and
	 * loadWeatherInfo parse it.
	 */
	private static final String KEY_WEATHER_INFO_JSON = "weather_info_json";

	/** 两小时内不重复获取天气 */
	private static final long WEATHER_REFRESH_INTERVAL_MS = 7200000L;

	/**
	 * Returned by MaskType.count(); the types that createMask handles all lie in 0 to 15.
	 */
	private static final int MAX_MASKS = 16;

	/**
	 * Set at the end of every getWatermark call, including calls that return null.
	 */
	private int lastMaskType = -1;

	/**
	 * Static, so all instances share one location client; startLocate creates it on first use and
	 * release stops it and sets it back to null.
	 */
	private static BaseLocationImpl locationClient;

	/**
	 * Parsed weather state. city, temperature, weatherCode, description and shortWords come from
	 * the first entry of "weather_list". locationName is set only through setLocationName, and
	 * when it is non-null the builders draw it instead of city.
	 */
	public static class WeatherInfo {

		public WeatherInfo() {
		}

		public String city;
		public String locationName;
		public int temperature;
		public String description;
		public int weatherCode;
		public String shortWords;
	}

	/**
	 * Static and reloaded by every constructor through initStrings; getAppTitle compares quoteText
	 * against these entries.
	 */
	private static String[] quotes;
	public static String appName;
	/**
	 * Starts as a random entry of quotes and is replaced by setText(1); createPosterMask can store
	 * a shortened copy back here.
	 */
	private String quoteText;
	private Context context;
	private WeatherInfo weatherInfo;
	/**
	 * Raw map from MaskData keys to SoftReference<Bitmap> values, so the collector may clear a
	 * cached mask under memory pressure and getCachedBitmap then reports a miss.
	 */
	private HashMap bitmapCache;

	private int[] iconIds;

	/**
	 * Parallel to digitKeys: digitIcons[i] is the image drawn for the character digitKeys[i] in
	 * createWeatherIconMask.
	 */
	private int[] digitIcons;

	private String[] digitKeys;

	private String slogan;
	private String title;
	private String headline;
	private String message;
	private String label;
	private String tagline;

	private String caption;
	private String captionTop;
	private String captionBottom;
	private String footer;

	/**
	 * Text for type 3; createShortTextMask cuts it to three characters and stores the cut value
	 * back.
	 */
	private String shortText;

	/**
	 * One or two digit characters for type 9; each one selects a digit image.
	 */
	private String iconCode;

	public WatermaskSDK(Context context) {
		int[] realIconIds = new int[] { R.drawable.v6_cake_0, R.drawable.v6_cake_1, R.drawable.v6_cake_2,
				R.drawable.v6_cake_3, R.drawable.v6_cake_4, R.drawable.v6_cake_5, R.drawable.v6_cake_6, R.drawable.v6_cake_7,
				R.drawable.v6_cake_8, R.drawable.v6_cake_9 };
		this.digitIcons = new int[] { R.drawable.v6_cake_l_0, R.drawable.v6_cake_l_1, R.drawable.v6_cake_l_2,
				R.drawable.v6_cake_l_3, R.drawable.v6_cake_l_4, R.drawable.v6_cake_l_5, R.drawable.v6_cake_l_6, R.drawable.v6_cake_l_7,
				R.drawable.v6_cake_l_8, R.drawable.v6_cake_l_9 };
		this.digitKeys = new String[] { "0", "1", "2", "3", "4", "5", "6",
				"7", "8", "9" };
		this.context = context;
		// Must run before the random pick below, because it fills the static quotes array; it also
		// picks a quote itself, which the next lines replace.
		initStrings();

		Random r = new Random();
		quoteText = quotes[r.nextInt(quotes.length)];

		// The cache must exist before getWatermark runs, because createMask reads and writes it on
		// every call.
		bitmapCache = new HashMap();

		/**
		 * 超过刷新间隔时重新定位并更新天气信息
		 */
		requestLocation();

		// The JSON read here is whatever fetchWeather last committed. A fetch started by the call
		// above changes weatherInfo only when a later constructor or loadWeatherInfo parses the
		// preferences again, since the response handler writes nothing else.
		SharedPreferences prefs = RenrenApplication.getApplication()
				.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE);

		String weatherInfoJson = prefs.getString(KEY_WEATHER_INFO_JSON, null);

		if (weatherInfoJson != null) {
			try {
				if (weatherInfo == null) {
					weatherInfo = new WeatherInfo();
				}

				// Expects a root object whose "weather_list" array has an object as its first
				// element. A missing or empty array, or a first element of another type, ends in a
				// RuntimeException that the catch below handles.
				JsonObject json = (JsonObject) JsonObject.parse(weatherInfoJson)
						.getJsonArray("weather_list").get(0);

				weatherInfo.city = json.getString("city");
				weatherInfo.temperature = (int) json.getNum("temp");
				// The code arrives as a string and is parsed to an int; a non-numeric value throws
				// NumberFormatException, which the catch below also handles.
				weatherInfo.weatherCode = Integer.parseInt(json.getString("weather"));
				Methods.recordWarning("weatherCode:" + weatherInfo.weatherCode);
				// Indexes R.array.weather_detail by the code; a code outside the array gives null,
				// and the builders then skip the description text.
				weatherInfo.description = getWeatherDescription(weatherInfo.weatherCode);
				weatherInfo.shortWords = json.getString("shortwords");
			} catch (RuntimeException e) {
				// Drops a half-filled object, so every builder treats the weather as absent rather
				// than drawing partial fields.
				weatherInfo = null;
			}
		} else {
			weatherInfo = null;
		}
	}

	/** 蒙版背景+页脚文字+短文字+日期+位置 */
	private Bitmap createShortTextMask(int width, int height) {
		// Design canvas of 640×856. The gradient runs from fully transparent at the top to black
		// at 0x99 alpha at the bottom, so the lower part of the photo darkens behind the text.
		Bitmap b = Bitmap.createBitmap(640, 856, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setShader(new LinearGradient(0, 0, 0, 856, new int[] { 0x00000000,
				0x99000000 }, null, Shader.TileMode.REPEAT));
		c.drawRect(0, 0, 640, 856, p);

		Bitmap bottomBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_wenyi_love);
		// Bottom-aligned: its top is 856 minus its own height.
		c.drawBitmap(bottomBitmap, 0, 856 - bottomBitmap.getHeight(), p);

		TextPaint tp = new TextPaint();
		Rect textBounds = new Rect();
		tp.setColor(Color.WHITE);
		tp.setAntiAlias(true);
		tp.setTextSize(36);
		tp.setShadowLayer(90, 0, 4, 0x73000000);
		// The footer is measured before it is drawn so that its width can place the heart image
		// after it.
		tp.getTextBounds(footer, 0, footer.length(), textBounds);
		c.drawText(footer, 340, 721, tp);

		int x = textBounds.width();

		Bitmap dotBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_0_mark_wenyi_love_heart);
		// The heart starts 5 px past the footer's right end: footer width 100 gives x = 100 + 340
		// + 5 = 445.
		c.drawBitmap(dotBitmap, x + 340 + 5, 686, p);

		// The cut is written back to the field, so getText(3), the next cache key and later draws
		// all see at most three characters.
		if (shortText.length() > 3) {
			shortText = shortText.substring(0, 3);
		}
		tp.getTextBounds(shortText, 0, shortText.length(), textBounds);
		x += 340;
		// With a footer 100 px wide and a heart 30 px wide, x becomes 440 and the short text
		// starts at 440 + 10 + 30 = 480, 5 px past the heart.
		c.drawText(shortText, x + 10 + dotBitmap.getWidth(), 721, tp);

		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(0x7dffffff);
		linePaint.setStrokeWidth(1);
		// Two translucent white rules at y 736 and 780 frame the date and location row.
		c.drawLine(330, 736, 610, 736, linePaint);
		c.drawLine(330, 780, 610, 780, linePaint);

		Bitmap timeBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mask_wenyi_love_time);
		c.drawBitmap(timeBitmap, 330,
				749 - (int) (timeBitmap.getWidth() * 0.25), p);

		String dateText = new SimpleDateFormat("yy/MM/dd", Locale.CHINA)
				.format(new Date());
		tp.setTextSize(22);
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);
		// The date starts 2 px past the clock image.
		c.drawText(dateText, timeBitmap.getWidth() + 332, 765, tp);

		// Saved because textBounds is reused for the location text, while the location text still
		// needs the date width to find its x.
		int dateWidth = textBounds.width();

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		// A null or empty location draws neither the pin image nor text.
		if (!TextUtils.isEmpty(location)) {
			// Locations of five or more characters are cut to their first five.
			if (location.length() >= 5) {
				location = location.substring(0, 5);
			}

			Bitmap locationBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v6_0_mark_wenyi_love_posi);
			// At this point textBounds still holds the date bounds, so the pin sits 5 px after the
			// date; the location text then follows the pin, using the saved dateWidth.
			c.drawBitmap(locationBitmap, timeBitmap.getWidth() + 335
					+ textBounds.width() + 5,
					748 - (int) (locationBitmap.getWidth() * 0.25), p);
			tp.getTextBounds(location, 0, location.length(), textBounds);
			c.drawText(location, timeBitmap.getWidth() + 335 + dateWidth + 5
					+ locationBitmap.getWidth(), 765, tp);
		}

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		// Converts design pixels to target pixels: a 1080 wide target gives 1.6875, so the 856-row
		// band becomes about 1444 rows.
		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		// The translation in this matrix does not move the copied pixels; the y passed to
		// drawBitmap anchors the band. With height 1920 and scale 1.6875 the band starts at 1920 −
		// 1444.5 = 475.5.
		matrix.postTranslate(0, height - 856.0f * scale);

		Bitmap x2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x2, 0, height - 856.0f * scale, paint);
		}

		return canvasB;
	}

	/**
	 * Walks every key and returns the bitmap of a key equal to md only when its soft reference
	 * still holds a bitmap that is not recycled; otherwise it returns null and createMask rebuilds
	 * the mask. Entries for other keys are only logged here and stay in the map.
	 */
	private Bitmap getCachedBitmap(final MaskData md) {

		Bitmap b = null;

		if (md != null) {

			Set<MaskData> keySet = bitmapCache.keySet();

			for (MaskData mdd : keySet) {
				if (mdd.equals(md)) {
					// get() returns null once the collector has cleared the reference, which
					// counts as a miss.
					SoftReference<Bitmap> sr = (SoftReference) bitmapCache
							.get(mdd);
					Bitmap bb = sr.get();

					if (bb != null && !bb.isRecycled()) {
						Methods.recordWarning("图片已经存在内存中:" + md.toString());
						b = bb;
					}
				} else {

					if (mdd.type < (md.type - 2) || mdd.type > (md.type + 2)) {
						SoftReference<Bitmap> sr = (SoftReference) bitmapCache
								.get(mdd);
						Bitmap sb = sr.get();

						if (sb != null && !sb.isRecycled()) {
							try {
								Methods.recordWarning("回收第" + mdd.type + "个图水印"
										+ "在创建第" + md.type + "水印时");
							} catch (RuntimeException e) {
								Methods.recordWarning("回收第" + mdd.type
										+ "个图水印出错");
							}
						}
					} else {
						if (md.type == mdd.type) {
							SoftReference<Bitmap> sr = (SoftReference) bitmapCache
									.get(mdd);
							Bitmap db = sr.get();
							if (db != null && !db.isRecycled()) {
								try {
									Methods.recordWarning("回收第" + mdd.type + "个图水印");
								} catch (RuntimeException e) {
									Methods.recordWarning("回收第" + mdd.type
											+ "个图水印出错");
								}
							}
						}

					}
				}

			}

		}

		return b;
	}

	/**
	 * Maps each mask type 0 to 15 to its own fixed key string; any other value gives an empty
	 * string.
	 */
	public static String getWeatherKey(int weatherCode) {
		switch (weatherCode) {
		case 0:
			return "2_tq1";
		case 1:
			return "2_hj";
		case 2:
			return "2_dt";
		case 3:
			return "2_kf";
		case 4:
			return "2_ds";
		case 5:
			return "2_hl";
		case 6:
			return "2_ch";
		case 7:
			return "2_pgy";
		case 8:
			return "2_wy";
		case 9:
			return "2_dg";
		case 10:
			return "2_tq2";
		case 11:
			return "2_jy";
		case 12:
			return "2_lk";
		case 13:
			return "2_ax";
		case 14:
			return "2_xf";
		case 15:
			return "2_yn";
		default:
			return "";

		}
	}

	/** 星期几的名称，取不到时用默认文字 */
	private String getWeekdayName(Date date) {
		// Returned as is when date is null or the lookup below fails.
		String weekday = context.getString(R.string.watermark_weekday_default);
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String[] names = context.getResources().getStringArray(R.array.v5_10_day_of_week);
			try {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a zero-based
				// index: a Wednesday is 4 and reads names[3]. An array shorter than seven entries
				// throws, the exception is swallowed and the default remains.
				weekday = names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			} catch (RuntimeException e) {
			}
		}
		return weekday;
	}

	/**
	 * Shared text style of white, anti-aliased text with a small shadow 4 px below; several
	 * callers override the size, colour or shadow afterwards.
	 */
	private static void applyShadowPaint(Paint paint) {
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2, 0, 4, 0x73000000);
	}

	/** 标题+日期+位置 */
	private Bitmap createDateMask(final int width, final int height) {
		// Design canvas of 640×236, with the decoded background image at its top-left corner.
		Bitmap bitmap = Bitmap.createBitmap(640, 236, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap l1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_0_mark_15_wenyi_travel_flight);
		canvas.drawBitmap(l1, 0, 0, paint);
		TextPaint tp = new TextPaint();
		Rect textBounds = new Rect();
		tp.setColor(0xff282828);
		tp.setTextSize(48);
		// The caption is cut to six characters after measuring, and the cut value is stored back,
		// so getText(15) and the cache key change with it.
		tp.getTextBounds(caption, 0, caption.length(), textBounds);
		if (caption.length() > 6) {
			caption = caption.substring(0, 6);
		}
		canvas.drawText(caption, 290, 136, tp);

		Bitmap l2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_0_mark_15_wenyi_travel_flight_time);
		// The time icon's bottom sits at y 181, on the same baseline area as the date text.
		canvas.drawBitmap(l2, 290, 181 - l2.getHeight(), paint);

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		tp.setTextSize(22);
		tp.setColor(0xff505050);
		String dateText = format.format(new Date());
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);
		// The date starts 10 px past the time icon, at x = icon width + 300.
		canvas.drawText(dateText, l2.getWidth() + 300, 180, tp);

		// Date width, used to place the destination icon: a 40 px icon and a 120 px date put the
		// icon at 40 + 300 + 30 + 120 = 490 and the text 5 px past the icon.
		int x = textBounds.width();

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		if (!TextUtils.isEmpty(location)) {

			// 位置过长时截断
			if (location.length() > 6) {
				location = location.substring(0, 6);
			}

			Bitmap l = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.v6_0_mark_15_wenyi_travel_flight_dest);
			// Bottom-aligned to y 181, like the time icon.
			canvas.drawBitmap(l, l2.getWidth() + 300 + 30 + x,
					181 - l.getHeight(), paint);

			tp.setTextSize(22);
			tp.getTextBounds(location, 0, location.length(), textBounds);
			canvas.drawText(location, l2.getWidth() + 300 + 35 + x
					+ l.getWidth(), 178, tp);

		}

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(canvasB);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 236.0f * scale);

		Bitmap x2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		if (bitmap != null && !bitmap.isRecycled()) {
			c.drawBitmap(x2, 0, height - 236.0f * scale, p);
		}

		return (canvasB);
	}

	private Bitmap createMask(final int maskType, final int maskWidth,
			final int maskHeight) {
		// The key combines type, size, location text and the type's editable text, so changing any
		// of them misses the cache and builds a new bitmap, while repeated calls with unchanged
		// inputs reuse the cached one.
		final MaskData md = new MaskData(maskType, maskWidth, maskHeight,
				getLocationText(), getText(maskType));

		Bitmap b = getCachedBitmap(md);

		if (b != null && !b.isRecycled()) {
			return b;
		} else {
			Log.d("WatermaskSDK", "创建水印：" + maskType);
		}

		// Types 4, 6 and 11 and any value outside the listed cases return null. Type 9 is built
		// but not put in the cache, so it is redrawn on every call.
		switch (maskType) {

		case 0:
			b = createWeatherPhotoMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 1:
			b = createPosterMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 2:
			b = createLocationMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 3:
			b = createShortTextMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 5:
			b = createEpochMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 7:
			b = createTimeMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 8:
			b = createRenrenMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 9:
			b = createWeatherIconMask(maskWidth, maskHeight);
			break;
		case 10:
			b = createWeatherCardMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 12:
			b = createCameraMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 13:
			b = createCalendarCardMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 14:
			b = createCalendarMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		case 15:
			b = createDateMask(maskWidth, maskHeight);
			bitmapCache.put(md, new SoftReference<Bitmap>(b));
			break;
		default:
			b = null;
			break;
		}

		return b;
	}

	/** 超过刷新间隔（或系统时间被回拨）时重新定位获取天气 */
	public static void requestLocation() {
		// A stored time of 0, meaning no weather was ever saved, makes the difference huge and
		// starts a locate.
		long lastTime = RenrenApplication.getApplication()
				.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
				.getLong(KEY_LAST_WEATHER_TIME, 0L);
		// Refreshes when more than two hours have passed or when the clock reads earlier than the
		// stored time, which gives a negative difference. Nothing is stored until a response
		// arrives, so calls before that each start a new locate.
		if (System.currentTimeMillis() - lastTime > WEATHER_REFRESH_INTERVAL_MS
				|| System.currentTimeMillis() - lastTime < 0L) {
			startLocate();
		}
	}

	/**
	 * Note the argument order of the request call below: latitude first, then longitude.
	 */
	private static void fetchWeather(long lon, long lat) {
		Methods.recordWarning("lon:" + lon + " lat:" + lat);
		ServiceProvider.getWeather(new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				// Only object responses are saved; any other response leaves the old JSON and
				// timestamp, so the next requestLocation tries again. commit() writes both keys
				// synchronously in one edit.
				if (response instanceof JsonObject) {
					RenrenApplication.getApplication()
							.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
							.edit()
							.putString(KEY_WEATHER_INFO_JSON, response.toString())
							.putLong(KEY_LAST_WEATHER_TIME, System.currentTimeMillis())
							.commit();
				}
			}
		}, lat, lon, false);
	}

	/** 日历图标+标题+副标题+日期+位置 */
	private Bitmap createCalendarMask(final int width, final int height) {
		// Design canvas of 640×255: a translucent white band from y 45 down, under an image drawn
		// at the top-left corner.
		Bitmap b = Bitmap.createBitmap(640, 255, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Paint p = new Paint();
		p.setAntiAlias(true);

		p.setColor(0x88ffffff);
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 45, 640, 255, p);

		p.setColor(0xffffffff);
		Bitmap layer2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_0_mask_wenyi_travel_mail);

		c.drawBitmap(layer2, 0, 0, p);

		TextPaint tp = new TextPaint();
		Rect textBounds = new Rect();
		tp.setColor(0xff333333);
		tp.setTextSize(48);

		// Cut to six characters after measuring and stored back, which also changes getText(14)
		// and the cache key.
		tp.getTextBounds(captionTop, 0, captionTop.length(), textBounds);
		if (captionTop.length() > 6) {
			captionTop = captionTop.substring(0, 6);
		}
		c.drawText(captionTop, 280, 155, tp);

		tp.setTextSize(24);
		tp.getTextBounds(captionBottom, 0, captionBottom.length(), textBounds);
		// The lower caption is drawn uncut at x 350.
		c.drawText(captionBottom, 350, 195, tp);

		SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy",
				Locale.CHINA);
		tp.setTextSize(20);
		String dateText = format.format(new Date());
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);

		c.drawText(dateText, 140, 190, tp);

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		if (!TextUtils.isEmpty(location)) {
			tp.getTextBounds(location, 0, location.length(), textBounds);

			// The location is right-aligned to x 610 and its icon sits 5 px to its left: text 120
			// px wide and an icon 24 px wide give text at 490 and the icon at 605 − 120 − 24 =
			// 461.
			c.drawText(location, 610 - textBounds.width(), 240, tp);

			Bitmap locationIcon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v6_0_mask_wenyi_travel_mail_icon);

			c.drawBitmap(locationIcon, 605 - textBounds.width()
					- locationIcon.getWidth(), 220, p);

		}

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 255.0f * scale);

		Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x, 0, height - 255.0f * scale, paint);
		}

		return canvasB;
	}

	/** 日历卡片：日期+位置+标语 */
	private Bitmap createCalendarCardMask(int width, int height) {

		// Design canvas of 640×250; the band below y 30 ends up with alpha 80, because setAlpha
		// replaces the alpha part of the colour set just before it.
		Bitmap b = Bitmap.createBitmap(640, 250, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Paint p = new Paint();
		p.setAntiAlias(true);

		p.setColor(0x88ffffff);
		p.setAlpha(80);
		c.drawRect(0, 30, 640, 250, p);

		Paint tmp4 = new Paint();
		tmp4.setAntiAlias(true);
		Bitmap iconBitmap = (BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_11_box));
		c.drawBitmap(iconBitmap, 26, 0, tmp4);

		TextPaint tp = new TextPaint();
		Rect textBounds = new Rect();
		tp.setColor(0xffffffff);
		tp.setTextSize(20);
		tp.setAlpha(204);
		tp.setShadowLayer(1, 2, 2, context.getResources().getColor(R.color.black));
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy", Locale.CHINA);
		String dateText = sdf.format(new Date());
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);
		c.drawText(dateText, 200, 210, tp);

		// Right end of the date text, used as the left bound for the location group.
		int x = 200 + textBounds.width();

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}
		if (!TextUtils.isEmpty(location)) {

			// The cut is local; weatherInfo keeps the full name.
			if (location.length() > 8) {
				location = location.substring(0, 8);
			}

			tp.getTextBounds(location, 0, location.length(), textBounds);

			Bitmap locationBitmap = (BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v5_10_weather_location));

			x += 5;

			// 位置靠右对齐，但不与日期重叠
			int bx = Math.max(x, 605 - textBounds.width()
					- locationBitmap.getWidth());

			c.drawText(location, bx + 5 + locationBitmap.getWidth(), 210, tp);
			c.drawBitmap(locationBitmap, bx,
					210 - (int) (locationBitmap.getHeight() * 0.75), tmp4);
		}

		// The text size is set to 30 before the layout is built, so the layout is measured at the
		// size it is drawn with.
		tp.setTextSize(30);
		// The slogan wraps at 300 px with line spacing 1.5; the translate moves the origin so the
		// layout draws from (280, 80).
		StaticLayout quoteLayout = new StaticLayout(slogan, tp, 300,
				Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, false);
		c.translate(280, 80);
		quoteLayout.draw(c);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 250.0f * scale);

		Bitmap x2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x2, 0, height - 250.0f * scale, paint);
		}

		return canvasB;
	}

	/**
	 * Returns "0" for every index.
	 */
	public static String getDefaultValue(int index) {
		return "0";
	}

	private void initStrings() {
		// appName and quotes are static, so every construction overwrites them for all instances.
		appName = context.getString(R.string.watermark_app_name);
		slogan = context.getString(R.string.watermark_slogan);
		title = context.getString(R.string.watermark_title);
		headline = context.getString(R.string.watermark_headline);
		message = context.getString(R.string.watermark_message);
		label = context.getString(R.string.watermark_label);
		tagline = context.getString(R.string.watermark_tagline);

		quotes = context.getResources().getStringArray(R.array.v5_10_mark_xiaohuangji_words_list);

		Random rand = new Random();

		// Picks one entry at random; the constructor picks again right after this method returns.
		quoteText = quotes[rand.nextInt(quotes.length)];

		caption = context.getString(R.string.watermark_caption);
		captionTop = context.getString(R.string.watermark_caption_top);
		captionBottom = context.getString(R.string.watermark_caption_bottom);
		footer = context.getString(R.string.watermark_footer);
		shortText = context.getString(R.string.watermark_short_text);
		// Default digit code for type 9, drawn as two digit images.
		iconCode = "18";
	}

	/**
	 * Gives a stamp drawable for types 4, 6 and 11 and 0 for any other type; these are the same
	 * types isSpecialIcon accepts and createMask returns null for.
	 */
	public static int getSpecialIconRes(int index) {
		switch (index) {
		case 4:
			return R.drawable.v5_10_stamp_diaosi;
		case 6:
			return R.drawable.v5_10_stamp_chihuo;
		case 11:
			return R.drawable.v5_10_stamp_jiyou;
		default:
			return 0;
		}
	}

	/** 相机型号+标签+日期+位置 */
	private Bitmap createCameraMask(int width, int height) {
		// Design canvas of 640×260: a white band at 0xcc alpha from y 90 down, since setColor
		// replaces the alpha set just before it.
		Bitmap b = Bitmap.createBitmap(640, 260, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setAlpha(180);
		p.setAntiAlias(true);
		p.setColor(0xccffffff);
		c.drawRect(0, 90, 640, 260, p);

		Bitmap iconBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_22_camera);

		p.setColor(0xffffffff);

		c.drawBitmap(iconBitmap, 20, 0, p);

		TextPaint tp = new TextPaint();
		Rect textBounds = new Rect();
		tp.setColor(0xff505050);
		tp.setTextSize(36);
		tp.setAntiAlias(true);
		tp.setShadowLayer(90, 0, 4, 0x7dffffff);

		// A null or empty label draws an empty string; longer labels are cut to nine characters in
		// a local copy only.
		String text = "";
		if (!TextUtils.isEmpty(label)) {

			if (label.length() > 9) {
				text = label.substring(0, 9);
			} else {
				text = label;
			}
		}
		tp.getTextBounds(text, 0, text.length(), textBounds);
		// Right-aligned to x 610 by subtracting the measured width.
		c.drawText(text, 610 - textBounds.width(), 140, tp);

		tp.setTextSize(20);
		// Build.MODEL is the device model name reported by the platform.
		String description = "Camera:" + Build.MODEL;
		tp.getTextBounds(description, 0, description.length(), textBounds);

		c.drawText(description, 28, 240, tp);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		tp.setTextSize(22);
		String date = sdf.format(new Date());
		tp.getTextBounds(date, 0, date.length(), textBounds);
		c.drawText(date, 610 - textBounds.width(), 170, tp);

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		if (!TextUtils.isEmpty(location)) {
			tp.getTextBounds(location, 0, location.length(), textBounds);
			// The location is right-aligned to 610 with no length cut.
			c.drawText(location, 610 - textBounds.width(), 200, tp);
		}

		String footerText = context.getString(R.string.watermark_poster_text);

		tp.setTextSize(20);

		tp.getTextBounds(footerText, 0, footerText.length(), textBounds);

		c.drawText(footerText, 610 - textBounds.width(), 235, tp);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 260.0f * scale);

		Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x, 0, height - 260.0f * scale, paint);
		}

		return canvasB;
	}

	/**
	 * Falls back to city when locationName is null or empty, while the builders fall back only
	 * when it is null; this value feeds the cache key.
	 */
	private String getLocationText() {
		return weatherInfo == null ? null
				: TextUtils.isEmpty(weatherInfo.locationName) ? weatherInfo.city
						: weatherInfo.locationName;
	}

	/** 数字图标+日期+位置 */
	private Bitmap createWeatherIconMask(final int width, final int height) {

		// Design canvas of 640×200, with digit images drawn over a birthday background.
		Bitmap canvasBitmap = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(canvasBitmap);

		Paint p = new Paint();
		p.setAntiAlias(true);

		int iconId1 = R.drawable.v6_cake_1;
		int iconId2 = R.drawable.v6_cake_8;

		// With no code set, the first digit image is R.drawable.v6_cake_1 and the second is R.drawable.v6_cake_l_8. A
		// one-character code draws only one digit.
		if (TextUtils.isEmpty(iconCode)) {
			iconCode = "18";
			iconId2 = R.drawable.v6_cake_l_8;
			iconId1 = R.drawable.v6_cake_1;
		} else {
			// The first character picks iconId1 from digitIcons; a character that is not a digit
			// matches no key and leaves the v6_cake_1 default.
			String temp1 = iconCode.substring(0, 1);
			String temp2 = null;

			// Only the first two characters are read; "25" gives digitIcons[2] and digitIcons[5],
			// and a third character is ignored.
			if (iconCode.length() >= 2) {
				temp2 = iconCode.substring(1, 2);
			}

			for (int i = 0; i < digitKeys.length; i++) {
				if (digitKeys[i].equals(temp1)) {
					iconId1 = digitIcons[i];
				}
			}

			if (temp2 != null) {
				for (int i = 0; i < digitKeys.length; i++) {
					if (digitKeys[i].equals(temp2)) {
						iconId2 = digitIcons[i];
					}
				}
			} else {
				// Zero means no second image; the draw below checks for it.
				iconId2 = 0;
			}
		}

		// Same transparent-to-dark gradient as the other bottom bands, over 200 rows.
		p.setShader(new LinearGradient(0, 0, 0, 200, new int[] { 0, 0x99000000 },
				null, Shader.TileMode.REPEAT));
		c.drawRect(0, 0, 640, 200, p);

		Bitmap cakeBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_13_birth_cake);
		c.drawBitmap(cakeBitmap, 0, 0, p);

		Bitmap weatherIcon1 = BitmapFactory.decodeResource(
				context.getResources(), iconId1);

		c.drawBitmap(weatherIcon1, 180, 18, p);

		if (iconId2 != 0) {

			Bitmap weatherIcon2 = BitmapFactory.decodeResource(
					context.getResources(), iconId2);

			// The second digit overlaps the first by 10 px: a 90 px first digit puts it at x 260.
			c.drawBitmap(weatherIcon2, weatherIcon1.getWidth() + 180 - 10, 20, p);
		}

		TextPaint tp = new TextPaint();
		applyShadowPaint(tp);

		tp.setTextSize(36);

		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy",
				Locale.CHINA);
		String dateText = format.format(new Date());
		// Date and location start at the right edge of the cake image.
		c.drawText(dateText, cakeBitmap.getWidth(), 100, tp);

		String locationName = null;

		if (weatherInfo == null) {
			locationName = null;
		} else if (weatherInfo.locationName != null) {
			locationName = weatherInfo.locationName;
		} else {
			locationName = weatherInfo.city;
		}

		if (!TextUtils.isEmpty(locationName)) {

			// Names longer than nine characters are cut in a local copy.
			String shownName = locationName.length() > 9 ? locationName
					.substring(0, 9) : locationName;

			Bitmap locationBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v5_10_weather_location);
			c.drawBitmap(locationBitmap, cakeBitmap.getWidth(), 120, p);
			tp.setTextSize(18);
			c.drawText(shownName, cakeBitmap.getWidth()
					+ locationBitmap.getWidth(), 140, tp);
		}

		Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas finalCanvas = new Canvas(finalBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		// The translation does not move the pixels of the copy made below; the y passed to
		// drawBitmap does the bottom anchoring.
		matrix.postTranslate(0, height - 200 * scale);

		Bitmap modifiedBitmap = Bitmap.createBitmap(canvasBitmap, 0, 0,
				canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix, true);

		if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
			finalCanvas.drawBitmap(modifiedBitmap, 0, height - 200 * scale, paint);
		}

		return finalBitmap;
	}

	private static void startLocate() {
		// The client is built and configured once, then reused; each call still registers a new
		// listener.
		if (locationClient == null) {
			locationClient = new BaseLocationImpl(RenrenApplication.getApplication());
			locationClient.loadPrefs();
			locationClient.setMode(true, false);
			locationClient.setUseCache(false);
			locationClient.resume();
		}
		// Only a successful fix acts: it passes the coordinates to fetchWeather, which takes
		// longitude first. Timeout, stop and failure do nothing, so no timestamp is stored and the
		// next requestLocation tries again.
		locationClient.locate(true, new BaseLocationImpl.LocateStatusListener() {
			@Override
			public void onLocateSuccess(long lat, long lon, JsonObject poi, int errorCode, boolean isCache, boolean isActivity) {
				fetchWeather(lon, lat);
			}

			@Override
			public void onTimeout() {
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** Key of a mask type in statistics and in the WatermaskInfo sent with a photo. */
	public static String getStatKey(int maskType) {
		return String.valueOf(maskType);
	}

	/**
	 * count() returns MAX_MASKS, 16.
	 */
	public static final class MaskType {
		public static int count() {
			return MAX_MASKS;
		}
	}

	/**
	 * True only for type 1, the type createMask builds with createPosterMask.
	 */
	public static boolean isPosterMask(int index) {
		return index == 1;
	}

	/** 时钟图标+日期+位置 */
	private Bitmap createTimeMask(int width, int height) {

		Paint p = new Paint();
		// Design canvas of 640×250 with the same dark bottom gradient as the other bands.
		Bitmap maskBitmap = Bitmap.createBitmap(640, 250, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(maskBitmap);
		Rect textBounds = new Rect();
		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setShader(new LinearGradient(0, 0, 0, 250, new int[] { 0x00000000,
				0x99000000 }, null, Shader.TileMode.REPEAT));
		c2.drawRect(0, 0, 640, 250, p2);

		Bitmap travelIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_04_travel);
		// p has default settings here; applyShadowPaint sets it up for text only afterwards.
		c2.drawBitmap(travelIcon, 0, 0, p);

		Bitmap clockBitmap = (BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_04_travel_time));
		c2.drawBitmap(clockBitmap, 200, 147 - clockBitmap.getHeight(), p2);

		applyShadowPaint(p);
		// Replaces the shadow from applyShadowPaint with a colour resource and a 2 px diagonal
		// offset.
		p.setShadowLayer(1, 2, 2, context.getResources().getColor(R.color.mask_travel));

		p.setTextSize(22);

		// The date starts 5 px past the clock image, which sits at x 200.
		int x = clockBitmap.getWidth() + 5 + 200;

		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
		String text = format.format(new Date());
		// These bounds are kept for the location group, since textBounds is not measured again
		// before it.
		p.getTextBounds(text, 0, text.length(), textBounds);
		c2.drawText(text, x, 140, p);

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		Methods.recordWarning(location);

		if (!TextUtils.isEmpty(location)) {

			// Names longer than eight characters are cut in a local copy.
			String shownLocation = location.length() > 8 ? location.substring(
					0, 8) : location;

			Bitmap locationBitmap = (BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v6_0_mark_04_travel_location));

			// The pin sits 9 px after the date: a 30 px clock and a 90 px date give x 235 and lx
			// 334, and the text starts 5 px past the pin.
			int lx = x + (textBounds.width() + 9);

			c2.drawBitmap(locationBitmap, lx, 147 - clockBitmap.getHeight(), p2);

			c2.drawText(shownLocation, locationBitmap.getWidth() + 5 + lx, 140, p);

		}

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float sp = width * 1.0f / 640;

		matrix.postScale(sp, sp);
		matrix.postTranslate(0, height - 250.0f * sp);

		Bitmap x2 = Bitmap.createBitmap(maskBitmap, 0, 0,
				maskBitmap.getWidth(), maskBitmap.getHeight(), matrix, true);

		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			canvas.drawBitmap(x2, 0, height - 250.0f * sp, paint);
		}

		return canvasB;
	}

	/**
	 * Same parsing as the constructor. On success it returns early and keeps the existing object,
	 * so a locationName set earlier survives; a missing value or any parse failure leaves
	 * weatherInfo null.
	 */
	private void loadWeatherInfo() {
		String weatherInfoJson = RenrenApplication.getApplication()
				.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
				.getString(KEY_WEATHER_INFO_JSON, null);

		if (weatherInfoJson != null) {
			try {
				if (weatherInfo == null) {
					weatherInfo = new WeatherInfo();
				}

				JsonObject json = (JsonObject) JsonObject.parse(weatherInfoJson)
						.getJsonArray("weather_list").get(0);

				weatherInfo.city = json.getString("city");
				weatherInfo.temperature = (int) json.getNum("temp");
				weatherInfo.weatherCode = Integer.parseInt(json.getString("weather"));
				Methods.recordWarning("weatherCode:" + weatherInfo.weatherCode);
				weatherInfo.description = getWeatherDescription(weatherInfo.weatherCode);
				weatherInfo.shortWords = json.getString("shortwords");
				return;
			} catch (RuntimeException e) {
			}
		}
		weatherInfo = null;
	}

	/**
	 * True for types 4, 6 and 11.
	 */
	public static boolean isSpecialIcon(int index) {
		return index == 11 || index == 4 || index == 6;
	}

	/** “我在”+位置+日期+页脚 */
	private Bitmap createLocationMask(int width, int height) {
		// Design canvas of 640×260; every text line is right-aligned to x 610.
		Bitmap b = Bitmap.createBitmap(640, 260, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		Rect textBounds = new Rect();
		p.setAntiAlias(true);
		Bitmap iconBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_02_location_iam);
		c.drawBitmap(iconBitmap, 16, 0, p);

		TextPaint tp = new TextPaint();
		p.setAntiAlias(true);
		tp.setTextSize(48);
		tp.setColor(Color.WHITE);
		tp.setShadowLayer(90, 0, 4, 0x7d000000);
		tp.getTextBounds("我在", 0, "我在".length(), textBounds);

		// A fixed two-character label at size 48, right-aligned to 610.
		c.drawText("我在", 610 - textBounds.width(), 75, tp);

		p.setTextSize(18);
		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		Methods.recordWarning(location);

		if (!TextUtils.isEmpty(location)) {

			// 位置过长时截断
			if (location.length() > 4) {
				// Cut to four characters, drawn large at size 60.
				location = location.substring(0, 4);
			}

			tp.setTextSize(60);
			tp.getTextBounds(location, 0, location.length(), textBounds);
			c.drawText(location, 610 - textBounds.width(), 145, tp);
		}

		tp.setTextSize(22);

		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
		String dateText = format.format(new Date());
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);
		// Date at y 180 and the poster text at y 210, both right-aligned to 610.
		c.drawText(dateText, 610 - textBounds.width(), 180, tp);

		tp.setTextSize(22);

		String posterText = context.getString(R.string.watermark_poster_text);
		tp.getTextBounds(posterText, 0, posterText.length(), textBounds);
		c.drawText(posterText, 610 - textBounds.width(), 210, tp);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 260.0f * scale);

		Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x, 0, height - 260.0f * scale, paint);
			// The design canvas is only an intermediate; it is recycled once its scaled copy has
			// been drawn into the result.
			b.recycle();
		}

		return canvasB;
	}

	private void clearBitmapCache() {
		if (bitmapCache != null) {
			for (Object key : bitmapCache.keySet()) {
			}

			// Drops every key, so the next getWatermark rebuilds whatever type it asks for.
			bitmapCache.clear();
		}
	}

	/**
	 * True for types 0, 2, 3, 5, 7, 8, 9, 10, 12, 13, 14 and 15, the types whose builder draws a
	 * location.
	 */
	public static boolean usesLocation(int index) {
		return index == 0 || index == 10 || index == 2 || index == 5
				|| index == 7 || index == 8 || index == 15 || index == 9
				|| index == 12 || index == 13 || index == 14 || index == 15
				|| index == 3;
	}

	/** 日期+标题文字 */
	private Bitmap createTitleMask(int width, int height) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		Rect textBounds = new Rect();

		// Design canvas of 350×280 with the image centred horizontally at the top.
		Bitmap b = Bitmap.createBitmap(350, 280, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Bitmap quoteBackground = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v5_10_weather_kaowanle);
		c.drawBitmap(quoteBackground, (350 - quoteBackground.getWidth()) / 2, 0,
				p);

		p.setTextSize(20);
		p.setColor(Color.rgb(0xe5, 0x25, 0x1e));
		p.setTextScaleX(0.8f);
		String text = new SimpleDateFormat("yyyy年M月dd日", Locale.CHINA)
				.format(new Date());

		p.getTextBounds(text, 0, text.length(), textBounds);

		// The date text's right end sits 20 px inside the right edge of the centred image.
		c.drawText(text, (quoteBackground.getWidth() + 350) / 2
				- textBounds.width() - 20, 150, p);

		p.setTextSize(36);
		p.getTextBounds(headline, 0, headline.length(), textBounds);

		// 按 350 像素宽估算可显示的字数
		int numberOfCharacters = (int) Math.floor(350.0 * headline.length()
				/ textBounds.width());

		headline = headline.substring(0, numberOfCharacters);

		p.getTextBounds(headline, 0, headline.length(), textBounds);

		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setColor(0xffffffff);
		tp.setTextSize(36);
		tp.setShadowLayer(2, 0, 2, 0x73000000);

		// Wraps at 350 px, centred, drawn from y 180 after the translate.
		StaticLayout quoteLayout = new StaticLayout(headline, tp, 350,
				Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f, false);

		c.translate(0, 180);
		quoteLayout.draw(c);

		float scale2 = width * 1.0f / 640;

		// The band height in target pixels, from the 280 design rows scaled by width / 640.
		int TARGET_MASK_HEIGHT = width * 280 / 640;

		Matrix m2 = new Matrix();

		m2.postScale(scale2, scale2);
		// Drawn with drawBitmap(bitmap, matrix, paint), so the matrix translation applies
		// directly.
		m2.postTranslate(0, height - TARGET_MASK_HEIGHT);

		Bitmap f = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tcc = new Canvas(f);
		Paint pp = new Paint();
		pp.setAntiAlias(true);

		if (b != null && !b.isRecycled()) {
			tcc.drawBitmap(b, m2, pp);
		}

		return f;
	}

	private static boolean isSpecialMask(int index) {
		return index == 11 || index == 4 || index == 6;
	}

	/** Logo 居中，两侧用纯色填充 */
	private Bitmap createLogoBitmap(int width, int height) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v5_10_weather_biaobai);

		float scaleW = width * 1.0f / b.getWidth();
		float scaleH = height * 1.0f / b.getHeight();

		// Fits the whole image inside the target. A 1080×1920 target and a 640×480 image give
		// 1.6875 and 4, so 1.6875 wins and the image becomes 1080×810.
		float scale = Math.min(scaleW, scaleH);

		int targetWidth = (int) (b.getWidth() * scale);
		int targetHeight = (int) (b.getHeight() * scale);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Bitmap newMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(newMask);

		Matrix matrix = new Matrix();

		matrix.postScale(scale, scale);
		matrix.postTranslate((width - targetWidth) / 2,
				(height - targetHeight) / 2);

		c.drawBitmap(b, matrix, p);

		p.setColor(Color.rgb(255, 87, 95));
		p.setStyle(Paint.Style.FILL);

		// Fills the uncovered margins with solid colour: in the example above the target is
		// taller, so bars of (1920 − 810) / 2 = 555 rows go above and below.
		if (width > height) {

			Rect rect1 = new Rect();
			rect1.left = 0;
			rect1.top = 0;
			rect1.right = (width - targetWidth) / 2;
			rect1.bottom = height;

			c.drawRect(rect1, p);

			Rect rect3 = new Rect();
			rect3.top = 0;
			rect3.left = (width + targetWidth) / 2;
			rect3.right = width;
			rect3.bottom = height;

			c.drawRect(rect3, p);

		} else if (width < height) {
			Rect r2 = new Rect();

			r2.left = 0;
			r2.top = 0;
			r2.right = width;
			r2.bottom = (height - targetHeight) / 2;

			c.drawRect(r2, p);

			Rect r3 = new Rect();
			r3.left = 0;
			r3.top = (height + targetHeight) / 2;
			r3.right = width;
			r3.bottom = height;

			c.drawRect(r3, p);

		}

		return newMask;
	}

	/**
	 * True for types 1, 3, 5, 9, 12, 13, 14 and 15, the same indices setText and getText handle.
	 */
	private static boolean hasEditableText(int index) {
		return index == 1 || index == 5 || index == 13 || index == 15
				|| index == 14 || index == 12 || index == 3 || index == 9;
	}

	/** 图标+日期+标题 */
	private Bitmap createTitleBadgeMask(int width, int height) {
		// Design canvas of 500×181, scaled by width / 640 like the 640-wide masks.
		Bitmap b = Bitmap.createBitmap(500, 181, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Bitmap iconBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v5_10_weather_biye);
		c.drawBitmap(iconBitmap, 0, (181 - iconBitmap.getHeight()) / 2, p);

		applyShadowPaint(p);
		p.setTextSize(24);
		c.drawText(new SimpleDateFormat("yy/MM/dd", Locale.CHINA)
				.format(new Date()), iconBitmap.getWidth() + 30, 100, p);

		p.setTextSize(30);
		c.drawText(title, 160, 170, p);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		float scale = width * 1.0f / 640;
		int targetHeight = width * 181 / 640;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The band is inset Methods.scaleWithFactor(20) from the left and raised
		// Methods.scaleWithFactor(26) above the bottom; drawing with the matrix applies this
		// offset.
		matrix.postTranslate(Methods.scaleWithFactor(20), height - targetHeight
				- Methods.scaleWithFactor(26));

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(b, matrix, paint);
		}

		return canvasB;
	}

	private String getWeatherDescription(int weatherCode) {
		String[] descriptions = context.getResources().getStringArray(R.array.weather_detail);
		String description;
		try {
			// A negative code or one past the array's end throws, the exception is caught and null
			// is returned, which callers treat as no description.
			description = descriptions[weatherCode];
		} catch (RuntimeException e) {
			e.printStackTrace();
			description = null;
		}
		return description;
	}

	/** 天气图标+温度+天气+星期+时间+位置 */
	private Bitmap createWeatherPhotoMask(int width, int height) {
		Paint p = new Paint();
		p.setAntiAlias(true);

		// This band is 490×110 and centred horizontally rather than full width.
		int MASK_WIDTH = 490;
		int MASK_HEIGHT = 110;

		// With no weather, code 31 maps to the sunny_1 icon in getWeatherIcon.
		Bitmap iconBitmap = getWeatherIcon(0, weatherInfo == null ? 31
				: weatherInfo.weatherCode);

		Bitmap bitmap2 = Bitmap.createBitmap(MASK_WIDTH, MASK_HEIGHT,
				Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(bitmap2);

		c2.drawBitmap(iconBitmap, 0, 0, p);

		Bitmap catBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v5_10_weather_line_1);
		c2.drawBitmap(catBitmap, 134,
				(MASK_HEIGHT - catBitmap.getHeight()) / 2, p);

		// x tracks where the next top-row text starts: a 90 px temperature moves it to 90 + 24 +
		// 134 = 248, and a 96 px description then moves it to 364 for the weekday.
		int x = 134;

		Rect bounds = new Rect();
		applyShadowPaint(p);

		if (weatherInfo != null) {

			p.setTextSize(48);

			String temperatureLabel = weatherInfo.temperature + "℃";
			c2.drawText(temperatureLabel, 134, 40, p);
			p.getTextBounds(temperatureLabel, 0, temperatureLabel.length(),
					bounds);
			x = bounds.width() + 24 + 134;
		}

		if (weatherInfo != null && weatherInfo.description != null) {
			String skycon = weatherInfo.description;

			p.setTextSize(48);
			c2.drawText(skycon, x, 40, p);
			p.getTextBounds(skycon, 0, skycon.length(), bounds);
			x += bounds.width() + 20;
		}

		String weekdayLabel = getWeekdayName(new Date());

		p.setTextSize(24);
		c2.drawText(weekdayLabel, x, 40, p);

		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm",
				Locale.CHINA);
		String timeLabel = sdf.format(new Date());

		p.setTextSize(18);
		c2.drawText(timeLabel, 134, 90, p);
		p.getTextBounds(timeLabel, 0, timeLabel.length(), bounds);
		// The location starts 20 px past the date and time string.
		int labelX = bounds.width() + 20 + 134;
		p.setTextSize(18);
		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}
		if (!TextUtils.isEmpty(location)) {
			c2.drawText(location, labelX, 90, p);
		}

		c2.save(Canvas.ALL_SAVE_FLAG);
		c2.restore();

		int MASK_LONG_EDGE = 640;

		// A 1080 wide target gives 826 × 185 (integer division), centred at x (1080 − 826) / 2 =
		// 127.
		int TARGET_MASK_WIDTH = width * MASK_WIDTH / MASK_LONG_EDGE;
		// The height is scaled from width, like the matrix, so the bottom offset matches the
		// drawn band.
		int TARGET_MASK_HEIGHT = width * MASK_HEIGHT / MASK_LONG_EDGE;

		Matrix m2 = new Matrix();

		m2.postScale(width * 1.0f / MASK_LONG_EDGE, width * 1.0f / MASK_LONG_EDGE);
		m2.postTranslate((width - TARGET_MASK_WIDTH) / 2, height
				- TARGET_MASK_HEIGHT - Methods.scaleInt(15));

		Bitmap x2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(),
				bitmap2.getHeight(), m2, true);

		Bitmap f = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tcc = new Canvas(f);
		Paint pp = new Paint();
		pp.setAntiAlias(true);

		if (bitmap2 != null && !bitmap2.isRecycled()) {
			// The offsets here place the scaled copy Methods.scaleInt(15) above the bottom edge.
			tcc.drawBitmap(x2, (width - TARGET_MASK_WIDTH) / 2, height - TARGET_MASK_HEIGHT
					- Methods.scaleInt(15), pp);
		}

		return f;
	}

	/** 天气卡片：天气图标+温度+天气+时间+位置，位于右上角 */
	private Bitmap createWeatherCardMask(int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v5_10_weather_bg_4);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Rect bounds = new Rect();

		// Card of 368×197; the background is drawn as is when it is already 368 wide, otherwise it
		// is stretched to exactly 368×197.
		Bitmap card = Bitmap.createBitmap(368, 197, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(card);

		if (bitmap.getWidth() == 368) {
			c.drawBitmap(bitmap, 0, 0, p);
		} else {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 368, 197, false);

			if (scaled != null && !scaled.isRecycled()) {
				c.drawBitmap(scaled, 0, 0, p);
			}
		}

		// With no weather, code 31 gives the sunny_1 icon.
		Bitmap iconBitmap = getWeatherIcon(0, weatherInfo == null ? 31
				: weatherInfo.weatherCode);

		// The icon is brought to 116 px wide, keeping its aspect ratio, and centred in the left
		// 168 px column: x = (168 − 116) / 2 = 26.
		if (iconBitmap.getWidth() == 116) {
			c.drawBitmap(iconBitmap, (168 - iconBitmap.getWidth()) / 2, 18, p);
		} else {
			Bitmap scaledIcon = Bitmap.createScaledBitmap(iconBitmap, 116,
					iconBitmap.getHeight() * 116 / iconBitmap.getWidth(), false);

			if (scaledIcon != null && !scaledIcon.isRecycled()) {
				c.drawBitmap(scaledIcon, (168 - scaledIcon.getWidth()) / 2, 18, p);
			}
		}

		applyShadowPaint(p);
		p.setTextSize(48);

		if (weatherInfo != null) {
			String temperatureLabel = weatherInfo.temperature + " ℃  ";
			p.getTextBounds(temperatureLabel, 0, temperatureLabel.length(),
					bounds);
			// The temperature is centred in the same 168 px column.
			c.drawText(temperatureLabel, (168 - bounds.width()) / 2, 170, p);
		}

		p.setTextSize(48);

		if (weatherInfo != null && weatherInfo.description != null) {
			String skycon = weatherInfo.description;
			p.getTextBounds(skycon, 0, skycon.length(), bounds);
			c.drawText(skycon, 180, 90, p);
		}

		p.setTextSize(24);
		c.drawText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINA)
				.format(new Date()), 180, 137, p);

		p.setTextSize(18);

		if (weatherInfo != null) {
			String location;
			if (weatherInfo.locationName != null) {
				location = weatherInfo.locationName;
			} else {
				location = weatherInfo.city;
			}
			if (location != null) {
				// Location names are shown up to eight characters; a null name draws nothing.
				c.drawText(location.length() > 8 ? location.substring(0, 8)
						: location, 180, 170, p);
			}
		}

		// The card's right edge sits Methods.scaleInt(30) from the right of the target and its top
		// Methods.scaleInt(20) from the top.
		int targetWidth = width * 368 / 640;

		Matrix matrix = new Matrix();
		matrix.postScale(width * 1.0f / 640, width * 1.0f / 640);
		matrix.postTranslate(width - targetWidth - Methods.scaleInt(30),
				Methods.scaleInt(20));

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap x2 = Bitmap.createBitmap(card, 0, 0, card.getWidth(),
				card.getHeight(), matrix, true);

		if (card != null && !card.isRecycled()) {
			// createBitmap drops the matrix translation, so the card is placed at the top-right
			// corner here.
			canvas.drawBitmap(x2, width - targetWidth - Methods.scaleInt(30),
					Methods.scaleInt(20), paint);
		}

		return canvasB;
	}

	/** 天气条：天气图标+温度+天气+星期+时间+位置 */
	private Bitmap createWeatherBarMask(int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v5_10_weather_bg_5);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Rect bounds = new Rect();

		// Bar of 573×151; its background gets the same as-is-or-stretch treatment as the card.
		Bitmap bar = Bitmap.createBitmap(573, 151, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bar);

		if (bitmap.getWidth() == 573) {
			c.drawBitmap(bitmap, 0, 0, p);
		} else {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 573, 151, false);

			if (scaled != null && !scaled.isRecycled()) {
				c.drawBitmap(scaled, 0, 0, p);
			}
		}

		// Uses the second icon set; with no weather, code 0 gives the windy_2 icon.
		Bitmap iconBitmap = getWeatherIcon(1, weatherInfo == null ? 0
				: weatherInfo.weatherCode);
		c.drawBitmap(iconBitmap, 56, (151 - iconBitmap.getHeight()) / 2, p);

		applyShadowPaint(p);

		int x = 180;

		p.setTextSize(48);

		if (weatherInfo != null) {
			String temperatureLabel = weatherInfo.temperature + " ℃  ";
			String skycon = weatherInfo.description;
			c.drawText(temperatureLabel + " " + skycon, 180, 75, p);
			p.getTextBounds(temperatureLabel + " " + skycon, 0,
					(temperatureLabel + " " + skycon).length(), bounds);
			// The weekday follows the combined temperature and description text with a 20 px gap;
			// with no weather it starts at x 180.
			x = bounds.width() + 20 + 180;
		}

		p.setTextSize(24);
		c.drawText(getWeekdayName(new Date()), x, 75, p);

		p.setTextSize(24);
		String timeLabel = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINA)
				.format(new Date());

		String location;

		// No weather gives an empty location; a null city is also drawn as empty below.
		if (weatherInfo == null) {
			location = "";
		} else if (weatherInfo.locationName == null) {
			location = weatherInfo.city;
		} else {
			location = weatherInfo.locationName;
		}

		c.drawText(timeLabel + " " + (location == null ? "" : location), 180,
				120, p);

		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();

		// Centred horizontally and raised Methods.scaleInt(20) above the bottom; drawn with the
		// matrix, so the translation applies.
		int targetWidth = width * 573 / 640;
		int targetHeight = width * 151 / 640;

		Matrix matrix = new Matrix();
		matrix.postScale(width * 1.0f / 640, width * 1.0f / 640);
		matrix.postTranslate((width - targetWidth) / 2, height - targetHeight
				- Methods.scaleInt(20));

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (bar != null && !bar.isRecycled()) {
			canvas.drawBitmap(bar, matrix, paint);
		}

		return canvasB;
	}

	/** 图标+温度+天气+时间+一句话 */
	private Bitmap createSmallWeatherMask(int width, int height) {

		// Design canvas of 450×140, placed near the bottom-left corner of the target.
		Bitmap canvasBitmap = Bitmap.createBitmap(450, 140, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Canvas c = new Canvas(canvasBitmap);
		Bitmap catBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v5_10_weather_line_4);
		c.drawBitmap(catBitmap, 10, (140 - catBitmap.getHeight()) / 2, p);

		applyShadowPaint(p);

		p.setTextSize(24);
		// Empty when there is no weather; otherwise description, a space and the temperature in
		// degrees.
		String text1 = weatherInfo == null ? "" : weatherInfo.description + " "
				+ weatherInfo.temperature + "℃";

		String text2 = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINA)
				.format(new Date());

		c.drawText(text1 + "  " + text2, catBitmap.getWidth() + 20, 120, p);

		p.setTextSize(40);

		Rect textBounds = new Rect();
		p.getTextBounds(tagline, 0, tagline.length(), textBounds);

		// 最多两行（每行 400 像素）可显示的字数
		int numberOfChar = (int) Math.floor(800.0 * tagline.length()
				/ textBounds.width());

		// For example, a 30-character tagline measuring 1200 px keeps floor(800 × 30 / 1200) = 20
		// characters; the cut is stored back into tagline.
		tagline = tagline.substring(0, numberOfChar);

		p.getTextBounds(tagline, 0, tagline.length(), textBounds);
		TextPaint po = new TextPaint();
		po.setTextSize(40);
		po.setAntiAlias(true);
		po.setColor(0xffffffff);
		p.setShadowLayer(2, 0, 4, 0x73000000);

		StaticLayout quoteLayout0 = new StaticLayout(tagline, po, 400,
				Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

		p.getTextBounds(tagline, 0, tagline.length(), textBounds);
		// A tagline that fits on one 400 px line is moved down 30 px; a longer one starts at the
		// top of the band.
		if (textBounds.width() <= 400) {
			c.translate(catBitmap.getWidth() + 20, 30);
		} else {
			c.translate(catBitmap.getWidth() + 20, 0);
		}

		quoteLayout0.draw(c);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		matrix.postScale(width * 1.0f / 640, width * 1.0f / 640);
		matrix.postTranslate(Methods.scaleWithFactor(30), height - width * 140
				/ 640 - Methods.scaleWithFactor(30));

		if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
			canvas.drawBitmap(canvasBitmap, matrix, paint);
		}

		return canvasB;
	}

	/** 人人水印：位置+日期+"From Renren" */
	private Bitmap createRenrenMask(final int width, final int height) {
		// Design canvas of 640×336 with a gradient from opaque black at the top to transparent at
		// the bottom.
		Bitmap b = Bitmap.createBitmap(640, 336, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Rect textBounds = new Rect();
		TextPaint tp = new TextPaint();
		Paint p = new Paint();
		p.setAntiAlias(true);
		tp.setColor(Color.WHITE);
		tp.setTextSize(36);
		tp.setShadowLayer(90, 0, 4, 0x7d000000);
		p.setShader(new LinearGradient(0, 0, 0, 336, new int[] { 0xff000000,
				0x00000000 }, null, Shader.TileMode.REPEAT));
		c.drawRect(0, 0, 640, 336, p);

		Bitmap maskLayer = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_08_wanan_moon);
		c.drawBitmap(maskLayer, 0, 0, p);
		Bitmap badgeBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_08_wanan);

		// The badge's right edge sits at x 538.
		c.drawBitmap(badgeBitmap, 538 - badgeBitmap.getWidth(), 96, p);

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		Methods.recordWarning(location);

		if (!TextUtils.isEmpty(location)) {

			if (location.length() > 6) {
				location = location.substring(0, 6);
			}

			tp.getTextBounds(location, 0, location.length(), textBounds);

			// The location is cut to six characters in a local copy and right-aligned to x 616,
			// like the date below it.
			c.drawText(location, 616 - textBounds.width(), 86, tp);
		}

		tp.setTextSize(22);

		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
		String dateText = format.format(new Date());
		tp.getTextBounds(dateText, 0, dateText.length(), textBounds);

		c.drawText(dateText, 616 - textBounds.width(), 215, tp);

		tp.setTextSize(36);
		c.drawText("From Renren", 415, 250, tp);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix = new Matrix();

		float scale = width * 1.0f / 640;

		// Scale only: this band is drawn at the top of the target (y 0), not anchored to the
		// bottom.
		matrix.postScale(scale, scale);

		Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x, 0, 0, paint);
		}

		return canvasB;
	}

	/** 寄语卡片，最多两行 */
	private Bitmap createQuoteCardMask(int width, int height) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v5_10_stamp_huangji);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Bitmap b2 = Bitmap.createBitmap(543, 170, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b2);

		// The stamp background is used as is when it is already 543 wide; otherwise a stretched
		// 543×170 copy is drawn and then recycled.
		if (b.getWidth() == 543) {
			c.drawBitmap(b, 0, 0, p);
		} else {
			Bitmap bb = Bitmap.createScaledBitmap(b, 543, 170, false);

			if (bb != null && !bb.isRecycled()) {
				c.drawBitmap(bb, 0, 0, p);
				bb.recycle();
			}
		}

		p.setTextSize(36);

		TextPaint p2 = new TextPaint();
		p2.setTextSize(36);
		p2.setColor(0xffffffff);
		p2.setAntiAlias(true);
		p2.setShadowLayer(2, 0, 4, 0x73000000);

		String text;

		// shortWords from the weather response wins when present; otherwise the random or user-set
		// quote is used.
		if (weatherInfo == null) {
			text = quoteText;
		} else if (TextUtils.isEmpty(weatherInfo.shortWords)) {
			text = quoteText;
		} else {
			text = weatherInfo.shortWords;
		}

		// Centred text wrapped at 330 px.
		StaticLayout quoteLayout = new StaticLayout(text, p2, 330,
				Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f, false);

		int numberOfLines = quoteLayout.getLineCount();
		// Trims to two lines: start at 2 × length / lines characters, add one character at a time
		// while it still fits in two lines, then drop the last one. A 60-character quote on four
		// lines starts at 30; if 33 characters first take three lines, 32 are kept.
		if (numberOfLines > 2) {

			// 逐字增加，找到刚好超出两行的长度，再去掉最后一个字
			double textLength = 2.0 * text.length();
			int numberOfChar = (int) Math.floor(textLength / numberOfLines);
			String textSegment = text.substring(0, numberOfChar);
			StaticLayout quoteSegmentLayout = new StaticLayout(textSegment, p2,
					330, Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f, false);
			numberOfLines = quoteSegmentLayout.getLineCount();

			while (numberOfLines <= 2) {
				if (text.length() > textSegment.length()) {
					textSegment = text.substring(0, textSegment.length() + 1);
					quoteSegmentLayout = new StaticLayout(textSegment, p2, 330,
							Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f, false);
					numberOfLines = quoteSegmentLayout.getLineCount();
				} else {
					break;
				}
			}

			textSegment = text.substring(0, textSegment.length() - 1);

			quoteLayout = new StaticLayout(textSegment, p2, 330,
					Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f, false);

			numberOfLines = quoteLayout.getLineCount();
		}

		// A single line sits lower (y 60) than two lines (y 35), so either one looks centred in
		// the card.
		if (numberOfLines == 1) {
			c.translate(40, 60);
		} else if (numberOfLines == 2) {
			c.translate(40, 35);
		}

		quoteLayout.draw(c);

		float scale = width * 1.0f / 640;

		int TARGET_QUOTE_WIDTH = width * 543 / 640;
		int TARGET_QUOTE_HEIGHT = width * 170 / 640;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The card sits Methods.scaleInt(20) in from the right and bottom edges; drawing with the
		// matrix applies this offset.
		matrix.postTranslate(width - TARGET_QUOTE_WIDTH
				- Methods.scaleInt(20), height - TARGET_QUOTE_HEIGHT
				- Methods.scaleInt(20));

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (b2 != null && !b2.isRecycled()) {
			canvas.drawBitmap(b2, matrix, paint);
		}

		return canvasB;
	}

	/** 海报：寄语（最多两行）+日期+"From Renren" */
	private Bitmap createPosterMask(int width, int height) {

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_xiaohuangji_bj);
		Paint p = new Paint();
		p.setAntiAlias(true);

		int base = 640;

		// Design canvas of 640×277; the background is drawn at its top-left corner.
		Bitmap canvasB = Bitmap.createBitmap(640, 277, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(canvasB);
		c.drawBitmap(bitmap, 0, 0, p);

		if (bitmap.getWidth() == base) {
			c.drawBitmap(bitmap, 0, 0, p);
		} else {
			Bitmap bb = Bitmap.createScaledBitmap(bitmap, base, 277, false);

			if (bb != null && !bb.isRecycled()) {
				c.drawBitmap(bb, 0, 0, p);
				bb.recycle();
			}
		}

		TextPaint p2 = new TextPaint();
		p2.setTextSize(22);
		p2.setColor(0xffffffff);
		p2.setAntiAlias(true);

		p2.setShadowLayer(2, 0, 4, context.getResources().getColor(R.color.black_tran));

		Bitmap union = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.v6_xiaohuangji);
		// The badge's right edge sits 22 px and its bottom 33 px inside the canvas's bottom-right
		// corner.
		c.drawBitmap(union, 640 - union.getWidth() - 22, 277 - union.getHeight()
				- 33, p);

		p.setColor(0xffffffff);
		// A fixed signature at y 247, with the date above it at y 215, both at x 38.
		c.drawText("From Renren", 38, 247, p2);

		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
		c.drawText(sdf.format(new Date()), 38, 215, p2);

		p.setTextSize(36);

		String text2;

		if (weatherInfo == null) {
			text2 = quoteText;
		} else {
			if (TextUtils.isEmpty(weatherInfo.shortWords)) {
				text2 = quoteText;
			} else {
				text2 = weatherInfo.shortWords;
			}
		}

		p2.setTextSize(36);

		// Lays out quoteText, wrapped at 310 px and left-aligned.
		StaticLayout quoteLayout = new StaticLayout(quoteText, p2, 310,
				Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

		int numberOfLines = quoteLayout.getLineCount();
		// The same grow-one-character trim as the quote card, on quoteText at 310 px wide.
		if (numberOfLines > 2) {

			// 逐字增加，找到刚好超出两行的长度，再去掉最后一个字
			double textLength = 2.0 * quoteText.length();
			int numberOfChar = (int) Math.floor(textLength / numberOfLines);
			String textSegment = quoteText.substring(0, numberOfChar);
			StaticLayout quoteSegmentLayout = new StaticLayout(textSegment, p2,
					310, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
			numberOfLines = quoteSegmentLayout.getLineCount();

			while (numberOfLines <= 2) {
				if (quoteText.length() > textSegment.length()) {
					textSegment = quoteText.substring(0,
							textSegment.length() + 1);
					quoteSegmentLayout = new StaticLayout(textSegment, p2, 310,
							Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
					numberOfLines = quoteSegmentLayout.getLineCount();
				} else {
					break;
				}
			}

			// Stored back into quoteText, so the cut persists: getText(1), the next cache key and
			// getAppTitle all see the shorter text.
			quoteText = quoteText.substring(0, textSegment.length() - 1);

			quoteLayout = new StaticLayout(quoteText, p2, 310,
					Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

			quoteLayout.getLineCount();
		}

		// The quote is drawn with its top-left at (38, 87).
		c.translate(38, 87);

		quoteLayout.draw(c);

		float scale2 = width * 1.0f / base;

		Matrix m2 = new Matrix();

		m2.postScale(scale2, scale2);

		m2.postTranslate(0, height - 277.0f * scale2);

		Bitmap f = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Bitmap x2 = Bitmap.createBitmap(canvasB, 0, 0, canvasB.getWidth(),
				canvasB.getHeight(), m2, true);

		Canvas tcc = new Canvas(f);
		Paint pp = new Paint();
		pp.setAntiAlias(true);

		if (canvasB != null && !canvasB.isRecycled()) {
			// The scaled copy already holds the pixels, so the design canvas can be recycled
			// before the copy is drawn.
			canvasB.recycle();

			tcc.drawBitmap(x2, 0, height - 277.0f * scale2, pp);
		}

		return f;

	}

	/** 日期+位置+一段文字（最多两行） */
	private Bitmap createEpochMask(int width, int height) {
		// Design canvas of 640×290, with a translucent white band from y 80 down and an icon 24 px
		// in from the top-right corner.
		Bitmap b = Bitmap.createBitmap(640, 290, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setAntiAlias(true);
		Rect textBounds = new Rect();

		p.setColor(0x77ffffff);
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 80, 640, 290, p);

		Paint tp = new Paint();
		tp.setAntiAlias(true);

		Bitmap iconBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.v6_0_mark_19_smile);
		c.drawBitmap(iconBitmap, 640 - iconBitmap.getWidth() - 24, 0, tp);

		tp.setColor(0xff333333);
		tp.setTextSize(60);

		Date date = new Date();
		// The day number is drawn large at x 65, and month/year follows 15 px after its measured
		// width.
		String dayText = new SimpleDateFormat("dd", Locale.CHINA).format(date);
		tp.getTextBounds(dayText, 0, dayText.length(), textBounds);
		c.drawText(dayText, 65, 140, tp);

		tp.setTextSize(24);
		c.drawText(new SimpleDateFormat("MM/yyyy", Locale.CHINA).format(date),
				textBounds.width() + 65 + 15, 140, tp);

		tp.setTextSize(18);
		tp.setColor(0xff333333);

		String location = null;

		if (weatherInfo == null) {
			location = null;
		} else if (weatherInfo.locationName != null) {
			location = weatherInfo.locationName;
		} else {
			location = weatherInfo.city;
		}

		Methods.recordWarning(location);

		// The location is right-aligned to x 605, with the pin immediately to its left.
		if (!TextUtils.isEmpty(location)) {
			tp.getTextBounds(location, 0, location.length(), textBounds);
			c.drawText(location, 605 - textBounds.width(), 260, tp);

			Bitmap locationBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.v5_10_weather_location);
			c.drawBitmap(locationBitmap, 605 - textBounds.width()
					- locationBitmap.getWidth(), 240, tp);
		}

		TextPaint p2 = new TextPaint();
		p2.setTextSize(24);
		p2.setAntiAlias(true);
		p2.setColor(0xff000000);

		// The message wraps at 540 px.
		StaticLayout messageLayout = new StaticLayout(message, p2, 540,
				Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

		int numberOfLines = messageLayout.getLineCount();
		// The same two-line trim as the other cards, with the grow loop stopping at the full
		// length; the cut is stored back into message, changing getText(5) and the cache key.
		if (numberOfLines > 2) {

			// 逐字增加，找到刚好超出两行的长度，再去掉最后一个字
			int numberOfChar = (int) Math.floor(2.0 * message.length()
					/ numberOfLines);
			String textSegment = message.substring(0, numberOfChar);
			int segmentLines = new StaticLayout(textSegment, p2, 540,
					Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false)
					.getLineCount();

			while (segmentLines <= 2 && message.length() > textSegment.length()) {
				textSegment = message.substring(0, textSegment.length() + 1);
				segmentLines = new StaticLayout(textSegment, p2, 540,
						Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false)
						.getLineCount();
			}

			message = message.substring(0, textSegment.length() - 1);

			messageLayout = new StaticLayout(message, p2, 540,
					Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

			messageLayout.getLineCount();
		}

		// The message is drawn with its top-left at (70, 175).
		c.translate(70, 175);
		messageLayout.draw(c);

		Bitmap canvasB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasB);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		float scale = width * 1.0f / 640;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(0, height - 290.0f * scale);

		Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);

		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(x, 0, height - 290.0f * scale, paint);
		}

		return canvasB;
	}

	/** 按天气代码取天气图标，type 为 0 与其他值时使用两套图标 */
	private Bitmap getWeatherIcon(final int type, final int code) {

		// Type 0 picks from the "_1" icon set and any other type from the "_2" set. Under type 0,
		// codes 3, 4, 37, 38, 39, 45 and 47 keep this thundershower_1 default, and unknown codes
		// fall back to sunny_1; under the other set, unknown codes give sunny_2. For example, code
		// 26 under type 0 gives cloudy_1.
		int iconId = R.drawable.v5_10_weather_thundershower_1;

		if (type == 0) {
			switch (code) {
			case 0:
			case 1:
				iconId = R.drawable.v5_10_weather_tornado_1;
				break;

			case 2:
			case 23:
				iconId = R.drawable.v5_10_weather_wind2_1;
				break;

			case 3:
			case 4:
			case 37:
			case 38:
			case 39:
			case 45:
			case 47:
				break;

			case 5:
				iconId = R.drawable.v5_10_weather_rainsnow_1;
				break;

			case 6:
			case 18:
			case 35:
				iconId = R.drawable.v5_10_weather_hailrain_1;
				break;

			case 7:
			case 13:
			case 15:
			case 41:
				iconId = R.drawable.v5_10_weather_snow2_1;
				break;

			case 8:
			case 10:
			case 17:
				iconId = R.drawable.v5_10_weather_freezerain_1;
				break;

			case 9:
			case 11:
			case 12:
			case 40:
			case 42:
				iconId = R.drawable.v5_10_weather_rain_1;
				break;

			case 14:
			case 16:
			case 43:
			case 46:
				iconId = R.drawable.v5_10_weather_snow_1;
				break;

			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
				iconId = R.drawable.v5_10_weather_wind_1;
				break;

			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 44:
				iconId = R.drawable.v5_10_weather_cloudy_1;
				break;

			case 31:
			case 32:
			case 36:
				iconId = R.drawable.v5_10_weather_sunny_1;
				break;

			case 33:
			case 34:
				iconId = R.drawable.v5_10_weather_suncloud_1;
				break;

			default:
				iconId = 0;
				break;
			}
		} else {
			switch (code) {
			case 0:
			case 1:
			case 2:
			case 23:
			case 24:
				iconId = R.drawable.v5_10_weather_windy_2;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 17:
			case 18:
			case 35:
			case 37:
			case 38:
			case 39:
			case 40:
			case 42:
			case 45:
			case 47:
				iconId = R.drawable.v5_10_weather_rain_2;
				break;
			case 7:
			case 13:
			case 14:
			case 15:
			case 16:
			case 41:
			case 43:
			case 46:
				iconId = R.drawable.v5_10_weather_snow_2;
				break;
			case 19:
			case 20:
			case 21:
			case 22:
				iconId = R.drawable.v5_10_weather_haze_2;
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 44:
				iconId = R.drawable.v5_10_weather_cloudy_2;
				break;
			case 31:
			case 32:
			case 36:
				iconId = R.drawable.v5_10_weather_sunny_2;
				break;
			case 33:
			case 34:
				iconId = R.drawable.v5_10_weather_suncloud_2;
				break;
			default:
				iconId = R.drawable.v5_10_weather_sunny_2;
				break;
			}
		}

		Bitmap b = null;

		if (iconId != 0) {
			b = BitmapFactory.decodeResource(context.getResources(), iconId);
		} else {
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.v5_10_weather_sunny_1);
		}

		return b;
	}

	public final Bitmap getWatermark(final int index, final int width,
			final int height) {

		Methods.recordWarning("获取水印：" + index + " Width:" + width + " Height:" + height);

		long startTime = System.currentTimeMillis();

		Bitmap b;

		// On OutOfMemoryError the mask is built once more; if that attempt also runs out of
		// memory, null is returned.
		try {
			b = createMask(index, width, height);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			b = null;
			try {
				Set<MaskData> keySet = bitmapCache.keySet();
				for (MaskData maskData : keySet) {
					if (maskData.type != lastMaskType) {
						int i = maskData.type;
					}
				}

				b = createMask(index, width, height);
			} catch (OutOfMemoryError err) {
			}
		}

		Methods.recordWarning("获取水印:" + index + " 耗时:"
				+ (System.currentTimeMillis() - startTime));

		// Recorded even when b is null.
		lastMaskType = index;

		return b;
	}

	public final String getAppTitle() {
		// Returns appName alone while quoteText is null or equal to some entry of quotes; text set
		// through setText(1), or a cut quote, is appended: appName "A" and custom text "B" give
		// "AB".
		if (quoteText != null) {
			for (int i = 0; i < quotes.length; i++) {
				if (quoteText.equals(quotes[i])) {
					return appName;
				}
			}

			return appName + quoteText;
		} else {
			return appName;
		}
	}

	public final void setText(final int index, String newText) {
		// Uses the same index-to-field mapping as getText; other indices are ignored. A new value
		// changes the key createMask builds, so the next getWatermark for that type rebuilds
		// instead of reusing the cache.
		switch (index) {
		case 1:
			quoteText = newText;
			break;
		case 3:
			shortText = newText;
			break;
		case 5:
			message = newText;
			break;
		case 9:
			iconCode = newText;
			break;
		case 12:
			label = newText;
			break;
		case 13:
			slogan = newText;
			break;
		case 14:
			captionTop = newText;
			break;
		case 15:
			caption = newText;
			break;
		default:
			break;
		}
	}

	public final void setLocationName(String name) {
		// Discarded when no weather was parsed. When set, this name takes priority over city in
		// every builder and in getLocationText.
		if (weatherInfo != null) {
			weatherInfo.locationName = name;
		}
	}

	public final MaskData createMaskData(int index) {
		// Fills the same type, location and text fields as the key createMask builds, through the
		// no-argument constructor and without width or height.
		final MaskData data = new MaskData();
		data.type = index;
		data.poi = getLocationText();
		data.words = getText(index);
		return data;
	}

	public final String getText(final int index) {

		String text = null;

		// Returns null for every type without editable text.
		switch (index) {
		case 1:
			text = quoteText;
			break;
		case 3:
			text = shortText;
			break;
		case 5:
			text = message;
			break;
		case 9:
			text = iconCode;
			break;
		case 12:
			text = label;
			break;
		case 13:
			text = slogan;
			break;
		case 14:
			text = captionTop;
			break;
		case 15:
			text = caption;
			break;
		default:
			text = null;
			break;
		}

		return text;
	}

	/** 停止定位并清空水印缓存 */
	public final void release() {
		// The client is static, so release on any instance stops location for all instances; the
		// next startLocate builds a new one.
		if (locationClient != null) {
			locationClient.stopLocate();
			locationClient = null;
		}
		clearBitmapCache();
	}
}
