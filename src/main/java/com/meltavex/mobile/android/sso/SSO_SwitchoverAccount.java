/*
 * Activity that logs in with typed credentials and returns the resulting keys to its caller
 * through setResult. The intent supplies appid, apikey, secretkey and, optionally, appinfo. The
 * login button calls login, which sends a request through ServiceProvider and, on success,
 * finishes with RESULT_OK. Any other exit leaves the canceled result set in onCreate.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Single sign-on with another account than the default one: the user types its account and
 * password, and the app (appid/apikey/secretkey of the intent) gets that account's session, as
 * from SSO_Login: secret_key, session_key, appid and page_id in the result.
 */
public class SSO_SwitchoverAccount extends SSO_BaseActivity {
	/**
	 * The three keys are read once in onCreate from the starting intent; a missing extra stays
	 * null.
	 */
	private String appId;
	private String apiKey;
	private String secretKey;
	private EditText accountInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so leaving by Back or by any path other than a successful
		// login reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		appId = getIntent().getStringExtra("appid");
		apiKey = getIntent().getStringExtra("apikey");
		secretKey = getIntent().getStringExtra("secretkey");
		setContentView(R.layout.sso_switchover_account);
		accountInput = (EditText) findViewById(R.id.sso_switch_account);
		passwordInput = (EditText) findViewById(R.id.sso_switch_password);
		findViewById(R.id.sso_switch_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	final void login() {
		// The account is trimmed, but the password is sent exactly as typed.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		// Empty input sends no request and shows nothing.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			return;
		}
		// apiKey and secretKey from the intent are passed along with the credentials.
		ServiceProvider.requestSsoLogin(account, password, this, apiKey, secretKey, new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				// A reply that is not a JSON object is dropped, and the screen stays open for
				// another try.
				if (!(response instanceof JsonObject)) {
					return;
				}
				JsonObject result = (JsonObject) response;
				// A false result from handleErrorCode takes the error path and the activity stays
				// open.
				if (!Methods.handleErrorCode(result, false)) {
					Methods.showToastOnUi(result.getString("error_msg"), false, true); // the login error, as the server words it
				} else {
					Intent intent = new Intent();
					intent.putExtra("secret_key", result.getString("secret_key"));
					intent.putExtra("session_key", result.getString("session_key"));
					// appid is returned as received, not taken from the server reply.
					intent.putExtra("appid", appId);
					JsonObject app = (JsonObject) JsonParser.parse(getIntent().getStringExtra("appinfo")); // none when SSO_WelcomeScreen opens it (no saved account)
					// page_id comes from the appinfo JSON; with no appinfo it is 0.
					intent.putExtra("page_id", app == null ? 0L : app.getNum("page_id"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
