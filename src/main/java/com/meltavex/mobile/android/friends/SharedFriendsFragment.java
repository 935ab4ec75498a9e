/*
 * Shows a searchable, letter-indexed list of shared friends for userId. createContentView builds
 * the list through BaseFriendListLayout and copies out its data, adapter, list and search box;
 * these fields stay null until it has run. refreshFriends posts a loading state and calls
 * ServiceProvider.getSharedFriends, and the reply handler fills contactData. launch sets the
 * static pendingShow flag so the next created view requests data at once, and onDestroy clears it.
 * A pull-down refresh also reloads.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;

import java.util.ArrayList;
import java.util.List;

/*
 * 共同好友和好友中的联系人
 */
@BackTop(methodName = "returnTop")
public class SharedFriendsFragment extends BaseSecondFragment implements
		ScrollOverListView.OnPullDownListener {

	private LinearLayout headerLayout;

	protected SearchEditText searchEditText;
	ContactListView listView;

	MyLetterListView letterListView;

	/* RootView */
	private FrameLayout rootLayout;

	private RelativeLayout searchLayout;
	
	protected ContactAdapter contactAdapter;
	protected ChatContactData contactData;

	BaseFriendListLayout listLayout;

	/**
	 * List position to restore from saved state; -1 means none, so no scroll is posted.
	 */
	protected int scrollIndex = -1;

	/* Activity */
	private BaseActivity activity;
	private LayoutInflater inflater;

	/* Others */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * The empty text and its top and bottom dividers from the list layout, always shown and hidden
	 * together.
	 */
	TextView emptyView, emptyHintView, emptyActionView;

	// 默认为1
	private int pageNum = 1;

	// 放置好友列表的变量
	protected List friends;

	/**
	 * Set true by onRefresh. While it is true, refreshFriends sends a request even when the
	 * adapter already has rows.
	 */
	protected boolean refreshing = false;

	private boolean showSearch = true;
	private static int pageSize = 20;

	// 由launch置位, 视图创建后立即请求数据
	private static boolean pendingShow;

	// 3代表共同好友
	private int type;

	private long userId;

	/**
	 * type is set only by onCreate from the arguments, and it falls back to 3 when the key is
	 * missing.
	 */
	public SharedFriendsFragment() {
		friends = new ArrayList<>();
	}

	/**
	 * Used by the tab host: type is set to 3 and userId is stored directly. This constructor sets
	 * no arguments bundle.
	 */
	public SharedFriendsFragment(int selectedIndex3, long userId) {
		this.type = 3;
		this.userId = userId;
		friends = new ArrayList<>();
	}

	private void requestFriends() {
		// 获取共同好友
		Methods.recordEvent("", "--getSharedFriends");
		INetResponse contactResponse = new SharedFriendsFragment$GetSharedFriendsINetResponse(this, true);
		ServiceProvider.getSharedFriends(userId, 2000, contactResponse, false);
	}

	private void bindSearchWatcher() {
		searchEditText.addTextChangedListener(new SharedFriendsFragment$4(this));
	}

	/**
	 * Checks the input, then opens this fragment in whichever of the two host activity types
	 * context is. Any other context opens nothing, but pendingShow is still set.
	 */
	public static void launch(Context context, long userId) {
		if (context == null) {
			throw new NullPointerException("Application context must not be null!");
		}
		if (userId < 0) {
			throw new IllegalArgumentException("Illegal user id!");
		}
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putInt("type", 3);
		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(SharedFriendsFragment.class, bundle, null);
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(SharedFriendsFragment.class, bundle, null);
		}
		// This static flag is read by createContentView and cleared by onDestroy.
		SharedFriendsFragment.pendingShow = true;
	}

	private void readArguments(Bundle args) {
		if (args != null) {
			userId = args.getLong("userId");
			type = args.getInt("type", 3);
		}
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		super.getFlipperMode();
		return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(activity.getResources().getString(R.string.friends_shared_friends_title))
				.build();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	// request friend list
	protected final void refreshFriends() {
		// A request goes out only when there is no adapter, the adapter is empty, or a refresh is
		// in progress. For example, with 30 rows loaded and refreshing false, nothing is sent.
		if (contactAdapter == null || contactAdapter.getCount() <= 0 || refreshing) {
			runOnUi(new SharedFriendsFragment$3(this));
			// 获取共同好友
			Methods.recordEvent("", "--getSharedFriends");
			INetResponse contactResponse = new SharedFriendsFragment$GetSharedFriendsINetResponse(this, true);
			ServiceProvider.getSharedFriends(userId, 2000, contactResponse, false);
		}
	}

	/**
	 * 隐藏输入键盘
	 */
	public final void hideKeyboard() {
		Binder binder = (Binder) searchEditText.getWindowToken();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binder, 0);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments from launch supply userId and type; type falls back to 3 when absent.
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getLong("userId");
			type = bundle.getInt("type", 3);
		}
	}

	/**
	 * 设置共同好友
	 */
	public final void setFriends(JsonArray friendArray) {
		// Replaces friends with the parsed contacts. contactData exists only after
		// createContentView has run.
		friends = contactData.loadContacts(friendArray);

	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Methods.recordEvent("", "---------------shared friends onCreateView");
		activity = (BaseActivity) getActivity();
		rootLayout = (FrameLayout) inflater.inflate(R.layout.common_userlist_with_standard_title_no_download, container, false);
		//type:3代表共同好友
		listLayout = new BaseFriendListLayout(activity,this,inflater,showSearch,type,userId);
		LinearLayout view = (LinearLayout)listLayout.createView();
		rootLayout.addView(view);
		// All of these come from listLayout, so the search watcher and the reply handlers work on
		// the same data and adapter.
		contactData = listLayout.getContactData();
		contactAdapter = listLayout.getAdapter();
		listView = listLayout.getListView();
		searchEditText = listLayout.getSearchEditText();
		// Pull-down gestures on the list call back into onRefresh.
		listView.setOnPullDownListener(this);
		emptyView = listLayout.emptyView;
		emptyHintView = listLayout.topDivider;
		emptyActionView = listLayout.bottomDivider;
		letterListView = listLayout.getLetterListView();
		attachToContainer(rootLayout);
		if(showSearch){
			searchEditText.addTextChangedListener(new SharedFriendsFragment$4(this));
		}


		// The saved position and the adapter refresh are applied only when contactData already
		// holds rows.
		if (contactData != null && contactData.getCount() > 0) {
			if (savedInstanceState != null) {
				scrollIndex = savedInstanceState.getInt("list_scroll_index");
				Methods.recordEvent("", "--get mListPosition==" + scrollIndex);
			}
			contactAdapter.refresh();

			// The scroll is posted through a Handler instead of run now, so it executes after this
			// method has returned the view.
			if (scrollIndex != -1) {
				new Handler().post(new SharedFriendsFragment$1(this));
			}
		}

		// The listener goes into the base class field. pendingShow fires it at once, so a launched
		// fragment loads without waiting for a show event.
		showListener = new SharedFriendsFragment$2(this);
		if (pendingShow && showListener != null) {
			showListener.onShow();
		}
		ErrorMessageUtils.attachToList(rootLayout, listView);
		return rootLayout;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		listLayout.removeOverlay();
		// Clearing the static flag stops a later view that was not opened by launch from loading
		// at once.
		pendingShow = false;
	}

	@Override
	public final void onRefresh() {
		// refreshing is set first so that refreshFriends sends a request even when rows are
		// loaded; then the list jumps to its first row.
		refreshing = true;
		refreshFriends();
		if(listView != null){
			listView.setSelection(0);
		}
	}

	@Override
	public final void onLoadMore() {
	}

	@ProguardKeep
	public void returnTop(){
		// listView is null until createContentView has run.
		if(listView != null){
			listView.checkScrollToTop();
		}
	}
}
