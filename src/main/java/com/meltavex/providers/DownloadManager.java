/*
 * Runs each enqueued Request on its own thread. The thread checks the allowed network, streams the
 * HTTP body into the request's file while posting percentage notifications, then cancels the
 * notification and broadcasts the result to the package. The static running map is shared by
 * enqueue, remove and the download threads: a thread keeps writing only while its id is in the
 * map, and whichever side removes the id first decides the outcome. A download taken out by remove
 * therefore ends without a broadcast. The download thread reads the fields set through Request's
 * builder methods directly.
 */
package com.meltavex.providers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's download manager: each enqueued request is downloaded over the device's network into a
 * file under external storage, with its progress in a notification; at the end the package gets the
 * ACTION_DOWNLOAD_COMPLETE broadcast (the file name extra is left out when the download failed).
 */
public class DownloadManager {
	public static final String ACTION_DOWNLOAD_COMPLETE = "com.meltavex.providers.action.DOWNLOAD_COMPLETE";
	public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";
	public static final String EXTRA_DOWNLOAD_FILE_NAME = "extra_download_file_name";
	public static final String EXTRA_DOWNLOAD_TOTAL_SIZE = "extra_download_total_size";
	public static final String EXTRA_DOWNLOAD_CURRENT_SIZE = "extra_download_current_size";
	public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";

	/** Network types of Request.setAllowedNetworkTypes, to be or-ed. */
	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_WIFI = 2;

	/**
	 * Seeded from the low 24 bits of the clock, so ids stay within int range for the int cast that
	 * notify and cancel use.
	 */
	private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() & 0xffffff);
	/** The running downloads by id; remove() takes a download out, which stops it. */
	private static final Map<Long, Request> running = new ConcurrentHashMap<Long, Request>();

	private final ContentResolver resolver;
	private final String packageName;

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/** Starts the download and returns its id. */
	public long enqueue(final Request request) {
		final long id = nextId.incrementAndGet();
		// The id goes into running before the thread starts, so the loop's first containsKey check
		// already finds it.
		running.put(id, request);
		new Thread("download-" + id) {
			@Override
			public void run() {
				download(id, request);
			}
		}.start();
		return id;
	}

	/** Stops and forgets the downloads and deletes their partial files; returns how many were running. */
	public int remove(long... ids) {
		int count = 0;
		for (long id : ids) {
			Request request = running.remove(id);
			if (request != null) {
				count++;
				cancelNotification(id);
				// A thread still downloading then finds its id gone, stops at its next read and
				// sends no broadcast.
				new File(request.getDestinationFile()).delete();
			}
		}
		return count;
	}

	private static Context getContext() {
		return RenrenApplication.getApplication();
	}

	private boolean networkAllowed(Request request) {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		// Any connected network other than Wi-Fi counts as mobile.
		int type = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
		// Both rules must pass. With flags NETWORK_WIFI on a mobile connection, 2 & 1 is 0, giving
		// false. Roaming blocks only when allowedOverRoaming is false.
		return (request.allowedNetworkTypes & type) != 0 && (request.allowedOverRoaming || !info.isRoaming());
	}

	private void download(long id, Request request) {
		String path = request.getDestinationFile();
		long total = -1;
		long current = 0;
		boolean ok = false;
		HttpURLConnection connection = null;
		try {
			// With no allowed network nothing is fetched, ok stays false and a failure broadcast
			// follows.
			if (networkAllowed(request)) {
				connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				// Any 2xx status counts as success; other statuses leave ok false.
				if (connection.getResponseCode() / 100 == 2) {
					// getContentLength gives -1 when the server sends no length.
					total = connection.getContentLength();
					File file = new File(path);
					// Creates missing folders under external storage before the file is opened.
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						int lastPercent = -1;
						// Checking running before each read is how remove stops a download.
						while (running.containsKey(id) && (n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							// Example: 2500 of 10000 bytes gives 25. With no length the bar is
							// indeterminate at 0. Only a change of percent reposts the
							// notification.
							int percent = total > 0 ? (int) (current * 100 / total) : 0;
							if (percent != lastPercent) {
								lastPercent = percent;
								notifyProgress(id, request, percent, total <= 0);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					// Fails if the id was removed meanwhile or a known length wasn't reached; an
					// unknown length accepts whatever arrived.
					ok = running.containsKey(id) && (total < 0 || current == total);
				}
			}
		} catch (Exception e) {
			// Errors, including the 20-second connect and read timeouts, end in a failed result
			// instead of leaving the thread.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Cancelled before the result is sent, so no ongoing notification is left behind.
		cancelNotification(id);
		// Removing here settles the race with remove(): only one side gets the Request back.
		if (running.remove(id) == null) {
			return; // removed meanwhile: no broadcast
		}
		if (!ok) {
			// A failed download leaves no partial file.
			new File(path).delete();
		}
		Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
		intent.setPackage(packageName);
		intent.putExtra(EXTRA_DOWNLOAD_ID, id);
		if (ok) {
			intent.putExtra(EXTRA_DOWNLOAD_FILE_NAME, path);
		}
		// total is -1 when unknown, and current is the bytes received, so the receiver can tell
		// how far the download got.
		intent.putExtra(EXTRA_DOWNLOAD_TOTAL_SIZE, total);
		intent.putExtra(EXTRA_DOWNLOAD_CURRENT_SIZE, current);
		intent.putExtra(EXTRA_DOWNLOAD_URL, request.uri.toString());
		getContext().sendBroadcast(intent);
	}

	private void notifyProgress(long id, Request request, int percent, boolean indeterminate) {
		// With showRunningNotification false no progress is posted, but cancelNotification still
		// runs at the end.
		if (!request.showRunningNotification) {
			return;
		}
		Notification notification = new Notification.Builder(getContext())
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(request.title == null ? request.uri.getLastPathSegment() : request.title)
				.setContentText(indeterminate ? "" : percent + "%")
				.setProgress(100, percent, indeterminate)
				.setOngoing(true)
				.getNotification();
		((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) id, notification);
	}

	private void cancelNotification(long id) {
		((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
	}

	/** What to download and where to. */
	public static class Request {
		private Uri uri;
		/**
		 * Defaults: any network, roaming allowed, progress notification shown.
		 */
		private int allowedNetworkTypes = NETWORK_MOBILE | NETWORK_WIFI;
		private boolean allowedOverRoaming = true;
		private boolean showRunningNotification = true;
		private boolean visibleInDownloadsUi = true;
		private CharSequence title;
		private String destinationSubPath;

		public Request(Uri uri) {
			this.uri = uri;
		}

		public Request setDownloadUri(Uri uri) {
			this.uri = uri;
			return this;
		}

		public Request setAllowedNetworkTypes(int flags) {
			allowedNetworkTypes = flags;
			return this;
		}

		public Request setAllowedOverRoaming(boolean allowed) {
			allowedOverRoaming = allowed;
			return this;
		}

		public Request setShowRunningNotification(boolean show) {
			showRunningNotification = show;
			return this;
		}

		public Request setVisibleInDownloadsUi(boolean visible) {
			visibleInDownloadsUi = visible;
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/** The file's path under external storage, e.g. "Renren/downloads/x.apk". */
		public Request setDestinationSubPath(String subPath) {
			destinationSubPath = subPath;
			return this;
		}

		final String getDestinationFile() {
			// Without a sub path, the file takes the URL's last path segment, directly under the
			// external storage root.
			String name = destinationSubPath != null ? destinationSubPath : uri.getLastPathSegment();
			return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
		}
	}
}
