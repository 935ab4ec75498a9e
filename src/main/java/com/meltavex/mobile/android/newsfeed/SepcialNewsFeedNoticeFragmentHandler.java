/*
 * Turns the update result posted by the action response into a long toast: what=1 shows the
 * success text, and any other value shows the failure text. The toasts use the application
 * instance as their context, not the fragment's activity.
 */
package com.meltavex.mobile.android.newsfeed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;

class SepcialNewsFeedNoticeFragmentHandler extends Handler {

	private SepcialNewsFeedNoticeFragment fragment;

	SepcialNewsFeedNoticeFragmentHandler(SepcialNewsFeedNoticeFragment fragment){
		
	}
    @SuppressLint("ShowToast") 
	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {

			Toast.makeText(RenrenApplication.getInstance(),
					"特别关注操作成功", Toast.LENGTH_LONG).show();
		} else {

			Toast.makeText(RenrenApplication.getInstance(),
					"特别关注操作失败", Toast.LENGTH_LONG).show();

		}

	}
}
