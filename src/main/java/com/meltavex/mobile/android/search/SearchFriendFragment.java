/*
 * A fragment for finding friends: a list header holds a keyword search box and entry points for
 * contacts import, scanning and nearby people, and the list below fills page by page from
 * ServiceProvider.requestFriendList. onCreateView caches the activity and resources, inflates the
 * root and header, wires the header through initViews and sets up the list and adapter.
 * onViewCreated then starts the first page when the network check passes, and onLoadMore asks for
 * the next one. Each response is handled inside runOnUiThread, where it parses friends into the
 * shared friends list and shows or hides the footer from the reported total. onDestroyView calls
 * clearSessions, which nulls listView, and later responses check for that.
 */
package com.meltavex.mobile.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.barcode.CaptureActivity;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.friends.nearby.NearbyUsersFragement;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 查找好友
 */
@BackTop(methodName="returnTopScroll")
public class SearchFriendFragment extends BaseFragment implements
        OnPullDownListener {
    Activity activity;

    Resources resources;

    /**
     * One-based page number sent with each request; onViewCreated resets it to 1 and onLoadMore
     * increments it before requesting.
     */
    private int page = 1;

    /**
     * Page size sent to the server, also used to decide whether more pages remain.
     */
    private static int pageSize = 10;

    LinearLayout loadingPanel;

    SearchEditText searchEditText;

    ScrollOverListView listView;

    SearchFriendAdapter adapter;

    String keyword;

    /**
     * True for the first load, so that response clears friends before appending; onLoadMore sets
     * it false so the next page is appended.
     */
    boolean isRefreshing;

    /**
     * 输入关键字
     */
    private Button searchButton;

    /**
     * 获得好友
     */
    private LinearLayout getFriendsLayout;

    /**
     * 扫一扫
     */
    private LinearLayout scanLayout;

    /**
     * 附近的人
     */
    private LinearLayout nearbyLayout;

    private LinearLayout rootView;

    /**
     * Top padding for the loading panel in landscape, computed in onViewCreated and applied in
     * onConfigurationChanged.
     */
    private int landscapePadding = 0;

    /**
     * Portrait counterpart of landscapePadding, computed and applied the same way.
     */
    private int portraitPadding = 0;

    /**
     * 标示是否从“更多”界面跳转过来
     */
    private boolean fromMore = false;

    /**
     * 当前需要展现的好友列表
     */
    protected ArrayList friends = new ArrayList();

    /**
     * list header view.
     */
    private LinearLayout headerLayout;

    /**
     * Needs headerLayout already inflated and resources already cached, so onCreateView calls it
     * only after both are set.
     */
    private void initViews() {

        loadingPanel = (LinearLayout) headerLayout
                .findViewById(R.id.find_person_loading);
        searchEditText = (SearchEditText) headerLayout
                .findViewById(R.id.find_friends_search_node);
        final TextView contactsImportTextView = (TextView) headerLayout
                .findViewById(R.id.find_friends_contacts_import);
        // The contacts-import label is formatted with Variables.lastUpdateTime, passed as a Long.
        contactsImportTextView.setText(resources.getString(
                R.string.find_friends_search_contacts_import, Long.valueOf(Variables.lastUpdateTime)));
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Switches the search box between its empty look and its input look;
                // whitespace-only text counts as empty.
                if (searchEditText.getText().toString().trim().equals("")) {
                    searchEditText.showEmptyState();
                } else {
                    searchEditText.showInputState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                if (searchEditText.getText().toString().trim().equals("")) {
                    searchEditText.showEmptyState();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchEditText.getText().toString().trim().equals("")) {
                    searchEditText.showEmptyState();
                }
                // Only a trailing newline is removed: "abc\n" becomes "abc". The delete fires
                // afterTextChanged again, but the last char is then 'c', so it does not loop. A
                // newline in the middle of pasted text stays.
                if (editable.length() > 0) {
                    char lastChar = editable.charAt(editable.length() - 1);
                    if (lastChar == '\n') {
                        // 去掉输入的换行符
                        editable.delete(editable.length() - 1,
                                editable.length());
                    }
                }

            }
        });
        searchButton = (Button) headerLayout.findViewById(R.id.find_friends_search_node_button);
        searchButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The keyword is trimmed, so a query of only spaces gets the prompt toast instead
                // of opening the results screen.
                keyword = searchEditText.getText().toString().trim();
                StatisticsManager.searchStatistics(1,
                        String.valueOf(6));
                if (!keyword.equals("")) {
                    // The keyboard is hidden before the results fragment opens, so it does not
                    // stay over the new screen.
                    hideKeyboard();
                    SearchFriendResultFragment.open((BaseActivity) activity,
                            keyword,
                            591);
                } else {
                    Methods.showToast(resources.getString(R.string.search_prerrompt), true);
                }
            }

        });

        getFriendsLayout = (LinearLayout) headerLayout
                .findViewById(R.id.find_friends_get_from_contacts_layout);
        // Each header entry logs a statistics event, opens its screen and hides the keyboard. Only
        // the order of those steps differs between entries.
        getFriendsLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StatisticsManager.searchStatistics(1,
                        String.valueOf(2));
                GetFriendsFragment.open((BaseActivity) activity);
                hideKeyboard();
            }

        });

        scanLayout = (LinearLayout) headerLayout
                .findViewById(R.id.find_friends_scan_layout);
        scanLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StatisticsManager.searchStatistics(1,
                        String.valueOf(5));
                CaptureActivity.launch(activity);
                hideKeyboard();
            }

        });

        nearbyLayout = (LinearLayout) headerLayout
                .findViewById(R.id.find_friends_nearby_layout);
        nearbyLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NearbyUsersFragement.launchFrom(activity);
                StatisticsManager.searchStatistics(1,
                        String.valueOf(4));
                hideKeyboard();
            }
        });
    }

    /**
     * Requests the current page with pageSize items. The result is handled later, on the UI
     * thread, so requestPage returns before any data arrives.
     */
    private void requestPage() {
        ServiceProvider.requestFriendList(new INetResponse() {
            @Override
			public final void onResponse(INetRequest request, final JsonValue response) {
                ( SearchFriendFragment.this).runOnUiThread(new Runnable() {
                    @Override
					public void run() {
                        // listView is null after clearSessions, so a response that arrives after
                        // onDestroyView is dropped here.
                        if (listView == null) {
                            return;
                        }
                        ErrorMessageUtils.setVisible(false);
                        if (response instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) response;
                            if (Methods.handleRequestError(request, jsonObject)) {
                                // On the first load the old items are cleared first, so this page
                                // replaces the list rather than adding to it.
                                if (isRefreshing) {
                                    refreshAdapter();
                                }
                                listView.resetFooter();
    		                	int dataCount;
	                            if(friends == null) {
	                            	 dataCount = 0;
	                            } else {
	                            	dataCount = friends.size();
	                            }
		                        // dataCount is taken before this page is appended. With total 25,
		                        // page 2 has dataCount 10, and 25 > 20 shows the footer. Page 3
		                        // has dataCount 20, and 25 > 30 hides it. On a first load friends
		                        // was just cleared, so total 8 gives 8 > 10, and the footer stays
		                        // hidden.
		                        long total = jsonObject.getNum("total");
		                        boolean hasMore = total > (dataCount + pageSize);
		                        updateFooter(hasMore);

                                JsonArray friendsArray = jsonObject
                                        .getJsonArray("friends");
                                if (friendsArray != null
                                        && friendsArray.size() > 0) {
                                    appendFriends(friendsArray);
                                }
                                // A successful response that leaves the list empty shows the
                                // default empty message.
                                if(friends != null && friends.size() == 0) {
                            		ErrorMessageUtils.showDefaultMessage(true);
                            	} 
                            } else if (Methods.isSessionError(jsonObject)) {
                            	if (friends != null && friends.size() == 0) {
                            		ErrorMessageUtils.showRetryError(true);
                                }
                            	updateFooter(false);
                            }
                        }
                        // The loading panel is hidden after the first response whatever its
                        // outcome, and its centering padding is reset.
                        if(loadingPanel.getVisibility() == View.VISIBLE) {
                        	loadingPanel.setPadding(0, 0, 0, 0);
                    		loadingPanel.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, page, pageSize, false);
    }

    @Override
	public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(
                1).setTitle(
                resources.getString(R.string.Network_common_findFriends))
                .setRightButtonVisible(false).setBackClickListener(new OnClickListener() {
                    @Override
					public void onClick(View v) {
                        navigateBack();
                    }
                }).build();
        // fromMore comes from the "fromMore" argument. Opened from "More", the header is not
        // marked first and showStart is off.
        if (!fromMore) {
            mode.firstInHeader = true;
        } else {
            //从“更多”界面进入
            mode.firstInHeader = false;
            mode.showStart = false;
        }

        return mode;
    }

    /**
     * Pops through whichever host type is present. Under any other activity, or when detached, the
     * back click does nothing.
     */
    protected final void navigateBack() {
        if (getActivity() != null
                && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null
                && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    /**
     * clear adapter and friend data.
     */
    @Override
    public final void clearSessions() {
        // Clears the data, recycles the adapter, detaches it and drops the tags on visible rows.
        // It then nulls listView, which the response handler and returnTopScroll both check.
        if(friends != null) {
           friends.clear(); 
        }
        if(adapter != null) {
            adapter.recycle();
        }
        if(listView != null) {
            listView.setAdapter(null);
            for(int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
    }

    /**
     * Empties friends and hands the now-empty list to the adapter, so the first-page response
     * starts from nothing.
     */
    protected final void refreshAdapter() {
        if (friends != null) {
            friends.clear();
        }
        if (friends != null && adapter != null) {
            adapter.setItems(friends);
        }
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        // Uses the search box's window token, so the box must already be attached. HIDE_NOT_ALWAYS
        // leaves a keyboard that was opened explicitly.
        IBinder token = searchEditText.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
	public final void onEnterAnimation(final Animation animation) {
        super.onEnterAnimation(animation);
    }

    /**
     * Footer changes are posted through runOnUiThread, so callers need not be on the UI thread.
     */
    protected final void updateFooter(final boolean show) {
        ( this).runOnUiThread(new Runnable(){
            @Override
			public void run() {
                if(show) {
                    listView.setShowFooter();
                } else {
                    listView.setHideFooter();
                }
            }
        });
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cached here because initViews and the click handlers use activity and resources.
        activity = getActivity();
        resources = getResources();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromMore = bundle.getBoolean("fromMore");
        }
        rootView = (LinearLayout) inflater.inflate(R.layout.search_friend_rootview, container, false);
        // The header is inflated without a parent because the list adds it as a header view.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.search_friend_listview_headerview, null);
        
        this.initViews();

        ErrorMessageUtils.addToGroup(headerLayout);
        
        listView = (ScrollOverListView) rootView.findViewById(R.id.find_friends_list_view);
        listView.setHideHeader();
        listView.setOnPullDownListener(this);
        // The header is added before setAdapter, as ListView requires on older Android versions.
        listView.addHeaderView(headerLayout);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        adapter = new SearchFriendAdapter(activity, listView, this, 10101);
        listView.setAdapter(adapter);
        // Portrait uses compact rows and landscape does not. onConfigurationChanged keeps the same
        // rule.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.compact = false;
        } else {
            adapter.compact = true;
        }
        return rootView;
    }

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Offline, no request is made. The retry message shows if the list is empty, and the
        // loading panel is hidden at once.
        if (Methods.checkNetwork((Context) activity, false)) {
            isRefreshing = true;
            page = 1;
            adapter.setListView(listView);
            requestPage();
            
            //计算出该居中的loadingPanel的相对位置
    		int bottom = rootView.getBottom();
    		int top = rootView.getTop();
    		int height = bottom - top;
    		int right = rootView.getRight();
    		int left = rootView.getLeft();
    		int width = right - left;
    		int actionBarHeight = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
    						.getDisplayMetrics());
    		int top2 = loadingPanel.getTop();
    		int padding = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
    						.getDisplayMetrics());
    		int offset = (int) ((height - top2 - padding - actionBarHeight)/2.0f);
    		offset = offset < 0 ? 0 : offset;
    		loadingPanel.setPadding(0, offset, 0, 0);
    		
    		// 判断横竖屏，并且由此决定控件摆放的位置
            if(height >= width) {
            	portraitPadding = offset;
    			offset = (int) ((width - top2 - padding - actionBarHeight)/2.0f);
    			landscapePadding = offset < 0 ? 0 : offset;
            } else {
            	landscapePadding = offset;
    			offset = (int) ((width - top2 - padding - actionBarHeight)/2.0f);
    			portraitPadding = offset < 0 ? 0 : offset;
            }
        } else {
        	if(friends != null && friends.size() == 0) {
        		ErrorMessageUtils.showRetryError(true);
        	}
        	loadingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because the pull-down header is hidden in onCreateView.
     */
    @Override
    public final void onRefresh() {
        //不需要下拉刷新
    }

    @Override
    public final void onLoadMore() {
        // Advances the page before requesting. isRefreshing false makes the response append rather
        // than replace.
        page++;
        isRefreshing = false;
        requestPage();
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the padding and row mode stored for the new orientation. Any other orientation
        // value only refreshes the adapter.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadingPanel.setPadding(0, landscapePadding, 0, 0);
            adapter.compact = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            loadingPanel.setPadding(0, portraitPadding, 0, 0);
            adapter.compact = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
	public final void onResume() {
        super.onResume();
        // Asks the root to lay out again whenever the fragment resumes.
        if(rootView != null) {
            rootView.requestLayout();
        }
    }
    
    //返回top的回调方法
    @ProguardKeep
	public void returnTopScroll() {
		// Named in the class's @BackTop annotation, so its name must match that string. The null
		// check covers calls after onDestroyView.
		if(listView != null) {
			listView.checkScrollToTop();
		}
	}

    @Override
	public final void onPause() {
        super.onPause();
        // Clears focus and closes the keyboard so it does not stay open while another screen is
        // shown.
        if(searchEditText != null) {
            searchEditText.clearFocus();
            Methods.hideKeyboard(searchEditText);
        }
    }

    @Override
	public final void onDestroyView() {
        // Clears the data and detaches the list before the superclass tears the view down.
        clearSessions();
        super.onDestroyView();
    }

    /**
     * 把jsonArray里面的内容拷贝到friends里面，并通知adapter更新
     * @param jsonArray
     */
    private void appendFriends(JsonArray jsonArray) {
        // Copies the array into a typed array, parses each element with FriendFactory, appends it
        // in server order and then notifies the adapter once.
        if(jsonArray != null) {
            JsonObject jsonObjArry[] = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjArry);
            for (final JsonObject jsonObject : jsonObjArry) {
                friends.add(FriendFactory.parseFriend(jsonObject));
            }
            adapter.notifyDataSetChanged();
        }
        
    }
    
}
