/*
 * Click listener that dismisses the popup held in SwipeAction's static sharedPopup field whenever
 * the clicked view is tapped.
 */
package com.meltavex.mobile.android.view;

import android.view.View;

class SwipeAction$1 implements View.OnClickListener {
    private SwipeAction owner;

    SwipeAction$1(SwipeAction action) {
        super();
        this.owner = action;
    }

    @Override
    public void onClick(View view) {
        SwipeAction.sharedPopup.dismiss();
    }
}
