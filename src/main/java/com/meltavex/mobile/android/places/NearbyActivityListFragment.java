/*
 * Shows a paged list of nearby events that can be filtered by type: all, activities, group buys or
 * coupons. Each filter keeps its own cached item list, next-page number, server-reported total and
 * last fetch time. The arguments passed to start supply a place id or coordinates; with neither,
 * onEnterAnimation and onRefresh run the locator first and load once it reports a position.
 * loadPage either redisplays a filter's cached items or requests a page through ServiceProvider;
 * its response callback appends the returned poi_list to the cache and the adapter, updates paging
 * and footer state, or hands errors to handleResponseError. The title-bar menu opens a popup whose
 * choices call switchType, and ActivityListAdapter binds each event row and opens its URL in a web
 * view when tapped.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;

/**
 * Hosts the list and serves as its own refresh, return-to-top and pull-down/load-more callback;
 * the menu, pull-down and load-more callbacks all end in loadPage.
 */
@BackTop(method = "returnTopScroll")
public class NearbyActivityListFragment extends PlacesBaseFragment implements
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {
	/**
	 * Filter codes as the popup's click handlers map them: 1 activities, 2 group buys, 3 coupons,
	 * 4 all. The chosen code is also sent to the server as the event type, and isSameType compares
	 * the reply against it.
	 */
	private final static int TYPE_1 = 1;
	private final static int TYPE_2 = 2;
	private final static int TYPE_3 = 3;
	private final static int TYPE_4 = 4;
	private final static int SUB_TYPE_2 = 2;
    /**
     * Kept from createContentView because showPopup inflates the popup layout with it later.
     */
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    ScrollOverListView listView;
    ActivityListAdapter adapter;
    private ListViewScrollListener scrollListener;
	/**
	 * Alias to the selected filter's cache list, re-pointed by getItemsForType in
	 * createContentView and switchType, so adding to it adds to that filter's cache.
	 */
	ArrayList items;
	/**
	 * Current filter code; getPage, setPage, getPageSize, setPageSize and getItemsForType all read
	 * it, so it must be set before any of them is called.
	 */
	int selectedType;

	PopupWindow popupWindow;
	View popupView;
	/**
	 * Reused by showPopup and onConfigurationChanged to read the display size; release sets it to
	 * null.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	int screenHeight;
	float density;
    /**
     * Popup bottom margin in pixels, read from a dimension resource and subtracted from the popup
     * height.
     */
    int footerOffset;

	String title;
	String loadErrorMessage;
	TextView allText;
	ImageView allIcon;
	ImageView allCheck;
	TextView groupBuyText;
	ImageView groupBuyIcon;
	ImageView groupBuyCheck;
	TextView activityText;
	ImageView activityIcon;
	ImageView activityCheck;
	TextView couponText;
	ImageView couponIcon;
	ImageView couponCheck;

	/**
	 * Next page number to request for each filter. loadPage advances it after each request, and a
	 * refresh resets it to 1; it is only read and written through getPage and setPage.
	 */
	private int pageAll = 1;
	private int pageActivity = 1;
	private int pageGroupBuy = 1;
	private int pageCoupon = 1;
	/**
	 * Total count reported by the server for each filter (the response's count field), starting at
	 * 20. loadPage compares it with the items fetched so far to decide whether more pages remain.
	 */
	int countAll = 20;
	int countActivity = 20;
	int countGroupBuy = 20;
	int countCoupon = 20;
	/**
	 * Time of the last successful non-load-more fetch for each filter, indexed by filter code 1 to
	 * 4, so slot 0 is not read by the shown accessors.
	 */
	long[] lastFetchTimes = new long[5];
	/**
	 * showPopup has to run first, because it assigns the tab views that updateTabHighlight paints.
	 * Passing -1 as the previous type matches no branch, so only the current filter gets
	 * highlighted.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopup();
			updateTabHighlight(-1, selectedType);
		}
	};

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// Builds the header from the current title, with the menu button wired to the filter popup
		// and the back button to goBack.
		return new BaseFlipperHead.ModeBuilder().setMode(1)
				.setTitle(title).setMenuClickListener(menuClickListener)
				.setShowMenu(true)
				.setBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				}).build();
	}

	/**
	 * Pops this fragment through whichever of the two host activity types it is in; with any other
	 * host, or no activity, nothing happens.
	 */
	protected final void goBack() {
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}

	}

	/**
	 * The menu refresh action follows the same path as a pull-down.
	 */
	@Override
	public final void refresh() {
		onRefresh();
	}

	/**
	 * Tears down the list and all cached data. The adapter is emptied and detached, each child
	 * row's tag (its ViewHolder) is cleared, and the scroll listener is dropped. Every per-filter
	 * list and the fetch-time array are emptied and set to null. After this, the loading, paging
	 * and popup code would find these fields null, so it runs from onDestroy, or from onLowMemory
	 * once detached.
	 */
	private void release() {
		if(adapter!=null){
			adapter.clearItems();
		}
		if(listView!=null){
			listView.setHideFooter();
		}
		metrics = null;
		if (listView != null) {
			listView.setAdapter(null);
			for (int index = 0; index < listView.getChildCount(); ++index) {
				listView.getChildAt(index).setTag(null);
			}
			listView.setOnScrollListener(null);
			scrollListener = null;
			listView = null;
		}
		if(lastFetchTimes!=null){
			lastFetchTimes=null;
		}
		if (items != null) {
			items.clear();
			items = null;
		}
		if (allItems != null) {
			allItems.clear();
			allItems = null;
		}
		if (activityItems != null) {
			activityItems.clear();
			activityItems = null;
		}
		if (groupBuyItems != null) {
			groupBuyItems.clear();
			groupBuyItems = null;
		}
		if (couponItems != null) {
			couponItems.clear();
			couponItems = null;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts on the all filter with its title. The network_exception text is kept for the
		// network-error branch of handleResponseError.
		selectedType = TYPE_4;
		title = RenrenApplication
				.getInstance()
				.getResources()
				.getString(R.string.places_nearby_activities_all);
		loadErrorMessage = activity.getResources().getString(R.string.network_exception);
		imageLoader = ImageLoaderManager.getLoader(2, activity);
	}
	
	/**
	 * Uses the base class's scrollListView as the list, registers this fragment for pull-down and
	 * load-more, and gives the adapter its own scroll listener. The adapter is created empty and
	 * gets its data only through loadPage.
	 */
	private void setupListView() {
		listView = scrollListView;
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollingCacheEnabled(false);
		
		adapter = new ActivityListAdapter(null, null, activity, listView);
		listView.setAdapter(adapter);
		
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener); 
	}
	

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Points items at the current filter's cache before any load can run, since loadPage reads
		// and appends to it.
		items = getItemsForType();
		this.inflater = inflater;
		super.createContentView(inflater, container, savedInstanceState);
		FrameLayout parent = (FrameLayout) inflater.inflate(
				R.layout.nearby_people_list_single_layout, container, false);
		locator.init(true, true);

		setupListView();

		// The inflated layout's own children are removed, so the list view becomes its only child
		// before error views are attached to it.
		parent.removeAllViews();
		parent.addView(listView);
		ErrorMessageUtils.attachToList(parent, listView);

		initProgressBar(parent);

		return parent;
	}

	/**
	 * The first load waits for the enter animation. Coordinates default to 255000000, the code's
	 * no-coordinate marker, and hasLocation becomes true only when both lat and lon differ from
	 * it. A place id or coordinates load directly; otherwise the locator runs first. Example:
	 * start(act, "", htf) gives an empty pid and marker coordinates, so locateAndLoad runs.
	 */
	@Override
	public final void onEnterAnimation(Animation animation) { 
		Bundle args = getArguments();
		pid = args.getString("pid");
		htf = args.getInt("htf", htf);
		latitude = args.getLong("lat", 255000000L);
		longitude = args.getLong("lon", 255000000L);

		if (latitude != 255000000L && longitude != 255000000L) {
			hasLocation = true;
		}
		hasPid = TextUtils.isEmpty(pid) ? false : true;

		if (hasPid || hasLocation) {
			loadPage(false, false, false);
		} else {
			locateAndLoad(false, false);
		}
	}

	/**
	 * Resets the locator flags so a fresh position can be obtained. With a place id or given
	 * coordinates, the current filter is reloaded from page 1. Otherwise a new location is
	 * requested, and resetOnSwitch is set so the next filter change also forces an update.
	 */
	@Override
	public final void onRefresh() {
		locator.setCancelled(false);
		locator.setNeedRelocate(true);
		locator.setForceUpdate(false);
		locator.setRetrying(false);

		if (hasPid || hasLocation) {
			loadPage(true, false, false);
		} else {
			resetOnSwitch = true;
			prepareLocate();
			locateAndLoad(true, false);
		}
	}

	/**
	 * Requests the next page of the current filter, using the number getPage returns.
	 */
	@Override
	public final void onLoadMore() {
		loadPage(false, true, false);
	}


    /**
     * Opens the list for a place id only, passing the no-coordinate marker for both coordinates.
     */
    public static void start(Activity context, String pid, int htf) {
        // 255000000L 表示没有经纬度
        start(context, pid, 255000000L, 255000000L, htf);
    }

    /**
     * Packs the arguments that onEnterAnimation reads and opens the fragment in a DesktopActivity
     * or TerminalIndependenceActivity host; any other activity type opens nothing.
     */
    public static void start(Activity act, String pid, long lat, long lon, int htf) {
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putInt("htf", htf);
        args.putLong("lat", lat);
        args.putLong("lon", lon);
        if (act instanceof DesktopActivity) {
            ((DesktopActivity) act).openFragmentWithArgs(
                    NearbyActivityListFragment.class, args, null);
        } else if (act instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) act).pushFragment(
                    NearbyActivityListFragment.class, args, null);
        }
    }

	/**
	 * Builds a new popup each time the menu is tapped. It reads screen size and density, inflates
	 * the menu layout, and wires each of the four rows to set the title and call switchType with
	 * its filter code. It also keeps the rows' text, icon and check views for updateTabHighlight.
	 */
	private void showPopup() {
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		footerOffset = (int) getResources().getDimension(
				R.dimen.popmenu_bottom_margin_height);
		popupView = inflater.inflate(
				R.layout.nearby_join_explore_menu_longer_width, null);

		LinearLayout allLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_all);
		allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.places_nearby_activities_all);
				switchType(TYPE_4);
			}
		});

		LinearLayout groupBuyLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_group);
		groupBuyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_group_buy);
				switchType(TYPE_2);
			}
		});

		LinearLayout activityLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_activity);
		activityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_activity);
				switchType(TYPE_1);
			}
		});

		LinearLayout couponLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_coupon);
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_coupon);
				switchType(TYPE_3);
			}
		});

		allText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_text);
		allIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_icon);
		allCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_check);
		groupBuyText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_text);
		groupBuyIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_icon);
		groupBuyCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_check);
		activityText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_text);
		activityIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_icon);
		activityCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_check);
		couponText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_text);
		couponIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_icon);
		couponCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_check);

		// 25 dp converted to pixels with rounding: for density 2.0 this is (int)(50.5) = 50. The
		// popup spans the full screen width and is screenHeight minus this margin and footerOffset
		// tall, so for a 1280-pixel height and a 96-pixel offset it is 1280 - 50 - 96 = 1134
		// pixels.
		int marginTop = (int) (25 * density + 0.5);
		popupWindow = new PopupWindow(popupView, screenWidth, screenHeight
				- marginTop - footerOffset);
		// Setting a background is what lets the outside-touch setting dismiss the popup when the
		// user taps outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow
				.setAnimationStyle(R.style.Nearby_People_Join_Explore_Popwindow);
		// Centred over the list and shifted down by footerOffset scaled by density, rounded the
		// same way as marginTop.
		popupWindow.showAtLocation(scrollListView, Gravity.CENTER, 0,
		        (int) (footerOffset * density + 0.5));
	}

	/**
	 * Attaches the same four click handlers as showPopup to the rows of the current popupView,
	 * which must already be inflated.
	 */
	private void rebindPopupClicks() {
		LinearLayout allLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_all);
		allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.places_nearby_activities_all);
				switchType(TYPE_4);
			}
		});

		LinearLayout groupBuyLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_group);
		groupBuyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_group_buy);
				switchType(TYPE_2);
			}
		});

		LinearLayout activityLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_activity);
		activityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_activity);
				switchType(TYPE_1);
			}
		});

		LinearLayout couponLayout = (LinearLayout) popupView
				.findViewById(R.id.nearby_join_explore_menu_layout_longer_width_coupon);
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				title = RenrenApplication.getInstance().getResources().getString(R.string.nearby_filter_coupon);
				switchType(TYPE_3);
			}
		});
	}

	/**
	 * Re-reads the tab text, icon and check views from the current popupView into the fields that
	 * updateTabHighlight uses.
	 */
	private void rebindPopupViews() {
		allText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_text);
		allIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_icon);
		allCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_all_check);
		groupBuyText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_text);
		groupBuyIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_icon);
		groupBuyCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_group_check);
		activityText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_text);
		activityIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_icon);
		activityCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_activity_check);
		couponText = (TextView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_text);
		couponIcon = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_icon);
		couponCheck = (ImageView) popupView
				.findViewById(R.id.nearby_join_explore_menu_longer_width_coupon_check);
	}

	/**
	 * Maps the selected filter to its cache list. An unknown code yields a new empty list that is
	 * not stored, so anything added to it is kept for no filter.
	 */
	final ArrayList getItemsForType() {
		switch (selectedType) {
		case TYPE_1:
			return activityItems;
		case TYPE_2:
			return groupBuyItems;
		case TYPE_3:
			return couponItems;
		case TYPE_4:
			return allItems;
		}
		return new ArrayList();
	}

	/**
	 * Unpaints the previous tab and paints the new one (text colour, icon and check mark); a code
	 * that matches no filter, such as -1, skips that half. The tab fields must already be assigned
	 * by showPopup or rebindPopupViews.
	 */
	private void updateTabHighlight(int lastSelectedType, int selectedType) {
		if (lastSelectedType == TYPE_4) {
			allText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_unselected));
			allIcon.setImageResource(R.drawable.nearby_join_explore_menu_all_unselected);
			allCheck.setVisibility(View.GONE);
		} else if (lastSelectedType == TYPE_2) {
			groupBuyText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_unselected));
			groupBuyIcon.setImageResource(R.drawable.nearby_join_explore_menu_group_buy_unselected);
			groupBuyCheck.setVisibility(View.GONE);
		} else if (lastSelectedType == TYPE_1) {
			activityText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_unselected));
			activityIcon.setImageResource(R.drawable.nearby_join_explore_menu_activity_unselected);
			activityCheck.setVisibility(View.GONE);
		} else if (lastSelectedType == TYPE_3) {
			couponText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_unselected));
			couponIcon.setImageResource(R.drawable.nearby_join_explore_menu_coupon_unselected);
			couponCheck.setVisibility(View.GONE);

		}
		if (selectedType == TYPE_4) {
			allText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_selected));
			allIcon.setImageResource(R.drawable.nearby_join_explore_menu_all_selected);
			allCheck.setVisibility(View.VISIBLE);
		} else if (selectedType == TYPE_2) {
			groupBuyText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_selected));
			groupBuyIcon.setImageResource(R.drawable.nearby_join_explore_menu_group_buy_selected);
			groupBuyCheck.setVisibility(View.VISIBLE);
		} else if (selectedType == TYPE_1) {
			activityText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_selected));
			activityIcon.setImageResource(R.drawable.nearby_join_explore_menu_activity_selected);
			activityCheck.setVisibility(View.VISIBLE);
		} else if (selectedType == TYPE_3) {
			couponText.setTextColor(getResources().getColor(
					R.color.nearby_join_explore_tab_text_selected));
			couponIcon.setImageResource(R.drawable.nearby_join_explore_menu_coupon_selected);
			couponCheck.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求附近活动。
	 * 
	 * @param isRefresh
	 *            是否刷新
	 * @param isLoadMore
	 *            是否点击下一页
	 * @param isForced
	 *            是否强制重新拉取
	 */
	private void loadPage(final boolean isRefresh, final boolean isLoadMore,
			final boolean isForced) {
		// A visible error message is hidden for first loads and load-more, but stays during a
		// pull-down refresh until the response decides.
		if (ErrorMessageUtils.isShowing() && !isRefresh) {
			ErrorMessageUtils.setVisible(false);
		}
		// 不是刷新或加载更多且已有数据时，直接显示已有数据
		if (!isRefresh && !isLoadMore && items != null
				&& items.size() > 0) {
			// Cached path: showing a filter that already has items reuses them without a request.
			// The footer hides once the cache holds at least the server total; with the default
			// total of 20, a 20-item cache hides it and a 12-item cache shows it.
			adapter.setItems(items);
			if (!isLoadMore)
				returnTop();
			if (items.size() >= getPageSize()) {
				listView.setHideFooter();
			} else {
				listView.setShowFooter();

			}

			if (isProgressBarShowing()) {
				dismissProgressBar();
			}
			return;
		} else {
			if (isRefresh) {
				// 刷新情况下重置页号
				setPage(1);
				// On refresh, the progress circle appears only when a scroll to top is pending, as
				// set by a reload after error 20401 or by a network error.
				if (scrollToTopPending && isProgressBarEnabled()) {
					showProgressBar();
				}

			} else if (!isLoadMore) {
				// 首次进入加载显示进度圈
				if (isProgressBarEnabled()) {
					showProgressBar();
				}
				// First load of an empty filter: hide the footer and show the empty cache, so rows
				// from another filter disappear while the request runs.
				listView.setHideFooter();
				adapter.setItems(items);
			}

			// isForced is true only from a filter switch after a location refresh, or from the
			// locator's forceLoad flag.
			locator.setForceUpdate(isForced);

			// Every view change from this callback is posted through runOnUiThread. A response is
			// dropped if the fragment is detached, or if its event_type no longer matches the
			// selected filter, so a reply for a filter the user has left does not land in the new
			// filter's cache.
			INetResponse response = new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue response) {
					if (getActivity() == null) {
						return;
					}

					if (response instanceof JsonObject
							&& isSameType(request)) {
						JsonObject json = (JsonObject) response;
						if (Methods.handleErrorCode(json, false)) {
							// Only first loads and refreshes record a fetch time; load-more does
							// not.
							if (!isLoadMore)
								setLastFetchTime(new Date().getTime(),
										selectedType);

							// count is the server's total for this filter; it is stored as the
							// page size that getPageSize returns.
							int count = (int) json.getNum("count");
							setPageSize(count);
							processResponse(json);
							// Entries go into the cache list here and into the adapter on the UI
							// thread. On refresh both are cleared first, so the cache and the
							// adapter hold the same sequence.
							JsonArray poiList = json.getJsonArray("poi_list");
							if (poiList != null) {
								JsonObject[] poiObjects = new JsonObject[poiList.size()];
								poiList.copyInto(poiObjects);
								final ArrayList<JsonObject> newPoi = new ArrayList<JsonObject>();

								if (isRefresh) {
									items.clear();
								}
								for (JsonObject poi : poiObjects) {
									items.add(poi);
									newPoi.add(poi);
								}

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isRefresh)
											adapter.clearItems();
										adapter.appendItems(newPoi);
									}
								});
							}

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isProgressBarShowing()) {
										dismissProgressBar();
									}
									// More pages remain while the total exceeds 20 times one less
									// than getPage. With a total of 45: when getPage is 2 the
									// limit is 20 and the footer shows; at 3 it is 40 and still
									// shows; at 4 it is 60 and the footer hides.
									if (getPageSize() <= (getPage() - 1) * 20) {
										ErrorMessageUtils
												.showDefaultMessage(false);
										if (listView == null) {
											return;
										}
										listView.setHideFooter();
									} else {
										ErrorMessageUtils
												.showDefaultMessage(false);
										if (listView == null) {
											return;
										}
										listView.setShowFooter();
									}
									// A total of zero or less shows the default empty message
									// instead.
									if (getPageSize() <= 0) {
										ErrorMessageUtils
												.showDefaultMessage(true);
									}
								}
							});
						} else {
							handleResponseError(json, isRefresh,
									isLoadMore);
						}
						// Runs after both success and handled errors. It resets the footer and
						// pull-down state and performs any scroll to top requested by the error
						// paths.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (listView == null) {
									return;
								}
								listView.resetFooter();
								listView.scheduleReset();
								if (scrollToTopPending) {
									scrollToTopPending = false;
									returnTop();
								}
							}
						});
					}
				}
			};

			// For all three request paths, the page number is read before the request and stored
			// advanced by one afterwards. A place id takes precedence. Otherwise, if either
			// coordinate is the marker, the locator's locationData is sent; if not, the given
			// coordinates are passed, longitude first.
			int page = getPage();
			if (hasPid) {
				ServiceProvider.getNearbyEventsByPid(pid, page, 20, selectedType, 2, 0,
						response, htf, false);
				page++;
			} else if (longitude == 255000000L || latitude == 255000000L) {
				ServiceProvider.getNearbyEvents(
						locationData, 255000000L, 255000000L, accuracy,
						page++, 20, selectedType, 2, 0, response, activity, requestExtra, htf, false);
			} else {
				ServiceProvider.getNearbyEvents(null, longitude, latitude, accuracy, page++, 20,
						selectedType, 2, 0, response, activity, requestExtra, htf, false);
			}
			setPage(page);
		}

	}

	/**
	 * Compares the event_type parameter the request was sent with against the current filter.
	 */
	private boolean isSameType(INetRequest request) {
		return selectedType == (int) request.getParams().getNum("event_type");
	}

	/**
	 * Branches on error_code: 20401 may trigger a reload, -99 and -97 show the retry message, and
	 * any other code shows error_msg in a toast. Each branch decides separately whether to dismiss
	 * the progress circle.
	 */
	private void handleResponseError(final JsonObject json, final boolean isRefresh,
			final boolean isLoadMore) {
		final int errorCode = (int) json.getNum("error_code");
		final String errorMsg = json.getString("error_msg");

		// 错误码 20401：定位可用时重新请求
		if (errorCode == 20401) {
			// Retries only when the locator has a position and is not stopped. Under the locator's
			// lock, relocation is switched off; if canRetry still allows it, a refresh load is
			// issued with a scroll to top pending, which keeps the progress circle up.
			if (locator.isLocated() && !locator.isStopped()) {
				synchronized (locator.getLock()) {
					locator.setNeedRelocate(false);
					if (locator.canRetry() && !locator.isStopped()) {
						scrollToTopPending = true;
						prepareReload();
						loadPage(true, false, false);
					}
				}
				return;
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
				});
				Methods.showToast(errorMsg, false);
			}

			// 网络不给力时显示无网络提示
		} else if (errorCode == -99 || errorCode == -97) {
			// The retry message shows for every network error. The progress circle is dismissed
			// only for a first load, and a failed load-more hides the footer and adds a toast.
			// scrollToTopPending makes the next refresh show progress and scroll to the top.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ErrorMessageUtils.showRetryError(true);
					listView.postMessage(loadErrorMessage);
					if (!isRefresh && !isLoadMore) {
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
					if (isLoadMore) {
						listView.setHideFooter();
						Methods.showToast(loadErrorMessage, false);
					}
					scrollToTopPending = true;
				}
			});

		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isProgressBarShowing()) {
						dismissProgressBar();
					}
				}
			});
			Methods.showToast(errorMsg, false);
			// Clears any forced update so the next request is not forced again.
			locator.setForceUpdate(false);
		}

	}

	/**
	 * Stores the next page number for the selected filter; an unknown code changes nothing, and
	 * getPage then returns 1.
	 */
	private void setPage(int page) {
		switch (selectedType) {
		case TYPE_1:
			pageActivity = page;
			break;
		case TYPE_2:
			pageGroupBuy = page;
			break;
		case TYPE_3:
			pageCoupon = page;
			break;
		case TYPE_4:
			pageAll = page;
			break;
		}
	}

	final int getPage() {
		switch (selectedType) {
		case TYPE_1:
			return pageActivity;
		case TYPE_2:
			return pageGroupBuy;
		case TYPE_3:
			return pageCoupon;
		case TYPE_4:
			return pageAll;
		}
		return 1;
	}

	/**
	 * Stores the server total for the selected filter; an unknown code is ignored, and getPageSize
	 * then falls back to 20.
	 */
	private void setPageSize(int size) {
		switch (selectedType) {
		case TYPE_1:
			countActivity = size;
			break;
		case TYPE_2:
			countGroupBuy = size;
			break;
		case TYPE_3:
			countCoupon = size;
			break;
		case TYPE_4:
			countAll = size;
			break;
		}
	}

	final int getPageSize() {
		switch (selectedType) {
		case TYPE_1:
			return countActivity;
		case TYPE_2:
			return countGroupBuy;
		case TYPE_3:
			return countCoupon;
		case TYPE_4:
			return countAll;
		}

		return 20;
	}

	/**
	 * Dismisses the progress circle on the UI thread once the locator has a position and has
	 * stopped locating.
	 */
	private void hideProgressIfLocated() {
		if (locator.isLocated() && !locator.isLocating()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isProgressBarShowing()) {
						dismissProgressBar();
					}
				}
			});
		}
	}

	/**
	 * Does nothing when the choice equals the current filter. Otherwise it re-points items to the
	 * new filter's cache and calls loadPage as a first load, which shows that cache if it is
	 * non-empty and requests a page if not. The first switch after a location refresh forces the
	 * update and clears resetOnSwitch. Because selectedType is assigned first, both arguments to
	 * updateTabHighlight are the new type.
	 */
	private void switchType(int newType) {
		if (selectedType != newType) {
            selectedType = newType;
			items = getItemsForType();
			updateTabHighlight(selectedType, newType);
			if (resetOnSwitch ) {
				loadPage(false, false, true);
				resetOnSwitch = false;
			} else {
				loadPage(false, false, false);
			}
			// Shows the header text that the popup's click handler assigned to title before
			// calling here.
			setTitle(title);
		}
	}

	/**
	 * Reads the fetch-time slot for a filter code; codes outside 1 to 4 return 0.
	 */
	private long getLastFetchTime(int whichType) {
		switch (whichType) {
		case TYPE_1:
			return (lastFetchTimes[1]);
		case TYPE_2:
			return (lastFetchTimes[2]);
		case TYPE_3:
			return (lastFetchTimes[3]);
		case TYPE_4:
			return (lastFetchTimes[4]);
		default:
			return 0l;
		}
	}

	/**
	 * Writes the fetch-time slot for a filter code; other codes are ignored.
	 */
	private void setLastFetchTime(long time, int whichType) {
		switch (whichType) {
		case TYPE_1:
			lastFetchTimes[1] = time;
			break;
		case TYPE_2:
			lastFetchTimes[2] = time;
			break;
		case TYPE_3:
			lastFetchTimes[3] = time;
			break;
		case TYPE_4:
			lastFetchTimes[4] = time;
			break;
		}
	}

	/**
	 * After a configuration change, the popup (if one was shown) is resized to the new screen size
	 * with the same height formula as showPopup. It reuses density and footerOffset from the last
	 * showPopup call.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		if (popupWindow != null) {
			final int marginTop = (int) (25 * density + 0.5);
			popupWindow.update(0, (int) (footerOffset * density + 0.5),
					screenWidth, screenHeight - marginTop - footerOffset, true);
		}
	}

	/**
	 * Releases data only when the fragment is no longer attached to an activity.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (getActivity() == null) {
			release();
		}
	}

	/**
	 * Releases this fragment's data before the base class tears down.
	 */
	@Override
	public final void onDestroy() {
		release();
		super.onDestroy();
	}
	
	/**
	 * Tags the view with its URL so that a late bitmap for a recycled row is discarded. A
	 * memory-cache hit is set at once; otherwise the bitmap is requested asynchronously, and the
	 * view is cleared if getAsync returns false. An empty URL returns before tagging, leaving the
	 * image that bindView cleared.
	 */
	public final void loadImage(final ImageView view, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		view.setTag(url);
		ImageLoader$HttpImageRequest image = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
		ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
			@Override
			public void onFailed() {
			}

			@Override
			protected void onBitmap(final Bitmap bitmap, Object tag) {
				// Both checks are needed: the response tag must be this request's URL, and the
				// view must still carry that URL, since the row may have been rebound to another
				// event in the meantime.
				String urlString = (String) tag;
				// 当图片Tag变化时终止加载
				if (!urlString.equals(url)
						|| !urlString.equals(view.getTag())) {
					return;
				}

				if (bitmap != null) {
					// 图片在后台加载，需切换到主线程设置
					RenrenApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		};

		boolean ok = true;
		Bitmap bitmap = imageLoader.getFromMemory(image);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			ok = imageLoader.getAsync(image, response);
			if (!ok) {
				view.setImageBitmap(null);
			}
		}

	}

	/**
	 * Adapts the JSON event objects in the base adapter's dataList to row views, using ViewHolder
	 * tags for recycling.
	 */
	@SuppressWarnings("unchecked")
	private class ActivityListAdapter extends RBaseAdapter {
		/**
		 * Fills a recycled row from the event at index, clearing the logo first so the previous
		 * row's image does not show while the new one loads. A row with event_count 1 shows that
		 * event's type icon, plus current and struck-through original prices for group buys. A
		 * larger count shows a summary line instead. A count of 0 or less leaves the price and
		 * icon views as they were.
		 */
		private void bindView(View view, int index) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.logoView.setImageBitmap(null);

		    final JsonObject poi = (JsonObject) dataList.get(index);

			final int eventType = (int) poi.getNum("event_type");
			final String eventName = poi.getString("name");
			final String eventSource = poi.getString("event_source");
			String eventContent = poi.getString("activity_contents");
			String eventLogoUrl = poi.getString("event_mobile_logourl");
			// Distance is truncated to a whole number before PlacesUtils.formatDistance formats
			// it.
			final long distance = (long) poi.getDouble("distance");
			final int eventCount = (int) poi.getNum("event_count");
			// The view with id nearby_join_explore_item_row is hidden only at the last position.
			if (index == getCount() - 1) {
				holder.rowView.setVisibility(View.GONE);
			} else {
				holder.rowView.setVisibility(View.VISIBLE);
			}
			loadImage(holder.logoView, eventLogoUrl);

			setText(holder.sourceText, eventSource);
			setText(holder.nameText, eventName);
			setText(holder.contentText, eventContent);
			setText(holder.distanceText, PlacesUtils.formatDistance(distance));
			if (eventCount == 1) {
				if (eventType == TYPE_1) {
					holder.priceText.setVisibility(View.GONE);
					holder.originalPriceText.setVisibility(View.GONE);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_activity_icon);
				} else if (eventType == TYPE_2) {
					String originalPrice = poi.getString("group_buy_original_price");
					String currentPrice = poi.getString("group_buy_current_price");
					setText(holder.priceText, currentPrice
							+ RenrenApplication.getInstance().getResources()
									.getString(R.string.nearby_money));
					setText(holder.originalPriceText, originalPrice
							+ RenrenApplication.getInstance().getResources()
									.getString(R.string.nearby_money));
					// setFlags replaces the paint's whole flag set with strike-through.
					holder.originalPriceText.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_group_buy_icon);
				} else if (eventType == TYPE_3) {
					holder.priceText.setVisibility(View.GONE);
					holder.originalPriceText.setVisibility(View.GONE);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_coupon_icon);
				}
			} else if (eventCount > 1) {

				// Summary text is the nearby_activity_have string, the count, nearby_activity_ge
				// and a type word. For codes other than 1 to 3, the type word stays
				// nearby_activity_event and the icon is left unchanged.
				holder.originalPriceText.setVisibility(View.GONE);
				String type = RenrenApplication.getInstance().getResources()
						.getString(R.string.nearby_activity_event);
				switch (eventType) {
				case TYPE_1:
					type = RenrenApplication.getInstance().getResources()
							.getString(R.string.nearby_activity);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_activity_icon);
					break;
				case TYPE_2:
					type = RenrenApplication.getInstance().getResources()
							.getString(R.string.nearby_filter_group_buy);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_group_buy_icon);
					break;
				case TYPE_3:
					type = RenrenApplication.getInstance().getResources()
							.getString(R.string.nearby_filter_coupon);
					holder.typeIcon
							.setImageResource(R.drawable.nearby_join_explore_item_coupon_icon);
					break;
				default:
					break;
				}
				setText(holder.priceText,
						RenrenApplication.getInstance().getResources()
								.getString(R.string.nearby_activity_have)
								+ eventCount
								+ RenrenApplication.getInstance()
										.getResources()
										.getString(R.string.nearby_activity_ge)
								+ type);
			}
			// Logs one of two action codes, depending on single or multiple events, then opens the
			// event URL in LBSWebViewFragment. For URLs that RenRenUrlSpan.isSiteUrl accepts, the
			// session key, client id and htf=425 are appended, joined with & if the URL already
			// has a query and with ? otherwise; a URL ending in /a becomes
			// /a?sid=...&appid=...&htf=425.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (eventCount == 1) {
						Methods.logAction("10067");
					} else if (eventCount > 1) {
						Methods.logAction("10068");
					}
					String url = poi.getString("url");
					if (RenRenUrlSpan.isSiteUrl(url)) {
						if (url.contains("?")) {
							url += "&sid=" + Variables.sessionKey + "&appid="
									+ Variables.clientId + "&htf=425";
						} else {
							url += "?sid=" + Variables.sessionKey + "&appid="
									+ Variables.clientId + "&htf=425";
						}
					}
					LBSWebViewFragment.show(NearbyActivityListFragment.this.activity, RenrenApplication
							.getInstance().getResources().getString(R.string.nearby_activity_title),
							eventName, url);
				}
			});
		}

		/**
		 * Both list arguments are ignored: the base class receives only the context and list view,
		 * and data arrives later through setItems or appendItems.
		 */
		public ActivityListAdapter(ArrayList ds, View vs, Activity context,
				ListView view) {
			super(null, null, null, context, view);
		}

		/**
		 * Replaces the adapter's contents with the given list's elements, so later additions to
		 * the cache list do not appear until appendItems or another setItems call.
		 */
		public final void setItems(ArrayList items) {
			dataList.removeAllElements();
			dataList.addAll(items);
			notifyDataSetChanged();
		}

		/**
		 * Inflates and tags a new row only when there is no view to recycle; binding happens on
		 * every call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = layoutInflater.inflate(R.layout.nearby_join_explore_item, null);
				ViewHolder holder = new ViewHolder();
				holder.rowView = view
						.findViewById(R.id.nearby_join_explore_item_row);
				holder.nameText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_name);
				holder.logoView = (ImageView) view
						.findViewById(R.id.nearby_join_explore_item_image);
				holder.contentText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_content);
				holder.sourceText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_source);
				holder.priceText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_content_price);
				holder.originalPriceText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_content_original_price);
				holder.typeIcon = (ImageView) view
						.findViewById(R.id.nearby_join_explore_item_type_icon);
				holder.distanceText = (TextView) view
						.findViewById(R.id.nearby_join_explore_item_distance);
				view.setTag(holder);
			}
			bindView(view, position);
			return view;
		}

	}

	/**
	 * Row sub-views, found once in getView and kept as the row's tag.
	 */
	private class ViewHolder {
		View rowView;
		TextView nameText;
		ImageView logoView;
		TextView sourceText;
		TextView contentText;
		TextView priceText;
		TextView originalPriceText;
		TextView distanceText;
		ImageView typeIcon;
	}
	
	
	/**
	 * Place id from the arguments; when non-empty, it selects the id-based request and skips
	 * location.
	 */
	private String pid;
	private boolean hasPid;
	private boolean hasLocation;
	/**
	 * Passed from the arguments to every request; the field's default of 0 applies when the
	 * argument is absent.
	 */
	private int htf = 0;
	private boolean requesting;

	/**
	 * One-shot flag, set when onRefresh has to relocate; the next switchType forces its load and
	 * clears it.
	 */
	boolean resetOnSwitch = false;
	/**
	 * Set by the error paths: the next refresh shows the progress circle, and the response's final
	 * UI step clears the flag and scrolls to the top.
	 */
	boolean scrollToTopPending = false;

	/**
	 * One cache per filter, kept across switches, so returning to a filter shows its items without
	 * a request.
	 */
	private ArrayList allItems = new ArrayList();
	private ArrayList activityItems = new ArrayList();
	private ArrayList groupBuyItems = new ArrayList();
	private ArrayList couponItems = new ArrayList();
	
	
	/**
	 * Starts the locator with the base class's locateOption. When a position arrives, setLocation
	 * stores it and the load runs with the locator's forceLoad flag; onStart, onFailure and
	 * onCancel do nothing.
	 */
	private void locateAndLoad(final boolean isRefresh,
			final boolean isForced) {
		BaseLocationImpl.LocateStatusListener listener = new BaseLocationImpl.LocateStatusListener() {
			@Override
			public void onStart() {
			}

			@Override
			public final void onLocated(long lat, long lon, JsonObject location,
					int accuracy, boolean forceLoad, boolean hasError) {
				setLocation(lat, lon, location, accuracy, hasError);
				loadPage(isRefresh, false, forceLoad);
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {
			}
		};

		locator.startLocate(locateOption, listener);
	}
}
