/*
 * Shows users near the device's location, filtered by gender and loaded page by page. Until the
 * stored agreement is accepted, a confirm footer is shown and no request is made. loadUsers either
 * requests the next page with known coordinates, or first locates through BaseLocationImpl, whose
 * listeners fill longitude and latitude and reload. The response listeners and updaters write
 * users, pageIndex3 and findMode back into this fragment, and the adapter reads them. The locator
 * is created in createContentView and follows onResume, onPause and onDestroy.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.nearby.data.NearbyUserData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

/**
 * Each title pairs by position with the method name in methods, so the menu reaches these public
 * methods by string; renaming one needs the string changed too.
 */
@ViewMapping(id = R.layout.nearby_users_layout)
@FlipperHeadMenu(titles = {R.string.nearby_find_mode_all,
R.string.nearby_find_mode_male, R.string.nearby_find_mode_female,
R.string.nearby_priv_clear_info_and_exit},
methods = {"setFindAll", "setFindMale", "setFindFemale", "clearLocationInfoAndExit"})
public class NearbyUsersFragement extends BaseNearbyUserFragement implements
		ScrollOverListView.OnPullDownListener {
	/**
	 * 上次用户选择的是否同意百事扫描附近的人的数据保存在shared preference里
	 */
	private static String agreementKey = "AllowNearbyUserAgreement";
	// Acceptance is stored as this int under agreementKey; any other value, including the default
	// 0 for a missing key, reads as not accepted.
	private static int agreedValue = 1;

	// Gender codes sent to getNearbyUsers; they come back as findMode, and getFindModeText maps 0,
	// 1 and 2 to titles.
	private static int allGenders = 0;
	private static int genderMale = 1;
	private static int genderFemale = 2;

	private static final int noValue = -1;

	private BaseLocationImpl locator;

	// Starting at -1 makes the first requested page 0, since loadUsers sends pageIndex3 + 1.
	private static int notSetFlag = -1;
	private static int defaultFlag = 0;

	@ViewMapping(id=R.id.user_list)
	ScrollOverListView mUserListView;

	final NearbyUserListAdapter listAdapter = new NearbyUserListAdapter();
	final ArrayList<NearbyUserData> users = new ArrayList<NearbyUserData>();

	// 255000000 marks no position: loadUsers locates first while either coordinate still holds it,
	// and LocateResultUpdater stores positions scaled by 1000000 here.
	long longitude = 255000000;
	long latitude = 255000000;

	// Gender code of the last successful page, or -1 before any, which gives the none title.
	int findMode = -1;

	private int genderFilter = allGenders;

	private AdapterView.OnItemClickListener itemClickListener = new NearbyUserItemClickListener(
			this);

	// Index of the last page loaded successfully; NearbyUserResponseUpdater increments it, and a
	// refresh in loadUsers puts it back to notSetFlag.
	int pageIndex3 = notSetFlag;

	// These menu setters change only genderFilter and start the list's refresh; the new filter is
	// read when loadUsers next builds a request.
	@ProguardKeep
	public void setFindFemale() {
		genderFilter = genderFemale;
		mUserListView.startRefresh();
	}

	@ProguardKeep
	public void setFindMale() {
		genderFilter = genderMale;
		mUserListView.startRefresh();
	}

	@ProguardKeep
	public void setFindAll() {
		genderFilter = allGenders;
		mUserListView.startRefresh();
	}

	/**
	 * 初始化基本数据，创建ui
	 */
	@Override
	public final View createContentView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View contentView = super.createContentView(inflater, container,
				savedInstanceState);

		// The locator exists only after this runs, and onResume and onPause use it without a null
		// check; onDestroy does check.
		this.locator = new BaseLocationImpl(this.getActivity());

		this.locator.loadPrefs();
		this.locator.setMode(true, false);
		this.locator.setLocationEnabled(true);
		this.locator.setCacheCheck(false);

		this.mUserListView.setAdapter(this.listAdapter);
		this.mUserListView.setOnPullDownListener(this);
		this.mUserListView.setOnItemClickListener(this.itemClickListener);
		this.mUserListView.setFooterState(true, 1);
		this.mUserListView
				.setOnScrollListener(new ListViewScrollListener(this.listAdapter));
		this.mUserListView.setFooterDividersEnabled(false);
		ErrorMessageUtils.attachToList(this.mUserListView, this.mUserListView);
		
        // The header gets its menu by default; the block below swaps it for a menu-less header
        // while the agreement is pending.
        setFlipperMode(buildHeadMode(true));
		
		// Without acceptance, a footer with a confirm button is added and canLoadMore is cleared;
		// AddAgreementClickListener undoes both on confirm. A content view that is not a ViewGroup
		// gets no footer.
		if ((!isAgreementAccepted()) && (contentView instanceof ViewGroup)) {
			final ViewGroup content = (ViewGroup) contentView;
			final View layoutAgree = inflater.inflate(
					R.layout.nearby_user_footer, null);
			final View button = layoutAgree
					.findViewById(R.id.btn_confirm);
			button.setOnClickListener(new AddAgreementClickListener(this, content, layoutAgree));
			content.addView(layoutAgree);
			setFlipperMode(buildHeadMode(false));
			NearbyUsersFragement.this.canLoadMore = false;

		}

		return contentView;

	}

	@ProguardKeep
	public void clearLocationInfoAndExit() {
		final AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
				.setTitle(R.string.nearby_priv_clear_info_and_exit_title)
				.setPositiveButton(R.string.yes,
						new ClearLocationClickListener(this))
				.setNegativeButton(R.string.no, null).create();
		dialog.show();
	}

	/**
	 * 创建标题栏
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
			// The menu shows only while canLoadMore is true, and canLoadMore is false until the
			// agreement is accepted; the left button goes back through HeadMenuClickListener.
			return new BaseFlipperHead.ModeBuilder()
				        .setMode(1)
						.setShowLeft(true)
						.setTitle(this.getFindModeText())
						.setShowTitle(true)
						.setShowRight(false)
						.setShowMenu(this.canLoadMore)
						.setLeftClickListener(new HeadMenuClickListener(this))
						.build();
	}

	/**
	 * 创建标题栏
	 */
	public final BaseFlipperHead.Mode buildHeadMode(boolean mIsShowMenu) {
			// Same header as getFlipperMode, but the menu visibility is passed in and the left
			// button uses ModeMenuClickListener; the agreement flow uses it to toggle the menu.
			return new BaseFlipperHead.ModeBuilder()
				        .setMode(1)
						.setShowLeft(true)
						.setTitle(this.getFindModeText())
						.setShowTitle(true)
						.setShowMenu(mIsShowMenu)
						.setLeftClickListener(new ModeMenuClickListener(this))
						.build();
	}
	
	final String getFindModeText() {
		// getResources needs the fragment attached, so a detached fragment yields an empty title.
		if (!this.isAdded()) {
			return "";
		}
		int resid;
		// findMode holds a gender code; -1 and any unknown value give the none title.
		switch (this.findMode) {
		case 0:
			resid = R.string.nearby_title_all;
			break;
		case 1:
			resid = R.string.nearby_title_male;
			break;
		case 2:
			resid = R.string.nearby_title_female;
			break;
		default:
			resid = R.string.nearby_find_mode_none;
			break;
		}
		return this.getResources().getString(resid);
		
	}

	/**
	 * 初始化基本的事件响应数据 根据本地存储判断是否显示“用户协议窗口”，如果显示则不发请求，
	 * 不显示则发请求
	 */
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Loads only when the agreement was accepted earlier; otherwise the footer's confirm
		// button starts the first load.
		if (isAgreementAccepted()) {
			this.loadUsers(true);
		}
	}

	// 请求周围的人，还没有坐标时先定位
	void loadUsers(final boolean refresh) {
		// With both coordinates known it requests page pageIndex3 + 1, and a refresh first resets
		// the counter so page 0 is sent. Without a position it locates first, always as a refresh,
		// so even a load-more ends in loading page 0.
		if ((this.latitude != 255000000) && (this.longitude != 255000000)) {
			this.hideErrorTip();
			if (refresh) {
				this.pageIndex3 = notSetFlag;
			}
			// The filter travels with the listener, so the title follows the gender the page was
			// requested with, even if the menu changed it since.
			final int gender = this.genderFilter;
			NearbyUserResponseListener listener = new NearbyUserResponseListener(this, refresh, gender);
			ServiceProvider.getNearbyUsers(this.latitude,
					this.longitude, gender,
					this.pageIndex3 + 1, listener,
					false);
		} else {
			this.locateAndLoad(true);
		}
	}

	private void refreshUsers() {
		this.loadUsers(true);
	}

	private void loadMoreUsers() {
		this.loadUsers(false);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public final void onRefresh() {
		this.loadUsers(true);
	}

	/**
	 * 自动读取下一页
	 */
	@Override
	public final void onLoadMore() {
		this.loadUsers(false);
	}

	void showEmptyTip() {
		// The tip helpers post through runOnUiThread so that the response listeners can call them
		// directly.
		this.runOnUiThread(new ShowEmptyTipRunnable(this));
	}

	void showErrorTip() {
		this.runOnUiThread(new ShowErrorTipRunnable(this));
	}

	void hideErrorTip() {
		this.runOnUiThread(new HideErrorTipRunnable(this));
	}

	/**
	 * 屏幕切换时，重新定位
	 */
	@Override
	public final void onResume() {
		super.onResume();
		this.locator.resume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.locator.stopLocate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// locator stays null when createContentView never ran.
		if (this.locator != null) {
			this.locator.stopService();
		}
	}

	protected final void goBack() {
		// Only DesktopActivity and TerminalIndependenceActivity hosts can pop the fragment; under
		// any other activity, or when detached, nothing happens.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	private static boolean isAgreementAccepted() {
		return SharedPrefHelper.getInt(agreementKey, 0) == agreedValue;
	}

	private void addAgreementFooter(final LayoutInflater inflater, final ViewGroup content) {
		final View layoutAgree = inflater.inflate(
				R.layout.nearby_user_footer, null);
		final View button = layoutAgree
				.findViewById(R.id.btn_confirm);
		button.setOnClickListener(new AddAgreementClickListener(this, content, layoutAgree));
		content.addView(layoutAgree);
	}

	private void locateAndLoad(final boolean refresh) {
		// Loading is shown before locating. The locate and locate-result listeners hide it on each
		// failure path, and a successful locate goes on to loadUsers or hideProgress.
		this.showLoading();
		this.hideErrorTip();
		this.locator
				.locate(false, new NearbyLocateListener(this, refresh));
	}

	/**
	 * 需要外部调用
	 */
	public static void launchFrom(final Activity activity) {
		// Opens this fragment in either supported host; any other activity type is ignored.
		if (activity instanceof DesktopActivity) {
			((DesktopActivity)activity).openFragmentWithArgs(NearbyUsersFragement.class, null, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity)activity).pushFragment(NearbyUsersFragement.class, null, null);
		}
	}

	/**
	 * 设置同意协议
	 * 
	 * @param accepted
	 */
	public static void setAgreementAccepted(final boolean accepted) {
		// Writes 1 or 0, matching agreedValue and the 0 default that isAgreementAccepted reads.
		if (accepted) {
			SharedPrefHelper.putInt(agreementKey, 1);
		} else {
			SharedPrefHelper.putInt(agreementKey, 0);
		}
	}

	/**
	 * 清除定位数据
	 */
	static void clearNearbyLocation() {
		ServiceProvider.clearLocation(null, false);
	}

	/**
	 * 周围的人的列表项目的数据结构
	 */
	@ViewMapping(id = R.layout.nearby_user_item_layout)
	public static class NearbyUserItemHolder {
		@ViewMapping(id=R.id.user_head_image)
		public ImageView headImage;

		@ViewMapping(id=R.id.user_name)
		public TextView name;

		@ViewMapping(id=R.id.user_gender)
		public ImageView gender;

		@ViewMapping(id=R.id.user_school)
		public TextView school;

		@ViewMapping(id=R.id.user_distance)
		public TextView distance;
	}

	/**
	 * 周围的人的列表
	 */
	class NearbyUserListAdapter extends BaseAdapter {
		private ImageLoader imageLoader;

		NearbyUserListAdapter() {
			this.imageLoader = ImageLoaderManager.getLoader(
					1, NearbyUsersFragement.this.getActivity());
		}

		private void bindItem(
				final NearbyUserItemHolder holder,
				final NearbyUserData data) {
			NearbyUserUtils.loadImageWithFallback(this.imageLoader,
					holder.headImage, data.headUrl, Variables.defaultAvatar);
			holder.name.setText(data.name);
			NearbyUserUtils.updateGenderIcon(holder.gender, data.gender);
			holder.school.setText(data.school);
			if (!TextUtils.isEmpty(data.distance)) {
				holder.distance.setText(data.distance
						+ NearbyUsersFragement.this.getResources()
								.getString(R.string.nearby_user_distance_postfix));
			}
		}

		@Override
		public int getCount() {
			return NearbyUsersFragement.this.users.size();
		}

		@Override
		public Object getItem(final int position) {
			return NearbyUsersFragement.this.users.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return NearbyUsersFragement.this.users.get(position).id;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// Reuses convertView when possible; otherwise bindViewHolder inflates a new item view.
			final Pair<NearbyUserItemHolder, View> p = ViewMapUtil
					.bindViewHolder(NearbyUserItemHolder.class, convertView);
			final NearbyUserItemHolder holder = p.first;
			final NearbyUserData data = (NearbyUserData) NearbyUsersFragement.this.users
					.get(position);
			NearbyUserUtils.loadImageWithFallback(this.imageLoader,
					holder.headImage, data.headUrl, Variables.defaultAvatar);
			holder.name.setText(data.name);
			NearbyUserUtils.updateGenderIcon(holder.gender, data.gender);
			holder.school.setText(data.school);
			// The distance unit postfix is appended only when a distance is present.
			if (!TextUtils.isEmpty(data.distance)) {
				holder.distance.setText(data.distance
						+ NearbyUsersFragement.this.getResources()
								.getString(R.string.nearby_user_distance_postfix));
			}
			return p.second;
		}
	}

	/**
	 * 周围的人的数据
	 * 
	 */
	static class NearbyUserResponseData {
		boolean hasMore;
		ArrayList<NearbyUserData> users = new ArrayList<NearbyUserData>();

		private NearbyUserResponseData() {
		}

		public static NearbyUserResponseData parse(final JsonObject obj) {
			final NearbyUserResponseData ret = new NearbyUserResponseData();
			// has_more decides whether the updater shows or hides the list footer.
			ret.hasMore = obj.getBool("has_more");
			// Without user_list the initial empty list is kept, so users is never null after
			// parse; array entries that are not JSON objects are skipped.
			if (obj.containsKey("user_list")) {
				ret.users = new ArrayList<NearbyUserData>();
				final JsonArray array = obj.getJsonArray("user_list");
				for (int i = 0; i < array.size(); i++) {
					if (array.get(i) instanceof JsonObject) {
						ret.users.add(NearbyUserData.fromJson((JsonObject) array.get(i)));
					}
				}
			}
			return ret;
		}
	}

}
