/*
 * Abstract ImageView base for audio buttons: subclasses implement updateState and reset, while
 * currentState starts at -1, outside the playing (1) and paused (2) values.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class BaseAudioButton extends ImageView {

    public BaseAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAudioButton(Context context) {
        super(context);
    }

    protected abstract void updateState(int minor);

    protected abstract void reset();

    //当前状态
    protected int currentState = -1;
    private static int STATE_PLAYING = 1;
    private static int STATE_PAUSED = 2;

    private String audioUrl;


}
