/*
 * Back-button handler that closes the album grid. When sourceType is 1, as set for screens opened
 * by startFromHolder, it first returns the current picture holder as a RESULT_OK result.
 */
package com.meltavex.mobile.android.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.R;

class PhotosNew$12 implements OnClickListener {
    private PhotosNew m;

    PhotosNew$12(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void onClick(View arg0) {
        if (m.dataHolder.sourceType == 1) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            // Reset before parceling so the receiving screen sees sourceType -1.
            m.dataHolder.sourceType = -1;
            bundle.putParcelable("pics_data_holder", m.dataHolder);
            i.putExtras(bundle);
            m.setResult(-1, i);
        }
        m.finish();
        m.overridePendingTransition(R.anim.album_back_keep, R.anim.album_back_exit);
        return;
    }
}
