/*
 * Gathers account-level housekeeping behind one Context: reporting device info, checking for
 * updates, logging out and exiting. logout always stops the push and sound services and resets
 * multi_list_last_sync. Only when Variables.lastUpdateTime is non-zero does it go on to sign out
 * through the ACCOUNT DAO, remove all accounts, start Login in a fresh task and launch six
 * background clearing threads. exitAndCleanUp runs DesktopService$9 on its own thread, which
 * reaches private helpers through the static choosePicPathOf and clearReadNewsOf bridges. The
 * context and notificationManager fields are package-visible so the numbered helper classes can
 * use them.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;

import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.contact.PhotoDownLoadNotification;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.dao.PicDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.FileUtils;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import java.io.File;

/**
 * 桌面功能接口，比如退登
 */
public class DesktopService {
	/**
	 * Fetched once in the constructor; the cancel helpers still null-check it before use.
	 */
	final NotificationManager notificationManager;
	final Context context;

	private static final String TAG = "DesktopService";

	public DesktopService(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * 请求用户反馈的手机型号信息
	 */
	public final INetRequest requestDeviceInfo() {
		DesktopService$7 response = new DesktopService$7(this);
		// Joins four Build fields with hyphens: manufacturer X, model Y, SDK 19 and display Z give
		// "X-Y-19-Z". DesktopService$7 handles the reply.
		StringBuilder builder = new StringBuilder();
		builder.append(Build.MANUFACTURER).append("-");
		builder.append(Build.MODEL).append("-");
		builder.append(Build.VERSION.SDK).append("-");
		builder.append(Build.DISPLAY);
		return ServiceProvider.reportDeviceInfo(response, builder.toString(), true);
	}

	/**
	 * 退出时清理工作
	 */
	public final void exitAndCleanUp() {
		// Cleanup runs on a new thread, so this method returns before it is done; the thread ends
		// by killing the process.
		Thread thread = new Thread(new DesktopService$9(this));
		thread.start();
	}

	/**
	 * 清除HTTP缓存
	 */
	public static void clearHttpCache() {
		// Works only by cancelling all pending requests on the HttpProviderWrapper instance.
		HttpProviderWrapper.getInstance().cancelAllRequests();
	}

	/**
	 * 清除当前用户数据
	 */
	public static void clearUserData() {
		ChatContactData.clearCommonItems();
		Variables.clearSession();
	}

	/**
	 * Each of these clear helpers starts its own thread and returns at once, so the clears run
	 * concurrently with each other and with the caller.
	 */
	private void clearProfilePages() {
		new DesktopService$2(this).start();
	}

	private void deleteMiniPublisherDrafts() {
		new DesktopService$3(this).start();
	}

	private void clearNewsfeeds() {
		new DesktopService$4(this).start();

	}

	private void clearProfileHeads() {
		new DesktopService$5(this).start();
	}

	private void clearNewsCache() {
		new DesktopService$6(this).start();
	}

	private void cancelMainNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(R.layout.upload_photo_notification);
		}
	}

	private void cancelNewsNotifications() {
		// Each element of cachedNews is used as an Integer notification id. After all are
		// cancelled the list is emptied, so a second call cancels nothing.
		if (NewsConstant.cachedNews != null && notificationManager != null) {
			for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
				notificationManager.cancel(((Integer) NewsConstant.cachedNews.get(i))
						.intValue());
			}
			NewsConstant.cachedNews.removeAllElements();
		}
	}

	private void cancelSyncNotifications() {

		if (notificationManager != null) {
			// Cancels four ids counting down from clientTagHash: a clientTagHash of 100 cancels
			// 100, 99, 98 and 97.
			for (int i = 0; i < 4; i++) {
				notificationManager.cancel(Variables.clientTagHash - i);
			}
		}
		// These resets run even when notificationManager is null, so clearNotifications also
		// zeroes navBarHeight, statusBarHeight and tabIndex.
		Variables.navBarHeight = 0;
		Variables.statusBarHeight = 0;
		Variables.tabIndex = 0;
	}

	private void cancelFeedNotifications() {
		// Same cancel-then-empty pattern as cancelNewsNotifications, applied to pendingNews.
		if (NewsConstant.pendingNews != null && notificationManager != null) {
			for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
				notificationManager.cancel(((Integer) NewsConstant.pendingNews.get(i))
						.intValue());
			}
			NewsConstant.pendingNews.removeAllElements();
		}
	}

	/**
	 * Asks the PIC DAO to choose its storage path for this context; within this class only
	 * choosePicPathOf calls it.
	 */
	private void choosePicPath() {
		PicDAO dao = null;
		try {
			dao = (PicDAO) DAOFactory.getInstance()
					.getDAO(DAOFactory.DAOTYPE.PIC);

		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		assert dao != null;
		dao.choosePath(context);
	}

	private void clearReadNews2() {
		NewsFriendDAO dao = null;
		try {
			dao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS_FRIEND);
			// If the lookup throws, clearReadNews is skipped and the failure is only printed.
			dao.clearReadNews(context);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 供退出线程调用的选择图片路径
	 */
	static void choosePicPathOf(DesktopService service) {
		service.choosePicPath();
	}

	/**
	 * 供退出线程调用的清除已读新鲜事
	 */
	static void clearReadNewsOf(DesktopService service) {
		service.clearReadNews2();
	}

	final void stopSoundService() {
		if(null != context){
			// setPackage limits the service intent to this app's own package.
			final Intent soundServerIntent = new Intent("com.meltavex.mobile.android.SoundBindService").setPackage(context.getPackageName());
			context.stopService(soundServerIntent);
	    }
	}
	
	/**
	 * 取消所有通知
	 */
	public final void clearNotifications() {
		cancelMainNotification();
		cancelNewsNotifications();
		cancelSyncNotifications();
		cancelFeedNotifications();
		PhotoDownLoadNotification.getInstance(context).dismissNotifications();
	}

	@SuppressLint("SdCardPath")
	public final void logout(Intent intentFromAM) {
		// These steps, and the multi_list_last_sync reset below, run even when lastUpdateTime is 0
		// and the rest of logout is skipped.
		context.stopService(new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(context.getPackageName()));

		stopSoundService();

		final SharedPreferences preferences = context.getSharedPreferences(
				"setting", 0);
		preferences.edit().putLong("multi_list_last_sync", 0)
				.commit();
		if (Variables.lastUpdateTime != 0) {
			// Deletes the per-account directory named by lastUpdateTime; lastUpdateTime 12345
			// removes the 12345 subdirectory under the account folder on the SD card.
			FileUtils.deleteRecursively(new File("/sdcard/Renren/account/"
					+ Variables.lastUpdateTime + "/"));
			final SharedPreferences myPrefs = context.getSharedPreferences(
					"MY_PREF", 0);
			// The flag key embeds appBuildId, so only the current build's key is set to true.
			final String key = "freq_friend_fristlogin" + Variables.appBuildId;
			SharedPreferences.Editor e = myPrefs.edit();
			e.putBoolean(key, true).commit();
			e.putLong("refreshFeedTime", 0).commit();
			DesktopService.clearUserData();
			DesktopService.clearHttpCache();
			AccountDAO adao = null;
			try {
				adao = (AccountDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.ACCOUNT);

			} catch (NotFoundDAOException ee) {
				ee.printStackTrace();
			}
			adao.logOut(context, true);
			this.clearNotifications();
			Variables.lastLoadTime = 0;
			Intent intent = new Intent(context, Login.class);
			intent.putExtra("isLogout", true);
			// NEW_TASK lets the context start an activity even when it is not an Activity, and
			// CLEAR_TASK drops the existing task so Login becomes its only activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// When intentFromAM is given, its account name and authenticator response are
			// forwarded to Login along with mode 2.
			if (null != intentFromAM) {
				intent.putExtra("key_from_am_boolean", true);
				intent.putExtra("key_am_mode_int", 2);
				intent.putExtra("key_am_account_name_string", intentFromAM
						.getStringExtra("key_am_account_name_string"));
				intent.putExtra("accountAuthenticatorResponse", (Parcelable) intentFromAM
						.getParcelableExtra("accountAuthenticatorResponse"));
			}

			RenrenAccountManager accountManager = new RenrenAccountManager(context, null);
			accountManager.removeAllAccounts();
			context.startActivity(intent);

			// All six clears run on their own threads after Login has been started, so Login can
			// appear before the cached data is gone.
			clearProfilePages();
			clearNewsfeeds();
			clearProfileHeads();
			clearNewsCache();
			this.clearAtFreqFriends();
			this.deleteMiniPublisherDrafts();
			NewsContentFragment.saveFriendCount(0);
			SharedPrefHelper.putLong("news_request_time", 0l);
		}

	}
	
	public final INetRequest checkUpdate(final Activity activity) {
		DesktopService$8 response = new DesktopService$8(this, activity);
		final SharedPreferences settings = context.getSharedPreferences(
				"setting", 0);
		// Sends the last_tag saved from the previous response, or "" if none is stored.
		// DesktopService$8 shows the result on the activity's UI thread and stores the new tag.
		String tag = settings.getString("last_tag", "");
		return ServiceProvider.checkUpdate(1, response, tag, true);
	}
	

	/**
	 * Called from logout alongside the other thread-starting clear helpers.
	 */
	private void clearAtFreqFriends() {
		new DesktopService$1(this).start();
	}
	
}
