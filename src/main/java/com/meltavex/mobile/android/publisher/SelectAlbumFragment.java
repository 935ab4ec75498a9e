/*
 * Fragment that lists the user's albums 20 per page so one can be picked, with a header row that
 * opens album creation. Loading starts when the enter animation runs. Each loadAlbums call
 * requests page pageIndex and then advances it. refresh resets pageIndex to 1, and the adapter is
 * cleared when that reply arrives. The reply handler writes totalCount back to this fragment and
 * updates the adapter and list footer, and the list's load-more callback requests the next page.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.LbsBaseFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

public class SelectAlbumFragment extends LbsBaseFragment implements ScrollOverListView.OnPullDownListener {
    /**
     * Next page to request, starting at 1; it advances when a request is sent, not when its reply
     * arrives.
     */
    int pageIndex = 1;

    /**
     * Album total from the last reply that carried count; zero until one does.
     */
    int totalCount;

    private View headerView;

    /**
     * The same object as the base class's listView, assigned in initListView.
     */
    ScrollOverListView listView14;

    SelectAlbumFragment$AlbumListAdapter adapter;

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(1)
                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.publisher_photo_select_text))
                .setLeftVisible(true)
                .setLeftClickListener(new SelectAlbumFragment$1(this))
                .build();
    }

    @Override
    public final void refresh() {
        // Resetting first makes the request ask for page 1, leaving pageIndex at 2.
        pageIndex = 1;
        loadAlbums(true);
    }

    public final void onPostLocate() {

    }

    protected final void goBack() {
        // Nothing happens if the fragment is detached or its activity is neither supported host
        // type.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        if (hasProgressBar()) {
            showProgressBar();
        }
        // refresh is false here, so rows are appended rather than replacing the list.
        loadAlbums(false);
    }

    private void reload() {
        if (hasProgressBar()) {
            showProgressBar();
        }
        loadAlbums(false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        FrameLayout contentFrame = (FrameLayout) inflater.inflate(R.layout.friend_list_new_layout, container, false);
        // The inflated layout serves only as an empty frame; its children are removed before the
        // list is added.
        contentFrame.removeAllViews();
        initListView(inflater);
        contentFrame.addView(listView14);
        initProgressBar(contentFrame);
        return contentFrame;
    }

    private void initListView(LayoutInflater inflater) {
        // listView is a base class field, read here after super.createContentView has run.
        listView14 = listView;
        listView14.setOnPullDownListener(this);
        listView14.setItemsCanFocus(true);
        listView14.setVerticalFadingEdgeEnabled(false);
        // A cache color hint of 0 is transparent, so no solid fill is drawn behind rows while
        // scrolling.
        listView14.setCacheColorHint(0);
        headerView = inflater.inflate(R.layout.profile_photo_item, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.profile_photo_item_bg));
        headerView.setClickable(false);
        headerView.setFocusable(false);
        headerView.findViewById(R.id.photo_more).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.photo_name)).setText(RenrenApplication.getInstance().getResources()
                .getString(R.string.create_new_album));
        // The header is added before setAdapter, because older Android versions reject headers
        // added after an adapter is set.
        listView14.addHeaderView(headerView);
        adapter = new SelectAlbumFragment$AlbumListAdapter(this, null, null, activity, listView14);
        listView14.setAdapter(adapter);
        bindHeaderClick();
        ListViewScrollListener listViewScrollListener = new ListViewScrollListener(adapter);
        listView14.setOnScrollListener(listViewScrollListener);
    }

    private void bindHeaderClick() {
        headerView.setOnClickListener(new SelectAlbumFragment$2(this));
    }

    @Override
    public final void onRefresh() {
        // A pull-down calls scheduleReset and sends no album request.
        listView14.scheduleReset();
    }

    @Override
    public final void onLoadMore() {
        // Appends the next page; pageIndex already points at it.
        loadAlbums(false);
    }

    private static void startFrom(Activity h) {
        // Opens a new instance on either supported host activity; other activity types are
        // ignored.
        if (h instanceof DesktopActivity) {
           ((DesktopActivity) h).openFragmentWithArgs(SelectAlbumFragment.class,null,null);
        } else if (h instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) h).pushFragment(SelectAlbumFragment.class,null,null);
        }
    }

    private void loadAlbums(boolean refresh) {
        // Only refresh shows the progress bar here; onEnterAnimation and reload show it before
        // calling, and onLoadMore shows none.
        if (refresh) {
            if (hasProgressBar()) {
                showProgressBar();
            }
        }
        // The callback keeps the refresh flag, so its row task knows whether to clear the adapter.
        INetResponse response = new SelectAlbumFragment$3(this, refresh);
        // pageIndex++ sends the current page and then advances it; a first load sends 1 and leaves
        // 2. The page size 20 must match the 20 in the footer check.
        ServiceProvider.getAlbumList(-1, Variables.lastUpdateTime, pageIndex++, 20, response, false);
    }
}
