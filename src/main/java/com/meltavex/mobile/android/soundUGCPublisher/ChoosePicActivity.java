/*
 * Launches a screen with no work of its own: in onCreate the intent action decides whether the
 * camera upload flow or the album upload flow starts, and any other action closes the activity at
 * once. Both static starters set the pickup action, so only an intent that carries the
 * take-picture action reaches the camera branch.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.meltavex.mobile.android.base.PhotoUploadLogic;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

public class ChoosePicActivity extends BaseActivity {
	private static final String takePicAction = "android.intent.action.VOICE_TAKE_PIC";
	private static final String pickupPicAction = "android.intent.action.VOICE_PICKUP_PIC";
	private String pendingPath;
	
	public static void startPickup(Context context) {
		Intent intent = new Intent(context,ChoosePicActivity.class);
		intent.setAction(pickupPicAction);
		context.startActivity(intent);
	}
	public static void startPickupFallback(Context context) {
		Intent intent = new Intent(context,ChoosePicActivity.class);
		intent.setAction(pickupPicAction);
		context.startActivity(intent);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (takePicAction.equals(intent.getAction())) {
			Methods.logAction(String.valueOf(10909));
			// photoUploadLogic is inherited. It is built on the first camera request and reused
			// afterwards, and a reuse only resets its upload source.
			if(photoUploadLogic == null){
				photoUploadLogic = new PhotoUploadLogic(this, 10, "");
			}else{
				photoUploadLogic.setUploadFrom(10);
			}
			photoUploadLogic.startCameraUpload(102, "", true);
		} else if (pickupPicAction.equals(intent.getAction())) {
			Methods.logAction(String.valueOf(10910));
			uploadWithOptions(101, "", true, 10, "");
		} else {
			// An intent with no action also lands here, because equals against a null action
			// returns false.
			finish();
		}
	}
}
