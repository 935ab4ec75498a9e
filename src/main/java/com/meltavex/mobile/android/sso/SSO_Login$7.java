/*
 * Link-text handler that opens the switch-account screen, passing app id, both keys, appInfo as
 * JSON text and the icon bytes. Request code 2 routes that screen's result to
 * SSO_Login.onActivityResult.
 */
package com.meltavex.mobile.android.sso;

import android.content.Intent;
import android.view.View;

class SSO_Login$7 implements View.OnClickListener {

	SSO_Login$7(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		{
			Intent intent = new Intent(login,
					SSO_SwitchoverAccount.class);
			intent.putExtra("appid", login.appId);
			intent.putExtra("apikey", login.apiKey);
			intent.putExtra("secretkey", login.secretKey);
			intent.putExtra("appinfo", login.appInfo.toJsonString());
			intent.putExtra("appicon", login.appIcon);
			login.startActivityForResult(intent, 2);
		}
	}

	private SSO_Login login;
}
