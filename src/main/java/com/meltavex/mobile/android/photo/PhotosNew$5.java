/*
 * Response for the first-page request that loadFirstPage makes. It hands the reply to
 * onPhotosLoaded with mode -1, which replaces the grid's data.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 照片列表的回调
 * 
 */

class PhotosNew$5 implements INetResponse {
	private PhotosNew photos;

	PhotosNew$5(PhotosNew arg0) {
		super();
		photos = arg0;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		photos.onPhotosLoaded(request, response, -1);
	}

}
