/*
 * Shows paged search results for a keyword from the "KEY" argument in a pull-to-refresh list.
 * onEnterAnimation issues the first search and attaches the adapter. onRefresh restarts from page
 * 1 in replace mode, and onLoadMore requests the next page in append mode. Each response runs on
 * the UI thread: in replace mode it clears the list, then it sorts the page's parsed items,
 * appends them, sets the footer from the reported count, resets the list's pull and footer state,
 * and dismisses the progress bar shown by onViewCreated.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The annotation names returnTop, which scrolls the list back to its first row.
 */
@BackTop(method = "returnTop")
public class SearchPageFragment extends BaseSecondFragment implements OnPullDownListener{
    private static int pageSize = 20;

    /**
     * One-based page sent with each search; onLoadMore increments it, onRefresh resets it to 1,
     * and a failed later page rolls it back.
     */
    private int pageIndex = 1;

    private LayoutInflater layoutInflater;
    Activity activity;

    ScrollOverListView listView;
    ViewGroup rootView;

    /**
     * Results accumulated across pages and shared with the adapter.
     */
    protected ArrayList friendItems = new ArrayList();
    /**
     * When true, the next successful response clears friendItems first; onRefresh and
     * onEnterAnimation set it, and onLoadMore clears it.
     */
    boolean isReplacing;
    private String keyword;

    private SearchOnLineFriendAdapter adapter;

    private void loadArguments(Bundle bundle) {
        keyword = bundle.getString("KEY");
    }

    /**
     * Without a keyword there is nothing to load, so the footer is only reset to leave its loading
     * state.
     */
    @Override
    public final void onLoadMore() {
        if (keyword != null) {
            isReplacing = false;
            pageIndex++;
            searchByName(keyword);
        } else {
            if (listView != null) {
                listView.resetFooter();
            }
        }
    }

    /**
     * 搜索指定的关键词
     */
    public static void launch(Context context, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY", keyword);
        ((DesktopActivity) context).openFragmentWithArgs(SearchPageFragment.class, bundle, null);
    }

    @Override
    public final Mode getFlipperMode() {
        return new ModeBuilder().setType(1).setTitle(RenrenApplication.getInstance().getResources().getString(R.string.CommonMethods_java_2)).build();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        keyword = getArguments().getString("KEY");
    }

    /**
     * Restarts at page 1 in replace mode; without a keyword it only schedules the pull header
     * reset.
     */
    @Override
    public final void onRefresh() {
        if (keyword != null) {
            pageIndex = 1;
            searchByName(keyword);
            // The flag is read only inside the response runnable, so it can still be set after the
            // request is sent.
            isReplacing = true;
        } else {
            if (listView != null) {
                listView.scheduleReset();
            }
        }
    }

    /**
     * Inflates the tab layout without attaching it to container, registers this fragment as the
     * pull listener, creates the adapter and sets up the progress bar.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        layoutInflater = inflater;
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.f_live_tab, container, false);
        listView= (ScrollOverListView) rootView.findViewById(R.id.live_listview);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOnPullDownListener(SearchPageFragment.this);
        listView.setDividerHeight(0);
        adapter = new SearchOnLineFriendAdapter(activity, listView, this);
        initProgressBar(rootView);

    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.f_live_tab, container, false);
        listView= (ScrollOverListView) rootView.findViewById(R.id.live_listview);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOnPullDownListener(SearchPageFragment.this);
        listView.setDividerHeight(0);
        adapter = new SearchOnLineFriendAdapter(activity, listView, this);
        initProgressBar(rootView);
        return rootView;
    }

    /**
     * 指定关键词搜索
     */
    private void searchByName(String keyword) {
        // Records the page this request was sent for, so the rollback below applies only if
        // pageIndex has not changed since the request was sent.
        final int requestedPage = pageIndex;
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue obj) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean succeeded = false;
                        if (obj instanceof JsonObject) {

                            JsonObject jsonObject = (JsonObject) obj;
                            if (Methods.handleRequestError(request, jsonObject)) {
                                succeeded = true;
                                if (isReplacing) {
                                    clearAndRefresh();
                                }
                                JsonArray pageList = jsonObject.getJsonArray("page_list");
                                // Count is taken after any replacing clear but before this page is
                                // added.
                                int count = friendItems == null ? 0 : friendItems.size();

                                long total = jsonObject.getNum("count");
                                // For example, a count of 20 with a total of 50 gives 50 > 40, so
                                // the footer is shown; a total of 40 hides it.
                                setFooterVisible(total > count + pageSize);

                                // An empty or missing "page_list" shows a toast. If the empty stub
                                // is found, it is inflated, the adapter is detached and the stub
                                // becomes the list's empty view with a no-result hint.
                                if (pageList == null || pageList.size() <= 0) {
                                    Methods.showToast(RenrenApplication.getInstance().getResources()
                                            .getString(R.string.SearchPageFragment_java_1), false);
                                    ViewStub emptyStub = (ViewStub) rootView.findViewById(R.id.search_page_empty_stub);
                                    if (emptyStub != null) {
                                        emptyStub.inflate();
                                        listView.setAdapter(null);
                                        listView.setEmptyView(emptyStub);
                                        TextView textView = (TextView) rootView.findViewById(R.id.no_more_content_hint);
                                        Methods.recordEvent("", "---textView==" + textView);
                                        textView.setText(getResources().getString(R.string.search_no_result));
                                    }
                                } else {
                                    appendFriends(pageList);
                                }
                            }
                        }

                        // A failure rolls back only pages above 1, and only if pageIndex is still
                        // the requested page. For example, a failed page 3 drops pageIndex to 2,
                        // but not if a refresh reset it to 1 in between.
                        if (!succeeded && requestedPage > 1 && pageIndex == requestedPage) {
                            pageIndex--;
                        }

                        // This is already the UI thread, so runOnUiThread runs the runnable at
                        // once; it ends both the footer loading state and the pull state after
                        // every response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listView != null) {
                                    listView.resetFooter();
                                    listView.scheduleReset();
                                }
                            }
                        });

                        // Removes the progress bar shown in onViewCreated once any response
                        // arrives.
                        if (isProgressBarShowing()) {
                            dismissProgressBar();
                        }
                    }
                });
            }
        };
        Methods.recordEvent("", "---------search name==" + keyword);
        ServiceProvider.searchPages(keyword, response, pageIndex, pageSize, false);

    }

    public final void appendFriends(JsonArray jsonArray) {
        // Parses each entry with FriendFactory.parsePage, sorts only this page, then appends it.
        // Earlier pages are not re-sorted, so the list is ordered within each page.
        if (jsonArray != null && jsonArray.size() > 0) {
            JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjects);
            FriendItem[] pageFriendItems = new FriendItem[jsonObjects.length];
            for (int i = 0; i < jsonObjects.length; i++) {
                pageFriendItems[i] =com.meltavex.mobile.android.friends.FriendFactory.parsePage(jsonObjects[i], false, 1);
            }

            Arrays.sort(pageFriendItems, new Comparator() {

                @Override
                public int compare(java.lang.Object lhs, java.lang.Object rhs) {
                    FriendItem p1 = (FriendItem) lhs;
                    FriendItem p2 = (FriendItem) rhs;
                    int rsl = 0;
                    // Orders by primary sort key and breaks ties with the secondary key. If either
                    // primary key is null the pair counts as equal, and because Arrays.sort on
                    // objects is stable, such items keep their server order relative to each
                    // other.
                    if (p1.getPrimarySortKey() != null && p2.getPrimarySortKey() != null) {
                        rsl = p1.getPrimarySortKey().compareTo(p2.getPrimarySortKey());
                        if (rsl == 0) {
                            rsl = p1.getSecondarySortKey().compareTo(p2.getSecondarySortKey());
                        }
                    }
                    return rsl;

                }

            });

            for (FriendItem friendItem : pageFriendItems) {

                friendItems.add(friendItem);

            }

            adapter.setItems(friendItems);

        }
    }

    /**
     * Empties the shared list and pushes it to the adapter before a replacing page is appended.
     */
    protected final void clearAndRefresh() {
        if (friendItems != null) {

            friendItems.clear();

        }
        if (friendItems != null && adapter != null) {
            adapter.setItems(friendItems);
        }
    }

    /**
     * Shows or hides the list's built-in footer, based on whether more results remain.
     */
    public final void setFooterVisible(boolean visible) {
        if (visible) {
            listView.setShowFooter();
        } else {
            listView.setHideFooter();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void clearSessions() {
    }

    /**
     * Sends the first search, then enables focusable items, gives the adapter the list and
     * attaches it; the response that fills the list arrives later on the UI thread.
     */
    @Override
    public final void onEnterAnimation(Animation animation) {
        if (keyword != null) {
            searchByName(keyword);
            isReplacing = true;
        }
        listView.setItemsCanFocus(true);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        super.onEnterAnimation(animation);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Methods.recordEvent("", "--execute onViewCreated");
        // Shows the progress bar only when the layout provides one; the first search response
        // dismisses it.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (hasProgressBar()) {
                    Methods.recordEvent("", "--execute showProgressBar");
                    showProgressBar();
                }
            }
        });
    }

    @ProguardKeep
    public void returnTop() {

        if (listView != null) {
            listView.setSelection(0);
        }
    }

}
