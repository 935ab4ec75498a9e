/*
 * Keeps a linked list of soft references to bitmaps, each tagged with its request identity, and
 * looks bitmaps up by request. A read-write lock guards the list: lookups and path listing share
 * the read lock, while insertion and removal take the write lock. Insertion and removal also prune
 * entries whose bitmap was cleared or recycled. Because put drops any matching entry before
 * adding, at most one entry per request identity is kept.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ImageLoader$ImageSoftRefPool {

	private final ReferenceQueue queue;
	private ImageLoader$ImageSoftRefPool$GarbageMonitor monitor;
	private List refs;
	private ReadWriteLock lock;

	ImageLoader$ImageSoftRefPool() {
		this.queue = new ReferenceQueue();
		this.refs = new LinkedList();
		this.lock = new ReentrantReadWriteLock();
	}

	private void logPaths() {
		// Holding the read lock lets lookups proceed while the list is walked.
		lock.readLock().lock();
		try {
			for (Iterator ite = refs.iterator(); ite.hasNext();) {
				ImageLoader$ImageSoftRef ref = (ImageLoader$ImageSoftRef) ite.next();
				if (ref.getBitmap() != null) {
					final String str = "path in soft : " + ref.info.path;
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

	private void remove(final ImageLoader$Request request) {
		if (request != null) {
			lock.writeLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageSoftRef ref = (ImageLoader$ImageSoftRef) ite.next();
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

	private void put(final ImageLoader$Request request, final Bitmap bmp) {
		if (request != null && bmp != null) {
			lock.writeLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageSoftRef ref = (ImageLoader$ImageSoftRef) ite.next();
					// Removing the old match first means the new bitmap replaces it instead of
					// sitting beside it.
					if (ref.info.compareRequest(request) == 0 || ref.getBitmap() == null) {
						ite.remove();
					}
				}
				ImageLoader$ImageSoftRef ref = new ImageLoader$ImageSoftRef(request, bmp, queue);
				refs.add(ref);
			} finally {
				lock.writeLock().unlock();
			}

		}
	}

	private Bitmap get(final ImageLoader$Request request) {
		if (request != null) {
			lock.readLock().lock();
			try {
				for (Iterator ite = refs.iterator(); ite.hasNext();) {
					ImageLoader$ImageSoftRef ref = (ImageLoader$ImageSoftRef) ite.next();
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
