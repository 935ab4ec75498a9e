/*
 * Click handler for the chat settings entry. It does nothing while the fragment has pending
 * history. Otherwise it hides the banner and keyboard and picks a screen by session type and room
 * type. A single chat opens ChatSettingFragment with a one-element contact list. A discussion
 * group opens it with the room and the contacts GroupDao reads from that room. A freshman group
 * with a group id opens FreshmanGroupProfileFragment.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

class ChatContentFragment$37 implements View.OnClickListener {

		private ChatContentFragment fragment;

        ChatContentFragment$37(ChatContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Returning here leaves the banner and keyboard untouched as well as skipping
            // navigation.
            if (this.fragment.hasPendingHistory) {
                return;
            }
            ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(this.fragment.rootView);
            Methods.hideKeyboard(this.fragment.inputEdit);
            ArrayList contacts;
            // A switch on a null sessionType throws NullPointerException; enum values other than
            // SINGLE and GROUP match no case and do nothing.
            switch (this.fragment.sessionType) {
            case SINGLE:
                contacts = new ArrayList();
                // The list holds only the current contact, which is also passed as the screen's
                // first argument.
                contacts.add(this.fragment.currentContact);
                ChatSettingFragment.open(this.fragment.activity,
                        this.fragment.currentContact, contacts);
                return;
            case GROUP:
                if ((this.fragment.currentRoom != null)
                        && (this.fragment.currentRoom.roomType
                                == RoomType.FRESH_MAN_GROUP)) {
                    // A freshman group whose groupId is null opens nothing, and the discussion
                    // branch below is not tried for it.
                    if (this.fragment.currentRoom.groupId != null) {
                        FreshmanGroupProfileFragment.start(
                                this.fragment.activity, Long
                                        .parseLong(this.fragment.currentRoom.groupId),
                                2, "ggp-chat", "");
                        // Both this break and the return in the SINGLE case end the handler, since
                        // no code follows the switch.
                        break;
                    }
                } else if ((this.fragment.currentRoom != null)
                        && (this.fragment.currentRoom.roomType
                                == RoomType.DISCUESSION_GROUP)) {
                    contacts = new ArrayList();
                    // The room's contacts are copied into a new list before it is handed to the
                    // settings screen; a null room, or any other room type, opens nothing.
                    contacts.addAll(GroupDao.getContactFromRoom(this.fragment.currentRoom));
                    ChatSettingFragment.open(this.fragment.activity,
                            this.fragment.currentRoom, contacts);
                }
            }
        }

    }
