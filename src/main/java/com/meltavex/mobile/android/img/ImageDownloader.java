/*
 * Downloads a URL over HTTP on a three-thread pool, then hands the same Task to a two-thread pool
 * that calls the subclass callbacks with the result. Network state and an optional proxy live in
 * static fields that NetworkChangeReceiver writes and each Task reads when its download begins.
 * The first constructor call that can reach the application context registers that receiver for
 * the whole process, and every constructor call increments a shared instance count. finalize
 * decrements the count and unregisters the receiver once it reaches zero. A caller subclasses
 * Task, implements onStatusCode and onDataLoaded, and calls start.
 */
package com.meltavex.mobile.android.img;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class ImageDownloader {
	/**
	 * Static so the receiver is shared by all instances and registered at most once; registration
	 * and refCount changes happen under the class lock.
	 */
	private static BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver();
	private static int refCount = 0;
	private static boolean receiverRegistered = false;

	private static String TAG = "IMAGE_DOWNLOADER";
	final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue());
	final ThreadPoolExecutor callbackExecutor = new ThreadPoolExecutor(2, 2, 5, TimeUnit.SECONDS,
			new LinkedBlockingQueue());
	/**
	 * Each Task reads this before downloading; when false, no request is made and the callback
	 * pass reports the status code.
	 */
	static boolean networkAvailable = true;
	/**
	 * Null means a direct connection; the receiver replaces it on each connectivity change.
	 */
	static volatile HttpHost proxyHost = null;

	public ImageDownloader() {
		synchronized (ImageDownloader.class) {
			if (!receiverRegistered) {
				Context context = RenrenApplication.getApplication();
				// If the application context is not available yet, receiverRegistered stays false,
				// so the next constructor call tries again.
				if (context != null) {
					IntentFilter filter = new IntentFilter();
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					context.registerReceiver(connectivityReceiver, filter);
					receiverRegistered = true;
				}
			}
			// Each instance has its own executors. allowCoreThreadTimeOut needs API 9. On older
			// systems the core threads stay alive while idle.
			if (Methods.isSdkAtLeast(9)) {
				downloadExecutor.allowCoreThreadTimeOut(true);
				callbackExecutor.allowCoreThreadTimeOut(true);
			}
			// Counts every live instance, including those created while the receiver could not be
			// registered.
			++refCount;
		}
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
		synchronized (ImageDownloader.class) {
			--refCount;
			// Unregisters only when the last instance is finalized and a registration exists; if
			// the context is null, the flag stays true.
			if (refCount == 0 && receiverRegistered) {
				Context context = RenrenApplication.getApplication();
				if (context != null) {
					context.unregisterReceiver(connectivityReceiver);
					receiverRegistered = false;
				}
			}
		}
	}

	public static abstract class Task implements Runnable {
		protected final String url;
		private long startTime;
		private byte[] data;
		private int statusCode;
		/**
		 * False during the download pass and true during the callback pass; run uses it to tell
		 * which pool invoked it.
		 */
		private boolean inCallback;
		private ImageDownloader owner;

		public Task(ImageDownloader downloader, String url) {
			this.owner = downloader;
			this.inCallback = false;
			this.data = null;
			this.url = url;
			startTime = System.currentTimeMillis();
		}

		/**
		 * Always queues on the download pool first; run later re-queues the same object on the
		 * callback pool.
		 */
		public final void start() {
			owner.downloadExecutor.execute(this);
		}

		public abstract void onStatusCode(int statusCode);

		public abstract void onDataLoaded(byte[] data);

		@Override
		public void run() {
			if (!inCallback) {
				if (!ImageDownloader.networkAvailable) {
					String log = "cancel download(no network) " + url;
					data = null;
				} else {
					String log = "start download " + url;
					try {
						HttpClient client = new DefaultHttpClient();
						HttpHost proxy = ImageDownloader.proxyHost;
						if (proxy != null) {
							client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
							String proxyLog = "use proxy " + proxy;
						}

						// Timeouts are in milliseconds: 30 seconds to connect and 300 seconds to
						// wait for data.
						client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
						client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 300 * 1000);
						long start = System.currentTimeMillis();

						HttpGet req = new HttpGet(url);
						String openLog = "open url " + url;

						HttpResponse res = client.execute(req);
						// The status code is stored even when a body is read, but onStatusCode
						// fires only when data stays null.
						this.statusCode = res.getStatusLine().getStatusCode();
						long proc = System.currentTimeMillis();
						HttpEntity entity = res.getEntity();
						if (entity != null) {
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							entity.writeTo(bos);
							this.data = bos.toByteArray();
						}

						long end = System.currentTimeMillis();
						String msg = "GET " + data.length + " bytes consuming " + (end - start) + "ms," + (proc - start)
								+ "," + (end - proc) + "," + url;
						String log2 = "finish url " + url;
					} catch (Exception e) {
						Log.d(TAG, "download url " + url, e);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}

				// 下载结束后切到回调线程池执行回调
				inCallback = true;
				// The flag was set just before, so when the callback pool runs this object, it
				// takes the callback branch instead of downloading again.
				owner.callbackExecutor.execute(this);
			} else {
				// Null data means no network, no entity, or a failure; otherwise the bytes go to
				// onDataLoaded.
				try {
					if (data == null) {
						onStatusCode(statusCode);
					} else {
						onDataLoaded(data);
					}
				} catch (Throwable th) {

				}
			}
		}
	}

}
