/*
 * Exercises the account authenticator through the system AccountManager under Robolectric. Adding
 * an account opens the Login screen and a second add is refused, while another app's token request
 * goes through AuthActivity and is recorded. A bad password reports a verify error, and the stored
 * password goes only to callers whose signature matches. Every callback on the shared response
 * lands in results or errors, which the tests read in order.
 */
package com.meltavex.renren_account_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.renren_account_manager.activity.AddMoreAccountRejectActivity;
import com.meltavex.renren_account_manager.activity.AuthActivity;
import com.meltavex.renren_account_manager.authenticator.RenrenAccountAuthenticator;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/** The system's account settings add the account, another app gets a token for it, and it is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AccountJobsTest {
	private static final String TYPE = "com.meltavex.renren_account_manager_for_hd";
	private Application app;
	/**
	 * Bundles passed to onResult, in arrival order; errors holds each onError call as "code
	 * message".
	 */
	private final List<Bundle> results = new ArrayList<Bundle>();
	private final List<String> errors = new ArrayList<String>();
	private AccountAuthenticatorResponse response;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Jobs.standIns();
		// Wraps a binder stub so that the authenticator's answers reach these lists.
		response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
			public void onResult(Bundle value) {
				results.add(value);
			}

			public void onRequestContinued() {
			}

			public void onError(int code, String message) {
				errors.add(code + " " + message);
			}
		});
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	/**
	 * Takes the add-account intent from the authenticator, checks that it opens Login, and logs in
	 * through the screen. It then waits until AccountManager holds an account of TYPE and returns
	 * the first one.
	 */
	private Account addThroughLogin() throws Exception {
		Intent ask = (Intent) new RenrenAccountAuthenticator(app).addAccount(response, TYPE, null, null, null)
				.getParcelable(AccountManager.KEY_INTENT);
		// resolveActivity follows the intent as Android would, so the check holds for an implicit
		// intent too.
		assertEquals(Login.class.getName(), app.getPackageManager().resolveActivity(ask, 0).activityInfo.name);
		org.robolectric.android.controller.ActivityController<Login> screen = Robolectric.buildActivity(Login.class, ask).setup();
		final Login login = screen.get();
		((EditText) login.findViewById(R.id.account_editText)).setText("lin@example.com");
		((EditText) login.findViewById(R.id.password_editText)).setText("secret1");
		Jobs.tap(login.findViewById(R.id.login_button));
		// The account appears asynchronously after the tap, so the test waits up to 8000 ms for
		// it.
		Jobs.idle(8000, () -> AccountManager.get(app).getAccountsByType(TYPE).length > 0);
		screen.close(); // ended as Android does, unless Jobs.idle ended it as it finished
		return AccountManager.get(app).getAccountsByType(TYPE)[0];
	}

	@Test
	public void addAccountLogsInAndASecondIsRefused() throws Exception {
		Account account = addThroughLogin();
		assertEquals("lin@example.com", account.name);
		// The login also answered the authenticator response with the account name.
		assertEquals("lin@example.com", results.get(0).getString(AccountManager.KEY_ACCOUNT_NAME));
		// With an account already present, a second add returns the reject screen's intent instead
		// of Login.
		Intent second = (Intent) new RenrenAccountAuthenticator(app).addAccount(response, TYPE, null, null, null)
				.getParcelable(AccountManager.KEY_INTENT);
		assertEquals(AddMoreAccountRejectActivity.class.getName(), second.getComponent().getClassName());
	}

	@Test
	public void anotherAppGetsATokenThenTheAccountIsRemoved() throws Exception {
		AccountManager manager = AccountManager.get(app);
		Account account = new Account("wang@example.com", TYPE);
		// Added directly, so the token test needs no login.
		manager.addAccountExplicitly(account, "secret2", null);
		Bundle options = new Bundle();
		options.putBoolean("key_for_fix_4_0_bug", true);
		options.putParcelable("key_for_fix_4_0_bug_account", account);
		// The auth type carries a JSON object with the asking app's client id, scope and package
		// name.
		String authType = new JSONObject().put("client_id", "app9").put("scope", "read_user").put("package_name", "org.printer")
				.toString();
		Intent ask = (Intent) new RenrenAccountAuthenticator(app).addAccount(response, TYPE, authType, null, options)
				.getParcelable(AccountManager.KEY_INTENT);
		// setup creates, starts and resumes the screen, which makes the token request; the test
		// then waits for the screen to finish.
		final AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, ask).setup().get();
		Jobs.idle(8000, auth::isFinishing);
		// The message shows the recorded errors if no result came.
		assertEquals(errors.toString(), 1, results.size());
		// The token value in the bundle is itself JSON text holding access_token and the granted
		// scope.
		JSONObject token = new JSONObject(results.get(0).getString(AccountManager.KEY_AUTHTOKEN));
		assertNotNull(token.getString("access_token"));
		assertEquals("read_user", token.getString("scope"));
		// Exactly one token is recorded for client app9.
		assertEquals(1, Jobs.api.find("tokens", "client_id", "app9").size());

		// Removal completes asynchronously, so the account count is polled for up to 3000 ms
		// before the checks.
		new RenrenAccountManager(app, null).removeAllAccounts();
		Jobs.idle(3000, () -> manager.getAccountsByType(TYPE).length == 0);
		assertEquals(0, manager.getAccountsByType(TYPE).length);
		// Removal must also broadcast the logout action for this account type.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGOUT_BROADCAST".equals(i.getAction())));
	}

	@Test
	public void aRefusedAccountReportsTheVerifyError() throws Exception {
		Account account = new Account("wang@example.com", TYPE);
		// Stored with a password that is rejected, so the verify step fails.
		AccountManager.get(app).addAccountExplicitly(account, "wrong", null);
		// Built by hand with the account, client id and response extras that AuthActivity reads.
		Intent ask = new Intent(app, AuthActivity.class).putExtra("key_account", account).putExtra("key_client_id", "app9")
				.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		final AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, ask).setup().get();
		Jobs.idle(8000, auth::isFinishing);
		// The first error carries the code, a bracketed prefix and the account name.
		assertEquals("5 [ACCOUNT_VERIFY_HEAD]wang@example.com", errors.get(0));
	}

	/** Robolectric's checkSignatures(int, int) always answers MATCH; here apps of different uids are signed differently. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class SignedApps extends ShadowApplicationPackageManager {
		/**
		 * The same uid counts as the same signature and any two different uids as different, so
		 * only callers running as this app pass a signature check.
		 */
		@Implementation
		protected int checkSignatures(int uid1, int uid2) {
			return uid1 == uid2 ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
		}
	}

	/**
	 * Runs with SignedApps, so the caller uid decides the signature check.
	 */
	@Test
	@Config(shadows = SignedApps.class)
	public void theStoredPasswordGoesOnlyToOurOwnApps() throws Exception {
		Account account = new Account("wang@example.com", TYPE);
		AccountManager.get(app).addAccountExplicitly(account, "secret2", null);
		Bundle options = new Bundle();
		options.putParcelable("key_for_renren_service_get_passed_account", account);
		// The caller uid is this process's own, which SignedApps treats as matching.
		options.putInt(AccountManager.KEY_CALLER_UID, android.os.Process.myUid());
		new RenrenAccountAuthenticator(app).addAccount(response, TYPE, null, null, options);
		// The app's own caller receives the password in the first result.
		assertNotNull(results.get(0).getString("key_for_renren_service_get_passed_password"));

		options.putInt(AccountManager.KEY_CALLER_UID, 10077); // another app
		// A foreign uid must add no result and exactly one error.
		new RenrenAccountAuthenticator(app).addAccount(response, TYPE, null, null, options);
		assertEquals("the printer app got the password", 1, results.size());
		assertEquals(1, errors.size());
	}
}
