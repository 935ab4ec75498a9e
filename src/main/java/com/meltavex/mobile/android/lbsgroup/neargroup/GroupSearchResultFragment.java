/*
 * Searches for groups by keyword near the device's location and shows the results as a paged list.
 * search() resets paging and then either reuses the stored coordinates or first locates the device
 * and resolves the position through ServiceProvider.getLocateResult. Only after that does it call
 * requestGroups(). Each response is checked against the current keyword, its groups are appended
 * to groupList, and the list or the status text is shown, since the two are always toggled
 * opposite each other. onLoadMore() sets isRefreshing so that a later response extends the list
 * instead of being treated as a new search.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbsgroup.adapter.LbsGroupAdapter;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchResultFragment extends BaseFragment implements
		ScrollOverListView.OnPullDownListener {
	Context context;
	ScrollOverListView listView;
	LbsGroupAdapter adapter;
	TextView statusText;
	/**
	 * Page number sent to the server; it starts at 0 on each search and goes up once for each
	 * non-empty page, so after two full pages of PAGE_SIZE it is 2.
	 */
	int pageIndex = 0;
	/**
	 * Running total of groups received for the current keyword; after two full pages it is 20.
	 */
	int loadedCount = 0;
	/**
	 * Accumulates GroupItem objects across pages; only search() clears it, so each load-more page
	 * is appended.
	 */
	List groupList = new ArrayList();
	// 当前搜索关键字
	String keyword = "";
	LinearLayout contentLayout;
	private BaseLocationImpl locator;
	/**
	 * 2.55E8 is the starting value for both coordinates. While it is set, a search locates first,
	 * and the first successful locate replaces it in the UI-thread callback below.
	 */
	double latitude = 2.55E8;
	double longitude = 2.55E8;

	// 上次定位的时间,很长时间不动了需要重新定位
	private long lastLocateTime;

	// 刷新时间间隔
	private static final long REFRESH_INTERVAL = 1000 * 60 * 5;
	/**
	 * True while a load-more request is pending; response handlers use it to choose between footer
	 * handling and full-screen status messages.
	 */
	protected boolean isRefreshing = false;
	private ViewGroup rootView;
	private static final int PAGE_SIZE = 10;

	/**
	 * Sets up the locator once here; onResume, onPause and onDestroy then resume it, stop locating
	 * and stop its service.
	 */
	public GroupSearchResultFragment(Context context) {
		this.context = context;

		locator = new BaseLocationImpl(this.context);
		locator.loadPrefs();
		locator.setMode(true, false);
		locator.setLocationEnabled(true);
		locator.setCacheCheck(false);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stacks a content layout holding the list above a status text in the inflated root;
		// exactly one of the two is made visible at a time.
		rootView = (ViewGroup) inflater.inflate(R.layout.lbs_group_list,
				container, false);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
        listView = new ScrollOverListView(context);
        // The pull-down header is off, which fits with onRefresh() being empty; paging only
        // happens through the footer.
        listView.mHeaderEnabled = false;
		LayoutParams llParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(llParams);
		listView.setDivider(context.getResources().getDrawable(
				R.drawable.renrender_left_menu_bottom_border));
		listView.setFooterDividersEnabled(false);
		listView.setOnPullDownListener(this);
		adapter = new LbsGroupAdapter(context, 2);
		listView.setAdapter(adapter);
		listView.setFooterState(true, 1);
		listView.setOnScrollListener(new ListViewScrollListener(adapter));

		contentLayout.addView(listView);
		rootView.addView(contentLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 状态,没有结果
		statusText = new TextView(context);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		statusText.setTextColor(context.getResources().getColor(R.color.gray));
		statusText.setGravity(Gravity.CENTER_HORIZONTAL);
		int topPadding = Methods.scaleInt(34);
		statusText.setPadding(0, topPadding, 0, 0);
		statusText.setText(context.getResources().getString(
				R.string.no_group_found));
		// Hidden until a search reports progress, no results, an error or a locate failure.
		statusText.setVisibility(View.GONE);
		rootView.addView(statusText, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return rootView;
	}

	@Override
	public final void clearSessions() {
	}

	@Override
	public final void onRefresh() {
	}

	/**
	 * Requests the next page for the current keyword, using the pageIndex advanced by the previous
	 * non-empty response.
	 */
	@Override
	public final void onLoadMore() {
		isRefreshing = true;
		requestGroups(keyword);
	}

	@Override
	public final void onResume() {
		super.onResume();
		locator.resume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		locator.stopLocate();
	}

	/**
	 * request server to get group list
	 * 
	 * @param query
	 */
	private void requestGroups(final String query) {
		// When the network is down, load-more only hides the footer and clears isRefreshing, so
		// the next fresh search result is handled as a new search.
		if (!Methods.checkNetwork(context, false)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.setHideFooter();
					isRefreshing = false;
				}
			});
			return;
		}
		// Handles every outcome; when a load-more is pending, each failure path hides and resets
		// the footer and clears isRefreshing so another load-more can start.
		INetResponse groupListResponse = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					final JsonObject object = (JsonObject) jsonValue;
					if (keyword.equals(query)) {//如果返回的结果还是此次查询的结果则展示返回的结果，否则不展示
						if (Methods.handleRequestError(request, object)) {
							// Zero means this page is empty; the else branch tells an empty first
							// search apart from the end of a load-more.
							int count = (int) object.getNum("count");
							if (count > 0) {
								// These counters are updated in the callback before the UI-thread
								// post, so the next onLoadMore already uses the advanced page.
								loadedCount += count;
								pageIndex++;
								final JsonArray array = object
										.getJsonArray("group_list");
								final int hasMoreInt = (int) object
										.getNum("has_more");
								runOnUiThread(new Runnable() {
									public void run() {
										parseGroups(array);
										adapter.setSearchItems(true, query,
												groupList);
										// A fresh search jumps back to the first row, while a
										// load-more keeps the scroll position and only clears its
										// flag.
										if (!isRefreshing) {
											scrollToTop();
										} else {
											isRefreshing = false;
										}
										statusText.setVisibility(View.GONE);
										contentLayout
												.setVisibility(View.VISIBLE);
										// has_more equal to 1 keeps the footer for another page;
										// any other value hides it.
										if (hasMoreInt == 1) {
											listView.setShowFooter();
										} else {
											listView.setHideFooter();
										}
											listView.resetFooter();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										if (!isRefreshing) {
											statusText
													.setText(context
															.getResources()
															.getString(
																	R.string.no_group_found));
											statusText
													.setVisibility(View.VISIBLE);
											contentLayout
													.setVisibility(View.GONE);
										} else {
											listView.setHideFooter();
												listView.resetFooter();
											isRefreshing = false;
										}

									}
								});
							}
						} else { // display error reminders
							// On a first search the server's error_msg replaces the list; on a
							// load-more the list stays and only the footer is reset.
							runOnUiThread(new Runnable() {
								public void run() {
									if (!isRefreshing) {
										String errorMsg = object
												.getString("error_msg");
										statusText.setText(errorMsg);
										statusText
												.setVisibility(View.VISIBLE);
										contentLayout.setVisibility(View.GONE);
									} else {
										listView.setHideFooter();
											listView.resetFooter();
										isRefreshing = false;
									}

								}
							});
						}
					} else {
						// The response belongs to an older keyword, so it is dropped and only a
						// pending load-more is cleared.
						runOnUiThread(new Runnable() {
							public void run() {
								if (isRefreshing) {
									listView.setHideFooter();
										listView.resetFooter();
									isRefreshing = false;
								}
								
							}
						});
					}
				} else {
					// A response that is not a JsonObject is ignored in the same way.
					runOnUiThread(new Runnable() {
						public void run() {
							if (isRefreshing) {
								listView.setHideFooter();
									listView.resetFooter();
								isRefreshing = false;
							}
							
						}
					});
				}
			}
		};
		// Coordinates are sent as text from the current fields, so they can still hold the
		// starting value if requestGroups is reached without a locate.
		ServiceProvider.searchGroups(groupListResponse, query, pageIndex,
				PAGE_SIZE, "" + latitude, "" + longitude, false);
	}

	/**
	 * Does nothing when called before onCreateView has created the list.
	 */
	public final void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * 解析小组数据
	 * 
	 * @param array
	 */
	private void parseGroups(JsonArray array) {
		// Copies the array into a typed JsonObject array so that each entry can be read by key.
		int length = array.size();
		JsonObject[] objects = new JsonObject[length];
		array.copyInto(objects);
		GroupInfo info = null;
		GroupItem item = null;
		for (JsonObject o : objects) {
			info = new GroupInfo();
			item = new GroupItem();
			info.groupName = o.getString("group_name");
			info.groupId = o.getNum("group_id");
			info.memberCount = (int) o.getNum("group_members_count");
			info.headUrl = o.getString("group_img_url");
			info.description = o.getString("group_description");
			info.maxMemberCount = (int) o.getNum("max_member_count");
			info.district = o.getString("group_owner_name");
			info.joinState = (int) o.getNum("notify_type");
			info.latitude = o.getDouble("latitude");
			info.longitude = o.getDouble("longitude");
			info.tag = o.getString("extra");
			info.distance = o.getString("group_disatance");
			item.setInfo(info);
			// Appends, so the adapter receives both earlier pages and this one.
			groupList.add(item);
		}
	}

	/**
	 * 根据关键字获得小组列表
	 * 
	 * @param query
	 */
	public final void search(final String query) {
		// Without a network, a network-exception message is shown and nothing is reset, so the
		// previous keyword and results remain in memory.
		if (!Methods.checkNetwork(context, false)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String errorMsg = getActivity().getString(
							R.string.network_exception);
					statusText.setText(errorMsg);
					statusText.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
			});
			return;
		}
		// Setting keyword before any request makes responses for the previous query fail the
		// keyword check in requestGroups.
		keyword = query;
		if (groupList.size() != 0) {
			groupList.clear();
		}
		pageIndex = 0;
		loadedCount = 0;
		// A null or empty query still clears the list and counters but sends no request and does
		// not change the visible views.
		if (query != null && !query.equals("")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String errorMsg = getActivity().getString(
							R.string.lbs_group_searching);
					statusText.setText(errorMsg);
					statusText.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
			});
			// 如果超时则要重新定位
			if (System.currentTimeMillis() - lastLocateTime < REFRESH_INTERVAL && latitude != 2.55E8) {
				// Reuses the stored position only if the last locate began less than five minutes
				// (300000 ms) ago and latitude has changed from its starting value; otherwise it
				// locates again.
				requestGroups(query);
			} else {
				// The time is recorded before locating, so a failed locate still starts the
				// interval, but latitude keeps its starting value and the next search locates
				// again.
				lastLocateTime = System.currentTimeMillis();
				locator.locate(false, new BaseLocationImpl.LocateStatusListener() {
					@Override
					public void onTimeout() {
					}

					@Override
					public void onLocateSuccess(long latitude, long longitude,
							JsonObject locationObject, int error,
							boolean isFromCache, boolean serviceStatus) {
						String location = "lat:" + latitude + ";lon:"
								+ longitude;
						// The raw locate data goes to the server, which returns the coordinates
						// that are then used for the group search.
						ServiceProvider.getLocateResult(locationObject.toJsonString(),
								new INetResponse() {
									@Override
									public void onResponse(INetRequest request, JsonValue value) {
										Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject> finalResult = BaseNearbyUserFragement
												.parseResult(value);
										switch (finalResult.first) {
										case NOERROR:
											JsonObject locateResultObject = finalResult.second;
											final LocateResultResponseData data = LocateResultResponseData
													.fromJson(locateResultObject);
											// Coordinates are stored and the search is sent on the
											// UI thread, in the same order for every locate.
											runOnUiThread(new Runnable() {
												public void run() {
													GroupSearchResultFragment.this.latitude = data.latitude;
													GroupSearchResultFragment.this.longitude = data.longitude;
													requestGroups(query);
												}
											});
											break;
										case NETWORKERROR:
											runOnUiThread(new Runnable() {
												public void run() {
													statusText
															.setText("定位失败,请确认已开启定位服务");
													statusText
															.setVisibility(View.VISIBLE);
													contentLayout
															.setVisibility(View.GONE);
												}
											});
											break;
										// Any other parse result leaves the searching message
										// visible and sends no group request.
										default:
											break;
										}
									}
								});
					}

					@Override
					public void onFailure() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusText.setText("定位失败,请确认已开启定位服务");
								statusText.setVisibility(View.VISIBLE);
								contentLayout.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onStop() {
					}
				});
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (locator != null) {
			locator.stopService();
		}
	}
}
