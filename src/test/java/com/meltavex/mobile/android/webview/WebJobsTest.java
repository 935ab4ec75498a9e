package com.meltavex.mobile.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.video.RMediaPlayer;
import com.meltavex.providers.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** An app's page opens in the app's web view after the portal login; its package downloads through the download manager; videos play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WebJobsTest {
	private Activity caller;

	@Before
	public void start() throws Exception {
		Jobs.standIns();
		Jobs.login("lin@example.com", "secret1");
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	/** Opens the app page at this start URL and waits for its web view's first load. */
	private WebView openAppPage(String start) throws Exception {
		Bundle args = new Bundle();
		args.putString("start_url", start);
		StartAppWebViewActivity.start(caller, args);
		StartAppWebViewActivity screen = Jobs.next(caller, StartAppWebViewActivity.class);
		Jobs.idle(3000, () -> screen.webFragment.webView != null && shadowOf(screen.webFragment.webView).getLastLoadedUrl() != null);
		WebView web = screen.webFragment.webView;
		return web;
	}

	@Test
	public void appPageWhoseStartUrlHoldsAPercentEncodedValueOpens() throws Exception {
		String start = Jobs.api.url().replace("/api", "/apps/printer") + "?dir=a%2Fb";
		WebView web = openAppPage(start);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://apps.portal.example/welcome");
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(start + "&client_info="));
	}

	@Test
	public void appPageOpensAfterThePortalLoginAndItsPackageDownloads() throws Exception {
		String home = Jobs.api.url().replace("/api", "/apps/printer");
		WebView web = openAppPage(home);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("email=lin@example.com"));
		assertTrue(!web.getSettings().getAllowFileAccess()); // a web page reads no local files

		// the portal's login page sends the web view on to the app
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://apps.portal.example/welcome");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(home + "?client_info="));

		String apk = Jobs.api.url().replace("/api", "/download/printer.apk");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
		final Intent[] done = new Intent[1];
		Jobs.idle(8000, () -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0])) {
				done[0] = DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction()) ? i : done[0];
			}
			return done[0] != null;
		});
		assertNotNull(done[0]);
		assertTrue(done[0].getStringExtra(DownloadManager.EXTRA_DOWNLOAD_FILE_NAME).endsWith("Portal/downloads/printer.apk"));
		assertEquals("PK\3\4printer.apk".length(), done[0].getLongExtra(DownloadManager.EXTRA_DOWNLOAD_CURRENT_SIZE, 0));

		// a link whose query holds a slash is saved under the name in its path
		String linked = apk + "?from=a/b";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, linked);
		done[0] = null;
		Jobs.idle(8000, () -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0])) {
				boolean linkDone = DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction()) && linked.equals(i.getStringExtra(DownloadManager.EXTRA_DOWNLOAD_URL));
				done[0] = linkDone ? i : done[0];
			}
			return done[0] != null;
		});
		assertNotNull(done[0]);
		assertTrue(done[0].getStringExtra(DownloadManager.EXTRA_DOWNLOAD_FILE_NAME).endsWith("Portal/downloads/printer.apk"));
	}

	@Test
	public void videoPageShowsInTheWebViewAndAnMp4InThePlayer() throws Exception {
		String page = Jobs.api.url().replace("/api", "/video/1");
		VideoWebViewActivity.startVideo(caller, "Back", "Clip", page);
		VideoWebViewActivity video = Jobs.next(caller, VideoWebViewActivity.class);
		final WebView web = (WebView) video.findViewById(R.id.webview);
		Jobs.idle(5000, () -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// the page's full screen, once left, gives the page back
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		chrome.onShowCustomView(new View(video), () -> { });
		chrome.onHideCustomView();
		assertEquals(View.VISIBLE, video.mainLayout.getVisibility());
		assertNull(video.customView);

		String clip = Jobs.api.url().replace("/api", "/video/clip.mp4");
		VideoWebViewActivity.startVideo(caller, "Back", "Clip", clip);
		final VideoWebViewActivity mp4 = Jobs.next(caller, VideoWebViewActivity.class);
		Jobs.idle(5000, mp4::isFinishing);
		RMediaPlayer player = Jobs.next(mp4, RMediaPlayer.class);
		assertTrue(!player.isFinishing());
		Jobs.png(player, "web-player");   // under the seek bar: play green, stop red, back blue, full screen teal
		// the clip stays preparing: the stand-in player knows no picture size, with which a prepared clip is refused
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 60000));
		for (int id : new int[] {R.id.play_play, R.id.play_stop, R.id.full_screen, R.id.play_back}) {
			Jobs.tap(player.findViewById(id));
		}
		assertTrue(player.isFinishing()); // back closes the player
	}
}
