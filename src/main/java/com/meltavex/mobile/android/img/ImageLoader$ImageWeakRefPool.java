/*
 * Keeps a linked list of weak references to bitmaps, each tagged with its request identity; the
 * loader uses it both for each instance's pool and for its shared global pool. A read-write lock
 * guards the list: get and path listing share the read lock, while put and remove take the write
 * lock. Put and remove also prune entries whose bitmap was cleared or recycled. Because put drops
 * any matching entry before adding, at most one entry per request identity is kept.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ImageLoader$ImageWeakRefPool {
	private final ReferenceQueue queue;
	private List refs;
	private ReadWriteLock lock;

	ImageLoader$ImageWeakRefPool() {
		this.queue = new ReferenceQueue();
		this.refs = new LinkedList();
		this.lock = new ReentrantReadWriteLock();
	}

	private void logPaths() {
		// Holding the read lock lets lookups proceed while the list is walked.
		lock.readLock().lock();
		try {
			for (Iterator ite = refs.iterator(); ite.hasNext();) {
				ImageLoader$ImageWeakRef ref = (ImageLoader$ImageWeakRef) ite.next();
				if (ref.getBitmap() != null) {
					final String str = "path in weak : " + ref.info.path;
				}
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public final void remove(final ImageLoader$Request request) {
		if (request != null) {
			lock.writeLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageWeakRef ref = (ImageLoader$ImageWeakRef) ite.next();
					// Besides the match, dead entries are dropped too, so the list does not keep
					// references the collector has emptied.
					if (ref.info.compareRequest(request) == 0 || ref.getBitmap() == null) {
						ite.remove();
					}
				}
			} finally {
				lock.writeLock().unlock();
			}
		}

	}

	public final void put(final ImageLoader$Request request, final Bitmap bmp) {
		if (request != null && bmp != null) {

			lock.writeLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageWeakRef ref = (ImageLoader$ImageWeakRef) ite.next();
					// Removing the old match first means the new bitmap replaces it instead of
					// sitting beside it.
					if (ref.info.compareRequest(request) == 0 || ref.getBitmap() == null) {
						ite.remove();
					}
				}
				ImageLoader$ImageWeakRef ref = new ImageLoader$ImageWeakRef(request, bmp, queue);
				refs.add(ref);
			} finally {
				lock.writeLock().unlock();
			}

		}
	}

	public final Bitmap get(final ImageLoader$Request request) {
		if (request != null) {
			lock.readLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageWeakRef ref = (ImageLoader$ImageWeakRef) ite.next();
					// A matching entry whose bitmap is gone is skipped, not removed, because only
					// the read lock is held here.
					if (ref.info.compareRequest(request) == 0) {
						final Bitmap bmp = ref.getBitmap();
						if (bmp != null) { return bmp; }
					}
				}
			} finally {
				lock.readLock().unlock();
			}
		}
		return null;
	}

}
