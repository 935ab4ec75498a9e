/*
 * Map overlay holding one OverlayItem per POI, built from the activity's coordinate lists when it
 * is constructed. Its draw override draws each item's text in black, 25 pixels below a point taken
 * from the map projection, before calling the superclass draw. Its d override gives every item the
 * normal marker and the item at index i the selected marker, then asks the activity to show that
 * item's popup. Item index i matches index i of the activity's parallel lists.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.ArrayList;

class MapbarActivity$OverItemT extends ItemizedOverlay {

	private ArrayList items = new ArrayList();
	private Drawable marker;
	private MapbarActivity activity;
	
	public MapbarActivity$OverItemT(MapbarActivity mapbarActivity, Drawable marker){
		super(ItemizedOverlay.a(marker));
		this.activity = mapbarActivity;
		this.marker = marker;
		GeoPoint p[] = new GeoPoint[activity.itemCount];
		
		// Type 5 has no lists: itemCount is 2, so the loop inserts two items at index 0, both at
		// poiLat/poiLon.
		if(5 != activity.poiType){
    		for(int i = 0; i < activity.itemCount; i++){
    			// Degrees are scaled by 1e6 and truncated, e.g. 39.9151234 becomes 39915123;
    			// latitudes and longitudes must each hold at least itemCount Doubles.
    			p[i] = new GeoPoint((int) (((Double)activity.latitudes.get(i)).doubleValue() * 1e6), (int) (((Double)activity.longitudes.get(i)).doubleValue() * 1e6));
        		items.add(i, new OverlayItem(p[i], "", ""));  			
    		}
		}else {
			for(int i = 0; i < activity.itemCount; i++){
				p[0] = new GeoPoint((int) (activity.poiLat * 1e6), (int) (activity.poiLon * 1e6));
				items.add(0, new OverlayItem(p[0], "", ""));  			
    		}
		}
		
		b();
	}
	
	@Override
	public final int a() {
		return this.items.size();
	}

	@Override
	protected final OverlayItem a(int i) {
		return (OverlayItem)this.items.get(i);
	}
	
	@Override
	public final void a(Canvas canvas, MapView mapView, boolean shadow){
		Projection projection = mapView.f();
		for(int i = items.size() - 1; i >= 0; i--){
			OverlayItem overlayitem = c(i);
			String s = overlayitem.a();
			Point point = projection.a(overlayitem.c(), null);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(15F);
			canvas.drawText(s, point.x, point.y + 25, paint);
		}
		
		super.a(canvas, mapView, shadow);
		a(marker);
	}
	
	@Override
	protected final boolean d(int i){  
    	// For type 5 or an empty overlay it only returns true; otherwise i must be below
    	// items.size(), or get throws.
    	if(5 != activity.poiType){
			if(items.size() != 0){
				for(int j = 0; j < items.size(); j++){
					((OverlayItem) items.get(j)).a(activity.markerDrawable);
					a(activity.markerDrawable);
				}

				((OverlayItem)items.get(i)).a(activity.selectedMarkerDrawable);
				a(activity.selectedMarkerDrawable);
				activity.showPoiPopup(i);
			}
		}
		
		return true;
	}
}
