/*
 * Positive button handler for the share confirmation dialog. It reads the card data that
 * LbsGroupProfileRightTabFragment$2 stored on the fragment and sends the card to a session, to
 * contacts or to a room, depending on the receiver type given at construction. Without a network
 * connection it shows an error toast and sends nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$2$2 implements DialogInterface.OnClickListener {
    private LbsGroupProfileRightTabFragment$2 receiver;
    /**
     * Set when the broadcast arrived; it picks which send path runs below.
     */
    private GroupCardReceiverType receiverType;

     LbsGroupProfileRightTabFragment$2$2(LbsGroupProfileRightTabFragment$2 receiver, GroupCardReceiverType groupCardReceiverType) {
        this.receiver = receiver;
        this.receiverType = groupCardReceiverType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Checked first, so when offline the dialog closes and nothing is sent.
        if (!Utils.isNetworkAvailable()) {
            dialogInterface.dismiss();
            Methods.showNetErrorToast();
            return;
        }
        switch (this.receiverType) {
            case SESSION:
                this.receiver.fragment.shareCardToSession(this.receiver.fragment.timestamp, this.receiver.fragment.extraName, this.receiver.fragment.extraTitle, this.receiver.fragment.extraNumber, this.receiver.fragment.session, this.receiver.fragment.sourceTag2, this.receiver.fragment.sourceTag, 0);
                break;
            case FRIENDS:
                // A null or empty list sends nothing, and the dialog is simply dismissed below.
                if (this.receiver.fragment.selectedMembers != null) {
                    if (this.receiver.fragment.selectedMembers.size() == 1) {
                        // Exactly one contact receives the card directly.
                        this.receiver.fragment.shareCardToContact(this.receiver.fragment.timestamp, this.receiver.fragment.extraName, this.receiver.fragment.extraTitle, this.receiver.fragment.extraNumber, (Contact) this.receiver.fragment.selectedMembers.get(0), this.receiver.fragment.sourceTag2, this.receiver.fragment.sourceTag);
                        break;
                    } else if (this.receiver.fragment.selectedMembers.size() > 1) {
                        this.receiver.fragment.sendCreateRoom();
                        break;
                    }
                }
                break;
            case CHAT_GROUP:
            case LBS_GROUP:
                // Both group kinds share this path and send to the Room taken from the broadcast.
                this.receiver.fragment.shareCardToRoom(this.receiver.fragment.timestamp, this.receiver.fragment.extraName, this.receiver.fragment.extraTitle, this.receiver.fragment.extraNumber, this.receiver.fragment.roomInfo, this.receiver.fragment.sourceTag2, this.receiver.fragment.sourceTag, 0);
                break;
        }
        // Reached after every case, including FRIENDS when nothing was sent.
        dialogInterface.dismiss();
    }
}
