/*
 * Audio button that shows an idle icon in state 1 and cycles through a shared set of animation
 * frames while playing.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.apad.R;

public class CommonAudioButton extends BaseAudioButton {
  /**
   * Both drawables are static and load when the class is first used, so RenrenApplication.instance
   * must already be set by then.
   */
  private static Drawable idleIcon = RenrenApplication.instance.getResources().getDrawable(R.drawable.common_chat_voice_button_normal);

  static Drawable[] animationFrames = AudioButtonDrawableFactory.getInstance().getDrawables(AudioButtonDrawableFactory$DrawableType.AudioNormal);


  private String label;

  public CommonAudioButton(Context context) {
    super(context);
  }

  public CommonAudioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateState(1);
  }

  @Override
  protected final void reset() {
    post(new Runnable() {
      @Override
      public void run() {
        // Posted to the UI thread. It advances currentState through the frames in a cycle; with 4
        // frames the order is 0, 1, 2, 3, 0.
        if (currentState < animationFrames.length - 1) {
          currentState++;
        } else {
          currentState = 0;
        }
        if (animationFrames.length == 1){
          currentState = 0;
        }
        setImageDrawable(animationFrames[currentState]);
      }
    });
  }

  @Override
  protected final void updateState(int state) {
    // States other than 1 and 2 leave the image unchanged.
    switch (state) {
    case 1:
      setImageDrawable(idleIcon);
      break;
    case 2:
      setImageDrawable(animationFrames[0]);
      break;
    }
  }
}
