/*
 * Response handler for the first request. On success it stores album_id in the data holder's
 * sequence field and chains a photo-list request whose result goes to the activity's
 * photoListResponse. On error, the activity's error handler takes the JSON object.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$20 implements INetResponse {
	
	private PhotoNew photo;
	PhotoNew$20(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// A response that is not a JSON object is ignored, so no list request is made.
		if (response instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) response;
			if (Methods.handleRequestError(request, jsonObject)) {
				photo.mPicsData.sequence = jsonObject.getNum("album_id");
				// The chained request uses the sortId, timestamp and picUrl held at this moment.
				ServiceProvider.getPhotoList(photo.mPicsData.sortId,
						(long) photo.mPicsData.timestamp, photo.mPicsData.picUrl, 1,
						33, false, photo.photoListResponse);
			} else {
				// 错误
				photo.handleResponseError(jsonObject);
			}
		}
	}
}
