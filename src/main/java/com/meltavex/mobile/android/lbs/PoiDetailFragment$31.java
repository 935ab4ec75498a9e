/*
 * Handles messages that start a point photo upload. It acts only on code 0 with a non-null path in
 * msg.obj. It uploads that path with the fragment's pid and location fields, and the response is
 * handled by the nested callback.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;

class PoiDetailFragment$31 extends Handler {
    final PoiDetailFragment fragment;

    PoiDetailFragment$31(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String pictruePath = (String) msg.obj;
                if (pictruePath != null) {
                    // A null path and every other message code return without uploading.
                    ServiceProvider.uploadPoiPhoto(this.fragment.pid, this.fragment.lat, this.fragment.lon, this.fragment.deflect, this.fragment.locateInfo, pictruePath, 2, new PoiDetailFragment$31$1(this), this.fragment.activity, false, false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
