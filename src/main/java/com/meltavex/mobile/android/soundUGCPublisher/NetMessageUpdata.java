/*
 * Callback that receives response data together with an index object.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public interface NetMessageUpdata {
	
	void onMessageUpdate(Http_ResponseData data,Object idx);

}
