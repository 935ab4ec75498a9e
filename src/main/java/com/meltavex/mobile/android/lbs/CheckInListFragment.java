/*
 * Shows a list of nearby places that the user can search, page through, pick from or add to, and
 * either hands the chosen or created place back to the calling activity or inserts it at the top
 * of the list. createContentView reads the launch arguments and builds a search box above the
 * list. onEnterAnimation starts the first load, from supplied coordinates or after a location fix.
 * Every response is parsed into pendingItems on a background thread and posted through handler to
 * refreshAdapter or applySearchResult, which move the batch into the adapter. clearSessions sets
 * handler to null, and the response paths check it, so a response that arrives after teardown does
 * not touch released views.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbs.parser.PoiItemDataModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Pulling down the list reaches onRefresh through ScrollOverListView.OnPullDownListener, and the
 * menu refresh reaches it through refresh(). The page state, the location fields inherited from
 * LbsBaseFragment and pendingItems are shared by the network callbacks and the main-thread code.
 */
public class CheckInListFragment extends LbsBaseFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {
	/**
	 * Broadcast action that makes closeReceiver finish the whole host activity. The receiver is
	 * registered in onActivityCreated and unregistered in onDestroy.
	 */
	private static String ACTION_CLOSE_POI_LIST = "com.meltavex.mobile.android.CLOSE_POILISTFRAGMENT_ACION";
	/**
	 * Broadcast action handled by gotoNearGroupReceiver; receiving it also finishes the host
	 * activity.
	 */
	private static String ACTION_GOTO_NEAR_GROUP = "com.meltavex.mobile.android.GOTO_NEARGROUP_ACTION";
	
	/**
	 * Matched against the "from" argument. This value, FROM_UPLOAD_PHOTO_PREVIEW and the two group
	 * values switch the adapter to return-result mode. Only the two group values also hide the
	 * hint view and distances and send poiType with requests.
	 */
	public static String FROM_RAPID_PUB_ACTIVITY = "FromRapidPubActivity";
	public static String FROM_LBS_GROUP_CREATE_FILL = "FromLbsGroupCreateFill";
	public static String FROM_LBS_GROUP_CHOOSE_POI_TYPE = "FromLbsGroupChoosePoiType";
	private static String FROM_UPLOAD_PHOTO_PREVIEW = "FromUploadPhotoPreview";

	/**
	 * Request code checked in onActivityResult; only a RESULT_OK result with non-null data is
	 * acted on.
	 */
	private static final int REQUEST_CREATE_POI = 0x100;
	
	private static int STATE_CREATE_POI = 128;
	private static int STATE_POI_LIST = 256;

	/**
	 * Both hint strings are resolved once, when the class is initialised, through the application
	 * instance. updateEmptyHint picks between them by the adapter's count.
	 */
	private static final String HINT_MANY_RESULTS = RenrenApplication.getInstance().getResources().getString(R.string.checkin_hint_many_result);
	private static final String HINT_FEW_RESULTS = RenrenApplication.getInstance().getResources().getString(R.string.checkin_hint_few_results);

	// UI
	ScrollOverListView scrollListView = null;
	CheckInListAdapter adapter = null;
	View headerView;
	public SearchEditText searchEditText;
	LoadMoreViewItem loadMoreFooter;
	LoadMoreViewItem emptyFooter;
	private LinearLayout contentLayout;
	View hintView;
	// Data
	Handler handler = new Handler();
	/**
	 * Page number sent with nearby-place requests; onRefresh resets it to 1.
	 */
	long pageIndex = 1;
	long cachedPageIndex;
	/**
	 * Page number sent with keyword searches; onRefresh and every applySearchResult reset it to 1.
	 */
	long subPageIndex = 1;
	long cachedSubPageIndex;
	long lastPageIndex;
	long lastSubPageIndex;
	/**
	 * Batch parsed on a network thread and not yet shown. Each successful response replaces the
	 * whole list. refreshAdapter and applySearchResult copy it into the adapter and then clear it,
	 * and clearSessions sets it to null.
	 */
	ArrayList<PoiItemDataModel> pendingItems = new ArrayList<PoiItemDataModel>();
	/**
	 * Comes from the "from" argument. It can be null when the bundle has no such key, which is why
	 * every comparison checks for null first.
	 */
	String fromSource = "";
	/**
	 * prev edit pois
	 */
	String poiData = null;
	/**
	 * prev edit lbs data
	 */
	String lbsData = null;
	/**
	 * requestPois resets this to false and a response with no places sets it to true.
	 * refreshAdapter then keeps loadMoreFooter attached as the header view.
	 */
	boolean footerDisabled = false;
	private boolean needsRefresh;
	private boolean finishWithAnim;
	/**
	 * 255000000L is the getLong default and marks "not supplied". Only when both values differ
	 * from it does onEnterAnimation use them directly, skipping the location fix.
	 */
	private long paramLat;
	private long paramLon;
	/**
	 * Uses the same 255000000L marker. onRefresh runs a fresh location fix only when both photo
	 * coordinates still hold it, and otherwise requests straight away with the current lat/lon.
	 */
	private long photoLat = 255000000L;
	private long photoLon = 255000000L;
	/**
	 * Passed to the adapter so that this place id is shown as selected.
	 */
	private String selectedPid;
	private String selectedPoiName;
	/**
	 * Set to the raw search text each time a search is submitted from the keyboard. Tapping
	 * emptyFooter creates a place with this name whenever it is non-empty.
	 */
	String createPoiName = null;
	private String title;
	/**
	 * The "htf" argument, handed unchanged to the adapter constructor.
	 */
	int headerFlag;
	String defaultTitle;
	int pendingCount = 0;
	
	/**
	 * The "poiType" argument; sent only on the group-source request path and given to the adapter
	 * in group mode.
	 */
	private int poiType = 0;
	
	/**
	 * Checks the action again even though its filter holds only ACTION_CLOSE_POI_LIST. On a match
	 * it finishes the host activity instead of popping this fragment.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_CLOSE_POI_LIST.equals(intent.getAction())) {
				finishActivity();
			}
		}
	};
	
	private BroadcastReceiver gotoNearGroupReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_GOTO_NEAR_GROUP.equals(intent.getAction())) {
				finishActivity();
			}
		}
	};
	
	/**
	 * Goes through getActivity() rather than the cached activity field, so it requires the
	 * fragment to be attached.
	 */
	private void finishActivity() {
		getActivity().finish();
	}
	
	/**
	 * Each receiver gets its own filter, so each reacts only to its own action. Called from
	 * onActivityCreated and paired with unregisterReceivers in onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CLOSE_POI_LIST);
		getActivity().registerReceiver(closeReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ACTION_GOTO_NEAR_GROUP);
		getActivity().registerReceiver(gotoNearGroupReceiver, filter2);
	}

	/**
	 * If unregistering gotoNearGroupReceiver throws, the exception is printed and swallowed, so
	 * onDestroy still reaches super.onDestroy.
	 */
	private void unregisterReceivers() {
		getActivity().unregisterReceiver(closeReceiver);
		try {
			getActivity().unregisterReceiver(gotoNearGroupReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			paramLat = arguments.getLong("paramLat", 255000000L);
			paramLon = arguments.getLong("paramLon", 255000000L);
			poiData = arguments.getString("poiData");
			if (TextUtils.isEmpty(poiData)) {
				poiData = null;
			}
			lbsData = arguments.getString("lbsData");
			deflect = arguments.getInt("d", 0);
			fromSource = arguments.getString("from");
			headerFlag = arguments.getInt("htf", 0);
			title = arguments.getString("title");
			selectedPid = arguments.getString("selectedPid");
			selectedPoiName = arguments.getString("selectedPname");
			photoLat = arguments.getLong("photoLat", 255000000L);
			photoLon = arguments.getLong("photoLon", 255000000L);
			finishWithAnim = arguments.getBoolean("is_finish_activity_with_ainm", false);
			poiType = arguments.getInt("poiType", 0);
		}
	}

	private void startLocate() {
		if (hasProgressBar()) {
			showProgressBar();
		}
		if (paramLat != 255000000L && paramLon != 255000000L) {
			lat = paramLat;
			lon = paramLon;
			adapter.setReturnResult(true);
			requestPois(false, poiData, false, 0);
		} else {
			locationHelper.locate(true, new Callback() {
				@Override
				public void locateSucceed() {
					requestPois(false, poiData, false, 0);
				}
			});
		}
	}

	private static void openFragmentByTitle(Activity act, int headerTab, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt("htf", headerTab);
		bundle.putString("title", title);
		if(act instanceof DesktopActivity)
			((DesktopActivity) act).openFragmentWithArgs(CheckInListFragment.class, bundle, null);
		else if(act instanceof TerminalIndependenceActivity)
			((TerminalIndependenceActivity) act).pushFragment(CheckInListFragment.class, bundle, null);
	}

	private static void openFragmentWithLocation(Activity act, long lat, long lon, long photoLat, long photoLon, int deflect, String poiData, String lbsData, String selectedPid, String selectedPname,
			String from, int headerFlag, String title) {
		Bundle bundle = new Bundle();
		bundle.putLong("paramLat", lat);
		bundle.putLong("paramLon", lon);
		bundle.putLong("photoLat", photoLat);
		bundle.putLong("photoLon", photoLon);
		bundle.putInt("d", deflect);
		bundle.putString("from", from);
		bundle.putString("poiData", poiData);
		bundle.putString("lbsData", lbsData);
		bundle.putInt("htf", headerFlag);
		bundle.putString("title", title);
		bundle.putString("selectedPid", selectedPid);
		bundle.putString("selectedPname", selectedPname);
		if(act instanceof DesktopActivity)
			((DesktopActivity) act).openFragmentWithArgs(CheckInListFragment.class, bundle, null);
		else if(act instanceof TerminalIndependenceActivity)
			((TerminalIndependenceActivity) act).pushFragment(CheckInListFragment.class, bundle, null);
	}

	private static void sendCloseBroadcast(Context c) {
		Intent i = new Intent();
		i.setAction(ACTION_CLOSE_POI_LIST);
		c.sendBroadcast(i);
	}

	private void initViews(LayoutInflater inflater) {
		scrollListView = listView;
		scrollListView.setOnPullDownListener(this);
		scrollListView.setItemsCanFocus(true);
		scrollListView.setVerticalFadingEdgeEnabled(false);
		scrollListView.setScrollingCacheEnabled(false);
		headerView = inflater.inflate(R.layout.poi_list_header_inputbox, null);
		bindSearchView(headerView);
		loadMoreFooter = LoadMoreViewItem.inflate2(activity);
		loadMoreFooter.setBackgroundColor(getResources().getColor(R.color.default_content_bg));
		loadMoreFooter.setOnLoadListener(new LoadMoreViewItem.OnLoadListener() {
			@Override
			public void onLoad() {
				if (searchEditText.length() > 0) {
					searchPoiList(searchEditText.getText().toString());
				} else {
					requestPois(true, null, false, 1);
				}
			}
		});
		loadMoreFooter.setClickable(false);
		loadMoreFooter.setFocusable(false);
		emptyFooter = LoadMoreViewItem.inflate2(activity);
		setupEmptyFooter();
		hintView = inflater.inflate(R.layout.poi_list_footer, null);
		hintView.findViewById(R.id.icon).setVisibility(View.GONE);
		hintView.setBackgroundColor(getResources().getColor(R.color.default_content_bg));
		hintView.setClickable(false);
		hintView.setFocusable(false);
		adapter = new CheckInListAdapter(null, null, null, activity, this, scrollListView, headerFlag, finishWithAnim);
		adapter.setFooterClickListener(new CheckInListAdapter.FooterClickListener() {
			@Override
			public void onClick(boolean allowRequest) {
				if (allowRequest) {
					requestPois(true, null, false, 1);
				} else {
					refreshAdapter();
				}
			}
		});
		adapter.setSelectedPid(selectedPid);
		adapter.setHighlightName(selectedPoiName);
		scrollListView.setAdapter(adapter);
		scrollListView.setOnItemClickListener(adapter);
		scrollListView.setFooterDividersEnabled(false);
		contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(headerView);
		contentLayout.addView(scrollListView);
		if(fromSource!=null&&(fromSource.equals(FROM_UPLOAD_PHOTO_PREVIEW)||fromSource.equals(FROM_RAPID_PUB_ACTIVITY)||fromSource.equals(FROM_LBS_GROUP_CREATE_FILL)||fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))) {
			adapter.setReturnResult(true);
		}
		
		
		
		if(fromSource!=null&& (fromSource.equals(FROM_LBS_GROUP_CREATE_FILL) || fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))) {
			hintView.setVisibility(View.GONE);
			adapter.setHideDistance(true);
			adapter.setPoiType(poiType);
			if(fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE)) {
				adapter.setCreateGroupMode(true);
			}
		}
		scrollListView.setOnScrollListener(new ListViewScrollListener(adapter));
	}

	/**
	 * Routes a failed place response by its error_code. Code 20401 either retries once with the
	 * stored location or shows the message. Codes -99 and -97 only refresh the list with no toast,
	 * resetting loadMoreFooter for a footer-triggered load. Any other code refreshes, shows the
	 * message and stops using the cached location. isFromSearch receives requestPois' refreshFlag.
	 */
	private void handleLocateError(JsonObject root, final boolean isFromSearch) {
		int error_code = (int) root.getLong("error_code");
		String error_msg = root.getString("error_msg");
		if (error_code == 20401) {
			// while a locate is still running, retry with the stored location
			if (locationHelper.isUseCache() && !locationHelper.isReady()) {
				// The readiness is checked again inside the lock on the helper's shared object, so
				// a caller that finds the location ready by then does not retry.
				synchronized (locationHelper.getEmptyBytes()) {
					locationHelper.setAutoLocate(false);
					if (locationHelper.isForceLocate() && !locationHelper.isReady()) {
						loadLocationState();
						requestPois(false, poiData, locationHelper.isAutoLocate(), 0);
					}
				}
			} else {
				// Adapter and view changes must run on the main thread, while this code runs in a
				// network callback.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshAdapter();
					}
				});
				Methods.showToast(error_msg, false);
			}
		} else if (error_code != -99 && error_code != -97) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshAdapter();
				}
			});
			Methods.showToast(error_msg, false);
			locationHelper.setUseCache(false);
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isFromSearch && loadMoreFooter != null) {
						loadMoreFooter.resetLoading();
					}
					refreshAdapter();
				}
			});
		}
	}

	/**
	 * Loads one page of nearby places. refreshFlag is only forwarded to handleLocateError. retry
	 * decides whether the cached location is used. type is sent with the request: the first load
	 * and refreshes pass 0, load-more and footer clicks pass 1. The poiData parameter shadows the
	 * field; load-more passes null so it always goes to the network.
	 */
	private void requestPois(final boolean refreshFlag, final String poiData, boolean retry, int type) {
		// This runs on every request, so cache use is set afresh each time, not left over from an
		// earlier one.
		locationHelper.setUseCache(retry);
		footerDisabled = false;
		final INetResponse response = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					JsonObject root = (JsonObject) jsonValue;
					// A true result is treated as success here; anything else goes to
					// handleLocateError.
					if (Methods.handleRequestError(null, root)) {
						// the server's resolved position (lat_gps/lon_gps) is where a new place is created
						updateLocation(root);
						JsonArray pois = root.getJsonArray("pois");
						// A response without "pois" gives an empty batch, which also marks the
						// footer as having nothing more to load.
						pendingItems = (pois != null ? CheckInListAdapter.parsePoiList(pois) : new ArrayList<PoiItemDataModel>());
						if (pendingItems.size() == 0) {
							footerDisabled = true;
						}
						// handler is set to null in clearSessions, so a response arriving after
						// teardown is dropped here instead of touching released views.
						if (handler != null) {
							// Posted because the adapter must be changed on the main thread.
							// Callbacks can arrive on the preset-data thread or a network thread.
							handler.post(new Runnable() {
								public void run() {
									pendingCount = 0;
									refreshAdapter();
								}
							});
						}
					} else {
						handleLocateError(root, refreshFlag);
					}
				}
			}
		};
		// Preset place JSON is parsed on a new thread and fed through the same callback, so it
		// takes the same path as a server response.
		if (poiData != null) {
			new Thread() {
				@Override
				public void run() {
					response.onResponse(null, JsonParser.parse(poiData));
				}
			}.start();
		} else if (fromSource != null && 
			   (fromSource.equals(FROM_LBS_GROUP_CREATE_FILL)||fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))){
			     // The group sources use the overload that also sends poiType.
			     ServiceProvider.loadNearbyPois(pageIndex, lat, lon, deflect, locateInfo, null, response,activity, storeLocation,false,type,poiType);
		} else {
			ServiceProvider.loadNearbyPois(pageIndex, lat, lon, deflect, locateInfo, null, response, activity, storeLocation,false,type);
		}	
	}

	/**
	 * Requires createPoiName to be non-null, which the emptyFooter listener ensures. A trimmed
	 * name longer than 256 characters, such as one of 257, only shows a toast naming the limit and
	 * sends nothing. On success, the returned name, street and pid are packed with this page's
	 * lat/lon as poiData, with "created" true, and the activity finishes with RESULT_OK.
	 */
	private void createPoi() {
		if (createPoiName.trim().length() > 256) {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_create_poi_error_length) + 256 + RenrenApplication.getInstance().getResources().getString(R.string.poi_list_create_poi_error_length_misc), true);
		} else {
			INetResponse res = new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						JsonObject result = (JsonObject) jsonValue;
						if (Methods.handleRequestError(null, result)) {
							JsonObject root = new JsonObject();
							root.putLong("lat", lat);
							root.putLong("lon", lon);
							root.putString("poi_name", result.getString("poi_name"));
							root.putString("street_name", result.getString("street_name"));
							root.putString("pid", result.getString("pid"));
							Intent intent = new Intent();
							intent.putExtra("created", true);
							intent.putExtra("poiData", root.toJsonString());
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
							// overridePendingTransition must follow finish() directly for the exit
							// animation to apply.
							if (finishWithAnim)
								activity.overridePendingTransition(R.anim.annotated_image_keep, R.anim.lbs_finish_anim);
						}
					}
				}
			};
			ServiceProvider.createPoi(lat, lon, deflect, null, createPoiName, null, null, res, activity, false, false);
		}
	}

	/**
	 * Sets up the search box. Deleting the text down to blanks restores the unfiltered list
	 * through applySearchResult(""). The keyboard's search action submits the text as both the
	 * search keywords and the name used for creating a place.
	 */
	private void bindSearchView(View headerView) {
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		};
		searchEditText = (SearchEditText) headerView.findViewById(R.id.search_edittext);
		searchEditText.setFilters(new InputFilter[] { inputFilter });
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so "  " also resets the list.
				if (s.toString().trim().length() == 0) {
					applySearchResult("");
				}
			}
		});

		searchEditText.setSingleLine(true);
		searchEditText.setHint(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_search_hint));
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setImeActionLabel(RenrenApplication.getInstance().getResources().getString(R.string.string_search), EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					final String keyWords = searchEditText.getText().toString();
					// Blank input consumes the action without searching, so the keyboard does not
					// fall back to its default handling.
					if (keyWords.trim().length() == 0) {
						return true;
					}
					createPoiName = keyWords;
					searchPoiList(keyWords);
					return true;
				}
				return false;
			}
		});
	}	

	/**
	 * Applies a search result, or with an empty string resets the search. It cancels every request
	 * pending in HttpProviderWrapper, filters the current adapter rows, sets the status text and
	 * then appends the new batch from pendingItems. With an empty result refreshAdapter already
	 * moves and clears the batch, so the later addItems receives an empty list.
	 */
	private void applySearchResult(String result) {
		if (adapter != null) {
			HttpProviderWrapper.getInstance().cancelAllRequests();
			if (loadMoreFooter != null) {
				loadMoreFooter.resetLoading();
			}
			if(fromSource!=null&&(fromSource.equals(FROM_LBS_GROUP_CREATE_FILL)||fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))){
				// Group sources filter by name only; the others match name or address.
				adapter.filterByName(result);
			}else{
				adapter.filterByNameOrAddress(result);
			}
			adapter.setHeaderView(emptyFooter);
			if(fromSource!= null &&(fromSource.equals(FROM_LBS_GROUP_CREATE_FILL)||fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))){
				// The hint view is hidden and the group message is set only when more than two
				// entries remain. The same threshold decides between the two hints in
				// updateEmptyHint.
				if(adapter.getCount() > 2){
					hintView.setVisibility(View.GONE);
					setStatusText(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_group_search_result_hint) + result + "\" " + RenrenApplication.getInstance().getResources().getString(R.string.no_found_selectedPoi_information));
					}
			}else{
				// Return-result mode gets the shorter text, without the clear hint appended.
				if(adapter.getReturnResult()) {
					setStatusText(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_search_result_hint) + result + "\"");
				}else{
					setStatusText(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_search_result_hint) + result + RenrenApplication.getInstance().getResources().getString(R.string.poi_list_search_result_clear_hint));
				}
			}
			
			if (TextUtils.isEmpty(result)) {
				refreshAdapter();
			} else {
				setupEmptyFooter();
				adapter.setHeaderView(emptyFooter);
			}
			setupEmptyFooter();
			adapter.addItems(pendingItems);
			pendingItems.clear();
			// Each completed search puts the next keyword search back on page 1.
			subPageIndex = 1;
		}
	}

	/**
	 * hintView is null after clearSessions, so a late call changes nothing.
	 */
	private void setStatusText(String txt) {
		if (hintView != null) {
			((TextView) hintView.findViewById(R.id.hint_text)).setText(txt);
		}
	}

	/**
	 * Sends a keyword search using subPageIndex and the current location, with storeLocation false
	 * and type 0. On success the parsed batch replaces pendingItems and
	 * applySearchResult(keyWords) is posted to the main thread.
	 */
	private void searchPoiList(final String keyWords) {
		final INetResponse res = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					JsonObject result = (JsonObject) jsonValue;
					if (Methods.handleRequestError(null, result)) {					
						JsonArray pois = result.getJsonArray("pois");
						pendingItems = (pois != null ? CheckInListAdapter.parsePoiList(pois) : new ArrayList<PoiItemDataModel>());
						if (pendingItems.size() == 0) {
							footerDisabled = true;
						}
						if (handler != null) {
							handler.post(new Runnable() {
								public void run() {
									applySearchResult(keyWords);
								}
							});
						}
					}
				}
			}
		};
		Methods.recordEvent(null, "----------search poi list--------");
		// Called both for a new search and from the load-more footer while the box has text.
		ServiceProvider.loadNearbyPois(subPageIndex, lat, lon, deflect, locateInfo, keyWords, res, activity, false, false, 0);
	}

	/**
	 * With a non-empty title argument, the header shows that title and a back button. Otherwise it
	 * shows the default title plus a right-hand clear icon. Both back buttons call handleBack.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode;
		if (title != null && !"".equals(title)) {
			mode = new BaseFlipperHead.ModeBuilder().setLeftType(1).setTitle(title).setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			}).build();
		} else {
			mode = new BaseFlipperHead.ModeBuilder().setLeftType(1).setTitle(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_header_name)).setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			}).build();
			mode.showRightAction = true;
			mode.rightIcon = getResources().getDrawable(R.drawable.common_icon_clear);
		}
		return mode;
	}

	/**
	 * Pops this fragment from whichever of the two host types it sits in; any other host is left
	 * unchanged.
	 */
	protected final void handleBack() {
		if(getActivity() != null && getActivity() instanceof DesktopActivity){
			((DesktopActivity)getActivity()).popFragment();
		}else if(getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity)getActivity()).popBackFragment();
		}
	}

	/**
	 * handler is nulled first, so refreshAdapter and posts from later responses stop early. The
	 * view tags of the list's children are cleared and the adapter is detached before the list
	 * reference is dropped.
	 */
	@Override
	public final void clearSessions() {
		handler = null;
		loadMoreFooter = null;
		hintView = null;
		emptyFooter = null;
		if (adapter != null) {
			adapter.clear();
		}
		if (scrollListView != null) {
			scrollListView.setAdapter(null);
			for (int i = 0; i < scrollListView.getChildCount(); ++i) {
				scrollListView.getChildAt(i).setTag(null);
			}
			scrollListView = null;
		}
		if (pendingItems != null) {
			pendingItems.clear();
			pendingItems = null;
		}
	}

	/**
	 * The menu refresh takes the same path as pulling the list down.
	 */
	@Override
	public final void refresh() {
		onRefresh();
	}

	/**
	 * Handles the result of creating a place. In return-result mode it passes the place on to the
	 * caller and finishes: the server's lat_gps/lon_gps, with this page's lat/lon as
	 * local_lat/local_lon. Otherwise it inserts the place at the top of the list and selects it. A
	 * missing coordinate extra falls back to 255000000L.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_CREATE_POI:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					 if(adapter.getReturnResult()){
						 Methods.recordEvent(null, "========create poi result ok=======");
						 JsonObject root= new JsonObject();
						 root.putLong("lat", data.getLongExtra("lat_gps", 255000000L));
						 root.putLong("lon", data.getLongExtra("lon_gps", 255000000L));
						 root.putString("poi_name", data.getStringExtra("poi_name"));
						 root.putString("street_name", data.getStringExtra("street_name"));
						 root.putString("pid", data.getStringExtra("pid"));
						 root.putLong("local_lat", lat);
						 root.putLong("local_lon", lon);
						 Intent intent=new Intent();
						 intent.putExtra("created",true);	 
						 intent.putExtra("poiData",root.toJsonString());
						 activity.setResult(Activity.RESULT_OK,intent);
						 activity.finish();
						if (finishWithAnim)
							activity.overridePendingTransition(R.anim.annotated_image_keep, R.anim.lbs_finish_anim);
					} else {
						PoiItemDataModel item = new PoiItemDataModel();
						item.pid = data.getStringExtra("pid");
						item.latGps = data.getLongExtra("lat_gps", 255000000L);
						item.lonGps = data.getLongExtra("lon_gps", 255000000L);
						item.poiName = data.getStringExtra("poi_name");
						item.address = data.getStringExtra("street_name");
						adapter.addPoiItem(item, 0);		
						// Selection and redraw are posted, so they run after this callback returns
						// and after addPoiItem has put the item in place.
						handler.post(new Runnable() {
							@Override
							public void run() {
								adapter.setSelectedPid(data.getStringExtra("pid"));
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
			break;
		}
	}

	/**
	 * Receivers are registered here and unregistered in onDestroy, so they live for the fragment's
	 * lifetime.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		defaultTitle = activity.getResources().getString(R.string.checkin_default_title);
		registerReceivers();
	}

	/**
	 * The first load starts with the enter animation, not at view creation. Supplied coordinates
	 * switch to return-result mode and request at once. Otherwise a location fix is run first and
	 * Callback stores it before requesting. Preset poiData, if any, is parsed instead of fetched.
	 */
	@Override
	public final void onEnterAnimation(Animation anim) {
		if (hasProgressBar()) {
			showProgressBar();
		}
		if(paramLat != 255000000L&&paramLon != 255000000L){
			lat = paramLat;
			lon = paramLon;
			adapter.setReturnResult(true);
			requestPois(false,poiData,false,0);
		}else {
		locationHelper.locate(true, new Callback() {
			@Override
			public void locateSucceed() {
				requestPois(false, poiData, false, 0);
			}
		});
		}
	}

	/**
	 * The arguments are read before the adapter is built, because headerFlag, finishWithAnim,
	 * fromSource and poiType all configure it. The search header and the base class's listView are
	 * stacked in a vertical LinearLayout that replaces the children of the inflated frame.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, container, savedInstanceState);
		FrameLayout view = (FrameLayout) inflater.inflate(R.layout.common_xlistview_pull_down, container, false);
		
		locationHelper.setMode(true,true);
	
		Bundle arguments = getArguments();
		if(arguments != null) {
			paramLat = arguments.getLong("paramLat", 255000000L);
			paramLon = arguments.getLong("paramLon", 255000000L);
			poiData = arguments.getString("poiData");
			// An empty string becomes null so that requestPois goes to the network instead of
			// parsing it.
			if (TextUtils.isEmpty(poiData)) {
				poiData = null;
			}
			lbsData = arguments.getString("lbsData");
			deflect = arguments.getInt("d", 0);
			fromSource = arguments.getString("from");
			headerFlag = arguments.getInt("htf", 0);
			title = arguments.getString("title");
			selectedPid = arguments.getString("selectedPid");
			selectedPoiName = arguments.getString("selectedPname");
			photoLat = arguments.getLong("photoLat", 255000000L);
			photoLon = arguments.getLong("photoLon", 255000000L);
			finishWithAnim = arguments.getBoolean("is_finish_activity_with_ainm", false);
			poiType = arguments.getInt("poiType", 0);
		}
		scrollListView = listView;
		scrollListView.setOnPullDownListener(this);
		scrollListView.setItemsCanFocus(true);
		scrollListView.setVerticalFadingEdgeEnabled(false);
		scrollListView.setScrollingCacheEnabled(false);
		headerView = inflater.inflate(R.layout.poi_list_header_inputbox, null);
		bindSearchView(headerView);
		loadMoreFooter = LoadMoreViewItem.inflate2(activity);
		loadMoreFooter.setBackgroundColor(getResources().getColor(R.color.default_content_bg));
		// Load-more continues the keyword search while the box has text; otherwise it asks for the
		// next nearby page with type 1 and no preset data.
		loadMoreFooter.setOnLoadListener(new LoadMoreViewItem.OnLoadListener() {
			@Override
			public void onLoad() {
				if (searchEditText.length() > 0) {
					searchPoiList(searchEditText.getText().toString());
				} else {
					requestPois(true, null, false, 1);
				}
			}
		});
		loadMoreFooter.setClickable(false);
		loadMoreFooter.setFocusable(false);
		emptyFooter = LoadMoreViewItem.inflate2(activity);
		// Must run after emptyFooter is inflated, since setupEmptyFooter dereferences it without a
		// null check.
		setupEmptyFooter();
		hintView = inflater.inflate(R.layout.poi_list_footer, null);
		hintView.findViewById(R.id.icon).setVisibility(View.GONE);
		hintView.setBackgroundColor(getResources().getColor(R.color.default_content_bg));
		hintView.setClickable(false);
		hintView.setFocusable(false);
		adapter = new CheckInListAdapter(null, null, null, activity, this, scrollListView, headerFlag, finishWithAnim);
		// The adapter decides whether a footer tap may start a request; otherwise only the pending
		// batch is shown.
		adapter.setFooterClickListener(new CheckInListAdapter.FooterClickListener() {
			@Override
			public void onClick(boolean allowRequest) {
				if (allowRequest) {
					requestPois(true, null, false, 1);
				} else {
					refreshAdapter();
				}
			}
		});
		adapter.setSelectedPid(selectedPid);
		adapter.setHighlightName(selectedPoiName);
		scrollListView.setAdapter(adapter);
		scrollListView.setOnItemClickListener(adapter);
		scrollListView.setFooterDividersEnabled(false);
		
		contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(headerView);
		contentLayout.addView(scrollListView);
		if(fromSource!=null&&(fromSource.equals(FROM_UPLOAD_PHOTO_PREVIEW)||fromSource.equals(FROM_RAPID_PUB_ACTIVITY)||fromSource.equals(FROM_LBS_GROUP_CREATE_FILL)||fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))) {
			adapter.setReturnResult(true);
		}
		if(fromSource!=null&& (fromSource.equals(FROM_LBS_GROUP_CREATE_FILL) || fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))) {
			hintView.setVisibility(View.GONE);
			adapter.setHideDistance(true);
			adapter.setPoiType(poiType);
			if(fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE)) {
				adapter.setCreateGroupMode(true);
			}
		}
		scrollListView.setOnScrollListener(new ListViewScrollListener(adapter));
		
		view.removeAllViews();
		view.addView(contentLayout);
		ErrorMessageUtils.attachToList(view, scrollListView);
		initProgressBar(view);
		Methods.recordEvent("", "-----hide softonput");
		// Keeps the soft keyboard hidden when the page opens, even though the search box can take
		// focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		return view;
	}

	@Override
	public final void onLoadMore() {
	}

	/**
	 * setText("") fires the text watcher, which runs applySearchResult(""). The location helper is
	 * then reset to force a fresh fix without the cache. The request waits for that fix only when
	 * no photo coordinates were supplied.
	 */
	@Override
	public final void onRefresh() {		
		searchEditText.setText("");
		pageIndex = 1;
		subPageIndex = 1;
		adapter.incrementPageIndex();
		setupEmptyFooter();
		locationHelper.setForceLocate(false);
		locationHelper.setAutoLocate(true);
		locationHelper.setUseCache(false);
		locationHelper.setReady(false);
		if (photoLon == 255000000L && photoLat == 255000000L) {
			locationHelper.locate(false, new Callback() {
				@Override
				public void locateSucceed() {
					requestPois(false, poiData, false, 0);
				}
			});
		} else {
			requestPois(false, poiData, false, 0);
		}
	}

	/**
	 * Each call installs a new listener on emptyFooter, replacing the previous one, and resets its
	 * hint so it reads as the place-creation entry. It is called again after every refresh and
	 * search.
	 */
	final void setupEmptyFooter() {
		emptyFooter.setHintText(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_footer_hint));
		emptyFooter.setDefaultHint(RenrenApplication.getInstance().getResources().getString(R.string.poi_list_footer_hint)); // a reset (refreshAdapter's, posted) shows it again, not "Load more"
		emptyFooter.setProgressVisible(false);
		emptyFooter.setBackgroundColor(getResources().getColor(R.color.default_content_bg));
		emptyFooter.setOnLoadListener(new LoadMoreViewItem.OnLoadListener() {
			@Override
			public void onLoad() {
				if (!TextUtils.isEmpty(createPoiName)) {
					createPoi();
				}
			}
		});
		emptyFooter.setClickable(false);
		emptyFooter.setFocusable(false);
	}

	/**
	 * Synchronized because it can be reached from the handler and from runOnUiThread paths; it
	 * moves pendingItems into the adapter and clears them, so calling it twice adds each batch
	 * once. After clearSessions (handler null) a late post of a response finds no views and does
	 * nothing.
	 */
	final synchronized void refreshAdapter() {
		if (handler == null) {
			return;
		}
		// loadMoreFooter stays as the header while a load is running or when the last response was
		// empty; otherwise no header is shown.
		adapter.setHeaderView(footerDisabled || loadMoreFooter.isLoading() ? loadMoreFooter : null);
		updateEmptyHint();
		setupEmptyFooter();
		adapter.addItems(pendingItems);
		pendingItems.clear();
		dismissProgressBar(); // the places are shown: the ring startLocate showed ends
		// Pending requests are cancelled only after the batch has been shown.
		HttpProviderWrapper.getInstance().cancelAllRequests();
		if (emptyFooter != null) {
			emptyFooter.resetLoading();
		}
	}

	/**
	 * Example: an adapter count of 2 shows HINT_FEW_RESULTS and a count of 3 shows
	 * HINT_MANY_RESULTS. A null adapter leaves the text unchanged.
	 */
	final void updateEmptyHint() {
		if (adapter != null) {
			if (adapter.getCount() <= 2) {
				setStatusText(HINT_FEW_RESULTS);
			} else {
				setStatusText(HINT_MANY_RESULTS);
			}
		}
	}

	/**
	 * Only the group sources hide the keyboard on pause, before the base class pauses.
	 */
	@Override
	public final void onPause() {
		if(fromSource != null && (fromSource.equals(FROM_LBS_GROUP_CREATE_FILL) || fromSource.equals(FROM_LBS_GROUP_CHOOSE_POI_TYPE))){
			if(null != searchEditText)
				Methods.hideKeyboard(searchEditText);
		}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// clearSessions runs before the receivers are unregistered, so the views are released even
		// if unregistering throws.
		clearSessions();
		unregisterReceivers();
		super.onDestroy();
	}
	
	public final SearchEditText getSearchEditText(){
		return searchEditText;
	}


	/** A locate listener that records the fix on the page, then runs locateSucceed. */
	abstract class Callback implements BaseLocationImpl.LocateStatusListener {
		public abstract void locateSucceed();

		@Override
		public void onLocateSuccess(long latitude, long longitude, JsonObject locateInfo, int deflect, boolean isCache, boolean notify) {
			setLocationState(latitude, longitude, locateInfo, deflect, isCache);
			locateSucceed();
		}

		@Override
		public void onTimeout() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onFailure() {
		}
	}
}
