/*
 * Map page fragment centred on a fixed point, with the three-point overlay and a header whose
 * right button returns to the previous page. The static mode is shared by all instances:
 * showPlacePositionment stores it before opening the fragment, and getFlipperMode reads it later
 * to choose the title, so the mode must be set before the header is built. The opener packs pid,
 * htf and fixed lat/lon values into a Bundle. It passes them to openFragmentWithArgs on a
 * DesktopActivity or to pushFragment on a TerminalIndependenceActivity; with any other activity
 * nothing opens. createContentView inflates the layout, centres the map and adds the overlay.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

public class PoiMapFragment extends BaseSecondFragment{
    /**
     * Set in onCreate and read by the header's back Runnable, so it stays null until onCreate has
     * run.
     */
    protected Activity activity;
    private LinearLayout rootView;

    private MapView mapView = null;
    private MapController mapController = null;
    // 中心位置 （39921830 116347530）北京市
    private GeoPoint centerPoint = null;

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private Resources resources;
    
    /**
     * Static, so the last value set by any caller applies to every instance. 2 and 1 select
     * titles, and anything else leaves the title empty.
     */
    private static int mode = 0;
    private String pid;

    private View mMapView = null;

    /**
     * 设置地图模式并打开地图页面
     * @param newMode 地图模式
     * @param activity
     * @param pid POI的ID
     * @param htf
     */
    private static void showPlacePositionment(int newMode, Activity activity, String pid, int htf){
        mode = newMode;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putInt("htf", htf);
        // 255 * 1000 * 1000 is int arithmetic giving 255000000, which is within int range, and is
        // then widened to long.
        bundle.putLong("lat", 255 * 1000 * 1000);
        bundle.putLong("lon", 255 * 1000 * 1000);
        if(activity instanceof DesktopActivity){
        	((DesktopActivity)activity).openFragmentWithArgs(PoiMapFragment.class, bundle, null);
        }else if (activity instanceof TerminalIndependenceActivity){
        	((TerminalIndependenceActivity)activity).pushFragment(PoiMapFragment.class, bundle, null);
        }
    }

    /**
     * 设置地图模式并打开地图页面；lat与lon不写入参数，经纬度固定为255000000
     * @param newMode 地图模式
     * @param activity
     * @param pid POI的ID
     * @param lat
     * @param lon
     * @param htf
     */
    private static void showPlacePositionment(int newMode, Activity activity, String pid, long lat, long lon, int htf){
        mode = newMode;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putInt("htf", htf);
        bundle.putLong("lat", 255 * 1000 * 1000);
        bundle.putLong("lon", 255 * 1000 * 1000);
        if(activity instanceof DesktopActivity){
        	((DesktopActivity)activity).openFragmentWithArgs(PoiMapFragment.class, bundle, null);
        }else if (activity instanceof TerminalIndependenceActivity){
        	((TerminalIndependenceActivity)activity).pushFragment(PoiMapFragment.class, bundle, null);
        }
    }

    private static void showLocation(){
    }

    private static void showPoiLocation(){
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        String title = "";
        // Example: mode 1 yields map_holder_place_title, and mode 0, the initial value, gives an
        // empty title.
        if (mode == 2){
            title =  RenrenApplication.getInstance().getResources().getString(
                    R.string.map_title);
        } else if (mode == 1) {
            title = RenrenApplication.getInstance().getResources().getString(R.string.map_holder_place_title);
        }
        // Header mode 1 with back enabled. The right button's listener holds this fragment and
        // later pops it through the host activity.
        return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(title)
                .setBackEnabled(true)
                .setRightText(RenrenApplication.getInstance().getResources().getString(
                        R.string.map_holder_confirm_title)).setRightClickListener(new PoiMapFragment$1(this))
                .build();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        getResources();
        activity.getResources().getString(R.string.common_no_data);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = (LinearLayout) inflater.inflate(R.layout.poi_map_layout, container, false);
        rootView.findViewById(R.id.root);

        // mapView must exist in poi_map_layout. The controller taken from it is what the centre
        // call and a(20) act on.
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        mapController = mapView.b();
        // Microdegrees: 39921830 and 116347530 are the same point as the overlay's first item.
        centerPoint = new GeoPoint(39921830, 116347530);
        mapController.b(centerPoint);
        mapController.a(20);

        Drawable marker = getResources().getDrawable(R.drawable.bk_group_bottom);
        // Bounds come from the intrinsic size because a Drawable with empty bounds draws nothing.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(),  marker.getIntrinsicHeight());
        // 添加ItemizedOverlay实例到mapView
        mapView.e().add(new PoiMapFragment$OverItemT(this, marker));
        return rootView;
    }

    // 在已加载的rootView上初始化地图、中心点和标记
    private void initMapView() {
        // Same steps and values as createContentView, so the two must change together to keep the
        // map identical.
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        mapController = mapView.b();
        centerPoint = new GeoPoint(39921830, 116347530);
        mapController.b(centerPoint);
        mapController.a(20);

        Drawable marker = getResources().getDrawable(R.drawable.bk_group_bottom);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(),  marker.getIntrinsicHeight());
        mapView.e().add(new PoiMapFragment$OverItemT(this, marker));
    }
}
