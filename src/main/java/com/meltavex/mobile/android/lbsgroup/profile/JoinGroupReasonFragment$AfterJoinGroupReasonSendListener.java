/*
 * Callback run after a successful join reason send when comeType is 1.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

public interface JoinGroupReasonFragment$AfterJoinGroupReasonSendListener {
	 void onSendFinished();

}
