/*
 * Callbacks for taps on the friends share button and on the pages button.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public interface Sound_Recorder_Complete_View$chooseFriendListener {

    void onFriendClick();

    void onPageClick();
}
