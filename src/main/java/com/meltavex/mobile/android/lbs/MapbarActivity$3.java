/*
 * Dismiss listener set on each new POI popup; dismissing the popup runs its empty callback.
 */
package com.meltavex.mobile.android.lbs;

import android.widget.PopupWindow;

class MapbarActivity$3 implements PopupWindow.OnDismissListener {

	private MapbarActivity activity;
	
	MapbarActivity$3(MapbarActivity mapbarActivity){
    }
	
	@Override
	public void onDismiss() {
	}

}
