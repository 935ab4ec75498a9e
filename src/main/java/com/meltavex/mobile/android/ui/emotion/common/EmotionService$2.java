/*
 * A touch listener that consumes ACTION_MOVE events and returns false for other actions. Moves
 * therefore never reach the grid's own touch handling.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.view.MotionEvent;
import android.view.View;

class EmotionService$2 implements View.OnTouchListener {
    private EmotionService service;

    EmotionService$2(EmotionService service) {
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
