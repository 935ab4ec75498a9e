/*
 * Timer task, scheduled every 100 ms by SoundMicView, that posts message 3 so the handler shows
 * the latest volume; nothing is posted once reset has cleared the handler.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Message;

import java.util.TimerTask;

class SoundMicView$4 extends TimerTask
{
	private SoundMicView view;
	
	SoundMicView$4(SoundMicView view) {
		this.view = view;
	}

  @Override
  public void run()
  {
    Message volumeMsg = Message.obtain();
    volumeMsg.what = 3;
    if (view.handler != null)
      view.handler.sendMessage(volumeMsg);
  }
}
