/*
 * Entry activity for single sign-on: onCreate marks the result cancelled, reads the appid, apikey
 * and secretkey extras, and starts SSO_Login when a default account is stored or
 * SSO_SwitchoverAccount otherwise, forwarding those three extras. restoreDefaultAccount loads
 * stored accounts through the account DAO and copies the default one into static fields of
 * Variables and ServiceProvider that other screens read. onActivityResult turns the child's
 * outcome into this activity's own result and finishes.
 */
package com.meltavex.mobile.android.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.renren_account_manager.util.EncryptUtil;
import com.meltavex.mobile.utils.json.JsonObject;

public class SSO_WelcomeScreen extends SSO_BaseActivity {

	private Intent intent;
	private String appId;
	private String apiKey;
	private String secretKey;

	private void startLoginFlow() {
		if (restoreDefaultAccount(SSO_WelcomeScreen.this)) {
			Intent intent = new Intent(SSO_WelcomeScreen.this, SSO_Login.class);
			intent.putExtra("appid", appId);
			intent.putExtra("apikey", apiKey);
			intent.putExtra("secretkey", secretKey);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(SSO_WelcomeScreen.this, SSO_SwitchoverAccount.class);
			intent.putExtra("appid", appId);
			intent.putExtra("apikey", apiKey);
			intent.putExtra("secretkey", secretKey);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Returns true only when some entry of the stored user object has isdefault equal to "1", and
	 * the first such entry found wins. A DAO lookup failure, a null user or no default entry all
	 * yield false.
	 */
	private static boolean restoreDefaultAccount(Context context) {
		JsonObject user = null;
		try {
			AccountDAO dao = (AccountDAO) DAOFactory.getInstance().getDAO(DAOTYPE.ACCOUNT);
			user = dao.getUserInfo(context);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		if (user == null) {
			return false;
		}
		String[] fields = user.keys();
		if (fields.length > 0) {
			for (int i = 0; i < fields.length; i++) {
				JsonObject jsonO = user.getJsonObject(fields[i]);
				if (jsonO.getString("isdefault").equals("1")) {
					Variables.lastUpdateTime = jsonO.getNum("uid");
					Variables.cachedTitle = jsonO.getString("account");
					Variables.cachedSubtitle = jsonO.getString("pwd");
					Variables.sessionKey = jsonO.getString("ticket");
					Variables.cachedText = jsonO.getString("name");
					ServiceProvider.sessionKey = jsonO.getString("sessionkey");
					ServiceProvider.secretKey = jsonO.getString("srt_key");
					// A missing sessionkey becomes an empty string, so this path never leaves
					// ServiceProvider.sessionKey null.
					if (ServiceProvider.sessionKey == null) {
						ServiceProvider.sessionKey = "";
					}
					return true;
				}
			}
		}
		return false;
	}

	private void initViews() {
		intent = getIntent();
		appId = intent.getStringExtra("appid");
		apiKey = intent.getStringExtra("apikey");
		secretKey = intent.getStringExtra("secretkey");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that leaving this activity early reports cancellation to the
		// caller.
		this.setResult(RESULT_CANCELED);
		initViews();
		startLoginFlow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only resultCode is examined, so both request codes are handled alike; any code other
		// than OK or CANCELED leaves this activity open.
		switch (resultCode) {
		case RESULT_OK:
			String secretKeyStr = null;
			if (intent != null) {
				secretKeyStr = intent.getStringExtra("secret_key");
			}
			if (secretKeyStr != null) {
				try {
					// The returned secret is encrypted with the caller's secretkey extra; if that
					// extra was absent, getBytes throws and the catch cancels.
					secretKeyStr = EncryptUtil.encrypt(secretKeyStr, this.secretKey.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
				Intent pIntent = new Intent();
				pIntent.putExtra("appid", intent.getStringExtra("appid"));
				pIntent.putExtra("sessionKey", intent.getStringExtra("session_key"));
				pIntent.putExtra("userSecretKey", secretKeyStr);
				// page_id defaults to 0 when the child did not supply it.
				pIntent.putExtra("page_id", intent.getLongExtra("page_id", 0l));
				setResult(RESULT_OK, pIntent);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			break;
		case RESULT_CANCELED:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
