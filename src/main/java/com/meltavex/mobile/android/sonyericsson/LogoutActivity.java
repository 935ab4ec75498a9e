/*
 * Runs the logout screen: on creation it shows a confirmation dialog, and only the OK button does
 * any work. On confirm it logs the account out through AccountDAO, resets static session fields,
 * cancels pending HTTP requests, stops the news push service and cancels notifications, all on the
 * UI thread. It then starts background threads that clear cached profile, newsfeed, head and news
 * data, opens Login and finishes. The static notificationManager is set in onCreate and must be
 * set before any of the cancel helpers run, and the NewsConstant vectors supply the notification
 * ids to cancel.
 */
package com.meltavex.mobile.android.sonyericsson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.queue.QueueManager;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.http.HttpProviderWrapper;

public class LogoutActivity extends Activity {
	/**
	 * Value 1 matches the only case in onCreateDialog; any other value would make onCreateDialog
	 * return null and no dialog would appear.
	 */
	private static int dialogId = 1;

	/**
	 * Static so the static cancel helpers can reach it; it stays null until onCreate assigns it,
	 * so a cancel helper called earlier throws NullPointerException.
	 */
	static NotificationManager notificationManager;

	/**
	 * Cancels three groups in one pass: ids held in cachedNews, four ids counting down from
	 * clientTagHash, and ids held in pendingNews. Both vectors are emptied afterwards so a later
	 * pass does not cancel the same ids again.
	 */
	private void cancelAllNotifications() {

		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			// Each element is cast to Integer and unboxed for cancel(int); a non-Integer element
			// throws ClassCastException and the remaining cancels are skipped.
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));

		}
		NewsConstant.cachedNews.removeAllElements();

		// the four notification ids counting down from the base id
		for (int i = 0; i < 4; i++) {
			// With clientTagHash at 500, this cancels ids 500, 499, 498 and 497.
			notificationManager.cancel(Variables.clientTagHash - i);
		}

		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));

		}
		NewsConstant.pendingNews.removeAllElements();

	}

	/**
	 * Static form of the first group in cancelAllNotifications: cancels the cachedNews ids, then
	 * empties the vector.
	 */
	private static void cancelNewsNotifications() {

		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));

		}
		NewsConstant.cachedNews.removeAllElements();
	}

	/**
	 * Static form of the second group: the same four ids counting down from clientTagHash, with no
	 * state cleared.
	 */
	private static void cancelRecentNotifications() {

		for (int i = 0; i < 4; i++) {
			notificationManager.cancel(Variables.clientTagHash - i);
		}
	}

	/**
	 * Static form of the third group: cancels the pendingNews ids, then empties the vector.
	 */
	private static void cancelFeedNotifications() {

		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));

		}
		NewsConstant.pendingNews.removeAllElements();

	}

	private void stopPushService() {

		HttpProviderWrapper.getInstance().cancelAllRequests();

		// setPackage limits the implicit intent to this app; stopService rejects implicit intents
		// without a package on Android 5.0 and later.
		Intent service = new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(getPackageName());
		stopService(service);

	}

	/**
	 * Puts static session fields back to their starting values so the next login does not see the
	 * previous user's counters, caches or selection; selectedIndex returns to 1, not 0.
	 */
	private static void clearSessionData() {
		ChatContactData.clearCommonItems();
		Variables.lastRequestId = -1;
		Variables.lastCacheKey = "";
		Variables.defaultAvatar = null;
		Variables.selectedIndex = 1;
		Variables.loadingState = 0;

		Variables.recentItems.clear();
		Variables.sessionCache.clear();

		Variables.lastNotifyTime = 0;
		Variables.unreadChatCount = 0;
		Variables.unreadFriendCount = 0;
		Variables.unreadNotifyCount = 0;
		Variables.unreadFeedCount = 0;
	}

	private void clearProfilePages() {
		// The DAO calls run off the UI thread and in order; the first exception skips every later
		// clear in this thread and is only printed. The minifeed goes through
		// NewsfeedDAO.clearNewsfeed rather than ProfilePageDAO.
		new Thread() {
			public void run() {
				try {
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_VISITOR)).clearProfilePageList(
							LogoutActivity.this, "profile_visitor");
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_ALBUM)).clearProfilePageList(
							LogoutActivity.this, "profile_album");
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_BLOG)).clearProfilePageList(
							LogoutActivity.this, "profile_blog");
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_GOSSIP)).clearProfilePageList(
							LogoutActivity.this, "profile_gossip");
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_MINIFEED)).clearNewsfeed(
							LogoutActivity.this, "profile_minifeed", false);
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_SHARE)).clearProfilePageList(
							LogoutActivity.this, "profile_share");
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_COLLECTION))
							.clearProfilePageList(LogoutActivity.this,
									"profile_collection");
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_STATUS)).clearProfilePageList(
							LogoutActivity.this, "profile_status");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void clearNewsfeeds() {
		// Each feed type gets its own comma-separated list, passed unchanged as the second
		// argument; only the special-concern feed passes true as the last argument.
		new Thread() {
			public void run() {
				try {
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_ALL)).clearNewsfeed(
							LogoutActivity.this,
							"102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216",
							false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_FRIENDCONTENT)).clearNewsfeed(
							LogoutActivity.this,
							"102,103,104,107,110,501,502,504,601,701,709,1101,1104",
							false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_SPECIALCONCERN)).clearNewsfeed(
							LogoutActivity.this,
							"102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023",
							true);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_STATUS)).clearNewsfeed(
							LogoutActivity.this, "502,2008", false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_PHOTO)).clearNewsfeed(
							LogoutActivity.this, "701,709,2013", false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_PLACE)).clearNewsfeed(
							LogoutActivity.this, "1101,1104", false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_SHARE)).clearNewsfeed(
							LogoutActivity.this,
							"102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023",
							false);
					((NewsfeedDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.NEWSFEED_BLOG)).clearNewsfeed(
							LogoutActivity.this, "601,2012", false);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void clearProfileHeads() {
		// Clears the user and page profile heads on a background thread; a failure on the first
		// skips the second.
		new Thread() {
			public void run() {
				try {
					((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_USERHEAD)).clearProfileHead(
							LogoutActivity.this, "profile_userhead");
					((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
							DAOTYPE.PROFILE_PAGEHEAD)).clearProfileHead(
							LogoutActivity.this, "profile_pagehead");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void clearNews() {
		// Clears every stored news item through NewsDAO.clearAll on a background thread.
		new Thread() {
			public void run() {
				try {
					((NewsDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWS))
							.clearAll(LogoutActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logout);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// showDialog calls onCreateDialog with this id the first time and reuses that dialog
		// afterwards.
		showDialog(dialogId);
	}

	@Override
	public Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		// Only id 1 builds a dialog; any other id falls through and null is returned.
		case 1:
			builder = new AlertDialog.Builder(this);
			dialog = builder.setTitle(getString(R.string.qm_logoff))
					.setPositiveButton(getString(R.string.qd_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface omg,
										int whichButton) {

									// A NotFoundDAOException is printed and the logout steps below
									// still run.
									try {
										((AccountDAO) DAOFactory.getInstance()
												.getDAO(DAOTYPE.ACCOUNT))
												.logOut(LogoutActivity.this,
														true);
									} catch (NotFoundDAOException e) {
										e.printStackTrace();
									}

									// Session fields, the push service and notifications are
									// handled synchronously, so they are reset before the
									// background clears start.
									clearSessionData();

									stopPushService();

									cancelAllNotifications();

									Variables.lastLoadTime = 0;

									AccountDAO dao = null;
									try {
										dao = (AccountDAO) DAOFactory
												.getInstance().getDAO(
														DAOTYPE.ACCOUNT);
									} catch (NotFoundDAOException e) {
										e.printStackTrace();
									}
									dao.logOut(LogoutActivity.this, true);

									// Each clear method starts its own thread and returns at once,
									// so the clears run concurrently with each other and with the
									// Login start; finish does not wait for them.
									clearProfilePages();
									clearNewsfeeds();
									// Runs on the UI thread between thread starts, with false as
									// its flag.
									QueueManager.getInstance().handleQueueClick(
											LogoutActivity.this, false);
									clearProfileHeads();
									clearNews();

									Intent restart = new Intent(
											LogoutActivity.this, Login.class);
									startActivity(restart);
									// Removes the logout screen from the back stack so Back from
									// Login does not return here.
									finish();

								}
							})
					.setNegativeButton(getString(R.string.qd_cancel),
							new DialogInterface.OnClickListener() {
								// Left empty; AlertDialog buttons dismiss the dialog by default,
								// so Cancel only closes it and the activity stays on its layout.
								public void onClick(DialogInterface omg,
										int whichButton) {

								}
							}).setOnKeyListener(new DialogInterface.OnKeyListener() {

						// consumes every key so the dialog cannot be dismissed with a key press
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							return true;
						}
					}).create();

		}

		// Null when the id did not match a case.
		return dialog;
	}

}
