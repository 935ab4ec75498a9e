/*
 * Shows a pull-to-refresh list of nearby groups. onCreate sets up a location helper, and
 * onCreateView builds the list through BaseGroupListLayout, takes its data, adapter and list view,
 * and registers the fragment as the list's pull-down listener. Both pull-down and load-more call
 * refreshGroups, which reads the current location, formats it and asks ServiceProvider for nearby
 * groups with a GroupListResponse callback. That callback fills groupData or resets the list, ends
 * the list's loading state, clears pullDownRefreshing and hides the progress bar on the UI thread.
 * The location helper follows the lifecycle: it resumes in onResume, stops locating in onPause and
 * stops its service in onDestroy.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbsgroup.neargroup.BaseGroupListLayout;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupAdapter;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupData;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupListView;
import com.meltavex.mobile.android.lbsgroup.util.LocationMessage;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.Locale;

@Deprecated
public class LbsGroupSessionFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {


    private BaseGroupListLayout listLayout;
    GroupData groupData;
    private int pageIndex;
    private ViewGroup rootView;
    private BaseActivity activity;
    private GroupAdapter groupAdapter;
    GroupListView listView;
    private BaseLocationImpl locationHelper;
    /**
     * -1 means no saved position; onSaveInstanceState stores this value under "list_scroll_index",
     * and onCreateView reads it back when the bundle is not null.
     */
    protected int scrollIndex=-1;
    /**
     * Set in onRefresh before the request is sent and cleared by GroupListResponse after every
     * response; while it is set, an error response leaves the current groups on screen instead of
     * resetting the list.
     */
    protected boolean pullDownRefreshing = false;
    private LayoutInflater inflater;
    private static final int PAGE_SIZE=100;
    private int pageOffset=0;

    /**
     * Takes the data, adapter and list view from listLayout, so listLayout must already be created
     * and activity must already be set, as onCreate and onCreateView do.
     */
    private void initListView() {
        groupData = listLayout.getGroupData();
        groupAdapter = listLayout.getAdapter();
        listView = listLayout.getListView();
        listView.setDivider(activity.getResources().getDrawable(R.drawable.alumni_session_nav_line));
        listView.setOnPullDownListener(this);
    }

    @Override
    public void clearSessions() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Relies on onCreate having created locationHelper, because a fragment's onCreate runs
        // before onCreateView; the second mode flag is true here but false in onCreate.
        locationHelper.setMode(true, true);
        inflater = layoutInflater;
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.bar_top_group_layout, container, false);
        // Only the inflated root container and its attributes are kept; its children are removed,
        // and the view built by listLayout is added as the only child further down.
        rootView.removeAllViews();
        rootView.setBackgroundResource(R.color.session_list_bg_color);

        listLayout = new BaseGroupListLayout(activity, this, inflater);
        LinearLayout linearLayout = (LinearLayout) listLayout.createView();
        groupData = listLayout.getGroupData();
        groupAdapter = listLayout.getAdapter();
            /*
             * 初始化UI组件
			 */
        listView = listLayout.getListView();
        listView.setDivider(activity.getResources().getDrawable(R.drawable.alumni_session_nav_line));
        listView.setOnPullDownListener(this);

        // Restoring the scroll position only matters when groupData already holds items, so an
        // empty list skips both the adapter refresh and the deferred scroll.
        if (this.groupData != null && this.groupData.getItemCount() > 0) {
            if (bundle != null) {
                scrollIndex = bundle.getInt("list_scroll_index");
            }
            groupAdapter.notifyDataSetChanged();
            if (scrollIndex != -1) {
                // 在下一个循环中，让ListView恢复到用户滚动后的位置
                new Handler().post(new Runnable() {
                    public void run() {
                        listView.setSelection(scrollIndex);
                        listView.invalidate();
                    }
                });
            }
        }

        // The list layout is attached before ErrorMessageUtils and the progress bar are hooked
        // onto rootView.
        rootView.addView(linearLayout);
        ErrorMessageUtils.attachToList(rootView, listView);
        initProgressBar(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
        this.locationHelper = new BaseLocationImpl(this.activity);
        this.locationHelper.loadPrefs();
        this.locationHelper.setMode(true, false);
        this.locationHelper.setLocationEnabled(true);
        this.locationHelper.setCacheCheck(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.stopLocate();
    }

    /**
     * Static, so it reaches the fragment only through this explicit field; it logs the thread id
     * and posts its UI work through runOnUiThread instead of touching views directly.
     */
    private static class GroupListResponse implements INetResponse{

        final LbsGroupSessionFragment fragment;

        GroupListResponse(LbsGroupSessionFragment fragment){
            this.fragment=fragment;
        }

        @Override
        public void onResponse(INetRequest request, JsonValue response) {

            if (response instanceof JsonObject) {
                final JsonObject result = (JsonObject) response;
                Methods.recordEvent("", "response thread:" + Thread.currentThread().getId() + "---result=="
                        + result);

                // A true result from handleRequestError is taken as success; a non-empty
                // group_list is loaded into groupData, while a missing or empty one resets the
                // list to its empty state.
                if (Methods.handleRequestError(request,result)) {
                    JsonArray group_list = result.getJsonArray("group_list");
                    if (group_list != null&&group_list.size()>0)
                        fragment.groupData.loadGroups(group_list);
                    else
                        fragment.resetGroupList();
                    fragment.listView.notifyLoadComplete();
                }else{
                    fragment.handleError(result);
                    fragment.listView.notifyLoadComplete();
                    // After an error, a pull-down refresh keeps the groups already shown, and any
                    // other load clears them.
                    if(!fragment.pullDownRefreshing){
                        fragment.resetGroupList();
                    }
                }

            }
            // Runs for every response, including ones that are not a JsonObject, so the pull-down
            // flag and progress bar never stay set after a reply.
            fragment.pullDownRefreshing =false;
            fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isProgressBarShow()) {
                        fragment.dismissProgressBar();
                    }
                }
            });

        }

    }
    /**
     * On the UI thread, a session error is shown as refresh-failed text inside the list, and any
     * other error shows the server's error_msg as a toast.
     */
    public void handleError(final JsonObject result) {
        final String errorMsg = result.getString("error_msg");
        runOnUiThread(new Runnable() {

            public void run() {
                if (Methods.isSessionError(result)) {
                    listView.showRefreshError(getResources().getString(R.string.pull_down_loading_failed));
                } else {
                    Methods.showToast(errorMsg, false);
                }

                if (!pullDownRefreshing) {
                    Methods.isSessionError(result);
                }
            }
        });

    }

    /**
     * Section keys and titles are cleared on the calling thread, and only the empty-state message
     * is posted to the UI thread.
     */
    public void resetGroupList(){
        listView.sectionKeys.clear();
        listView.sectionTitles.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorMessageUtils.showErrorMessage(true, 0);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one onCreateView reads, and the value is written before the
        // superclass saves its own state.
        outState.putInt("list_scroll_index", scrollIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // The flag is set before the request goes out so the response handler knows the request
        // came from a pull-down.
        pullDownRefreshing =true;
        refreshGroups(true);
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onLoadMore() {
        refreshGroups(false);
    }

    /**
     * A pull-down resets pageOffset to 0; in both modes the request sends offset 0 and a count of
     * 100 to getNearbyGroupList.
     */
    private  void refreshGroups(boolean pullDown) {
        GroupListResponse response = null;
        showProgressBar();
        if (pullDown) {
            pageOffset = 0;
        }


        Location location = new LocationMessage(getActivity()).getLocation();
        // When no location is known, 0 and 0 are sent as latitude and longitude.
        double lat=0;
        double lon=0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }
        response = new GroupListResponse(this);
        // A US-locale NumberFormat always uses a dot as the decimal separator; grouping is
        // switched off here, so 1234.5 becomes "1234.5" rather than "1,234.5".
        NumberFormat f = NumberFormat.getInstance(Locale.US);
        //don't use "," to separate 1000s
        f.setGroupingUsed(false);
        // NumberFormat keeps at most 3 fraction digits by default, so 116.407395 would be sent as
        // "116.407"; raising the limit keeps the value as "116.407395".
        f.setMaximumFractionDigits(Integer.MAX_VALUE);
        ServiceProvider.getNearbyGroupList(response, f.format(lat), f.format(lon), 0, 100, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stopService();
        }
    }
    /**
     * listView exists only after onCreateView, so calls made earlier do nothing.
     */
    private  void scrollListToTop(){
        if(listView!=null)
            listView.setSelection(0);
    }

    /**
     * Unlike refreshGroups, this uses the device's default locale and its default of 3 fraction
     * digits, so 39.904211 formats as "39.904", or as "39,904" in a locale that uses a comma as
     * the decimal separator.
     */
    private void loadGroupPage(int pageOffset,int pageSize){
        Location location = new LocationMessage(getActivity()).getLocation();
        double lat=0;
        double lon=0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }

        GroupListResponse response = new GroupListResponse(this);

        NumberFormat f = NumberFormat.getInstance();
        //don't use "," to separate 1000s
        f.setGroupingUsed(false);
        ServiceProvider.getNearbyGroupList(response, f.format(lat), f.format(lon), pageOffset, 100, false);

    }
}
