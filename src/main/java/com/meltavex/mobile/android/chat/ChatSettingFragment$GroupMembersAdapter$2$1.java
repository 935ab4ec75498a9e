/*
 * Created for each delete tap in $GroupMembersAdapter$2. It is given the room and a one-element
 * list of user-id strings, and both go to the KickSomeone base. The runnables reach the progress
 * indicator through clickListener.adapter.fragment. Every callback runs the base method first and
 * then posts to the main handler.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.KickSomeone;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.List;

/**
 * Reply handler for removing one member. A matched reply and onSuccess both only hide progress.
 * onError also toasts the reply's error text. Neither path edits the member list here.
 */
class ChatSettingFragment$GroupMembersAdapter$2$1 extends KickSomeone {
    /**
     * Start of the chain the posted runnables follow to reach the fragment.
     */
    final ChatSettingFragment$GroupMembersAdapter$2 clickListener;
    
    ChatSettingFragment$GroupMembersAdapter$2$1(ChatSettingFragment$GroupMembersAdapter$2 clickListener, Room room, List list) {
        super(room, list);
        this.clickListener = clickListener;
    }

    private void onKickResponse(final Iq iq) {
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$1$2(this, iq));
    }
    
    @Override
    public final void handleResponse(Iq iq) {
        // Base handling runs before the post, so any work it does is finished before progress is
        // hidden.
        super.handleResponse(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$1$1(this));
    }

    @Override
    public final void onError(XMPPNode node) {
        // The error node must be an Iq, or the cast fails before anything is posted.
        final Iq iq = (Iq) node;
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$1$2(this, iq));
    }
    
    @Override
    public final void onSuccess(XMPPNode node) {
        this.handleResponse(((Iq)node));
    }
}
