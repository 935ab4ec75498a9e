/*
 * Applies a successful add on the UI side: it shows a toast whose text depends on actionType, then
 * sets the matching profile model flag.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$AddFocusFriendAction$1$2 implements Runnable {
    private ProfileContentFragment$AddFocusFriendAction$1 owner;

    ProfileContentFragment$AddFocusFriendAction$1$2(ProfileContentFragment$AddFocusFriendAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.showToast(owner.action.fragment.activity.getResources().getString(owner.action.actionType == 0 ? R.string.profile_action_added : R.string.profile_special_attention_added), false);
        // Type 0 is a follow: uids that Methods.isInternalUid accepts get pageIsFan set, and every
        // other uid gets isFollowed set; a type other than 0 or 1 shows the type-1 text but
        // changes no flag.
        if (owner.action.actionType == 0) {
            if (Methods.isInternalUid(owner.action.fragment.profileModel.uid)) {
                owner.action.fragment.profileModel.pageIsFan = true;
            } else {
                owner.action.fragment.profileModel.isFollowed = true;
            }
        } else if (owner.action.actionType == 1) {
            owner.action.fragment.profileModel.isFocusFriend = true;
            // Type 1 marks the profile as a focus friend and, only if the static page handler
            // exists, posts it a message with what 2 carrying the whole profile model.
            if (ProfileContentFragment.pageHandler != null) {
                Message obtain = new Message();
                obtain.what = 2;
                obtain.obj = owner.action.fragment.profileModel;
                ProfileContentFragment.pageHandler.sendMessage(obtain);
            }
        }
    }
}
