/*
 * Shows the friends screen as two tabs, friends and pages, and swaps the header mode to match the
 * chosen tab. resetPendingIndex registers the tab fragments, onActivityCreated builds one header
 * Mode per tab, and getFlipperMode picks between them using the inherited selectedIndex.
 * openSharedFragment opens SharedFragment with a user id and an index through whichever host
 * activity the context is.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseTabsFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class FriendsFragment extends BaseTabsFragment {
    private BaseFlipperHead.Mode allFriendsMode;
    private BaseFlipperHead.Mode pageMode;
	private long userId;
	private int selectedIndex2;
	private static String tag;

	/**
	 * Packs userId and selectedIndex into a Bundle under those keys; a context that is neither a
	 * DesktopActivity nor a TerminalIndependenceActivity opens nothing.
	 */
	private static void openSharedFragment(Context context, long userId,
			int selectedIndex) {
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putInt("selectedIndex", selectedIndex);
		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(SharedFragment.class,
					bundle, null);
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(
					SharedFragment.class, bundle, null);
		}
	}

	private void readArguments(Bundle bundle) {
		if (bundle != null) {
			bundle.getLong("userId");
			bundle.getInt("selectedIndex");
		}
	}

	@Override
	protected final void resetPendingIndex() {
		Methods.recordEvent("", "friends inittabs");
		centerTabs = true;
		// Tab order matters: getFlipperMode maps index 0 to this tab and index 1 to the pages
		// tab.
		addTabWithIcon(
				"好友",
				R.drawable.share_fragment_lastfeed_icon,
				R.drawable.share_fragment_tabs_bg,
				new AllFriendsContentFragment(
						0,
						Variables.lastUpdateTime)
				);
		addTabWithIcon(
				"公共主页",
				R.drawable.share_fragment_feedofnews_icon,
				R.drawable.share_fragment_tabs_bg,
				new PageContentFragment(1)
				);
		
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode;
		// Any index other than 1 falls back to the friends mode, so -1 and 2 both return
		// allFriendsMode. Both modes are null until onActivityCreated has run.
		switch (selectedIndex) {
		case 0:
			mode = allFriendsMode;
			break;
		case 1:
			mode = pageMode;
			break;
		default:
			mode = allFriendsMode;
			break;
		}
		return mode;
	}

	@Override
	public final void clearTabs() {
		super.clearTabs();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set before super.onCreateView so the flag is already true while the base class builds
		// the view; the progress bar is dismissed straight after.
		hasTabs = true;
		View v = super.onCreateView(inflater, container, savedInstanceState);
		dismissProgressBar();
		return v;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The friends header hides the back and right buttons; the pages header sets only type and
		// title and leaves its other options at the builder's defaults.
		allFriendsMode = new BaseFlipperHead.ModeBuilder()
				.setType(1)
				.setTitle(getResources().getString(R.string.blog_mode_other_blog))
				.setShowBack(false)
				.setShowRight(false).build();

		pageMode = new BaseFlipperHead.ModeBuilder()
				.setType(1)
				.setTitle("公共主页").build();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
}
