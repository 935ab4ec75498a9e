/*
 * Shows nearby points of interest, each with its list of groups, in an expandable list, and lets
 * the user start creating a group. A location fix comes from the location helper, or from the
 * server when the helper reports 255000000 on both axes. That fix feeds a paged nearby-group
 * request, whose JSON fills the parallel lists poiList and groupLists behind the adapter. The
 * first load also shows the last cached response read through LbsGroupDao, and each fresh first
 * page is written back by AsyncTasks, optionally after clearing that cache. The shared flags
 * isRefreshing, isLoadingMore and isLocating decide which path a refresh takes, and they are reset
 * as replies or failures arrive.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.SearchLayoutFragement;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement.NoErrorResult;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbsgroup.LbsGroupRecommendationGroupFragment;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a search result host, as the pull-down and load-more listener of its list, and as a
 * switchable container item; the overridden members below are the callbacks these roles need.
 */
public class LbsGroupPoiGroupFragment extends BaseFragment implements SearchLayoutFragement.SearchView,
        ScrollOverExpandableListView.OnPullDownListener, FragementContainer.SwitchItem {

    /**
     * Obtained in onCreate from the host activity; addEmptyView and addListView inflate with it
     * rather than with the inflater passed to onCreateView.
     */
    private LayoutInflater inflater;
    /**
     * Inflated in onCreateView and emptied at once, so it holds only the empty view and the list
     * container that this class adds.
     */
    private ViewGroup rootView;
    /**
     * The view onCreateView returns: rootView and, when present, the search result view stacked on
     * top of each other.
     */
    private FrameLayout contentFrame;
    private RelativeLayout headerLayout;
    Activity activity;
    
    View emptyView;
    Button createButton;
    /**
     * Set by setResultView; onHidden and onShown swap its visibility with rootView.
     */
    private View externalView;
    ViewGroup listContainer;
    private Button moreGroupsButton;
    private LinearLayout footerLayout;
    /**
     * Besides naming paging modes, these select views in showListForType: MODE_REFRESH shows the
     * list and MODE_LOAD_MORE shows the empty view.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    
    /**
     * Page number sent with each loadNearbyGroups request; advanced once per non-empty reply and
     * reset to 0 by refreshData(true).
     */
    int pageIndex = 0;
    /**
     * Running sum of the count values of the replies since the last reset; expandGroups copies it
     * into expandedCount.
     */
    int loadedCount = 0;
    /**
     * Index from which expandGroups starts expanding, so groups from earlier pages are not
     * expanded again.
     */
    int expandedCount = 0;
    /**
     * Sum of the group counts of the points parsed since the last fresh first page; it limits how
     * much is queued for the database.
     */
    int poiGroupTotal = 0;
    /**
     * Queue size recorded when the last saves were started; a new batch is saved only when
     * groupListsToSave has grown past it.
     */
    int lastSavedCount = 0;
    
    /**
     * Set while a pull refresh runs and cleared by whichever reply or failure ends it, together
     * with the header reset.
     */
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    protected boolean isFirstLoad = true;
    /**
     * Each of these three is true only while the matching save task iterates its queue; the
     * parsing code then adds nothing to that queue.
     */
    protected boolean isSavingPois = false;
    protected boolean isSavingGroups = false;
    protected boolean isSavingRelations = false;
    /**
     * Set after a pull refresh or a move to a new position, so the next batch that gets saved
     * first clears the cached data.
     */
    protected boolean clearOnNextLoad = false;
    /**
     * Copy of the last has_more reply from loadNearbyGroups, used to bring the load-more footer
     * back when a locate finds no real move.
     */
    protected boolean hasMore = false;
    /**
     * Set before an auto refresh starts, so refreshData asks for a new fix and the fix is compared
     * with the stored position.
     */
    protected boolean isLocating = false;  
    
    /**
     * Both start at 255000000; refreshData treats both still holding that value as no stored
     * position and requests a fix.
     */
    double latitude = 255000000;
    double longitude = 255000000;
    
    /**
     * Compared with poiGroupTotal, the sum of group counts, not with the number of points;
     * GROUP_PAGE_SIZE is the page size sent to the server.
     */
    private static final int POI_PAGE_SIZE = 20;
    private static final int GROUP_PAGE_SIZE = 10;
    /**
     * Parallel lists: the groups at index i of groupLists belong to the point at index i of
     * poiList, and the adapter receives both.
     */
    ArrayList poiList = new ArrayList();
    /**
     * Save queues for the save tasks; each is filled only while its task is idle and is emptied
     * for a new first page only while idle.
     */
    ArrayList poiListToSave = new ArrayList();
    ArrayList groupLists =new ArrayList();
    ArrayList groupListsToSave =new ArrayList();
    ArrayList relationsToSave =new ArrayList();
    
    /**
     * Every task built by createAsyncTask, kept so that onDestroy can cancel any that are still
     * running.
     */
    ArrayList asyncTasks = new ArrayList();
    /**
     * Task kinds for createAsyncTask; TASK_CLEAR_CACHE starts the three save kinds itself once its
     * clear succeeds.
     */
    private static final int TASK_SAVE_POI = 1;
    private static final int TASK_SAVE_GROUP = 2;
    private static final int TASK_SAVE_RELATION = 3;
    private static final int TASK_CLEAR_CACHE = 4;
    
    ScrollOverExpandableListView listView;
    ExpandableListViewAdapter listAdapter;
    TextView headerTitle;
    TextView headerDistance;
    ImageView headerArrow;
    BaseLocationImpl locationHelper;
    /**
     * Stays 0 until the first fix arrives, so the first staleness check always treats the position
     * as stale.
     */
    long lastLocateTime;
    /**
     * MY_PREF preferences: checkCreateQualification writes the create-group qualification values
     * and onCreateGroupClick reads them back.
     */
    SharedPreferences preferences;
    private static final String TAG = "LbsGroupPoiGroupFragment";
    /**
     * 5 × 60 × 1000 = 300000 ms, the age after which a stored fix is no longer reused.
     */
    private static final int LOCATION_VALID_MS = 5 * 60 * 1000; 
    @Override
    public void clearSessions() {
    }

    /**
     * Relies on locationHelper having been built in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        // resume location
        locationHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause location
        locationHelper.stopLocate();
    }

    /**
     * With a search result view attached, hiding puts it in front: rootView becomes INVISIBLE,
     * keeping its layout, and the result view shows. Without one nothing changes.
     */
    @Override
    public void onHidden() {
        if (externalView != null) {
            rootView.setVisibility(View.INVISIBLE);
            externalView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of onHidden; the result view becomes GONE, so it takes no space while the list
     * shows.
     */
    @Override
    public void onShown() {
        if (externalView != null) {
            rootView.setVisibility(View.VISIBLE);
            externalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh3() {
    }

    /**
     * Marks a pull refresh as running, then refreshData(true) drops the loaded pages and resets
     * paging before reloading; the list then jumps back to its first row.
     */
    @Override
    public void onRefreshFinished() {
        isRefreshing = true;
        this.refreshData(true);
        scrollToTop();
    }
    /**
     * Does nothing before addListView has created the list.
     */
    public void scrollToTop(){
        if(listView!=null){
            listView.setSelection(0);
        }
    }

    /**
     * isLoadingMore is set before refreshData(false), so refreshData requests the next page at the
     * current pageIndex and the reply is appended instead of replacing the list.
     */
    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        refreshData(false);
    }
    /**
     * Builds the empty view, list and progress bar for a new root on the first load, or restarts
     * the auto refresh when the stored fix is stale; isLocating is set first in both cases so the
     * refresh asks for a fresh fix.
     */
    public void initViewsIfNeeded() {
        // Once a view: shown before its first refresh ran, no second list over the first
        if (isFirstLoad && (listContainer == null || listContainer.getParent() != rootView)) {
            addEmptyView(rootView);
            addListView(rootView);
            initProgressBar(rootView);
            isLocating = true;
            listView.startAutoRefresh();

        } else if (System.currentTimeMillis() - lastLocateTime > LOCATION_VALID_MS) {
            // Reached when the last fix is older than LOCATION_VALID_MS. Example: a fix taken
            // 360000 ms ago exceeds 300000 ms and restarts the refresh; one taken 100000 ms ago
            // keeps the current list.
            isLocating = true;
            listView.startAutoRefresh();
        }
    }
    /**
     * Resets the pull header only while a pull refresh is still flagged as running.
     */
    public void onRefreshFinished2() {
        if (isRefreshing) {
            listView.resetHeaderDelayed();
        }
    }
    
    
    /**
     * Reuses the inflated root layout as an empty container, builds the list inside it and wraps
     * it in contentFrame, which becomes the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
     this.contentFrame = new FrameLayout(getHostActivity());
     this.contentFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootView = (ViewGroup) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);
        // The inflated children are removed before initViewsIfNeeded adds the empty view and the
        // list container, so only those two remain.
        rootView.removeAllViews();
        // Forcing isFirstLoad makes initViewsIfNeeded rebuild the views for this new rootView even
        // if an earlier view had already loaded.
        isFirstLoad = true;
        initViewsIfNeeded();

        this.contentFrame.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A result view from an earlier view may still sit in the old frame, and Android allows a
        // view only one parent, so it is detached before being added here.
        if (externalView != null) {
            ViewManager parent = null;
            if ((parent = (ViewManager) externalView.getParent()) != null) {
                parent.removeView(externalView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            contentFrame.addView(externalView, params);
        }
        return contentFrame;
    }
    
    
    /**
     * Sets up state that every later step uses: the inflater, the MY_PREF preferences and the
     * location helper, which is configured here before any locate call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getHostActivity();
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setHasOptionsMenu(true);
        preferences = RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

        // The helper loads its stored preferences and gets its mode and switches here;
        // requestLocationAndLoad later calls locate on it.
        locationHelper = new BaseLocationImpl(this.activity);
        locationHelper.loadPrefs();
        locationHelper.setMode(true, false);
        locationHelper.setLocationEnabled(true);
        locationHelper.setCacheCheck(false);

    }
    
    
    /**
     * Takes coordinates in longitude, latitude order. If either one is 0.0 or 255000000, no
     * position is taken and a fresh locate is requested instead; otherwise page 0 is loaded for
     * the given point. While still on the first load, the views are built first, as
     * initViewsIfNeeded does.
     */
    public void onLocationResult(double longitude, double latitude) {    
        if (isFirstLoad) {
            addEmptyView(rootView);
            addListView(rootView);
            initProgressBar(rootView);
            isLocating = true;
            listView.startAutoRefresh();
        }
        if (longitude != 0.0 && latitude != 0.0 && longitude != 255000000 && latitude != 255000000) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.loadNearbyGroupsAt(longitude, latitude);
        } else {
            this.requestLocationAndLoad();
                
        }
    }
    
    /**
     * Requests the page at pageIndex, GROUP_PAGE_SIZE entries, for the stored position. A
     * non-empty reply is appended, or replaces the list outside load-more, then paging advances
     * and has_more sets the footers; an empty reply during a pull refresh shows the empty view.
     */
    final void loadNearbyGroups() {
        // With no network, a pending load-more footer is cleared and a pending pull refresh is
        // ended.
        if (!Methods.checkNetwork(activity, true)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        listView.setHideFooter();
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        listView.resetHeaderDelayed();
                    }
                }
            });
            return;
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ErrorMessageUtils.showRetryError(false);
                }
            });

        }

        // The coordinates go out as decimal strings from string concatenation, in latitude,
        // longitude order.
        ServiceProvider.getNearbyGroupList(new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    // A true result from handleRequestError is taken as success here; a false one
                    // sends the body to onLoadError.
                    if (Methods.handleRequestError(request, jsonObject)) {
                        JsonArray poiGroupList = jsonObject.getJsonArray("poi_group_list");
                        final int count = (int) jsonObject.getNum("count");
                        if (count > 0) {
                            // Example: two non-empty pages with count 10 and then 7 leave
                            // loadedCount at 17 and pageIndex at 2.
                            showListForType(MODE_REFRESH);
                            loadedCount += count;
                            pageIndex++;
                            if (poiGroupList != null && poiGroupList.size() > 0) {
                                // Outside load-more this page starts a new list: the group total,
                                // both display lists and any idle save queues are emptied before
                                // the new entries are parsed.
                                if (!isLoadingMore) {
                                    poiGroupTotal = 0;
                                    clearGroupData();
                                    clearPendingCaches();
                                }
                                onPoiListLoaded(poiGroupList);
                            }

                            // has_more == 1 shows the list's load-more footer and removes the
                            // create-group footer; any other value hides the load-more footer and
                            // puts the create-group button at the end of the list.
                            final int hasMoreValue = (int) jsonObject.getNum("has_more");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (hasMoreValue == 1) {
                                        hasMore = true;
                                        listView.setShowFooter();
                                        setFooterVisible(false);
                                    } else {
                                        hasMore = false;
                                        listView.setHideFooter();
                                        setFooterVisible(true);
                                    }
                                    listView.finishFooterLoading();
                                }
                            });
                        } else if (!isLoadingMore && isRefreshing) {
                            // A zero count during a pull refresh switches to the empty view; a
                            // zero count while loading more leaves the shown list as it is.
                            showListForType(MODE_LOAD_MORE);
                        }

                    } else {
                        onLoadError(jsonObject);
                        listView.finishFooterLoading();
                    }
                }
                // These resets run on the response thread after every reply, including one that is
                // not a JSON object, so any reply ends both the pull refresh and the load-more
                // states.
                isLoadingMore = false;
                isRefreshing = false;
                listView.resetHeaderDelayed();
            }
        }, this.latitude + "", this.longitude + "", pageIndex, GROUP_PAGE_SIZE, false);

    }
    
    
    /**
     * Sends the same request and parses it the same way as loadNearbyGroups, but always for page 0
     * and for the given point. It leaves the pending save queues, hasMore and the create-group
     * footer untouched, and its offline branch clears only a pending load-more footer.
     */
    private void loadNearbyGroupsAt(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;

        if (!Methods.checkNetwork(activity, true)) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        listView.setHideFooter();
                    }
                }
            });

            return;
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ErrorMessageUtils.showRetryError(false);
                }
            });

        }

        ServiceProvider.getNearbyGroupList(new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    if (Methods.handleRequestError(request, jsonObject)) {
                        JsonArray poiGroupList = jsonObject.getJsonArray("poi_group_list");
                        final int count = (int) jsonObject.getNum("count");
                        if (count > 0) {
                            showListForType(MODE_REFRESH);
                            loadedCount += count;
                            pageIndex++;
                            if (poiGroupList != null && poiGroupList.size() > 0) {
                                if (!isLoadingMore) {
                                    poiGroupTotal = 0;
                                    clearGroupData();
                                }
                                onPoiListLoaded(poiGroupList);
                            }

                            final int hasMoreValue = (int) jsonObject.getNum("has_more");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (hasMoreValue == 1) {
                                        listView.setShowFooter();
                                    } else {
                                        listView.setHideFooter();
                                    }
                                    listView.finishFooterLoading();
                                }
                            });
                        } else if (!isLoadingMore && isRefreshing) {
                            showListForType(MODE_LOAD_MORE);
                        }

                    } else {
                        onLoadError(jsonObject);
                        listView.finishFooterLoading();
                    }
                }
                isLoadingMore = false;
                isRefreshing = false;
                listView.resetHeaderDelayed();
            }
        }, this.latitude + "", this.longitude + "", 0, GROUP_PAGE_SIZE, false);
    }
    /**
     * Reads error_msg on the calling thread. On the UI thread it then posts the common no-data
     * message in the list for a session error, or shows the server's message as a toast otherwise.
     */
    public void onLoadError(final JsonObject objectJson) {
        final String msg = objectJson.getString("error_msg");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (Methods.isSessionError(objectJson)) {
                    listView.postMessage(getHostResources().getString(R.string.common_no_data));
                } else {
                    Methods.showToast(msg, false);
                }
                if (!isRefreshing) {
                    Methods.isSessionError(objectJson);
                }

            }
        });
    }  
    
    /**
     * Turns each entry into a PoiModel plus its group list and appends both at the same index of
     * poiList and groupLists. An entry is queued for the database only while poiGroupTotal, the
     * sum of group counts before it, is at most POI_PAGE_SIZE, and only for kinds whose save task
     * is idle.
     */
    public void onPoiListLoaded(JsonArray jsonArray) {
        if (jsonArray == null) {
            return;
        }

        PoiModel poi = null;
        JsonObject poiGroup = null;
        // The entries are copied into an array so the source array can be cleared once parsing
        // ends.
        JsonObject[] poiGrouparray = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(poiGrouparray);

        for (int i = 0; i < poiGrouparray.length; i++) {
            poiGroup = poiGrouparray[i];

            poi = new PoiModel();
            poi.name = poiGroup.getString("poi_name");
            poi.distance = poiGroup.getDouble("poi_distance");
            poi.label = poiGroup.getString("poi_id");
            JsonObject groupJson = poiGroup.getJsonObject("groups");
            poi.count = (int) groupJson.getNum("count");
            JsonArray groupListJson = groupJson.getJsonArray("group_list");
            // Parsing the groups here also queues their relations, using the same poiGroupTotal
            // value that the checks below see.
            ArrayList groups = parsePoiGroups(groupListJson, poi.label);
            groupLists.add(groups);
            poiList.add(poi);
            // Example with group counts 8, 9 and 6: the checks see totals 0, 8 and 17, so all
            // three points are queued; a fourth point sees 23 and is only kept for display.
            if (poiGroupTotal <= POI_PAGE_SIZE && !isSavingPois) {
                poiListToSave.add(poi);
            }
            if (poiGroupTotal <= POI_PAGE_SIZE && !isSavingGroups) {
                groupListsToSave.add(groups);
            }
            poiGroupTotal += poi.count;
        }
        jsonArray.clear();

        // On the UI thread the adapter gets both lists; saving starts only when the group queue
        // has grown past lastSavedCount, which keeps an unchanged batch from being written twice.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listAdapter.setData(poiList, groupLists);
                if (groupListsToSave.size() > lastSavedCount) {
                    lastSavedCount = poiListToSave.size();
                    asyncTasks.clear();
                    // After a pull refresh or a move to a new position, the batch first clears the
                    // cache; that clear task starts the three saves itself once it succeeds, so
                    // old and new data do not mix.
                    if (clearOnNextLoad) {
                        clearOnNextLoad = false;
                        AsyncTask task = createAsyncTask(TASK_CLEAR_CACHE); 
                        task.execute();
                    } else {
                        AsyncTask task = createAsyncTask(TASK_SAVE_POI); 
                        task.execute();
                        AsyncTask task2 = createAsyncTask(TASK_SAVE_GROUP); 
                        task2.execute();
                        AsyncTask task3 = createAsyncTask(TASK_SAVE_RELATION); 
                        task3.execute();
                    }
                }
                // Expansion comes after setData, since expandGroup needs the new groups to be in
                // the adapter already.
                expandGroups();
            }
        });

    }
    
    /**
     * Fills the lists from the cached response using org.json, appending to what they hold. Here
     * show_type is read as a plain int and used directly as the category, not split on '|' as in
     * parsePoiGroups. A JSONException on any entry ends the loop, and the adapter is then not
     * updated; a null response only shows the retry error.
     */
    public void onCachedPoisLoaded(JSONObject jsonObject) {
        if (jsonObject == null) {
            ErrorMessageUtils.showRetryError(true);
            return;
        }
          

        try {
            JSONArray poiGroupList = jsonObject.getJSONArray("poi_group_list");
            for (int i = 0; i < poiGroupList.length(); i++) {
                PoiModel poi = new PoiModel();
                JSONObject poiGroup = poiGroupList.getJSONObject(i);

                poi.name = poiGroup.getString("poi_name");
                poi.distance = poiGroup.getDouble("poi_distance");
                poi.label = poiGroup.getString("poi_id");
                JSONObject groupJson = poiGroup.getJSONObject("groups");
                JSONArray groupListJson = groupJson.getJSONArray("group_list");
                poi.count = groupJson.getInt("count");
                ArrayList groups = parseGroupArray(groupListJson);
                groupLists.add(groups);
                poiList.add(poi);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listAdapter.setData(poiList, groupLists);
                    expandGroups();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Switches between the list container and the empty view on the UI thread, since the callers
     * run on network or worker threads.
     */
    public void showListForType(int type) {
        switch (type) {
            case MODE_REFRESH:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);                        
                    }
                });

                break;
            case MODE_LOAD_MORE:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }
    /**
     * Both lists are cleared together so that index i in each still refers to the same point.
     */
    final void clearGroupData() {
        poiList.clear();
        groupLists.clear();
    }
    
    /**
     * Offline it only ends a pull header and, on the first load, shows the retry error, and then
     * carries on anyway. On the first load it also reads the cached response on a worker thread;
     * every call starts a worker thread that asks the location helper for a fix.
     */
    private void requestLocationAndLoad() {
        if (!Methods.checkNetwork(activity, true)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isRefreshing) {
                        listView.resetHeaderDelayed();
                    }
                    if (isFirstLoad) {
                        ErrorMessageUtils.showRetryError(true);
                    }
                }
            });
        } 
        // Load cached pois first
        if (isFirstLoad) {
            // Cleared before the read starts, so the cache is read at most once for each view
            // built by onCreateView.
            isFirstLoad = false;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The cache read runs on a worker thread. A null result ends the read, and a
                    // missing key is caught below.
                    JSONObject json = LbsGroupDao.getNeaybyGroupJsonObject();
                    if (json == null) {
                        return;
                    }
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = json.getJSONArray("poi_group_list");
                        // An empty cached list leaves the current view as it is; a non-empty one
                        // shows the list and switches the retry error off.
                        if (json != null && jsonArray.length()!=0) {
                            showListForType(MODE_REFRESH);
                            onCachedPoisLoaded(json);

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {                             
                                    ErrorMessageUtils.showRetryError(false);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
              
                }
            }).start();
        }
         // Request location
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The result arrives through the listener below; the server path and the failure
                // and stop paths post their UI work with runOnUiThread.
                locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {

                    @Override
                    public final void onLocateSuccess(long lat, long lon, final JsonObject obj, final int validCount,
                            final boolean cached, final boolean isAy) {

                        String result = "lat:" + lat + ";lon:" + lon;
                        // When both raw values equal 255000000, the position comes from sending
                        // obj to getLocateResult, and the server's reply is handled in place of
                        // the scaling below.
                        if (lat == 255000000 && lon == 255000000) {
                            ServiceProvider.getLocateResult(obj.toJsonString(), new INetResponse() {

                                @Override
                                public void onResponse(INetRequest request, JsonValue response) {
                                    Pair<NoErrorResult, Object> locateResultPair = (Pair<NoErrorResult, Object>) BaseNearbyUserFragement.parseResult(response);
                                    // The first value of the parsed pair chooses the branch: a
                                    // usable position, a network error, or any other result, which
                                    // only ends the pull refresh.
                                    switch (locateResultPair.first) {
                                        case NOERROR:

                                            final LocateResultResponseData data = LocateResultResponseData
                                                    .fromJson((JsonObject) locateResultPair.second);
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    double lat = data.latitude;
                                                    double lon = data.longitude;
                                                    lastLocateTime = System.currentTimeMillis();
                                                    // For a locate started by a refresh, a move of more
                                                    // than 0.01 on either axis stores the new position
                                                    // and reloads; a smaller move only closes the pull
                                                    // header and brings back the load-more footer when
                                                    // more pages remain.
                                                    if (isLocating) {
                                                        isLocating = false;
                                                        if (Math.abs(lat - latitude) > 0.01
                                                                || Math.abs(lon - longitude) > 0.01) {
                                                            latitude = data.latitude;
                                                            longitude = data.longitude;
                                                        } else {
                                                            listView.resetHeaderDelayed();
                                                            if (hasMore) {
                                                                listView.setShowFooter();
                                                            }
                                                            return;
                                                        }

                                                    }
                                                    loadNearbyGroups();
                                                }
                                            });

                                            break;
                                        // A network error ends the pull refresh and shows the same
                                        // toast as onFailure.
                                        case NETWORKERROR:
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (isRefreshing) {
                                                        isRefreshing = false;
                                                        listView.resetHeaderDelayed();

                                                    }

                                                    Methods.showToast("定位失败,请确认已开启定位服务", false);
                                                }
                                            });

                                            break;

                                        default:
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (isRefreshing) {
                                                        isRefreshing = false;
                                                        listView.resetHeaderDelayed();
                                                    }
                                                }
                                            });

                                            break;
                                    }

                                }

                            });

                            // Returning here skips the local scaling below, so the position is set
                            // only by the server's reply.
                            return;
                        }

                        // Raw values are scaled down by one million. Example: 39904200 becomes
                        // 39.9042; against a stored 39.8900 the difference of 0.0142 exceeds 0.01,
                        // so the new position is taken and the list reloads.
                        double latDouble = lat / (double) 1000000;
                        double lonDouble = lon / (double) 1000000;

                        lastLocateTime = System.currentTimeMillis();
                        if (isLocating) {
                            isLocating = false;

                            if (Math.abs(latDouble - latitude) > 0.01 || Math.abs(lonDouble - longitude) > 0.01) {
                                latitude = latDouble;
                                longitude = lonDouble;
                                // With clearOnNextLoad set and lastSavedCount back at 0, the first
                                // page for the new position is saved after the cache is cleared
                                // instead of being added to the old data.
                                clearOnNextLoad = true;
                                lastSavedCount = 0;
                                loadNearbyGroups();
                            } else {
                                listView.resetHeaderDelayed();
                                if (hasMore) {
                                    listView.setShowFooter();
                                }
                            }
                        } else {
                            // A fix that no refresh is waiting on, for example after load-more,
                            // loads at once without a distance check.
                            loadNearbyGroups();
                        }
                        latitude = latDouble;
                        longitude = lonDouble;
                        
                    }

                    // A failed locate ends any pull refresh and shows a toast; the list keeps
                    // whatever it showed.
                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    listView.resetHeaderDelayed();
                                }
                                Methods.showToast("定位失败,请确认已开启定位服务", false);
                            }
                        });
                        
                    }

                    @Override
                    public void onTimeout() {
                    }

                    // A stopped locate only ends a pull refresh that is still running.
                    @Override
                    public void onStop() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    listView.resetHeaderDelayed();
                                }
                            }
                        });
                        
                    }

                   
                });
            }
        }).start();
    }
    /**
     * Builds the hidden empty-state view. Its create button goes through checkCreateQualification,
     * and its other button opens LbsGroupRecommendationGroupFragment. Since it is inflated with no
     * parent, its layout params come from rootView when it is added.
     */
    private void addEmptyView(ViewGroup rootView){
        emptyView = inflater.inflate(R.layout.v6_0_3_lbsgroup_neargroup_nullcontent_layout,null);
        emptyView.setVisibility(View.GONE);
        createButton = (Button)emptyView.findViewById(R.id.create_group_button);
        moreGroupsButton = (Button)emptyView.findViewById(R.id.more_group_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkCreateQualification();
                
            }
        });
        moreGroupsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FlipperLayout.switchFlag = 1;
                Bundle bundle = new Bundle();
                TerminalIndependenceActivity.startFragmentWithBundle(activity, LbsGroupRecommendationGroupFragment.class, bundle, true, false, -1);
            }
        });
        rootView.addView(emptyView);
    }
    /**
     * Builds the list container, the pinned header that mirrors the top visible point, the adapter
     * and scroll listener, and a create-group footer that starts out detached.
     */
    private void addListView(ViewGroup rootView) {
        listContainer = (ViewGroup) inflater.inflate(R.layout.v6_0_4_lbsgroup_poigroup_layout, null);
        headerLayout = (RelativeLayout) listContainer.findViewById(R.id.group_header_layout);
        headerTitle = (TextView) headerLayout.findViewById(R.id.group_header_title);
        headerDistance = (TextView) headerLayout.findViewById(R.id.group_header_subtitle);
        headerArrow = (ImageView) headerLayout.findViewById(R.id.group_header_right_arrow);
        listView = (ScrollOverExpandableListView) listContainer.findViewById(R.id.expandable_listview);
        listView.setFooterDividersEnabled(false);
        listView.setOnPullDownListener(this);
        ErrorMessageUtils.attachToList(null, listView);
         
        listAdapter = new ExpandableListViewAdapter(activity, 1);
        listView.setAdapter(listAdapter);
        listView.updateFooter(true, 1);
        listView.setOnScrollListener(new OnExpandableListViewScrollListener(headerLayout, listView, 
                new OnExpandableListViewScrollListener.FixedPoiTitleOnTopChangeListener() {
                    @Override
                    public final void onTitleChanged(int groupPosition) {
                        // A negative position is clamped to 0, and one past the adapter's group
                        // count is ignored, so an empty list leaves the header text unchanged.
                        if(groupPosition<0){
                            groupPosition = 0;
                        }
                        if (groupPosition < listAdapter.getGroupCount()) {
                            PoiModel poiModel = (PoiModel) listAdapter.getGroup(groupPosition);
                            headerTitle.setText(poiModel.name + "(" + poiModel.count +")");
                            DecimalFormat fmt = new DecimalFormat("0.00");
                            // Distances below 1.0 are multiplied by 1000 and get an m suffix,
                            // others a km suffix, both with two decimals. Example: 0.4567 shows
                            // 456.70m and 2.5 shows 2.50km.
                            if(poiModel.distance<1.0){
                                headerDistance.setText(fmt.format(poiModel.distance*1000) + "m");
                            }else{
                                headerDistance.setText(fmt.format(poiModel.distance) + "km");
                            }
                            // The arrow icon follows the expanded state of the group at the top,
                            // so collapsing a group updates it on the next scroll callback.
                            if(listView.isGroupExpanded(groupPosition)){
                                headerArrow.setImageResource(R.drawable.v6_0_4_lbsgroup_neargroup_listpoititle_icon_expanded);
                            }else{
                                headerArrow.setImageResource(R.drawable.v6_0_4_lbsgroup_neargroup_listpoititle_icon_unexpanded);
                            }
                        }
                    }
                }, listAdapter));
      
        rootView.addView(listContainer);
        // Footer holding a centred create-group button that runs the same qualification check as
        // the empty view's button.
        footerLayout = new LinearLayout(activity);
        footerLayout.setGravity(Gravity.CENTER);

        Button button = new Button(activity);
        button.setBackgroundResource(R.drawable.v5_8_1_chat_enter_chat_btn_bg);
        button.setText(R.string.lbs_poi_group_create_button);
        button.setTextColor(getHostResources().getColor(R.color.white));
        button.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getHostResources().getDisplayMetrics()));
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkCreateQualification();                
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are given in dp (16 side margin, 40 bottom, 30 top, 8 padding) and converted to
        // pixels for the current screen density.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                16, getHostResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                40, getHostResources().getDisplayMetrics());
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                30, getHostResources().getDisplayMetrics());
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getHostResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        params.topMargin =  topMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        footerLayout.addView(button,params);
        
        listView.addFooterView(footerLayout);
        // The footer is added and at once taken off; loadNearbyGroups puts it back once has_more
        // says no pages remain.
        this.setFooterVisible(false);
    }
        
    
  
    /**
     * Called by checkCreateQualification after the server's values are stored. With can_create
     * stored as 1 it offers a four-item menu; otherwise it opens LbsGroupCreateQualifyFragment
     * with the stored qualification values.
     */
    public void onCreateGroupClick() {
        FlipperLayout.switchFlag = 1;
        createButton.setClickable(true);
        if (1 == preferences.getLong("can_create", 0)) {
            
            String title = getHostResources().getString(R.string.lbs_poi_group_menu_title);
            String item1 = getHostResources().getString(R.string.lbs_poi_group_menu_create);
            String item2 = getHostResources().getString(R.string.lbs_poi_group_menu_my_groups);
            String item3 = getHostResources().getString(R.string.lbs_poi_group_menu_search);
            String item4 = getHostResources().getString(R.string.lbs_group_dialog_cancel);
            
            CharSequence[] items = {item1, item2, item3, item4};
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            
            builder.setItems(items, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first three menu items map to poiType 1, 3 and 2; the fourth closes the
                    // menu without opening anything.
                    int poiType = 0;
                    switch(which) {
                    case 0:
                        poiType = 1;
                        break;
                    case 1:
                        poiType = 3;
                        break;
                    case 2:
                        poiType = 2;
                        break;
                    case 3:
                        return;
                    }
                    openPoiListActivity(poiType);
                }
                
            });
            
            AlertDialog alertDialog = builder.create();
            // The menu cannot be dismissed by tapping outside it, so the user picks an item or
            // uses the cancel entry.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            // Some keys differ between storage and bundle: is_real_head_image is sent as
            // is_real_head_img, and auditGroupCount as audit_group_count. The stored keys must
            // match those that checkCreateQualification writes, and any key that is missing reads
            // as 0.
            Bundle param = new Bundle();
            param.putLong("can_create", preferences.getLong("can_create", 0));
            param.putLong("is_real_name", preferences.getLong("is_real_name", 0));
            param.putLong("is_real_head_img", preferences.getLong("is_real_head_image", 0));
            param.putLong("has_gender", preferences.getLong("has_gender", 0));
            param.putLong("has_school", preferences.getLong("has_school", 0));
            param.putLong("has_mobile_binded", preferences.getLong("has_mobile_binded", 0));
            param.putLong("group_created_count", preferences.getLong("group_created_count", 0));
            param.putLong("can_create_count", preferences.getLong("can_create_count", 0));
            param.putLong("audit_group_count", preferences.getLong("auditGroupCount", 0));
            TerminalIndependenceActivity.startFragmentWithBundle(activity,
                    LbsGroupCreateQualifyFragment.class, param, true, false, -1);
        }
    }
    /**
     * Looks up the same header views as addListView, but under the given root.
     */
    private void bindHeaderViews(ViewGroup rootView) {
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.group_header_layout);
        headerTitle = (TextView) headerLayout.findViewById(R.id.group_header_title);
        headerDistance = (TextView) headerLayout.findViewById(R.id.group_header_subtitle);
        headerArrow = (ImageView) headerLayout.findViewById(R.id.group_header_right_arrow);
        
    }
    /**
     * Builds GroupInfo objects from one point's group_list and queues a point-to-group relation
     * for each, while the relation save is idle and poiGroupTotal is at most POI_PAGE_SIZE. The
     * local list shadows the field groupLists, so the field is not touched. A null array gives
     * null, which the group save loop skips.
     */
    private ArrayList parsePoiGroups(JsonArray json, String poiId) {
        if (json == null) {
            return null;
        }
        ArrayList groupLists = new ArrayList();
        JsonObject[] groupArray = new JsonObject[json.size()];
        json.copyInto(groupArray);
        for (JsonObject obj : groupArray) {
            GroupInfo group = new GroupInfo();
            group.groupName = obj.getString("group_name");
            group.groupId = obj.getNum("group_id");
            group.memberCount = (int) obj.getNum("group_members_count");
            group.headUrl = obj.getString("group_img_url");
            group.maxMemberCount = (int) obj.getNum("max_member_count");
            group.tag = obj.getString("extra");
            // show_type is split on '|'. Example: "1|0" gives category 2, "0|1" gives 1, "0|0"
            // gives 0, and a value with no '|', such as "1", also gives 0.
            String[] showType = obj.getString("show_type").split("\\|");
            if (showType.length>=2) {
                if (showType[0].equals("1")) {
                    group.category = 2;
                } else if (showType[1].equals("1")) {
                    group.category = 1;
                } else {
                    group.category = 0;
                }
            } else {
                group.category = 0;
            }

            if (!isSavingRelations && poiGroupTotal <= POI_PAGE_SIZE) {
                relationsToSave.add(new PoiGroupRelationModel(poiId, group.groupId));
            }

            groupLists.add(group);
        }
        // The source array is emptied once its entries are turned into GroupInfo objects.
        json.clear();
        return groupLists;
    }
    /**
     * Variant for the cached JSON using org.json: an entry that throws JSONException is skipped
     * and the rest are kept, and the category is read straight from show_type as an int.
     */
    private static ArrayList parseGroupArray(JSONArray json) {
        if (json == null) {
            return null;
        }
        ArrayList groupLists = new ArrayList();
        JSONObject obj = null;
        for (int i = 0; i < json.length(); i++) {
            GroupInfo group = new GroupInfo();

            try {
                obj = json.getJSONObject(i);
                group.groupName = obj.getString("group_name");
                group.groupId = obj.getLong("group_id");
                group.memberCount = obj.getInt("group_members_count");
                group.headUrl = obj.getString("group_img_url");
                group.maxMemberCount = obj.getInt("max_member_count");
                group.tag = obj.getString("extra");
                group.category = obj.getInt("show_type");
                groupLists.add(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return groupLists;
    }
    /**
     * Expands groups from expandedCount up to the current list size, then moves expandedCount to
     * loadedCount so the next call starts after the groups counted so far. Example: after a first
     * page with count 10, groups from 0 are expanded and expandedCount becomes 10;
     * refreshData(true) resets both to 0.
     */
    private void expandGroups() {
     for (int i = expandedCount; i <  poiList.size(); i++) {
            listView.expandGroup(i);
        }
        expandedCount = loadedCount;
    }
    /**
     * contentFrame is created in onCreateView, so this must run after it. The result view is added
     * hidden and is shown by onHidden.
     */
    @Override
    public void setResultView(View view) {
        if (view != null) {
            externalView = view;
            contentFrame.addView(externalView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            externalView.setVisibility(View.GONE);
        }

    }

    /**
     * No mode is given for any flag.
     */
    @Override
    public BaseFlipperHead.Mode getMode(int flag) {
        return null;
    }

    
    /**
     * A queue whose save task is still iterating it is kept as it is; clearing an ArrayList during
     * that for-each loop could throw ConcurrentModificationException on the worker thread.
     */
    private void clearPendingCaches() {
        if (!isSavingPois) {
            poiListToSave.clear();
        }
        if (!isSavingGroups) {
            groupListsToSave.clear();
        }
        if (!isSavingRelations) {
            relationsToSave.clear();
        }
    }
    /**
     * Builds one task of the given kind and records it in asyncTasks so onDestroy can cancel it;
     * callers start it with execute().
     */
    private AsyncTask createAsyncTask(final int type) {
        AsyncTask task = null;
        switch (type) {
        case TASK_CLEAR_CACHE:
            task = new AsyncTask() {

                private Boolean clearNearbyGroupsInDb() {
                    if (!isCancelled()) {
                        return LbsGroupDao.clearNearbyGroup();
                    }
                    return null;
                }

                private void onClearFinished(Boolean result) {
                    String message = "clear ope:" + result;
                    if (result) {
                        asyncTasks.clear();

                        AsyncTask task = createAsyncTask(TASK_SAVE_POI); 
                        task.execute();
                        AsyncTask task2 = createAsyncTask(TASK_SAVE_GROUP); 
                        task2.execute();
                        AsyncTask task3 = createAsyncTask(TASK_SAVE_RELATION); 
                        task3.execute();
                    }
                    super.onPostExecute(result);
                }

                // Runs the cache clear off the UI thread. A task cancelled before it starts
                // returns null, and AsyncTask then calls onCancelled instead of onPostExecute.
                @Override
                protected Object doInBackground(Object[] params) {
                    if (!isCancelled()) {
                        return LbsGroupDao.clearNearbyGroup();
                    }
                    return null;
                }

                // On a successful clear, the three saves start from the UI thread, so the new
                // batch is written only after the old cache is gone; a failed clear writes
                // nothing.
                @Override
                protected void onPostExecute(Object result) {
                    Boolean b = (Boolean) result;
                    String message = "clear ope:" + b;
                    if (b) {
                        asyncTasks.clear();
                        AsyncTask task = createAsyncTask(TASK_SAVE_POI); 
                        task.execute();
                        AsyncTask task2 = createAsyncTask(TASK_SAVE_GROUP); 
                        task2.execute();
                        AsyncTask task3 = createAsyncTask(TASK_SAVE_RELATION); 
                        task3.execute();
                    }
                    super.onPostExecute(b);
                }
            };
            break;
        case TASK_SAVE_POI:
            task = new AsyncTask() {

                private Void savePoisToDb() {
                    if (!isCancelled()) {
                        // The queue is locked while it is written, and isSavingPois stays true for
                        // the whole loop, so onPoiListLoaded and clearPendingCaches leave this
                        // queue alone meanwhile.
                        synchronized (poiListToSave) {
                            isSavingPois = true;
                            for (PoiModel poi : (ArrayList<PoiModel>) poiListToSave) {
                                // Null entries are skipped rather than stopping the save of the
                                // rest.
                                if (poi == null) {
                                    continue;
                                }
                                LbsGroupDao.inserNearbyPoiById(poi.label, poi.name, poi.distance, poi.count);
                            }
                            isSavingPois = false;
                        }

                    }

                    return null;
                }

                @Override
                protected Object doInBackground(Object[] args) {

                    return savePoisToDb();
                }
            };
            break;
        case TASK_SAVE_GROUP:
            task = new AsyncTask() {

                private Void saveGroupsToDb() {
                    if (!isCancelled()) {
                        synchronized (groupListsToSave) {
                            isSavingGroups = true;
                            for (ArrayList groups : (ArrayList<ArrayList>) groupListsToSave) {
                                // The queue holds one list per point; a null list, as
                                // parsePoiGroups returns for a point without group_list, is
                                // skipped.
                                if (groups == null) {
                                    continue;
                                }
                                for (GroupInfo group : (ArrayList<GroupInfo>) groups) {
                                    if (group == null) {

                                        continue;
                                    }
                                    // The numeric group id is stored in its decimal string form.
                                    LbsGroupDao.inserNearbyGroupById(Long.toString(group.groupId), group.groupName,
                                            group.headUrl, group.memberCount, group.maxMemberCount, group.tag,
                                            group.category);

                                }
                            }
                            isSavingGroups = false;
                        }
                    }

                    return null;
                }

                @Override
                protected Object doInBackground(Object[] args) {

                    return saveGroupsToDb();
                }
            };
            break;
        case TASK_SAVE_RELATION:
            task = new AsyncTask() {

                private Void saveRelationsToDb() {
                    if (!isCancelled()) {
                        synchronized (relationsToSave) {
                            isSavingRelations = true;
                            // Writes one row per queued relation, pairing each point's id with a
                            // group id in string form; isSavingRelations blocks new relations from
                            // parsePoiGroups until the loop ends.
                            for (PoiGroupRelationModel relation : (ArrayList<PoiGroupRelationModel>) relationsToSave) {
                                if (relation == null) {
                                    continue;
                                }
                                LbsGroupDao.insertPoiGroupRelation(relation.name, Long.toString(relation.groupId));

                            }
                            isSavingRelations = false;
                        }
                    }
                    return null;
                }

                @Override
                protected Object doInBackground(Object[] args) {
                    return saveRelationsToDb();
                }
            };
            break;
        }
        asyncTasks.add(task);
        return task;
    }
    /**
     * Cancels every recorded task that is still RUNNING, with interruption. Each save loop checks
     * isCancelled only before it starts, so a loop already under way runs through its whole queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTask task = null;
        for (int i = 0; i < asyncTasks.size(); i++) {
            task = (AsyncTask) asyncTasks.get(i);
            if (task.getStatus() == AsyncTask.Status.RUNNING && task != null) {
                task.cancel(true);
            }
        }
    }
    /**
     * With isFirstLoading set, the lists and paging counters go back to 0 and the load-more footer
     * is hidden. Load-more then requests the next page directly; any other refresh marks the next
     * saved batch to replace the cache and picks between the stored position and a new fix.
     */
    private void refreshData(boolean isFirstLoading) {
        if (isFirstLoading) {
            listView.setHideFooter();
            clearGroupData();
            pageIndex = 0;
            loadedCount = 0;
            expandedCount = 0;
        }

        if (isLoadingMore) {
            loadNearbyGroups();

        } else if (!isLocating) {
            // Outside load-more and locating, the next batch that is saved replaces the cache, and
            // lastSavedCount returns to 0 so that batch passes the growth check.
            clearOnNextLoad = true;
            lastSavedCount = 0;
            // The stored position is reused only when it is newer than LOCATION_VALID_MS and not
            // the 255000000 start value. Example: a fix 120000 ms old loads at once; a fix 400000
            // ms old first requests a new one.
            if (System.currentTimeMillis() - lastLocateTime < LOCATION_VALID_MS) {
                if (latitude == 255000000 && longitude == 255000000) {
                    requestLocationAndLoad();
                } else {
                    loadNearbyGroups();
                }
            } else {
                requestLocationAndLoad();
            }
        } else {
            // While a locate is flagged, a new fix is always requested, and the distance check in
            // the locate callback decides whether to reload.
            requestLocationAndLoad();
        }
    }
    /**
     * Offline it just makes the create button clickable again. Online it asks the server whether
     * the user may create a group, stores each returned value in MY_PREF on the main thread, then
     * shows the limit dialog or continues to onCreateGroupClick.
     */
    protected final void checkCreateQualification() {
        final boolean check = Methods.checkNetwork(this.activity, true);
        if (!check) {
            createButton.setClickable(true);
        } else {
            ServiceProvider.isQualifiedToCreateGroup(new INetResponse() {
                @Override
                public void onResponse(INetRequest request, JsonValue value) {
                    String message = "isQualifiedToCreateGroup " + value.toJsonString();
                    if (value instanceof JsonObject) {
                        final JsonObject jsonObject = (JsonObject) value;
                        if (Methods.handleRequestError(request, jsonObject)) {
                            // The main handler runs the preference writes and the dialog on the UI
                            // thread, since the reply comes in on the network thread.
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (jsonObject != null) {
                                        long can_create = jsonObject.getNum("can_create");
                                        long is_real_name = jsonObject.getNum("is_real_name");
                                        long is_real_head_image = jsonObject.getNum("is_real_head_img");
                                        long has_gender = jsonObject.getNum("has_gender");
                                        long has_school = jsonObject.getNum("has_school");
                                        long has_mobile_binded = jsonObject.getNum("has_mobile_binded");
                                        long grouCreatedCount = jsonObject.getNum("group_created_count");
                                        long can_create_count = jsonObject.getNum("can_create_count");
                                        long auditGroupCount = jsonObject.getNum("auditGroupCount");
                                        long is_student = jsonObject.getNum("is_student");
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("is_student = ").append(is_student);
                                        sb.append(":is_real_name = ").append(is_real_name);
                                        sb.append(":has_school = ").append(has_school);
                                        sb.append(":").toString();
                                        // Each value is committed one by one, so
                                        // onCreateGroupClick, which may run right after, reads the
                                        // new values.
                                        preferences.edit().putLong("can_create", can_create).commit();
                                        preferences.edit().putLong("is_real_name", is_real_name).commit();
                                        preferences.edit().putLong("is_real_head_image", is_real_head_image).commit();
                                        preferences.edit().putLong("has_gender", has_gender).commit();
                                        preferences.edit().putLong("has_school", has_school).commit();
                                        preferences.edit().putLong("has_mobile_binded", has_mobile_binded).commit();
                                        preferences.edit().putLong("group_created_count", grouCreatedCount).commit();
                                        preferences.edit().putLong("can_create_count", can_create_count).commit();
                                        preferences.edit().putLong("auditGroupCount", auditGroupCount).commit();
                                        preferences.edit().putLong("is_student", is_student).commit();
                                        // Remaining quota is allowed minus created minus groups
                                        // under audit. Example: 3 allowed, 2 created and 1 under
                                        // audit gives 0, so the limit dialog is shown; 3, 1 and 0
                                        // gives 2 and the flow continues.
                                        if ((can_create_count - grouCreatedCount) - auditGroupCount <= 0) {
                                            final String title = getHostResources().getString(R.string.lbs_poi_group_limit_title);
                                            final String content = getHostResources().getString(R.string.lbs_poi_group_limit_message);
                                            FreshmanGroupUtils.showConfirmDialog(activity, title, true,
                                                    content, null, false, "", null);
                                            createButton.setClickable(true);
                                        } else {
                                            onCreateGroupClick();
                                        }
                                    }
                                }
                            });
                        } else {
                            createButton.setClickable(true);
                        }
                    }
                }
            }, Variables.lastUpdateTime, "atg-tabbutton", false);
        }
    }
    
    /**
     * Opens CheckInListFragment with request code 128 and the poiType chosen in the menu; no point
     * is preselected, since the selected id and name are passed as null.
     */
    private void openPoiListActivity(int poiType) {
        Bundle bundle = new Bundle();       
        // Both coordinate params carry 255000000, the same value this fragment holds before any
        // position is stored.
        bundle.putLong("paramLat", 255000000);
        bundle.putLong("paramLon", 255000000);      
        bundle.putInt("d", 0);
        bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);
        bundle.putString("poiData", null);
        bundle.putString("lbsData", null);
        bundle.putInt("htf", 383);
        bundle.putString("title", getHostResources().getString(R.string.lbs_group_choose_location_title));
        bundle.putString("selectedPid", null);
        bundle.putString("selectedPname", null);
        bundle.putInt("poiType", poiType);
        TerminalIndependenceActivity.startFragmentWithBundle(activity,
                CheckInListFragment.class, bundle,true, true, 128);
    }
    /**
     * True adds the create-group footer and false removes it. An add first takes off any earlier
     * copy, so the footer is shown at most once.
     */
    public void setFooterVisible(boolean visibility) {
        if (!visibility) {
            listView.removeFooterView(footerLayout);
        } else {
            listView.removeFooterView(footerLayout);
            listView.addFooterView(footerLayout);
        }
    }
}
