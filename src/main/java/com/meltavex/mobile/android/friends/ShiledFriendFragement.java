/*
 * Shows a paged list of blocked friends in a pull-down list view. createContentView builds the
 * list and adapter, onViewCreated starts the first load, and onRefresh and onLoadMore call
 * loadFriends with the current offset. Each reply is handled by ShiledFriendFragement$1$1, which
 * reads and updates the refreshing flag, offset, friends list and footer held here. onDestroy
 * tears the list down through clearSessions.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.newsfeed.FeedRecModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

/**
 * The annotation names returnTopScroll as a string, so renaming that method means changing this
 * value too.
 */
@BackTop(method = "returnTopScroll")
public class ShiledFriendFragement extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener {
    private FrameLayout rootView;
    private Activity activity;

    private ListViewScrollListener scrollListener;

    /**
     * Index of the next page to request: onRefresh resets it to 0, and the reply handler advances
     * it only while more pages remain.
     */
    public int offset = 0;
    /**
     * True when the next reply should replace the list rather than append to it.
     */
    boolean refreshing;
    ScrollOverListView listView;
    ShiledFriendAdapter adapter;

    /**
     * Shared with the adapter through setItems; holds the ShiledFriendMode entries built by
     * parseFriend.
     */
    protected ArrayList friends = new ArrayList();

    @ProguardKeep
    private FeedRecModel[] feedRecModel;

    private void scrollToTop() {
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Every load goes through here; the reply arrives in ShiledFriendFragement$1, which finishes
     * on the UI thread.
     */
    private void loadFriends() {
        ServiceProvider.getBanFriends(new ShiledFriendFragement$1(this), offset, false);
    }

    /**
     * Maps one reply entry to a ShiledFriendMode from its name, uid and tinyurl keys; a null entry
     * yields null.
     */
    private static ShiledFriendMode parseFriend(JsonObject jsonObject) {
        ShiledFriendMode user = null;
        if (jsonObject != null) {
            user = new ShiledFriendMode();
            user.setName(jsonObject.getString("name"));
            user.setUid(jsonObject.getNum("uid"));
            user.setAvatarUrl(jsonObject.getString("tinyurl"));
        }
        return user;
    }

    /**
     * Opens this fragment through TerminalIndependenceActivity with a new empty Bundle and fixed
     * launch arguments.
     */
    public static void start(Context context, boolean newTask, int source) {
        TerminalIndependenceActivity.launchFragment(context, ShiledFriendFragement.class,
                null, new Bundle(), -1, true, false, 0);
    }

    // Entry point for the response callback, which lives outside this class.
    static void addBannedFriends(ShiledFriendFragement fragment, JsonArray jsonArray) {
        fragment.appendFriends(jsonArray);
    }

    /**
     * Copies the array into a JsonObject[] so the entries are parsed in order, then gives the
     * whole grown list to the adapter.
     */
    private void appendFriends(JsonArray jsonArray) {
        if (jsonArray != null) {
            JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjects);
            for (JsonObject jsonObject : jsonObjects) {
                friends.add(parseFriend(jsonObject));
            }
            adapter.setItems(friends);
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder();
        return builder.setType(1).setTitle(getHostResources().getString(R.string.shield_friends_title)).setSideFlag(false).build();
    }

    /**
     * Called before a refreshing reply is appended, so the adapter first shows an empty list.
     */
    protected final void clearFriends() {
        if (friends != null)
            friends.clear();
        if (friends != null && adapter != null)
            adapter.setItems(friends);
    }

    /**
     * Detaches the adapter, clears the row tags and drops the listView reference, after which
     * scrollToTop and returnTopScroll do nothing.
     */
    @Override
    public final void clearSessions() {
        setFooterVisible(false);
        if (friends != null)
            friends.clear();
        if (adapter != null)
            adapter.clearItems();
        if (listView != null) {
            listView.setAdapter(null);
            int i;
            for (i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Marks the first load as a refresh and posts the progress bar before the request starts.
        refreshing = true;
        runOnUiThread(new ShiledFriendFragement$3(this));
        loadFriends();
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getHostActivity();
        rootView = (FrameLayout) layoutInflater.inflate(R.layout.v5_8_shield_friends_layout, container, false);
        listView = (ScrollOverListView) rootView.findViewById(R.id.content);
        listView.setHideHeader();
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        adapter = new ShiledFriendAdapter(activity, this);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        setRootView(rootView);
        ErrorMessageUtils.attachToList(rootView, listView);
        ErrorMessageUtils.showRetryError(false);
        // Landscape uses the non-compact layout; every other orientation uses the compact one.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.compactMode = false;
        } else {
            adapter.compactMode = true;
        }
        return rootView;
    }

    protected final void setFooterVisible(final boolean shown) {
        runOnUiThread(new ShiledFriendFragement$2(this, shown));
    }

    @Override
    public final void onRefresh() {
        // Restarting at offset 0 with refreshing set makes the reply clear the old rows first.
        refreshing = true;
        offset = 0;
        loadFriends();
    }

    @Override
    public final void onLoadMore() {
        // Keeps the current offset, so the next page is appended after the rows already shown.
        refreshing = false;
        loadFriends();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.notifyDataSetChanged();
        // Unlike createContentView, only landscape and portrait change compactMode here; any other
        // orientation keeps the previous value.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.compactMode = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.compactMode = true;
        }
    }

    @SuppressWarnings("unused")
    @ProguardKeep
    public void returnTopScroll() {
        // Reached by name through the BackTop annotation.
        if (listView != null) {
            listView.checkScrollToTop();
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the list and adapter contents before the base class destroys the fragment.
        clearSessions();
        super.onDestroy();
    }
}
