/*
 * Declares the callback invoked after an admin transfer is confirmed.
 */
package com.meltavex.mobile.android.lbsgroup;

public interface FreshmanGroupTransferFragment$OnGroupAssignListener {
	void onAssign();
}
