/*
 * Once-a-second timer task that counts recorded seconds on the Timer thread and posts text updates
 * to the view's handler; at 90 seconds it also queues a stop 300 ms later.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class SoundMicView$3 extends TimerTask
{
	private SoundMicView view;
	
	SoundMicView$3(SoundMicView view) {
		this.view = view;
	}

  @Override
  public void run()
  {
	view.seconds += 1;
	Handler handler = view.handler;
    // Past 90, or after reset nulls the handler, seconds still grows but nothing is posted.
    if (view.seconds <= 90 && handler != null)
    {
      Message msg = Message.obtain();
      msg.what = 2;
      handler.sendMessage(msg);

      // 满90秒后稍后停止录音
      if (view.seconds == 90){
    	  Message stopMsg = Message.obtain();
    	  stopMsg.what = 4;
    	  handler.sendMessageDelayed(stopMsg, 300);
      }
    }

  }
}
