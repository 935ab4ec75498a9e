/*
 * Click handler for the friends share button that calls onFriendClick on the owner's friend
 * listener, when one is set.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

/**
 * 选择朋友，分享
 */
class Sound_Recorder_Complete_View$6 implements View.OnClickListener {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$6(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.friendListener!=null){
            owner.friendListener.onFriendClick();
        }
    }
}
