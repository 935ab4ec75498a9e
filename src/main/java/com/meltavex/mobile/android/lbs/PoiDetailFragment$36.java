/*
 * Handler that publishes the text carried by a message with what 0 as a status post, skipping the
 * message when the text is null. The fragment's loadType picks the target: by default the
 * fragment's place, or its userId when loadType is 1. Coordinates come from calculateResult, and a
 * feed type is derived from searchType.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;

class PoiDetailFragment$36 extends Handler

{


/**
 * Fragment whose search, load, location and id fields are read while a message is handled.
 */
final PoiDetailFragment fragment;



PoiDetailFragment$36(PoiDetailFragment fragment) {

    this.fragment = fragment;

}



@Override
public void handleMessage(Message msg) {

    switch (msg.what) {

        case 0:

            String text = (String) msg.obj;

            if (text != null) {

                PoiDetailFragment$36$1 callback = new PoiDetailFragment$36$1(this);

                // publish source type derived from the current search type
                int feedType = 0;

                // Only searchType 390, 391, 393 and 394 map to 400, 401, 403 and 404. For example,
                // 391 gives 401, and any other value leaves feedType at 0.
                if (this.fragment.searchType == 390) {

                    feedType = 400;

                } else if (this.fragment.searchType == 391) {

                    feedType = 401;

                } else if (this.fragment.searchType == 393) {

                    feedType = 403;

                } else if (this.fragment.searchType == 394) {

                    feedType = 404;

                }

                if (this.fragment.loadType != 1) {

                    // arg1 equal to CHECKED_FLAG is sent as 1, and anything else as 0.
                    ServiceProvider.publishPoiStatus(this.fragment.poiId, this.fragment.calculateResult.latGps, this.fragment.calculateResult.lonGps, this.fragment.calculateResult.needDeflect, this.fragment.categoryId, msg.arg1 == InputPublisherFragment.CHECKED_FLAG ? 1 : 0, text, callback, this.fragment.activity, false,

                            false, feedType);

                } else {

                    // The user branch passes null for the category and always sends 1 as the
                    // checked flag.
                    ServiceProvider.publishPoiStatusForUser(this.fragment.userId, this.fragment.calculateResult.latGps, this.fragment.calculateResult.lonGps, this.fragment.calculateResult.needDeflect, null, 1, text, callback, this.fragment.activity, false, false, feedType);

                }

            }

            break;



    }

}


}
