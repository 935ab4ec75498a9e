/*
 * Runs through runOnUi; puts the fragment's stored result text into the status view.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class JoinGroupReasonFragment$4$1$1 implements Runnable {
	 private JoinGroupReasonFragment$4$1 outer;
	 JoinGroupReasonFragment$4$1$1(JoinGroupReasonFragment$4$1 outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		outer.outer.fragment.statusView.setText(outer.outer.fragment.result);
	}
}
