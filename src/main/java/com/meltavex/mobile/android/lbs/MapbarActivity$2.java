/*
 * Click listener for the header back button; it finishes the activity with an exit animation, and
 * onKeyDown routes the BACK key here too.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.R;

class MapbarActivity$2 implements View.OnClickListener {

	private MapbarActivity activity;
	
	MapbarActivity$2(MapbarActivity mapbarActivity){
		this.activity = mapbarActivity;
    }
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.news_message_enter, R.anim.app_exit_down);
	}

}
