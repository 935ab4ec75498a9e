/*
 * Broadcast receiver registered in onCreate for file-scheme media events. When the media scanner
 * finishes, an existing adapter is told to redraw. On an eject, a toast appears only if external
 * storage is no longer in the mounted state.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.meltavex.mobile.android.utils.Methods;

class GalleryActivity$MediaReceiver extends BroadcastReceiver {
    private GalleryActivity activity;

    private GalleryActivity$MediaReceiver(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument only selects this constructor, which is the one the activity calls.
     */
    GalleryActivity$MediaReceiver(GalleryActivity activity, byte marker) {
        this(activity);
    }

    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
            if(this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        } else if(intent.getAction().equals("android.intent.action.MEDIA_EJECT")) {
            if(!Environment.getExternalStorageState().equals("mounted")) {
                Methods.showAppToast(R.string.gallery_sdcard_removed, true);
            }
        }

    }
}
