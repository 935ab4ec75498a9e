/*
 * Main-thread task that picks an avatar URL out of a user head URL response and hands it to
 * loadImageUrl.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

class BaseCommentFragment$9$1   implements Runnable
		{
            private BaseCommentFragment$9 owner;
			private JsonObject jsonObject;
			BaseCommentFragment$9$1(BaseCommentFragment$9 response, JsonObject jsonObject)
			{
                this.owner=response;
				this.jsonObject = jsonObject;
			}

			@Override
			public void run() 
			{
				JsonArray array = jsonObject.getJsonArray("url_list");
				String url = "";
				JsonObject obj;
				if (array != null && array.size() > 0) {
					// Each pass overwrites url, so the last entry's tiny_url wins; with a missing
					// or empty url_list, url stays empty and loadImageUrl ignores it.
					for (int i = 0, size = array.size(); i < size; i++) {
						obj = (JsonObject) array.get(i);
						JsonObject user = obj.getJsonObject("user_urls");
						url = user.getString("tiny_url");
					}
				}
				owner.fragment.loadImageUrl(owner.view, url);
			}
		};
