/*
 * Background loop that blocks on a reference queue and takes off each cleared image reference as
 * it arrives, until the thread is interrupted.
 */
package com.meltavex.mobile.android.img;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

class ImageLoader$ImageSoftRefPool$GarbageMonitor extends Thread {

	private ImageLoader$ImageSoftRefPool pool;
	private ReferenceQueue queue;

	private ImageLoader$ImageSoftRefPool$GarbageMonitor(final ImageLoader$ImageSoftRefPool pool, final ReferenceQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Reference toBeRemoved = queue.remove();
				if (toBeRemoved != null) {
					// The queue must hold only soft image references, or this cast throws and ends
					// the loop.
					final String str = "soft ref enqueued url : " + ((ImageLoader$ImageSoftRef) toBeRemoved).info.path;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
