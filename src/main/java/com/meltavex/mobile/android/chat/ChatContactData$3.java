/*
 * Comparator that sortContacts and sortAndDisplay use to order contact lists. It casts both
 * arguments to FriendItem and defers to PinyinSearch.compare, so any element that is not a
 * FriendItem throws ClassCastException.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.utils.PinyinSearch;

import java.util.Comparator;

class ChatContactData$3 implements Comparator {
    private ChatContactData data;

    ChatContactData$3(final ChatContactData data) {
    }

    private static int compareItems(final FriendItem item, final FriendItem other) {
        return PinyinSearch.compare(item, other);
    }

    @Override
    public int compare(final Object itemA, final Object itemB) {
        final FriendItem userA = (FriendItem) itemA;
        final FriendItem userB = (FriendItem) itemB;

        final int result = PinyinSearch.compare(userA, userB);
        return result;
    }
}
