/*
 * Handles the server's cover response for the dialog. It compares the returned large-image URL
 * with the dialog's current cover URL and acts only when they differ. It loads the new image only
 * when no cover was shown yet, and in every changed case it stores the new JSON in the local cache
 * on a separate thread.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.profile.CoverModel;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileMiddlePageDialog$4 implements INetResponse
{
     final ProfileMiddlePageDialog dialog;
     
     ProfileMiddlePageDialog$4(ProfileMiddlePageDialog Dialog)
     {
    	 this.dialog = Dialog;
     }
 	
 	private void saveCoverAsync(final JsonObject object, final long userId)
 	{
 		new ProfileMiddlePageDialog$4$2(this,userId, object).start();
     }	
	
	@Override
	public final void onResponse(INetRequest request, JsonValue response) 
	{

		JsonObject object = (JsonObject) response;

		// Processing goes on only when Methods.handleRequestError returns true for this request
		// and response.
		if (Methods.handleRequestError(request, object)) 
		{
			if (object != null) 
			{
				CoverModel model = new CoverModel(object);
				// Equal URLs mean the cached cover is already current, so nothing is reloaded or
				// saved.
				if (!model.imgLarge.equals(dialog.coverUrl)) 
				{
					// An empty URL means the local cache had no cover. The new image is posted to
					// the main handler so the view is updated on the UI thread.
					if (TextUtils.isEmpty(dialog.coverUrl))
					{
						dialog.coverUrl = model.imgLarge;
						RenrenApplication.getMainHandler().post(new ProfileMiddlePageDialog$4$1(this));
					}
					else
					{
						// A cover is already on screen, so only the URL changes here. The new
						// image is not loaded now.
						dialog.coverUrl = model.imgLarge;
					}
					saveCoverAsync(object, dialog.userId);
				}
			}
		}
	}
};
