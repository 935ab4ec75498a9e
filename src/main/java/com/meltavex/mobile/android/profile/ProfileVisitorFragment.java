/*
 * Lists, page by page, the users who visited the profile whose uid comes in the fragment
 * arguments. onCreate reads the arguments and builds the header, and onCreateView builds a
 * pull-down list view backed by DetailVisitorAdapter. onEnterAnimation starts the first load.
 * Later pull-to-refresh and load-more callbacks call loadVisitors again. Each response is handled
 * on the UI thread: it appends to or replaces the shared visitors list, advances pageNumber and
 * hands the whole list back to the adapter.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * “看过我的人”界面
 */

public class ProfileVisitorFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener{


    /**
     * Tells the response handler whether to clear the accumulated visitors before adding the new
     * page: true for the first load and pull-to-refresh, false for load-more.
     */
    AtomicBoolean isRefresh = new AtomicBoolean(false);
    private BaseFlipperHead.Mode headMode;
    private LayoutInflater layoutInflater;
    private FrameLayout rootView;

    FragmentActivity activity;

    RenrenBaseListView listView;
    DetailVisitorAdapter adapter;
    private int count;
    private long userId;

    private AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private int unusedIndex;


    /**
     * Next page to request, starting at 1; only a successful response increments it, so a failed
     * load retries the same page.
     */
    int pageNumber = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 72;
    /**
     * Accumulates every loaded page's rows as maps with keys name, time, head_url and user_id; the
     * adapter always receives this whole list, not just the newest page.
     */
    ArrayList visitors = new ArrayList();

    public ProfileVisitorFragment(){
        super();
    }

    private void readScreenPosition(){
        int[] locations = new int[2];
        rootView.getLocationOnScreen(locations);
        int screenTop = locations[1];
        int screenBottom = screenTop + getResources().getDisplayMetrics().heightPixels;
    }

    private void loadArguments(){
        activity = getActivity();
        userId = getArguments().getLong("uid");
        count = getArguments().getInt("count");
    }

    private void setupListView(){
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        int margin = (int) getResources().getDimension(R.dimen.detail_visitor_fragment_margin);
        params.setMargins(margin,margin,margin,margin);
        listView.setLayoutParams(params);
        adapter = new DetailVisitorAdapter(activity,userId);
        listView.setAdapter(adapter);
        rootView.removeAllViews();
        rootView.addView(listView);
    }
    /**
     * 获取“看过我的人”用户列表
     */
    private void loadVisitors(){
        // The request runs asynchronously; its callback switches to the UI thread before touching
        // the list, adapter or views. The trailing false and the 6 are passed as is to the service
        // call.
        ServiceProvider.getProfileVisitors(this.userId, pageNumber, pageSize, 6,new INetResponse(){
            @Override
            public void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue) {
                final JsonObject response = (JsonObject) jsonValue;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // Only when handleRequestError returns true is the response parsed;
                       // otherwise a toast is shown and pageNumber and the list stay unchanged.
                       if (Methods.handleRequestError(iNetRequest, response)) {
                           // Clearing happens only after a successful reply, so a failed refresh
                           // keeps the old rows on screen.
                           if(isRefresh.get()){
                               visitors.clear();
                           }
                           // Advanced even when visitor_list is missing or empty. Example: the
                           // first load asks for page 1, leaves pageNumber at 2, and the next
                           // load-more asks for page 2.
                           pageNumber++;
                           JsonArray visitors_array = response.getJsonArray("visitor_list");
                           if(visitors_array != null && visitors_array.size()>0){
                               for(int i=0;i<visitors_array.size();i++){
                                   JsonObject current = (JsonObject) visitors_array.get(i);
                                   HashMap tmpHashMap = new HashMap();
                                   tmpHashMap.put("name",current.getString("user_name"));
                                   tmpHashMap.put("time",current.getNum("time"));
                                   tmpHashMap.put("head_url",current.getString("user_head"));
                                   tmpHashMap.put("user_id",current.getNum("user_id"));
                                   visitors.add(tmpHashMap);
                               }
                           }
                           // Called even when no rows arrived, so a refresh that returns nothing
                           // leaves the adapter with an empty list.
                           adapter.setVisitors(visitors);

                       }else{
                           Toast.makeText(activity,"network is error",Toast.LENGTH_LONG).show();
                       }
                       // Both pull states are ended whether the request succeeded or failed, so
                       // the list never stays stuck in its loading state.
                       if(listView!=null){
                           listView.refreshComplete();
                           listView.notifyLoadMoreComplete();
                       }
                       dismissProgressBar();
                    }
                });
            }
         }, false);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Returns the header mode built once in onCreate; it is null if this is called before
        // onCreate.
        return this.headMode;
    }

    /**
     * Despite its role as the header's left button, it only pops this fragment off the host's
     * stack.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popBack();
        }
    };
    protected final void popBack(){
        // Each host type has its own pop method; with no activity or another host type nothing
        // happens.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    public final void clearSessions() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated frame only wraps the list: its own children are removed below and replaced
        // by the list view.
        rootView = (FrameLayout) inflater.inflate(R.layout.detail_visitor_layout, container, false);

        // Relies on onCreate having already set activity and userId, because the list and adapter
        // are built from them.
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        int margin = (int) getResources().getDimension(R.dimen.detail_visitor_fragment_margin);
        params.setMargins(margin,margin,margin,margin);
        listView.setLayoutParams(params);
        adapter = new DetailVisitorAdapter(activity,userId);
        listView.setAdapter(adapter);
        rootView.removeAllViews();
        rootView.addView(listView);

        // The progress bar is set up on rootView after the list is added, ready for the
        // showProgressBar call when the enter animation starts.
        this.initProgressBar(rootView);
        return rootView;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry uid (long) and count (int); getArguments() must not be null or this
        // throws.
        activity = getActivity();
        userId = getArguments().getLong("uid");
        count = getArguments().getInt("count");
        BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder();
        // Built once and reused by getFlipperMode; the left button pops the page, and the right
        // icon and text are hidden.
        headMode = modeBuilder
            .setMode(1)
            .setLeftListener(retryListener)
            .setTitle(this.getResources().getString(R.string.profile_detail_see_me_title))
            .setRightTextVisible(false)
            .setRightIcon((Drawable) null)
            .setRightIconListener((View.OnClickListener) null)
            .setRightIconVisible(false)
            .build();
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // The first load runs when the enter animation starts, shows the progress bar, and clears
        // the list on success; pageNumber keeps its value (1 on a fresh fragment).
        isRefresh.set(true);
        showProgressBar();
        readScreenPosition();
        loadVisitors();
    }

    @Override
    public final void onRefresh() {
        isRefresh.set(true);
        // Refresh restarts at page 1 and, via isRefresh, replaces the accumulated rows once the
        // reply succeeds.
        pageNumber = 1;
        loadVisitors();
    }

    @Override
    public final void onLoadMore() {
        // Load-more keeps existing rows and requests the current pageNumber.
        isRefresh.set(false);
        loadVisitors();
    }
}
