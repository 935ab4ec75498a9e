/*
 * A touch listener for GIF grids that consumes ACTION_MOVE events, so drags never reach the grid,
 * while other actions pass through.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.view.MotionEvent;
import android.view.View;

class EmotionService$3 implements View.OnTouchListener {
    private EmotionService service;

    EmotionService$3(EmotionService service) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            return true;
        } else {
            return false;
        }
    }
}
