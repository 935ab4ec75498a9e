/*
 * Error step run on the main thread when the rename reply is an error. It re-enables submit, hides
 * progress and toasts the error message carried by the reply node, leaving the page open.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class GroupChatNameEditorFragment$3$2 implements Runnable {
    private GroupChatNameEditorFragment$3 outer;
    private Iq iq;

    GroupChatNameEditorFragment$3$2(final GroupChatNameEditorFragment$3 outer, final Iq iq) {
        this.outer = outer;
        this.iq = iq;
    }

    @Override
    public void run() {
        this.outer.fragment.canSubmit = true;
        this.outer.fragment.dismissProgress();
        Methods.showToast(this.iq.getErrorMsg(), true);
    }
}
