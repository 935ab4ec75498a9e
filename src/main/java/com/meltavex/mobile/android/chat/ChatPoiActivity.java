/*
 * Map screen for sharing or viewing a location in chat. launch passes a centre and an isSelf flag,
 * and onCreate reads them and builds the header. In self mode a progress bar shows until
 * onLocationChanged supplies a position; the pin images then appear and the header's send button
 * (ChatPoiActivity$1) fetches a static map and broadcasts it. Otherwise the given centre is shown
 * at once with a marker overlay and the send action is switched off. The back key and back button
 * both finish with a roll-down transition.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mapbar.android.location.CellLocationProvider;
import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图模式进入页面 传几个活的参数 是否是自己 显示地图POI
 * 
 *
 */

public class ChatPoiActivity extends MapActivity implements LocationListener{
	
	private View rootView;
	private FragmentManager fragmentManager;
	private BaseFlipperHead flipperHead;
	private ImageView backButton;
	String tag="chatpoi";
	/**
	 * Package-private so that ChatPoiActivity$1 can read its centre when the send button is
	 * tapped.
	 */
	MapView mapView;
	private CellLocationProvider locationProvider;
	/**
	 * Held in degrees. It starts from the intent extras, or 0 when an extra is missing, and each
	 * accepted location update replaces it.
	 */
	private double centerLat;
	private double centerLon;
	private ProgressBar progressBar;
	private MapController mapController;
	/**
	 * Defaults to true when the extra is absent. That choice enables location updates and the send
	 * action.
	 */
	private boolean isSelf;
	/**
	 * Set only in self mode, from the provider in onCreate, and handed back to the provider in
	 * showLocationOnMap.
	 */
	private String providerName;
	private GeoPoint centerPoint;
	private ImageView mapPin;
	private ImageView mapPinShadow;
	
	/**
	 * Opens the screen with a roll-up transition. ChatPoiActivity$2 plays the matching roll-down
	 * on close.
	 */
	public static void launch(Activity activity,double center_lat,double center_lon,boolean isSelf){
		Intent intent=new Intent(activity,ChatPoiActivity.class);	
		intent.putExtra("center_lat",center_lat);
        intent.putExtra("center_lon",center_lon);
        intent.putExtra("isSelf", isSelf);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_up,R.anim.still_when_up);
	}
	
	@Override
	protected final boolean a() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.chat_poi_map_root);
        Intent intent = getIntent();
        centerLat = intent.getDoubleExtra("center_lat", 0);
        centerLon = intent.getDoubleExtra("center_lon", 0);
        isSelf = intent.getBooleanExtra("isSelf", true);
        findViewById(R.id.location_sendbutton);
        progressBar=(ProgressBar) findViewById(R.id.location_progress);
        mapPin=(ImageView) findViewById(R.id.map_pin);
        mapPinShadow=(ImageView) findViewById(R.id.map_pin_shadow);

        //首先找到地图实例
        mapView=(MapView) findViewById(R.id.mapview);
        mapController = mapView.b();
        locationProvider = new CellLocationProvider(this);
        //判断是否有网络
        Methods.checkNetwork(this, true);
        flipperHead = (BaseFlipperHead) findViewById(R.id.chat_head_flipper);
        BaseFlipperHead.Mode tagMode= new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(getString(R.string.chat_poi_title))
                .setLeftTextVisible(false)
                .setRightButtonVisible(true)
                .setRightText(getString(R.string.chat_poi_send))
                .setRightClickListener(flipperClickListener).build();  
        // When viewing someone else's location, the left text becomes the back label and
        // showRightAction is cleared.
        if(!isSelf){
        	tagMode.leftText =getString(R.string.chat_poi_back);
        	tagMode.showRightAction=false;
        }
        flipperHead.setMode(tagMode);	
        backButton=(ImageView) findViewById(R.id.head_flipper_left_button);
        backButton.setImageResource(R.drawable.v5_0_1_flipper_head_back);
        backButton.setClickable(true);
        backButton.setOnClickListener(new ChatPoiActivity$2(this));
        // Self mode waits for a position; the progress bar stays until showLocationOnMap hides it.
        if(isSelf){
        	if(progressBar!=null){
        		progressBar.setVisibility(View.VISIBLE);
        	}
        	providerName = locationProvider.a(this);
            locationProvider.a();
        }else{
        	// Another user's centre is already known from the extras, so the map is shown
        	// immediately.
        	showLocationOnMap();
        }
	}
	
	/**
	 * Field initialisers run during construction, before onCreate. The listener therefore already
	 * exists when the header is built.
	 */
	private View.OnClickListener flipperClickListener = new ChatPoiActivity$1(this);

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	  @Override
	  public void onDestroy() {
	        if (locationProvider != null) {
	            locationProvider.b();
	            locationProvider.c();
	        }
	        super.onDestroy();
	    }
	
	
	private void moveMapTo(GeoPoint newCenter) {
		mapController.a(newCenter);
	}
	
	private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
	
	private void hideProgress() {
        if (progressBar != null) {
        	progressBar.setVisibility(View.GONE);
        }
    }
	
	
	private void setupHeader() {
		flipperHead = (BaseFlipperHead) findViewById(R.id.chat_head_flipper);
		BaseFlipperHead.Mode tagMode= new BaseFlipperHead.ModeBuilder()
	    .setType(1)
	    .setTitle(getString(R.string.chat_poi_title))
	    .setLeftTextVisible(false)
	    .setRightButtonVisible(true)
	    .setRightText(getString(R.string.chat_poi_send))
	    .setRightClickListener(flipperClickListener).build();
		if(!isSelf){
		tagMode.leftText =getString(R.string.chat_poi_back);
		tagMode.showRightAction=false;
		}
		flipperHead.setMode(tagMode);	
		backButton=(ImageView) findViewById(R.id.head_flipper_left_button);
        backButton.setImageResource(R.drawable.v5_0_1_flipper_head_back);
        backButton.setClickable(true);
        backButton.setOnClickListener(new ChatPoiActivity$2(this));
	}

	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true stops the default back handling, so the back button's listener decides
    	// the closing transition.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		backButton.performClick();
    		return true;
    	}
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onLocationChanged(Location location) {
		if(location != null) {
			centerLat = location.getLatitude();
			centerLon = location.getLongitude();
			// Rejects a latitude of exactly 0 or 255 degrees. Every other update re-centres the
			// map through showLocationOnMap.
			if(centerLat != 0 && centerLat != 255) {
				showLocationOnMap();
			}
		}
	}
	
	

	/**
	 * Centres the map on centerLat/centerLon, passing 12 to the controller. For another user's
	 * location it adds a marker overlay, and it always ends by hiding the progress bar. In self
	 * mode it also passes providerName back to the provider and reveals the pin and its shadow.
	 */
	private void showLocationOnMap() {
		mapView.setBuiltInZoomControls(true);
		if(isSelf){
			locationProvider.a(providerName);
			mapPin.setVisibility(View.VISIBLE);
			mapPinShadow.setVisibility(View.VISIBLE);
		}
		// Degrees become integer millionths, truncated toward zero: 31.5 becomes 31500000.
		this.centerPoint=new GeoPoint((int) (centerLat*1E6),(int) (centerLon*1E6));
		if(mapController!=null){
    		mapController.b(centerPoint);
			mapController.a(12);
			mapController.a(centerPoint);
		}
        Drawable marker = getResources().getDrawable(R.drawable.v6_0_3_chat_poi_location_icon);
		// Sets bounds to the drawable's intrinsic size, since a Drawable draws nothing until its
		// bounds are set.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		List<OverlayItem> cc=new ArrayList<OverlayItem>();
		OverlayItem ii=new OverlayItem(centerPoint, "", "");
		cc.add(ii);
		// Only for another user's location with a non-zero latitude. In self mode the pin images
		// mark the centre and no overlay is added.
		if(centerLat!=0&&!isSelf){
        ChatPoiActivity$OverItemT items = new ChatPoiActivity$OverItemT(this, marker, cc);
        mapView.e().add(items);
		}
		if(progressBar!=null){
    		progressBar.setVisibility(View.GONE);
    	}
    }

	/**
	 * LocationListener callbacks that need no handling on this screen.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}


}
