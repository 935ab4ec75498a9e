/*
 * Click listener for the popup's poiLayout row; it branches on the activity's poiType, values 1 to
 * 5, and no branch takes any action.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class MapbarActivity$4 implements View.OnClickListener {

	private MapbarActivity activity;
	
	MapbarActivity$4(MapbarActivity mapbarActivity){
		this.activity = mapbarActivity;
    }
	
	@Override
	public void onClick(View v){
		switch (activity.poiType){
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		}				
	}

}
