/*
 * Reads and writes the private setup_prefs preferences: the sync interval in minutes, which
 * RenrenFetchService turns into its timer period, plus a login name, a setup-done flag and an
 * image string. updateSetupState keeps these in line with the default account. When no account
 * loads, it also deletes every row at the NewsFeed, FriendsInfo and MyStatus content URIs, and
 * then reads the flag back.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class RenrenPreferenceUtil {
	private static final String PREFS_NAME = "setup_prefs",
			KEY_SETUP_DONE = "setup-done",
			KEY_SYNC_INTERVAL = "sync-interval",
			KEY_LOGIN_NAME = "login-name",
			KEY_MY_IMAGE = "my_image";
	private static final boolean DEFAULT_FLAG = false;
	/**
	 * Used when no interval has been saved: 3 minutes, which becomes a 180000 ms timer period.
	 */
	private static final int DEFAULT_SYNC_INTERVAL = 3;
	private static final String EMPTY_LOGIN_NAME = "";
	private static final String EMPTY_MY_IMAGE = "";

	public static final int getSyncInterval(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// minute
		int minutes = pref.getInt(KEY_SYNC_INTERVAL, DEFAULT_SYNC_INTERVAL);
		return minutes;
	}

	/**
	 * update sync interval
	 *
	 * @param newInterval
	 *            [minute]
	 */
	private static void setSyncInterval(Context context, int newInterval) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, and its boolean result is not passed back to the caller.
		pref.edit().putInt(KEY_SYNC_INTERVAL, newInterval).commit();
	}

	private static void setLoginName(Context context, String loginName) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_LOGIN_NAME, loginName).commit();
	}

	private static void setSetupDone(Context context, boolean done) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		pref.edit().putBoolean(KEY_SETUP_DONE, done).commit();
	}

	private static void setMyImage(Context context, String content) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_MY_IMAGE, content).commit();

	}

	/**
	 * read Renren login configuration
	 *
	 * @param context
	 * @return true if configured, otherwise false are returned
	 */
	private static boolean updateSetupState(Context context) {
		// When an account loads, Variables.cachedTitle is stored as the login name and the flag is
		// set true.
		if (Methods.loadDefaultAccount(context)) {
			setLoginName(context, Variables.cachedTitle);
			setSetupDone(context, true);
		} else {
			setLoginName(context, EMPTY_LOGIN_NAME);

			setSetupDone(context, false);
			// Passing null for both selection and arguments makes each delete remove all rows at
			// that URI.
			context.getContentResolver().delete(
					RenrenProviderConstants.NewsFeed.contentUri, null, null);
			context.getContentResolver().delete(
					RenrenProviderConstants.FriendsInfo.contentUri, null, null);
			context.getContentResolver().delete(
					RenrenProviderConstants.MyStatus.contentUri, null, null);
		}
		// The flag is read back from the preferences just written rather than taken from the
		// branch, falling back to DEFAULT_FLAG (false) if the key is missing.
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean setupDone = pref.getBoolean(KEY_SETUP_DONE, DEFAULT_FLAG);
		return setupDone;

	}

	private static String getLoginName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the empty string when no name has been stored or after an account failed to
		// load.
		String name = pref.getString(KEY_LOGIN_NAME, EMPTY_LOGIN_NAME);
		return name;
	}

	private static String getMyImage(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the empty string until setMyImage has stored a value.
		String url = pref.getString(KEY_MY_IMAGE, EMPTY_MY_IMAGE);
		return url;

	}
}
