/*
 * Retry click for the location button in the add-location state: it turns locating on, starts
 * locating, records a checkLocation warning and switches the button to state 1.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class InputPublisherFragment$PostStateRunnable$1 implements View.OnClickListener {
    private InputPublisherFragment$PostStateRunnable outer;

    InputPublisherFragment$PostStateRunnable$1(InputPublisherFragment$PostStateRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Switches locating on, starts a refresh and sets status 1 while it runs.
        outer.fragment.locateEnabled = true;
        outer.fragment.startLocate();
        // Unlike the location-off retry, this listener does not store the switch.
        Methods.recordWarning("checkLocation");

        outer.fragment.postState(1);
    }
}
