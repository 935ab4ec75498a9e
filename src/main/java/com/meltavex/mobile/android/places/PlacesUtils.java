/*
 * Static helpers for place screens. distanceMeters converts microdegree coordinates to degrees and
 * applies the haversine formula with a radius of 6378137 m. setClickableText makes part of a
 * TextView clickable and appends a suffix. formatDistance renders a metre count with a unit
 * string. distanceMeters and isValidLocation treat 0 or 255000000L as a missing coordinate.
 * shouldRefreshLocation keeps a timestamp per key in PreferenceLocationCache so that an action
 * fires at most once per given number of hours.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Places 相关工具方法
 */
public class PlacesUtils {
	private static int versionCode = 20401;
	private static int pageSize = 20;
	private static int maxRetries = 3;
	private static int typeNearby = 1;// 附近
	private static int typePoi = 2;// poi

	private static long cachedLatitude;
	private static long cachedLongitude;

	private static boolean initialized;

	private static double earthRadiusKm = 6378.137;

	/** 地球半径，单位米 */
	private static double earthRadiusM = 6.378137E06;

	/** 地球周长，单位千米 */
	private static double earthCircumferenceKm = 40075.016685578485;

	private static double toRadians(double degrees) {
		return degrees * Math.PI / 180;
	}

	/**
	 * Uses the same formula as distanceMeters, but its arguments are already in degrees. The
	 * result is rounded to whole metres.
	 */
	private static long haversineDistance(double longitude1,
			double latitude1, double longitude2, double latitude2) {
		// longitude1,latitude1,longitude2,latitude2,单位为度
		double h1 = toRadians(latitude1);
		double h2 = toRadians(latitude2);
		double v1 = toRadians(longitude1);
		double v2 = toRadians(longitude2);

		return Math.round(2 * Math.asin(Math.sqrt(Math.pow(
				Math.sin((h1 - h2) / 2), 2)
				+ Math.cos(h1) * Math.cos(h2)
				* Math.pow(Math.sin((v1 - v2) / 2), 2)))
				* earthRadiusM);
	}

	/**
	 * 根据放大 100 万倍的经纬度计算距离，单位米；坐标无效时返回 -1.
	 * 
	 * @param longitude1
	 *            单位微度
	 * @param latitude1
	 *            单位微度
	 * @param longitude2
	 *            单位微度
	 * @param latitude2
	 *            单位微度
	 * @return 距离
	 */
	public static long distanceMeters(long longitude1,
			long latitude1, long longitude2, long latitude2) {
		// Any coordinate that is 0 or 255000000L yields -1, which the adapter shows as empty text.
		if (longitude1 == 255000000L
				|| latitude1 == 255000000L
				|| longitude2 == 255000000L
				|| latitude2 == 255000000L
				|| longitude1 == 0 || latitude1 == 0 || longitude2 == 0
				|| latitude2 == 0) {
			return -1;
		}

		// Dividing by one million turns microdegrees into degrees, for example 116397000 into
		// 116.397.
		double x = ((double) longitude1) / 1000000;
		double y = ((double) latitude1) / 1000000;
		double x2 = ((double) longitude2) / 1000000;
		double y2 = ((double) latitude2) / 1000000;

        double h1 = toRadians(y);
        double h2 = toRadians(y2);
        double v1 = toRadians(x);
        double v2 = toRadians(x2);
    
		// The central angle 2 asin(sqrt(sin^2(dLat/2) + cos lat1 cos lat2 sin^2(dLon/2))) is
		// multiplied by the radius in metres and rounded to a long.
		return Math.round(2 * Math.asin(Math.sqrt(Math.pow(
				Math.sin((h1 - h2) / 2), 2)
				+ Math.cos(h1) * Math.cos(h2)
				* Math.pow(Math.sin((v1 - v2) / 2), 2)))
				* earthRadiusM);
	}

	public static void setClickableText(TextView tv, int begin, int end,
			int color, String text, View.OnClickListener listener) {
		SpannableString span = new SpannableString(text);
		// Only [begin, end) is clickable. An end beyond the text length makes setSpan throw
		// IndexOutOfBoundsException. The appended space and suffix stay outside the span.
		span.setSpan(new PlacesUtils$PlacesClickableSpan(color, listener), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText replaces earlier content, so the suffix is appended once per call.
		// LinkMovementMethod is what lets the span receive clicks.
		tv.setText(span);
		tv.append(" ");
		tv.append(NewsfeedEvent.getSuffixText());
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static String formatDistance(long meters) {
		// Values from 0 to 1000 are shown in whole metres, for example 800. Up to 10000, long
		// division gives tenths of a kilometre: 2345 becomes 23450/1000 = 23, then 23/10.0 = 2.3.
		// Above 10000 the result is whole kilometres: 25600 becomes 25. A negative value falls
		// into the middle branch.
		if (meters >= 0 && meters <= 1000) {
			return meters
					+ RenrenApplication.getContext().getResources()
							.getString(R.string.en_0380);
		} else if (meters <= 10000) {
			return (Math.round((meters * 10) / 1000) / 10.0)
					+ RenrenApplication.getContext().getResources()
							.getString(R.string.places_kilometer);
		} else {
			return Math.round(meters / 1000)
					+ RenrenApplication.getContext().getResources()
							.getString(R.string.places_kilometer);
		}
	}

	private static void init() {
	}

	private static void logToFile(String info, Activity o) {
		Date d1 = new Date(System.currentTimeMillis());
		FileWriter writer;
		try {
			writer = new FileWriter("/sdcard/renren/renren.txt", true);
			BufferedWriter bw = new BufferedWriter(writer);

			bw.write(o + "-------" + d1.toLocaleString() + "---------" + info
					+ "      time:" + "\n");
			bw.flush();
			bw.close();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike hasUserLocation in the adapter, this check also counts 0 as invalid.
	 */
	private static boolean isValidLocation(long latitude, long longitude) {
		return latitude != 255000000L
				&& longitude != 255000000L
				&& latitude != 0 && longitude != 0;
	}

	/**
	 * 距上次记录的时间超过 uploadHours 小时则返回 true，并记录当前时间
	 */
	private static boolean shouldRefreshLocation(Context activity,
			String key, int uploadHours) {
		// Returns true once uploadHours hours (uploadHours * 3600000 ms, for example 7200000 for
		// 2) have passed since the time stored under key. Only then is the current time saved, so
		// a false result leaves the stored time unchanged. The product is computed in int
		// arithmetic and stays positive only up to 596 hours.
		long current = System.currentTimeMillis();
		boolean condition1 = current
				- PreferenceLocationCache.getLong(activity,
						key, current) >= uploadHours * 60 * 60 * 1000;
		if (condition1) {
			PreferenceLocationCache.saveLong(activity, key,
					current);
		}
		return condition1;
	}

}
