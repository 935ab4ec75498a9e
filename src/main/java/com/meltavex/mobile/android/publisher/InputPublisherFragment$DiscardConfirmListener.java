/*
 * Confirm handler for the discard dialog: it sets the static publishDone flag and then posts
 * message 0 to the fragment's handler, which runs whatever that handler does for message 0.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

/**
 * Confirms leaving. Pending message 0 is removed first, so exactly one is queued.
 */
class InputPublisherFragment$DiscardConfirmListener implements DialogInterface.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$DiscardConfirmListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // publishDone is set before the message is sent, so it already holds true when the handler
        // processes message 0.
        InputPublisherFragment.publishDone = true;
        this.fragment.handler.removeMessages(0);
        this.fragment.handler.sendEmptyMessage(0);
    }
}
