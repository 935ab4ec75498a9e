/*
 * Handles a click on an overflow menu row: it closes the popup, then passes the tapped row
 * position to messageHandler as the message code that PhotosNew$8 dispatches.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PhotosNew$10 implements OnItemClickListener {
    private PhotosNew                        m;

    PhotosNew$10(PhotosNew albumDir) {
        super();
        this.m = albumDir;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        m.menuPopup.dismiss();
        // Rows 0, 1 and 2 become message codes 0, 1 and 2, sent 200 ms later.
        m.messageHandler.sendEmptyMessageDelayed(arg2, 200);
    }
}
