/*
 * Callback for the create-place request started in $7. It parses a successful reply into an
 * AddPoiResult and posts either the success runnable $7$1$1 or the failure runnable $7$1$2 to the
 * UI thread.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class CheckInNewFragment$7$1
implements INetResponse
{
	final CheckInNewFragment$7 outer;

	public final void onResponse(INetRequest request, JsonValue response) {
		// A null or non-object response returns at once and posts nothing.
		if(response == null || !(response instanceof JsonObject))
			return;
	    JsonObject result = (JsonObject)response;
	    if(Methods.handleRequestError(request, result)) {
			// parse receives a non-null object here, so it returns a non-null result.
			CheckInNewFragment$AddPoiResult res = CheckInNewFragment$AddPoiResult.parse(result);
			outer.fragment.activity.runOnUiThread(new CheckInNewFragment$7$1$1(this, res));
	    } else {
			outer.fragment.activity.runOnUiThread(new CheckInNewFragment$7$1$2(this));
	    }
	}

	CheckInNewFragment$7$1(CheckInNewFragment$7 outer)
	{
		this.outer = outer;
	}
}
