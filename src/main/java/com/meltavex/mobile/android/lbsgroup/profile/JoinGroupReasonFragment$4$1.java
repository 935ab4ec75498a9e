/*
 * Main-thread step after a status check succeeds: stores the response's "result" on the fragment,
 * then shows it through a further runnable, or shows the default status message when it is null or
 * empty.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.json.JsonObject;

class JoinGroupReasonFragment$4$1 implements Runnable {
	 private JsonObject json;
	 final JoinGroupReasonFragment$4 outer;
	 JoinGroupReasonFragment$4$1(JoinGroupReasonFragment$4 outer,JsonObject json){
		this.outer=outer;
		this.json=json;
		

	}
	@Override
	public void run() {
	    outer.fragment.result=(json).getString("result");
		if (outer.fragment.result != null && outer.fragment.result.length() > 0) {
			
			outer.fragment.runOnUi( new JoinGroupReasonFragment$4$1$1(this) );
			
		} else {
			outer.fragment.statusView.setText(R.string.national_day_participate_send_message);
		}

	}

}
