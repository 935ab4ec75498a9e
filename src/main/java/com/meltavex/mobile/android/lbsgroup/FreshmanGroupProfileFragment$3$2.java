/*
 * Positive-button listener for the send-card confirmation built in FreshmanGroupProfileFragment$3.
 * It reads the card fields that the receiver copied onto the fragment and routes the card by
 * receiver type: to a single contact, to a contact picker, to a room or to a session. With no
 * network it shows an error toast and sends nothing.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.DialogInterface;

import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$3$2 implements DialogInterface.OnClickListener {
    private FreshmanGroupProfileFragment$3 owner;
    private GroupCardReceiverType type;

    FreshmanGroupProfileFragment$3$2(FreshmanGroupProfileFragment$3 owner, GroupCardReceiverType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The network check comes first, so no send path starts offline; the dialog is dismissed
        // in both branches.
        if (!Utils.isNetworkAvailable()) {
            dialog.dismiss();
            Methods.showNetErrorToast();
        } else {
            switch (this.type) {
                case FRIENDS:
                    // cardContacts is only filled for FRIENDS intents, and a null or empty list
                    // sends nothing.
                    if (owner.fragment.cardContacts != null) {
                        // A single contact gets the card directly, while two or more open
                        // showContactsDialog so the user can pick.
                        if (owner.fragment.cardContacts.size() == 1) {
                            owner.fragment.sendBusinessCardToContact(owner.fragment.cardGroupId, owner.fragment.cardGroupName, owner.fragment.cardGroupHeadUrl, owner.fragment.cardGroupDescription, (Contact) owner.fragment.cardContacts.get(0), owner.fragment.cardType, owner.fragment.cardSubType);
                        } else if (owner.fragment.cardContacts.size() > 1) {
                            owner.fragment.showContactsDialog();
                        }
                    }
                    break;
                // CHAT_GROUP and LBS_GROUP take the same path, sending to cardRoom with a final
                // argument of 0, whereas a newly created room passes 1.
                case CHAT_GROUP:
                    FreshmanGroupProfileFragment.sendBusinessCardToRoom(owner.fragment.cardGroupId, owner.fragment.cardGroupName, owner.fragment.cardGroupHeadUrl, owner.fragment.cardGroupDescription, owner.fragment.cardRoom, owner.fragment.cardType, owner.fragment.cardSubType, 0);
                    break;
                case LBS_GROUP:
                    FreshmanGroupProfileFragment.sendBusinessCardToRoom(owner.fragment.cardGroupId, owner.fragment.cardGroupName, owner.fragment.cardGroupHeadUrl, owner.fragment.cardGroupDescription, owner.fragment.cardRoom, owner.fragment.cardType, owner.fragment.cardSubType, 0);
                    break;
                case SESSION:
                    owner.fragment.sendBusinessCardToSession(owner.fragment.cardGroupId, owner.fragment.cardGroupName, owner.fragment.cardGroupHeadUrl, owner.fragment.cardGroupDescription, owner.fragment.cardSession, owner.fragment.cardType, owner.fragment.cardSubType, 0);
                    break;
                default:
            }
            dialog.dismiss();
        }

    }
}
