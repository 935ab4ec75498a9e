/*
 * Searches points of interest near the device by keyword, within one of three categories picked
 * from a drop-down filter, and shows paged results in a pull-down list. On creation the page
 * locates the device and asks the geo service for a city code, which it keeps in geoId. The search
 * button locates again and then calls the POI search with the category, keyword, geoId and a page
 * offset. Each reply is parsed on the UI thread into tradeResults (type 0) or eventResults (types
 * 1 and 2) for the matching adapter. onLoadMore advances the offset and appends. Typing cancels
 * pending requests and filters the bound adapter locally.
 */
package com.meltavex.mobile.android.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbs.parser.GeoInfoData;
import com.meltavex.mobile.android.lbs.parser.ListMapData;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.lbs.parser.PoiTradeData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 兴趣点查找
 */
public class SearchPoiFragment extends LbsBaseFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {

    private Handler handler = new Handler();

    // 城市ID
    String geoId = "0010";

    /**
     * Built in createContentView. clearSessions detaches its adapter, clears the child views' tags
     * and sets it to null.
     */
    ScrollOverListView listView = null;
    /**
     * Bound to the list when category is 0, and replaced by a fresh instance whenever a new search
     * returns type-0 results.
     */
    SearchTradeAdapter tradeAdapter = null;

    /**
     * Shared by categories 1 and 2. Like tradeAdapter, it is recreated on a new search and
     * otherwise keeps receiving the accumulated eventResults.
     */
    SearchEventAdapter eventAdapter = null;
    /**
     * Handed to the bound adapter after each local keyword filter and then emptied; clearSessions
     * sets it to null.
     */
    ArrayList pendingItems = new ArrayList();
    /**
     * Accumulates parsed PoiData across the pages of one search. Only clearResults empties it, at
     * the start of a new search, so each later page is appended to the earlier ones.
     */
    protected ArrayList eventResults = new ArrayList();
    /**
     * The PoiTradeData counterpart of eventResults, filled when the reply's searchType is 0.
     */
    protected ArrayList tradeResults = new ArrayList();
    // 分页起始位置
    int pageIndex = 1;
    // 页面数据大小
    int pageSize = 20;

    // 总记录数
    int totalCount = 0;

    // 搜索类型 0 商家 1 优惠 2 团购
    int searchType = 0;

    // 切换请求的类型 0 商家 1 优惠 2 团购
    int category = 0;

    // 过滤类型
    String selectedFilterId = "0";

    // 搜索关键词
    String keyword = "";

    /**
     * The search button sets this to true and onLoadMore sets it to false. A reply read while it
     * is true clears both result lists and binds a fresh adapter before appending.
     */
    boolean isNewSearch = false;

    // 过滤器替换button
    LinearLayout filterButton;

    /**
     * Shows the display text of the chosen filter entry.
     */
    TextView filterLabel;

    /**
     * Created anew each time showFilterPopup runs. Its item-click and dismiss listeners refer to
     * the newest instance.
     */
    PopupWindow filterPopup;

    /**
     * Holds the three filter entries and tracks which row is marked selected.
     */
    PoiFilterItemAdapter filterAdapter;

    Resources resources;

    /**
     * The list handed to filterAdapter. showFilterPopup searches it by name to restore the row
     * that matches selectedFilterId.
     */
    List filterItems;

    private LinearLayout footerContainer;
    private View headerView;

    private Button searchButton;

    private LinearLayout listContainer;
    private View filterAnchor;

    public SearchEditText searchInput;
    /**
     * Each entry's index becomes its name ("0", "1", "2") and its text becomes its value.
     * setCategoryFromName matches that text against the trade, sale and goTogether string
     * resources, so category changes only when those resources hold the same text.
     */
    private static String[] filterNames = new String[]{"商家","优惠","团购"};

    private LoadMoreViewItem tradeLoadMore, eventLoadMore;

    private String pendingCategory;

    private String pendingKeyword;
    private String cachedAddress;
    private long cachedLatitude;
    private long cachedLongitude;

    private String cachedCity;

    private int locationMode;


    /**
     * Builds the head mode with the search_poi title, read from the application's resources rather
     * than the activity's.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {

        return new BaseFlipperHead.ModeBuilder().setMode(1)
                .setTitleText(RenrenApplication.getInstance().getResources().getString(R.string.search_poi)).build();
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.activity.getResources().getString(R.string.LBSAndroidappcom_renren_mobile_android_lbsNearFragment_1);
        this.activity.getResources().getString(R.string.search_poi);
        // Cached for the empty-keyword toast and for setCategoryFromName.
        resources = getResources();

    }

    /**
     * Builds the view tree: the title bar on top and the list beneath, in a vertical container
     * placed in an emptied FrameLayout with error-message and progress-bar support. Before that it
     * starts a location request whose success only resolves geoId. No search is sent until the
     * user presses the search button.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.empty_view, container, false);

        locationHelper.setMode(true, true);
        // Failure, stop and timeout are ignored, so geoId keeps its default "0010" when location
        // does not succeed. On success, requestSearchWithGeo takes longitude before latitude, the
        // reverse of this callback's order.
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public void onLocateSuccess(long latitude, long longitude, JsonObject geoInfoJSON, int deflect, boolean storeLocation, boolean authLocation) {
                setLocationState(latitude, longitude, geoInfoJSON, deflect, authLocation);
                requestSearchWithGeo(longitude, latitude, deflect, geoInfoJSON);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onTimeout() {

            }
        });
        // ListView

        listView = getListView();
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setFooterDividersEnabled(false);
        // On first creation category still holds its default 0, so the trade adapter is the one
        // bound. appendResults repeats the same setup when a new search starts.
        if (category == 0) {
            tradeAdapter = new SearchTradeAdapter(null, null, null, activity,
                    this.listView, 0);
            tradeAdapter.onKeywordChanged(null);
            tradeAdapter.onCityChanged(null);
            this.listView.setAdapter(tradeAdapter);

            this.listView.setOnItemClickListener(tradeAdapter);
        } else if (category == 1 || category == 2) {
            eventAdapter = new SearchEventAdapter(null, null, null, activity,
                    this.listView, 0);
            eventAdapter.setKeyword(null);
            eventAdapter.setSearchKey(null);
            this.listView.setAdapter(eventAdapter);
            this.listView.setOnItemClickListener(eventAdapter);
        }


        // The title bar is inflated without a parent because it is added to listContainer below,
        // not to the container passed in.
        headerView = inflater.inflate(R.layout.lbs_search_poi_title_bar, null);
        filterAnchor = headerView.findViewById(R.id.filter_anchor);

        // Must run after headerView is inflated, because initViews looks up the filter button,
        // label, search button and input inside it.
        initViews(headerView);

        // Whatever empty_view inflated is removed, so the root holds only listContainer.
        rootView.removeAllViews();
        listContainer = new LinearLayout(activity);
        listContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer.setOrientation(LinearLayout.VERTICAL);
        // The header is added first so it sits above the list in the vertical container.
        listContainer.addView(headerView);
        listContainer.addView(listView);

        rootView.addView(listContainer);
        // Error views are attached to the root and list here; requestPoiSearch later toggles them
        // through ErrorMessageUtils.
        ErrorMessageUtils.attachToList(rootView, listView);
        initProgressBar(rootView);

        Methods.recordEvent("", "-----hide softonput");
        return rootView;
    }

    private void setupListView() {
        listView = getListView();
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setFooterDividersEnabled(false);
        if (category == 0) {
            tradeAdapter = new SearchTradeAdapter(null, null, null, activity,
                    this.listView, 0);
            tradeAdapter.onKeywordChanged(null);
            tradeAdapter.onCityChanged(null);
            this.listView.setAdapter(tradeAdapter);
            this.listView.setOnItemClickListener(tradeAdapter);
        } else if (category == 1 || category == 2) {
            eventAdapter = new SearchEventAdapter(null, null, null, activity,
                    this.listView, 0);
            eventAdapter.setKeyword(null);
            eventAdapter.setSearchKey(null);
            this.listView.setAdapter(eventAdapter);
            this.listView.setOnItemClickListener(eventAdapter);
        }
    }

    private void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.lbs_search_poi_title_bar, null);
        filterAnchor = headerView.findViewById(R.id.filter_anchor);
        initViews(headerView);
    }

    private void finishFragment() {
        getActivity().finish();
    }

    private void initFilterItems() {
        List filterItems = new ArrayList();
        for (int i = 0; i < filterNames.length; i++) {
            ListMapData itemData = new ListMapData();
            itemData.name = String.valueOf(i);
            itemData.value = filterNames[i];
            filterItems.add(itemData);
        }
        this.filterItems = filterItems;
        filterAdapter.setItems(this.filterItems, 0);
    }


    /**
     * Each search takes a fresh location before the request, so the request carries current
     * coordinates. geoId is not refreshed on this path; it keeps whatever the last
     * requestSearchWithGeo reply set.
     */
    private void locateAndSearch(final int category, final String keyword) {
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public void onLocateSuccess(long latitude, long longitude, JsonObject geoInfoJSON, int deflect, boolean storeLocation, boolean authLocation) {
                setLocationState(latitude, longitude, geoInfoJSON, deflect, authLocation);
                // This reads the fragment's current category field, while the request below uses
                // the value captured when the search started. The two differ if the filter changed
                // during location. For category 0 the coordinates are stored through a static call
                // on SearchTradeAdapter, so every trade adapter instance shares them.
                if (SearchPoiFragment.this.category == 0) {
                    SearchTradeAdapter.setSearchParams(longitude, latitude, deflect);
                }
                requestPoiSearch(category, keyword);
            }

            // None of these callbacks issues a request, so a failed location leaves the search
            // unsent and the progress and error views as the search button left them.
            @Override
            public void onFailure() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    /**
     * Wires the title bar. The search box gets a byte-length input filter, a text watcher that
     * filters locally and a button that starts a remote search. The filter drop-down button gets
     * its three entries, with the first marked selected.
     */
    private void initViews(View v) {
        // 限制编辑框的输入最大字数14个中文
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                String disableCharacter = "";
                try {
                    // The limit is counted in GB18030 bytes over all of dest plus the incoming
                    // source. Common Chinese characters take 2 bytes and ASCII takes 1. So 13
                    // characters (26 bytes) accept a fourteenth (28, not over the limit), but 14
                    // characters reject a fifteenth (30). An insertion that would pass the limit
                    // is dropped whole, not truncated.
                    int limit = 28;
                    if (dest.toString().getBytes("GB18030").length
                            + source.toString().getBytes("GB18030").length > limit) {
                        return disableCharacter;
                    } else {
                        // A deletion comes in as empty source and passes through, so the whole
                        // selected range is removed.
                        return source;
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the charset is not supported, execution falls through and returns the
                    // empty string, so nothing is inserted.
                    e.printStackTrace();
                }
                return disableCharacter;
            }
        }};

        filterButton = (LinearLayout) v.findViewById(R.id.filter);
        filterButton.setOnClickListener(filterClickListener);

        filterLabel = (TextView) v.findViewById(R.id.filter_text);

        searchButton = (Button) v.findViewById(R.id.search_txt);

        // 构建过滤器的适配器
        filterAdapter = new PoiFilterItemAdapter(this.activity);
        // 构建过滤项数据
        List filterItems = new ArrayList();
        for (int i = 0; i < filterNames.length; i++) {
            ListMapData itemData = new ListMapData();
            itemData.name = String.valueOf(i);
            itemData.value = filterNames[i];
            filterItems.add(itemData);
        }
        this.filterItems = filterItems;
        // Index 0 is marked selected, matching the default selectedFilterId "0".
        filterAdapter.setItems(this.filterItems, 0);

        // 搜索编辑框
        searchInput = (SearchEditText) v.findViewById(R.id.search_input);
        searchInput.setFilters(filters);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The check trims, so whitespace-only text counts as empty and shows the list
                // header. The untrimmed text is still passed to applySearchKeyword.
                if (!searchInput.getText().toString().trim().equals("")) {
                    searchInput.onTextEntered();
                    listView.setHideHeader();
                } else {
                    searchInput.onTextCleared();
                    listView.setShowHeader();
                }
                // Runs on every edit, including setText("") from onRefresh, so each keystroke
                // cancels pending requests and resets pageIndex to 0.
                applySearchKeyword(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setSingleLine(true);
        searchInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // Hides the soft keyboard on any editor action. Returning false leaves the
                        // event to default handling, and this path starts no search.
                        InputMethodManager inputManager = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchInput
                                .getWindowToken(), 0);

                        if (category == 0 || category == 1) {

                        } else if (category == 2) {

                        }
                        return false;
                    }
                });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The trimmed keyword is stored in the field, which onLoadMore reuses for later
                // pages.
                keyword = searchInput.getText().toString().trim();
                // An empty keyword only shows a toast; no location or request is started.
                if (keyword == null || keyword.equals("")) {
                    Methods.showToast(resources.getString(R.string.lbs_search_null),
                            true);
                } else {
                    // Clearing the progress bar and the offline error goes through runOnUi, so the
                    // views are touched on the UI thread.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (isProgressBarShowing()) {
                                dismissProgressBar();
                            }
                            ErrorMessageUtils.showOfflineError(false);
                        }
                    });
                    // Resetting the offset to 0 and marking a new search makes the reply replace
                    // earlier results instead of appending to them.
                    pageIndex = 0;
                    isNewSearch = true;

                    //定位
                    locateAndSearch(category, keyword);
                }

                // The keyboard is hidden whether or not a search was started.
                LbsUtils.hideSoftKeyBoard(activity, searchInput);
            }
        });
    }

    private SearchEditText getSearchInput() {
        return searchInput;
    }

    /**
     * This field initializer runs at construction, so the listener is non-null when initViews
     * attaches it to the filter button. Only the filter view's id opens the popup.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter:
                    showFilterPopup();
                    break;
                default:
                    break;

            }
        }

    };

    private static void showFilterPopupUnused() {
    }

    /**
     * 显示列表过滤器
     */
    @SuppressLint("NewApi")
    private void showFilterPopup() {
        // Marks the tab as pressed while the popup is open. Both an item click and a dismiss
        // switch it to the highlight drawable.
        filterButton.setBackgroundResource(R.drawable.lbs_search_head_tab_pressed);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View filterView = layoutInflater.inflate(R.layout.lbs_search_head_filter_popup_layout, null);
        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(filterView.getWidth(), filterView.getHeight());
        filterParams.gravity = Gravity.LEFT;
        filterView.setLayoutParams(filterParams);
        ListView filterList = (ListView) filterView.findViewById(R.id.filter_list);
        filterList.setAdapter(filterAdapter);
        // 如果离开时选中的过滤项即为首项则恢复对应过滤项选中状态
        if ("0".equals(selectedFilterId)) {
            filterAdapter.setItems(filterItems, 0);
        } else {
            // Any other id is matched against each entry's name. For "2", row 2 is marked and
            // scrolled to. With no match, the adapter keeps its earlier selection and the list
            // does not scroll.
            int count = this.filterItems == null ? 0 : this.filterItems.size();
            // 修改过滤项的选中状态
            for (int i = 0; i < count; i++) {
                if (selectedFilterId.equals(((ListMapData) filterItems.get(i)).name)) {
                    filterAdapter.setItems(filterItems, i);
                    filterList.setSelection(i);
                    break;
                }
            }
        }

        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view,
                                    int position, long id) {

                // The tapped row is marked first. The label, selectedFilterId and category are
                // then updated when no filter is set, when the current id is "0", or when the
                // tapped id differs. Tapping the same non-first entry again only closes the popup.
                filterAdapter.setSelectedIndex(position);
                // 过滤项改变时，修改选中状态
                if (selectedFilterId == null || "0".equals(selectedFilterId)
                        || !selectedFilterId.equals(String.valueOf(filterAdapter.getItemId(position)))) {
                    // 修改文本过滤
                    selectedFilterId = String.valueOf(filterAdapter.getItemId(position));
                    String filterValue = filterAdapter.getListMapData(position).value;
                    filterLabel.setText(filterValue);
                    // Matching is done on display text against string resources.
                    setCategoryFromName(filterValue);
                }
                filterButton.setBackgroundResource(R.drawable.lbs_search_head_tab_highlight);
                filterPopup.dismiss();
            }
        });
        filterPopup = new PopupWindow(filterView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        // Focusable plus outside-touchable, with the non-null background set below, lets a touch
        // outside the popup close it and fire the dismiss listener.
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.update();
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // Shown as a drop-down directly under the filter button.
        filterPopup.showAsDropDown(filterButton);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterButton.setBackgroundResource(R.drawable.lbs_search_head_tab_highlight);
                filterPopup.dismiss();
            }
        });
    }

    private void showFilterPopupAt(int screenWidth) {
        int xpanding = 0;
        switch (screenWidth) {
            case 1280:
                xpanding = 0;
                break;
            case 960:
                xpanding = 0;
                break;
            case 854:
                xpanding = -150;
                break;
            case 800:
                xpanding = -130;
                break;
            case 480:
                xpanding = 0;
                break;
            case 320:
                xpanding = 0;
                break;
        }
        filterPopup.showAtLocation(filterAnchor, Gravity.LEFT, 0, xpanding);
    }

    /**
     * 添加分页数据
     */
    public final void appendResults(int searchType, JsonArray jsonArray) {
        // A null array adds nothing. Entries are copied into a JsonObject array sized to the reply
        // and then parsed by searchType: 1 and 2 into PoiData for the shared event list, 0 into
        // PoiTradeData. Any other type is ignored.
        if (jsonArray != null) {
            JsonObject[] array = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(array);

            if (searchType == 1 || searchType == 2) {
                for (JsonObject jsonObject : array) {

                    eventResults.add(PoiData.fromJson(jsonObject));
                }

                // A new search creates and attaches a new adapter; a further page keeps the one
                // shown, so the list stays where it was. Either is given the full accumulated list.
                if (isNewSearch) {
                    eventAdapter = new SearchEventAdapter(null, null, null, activity,
                            this.listView, 0);
                    eventAdapter.setKeyword(null);
                    eventAdapter.setSearchKey(null);
                    this.listView.setAdapter(eventAdapter);
                    this.listView.setOnItemClickListener(eventAdapter);
                }

                eventAdapter.setItems(eventResults);
            } else if (searchType == 0) {
                for (JsonObject jsonObject : array) {
                    tradeResults.add(PoiTradeData.fromJson(jsonObject));
                }

                // Same pattern as the event branch: a fresh adapter is bound for a new search and
                // fed the whole accumulated tradeResults list.
                if (isNewSearch) {
                    tradeAdapter = new SearchTradeAdapter(null, null, null, activity,
                            this.listView, 0);
                    tradeAdapter.onKeywordChanged(null);
                    tradeAdapter.onCityChanged(null);

                    this.listView.setAdapter(tradeAdapter);

                    this.listView.setOnItemClickListener(tradeAdapter);
                }

                tradeAdapter.setItems(tradeResults);
            }
        }
    }

    /**
     * 显示或隐藏底部
     */
    protected final void setFooterVisible(final boolean visible) {
        // Always posted through runOnUi, so callers on any thread can use it. listView must still
        // be non-null when the runnable runs.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    listView.setShowFooter();
                } else {
                    listView.setHideFooter();
                }
            }
        });
    }

    /**
     * Only resets the offset and empties the search box. Clearing the text fires the text watcher,
     * which runs applySearchKeyword with an empty key. No remote search is sent here.
     */
    @Override
    public final void onRefresh() {
        pageIndex = 0;
        searchInput.setText("");
    }

    final synchronized void onSearchCleared() {
    }

    private void setCategoryFromName(String filterValue) {
        // Compares the chosen display text with string resources. Text that matches none of them
        // leaves category unchanged, so later searches keep the previous category.
        if (filterValue.equals(resources.getString(R.string.trade))) {
            category = 0;
        } else if ((filterValue.equals(resources.getString(R.string.sale)))) {
            category = 1;
        } else if ((filterValue.equals(resources.getString(R.string.goTogether)))) {
            category = 2;
        }
    }

    /**
     * pageIndex works as a row offset. After a search starts at 0, successive loads with pageSize
     * 20 request 20, then 40. Clearing isNewSearch makes the reply append to the existing lists
     * and keep the bound adapter. Keyword and category come from the current fields, so a filter
     * change after the first page sends the new category.
     */
    @Override
    public final void onLoadMore() {

        pageIndex += pageSize;
        isNewSearch = false;

        requestPoiSearch(category, keyword);

    }

    protected final void clearResults() {
        // Empties both lists in place and pushes them to any existing adapter. The adapters keep
        // the same list objects and show nothing until new results arrive.
        if (eventResults != null) {
            eventResults.clear();
        }
        if (eventResults != null && eventAdapter != null) {
            eventAdapter.setItems(eventResults);
        }
        if (tradeResults != null) {
            tradeResults.clear();
        }
        if (tradeResults != null && tradeAdapter != null) {
            tradeAdapter.setItems(tradeResults);
        }
    }

    private void applySearchKeyword(String searchKey) {
        // Called on every text change. For the active category group it cancels outstanding
        // requests through the shared HttpProviderWrapper instance, filters the bound adapter
        // locally by the key and hands it pendingItems. With no adapter bound for the group
        // nothing is filtered, but pendingItems is still emptied and pageIndex is reset to 0.
        if (category == 0) {
            if (tradeAdapter != null) {
                HttpProviderWrapper.getInstance().cancelAllRequests();
                tradeAdapter.filterItems(searchKey);
                tradeAdapter.setHeaderView(null);
                if (TextUtils.isEmpty(searchKey)) {
                    onSearchCleared();
                } else {
                    tradeAdapter.setHeaderView(null);
                }
                tradeAdapter.addItems((Collection) pendingItems);
            }
        } else if (category == 1 || category == 2) {
            if (eventAdapter != null) {
                HttpProviderWrapper.getInstance().cancelAllRequests();
                eventAdapter.filter(searchKey);
                eventAdapter.setHeaderView(null);
                if (TextUtils.isEmpty(searchKey)) {
                    onSearchCleared();
                } else {
                    eventAdapter.setHeaderView(null);
                }
                eventAdapter.addItems((Collection) pendingItems);
            }
        }
        pendingItems.clear();
        pageIndex = 0;
    }

    /**
     * Releases list state. Both adapters are cleared, the list loses its adapter, its child views
     * lose their tags, and listView and pendingItems are set to null. Any later code that touches
     * either field must handle null.
     */
    @Override
    public final void clearSessions() {
        tradeLoadMore = null;
        eventLoadMore = null;
        if (tradeAdapter != null) {
            tradeAdapter.clear();
        }
        if (eventAdapter != null) {
            eventAdapter.clear();
        }
        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
    }

    /**
     * clearSessions runs before the superclass teardown.
     */
    @Override
    public final void onDestroy() {
        clearSessions();
        super.onDestroy();
    }

    /**
     * Menu refresh takes the same path as pull-down refresh.
     */
    @Override
    public final void refresh() {
        onRefresh();
    }

    private void requestPoiSearch(final int category, final String keyword) {
        // The reply handler does its work on the UI thread and returns early once the fragment has
        // no activity.
        INetResponse response = new INetResponse() {

            @Override
            public void onResponse(final INetRequest req, final JsonValue jsonValue) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        // 恢复状态
                        ErrorMessageUtils.setVisible(false);
                        ErrorMessageUtils.showRetryError(false);
                        // listView is nulled in clearSessions, which runs from onDestroy. A reply
                        // that arrives after that point but while the activity still exists would
                        // reach this line with no list.
                        listView.setEmptyView(null);
                        if (jsonValue != null && jsonValue instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            // On success, location data is saved and a new search clears old
                            // results. Then the total and the reply's searchType decide the footer
                            // and which array is read. searchType comes from the reply, not from
                            // the category that was requested.
                            if (Methods.handleRequestError(req, jsonObject)) {
                                //保存定位信息
                                updateLocation(jsonObject);
                                if (isNewSearch) {
                                    clearResults();
                                }
                                // The footer is reset before its visibility is chosen for this
                                // page.
                                listView.resetFooter();

                                totalCount = (int) jsonObject.getNum("total");

                                searchType = (int) jsonObject.getNum("searchType");
                                if (searchType == 0) {
                                    int size = tradeResults == null ? 0 : tradeResults.size();
                                    // Footer visibility uses the list size before this page is
                                    // appended. With a total of 45, a new search has size 0 and 45
                                    // > 20 shows the footer. The next page sees 20 and 45 > 40
                                    // keeps it. The page after that sees 40 and 45 > 60 hides it.
                                    setFooterVisible(totalCount > size + pageSize);
                                } else if (searchType == 1 || searchType == 2) {
                                    int size = eventResults == null ? 0 : eventResults.size();
                                    setFooterVisible(totalCount > size + pageSize);
                                }

                                JsonArray array = null;
                                if (searchType == 0) {
                                    array = jsonObject.getJsonArray("poiList");
                                } else if (searchType == 1 || searchType == 2) {
                                    array = jsonObject.getJsonArray("eventList");
                                }
                                // A missing or empty array appends nothing. On a new search the
                                // earlier adapter then stays bound, showing the lists clearResults
                                // already emptied.
                                if (array != null && array.size() > 0) {
                                    appendResults(searchType, array);
                                }
                                // If the accumulated list is still empty after this reply, the
                                // offline error view is shown.
                                if (searchType == 0) {
                                    if (tradeResults != null && tradeResults.size() == 0) {
                                        ErrorMessageUtils.showOfflineError(true);
                                    }

                                } else if (searchType == 1 || searchType == 2) {
                                    if (eventResults != null && eventResults.size() == 0) {
                                        ErrorMessageUtils.showOfflineError(true);
                                    }
                                }

                            } else {
                                // A session error shows the retry view only when eventResults is
                                // empty, and hides the footer. Any other failure shows the offline
                                // error view and hides the footer.
                                if (Methods.isSessionError(jsonObject)) {
                                    if (eventResults != null && eventResults.size() == 0) {
                                        ErrorMessageUtils.showRetryError(true);
                                    }
                                    setFooterVisible(false);
                                } else {
                                    ErrorMessageUtils.showOfflineError(true);
                                    setFooterVisible(false);
                                }
                            }

                            // The progress bar is dismissed only when the page has one.
                            if (hasProgressBar()) {
                                dismissProgressBar();
                            }
                        }
                    }
                });
            }
        };
        // Sends the page offset and size with the category, keyword, geoId and the location fields
        // kept by the base class. geoId is whatever the last geo lookup left.
        ServiceProvider.searchPoiByKeyword(response, geoId, keyword, category, locateInfo,
                lon, lat, deflect, 1000, 0, pageIndex, pageSize, 0, false);
    }


    private void locateCurrentPosition() {
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public void onLocateSuccess(long latitude, long longitude, JsonObject geoInfoJSON, int deflect, boolean storeLocation, boolean authLocation) {
                setLocationState(latitude, longitude, geoInfoJSON, deflect, authLocation);
                requestSearchWithGeo(longitude, latitude, deflect, geoInfoJSON);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    /**
     * Looks up geo info for the coordinates and for the location JSON passed as Parameters. The
     * reply is not posted to the UI thread and only writes geoId. A successful reply with a city
     * code replaces it and a failed one resets it to "0010". A non-object reply or a null city
     * code leaves it unchanged.
     */
    private void requestSearchWithGeo(long longitude, long latitude, int deflect, JsonObject Parameters) {
        INetResponse response = new INetResponse() {

            @Override
            public void onResponse(INetRequest req, JsonValue jsonValue) {
                if (jsonValue != null && jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    if (Methods.handleRequestError(req, jsonObject)) {
                        GeoInfoData geoInfoData = GeoInfoData.fromJson(jsonObject);
                        String cityCode = geoInfoData.cityCode;
                        if (cityCode != null) {
                            geoId = cityCode;
                        }
                    } else {
                        geoId = "0010";
                    }
                }

            }
        };
        ServiceProvider.getGeoInfo(response, Parameters, longitude, latitude,
                deflect, 0, false);
    }
}
