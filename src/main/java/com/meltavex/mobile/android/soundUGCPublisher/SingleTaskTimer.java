package com.meltavex.mobile.android.soundUGCPublisher;

/**
 * runs its tasks on a single worker thread
 * 
 */
public class SingleTaskTimer extends ParentTimer {
	private ParentTimer$timerThread worker = null;

	@Override
	public final void stop() {
		// The flag is set and notified under the lock the worker waits on, so a waiting worker
		// wakes and sees it.
		synchronized (this.lock) {
			super.stop();
			if (this.worker != null) {
				this.worker.stopRequested = true;
				// 通知线程从等待状态停止，并恢复执行
				this.lock.notifyAll();
			}
		}
	}

	@Override
	public final void schedule(MyTask task, int delayMillis) {
		super.schedule(task, delayMillis);

		synchronized (this.lock) {
			// The task is queued before the worker is checked, under the lock the worker waits on,
			// so an idle worker either sees the task or has already ended and is replaced below.
			addTask(task);

			// A new worker starts when there is none, the old one has died, or it was told to stop. A
			// stopping worker is flagged and dropped. Daemon status keeps it from holding the process
			// open.
			if ((this.worker == null) || (!this.worker.isAlive())
					|| (this.worker.stopRequested)) {
				if (this.worker != null) {
					this.worker.stopRequested = true;
					this.worker = null;
				}

				this.worker = new ParentTimer$timerThread(this);
				this.worker.setDaemon(true);
				this.worker.start();
			}
		}
	}

}
