/*
 * Shows points of interest on a map screen started through startWithList or startWithPoint, which
 * pack the type, title, center and either a parcelable list or one point into Intent extras.
 * onCreate unpacks them into parallel lists where index i describes one POI. It then builds the
 * header and one MapbarActivity$OverItemT overlay whose item i uses the same index. One second
 * after each resume the first marker is selected; for list types, selecting a marker stores its
 * index and shows a popup filled from the lists at that index. onDestroy cancels the pending
 * selection and releases the lists.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mapbar.android.location.CellLocationProvider;
import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.MyLocationOverlay;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.lbs.parser.PoiTradeData;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class MapbarActivity extends MapActivity{
	private View contentView;
    private FragmentManager fragmentManager;
    private FlipperContentFragmentStack fragmentStack;
    private Resources resources;
    ImageLoader imageLoader;
    BaseFlipperHead flipperHead;  
    MapView mapView;
    private MapController mapController;
    private GeoPoint centerPoint;
    private MyLocationOverlay locationOverlay;
    private CellLocationProvider cellLocationProvider;
    private ImageView headerImage;
    private ImageView backButton;
    /**
     * Defaults to 2 when the extra is absent; it also chooses the marker icons, the popup layout
     * and whether the header gets a right button.
     */
    int poiType;
    private String mapTitle;
    /**
     * Read as a long with a default of 255000000, but initMap casts it to int for the center
     * GeoPoint, so values must fit in an int.
     */
    private long centerLat;
    private long centerLon;
    /**
     * Degrees of the single point for type 5; OverItemT scales them by 1e6.
     */
    double poiLat;
    double poiLon;
    Drawable markerDrawable;
    Drawable selectedMarkerDrawable;
    PopupWindow popupWindow;
    View popupView;
    ImageView popupImage;
    ImageView popupBadge;
    TextView popupTitle;
    TextView popupSubtitle;
    private TextView popupExtraText;
    private String popupExtraMessage;
    /**
     * Number of overlay items OverItemT creates: 0 when the list extra is missing, 2 for type 5.
     */
    int itemCount = 0;
    private ArrayList poiDataList = new ArrayList();
    /**
     * Parallel per-POI lists: index i in each of them and overlay item i all describe the same
     * POI. They are filled by index from 0 upward, so they must start empty, and latitudes and
     * longitudes must hold the Double coordinates that OverItemT unboxes.
     */
    public ArrayList latitudes = new ArrayList();
    public ArrayList longitudes = new ArrayList();
    ArrayList imageUrls = new ArrayList();
    ArrayList badgeFlags = new ArrayList();
    ArrayList titles = new ArrayList();
    ArrayList subtitles = new ArrayList();
    private ArrayList addresses = new ArrayList();
    private ArrayList poiTradeDataList = new ArrayList();
    /**
     * Filled only for type 4, alongside the shared lists.
     */
    private ArrayList tradeTexts = new ArrayList();
    private ArrayList tradeTitles = new ArrayList();
    private ArrayList tradeBadgeFlags = new ArrayList();
    /**
     * Index of the POI whose popup is shown; bindPopupViews reads every list at this index.
     */
    int selectedIndex = 0;
    
    private final Handler handler;
    // Selects the first marker shortly after the map is shown.
    private final Runnable selectFirstItemTask;
    {
    	// Handler() binds to the looper of the thread that constructs it, which is the main thread
    	// for an activity, so the delayed task runs there.
    	handler = new Handler();
    	selectFirstItemTask = new MapbarActivity$5(this);
    }

    @Override
    protected final boolean a() {
    	return false;
    }
    
    private void showFragmentFlipper(){
    	fragmentStack.handleActivityResult(-100, -100, null);
    }
    
    public final void startFragment(Class fragmentName, Bundle arguments, HashMap animMap) {
    	fragmentStack.pushFragment(fragmentName, arguments, null);
    }
    
    private void popFragment(){
    	fragmentStack.clearStack();
    }
    
    private void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    	fragmentStack.handleActivityResult(requestCode, resultCode, data);
    }
    
    private static void noOp(){
    }

    /**
     * Type 1 or 2 sends poiDataList, type 4 sends poiTradeDataList, and other types send no list;
     * each element must be Parcelable, as putParcelableArrayListExtra requires.
     */
    public static void startWithList(int type, final BaseActivity activity, String title, long centerLat, long centerLon, ArrayList poiDataList, ArrayList poiTradeDataList) {
        final Intent intent = new Intent(activity, MapbarActivity.class);
        intent.putExtra("poi_type", type);
        intent.putExtra("map_title", title);
        intent.putExtra("center_lat", centerLat);
        intent.putExtra("center_lon", centerLon);
        if(1 == type || 2 == type){
        	intent.putParcelableArrayListExtra("poi_list", poiDataList);
        }else if(4 == type){
        	intent.putParcelableArrayListExtra("poi_list", poiTradeDataList);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.app_enter_up, R.anim.news_message_exit);
    }
    
    /**
     * The type parameter is not read: poi_type is always 5, and the point travels in poi_lat and
     * poi_lon.
     */
    public static void startWithPoint(int type, final BaseActivity activity, String title, long centerLat, long centerLon, double poiLat, double poiLon){
    	final Intent intent = new Intent(activity, MapbarActivity.class);
        intent.putExtra("poi_type", 5);
        intent.putExtra("map_title", title);
        intent.putExtra("center_lat", centerLat);
        intent.putExtra("center_lon", centerLon);
        intent.putExtra("poi_lat", poiLat);
        intent.putExtra("poi_lon", poiLon);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.app_enter_up, R.anim.news_message_exit);
    }

    // poi_type 1 and 2 carry PoiData, 4 carries PoiTradeData, 5 a single point.
    private final void parseIntent(Intent intent) {
    	// Mirrors the unpacking in onCreate field by field, so a change to one must be copied to
    	// the other.
    	poiType = intent.getIntExtra("poi_type", 2);
    	mapTitle = intent.getStringExtra("map_title");
    	centerLat = intent.getLongExtra("center_lat", 255000000);
    	centerLon = intent.getLongExtra("center_lon", 255000000);
    	
    	if(2 == poiType || 1 == poiType){
    		poiDataList = getIntent().getParcelableArrayListExtra("poi_list");
    		// A missing list gives itemCount 0, so OverItemT creates no items and the delayed d(0)
    		// does nothing.
    		itemCount = poiDataList == null ? 0 : poiDataList.size();
    		if(null != poiDataList && itemCount > 0){
    			for(int i = 0; i < itemCount; i++){
    				latitudes.add(i, ((PoiData)poiDataList.get(i)).latitude);
    				longitudes.add(i, ((PoiData)poiDataList.get(i)).longitude);
    				// A POI without event info or a logo url gets an empty url, which loadImage
    				// skips.
    				if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).eventInfoList.eventMobileLogoUrl != null){
    					imageUrls.add(i, ((PoiData)poiDataList.get(i)).eventInfoList.eventMobileLogoUrl);
    				}else{
    					imageUrls.add(i, "");
    				}
    				badgeFlags.add(i, ((PoiData)poiDataList.get(i)).poiMark);
    				titles.add(i, ((PoiData)poiDataList.get(i)).poiName);
    				if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).eventInfoList.eventTitle != null){
    					subtitles.add(i, ((PoiData)poiDataList.get(i)).eventInfoList.eventTitle);
    				}else{
    					subtitles.add(i, "");
    				}
    				// addresses stores poiName when event info exists, and an empty string
    				// otherwise.
    				if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).poiName != null){
    					addresses.add(i, ((PoiData)poiDataList.get(i)).poiName);
    				}else{
    					addresses.add(i, "");
    				}
    			}
    		}
    	}else if(4 == poiType){
    		poiTradeDataList = getIntent().getParcelableArrayListExtra("poi_list");
    		itemCount = poiTradeDataList == null ? 0 : poiTradeDataList.size();
    		if(null != poiTradeDataList && itemCount > 0){
    			for(int i = 0; i < itemCount; i++){
    				latitudes.add(i, ((PoiTradeData)poiTradeDataList.get(i)).latitude);
    				longitudes.add(i, ((PoiTradeData)poiTradeDataList.get(i)).longitude);
    				// A null or empty smallPicture is skipped by loadImage through
    				// TextUtils.isEmpty.
    				imageUrls.add(i, ((PoiTradeData)poiTradeDataList.get(i)).smallPicture);
    				badgeFlags.add(i, ((PoiTradeData)poiTradeDataList.get(i)).poiMark);
    				titles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
    				subtitles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).address);
    				tradeTexts.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
    				tradeTitles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
    				tradeBadgeFlags.add(i, ((PoiTradeData)poiTradeDataList.get(i)).hasGroupbuy);
    			}
    		}
    	}else if(5 == poiType){
    		// Two is the count OverItemT loops over for this type; the coordinate lists stay
    		// empty.
    		itemCount = 2;
    		poiLat = intent.getDoubleExtra("poi_lat", 0);
    		poiLon = intent.getDoubleExtra("poi_lon", 0);
    	}
    }

    /**
     * Called from OverItemT.d with the selected item index, which must be valid for every shared
     * list.
     */
    void showPoiPopup(int index) {
    	selectedIndex = index;
    	showPopup();
    }

    private void showPopup() {
    	// Types 1 and 2 share one layout and type 4 uses another; d never calls here for type 5.
    	if(2 == poiType || 1 == poiType){
    		popupView = LayoutInflater.from(this).inflate(R.layout.lbs_mappoi_layout, null);
    	}else if(4 == poiType){
    		popupView = LayoutInflater.from(this).inflate(R.layout.lbs_maptrade_layout, null);
    	}
    	// Layout setup and binding need popupView, so they follow the inflation and come before
    	// wrapping it in the window.
    	setupPopupLayout();
    	bindPopupViews();
    	// Each call builds a new window spanning the full width and only as tall as its content.
    	popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.update();
    	// The platform PopupWindow needs a background drawable before it dismisses on outside
    	// touches.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	// Anchored under the header, so initHeader must already have set flipperHead.
    	popupWindow.showAsDropDown(flipperHead);
    	popupWindow.setOnDismissListener(new MapbarActivity$3(this));
    }

    private void setupPopupLayout() {
    	LinearLayout.LayoutParams paramsrlp = new LinearLayout.LayoutParams(popupView.getWidth(), popupView.getHeight());
    	paramsrlp.gravity = Gravity.TOP;
    	popupView.setLayoutParams(paramsrlp);
    	((LinearLayout) popupView.findViewById(R.id.poiLayout)).setOnClickListener(new MapbarActivity$4(this));
    }

    /**
     * Looks up the popup's views and fills them from the lists at selectedIndex, which must be set
     * first.
     */
    private void bindPopupViews() {
    	popupImage = (ImageView) popupView.findViewById(R.id.poi_image);
    	popupBadge = (ImageView) popupView.findViewById(R.id.poi_tag);
    	popupTitle = (TextView) popupView.findViewById(R.id.poi_first);
    	popupSubtitle = (TextView) popupView.findViewById(R.id.poi_second);
    	popupView.findViewById(R.id.poi_trade);
    	loadImage(popupImage, (String) imageUrls.get(selectedIndex));
    	popupTitle.setText((CharSequence) titles.get(selectedIndex));
    	popupSubtitle.setText((CharSequence) subtitles.get(selectedIndex));
    	// The flag is unboxed from Integer, so the stored poiMark must be a non-null Integer; 1
    	// shows the badge and any other value hides it.
    	if(1 == (Integer) badgeFlags.get(selectedIndex)){
    		popupBadge.setVisibility(View.VISIBLE);
    	}else{
    		popupBadge.setVisibility(View.GONE);
    	}
    }

    /**
     * Null or empty urls leave the view unchanged. Otherwise the url becomes the view's tag, and a
     * memory-cache hit is shown at once. A miss starts an async load whose response checks the tag
     * before drawing. If getAsync returns false, the view is cleared.
     */
    private void loadImage(ImageView imageView, String url) {
    	if(!TextUtils.isEmpty(url)) {
    		imageView.setTag(url);
    		final ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
    		// The url serves as both the request url and the tag; the tag is what MapbarActivity$6
    		// compares with the view's tag.
    		final MapbarActivity$6 response = new MapbarActivity$6(this, url, url, imageView);
    		Bitmap bit = imageLoader.getFromMemory(req);
    		if(bit != null){
    			imageView.setImageBitmap(bit);
    		}else if (!imageLoader.getAsync(req, response)) {
    			imageView.setImageBitmap(null);
    		}
    	}
    }

    private void moveToPoint(GeoPoint point) {
    	mapController.a(point);
    }

    private void selectItem(int index) {
    	((MapbarActivity$OverItemT) mapView.e().get(index)).d(index);
    }

    /**
     * The header title comes from mapTitle; every type except 5 also gets a right button that
     * closes the screen like the back button.
     */
    private void initHeader(){
    	BaseFlipperHead.Mode mode;
    	flipperHead = (BaseFlipperHead)findViewById(R.id.base_flipperhead);
  		if(5 != this.poiType){
  			mode=new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(this.mapTitle).setTitleSelectable(false).setRightButtonVisible(true).setRightButtonText(getString(R.string.news_feed_news_header_add_status_button)).setRightButtonListener(new MapbarActivity$1(this)).setRightButtonIconVisible(false).build(); 	
  		}else{
  			mode=new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(this.mapTitle).setTitleSelectable(false).build();
  		}
  		flipperHead.setMode(mode);

        this.backButton = (ImageView)findViewById(R.id.base_flipperhead_back_button);
        this.backButton.setImageResource(R.drawable.common_top_header_back_btn_selector);
        this.backButton.setClickable(true);
        // onKeyDown forwards BACK to this button, so the key and the button share one exit path.
        this.backButton.setOnClickListener(new MapbarActivity$2(this));
    }
    
    /**
     * The same finish-and-animation pair that both header listeners use.
     */
    private void close(){
    	finish();
    	overridePendingTransition(R.anim.news_message_enter, R.anim.app_exit_down);
    }
    
    private void initMap(){
    	mapView=(MapView)findViewById(R.id.map_view);
        mapView.setBuiltInZoomControls(true);   
        mapController=mapView.b();
        centerPoint=new GeoPoint((int) this.centerLat, (int) this.centerLon);       
        if (mapController != null) {
        	mapController.b(centerPoint);
        	mapController.a(11);
        	mapController.a(centerPoint);
        }
        // Picks the normal and selected icons for each type; poiType must be 1, 2, 4 or 5, or
        // markerDrawable is still null at setBounds below.
        if(2 == poiType){
    		markerDrawable = getResources().getDrawable(R.drawable.lbs_mappoi_marker_icon);
    		selectedMarkerDrawable = getResources().getDrawable(R.drawable.lbs_mappoi_selected_marker_icon);
    	}else if(1 == poiType){
    		markerDrawable = getResources().getDrawable(R.drawable.lbs_busline_marker_icon);
    		selectedMarkerDrawable = getResources().getDrawable(R.drawable.lbs_busline_selected_marker_icon);
    	}else if(4 == poiType || 5 == poiType){
    		markerDrawable = getResources().getDrawable(R.drawable.lbs_trade_marker_icon);
    		selectedMarkerDrawable = getResources().getDrawable(R.drawable.lbs_trade_selected_marker_icon);
    	}

    	// A Drawable draws into its bounds, so both are sized to their intrinsic dimensions before
    	// OverItemT and d use them.
    	markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
    	selectedMarkerDrawable.setBounds(0, 0, selectedMarkerDrawable.getIntrinsicWidth(), selectedMarkerDrawable.getIntrinsicHeight());

    	// Only this overlay is added, and selectFirstItemTask reads it back as element 0 of the
    	// same list.
    	mapView.e().add(new MapbarActivity$OverItemT(this, markerDrawable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.lbs_mapbar_layout);
    	// On a restore the extras are parsed again by parseIntent below.
    	if (savedInstanceState == null) {
    		// This branch and the parseIntent call below fill the same fields and lists, so either
    		// way they are filled once before the header and map are built.
    		final Intent intent = getIntent();
    		poiType = intent.getIntExtra("poi_type", 2);
    		mapTitle = intent.getStringExtra("map_title");
    		centerLat = intent.getLongExtra("center_lat", 255000000);
    		centerLon = intent.getLongExtra("center_lon", 255000000);
    		
    		if(2 == poiType || 1 == poiType){
    			poiDataList = getIntent().getParcelableArrayListExtra("poi_list");
        		itemCount = poiDataList == null ? 0 : poiDataList.size();
    			if(null != poiDataList && itemCount > 0){
					for(int i = 0; i < itemCount; i++){
		        		latitudes.add(i, ((PoiData)poiDataList.get(i)).latitude);
		        		longitudes.add(i, ((PoiData)poiDataList.get(i)).longitude);
		        		if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).eventInfoList.eventMobileLogoUrl != null){
		        			imageUrls.add(i, ((PoiData)poiDataList.get(i)).eventInfoList.eventMobileLogoUrl);
		        		}else{
		        			imageUrls.add(i, "");
		        		}
		        		badgeFlags.add(i, ((PoiData)poiDataList.get(i)).poiMark);
		        		titles.add(i, ((PoiData)poiDataList.get(i)).poiName);
		        		if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).eventInfoList.eventTitle != null){
		        			subtitles.add(i, ((PoiData)poiDataList.get(i)).eventInfoList.eventTitle);
		        		}else{
		        			subtitles.add(i, "");
		        		}
		        		if(((PoiData)poiDataList.get(i)).eventInfoList != null && ((PoiData)poiDataList.get(i)).poiName != null){
		        			addresses.add(i, ((PoiData)poiDataList.get(i)).poiName);
		        		}else{
		        			addresses.add(i, "");
		        		}
		        	}
    			}
    		}else if(4 == poiType){
    			poiTradeDataList = getIntent().getParcelableArrayListExtra("poi_list");
        		itemCount = poiTradeDataList == null ? 0 : poiTradeDataList.size();
    			if(null != poiTradeDataList && itemCount > 0){
					for(int i = 0; i < itemCount; i++){
		        		latitudes.add(i, ((PoiTradeData)poiTradeDataList.get(i)).latitude);
		        		longitudes.add(i, ((PoiTradeData)poiTradeDataList.get(i)).longitude);
		        		imageUrls.add(i, ((PoiTradeData)poiTradeDataList.get(i)).smallPicture);
		        		badgeFlags.add(i, ((PoiTradeData)poiTradeDataList.get(i)).poiMark);
		        		titles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
		        		subtitles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).address);
		        		tradeTexts.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
		        		tradeTitles.add(i, ((PoiTradeData)poiTradeDataList.get(i)).name);
		        		tradeBadgeFlags.add(i, ((PoiTradeData)poiTradeDataList.get(i)).hasGroupbuy);
		        	}
    			}
    		}else if(5 == poiType){
    			itemCount = 2;
    			poiLat = intent.getDoubleExtra("poi_lat", 0);
    			poiLon = intent.getDoubleExtra("poi_lon", 0);
    		}
    	}
    	
    	if (savedInstanceState != null) {
    		parseIntent(getIntent());
    	}
    	getResources();
    	getResources().getString(R.string.lbs_common_title);
    	
    	// Must be set before any popup opens, since loadImage uses it.
    	this.imageLoader = ImageLoaderManager.getLoader(2, this);
    	findViewById(R.id.map_container);
    	
    	// Parsing must come first: initHeader reads poiType and mapTitle, and the OverItemT
    	// constructor in initMap reads itemCount and the coordinate lists.
    	initHeader();
    	initMap();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Each resume posts the task again, so 1000 ms later the first marker is selected again
    	// and, for list types, its popup reopens.
    	handler.postDelayed(selectFirstItemTask, 1000L);
    }

    @Override
    public void onDestroy() {
    	// Removed before clearLists, because the task reaches bindPopupViews, which would read the
    	// nulled lists.
    	handler.removeCallbacks(selectFirstItemTask);
    	clearLists();
    	super.onDestroy();
    }

    /**
     * Drops every list reference; nothing may read them afterwards, so this runs only from
     * onDestroy.
     */
    private void clearLists() {
    	if(poiDataList != null){
        	poiDataList = null;
        }
        if(latitudes != null){
        	latitudes.clear();
        	latitudes = null;
        }
        if(longitudes != null){
        	longitudes.clear(); 
        	longitudes = null;
        }
        if(imageUrls != null){
        	imageUrls.clear();
        	imageUrls = null;
    	}
        if(badgeFlags != null){
        	badgeFlags.clear();
        	badgeFlags = null;
        }
        if(titles != null){
        	titles.clear();
        	titles = null;
        }
        if(subtitles != null){
        	subtitles.clear();
        	subtitles = null;
        }
        if(addresses != null){
        	addresses.clear();
        	addresses = null;
        }
        if(poiTradeDataList != null){
        	poiTradeDataList = null;
        }
        if(tradeTexts != null){
        	tradeTexts.clear();
        	tradeTexts = null;
        }
        if(tradeTitles != null){
        	tradeTitles.clear();
        	tradeTitles = null;
        }
        if(tradeBadgeFlags != null){
        	tradeBadgeFlags.clear();
        	tradeBadgeFlags = null;
    	}
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed after clicking backButton, which finishes with the custom exit
        // animation instead of the default one.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
          	backButton.performClick();
          	return true;
      	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	// The parallel lists are kept while the map is showing; onDestroy releases them.
    }

}
