package com.meltavex.mobile.android.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.SettingView;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/** A photo upload that fails while the network is down waits in the queue, shows there and goes out when it is back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class QueueJobsTest {
	private ServerSocket network;

	@Before
	public void start() throws Exception {
		// the queue lives as long as the process: a new application gets a new one
		java.lang.reflect.Field queue = QueueManager.class.getDeclaredField("instance");
		queue.setAccessible(true);
		queue.set(null, null);
		newProcess();
		Jobs.standIns();
		Jobs.login("lin@example.com", "secret1");
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		if (network != null) {
			network.close();
		}
		Jobs.stop();
	}

	/** The network between the app and the API stand-in: a TCP relay from port to the stand-in's port. */
	private ServerSocket relay(int port, final int target) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket in = server.accept(), out = new Socket("127.0.0.1", target);
					pipe(in, out);
					pipe(out, in);
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
		return server;
	}

	private static void pipe(final Socket from, final Socket to) {
		new Thread(() -> {
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				in.transferTo(out);
			} catch (IOException e) {
				// connection over
			}
		}).start();
	}

	private GroupRequestModel queuePhoto(String caption) throws Exception {
		File photo = File.createTempFile("queued", ".jpg");
		byte[] jpeg = Methods.bitmapToJpeg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 80);
		GroupRequestModel group = new GroupRequestModel(1, 2);
		group.addPhotoRequest(System.currentTimeMillis(), photo.getPath(), jpeg, 0, 0, 0, null, "0", caption, null, null, 0, "",
				new WatermaskInfo());
		QueueManager.getInstance().enqueueGroupRequest(group);
		return group;
	}

	@Test
	public void failedUploadIsQueuedShownAndSentWhenTheNetworkIsBack() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ServiceProvider.setMcsServer("http://127.0.0.1:" + port + "/api");
		final GroupRequestModel group = queuePhoto("sent later");
		Jobs.idle(8000, () -> group.getPriority() == 2);
		assertEquals(1, QueueManager.getQueueSize());
		assertEquals(2, group.getPriority());

		org.robolectric.android.controller.ActivityController<QueueActivity> shown = Robolectric.buildActivity(QueueActivity.class).setup();
		ListView list = (ListView) shown.get().findViewById(R.id.list);
		list.measure(1000, 1000);
		list.layout(0, 0, 1000, 1000);
		assertEquals(1, list.getAdapter().getCount());
		String status = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.queue_message)).getText().toString();
		assertTrue(status, status.contains("failed"));

		// The screen is left before the resend: the queue drops sent groups on the network thread, and a
		// list laid out between that and the posted refresh would fail on any machine.
		shown.pause().stop().destroy();
		network = relay(port, new URI(Jobs.api.url()).getPort());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(QueueManager.ACTION_SEND_QUEUE));
		Jobs.idle(8000, () -> QueueManager.getQueueSize() == 0);
		list = (ListView) Robolectric.buildActivity(QueueActivity.class).setup().get().findViewById(R.id.list);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("sent later", Jobs.api.find("feed", "type", "701").get(0).getString("title"));
		assertEquals(1, Jobs.api.list("uploaded_groups").size());
	}

	/** The queue store of a new process: nothing in memory, its files in this application's folder. */
	private static void newProcess() throws Exception {
		java.lang.reflect.Constructor<QueueCommend> fresh = QueueCommend.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		java.lang.reflect.Field commend = QueueCommend.class.getDeclaredField("instance");
		commend.setAccessible(true);
		commend.set(null, fresh.newInstance());
	}

	@Test
	public void aFailedUploadIsStillQueuedWhenTheAppStartsAgain() throws Exception {
		ServiceProvider.setMcsServer("http://127.0.0.1:1/api");
		final GroupRequestModel group = queuePhoto("kept for later"); // saved with no user name, filter or misc
		Jobs.idle(8000, () -> group.getPriority() == 2);
		// The app starts again: the start's broadcast reads the saved queue back.
		newProcess();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(QueueManager.ACTION_SEND_QUEUE));
		Jobs.idle(3000, () -> QueueManager.getQueueSize() == 1);
		ListView list = (ListView) Robolectric.buildActivity(QueueActivity.class).setup().get().findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aClosedQueueScreenIsNoLongerRefreshed() throws Exception {
		DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Jobs.menu(desktop, "设置");
		SettingView settings = Jobs.next(desktop, SettingView.class);
		Jobs.tap(Jobs.entry(settings, settings.findPreference("bt_queue")));
		QueueActivity queue = Jobs.next(settings, QueueActivity.class);
		final int[] refreshes = { 0 };
		((ListView) queue.findViewById(R.id.list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				refreshes[0]++;
			}
		});
		Jobs.tap(queue.findViewById(R.id.friendfighting_head_close));
		assertTrue(queue.isDestroyed());
		ServiceProvider.setMcsServer("http://127.0.0.1:1/api");
		final GroupRequestModel group = queuePhoto("queued after the screen closed");
		Jobs.idle(8000, () -> group.getPriority() == 2);
		assertEquals(2, group.getPriority());
		assertEquals("the closed screen's list was refreshed", 0, refreshes[0]);
	}

	@Test
	public void clearingTheQueueDropsWaitingUploads() throws Exception {
		ServiceProvider.setMcsServer("http://127.0.0.1:1/api");
		queuePhoto("never sent");
		queuePhoto("never sent either");
		QueueManager.getInstance().handleQueueClick(RuntimeEnvironment.getApplication(), false);
		assertEquals(0, QueueManager.getQueueSize());
	}
}
