/*
 * Routes requests to open fragments, the newsfeed, the news tab and chats through one process-wide
 * instance that tracks the current desktop activity and its DesktopList. attach and detach set
 * that activity, and each open method chooses a path from it. If the desktop is attached and on
 * top, the method acts on it directly or through a TempActivity intent carrying "arguments" and
 * "fragmentclass". If not, it starts WelcomeScreen or DesktopActivity and sets a pending flag. The
 * protected replay methods later read those flags and the stored fragmentClass, fragmentArgs,
 * fragmentExtras and newsfeedType to finish the request, so the stored request must stay in place
 * until its replay has run.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.ui.WelcomeScreen;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.utils.Variables;

import java.util.HashMap;
import java.util.List;

public class DesktopActivityManager {

	/**
	 * The most recent fragment request, read later by the replay methods. Each new open call
	 * overwrites these, so only the latest deferred request survives.
	 */
	Class fragmentClass;
	Bundle fragmentArgs;
	HashMap fragmentExtras;
	private Context context;
	private ActivityManager activityManager;
	/**
	 * Milliseconds a replay worker thread sleeps before posting its UI work to the handler.
	 */
	private static final long DELAY = 200;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DesktopActivityManager instance;
	/**
	 * Index into DesktopList.mItemTitles that resumePendingSelection selects. openFragmentAtTab
	 * sets it to 4, and each replay resets it to 0.
	 */
	private int selectedTab = 0;
	private int pendingTab;
	private boolean pendingAddFragment = false;
	private static final int INVALID = -1;
	private static final int ON = 1;
	private static final String TAG = "DesktopActivityManager";

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the singleton, so posted
	 * runnables run on that thread and not on the worker threads.
	 */
	Handler handler = new Handler();

	/**
	 * Kept so the deferred newsfeed refresh in runPendingRefresh can rebuild the same bundle.
	 */
	String newsfeedType;

	public static DesktopActivityManager getInstance() {
		if (instance == null) {
			instance = new DesktopActivityManager();
		}
		return instance;
	}

	DesktopList desktopList;
	BaseActivity activity;
	private boolean attached = false;

	/**
	 * Must run before the open methods can take their direct path, since each one checks activity
	 * (and most also check attached).
	 */
	protected final void attach(BaseActivity activity, DesktopList desktopList) {
		this.desktopList = desktopList;
		this.activity = activity;
		attached = true;
	}

	/**
	 * Keeps desktopList but drops the activity, so later requests take the WelcomeScreen branch
	 * where activity is null.
	 */
	protected final void detach() {
		this.activity = null;
		attached = false;
	}

	/**
	 * Checks only the most recent task (element 0 of up to 5 returned). activity is dereferenced
	 * without a null check, so it must be attached.
	 */
	private boolean isInForeground() {
		activityManager = (ActivityManager) activity.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List list = activityManager.getRunningTasks(5);
		if (list != null && list.size() > 0) {
			if (((RunningTaskInfo) list.get(0)).topActivity
					.getPackageName()
					.equals("com.meltavex.mobile.android")) {
				String message = "list.get(0).baseActivity.getPackageName() "
						+ ((RunningTaskInfo) list.get(0)).topActivity
								.getPackageName();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the top activity of the most recent task is anything other than
	 * DesktopActivity, e.g. a TempActivity opened earlier. Returns false when activity is null or
	 * no task is reported.
	 */
	private boolean isInBackground() {

		if (activity != null) {
			activityManager = (ActivityManager) activity.getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			List list = activityManager.getRunningTasks(5);
			if (list != null && list.size() > 0) {
				if (!((RunningTaskInfo) list.get(0)).topActivity
						.getClassName().equals(
								"com.meltavex.mobile.android.desktop."
										+ "DesktopActivity")) {
					String message = "list.get(0).baseActivity.getPackageName() "
							+ ((RunningTaskInfo) list.get(0)).topActivity
									.getClassName();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens cls at once when the desktop is attached and on top. Otherwise it defers the request
	 * through WelcomeScreen, or opens it via TempActivity while the desktop sits behind another
	 * screen.
	 */
	@SuppressWarnings("unchecked")
	public final void openFragment(Context context, Class cls, Bundle _args,
			HashMap extras) {
		String message = "addSecodnFragmentDesktop  cls" + cls + " _args "
				+ _args;
		fragmentClass = null;
		fragmentArgs = null;
		fragmentExtras = null;
		// Saved because the intents below start from this.context, not from the parameter.
		this.context = context;
		fragmentClass = cls;
		fragmentArgs = _args;
		fragmentExtras = extras;
		if (attached && activity != null && !(isInBackground())) {
			String stateMessage = "add Fragment 1" + attached + "  activity "
					+ activity + " isbackground " + isInBackground();
			((DesktopActivity) activity).refreshFlipperState();
			((DesktopActivity) activity).dismissLoginDialog();
			// TempActivity gets the fragment class by name plus the args bundle; extras are not
			// put into this intent.
			Intent intent = new Intent(this.context, TempActivity.class);
			// Needed because context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("arguments", fragmentArgs);
			intent.putExtra("fragmentclass", fragmentClass.getName());
			this.context.startActivity(intent);

		} else {
			// fragmentExtras holds the extras passed in, so the replayed fragment receives them.
			if (activity == null) {
				String stateMessage = "add Fragment 2  args " + fragmentArgs;
				// Makes resumePendingFragment replay fragmentClass and fragmentArgs once the
				// desktop is attached again.
				pendingAddFragment = true;
				Intent intent = new Intent(context, WelcomeScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "DesktopActivityManager");
				this.context.startActivity(intent);
			} else {
				String stateMessage = "add Fragment 3  args " + fragmentArgs;
				// Cleared so an older deferred request is not replayed on top of this one.
				pendingAddFragment = false;
				((DesktopActivity) activity).refreshFlipperState();
				((DesktopActivity) activity).dismissLoginDialog();
				Intent intent = new Intent(this.context, TempActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("arguments", fragmentArgs);
				intent.putExtra("fragmentclass", fragmentClass.getName());
				this.context.startActivity(intent);
			}
		}

	}

	/**
	 * tabNum is ignored. selectedTab is forced to 4, which must stay a valid index into
	 * DesktopList.mItemTitles, and _args is kept in fragmentArgs.
	 */
	public final void openFragmentAtTab(Context context, Class cls,
			Bundle _args, HashMap extras, int tabNum) {
		// fragmentExtras is set to null here whatever extras holds, so the later replay opens the
		// fragment without extras.
		fragmentClass = null;
		selectedTab = 4;
		fragmentArgs = _args;
		fragmentExtras = null;
		this.context = context;
		fragmentClass = cls;
		if (attached && activity != null && !(isInBackground())) {
			// The list selection is cleared before the fragment opens, so no tab stays
			// highlighted.
			desktopList.clearSelection();
			String message = "selected " + selectedTab + " "
					+ DesktopList.mItemTitles[selectedTab];
			((DesktopActivity) activity).refreshFlipperState();
			((DesktopActivity) activity).dismissLoginDialog();
			Intent intent = new Intent(this.context, TempActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("arguments", fragmentArgs);
			intent.putExtra("fragmentclass", fragmentClass.getName());
			this.context.startActivity(intent);

		} else {
			if (activity == null) {
				// In both deferred branches pendingSelect makes resumePendingSelection later
				// highlight mItemTitles[4] and reopen fragmentClass inside the desktop.
				pendingSelect = true;
				Intent intent = new Intent(context, WelcomeScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "DesktopActivityManager");
				this.context.startActivity(intent);
			} else {
				pendingSelect = true;
				((DesktopActivity) activity).refreshFlipperState();
				((DesktopActivity) activity).dismissLoginDialog();
				Intent intent = new Intent(this.context, TempActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("arguments", fragmentArgs);
				intent.putExtra("fragmentclass", fragmentClass.getName());
				this.context.startActivity(intent);
			}
		}
	}

	/**
	 * Set only by openFragmentAtTab and cleared by the selection replay.
	 */
	private boolean pendingSelect = false;

	/**
	 * Set when openNewsfeed restarts DesktopActivity; runPendingRefresh consumes it.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Starts true, so startChatDelayed does nothing until a chat request goes through
	 * WelcomeScreen and sets this to false.
	 */
	private boolean chatStarting = true;

	/**
	 * Direct path selects the first list entry and opens FragementContainer with the newsfeed
	 * bundle. Without an activity the same values travel as WelcomeScreen extras plus autoLogin.
	 * With a background desktop it restarts DesktopActivity and defers the selection to
	 * runPendingRefresh.
	 */
	public final void openNewsfeed(Context context, String newsfeedType) {
		this.newsfeedType = newsfeedType;
		if (attached && activity != null && !(isInBackground())) {
			Bundle bundle = new Bundle();
			bundle.putString("newsfeed_type", newsfeedType);
			bundle.putBoolean("isRefresh", true);
			bundle.putString("currentTitle", "新鲜事");
			// Clearing first leaves only mItemTitles[0] selected.
			desktopList.clearSelection();
			desktopList.setSelected(true, DesktopList.mItemTitles[0]);
			((DesktopActivity) activity).refreshFlipperState();
			((DesktopActivity) activity).dismissLoginDialog();
			((DesktopActivity) activity).clearFragments();
			((DesktopActivity) activity).openFragmentWithArgs(
					FragementContainer.class, bundle, null);
		} else {
			if (activity == null) {
				Intent intent = new Intent(context, WelcomeScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("autoLogin", true);
				intent.putExtra("newsfeed_type", newsfeedType);
				intent.putExtra("isRefresh", true);
				intent.putExtra("from", "DesktopActivityManager");
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, DesktopActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("autoLogin", true);
				intent.putExtra("newsfeed_type", newsfeedType);
				intent.putExtra("from", "DesktopActivityManager");
				intent.putExtra("isRefresh", true);
				context.startActivity(intent);
				// Set after startActivity; the relaunched desktop then runs runPendingRefresh,
				// which reads newsfeedType stored above.
				pendingRefresh = true;
			}
		}
	}

	/**
	 * Unlike isInBackground, this tests the package of the top activity, so any screen of the app
	 * on top counts as running. The news fragment is always opened through TempActivity with
	 * the_selected_tab = 1, and only the extra flag differs by path.
	 */
	public final void openNewsTab(Context context) {
		if (attached && activity != null) {

			activityManager = (ActivityManager) activity
					.getApplicationContext().getSystemService(
							Context.ACTIVITY_SERVICE);
			List list = activityManager.getRunningTasks(5);
			boolean running = false;
			if (list != null
					&& list.size() > 0
					&& ((RunningTaskInfo) list.get(0)).topActivity
							.getPackageName().equals(
									"com.meltavex.mobile.android")) {
				String message = "list.get(0).baseActivity.getPackageName() "
						+ ((RunningTaskInfo) list.get(0)).topActivity
								.getPackageName();
				running = true;
			}
			if (running) {
				Bundle bundle = new Bundle();
				bundle.putInt("the_selected_tab", 1);
				Intent intent = new Intent(context, TempActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("arguments", bundle);
				intent.putExtra("fragmentclass",
						com.meltavex.mobile.android.news.NewsContentFragment.class
								.getName());
				context.startActivity(intent);

				// Returning here skips the flagged launches below.
				return;
			}
		}
		// Reached when not attached or when another package is on top. The need_start_welcome and
		// need_start_desktop flags tell TempActivity which screen must also be brought up.
		if (activity == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("need_start_welcome", true);
			bundle.putInt("the_selected_tab", 1);
			Intent intent = new Intent(context, TempActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("arguments", bundle);
			intent.putExtra("fragmentclass",
					com.meltavex.mobile.android.news.NewsContentFragment.class
							.getName());
			context.startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("need_start_desktop", true);
			bundle.putInt("the_selected_tab", 1);
			Intent intent = new Intent(context, TempActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("arguments", bundle);
			intent.putExtra("fragmentclass",
					com.meltavex.mobile.android.news.NewsContentFragment.class
							.getName());
			context.startActivity(intent);
		}

	}

	/**
	 * Does nothing unless openNewsfeed deferred a refresh. activity is cast and used at the end
	 * without a null check, so it must be set whenever pendingRefresh is true.
	 */
	protected final void runPendingRefresh() {
		if (pendingRefresh) {
			String message = "Arguments " + fragmentArgs;
			Thread refreshThread = new Thread() {

				public void run() {

					try {
						// An interrupt is only printed; the runnable is still posted afterwards.
						Thread.sleep(DELAY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {

						@Override
						public void run() {
							Bundle bundle = new Bundle();
							bundle.putString("newsfeed_type", newsfeedType);
							bundle.putBoolean("isRefresh", true);

							// Rechecked at run time because detach may have happened during the
							// 200 ms delay.
							if (desktopList != null && activity != null) {
								desktopList.clearSelection();
								desktopList.setSelected(true,
										DesktopList.mItemTitles[0]);
								((DesktopActivity) activity).refreshFlipperState();
								((DesktopActivity) activity).clearFragments();
								((DesktopActivity) activity)
										.openFragmentWithArgs(
												NewsfeedContentFragment.class,
												bundle, null);
							}

						}
					});
				}
			};
			refreshThread.start();
			// Cleared right after the thread starts, so a second call before the runnable runs
			// does not queue another refresh.
			pendingRefresh = false;
			((DesktopActivity) activity).dismissLoginDialog();
		}
	}

	/**
	 * Replays an openFragment request that arrived before login. The posted runnable reads
	 * fragmentClass and fragmentArgs at run time, so a new openFragment within the delay replaces
	 * what gets opened. A null fragmentArgs is allowed there.
	 */
	protected final void resumePendingFragment() {

		String message = "addFragment  clss" + fragmentClass + " args "
				+ fragmentArgs;
		// Replays only while an activity exists; the flag is set in openFragment's WelcomeScreen
		// branch.
		if (pendingAddFragment && activity != null) {
			String argsMessage = "Arguments " + fragmentArgs;
			Thread refreshThread = new Thread() {

				public void run() {

					try {
						Thread.sleep(DELAY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {

						@Override
						public void run() {

							String addMessage = "addSecondFragment "
									+ fragmentClass.getSimpleName()
									+ fragmentArgs;
							((DesktopActivity) activity).openFragmentWithArgs(
									fragmentClass, fragmentArgs, fragmentExtras);
						}
					});
				}
			};
			refreshThread.start();
			// Cleared as soon as the worker starts, so a repeat call within the delay does not
			// open the fragment twice.
			pendingAddFragment = false;
			((DesktopActivity) activity).dismissLoginDialog();
		}
	}

	/**
	 * Runs synchronously, unlike the threaded replays. After openFragmentAtTab it highlights
	 * mItemTitles[4], resets selectedTab to 0 and reopens fragmentClass with fragmentArgs and the
	 * nulled fragmentExtras.
	 */
	protected final void resumePendingSelection() {

		if (pendingSelect && desktopList != null && activity != null) {
			String message = "Arguments " + fragmentArgs;
			desktopList.clearSelection();
			desktopList.setSelected(true, DesktopList.mItemTitles[selectedTab]);
			selectedTab = 0;
			((DesktopActivity) activity).clearFragments();
			((DesktopActivity) activity).openFragmentWithArgs(fragmentClass,
					fragmentArgs, fragmentExtras);
			pendingSelect = false;
		}
	}

	/**
	 * True once no tab selection is waiting to be replayed.
	 */
	public final boolean isNotPendingSelect() {
		return !pendingSelect;
	}

	/**
	 * Same steps as resumePendingSelection: highlight selectedTab, reset it to 0, clear fragments
	 * and open the stored fragment.
	 */
	private void openPendingTab() {

		if (pendingSelect && desktopList != null && activity != null) {
			String message = "Arguments " + fragmentArgs;
			desktopList.clearSelection();
			desktopList.setSelected(true, DesktopList.mItemTitles[selectedTab]);
			selectedTab = 0;
			((DesktopActivity) activity).clearFragments();
			((DesktopActivity) activity).openFragmentWithArgs(fragmentClass,
					fragmentArgs, fragmentExtras);
			pendingSelect = false;
		}

	}

	/**
	 * Same replay as resumePendingFragment, except the runnable calls fragmentArgs.toString(), so
	 * fragmentArgs must be non-null when it runs.
	 */
	private void showPendingFragment() {

		String message = "addFragment  clss" + fragmentClass + " args "
				+ fragmentArgs;
		if (pendingAddFragment && activity != null) {
			String argsMessage = "Arguments " + fragmentArgs;
			Thread refreshThread = new Thread() {

				public void run() {

					try {
						Thread.sleep(DELAY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {

						@Override
						public void run() {

							String addMessage = "addSecondFragment "
									+ fragmentClass.getSimpleName()
									+ fragmentArgs.toString();
							((DesktopActivity) activity).openFragmentWithArgs(
									fragmentClass, fragmentArgs, fragmentExtras);
						}
					});
				}
			};
			refreshThread.start();
			pendingAddFragment = false;
			((DesktopActivity) activity).dismissLoginDialog();
		}
	}

	/**
	 * Tests only activity and isInBackground, not attached. The direct path opens the chat
	 * container in the desktop; otherwise WelcomeScreen is started and chatStarting is set to
	 * false so startChatDelayed opens the list afterwards.
	 */
	public final void openChatList(Context context) {
		String message = "isBackground=" + isInBackground();
		if (activity != null && !(isInBackground())) {
			chatStarting = true;
			Bundle bundle = new Bundle();
			bundle.putString("currentTitle", "聊天");
			FragmentIntent intent = new FragmentIntent(
					FragementContainer.class,
					(DesktopActivity) getInstance().activity,
					((DesktopActivity) getInstance().activity).getFragmentManagerCompat(),
					bundle);
			((DesktopActivity) getInstance().activity).clearFragments();
			((DesktopActivity) getInstance().activity).getList()
					.clearSelection();
			intent.launch();

		} else {
			chatStarting = false;
			Intent intent = new Intent(context, WelcomeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("from", "DesktopActivityManager");

			context.startActivity(intent);
		}
	}

	/**
	 * Milliseconds startChatDelayed waits before opening the chat list.
	 */
	private static final int TIME_TO_RECEIVE_INTENT = 100;

	/**
	 * Sets chatStarting back to true before posting, so repeated calls post at most one runnable.
	 * getDesktopActivity must return non-null when the runnable runs 100 ms later.
	 */
	protected final void startChatDelayed() {
		String message = "isStartChatActivity " + chatStarting;
		if (!chatStarting) {
			chatStarting = true;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("currentTitle", "聊天");
					FragmentIntent intent = new FragmentIntent(
							FragementContainer.class,
							getInstance().getDesktopActivity(),
							getInstance().getDesktopActivity().getFragmentManagerCompat(),
							bundle);
					getInstance().getDesktopActivity().clearFragments();
					getInstance().getDesktopActivity().getList()
							.clearSelection();
					intent.launch();
				}
			}, TIME_TO_RECEIVE_INTENT);
		}
	}

	/**
	 * When the open chat session already matches gid, that chat is reopened directly and ac
	 * finishes. Otherwise DesktopActivity is brought forward with create_group, or WelcomeScreen
	 * gets create_group and turn_to_group when no desktop exists. gid must parse as a long, or
	 * Long.parseLong throws NumberFormatException.
	 */
	public final void openGroupChat(MessageSource groupSource, String nickname,
			String gid, Activity ac, boolean isCreate) {
		if (Variables.chatState != null) {
			if (Variables.chatState.sessionId == Long.parseLong(gid)) {
				chatStarting = true;
				ChatContentFragment.openChatActivity(ac, Long.parseLong(gid),
						nickname, groupSource, ChatAction.NORMAL_MESSAGE);
				ac.finish();
				return;
			}
		}
		if (activity != null) {
			ac.finish();
			chatStarting = true;
			Intent intent = new Intent(activity, DesktopActivity.class);
			// CLEAR_TOP finishes activities above an existing DesktopActivity in the task instead
			// of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("create_group", isCreate);
			activity.startActivity(intent);
			DesktopActivity.staticInit();
		} else {
			chatStarting = false;
			String message = "ac = " + ac;
			Intent intent = new Intent(ac, WelcomeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("from", "DesktopActivityManager");
			intent.putExtra("create_group", isCreate);
			intent.putExtra("turn_to_group", true);
			ac.startActivity(intent);
			ac.finish();
		}

	}

	/**
	 * Same session shortcut as openGroupChat, keyed on uid. Otherwise the chat list container
	 * opens in the desktop, and uid and nickname are not used on that path; with no desktop it
	 * goes through WelcomeScreen.
	 */
	public final void openChat(MessageSource groupSource, String nickname,
			String uid, Activity ac) {
		if (Variables.chatState != null) {
			if (Variables.chatState.sessionId == Long.parseLong(uid)) {
				chatStarting = true;
				ChatContentFragment.openChatActivity(ac, Long.parseLong(uid),
						nickname, groupSource, ChatAction.NORMAL_MESSAGE);
				ac.finish();
				return;
			}
		}
		if (activity != null) {

			ac.finish();
			chatStarting = true;
			Bundle bundle = new Bundle();
			bundle.putString("currentTitle", "聊天");
			FragmentIntent intent = new FragmentIntent(
					FragementContainer.class,
					(DesktopActivity) getInstance().activity,
					((DesktopActivity) getInstance().activity).getFragmentManagerCompat(),
					bundle);
			((DesktopActivity) getInstance().activity).clearFragments();
			((DesktopActivity) getInstance().activity).getList()
					.clearSelection();
			intent.launch();
			return;
		} else {

			chatStarting = false;
			String message = "ac = " + ac;
			Intent intent = new Intent(ac, WelcomeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("from", "DesktopActivityManager");
			ac.startActivity(intent);
			ac.finish();
		}

	}

	/**
	 * Returns null after detach, so callers must check before using it.
	 */
	public final DesktopActivity getDesktopActivity() {
		return (DesktopActivity) activity;
	}
}
