/*
 * Reply handler for the set-name request, built with the fragment's room and the new name. A
 * successful reply goes through the parent's handling, reloads the room and tells the static
 * name-change listener if one is set. It then posts the success runnable to the main thread. An
 * error reply goes through the parent's error handling and posts the error runnable. Fragment and
 * name are package-visible so those runnables can read them.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class GroupChatNameEditorFragment$3 extends NotifyGroupConfig {
    final GroupChatNameEditorFragment fragment;
    final String newName;

    GroupChatNameEditorFragment$3(final GroupChatNameEditorFragment fragment, final Room room, final String newName) {
        super(room);
        this.fragment = fragment;
        this.newName = newName;
    }

    private void handleError(final Iq iq) {
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new GroupChatNameEditorFragment$3$2(this, iq));
    }

    @Override
    final public void handleResponse(final Iq iq) {
        // Stores the new name, then reloads the room before notifying the listener, so the
        // listener sees the stored state.
        super.handleResponse(iq);
        this.fragment.room.reload();
        if (GroupChatNameEditorFragment.nameChangeListener != null) {
            GroupChatNameEditorFragment.nameChangeListener.onNameChanged(this.fragment.room, this.newName);
        }
        // Posted last, so the listener has already been called before the page's success step
        // runs.
        RenrenApplication.getMainHandler().post(new GroupChatNameEditorFragment$3$1(this));
    }

    @Override
    public final void onError(final XMPPNode xmppNode) {
        // Assumes the error node is an Iq; any other node type throws ClassCastException here.
        final Iq iq = (Iq)xmppNode;
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new GroupChatNameEditorFragment$3$2(this, iq));
    }

    @Override
    public final void onSuccess(final XMPPNode xmppNode) {
        handleResponse((Iq) xmppNode);
    }
}
