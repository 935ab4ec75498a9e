/*
 * Background loop that blocks on a reference queue and takes off each cleared image reference as
 * it arrives, until the thread is interrupted.
 */
package com.meltavex.mobile.android.img;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

class ImageLoader$ImageWeakRefPool$GarbageMonitor extends Thread {

	private ImageLoader$ImageWeakRefPool pool;
	private ReferenceQueue queue;

	private ImageLoader$ImageWeakRefPool$GarbageMonitor(final ImageLoader$ImageWeakRefPool pool, final ReferenceQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Reference toBeRemoved = queue.remove();
				if (toBeRemoved != null) {
					// The queue must hold only weak image references, or this cast throws and ends
					// the loop.
					final String str = "weak ref enqueued url : " + ((ImageLoader$ImageWeakRef) toBeRemoved).info.path;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
