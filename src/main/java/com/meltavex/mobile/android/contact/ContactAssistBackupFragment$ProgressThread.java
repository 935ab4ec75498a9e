/*
 * Base for the stage threads, holding a progress range and a listener. startTimer drives a Timer
 * whose task raises progress by one per tick up to max and posts each value to the loading page.
 * Subclasses do their work in run and stop the ticks with cancelTimer.
 */
package com.meltavex.mobile.android.contact;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更新联系人时显示进度的线程，每80毫秒推进一次进度
 */
abstract class ContactAssistBackupFragment$ProgressThread extends Thread {

    private ContactAssistBackupFragment owner;
    private int start;
    int max;
    int progress;
    ContactAssistBackupFragment$ProgressListener listener;
    private int textRes;
    Timer timer;

    ContactAssistBackupFragment$ProgressThread(ContactAssistBackupFragment f, int nBegin, int nEnd, ContactAssistBackupFragment$ProgressListener l, int res) {
        owner = f;
        start = nBegin;
        max = nEnd;
        listener = l;
        textRes = res;
        // Progress starts at the first value of the stage, for example 97 for the upload and
        // finishing stages.
        progress = start;
    }

    final void updateProgress(final int value) {
        owner.loadingPage.updateProgress(value, textRes);
    }

    /**
     * 启动定时推进进度的计时器
     */
    final synchronized void startTimer() {
        // Cancelling the old timer keeps only one stream of ticks; progress is not reset, so a
        // restarted timer continues where it stopped.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        TimerTask task = new ContactAssistBackupFragment$ProgressThread$1(this);
        // Starting from 0, the ticks reach 97 after about 7.7 s; a range of 97 to 100 tops out
        // after three ticks.
        timer.schedule(task, 0, 80);
    }

    final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public abstract void run();
}
