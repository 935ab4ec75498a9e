/*
 * Tracks screen state in the static screenOn flag and acts only on real transitions, so a repeated
 * screen-off broadcast does nothing the second time. On a change to off, it marks the news feed
 * for refresh, stops any playing sound and clears cached audio files.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.utils.Methods;

/**
 * 监听屏幕开关状态的广播接收者
 * 
 */
public class ScreenOnOrOffReceiver extends BroadcastReceiver {
	private final static String TAG = "ScreenOnOrOffReceiver";
	private final static boolean DEBUG = false;
	/**
	 * Starts true, so a screen-on broadcast is ignored until a screen-off has been seen.
	 */
	private static boolean screenOn = true;

	public ScreenOnOrOffReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action) && !screenOn) {
			screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action) && screenOn) {
			screenOn = false;
			// SF_PLAY新鲜事当屏幕关闭时的处理方式
			NewsfeedContentFragment.refreshPending=true;
			Methods.stopSoundIfPlaying();
			// 清除无用的音频缓存
			Methods.clearAudioCacheFiles(context);
		}
	}
}
