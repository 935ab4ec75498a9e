/*
 * Shows a paged list of nearby businesses, with a rotating banner of up to four topics above it
 * and two popups that filter by distance and by category. The static openers set the shared sMode
 * and sTypeId and push this fragment with a Bundle. onCreate reads that Bundle, createContentView
 * builds the header, the gallery and the list, and onEnterAnimation starts the first load. That
 * load calls loadTrades directly when a "pid" argument is present; otherwise it goes through
 * requestTrades, which locates first. Network responses arrive in INetResponse callbacks and touch
 * views only through runOnUiThread. Rows are cached in tradeJsonList and tradeDataList, and
 * pageIndex advances after every request.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.CategoryData;
import com.meltavex.mobile.android.lbs.parser.GeoInfoData;
import com.meltavex.mobile.android.lbs.parser.ListMapData;
import com.meltavex.mobile.android.lbs.parser.PoiTradeData;
import com.meltavex.mobile.android.lbs.parser.TopicData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the pull-down listener so that the list's pull gesture calls onRefresh and reaching
 * the end calls onLoadMore.
 */
public class PoiTradeListFragment extends LbsBaseFragment implements
ScrollOverListView.OnPullDownListener{

	/**
	 * Initial label of the distance button; it equals distances[default_distance_id], so the text
	 * and the preselected popup row agree.
	 */
	private static final String default_distance = "1000米";
	private static final String default_category = "全部";
	/**
	 * Distance choices shown in the popup. Each one becomes a ListMapData whose name is its index
	 * as a string ("0".."3") and whose value is this label.
	 */
	private static final String[] distances = new String[]{"500米","1000米","2000米","5000米"};
	/**
	 * Index of the row preselected in the distance adapter; it must stay in step with
	 * default_distance and with the "1" in distanceFilterId.
	 */
	private static final int default_distance_id = 1;		//1为1000米
	private static final String[] categories = new String[]{default_category};
	/**
	 * Static, so one value is shared by every instance and outlives any single fragment. Mode 4
	 * runs the full locate-and-load path; 1 and 2 only choose the header title and the filter
	 * behaviour.
	 */
	static int sMode = 0;
	/**
	 * Search type sent with every trade, topic and category request; changeFilter overwrites it
	 * with the id of the chosen category.
	 */
	static int sTypeId = 0;
	
	PoiTradeAdapter tradeAdapter;

	TopicAdapter topicAdapter;
	
	//筛选的两个按钮布局
	LinearLayout distanceFilterLayout, categoryFilterLayout;
	//筛选两边的文字
	TextView distanceText, categoryText;

	PoiFilterItemAdapter distanceAdapter;		//距离适配器
	PoiFilterItemAdapter categoryAdapter;		//美食,全部...
	/**
	 * Raw list of ListMapData rows for the distance popup; it is appended to every time the
	 * distance rows are built.
	 */
	List distanceItems = new ArrayList();		
	/**
	 * Filled by loadCategoryItems from categoryData, one row per category, with the row index as
	 * name and the category name as value.
	 */
	List categoryItems = new ArrayList();
	
	TextView locationText;
	
	/**
	 * CategoryData objects from the server; the filter click handlers search it by name to turn
	 * the chosen label into a numeric category id.
	 */
	ArrayList categoryData = new ArrayList();	//服务器请求返回的数据,用以缓存
	private LinearLayout rootLayout;
	private LinearLayout headerLayout;
	private View headerView;
	private FrameLayout distanceBtn;
	
	/**
	 * Parallel caches filled in the same loop: the JSON objects feed the list adapter, and the
	 * parsed PoiTradeData objects are handed to the map screen.
	 */
	ArrayList<JsonObject> tradeJsonList = new ArrayList<JsonObject>();	//商户信息列表,用以缓存
	ArrayList<PoiTradeData> tradeDataList = new ArrayList<PoiTradeData>();
	ArrayList<TopicData> topicList = new ArrayList<TopicData>();	//主题列表
	
	//标记商户
	private boolean hasPoiId;
	//是否加载主题
	boolean needTopicLoad = true;
	//是否加载状态
	boolean needCategoryLoad = true;
	//是否加载用户所在区域信息
	boolean needGeoInfo = true;
	/**
	 * Holds the selected distance row's index as a string; "1" is the default row.
	 */
	String distanceFilterId = "1";
	/**
	 * Holds the selected category row's index as a string; "0" is the first category row.
	 */
	String categoryFilterId = "0";
	private LayoutInflater inflater;
	//起始页码
	private static final int defaultFlag = 1;
	Resources res;
	
	String shareTitle;
	String poiId = "";
	private String poiName;

	private LinearLayout headerTopicView;	//热门主题滚动栏
	FrameLayout galleryLayout;	//主题栏
	private ImageLoader imageLoader;
	CustomGallery topicGallery;
	/**
	 * When set, the next completed trade response scrolls the list back to the top and clears the
	 * flag.
	 */
	boolean needReturnTop = false;
	
	/**
	 * Fixed array of four dots; every loop over it assumes length 4, which matches the cap on
	 * topicCount.
	 */
	ImageView[] indicatorMaps;	//四个小圆点
	LinearLayout indicatorLayout; //四个小圆点的背景
	
	String keyword = "美食";
	/**
	 * Search radius in meters sent with trade and category requests; changeFilter replaces it with
	 * the value derived from the distance label.
	 */
	int radius = 1000;
	
	private ListViewScrollListener scrollListener;
	/**
	 * pageIndex is the next page to ask for; totalCount holds the "total" field of the last trade
	 * response and drives footer visibility.
	 */
	private int pageIndex = 1,totalCount = 20;
	long lastRefreshTime = 0L;
	String topicTitle = "";	//主题标题
	/**
	 * Number of topics shown, from 0 to 4; the rotation thread and the dot updates both read it.
	 */
	int topicCount = 0;		//主题数量,最多4个
	/**
	 * Written by both the rotation thread and the gallery's selection listener, so it always
	 * tracks the page the banner currently shows.
	 */
	int currentTopicIndex = 0;
	/**
	 * A single shared reference; each filter popup replaces it, so only the most recently shown
	 * popup can be dismissed through it.
	 */
	PopupWindow popupWindow;
	
	//当前距离标签
	String distanceFilterLabel = default_distance;
	String categoryLabel = default_category;
	
	/**
	 * Opens the list in mode 4 for a given business key. "pid" carries the key and "pName" the
	 * title, and "htf" is written as 0 here. The host must be one of the two activity types
	 * checked below; for any other activity the fragment is not opened.
	 */
	public static void openTradeList(int hotFlag,int searchTypeId,Activity activity,String title,String key, int distance){
		sMode = 4;
		sTypeId = searchTypeId;
		Bundle bundle=new Bundle();
		bundle.putString("pid", key);		//商户ID
		bundle.putInt("htf", 0);
		bundle.putLong("lat", 255000000L);
		bundle.putLong("lon", 255000000L);
		bundle.putString("pName", title);
		if(activity instanceof DesktopActivity){			
			((DesktopActivity)activity).openFragmentWithArgs(PoiTradeListFragment.class, bundle,null);
		}else if(activity instanceof TerminalIndependenceActivity){			
			((TerminalIndependenceActivity)activity).pushFragment(PoiTradeListFragment.class, bundle,null);
		}
	}
	
	/**
	 * Same as openTradeList, except that the caller chooses the mode and the distance argument is
	 * written under "htf".
	 */
	private static void openTradeListWithHtf(int mode,int searchTypeId,Activity activity,String title,String key,long lat,long lon,int distance){
		sMode  = mode;
		sTypeId = searchTypeId;
		Bundle bundle=new Bundle();
		bundle.putString("pid", key);
		bundle.putInt("htf", distance);
		bundle.putLong("lat", 255000000L);
		bundle.putLong("lon", 255000000L);
		bundle.putString("pName", title);
		if(activity instanceof DesktopActivity){			
			((DesktopActivity)activity).openFragmentWithArgs(PoiTradeListFragment.class, bundle,null);
		}else if(activity instanceof TerminalIndependenceActivity){			
			((TerminalIndependenceActivity)activity).pushFragment(PoiTradeListFragment.class, bundle,null);
		}
	}
	
	String title = "";
	
	/**
	 * Chooses the header title from sMode: mode 1 and mode 2 use fixed strings, and any other mode
	 * uses the poiName argument. The right-hand map button passes the current tradeDataList, so
	 * the map shows exactly the rows loaded so far.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		switch(sMode){
        	case 1:
        		title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_deals);
        		break;
        	case 2:
        		title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_events);
        		break;
        	default:
				title = poiName;
		}
		return new BaseFlipperHead.ModeBuilder()
		.setMode(1)
		.setTitle(title)
		.setRightVisible(true)
		.setRightText(RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_header_map))
		.setRightClickListener(new View.OnClickListener(){
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (sMode == 4) {
					// Builds its two keys from sTypeId; for example, sTypeId 3 gives "0504-3" and
					// "CLIENT-POI-LIST-3".
					requestNearby("0504-" + String.valueOf(sTypeId), "CLIENT-POI-LIST-" + String.valueOf(sTypeId), sTypeId);
				}
				MapbarActivity.startWithList(sMode, (BaseActivity)activity, title, lat, lon, null, tradeDataList);
			}
		})
		.build();
	}
	
	/**
	 * Runs before createContentView. It caches the screen width that sizes the filter popups, the
	 * resources, and shareTitle, which is used as the load-error text.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    activity = getActivity();
	    Bundle bundle=getArguments();
		if(bundle!=null){
			poiId = bundle.getString("pid");
			poiName = bundle.getString("pName");
			bundle.getLong("lat",255000000L);
			bundle.getLong("lon",255000000L);
		}
		DisplayMetrics dm = new DisplayMetrics();
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_list_title_nearby_events);
    	res = getResources();
    	shareTitle = activity.getResources().getString(R.string.common_no_data);
    	imageLoader = ImageLoaderManager.getLoader(2,activity);
	}

	/**
	 * This initializer runs at construction time; onCreate assigns the attached activity again,
	 * and the later code reads the field only after that point.
	 */
	protected Activity activity = getActivity();

	
	/**
	 * Starts the first load when the enter animation begins. A non-empty "pid" loads trades at
	 * once; otherwise requestTrades locates first.
	 */
	@Override
	public final void onEnterAnimation(Animation animation) {
		hasPoiId = !TextUtils.isEmpty(poiId);

		if(hasPoiId){
			loadTrades(sTypeId, radius, false, false, false);
		}else{
			requestTrades(sMode, sTypeId, radius, false, false);
		}
	}
	
	private void setLastRefreshTime(long time){
		lastRefreshTime = time;
	}
	private long getLastRefreshTime(){
		return lastRefreshTime;
	}
	/**
	 * Handles a tap on a topic banner. It selects the tapped page, copies that topic's fields, and
	 * records the tap with keys built from sTypeId and topicId (sTypeId 3 and topicId 12 give
	 * "ZT-POI-3-12"). Then it routes on topicType: 0 opens topicUrl in a web view, 1 opens the
	 * detail page of the topic's pid, and 2 opens the topic list. Any other type is only recorded.
	 */
	private AdapterView.OnItemClickListener topicItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(parent == topicGallery){
				if(topicAdapter != null ){
					topicGallery.setSelection(position);
					topicId = topicList.get(position).topicId;
					topicTitle = topicList.get(position).title;
					topicType = topicList.get(position).type;
					topicUrl = topicList.get(position).topicUrl;
					String sortId = topicList.get(position).pid;
					String sortTitle = topicList.get(position).poiName;
					int adId = topicList.get(position).forwardType;
					
					requestNearbyWithType("ZT-POI-" + String.valueOf(sTypeId) + "-" + String.valueOf(topicId), 
							"CLIENT-TOPIC-POI-TITLE-" + String.valueOf(sTypeId), "ZT-POI-2", sTypeId);
					if(topicType == 0){
						LBSWebViewFragment.start(activity, RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), topicTitle, topicUrl);
					}else if(1 == topicType){
						PoiDetailFragment.startPoiDetail(activity, sortId, sortTitle, 0L, 1, lat, lon, deflect, 0);									
					}else if(2 == topicType){
						PoiTopicListFragment.openTopicPage(sMode, topicTitle, topicId, activity, 1003);
					}
				}
			}
		}
	};
	
	long topicId;
	int topicType;
	String topicUrl;
	
	/**
	 * Keeps the dots in step with the gallery. A position past topicCount wraps to 0; with
	 * topicCount 3, position 3 lights the first dot. Only visible dots change their image, so the
	 * dots that updateTopicIndicator never showed stay hidden.
	 */
	private AdapterView.OnItemSelectedListener topicSelectedListener = new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			//如果当前position+1 > 最大的topicCount , 则position=0,现实第一个小圆点
			//如果当前position+1< 最大的topicCount时,设置当前小圆点,与之前的区分
			if(position+1 > topicCount){
				position = 0;
			}
			currentTopicIndex = position;
			for(int i = 0 ; i < 4 ; i++){
				if(i == position){
					if (indicatorMaps[position].getVisibility() == View.VISIBLE) {
						indicatorMaps[position].setImageDrawable(activity.getResources().getDrawable(R.drawable.v_5_9_lbs_topic_banner_selected));
					}
				}else{
					if (indicatorMaps[i].getVisibility() == View.VISIBLE) {
						indicatorMaps[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.v_5_9_lbs_topic_banner_nomal));
					}
				}
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {}
	};

	/**
	 * Routes clicks from the two filter layouts to their popups. distanceBtn also uses this
	 * listener, but its id reaches the default case, so nothing happens for it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.filter_left_layout:	//距离筛选
				showDistancePopup();
				break;
			case R.id.filter_right_layout:	//类别筛选
				showCategoryPopup();
				break;
			default:
				break;
			}
		}
	};
	RenrenBaseListView listView10;
	/**
	 * Requires headerTopicView and rootLayout to exist already, so createContentView calls it only
	 * after inflating the header. The header is added before setAdapter because older Android
	 * versions reject addHeaderView once an adapter is set. The scroll listener receives the
	 * adapter. Finally, the shared error view is added to the header unless it is already one of
	 * the header's children.
	 */
	private void initListView(){
			
		listView10 = new RenrenBaseListView(activity);
		
		listView10.setOnPullDownListener(this);
		listView10.setItemsCanFocus(true);
		listView10.setFocusable(false);
		listView10.setAddStatesFromChildren(true);
		listView10.setFocusableInTouchMode(false);
		listView10.setVerticalFadingEdgeEnabled(false);
		listView10.setDivider(activity.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		listView10.addHeaderView(headerTopicView);
		listView10.setHeaderDividersEnabled(false);
		listView10.setFooterDividersEnabled(false);
		reloadTopics(false);
		tradeAdapter = new PoiTradeAdapter(null , null, activity,listView10);
		listView10.setAdapter(tradeAdapter);
		scrollListener = new ListViewScrollListener(tradeAdapter);
		listView10.setOnScrollListener(scrollListener);
		listView10.setScrollingCacheEnabled(false);
		rootLayout.setClickable(true);
		boolean has = false;
		for(int i = 0 ; i < headerTopicView.getChildCount() ; i++){
			if(ErrorMessageUtils.getView().equals(headerTopicView.getChildAt(i))){
				has = true;
				break;
			}
		}
		if(!has){
			ErrorMessageUtils.addToGroup(headerTopicView);
		}
	}
	//确保错误提示视图已加入头部
	private void ensureErrorViewAttached() {
		boolean has = false;
		for(int i = 0 ; i < headerTopicView.getChildCount() ; i++){
			if(ErrorMessageUtils.getView().equals(headerTopicView.getChildAt(i))){
				has = true;
				break;
			}
		}
		if(!has){
			ErrorMessageUtils.addToGroup(headerTopicView);
		}
	}
	
	/**
	 * The steps run in this order: inflate the root, wire the filter bar, build the distance rows,
	 * inflate the topic header, then call initListView, which needs that header. After that the
	 * root is emptied and rebuilt so that it holds only headerLayout and the list. The error
	 * utilities and the progress bar are attached to that final root.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState){
		super.createContentView(inflater, container, savedInstanceState);
		locationHelper.setMode(true, true);

		this.inflater = inflater;
	    rootLayout = (LinearLayout)inflater.inflate(R.layout.v5_9_lbs_poi_list_root, container, false);
	    headerLayout = (LinearLayout) rootLayout.findViewById(R.id.secondary_bar);
	    headerView = rootLayout.findViewById(R.id.root);
	    distanceBtn = (FrameLayout) rootLayout.findViewById(R.id.nearby_info_topbar);
	    distanceBtn.setOnClickListener(clickListener);
	    locationText = (TextView) rootLayout.findViewById(R.id.nearby_info_text);
	    rootLayout.findViewById(R.id.poi_filter_selector);
	    
	    distanceFilterLayout = (LinearLayout) rootLayout.findViewById(R.id.filter_left_layout);
		categoryFilterLayout = (LinearLayout) rootLayout.findViewById(R.id.filter_right_layout);

		distanceText = (TextView) rootLayout.findViewById(R.id.filter_left_text);
		categoryText = (TextView) rootLayout.findViewById(R.id.filter_right_text);
		
		distanceFilterLayout.setOnClickListener(clickListener);
		categoryFilterLayout.setOnClickListener(clickListener);
		
		distanceText.setText(default_distance);
		categoryText.setText(default_category);
		
		distanceAdapter = new PoiFilterItemAdapter(activity);
		categoryAdapter = new PoiFilterItemAdapter(activity);
		
		for(int i=0; i<distances.length; i++){
			ListMapData m = new ListMapData();
			m.name = String.valueOf(i);
			m.value = distances[i];
			distanceItems.add(m);
		}
		distanceAdapter.setItems(distanceItems,default_distance_id);
		
		indicatorMaps = new ImageView[4];
		// The header is inflated with no parent because it is later handed to the list as a header
		// view.
		headerTopicView = (LinearLayout) this.inflater.inflate(R.layout.v5_9_lbs_gallery_header, null);
		
		galleryLayout = (FrameLayout) headerTopicView.findViewById(R.id.gallery_framelayout);
		topicAdapter = new TopicAdapter(activity);
		topicGallery = (CustomGallery)headerTopicView.findViewById(R.id.topic_gallery);
		
		topicGallery.setAdapter(topicAdapter);
		topicGallery.setOnItemClickListener(topicItemClickListener);
		topicGallery.setOnItemSelectedListener(topicSelectedListener);
		indicatorLayout = (LinearLayout) headerTopicView.findViewById(R.id.topic_progress_layout);
		indicatorMaps[0] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_0);
		indicatorMaps[1] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_1);
		indicatorMaps[2] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_2);
		indicatorMaps[3] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_3);
		
		initListView();
		// Detaches every child that was inflated into the root, then re-adds only the secondary
		// bar and the list in that order.
		rootLayout.removeAllViews();
		rootLayout.addView(headerLayout);
		rootLayout.addView(listView10);
		ErrorMessageUtils.attachToList(rootLayout, listView10);
		initProgressBar(rootLayout);
		
		return rootLayout;
	}
	
	/**
	 * Runs on its own thread and asks the handler to show currentTopicIndex every 5 seconds until
	 * running is false. With topicCount 3, it shows 0, then 1, then 2; at index 2 the direction
	 * becomes -1 and the index resets to 0, so the cycle is 0,1,2,0,1,2. Because running is
	 * checked only once per cycle, the thread can outlive onDestroy by up to one sleep.
	 */
	Runnable rotationTask = new Runnable(){
		private int direction = 1; //1为往后,-1为往前
		@Override
		public void run() {
			while(running){
				if(currentTopicIndex + 1 == topicCount){
					direction = -1;
				}else if(currentTopicIndex == 0){
					direction = 1;
				}
				Message msg = rotationHandler.obtainMessage(1,currentTopicIndex,0);
				rotationHandler.sendMessage(msg);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				switch(direction){
					case 1:
						currentTopicIndex++;
						break;
					case -1:
						currentTopicIndex = 0;
						break;
				}			
			}
		}
	};
	
	/**
	 * A Handler created without a Looper binds to the thread that builds the fragment, so
	 * setSelection runs there rather than on the rotation thread. Messages with what 1 carry the
	 * page index in arg1.
	 */
	Handler rotationHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case 1:
					topicGallery.setSelection(msg.arg1);
					break;
			}
		}
	};
	
	/**
	 * Checked by the rotation loop; onDestroy clears it.
	 */
	boolean running = true;
	int screenWidth = 0;

	/**
	 * Looks up a vertical offset from the screen height and the popup gravity, then shows the
	 * popup anchored to headerView. For example, height 854 with LEFT gives -100 and with RIGHT
	 * gives -190; heights that are not listed, and gravities other than LEFT and RIGHT, get 0.
	 */
	private void showPopupAtLocation(int screenHeight, int gravity) {
		int offsetY;
		if (gravity == Gravity.LEFT) {
			switch (screenHeight) {
				case 320:
					offsetY = 0;
					break;
				case 480:
					offsetY = 0;
					break;
				case 800:
					offsetY = -70;
					break;
				case 854:
					offsetY = -100;
					break;
				case 960:
					offsetY = 0;
					break;
				default:
					offsetY = 0;
					break;
			}
		} else if (gravity == Gravity.RIGHT) {
			switch (screenHeight) {
				case 320:
					offsetY = 0;
					break;
				case 480:
					offsetY = 0;
					break;
				case 800:
					offsetY = 50;
					break;
				case 854:
					offsetY = -190;
					break;
				case 960:
					offsetY = 0;
					break;
				case 1280:
					offsetY = 0;
					break;
				default:
					offsetY = 0;
					break;
			}
		} else {
			offsetY = 0;
		}
		popupWindow.showAtLocation(headerView, gravity, 0, offsetY);
	}

	/**
	 * Builds a new distance popup each time it opens. On screens 720 or 800 pixels wide the list
	 * is set to half the width (360 or 400); other widths keep the layout's own size. The stored
	 * distanceFilterId picks the highlighted row: "3", for example, matches the row named "3",
	 * which is "5000米".
	 */
	@SuppressLint("NewApi")
	private void showDistancePopup()
	{
		distanceFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_hover);
		View popView = LayoutInflater.from(activity).inflate(R.layout.v5_9_lbs_filter_pop_distance, null);
		LinearLayout.LayoutParams scParams = new LinearLayout.LayoutParams(popView.getWidth(), popView.getHeight());
		scParams.gravity = Gravity.LEFT;
		popView.setLayoutParams(scParams);
		ListView popListView = (ListView) popView.findViewById(R.id.filter_pop_list);
		switch(screenWidth){
			case 720:
				popListView.setLayoutParams(new LinearLayout.LayoutParams(360, LayoutParams.WRAP_CONTENT));
				break;
			case 800:
				popListView.setLayoutParams(new LinearLayout.LayoutParams(400, LayoutParams.WRAP_CONTENT));
				break;
		}
		popListView.setAdapter(distanceAdapter);
		
		// The default id "1" skips the search and selects row 1 directly; any other id is matched
		// against the row names.
		if(!"1".equals(distanceFilterId)){
			int items = distanceItems==null?0:distanceItems.size();
			for(int i=0;i<items;i++){
				if(distanceFilterId.equals(((ListMapData)distanceItems.get(i)).name)){
					distanceAdapter.setItems(distanceItems, i);
					popListView.setSelection(i);
					break;
				}
			}
		}else{
			distanceAdapter.setItems(distanceItems, 1);
		}
		
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				distanceAdapter.setSelectedIndex(position);
				// Acts only when a different row is chosen; picking the current distance just
				// closes the popup.
				if(distanceFilterId==null||!distanceFilterId.equals(String.valueOf(distanceAdapter.getItemId(position)))){
					distanceFilterId = String.valueOf(distanceAdapter.getItemId(position));
					ListMapData ret = distanceAdapter.getListMapData(position);
					distanceText.setText(ret.value);
					distanceFilterLabel = ret.value;
					// In mode 4, the category label is turned into an id by searching
					// categoryData. Each entry whose name matches triggers changeFilter, and if
					// nothing matches (for example, before categories load) the label changes but
					// no reload happens. In modes 1 and 2 the category id is 0; other modes only
					// update the label.
					if(sMode == 4 ){
						for(int index = 0 ; index < categoryData.size() ; index ++){
							if(categoryLabel.equals(((CategoryData)categoryData.get(index)).name)){
								int id2 = ((CategoryData)categoryData.get(index)).id;
								changeFilter(distanceFilterLabel, categoryLabel , id2);
							} 
						}
					}else if(sMode == 1 || sMode == 2){
						changeFilter(distanceFilterLabel, categoryLabel , 0);
					}
				}
				distanceFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				popupWindow.dismiss();
			}
		});
		// Outside touches can dismiss a PopupWindow only when it has a background drawable, which
		// is why an empty BitmapDrawable is set.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(distanceFilterLayout);

		// Also runs when the popup closes through an outside touch or back, so the button's
		// background is restored on every path.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				distanceFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				popupWindow.dismiss();
			}});
	}
	
	/**
	 * Mirrors the distance popup for categories, using the rows that loadCategoryItems built. The
	 * popup has the same width rules and the same outside-touch setup.
	 */
	@SuppressLint("NewApi")
	private void showCategoryPopup()
	{
		categoryFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_hover);
		View popView = LayoutInflater.from(activity).inflate(R.layout.v5_9_lbs_filter_pop_category, null);
		LinearLayout.LayoutParams scParams = new LinearLayout.LayoutParams(popView.getWidth(), popView.getHeight());
		scParams.gravity = Gravity.RIGHT;
		popView.setLayoutParams(scParams);
		ListView popListView = (ListView) popView.findViewById(R.id.filter_pop_list);

		switch(screenWidth){
			case 720:
				popListView.setLayoutParams(new LinearLayout.LayoutParams(360, LayoutParams.WRAP_CONTENT));
				break;
			case 800:
				popListView.setLayoutParams(new LinearLayout.LayoutParams(400, LayoutParams.WRAP_CONTENT));
				break;
		}
		popListView.setAdapter(categoryAdapter);
		
		if(!"0".equals(categoryFilterId)){
			int items = categoryItems==null?0:categoryItems.size();
			for(int i=0;i<items;i++){
				if(categoryFilterId.equals(((ListMapData)categoryItems.get(i)).name)){
					categoryAdapter.setItems(categoryItems, i);
					popListView.setSelection(i);
					break;
				}
			}
		}else{
			categoryAdapter.setItems(categoryItems, 0);
		}
		
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				categoryAdapter.setSelectedIndex(position);
				// Unlike the distance handler, this also proceeds whenever the current id is "0".
				// For example, tapping row 0 while "0" is selected still reloads the list.
				if(categoryFilterId==null||"0".equals(categoryFilterId)||!categoryFilterId.equals(String.valueOf(categoryAdapter.getItemId(position)))){
					categoryFilterId = String.valueOf(categoryAdapter.getItemId(position));
					ListMapData ret = categoryAdapter.getListMapData(position);
					categoryText.setText(ret.value);
					categoryLabel = ret.value;
					
					if(sMode == 4 ){
						for(int index = 0 ; index < categoryData.size() ; index ++){
							if(categoryLabel.equals(((CategoryData)categoryData.get(index)).name)){
								int id2 = ((CategoryData)categoryData.get(index)).id;
								changeFilter(distanceFilterLabel, categoryLabel , id2);
							} 
						}
					}else if(sMode == 1 || sMode == 2){
						changeFilter(distanceFilterLabel, categoryLabel , 0);
					}
				}
				categoryFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(categoryFilterLayout);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				categoryFilterLayout.setBackgroundResource(R.drawable.v_5_9_lbs_radio_btn_nomal);
				popupWindow.dismiss();
			}});
	}
	
	/**
	 * Looks up the filter bar in rootLayout and rebuilds both adapters and the distance rows;
	 * rootLayout must be inflated first. Each call appends four more rows to distanceItems.
	 */
	private void initFilterViews(){
		distanceBtn = (FrameLayout) rootLayout.findViewById(R.id.nearby_info_topbar);
		distanceBtn.setOnClickListener(clickListener);
		locationText = (TextView) rootLayout.findViewById(R.id.nearby_info_text);
		rootLayout.findViewById(R.id.poi_filter_selector);
		
		distanceFilterLayout = (LinearLayout) rootLayout.findViewById(R.id.filter_left_layout);
		categoryFilterLayout = (LinearLayout) rootLayout.findViewById(R.id.filter_right_layout);
		
		distanceText = (TextView) rootLayout.findViewById(R.id.filter_left_text);
		categoryText = (TextView) rootLayout.findViewById(R.id.filter_right_text);
		
		distanceFilterLayout.setOnClickListener(clickListener);
		categoryFilterLayout.setOnClickListener(clickListener);
		
		distanceText.setText(default_distance);
		categoryText.setText(default_category);
		
		distanceAdapter = new PoiFilterItemAdapter(activity);
		categoryAdapter = new PoiFilterItemAdapter(activity);
		
		for(int i=0; i<distances.length; i++){
			ListMapData m = new ListMapData();
			m.name = String.valueOf(i);
			m.value = distances[i];
			distanceItems.add(m);
		}
		distanceAdapter.setItems(distanceItems,default_distance_id);
	}
	// 初始化主题栏
	private void initTopicViews(){
		indicatorMaps = new ImageView[4];
		headerTopicView = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_gallery_header, null);
		
		galleryLayout = (FrameLayout) headerTopicView.findViewById(R.id.gallery_framelayout);
		topicAdapter = new TopicAdapter(activity);
		topicGallery = (CustomGallery)headerTopicView.findViewById(R.id.topic_gallery);
		
		topicGallery.setAdapter(topicAdapter);
		topicGallery.setOnItemClickListener(topicItemClickListener);
		topicGallery.setOnItemSelectedListener(topicSelectedListener);
		indicatorLayout = (LinearLayout) headerTopicView.findViewById(R.id.topic_progress_layout);
		indicatorMaps[0] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_0);
		indicatorMaps[1] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_1);
		indicatorMaps[2] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_2);
		indicatorMaps[3] = (ImageView) headerTopicView.findViewById(R.id.topic_progress_banner_3);
	}

	/**
	 * Appends the four distance rows and preselects the default row; distanceAdapter must exist
	 * first.
	 */
	private void loadDistanceItems(){
		//初始化加载默认的距离选择栏数据
		for(int i=0; i<distances.length; i++){
			ListMapData m = new ListMapData();
			m.name = String.valueOf(i);
			m.value = distances[i];
			distanceItems.add(m);
		}
		distanceAdapter.setItems(distanceItems,default_distance_id);
	}
	
	//读取附近传过来的数据
	private void readArguments(){
		Bundle args = getArguments();
	    if(args!=null){
			poiId = args.getString("pid");
			poiName = args.getString("pName");
	    	args.getLong("lat",255000000L);
			args.getLong("lon",255000000L);
	    }
	}
	
	//加载图片
	public final void loadImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			final String url2 = url;
			final ImageView photo = imageView;
			ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ImageLoader$TagResponse imageResponse = new ImageLoader$TagResponse(url){
				
				// Bitmaps can arrive on a loader thread, so the image is set through the main
				// handler.
				private void checkAndPost(final Bitmap bitmap, String tag) {
					if (tag.equals(url2) && tag.equals(photo.getTag())
							&& bitmap != null) {
						RenrenApplication.getMainHandler().post(
								new Runnable() {
									public void run() {
										photo.setImageBitmap(bitmap);
									}
								});
					}
				}

				@Override
				public final void onFailed() {
				}

				@Override
				protected final void onBitmap(Bitmap bitmap, Object tag) {
					String tagUrl = (String) tag;
					checkAndPost(bitmap, tagUrl);

				}
			};
			Bitmap bm = this.imageLoader.getFromMemory(imageRequest);
			if (bm != null) {
				photo.setImageBitmap(bm);
			} else {
				boolean success = this.imageLoader.getAsync(imageRequest,
						imageResponse);
				if (!success) {
					photo.setImageBitmap(null);
				}
			}
		}
    }
	
	//释放视图
	private void releaseResources(){
		if(tradeAdapter != null){
			tradeAdapter.clear();
		}
		if(listView10 != null){
			listView10.setHideFooter();
		}
		
		if(listView10!=null){
			listView10.setAdapter(null);
			
			for (int i = 0; i < listView10.getChildCount(); i++) {
				listView10.getChildAt(i).setTag(null);
			}
		
			listView10.setOnScrollListener(null);
			clickListener = null;
			listView10 = null;
		}
		if(tradeJsonList!=null){
			tradeJsonList.clear();
			tradeJsonList = null;
		}
		if(tradeDataList!=null){
			tradeDataList.clear();
			tradeDataList = null;
		}
		if(topicList!=null){
			topicList.clear();
			topicList = null;
		}
		if(categoryData!=null){
			categoryData.clear();
			categoryData = null;
		}
		if(distanceItems!=null){
			distanceItems.clear();
			distanceItems = null;
		}
		if(categoryItems!=null){
			categoryItems.clear();
			categoryItems = null;
		}
		if(distanceAdapter!=null){
			distanceAdapter.clear();
		}
		if(categoryAdapter!=null){
			categoryAdapter.clear();
		}
		if(topicAdapter!=null){
			topicAdapter.clear();
			topicAdapter = null;
		}
	    if(rotationHandler!=null){
	    	rotationHandler.removeCallbacks(rotationTask);
	    }
	    if(rotationTask!=null){
	    	rotationTask = null;
		}
	    if(rotationHandler!=null){
	    	rotationHandler = null;
		}
	}
	
	
	/**
	 * Resets the location helper so that the next locate does not use its cache. With a pid, page
	 * 1 is reloaded directly. Otherwise the location is reset and requestTrades runs again, and
	 * geo info is fetched again; categories and topics are not, because their flags stay false.
	 */
	@Override
	public final void onRefresh() {
		locationHelper.setForceLocate(false);
		locationHelper.setAutoLocate(true);
		locationHelper.setUseCache(false);
		locationHelper.setReady(false);
		if (hasPoiId) {
			loadTrades(sTypeId, radius, true, false, false);
		} else {
			needGeoInfo = true;
			resetLocation();
			requestTrades(sMode, sTypeId, radius, true, false);
		}
	}

	/**
	 * Uses the pageIndex already advanced by the previous request, so each call fetches the next
	 * page.
	 */
	@Override
	public final void onLoadMore() {
		loadTrades(sTypeId, radius, false, true, false);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Stops the rotation loop before releasing the views it updates.
	 */
	@Override
	public final void onDestroy() {
		running = false;
		releaseResources();
		super.onDestroy();
	}
	
	//商户列表适配器
	class PoiTradeAdapter extends RBaseAdapter {
		
        public PoiTradeAdapter(ArrayList poiDatas,View emptyView,Activity activity, ListView listView) {
			super(null, null, null, activity,listView);
		}

		/**
		 * Empties the backing data and refills it from newItems, in order, then redraws the list.
		 */
		public final void replaceItems(ArrayList newItems) {
			dataList.removeAllElements();
			dataList.addAll(newItems);
            this.notifyDataSetChanged();
        }

        /**
         * Binds one row: it clears the old photo, parses the row, toggles the four service icons
         * and the verified mark, fills the visit line, and sets the click that opens the detail
         * page.
         */
        private void bindView(View view,int position){
        	 final ViewHolder holder = (ViewHolder) view.getTag();
        	 holder.photo.setImageBitmap(null);
        	 
        	 final JsonObject o = (JsonObject) dataList.get(position);
        	 final PoiTradeData data = PoiTradeData.fromJson(o);
             
             final String trade_name = ((PoiTradeData)data).name;
             final String address = ((PoiTradeData)data).address;
             final int visitCount = (int)((PoiTradeData)data).totalVisited;
             final int referFriendCount = (int)((PoiTradeData)data).friendVisitedCount;
             final double distance = ((PoiTradeData)data).distance;
             final String smallPhotoUrl = ((PoiTradeData)data).smallPicture;
             final int haspoiTag = ((PoiTradeData)data).poiMark;
             final boolean hasCoupon = ((PoiTradeData)data).hasCoupon;
             final boolean hasGroupBuy = ((PoiTradeData)data).hasGroupbuy;
             final boolean hasActivity = ((PoiTradeData)data).hasActivity;
             final boolean hasOrder = ((PoiTradeData)data).hasOrder;
             final String pid = ((PoiTradeData)data).pid;
             final String nameForClick = trade_name;
             final int forwardType = ((PoiTradeData)data).forwardType;
             
             // The last row hides its divider so the list ends without a trailing line.
             if(position == getCount() - 1){
            	 holder.divider.setVisibility(View.GONE);
             }else{
            	 holder.divider.setVisibility(View.VISIBLE);
             }
             
             loadImage(holder.photo, smallPhotoUrl);
             
             if (1 == haspoiTag) {
				holder.poiMarkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.poiMarkIcon.setVisibility(View.GONE);
			}
			
			if (hasGroupBuy) {
				holder.groupbuyIcon.setVisibility(View.VISIBLE);
			} else {
				holder.groupbuyIcon.setVisibility(View.GONE);
			}

			if (hasCoupon) {
				holder.couponIcon.setVisibility(View.VISIBLE);
			} else {
				holder.couponIcon.setVisibility(View.GONE);
			}

			if (hasOrder) {
				holder.orderIcon.setVisibility(View.VISIBLE);
			} else {
				holder.orderIcon.setVisibility(View.GONE);
			}

			if (hasActivity) {
				holder.activityIcon.setVisibility(View.VISIBLE);
			} else {
				holder.activityIcon.setVisibility(View.GONE);
			}
			
			// With no friend visits and more than 0 total visits, the line shows the formatted
			// count; with neither, it is hidden. When friends visited, it shows their names
			// instead.
			if (referFriendCount == 0) {
				if (visitCount > 0) {
					setText(holder.visitedText, LbsUtils.formatVisitCountNumber(visitCount));
				} else {
					holder.visitedText.setVisibility(View.GONE);
				}
			} else {
				if (referFriendCount > 0) {
					setText(holder.visitedText, LbsUtils.formatFriendName(referFriendCount, ((PoiTradeData)data).friendVisitedList));
				}
			}
			
			setText(holder.nameText, trade_name);
			setText(holder.addressText, address);
			setText(holder.distanceText, LbsUtils.formatDistanceString(distance));
			
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PoiDetailFragment.startPoiDetail(activity, pid, nameForClick, 0L, 1, lat, lon, deflect, 0);
				}
			});
        }
		
		/**
		 * Uses the view-holder pattern: the lookups happen once when a row is inflated, and
		 * recycled rows reuse the stored holder.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.v5_9_lbs_item_poi_trade_list, null);
				ViewHolder h = new ViewHolder();
				h.divider = convertView.findViewById(R.id.poi_list_divider);	//分割线
				h.photo = (ImageView)convertView.findViewById(R.id.poi_logo_img);	//头像回
				h.poiMarkIcon = (ImageView)convertView.findViewById(R.id.poi_authentication_icon);
				h.activityIcon = (ImageView)convertView.findViewById(R.id.poi_type_icon_1);
				h.orderIcon = (ImageView)convertView.findViewById(R.id.poi_type_icon_2);			//订座
				h.couponIcon = (ImageView)convertView.findViewById(R.id.poi_type_icon_3);
				h.groupbuyIcon = (ImageView)convertView.findViewById(R.id.poi_type_icon_4);
				h.nameText = (TextView)convertView.findViewById(R.id.poi_name);		//商户名称
				h.addressText = (TextView)convertView.findViewById(R.id.poi_introduce);
				h.visitedText = (TextView)convertView.findViewById(R.id.poi_friend_visited);
				h.distanceText = (TextView)convertView.findViewById(R.id.poi_distance);
				convertView.setTag(h);
			}
			
			// The photo is cleared before loading so that a recycled row never briefly shows
			// another business's image.
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.photo.setImageBitmap(null);
			
			final JsonObject o = (JsonObject) dataList.get(position);
			final PoiTradeData data = PoiTradeData.fromJson(o);
			
			final String trade_name = ((PoiTradeData)data).name;
			final String address = ((PoiTradeData)data).address;
			final int visitCount = (int)((PoiTradeData)data).totalVisited;
			final int referFriendCount = (int)((PoiTradeData)data).friendVisitedCount;
			final double distance = ((PoiTradeData)data).distance;
			final String smallPhotoUrl = ((PoiTradeData)data).smallPicture;
			final int haspoiTag = ((PoiTradeData)data).poiMark;
			final boolean hasCoupon = ((PoiTradeData)data).hasCoupon;
			final boolean hasGroupBuy = ((PoiTradeData)data).hasGroupbuy;
			final boolean hasActivity = ((PoiTradeData)data).hasActivity;
			final boolean hasOrder = ((PoiTradeData)data).hasOrder;
			final String pid = ((PoiTradeData)data).pid;
			final String nameForClick = trade_name;
			final int forwardType = ((PoiTradeData)data).forwardType;
			
			if(position == getCount() - 1){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			
			loadImage(holder.photo, smallPhotoUrl);
			
			if (1 == haspoiTag) {
				holder.poiMarkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.poiMarkIcon.setVisibility(View.GONE);
			}
			
			if (hasGroupBuy) {
				holder.groupbuyIcon.setVisibility(View.VISIBLE);
			} else {
				holder.groupbuyIcon.setVisibility(View.GONE);
			}

			if (hasCoupon) {
				holder.couponIcon.setVisibility(View.VISIBLE);
			} else {
				holder.couponIcon.setVisibility(View.GONE);
			}

			if (hasOrder) {
				holder.orderIcon.setVisibility(View.VISIBLE);
			} else {
				holder.orderIcon.setVisibility(View.GONE);
			}

			if (hasActivity) {
				holder.activityIcon.setVisibility(View.VISIBLE);
			} else {
				holder.activityIcon.setVisibility(View.GONE);
			}
			
			if (referFriendCount == 0) {
				if (visitCount > 0) {
					setText(holder.visitedText, LbsUtils.formatVisitCountNumber(visitCount));
				} else {
					holder.visitedText.setVisibility(View.GONE);
				}
			} else {
				if (referFriendCount > 0) {
					setText(holder.visitedText, LbsUtils.formatFriendName(referFriendCount, ((PoiTradeData)data).friendVisitedList));
				}
			}
			
			setText(holder.nameText, trade_name);
			setText(holder.addressText, address);
			setText(holder.distanceText, LbsUtils.formatDistanceString(distance));
			
			// The listener captures this row's pid and name, so a recycled view always opens the
			// business it currently shows.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PoiDetailFragment.startPoiDetail(activity, pid, nameForClick, 0L, 1, lat, lon, deflect, 0);
				}
			});
			return convertView;
		}

		//商户信息
		private class ViewHolder {
			View divider;
			ImageView photo;
			ImageView poiMarkIcon;
			ImageView activityIcon;
			ImageView orderIcon;
			ImageView couponIcon;
			ImageView groupbuyIcon;
			TextView nameText;
			TextView addressText;
			TextView visitedText;
			TextView distanceText;
		}	
    }
	
	//隐藏列表底部
	private void reloadTopics(boolean isLoadingMore) {
		final boolean hasMore = false;
		runOnUiThread(new Runnable() {
			public void run() {
				if (hasMore) {
					listView10.setShowFooter();
				} else {
					listView10.setHideFooter();
				}
			}
		});
	}
	/**
	 * Caps the dot count at 4. Only counts above 1 show the dot background and the first
	 * correctCount dots: 6 topics show 4 dots, and 1 topic changes nothing. Dots are never hidden
	 * again here.
	 */
	private void updateTopicIndicator(int correctCount) {		
		//根据不同的set提示信息
		if(correctCount > 4){
			correctCount = 4;
		}
		if (correctCount > 1) {
			indicatorLayout.setBackgroundResource(R.drawable.v_5_9_lbs_gallery_progress_bg);
				for (int i = 0; i < correctCount; i++) {
					indicatorMaps[i].setVisibility(View.VISIBLE);
				}
		}
	}
	
	private void setPageSize(int size){
		this.totalCount = size ;
	}
	private int getPageSize(){
		return totalCount;
	}
	
	private void setPageIndex(int index){
		this.pageIndex = index; 
	}
	private int getPageIndex(){
		return pageIndex;
	}

	
	// 定位后请求数据
	private void requestTrades(final int mode, final int searchTypeId, final int radius,
			boolean isFreshData, final boolean isLoadingMore) {

		locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {

			@Override
			public void onLocateSuccess(long latitude, long longitude,
					JsonObject locationDetail, int deflect, boolean locationChanged,
					boolean scenceChanged) {
				
				setLocationState(latitude, longitude, locationDetail, deflect, scenceChanged);	
				if (mode == 4) {
					loadTrades(searchTypeId, radius, isFreshData ,
							false, locationChanged);
					if (needCategoryLoad) {
						requestCategories();
						needCategoryLoad = false;
					}
					
					if (needTopicLoad) {
						requestTopics(isFreshData, false, locationChanged);
				        needTopicLoad = false;
					}
					
					if (needGeoInfo) {
						requestGeoInfo(longitude, latitude, deflect, locationDetail);
						needGeoInfo = false;
					}
				}
			}

			@Override
			public void onFailure() {
				onLocateFailed();
			}

			@Override
			public void onTimeout() {
				onLocateFailed();
			}

			@Override
			public void onStop() {
			}
		});
	}
	
	/**
	 * Stops both the refresh and load-more indicators so the list is not left spinning, then shows
	 * the retry error.
	 */
	private void onLocateFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (listView10 != null) {
					listView10.refreshComplete();
					listView10.loadMoreComplete();
				}
				ErrorMessageUtils.showRetryError(true);
			}
		});
	}
	
	/**
	 * Fetches the banner topics. The response is capped at 4 topics and added to topicList, after
	 * clearing it when freshData is true. The adapter, the dots and the rotation are then updated
	 * on the UI thread. An empty or missing result list leaves the banner as it was.
	 */
	private void requestTopics(boolean freshData, boolean isLoadingMore, boolean locationChanged) {
		locationHelper.setUseCache(locationChanged);
		

		INetResponse nr = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonValue) {
				if (getActivity() == null) {
					return;
				}

				if (jsonValue instanceof JsonObject) {
					final JsonObject jo = (JsonObject) jsonValue;
					if (Methods.handleErrorCode(jo, false)) {
						updateLocation(jo);
						
						if (!isLoadingMore) {
							// Only a non-paging response updates the refresh time.
							lastRefreshTime = new Date().getTime();
						}
						jo.getNum("total");
						JsonArray ja = jo.getJsonArray("resultList");
						
						if(ja != null && ja.size() > 0){
							showTopicContainer();
							//主题最多只有四个
							topicCount = ja.size();
							if(topicCount > 4){
								topicCount = 4;
							}
							
							JsonObject[] jos = new JsonObject[topicCount];
							ja.copyInto(jos);
							
							//缓存
							final ArrayList<JsonObject> cacheJsonList = new ArrayList<JsonObject>();
							if(freshData){
								topicList.clear();
							}
							for (JsonObject j : jos) {
								topicList.add(TopicData.fromJson(j));
								cacheJsonList.add(j);
							}
							
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// The response can arrive after the page has been closed, so
									// the UI update is skipped when the fragment is detached.
									if (getActivity() == null) { // the page closed before the answer came
										return;
									}
									updateTopicIndicator(topicCount);
									if(freshData){
										topicAdapter.clear();
									}
									topicAdapter.setData(1, cacheJsonList);
									startTopicRotation();
								}
							});
						}
					}
				}
			}

		};

		ServiceProvider.getPoiTopics(nr,  sTypeId,  1000, locateInfo, poiId,
				lon, lat, deflect, 0,false);
	}
	/**
	 * Network callbacks call this, so the visibility change is posted to the UI thread.
	 */
	private void showTopicContainer(){
		activity.runOnUiThread(new Runnable(){
			public void run() {
				galleryLayout.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	/**
	 * A single topic does not rotate. Each call with more than one topic starts a new thread that
	 * runs the same rotationTask.
	 */
	private void startTopicRotation(){
		if(topicCount > 1){
			new Thread(rotationTask).start();
		}
	}
	
	/**
	 * Turns the located coordinates into a readable place name for the location bar. An error
	 * response shows the "locating" text instead of an address.
	 */
	private void requestGeoInfo(long lon, long lat,
			int deflect, JsonObject locationDetail) {
		
		INetResponse nr = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue value) {
				if (value == null || !(value instanceof JsonObject)) {
					return;
				}
				
				final JsonObject jo = (JsonObject) value;
				if (Methods.handleRequestError(request, jo)) {
					final GeoInfoData data = GeoInfoData.fromJson(jo);

					activity.runOnUiThread(new Runnable() {
						public void run() {
							showGeoInfo(data);
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							showGeoInfo(null);
						}
					});
				}
			}
		};
		
		ServiceProvider.getGeoInfo(nr,locationDetail, lon, lat, deflect, 0, false);
	}
	
	/**
	 * A null result shows the "locating" string; a non-null address is formatted as an "around"
	 * label; a result with no address shows "address unknown".
	 */
	private void showGeoInfo(GeoInfoData geoInfoData) {
		if (geoInfoData == null) {
			locationText.setText(res.getString(R.string.lbs_location_locating));
		} else if (geoInfoData.address != null) {
			String address = LbsUtils.formatAROUND(geoInfoData.address);
			locationText.setText(address);
		} else {
			locationText.setText(res.getString(R.string.lbs_location_address_unknown));
		}
	}
	
	/**
	 * Appends every category in "result" to categoryData, without clearing it first, then builds
	 * the popup rows on the UI thread. requestTrades calls this only once per fragment because it
	 * clears needCategoryLoad.
	 */
	private void requestCategories() {
		INetResponse nr = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonValue) {
				if (getActivity() == null) {
					return;
				}

				if (jsonValue instanceof JsonObject) {
					final JsonObject jo = (JsonObject) jsonValue;
					if (Methods.handleErrorCode(jo, false)) {
						JsonArray ja = jo.getJsonArray("result");
						
						if(ja != null){
							JsonObject[] jos = new JsonObject[ja.size()];
							ja.copyInto(jos);
							
							for (JsonObject j : jos) {
								categoryData.add(CategoryData.fromJson(j));
							}
						}
						
						activity.runOnUiThread(new Runnable() {
							public void run() {
								loadCategoryItems();
							}
						});
					}
				}
			}

		};
		
		ServiceProvider.getPoiCategories(nr, sTypeId, radius, locateInfo, poiId, lon, lat, deflect, 0 ,false);
    }
	
	//加载状态数据
	private void loadCategoryItems(){
		for(int i=0; i<categoryData.size(); i++){
			ListMapData m = new ListMapData();
			m.name = String.valueOf(i);
			m.value = ((CategoryData)categoryData.get(i)).name;
			categoryItems.add(m);
		}
		categoryAdapter.setItems(categoryItems, 0);
	}

	/**
	 * Handles three kinds of call. A fresh load (refresh) restarts at page 1. A first load
	 * (neither flag) shows the progress bar, hides the footer and immediately shows whatever
	 * tradeJsonList already holds. A load-more call changes nothing before the request. The
	 * request asks for pageIndex with 20 rows and then advances pageIndex right away: a first call
	 * asks for page 1 and leaves 2, and the next load-more asks for page 2 and leaves 3.
	 */
	private void loadTrades(final int searchTypeId,
			final int radius,boolean isFreshData, boolean isLoadingMore, boolean locationChanged) {
			// 若有错误提示,则隐藏
            if(ErrorMessageUtils.isShowing()){
            	// A visible error hint is hidden for first loads and paging; a refresh leaves it
            	// until the response decides.
            	if(!isFreshData){
            		ErrorMessageUtils.setVisible(false);
            	}
            }
            if (isFreshData) {
            	setPageIndex(defaultFlag);
            	if(needReturnTop){
            		if(isProgressBarEnabled()){
            			showProgressBar();
            		}
            	}
            } else if (!isLoadingMore) {
            	if(isProgressBarEnabled()){
            		showProgressBar();
            	}
            	listView10.setHideFooter();
            	tradeAdapter.replaceItems(tradeJsonList);
            }
            // The helper's cache flag follows whether the location just changed.
            locationHelper.setUseCache(locationChanged);
            
   		INetResponse nr = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonValue) {
				
				if (getActivity() == null) {
					return;
				}
				
				if (jsonValue instanceof JsonObject) {
					final JsonObject jo = (JsonObject) jsonValue;
					if (Methods.handleErrorCode(jo, false)) {
						updateLocation(jo);
						
						if (!isLoadingMore) {
							lastRefreshTime = new Date().getTime();
						}
						// The server's "total" is stored as the page size and later compared with
						// the number of rows requested so far.
						int pageSize  = (int)jo.getNum("total");
						setPageSize(pageSize);
						JsonArray ja = jo.getJsonArray("resultList");
						
						if(ja != null){
						
							JsonObject[] jos = new JsonObject[ja.size()];
							ja.copyInto(jos);
							//缓存
							final ArrayList<JsonObject> cacheJsonList = new ArrayList<JsonObject>();
							// A fresh response replaces the cached rows; paging responses append
							// to them.
							if(isFreshData){
								tradeJsonList.clear();
								tradeDataList.clear();
							}
							for (JsonObject j : jos) {
								tradeJsonList.add(j);
								cacheJsonList.add(j);
								tradeDataList.add(PoiTradeData.fromJson(j));
							}
							
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if(isFreshData){
										tradeAdapter.clear();
									}
									tradeAdapter.addItems(cacheJsonList);
								}
							});
							
						}
						
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if(isProgressBarShowing()){
									dismissProgressBar();
								}
								// Shows the footer while more rows remain. With pageIndex already
								// advanced past the page requested, the loaded count is (pageIndex
								// - 1) × 20. For example, a total of 45 keeps the footer after
								// page 1 (45 > 20) and hides it after page 3 (45 <= 60).
								if(getPageSize() <= (getPageIndex() - 1) * 20){
									ErrorMessageUtils.showTimeoutError(false);
									if (listView10 == null) return ;
									listView10.setHideFooter();
								} else{
									ErrorMessageUtils.showTimeoutError(false);
									if (listView10 == null) return ;
									listView10.setShowFooter();
								}
								// A total of 0 or less shows the error view as the empty state.
								if(getPageSize() <= 0){
									ErrorMessageUtils.showTimeoutError(true);
								}
							}
						});
						
					} else { 
						int errorCode = (int) jo.getNum("error_code");
						final String errorMsg = jo.getString("error_msg");
						
						// For error 20401 while the cached location is in use and the helper is
						// not ready, locating switches to non-automatic. Under the helper's lock,
						// and only when a forced locate is pending, the location state is reloaded
						// and page 1 is requested again, with a scroll to the top. Without the
						// cache it just ends the spinner and shows the server message.
						if (errorCode == 20401) {
							if (locationHelper.isUseCache() && !locationHelper.isReady()) {
								synchronized(locationHelper.getEmptyBytes()) {
									locationHelper.setAutoLocate(false);
									
									if (locationHelper.isForceLocate() && !locationHelper.isReady()) {
										needReturnTop = true;
										loadLocationState();
										loadTrades(sTypeId, PoiTradeListFragment.this.radius, true, false, false);
									}
								}
							} else {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (isProgressBarShowing()) {
											dismissProgressBar();
										}
									}
								});
								
								Methods.showToast(errorMsg, false);
							}
						} else {
							// For these two codes, the list shows shareTitle as its error. A
							// refresh keeps the retry view hidden, a first load ends the spinner,
							// and paging hides the footer and shows a toast. Every case marks the
							// list to scroll back to the top.
							if (errorCode == -99 || errorCode == -97) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (!isFreshData) {
											ErrorMessageUtils.showRetryError(true);
										}
										listView10.showLoadError(shareTitle);
										if (!isFreshData && !isLoadingMore) {
											if (isProgressBarShowing()) {
												dismissProgressBar();
											}
										}
										if (isLoadingMore) {
											listView10.setHideFooter();
											Methods.showToast(shareTitle, false);
										}
										needReturnTop = true;
									}
								});
							} else {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (isProgressBarShowing()) {
											dismissProgressBar();
										}
									}
								});
								Methods.showToast(errorMsg, false);
								// Any other error stops later requests from using the cached
								// location.
								locationHelper.setUseCache(false);
							}
						}
					}
					// Runs after every JSON response, success or error, so the pull and load-more
					// indicators always finish, and a pending needReturnTop scrolls the list up
					// once.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if(listView10!=null){
				        		listView10.refreshComplete();
				        		listView10.loadMoreComplete();
				        		//判断是否需要返回顶部
				        		if(needReturnTop){
					            	needReturnTop = false;
				        			returnTop();
				        		}
				        	}
						}
					});
				}
			}

		};

		// The page size of 20 here must match the 20 used in the footer calculation above.
		ServiceProvider.getPoiTradeList(nr, searchTypeId, radius, locateInfo, poiId, 
				lon, lat, deflect, 0, pageIndex, 20 ,false);
		pageIndex++;
    }

	/**
	 * Replaces both caches with new empty lists and restarts paging at page 1.
	 */
	private void resetTradeLists(){
		if(tradeJsonList!=null&&tradeJsonList.size()>0){
			tradeJsonList.clear();
			tradeJsonList = null;
		}
		tradeJsonList = new ArrayList<JsonObject>();
		if(tradeDataList!=null){
			tradeDataList.clear();
			tradeDataList = null;
		}
		tradeDataList = new ArrayList<PoiTradeData>();
		pageIndex = 1;
	}
	
	/**
	 * Applies a filter choice. The label becomes keyword, the category id replaces the shared
	 * sTypeId, and radius is derived from the distance label. After the caches and paging are
	 * reset, requestTrades runs with isFreshData false, so loadTrades takes the first-load path:
	 * it shows the progress bar and replaces the visible rows with the now empty cache until the
	 * new page arrives. requestTrades loads data only in mode 4.
	 */
	private void changeFilter(String distanceText, String typeText, int typeId){
		keyword = typeText;
		sTypeId = typeId;
		radius = LbsUtils.formatAroundSuffix(distanceText);
		
		if(tradeJsonList!=null&&tradeJsonList.size()>0){
			tradeJsonList.clear();
			tradeJsonList = null;
		}
		tradeJsonList = new ArrayList<JsonObject>();
		if(tradeDataList!=null){
			tradeDataList.clear();
			tradeDataList = null;
		}
		tradeDataList = new ArrayList<PoiTradeData>();
		pageIndex = 1;
		requestTrades(sMode, sTypeId, radius, false, false);
	}
}
