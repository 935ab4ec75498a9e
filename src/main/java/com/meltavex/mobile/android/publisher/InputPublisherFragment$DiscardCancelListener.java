/*
 * Cancel handler for the discard dialog: neither the constructor nor onClick touches any state, so
 * dismissing this way leaves the draft and the fragment's flags as they were.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

/**
 * Click handler that does nothing; the dialog simply closes.
 */
class InputPublisherFragment$DiscardCancelListener implements DialogInterface.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$DiscardCancelListener(InputPublisherFragment inputPublisherFragment) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
