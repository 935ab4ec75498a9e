/*
 * Broadcast receiver for a chosen image. Request codes 108 and 109 open DoodleActivity on the
 * image path for a result with request code 1001. Any other code sends the image together with its
 * watermark info.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.ui.emotion.privacyimage.DoodleActivity;

//接收图片路径
class ChatContentFragment$8 extends BroadcastReceiver {
 
	 private ChatContentFragment fragment;

    ChatContentFragment$8(ChatContentFragment fragment) {
         this.fragment = fragment;
    }

    
    @Override
	public void onReceive(Context context, Intent intent) {
		String path = intent.getStringExtra("chat_image_path");
		String waterMarkInfo = intent.getStringExtra("watermask_info");
		// A missing request_code reads as 0, which falls to the default branch and sends the
		// image.
		switch (intent.getIntExtra("request_code", 0)) {
		default:
			//发送图片及其水印信息
			this.fragment.sendImageMessage(path, waterMarkInfo);
			return;
		case 109:
		case 108:
			String log = "onReceive " + path;
			Intent intent2 = new Intent(this.fragment.getActivity(), 
					DoodleActivity.class);
			intent2.putExtra("doodle_path", path);
			// The result comes back to this fragment's onActivityResult with request code 1001.
			this.fragment.startActivityForResult(intent2, 1001);
		}
	}
}
