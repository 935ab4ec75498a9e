/*
 * Network callback for the quit-fans request. Every reply first posts an empty UI runnable. A JSON
 * reply that fails the service's OK check shows an error toast. An OK reply posts a success or
 * failure toast, saves the last update time and posts the runnable that pops the screen.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$QuiteFansAction$1 implements INetResponse {



	final PoiDetailFragment$QuiteFansAction action;



	PoiDetailFragment$QuiteFansAction$1(PoiDetailFragment$QuiteFansAction action) {

		this.action = action;

	}



	@Override

	public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {

		this.action.fragment.postToUi(new PoiDetailFragment$QuiteFansAction$1$1(this));

		if (jsonValue != null && jsonValue instanceof JsonObject) {

			JsonObject jsonReturn = (JsonObject) jsonValue;

			if (!ServiceProvider.isResponseOk(jsonReturn)) {

				this.action.activity.showErrorToast(jsonReturn);

			} else {

				long num = jsonReturn.getNum("result");

				boolean isSuccess = false;

				// Only a result of exactly 1 counts as success; 0 or any other value picks the
				// failure message.
				if (num == 1) {

					isSuccess = true;

				}

				final String message = isSuccess ? RenrenApplication.getInstance().getResources().getString(R.string.pei_detail_quite_fans_success) : RenrenApplication.getInstance().getResources().getString(R.string.pei_detail_quite_fans_fail);

				this.action.fragment.postToUi(new PoiDetailFragment$QuiteFansAction$1$2(this, message, isSuccess));

				PoiDetailFragment.saveUpdateTime(this.action.fragment, Variables.lastUpdateTime);


				// The screen is popped whether result was 1 or not, after the toast has been
				// posted.
				this.action.fragment.postToUi(new PoiDetailFragment$QuiteFansAction$1$3(this));

			}

		}

	}





}
