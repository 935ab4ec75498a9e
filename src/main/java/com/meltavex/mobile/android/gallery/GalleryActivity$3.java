/*
 * Click handler for the header's left button, using the same three-way choice as the back branch
 * of onKeyDown. Opened from the publisher, it just finishes. With photos selected and nothing in
 * uploadedIds, it shows the discard dialog through unregisterAllReceivers. Otherwise it finishes
 * with result 0, which is RESULT_CANCELED, and the slide-down animation.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.view.View;

class GalleryActivity$3 implements View.OnClickListener {
    private GalleryActivity activity;

    GalleryActivity$3(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.fromPublisher) {
            this.activity.fromPublisher = false;
            this.activity.finish();
        } else if(this.activity.uploadedIds.size() <= 0 && this.activity.selectedPaths.size() > 0) {
            this.activity.unregisterAllReceivers();
        } else {
            this.activity.setResult(0);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
        }

    }
}
