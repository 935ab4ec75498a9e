/*
 * Retry click for the location-off state: it turns locating on, starts locating, records a
 * checkLocation warning, shows state 1 and saves the switch through saveLocateOn.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class InputPublisherFragment$PostStateRunnable$4 implements View.OnClickListener{
    private InputPublisherFragment$PostStateRunnable outer;

    InputPublisherFragment$PostStateRunnable$4(InputPublisherFragment$PostStateRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Like the other retry listener, but also stores the now-on locate switch.
        outer.fragment.locateEnabled = true;
        outer.fragment.startLocate();
        Methods.recordWarning("checkLocation");
        outer.fragment
                .postState(1);
        // locateEnabled was set to true above, so this always saves true.
        outer.fragment.saveLocateOn(outer.fragment.locateEnabled);
    }
}
