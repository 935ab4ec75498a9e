/*
 * Network callback for the member-role change request: a JSON object reply is handed to $20$1 on
 * the main handler when Methods.handleRequestError returns true.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupSettingFragment$20
		implements INetResponse
{
	final LbsGroupSettingFragment fragment;

	@Override
	public final void onResponse(final INetRequest request, JsonValue response)
	{
		if(response instanceof JsonObject)
		{
			final JsonObject result = (JsonObject)response;
			// No progress toggle runs here; changeMemberRole does not show progress before
			// sending.
			if(Methods.handleRequestError(request, result))
			{
                RenrenApplication.getMainHandler().post(new LbsGroupSettingFragment$20$1(this, result));
			}
		}
	}

	LbsGroupSettingFragment$20(LbsGroupSettingFragment freshmanGroupSettingFragment)
	{
		fragment = freshmanGroupSettingFragment;
	}
}
