/*
 * Click handler that bindPhotoClick attaches to each grid cell; it holds the clicked photo's id.
 * Its action depends on dataHolder.sourceType: -1 opens the single-photo viewer, 1 returns to the
 * calling screen with the choice, and any other value does nothing.
 */
package com.meltavex.mobile.android.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class PhotosNew$18 implements OnClickListener {
    private PhotosNew m;
    private long                   albumId;

    PhotosNew$18(PhotosNew albumDir, long arg2) {
        super();
        m = albumDir;
        albumId = arg2;
    }

    @Override
    public void onClick(View arg0) {
        if (m.dataHolder.sourceType == -1) {
            // timestamp carries the chosen photo id inside the holder that is passed on.
            m.dataHolder.timestamp = albumId;
            
            // The thumbnail already on screen is stored in the application object before PhotoNew
            // starts.
            Bitmap cachedBitmap = Methods.getImageViewBitmap(arg0);
            
            RenrenApplication theApp = (RenrenApplication) m.getApplication();
            theApp.setCachedBitmap(cachedBitmap);
            PhotoNew.startPhotoWithHolder(m, m.dataHolder, 1, arg0);
            return;
        } else if (m.dataHolder.sourceType == 1) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            // sourceType is reset to -1 before parceling, as in the back handlers.
            m.dataHolder.sourceType = -1;
            m.dataHolder.timestamp = albumId;
            b.putParcelable("pics_data_holder", m.dataHolder);
            i.putExtras(b);
            m.setResult(-1, i);
            m.finish();
            m.overridePendingTransition(R.anim.album_back_keep, R.anim.album_back_exit);
        }
        return;
    }
}
