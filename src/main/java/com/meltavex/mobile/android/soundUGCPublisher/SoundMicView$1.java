package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Handler;
import android.os.Looper;

import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;

class SoundMicView$1 implements SoundRecorder$SoundRecordListerner
{
	private SoundMicView view;
  SoundMicView$1(SoundMicView view) {
	  this.view = view;
  }

  /**
   * Ignored by an idle view with no stop under way. The first arrival before a stop stores the path
   * and stops. An arrival after the stop hands the data to the listener, also when reset has made
   * the view idle in between.
   */
  final void onPathReady(String path)
  {
    if (!this.view.idle || this.view.data.recordSaved)
    {
      this.view.data.tempPath = path;
      if (!this.view.data.recordSaved)
      {
        this.view.data.recordSaved = true;
        this.view.stopRecording();
      }
      else
      {
    	  SoundRecorder.getInstance().removeRecordListener(this.view.recordListener);
    	  this.view.notifyStop();
      }
    }
  }

  @Override
  public final void onVolumeChanged(int volume) {
    // 设置大小为0-100
    int fsca = 1;
    // Maps to 0–100: above 102 gives 100. 81–102 gives three quarters, so 100 becomes 75. 80 or
    // less gives half, so 80 becomes 40.
    if (volume > 102)
    {
      fsca = 100;
    }
    else if (volume > 80)
    {
      fsca = (volume * 3) >> 2;
    }
    else
    {
      fsca = (int)volume >> 1;
    }
    view.setVolume(fsca > 100 ? 100 : fsca);
  }

  @Override
  public final void onRecordFinished(final String recordName)
  {
    // The recorder may call back off the main thread. The path is then posted to the main looper,
    // not through the view, so it still arrives after reset and a detach.
    if (Thread.currentThread() != Looper.getMainLooper().getThread())
      new Handler(Looper.getMainLooper()).post(new SoundMicView$1$1(this,recordName));
    else
      onPathReady(recordName);
  }
}
