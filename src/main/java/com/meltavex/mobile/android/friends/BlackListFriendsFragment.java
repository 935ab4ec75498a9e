/*
 * Shows the user's ban list in a pull-to-refresh list and pages through it with a server call.
 * createContentView builds the views. onViewCreated then marks a refresh, posts the progress bar
 * and requests the first page, while onRefresh and onLoadMore set page and refreshing before each
 * request. Each reply reaches BlackListFriendsFragment$1, whose UI-thread handler reads
 * refreshing, clears or appends to the shared friends list, and toggles the footer. clearSessions,
 * run from onDestroy, empties the data and sets listView to null, so later access must check for
 * null, as returnTopScroll does.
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
@BackTop(methodName="returnTopScroll")
public class BlackListFriendsFragment extends BaseSecondFragment implements
        ScrollOverListView.OnPullDownListener  {

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = getActivity();

        rootView = (FrameLayout) layoutInflater.inflate(
                R.layout.v5_8_shield_friends_layout, viewGroup, false);

        listView = (ScrollOverListView) rootView
                .findViewById(R.id.shile_friends_listview);
        listView.setHideHeader();
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);

        listView.setItemsCanFocus(true);

        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        // The adapter uses the activity captured at the top of this method, so that assignment
        // must stay first.
        adapter = new ShiledFriendAdapter(activity, this);

        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        initProgressBar(rootView);
        ErrorMessageUtils.attachToList(rootView, listView);
        ErrorMessageUtils.showRetryError(false);
        Configuration mConfiguration = activity.getResources()
                .getConfiguration();

        // Landscape turns compact mode off; every other orientation value, including undefined,
        // turns it on.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            adapter.compactMode = false;
        } else {
            adapter.compactMode = true;

        }

        return rootView;
    }

    protected final void setFooterShown(boolean show) {
        runOnUiThread(new BlackListFriendsFragment$2(this, show));

    }

    // load all my shiled friends by service .
    private void loadFriends() {

        // Each request gets a new callback object, and its reply is applied on the UI thread by
        // BlackListFriendsFragment$1$1.
        ServiceProvider.getBanFriends(new BlackListFriendsFragment$1(this), page, false, 20);

    }

    /**
     * Empties friends and hands the empty list to the adapter. The response handler calls this
     * only while refreshing, so the old rows are replaced rather than kept.
     */
    protected final void clearAndRefresh() {
        if (friends != null) {
            friends.clear();
        }
        if (friends != null && adapter != null) {
            adapter.setItems(friends);
        }
    }

    /**
     * Reads the name, uid and tinyurl keys; every parsed friend starts as shown, and a null input
     * gives null.
     */
    private static ShiledFriendMode parseFriend(JsonObject jsonShiledFriends) {
        if (jsonShiledFriends == null) {
            return null;
        }
        ShiledFriendMode friend = new ShiledFriendMode();
        friend.setName(jsonShiledFriends.getString("name"));
        friend.setUid(jsonShiledFriends.getNum("uid"));
        friend.setAvatarUrl(jsonShiledFriends.getString("tinyurl"));
        friend.setShown(true);
        return friend;
    }

    public static void launch(Context context, boolean ShowRequest,
            int relationship) {
        // Opens this fragment inside TerminalIndependenceActivity with an empty argument bundle.
        TerminalIndependenceActivity.launchFragment(context,
                BlackListFriendsFragment.class, null, new Bundle(), -1, true,
                false, 0);
    }

    /**
     * The one list behind the adapter: appendFriends adds to it, and clearAndRefresh and
     * clearSessions empty it.
     */
    protected ArrayList<ShiledFriendMode> friends = new ArrayList<ShiledFriendMode>();

    ShiledFriendAdapter adapter;

    ScrollOverListView listView;

    /**
     * Pages start at 1 and only onLoadMore advances this; a refresh resets it to 1.
     */
    private int page = 1;

    private Activity activity;

    /**
     * Read by the response handler to choose clear-then-append, when true, or plain append, when
     * false.
     */
    boolean refreshing;

    private ListViewScrollListener scrollListener;

    private FrameLayout rootView;
    private void scrollListToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.notifyDataSetChanged();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            adapter.compactMode = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.compactMode = true;

        }
    }

    /**
     * Converts each element with parseFriend, appends it, then passes the whole list to the
     * adapter. For example, 2 existing entries plus an array of 3 leave the adapter with 5 items.
     * A null array does nothing.
     */
    private void appendFriends(JsonArray jsonEvent) {

        final JsonObject[] shiledFriends;
        if (jsonEvent != null) {
            shiledFriends = new JsonObject[jsonEvent.size()];
            jsonEvent.copyInto(shiledFriends);

            for (JsonObject jsonShiledFriend : shiledFriends) {
                friends.add(parseFriend(jsonShiledFriend));
            }
            adapter.setItems(friends);

        }
    }

    // Lets the response callback append parsed friends to the given fragment.
    static void appendFriendsFor(BlackListFriendsFragment fragment, JsonArray jsonEvent) {
        fragment.appendFriends(jsonEvent);
    }

    @Override
    public final void onRefresh() {
        // For example, after pages 1 to 3 have loaded, page goes back to 1 and the reply clears
        // all three pages before appending.
        refreshing = true;
        page = 1;
        loadFriends();

    }

    @Override
    public final void onLoadMore() {
        refreshing = false;
        // For example, after the first load (page 1), two load-mores request pages 2 and then 3.
        page++;
        loadFriends();

    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(
                1).setTitle(
                getResources().getString(R.string.blacklist_title)).setShowRightAction(false).build();
    }

    @Override
    public final void onDestroy() {
        clearSessions();

        super.onDestroy();
    }

    @Override
    public final void clearSessions() {

        setFooterShown(false);
        if (friends != null) {
            friends.clear();
        }
        if (adapter != null) {
            adapter.clearItems();
        }

        if (listView != null) {
            listView.setAdapter(null);
            // Clears the tag of every child view currently attached before the list reference is
            // dropped.
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
    }

    @Override
    public final void onViewCreated(View arg0, Bundle arg1) {
        // The first load counts as a refresh, so its reply clears the list before appending.
        refreshing = true;
        // The response handler dismisses this progress bar once the reply arrives.
        runOnUiThread(new BlackListFriendsFragment$3(this));


        loadFriends();
       
    }

    @ProguardKeep
    public void returnTopScroll() {
        // listView is null after clearSessions, hence this check.
        if(listView != null) {
        	listView.scrollToTop();
        }
    }
}
