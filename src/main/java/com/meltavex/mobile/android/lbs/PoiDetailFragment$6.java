/*
 * Network callback for the place detail request. When the fragment still has a view and the reply
 * is a JSON object, a reply that passes the error check is parsed into poiDetail and request 1 is
 * set to state 1. A reply that fails the check sets request 1 to state 2. Null or non-object
 * replies leave the state untouched.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.DetailOfPoiFullInfoData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$6 implements INetResponse {



	private PoiDetailFragment fragment;



	PoiDetailFragment$6(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}





	@Override

	public final void onResponse(INetRequest request, JsonValue response) {

		if (this.fragment.getView() != null && response != null && response instanceof JsonObject) {





			JsonObject jsonObject = (JsonObject) response;

			if (Methods.handleRequestError(request, jsonObject)) {

				this.fragment.poiDetail = DetailOfPoiFullInfoData.fromJson(jsonObject);

				PoiDetailFragment.setRequestState(this.fragment, 1, 1);

			} else {

				PoiDetailFragment.setRequestState(this.fragment, 1, 2);

			}

		}

	}



}
