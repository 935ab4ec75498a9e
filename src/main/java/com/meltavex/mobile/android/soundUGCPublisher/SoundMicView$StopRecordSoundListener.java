/*
 * Callback that receives the view's Sound_Pic_Data when a recording stops.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public abstract interface SoundMicView$StopRecordSoundListener
{
  public abstract void onStopRecord(Sound_Pic_Data data);
}
