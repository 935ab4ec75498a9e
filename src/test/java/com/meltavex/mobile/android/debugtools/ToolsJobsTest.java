package com.meltavex.mobile.android.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.Gallery;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.newfeatures.NewFeatureActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.sonyericsson.EventStreamConstants;
import com.meltavex.mobile.android.sonyericsson.EventStreamReceiver;
import com.meltavex.mobile.android.sonyericsson.LogoutActivity;
import com.meltavex.mobile.android.thirdparty.RenrenFetchService;
import com.meltavex.mobile.android.ui.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The debug tools point the app at other API and chat servers; the new-feature guide and Timescape's log out lead on. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
public class ToolsJobsTest {
	@Before
	public void start() throws Exception {
		Jobs.standIns();
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	/** Opens the list of one setting from the debug tools' screen and picks its own entry field. */
	private static ActivityController<DebugConfigListActivity> open(String key) throws Exception {
		DebugManagerActivity tools = Robolectric.buildActivity(DebugManagerActivity.class).setup().get();
		Preference setting = tools.findPreference(key);
		Jobs.tap(Jobs.find(tools.getListView(), setting.getTitle().toString()));
		ActivityController<DebugConfigListActivity> list = Robolectric.buildActivity(DebugConfigListActivity.class,
				shadowOf(tools).getNextStartedActivity()).setup();
		Jobs.tap(list.get().findViewById(R.id.talk_config_input));
		return list;
	}

	@Test
	public void debugToolsSwitchTheApiAndChatServers() throws Exception {
		String other = "http://127.0.0.1:1/api", talkUrl = Config.talkUrl, sendUrl = Config.sendUrl;
		int httpPort = Config.httpPort;
		ActivityController<DebugConfigListActivity> api = open("debug_mcs");
		((EditText) api.get().findViewById(R.id.debug_config_input_value)).setText(other);
		api.pause().stop().destroy();
		assertEquals(other, ServiceProvider.getMcsServer());

		ActivityController<DebugConfigListActivity> talk = open("debug_talk");
		((EditText) talk.get().findViewById(R.id.debug_config_input_host)).setText("http://127.0.0.1");
		((EditText) talk.get().findViewById(R.id.debug_config_input_httpport)).setText("8081");
		((EditText) talk.get().findViewById(R.id.debug_config_input_socketport)).setText(String.valueOf(Jobs.talk.getPort()));
		talk.pause();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("127.0.0.1", Config.host);
		assertEquals(Jobs.talk.getPort(), Config.socketPort);
		assertEquals("http://127.0.0.1:8081/talk", Config.talkUrl);
		Config.talkUrl = talkUrl;
		Config.sendUrl = sendUrl;
		Config.httpPort = httpPort;
	}

	@Test
	public void aChatPortTooLargeForANumberLeavesTheChatServerAsItWas() throws Exception {
		String host = Config.host;
		int socketPort = Config.socketPort;
		ActivityController<DebugConfigListActivity> talk = open("debug_talk");
		((EditText) talk.get().findViewById(R.id.debug_config_input_host)).setText("http://10.0.2.2");
		((EditText) talk.get().findViewById(R.id.debug_config_input_httpport)).setText("8081");
		((EditText) talk.get().findViewById(R.id.debug_config_input_socketport)).setText("99999999999");
		talk.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(host, Config.host);
		assertEquals(socketPort, Config.socketPort);
	}

	@Test
	public void newFeatureGuideEndsOnTheDesktopOfTheSavedAccount() throws Exception {
		Jobs.login("lin@example.com", "secret1");
		NewFeatureActivity guide = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
		Gallery pages = (Gallery) guide.findViewById(R.id.main_gallery);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setSelection(3); // the guide's last page, as a finger's swipes bring it
		Jobs.idle(300, null);
		Jobs.tap(pages.getSelectedView().findViewById(R.id.btn_firstInit));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("autoLogin", false));
	}

	@Test
	public void timescapeLogOutEndsTheSessionAndOpensLogin() throws Exception {
		Jobs.login("lin@example.com", "secret1");
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(EventStreamConstants.REGISTER_PLUGINS_REQUEST_INTENT));
		app.sendBroadcast(new Intent(EventStreamConstants.REFRESH_REQUEST_INTENT));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(EventStreamReceiver.timescapeEnabled);
		EventStreamReceiver.timescapeEnabled = false;
		assertEquals(RenrenFetchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		Jobs.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(logout).getNextStartedActivity();
		while (next != null && !Login.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(logout).getNextStartedActivity();
		}
		assertTrue(next != null);
		assertTrue(logout.isFinishing());
		android.database.Cursor saved = app.getContentResolver().query(com.meltavex.mobile.android.model.AccountModel.getInstance().getUri(),
				null, "isdefault = ?", new String[] {"1"}, null);
		assertEquals(0, saved.getCount());
		saved.close();
	}
}
