/*
 * Touch listener that swaps the record button's background between a pressed drawable and a
 * released drawable while a finger is on it.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.MotionEvent;
import android.view.View;

import com.meltavex.mobile.android.R;

/**
 * 播放按钮图片变化
 */
class Sound_Recorder_Complete_View$4 implements View.OnTouchListener {
    private Sound_Recorder_Complete_View owner;
    private View button;

    Sound_Recorder_Complete_View$4(Sound_Recorder_Complete_View owner, View button) {
        this.button = button;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setBackgroundResource(R.drawable.sound_ugc_clk);
                break;

            // Cancel also restores the released background, so dragging off the button doesn't
            // leave it looking pressed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                button.setBackgroundResource(R.drawable.sound_ugc_rel);
            default:
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires
        // after the touch.
        return false;
    }
}
