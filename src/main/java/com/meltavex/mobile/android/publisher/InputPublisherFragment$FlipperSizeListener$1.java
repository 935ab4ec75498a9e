/*
 * Runnable posted by the flipper size listener that shows or hides the fragment's top bar from a
 * precomputed position, reading selectedPoi at the moment it runs.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$FlipperSizeListener$1 implements Runnable {
    private InputPublisherFragment$FlipperSizeListener outer;
    private int position;

    InputPublisherFragment$FlipperSizeListener$1(InputPublisherFragment$FlipperSizeListener outer, int i) {
        this.outer = outer;
        position = i;
    }

    @Override
    public void run() {
        // A position of 70 or less hides the overlay; above that it shows only when a location is
        // present.
        if (position <= 70) {
            // Example: a flipper height of 198 gives 198 − 128 = 70, which lands here and hides
            // the bar; a height of 200 gives 72 and goes to the next branch.
            outer.fragment.views.topBar
                    .setVisibility(View.GONE);
        } else if (outer.fragment.selectedPoi != null) {
            // When no POI is selected and the position is above 70, the bar keeps whatever
            // visibility it had.
            outer.fragment.views.topBar
                    .setVisibility(View.VISIBLE);
        }
    }
}
