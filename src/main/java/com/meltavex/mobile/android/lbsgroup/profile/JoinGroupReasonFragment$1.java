/*
 * Timer task that, run on the Timer's thread about 300 ms after the fragment's view is built, gets
 * the InputMethodManager from the reason field's context and forces the soft keyboard up for that
 * field.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class JoinGroupReasonFragment$1 extends TimerTask {
	 private JoinGroupReasonFragment fragment;
	 JoinGroupReasonFragment$1(JoinGroupReasonFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void run() {
		Context cxt = fragment.reasonInput.getContext();
		InputMethodManager imm = (InputMethodManager) (cxt
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(fragment.reasonInput,
				InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);// for show and hide
	}

	

}
