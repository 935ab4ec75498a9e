package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$10$1 implements Runnable {
    private InputPublisherFragment$10 outer;

    InputPublisherFragment$10$1(InputPublisherFragment$10 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs after the delayed post from the gif button, so the overlay appears only once the
        // keyboard has had time to close.
        outer.fragment.views.overlayPanel.setVisibility(View.VISIBLE);
    }
}
