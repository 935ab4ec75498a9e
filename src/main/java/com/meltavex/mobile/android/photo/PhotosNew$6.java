/*
 * Response for the previous-page request of loadAdjacentPage(0). onPhotosLoaded gets mode 0, which
 * decrements loadedCount and prepends the photos.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

//加载前一页，对齐到head

class PhotosNew$6 implements INetResponse {
    private PhotosNew m;

    PhotosNew$6(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public final void onResponse(INetRequest arg0, JsonValue arg1) {
        m.onPhotosLoaded(arg0, arg1, 0);
    }
}
