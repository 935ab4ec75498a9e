/*
 * Drives the messenger-download flow under Robolectric. Each test writes a package file into the
 * external downloads folder, sends the download manager's completion broadcast to the app, and
 * drains the main looper so the receivers run. A valid package must start an ACTION_VIEW activity
 * for the installer and clear the downloading preference. A broken one must start nothing and be
 * deleted. The second test then hands a package-added intent straight to the receivers for that
 * action and checks that the file and download flags are cleared. It also checks that the launch
 * broadcast has a receiver that opens nothing.
 */
package com.meltavex.mobile.android.sixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.providers.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/** The messenger app (Sixin): its downloaded package goes to the host's installer; its install and its launch broadcast reach the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SixinJobsTest {
	private Application app;
	private File apk;

	@Before
	public void start() throws Exception {
		Jobs.standIns();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path comes from the same external storage root the broadcast names, so the file
		// written here is the one the receiver handles; mkdirs is needed because Files.copy and
		// Files.write fail when the folder is missing.
		apk = new File(Environment.getExternalStorageDirectory(), "Renren/downloads/" + SixinUtils.apkName);
		apk.getParentFile().mkdirs();
		// each test's app is a new process: the helper holds the context of its own one
		java.lang.reflect.Field instance = SixinUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The target is null because the field is static; resetting it drops a helper built during
		// an earlier test.
		instance.set(null, null);
	}

	@After
	public void stop() throws Exception {
		// The second test sets this static value to 1001, so it is zeroed before Jobs.stop to keep
		// it from leaking into later tests.
		Variables.lastUpdateTime = 0;
		Jobs.stop();
	}

	/** A valid package: the build's own resource package (an APK) stands for the messenger's. */
	private void downloaded(boolean valid) throws Exception {
		Properties config = new Properties();
		// The properties file is read from the test classpath; its android_resource_apk entry
		// names a real package file on disk.
		config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		if (valid) {
			Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
		} else {
			// A few bytes that do not form a complete package archive, so nothing can install from
			// them.
			Files.write(apk.toPath(), "PK\3\4Sixin.apk".getBytes("UTF-8"));
		}
		// the download manager's broadcast at the end of the messenger's download
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName());
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L);
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILE_NAME, apk.getAbsolutePath());
		// Both sizes are the file's length, describing a finished download.
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_TOTAL_SIZE, apk.length());
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_CURRENT_SIZE, apk.length());
		app.sendBroadcast(done);
		// sendBroadcast only queues delivery on the main looper; idling it runs the receivers
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadedMessengerGoesToTheInstaller() throws Exception {
		downloaded(true);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The default is true, so this passes only if the key was explicitly written as false.
		assertFalse(app.getSharedPreferences("renren preference", 0).getBoolean("key sixin downloading", true));
	}

	@Test
	public void brokenPackageIsDroppedAndTheMessengersInstallAndLaunchReachTheApp() throws Exception {
		downloaded(false);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(apk.exists());

		// the messenger installed: its downloaded package is deleted, the download flags are cleared
		Files.write(apk.toPath(), new byte[] {1});
		SixinUtils.downloading = true;
		Variables.lastUpdateTime = 1001;
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.meltavex.mobile.chat"));
		// Robolectric keeps only the actions of a manifest filter (not its package data): the system's intent goes to the receivers of its action
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
			receiver.onReceive(app, added);
		}
		assertFalse(apk.exists());
		assertFalse(SixinUtils.downloading);
		assertFalse(app.getSharedPreferences("renren preference", 0).getBoolean("sixin flag", true));

		// the messenger's launch broadcast reaches its receiver, which opens nothing
		app.sendBroadcast(new Intent("com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN"));
		shadowOf(Looper.getMainLooper()).idle();
		// A registered receiver is checked explicitly, because the null started-activity check
		// below would also pass if no receiver existed.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN")).size() > 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
