/*
 * Hosts a fragment stack inside its own activity. Static launch helpers pack a fragment class
 * name, a tab index, an argument bundle and animation and for-result flags into an Intent that
 * starts this activity. onCreate reads them back, builds the stack and pushes the fragment. The
 * HashMap given to launchFragment does not travel in the intent: it goes through the static
 * fragmentMap, which showFragment reads during onCreate. The back key pops the stack until one
 * fragment is left, then lets that fragment take the key or finishes the activity.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack44;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 独立每一个终端的activity
 */
public class TerminalIndependenceActivity extends BaseFragmentActivity {

	/**
	 * Created in onCreate. onStart resumes it, onStop stops locating, and onDestroy stops its
	 * service.
	 */
	private BaseLocationImpl locationHelper;
	private FlipperContentFragmentStack fragmentStack;
	/**
	 * onActivityResult uses this container id to find the fragment that receives results.
	 */
	private static int fragmentContainerId = R.id.main_container;
	private ImageView titleImage;
	/**
	 * -1 means no tab was selected. onCreate uses it as the default for the tab extra and copies
	 * the tab into the fragment args only when the value differs.
	 */
	private static int defaultSelectedTab = -1;
	private static BaseFlipperHead.Mode flipperMode;
	/**
	 * launchFragment puts this key into the fragment args, set to true, whenever customtitle is
	 * true.
	 */
	private static String finishAnimExtraKey = "is_finish_activity_with_ainm";
	/**
	 * Resolved in onCreate from the class-name extra. If Class.forName fails, it stays null and is
	 * still pushed.
	 */
	private Class fragmentClass;
	private int selectedTabIndex;
	private Bundle fragmentArgs;
	private SharedPreferences preferences;
	private BaseFlipperHead flipperHead;
	private FlipperLayout flipperLayout;
	/**
	 * The constructor of the header click listener fills these four buttons on each onStart.
	 */
	ImageView checkInButton;
	// bind event buttons
	ImageView refreshButton;
	ImageView publishButton;
	ImageView backButton;
	/**
	 * Read from the launch intent. When back finishes the activity, this decides whether the close
	 * transition is played.
	 */
	private boolean startedWithAnim;
	/**
	 * When true, onCreate sets RESULT_CANCELED as the default result for the caller.
	 */
	private boolean startedForResult;
	/**
	 * Packs the session id, the session name and the names of both enums into the args, so a null
	 * messageSource or chatType throws. A DesktopActivity opens the fragment in place, this
	 * activity pushes it onto its stack, and any other context does nothing.
	 */
	public static void startChatFragment(Context context,Class mfragmentClass,long sessionId,String sessionName
			,MessageSource messageSource,ChatAction chatType) {
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", messageSource.name());
		args.putString("actionType", chatType.name());
		if (context instanceof DesktopActivity) {
			DesktopActivity activity = (DesktopActivity) context;
			activity.openFragmentWithArgs(mfragmentClass,args,null);
		}else if(context instanceof TerminalIndependenceActivity){
			TerminalIndependenceActivity activity = (TerminalIndependenceActivity) context;
			activity.pushFragment(mfragmentClass,args,null);
		}
	}
	/**
	 * Always launches with tab 0, the open animation, a plain start and request code 0. Because
	 * tab 0 differs from -1, onCreate also copies it into the args.
	 */
	public static void startFragment(Context context, Class mfragmentClass,
			int htf,
			boolean titleListener, boolean customtitle, int title, Bundle args) {
		launchFragment(context, mfragmentClass, null, args, 0, true, false, 0);
	}
	/**
	 * Launches with no args, so launchFragment creates an empty bundle and tab -1 keeps the tab
	 * out of it.
	 */
	public static void startFragmentSimple(Context context,
			Class mfragmentClass, boolean customtitle, boolean winmode,int stringRes){
		launchFragment(context, mfragmentClass, null, null, -1, true, false, -1);
	}
	/**
	 * The tab travels as an intent extra, and onCreate copies it into the args.
	 */
	public static void startFragmentForTab(Context context, Class mfragmentClass,Bundle args,
			int tab, boolean titleListener, boolean customtitle,int title) {
		launchFragment(context, mfragmentClass, null, args, tab, true, false, title);
	}
	/**
	 * The positions shift: titleListener becomes launchFragment's customtitle, and customtitle
	 * becomes its winmode. A true customtitle here therefore starts for result with title as the
	 * request code, which requires an Activity context.
	 */
	private static void startFragmentWithMapOnly(Context context,
			Class mfragmentClass, HashMap map,
			boolean titleListener, boolean customtitle, int title) {
		launchFragment(context, mfragmentClass, map, null, -1,
				titleListener, customtitle, title);
	}

	/**
	 * Always uses the open animation and a plain start. launchFragment reads title only when
	 * winmode is true.
	 */
	public static void startFragmentWithMapAndBundle(Context context,
			Class mfragmentClass, HashMap map, Bundle args,
			boolean titleListener, boolean customtitle, int title) {
		launchFragment(context, mfragmentClass, map, args, -1,
				true, false, title);
	}

	/**
	 * Uses the same shifted mapping as startFragmentWithMapOnly, and passes the tab through as
	 * well.
	 */
	private static void startFragmentWithMap(Context context,
			Class mfragmentClass, HashMap map, int selectedTabIndex,
			boolean titleListener, boolean customtitle, int title) {
		launchFragment(context, mfragmentClass, map, null,
				selectedTabIndex, titleListener, customtitle, title);
	}

	/**
	 * customtitle turns on the open animation and the finish-animation flag. winmode starts the
	 * activity for result with title as the request code. Both paths cast context to Activity.
	 */
	public static void startFragmentWithBundle(Context context,
			Class mfragmentClass, Bundle args, boolean customtitle,
			boolean winmode, int title) {
		launchFragment(context, mfragmentClass, null, args, -1, customtitle,
				winmode, title);
	}
	/**
	 * Opens the fragment without a new activity: a DesktopActivity opens it in place, this
	 * activity pushes it onto its stack, and any other context does nothing.
	 */
	public static void forwardToActivity(Context mContext, Class mClass,
			HashMap mMap, Bundle args) {
		if (mContext instanceof DesktopActivity) {
			DesktopActivity activity = (DesktopActivity) mContext;
			activity.openFragmentWithArgs(mClass, args,null);
		} else if (mContext instanceof TerminalIndependenceActivity) {
			TerminalIndependenceActivity activity = (TerminalIndependenceActivity) mContext;
			activity.pushFragment(mClass, args,null);
		}
	}
	// The names under which callers open a fragment here.
	public static void show(Context context, Class mfragmentClass, HashMap map, Bundle args,
			boolean titleListener, boolean customtitle, int title) {
		startFragmentWithMapAndBundle(context, mfragmentClass, map, args, titleListener, customtitle, title);
	}

	public static void show(Context context, Class mfragmentClass, Bundle args, boolean customtitle,
			boolean winmode, int title) {
		startFragmentWithBundle(context, mfragmentClass, args, customtitle, winmode, title);
	}

	/**
	 * Example: launchFragment(ctx, X.class, null, null, -1, true, false, 0) creates a bundle
	 * holding the finish-animation flag. It sets the extras to X's class name, tab -1 and
	 * animation true with for-result false, calls startActivity, then plays the open transition.
	 */
	public static void launchFragment(Context context, Class fragmentName,
			HashMap intentParams, Bundle fragmentArgs,int selectedTabIndex,
			boolean customtitle, boolean winmode, int title) {
		// This static field is written before the activity starts and read in the new instance's
		// onCreate. A launch without a map sets it to null, and a second launch before that
		// onCreate replaces the first launch's map.
		fragmentMap = intentParams;
		Intent intent = new Intent(context, TerminalIndependenceActivity.class);
		L.info("set fragment class name :%s", fragmentName.getName());
		intent.putExtra("the_show_fragment", fragmentName.getName());
		intent.putExtra("the_selected_tab", selectedTabIndex);
		// From here on the bundle is never null, so the two flag checks below read false from an
		// empty bundle.
		if (fragmentArgs == null) {
			fragmentArgs = new Bundle();
		}
		if (customtitle) {
			fragmentArgs.putBoolean(finishAnimExtraKey, customtitle);
		}
		intent.putExtra("the_fragment_args", fragmentArgs);
		intent.putExtra("is_start_activity_with_ainm", customtitle);
		intent.putExtra("is_start_activity_forresult", winmode);

		// setFlags replaces every flag already set. If both booleans are true, the second call
		// leaves only CLEAR_TOP.
		if (fragmentArgs.getBoolean("is_com_from_timescape")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (fragmentArgs.getBoolean("is_from_friendStream")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// context is cast to Activity, so a plain Context throws ClassCastException here. The
		// result comes back to the caller's onActivityResult with title as its request code.
		if (winmode) {
			((Activity) context).startActivityForResult(intent, title);
		} else {
			context.startActivity(intent);
		}
		// Overrides the caller's transition; this must run right after the start call to take
		// effect.
		if (customtitle)
			((Activity) context).overridePendingTransition(
					R.anim.activity_open_enter, R.anim.activity_open_exit);
	}
	private static void doNothing() {
	}

	/**
	 * The mode is static, so it is shared by every instance.
	 */
	private static void setFlipperMode(BaseFlipperHead.Mode flipperMode) {
		TerminalIndependenceActivity.flipperMode = flipperMode;
	}

	private FlipperLayout getFlipperLayout() {
		return flipperLayout;
	}

	/**
	 * Runs only while the global session key is empty. If the DAO lookup throws, the stack trace
	 * is printed and configJson keeps its earlier value. For each entry whose isdefault is "1",
	 * every global is filled only if it is still empty, or 0 for the timestamp, so values already
	 * set are kept.
	 */
	private void loadAccountInfo() {
		if (TextUtils.isEmpty(Variables.sessionKey)) {
			try {
				DAOFactory factory = DAOFactory.getInstance();
				AccountDAO accountDao = (AccountDAO) factory
						.getDAO(DAOFactory.DAOTYPE.ACCOUNT);
				Variables.configJson = accountDao.getUserInfo(this);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			if (Variables.configJson != null) {
				Iterator users = Arrays.asList(Variables.configJson.keys()).iterator();
				while (users.hasNext()) {
					String userId = (String) users.next();
					JsonObject user = Variables.configJson.getJsonObject(userId);
					String oauthUserId = user.getString("isdefault");
					if ("1".equals(oauthUserId)) {
						if (Variables.lastUpdateTime == 0) {
							Variables.lastUpdateTime = user.getLong("uid");
						}
						if (TextUtils.isEmpty(Variables.cachedTitle)) {
							Variables.cachedTitle = user.getString("account");
						}

						if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
							Variables.cachedSubtitle = user.getString("pwd");
						}
						if (TextUtils.isEmpty(Variables.sessionKey)) {
							Variables.sessionKey = user.getString("ticket");
						}
						if (TextUtils.isEmpty(Variables.cachedText)) {
							Variables.cachedText = user.getString("name");
						}
						if (TextUtils.isEmpty(Variables.cachedUrl)) {
							Variables.cachedUrl = user.getString("head_url");
						}
						if (TextUtils.isEmpty(Variables.pushChannel)) {
							Variables.pushChannel = user.getString("vip_icon_url");
						}

						if (TextUtils.isEmpty(Variables.pushToken)) {
							Variables.pushToken = user.getString("vip_url");
						}
						if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
							ServiceProvider.sessionKey = user.getString("sessionkey");
						}
						if (TextUtils.isEmpty(ServiceProvider.secretKey)) {
							ServiceProvider.secretKey = user.getString("srt_key");
						}
						// Runs once for each entry marked as default. It uses the globals after
						// the fill-in, and those may come from earlier state rather than from this
						// entry.
						TalkManager.INSTANCE.init(RenrenApplication.getInstance(),
								Variables.cachedText, Variables.lastUpdateTime,
								ServiceProvider.secretKey);
					}
				}
			}
		}
	}

	private void resetFragments() {
		this.fragmentStack.clearStack();
	}

	private static BaseFlipperHead.Mode getFlipperMode() {
		return TerminalIndependenceActivity.flipperMode;
	}

	/**
	 * Pops the stack; only when popFragment returns false is the fragment tagged content hidden in
	 * the transaction.
	 */
	private void removeContentFragment() {
		FragmentTransaction ft = this.fragmentManager.beginTransaction();
		BaseFragment fr = (BaseFragment) this.fragmentManager
				.findFragmentByTag("content");
		if (!this.fragmentStack.popFragment()) {
			ft.hide(fr);
		}
	}

	private void showSelectedFragment() {
		showFragment();
	}
	/**
	 * Passes the static map, which is how a HashMap given to launchFragment reaches the fragment.
	 */
	private void showFragment() {
		fragmentStack.pushFragment(fragmentClass, this.fragmentArgs,fragmentMap);
	}
	/**
	 * The argument is not read, so every call logs and then refreshes; a fragment without
	 * RefreshCallback sees no effect.
	 */
	public final void onFlipperAction(int title) {
		Methods.logAction("423");
		// Action 7 is the header's refresh: the fragment shown refreshes itself.
		BaseFragment current = fragmentStack.getCurrentFragment();
		if (current instanceof MenuEvent.RefreshCallback) {
			((MenuEvent.RefreshCallback) current).refresh();
		}
	}

	/**
	 * Forwards RESULT_OK whatever result code arrives.
	 */
	public final void handleActivityResult(int requestCode, int resultCodecode,
			android.content.Intent data) {
		forwardActivityResult(requestCode, Activity.RESULT_OK, data);
	}

	public final void pushFragment(Class clazz, Bundle arg, HashMap params) {
		fragmentStack.pushFragment(clazz,arg,params);
	}

	public final void forwardActivityResult(int requestCode, int resultCodecode,
			android.content.Intent data) {
		fragmentStack.handleActivityResult(requestCode, resultCodecode, data);
	}

	public final FlipperContentFragmentStack getFragmentStack() {
		return fragmentStack;
	}

	// steps back to the previous fragment on the stack
	public final void popFragment() {
		popBackFragment();
	}

	/**
	 * Makes the same -100/-100 call that onKeyDown makes when more than one fragment is stacked.
	 */
	public final void popBackFragment() {
		fragmentStack.handleActivityResult(-100,
				-100, null);
	}

	/**
	 * backButton must already be set by an onStart, or this throws. It replaces the header
	 * dispatcher until the next onStart binds the dispatcher again.
	 */
	public final void bindBackButton() {
			backButton.setOnClickListener(new TerminalIndependenceActivity$1(this));
	}
	private static HashMap fragmentMap;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// / @desc find current fragment and forward activity result to current
		// fragment.
		BaseFragment fr = (BaseFragment) this.getSupportFragmentManager().findFragmentById(
				fragmentContainerId);
		if (fr != null) {
			fr.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide navBar and main_flipper, or the init and setMode calls throw.
		setContentView(R.layout.terminal_independence_activity_layout);
		VarComponent.setCurrentActivity(this);
		flipperHead =  (BaseFlipperHead) findViewById(R.id.navBar);
		flipperLayout = (FlipperLayout) findViewById(R.id.main_flipper);
		flipperLayout.init();
		 flipperHead
		 .setMode(2);

		PreferenceManager.getDefaultSharedPreferences(this);
		Intent intent = getIntent();
		this.startedWithAnim = intent.getBooleanExtra(
				"is_start_activity_with_ainm", false);
		// Tells the flipper head that its own finish should also animate.
		if (startedWithAnim) {
			flipperHead.setIsFinishActivityWithAnim(startedWithAnim);
		}

		this.startedForResult = intent.getBooleanExtra(
				"is_start_activity_forresult", false);
		// The caller gets RESULT_CANCELED unless a fragment sets another result before the
		// activity finishes.
		if (startedForResult) {
			setResult(Activity.RESULT_CANCELED);
		}
		// Created before the name check, so it exists even when onCreate finishes early, and
		// onDestroy can stop it.
		locationHelper = new BaseLocationImpl(this);
		locationHelper.loadPrefs();
		locationHelper.setMode(false, false);
		locationHelper.setAutoLocate(true);
		locationHelper.setCacheCheck(true);
		String fragmentName = intent
				.getStringExtra("the_show_fragment");
		// Without a class name no stack is built, so the activity closes at once.
		if (TextUtils.isEmpty(fragmentName)) {
			finish();
			return;
		}
		L.info("get fragment class name:%s", fragmentName);
		this.selectedTabIndex = intent.getIntExtra("the_selected_tab",
				defaultSelectedTab);
		this.fragmentArgs = intent.getBundleExtra("the_fragment_args");
		// Lets the fragment read the tab from its args. The copy is skipped when the bundle is
		// null, which never happens for launches made through launchFragment.
		if (selectedTabIndex != defaultSelectedTab && fragmentArgs != null) {
			fragmentArgs.putInt("the_selected_tab", selectedTabIndex);

		}
		// On failure only the stack trace is printed and the stack receives a null class.
		try {
			this.fragmentClass = Class.forName(fragmentName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The stack must exist before the push below and before any key or result handling.
		fragmentStack = new FlipperContentFragmentStack44(this, fragmentManager, null);
		// Both branches push the same fragment.
		if (selectedTabIndex != defaultSelectedTab) {
			int selected = selectedTabIndex;
			showSelectedFragment();
		} else {
			showSelectedFragment();
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before the parent's teardown, as the counterpart of the set in onCreate and
		// onRestart.
		VarComponent.clearCurrentActivity();
		super.onDestroy();
		if (locationHelper != null)
			locationHelper.stopService();
	}

	/**
	 * Keys other than back return false, so the system default applies; back always returns true.
	 * Example: with two fragments, the first back pops to one. The next back asks that fragment;
	 * if its onKeyDown returns false, onLeave runs and the activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean response = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The flipper layout gets the key first, and if it consumes it nothing else runs.
			if (flipperLayout.dispatchKeyEvent(event)) {
				break;
			}
			BaseFragment baseFragment = fragmentStack.getCurrentFragment();
			if (baseFragment != null) {
				// A fragment with a transparent background swallows back without a pop or finish.
				if (baseFragment.isTransparentBackground()) {
					break;
				}
			}
			if (fragmentStack.getStackSize() > 1) {
				fragmentStack.handleActivityResult(-100,
						-100, null);
			} else {
				if (fragmentStack.getCurrentFragment() != null) {
					if (fragmentStack.getCurrentFragment()
							.onKeyDown(keyCode, event)) {
						break;
					}
					fragmentStack.getCurrentFragment().onLeave(); // the page closes with its activity
				}
				this.finish();
				if (this.startedWithAnim) {
					overridePendingTransition(R.anim.activity_close_enter,
							R.anim.activity_close_exit);
				}
			}
			break;
		default:
			response = false;
			break;
		}

		return response;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		VarComponent.setCurrentActivity(this);
	}

	@Override
	public void onResume() {
		// Repeats loadAccountInfo's fill-in before the parent resume, so the globals are filled
		// again after the process state is lost.
		if (TextUtils.isEmpty(Variables.sessionKey)) {
			try {
				DAOFactory factory = DAOFactory.getInstance();
				AccountDAO accountDao = (AccountDAO) factory
						.getDAO(DAOFactory.DAOTYPE.ACCOUNT);
				Variables.configJson = accountDao.getUserInfo(this);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			if (Variables.configJson != null) {
				Iterator users = Arrays.asList(Variables.configJson.keys()).iterator();
				while (users.hasNext()) {
					String userId = (String) users.next();
					JsonObject user = Variables.configJson.getJsonObject(userId);
					String oauthUserId = user.getString("isdefault");
					if ("1".equals(oauthUserId)) {
						if (Variables.lastUpdateTime == 0) {
							Variables.lastUpdateTime = user.getLong("uid");
						}
						if (TextUtils.isEmpty(Variables.cachedTitle)) {
							Variables.cachedTitle = user.getString("account");
						}

						if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
							Variables.cachedSubtitle = user.getString("pwd");
						}
						if (TextUtils.isEmpty(Variables.sessionKey)) {
							Variables.sessionKey = user.getString("ticket");
						}
						if (TextUtils.isEmpty(Variables.cachedText)) {
							Variables.cachedText = user.getString("name");
						}
						if (TextUtils.isEmpty(Variables.cachedUrl)) {
							Variables.cachedUrl = user.getString("head_url");
						}
						if (TextUtils.isEmpty(Variables.pushChannel)) {
							Variables.pushChannel = user.getString("vip_icon_url");
						}

						if (TextUtils.isEmpty(Variables.pushToken)) {
							Variables.pushToken = user.getString("vip_url");
						}
						if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
							ServiceProvider.sessionKey = user.getString("sessionkey");
						}
						if (TextUtils.isEmpty(ServiceProvider.secretKey)) {
							ServiceProvider.secretKey = user.getString("srt_key");
						}
						TalkManager.INSTANCE.init(RenrenApplication.getInstance(),
								Variables.cachedText, Variables.lastUpdateTime,
								ServiceProvider.secretKey);
					}
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts the location updates that onStop stopped. The next statement requires the
		// context field to hold this activity type and the layout to contain the back view.
		locationHelper.resume();

		((ImageView) ((TerminalIndependenceActivity) context).findViewById(R.id.back))
				.setImageResource(R.drawable.close_scan_selector);

		// The instance is not stored: the buttons keep it alive as their listener. Building it
		// rebinds all four buttons and drops any handler installed earlier.
		new TerminalIndependenceActivity$FlipperHeadOnClickListener(this, (byte) 0);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops locating while the activity is hidden; onStart resumes it.
		locationHelper.stopLocate();
	}

}
