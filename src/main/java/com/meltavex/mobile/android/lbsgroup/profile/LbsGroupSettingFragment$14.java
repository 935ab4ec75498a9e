/*
 * Network callback for the dismiss-group request. A JSON object reply goes to $14$1 on the main
 * handler when Methods.handleRequestError returns true. The progress indicator is hidden either
 * way.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupSettingFragment$14
    implements INetResponse
{
    final LbsGroupSettingFragment fragment;
    
    @Override
    public final void onResponse(final INetRequest request, JsonValue response)
    {
        if(response instanceof JsonObject)
        {
            final JsonObject result = (JsonObject)response;
            if(Methods.handleRequestError(request, result))
            {
                RenrenApplication.getMainHandler().post(new LbsGroupSettingFragment$14$1(this, result));
            }
            // This sits outside the error check, so progress is hidden even when the reply is not
            // posted; replies that are not JSON objects skip both steps.
            fragment.refreshAfterRequest(false);
        }
    }

    LbsGroupSettingFragment$14(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }
}
