/*
 * Defines the callback that receives a finished request with its parsed JSON value, plus three
 * content-type tags.
 */
package com.meltavex.mobile.net;

import com.meltavex.mobile.utils.json.JsonValue;

public interface INetResponse {
	public String CONTENT_IMG = "img";
	public String CONTENT_HTML = "html";
	public String CONTENT_VOICE = "voice";
	
	public void onResponse(INetRequest req, JsonValue json);
}
