/*
 * Runnable posted by the gif button handler that makes the fragment's topBar visible when it runs.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$SendClickListener$1 implements Runnable {
    /**
     * Reaches the fragment through the listener's package-visible final field.
     */
    private InputPublisherFragment$SendClickListener outer;

    InputPublisherFragment$SendClickListener$1(InputPublisherFragment$SendClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs after the delayed post from the gif button, so the overlay appears only once the
        // keyboard has had time to close.
        outer.fragment.views.topBar.setVisibility(View.VISIBLE);
    }
}
