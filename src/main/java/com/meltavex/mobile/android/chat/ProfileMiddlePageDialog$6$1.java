/*
 * Main-thread task that takes the avatar URL from the head-URL response and then loads the avatar.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileMiddlePageDialog$6$1 implements Runnable 
{
	private ProfileMiddlePageDialog$6 owner;
	private JsonObject response;

	ProfileMiddlePageDialog$6$1(ProfileMiddlePageDialog$6 owner, JsonObject response)
	{
		this.owner = owner;
		this.response = response;
	}
	
	public void run() 
	{
		JsonArray array = response.getJsonArray("url_list");
		if (array != null && array.size() > 0) {
			// Only the last element of url_list is read. Its user_urls.head_url replaces the
			// dialog's headUrl.
			JsonObject userUrlObject = (JsonObject) array
					.get(array.size() - 1);
			JsonObject urlObject = userUrlObject
					.getJsonObject("user_urls");

			owner.dialog.headUrl = urlObject.getString("head_url");
		}

		// With an empty or missing url_list, the headUrl known before is reloaded. If that is
		// empty too, nothing is loaded.
		if (!TextUtils.isEmpty(owner.dialog.headUrl)) {
			owner.dialog.loadImage(owner.dialog.avatarImage, owner.dialog.headUrl);
		}
	}
}
