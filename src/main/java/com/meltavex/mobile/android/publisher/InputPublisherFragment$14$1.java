package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$14$1 implements Runnable {
    private InputPublisherFragment$14 outer;

    InputPublisherFragment$14$1(InputPublisherFragment$14 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Delayed by 200 ms after hiding the keyboard so the emoji panel does not show while it is
        // still closing.
        outer.fragment.views.bottomPanel.setVisibility(View.VISIBLE);
    }
}
