/*
 * Network callback for the message report request made by sendReport. A reply that is not a JSON
 * object is dropped without any feedback. An object that passes the shared request-error check is
 * posted to the main thread, where the summary toast is shown. Any other object shows the failure
 * toast directly from this callback.
 */
package com.meltavex.mobile.android.utils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LinkAndEmotionParserUtil$3 implements INetResponse
{

    LinkAndEmotionParserUtil$3(LinkAndEmotionParserUtil linkandemotionparserutil)
    {
    }

    @Override
    public final void onResponse(INetRequest inetrequest , JsonValue jsonvalue)
        {
        // Returning here shows no toast at all, so a non-object reply is silent to the user.
        if(!(jsonvalue instanceof JsonObject)) {
        	return;
        }
        JsonObject jsonobject = (JsonObject)jsonvalue;
        if (Methods.handleRequestError(inetrequest, jsonobject)) {
        	// Toast display is handed to the main handler because this callback may run off the UI
        	// thread.
        	RenrenApplication.getMainHandler().post(new LinkAndEmotionParserUtil$3$1(this,jsonobject));
        }else{
        	 Methods.showToast(RenrenApplication.getInstance().getString(R.string.chat_report_failed), false);
        }
        return;
        }
}
