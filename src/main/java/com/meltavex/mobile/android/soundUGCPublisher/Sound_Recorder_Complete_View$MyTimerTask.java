/*
 * Timer-thread task that runs once per second and posts a tick message to the owner's handler
 * while elapsed seconds haven't passed audioTime. The counting itself happens on the handler's
 * thread.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import java.util.TimerTask;

final class Sound_Recorder_Complete_View$MyTimerTask extends TimerTask {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$MyTimerTask(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.elapsedSeconds <= owner.audioTime) {
            owner.timerHandler.obtainMessage(Sound_Recorder_Complete_View.MSG_TICK).sendToTarget();
        }

    }

}
