/*
 * Handles the send button. It reads the typed text and sends to exactly one target, checked in
 * this order: an existing session, then a given room, then a single selected contact. If several
 * contacts are selected, it creates a new room instead. The dialog is dismissed at the end in
 * every case.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;

class FeedShareDialog$3 implements View.OnClickListener {
    FeedShareDialog$3(FeedShareDialog dialog) {
        this.dialog = dialog;
    }

    private FeedShareDialog dialog;

    @Override
    public void onClick(View view) {
        String words = null;
        // words stays null when the edit field has no Editable, and sendFeed then skips the extra
        // text message.
        if (this.dialog.inputEdit.getText() != null) {
            words = this.dialog.inputEdit.getText().toString();
        }
        if (this.dialog.session != null) {
            String name = this.dialog.session.name;
            // The ids are numeric strings parsed with Long.parseLong, so a non-numeric id throws
            // NumberFormatException before anything is sent.
            this.dialog.sendFeed(Long.parseLong(this.dialog.session.sid), this.dialog.session.source, words);
        } else if (this.dialog.room != null) {
            String roomName = this.dialog.room.roomName;
            this.dialog.sendFeed(Long.parseLong(this.dialog.room.roomId), MessageSource.GROUP, words);
        } else if (this.dialog.selectedContacts.size() == 1) {
            Contact contact = (Contact) this.dialog.selectedContacts.get(0);
            String userName = contact.userName;
            this.dialog.sendFeed(Long.parseLong(contact.userId), MessageSource.SINGLE, words);
        } else if (this.dialog.selectedContacts.size() > 1) {
            // Room creation is asynchronous: the feed is sent later from the room callback, while
            // dismiss below still runs immediately.
            this.dialog.createRoomAndSend();
        }
        this.dialog.dismiss();
    }
}
