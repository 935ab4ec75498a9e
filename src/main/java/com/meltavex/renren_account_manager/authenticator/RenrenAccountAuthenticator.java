/*
 * Implements the account authenticator that the system AccountManager calls for this app's
 * accounts. addAccount chooses one of four paths in a fixed order. It can hand an encrypted stored
 * password to a caller with the same signature, start AuthActivity from JSON parameters in
 * authType, refuse a second hd account, or return an intent for the login screen.
 * updateCredentials instead broadcasts a verify intent and leaves the answer to its receiver, and
 * removal is allowed only when the account carries removable user data. All calls share the
 * Context and AccountManager obtained in the constructor.
 */
package com.meltavex.renren_account_manager.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.meltavex.renren_account_manager.Config;
import com.meltavex.renren_account_manager.R;
import com.meltavex.renren_account_manager.activity.AddMoreAccountRejectActivity;
import com.meltavex.renren_account_manager.activity.AuthActivity;
import com.meltavex.renren_account_manager.util.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RenrenAccountAuthenticator extends AbstractAccountAuthenticator
{
    private static final String logTag = "[RenrenAccountManager]RenrenAccountAuthenticator";

    // accountManager可以通过Context来获取
    private AccountManager accountManager;

    /**
     * Used for the signature check, for building intents, for sending broadcasts and for reading
     * strings.
     */
    private Context context;

    /**
     * 真正的构造函数必须使用这个
     * @param context Context
     */
    public RenrenAccountAuthenticator(Context context)
    {
        // 必须调用基类的构造函数，把context传过去
        super(context);
        this.context = context;
        // Obtained once here and reused for password, user-data and account-type queries.
        this.accountManager = AccountManager.get(this.context);
    }

	/**
	 * 处理 addAccount 请求：返回已有账号的加密密码、启动兼容 4.0 的授权页、
	 * 在已有账号时拒绝再添加，或者发起登录。
	 * @param response 用于把结果或错误回传给 AccountManager
	 * @param accountType 账户类型
	 * @param authType 兼容 4.0 的流程中为 JSON 格式的授权参数
	 * @param requiredFeatures 要求的特性
	 * @param options 附加参数
	 * @return 结果 bundle
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authType, String[] requiredFeatures, Bundle options)
	{
		final Bundle resultBundle = new Bundle();
		// Checked first, so a request that also sets the fix flag takes this path; when options is
		// null only the last two branches can run.
		if ((options != null) && (options.containsKey("key_for_renren_service_get_passed_account")))
		{
		    Config.trace();
			// If the caller uid is absent, the default -1 belongs to no package, so
			// checkSignatures cannot return SIGNATURE_MATCH and the request is rejected.
			int callerUid = options.getInt(AccountManager.KEY_CALLER_UID, -1);
			if (this.context.getPackageManager().checkSignatures(android.os.Process.myUid(), callerUid) != PackageManager.SIGNATURE_MATCH)
			{
			    String errorMessage = "the caller is not allowed to get the password";
			    resultBundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_REQUEST);
			    resultBundle.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
			    // The error goes out both through the response and in the returned bundle.
			    response.onError(AccountManager.ERROR_CODE_BAD_REQUEST, errorMessage);
			    return resultBundle;
			}
			Account accountNeedFixPassword = (Account) options.getParcelable("key_for_renren_service_get_passed_account");
			// Null when the account has no stored password, which leads to the error branch below.
			String passedAccountPassword = accountManager.getPassword(accountNeedFixPassword);

			if (passedAccountPassword != null)
			{
				// The password leaves this process only in encrypted form, under the
				// passed-password key.
				String encodedPassword = EncryptUtil.encrypt(
						passedAccountPassword,
						new byte[32] /* 密钥占位符 */);
				resultBundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountNeedFixPassword.name);
				resultBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountNeedFixPassword.type);
				resultBundle.putString("key_for_renren_service_get_passed_password", encodedPassword);
				// The same bundle is delivered through onResult and is also returned at the end.
				response.onResult(resultBundle);
			}
			else
			{
			    String errorMessage = "the password for account:"+accountNeedFixPassword.name+" cannot be got";
			    Config.trace();
                resultBundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
                resultBundle.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
                response.onError(AccountManager.ERROR_CODE_INVALID_RESPONSE, errorMessage);
			}
		}
		else if (options !=null && (options.getBoolean("key_for_fix_4_0_bug", false)))
		{
		    Config.trace();
		    
		    JSONObject jsonObject;
		    String clientId;
            String scope;
            String packageName;
            String clientInfo;
            String tokenType;
            try
		    {
		        // getString throws if client_id or package_name is missing, while the other three
		        // fall back to empty strings; for example {"client_id":"1","package_name":"p"}
		        // gives empty scope, client_info and token_type.
		        jsonObject = new JSONObject(authType);
                clientId = jsonObject.getString("client_id");
                scope = jsonObject.optString("scope", "");
                packageName = jsonObject.getString("package_name");
                clientInfo = jsonObject.optString("client_info", "");
                tokenType = jsonObject.optString("token_type", "");
		    }
		    catch(JSONException jsonException)
		    {
		        String errorMessage = "the authTokenType("+authType+") for method getAuthToken with wrong format";
                Config.trace();
                resultBundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_ARGUMENTS);
                resultBundle.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
                response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, errorMessage);
                return resultBundle;
		    }

            // Returned under KEY_INTENT so that AccountManager starts AuthActivity; the response
            // travels with it so the activity can complete the request.
            Intent intent = new Intent(this.context, AuthActivity.class);
            // Bundle.getString returns null when API_VERSION was not supplied, and that null is
            // copied as is.
            intent.putExtra("key_api_version", options.getString("API_VERSION"));
            intent.putExtra("key_account", (Parcelable) options.getParcelable("key_for_fix_4_0_bug_account"));
            intent.putExtra("key_client_id", clientId);
            intent.putExtra("key_scope", scope);
            intent.putExtra("key_client_info", clientInfo);
            intent.putExtra("key_token_type", tokenType);
            intent.putExtra("key_package_name", packageName);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            resultBundle.putParcelable(AccountManager.KEY_INTENT, intent);
		}
		else if (this.accountManager.getAccountsByType("com.meltavex.renren_account_manager_for_hd").length != 0)
		{
		    Config.trace();
			// if there has been an account founded, we only allow one account for hd product
			Intent intent = new Intent(this.context, AddMoreAccountRejectActivity.class);
			intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			resultBundle.putParcelable(AccountManager.KEY_INTENT, intent);
		}
		else
		{
			// Implicit intent with the login action, carrying mode 1 (Constants.modeLogin), the
			// from-AM flag and the response so the result can be reported back.
			Intent intent = new Intent("com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_FOR_AM_ACTION");
			intent.putExtra("key_from_am_boolean", true);
			intent.putExtra("key_am_mode_int", 1);
			intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
	        resultBundle.putParcelable(AccountManager.KEY_INTENT, intent);
	        Config.trace();
		}
		// On the first path the bundle holds a result or an error; on the others it holds an
		// intent.
		return resultBundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
	{
		// Like editProperties, getAuthToken and hasFeatures, this reports
		// ERROR_CODE_UNSUPPORTED_OPERATION both to the response and in the returned bundle.
		String errorMessage = "the confirmCredentials() of RenrenAccountAuthenticator is unsupported";
		Bundle result = new Bundle();
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
		response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorMessage);
		return result;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
	{
		Bundle result = new Bundle();
        String errorMessage =  "the editProperties() of RenrenAccountAuthenticator is unsupported";
	       result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
            response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorMessage);
		return result;
	}

	@Override
	public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account)
	{
		Bundle result = new Bundle();
		// Any stored value, even an empty string or "false", permits removal; only a missing entry
		// yields false.
		String canBeRemoved = this.accountManager.getUserData(account, "account_can_be_removed");
		boolean accountCanBeRemoved = false;
		if (canBeRemoved != null)
		{
			accountCanBeRemoved = true;
		}
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, accountCanBeRemoved);
		// 拼接出的日志信息未被输出
		String removalMessage = "account(" + account + ") " + (accountCanBeRemoved ? "can" : "can not") + " be removed";
		Config.trace();
		return result;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions)
	{
		// Tokens are obtained through the JSON path of addAccount instead.
		String errorMessage = "the getAuthToken() of RenrenAccountAuthenticator is unsupported, use addAccount() to get auth token";
		Bundle result = new Bundle();
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
		response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorMessage);
		return result;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType)
	{
	    // The label is the same for every authTokenType.
	    return this.context.getString(R.string.ram_auth_token_label);
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
	{
		String errorMessage = "the hasFeatures() of RenrenAccountAuthenticator is unsupported";
		Bundle result = new Bundle();
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
		response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorMessage);
		return result;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions)
	{
	    // Sends the verify action as a broadcast with mode 2, the account name and the response,
	    // instead of returning an intent.
	    Config.trace();
	    Intent intent = new Intent("com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_VERIFY_FOR_AM_ACTION");
	    intent.putExtra("key_from_am_boolean", true);
	    intent.putExtra("key_am_mode_int", 2);
	    intent.putExtra("key_am_account_name_string", account.name);
	    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
	    this.context.sendBroadcast(intent);
		// Returning null tells AccountManager that the result will arrive later through the
		// response.
		return null;
	}

}
