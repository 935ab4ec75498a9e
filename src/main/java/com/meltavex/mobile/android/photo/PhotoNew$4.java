/*
 * Photo-list response callback that passes every reply, whatever its type, to
 * parsePhotoListResponse with a third argument of 0.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

 class PhotoNew$4 implements INetResponse {
            private PhotoNew photo;

            PhotoNew$4(PhotoNew photosNew) {
                this.photo = photosNew;
            }

            @Override // com.meltavex.mobile.net.INetResponse
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                this.photo.parsePhotoListResponse(iNetRequest, jsonValue, 0);
            }
        }
