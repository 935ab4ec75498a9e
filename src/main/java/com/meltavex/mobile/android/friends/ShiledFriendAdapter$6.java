/*
 * Handler that edits the adapter's list from messages. A message with what 1 carries a uid String
 * and removes the matching row; what 2 carries a ProfileModel and appends a new shown row. A null
 * obj, an unset list or any other what value changes nothing.
 */
package com.meltavex.mobile.android.friends;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.profile.ProfileModel;

class ShiledFriendAdapter$6 extends Handler {
	private ShiledFriendAdapter adapter;
	ShiledFriendAdapter$6(ShiledFriendAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null && adapter.items != null) {
			if (msg.what == 1) {
				String uid = (String)msg.obj;
				// Uids compare as decimal text, so obj "42" matches the item whose uid is 42. Only
				// the first match is removed, and the loop breaks at once, so it never visits the
				// shifted indices.
				for (int i = 0; i < adapter.items.size(); i ++) {
					if (uid.equals(String.valueOf(((ShiledFriendMode)adapter.items.get(i)).getUid()))) {
						adapter.items.remove(i);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}else if (msg.what == 2) {
				ProfileModel mode = (ProfileModel)msg.obj;
				ShiledFriendMode shiled = new ShiledFriendMode();
				shiled.setUid(mode.uid);
				shiled.setAvatarUrl(mode.headUrl);
				shiled.setShown(true);
				shiled.setName(mode.userName);
				// The duplicate check relies on ShiledFriendMode's equals. The list is refreshed
				// even when nothing was added.
				if (!adapter.items.contains(shiled)) {
					adapter.items.add(shiled);
				}
				adapter.notifyDataSetChanged();
			}
			
		}
	}
};
