/*
 * Runs DownloadManager against a local HTTP server with three paths: a complete file, a 404, and a
 * file that stalls halfway until the rest latch opens. download enqueues a request and polls the
 * recorded broadcasts for the completion intent that carries its id. The last test catches the
 * download thread while it is blocked in a read, removes the download, and checks that no
 * notification is left.
 */
package com.meltavex.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A download lands in its file and the app hears of it; a missing file is reported as failed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.meltavex.mobile.android.base.RenrenApplication.class)
public class DownloadManagerTest {
	private HttpServer server;
	private final byte[] apk = "PK-apk-bytes".getBytes();
	/**
	 * Holds back the second half of /slow.apk; stop also opens it, so a stalled handler ends
	 * before the server stops.
	 */
	private final CountDownLatch rest = new CountDownLatch(1);

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.apk", exchange -> {
			// The content length equals the body size, so the client sees the whole file.
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.createContext("/missing.apk", exchange -> {
			// A length of -1 means no body; only the status tells the client the file is missing.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.createContext("/slow.apk", exchange -> {
			// Announces 16384 bytes but sends 8192 first; the flush pushes them to the client, so
			// the download reaches 50% and then blocks in its next read.
			exchange.sendResponseHeaders(200, 16384);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[8192]);
				out.flush();
				// Waits at most 10 seconds, then sends the rest either way.
				rest.await(10, TimeUnit.SECONDS);
				out.write(new byte[8192]);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		rest.countDown();
		// A delay of 0 closes the server at once without waiting for open exchanges.
		server.stop(0);
	}

	private Intent download(String path) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication().getContentResolver(), "com.meltavex.mobile.android");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setAllowedNetworkTypes(3);
		// The sub path reuses the URL path, so each file gets its own name under the downloads
		// folder.
		request.setDestinationSubPath("Renren/downloads" + path);
		long id = manager.enqueue(request);
		// Polls up to 100 times, 50 ms apart (about 5 seconds), for a completion broadcast with
		// this download's id; broadcasts for other downloads are skipped.
		for (int i = 0; i < 100; i++) {
			List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			for (Intent intent : sent) {
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
						&& intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) == id) {
					return intent;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no completion broadcast");
	}

	@Test
	public void downloadsToFile() throws Exception {
		Intent done = download("/a.apk");
		String file = done.getStringExtra(DownloadManager.EXTRA_DOWNLOAD_FILE_NAME);
		// The broadcast names the written file, and its bytes must equal what the server sent.
		assertArrayEquals(apk, Files.readAllBytes(new File(file).toPath()));
		assertEquals(apk.length, done.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_CURRENT_SIZE, 0));
	}

	@Test
	public void failedDownloadHasNoFile() throws Exception {
		// A 404 still sends the completion broadcast, but with no file name.
		assertNull(download("/missing.apk").getStringExtra(DownloadManager.EXTRA_DOWNLOAD_FILE_NAME));
	}

	@Test
	public void removedWhileReadingLeavesNoNotification() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.apk";
		DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication().getContentResolver(), "com.meltavex.mobile.android");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationSubPath("Renren/downloads/slow.apk");
		long id = manager.enqueue(request);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Thread thread = null;
		// half the file is in: 50% is shown and the thread waits in the read after its loop's running check
		for (int i = 0; i < 100 && thread == null; i++) {
			Thread.sleep(50);
			List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
			// Skips each poll until the first notification reads 50%, that is 8192 of 16384 bytes.
			if (shown.isEmpty() || !"50%".equals(String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				continue;
			}
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				StackTraceElement[] stack = t.getStackTrace();
				// Only the thread named download-<id> is searched, for a frame in download
				// directly below a frame in read, which shows it is blocked reading.
				for (int k = 1; k < stack.length && t.getName().equals("download-" + id); k++) {
					if (stack[k].getMethodName().equals("download") && stack[k - 1].getMethodName().equals("read")) {
						thread = t;
					}
				}
			}
		}
		assertTrue("download not waiting in its read", thread != null);
		// remove reports one download removed while its thread is still blocked.
		assertEquals(1, manager.remove(id));
		// Opening the latch sends the rest, so the read returns and the thread can see the removal
		// and end.
		rest.countDown();
		// Waits up to 10 seconds for the thread to end before notifications are counted.
		thread.join(10000);
		assertEquals("notifications left after remove", 0, Shadows.shadowOf(nm).getAllNotifications().size());
	}
}
