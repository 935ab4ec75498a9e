package com.meltavex.mobile.android.soundUGCPublisher;

import java.util.ArrayList;

/**
 * 定时任务父类
 * 
 */
abstract class ParentTimer {

	/**
	 * Create a new timer.  The associated thread does not
	 * run until something is added to the queue.
	 */
	public ParentTimer() {
	}

	/* Lock guarding the task list. */
	protected byte[] lock = new byte[0];
	/* Tasks waiting to be executed. */
	ArrayList tasks = new ArrayList();
	/* When paused, the worker takes the first task instead of the last. */
	boolean paused;

	/**
	 * Stops the timer. Does nothing here; subclasses stop their worker.
	 */
	public void stop() {
	}

	/*
	 * to add a task to a list
	 */
	protected final void addTask(MyTask tw) {
		// A task added again is moved to the end rather than listed twice. notifyAll wakes a
		// worker that is idling or waiting out a delay.
		synchronized (lock) {
			if (tasks.contains(tw))
				tasks.remove(tw);
			tasks.add(tw);

			lock.notifyAll();
		}
	}

	/**
	 * Prepares a task for execution. A positive delay sets the time at
	 * which the task should run.
	 *
	 * @param task          the task to prepare.
	 * @param delayMillis   the delay in milliseconds before the task runs.
	 */
	protected void schedule(MyTask task, int delayMillis) {

		if (task != null) {
			if (lock == null) {
				lock = new byte[0];
			}
			if (tasks == null) {
				tasks = new ArrayList();
			}
			// The id is an absolute due time. A delay of 500 at time T gives T+500. With delay 0,
			// as submit passes, the id stays as reset() leaves it.
			task.reset();
			if (delayMillis > 0) {
				task.setId(System.currentTimeMillis() + delayMillis);
			}
		}
	}

	/*
	 * Set the pasued state
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Submits a task for execution as soon as possible.
	 *
	 * @param task    the task to execute.
	 */
	public void submit(MyTask task) {
		// No delay: the task is due as soon as the worker reaches it.
		schedule(task, 0);
	}

	public boolean isEmpty() {
		if (tasks == null) {
			return true;
		} else {
			return tasks.isEmpty();
		}
	}

	public int size() {
		if (tasks == null) {
			return 0;
		} else {
			return tasks.size();
		}
	}
}
