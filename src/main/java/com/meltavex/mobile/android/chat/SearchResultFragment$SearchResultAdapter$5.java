/*
 * Fills a room row's group portrait from the room's members. dbOperation runs
 * GroupDao.getContactFromRoom for the room. onDbOperationFinishInUI then turns the returned
 * contacts into a list of head urls for the holder's GroupChatPortraitView.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class SearchResultFragment$SearchResultAdapter$5 extends DBInUiRequest {
    private SearchResultFragment$SearchResultAdapter adapter;
    private SearchResultFragment$ViewHolder holder;
    private Room room;

    SearchResultFragment$SearchResultAdapter$5(SearchResultFragment$SearchResultAdapter adapter, Object param, SearchResultFragment$ViewHolder viewHolder, Room room) {
        super(null);
        this.holder = viewHolder;
        this.room = room;
    }

    @Override
    public Object dbOperation(Object parms) {
        return GroupDao.getContactFromRoom(this.room);
    }

    @Override
    public void onDbOperationFinishInUI(Object param, Object result) {
        // result is the List returned by dbOperation, and each element is cast to Contact.
        List contacts = (List) result;
        ArrayList<String> list = new ArrayList<>();
        // Collects at most four head images, skipping the current user
        for (int i = 0; list.size() < 4 && i < contacts.size(); i++) {
            Contact contact = (Contact) contacts.get(i);
            if (!String.valueOf(Variables.lastUpdateTime).equals(contact.userId)) {
                list.add(contact.headUrl);
            }
        }
        // A single url is dropped too, so the portrait gets either an empty list or two to four
        // urls. Example: members self and A give [A's url], size 1, which is cleared; self plus
        // five others gives the first four others' urls.
        if (list.size() <= 1) {
            list.clear();
        }
        this.holder.groupPortrait.setUrls(list);
        // Setting the list as the avatar's tag makes any pending avatar response for this view
        // fail its tag check, since a url String never equals a list.
        this.holder.avatar.setTag(list);
    }
}
