/*
 * Runnable the activity starts on a new Thread: run hands the activity's imageLoader and headUrl
 * to loadGroupHead, which adds the group head marker.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

// 加载组头像的线程
class LbsGroupLocationMergeActivity$1 implements Runnable {
	
	private LbsGroupLocationMergeActivity activity;

	LbsGroupLocationMergeActivity$1(LbsGroupLocationMergeActivity lbsGroupLocationMergeActivity) {
		activity = lbsGroupLocationMergeActivity;
	}

	@Override
	public void run() {
		activity.loadGroupHead(activity.imageLoader, activity.headUrl,
				false);
		Log.d("Hito", "local thread");
	}
}
