/*
 * Shows a pull-to-refresh list of location-based activities under a header gallery of up to four
 * topics, with two tabs (mode 0 recommended, mode 1 nearby) that each keep their own list, total
 * and offset. After the enter animation, a fragment opened with a pid requests activities at once.
 * Without a pid it first locates the device through locationHelper, then checks a tab, which leads
 * through onCheckedChanged and switchTab to loadActivities; on the first locate it also fetches
 * the topics and asks for geo info for the location text. Network answers arrive in INetResponse
 * callbacks, and view changes in them are wrapped in runOnUiThread. A background thread cycles the
 * gallery by posting to galleryHandler until onDestroy clears scrolling and releaseViews drops the
 * adapters, lists and handler.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.GeoInfoData;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.lbs.parser.TopicData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own tab RadioGroup and to the list's pull-down and load-more events; all three
 * routes end in loadActivities.
 */
public class PoiActivityListFragment extends LbsBaseFragment implements
		RadioGroup.OnCheckedChangeListener, ScrollOverListView.OnPullDownListener {
	/**
	 * Obtained in onCreate; loadImage uses it for the memory lookup and the async fetch.
	 */
	private ImageLoader imageLoader;
	/**
	 * Host activity captured in onCreate; used for runOnUiThread and resources, and read by
	 * ActivityListAdapter rows to start web views.
	 */
	protected Activity activity5;
	RenrenBaseListView listView7;
	private ListViewScrollListener scrollListener;
	private LayoutInflater inflater;
	private LinearLayout rootView;
	private LinearLayout headerView;
	String topicUrl;
	String topicWebUrl;
	String topicTitle = "";
	/**
	 * TopicData for the gallery, indexed by gallery position in the click listener; filled by
	 * loadTopicsRemote.
	 */
	ArrayList topicList = new ArrayList();
	/**
	 * Points at activityList or nearbyList according to mode; switchTab sets it, and
	 * loadActivities appends response rows to it.
	 */
	ArrayList currentList;
	private ArrayList activityList = new ArrayList();
	private ArrayList nearbyList = new ArrayList();
	FrameLayout galleryContainer;
	CustomGallery topicGallery;
	LinearLayout dotsContainer;
	/**
	 * Four page dots; this fixed length is why loadTopicsRemote and showDots cap topics at four.
	 */
	ImageView[] dotViews;
	TopicAdapter topicAdapter;
	ActivityListAdapter activityAdapter;
	private FrameLayout tabContainer;
	RadioGroup tabGroup;
	private LinearLayout headerTitleBar;

	TextView locationText;
	long topicId;
	/**
	 * Number of topics shown, 0 to 4; bounds the auto-scroll and the dot index mapping.
	 */
	int topicCount = 0;
	int topicType;
	/**
	 * totalCount and currentOffset belong to mode 0, nearbyTotalCount and nearbyOffset to mode 1;
	 * read and written only through the mode-switching getters and setters.
	 */
	int totalCount = 0;
	int nearbyTotalCount = 0;
	private int currentOffset = 0;
	private int nearbyOffset = 0;
	/**
	 * Set false after the first successful locate and not set back, so loadTopicsRemote runs once
	 * per fragment, even across refreshes.
	 */
	boolean firstLoad = true;
	/**
	 * Gates loadNearby; onRefresh sets it true again so the location text is fetched again after a
	 * refresh.
	 */
	boolean firstLoadTopics = true;
    /**
     * Coordinates from the arguments; used in place of the located ones when htf is 1002.
     */
    long latitude;
    long longitude;
	private static final int FLAG_ONE = 1;
	/**
	 * 0 selects the recommended tab, 1 the nearby tab; decides which list, total and offset the
	 * helpers touch.
	 */
	int mode = 0;
	/**
	 * Read from the arguments and passed to every ServiceProvider request; the value 1002 also
	 * changes how a locate result is used.
	 */
	int htf = 0;
	String pid = null;
	Resources resources;
	/**
	 * Set when a gallery topic opens another page; onResume consumes it on return.
	 */
	boolean topicClicked = false;
	/**
	 * Stays -1 until a tab is checked, so the first real check always counts as a change in
	 * onCheckedChanged.
	 */
	private int selectedTab = -1;
	/**
	 * Maps each radio button id to its tab index, 0 or 1; filled in createContentView before the
	 * listener is attached.
	 */
	private Map tabIdMap = new HashMap();
	/**
	 * Written both by the selection listener on the UI thread and by the auto-scroll thread.
	 */
	int galleryIndex = 0;
	/**
	 * Loop condition of the auto-scroll thread; onDestroy clears it.
	 */
	boolean scrolling = true;
	/**
	 * Set by onRefresh. While true, a locate success calls loadActivities with refresh directly
	 * instead of checking a tab; switchTab passes true as suppressDialog and then clears it.
	 */
	boolean pendingReload = false;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
			// Only gallery clicks with an adapter are handled; the clicked TopicData's fields are
			// copied into fragment fields before navigating.
			if (arg0 == topicGallery && topicAdapter != null) {
				topicGallery.setSelection(arg2);
				topicId = ((TopicData) topicList.get(arg2)).topicId;
				topicTitle = ((TopicData) topicList.get(arg2)).title;
				topicType = ((TopicData) topicList.get(arg2)).type;
				topicUrl = ((TopicData) topicList.get(arg2)).topicUrl;
				topicWebUrl = ((TopicData) topicList.get(arg2)).directUrl;
				topicClicked = true;
				// Type 0 opens topicUrl in a web view, type 1 opens directUrl, type 2 opens the
				// topic page; any other type records the fields and the flag but opens nothing.
				if (topicType == 0) {
					LBSWebViewFragment.start(activity5,
                            RenrenApplication.getContext().getResources()
									.getString(R.string.lbs_detail), topicTitle,
							topicUrl);
				} else {
					if (1 == topicType) {
						LBSWebViewFragment.start(activity5,
                                RenrenApplication.getContext().getResources()
										.getString(R.string.lbs_detail),
								topicTitle, topicWebUrl);
					} else if (2 == topicType) {
						PoiTopicListFragment.openTopicPage(3,
								topicTitle, topicId,activity5  , 1003);
					}
				}
			}
		}
	};

	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			// Positions at or beyond topicCount map to dot 0; with topicCount 3, positions 0 to 2
			// keep their index and position 3 lights dot 0.
			int idx = position + 1 > topicCount ? 0 : position;
			galleryIndex = idx;
			// Walks all four dots, but touches only visible ones, so dots that showDots left
			// unshown keep their state.
			for (int i = 0; i < 4; ++i) {
				if (i == idx) {
					if (dotViews[idx].getVisibility() == View.VISIBLE)
						dotViews[idx].setImageDrawable(activity5.getResources().getDrawable(
								R.drawable.lbs_topic_dot_p_changxian));
				} else {
					if (dotViews[i].getVisibility() == View.VISIBLE)
						dotViews[i].setImageDrawable(activity5.getResources().getDrawable(
                                R.drawable.lbs_topic_dot_n_changxian));
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};
	// Cycles the topic gallery selection every five seconds while scrolling is on.
	Runnable r = new Runnable() {
		// Kept across loop turns; it flips to -1 at the last topic and back to 1 at index 0.
		private int direction = 1;

		@Override
		public void run() {
			while (scrolling) {
				// With topicCount 3 the posted indexes run 0, 1, 2, and after 2 the direction is
				// -1, which resets the index to 0, giving 0, 1, 2, 0, and so on.
				if (galleryIndex + 1 == topicCount) {
					direction = -1;
				} else if (galleryIndex == 0) {
					direction = 1;
				}
				// The what of 1 matches FLAG_ONE in galleryHandler; arg1 carries the index to
				// select.
				Message msg = galleryHandler.obtainMessage(1, galleryIndex, 0);
				galleryHandler.sendMessage(msg);
				try {
					// Five-second pause between moves; an interruption is only printed and the
					// loop goes on while scrolling is true.
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				switch (direction) {
				case -1:
					galleryIndex = 0;
					break;
				case 1:
					galleryIndex += 1;
					break;
				}
			}
		}
	};
	/**
	 * Bound to the looper of the thread that creates the fragment, so the auto-scroll thread
	 * changes the gallery selection only through messages.
	 */
	Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_ONE:
				topicGallery.setSelection(msg.arg1);
				break;
			}
		}
	};
	/**
	 * Set in onCreate from the lbs_config_error string; shown in the error footer and the toast
	 * for error codes -99 and -97.
	 */
	String defaultTitle = null;

	private void readArguments() {
		Bundle args = getArguments();

		if (args != null) {
			htf = args.getInt("htf");
			pid = args.getString("pid");
            latitude = args.getLong("lat", 255000000L);
            longitude = args.getLong("lon", 255000000L);
		}
	}
	
	/**
	 * Called from onDestroy. It empties and nulls the adapters and lists and detaches the list
	 * view's adapter and scroll listener.
	 */
	private void releaseViews() {
		if (activityAdapter != null) {
			activityAdapter.clear();
		}
		if (listView7 != null) {
			listView7.setHideFooter();
		}
		if (listView7 != null) {
			listView7.setAdapter(null);
			// Drops the ViewHolder tags that getView set on the rows.
			for (int i = 0; i < listView7.getChildCount(); i++) {
				View child = listView7.getChildAt(i);
				child.setTag(null);
			}
			listView7.setOnScrollListener(null);
			scrollListener = null;
			listView7 = null;
		}
		if (currentList != null) {
			currentList.clear();
			currentList = null;
		}
		if (activityList != null) {
			activityList.clear();
			activityList = null;
		}
		if (nearbyList != null) {
			nearbyList.clear();
			nearbyList = null;
		}
		if (topicList != null) {
			topicList.clear();
			topicList = null;
		}
		if (topicAdapter != null) {
			topicAdapter.clear();
			topicAdapter = null;
		}
		if (galleryHandler != null) {
			// Removes any callbacks of r queued on the handler before both references are nulled.
			galleryHandler.removeCallbacks(r);
		}
		if (r != null) {
			r = null;
		}
		if (galleryHandler != null) {
			galleryHandler = null;
		}
	}
	
	private void initRadioGroup(){
		tabIdMap.put(R.id.lbs_tab_recommend, 0);
		tabIdMap.put(R.id.lbs_tab_nearby, 1);
		locationText = (TextView) rootView
				.findViewById(R.id.lbs_activity_noty_location_tv);
		tabContainer = (FrameLayout) rootView
				.findViewById(R.id.lbs_activity_tab_container_fl);
		tabGroup = (RadioGroup) tabContainer
				.findViewById(R.id.lbs_activity_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.clearCheck();
		
	}
	
	private void initTopicGallery(){
		dotViews = new ImageView[4];
		headerView = (LinearLayout) inflater.inflate(
				R.layout.lbs_activity_header, null);

		galleryContainer = (FrameLayout) headerView
				.findViewById(R.id.lbs_gallery_container_fl);
		topicAdapter = new TopicAdapter(activity5);
		topicGallery = (CustomGallery) headerView
				.findViewById(R.id.lbs_gallery_id_gl);
		topicGallery.setAdapter(topicAdapter);
		topicGallery.setFadingEdgeLength(0);
		topicGallery.setOnItemClickListener(itemClickListener);
		topicGallery.setOnItemSelectedListener(itemSelectedListener);

		dotsContainer = (LinearLayout) headerView
				.findViewById(R.id.lbs_show_facade_llyt);
		dotViews[0] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_one);
		dotViews[1] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_two);
		dotViews[2] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_three);
		dotViews[3] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_four);
	}
	
	private void initListView(){
		listView7 = new RenrenBaseListView(activity5);
		listView7.setOnPullDownListener(this);
		listView7.setItemsCanFocus(true);
		listView7.setFocusable(false);
		listView7.setAddStatesFromChildren(true);
		listView7.setFocusableInTouchMode(false);
		listView7.setVerticalFadingEdgeEnabled(false);
		listView7.setDivider(activity5.getResources().getDrawable(
                R.color.transparent));
		listView7.addHeaderView(headerView);
		listView7.setHeaderDividersEnabled(false);
		listView7.setFooterDividersEnabled(false);
		runOnUi(new Runnable(){

			@Override
			public void run() {
				listView7.setHideFooter();
			}
			
		});

		activityAdapter = new ActivityListAdapter(PoiActivityListFragment.this, null, null,
				activity5, listView7);
		listView7.setAdapter(activityAdapter);
		scrollListener = new ListViewScrollListener(activityAdapter);
		listView7.setOnScrollListener(scrollListener);
		listView7.setScrollingCacheEnabled(false);
		rootView.setClickable(true);
		{// 添加ErrorView
			boolean added = false;
			for (int index = 0; index < headerView.getChildCount(); index++) {
				if (ErrorMessageUtils.getView().equals(
						headerView.getChildAt(index))) {
					added = true;
					break;
				}
			}
			if (!added) {
				ErrorMessageUtils.addToGroup(headerView);
			}
		}
		
	}
	
	private void ensureHeaderAdded(){
		boolean added = false;
		for (int index = 0; index < headerView.getChildCount(); index++) {
			if (ErrorMessageUtils.getView().equals(
					headerView.getChildAt(index))) {
				added = true;
				break;
			}
		}
		if (!added) {
			ErrorMessageUtils.addToGroup(headerView);
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	private long getLastRefreshTime() {
		return lastRefreshTime;
	}

	/**
	 * Records the time of the last successful request that was not a load-more.
	 */
	private void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	@Override
	@ProguardKeep
	public void returnTop(){
	};

	/**
	 * Set by error paths. On the next completed activity response, the completion block clears it
	 * and calls returnTop; while it is set, a refresh shows the progress bar.
	 */
	boolean needReturnTop = false;
	long lastRefreshTime = 0;
	/**
	 * Locates the device, stores the location state, then starts the activity, topic and geo-info
	 * requests for the current tab. The timeout, failure and stop callbacks do nothing, so only a
	 * successful locate moves on.
	 */
	private void loadTopics(final int type, final boolean refresh, final boolean updateRequest) {
		this.locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener(){

			@Override
			public void onLocateSuccess(long locatedLatitude, long locatedLongtitude,
					JsonObject deflect, int mode, boolean messageSent,
					boolean stored) {
				// With htf 1002 the coordinates from the arguments are used with a null deflect,
				// and the located ones are ignored.
				if(htf == 1002){
					setLocationState(latitude, longitude, null, mode, stored);
				}else{
					setLocationState(locatedLatitude, locatedLongtitude, deflect, mode, stored);
				}
				// The mode parameter of this callback shadows the field, hence the qualified
				// reads. Checking a tab reaches loadActivities through onCheckedChanged; if that
				// tab is already checked, RadioGroup.check does nothing and no load follows from
				// this step.
				if(0==PoiActivityListFragment.this.mode&&!PoiActivityListFragment.this.pendingReload){
					tabGroup.check(R.id.lbs_tab_recommend);
				}else if(1==PoiActivityListFragment.this.mode&&!PoiActivityListFragment.this.pendingReload){
					tabGroup.check(R.id.lbs_tab_nearby);
				}else{
					// Reached when a refresh is pending (or mode is neither 0 nor 1); the load
					// starts straight away with the caller's type and refresh flag.
					loadActivities(type,refresh,false,messageSent);
				}
				
				if (firstLoad ) {
					// Passes messageSent from the locate as suppressDialog.
					loadTopicsRemote(refresh, false,messageSent);
					firstLoad=false;
				}
				if(firstLoadTopics)
				{
					// With htf 1002 the geo request uses the argument coordinates, mode 0 and no
					// deflect.
					if(htf==1002){
						loadNearby(longitude, latitude, 0, null);
					}else{
						loadNearby(locatedLongtitude,locatedLatitude,mode,deflect);
					}
					
					
					firstLoadTopics=false;
				}
			}

			@Override
			public void onTimeout() {
				
				
			}

			@Override
			public void onFailure() {
				
			}

			@Override
			public void onStop() {
				
				
			}
			
		});
		
	
	}
	/**
	 * Loads one page for newMode. refresh restarts from offset 0 and replaces the rows,
	 * updateRequest (load-more) appends, and a call with neither flag reuses the tab's cached rows
	 * when it has any.
	 */
	private void loadActivities(final int newMode, final boolean refresh, final boolean updateRequest,boolean suppressDialog) {
		// A plain tab switch or load-more hides a showing error view; a refresh leaves it visible
		// until the answer arrives.
		if (ErrorMessageUtils.isShowing() && !refresh) {
			ErrorMessageUtils.setVisible(false);
		}
		// Cached path: the tab already holds rows, so the adapter shows them again and no request
		// is sent.
		if (!refresh && !updateRequest
				&& currentList != null && currentList.size() > 0) {
			activityAdapter.updateList(currentList);
			if (!updateRequest) {
				returnTop();
			}
            // Footer shows only while rows are missing; with 20 cached rows and a total of 45 the
            // footer is shown, with 45 of 45 it is hidden.
            if(currentList.size() >= getTotalCount()){
				listView7.setHideFooter();
			}else{
				listView7.setShowFooter();
			}
			
			if (isProgressBarShowing()) {
				dismissProgressBar();
			}
		} else {
			// currentList is still null if no tab switch has run yet; getCurrentList picks the
			// list for the current mode.
			if (currentList == null) {
				currentList = getCurrentList();
			}
			if (refresh) {
				setCurrentOffset(0);
                if(needReturnTop && hasProgressBar()){
					showProgressBar();
				}
			} else if (updateRequest) {

			} else {
				// First load of a tab: shows the progress bar, hides the footer and puts the still
				// empty list into the adapter.
				if(hasProgressBar()){
					showProgressBar();
				}
				listView7.setHideFooter();
				activityAdapter.updateList(currentList);
			}
			// The suppressDialog flag becomes locationHelper's use-cache setting before the
			// request is sent.
			locationHelper.setUseCache(suppressDialog);
			INetResponse response = new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue response) {
					// Answers that arrive after the fragment has left its activity are discarded.
					if(getActivity()==null){
						return;
					}
					if (response instanceof JsonObject) {
						JsonObject object = (JsonObject) response;
						// A false result hands the object to handleError, which decides on retry,
						// toast or error footer.
						if (Methods.handleErrorCode(object, false)) {
							updateLocation(object);
							if (!updateRequest) {
								setLastRefreshTime(new Date().getTime());
							}
							
                            object.getNum("total");
							// The total is stored against the mode current when the answer
							// arrives.
							setTotalCount((int) object.getNum("total"));
							JsonArray array = object.getJsonArray("resultList");
							if (array != null && array.size() > 0) {
								JsonObject[] r = new JsonObject[array
										.size()];
								array.copyInto(r);
								// newList holds only this page, so the adapter appends it instead
								// of reloading the whole list.
								final ArrayList newList = new ArrayList();
								// On refresh the stored list is emptied before appending, and the
								// adapter is cleared in the same UI block that adds the new page.
								if (refresh) {
									currentList.clear();
								}
								for (JsonObject row : r) {
									currentList.add(row);
									newList.add(row);
								}
								activity5.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (refresh) {
											activityAdapter.clear();
										}
										activityAdapter.addItems(newList);
									}
								});
							}
							activity5.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isProgressBarShowing()) {
										dismissProgressBar();
									}
									// With a total of 15 and an offset of 1, 15 is not above 21,
									// so the footer is hidden; with a total of 45 it is shown.
									if (getTotalCount() <= getCurrentOffset()
											+ 20) {
										ErrorMessageUtils.showErrorType(mode,false);
										if (listView7 == null)
											return;
										listView7
												.setHideFooter();
									} else {
										ErrorMessageUtils.showErrorType(mode,false);
										if (listView7 == null)
											return;
										listView7
												.setShowFooter();
									}
									// A total of zero switches the error view to its empty-result
									// form.
									if (getTotalCount() <= 0) {
										ErrorMessageUtils.showErrorType(mode,true);
									}
								}
							});
						} else {
							handleError(object,refresh,updateRequest);
						}
						// Runs for both success and handled errors, ending the pull-down and
						// load-more indicators.
						activity5.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listView7.refreshComplete();
								listView7.loadMoreComplete();
								if (needReturnTop) {
									needReturnTop=false;
									returnTop();
								}
							}
						});
					}
				}
			};
			// The stored offset is sent with a page size of 20, and the stored value is advanced
			// by one as soon as the request is sent, before any answer. For a newMode other than 0
			// or 1, no request is sent and the offset is stored unchanged.
			int offset = getCurrentOffset();
			if (newMode == 0) {
				ServiceProvider.getRecommendActivityList(response, Variables.location_ts, "", locateInfo, lon, lat,deflect,1000, this.htf,offset,
						20, false);
				offset+=1;
			} else if (newMode == 1) {
				ServiceProvider.getNearbyActivityList(response, Variables.location_ts, "", locateInfo, lon, lat,deflect,1000, this.htf,offset,
						20, false);
				offset+=1;
			}
			setCurrentOffset(offset);
		}
	}

	/**
	 * Bundles the pid with htf 0 and the same coordinate default onCreate falls back to, then
	 * opens the fragment on a DesktopActivity or pushes it on a TerminalIndependenceActivity;
	 * other activity types open nothing.
	 */
	public static void show(Activity activity, String pid, int htf) {
		Bundle args = new Bundle();
		args.putString("pid", pid);
		args.putInt("htf", 0);
		args.putLong("lat", 255000000L);
		args.putLong("lon", 255000000L);
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					PoiActivityListFragment.class, args, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					PoiActivityListFragment.class, args, null);
		}
	}

	/**
	 * Like show, but passes the caller's htf and coordinates; with htf 1002 these coordinates
	 * replace the located ones.
	 */
	static void startFragmentWithHtf(Activity activity, String pid,
			long latitude, long longitude, final int htf) {
		Bundle args = new Bundle();
		args.putString("pid", pid);
		args.putInt("htf", htf);
		args.putLong("lat", latitude);
		args.putLong("lon", longitude);
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					PoiActivityListFragment.class, args, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					PoiActivityListFragment.class, args, null);
		}

	}

	/**
	 * Requests geo info for the given point. Success passes the parsed data to showLocation, a
	 * failed request passes null, and a null or non-object answer changes nothing.
	 */
	private void loadNearby(final long latitude, final long longitude,int mode, JsonObject deflect) {
		INetResponse response = new INetResponse() {
            @Override
			public void onResponse(INetRequest request, JsonValue response) {
            	if(response == null){
            		return;
            	}
				if (response instanceof JsonObject) {
					final JsonObject json = (JsonObject) response;
					if (Methods.handleRequestError(request, json)) {

						final GeoInfoData data = GeoInfoData
								.fromJson(json);
						activity5.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLocation(data);
							}

						});
					} else {
						activity5.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLocation(null);
							}

						});
					}
				}
			}

		};
		ServiceProvider.getGeoInfo(response, deflect, latitude, longitude, mode, htf, false);
	}

	/**
	 * Null data or a null address show the locate-failure string; otherwise the address is
	 * formatted by LbsUtils.formatAROUND.
	 */
	private void showLocation(GeoInfoData data) {
		if (data == null) {
			locationText.setText(resources
					.getString(R.string.lbs_locationHelper_failure));
		} else {
			if (data.address != null) {
				String location = LbsUtils
						.formatAROUND(data.address);
				locationText.setText(location);
			} else {
				locationText.setText(resources
						.getString(R.string.lbs_locationHelper_failure));
			}
		}
	}



	/**
	 * Handles a failed activity or topic answer by its error_code.
	 */
	private void handleError(JsonObject object,final boolean refresh,final boolean updateRequest) {
		int error_code = (int) object.getNum("error_code");
		String error_msg = object.getString("error_msg");
		// Code 20401 while the cache is in use and the location is not ready may trigger a retry.
		if (error_code == 20401) {
			if (locationHelper.isUseCache()
					&& !locationHelper.isReady()) {
				// Synchronises on the object from getEmptyBytes, so this check is serialised with
				// any other code that locks the same object.
				synchronized (locationHelper.getEmptyBytes()) {
					locationHelper.setAutoLocate(false);
					if (locationHelper.isForceLocate()
							&& !locationHelper.isReady()) {
						// Reloads the location state and starts a refresh; needReturnTop makes
						// that refresh show the progress bar and return to top when it completes.
						needReturnTop = true;
						loadLocationState();
						loadActivities(mode,true,false,false);
					}
				}
			} else {
				activity5.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
				});
				Methods.showToast(error_msg, false);
			}
		} else if (error_code == -99 || error_code==-97) {
			activity5.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ErrorMessageUtils.showRetryError(true);
					listView7.showErrorFooter(defaultTitle);
					if (!refresh && !updateRequest) {
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
					if (updateRequest) {
						listView7.setHideFooter();
						Methods.showToast(defaultTitle, false);
					}
					// The next completed response will then scroll back to the top.
					needReturnTop=true;
				}
			});
		} else {
			activity5.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isProgressBarShowing()) {
						dismissProgressBar();
					}
				}
			});
			// Any other code shows the server's error_msg and turns off the location cache for
			// later requests.
			Methods.showToast(error_msg, false);
			locationHelper.setUseCache(false);
		}
		
	}
	/**
	 * Fetches the topic list with the current location. A non-empty answer reveals the gallery,
	 * keeps at most four topics, sets the dots, fills the adapter and starts the auto-scroll. An
	 * empty answer leaves the gallery hidden.
	 */
	private void loadTopicsRemote(final boolean refresh, final boolean updateRequest,boolean suppressDialog) {
		locationHelper.setUseCache(suppressDialog);
		INetResponse response = new INetResponse() {
			@Override
			public void onResponse(INetRequest request,JsonValue response) {
				if (getActivity() == null) {
					return;
				}
				if (response instanceof JsonObject) {
					JsonObject object = (JsonObject) response;
					if (Methods.handleErrorCode(object, false)) {
						updateLocation(object);
						if (!updateRequest) {
							setLastRefreshTime(new Date().getTime());
						}
                        object.getNum("total");
	                    JsonArray array = object.getJsonArray("resultList");
	                    if (array != null && array.size() > 0) {
	                        showGalleryView();                      
	                        // Six results give a topicCount of 4; two results give 2.
	                        topicCount = array.size();
	                        // at most four topics are shown
	                        if (topicCount > 4) {
	                            topicCount = 4;
	                        }
	                        JsonObject[] r = new JsonObject[topicCount];
	                        array.copyInto(r);
	                        final ArrayList newList = new ArrayList();
	                        if (refresh) {
	                            topicList.clear();
	                        }
	                        for (JsonObject row : r) {
	                            topicList.add(TopicData.fromJson(row));
	                            newList.add(row);
	                        }
	                        activity5.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                            	// The UI block can run after the page has closed, so it checks
	                            	// again before touching views.
	                            	if (getActivity() == null) { // the page closed before the answer came
	                            		return;
	                            	}
	                            	showDots(topicCount);	                               
	                                if (refresh) {	                                                                      
	                                	topicAdapter.clear();
	                                }	                       
	                                topicAdapter.setData(1, newList);	                                                      
	                                // Starts a new scroll thread on each successful answer that
	                                // reaches this block.
	                                startAutoScroll();
	                            }
	                        });
	                    }
					}else {
						handleError(object,refresh,updateRequest);
					}			
				}
			}
		};

		ServiceProvider.getTopicList(response,3,1000,locateInfo,pid ,lon, lat,deflect,htf,0,20,false);
	}

	private void reloadFirstPage(boolean suppressDialog){
		runOnUi(new Runnable() {
            @Override
			public void run() {
				listView7.setHideFooter();
			}
		});
		
	}
	
	/**
	 * The gallery container becomes visible only once topics have arrived.
	 */
	private void showGalleryView() {
		activity5.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				galleryContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Unknown modes report 20.
	 */
	final int getTotalCount() {
		int offset;
		switch (this.mode) {
		case 0:
			offset = totalCount;
			break;
		case 1:
			offset = nearbyTotalCount;
			break;
		default:
			offset = 20;
			break;
		}
		return offset;
	}

	/**
	 * Unknown modes report offset 0.
	 */
	final int getCurrentOffset() {
		int offset;
		switch (this.mode) {
		case 0:
			offset = currentOffset;
			break;
		case 1:
			offset = nearbyOffset;
			break;
		default:
			offset = 0;
			break;
		}
		return offset;
	}

	/**
	 * An unknown mode gets a fresh empty list that no field keeps.
	 */
	private ArrayList getCurrentList() {
		ArrayList list;
		switch (this.mode) {
		case 0:
			list = activityList;
			break;
		case 1:
			list = nearbyList;
			break;
		default:
			list = new ArrayList();
			break;
		}
		return list;
	}

	/**
	 * One topic or none needs no cycling, so no thread is started.
	 */
	private void startAutoScroll() {
		if (topicCount > 1) {
			new Thread(r).start();
		}
	}

	private int getTabIndex(int checkedId) {
		return (Integer) tabIdMap.get(checkedId);
	}

	private void onTabSelected(int checkedId) {
		int nowTab = (Integer) tabIdMap.get(checkedId);
		if (selectedTab >= 0 && checkedId >= 0 && selectedTab != nowTab) {
			// Tab changed
			if (nowTab == 0) {

				switchTab(0);
			} else if (nowTab == 1) {

				switchTab(1);
			}
		}
		selectedTab = nowTab;

	}

	/**
	 * Writes only the current mode's total; unknown modes are ignored.
	 */
	private void setTotalCount(int total) {
		switch (this.mode) {
		case 0:
			totalCount = total;
			break;
		case 1:
			nearbyTotalCount = total;
			break;
		default:
			break;
		}
	}

	/**
	 * Writes only the current mode's offset; unknown modes are ignored.
	 */
	private void setCurrentOffset(int offset) {
		switch (this.mode) {
		case 0:
			currentOffset = offset;
			break;
		case 1:
			nearbyOffset = offset;
			break;
		default:
			break;
		}
	}

	/**
	 * With a count of 3 the dots background is set and dots 0 to 2 become visible; with a count of
	 * 1 nothing changes, so no dots appear.
	 */
	private void showDots(int count) {
		int c = count;
		if (c > 4) {
			c = 4;
		}
		if (c > 1) {
			dotsContainer
					.setBackgroundResource(R.drawable.portal_lbs_dot_bg);
			for (int i = 0; i < c; ++i) {
				dotViews[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets mode first so getCurrentList and the later getters read the new tab. Loading with
	 * refresh false reuses that tab's rows if it already has some.
	 */
	private void switchTab(int newMode) {
		mode = newMode;
		currentList = getCurrentList();
		if (pendingReload) {
			
			loadActivities(mode, false, false, true);
			pendingReload = false;
		} else {
			loadActivities(mode, false, false, false);
		}

	}

	/**
	 * Header mode 1 with the activity-list title and no right button.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder().setMode(1)
				.setTitle(resources.getString(R.string.micro_blog_lbs_activity_list))
				.setShowRight( false).build();
	}

	/**
	 * Reads the same argument keys that show and startFragmentWithHtf write; missing lat or lon
	 * fall back to the same default.
	 */
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		this.activity5 = getActivity();
		this.resources = getResources();
		Bundle args = getArguments();
		if (args != null) {
			htf = args.getInt("htf");
			pid = args.getString("pid");
            latitude = args.getLong("lat", 255000000L);
            longitude = args.getLong("lon", 255000000L);
		}
		defaultTitle = activity5.getResources().getString(
				R.string.lbs_config_error);
		imageLoader = ImageLoaderManager.getLoader(2,activity5);

	}



	/**
	 * Loading waits for the enter animation. With a pid the list loads directly without locating;
	 * hasPid is stored here for onRefresh.
	 */
	@Override
	public final void onEnterAnimation(Animation animation) {
		hasPid=!TextUtils.isEmpty(pid);
		if(hasPid){
			loadActivities(mode, false, false, false);
		}else{
			loadTopics(mode, false, false);
		}
	}

	private boolean hasPid;

	/**
	 * Loads url into v, ignoring empty urls. The view is tagged with the url, and a late bitmap is
	 * applied only if the tag still matches, so a recycled row never shows an older image.
	 */
	public final void loadImage(final ImageView v, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String s = url;
		v.setTag(url);
		ImageLoader$HttpImageRequest googleImage = new ImageLoader$HttpImageRequest(url,
		ImageLoader.cacheEnabled );
		ImageLoader$TagResponse googleCallback = new ImageLoader$TagResponse(
				url) {

			private void checkBitmap(final Bitmap bitmap, String tag) {
				if (tag.equals(s) && tag.equals(v.getTag())
						&& bitmap != null) {
					RenrenApplication.getMainHandler().post(
							new Runnable() {
								@Override
								public void run() {
									v.setImageBitmap(bitmap);
								}
							});
				}
			}

			@Override
			protected void onBitmap(final Bitmap bitmap, Object tag) {
				String thisCallbackTag =(String)tag;
				// Both the captured url and the view's current tag must match the callback tag; if
				// the view was rebound to another url meanwhile, the bitmap is dropped.
				if (thisCallbackTag.equals(s)
						&& thisCallbackTag.equals(v.getTag())) {
					if (bitmap != null
					)
						RenrenApplication.getMainHandler().post(
								new Runnable() {
									@Override
									public void run() {
										v.setImageBitmap(bitmap);
									}
								});
				}
			}

			@Override
			public void onFailed() {
			}
		};
		// A memory hit is set at once; otherwise the async fetch posts its bitmap to the main
		// handler.
		Bitmap bm = imageLoader.getFromMemory(googleImage);
		if (bm != null) {
			v.setImageBitmap(bm);
		} else {
			// If the async request is not accepted, the view is cleared.
			if (!imageLoader.getAsync(googleImage, googleCallback)) {
				v.setImageBitmap(null);
			}
		}
	}

	/**
	 * Inflates the root, wires the tabs, builds the gallery header and the list view, and adds the
	 * error view to the header.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.createContentView(inflater, container, savedInstanceState);
		// Called after super.createContentView, which runs first here.
		this.locationHelper.setMode(true, true);
		this.inflater = inflater;
		rootView = (LinearLayout) inflater.inflate(
				R.layout.lbs_recommended_activity_list_layout, container,
				false);
		headerTitleBar = (LinearLayout)rootView.findViewById(R.id.flipter_head_title_bar);
		tabIdMap.put(R.id.lbs_tab_recommend, 0);
		tabIdMap.put(R.id.lbs_tab_nearby, 1);
		locationText = (TextView) rootView
				.findViewById(R.id.lbs_activity_noty_location_tv);
		tabContainer = (FrameLayout) rootView
				.findViewById(R.id.lbs_activity_tab_container_fl);
		tabGroup = (RadioGroup) tabContainer
				.findViewById(R.id.lbs_activity_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		// clearCheck reports -1 to the listener, which the checkedId > 0 guard ignores, so no load
		// starts here.
		tabGroup.clearCheck();
		
		dotViews = new ImageView[4];
		headerView = (LinearLayout) this.inflater.inflate(
				R.layout.lbs_activity_header, null);

		galleryContainer = (FrameLayout) headerView
				.findViewById(R.id.lbs_gallery_container_fl);
		topicAdapter = new TopicAdapter(activity5);
		topicGallery = (CustomGallery) headerView
				.findViewById(R.id.lbs_gallery_id_gl);
		topicGallery.setAdapter(topicAdapter);
		topicGallery.setFadingEdgeLength(0);
		topicGallery.setOnItemClickListener(itemClickListener);
		topicGallery.setOnItemSelectedListener(itemSelectedListener);

		dotsContainer = (LinearLayout) headerView
				.findViewById(R.id.lbs_show_facade_llyt);
		dotViews[0] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_one);
		dotViews[1] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_two);
		dotViews[2] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_three);
		dotViews[3] = (ImageView) headerView
				.findViewById(R.id.lbs_facade_dot_four);
		
		listView7 = new RenrenBaseListView(activity5);
		listView7.setOnPullDownListener(this);
		listView7.setItemsCanFocus(true);
		listView7.setFocusable(false);
		listView7.setAddStatesFromChildren(true);
		listView7.setFocusableInTouchMode(false);
		listView7.setVerticalFadingEdgeEnabled(false);
		listView7.setDivider(activity5.getResources().getDrawable(
                R.color.transparent));
		// The header is added before setAdapter, which older Android ListView versions require.
		listView7.addHeaderView(headerView);
		listView7.setHeaderDividersEnabled(false);
		listView7.setFooterDividersEnabled(false);
		runOnUi(new Runnable(){

			@Override
			public void run() {
				listView7.setHideFooter();
			}
			
		});

		activityAdapter = new ActivityListAdapter(PoiActivityListFragment.this, null, null,
				activity5, listView7);
		listView7.setAdapter(activityAdapter);
		scrollListener = new ListViewScrollListener(activityAdapter);
		listView7.setOnScrollListener(scrollListener);
		listView7.setScrollingCacheEnabled(false);
		rootView.setClickable(true);
		{// 添加ErrorView
			// The shared error view is added to the header only if it is not already one of its
			// children.
			boolean added = false;
			for (int index = 0; index < headerView.getChildCount(); index++) {
				if (ErrorMessageUtils.getView().equals(
						headerView.getChildAt(index))) {
					added = true;
					break;
				}
			}
			if (!added) {
				ErrorMessageUtils.addToGroup(headerView);
			}
		}
		// The root is emptied and rebuilt with the title bar followed by the list, so the gallery
		// header scrolls with the rows.
		rootView.removeAllViews();
		rootView.addView(headerTitleBar);
		rootView.addView(listView7);
		// The progress bar is attached to the rebuilt root, which loadActivities and handleError
		// show and dismiss.
		initProgressBar(rootView);
		return rootView;
	}

	/**
	 * Resets the locate flags so the next locate is fresh. With a pid it refreshes the list
	 * directly; otherwise it marks a pending reload, asks for geo info again and relocates before
	 * loading.
	 */
	@Override
	public final void onRefresh() {
		this.locationHelper.setForceLocate(false);
		this.locationHelper.setAutoLocate(true);
		this.locationHelper.setUseCache(false);
		this.locationHelper.setReady(false);
		if(hasPid){
			loadActivities(mode, true, false,false);
		}else{
			pendingReload = true;
			firstLoadTopics = true;
			resetLocation();
			loadTopics(mode, true, false);
		}
	}

	@Override
	public final void onLoadMore() {
			// Load-more appends the next page to the current tab.
			loadActivities(mode, false, true,false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores the -1 that clearCheck reports. A tab change, or the first check while
		// selectedTab is -1, switches tabs; checking the same tab again does not reload.
		if (checkedId > 0) {
			int nowTab = (Integer) tabIdMap.get(checkedId);
			if (checkedId >= 0 && selectedTab != nowTab) {
				// Tab changed (or first chosen)
				if (nowTab == 0) {

					switchTab(0);
				} else if (nowTab == 1) {

					switchTab(1);
				}
			}
			selectedTab = nowTab;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only after a gallery topic opened another page: dismisses the progress bar and, if the
		// tab has no results, shows the empty error view.
		if(topicClicked==true){
		activity5.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isProgressBarShowing()){
					dismissProgressBar();
				}
				if(getTotalCount() <= 0){
					ErrorMessageUtils.showErrorType(PoiActivityListFragment.this.mode,true);
				}
				topicClicked=false;
			}
		});
		}
	}

	@Override
	public final void onDestroy() {
		// Clearing scrolling first ends the auto-scroll loop after its current sleep.
		scrolling = false;
		releaseViews();
		super.onDestroy();
	}

	/**
	 * Binds activity rows from raw JsonObject items; the fragment reference gives rows access to
	 * loadImage and its activity.
	 */
	static class ActivityListAdapter extends RBaseAdapter {
		final PoiActivityListFragment fragment;
		
		public ActivityListAdapter(PoiActivityListFragment pollFT2HomepageFragment2,ArrayList l, View header,
				Activity context, ListView lv) {
			super(null, null, null, context, lv);
			fragment = pollFT2HomepageFragment2;
		}

		/**
		 * convertView here holds the row's inner layout found by id, not the inflated row itself.
		 */
		static class ViewHolder {
			View convertView;
			ImageView topicImage;
			ImageView flagIcon;
			TextView titleText;
			TextView addressText;
			TextView distanceText;
			TextView countText;
			ImageView badgeIcon;
		}

		private void bindView(View convertView,int position){
			ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			viewHolder.topicImage.setImageBitmap(null);
			PoiData data = PoiData.fromJson((JsonObject) items.get(position));
			int topicId = (int) data.eventInfoList.eventId;
			final String title = data.eventInfoList.eventTitle;
			String location = data.poiName;
			long startTimestamp = data.eventInfoList.eventSdate;
			long endTimestamp = data.eventInfoList.eventEdate;
			int participantCount = data.eventInfoList.activity.participateCount;
			String topicImage = data.eventInfoList.eventMobileLogoUrl;
			int isFacade = data.poiMark;
			int isBlueHeart = data.eventInfoList.activity.prizeTag;
			final String url = data.eventInfoList.directUrl;
			boolean isLast = position == getCount() - 1;
			if (isLast) {
				viewHolder.convertView.setVisibility(View.GONE);
			} else {
				viewHolder.convertView.setVisibility(View.VISIBLE);
			}
			fragment.loadImage(viewHolder.topicImage, topicImage);
			if (1 == isFacade) {
				viewHolder.flagIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flagIcon.setVisibility(View.GONE);
			}
			if (1 == isBlueHeart) {
				viewHolder.badgeIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.badgeIcon.setVisibility(View.GONE);
			}
			if (participantCount == 0) {
				viewHolder.countText.setVisibility(View.GONE);
			} else if (participantCount > 0) {
				viewHolder.countText.setVisibility(View.VISIBLE);
				setText(viewHolder.countText,
						LbsUtils
								.formatParticipantCount(participantCount));
			}
			setText(viewHolder.titleText, title);
			setText(viewHolder.addressText, location);
			setText(viewHolder.distanceText, LbsUtils.createBTDateTime(
					startTimestamp, endTimestamp));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = url;
					if (RenRenUrlSpan.isSiteUrl(s)) {
						if (s.contains("?")) {
							s += "&sid="
									+ Variables.sessionKey
                                    + "&appid="
									+ Variables.clientId
									+ "&htf=425";
						} else {
							s += "?sid="
									+ Variables.sessionKey
                                    + "&appid="
									+ Variables.clientId
									+ "&htf=425";
						}
					}
					LBSWebViewFragment.start(fragment.activity5,
                            RenrenApplication.getContext().getResources()
									.getString(R.string.lbs_detail), title,
							s);
				}
			});
		}
		
		/**
		 * Replaces all items with the given list and refreshes the view.
		 */
		public final void updateList(ArrayList l) {
			items.removeAllElements();
			items.addAll(l);
			super.notifyDataSetChanged();
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the holder only for new rows; recycled rows reuse the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.lbs_activity_layout_topic, null);
				ViewHolder holder = new ViewHolder();
				holder.convertView = convertView
						.findViewById(R.id.lbs_recommended_activity_layout_ll);
				holder.topicImage = (ImageView) convertView
						.findViewById(R.id.lbs_recommended_activity_image_iv);
				holder.flagIcon = (ImageView) convertView
						.findViewById(R.id.lbs_facade_icon_iv);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.lbs_recommended_activity_title_tv);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.lbs_recommended_activity_location_tv);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.lbs_recommended_activity_distance_tv);
				holder.countText = (TextView) convertView
						.findViewById(R.id.lbs_recommended_activity_count_tv);
				holder.badgeIcon = (ImageView) convertView
						.findViewById(R.id.lbs_blue_heart_icon_iv);
				convertView.setTag(holder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// Clears the old image first so a recycled row does not show another item's picture
			// while loading.
			viewHolder.topicImage.setImageBitmap(null);
			PoiData data = PoiData.fromJson((JsonObject) items.get(position));
			int topicId = (int) data.eventInfoList.eventId;
			final String title = data.eventInfoList.eventTitle;
			String location = data.poiName;
			long startTimestamp = data.eventInfoList.eventSdate;
			long endTimestamp = data.eventInfoList.eventEdate;
			int participantCount = data.eventInfoList.activity.participateCount;
			String topicImage = data.eventInfoList.eventMobileLogoUrl;
			int isFacade = data.poiMark;
			int isBlueHeart = data.eventInfoList.activity.prizeTag;
			final String url = data.eventInfoList.directUrl;
			// For the row at the last position, the inner layout is set to GONE; all other rows
			// set it back to VISIBLE because rows are recycled.
			boolean isLast = position == getCount() - 1;
			if (isLast) {
				viewHolder.convertView.setVisibility(View.GONE);
			} else {
				viewHolder.convertView.setVisibility(View.VISIBLE);
			}
			fragment.loadImage(viewHolder.topicImage, topicImage);
			// A poiMark of 1 shows the flag icon, and a prizeTag of 1 shows the badge; any other
			// value hides them.
			if (1 == isFacade) {
				viewHolder.flagIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flagIcon.setVisibility(View.GONE);
			}
			if (1 == isBlueHeart) {
				viewHolder.badgeIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.badgeIcon.setVisibility(View.GONE);
			}
			// A count of zero hides the count text; positive counts show it formatted by
			// LbsUtils.formatParticipantCount.
			if (participantCount == 0) {
				viewHolder.countText.setVisibility(View.GONE);
			} else if (participantCount > 0) {
				viewHolder.countText.setVisibility(View.VISIBLE);
				setText(viewHolder.countText,
						LbsUtils
								.formatParticipantCount(participantCount));
			}
			setText(viewHolder.titleText, title);
			setText(viewHolder.addressText, location);
			setText(viewHolder.distanceText, LbsUtils.createBTDateTime(
					startTimestamp, endTimestamp));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = url;
					// Site urls get the session key, client id and htf 425 appended, starting with
					// '?' when the url has no query and with '&' when it already contains '?'.
					if (RenRenUrlSpan.isSiteUrl(s)) {
						if (s.contains("?")) {
							s += "&sid="
									+ Variables.sessionKey
                                    + "&appid="
									+ Variables.clientId
									+ "&htf=425";
						} else {
							s += "?sid="
									+ Variables.sessionKey
                                    + "&appid="
									+ Variables.clientId
									+ "&htf=425";
						}
					}
					LBSWebViewFragment.start(fragment.activity5,
                            RenrenApplication.getContext().getResources()
									.getString(R.string.lbs_detail), title,
							s);
				}
			});

			return convertView;
		}
	}

}
