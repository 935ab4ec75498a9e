/*
 * Runs on the dialog's handler after a room was created for several contacts. It logs two events
 * and hides the loading overlay. It then sends the feed, plus any typed text, to the new room as a
 * group message, and finally clears the selected contacts.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.utils.Methods;

class FeedShareDialog$5$1 implements Runnable {
    FeedShareDialog$5$1(FeedShareDialog$5 roomAction, Room room) {
        this.roomAction = roomAction;
        this.room = room;
    }

    private FeedShareDialog$5 roomAction;
    private Room room;

    @Override
    public void run() {
        Methods.recordEventPair(null, "feedshare", "onProcessNode create room");
        this.roomAction.dialog.hideLoading();
        Methods.recordEventPair(null, "feedshare", "create room return name " + this.room.roomName);
        String words = null;
        if (this.roomAction.dialog.inputEdit.getText() != null) {
            words = this.roomAction.dialog.inputEdit.getText().toString();
        }
        String roomName = this.room.roomName;
        // roomId is parsed as a long, so a non-numeric id throws NumberFormatException before the
        // list is cleared.
        this.roomAction.dialog.sendFeed(Long.parseLong(this.room.roomId), MessageSource.GROUP, words);
        // Clears the same list object that was passed to setData, because the dialog keeps that
        // reference.
        this.roomAction.dialog.selectedContacts.clear();
    }
}
