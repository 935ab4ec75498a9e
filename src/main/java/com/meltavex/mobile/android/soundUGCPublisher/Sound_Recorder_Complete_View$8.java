/*
 * Click handler for the pages button that calls onPageClick on the same friend listener the
 * friends button uses, when one is set.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

/**
 * 主页按钮点击
 */
class Sound_Recorder_Complete_View$8 implements View.OnClickListener {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$8(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.friendListener != null) {
            owner.friendListener.onPageClick();
        }
    }
}
