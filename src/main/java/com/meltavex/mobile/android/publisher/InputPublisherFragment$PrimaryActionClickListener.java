/*
 * Click handler that flips the static layoutMode between 1024 and 600 and shows whichever of
 * layoutU and layoutV matches the new value. UploadRunnable later reads layoutMode to choose
 * between sending a file's own bytes and a recompressed bitmap.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

/**
 * Switches the upload size between 1024 (original file) and 600 (recompressed) and swaps the
 * matching icons.
 */
class InputPublisherFragment$PrimaryActionClickListener implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$PrimaryActionClickListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void onClick(View view) {
        // Any value other than 1024 takes the second path and becomes 1024.
        if (InputPublisherFragment.layoutMode == 1024) {
            this.fragment.views.layoutU.setVisibility(View.GONE);
            this.fragment.views.layoutV.setVisibility(View.VISIBLE);
            // The field is static, so the choice carries over to other fragment instances.
            InputPublisherFragment.layoutMode = 600;
            // The return keeps the 1024 branch from falling through into the lines that switch
            // back.
            return;
        }
        this.fragment.views.layoutU.setVisibility(View.VISIBLE);
        this.fragment.views.layoutV.setVisibility(View.GONE);
        InputPublisherFragment.layoutMode = 1024;
    }
}
