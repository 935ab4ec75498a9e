/*
 * Handler that, on message 0, sends a photo description edit through ServiceProvider.share for the
 * owner and photo given at construction. The new text comes from msg.obj, and the response goes to
 * a callback that reports on the UI thread. Other message codes are ignored.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

class PhotoNew$25 extends Handler {
	
	private int index;
	private long ownerId;
	private long photoId;
	final PhotoNew photo;
	
	PhotoNew$25(PhotoNew photo,int index,long ownerId,long photoId){
		this.photo = photo;
		this.index = index;
		this.ownerId = ownerId;
		this.photoId = photoId;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must hold a String, or the cast throws.
			String description = (String) msg.obj;
			INetResponse netResponse = new PhotoNew$25$1(this);

			boolean needRefresh = false;
			// needRefresh is true when the likeCounts entry at index is zero or negative. For
			// example, 0 gives true and 3 gives false. The value feeds the log parameters.
			if ((long) photo.mPicsData.likeCounts.get(index) <= 0) {
				needRefresh = true;
			}
			ServiceProvider.share(ownerId, photoId,
					2, 0, description, null, 0, 0, netResponse,
					false, Methods
							.buildLogParams(
									VarComponent.getCurrentActivity(),
									0, needRefresh, 0));

			break;
		}
	}
 }
