/*
 * Shows a pull-to-refresh list of recent photo feed items and pages through the feed service
 * twenty items at a time. Pull-down and load-more events from the list call loadFeeds, and the
 * responses come back through the numbered INetResponse helpers into handleFeedResponse. That
 * method parses the JSON and posts a Runnable that either merges items via appendFeeds or shows
 * the error state. photoList, addedIds, pageNumber and savedIndex are static, so the items, their
 * ids, the page reached and the scroll position outlive one view, and onCreateView reuses them
 * instead of reloading. A successful refresh also asks the server to clear the recent-photo count.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.newsfeed.NewsfeedFactory;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 最新图片。
 *
 */
public class RecentPhotosFragment extends BaseFragment implements MenuEvent.ExitCallback, MenuEvent.RefreshCallback,
        MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {
    /**
     * Selected list position saved in onPause and restored by onCreateView; it is static, so it
     * survives the fragment being recreated.
     */
    private static int savedIndex;
    private LinearLayout rootView;
    ScrollOverListView listView;

    RecentPhotosAdapter adapter;
    /**
     * Items currently shown, shared by every instance; it is null until the first onCreateView,
     * which then creates it and triggers a refresh.
     */
    static ArrayList photoList;
    /**
     * Message posted to the list on session errors; it is read from resources in onCreateView, so
     * it is null before the view exists.
     */
    String emptyHint;
    private ListViewScrollListener scrollListener;
    /**
     * Item ids already in photoList, used by isAdded to drop repeats across pages; cleared on each
     * non-empty refresh and in clearSessions.
     */
    static Set addedIds = new HashSet();
    private static int MODE_REFRESH = 1;
    private static int MODE_LOAD_MORE = 2;
    /**
     * Last page loaded successfully; a refresh resets it to 1, and a load-more requests pageNumber
     * + 1 and increments it only once that response succeeds.
     */
    static int pageNumber = 1;

    /**
     * Codes returned by appendFeeds in place of an appended count.
     */
    private final static int RESULT_EMPTY = -1;
    private final static int RESULT_ERROR = -2;
    /**
     * 下拉刷新回调
     */
    private INetResponse refreshCallback;

    /**
     * 载入更多回调
     */

    private INetResponse loadMoreCallback;


    /**
     * Each helper forwards to handleFeedResponse with its own mode, 1 for refresh and 2 for
     * load-more, which decides how the page is merged.
     */
    private void initCallbacks() {
        refreshCallback = new RecentPhotosFragment$1(this);
        loadMoreCallback = new RecentPhotosFragment$2(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        emptyHint = getResources().getString(R.string.may_know_list_is_empty);
        rootView = (LinearLayout) inflater.inflate(R.layout.recent_photos_layout, container, false);
        listView = (ScrollOverListView) rootView.findViewById(R.id.recent_photos_list);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(getActivity().getResources().getDrawable(R.drawable.image_browser_gallary_shadow));
        listView.setHeaderDividersEnabled(false);
        adapter = new RecentPhotosAdapter(this, listView);
        listView.setAdapter(adapter);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        ErrorMessageUtils.attachToList(rootView, listView);
        // The footer stays hidden until a response tells whether more pages exist.
        showLoadMore(false);
        // Must come before any loadFeeds call below, because the requests are handed these fields
        // as their callbacks.
        initCallbacks();
        // On first creation in this process the list starts empty and page 1 is fetched. An
        // existing but empty list is fetched again. A non-empty one is shown again at the saved
        // position with the footer on, and no request is made.
        if (photoList == null) {
            photoList = new ArrayList();
            loadFeeds(MODE_REFRESH);
        } else {
            if (photoList.size() <= 0) {
                loadFeeds(MODE_REFRESH);
            } else {
                adapter.setItems(photoList);
                String message = "oncreate index=" + savedIndex;
                listView.requestFocus();
                listView.setSelection(savedIndex);
                listView.completeRefresh();
                showLoadMore(true);
            }
        }
        return rootView;
    }

    /**
     * The footer carries the load-more control; responses set it from their has_more flag.
     */
    protected final void showLoadMore(boolean showMore) {
        String message = "getMayKnows showAddMore = " + showMore;
        if (showMore) {
            listView.setShowFooter();
        } else {
            listView.setHideFooter();
        }
    }

    private void refreshErrorView() {
        ErrorMessageUtils.attachToList(rootView, listView);
    }

    /**
     * 删除此条的图片计数效果
     */
    void requestPhotoCount() {
        // Sends Variables.lastUpdateTime; the response helper broadcasts a zero count when the
        // server answers with result 1.
        ServiceProvider.clearRecentPhotoCount(new RecentPhotosFragment$6(this), false, Variables.lastUpdateTime);
    }

    private static int toImageIndex(NewsfeedItem item) {
        // A count n in 1..9 maps to n - 1 and a count of zero to -1; e.g. 3 images give index 2.
        int imageCount = item.getImageUrls().length;
        // counts above nine keep their own value
        int imageIndex = imageCount <= 0 ? -1 : imageCount;
        switch (imageCount) {
            case 1:
                imageIndex = 0;
                break;
            case 2:
                imageIndex = 1;
                break;
            case 3:
                imageIndex = 2;
                break;
            case 4:
                imageIndex = 3;
                break;
            case 5:
                imageIndex = 4;
                break;
            case 6:
                imageIndex = 5;
                break;
            case 7:
                imageIndex = 6;
                break;
            case 8:
                imageIndex = 7;
                break;
            case 9:
                imageIndex = 8;
                break;
        }
        return imageIndex;
    }

    int appendFeeds(List feedList, int mode) {
        int feedsAppended = 0;
        if (feedList != null && feedList.size() > 0) {
            int imageIndex;
            ErrorMessageUtils.showDefaultMessage(false);
            // Clearing happens only when the new page has items, so an empty refresh keeps what is
            // already shown.
            if (mode == MODE_REFRESH) {
                photoList.clear();
                addedIds.clear();
            }

            Iterator it = feedList.iterator();
            while (it.hasNext()) {
                NewsfeedItem item = (NewsfeedItem) it.next();
                //去重,去掉自己的东西,去掉黑名单
                if (!isAdded(item) && !isOwnItem(item) && !Methods.isInternalUid(item.getExpireTime())) {
                    imageIndex = toImageIndex(item);
                    item.setIndex(imageIndex);
                    photoList.add(item);
                    // Recording the id here also drops repeats within the same page.
                    addedIds.add(item.getItemId());
                    feedsAppended++;
                }
            }
            adapter.setItems(photoList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page shows the default empty message and returns RESULT_EMPTY without
            // changing photoList.
            if (feedList.size() == 0) {
                ErrorMessageUtils.showDefaultMessage(true);
                adapter.setItems(photoList);
                adapter.notifyDataSetChanged();
                listView.invalidate();
                return RESULT_EMPTY;
            } else {
                ErrorMessageUtils.showDefaultMessage(false);
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.newsfeed_refresh_failed), true);
                return RESULT_ERROR;
            }
        }
        return feedsAppended;
    }

    /**
     * 从一个数组里面解析新鲜事对象序列。
     */
    private static List parseFeedList(JsonArray feedArray) {
        List list = new ArrayList();
        // Null or empty arrays give an empty list, which appendFeeds treats as an empty page.
        if (feedArray == null || feedArray.size() <= 0) {
            return list;
        }
        JsonObject[] array = new JsonObject[feedArray.size()];
        feedArray.copyInto(array);
        for (JsonObject jsonObject : array) {
            NewsfeedItem feed = NewsfeedFactory.parseItem(jsonObject);
            // Items whose type NewsfeedFactory marks as excluded are left out, so the list can be
            // shorter than the array.
            if (!NewsfeedFactory.isExcludedType(feed.getType())) {
                list.add(feed);
            }
        }
        return list;
    }

    public final void exit() {
    }

    @Override
    public final void onRefresh() {
        loadFeeds(MODE_REFRESH);
    }

    /**
     * Only puts the list into its refresh state; the fetch itself is issued by onRefresh, the
     * pull-down listener registered in onCreateView.
     */
    @Override
    public final void refresh() {
        listView.startRefresh();
    }

    @Override
    public final void onLoadMore() {
        loadFeeds(MODE_LOAD_MORE);
    }

    /**
     * Both modes request the same type list with page size 20. A refresh always asks for page 1. A
     * load-more asks for the page after pageNumber and first posts a Runnable that shows the
     * footer.
     */
    private void loadFeeds(int mode) {
        if (mode == MODE_REFRESH) {
            ServiceProvider.getFeeds("701,709,2013", 1, 20, 0L, false,
                    refreshCallback);
        } else if (mode == MODE_LOAD_MORE) {
            runOnUi(new RecentPhotosFragment$3(this));
            ServiceProvider.getFeeds("701,709,2013", pageNumber + 1, 20, 0L, false, loadMoreCallback);
        }
    }

    void handleFeedResponse(INetRequest request, Object response, final int mode) {
        // 成功
        if (response instanceof JsonObject == false) {
            return;
        }
        JsonObject result = (JsonObject) response;
        if (Methods.handleRequestError(request, result)) {

            // pageNumber changes only on success, so a failed load-more asks for the same page
            // again; e.g. after pages 1 and 2 have loaded, the next request asks for 3.
            if (mode == MODE_REFRESH) {
                pageNumber = 1;
            } else if (mode == MODE_LOAD_MORE) {
                pageNumber++;
            }
            JsonArray feedListArray = result.getJsonArray("feed_list");
            List feedList = parseFeedList(feedListArray);
            // Parsing runs here; only the list and view updates run inside the Runnable handed to
            // runOnUi.
            runOnUi(new RecentPhotosFragment$4(this, mode, feedList, result));
        }
        // 失败
        else {
            // The mode is passed along so that a failed load-more can also show a network toast.
            runOnUi(new RecentPhotosFragment$5(this, result, mode));
        }
    }

    private boolean isAdded(NewsfeedItem newsfeedItem) {
        return addedIds.contains(newsfeedItem.getItemId());
    }

    private static boolean isOwnItem(NewsfeedItem newsfeedItem) {
        // Compares getExpireTime with Variables.lastUpdateTime, the same value that
        // requestPhotoCount sends.
        return newsfeedItem.getExpireTime() == Variables.lastUpdateTime;
    }

    @Override
    public void returnTop() {
        // listView stays null until onCreateView has run.
        if (listView != null) {
            listView.requestFocus();
            listView.setSelection(0);
        }
    }

    @Override
    public final void onPause() {
        // Focus is requested before the selected position is read; onCreateView later restores
        // that position via setSelection.
        listView.requestFocus();
        savedIndex = listView.getSelectedItemPosition();
        String message = "index+" + savedIndex;
        super.onPause();
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(2)
                .setTitle(getResources().getString(R.string.desktop_item_label_recent_photos))
                .build();
    }

    @Override
    public void clearSessions() {
        // Only the id set is cleared while photoList and pageNumber stay, so items added after
        // this are no longer checked against earlier ids.
        addedIds.clear();
    }
}
