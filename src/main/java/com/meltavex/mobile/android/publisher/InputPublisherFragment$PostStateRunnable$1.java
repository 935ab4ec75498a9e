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
        // Marks the location as requested, starts a refresh and sets status 1 while it runs.
        outer.fragment.locationRequested = true;
        outer.fragment.startLocate();
        Methods.recordWarning("checkLocation");

        outer.fragment.postState(1);
    }
}
