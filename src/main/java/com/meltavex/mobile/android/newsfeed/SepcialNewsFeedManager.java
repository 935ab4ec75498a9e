/*
 * Counts visits in SharedPreferences and, once enough have built up, offers a dialog that points
 * the user to the notice settings screen. recordVisit stores the visit time and updates the count
 * and a show flag from DataUtill.compareWithToday applied to the previous visit's time.
 * maybeShowDialog reads the same three values, shows the dialog when they pass its test, and
 * clears the flag so the dialog stays hidden until recordVisit sets the flag again.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meltavex.mobile.android.utils.SharedPrefHelper;

import java.text.ParseException;

public class SepcialNewsFeedManager {

	private static String countKey = "SepcialCountKey";

	private static String timeKey = "sepcialTimeKey";

	private static String showDialogKey = "sepcialShowDialogKey";

	private static int getSepcialCount() {
		return SharedPrefHelper.getInt(countKey, 0);
	}

	public static void recordVisit(int type) {
		long last = getTime();
		// -1 is the default when no time is stored, which marks the first visit: it compares
		// against now and turns the show flag on.
		if (last == -1) {
			last = System.currentTimeMillis();
			saveShowFlag(true);
		}
		// The new time is saved before comparing, so the comparison always uses the previous
		// visit's time.
		saveTime(System.currentTimeMillis());
		int compare = 0;
		try {
			compare = DataUtill.compareWithToday(last);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A result of -1, or the 0 left by a ParseException, saves nothing. A result of 1 adds one
		// to the count, and 2 resets the count to 1 and turns the flag on; for example, a stored
		// count of 4 with result 1 becomes 5.
		if (compare != -1) {
			int count = getSepcialCount();
			count++;
			if (compare == 1) {
				saveCount(count);
			} else if (compare == 2) {
				saveCount(1);
				saveShowFlag(true);
			}
		}
	}

	private static void saveTime(long time) {
		SharedPrefHelper.putLong(timeKey, time);
	}

	public static void maybeShowDialog(final Context context) {
		long time = getTime();
		int count = getSepcialCount();
		try {
			boolean show = getShowFlag();
			System.out.println(show + "  count=" + count + " "
					+ DataUtill.compareWithToday(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// The dialog shows only when the stored time compares as 1, at least 5 visits are
			// counted and the flag is set. A ParseException skips the dialog.
			if (DataUtill.compareWithToday(time) == 1 && count >= 5 && getShowFlag()) {
				
				new AlertDialog.Builder(context)
						.setMessage("新鲜事推送过于频繁？你可以在设置中关闭它")
						.setPositiveButton("以后再说",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

								})
						.setNegativeButton("现在设置",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SepcialNewsFeedNoticeFragment.start(
												context, 1);
									}
								}).create().show();
				saveShowFlag(false);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private static void saveShowFlag(boolean show) {
		SharedPrefHelper.putBoolean(showDialogKey, show);
	}

	private static long getTime() {
		return SharedPrefHelper.getLong(timeKey, -1L);
	}

	private static void saveCount(int count) {
		SharedPrefHelper.putInt(countKey, count);
	}

	private static void showDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setMessage("新鲜事推送过于频繁？你可以在设置中关闭它")
				.setPositiveButton("以后再说",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						})
				.setNegativeButton("现在设置",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SepcialNewsFeedNoticeFragment.start(context, 1);
							}
						}).create().show();
	}

	private static boolean getShowFlag() {
		return SharedPrefHelper.getBoolean(showDialogKey, false);
	}

}
