/*
 * A timer task that, while it holds a model, sends EVENT_RESET to that model's observer on each
 * run; UpdateAudioPlayBtnUtil schedules it every 300 ms.
 */
package com.meltavex.mobile.android.music.ugc.model;

import java.util.TimerTask;

class UpdateAudioPlayBtnUtil$UpdateAudioPlayBtnTask extends TimerTask
{
  private AudioModel audioModel;

  public UpdateAudioPlayBtnUtil$UpdateAudioPlayBtnTask(AudioModel aModel)
  {
    audioModel = aModel;
  }

  @Override
  public void run() {
    if (audioModel != null)
      audioModel.notifyObserver(AudioSubject.EVENT_RESET, null);
  }
}
