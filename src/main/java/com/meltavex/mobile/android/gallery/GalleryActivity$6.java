/*
 * Posted 300 ms after a camera capture to open the effect screen with the prepared intent. When
 * the activity's launch request code is 100 or -100, it waits for a result under request code 101,
 * which onActivityResult passes back to the caller. For any other code it starts the screen,
 * finishes and plays the slide-down animation.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.Intent;

class GalleryActivity$6 implements Runnable {
    private GalleryActivity activity;
    private Intent intent;

    GalleryActivity$6(GalleryActivity activity, Intent intent) {
        super();
        this.activity = activity;
        this.intent = intent;
    }

    public void run() {
        if(this.activity.requestCode != 100 && this.activity.requestCode != -100) {
            this.activity.startActivity(this.intent);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
        } else {
            this.activity.startActivityForResult(this.intent, 101);
        }

    }
}
