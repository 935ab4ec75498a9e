/*
 * Runs the places tab: a header of counts and status rows above a paged list of friends items.
 * Loading starts a location step whose callback batches two count requests, while the first
 * friends page is requested at once. Each response class posts message 1, 2 or 3 to handler, which
 * sets mask bits 1, 2 and 4 and drives the header. Showing the error or message layer hides every
 * other layer, while showing a count hides only those two.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;

@BackTop(method = "returnTopScroll")
public class PlacesFragment extends PlacesBaseFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {
    private static final int maxRequestCount = 2;
    /**
     * Taken from baseListView in initHeaderViews and set to null by releaseListView, so any code
     * that runs after release must check it, as the UI tasks do.
     */
    ScrollOverListView listView;
    /**
     * Holds the header view as well as the friends items; a first-page result clears it before
     * adding items, and later pages append.
     */
    NewLocationAdapter adapter;
    private ListViewScrollListener scrollListener;
    private LinearLayout headerView;
    /* 热门活动按钮 */
    private LinearLayout nearbyActivitiesButton;
    /* 周围好友按钮 */
    private LinearLayout nearbyFriendsButton;
    /* 活动数计数器 */
    private TextSwitcher countSwitcher;

    /*提示消息布局*/
    private LinearLayout messageLayout;

    /*提示消息图标*/
    private ImageView messageIcon;

    /*错误提示布局*/
    private LinearLayout errorLayout;

    /*错误提示文字*/
    private TextView errorText;

    /*提示消息文本*/
    private TextView messageText;

    /* 内容区 */
    private FrameLayout rootLayout = null;
    private View contentView;

    /**
     * 状态栏布局
     */
    LinearLayout statusLayout;
    /**
     * 状态栏进度条
     */
    ProgressBar progressBar;
    /**
     * 状态栏文字提示
     */
    TextView statusText;
    /**
     * 状态栏图标
     */
    ImageView statusIcon;

    /**
     * 默认状态文本提示
     */
    String defaultStatusText;

    /**
     * 两个异步请求：[0] 附近活动数量，[1] 附近好友数量及定位偏移。
     */
    final INetRequest[] pendingRequests = new INetRequest[maxRequestCount];

    int friendsCount;
    /**
     * Activity count from message 1's response; when both this and placeCount are zero or less
     * after a friends count success, the sign-in message is shown.
     */
    int nearbyCount = 0;
    /**
     * Friends count from message 2's response, displayed by the friends count button; onRefresh
     * resets it to 0.
     */
    int placeCount = 0;
    /**
     * 当前页编号
     */
    int pageIndex = 1;
    /**
     * 请求加载成功的掩码。
     * 1：附近活动数量；2：附近好友数量；4：好友列表第一页。
     */
    int loadedMask = 0;
    /**
     * 请求加载失败的掩码，各位含义同上。
     */
    int failedMask = 0;

    /**
     * 请求完成的掩码，各位含义同上。
     */
    int completedMask = 0;

    /**
     * Set once a non-empty friends page arrives and not reset by onRefresh; while it is true,
     * friends failures leave the current list and status untouched.
     */
    boolean friendsLoaded = false;

    /**
     * Gates the map button. It is false while locating (initHeaderViews, onRefresh) and is set
     * true by the handler after any friends count result, success or failure.
     */
    boolean poiListEnabled = true;

    /**
     * Menu refresh entry point; it only starts the list's refresh, so listView must not have been
     * released.
     */
    @Override
    public final void refresh() {
        this.listView.startRefresh();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // getActivity() is null only when the fragment is not attached, so a list that is on
        // screen is never released here.
        if (getActivity() == null) {
            this.releaseListView();
        }
    }

    /**
     * Empties the adapter, clears the row tags and detaches the scroll listener, then nulls the
     * fields; the null check on listView means a second call leaves the list alone.
     */
    private void releaseListView() {

        if (adapter != null) {
            adapter.clear();
        }

        if (listView != null) {
            listView.setAdapter(null);

            // getChildCount covers only the rows currently laid out, not every adapter position.
            for (int i = 0; i < listView.getChildCount(); ++i) {
                View child = listView.getChildAt(i);

                child.setTag(null);
            }

            listView.setOnScrollListener(null);
            this.scrollListener = null;
            listView = null;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Text used for the default status and for friends error codes -99 and -97; activity comes
        // from the base class.
        defaultStatusText = activity.getResources().getString(R.string.places_not_attend_actived);
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // initHeaderViews must run before loadPlaces, because the responses update the listView,
        // adapter and header views that it sets up.
        super.createView(inflater, container, savedInstanceState);
        rootLayout = (FrameLayout) inflater.inflate(R.layout.places_fragment, container, false);
        /* 初始化头部视图 */
        initHeaderViews(inflater);
        /* 加载数据 */
        loadPlaces(true);
        // Discards the views inflated from places_fragment, so the frame holds only the list and
        // whatever initProgressBar adds.
        rootLayout.removeAllViews();
        rootLayout.addView(listView);
        initProgressBar(rootLayout);
        return rootLayout;
    }

    /**
     * 初始化列表Header。
     *
     * @param inflater 视图膨化器。
     */
    private void initHeaderViews(LayoutInflater inflater) {
        // Inflated with no parent because it becomes the adapter's list header, so the layout
        // params of the XML root are not applied.
        this.headerView = (LinearLayout) inflater.inflate(R.layout.places_notify_header, null);
        Activity activity = this.activity;
        this.nearbyActivitiesButton = (LinearLayout) this.headerView.findViewById(R.id.nearby_activity_count);
        this.nearbyFriendsButton = (LinearLayout) this.headerView.findViewById(R.id.hot_friends_count);
        this.errorLayout = (LinearLayout) this.headerView.findViewById(R.id.error_info_layout);
        this.errorText = (TextView) this.headerView.findViewById(R.id.error_info_text);
        this.messageLayout = (LinearLayout) this.headerView.findViewById(R.id.without_login_layout);
        this.messageIcon = (ImageView) this.headerView.findViewById(R.id.without_login_image);
        this.messageText = (TextView) this.headerView.findViewById(R.id.without_login_text);
        this.statusLayout = (LinearLayout) this.headerView.findViewById(R.id.status_layout);
        this.progressBar = (ProgressBar) this.headerView.findViewById(R.id.status_progress);
        this.statusText = (TextView) this.headerView.findViewById(R.id.status_text);
        this.statusIcon = (ImageView) this.headerView.findViewById(R.id.status_image);
        this.countSwitcher = (TextSwitcher) this.headerView.findViewById(R.id.nearby_activity_count_text_switcher);
        this.contentView = this.headerView.findViewById(R.id.content_layout);
        setupSwitcher(this.countSwitcher, activity);
        this.listView = this.baseListView;
        this.listView.setOnPullDownListener(this);
        this.listView.setItemsCanFocus(true);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        // The map button stays inert until the handler processes the first friends count result.
        poiListEnabled = false;
        // Passing true also hides both counts and the message, so only the wait text is left in
        // the header while locating.
        showErrorLayout(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_locate_wait));
        this.nearbyActivitiesButton.setOnClickListener(new PlacesFragment$4(this));
        this.nearbyFriendsButton.setOnClickListener(new PlacesFragment$5(this));

        this.adapter = new NewLocationAdapter(null, this.headerView, activity, this.listView);
        this.listView.setAdapter(adapter);
        this.scrollListener = new ListViewScrollListener(adapter);
        this.listView.setOnScrollListener(scrollListener);
    }

    /**
     * 设置显示附近活动数量的切换器。
     *
     * @param activity 被附着的Activity。
     * @param switcher 切换器对象。
     */
    private void setupSwitcher(TextSwitcher switcher, Activity activity) {
        // Setting the factory makes the switcher build its two text views through $3 right away;
        // after that, the fades play on each setText.
        switcher.setFactory(new PlacesFragment$3(this, activity));

        // Declare the in and out animations and initialize them
        Animation in = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        // set the animation type to the TextSwitcher
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
    }

    /**
     * 刷新
     */
    private void refreshPlaces() {
        this.loadPlaces(true);
    }

    /**
     * 加载数据：启动定位，定位完成后发起两个附近请求，同时加载好友列表第一页。
     */
    private void loadPlaces(boolean isFirstPage) {
        this.pager.setCancelled(false);
        this.pager.setRefreshing(true);
        this.pager.setLoading(false);
        this.pager.setEnabled(false);
        // $6 receives the fix and sends the count requests; the first friends page is requested
        // right after loadData returns, using the latitude and longitude held at that moment.
        pager.loadData(emptyHint, new PlacesFragment$6(this));
        loadFriends(true);
    }

    /**
     * 创建附近好友数量的请求；已有经纬度时按经纬度请求，否则使用定位key。
     */
    INetRequest createPlacesRequest(boolean hideloadImg) {
        // hideloadImg doubles as the pager's loading flag.
        pager.setLoading(hideloadImg);
        // A visible request opens a new round: failures are cleared, and only bit 4 survives in
        // the other masks because the friends list is not resent. For example, loadedMask 6
        // becomes 4 and 3 becomes 0.
        if (hideloadImg == false) {
            failedMask = 0;
            if ((completedMask & 4) == 4) {
                completedMask = 4;
            } else {
                completedMask = 0;
            }
            if ((loadedMask & 4) == 4) {
                loadedMask = 4;
            } else {
                loadedMask = 0;
            }
        }
        // $7 handles the response and reports it as handler message 2.
        INetResponse resp = new PlacesFragment$7(this);

        // Coordinates are sent only when neither equals 255000000L; otherwise locationKey is sent
        // with 255000000L for both, and every other argument stays the same.
        return latitude != 255000000L && longitude != 255000000L
                ? ServiceProvider.requestNearbyFriends(null, latitude, longitude, this.sourceTag, 1, 0, 1, "", "near", resp, activity, false, true)
                : ServiceProvider.requestNearbyFriends(locationKey, 255000000L, 255000000L, this.sourceTag, 1, 0, 1, "", "near", resp, activity, false, true);
    }

    /**
     * 显示错误提示布局，该布局取代计数器位置。
     *
     * @param hideloadMsg 是否显示该提示语。
     * @param iKnewStr    显示出来的提示语。
     */
    void showErrorLayout(boolean hideloadMsg, String iKnewStr) {
        // The helpers called here are passed false, so they only hide their own views and never
        // call back into this method.
        if (true == hideloadMsg) {
            showFriendsCount(false, 0);
            showCount(false, 0);
            showMessage(false, iKnewStr, 0);
            errorText.setText(iKnewStr);
            errorLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示一个带可选图标的提示消息。
     *
     * @param hideloadMsg 是否显示该提示语。
     * @param iKnewStr    显示出来的提示语。
     * @param type        为0时不显示图标，否则显示提示图标。
     */
    void showMessage(boolean hideloadMsg, String iKnewStr, int type) {

        if (true == hideloadMsg) {
            showFriendsCount(false, 0);
            showCount(false, 0);
            // Hides the error layer; with false, that call does not come back here.
            showErrorLayout(false, "");
            messageText.setText(iKnewStr);
            messageLayout.setVisibility(View.VISIBLE);
            messageIcon.setVisibility(View.VISIBLE);
            if (type == 0) {
                messageIcon.setVisibility(View.GONE);
            } else {
                messageIcon.setImageResource(R.drawable.tips);
            }
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示附近活动个数，该计数刷新带有渐变效果。
     *
     * @param hideloadTextCount 是否显示计数。
     * @param Count             待显示的数字。
     */
    void showCount(boolean hideloadTextCount, int Count) {
        if (true == hideloadTextCount) {
            // Hides the error and message layers but leaves the friends count button alone, so
            // both counts can show together.
            showErrorLayout(false, "");
            showMessage(false, "", 0);
            nearbyActivitiesButton.setVisibility(View.VISIBLE);
            countSwitcher.setText(String.valueOf(Count));
        } else {
            nearbyActivitiesButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示状态文字，同时显示失败图标。
     *
     * @param statusStr        状态文字内容。
     * @param hideloadstatuImg 未使用。
     */
    private void showStatusText(String statusStr, boolean hideloadstatuImg) {
        adapter.clear();
        progressBar.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.places_scan_status);
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText(statusStr);
    }

    /**
     * 显示附近好友个数。
     *
     * @param hfCount          数量。
     * @param hideloadFtxtImg 是否显示。
     */
    void showFriendsCount(boolean hideloadFtxtImg, int hfCount) {
        if (true == hideloadFtxtImg) {
            showErrorLayout(false, "");
            showMessage(false, "", 0);
            nearbyFriendsButton.setVisibility(View.VISIBLE);
            ((TextView) this.headerView.findViewById(R.id.hot_friends_count_digit)).setText("" + hfCount);
        } else {
            nearbyFriendsButton.setVisibility(View.GONE);
        }
    }

    void showLoadFailure(String title) {
        // The handler calls this only while no friends page has loaded; clearing the adapter
        // leaves just the header under the failure row.
        adapter.clear();
        progressBar.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.places_scan_status);
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText(title);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, and every response class obtains its messages here.
     */
    Handler handler = new PlacesFragment$2(this);

    void hideStatusLayout() {
        statusLayout.setVisibility(View.GONE);
    }

    private void showLoadingStatus() {
        statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.places_content_loading));
        progressBar.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.places_loading_status);
    }

    void showDefaultStatus() {
        // Changes the text, progress bar and icon but not the status row's visibility.
        statusText.setText(defaultStatusText);
        progressBar.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.places_not_attend_actived_bg);
    }

    private void hideMessageLayer(boolean show, String warning) {
        showMessage(false, warning, 0);
    }

    private void showEmptyMessage() {
        if (pager.hasMore() && !pager.isEmpty())
        showMessage(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_locate_near_fail), 1);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Title bar with a map button whose clicks go through $1, which ignores them until
        // poiListEnabled is true.
        return new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.places_map_hint))
                .setButtonVisible(true)
                .setIcon(this.getResourceCompat().getDrawable(R.drawable.find_navigation_map))
                .setOnClickListener(new PlacesFragment$1(this)).build();
    }

    @Override
    public final void onRefresh() {
        // Resets every value one round depends on: page 1, both counts, and all masks, so the
        // bit-4 carry in createPlacesRequest starts from zero. It also clears the stored location
        // in the adapter and the base class.
        this.pageIndex = 1;
        this.nearbyCount = 0;
        this.placeCount = 0;
        this.loadedMask = 0;
        this.failedMask = 0;
        this.completedMask = 0;
        adapter.setLocation(255000000L, 255000000L);
        poiListEnabled = false;
        this.clearLocation();
        showErrorLayout(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_locate_wait));
        statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.places_content_loading));
        progressBar.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.places_loading_status);
        this.loadPlaces(true);
    }

    @Override
    public final void onLoadMore() {
        // isFirstPage false makes the handler append without clearing and without touching mask
        // bit 4.
        loadFriends(false);
    }

    /**
     * 加载附近好友列表，每次调用后页码递增。
     *
     * @param isFirstPage 是否为第一页。
     */
    private void loadFriends(final boolean isFirstPage) {
        INetResponse resp = new PlacesFragment$9(this, isFirstPage);

        // pageIndex++ sends the current page and advances it whether or not the request succeeds;
        // unlike the count requests, the returned request is not kept.
        ServiceProvider.requestNearbyFriends(null, latitude, longitude, this.sourceTag, pageIndex++,
                20, 0, "time", "all", resp, activity, false, false);
    }

    /**
     * 创建附近活动数量的请求；已有经纬度时按经纬度请求，否则使用定位key。
     */
    INetRequest createLocationRequest() {
        // $8 handles the response and reports it as handler message 1; unlike createPlacesRequest,
        // this method leaves the masks alone.
        INetResponse resp = new PlacesFragment$8(this);

        return latitude != 255000000L && longitude != 255000000L
                ? ServiceProvider.requestNearbyActivities(null, latitude, longitude, this.sourceTag, 1, 0, 4, 2, 1, resp, activity,
                cacheKey, 0, true)
                : ServiceProvider.requestNearbyActivities(locationKey, 255000000L, 255000000L, this.sourceTag, 1, 0, 4, 2, 1, resp,
                activity, cacheKey, 0, true);
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        if (rootLayout != null) {
            rootLayout.requestLayout();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the list along with the view; a later createView takes baseListView again.
        this.releaseListView();
    }
}
