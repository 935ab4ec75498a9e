/*
 * Shows a list of nearby places with deals or events, topped by a rotating gallery of up to four
 * topics and by popups that filter by radius and category. On entry it either loads places at once
 * for a given pid, or first locates the device and then fetches places, categories, topics and the
 * address. The once-only fetches are gated by the loadEventsFirst, loadTopicsFirst and
 * loadPoisFirst flags. Network callbacks fill poiJsonList, poiList and topicList and post UI work
 * to the host activity's thread. Filter changes reset the lists and rerun the locate chain. A
 * background thread turns the gallery through rotationHandler until onDestroy clears rotating.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.CategoryData;
import com.meltavex.mobile.android.lbs.parser.GeoInfoData;
import com.meltavex.mobile.android.lbs.parser.ListMapData;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.lbs.parser.TopicData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PoiListFragment extends LbsBaseFragment implements OnPullDownListener {
    /**
     * Launch coordinates from the arguments. When htf is 1002 they replace the located position in
     * onLocateSuccess and in the address lookup.
     */
    public long latitude;

    public long longitude;

    private static final int defaultEventType = 1;


    /**
     * Radius choices for the distance popup. Each item is named by its index, so the name "1"
     * picks the second label, which is the preselected default.
     */
    private static final String[] distanceLabels = new String[] { "500米", "1000米", "2000米", "5000米" };

    /**
     * Fallback category list, used when no category labels came from the server.
     */
    private static final String[] defaultCategoryLabels = new String[] { "全部" };

    private String poiName;

    private boolean hasPoiId;

    /**
     * Static and written by launch before the fragment exists, so every instance reads the value
     * from the most recent launch.
     */
    static int eventType = 0;

    /**
     * Static. launch sets it, and reloadWithKeyword overwrites it with the chosen category id.
     */
    static int eventSubType = 0;

    private LayoutInflater layoutInflater;

    private View anchorView;

    private LinearLayout rootView; // poiListView的容器

    RenrenBaseListView poiListView; // 热点列表

    private LinearLayout headerContainer;// header

    private FrameLayout distanceButton;// 定位地址框

	PoiEventAdapter poiAdapter; // 热点列表的adapter

	private ListViewScrollListener scrollListener;

	TextView categoryText;

	TextView addressText;

	TextView distanceText;

    private LinearLayout galleryHeader;// 推荐热点gallery的容器

    FrameLayout galleryContainer;// galleryHeader的实体

	CustomGallery topicGallery;

	LinearLayout indicatorLayout;

    /**
     * Four dots, one for each topic the gallery can hold. updateIndicators shows only the first
     * topicCount of them.
     */
    ImageView[] indicatorViews;// indicatorLayout中的小灰色圆点

	/**
	 * Category label sent with place requests. It starts at the same default label as the category
	 * filter.
	 */
	String keyword = "全部";

	/**
	 * Radius sent with place requests. It starts at 1000 to match the preselected "1000米" label,
	 * and reloadWithKeyword replaces it with the value formatAroundSuffix parses from the chosen
	 * label.
	 */
	int radius = 1000;

	String headerTitle = "";

    /**
     * Offset of the next place page. requestPois sends it and then adds 20 at once. Refresh,
     * filter changes and resetPoiList set it back to 0.
     */
    int pageOffset = 0;

    /**
     * Overwritten with the response's "total" after every place response. The footer shows while
     * this value exceeds pageOffset.
     */
    int pageSize = 20;

	/**
	 * Loop condition of rotationTask. onDestroy sets it false, and the thread then ends after its
	 * current sleep.
	 */
	boolean rotating = true;

	/**
	 * Screen width in pixels, read in onCreate. It picks the popup list widths, where 720 gives
	 * 360 and 800 gives 400.
	 */
	int screenWidth = 0;

	/**
	 * A non-empty value makes onEnterAnimation and onRefresh skip locating and request places
	 * directly. A missing "pid" argument leaves it null, which TextUtils.isEmpty also treats as
	 * empty.
	 */
	String poiId = "";

	Resources resources;

	String addressDefault;

	/**
	 * Launch argument sent with every request. The value 1002 also switches which coordinates are
	 * used.
	 */
	int htf = 0;

	LinearLayout distanceFilter;

	LinearLayout categoryFilter;

    private LinearLayout unusedLayout;// 未使用

    private FrameLayout unusedFrame;// 未使用

	PopupWindow filterPopup;

    /**
     * Assigned again in onCreate, since getActivity() in a field initializer runs before the
     * fragment is attached. All runOnUiThread calls and inflations here use this field.
     */
    protected Activity hostActivity = this.getActivity();// 宿主Activity

    private ImageLoader imageLoader;

	TopicAdapter topicAdapter = null; // gallery中的adapter

	PoiFilterItemAdapter distanceAdapter = null;

	PoiFilterItemAdapter categoryAdapter = null;

	/**
	 * Fields of the last tapped topic, filled by topicItemClickListener just before it opens that
	 * topic.
	 */
	long topicId;

	int topicType;

	String topicUrl;

	String topicAltUrl;

	String topicTitle = "";

	int topicCount = 0;

	/**
	 * Gallery index shared by the rotation thread, which advances it, and the selection listener,
	 * which sets it to what the user picked.
	 */
	int currentTopicIndex = 0;

	/**
	 * Index name of the chosen radius item. "1" matches the default "1000米".
	 */
	String selectedDistanceId = "1";

	String selectedCategoryId = "0"; // 默认都是selected，显示1000米/全部

	String selectedDistanceLabel = "1000米";

	String selectedCategoryLabel = "全部";

	/**
	 * ListMapData entries named by index string and valued with their labels. They are handed to
	 * the popup adapters, which select by index.
	 */
	List distanceItems = new ArrayList();

	List categoryItems = new ArrayList();

	/**
	 * Labels from the last category response. They stay null until a response contains a "result"
	 * array.
	 */
	String[] categoryNames = null;

	/**
	 * CategoryData entries searched by name when eventType is 4 and a filter changes, to find the
	 * category id to send.
	 */
	ArrayList categoryData = new ArrayList();

    private boolean filterColumnClicked;

    boolean loadTopicsFirst = true; // 是否第一次加载推荐热点

    boolean loadEventsFirst = true;// 是否第一次加载类别

	/**
	 * Gates the one-time address lookup. onRefresh sets it and loadTopicsFirst back to true so a
	 * pull refresh fetches both again.
	 */
	boolean loadPoisFirst = true;

    long lastUpdateTime = 0L;

	/**
	 * Raw JSON of every place loaded so far across pages. A first (non-refresh, non-load-more)
	 * load puts its contents back into the adapter before requesting.
	 */
	ArrayList poiJsonList = new ArrayList();

	ArrayList topicList = new ArrayList();

    /**
     * Parsed places kept alongside poiJsonList. The header's left button hands them to the map
     * screen.
     */
    ArrayList poiList = new ArrayList();

	/**
	 * Set when an error path retries or asks for a retry. The next finished place response clears
	 * it and scrolls the list to the top.
	 */
	boolean scrollToTopPending = false;

    /**
     * Needs rootView inflated and hostActivity set. It connects both filter layouts to
     * clickListener and builds the distance items, named "0" to "3", with index 1 selected.
     */
    private void initFilterViews() {
        distanceButton = (FrameLayout) rootView.findViewById(R.id.nearby_info_topbar);
        this.distanceButton.setOnClickListener(this.clickListener);
        addressText = (TextView) rootView.findViewById(R.id.nearby_info_text);
        rootView.findViewById(R.id.poi_filter_selector);
        distanceFilter = (LinearLayout) rootView.findViewById(R.id.filter_left_layout);
        distanceText = (TextView) rootView.findViewById(R.id.filter_left_text);
        categoryFilter = (LinearLayout) rootView.findViewById(R.id.filter_right_layout);
        categoryText = (TextView) rootView.findViewById(R.id.filter_right_text);
        this.distanceFilter.setOnClickListener(this.clickListener);
        this.categoryFilter.setOnClickListener(this.clickListener);
        // Label index 1 matches the initial radius of 1000 and selectedDistanceId "1".
        this.distanceText.setText(distanceLabels[1]);
        this.categoryText.setText(defaultCategoryLabels[0]);
        distanceAdapter = new PoiFilterItemAdapter(hostActivity);
        categoryAdapter = new PoiFilterItemAdapter(hostActivity);
        // fillDistanceItems appends the same four entries, so calling it after this method lists
        // each radius twice.
        for (int i = 0; i < distanceLabels.length; i++) {
            ListMapData listMapData = new ListMapData();
            listMapData.name = String.valueOf(i);
            listMapData.value = distanceLabels[i];
            this.distanceItems.add(listMapData);
        }
        distanceAdapter.setItems(this.distanceItems, 1);
    }

    /**
     * Must run before initListView, which adds galleryHeader as a list header. Only four indicator
     * views exist, so topic counts are capped at 4 wherever dots are indexed.
     */
    private void initTopicHeader() {
        indicatorViews = new ImageView[4];
        galleryHeader = (LinearLayout) this.layoutInflater.inflate(R.layout.v5_9_lbs_gallery_header, null);
        galleryContainer = (FrameLayout) this.galleryHeader.findViewById(R.id.gallery_framelayout);
        topicAdapter = new TopicAdapter(hostActivity);
        topicGallery = (CustomGallery) this.galleryHeader.findViewById(R.id.topic_gallery);
        topicGallery.setAdapter(this.topicAdapter);
        topicGallery.setOnItemClickListener(this.topicItemClickListener);
        topicGallery.setOnItemSelectedListener(this.topicItemSelectedListener);
        indicatorLayout = (LinearLayout) this.galleryHeader.findViewById(R.id.topic_progress_layout);
        indicatorViews[0] = (ImageView) this.galleryHeader.findViewById(R.id.topic_progress_banner_0);
        indicatorViews[1] = (ImageView) this.galleryHeader.findViewById(R.id.topic_progress_banner_1);
        indicatorViews[2] = (ImageView) this.galleryHeader.findViewById(R.id.topic_progress_banner_2);
        indicatorViews[3] = (ImageView) this.galleryHeader.findViewById(R.id.topic_progress_banner_3);
    }

    /**
     * Needs galleryHeader from initTopicHeader and hostActivity from onCreate. The header is added
     * before setAdapter, and the adapter starts with no rows.
     */
    private void initListView() {
        this.poiListView = new RenrenBaseListView(hostActivity);
		poiListView.setOnPullDownListener(this);
		poiListView.setItemsCanFocus(true);
		poiListView.setFocusable(false);
		poiListView.setAddStatesFromChildren(true);
		poiListView.setFocusableInTouchMode(false);
		poiListView.setVerticalFadingEdgeEnabled(false);
		poiListView.setDivider(hostActivity.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		poiListView.addHeaderView(galleryHeader);
		poiListView.setHeaderDividersEnabled(false);
		poiListView.setFooterDividersEnabled(false);
		// Hides the footer through postToUi instead of calling it directly here.
		postToUi(new Runnable() {
			@Override
			public void run() {
				poiListView.setHideFooter();
			}
		});
        this.poiAdapter = new PoiEventAdapter(this, null, null, hostActivity, poiListView);
		poiListView.setAdapter(this.poiAdapter);
		// The scroll listener is built around the same adapter instance the list uses.
		scrollListener = new ListViewScrollListener(poiAdapter);
		poiListView.setOnScrollListener(scrollListener);
		poiListView.setScrollingCacheEnabled(false);
		rootView.setClickable(true);
        ensureGalleryAttached();
    }

    /**
     * Adds the shared error view from ErrorMessageUtils to the gallery header only when it is not
     * already one of its children, so repeated calls never add it twice.
     */
    private void ensureGalleryAttached() {
        for (int i = 0; i < galleryHeader.getChildCount(); i++) {
            if (ErrorMessageUtils.getView().equals(galleryHeader.getChildAt(i))) {
                return;
            }
        }
        ErrorMessageUtils.addToGroup(galleryHeader);
    }

    /**
     * Same reads as in onCreate. When "lat" or "lon" is missing, 255000000 is used.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            htf = bundle.getInt("htf");
            poiId = bundle.getString("pid");
            poiName = bundle.getString("pName");
            latitude = bundle.getLong("lat", 255000000);
            longitude = bundle.getLong("lon", 255000000);
        }
    }

    /**
     * Empties and drops the adapters, lists and list view, and stops the rotation messages.
     * Afterwards these fields are null, so nothing that reads them may run later.
     */
    private void releaseResources() {
        if (poiAdapter != null) {
            poiAdapter.clear();
        }
        if (poiListView != null) {
            poiListView.setHideFooter();
        }
        if (poiListView != null) {
            poiListView.setAdapter(null);
            // Clears each visible row's tag so rows no longer hold their view holders.
            for (int i = 0; i < poiListView.getChildCount(); i++) {
                poiListView.getChildAt(i).setTag(null);
            }
            poiListView.setOnScrollListener(null);
            clickListener = null;
            poiListView = null;
        }
        if (poiJsonList != null) {
            poiJsonList.clear();
            poiJsonList = null;
        }
        if (poiList != null) {
            poiList.clear();
            poiList = null;
        }
        if (topicList != null) {
            topicList.clear();
            topicList = null;
        }
        if (categoryData != null) {
            categoryData.clear();
            categoryData = null;
        }
        if (distanceItems != null) {
            distanceItems.clear();
            distanceItems = null;
        }
        if (categoryItems != null) {
            categoryItems.clear();
            categoryItems = null;
        }
        if (distanceAdapter != null) {
            distanceAdapter.clear();
            distanceAdapter = null;
        }
        if (categoryAdapter != null) {
            categoryAdapter.clear();
            categoryAdapter = null;
        }
        if (topicAdapter != null) {
            topicAdapter.clear();
            topicAdapter = null;
        }
        // Pending callbacks are removed from the handler while rotationTask still exists. Only
        // then are the task and the handler nulled.
        if (rotationHandler != null) {
            rotationHandler.removeCallbacks(rotationTask);
        }
        if (rotationTask != null) {
            rotationTask = null;
        }
        if (rotationHandler != null) {
            rotationHandler = null;
        }
    }

	/**
	 * Uses the locateInfo, lon, lat and deflect that a successful locate stored, which is why
	 * onLocateSuccess is its only caller. Each entry of "result" becomes a label through toString.
	 */
	private void requestCategories() {
		ServiceProvider.fetchCategories(new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue response) {
				if (PoiListFragment.this.getActivity() != null && response instanceof JsonObject) {
					final JsonObject json = (JsonObject) response;
					// When handleErrorCode rejects the response, nothing happens and the category
					// popup keeps whatever items it had.
					if (Methods.handleErrorCode(json, false)) {
						JsonArray categoryArray = json.getJsonArray("result");
						if (categoryArray != null) {
							int size = categoryArray.size();
							if (categoryNames != null) {
								categoryNames = null;
							}
							categoryNames = new String[size];
							for (int i = 0; i < size; i++) {
								categoryNames[i] = categoryArray.get(i).toString();
							}
						}
						// Runs even when "result" was missing. The fill then uses server labels if
						// categoryNames is non-null and the default list otherwise.
						hostActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								fillCategoryItems(categoryNames != null);
							}
						});
					}
				}
			}
		}, eventType, poiId, locateInfo, lon, lat, deflect, htf, false);
	}

    /**
     * Fills categoryNames with a new array holding the default labels, so later writes to it don't
     * touch the static array.
     */
    private void copyCategoryNames() {
        int length = defaultCategoryLabels.length;
        categoryNames = new String[length];
        for (int i = 0; i < length; i++) {
            categoryNames[i] = defaultCategoryLabels[i];
        }
    }

    /**
     * Picks a vertical offset for the popup from the screen width and the gravity. For example,
     * width 854 with Gravity.RIGHT shows it at y = -190. Unlisted widths, and gravities other than
     * LEFT or RIGHT, use 0.
     */
    private void showPopupAt(int width, int gravity) {
        int y = 0;
        if (gravity == Gravity.LEFT) {
            switch (width) {
                case 800:
                    y = -70;
                    break;
                case 854:
                    y = -100;
                    break;
                case 320:
                case 480:
                case 960:
                    y = 0;
                    break;
            }
        } else if (gravity == Gravity.RIGHT) {
            switch (width) {
                case 800:
                    y = 50;
                    break;
                case 854:
                    y = -190;
                    break;
                case 1280:
                case 320:
                case 480:
                case 960:
                    y = 0;
                    break;
            }
        }
        filterPopup.showAtLocation(anchorView, gravity, 0, y);
    }

    /**
     * This shorter form passes 20130530 as the sub type, 255000000 for both coordinates and 0 for
     * htf, so the eventSubType and htf given here do not reach the fragment.
     */
    public static void launch(int eventType, int eventSubType, Activity activity, String poiName,
                              String poiId, int htf) {
        launch(eventType, 20130530, activity, poiName, poiId, 255000000L, 255000000L, 0);
    }

    /**
     * Writes the static eventType and eventSubType before the fragment is created. For a host that
     * is neither activity type, nothing opens but the statics are still changed.
     */
    public static void launch(int eventType, int eventSubType, Activity activity, String poiName,
                              String poiId, long lat, long lon, int htf) {
        PoiListFragment.eventType = eventType;
        PoiListFragment.eventSubType = eventSubType;
        Bundle args = new Bundle();
        args.putString("pid", poiId);
        args.putInt("htf", htf);
        args.putLong("lat", lat);
        args.putLong("lon", lon);
        args.putString("pName", poiName);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(PoiListFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) activity).pushFragment(PoiListFragment.class,args, null);
        }
    }

    /**
     * Starts the locate chain. On success it stores the location. For type 1 or 2 it then requests
     * places and, once each until reset, categories, topics and the address. Other types only
     * store the location, and loadMore is not passed on.
     */
    private void requestTopics(final int type, final String keyword, final int radius, final boolean refresh,
                               final boolean loadMore) {
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public final void onFailure() {

            }

            @Override
            public final void onLocateSuccess(long lon, long lat, JsonObject locateInfo, int deflect, boolean storeLocation, boolean fromBackground) {
                // With htf 1002 the launch coordinates stand in for the located ones, and
                // locateInfo is dropped.
                if (htf == 1002) {
                    setLocationState(latitude, longitude, null, deflect, fromBackground);
                } else {
                    setLocationState(lon, lat, locateInfo, deflect, fromBackground);
                }
                if (type != 4 && (type == 1 || type == 2)) {
                    // Always a non-load-more request, so unless refresh is set, the adapter is
                    // first reset to poiJsonList.
                    requestPois(type, keyword, radius, refresh, false, storeLocation);
                    if (loadEventsFirst) {
                        requestCategories();
                        loadEventsFirst = false;
                    }
                    if (loadTopicsFirst) {
                        requestTopicsPage(refresh, false, storeLocation);
                        loadTopicsFirst = false;
                    }
                    if (loadPoisFirst) {
                        if (htf == 1002) {
                            // The address lookup takes the same branch as setLocationState above,
                            // so it uses the launch coordinates for htf 1002.
                            requestGeoInfo(longitude, latitude, 0, null);
                        } else {
                            requestGeoInfo(lat, lon, deflect, locateInfo);
                        }
                        loadPoisFirst = false;
                    }
                }
            }

            // Failure, timeout and stop send no request, so the list keeps its current state.
            @Override
            public final void onTimeout() {

            }

            @Override
            public final void onStop() {

            }
        });
    }

	/**
	 * Sends one request for 20 places at pageOffset and adds 20 right after sending, before any
	 * answer. For example, the first load sends 0 and leaves 20, and a load-more then sends 20 and
	 * leaves 40. With refresh, lists are replaced when the answer comes; with loadMore, rows are
	 * appended; with neither, a progress bar shows first.
	 */
	private void requestPois(final int type,String keyword,int radius, final boolean refresh , final boolean loadMore, boolean storeLocation){
		// The error view is hidden for a first load or load-more, but left as it is during a
		// refresh.
		if(ErrorMessageUtils.isShowing() && !refresh) {
			ErrorMessageUtils.setVisible(false);
		}
		if(refresh){
			pageOffset = 0;
			if(scrollToTopPending){
				if(hasProgressBar()){
					showProgressBar();
				}
			}
		}else{
			if(!loadMore){
				if(hasProgressBar()){
					showProgressBar();
				}
				poiListView.setHideFooter();
				// Puts the already loaded rows back into the adapter before requesting; after a
				// filter change this list is empty, which clears the visible rows.
				poiAdapter.setData(poiJsonList);
			}
		}
		locationHelper.setUseCache(storeLocation);
		INetResponse nr = new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue response) {
				// Answers arriving after the fragment is detached are ignored.
				if (PoiListFragment.this.getActivity() != null && response instanceof JsonObject) {
					final JsonObject json = (JsonObject) response;
					if (Methods.handleErrorCode(json, false)) {
						updateLocation(json);

						if (!loadMore) {
							long time = new Date().getTime();
							setLastUpdateTime(time);
						}
						// pageSize
						final int pageSizeValue = (int) json.getNum("total");
						setPageSize(pageSizeValue);

						JsonArray resultList = json.getJsonArray("resultList");

						if (resultList != null) {
							JsonObject[] poiJsons = new JsonObject[resultList.size()];
							resultList.copyInto(poiJsons);
							final ArrayList list = new ArrayList();
							// On refresh the old rows are dropped only once the new page arrives,
							// so they stay visible while the request runs.
							if (refresh){
								poiList.clear();
								poiJsonList.clear();
							}
							for (JsonObject poiJson : poiJsons) {
								poiJsonList.add(poiJson);
								list.add(poiJson);
								poiList.add(PoiData.fromJson(poiJson));
							}

				            hostActivity.runOnUiThread(new Runnable(){
					            @Override
					            public void run() {
                                    // On refresh the adapter is cleared before the page is added.
                                    // Otherwise the page is appended, so load-more grows the list.
                                    if (refresh) {
						                   poiAdapter.clear();
					               }
                                    poiAdapter.addItems(list);
					            }
				            });
						}
						hostActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// footer status
								if (isProgressBarShowing()) {
									dismissProgressBar();
								}
								// The footer shows while total exceeds the offset already
								// requested. For example, with total 45 it stays after two pages
								// (offset 40) and hides after the third (offset 60).
								if (pageSize > pageOffset) {
									ErrorMessageUtils.showLoadingError(eventType, false);
									if (poiListView == null){
										return;
									}
									poiListView.setShowFooter();
								} else {
									ErrorMessageUtils.showLoadingError(eventType, false);
									if (poiListView == null) {
										return;
									}
									poiListView.setHideFooter();
								}
								// A total of 0 or less shows the empty-result error after the
								// footer has been set.
								if(pageSize <= 0){
									ErrorMessageUtils.showLoadingError(eventType, true);
								}
							}
						});
						// Ends the pull and load-more animations whichever branch ran, and scrolls
						// to the top if a retry asked for it.
						hostActivity.runOnUiThread(new Runnable(){
							public void run() {
								poiListView.stopRefresh();
								poiListView.stopLoadMore();
								if(scrollToTopPending){
									scrollToTopPending = false;
									returnTop();
								}
							}
						});
					} else {
						handleError(json, refresh, loadMore);
						hostActivity.runOnUiThread(new Runnable(){
							public void run(){
								poiListView.stopRefresh();
								poiListView.stopLoadMore();
								if(scrollToTopPending){
									scrollToTopPending = false;
									returnTop();
								}
							}
						});
					}
				}

			}
		}; 
		// The page size sent is always 20, whatever the pageSize field holds.
		ServiceProvider.fetchPois(nr, type, keyword, radius, locateInfo, this.poiId, lon, lat, deflect, htf,pageOffset, 20, false);
		pageOffset += 20;
	}

	/**
	 * Looks up the address of a position and shows it in the address bar. A rejected response
	 * shows the locating text through showAddress(null), and a null or non-object response leaves
	 * the text as it was.
	 */
	private void requestGeoInfo(long latitude, long longitude, int deflect, JsonObject locateInfo) {
		INetResponse geoResponse = new INetResponse() {
			@Override
            public final void onResponse(INetRequest req, JsonValue response) {
				if (response != null && response instanceof JsonObject) {
                    final JsonObject json = (JsonObject) response;
					if (Methods.handleRequestError(req, json)) {
						final GeoInfoData geoInfoData = GeoInfoData.fromJson(json);
						hostActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                showAddress(geoInfoData);
							}
						});
					} else {
						hostActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                showAddress(null);
							}
						});
					}
                }
            }
		};
		ServiceProvider.getGeoInfo(geoResponse, locateInfo, latitude, longitude, deflect, htf, false);
	}

	private void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Null data shows the locating text. Data without an address shows the unknown-address text.
     * Otherwise the address is shown as formatted by formatAROUND.
     */
    private void showAddress(GeoInfoData geoInfoData) {
        if (geoInfoData == null) {
            addressText.setText(resources.getString(R.string.lbs_location_locating));
        } else {
            if (geoInfoData.address != null) {
                String s = LbsUtils.formatAROUND(geoInfoData.address);
                addressText.setText(s);
            } else {
                addressText.setText(resources.getString(R.string.lbs_location_address_unknown));
            }
        }
    }

	/**
	 * Branches on error_code. 20401 may retry with a fresh location. -99 and -97 show the network
	 * error and mark a scroll-to-top for the next answer. Any other code shows the server message
	 * and turns off the cached-location flag.
	 */
	private void handleError(JsonObject json, final boolean refresh,final boolean loadmore){
		int errorCode = (int) json.getNum("error_code");
		final String errorMsg = json.getString("error_msg");
		if(errorCode == 20401){
			// A retry is tried only when the cached location was used and the helper is not ready.
			// Without one, nothing else happens in this branch.
			if(locationHelper.isUseCache() && !locationHelper.isReady()){
				// Locks on the object from getEmptyBytes and checks the ready state again inside
				// the lock before starting a retry.
				synchronized(locationHelper.getEmptyBytes()){
					locationHelper.setAutoLocate(false);
					if(locationHelper.isForceLocate() && !locationHelper.isReady()){
						scrollToTopPending = true;
						loadLocationState();
						// Retries page one as a refresh without the cache, with scrollToTopPending
						// set so the answer scrolls to the top.
						requestPois(eventType, keyword, radius, true, false, false);
					}
				}
			} else {
				hostActivity.runOnUiThread(new Runnable(){
					public void run(){
						if(isProgressBarShowing()){
							dismissProgressBar();
						}
					}
				});
				Methods.showToast(errorMsg, false);

			}
		}else if(errorCode != -99 && errorCode != -97){
			hostActivity.runOnUiThread(new Runnable(){
				public void run(){
					if(isProgressBarShowing()){
						dismissProgressBar();
					}
				}
			});
			Methods.showToast(errorMsg, false);
			locationHelper.setUseCache(false);
		}else{
			// Network-type errors. A refresh skips the full-screen network error, and only a first
			// load dismisses the progress bar here.
			hostActivity.runOnUiThread(new Runnable(){
				public void run(){
					if(!refresh){
						ErrorMessageUtils.showNetworkError(true);
					}
					// Puts the list into its error state with the common no-data text from
					// onCreate.
					poiListView.showError(addressDefault);
					if(!refresh && !loadmore && isProgressBarShowing()){
						dismissProgressBar();
					}
					// A failed load-more hides the footer and shows the no-data text as a toast.
					if(loadmore){
						poiListView.setHideFooter();
						Methods.showToast(addressDefault, false);
					}
					scrollToTopPending = true;
				}
			});
		}
	}

	/**
	 * Fetches topics with a fixed radius of 1000 and page 1 of 20, whatever filter is chosen. It
	 * keeps at most four, shows the gallery and starts rotation. For example, with 6 results
	 * topicCount becomes 4 and only four are stored.
	 */
	private void requestTopicsPage(final boolean refresh,final boolean loadMore,boolean storeLocation) {
		// 设置Footer
		locationHelper.setUseCache(storeLocation);
		INetResponse nr = new INetResponse() {
			@Override
            public final void onResponse(INetRequest req, JsonValue response) {
				if (PoiListFragment.this.getActivity() != null && response instanceof JsonObject) {
					final JsonObject json = (JsonObject) response;
					if (Methods.handleErrorCode(json,false)) {
						updateLocation(json);
						if (!loadMore) {
							long time = new Date().getTime();
							setLastUpdateTime(time);
						}
						json.getNum("total");
						JsonArray resultList = json.getJsonArray("resultList");
						// showGallery is called only when at least one topic arrives.
						if (resultList != null && resultList.size() > 0) {
							showGallery();
							topicCount = resultList.size();
							if(topicCount > 4){
								topicCount = 4;
							}
							JsonObject[] topicsJsons = new JsonObject[topicCount];
							resultList.copyInto(topicsJsons);
							final ArrayList list = new ArrayList();
							// Refresh empties topicList before adding, so its order stays aligned
							// with the adapter cleared below.
							if (refresh)
								topicList.clear();
							for (JsonObject topic : topicsJsons) {
								topicList.add(TopicData.fromJson(topic));
								list.add(topic);
							}
				            hostActivity.runOnUiThread(new Runnable(){
					            @Override
					            public void run() {
						            if (PoiListFragment.this.getActivity() == null) { // the page closed before the answer came
							            return;
						            }
						            updateIndicators(topicCount);
						            if(refresh){
							            topicAdapter.clear();
						            }
                                    topicAdapter.setData(1, list);
						            // Starts rotation only if more than one topic is stored and no
						            // rotation thread is alive.
						            startTopicRotation();
	
					            }
				            });
						}
					}
				}
			}
		};
		ServiceProvider.getTopicList(nr, eventType, 1000 , locateInfo, this.poiId, lon, lat, deflect, htf, 1,20, false);
	}

	/**
	 * 隐藏列表footer
	 */
	private void refreshFooter(boolean load){
		// Whatever load is, this only hides the footer, posted to the UI thread.
		postToUi(new Runnable(){
			@Override
			public void run() {
				poiListView.setHideFooter();
			}
		});
	};

    /**
     * With more than one topic, sets the dot bar background and shows the first count dots, capped
     * at 4. With 0 or 1 topic nothing changes.
     */
    private void updateIndicators(int topicSize) {
		int count = topicSize;
		if(count > 4){
			count = 4;
		}
		if (topicSize > 1) {
			indicatorLayout.setBackgroundResource(R.drawable.v_5_9_lbs_gallery_progress_bg);
			for (int i = 0; i < count; i++) {
				indicatorViews[i].setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Appends entries named by index from the server labels or the defaults, then selects index 0.
     * fromServer must be true only when categoryNames is non-null.
     */
    private void fillCategoryItems(boolean fromServer) {
        if (fromServer) {
            for (int i = 0; i < categoryNames.length; i++) {
                ListMapData category = new ListMapData();
                category.name = String.valueOf(i);
                category.value = categoryNames[i];
                categoryItems.add(category);
            }
        } else {
            for (int i = 0; i < defaultCategoryLabels.length; i++) {
                ListMapData category = new ListMapData();
                category.name = String.valueOf(i);
                category.value = defaultCategoryLabels[i];
                categoryItems.add(category);
            }
        }
        categoryAdapter.setItems(categoryItems, 0);
    }

    /**
     * Appends the four radius entries and selects index 1, as initFilterViews also does.
     */
    private void fillDistanceItems() {
        for (int i = 0; i < distanceLabels.length; i++) {
            ListMapData category = new ListMapData();
            category.name = String.valueOf(i);
            category.value = distanceLabels[i];
            distanceItems.add(category);
        }
        distanceAdapter.setItems(distanceItems, 1);
    }

	/**
	 * Builds a new popup each time it opens and replaces filterPopup. On 720- or 800-pixel-wide
	 * screens the list gets half the width; other widths keep the layout's width.
	 */
	@SuppressLint("NewApi") 
	private void showDistanceFilter() {
		distanceFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_hover);
		View distancePanel = LayoutInflater.from(hostActivity).inflate(R.layout.v5_9_lbs_filter_pop_distance, null);
		// The panel has not been laid out yet, so getWidth and getHeight return 0 here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(distancePanel.getWidth(),
				distancePanel.getHeight());
		layoutParams.gravity = Gravity.LEFT;
		distancePanel.setLayoutParams(layoutParams);
		ListView distanceList = (ListView) distancePanel.findViewById(R.id.filter_pop_list);
		switch (screenWidth) {
		case 720: {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(360, LinearLayout.LayoutParams.WRAP_CONTENT);
			distanceList.setLayoutParams(param);
			break;
		}
		case 800: {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
			distanceList.setLayoutParams(param);
			break;
		}
		default:
			break;
		}
		
		distanceList.setAdapter(distanceAdapter);
		int count = distanceItems == null ? 0 : distanceItems.size();
		// Finds the item whose index name equals selectedDistanceId and marks it. Since names are
		// indexes, a match at i means the radius chosen last time.
		for (int i = 0; i < count; i++) {
			if (selectedDistanceId.equals(((ListMapData) distanceItems.get(i)).name)) {
				distanceAdapter.setItems(distanceItems, i);
				distanceList.setSelection(i);
				break;
			}
		}
		
		distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				distanceAdapter.setSelectedIndex(position);
				// Choosing the current item again only closes the popup. A new choice stores its
				// id and label and reloads.
				if (selectedDistanceId != null && selectedDistanceId.equals(String.valueOf(distanceAdapter.getItemId(position)))) {
				} else {
					selectedDistanceId = String.valueOf(distanceAdapter.getItemId(position));
					ListMapData poiDistance = distanceAdapter.getListMapData(position);
					distanceText.setText(poiDistance.value);
					selectedDistanceLabel = poiDistance.value;
					// eventType 4 reloads once for each categoryData entry whose name matches the
					// category label, passing its id. Types 1 and 2 reload with id 0. Other types
					// change only the label.
					if (eventType == 4) {
						for (int index = 0; index < categoryData.size(); index++) {
							if (selectedCategoryLabel.equals(((CategoryData) categoryData.get(index)).name)) {
								int cid = ((CategoryData) categoryData.get(index)).id;
								reloadWithKeyword(selectedDistanceLabel, selectedCategoryLabel, cid);
							}
						}
					} else if (eventType == 1 || eventType == 2) {
						reloadWithKeyword(selectedDistanceLabel, selectedCategoryLabel, 0);
					}
				}
				distanceFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				filterPopup.dismiss();
			}
		});
		// -2 is WRAP_CONTENT for both dimensions.
		filterPopup = new PopupWindow(distancePanel, -2, -2);
		filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.update();
		// A non-null background lets a touch outside the popup dismiss it.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		
		filterPopup.showAsDropDown(distanceFilter);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				distanceFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				filterPopup.dismiss();
			}
		});
	}

	/**
	 * Same flow as showDistanceFilter, applied to categories. The default id "0" always preselects
	 * the first item, and the same-item test excludes "0", so choosing "0" again still reloads.
	 */
	@SuppressLint("NewApi")
	private void showCategoryFilter() {
		categoryFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_hover);
		View categoryPanel = LayoutInflater.from(hostActivity).inflate(R.layout.v5_9_lbs_filter_pop_category, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(categoryPanel.getWidth(),
				categoryPanel.getHeight());
		layoutParams.gravity = Gravity.RIGHT;
		categoryPanel.setLayoutParams(layoutParams);
		ListView categoryList = (ListView) categoryPanel.findViewById(R.id.filter_pop_list);
        switch (screenWidth) {
            case 720:
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(360, LinearLayout.LayoutParams.WRAP_CONTENT);
                categoryList.setLayoutParams(param);
				break;
            case 800:
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
                categoryList.setLayoutParams(param2);
				break;
            default:
                break;
        }
		categoryList.setAdapter(categoryAdapter);
		if (!"0".equals(selectedCategoryId)) {
			int count = categoryItems == null ? 0 : categoryItems.size();
			for (int i = 0; i < count; i++) {
				if (selectedCategoryId.equals(((ListMapData) categoryItems.get(i)).name)) {
					categoryAdapter.setItems(categoryItems, i);
					categoryList.setSelection(i);
					break;
				}
			}
		} else {
			categoryAdapter.setItems(categoryItems, 0);
		}
		
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				categoryAdapter.setSelectedIndex(position);
				if (selectedCategoryId != null && !"0".equals(selectedCategoryId)
						&& selectedCategoryId.equals(String.valueOf(categoryAdapter.getItemId(position)))) {
				} else {
					selectedCategoryId = String.valueOf(categoryAdapter.getItemId(position));
					ListMapData poiCategory = categoryAdapter.getListMapData(position);
					categoryText.setText(poiCategory.value);
					selectedCategoryLabel = poiCategory.value;
					if (eventType == 4) {
						for (int index = 0; index < categoryData.size(); index++) {
							if (selectedCategoryLabel.equals(((CategoryData) categoryData.get(index)).name)) {
								int cid = ((CategoryData) categoryData.get(index)).id;
								reloadWithKeyword(selectedDistanceLabel, selectedCategoryLabel, cid);
							}
						}
					} else if (eventType == 1 || eventType == 2) {
						reloadWithKeyword(selectedDistanceLabel, selectedCategoryLabel, 0);
					}
				}
				categoryFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				filterPopup.dismiss();
			}
		});
		filterPopup = new PopupWindow(categoryPanel, -2, -2);
		filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.update();
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.showAsDropDown(categoryFilter);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				categoryFilter.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				filterPopup.dismiss();
			}
		});
	}

	private long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	/**
	 * 获取返回数据中的pageSize
	 * 
	 * @return
	 */
	private int getPageSize() {
		return pageSize;
	}

	/**
	 * 获取此次返回数据的pageOffset
	 * 
	 * @return
	 */
	private int getPageOffset() {
		return pageOffset;
	}

	/**
	 * 显示gallery
	 */
	private void showGallery() {
		// Posted to the UI thread because it is called from the topic network callback.
		hostActivity.runOnUiThread(new Runnable() {
			/**
			 * When an object implementing interface <code>Runnable</code> is
			 * used to create a thread, starting the thread causes the object's
			 * <code>run</code> method to be called in that separately executing
			 * thread.
			 * <p/>
			 * The general contract of the method <code>run</code> is that it may
			 * take any action whatsoever.
			 * 
			 * @see Thread#run()
			 */
			@Override
			public void run() {
				galleryContainer.setVisibility(View.VISIBLE);
			}

		});

	}

	/**
	 * Replaces both place lists with new empty ones and resets paging. The adapter's rows are left
	 * as they are.
	 */
	private void resetPoiList(){
		if(this.poiJsonList != null && poiJsonList.size() > 0){
				this.poiJsonList.clear();
				this.poiJsonList = null;
			}
			this.poiJsonList = new ArrayList();
			if(this.poiList != null ){ 
				this.poiList.clear();
				this.poiList = null;
			}
			this.poiList = new ArrayList();
			this.pageOffset = 0;
	}

	/**
	 * 推荐热点多于一个时启动gallery循环滚动线程
	 */
	private Thread rotationThread;

	private void startTopicRotation() {
		if (topicCount > 1 && (rotationThread == null || !rotationThread.isAlive())) {
			rotationThread = new Thread(rotationTask);
			rotationThread.start();
		}
	}
	
	/**
	 * gallery循环滚动线程
	 */
	Runnable rotationTask = new Runnable() {

		// Starts forward. It turns -1 at the last index, which jumps back to 0 instead of stepping
		// down.
		private int direction = 1;

		/**
		 * When an object implementing interface <code>Runnable</code> is used
		 * to create a thread, starting the thread causes the object's
		 * <code>run</code> method to be called in that separately executing
		 * thread.
		 * <p/>
		 * The general contract of the method <code>run</code> is that it may
		 * take any action whatsoever.
		 * 
		 * @see Thread#run()
		 */
		@Override
		public void run() {
			// Each pass posts the current index to the handler, because the gallery must be
			// changed on its own thread, then sleeps 5 seconds and moves on. For example, with 3
			// topics it shows 0, 1, 2, 0, 1, and so on.
			while (rotating) {
				if (currentTopicIndex + 1 == topicCount) {
					direction = -1;
				} else if (currentTopicIndex == 0) {
					direction = 1;
				}
				Message msg = rotationHandler.obtainMessage(1, currentTopicIndex, 0);
				rotationHandler.sendMessage(msg);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short. The loop keeps running while
					// rotating is true.
					e.printStackTrace();
				}
				switch (direction) {
				case 1:
					currentTopicIndex++;
					break;
				case -1:
					currentTopicIndex = 0;
					break;
				default:
					break;
				}

			}
		}
	};

	/**
	 * gallery循环消息Handle
	 */
	Handler rotationHandler = new Handler() {

		/**
		 * Subclasses must implement this to receive messages.
		 * 
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				topicGallery.setSelection(msg.arg1);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 点击gallery中的子item，进入详情。
	 */
	private AdapterView.OnItemClickListener topicItemClickListener = new AdapterView.OnItemClickListener() {
		/**
		 * Callback method to be invoked when an item in this AdapterView has
		 * been clicked.
		 * <p/>
		 * Implementers can call getItemAtPosition(position) if they need to
		 * access the data associated with the selected item.
		 * 
		 * @param parent
		 *            The AdapterView where the click happened.
		 * @param v
		 *            The view within the AdapterView that was clicked (this
		 *            will be a view provided by the adapter)
		 * @param position
		 *            The position of the view in the adapter.
		 * @param id
		 *            The row id of the item that was clicked.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Relies on topicList and the gallery adapter holding the same topics in the same
			// order. The tap is reported first, then the topic opens by type: 0 opens its topic
			// URL, 1 its direct URL, 2 a topic list page, and other types are only reported.
			if (parent == topicGallery && topicAdapter != null) {
				topicGallery.setSelection(position);
				topicId = ((TopicData) topicList.get(position)).topicId;
				topicTitle = ((TopicData) topicList.get(position)).title;
				topicType = ((TopicData) topicList.get(position)).type;
				topicUrl = ((TopicData) topicList.get(position)).topicUrl;
				topicAltUrl = ((TopicData) topicList.get(position)).directUrl;
				requestNearbyWithType("ZT-EVENT-" + String.valueOf(eventType) + "-" + String.valueOf(topicId),
						"CLIENT-TOPIC-EVENT-TITLE-" + String.valueOf(eventType), "ZT-EVENT-" + String.valueOf(2), 0);
				if(topicType == 0){
					LBSWebViewFragment.start(hostActivity, RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), topicTitle, topicUrl);
				}else if(1 == topicType){
					LBSWebViewFragment.start(hostActivity, RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), topicTitle, topicAltUrl);
				}else if(2 == topicType){
					PoiTopicListFragment.openTopicPage(eventType, topicTitle, topicId, hostActivity, 1003);
				}
			}
		}
	};

	private AdapterView.OnItemSelectedListener topicItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Positions beyond topicCount wrap to 0, so the dot index stays within the four
			// indicator views.
			if (position + 1 > topicCount) {
				position = 0;
			}
			// Moving currentTopicIndex here makes the rotation thread continue from where the user
			// swiped.
			currentTopicIndex = position;
			for (int i = 0; i < 4; i++) {
				if (i == position) {
					if (indicatorViews[position].getVisibility() == View.VISIBLE) {
						indicatorViews[position].setImageDrawable(hostActivity.getResources().getDrawable(
								R.drawable.v_5_9_lbs_topic_banner_selected));
					}
				} else {
					if (indicatorViews[i].getVisibility() == View.VISIBLE) {
						indicatorViews[i].setImageDrawable(hostActivity.getResources().getDrawable(
								R.drawable.v_5_9_lbs_topic_banner_nomal));
					}
				}
			}
		}

		/**
		 * Callback method to be invoked when the selection disappears from this
		 * view. The selection can disappear for instance when touch is
		 * activated or when the adapter becomes empty.
		 * 
		 * @param parent
		 *            The AdapterView that now contains no selected item.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 筛选按钮点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		/**
		 * Called when a view has been clicked.
		 * 
		 * @param v
		 *            The view that was clicked.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.filter_left_layout: // 距离筛选
				showDistanceFilter();
				break;
			case R.id.filter_right_layout: // 类别筛选
				showCategoryFilter();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 重新装载更换关键字后的搜索列表
	 * 
	 * @param text
	 * @param keyword
	 * @param categoryId
	 */
	private void reloadWithKeyword(String text, String keyword, int categoryId) {
		this.keyword = keyword;
		eventSubType = categoryId;
		this.radius = LbsUtils.formatAroundSuffix(text);
		if(this.poiJsonList != null && poiJsonList.size() > 0){
			this.poiJsonList.clear();
			this.poiJsonList = null;
		}
		this.poiJsonList = new ArrayList();
		if(this.poiList != null ){ 
			this.poiList.clear();
			this.poiList = null;
		}
		this.poiList = new ArrayList();
		this.pageOffset = 0;
		requestTopics(eventType, this.keyword, radius, false, false);
		// Scrolls to the top immediately, without waiting for the new page.
		returnTop();
	}

	private void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

    /**
	 * 得到标题栏的mode（带有返回和地图按钮）
	 */
	@Override
	public final Mode getFlipperMode() {
		switch (eventType) {
		case 1:
			headerTitle = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_deals);
			break;
		case 2:
			headerTitle = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_events);
			break;
		default:
			headerTitle = poiName;
			break;
		}
		return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(this.headerTitle).setShowBack(true)
				.setRightText(RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_header_map))
				.setLeftListener(new View.OnClickListener() {
					/**
					 * Called when a view has been clicked.
					 * 
					 * @param v
					 *            The view that was clicked.
					 */
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						if (eventType == 1) {
							requestNearby("0404", "CLIENT-EVENT-LIST-" + String.valueOf(eventType), 0);
						} else if (eventType == 2) {
							requestNearby("0304", "CLIENT-EVENT-LIST-" + String.valueOf(eventType), 0);
						}
						MapbarActivity.startWithList(eventType,
								(BaseActivity) hostActivity, headerTitle,
								lat, lon, poiList, null);
					}
				}).setRightListener(new View.OnClickListener() {
					/**
					 * Called when a view has been clicked.
					 * 
					 * @param v
					 *            The view that was clicked.
					 */
					@Override
					public void onClick(View v) {
						onHeaderBackClick();
					}
				}).build();
	}

	/**
	 * header返回按钮的响应
	 */
	protected final void onHeaderBackClick() {
		// Pops this fragment through whichever host type is attached. With any other host, or
		// none, nothing happens.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this.getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			htf = bundle.getInt("htf");
			poiId = bundle.getString("pid");
			poiName = bundle.getString("pName");
			latitude = bundle.getLong("lat", 255000000);
			longitude = bundle.getLong("lon", 255000000);
		}
		DisplayMetrics dm = new DisplayMetrics();
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Default title; getFlipperMode overwrites it according to eventType.
		this.headerTitle = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_events);
		resources = this.getResources();
		addressDefault = hostActivity.getResources().getString(R.string.common_no_data);
		imageLoader = ImageLoaderManager.getLoader(2, hostActivity);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, container, savedInstanceState);
		locationHelper.setMode(true, true);
		this.layoutInflater = inflater;
		rootView = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_poi_list_root, container, false);
		headerContainer = (LinearLayout) rootView.findViewById(R.id.secondary_bar);
		anchorView = rootView.findViewById(R.id.root);
		initFilterViews();
		initTopicHeader();
		initListView();
		rootView.removeAllViews();
		rootView.addView(headerContainer);
		rootView.addView(poiListView);
		setRootView(rootView);
		return rootView;
	}

	@Override
    public final void onEnterAnimation(Animation animation) {
		hasPoiId = !TextUtils.isEmpty(poiId);
		if (hasPoiId) {
			requestPois(eventType, keyword, radius, false, false, false);
		} else {
			requestTopics(eventType, keyword, radius, false, false);
		}
	}

	/**
	 * @param view
	 *            头像
	 * @param url
	 *            头像地址
	 */
	public final void loadImage(final ImageView view, final String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {

                @Override
                protected final void onBitmap(final Bitmap bitmap, final Object tag) {
                    final String theUrl = (String) tag;
                    if (theUrl.equals(url) && theUrl.equals(view.getTag())) {
                        if (bitmap != null) {
                            // Async results are posted to the main handler, since they may arrive
                            // on another thread.
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }

                @Override
                public final void onFailed() {
                }
            };
            Bitmap bmp = imageLoader.getFromMemory(request);
            if (bmp != null) {
                view.setImageBitmap(bmp);
            } else {
                if (!imageLoader.getAsync(request, response)) {
                    // 第一次，没有缓存
                    view.setImageBitmap(null);
                }
            }
        }
	}

	/**
	 * 拉下刷新
	 */
	@Override
	public final void onRefresh() {
		locationHelper.setForceLocate(false);
		locationHelper.setAutoLocate(true);
		locationHelper.setUseCache(false);
		locationHelper.setReady(false);
		if (hasPoiId) {
			requestPois(eventType, keyword, radius, true, false, false);
		} else {
			loadPoisFirst = true;
			loadTopicsFirst = true;
			resetLocation();
			requestTopics(eventType, keyword, radius, true, false);
		}
	}

	@Override
    public final void onLoadMore() {
		requestPois(eventType, keyword, radius, false, true, false);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (getActivity() == null) {
			releaseResources();
		}
	}

	@Override
	public final void onDestroy() {
		// Stops the rotation loop before releasing; the thread ends once its current 5-second
		// sleep is over.
		rotating = false;
		releaseResources();
		super.onDestroy();
	}
}
