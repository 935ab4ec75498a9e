/*
 * Binder handed out by SoundBindService.onBind; it keeps a reference to the service instance that
 * created it.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Binder;

//声音上传服务
public class SoundBindService$MyBinder extends Binder{

	private SoundBindService service;
	public SoundBindService$MyBinder(SoundBindService service){
		this.service = service;
	}
	@SuppressWarnings("unused")
	private SoundBindService getService(){
		return service;
	}
}
