/*
 * Keeps one shared Timer and at most one button task. startUpdating schedules a task for the given
 * model to run at once and then every 300 ms, and does nothing while a task exists. cancelTask
 * cancels and clears the task so the next start schedules a new one.
 */
package com.meltavex.mobile.android.music.ugc.model;

import java.util.Timer;

public final class UpdateAudioPlayBtnUtil {
	private static UpdateAudioPlayBtnUtil$UpdateAudioPlayBtnTask playButtonTask;

	private static Timer timer = new Timer();

	private String tag;

  private UpdateAudioPlayBtnUtil()
  {

  }

  /**
   * cancel播放按钮
   */
  public static void cancelTask()
  {

    if (playButtonTask != null)
    {
      playButtonTask.cancel();
      playButtonTask = null;
    }
  }

  /**
   *播放按钮切换任务
   */
  public static void startUpdating(AudioModel audioModel)
  {
    if(audioModel != null)
    {
    	if (timer == null) {
    		timer = new Timer();
    	}
        if (playButtonTask == null)
      {
        playButtonTask = new UpdateAudioPlayBtnUtil$UpdateAudioPlayBtnTask(audioModel);
         // Timer runs tasks on its own background thread, so observers receive EVENT_RESET off the
         // caller's thread.
         timer.schedule(playButtonTask, 0, 300);
      }
    }
  }
}
