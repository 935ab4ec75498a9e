/*
 * Counts down timed entries keyed by string, once per second on a background thread started by the
 * constructor, and reports each tick to the entry's listener. addSecret puts an entry in the
 * shared map and wakes the thread. run waits while the map is empty; otherwise it calls
 * checkSecrets and then sleeps for a second. checkSecrets reports the remaining time (0 once it
 * runs out) and decrements it, then removes expired entries after the loop. The instance monitor
 * guards the map in addSecret and checkSecrets, and a separate write lock wraps the removal.
 */
package com.meltavex.mobile.android.chat.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 私密消息计时管理类
 * 
 * 
 */
public class SecretMessageTimer implements Runnable {
    private static final String TAG = "SecretMessageTimer";
    private static SecretMessageTimer instance = null;
    // 定时缓冲池
    private HashMap<String, Secret> secrets = new HashMap<String, SecretMessageTimer.Secret>();
    /**
     * Keys that reach zero during a pass are collected here and removed after the loop, because
     * removing inside the keySet iteration would throw ConcurrentModificationException.
     */
    private ArrayList<String> expiredKeys = new ArrayList<String>();
    private ReadWriteLock lockProvider = new ReentrantReadWriteLock();
    private Lock writeLock = lockProvider.writeLock();
    /**
     * Set by addSecret and by run to record whether the loop is counting; run clears it before
     * waiting.
     */
    private boolean running = false;
    private Thread thread;

    /**
     * Each instance starts its own loop thread here; getInstance keeps one shared instance.
     */
    public SecretMessageTimer() {
        thread = new Thread(this);
        thread.start();
    }

    public static synchronized SecretMessageTimer getInstance() {
        if (instance == null) {
            instance = new SecretMessageTimer();
        }

        return instance;
    }

    private synchronized void checkSecrets() {

        for (String key : secrets.keySet()) {
            if (null == key) {
                continue;
            }
            Secret value = secrets.get(key);
            if (null != value) {
                // An entry without a listener is neither counted down nor expired, so it stays in
                // the map.
                if (null != value.listener) {
                    String errorId = "looping " + key + " time "
                            + value.remainingTime;
                    // Example: an entry added with time 3 reports 3, 2 and 1 on the first three
                    // passes, then 0 on the fourth, and it is removed at the end of that fourth
                    // pass.
                    if (value.remainingTime <= 0) {
                        expiredKeys.add(key);
                        value.listener.onTimeUpdate(0, key);
                    } else {
                        value.listener.onTimeUpdate(value.remainingTime, key);
                    }
                    value.remainingTime--;
                }
            }
        }

        // Expired keys are removed from the map and then cleared from the list.
        writeLock.lock();
        try {
            for (int i = 0; i < expiredKeys.size(); i++) {
                String errorId = "remove " + expiredKeys.get(i);
                secrets.remove(expiredKeys.get(i));
            }
            expiredKeys.clear();
        } catch (Exception e) {
            String errorId = "Error : " + e;
        } finally {
            writeLock.unlock();
        }
    }

    public final synchronized void addSecret(String key, final int time,
            TimeUpdateListener l) {
        final String errorId = "add " + key + " time " + time + " l " + l;
        // Adding an existing key only swaps the listener and keeps the remaining time, so the
        // countdown continues rather than restarting.
        if (containsSecret(key)) {
            secrets.get(key).listener = l;
        } else {
            secrets.put(key, new Secret(this, time, l));
        }
        if (!running) {
            running = true;
            // The method already holds this monitor, so notifyAll here wakes run if it is blocked
            // in wait.
            synchronized (this) {
                notifyAll();
            }
        }
    }

    public final boolean containsSecret(String key) {
        return secrets.containsKey(key);
    }

    /**
     * Returns -1 for an unknown or already removed key, and the ticks left otherwise.
     */
    public final int getRemainingTime(String key) {
        if (secrets == null || secrets.get(key) == null) {
            return -1;
        }
        return secrets.get(key).remainingTime;
    }

    static class Secret {
        public int remainingTime = -1;
        public TimeUpdateListener listener;
        @SuppressWarnings("unused")
        private boolean active;
        @SuppressWarnings("unused")
        private SecretMessageTimer owner;

        public Secret(SecretMessageTimer owner, int remainingTime,
                TimeUpdateListener listener) {
            this.remainingTime = remainingTime;
            this.listener = listener;
        }
    }

    /**
     * Called on the timer thread, not the main thread: once per pass with the remaining ticks, and
     * once with 0 when the entry expires.
     */
    public static interface TimeUpdateListener {
        public void onTimeUpdate(int time, String key);
    }

    @Override
    public void run() {
        String errorId = "run " + this.secrets.size();
        while (true) {
            if (this.secrets.size() == 0) {
                synchronized (this) {
                    running = false;
                    try {
                        // The size is checked again under the monitor so that a secret added
                        // between the outer check and this point is not missed by waiting.
                        if (this.secrets.size() == 0) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                running = true;
                this.checkSecrets();
                try {
                    // An interrupt during the one-second sleep ends the loop and the thread for
                    // good, while an interrupt during wait only prints and the loop continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
