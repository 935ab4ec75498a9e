/*
 * Network callback that passes the request and reply to PhotoNew.parsePhotoListResponse with a
 * third argument of 1. PhotoNew$6 makes the same call with -1.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$5 implements INetResponse {
    private PhotoNew photoNew;

    PhotoNew$5(PhotoNew photoNew) {
        this.photoNew = photoNew;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        this.photoNew.parsePhotoListResponse(request, response, 1);
    }
}
