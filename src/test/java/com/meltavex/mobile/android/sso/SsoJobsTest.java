/*
 * Exercises single sign-on in two ways. The first path goes through the app's SSO activities:
 * Robolectric builds each one from the intent the previous screen started, and receiveResult
 * passes each result back up the chain. The second path uses the SDK object from SsoFactory, whose
 * login, ticket and refresh calls report to a listener. setUp adds a third-party app record to the
 * API server held by Jobs. The login screen loads that record to show the app's name and copies
 * its page_id into the grant; an unknown api key shows the retry button instead. The tests rely on
 * accounts and passwords already present in that server's data.
 */
package com.meltavex.mobile.android.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.platform.sso.ISingleSignOn;
import com.meltavex.platform.sso.SsoFactory;
import com.meltavex.platform.sso.listener.LoginListener;
import com.meltavex.platform.sso.listener.RefreshTicketListener;
import com.meltavex.platform.sso.util.RequestUtil;
import com.meltavex.renren_account_manager.util.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another app signs in through the app (SSO screens) and through the client SDK (tickets). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SsoJobsTest {
	@Before
	public void start() throws Exception {
		Jobs.standIns();
		JsonObject app = new JsonObject();
		app.put("api_key", "key1");
		app.put("app_name", "Photo Printer");
		app.put("auth_desc", "Read your name\nPost photos");
		app.put("page_id", 77L);
		// The icon URL is built from the API server's own URL with /api swapped for /image, so the
		// icon is served by that same server.
		app.put("app_icon_url_small", Jobs.api.url().replace("/api", "/image"));
		Jobs.api.add("apps", app);
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	@Test
	public void anotherAppGetsASessionOfTheLoggedInUser() throws Exception {
		Jobs.login("zhao@example.com", "secret3");
		// The 32-character secretkey is the key used to encrypt userSecretKey in the answer, which
		// is checked below with EncryptUtil.
		Intent ask = new Intent().putExtra("appid", "9").putExtra("apikey", "key1").putExtra("secretkey", "0123456789abcdef0123456789abcdef");
		Activity welcome = Robolectric.buildActivity(SSO_WelcomeScreen.class, ask).setup().get();
		// With a user already logged in, the welcome screen forwards to the login screen for a
		// result.
		Intent toLogin = shadowOf(welcome).getNextStartedActivityForResult().intent;
		assertEquals(SSO_Login.class.getName(), toLogin.getComponent().getClassName());
		final SSO_Login login = Robolectric.buildActivity(SSO_Login.class, toLogin).setup().get();
		final TextView name = (TextView) login.findViewById(R.id.tv_app_name);
		// The app record loads asynchronously; waiting until its name shows keeps the login tap
		// from happening before the record arrives.
		Jobs.idle(5000, () -> "Photo Printer".contentEquals(name.getText()));
		assertEquals("Photo Printer", name.getText().toString());

		Jobs.tap(login.findViewById(R.id.btn_login));
		Jobs.idle(5000, login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Intent granted = shadowOf(login).getResultIntent();
		// The page_id here is the 77 stored with the app record in setUp.
		assertEquals(77L, granted.getLongExtra("page_id", 0));

		// receiveResult feeds the login screen's result back to the welcome screen. The welcome
		// screen turns it into the answer for the calling app: session_key becomes sessionKey, and
		// secret_key is encrypted with the caller's secretkey into userSecretKey.
		shadowOf(welcome).receiveResult(toLogin, Activity.RESULT_OK, granted);
		Intent answer = shadowOf(welcome).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
		assertEquals(granted.getStringExtra("session_key"), answer.getStringExtra("sessionKey"));
		assertEquals(EncryptUtil.encrypt(granted.getStringExtra("secret_key"), "0123456789abcdef0123456789abcdef".getBytes()),
				answer.getStringExtra("userSecretKey"));

		// asked again, the user switches to Lin's account: a wrong password is refused, hers gives the app her session and its page_id
		SSO_Login again = Robolectric.buildActivity(SSO_Login.class, toLogin).setup().get();
		Jobs.idle(5000, () -> "Photo Printer".contentEquals(((TextView) again.findViewById(R.id.tv_app_name)).getText()));
		// The switch link starts the account-switch screen for a result, and that intent is used
		// to build the screen.
		Jobs.tap(again.findViewById(R.id.sso_login_link));
		Intent toSwitch = shadowOf(again).getNextStartedActivityForResult().intent;
		SSO_SwitchoverAccount other = Robolectric.buildActivity(SSO_SwitchoverAccount.class, toSwitch).setup().get();
		Jobs.png(other, "sso-switch-empty");
		((android.widget.EditText) other.findViewById(R.id.sso_switch_account)).setText("lin@example.com");
		((android.widget.EditText) other.findViewById(R.id.sso_switch_password)).setText("wrong");
		Jobs.tap(other.findViewById(R.id.sso_switch_login));
		// A toast is the visible sign that the refused login came back, so the test waits for one
		// before checking that the screen stays open.
		Jobs.idle(5000, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		assertFalse(other.isFinishing());   // refused
		Jobs.png(other, "sso-switch-lin");
		((android.widget.EditText) other.findViewById(R.id.sso_switch_password)).setText("secret1");
		Jobs.tap(other.findViewById(R.id.sso_switch_login));
		Jobs.idle(5000, other::isFinishing);
		// The switch screen's result is handed back to the second login screen, which must then
		// produce its own result carrying the app's page_id.
		shadowOf(again).receiveResult(toSwitch, Activity.RESULT_OK, shadowOf(other).getResultIntent());
		assertEquals(77L, shadowOf(again).getResultIntent().getLongExtra("page_id", 0));
		// The server's private sessions map ties each session key to an array whose first element
		// is a uid. Reflection reads it to prove that the returned session belongs to the account
		// just entered, uid 200001.
		java.lang.reflect.Field sessions = com.meltavex.stubs.api.ApiServer.class.getDeclaredField("sessions");
		sessions.setAccessible(true);
		assertEquals("200001", ((java.util.Map<?, String[]>) sessions.get(Jobs.api)).get(shadowOf(again).getResultIntent().getStringExtra("session_key"))[0]);
	}

	@Test
	public void withoutASavedAccountTheUserSignsInWithAnother() throws Exception {
		// Nobody is logged in, so the welcome screen goes straight to account switching instead of
		// the login screen.
		Intent ask = new Intent().putExtra("appid", "9").putExtra("apikey", "key1").putExtra("secretkey", "s");
		Activity welcome = Robolectric.buildActivity(SSO_WelcomeScreen.class, ask).setup().get();
		Intent toSwitch = shadowOf(welcome).getNextStartedActivityForResult().intent;
		final SSO_SwitchoverAccount other = Robolectric.buildActivity(SSO_SwitchoverAccount.class, toSwitch).setup().get();
		((android.widget.EditText) other.findViewById(R.id.sso_switch_account)).setText("wang@example.com");
		((android.widget.EditText) other.findViewById(R.id.sso_switch_password)).setText("wrong");
		Jobs.tap(other.findViewById(R.id.sso_switch_login));
		Jobs.idle(5000, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		assertEquals("wrong account", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());   // the stand-in's login error
		assertFalse(other.isFinishing());
		Jobs.png(other, "sso-switch-wrong");
		((android.widget.EditText) other.findViewById(R.id.sso_switch_password)).setText("secret2");
		Jobs.tap(other.findViewById(R.id.sso_switch_login));
		Jobs.idle(5000, other::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
		assertNotNull(shadowOf(other).getResultIntent().getStringExtra("session_key"));
	}

	@Test
	public void unknownAppShowsTheRetry() throws Exception {
		Jobs.login("lin@example.com", "secret1");
		Intent ask = new Intent().putExtra("appid", "9").putExtra("apikey", "nokey").putExtra("secretkey", "s");
		// The login screen is built directly with an api key the server does not know, so the app
		// lookup fails.
		final SSO_Login login = Robolectric.buildActivity(SSO_Login.class, ask).setup().get();
		final Button retry = (Button) login.findViewById(R.id.btn_get_info_retry);
		// The retry button only becomes visible after the failed lookup returns, so the test waits
		// for it.
		Jobs.idle(5000, () -> retry.getVisibility() == android.view.View.VISIBLE);
		assertEquals(android.view.View.VISIBLE, retry.getVisibility());
		assertFalse(login.isFinishing());
	}

	/**
	 * Collects the SDK's listener callbacks into a bounded queue that the test thread can wait on.
	 * Start and cancel callbacks record nothing because only outcomes are checked.
	 */
	private static final class Events implements LoginListener, RefreshTicketListener {
		final BlockingQueue<String> seen = new ArrayBlockingQueue<String>(8);

		public void onLoginSuccess() { seen.add("login"); }
		public void onLoginError() { seen.add("login error"); }
		public void onLoginCancel() { }
		public void onLoginStart() { }
		public void onRefreshSuccess() { seen.add("refresh"); }
		public void onRefreshError() { seen.add("refresh error"); }
		public void onRefreshCancel() { }
		public void onRefreshStart() { }

		String next() throws InterruptedException {
			// poll waits up to ten seconds and returns null on timeout, so a missing callback
			// fails the following assertEquals instead of hanging.
			return seen.poll(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void sdkLogsInGetsATicketAndRefreshesIt() throws Exception {
		// The login and refresh URLs are static fields, pointed here at the server's ssoLogin
		// paths by swapping /api in its URL.
		String base = Jobs.api.url().replace("/api", "/ssoLogin/");
		RequestUtil.loginUrl = base + "login";
		RequestUtil.refreshUrl = base + "refresh";
		ISingleSignOn sso = SsoFactory.getInstance(RuntimeEnvironment.getApplication());
		Events events = new Events();
		sso.login("wang@example.com", "wrong", events);
		// A wrong password must report an error and leave the SDK logged out.
		assertEquals("login error", events.next());
		assertFalse(sso.isLoggedIn());

		sso.login("wang@example.com", "secret2", events);
		assertEquals("login", events.next());
		assertTrue(sso.isLoggedIn());
		assertEquals("200002", sso.getUserBasic().getUid());
		String first = sso.getTicket().getTicket();
		assertNotNull(first);

		// refreshTicket returns true when it starts a refresh; once the refresh callback arrives,
		// the ticket must differ from the first one.
		assertTrue(sso.refreshTicket(events));
		assertEquals("refresh", events.next());
		assertFalse(first.equals(sso.getTicket().getTicket()));
		sso.logout();
		assertFalse(sso.isLoggedIn());
		assertNull(sso.getUserBasic());   // nor is Wang's info kept: not in memory, nor in the prefs it falls back to
	}
}
