/*
 * Network callback for a reply that carries coordinates and a place id. The reply is used only
 * when the fragment still has a view and the reply is a JSON object. If it passes the shared error
 * check, the fragment's location is updated, the reply is parsed into calculateResult and its
 * poiId is copied into the fragment before request 4 is set to state 1. Otherwise the reply goes
 * to handleFailure.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$38 implements INetResponse {



	private PoiDetailFragment fragment;



	PoiDetailFragment$38(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}





	@Override

	public final void onResponse(INetRequest request, JsonValue response) {

		if (this.fragment.getView() != null && response != null && response instanceof JsonObject) {





			JsonObject jsonObject = (JsonObject) response;

			if (Methods.handleRequestError(request, jsonObject)) {

				this.fragment.updateLocation(jsonObject);

				this.fragment.calculateResult = PoiDetailFragment$CalculateResult.parse(jsonObject);

				this.fragment.poiId = this.fragment.calculateResult.poiId;

				PoiDetailFragment.setRequestState(this.fragment, 4, 1);

			} else {

				PoiDetailFragment.handleFailure(this.fragment, jsonObject);

			}

		}

	}



}
