/*
 * Runs on the main handler after a join request passes error handling: it toasts the server's
 * summary, and when code is 1 notifies the static send listener (only for comeType 1) and sends a
 * synthetic back key to the activity.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.mobile.utils.json.JsonObject;

class JoinGroupReasonFragment$3$1 implements Runnable {
   private JsonObject json;
   private JoinGroupReasonFragment$3 outer;
	 JoinGroupReasonFragment$3$1(JoinGroupReasonFragment$3 outer,JsonObject json){
		this.outer = outer;
		this.json=json;
	}
	@Override
	public void run() {
		
		int code =(int) (json).getNum("code");
		String summary = (json).getString("summary");
		Toast.makeText(outer.fragment.activity,summary, Toast.LENGTH_SHORT).show();
		if (1 ==code) {
			if(outer.fragment.comeType==1&&null!=JoinGroupReasonFragment.sendListener){
				JoinGroupReasonFragment.sendListener.onSendFinished();
			}
			outer.fragment.activity.onKeyDown(
					KeyEvent.KEYCODE_BACK, new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
			
			
		} 
	}
}
