/*
 * Touch interceptor for the shared popup window. A touch outside the popup dismisses it and
 * reports the event as handled; any other event returns false and is handled normally.
 */
package com.meltavex.mobile.android.view;

import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements android.view.View.OnTouchListener {
    @Override
    public final boolean onTouch(final View view, final MotionEvent e) {
        final boolean outsideTouch;
        if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
            CustomPopupWindow.sharedPopup.dismiss();
            outsideTouch = true;
        } else {
            outsideTouch = false;
        }
        return outsideTouch;
    }
}
