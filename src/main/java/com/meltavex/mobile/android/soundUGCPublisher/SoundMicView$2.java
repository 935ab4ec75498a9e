/*
 * Handler for SoundMicView's timer messages: 2 refreshes the seconds text, 3 copies the current
 * volume into the volume bar, and 4 stops recording; other codes are ignored.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Handler;
import android.os.Message;

class SoundMicView$2 extends Handler
{
	private SoundMicView view;
	
	SoundMicView$2(SoundMicView view) {
		this.view = view;
	}

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 2:
    	view.updateCountText();
      break;
    case 3:
    	view.volumeBar.setProgress(view.volume);
      break;
    case 4:
    	view.stopRecording();
      break;
    }
  }
}
