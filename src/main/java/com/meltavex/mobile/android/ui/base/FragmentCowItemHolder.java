/*
 * Binds one list entry to a fragment class and handles that entry's clicks as its own listener. A
 * click broadcasts the item name, clears the list selection and passes through
 * ProtectedClickHandler. The real work runs only once pendingClick is set: the title then picks an
 * action log, toggles night mode, or swaps the main fragment. A fragment swap opens the
 * FlipperLayout and launches the FragmentIntent from a one-shot open listener, unless that
 * fragment is already showing. pendingClick, newsPushClicked and the cached DesktopList are
 * static, so every holder shares them.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.CountBroadcastReceiver;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopLayout;
import com.meltavex.mobile.android.desktop.DesktopList;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.lbs.LbsUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;

public class FragmentCowItemHolder extends CowItemHolder implements View.OnClickListener {
    public static volatile boolean clickedRecently;
	public static long lastClickTime = 0L;
	private static final String TAG = "FragmentCowItemHolder";
	/**
	 * This flag is shared by every holder, so the two-phase click gate is not tracked per item.
	 */
	static boolean pendingClick = false;
	private static DesktopList desktopList;
	
	/**
	 * Set on every click that passes the gate.
	 */
	public static boolean newsPushClicked = false;
	
	/**
	 * Built at construction; its getContentFragment and getBundle drive the reuse checks in
	 * onClick.
	 */
	final FragmentIntent fragmentIntent;
	
	private FragmentManager fragmentManager;
	
	private DesktopActivity activity;
	private Class fragmentClass;
	
	private boolean directReturn;
	
	public FragmentCowItemHolder(DesktopActivity context, FragmentManager fragmentManager,
			String title, Class fragment) {
		super();
		fragmentIntent = new FragmentIntent(fragment, context, fragmentManager);
		this.activity = context;
		this.fragmentClass = fragment;

		// Pointing the inherited listener at this holder routes the item's view clicks to onClick.
		this.clickListener = this;
		this.title = title;
		this.enabled = true;
		
		this.fragmentManager = fragmentManager;
		// The list view is looked up once per activity and cached statically for all holders.
		if (desktopList == null || desktopList.getContext() != this.activity) {
			desktopList = (DesktopList) this.activity.findViewById(R.id.desktop_navi);
		}
	}

	public FragmentCowItemHolder(DesktopActivity context, FragmentManager fragmentManager,
			String title, Class fragment, Bundle args,boolean dReturn) {
		super();
		// The args bundle reaches FragmentIntent; for FragementContainer, its currentTitle is what
		// onClick compares against the fragment already shown.
		fragmentIntent = new FragmentIntent(fragment, context, fragmentManager,args);
		this.activity = context;
		this.fragmentClass = fragment;

		this.clickListener = this;
		this.title = title;
		this.enabled = true;
		
		this.fragmentManager = fragmentManager;
		this.directReturn = false;
		if (desktopList == null || desktopList.getContext() != this.activity) {
			desktopList = (DesktopList) this.activity.findViewById(R.id.desktop_navi);
		}
	}

	@Override
	public void onClick(final View v) {
		TextView tv = null;
		// A TextView's current text overrides the stored title, so a relabelled night-mode item is
		// matched by what it shows.
		String itemName = title;
		if (v instanceof TextView) {
			tv = (TextView) v;
			itemName = tv.getText().toString();
		}

		Intent intent = new Intent("com.meltavex.mobile.android.navi");
		intent.putExtra("itemName", itemName);
		activity.sendBroadcast(intent);
		if (desktopList != null) {
			desktopList.clearSelection();
		} else {
			desktopList = (DesktopList) activity.findViewById(R.id.desktop_navi);
		}
		desktopList.clearSelection();

		if (v instanceof CowItem) {
			((CowItem) v).setActive(true);
		}
		// The first click only hands off to ProtectedClickHandler, whose runnable sets
		// pendingClick; the work below runs on the click that the handler then performs.
		if (pendingClick == false) {
			ProtectedClickHandler.getInstance().protectClick(v, new Runnable() {
				public void run() {
					pendingClick = true;
				}
			});
		} else {
			// Cleared first so that the following click goes through ProtectedClickHandler again.
			pendingClick = false;
			this.selected = true;
			newsPushClicked  = true;
			// Titles are matched by their index in DesktopList.mItemTitles; indices 2, 5 and 7
			// take no action here.
			if (itemName.equals(DesktopList.mItemTitles[0])) {
				Intent intent1 = new Intent();
				intent1.setAction("com.meltavex.mobile.android.desktop.newspush");
				intent1.putExtra("from", "news_push_service");
				
				Handler mainHandler = RenrenApplication.getMainHandler();
				// The news push broadcast goes out 500 ms later on the main handler, sent through
				// the application rather than the activity.
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						RenrenApplication.getInstance().sendBroadcast(intent1);
					}
				}, 500);
				Methods.logAction("10117");
				
			} else if (itemName.equals(DesktopList.mItemTitles[1])) {
				Methods.logAction("10118");
			} else if (itemName.equals(DesktopList.mItemTitles[2])) {
			} else if (itemName.equals(DesktopList.mItemTitles[3])) {
				Methods.logAction("10121");
			} else if (itemName.equals(DesktopList.mItemTitles[5])) {
			} else if (itemName.equals(DesktopList.mItemTitles[4])) {
				Methods.logAction("10120");
			} else if (itemName.equals(DesktopList.mItemTitles[6])) {
				Methods.logAction("10122");
				// When LbsUtils reports an update due for this preference key, only the flag is
				// set. Otherwise the flag is cleared and a count of 0 is broadcast.
				if(LbsUtils.isTimeForUpdate(activity, "pref_long_click_desktop_lbs_time", 24)){
					CountBroadcastReceiver.lbsUpdateDue = true;
				}else{
					CountBroadcastReceiver.lbsUpdateDue = false;
					Intent intent1 = new Intent("com.meltavex.mobile.android.desktop.poiActivity");
					intent1.putExtra("count", 0);
					activity.sendBroadcast(intent1);
				}
			} else if (itemName.equals(DesktopList.mItemTitles[7])) {
			} else if (itemName.equals(DesktopList.mItemTitles[8])) {
				Methods.logAction("10400");
			} else if (itemName.equals(DesktopList.mItemTitles[9])) {
				Methods.logAction("10364");
			} else if (itemName.equals(DesktopList.mItemTitles[10])) {
				Methods.logAction("10123");
				// Broadcasts a count of 0 under this action, as the poi branch does for its own.
				Intent intent1 = new Intent("com.meltavex.mobile.android.desktop.appCenter.count");
				intent1.putExtra("count", 0);
				activity.sendBroadcast(intent1);
			}
			
			final FlipperLayout layout = (FlipperLayout) activity.findViewById(R.id.desktop_flipper);
			// The open-night and open-day titles both set the day state (white, not enabled) and
			// relabel the item to the close-night string, so the item's next click reaches the
			// third branch.
			if (itemName
					.equals(activity.getResources().getString(
							R.string.desktop_open_night_mode))) {
				BaseActivity.nightModeColor = Color.WHITE;
				BaseActivity.nightModeEnabled = false;
				BaseActivity.nightModeFlag = true;
				activity.refreshNightMode();
				// The title and icon are stored on the holder as well as on the TextView, and v is
				// cast to CowItem without a check, so v must be a CowItem.
				if (tv != null) {
					tv.setText(activity.getResources().getString(
							R.string.desktop_close_night_mode));
				}
				this.title = activity.getResources().getString(
						R.string.desktop_close_night_mode);
				this.icon = activity.getResources().getDrawable(
						R.drawable.nigh_mode);
				((CowItem) v).setTextColor(activity.getResources().getColor(
						R.color.desktop_head_title_night_color));
				((CowItem) v).setBackgroundResource(R.drawable.desktop_item_background);
			} else if (itemName
					.equals(activity.getResources().getString(
							R.string.desktop_open_day_mode))) {
				BaseActivity.nightModeColor = Color.WHITE;
				BaseActivity.nightModeEnabled = false;
				BaseActivity.nightModeFlag = true;
				activity.refreshNightMode();
				if (tv != null) {
					tv.setText(activity.getResources().getString(
							R.string.desktop_close_night_mode));
				}
				this.title = activity.getResources().getString(
						R.string.desktop_close_night_mode);
				this.icon = activity.getResources().getDrawable(
						R.drawable.nigh_mode);
				((CowItem) v).setTextColor(activity.getResources().getColor(
						R.color.desktop_head_title_night_color));
				((CowItem) v).setBackgroundResource(R.drawable.desktop_item_background);
			} else if (itemName
					.equals(activity.getResources().getString(
							R.string.desktop_close_night_mode))) {
				// Night state: black with alpha 0x7F and night mode enabled; the item is
				// relabelled to the open-night string with the sun icon.
				BaseActivity.nightModeColor = 0x7F000000;
				BaseActivity.nightModeEnabled = true;
				BaseActivity.nightModeFlag = true;
				activity.refreshNightMode();
				if (tv != null) {
					tv.setText(activity.getResources().getString(
							R.string.desktop_open_night_mode));
				}
				this.title = activity.getResources().getString(
						R.string.desktop_open_night_mode);
				this.icon = activity.getResources().getDrawable(
						R.drawable.nigh_mode_sun);
				((CowItem) v).setTextColor(activity.getResources().getColor(
						R.color.desktop_head_title_night_color));
				((CowItem) v).setBackgroundResource(R.drawable.desktop_item_background);
			} else {
				// Any other title swaps the main fragment and clears nightModeFlag, which the
				// night-mode branches set to true.
				BaseActivity.nightModeFlag = false;

				if (!directReturn) {
					// A null anywhere in these checks, such as no current fragment or missing
					// arguments, lands in the catch and falls through to a full relaunch.
					try {
						// A fragment of the same class already in the container is kept, and the
						// layout only opens. An AppWebViewFragment is kept only when it has
						// neither a download URL nor a start URL. A FragementContainer is kept
						// only when the bundle's currentTitle equals that of the shown fragment's
						// arguments.
						if (fragmentIntent.getContentFragment().getClass() == fragmentClass && fragmentClass != FragementContainer.class) {
							if (fragmentClass != AppWebViewFragment.class) {
								layout.open();
								return;
							}
							AppWebViewFragment webViewFragment = (AppWebViewFragment) fragmentManager.findFragmentById(R.id.desktop_main_container);
							if (webViewFragment.getDownloadUrl() == null && webViewFragment.getStartUrl() == null) {
								layout.open();
								return;
							}
						}else if(fragmentClass == FragementContainer.class&&fragmentIntent.getBundle()!=null&&fragmentIntent.getBundle().getString("currentTitle").equals(fragmentIntent.getContentFragment().getArguments().getString("currentTitle"))){
							String logText = "直接返回处理    mforce::"+directReturn + "        "+fragmentIntent.getContentFragment().getArguments().getString("currentTitle");
							layout.open();
							return;
						}
					} catch (NullPointerException e) {
					}
				}
		if (directReturn) {
					try {
						if (fragmentIntent.getContentFragment().getClass() == fragmentClass && fragmentClass != FragementContainer.class) {
							if (fragmentClass == BaseWebViewFragment.class) {
								fragmentManager.findFragmentById(R.id.desktop_main_container);
								layout.open();
								return;
							}
						}else if(fragmentClass == FragementContainer.class&&fragmentIntent.getBundle()!=null&&fragmentIntent.getBundle().getString("currentTitle").equals(fragmentIntent.getContentFragment().getArguments().getString("currentTitle"))){
							String logText = "直接返回处理    mforce::"+directReturn + "        "+fragmentIntent.getContentFragment().getArguments().getString("currentTitle");
							layout.open();
							return;
						}
					} catch (NullPointerException e) {
					}			
				}
				// Full relaunch: the old fragments are cleared and the head is reset before the
				// new fragment starts.
				this.activity.clearFragments();
				BaseFlipperHead flipperHead = (BaseFlipperHead) activity.findViewById(R.id.base_flipper_head);
				flipperHead.reset();
				final DesktopLayout desktopLayout = (DesktopLayout)activity.findViewById(R.id.desktop_torn_layout);
				// Set before open is called so that the open event reaches it. It launches the
				// fragment once the flipper reports open, then hands listening back to
				// desktopLayout so that later opens do not relaunch.
				layout.setOnOpenListener(new FlipperLayout.OnOpenListener() {

					@Override
					public void onOpen() {
						fragmentIntent.launch();
						desktopLayout.setShouldDrawList(false);
						layout.setOnOpenListener(desktopLayout);
					}
				});
				layout.open();
			}
		}
	}
}
