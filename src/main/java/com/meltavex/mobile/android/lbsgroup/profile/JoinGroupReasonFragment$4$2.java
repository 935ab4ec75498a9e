package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.R;

class JoinGroupReasonFragment$4$2 implements Runnable {
	 private JoinGroupReasonFragment$4 outer;
	 JoinGroupReasonFragment$4$2(JoinGroupReasonFragment$4 outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		// Shows the default status message after the status request was rejected.
		outer.fragment.statusView.setText(R.string.national_day_participate_send_message);
	}
}
