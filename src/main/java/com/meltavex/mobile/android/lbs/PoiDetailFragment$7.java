/*
 * Network callback that loads the users shown for the place. A reply that passes the error check
 * sets totalUserCount from "total". When userInfoList is present, userList is rebuilt with one
 * parsed entry per array element and request 5 is set to state 1. Without that array, only the
 * count changes.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.LocalPhotoData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$7 implements INetResponse {



	private PoiDetailFragment fragment;



	PoiDetailFragment$7(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}





	@Override

	public final void onResponse(INetRequest request, JsonValue response) {

		if (this.fragment.getView() != null && response != null && response instanceof JsonObject) {





			JsonObject jsonObject = (JsonObject) response;

			if (Methods.handleRequestError(request, jsonObject)) {

				this.fragment.totalUserCount = (int) jsonObject.getNum("total");

				JsonArray userArray = jsonObject.getJsonArray("userInfoList");

				if (userArray != null) {

					// The JSON array is copied into a plain array of its exact size so it can be
					// walked with a for-each loop.
					JsonObject[] objs = new JsonObject[userArray.size()];

					userArray.copyInto(objs);

					// Clearing first makes each reply replace the previous user list rather than
					// add to it.
					this.fragment.userList.clear();

					for (JsonObject user : objs) {

						this.fragment.userList.add(LocalPhotoData.fromJson(user));

					}

					PoiDetailFragment.setRequestState(this.fragment, 5, 1);

				}

			}

		}

	}



}
