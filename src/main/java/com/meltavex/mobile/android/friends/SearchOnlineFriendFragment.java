/*
 * Shows paged online search results for a keyword passed under the "KEY" argument, in a list with
 * a load-more footer. createContentView builds the views and wires the listeners. When a keyword
 * is present it shows a progress dialog and requests page 1 with isReplacing set, so the first
 * handled response clears the list. The footer's load callback then increments pageIndex and
 * requests the next page in append mode. Each response runs on the UI thread and either appends
 * parsed items to friendItems for the adapter or shows an empty view, while an unhandled append
 * rolls pageIndex back; add-friend requests report their outcome as toasts.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.android.view.LoadMoreViewItem$onLoadListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 联网搜索
 * @notice 联网搜索需要搜索关键字
 */
public class SearchOnlineFriendFragment extends BaseSecondFragment {

    /**
     * One-based page number sent with each search; load-more increments it before requesting, and
     * an unhandled append response decrements it again.
     */
    public int pageIndex = 1;

    /**
     * Page size sent with every request and also used in the footer visibility test.
     */
    private static int pageSize = 20;

    private LayoutInflater layoutInflater;
    Activity activity;

    public LoadMoreViewItem loadMoreView;
    ListView listView;
    LinearLayout rootView;

    /**
     * Results accumulated across pages; the same list object is handed to the adapter after every
     * change.
     */
    protected ArrayList friendItems = new ArrayList();
    /**
     * When true, the next handled response empties friendItems before adding, so the result
     * replaces the previous list; load-more sets it false so pages extend the list instead.
     */
    boolean isReplacing;
    /**
     * Search term read from the "KEY" argument; when it is null, no search is made on view
     * creation.
     */
    public String keyword;

    private ArrayList pendingList;
    private Button actionButton;

    private ProgressDialog progressDialog;

    private long lastClickTime;

    private SearchOnLineFriendAdapter adapter;

    public final long getCacheTime() {
        return 0L;
    }

    /** 线上搜索指定的keyword */
    private static void launch(Context target, String keyword) {
        // Stored under "KEY", the same key that onCreate reads back into keyword.
        Bundle bundle = new Bundle();
        bundle.putString("KEY", keyword);
        ((DesktopActivity) target).openFragmentWithArgs(SearchOnlineFriendFragment.class, bundle,null);
    }

    private void loadArguments(Bundle bundle) {
        keyword = bundle.getString("KEY");
    }

    @Override
    public final Mode getFlipperMode() {
        return new ModeBuilder().setType(1).setTitle(RenrenApplication.getInstance().getResources().getString(R.string.CommonMethods_java_2)).build();
    }

    @Override
    public final void clearSessions() {
    }

    public SearchOnlineFriendFragment() {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Methods.recordEvent("", "--execute SearchFriendsFragment oncreate");
        activity = getActivity();
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced directly.
        keyword = getArguments().getString("KEY");
    }

    /**
     * Builds the list with a hidden load-more footer, the progress dialog and the adapter;
     * setupListeners and searchFriends depend on these fields, so this must run first.
     */
    private void initViews() {
        loadMoreView = LoadMoreViewItem.inflate2(activity);
        layoutInflater = activity.getLayoutInflater();
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.f_common_listview, null);
        listView = (ListView) rootView.findViewById(R.id.common_listview);
        listView.setVerticalFadingEdgeEnabled(false);
        // The footer is added before setAdapter below, which older ListView versions require for
        // footer views to appear.
        listView.addFooterView(loadMoreView);
        final SearchOnlineFriendFragment instance = this;
        // Load-more moves to the next page in append mode and searches the same keyword again.
        loadMoreView.setOnLoadListener(new LoadMoreViewItem$onLoadListener() {
            @Override
            public final void onLoad() {
                instance.pageIndex++;
                instance.isReplacing = false;
                instance.searchFriends(instance.keyword);
            }
        });
        // Hidden until a response reports more results than are loaded.
        loadMoreView.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(activity);
        adapter = new SearchOnLineFriendAdapter(activity, listView, this);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }

    private void setupListeners() {
        listView.setItemsCanFocus(true);
        // Cancelling the dialog aborts every pending request on the shared HTTP provider, not only
        // the search.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HttpProviderWrapper.getInstance().cancelAllRequests();
            }
        });
    }

    // 发送添加好友的请求
    private void sendAddFriendRequest(final com.meltavex.mobile.android.friends.FriendItem item,
                                      String tag) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue obj) {
                // Views and toasts are touched only inside this UI-thread runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj != null && obj instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) obj;
                            // Proceeds only when handleRequestError returns true; a result of 1
                            // shows the sent message, and any other value shows the failure
                            // string.
                            if (Methods.handleRequestError(request, jsonObject)) {
                                int result = (int) jsonObject.getNum("result");
                                if (result == 1) {
                                    Methods.showToast(RenrenApplication.getInstance().getResources()
                                            .getString(R.string.Friends_Action_send), true);
                                } else {
                                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.WeiboBlogUtil_java_2), true);
                                }
                            }
                        }
                    }
                });
            }
        };

        ServiceProvider.requestFriend(item.getLastActiveTime(), tag, response, false,
                526, 6,item.getPinyin());
    }

    /**
     * 添加朋友
     */
    private void addFriend(final com.meltavex.mobile.android.friends.FriendItem item, String tag) {
        // Only a result other than 1 and a cancellation produce toasts; a cancellation shows the
        // same sent message as success.
        IAddFriendActionListener cb = new IAddFriendActionListener() {
            @Override
            public final void onAddStarted() {
            }

            @Override
            public final void onAddResult(JsonObject o) {
                int result = (int) o.getNum("result");
                if (result != 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(RenrenApplication.getInstance().getResources()
                                    .getString(R.string.WeiboBlogUtil_java_2), true);
                        }
                    });
                }

            }

            @Override
            public final void onAddFailed() {
            }

            @Override
            public final void onAddCancelled() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(RenrenApplication.getInstance().getResources()
                                .getString(R.string.Friends_Action_send), true);
                    }
                });
            }

            @Override
            public final void onAddFinished() {
            }
        };
        AddFriendAction addFriendAction = new AddFriendAction(cb, activity);
        addFriendAction.addFriend(item.getLastActiveTime(), tag,
                526, null,6,item.getPinyin());
    }

    /**
     * 清除加载的条目
     */
    protected final void clearAndRefresh() {
        // Empties the shared list and pushes it to the adapter, so the view is blank before a
        // replacing page is appended.
        if (friendItems != null) {
            friendItems.clear();
        }
        if (friendItems != null && adapter != null) {
            adapter.setItems(friendItems);
        }
    }

    /**
     * 对指定的keyword进行网络搜索
     */
    private void searchFriends(String keyword) {
        // Captured so the anonymous classes below can reach the fragment's fields.
        final SearchOnlineFriendFragment instance = this;

        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue obj) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean handled = false;
                        if (obj instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) obj;
                            if (Methods.handleRequestError(request, jsonObject)) {
                                handled = true;
                                // Only the first search, made in replace mode, clears earlier
                                // results; load-more pages skip this.
                                if (instance.isReplacing) {
                                    instance.clearAndRefresh();
                                }
                                instance.loadMoreView.resetLoading();
                                // Server-reported total used to decide whether another page
                                // exists.
                                final long total = jsonObject.getNum("total");
                                // Size is measured before this page is appended. For example, a
                                // total of 45 with 20 items already shown gives 45 > 40, so the
                                // footer is shown; a total of 35 hides it. After a replacing clear
                                // the size is 0, so the test becomes total > 20.
                                instance.setLoadMoreVisible(total > (instance.friendItems.size() + pageSize));

                                JsonArray list = jsonObject.getJsonArray("friends");
                                // A missing or empty "friends" array inflates the empty stub,
                                // detaches the adapter and uses the stub as the list's empty view.
                                if (list == null || list.size() <= 0) {
                                    ViewStub empty = (ViewStub) rootView.findViewById(R.id.search_friend_empty_stub);
                                    empty.inflate();
                                    instance.listView.setAdapter(null);
                                    instance.listView.setEmptyView(empty);
                                    Methods.showToast(RenrenApplication.getInstance().getResources()
                                            .getString(R.string.Friends_Fragment_no_people), false);
                                } else {
                                    appendFriends(list);
                                }
                            }
                        }
                        // When an append response was not handled, this resets the footer and
                        // undoes the increment, so the next load retries the same page. For
                        // example, a failed page 2 returns pageIndex to 1.
                        if (!handled && !instance.isReplacing) {
                            instance.loadMoreView.resetLoading();
                            instance.pageIndex--;
                        }
                        // The progress dialog is dismissed after every response, handled or not.
                        showProgress(null, false);
                    }

                });

            }
        };
        // Requests the current pageIndex with a page size of 20; the callback above applies the
        // result.
        ServiceProvider.searchFriends(keyword, response, pageIndex, pageSize, false);

    }

    /**
     * 增加朋友
     */
    public final void appendFriends(JsonArray jsonArray) {
        // Copies the array into JsonObjects, parses each one with FriendFactory.parseFriend in
        // server order, appends them and refreshes the adapter; a null array leaves everything
        // unchanged.
        if (jsonArray != null) {
            JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjects);
            for (JsonObject userInfo : jsonObjects) {
                friendItems.add(com.meltavex.mobile.android.friends.FriendFactory.parseFriend(userInfo));
            }
            Methods.recordEvent("", "--mFriendItems.size ==" + friendItems.size());
            adapter.setItems(friendItems);
        }

    }

    // 显示或关闭对话框
    protected final void showProgress(String message, boolean show) {
        // Showing requires progressDialog to exist, because initViews must have run. Hiding
        // tolerates null and ignores any exception from dismiss.
        if (show) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (final Exception e) {

                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null) {
            // After this, showProgress(null, false) does nothing, because of its null check.
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Methods.recordEvent("", "--execute SearchFriendsFragment oncreate");
        initViews();
        setupListeners();

        // Only a non-null keyword triggers the initial search, and it is made in replace mode
        // behind a progress dialog.
        if (this.keyword != null) {
            this.isReplacing = true;
            Methods.recordEvent("", "--SearchFriendsFragment getlist");
            showProgress(getResources().getString(R.string.CommonMethods_java_3), true);
            searchFriends(this.keyword);
        }
        adapter.setListView(listView);
        return rootView;
    }

    public final void requestAddFriend(final FriendItem item) {
        // The tag is a formatted string resource filled with Variables.cachedText.
        String tag = activity.getResources().getString(R.string.netsearch_tag_text, Variables.cachedText);
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue obj) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj != null && obj instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) obj;
                            if (Methods.handleRequestError(request, jsonObject)) {
                                int result = (int) jsonObject.getNum("result");
                                if (result == 1) {
                                    Methods.showToast(RenrenApplication.getInstance().getResources()
                                            .getString(R.string.Friends_Action_send), true);
                                } else {
                                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.WeiboBlogUtil_java_2), true);
                                }
                            }
                        }

                    }
                });
            }

        };
        ServiceProvider.requestFriend(item.getLastActiveTime(), tag, response, false,
                526, 6,item.getPinyin());

    }

    /**
     * Toggles the load-more footer between VISIBLE and GONE.
     */
    public final void setLoadMoreVisible(boolean visible) {
        if (visible) {
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }
}
