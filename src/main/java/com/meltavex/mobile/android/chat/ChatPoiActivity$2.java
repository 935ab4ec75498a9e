/*
 * Back-button listener that closes the map screen with a roll-down transition, the reverse of the
 * roll-up used by ChatPoiActivity.launch. onKeyDown routes the hardware back key here too.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.view.View;

class ChatPoiActivity$2 implements View.OnClickListener {
    private ChatPoiActivity activity;

    ChatPoiActivity$2(ChatPoiActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
    	activity.finish();
		activity.overridePendingTransition(R.anim.still_when_down,R.anim.roll_down);
    }
}
