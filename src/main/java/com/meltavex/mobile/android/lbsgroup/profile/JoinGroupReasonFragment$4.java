/*
 * Response callback for the join status check started when the view is created. Only JSON objects
 * are handled; any other response leaves the status view as it is.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class JoinGroupReasonFragment$4 implements INetResponse{
	 final JoinGroupReasonFragment fragment;

	 JoinGroupReasonFragment$4(JoinGroupReasonFragment fragment){
		this.fragment=fragment;
	}
	 @Override
	 public final void onResponse(INetRequest request, JsonValue        
				response) {
			if (response instanceof JsonObject) {
			    if(response instanceof JsonObject){
				JsonObject json = (JsonObject) response;
				// A rejected request shows the default status message, set from the main handler.
				if (!Methods.handleRequestError(request, json)) {
					RenrenApplication.getMainHandler().post( new JoinGroupReasonFragment$4$2(this) );
					return;
				}

				
				 // An accepted response goes to the main handler with its JSON, where the result
				 // text is read and shown.
				 RenrenApplication.getMainHandler().post( new JoinGroupReasonFragment$4$1(this,json) );
			}
			}
	 }


}
