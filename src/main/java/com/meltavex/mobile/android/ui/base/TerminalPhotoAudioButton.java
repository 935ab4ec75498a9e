/*
 * Image button that shows a default drawable or one of a shared set of photo drawables, chosen by
 * the state given to updateState, and that steps through the photo drawables on reset. Both
 * drawable sources are static and load when the class is first used, so the application instance
 * must already exist by then.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

public class TerminalPhotoAudioButton extends BaseAudioButton{

    static Drawable[] photoDrawables = AudioButtonDrawableFactory.getInstance().getDrawables(AudioButtonDrawableFactory$DrawableType.AudioTerminalPhoto);

    private static Drawable defaultDrawable = RenrenApplication.instance.getResources().getDrawable(R.drawable.terminal_photo_audio_default);

    /**
     * Only this constructor shows the default drawable at once.
     */
    public TerminalPhotoAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateState(1);
    }

    public TerminalPhotoAudioButton(Context context) {
        super(context);
    }

    private String label;

    /**
     * State 1 shows the default drawable and state 2 the first photo drawable; any other value
     * leaves the image unchanged.
     */
    @Override
    protected final void updateState(int state) {
        switch (state) {
        case 1:
            setImageDrawable(defaultDrawable);
            break;
        case 2:
            setImageDrawable(photoDrawables[0]);
            break;
        default:
            break;
        }
    }

    @Override
    protected final void reset() {
        // Posted so that the change runs on the view's thread. The index wraps around, so with
        // three drawables it goes 0, 1, 2, 0; at least one drawable is assumed.
        post(new Runnable() {
            public void run() {
                if (currentState < (photoDrawables.length - 1)) {
                    currentState++;
                } else {
                    currentState = 0;
                }
                if (photoDrawables.length == 1) {
                    currentState = 0;
                }
                setImageDrawable(photoDrawables[currentState]);
            }
        });
    }
}
