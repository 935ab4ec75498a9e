/*
 * Main-thread task that hides the fragment's progress indicator and shows the generic
 * group-operation-failed toast; it is posted when a quit-room message reaches status 3 or 5.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class AllGroupFragment$12$1 implements Runnable {
    private AllGroupFragment$12 owner;

    AllGroupFragment$12$1(AllGroupFragment$12 owner) {
        this.owner = owner;
    }

    @Override
	public void run() {
        owner.fragment.dismissProgress();
        Methods.showAppToast(R.string.chat_group_operation_failed, false);
    }
}
