/*
 * Receives the response to the send started in the handler's case 0 and passes the payload and
 * request to the runnable above on the activity's UI thread, where views may be touched.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class EvaluationCommentFragment$1$1 implements INetResponse {
    final EvaluationCommentFragment$1 outer;

    EvaluationCommentFragment$1$1(EvaluationCommentFragment$1 outer) {
        this.outer = outer;
    }
	
	@Override
    public final void onResponse(INetRequest arg0, final JsonValue jsonValue) {
    	outer.fragment.activity.runOnUiThread(new EvaluationCommentFragment$1$1$1(this, jsonValue, arg0));
    }
    
	
}
