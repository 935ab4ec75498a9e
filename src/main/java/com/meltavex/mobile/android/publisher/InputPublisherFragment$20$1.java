package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class InputPublisherFragment$20$1 implements View.OnClickListener {
    private InputPublisherFragment$20 outer;

    InputPublisherFragment$20$1(InputPublisherFragment$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Marks the location as requested, starts a refresh and sets status 1 while it runs.
        outer.fragment.locationRequested = true;
        outer.fragment.refreshLocation();
        Methods.recordWarning("checkLocation");

        outer.fragment.setLocationStatus(1);
    }
}
