/*
 * Callback that ParseResultRunnable calls with the saved description after the server reports
 * success.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

public interface FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener {
	//description 为新的简介
	public void onDescriptionChanged(String description);
}
