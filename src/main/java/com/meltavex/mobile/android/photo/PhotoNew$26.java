/*
 * Handler that, on message 0, sends an album description edit through ServiceProvider.share with
 * the text in msg.obj. It differs from the photo edit by passing 1 instead of 0 as the fourth
 * argument and the album id instead of a photo id.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

class PhotoNew$26 extends Handler {
	
	private long ownerId;
	private long albumId;
	private int index;
	final PhotoNew photo;
	
	PhotoNew$26(PhotoNew photo,long ownerId,long albumId,int index){
		this.photo = photo;
		this.ownerId = ownerId;
		this.albumId = albumId;
		this.index = index;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String description = (String) msg.obj;
			INetResponse netResponse = new PhotoNew$26$1(this);
			// The refresh flag is computed inline by the same rule as the photo edit: true when
			// the likeCounts entry at index is zero or below.
			ServiceProvider.share(ownerId, albumId,
					2, 1, description, null, 0, 0,
					netResponse, false, Methods
							.buildLogParams(VarComponent
									.getCurrentActivity(),
									0,
									(long) photo.mPicsData.likeCounts.get(index) <= 0,
									0));
			break;
		}
	}
}
