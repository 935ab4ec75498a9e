/*
 * Task that calls d(0) on the first MapbarActivity$OverItemT overlay; for list types this
 * highlights marker 0 and opens its popup.
 */
package com.meltavex.mobile.android.lbs;

class MapbarActivity$5 implements Runnable {

	private MapbarActivity activity;
	
	MapbarActivity$5(MapbarActivity mapbarActivity){
		this.activity = mapbarActivity;
    }
	
	@Override
	public void run() {
		((MapbarActivity$OverItemT)activity.mapView.e().get(0)).d(0);
	}

}
