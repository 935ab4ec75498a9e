/*
 * Response for the next-page request of loadAdjacentPage(1). onPhotosLoaded gets mode 1, which
 * increments totalCount and appends the photos to the grid.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 加载更多的回调
 * 
 */
class PhotosNew$7 implements INetResponse {
    private PhotosNew photos;

    PhotosNew$7(PhotosNew arg0) {
        super();
        photos = arg0;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest,
            JsonValue jsonValue) {
        photos.onPhotosLoaded(iNetRequest, jsonValue,
                1);
    }
}
