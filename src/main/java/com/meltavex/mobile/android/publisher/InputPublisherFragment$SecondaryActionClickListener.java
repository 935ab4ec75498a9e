/*
 * Click handler that starts SelectAlbumFragment through TerminalIndependenceActivityTwo from the
 * publisher's activity.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;

/**
 * Opens album selection with request code 1.
 */
class InputPublisherFragment$SecondaryActionClickListener implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$SecondaryActionClickListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void onClick(View view) {
        // The activity is read at click time, not stored, so this uses the fragment's current
        // activity field.
        TerminalIndependenceActivityTwo.launchDefaultFragment(this.fragment.activity, SelectAlbumFragment.class, true, true, 1);
    }
}
