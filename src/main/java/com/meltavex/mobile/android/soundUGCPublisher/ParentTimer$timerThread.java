package com.meltavex.mobile.android.soundUGCPublisher;

/**
 * 定时任务的工作线程。
 */

public class ParentTimer$timerThread extends Thread
{
	private ParentTimer timer;
	
	public ParentTimer$timerThread(ParentTimer timer) {
		super("timerThread");
		this.timer = timer;
	}

	boolean stopRequested;
	private boolean waiting;

	@Override
	public void run() {
		// The loop runs until stopRequested is set, by stop(), by a replacing schedule(), or by
		// the idle exit below.
		while (true && !stopRequested) {
			MyTask method = null;
			long methodDelayTime = 0;
			int methodPosition = 0;
			synchronized (timer.lock) {
				// An empty queue gets one wait of up to 10 s. If it is still empty afterwards, the
				// thread exits, and the next schedule() starts a new one.
				if (timer.isEmpty()) {
					/*
					 * Leave if the queue is still empty after one idle wait.
					 */
					if (waiting) {
						stopRequested = true;						
						return;
					}
					try {
						waiting = true;
						timer.lock.wait(10000);
					} catch (Exception e) {
					}
					continue;
				}
				// Tasks are present, so the idle wait starts over next time.
				waiting = false;
				/*
				 * When paused take the first task, otherwise the last one.
				 */
				if (timer.paused) {
					methodPosition = 0;
				} else {
					// Normally the newest task runs first. When paused, the oldest one does.
					methodPosition = timer.size() - 1;
				}
				method = (MyTask) timer.tasks.get(methodPosition);
				/*
				 * Only execute if the task hasn't been canceled.
				 */
				if (method.cancelled) {
					/* Remove it, but don't execute it. */
					timer.tasks.remove(methodPosition);
					continue;
				} else {
					/*
					 * Calculate the delay time we should pause for. 
					 */
					if (method.getId() > 0) {
						// For example, an id of now+500 gives a 500 ms wait. A due time already
						// passed gives zero or less and runs at once.
						methodDelayTime = method.getId() - System.currentTimeMillis();
					} else {
						methodDelayTime = 0;
					}
				}

				/*
				 * If it's time to wait, then we'll sit in this wait.
				 * Otherwise, we'll just do the body.
				 */
				if (methodDelayTime > 0) {
					/* wait. */
					try {
						// The wait can end early on notifyAll from addTask or stop. The loop then
						// picks again, possibly a different task.
						timer.lock.wait(methodDelayTime);
					} catch (InterruptedException e) {
					}
					continue;
				} else {

					/* For reliability, we'll remove then try to do,
					 * so if an exception occurs we know that it has
					 * been removed.
					 */
					timer.tasks.remove(methodPosition);
				}
			}

			/* Run the task. */
			try {
				// The task runs outside the lock, so new tasks can be queued while it executes.
				method.setWorker(this);
				method.onExecute();
				method.reset();

			} catch (Exception e) {
				Exception ex = new Exception(
						"李明的线程网络数据解析异常");
				if (!method.cancelled) {
					method.onStart();
				}

				ex.printStackTrace();
				e.printStackTrace();

			} catch (OutOfMemoryError ex) {
				Exception exception = new Exception(
						"李明的线程网络数据解析异常");
				if (!method.cancelled) {
					method.onStart();
				}

				exception.printStackTrace();
				ex.printStackTrace();

			} finally {
				// onFinish runs even when onExecute threw.
				method.onFinish();
			}
		}
	}
};
