package com.meltavex.mobile.android.loginfree.register;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p/>
 * 对于Runnable
 * controller: start
 * worker 调用notify; Running.set(true)
 * worker 计算完成; Finished.set(true); notify
 * <p/>
 */
public abstract class LockThread implements Runnable { //有缓冲
    /**
     * Set only after compute returns, so waitForResult can skip the lock once the result exists.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final Object lock = new Object();

    private Object result;

    /** Waits for the result (without limit if timeout is not positive) and returns it. */
    public final Object waitForResult(long timeout) {
        Object ret;
        if (finished.get()) {
            ret = result;
        } else {
            // finished is rechecked under the lock after every wake-up, so other notifies on the
            // lock do not end the wait early and a completed compute is never waited for.
            synchronized (lock) {
                try {
                    long deadline = System.currentTimeMillis() + timeout;
                    while (!finished.get()) {
                        if (timeout > 0) {
                            long remaining = deadline - System.currentTimeMillis();
                            if (remaining <= 0) {
                                break;
                            }
                            lock.wait(remaining);
                        } else {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
            // Cleared even on timeout or interrupt, so the returned result may still be null.
            running.set(false);
            ret = result;
        }
        return ret;
    }

    public abstract Object compute(Object args);

    public final Object getResult() {
        return waitForResult(-1);
    }

    public final boolean isFinished() {
        return finished.get();
    }

    public final boolean isRunning() {
        return running.get();
    }

    final void start() {
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        finished.set(false);
        synchronized (lock) {
            lock.notifyAll();
        }

        running.set(true);

        // The lock is handed to compute as its argument, so compute can wait or notify on the same
        // monitor.
        result = compute(lock);

        synchronized (lock) {
            finished.set(true);
            lock.notifyAll();
        }
    }
}
