/*
 * Runs submitted tasks on a single-thread executor, so a task submitted while another runs waits
 * behind it. Only the most recently submitted task is tracked. cancelTask calls that task's own
 * cancel before interrupting it through its Future. shutdown cancels and then discards the
 * executor, and the next submitTask creates a new one.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * mp3处理服务
 */
public class MyService {

    private ExecutorService executor;
    private Future future;
    private String label;
    private MyService$ServiceTask task;

    public MyService() {
        executor = Executors.newSingleThreadExecutor();
    }

    public final void cancelTask() {
        if (future == null || task == null) return;

        task.cancel();
        future.cancel(true);
        future = null;
    }

    public final void submitTask(MyService$ServiceTask task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        this.task = task;
        future = executor.submit(this.task);
    }

    public final void shutdown() {
        cancelTask();

        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

}
