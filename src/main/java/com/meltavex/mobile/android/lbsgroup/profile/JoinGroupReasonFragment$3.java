/*
 * Response callback for the join request: responses that are not JSON objects are ignored, and a
 * JSON object rejected by Methods.handleRequestError stops here.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class JoinGroupReasonFragment$3 implements INetResponse{
	final JoinGroupReasonFragment fragment;

     JoinGroupReasonFragment$3(JoinGroupReasonFragment fragment){
		this.fragment=fragment;
	}
	 @Override
	 public final void onResponse(INetRequest request, JsonValue response) {
			if (response instanceof JsonObject) {
			    if(response instanceof JsonObject){
				JsonObject json = (JsonObject) response;
				if (!Methods.handleRequestError(request, json)) {
					return;
				}

				 // Accepted responses go to the main handler, since the toast and back navigation
				 // in the runnable touch the UI.
				 RenrenApplication.getMainHandler().post( new JoinGroupReasonFragment$3$1(this,json) );
			}
			}

	 }


}
