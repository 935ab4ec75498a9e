/*
 * Callback given the reloaded room and the new name after a successful rename reply has been
 * handled.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.module.Room;

/**
 * 群名称修改完之后的监听事件
 */
public interface GroupChatNameEditorFragment$GroupNameChangeListener {
    public void onNameChanged(Room room, String newName);
}
