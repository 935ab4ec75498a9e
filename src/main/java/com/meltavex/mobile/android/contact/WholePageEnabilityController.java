/*
 * Blocks touch input on an activity's page by showing an empty, full-screen, focusable popup over
 * its decor view, and restores input by dismissing it.
 */
package com.meltavex.mobile.android.contact;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

class WholePageEnabilityController {

    private PopupWindow popupWindow;

    private Activity activity;

    /**
     * The popup's content is an empty FrameLayout, so it draws nothing but still takes touches
     * while showing.
     */
    public WholePageEnabilityController(Activity activity) {
        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.popupWindow = new PopupWindow(fl, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key and touch events instead of the window underneath.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        this.activity = activity;
    }

    @SuppressWarnings("unused")
    private boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /**
     * Passing false shows the blocking popup; passing true dismisses it and input reaches the page
     * again.
     */
    public final void setPageEnabled(boolean AcceptEvents) {
        // Centred, so the full-size popup covers the whole decor view.
        if (!AcceptEvents)
            this.popupWindow.showAtLocation(activity.getWindow().getDecorView()
                    .getRootView(), Gravity.CENTER, 0, 0);
        else
            this.popupWindow.dismiss();
    }
}
