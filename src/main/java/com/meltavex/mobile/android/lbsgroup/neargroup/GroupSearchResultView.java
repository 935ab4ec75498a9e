/*
 * A LinearLayout that searches nearby groups by keyword and shows the results in a list that loads
 * more on scroll, with a text view that takes its place for tips, errors and empty results. search
 * resets paging and, if no location is stored or the last locate began over five minutes ago,
 * locates first, stores the coordinates and only then calls requestPage. requestPage sends one
 * page request, and its callback either replaces or appends the items depending on loadingMore.
 * onLoadMore sets that flag and asks for the next page of the stored keyword. All view changes
 * from callbacks go through post so they run on the view's own thread.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement.NoErrorResult;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.mobile.android.lbsgroup.adapter.LbsGroupAdapter;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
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
import java.util.List;

public class GroupSearchResultView extends LinearLayout implements
		OnPullDownListener {
	/**
	 * 5 * 60 * 1000 = 300000 ms; a search within this span of lastSearchTime reuses the stored
	 * coordinates instead of locating again.
	 */
	private static final long CACHE_DURATION = 5 * 60 * 1000;//ms
	private static final int PAGE_SIZE = 10;
	Context context;
	LinearLayout listContainer;
	TextView emptyView;
	LbsGroupAdapter adapter;
	private ViewGroup rootView;
	/**
	 * Page index sent with each request; search resets it to 0 and a response raises it only when
	 * it returns count > 0.
	 */
	int page = 0;
	/**
	 * Sum of the counts returned for the current keyword; search resets it.
	 */
	int resultCount = 0;
	/**
	 * GroupItem list handed to the adapter by setSearchItems; cleared by search, and by
	 * appendGroups unless more is being loaded.
	 */
	List items = new ArrayList();
	/**
	 * Text of the last search that passed the network check; responses for any other text are
	 * dropped.
	 */
	String keyword = "";
	/**
	 * Marks that no locate has succeeded yet; while it is set, a search locates first.
	 */
	double latitude = 255000000;
	/**
	 * Only latitude is checked against the sentinel in search; both are replaced together from the
	 * locate result.
	 */
	double longitude = 255000000;
	ScrollOverListView listView;

	/**
	 * Implemented by the host so this view can hide its search button once a search or page
	 * request has finished or failed.
	 */
	public interface SettingShowSearchBtn {
		public void setSearchBtnVisible(boolean visible);
	}

	private SettingShowSearchBtn settingListener;

	/**
	 * settingListener may be null; hideSearchButton checks for it.
	 */
	public GroupSearchResultView(Context context,
			SettingShowSearchBtn settingListener) {
		this(context);
		this.settingListener = settingListener;
	}

	/**
	 * Only the one- and two-argument constructors create locator, which search, onAttachedToWindow
	 * and onDetachedFromWindow use.
	 */
	public GroupSearchResultView(Context context) {
		this(context, null, 0);
		this.context = context;
		locator = new BaseLocationImpl(context);
		locator.loadPrefs();
		locator.setMode(true, false);
		locator.setLocationEnabled(true);
		locator.setCacheCheck(false);
	}

	/**
	 * attrs and defStyle are not used. rootView holds listContainer and emptyView, and the
	 * callbacks show one of them and hide the other.
	 */
	public GroupSearchResultView(Context context, android.util.AttributeSet attrs,
			int defStyle) {
		super(context, null);
		this.context = context;
		rootView = (ViewGroup) View.inflate(getContext(),
				R.layout.common_listview_parent, null);
		listContainer = new LinearLayout(getContext());
		listContainer.setOrientation(VERTICAL);

		listView = new ScrollOverListView(context);
		// Header off: pull-down refresh is not used and onRefresh is empty; only the footer
		// triggers onLoadMore.
		listView.mHeaderEnabled = false;
		listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		listView.setDivider(context.getResources().getDrawable(
				R.drawable.common_list_item_divider));
		listView.setFooterDividersEnabled(false);

		listView.setOnPullDownListener(this);

		adapter = new LbsGroupAdapter(context, 2);
		listView.setAdapter(adapter);
		listView.setFooterState(true, 1);
		listView.setOnScrollListener(new ListViewScrollListener(adapter));

		listContainer.addView(listView);
		rootView.addView(listContainer, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		emptyView = new TextView(context);
		// Nine tenths of the screen width, e.g. 720 * 9 / 10 = 648.
		emptyView.setWidth(Variables.screenWidth * 9 / 10);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));
		emptyView.setTextColor(context.getResources().getColor(
				R.color.color4a5577));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		int top = Methods.scaleInt(34);
		emptyView.setPadding(0, top, 0, 0);
		String s = context.getResources().getString(R.string.search_tips1);
		emptyView.setText(s);
		// Hidden until a tip, error or empty result is shown.
		emptyView.setVisibility(GONE);
		rootView.addView(emptyView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		addView(rootView);
	}

	/**
	 * Must run before loadingMore is cleared: on a first page it replaces items, on load-more it
	 * appends. Each element of jsonArray is copied as a JsonObject.
	 */
	private synchronized void appendGroups(JsonArray jsonArray) {
		if (!loadingMore) {
			items.clear();
		}
		JsonObject[] objects = new JsonObject[jsonArray.size()];
		jsonArray.copyInto(objects);

		for (JsonObject object : objects) {
			GroupInfo info = new GroupInfo();
			GroupItem item = new GroupItem();
			info.groupName = object.getString("group_name");
			info.groupId = object.getNum("group_id");
			info.memberCount = (int)object.getNum("group_members_count");
			info.headUrl = object.getString("group_img_url");
			info.description = object.getString("group_description");
			info.maxMemberCount = (int) object.getNum("max_member_count");
			info.district = object.getString("group_owner_name");
			info.joinState = (int)object.getNum("notify_type");
			info.latitude = object.getDouble("latitude");
			info.longitude = object.getDouble("longitude");
			info.tag = object.getString("extra");
			info.distance = object.getString("group_disatance");
			item.setInfo(info);

			items.add(item);
		}
	}

	final void hideSearchButton() {
		if(settingListener!=null) {
			settingListener.setSearchBtnVisible(false);
		}
	}
	
	/**
	 * Sends the current page number, PAGE_SIZE and the stored coordinates as strings. Without a
	 * network it hides the footer and the search button and clears loadingMore; page is left as
	 * it was.
	 */
	final void requestPage(final String text) {
		if (!Methods.checkNetwork(context, false)) {
			this.post(new Runnable() {
				public void run() {
					listView.setHideFooter();
					loadingMore = false;
					hideSearchButton();
				}
			});
			return;
		}
		// The response carries no page number, so it is matched to the current search only by
		// comparing keyword with text.
		ServiceProvider.searchGroups(new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					final JsonObject object = (JsonObject) response;
					if (keyword.equals(text)) {
						if (Methods.handleRequestError(request, object)) {
							// Paging moves on only for a non-empty page, e.g. page 0 returning 10
							// groups sets page to 1 for the next onLoadMore.
							int count = (int)object.getNum("count");
							if(count>0) {
								resultCount += count;//resultCount追加
								page ++;
								final JsonArray array = object.getJsonArray("group_list");
								// has_more equal to 1 keeps the footer so the user can load
								// further; any other value hides it.
								final int hasMore = (int)object.getNum("has_more");
								post(new Runnable() {
									public void run() {
										appendGroups(array);
										adapter.setSearchItems(true, text, items);
										// A first page scrolls to the top; on load-more the flag
										// is cleared here, after appendGroups has read it.
										if(!loadingMore) {
											scrollToTop();
										} else {
											loadingMore = false;
										}
										emptyView.setVisibility(GONE);
										listContainer.setVisibility(VISIBLE);
										if(hasMore == 1) {
											listView.setShowFooter();
										} else {
											listView.setHideFooter();
										}
										listView.resetFooter();
									}
								});
							} else {
								post(new Runnable() {
									public void run() {
										// An empty first page shows the no-result tip; an empty
										// further page only hides the footer.
										if(!loadingMore) {
											String s = context.getResources().getString(R.string.search_tips1);
											emptyView.setText(s);
											emptyView.setVisibility(VISIBLE);
											listContainer.setVisibility(GONE);
										} else {
											listView.setHideFooter();
											listView.resetFooter();
											loadingMore = false;
										}
									}
								});
							}
						} else {
							// handleRequestError returned false, so the server's error_msg is
							// shown instead of results.
							post(new Runnable() {
								public void run() {
									if(!loadingMore) {
										String s = object.getString("error_msg");
										emptyView.setText(s);
										emptyView.setVisibility(VISIBLE);
										listContainer.setVisibility(GONE);
									} else {
										listView.setHideFooter();
										listView.resetFooter();
										loadingMore = false;
									}
								}
							});
						}
					} else {
						// A stale response for an older keyword changes no items and only ends a
						// pending load-more.
						post(new Runnable() {
							public void run() {
								if (loadingMore) {
									listView.setHideFooter();
									listView.resetFooter();
									loadingMore = false;
								}
							}
						});
					}
				} else {
					post(new Runnable() {
						public void run() {
							if (loadingMore) {
								listView.setHideFooter();
								listView.resetFooter();
								loadingMore = false;
							}
						}
					});
				}
				// Posted after every response, JSON object or not, so the search button is hidden
				// once the request ends.
				post(new Runnable() {
					public void run() {
						hideSearchButton();
					}
				});
			}
		}, text, page, PAGE_SIZE, "" + latitude, "" + longitude, false);
	}

	public final void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * When offline it returns before keyword, items and page are reset, so the previous state
	 * stays.
	 */
	public final synchronized void search(String text) {
		//未打开网络的提示
		if (!Methods.checkNetwork(context, false)) {
			this.post(new Runnable() {
				public void run() {
					String str = getResources().getString(R.string.tips_network_status_offline);
					emptyView.setText(str);
					emptyView.setVisibility(VISIBLE);
					listContainer.setVisibility(GONE);
					hideSearchButton();
				}
			});
			return;
		}
		
		keyword = text;
		if (items.size() != 0) {
			items.clear();
		}
		// 初始化查询条件
		page = 0;
		resultCount = 0;// 当前关键字查询结果总数

		// 关键字为空,不请求
		if (text == null || text.equals("")) {
			hideSearchButton();
			return;
		}

		// Shows the searching tip until a page or an error replaces it.
		this.post(new Runnable() {
			public void run() {
				String str = getResources().getString(R.string.search_tips2);
				emptyView.setText(str);
				emptyView.setVisibility(VISIBLE);
				listContainer.setVisibility(GONE);
			}
		});

		// 有缓存
		if (System.currentTimeMillis() - lastSearchTime < CACHE_DURATION && latitude != 255000000) {
			requestPage(text);
			return;
		}

		// 缓存过期,定位
		lastSearchTime = System.currentTimeMillis();
		locator.locate(false, new LocateStatusListener() {

			@Override
			public void onStop() {
			}

			@Override
			public void onTimeout() {
				post(new Runnable() {
					public void run() {
						emptyView.setText("定位失败,请确认已开启定位服务");
						emptyView.setVisibility(VISIBLE);
						listContainer.setVisibility(GONE);
						hideSearchButton();
					}
				});
			}

			@Override
			public void onFailure() {
				// A failure is shown the same way as a timeout.
				onTimeout();
			}

			@Override
			public void onLocateSuccess(final long latitude,
					final long longitude, final JsonObject jsonObject,
					int status, boolean displayLocation, boolean stopLocate) {
				// 定位成功之后，尝试更新附近位置
				final String str = ("lat:" + latitude + ";lon:" + longitude);
				// The locate JSON is sent to the service, and the coordinates parsed from its
				// reply are stored instead of the ones passed in here.
				ServiceProvider.getLocateResult(jsonObject.toJsonString(), new INetResponse() {
					@Override
					public void onResponse(INetRequest request,
							JsonValue response) {
						final Pair<NoErrorResult, JsonObject> pair = BaseNearbyUserFragement
								.parseResult(response);
						switch (pair.first) {
						case NETWORKERROR:
							post(new Runnable() {
								public void run() {
									emptyView.setText("定位失败,请确认已开启定位服务");
									emptyView.setVisibility(VISIBLE);
									listContainer.setVisibility(GONE);
									hideSearchButton();
								}
							});
							break;
						case NOERROR:
							final LocateResultResponseData data = LocateResultResponseData
									.fromJson(pair.second);
							// The fields are set on the view's thread right before requestPage
							// reads them into the request.
							post(new Runnable() {
								public void run() {
									GroupSearchResultView.this.latitude = data.latitude;
									GroupSearchResultView.this.longitude = data.longitude;
									requestPage(text);
								}

							});
							break;
						}
					}
				});
			}

		});
	}

	private BaseLocationImpl locator;
	/**
	 * Time the last locate began; starts at 0, so the first search always locates.
	 */
	private long lastSearchTime;

	@Override
	public final void onRefresh() {
	}

	/**
	 * True from onLoadMore until its response is handled; it decides between append and replace
	 * and which branch the callbacks take.
	 */
	protected boolean	 loadingMore = false;
	@Override
	public final void onLoadMore() {
		// Set before the request so the callback treats the response as an added page.
		loadingMore = true;
		requestPage(keyword);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the locator each time the view is attached to a window.
		locator.resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (locator != null) {
			// Stops any running locate and the locator service when the view leaves the window.
			locator.stopLocate();
			locator.stopService();
		}
	}
}
