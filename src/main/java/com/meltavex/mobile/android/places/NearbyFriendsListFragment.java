/*
 * Shows a paged list of nearby friends, loaded from the server around the device's current
 * location. Entering the fragment or pulling down calls requestLocation, and its onLocated
 * callback stores the coordinates and calls loadPlaces. loadPlaces sends a getNearbyFriends
 * request for the current page. Its response handler runs on a network thread and posts all
 * adapter, progress-bar and empty-state updates to the UI thread through runOnUiThread. Failed
 * responses go to handleResponseError, which may mark the location invalid, relocate under the
 * location helper's lock and reload from page 1. The page, totalCount and listView/adapter fields
 * are shared by these paths.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.places.BaseLocationImpl.LocateStatusListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

@BackTop(methodName = "returnTopScroll")
public class NearbyFriendsListFragment extends PlacesBaseFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, OnPullDownListener {
    ScrollOverListView listView;
    NewLocationAdapter adapter;
    /**
     * Holds the "count" value of the latest accepted response; zero makes the UI-thread block show
     * the no-nearby-friends message, and any other value hides the error view.
     */
    int totalCount;
    private LinearLayout listContainer;
    private ListViewScrollListener scrollListener;
    /**
     * Read from resources in onCreate; for error codes -99 and -97 it is posted into the list and,
     * unless silent, also shown as a toast.
     */
    String emptyLocationMessage;
    private boolean isLoading;
    /**
     * Next page to request: each loadPlaces call sends the current value and then increments it,
     * and a refresh first resets it to 1, so a refresh asks for page 1 and a following onLoadMore
     * asks for page 2.
     */
    int page = 1;
    private FrameLayout rootLayout = null;

    /**
     * 清空listview
     */
    private void releaseListView() {
        // Clears adapter data, detaches the adapter and scroll listener, drops the tags held by
        // visible rows and nulls listView; anything that still needs the list must reassign it
        // afterwards, as onLowMemory does.
        if (adapter != null) {
            adapter.clearData();
        }
        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView.setOnScrollListener(null);
            scrollListener = null;
            listView = null;
        }
    }

    /**
     * 构造ListView
     */
    private void setupListView() {
        // Wires the inherited pullListView with this fragment as pull-down listener, a fresh
        // adapter, a vertical full-size container and a scroll listener bound to that adapter;
        // createView performs the same steps inline.
        listView = pullListView;
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        adapter = new NewLocationAdapter(null, null, activity, listView);
        listView.setAdapter(adapter);
        listContainer = new LinearLayout(activity);
        listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.addView(listView);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
    }

    private static ListView createListView() {
        return null;
    }

    private static void prepareList() {}

    /**
     * 定位结束时关闭进度条
     */
    private void refreshIfNeeded() {
        // Acts only when locating is finished and the helper is not busy; the dismissal is posted
        // to the UI thread because callers may run on other threads.
        if (locationHelper.isLocateFinished() && !locationHelper.isBusy()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isProgressBarShowing()) {
                        dismissProgressBar();
                    }
                }
            });
        }
    }

    /**
     * 处理返回报错
     */
    private void handleResponseError(JsonObject object, boolean silent) {
        // Splits on error_code into three cases: 20401, -99 or -97, and everything else; error_msg
        // is the text shown to the user.
        final int errorCode=(int)object.getNum("error_code");
        final String message = object.getString("error_msg");
        //需要重新拉去地点信息
		if (errorCode == 20401) {
			boolean relocated = false;
			// A relocation is attempted only when locating has finished and none is running; after
			// the location is marked invalid, the relocating flag is checked again inside the
			// helper's lock before resetLocation and a reload.
			if (locationHelper.isLocateFinished() && !locationHelper.isRelocating()) {
				synchronized (locationHelper.getLock()) {
					locationHelper.setLocationValid(false);
					relocated = locationHelper.canRelocate() && !locationHelper.isRelocating();
					if (relocated) {
						//重新定位
						resetLocation();
						// Reloads from page 1 as a refresh, not silent, using the reset location.
						loadPlaces(true, false);
					}
				}
			}
			// Without a relocation the progress bar is closed and the message shown.
			if (!relocated) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
				});
				Methods.showToast(message, false);
			}
        } else if(errorCode == -99 || errorCode == -97){
        	activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		            ErrorMessageUtils.showDefaultMessage(true);
		            listView.postMessage(emptyLocationMessage);
		            if (isProgressBarShowing()) {
		                dismissProgressBar();
		            }
		            // silent comes from the caller; loadPlaces passes its refresh flag here, so
		            // pull-down refreshes suppress this toast.
		            if (!silent) {
		                Methods.showToast(emptyLocationMessage, false);
		            }
				}
			});
            

		} else {
			//其他错误，弹出提示
        	activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isProgressBarShowing()) {
		                dismissProgressBar();
		            }
				}
			});
            // Any other code shows the server's message and clears the helper's silent flag.
            Methods.showToast(message, false);
            locationHelper.setSilent(false);

		}
    }

    /**
     * 请求好友列表
     *
     * @param refresh 是否为下拉刷新
     */
    private void loadPlaces(final boolean refresh, boolean silent) {
        if (refresh) {
            page = 1;
        }
        // The silent flag is stored on the helper before the request is sent, so handlers that run
        // later read the value set for this call.
        locationHelper.setSilent(silent);
        
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // Responses that arrive after the fragment is detached, or that are not a
                // JsonObject, are dropped entirely, including the refreshComplete call further
                // down.
                if (getAttachedActivity() != null) {
                    if (response instanceof JsonObject) { // 判断类型
                        JsonObject jsonObject = (JsonObject) response;
                        // When handleErrorCode accepts the response, count is stored before
                        // parseResponse runs, so the later UI block sees the new total.
                        if (Methods.handleErrorCode(jsonObject, false)) {
                            List<JsonObject> list;
                            final int count = (int) jsonObject.getNum("count");
                            totalCount = count;
                            parseResponse(jsonObject);
                            JsonArray friendsList = jsonObject.getJsonArray("friends_list");
                            if (friendsList != null) {
                                // Copies the JSON array into a plain list for the adapter; when
                                // friends_list is absent the adapter is left untouched and only
                                // the progress and empty-state block runs.
                                JsonObject[] jsons = new JsonObject[friendsList.size()];
                                friendsList.copyInto(jsons);
                                list = new ArrayList<JsonObject>();
                                for (JsonObject o : jsons) {
                                    list.add(o);
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A refresh clears old rows before appending, so page 1
                                        // replaces the list; load-more pages are appended.
                                        if (refresh) {
                                            adapter.clearData();
                                        }
                                        adapter.addData(list);
                                        
                                    }
                                });
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isProgressBarShowing()) {
                                        dismissProgressBar();
                                    }
                                    // totalCount is read when the block runs on the UI thread, not
                                    // when it is posted.
                                    if (totalCount == 0) {
                                        ErrorMessageUtils.showNoNearbyFriends(true);
                                    } else {
                                        ErrorMessageUtils.setVisible(false);
                                    }
                                }
                            });
                        } else {
                            handleResponseError(jsonObject, refresh);
                        }
                        // Ends the pull-to-refresh animation for refreshes on both the success and
                        // the error path.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh) {
                                    listView.refreshComplete();
                                }
                            }
                        });
                    }
                }
            }
        };

        // 经纬度为无效值(255000000)时改用默认坐标请求
        if (latitude == 255000000 || longitude == 255000000) {
            // The locationKey is sent only with the sentinel coordinates; real coordinates are
            // sent with a null key. Both calls ask for 20 items per page, ordered by "distance".
            ServiceProvider.getNearbyFriends(locationKey, 255000000L,
                    255000000L, locationParams, page++, 20, 0, "distance", "near",
                    response, activity, requestTag, false);
        } else {
            ServiceProvider.getNearbyFriends(null, latitude,
                    longitude, locationParams, page++, 20, 0, "distance", "near",
                    response, activity, requestTag, false);
        }
    }

    public static void launch(Activity activity) {
        // Opens through DesktopActivity or pushes onto TerminalIndependenceActivity; any other
        // activity type opens nothing.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(NearbyFriendsListFragment.class, null, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(NearbyFriendsListFragment.class, null, null);
        }
    }
    
    private void requestLocation(final boolean refresh) {
    	// Only onLocated acts; start, cancel and failure callbacks do nothing, so a failed locate
    	// leaves any progress bar for other code to close.
    	locationHelper.locate(locateContext, new LocateStatusListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLocated(long latitude, long longitude,
					JsonObject locationJson, int changeResult,
					boolean needRefresh, boolean isFirstLocate) {
				
                updateLocation(latitude, longitude, locationJson, changeResult, isFirstLocate);
                // needRefresh from the locator becomes loadPlaces' silent argument.
                loadPlaces(refresh, needRefresh);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFailure() {

			}
		});
    }

    @Override
    protected final View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.createView(inflater, container, savedInstanceState);

        rootLayout = (FrameLayout) inflater.inflate(R.layout.lbs_listview_layout, container, false);

		// The helper is initialised before any locate, which onEnterAnimation and onRefresh start
		// later.
		locationHelper.init(true, true);
		listView = pullListView;
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollingCacheEnabled(false);
		adapter = new NewLocationAdapter(null, null, activity, listView);
		listView.setAdapter(adapter);
		listContainer = new LinearLayout(activity);
		listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.addView(listView);
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener);
        // The inflated root is emptied and given the list container, and ErrorMessageUtils is
        // attached to both so empty and error states can be drawn over the list.
        rootLayout.removeAllViews();
        rootLayout.addView(listContainer);
        ErrorMessageUtils.attachToList(rootLayout, listView);
        setRootView(rootLayout);
        // The progress bar stays up until a response or an error handler dismisses it.
        if (hasProgressBar()) {
            showProgressBar();
        }

        return rootLayout;
    }

    @Override
    public final void onLoadMore() {
        // Appends the next page without relocating.
        final boolean refresh = false;
        loadPlaces(refresh, false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // After the release, the existing adapter, whose data the release just cleared, is rebound
        // to pullListView together with a new scroll listener.
        this.releaseListView();
        if (pullListView != null) {
            listView = pullListView;
            listView.setAdapter(adapter);
            scrollListener = new ListViewScrollListener(adapter);
            listView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyLocationMessage = activity.getResources().getString(R.string.ErrorMessage_location_empty);
    }

    @Override
    public final void onEnterAnimation(final Animation nextAnim) {
        super.onEnterAnimation(nextAnim);
        // The first location request and page-1 load start when the enter animation runs, not in
        // createView.
        final boolean refresh = true;
        requestLocation(refresh);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(1).setTitle("附近好友").build();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (rootLayout != null) {
            rootLayout.requestLayout();
        }
    }

    @Override
    public final void onRefresh() {
        // Resets the helper's flags so the next locate starts fresh, then resets paging and base
        // state before relocating and reloading page 1.
        locationHelper.setLocated(false);
        locationHelper.setLocationValid(true);
        locationHelper.setSilent(false);
        locationHelper.setRelocating(false);
        page = 1;
        resetState();
        
        final boolean refresh = true;
        requestLocation(refresh);
    }

    @Override
    public final void onDestroy() {
        // The list is released before the base class tears down.
        this.releaseListView();
        super.onDestroy();
    }

    /**
     * 刷新列表
     */
    @Override
    public final void refresh() {
        // Starts the list's pull-to-refresh from code, as the refresh menu callback.
        listView.startRefresh();
    }
}
