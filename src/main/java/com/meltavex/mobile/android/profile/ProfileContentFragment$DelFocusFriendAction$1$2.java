/*
 * Applies a successful removal on the UI side: it shows a toast whose text depends on actionType,
 * then clears the matching profile model flag, the reverse of the flags the add path sets.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$DelFocusFriendAction$1$2 implements Runnable {
    private ProfileContentFragment$DelFocusFriendAction$1 owner;

    ProfileContentFragment$DelFocusFriendAction$1$2(ProfileContentFragment$DelFocusFriendAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.showToast(owner.action.fragment.activity.getResources().getString(owner.action.actionType == 0 ? R.string.profile_action_removed : R.string.profile_special_attention_removed), false);
        // Type 0 clears pageIsFan for uids that Methods.isInternalUid accepts and isFollowed for
        // all other uids.
        if (owner.action.actionType == 0) {
            if (Methods.isInternalUid(owner.action.fragment.profileModel.uid)) {
                owner.action.fragment.profileModel.pageIsFan = false;
            } else {
                owner.action.fragment.profileModel.isFollowed = false;
            }
        } else if (owner.action.actionType == 1) {
            owner.action.fragment.profileModel.isFocusFriend = false;
            // Type 1 clears isFocusFriend and, only when the static page handler exists, sends it
            // what 1 with the friend id as a string.
            if (ProfileContentFragment.pageHandler != null) {
                Message obtain = new Message();
                obtain.what = 1;
                obtain.obj = String.valueOf(owner.action.friendId);
                ProfileContentFragment.pageHandler.sendMessage(obtain);
            }
        }
    }
}
