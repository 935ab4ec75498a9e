/*
 * Declares the callback invoked when a group's member count is one.
 */
package com.meltavex.mobile.android.lbsgroup;

public interface FreshmanGroupTransferFragment$OnGroupDismissListener {
	void onDismiss();
}
