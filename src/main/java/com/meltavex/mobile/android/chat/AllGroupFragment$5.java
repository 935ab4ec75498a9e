/*
 * Background handler bound to the fragment's HandlerThread looper, so its database reads stay off
 * the UI thread. Message 0 loads the stored discussion rooms and forwards them to uiHandler as
 * what=0 with arg1=1. Message 1 builds up to four member head URLs and the member count for each
 * room. It then hands both lists to the UI thread through an AllGroupFragment$6 task.
 */
package com.meltavex.mobile.android.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AllGroupFragment$5 extends Handler {
    private AllGroupFragment fragment;

    AllGroupFragment$5(AllGroupFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List<Room> rooms = GroupDao.getDiscussionRoom();
                Message msgInui = fragment.uiHandler.obtainMessage();
                msgInui.what = 0;
                msgInui.arg1 = 1;
                msgInui.obj = rooms;
                fragment.uiHandler.sendMessage(msgInui);
                break;

            case 1:
                final List<Room> rooms_tmp = GroupDao.getDiscussionRoom();
                // Reversed because setRooms reverses the room list before display, so that
                // heads.get(i) and counts.get(i) line up with row i.
                Collections.reverse(rooms_tmp);
                final List<ArrayList<String>> all = new ArrayList<ArrayList<String>>();
                final List<Integer> counts = new ArrayList<Integer>();
                for (Room room : rooms_tmp) {
                    List<Contact> contacts = GroupDao.getContactFromRoom(room);
                    ArrayList<String> heads = new ArrayList<String>();
                    counts.add(contacts.size());
                    for (Contact contact : contacts) {
                        // Collection stops at four URLs, and contacts that fail the userId check
                        // add nothing. counts still records contacts.size(), the full member
                        // count.
                        if (heads.size() >= 4)
                            break;
                        if (!String.valueOf(Variables.lastUpdateTime).equals(contact.userId))
                            heads.add(contact.headUrl);
                    }
                    // Zero or one collected URL becomes an empty list; two to four are kept. For
                    // example, three contacts with one skipped keep two URLs.
                    if (heads.size() <= 1)
                        heads.clear();
                    all.add(heads);
                }
                Runnable r = new AllGroupFragment$6(fragment, all, counts);
                fragment.runOnUiThread(r);
                break;
        }
    }
}
