/*
 * Gives each caller its own queue of NetTasks backed by a SingleTaskTimer: createTask wraps the
 * callback and request in a NetTask with the stored Context and submits it, and stop tells the
 * timer's worker thread to end.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;

public class Net_TaskManager {

	private ParentTimer timer = null;
	private Context context = null;

	/**
	 * 得到实例。
	 * @param context
	 * @return
	 */
	public static Net_TaskManager create(Context context) {
		return new Net_TaskManager(context);
	}

	private Net_TaskManager(Context context) {
		this.context = context;
		this.timer = new SingleTaskTimer();
	}

	private void setPaused(boolean paused) {
		if (timer != null) {
			timer.setPaused(paused);
		}
	}

	private synchronized int getTaskCount() {
		if (this.timer == null) {
			return 0;
		}

		return timer.size();
	}

	/**
	 *  装载任务。
	 * @param callback
	 * @param request
	 * @return
	 */
	public final synchronized NetTask createTask(NetMessageUpdata callback,
			Http_RequstData request) {
		NetTask task = new NetTask(callback, request, context);
		// submit schedules with no delay; the worker runs the newest queued task first unless the
		// timer is paused.
		timer.submit(task);
		return task;
	}

	/**
	 * 停止当前正在运行的线程
	 */
	public final void stop() {
		if (timer != null) {
			timer.stop();
		}
	}
}
