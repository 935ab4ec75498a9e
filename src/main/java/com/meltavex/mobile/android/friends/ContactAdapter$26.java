/*
 * Loads one Room's contacts through GroupDao in dbOperation. In onDbOperationFinishInUI it turns a
 * contact List into the head URLs for a row's group portrait, giving the list to
 * holder.groupPortraitView and storing it as holder.groupPortraitLayout's tag.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContactAdapter$26 extends DBInUiRequest {
    private ContactAdapter owner;
    /**
     * The row whose portrait view and layout receive the URLs.
     */
    private ContactAdapter$ViewHolder holder;
    private Room room;

    ContactAdapter$26(ContactAdapter adapter, Object param, ContactAdapter$ViewHolder viewHolder, Room room) {
        super(null);
        this.holder = viewHolder;
        this.room = room;
    }

    private List getRoomContacts() {
        return GroupDao.getContactFromRoom(this.room);
    }

    private void showRoomAvatars(List list) {
        ArrayList headUrls = new ArrayList();
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Contact contact = (Contact) iterator.next();
            if (headUrls.size() >= 4) {
                break;
            } else if (!String.valueOf(Variables.lastUpdateTime).equals(contact.userId)) {
                headUrls.add(contact.headUrl);
            }
        }
        if (headUrls.size() <= 1) {
            headUrls.clear();
        }
        this.holder.groupPortraitView.setUrls(headUrls);
        this.holder.groupPortraitLayout.setTag(headUrls);
    }

    @Override
    public Object dbOperation(Object param) {
        return GroupDao.getContactFromRoom(this.room);
    }

    @Override
    public void onDbOperationFinishInUI(Object param, Object result) {
        // The result must be a List of Contact objects, or the casts here and below fail.
        List list = (List) result;
        ArrayList headUrls = new ArrayList();
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            // A contact whose userId equals the string form of Variables.lastUpdateTime is skipped
            // and does not count toward the limit.
            Contact contact = (Contact) iterator.next();
            // The size check runs before each add, so at most four URLs are kept. With six
            // contacts and none skipped, only the first four are used.
            if (headUrls.size() >= 4) {
                break;
            } else if (!String.valueOf(Variables.lastUpdateTime).equals(contact.userId)) {
                headUrls.add(contact.headUrl);
            }
        }
        // A lone URL is cleared too, so the portrait gets either an empty list or two to four
        // URLs. When only one contact survives the skip, nothing is shown.
        if (headUrls.size() <= 1) {
            headUrls.clear();
        }
        this.holder.groupPortraitView.setUrls(headUrls);
        this.holder.groupPortraitLayout.setTag(headUrls);
    }
}
