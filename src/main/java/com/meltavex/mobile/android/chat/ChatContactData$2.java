/*
 * Runs on the UI thread after sortAndDisplay has sorted a list and inserted its section headers,
 * and installs that list into the ChatContactData cache chosen by listType. Each case then sets
 * itemCount, which getCount returns while no search is active. Each case copies the list, so
 * clearing the passed list at the end does not empty the installed cache. For type 0 the pending
 * items are merged at the head, and types 7, 8, 11, 12, 15 and 16 have their checked states reset
 * through ContactAdapter. Types 7 and 16 write static lists, so the new contents are seen by every
 * instance.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.friends.ContactAdapter;
import com.meltavex.mobile.android.friends.ItemContainer;

import java.util.ArrayList;

class ChatContactData$2 implements Runnable {
    private ChatContactData data;
    private ArrayList items;

    ChatContactData$2(final ChatContactData data, final ArrayList listTemp) {
        this.data = data;
        this.items = listTemp;
    }

    @Override
    public void run() {
        switch (data.listType) {
            case 0:
            {
                // mergeContacts inserts into friendItems in place, so the copy is made first;
                // itemCount is read after the merge, so it counts the merged items too.
                data.friendItems = new ArrayList(items);
                data.mergeContacts(data.friendItems, data.pendingKeys);
                data.itemCount = data.friendItems.size();
                break;
            }
            case 3:
            {
                data.lbsGroupItems = new ArrayList(items);
                data.itemCount = data.lbsGroupItems.size();
                break;
            }
            case 1:
            {
                data.typeOneItems = new ArrayList(items);
                data.itemCount = data.typeOneItems.size();
                break;
            }
            case 8:
            {
                data.nearbyItems = new ArrayList(items);
                data.itemCount = data.nearbyItems.size();
                ContactAdapter.resetCheckedStates(data.nearbyItems);
                break;
            }
            case 11:
            {
                data.otherItems = new ArrayList(items);
                data.itemCount = data.otherItems.size();
                ContactAdapter.resetCheckedStates(data.otherItems);
                break;
            }
            case 16:
            {
                // Static list: installing it here replaces the recent list seen by every
                // ChatContactData, not only this one.
                ChatContactData.recentItems = new ArrayList(items);
                data.itemCount = ChatContactData.recentItems.size();

                ContactAdapter.resetCheckedStates(ChatContactData.recentItems);
                break;
            }
            /**
             * 获取常用联系人数据
             */
            case 7:
            {
                ChatContactData.commonItems = new ArrayList(items);
                data.itemCount = ChatContactData.commonItems.size();
                ContactAdapter.resetCheckedStates(ChatContactData.commonItems);
                break;
            }
            case 15:
            {
                data.publicAccountItems = new ArrayList(items);
                // Besides the local cache, the public-account list is handed to the shared
                // ItemContainer as its search results.
                ItemContainer.getInstance().setSearchResults(data.publicAccountItems);
                
                data.itemCount = data.publicAccountItems.size();
                ContactAdapter.resetCheckedStates(data.publicAccountItems);
                break;
            }
            case 12:
            {
                data.specialItems = new ArrayList(items);
                
                data.itemCount = data.specialItems.size();
                
                ContactAdapter.resetCheckedStates(data.specialItems);

                break;
            }
            // An unknown listType installs nothing and leaves itemCount as it was, but the passed
            // list is still cleared below.
            default:
            {
                break;
            }
        }

        items.clear();
    }
}
