/*
 * Account authenticator screen that gets an access token for one account in stages. onCreate reads
 * the account and client settings from the intent and starts BuildCookieTask. A non-empty cookie
 * store starts GetAuthTokenTask, and when that gets no reply, ShowAuthTokenWebTask shows the
 * authorize page in the WebView. finishWithToken packs the token as JSON into the authenticator
 * result and closes the screen. The two error dialogs let the user retry from the cookie step or
 * leave. The tasks, the WebView client and the dialog listeners read and write the package-private
 * fields here directly.
 */
package com.meltavex.renren_account_manager.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meltavex.renren_account_manager.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;
import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends AccountAuthenticatorActivity {

    private static final String logTag = "[RenrenAccountManager]AuthActivity";

    /**
     * Intent extra keys that onCreate reads the caller's settings from.
     */
    private static String accountKey = "key_account";
    private static String clientIdKey = "key_client_id";
    private static String clientInfoKey = "key_client_info";
    private static String scopeKey = "key_scope";
    private static String tokenTypeKey = "key_token_type";
    private static String packageNameKey = "key_package_name";
    private static String apiVersionKey = "key_api_version";

    /**
     * Counts cookie rebuilds after an error page on the authorize URL. It is reset to zero in
     * onCreate and by the WebView client once it stops retrying.
     */
    int authRetryCount;
    Account account;
    String clientId;
    String clientInfo;
    String scope;
    String apiVersion = null;
    String tokenType = null;

    /**
     * Set by startAuthTokenTask and read by GetAuthTokenTask, ShowAuthTokenWebTask and the WebView
     * client.
     */
    CookieStore cookieStore;
    AccountAuthenticatorResponse authenticatorResponse;
    WebView webView;

    AlertDialog authErrorDialog;
    AlertDialog errorDialog;

    /**
     * Each task field holds the latest instance, so a start method can skip launching another
     * while that one is not FINISHED.
     */
    private AuthActivity$BuildCookieTask buildCookieTask;
    AuthActivity$ShowAuthTokenWebTask showAuthTokenWebTask;
    AuthActivity$GetAuthTokenTask getAuthTokenTask;

    /**
     * Reads a field's value even when it is private, then restores the previous accessibility
     * flag. A null object reads a static field.
     */
    private static Object getFieldValue(Field field, Object object) throws IllegalAccessException {
        boolean accessible = field.isAccessible();
        field.setAccessible(true);
        Object value = field.get(object);
        field.setAccessible(accessible);
        return value;
    }

    /**
     * Guards the accessibility toggle and the write of the proxy field in setProxyHost.
     */
    private static final Object lock = "a";

    /**
     * Sets or clears the proxy host of the WebView's internal request queue by reflection on
     * android.webkit.Network and android.net.http.RequestQueue. It returns false if the network
     * instance or its queue is null, or if any lookup throws. An exception while writing the field
     * itself is printed, and true is still returned.
     */
    private boolean setProxyHost(HttpHost proxy) {
        try {
            Class<?> networkClz = Class.forName("android.webkit.Network");

            Field sNetworkField = networkClz.getDeclaredField("sNetwork");
            Object sNetworkObject = getFieldValue(sNetworkField, null);
            if (sNetworkObject == null) {
                // When the static instance is null, getInstance is called with this context and
                // the field is read again. If it is still null, the method returns false.
                Method getInstance = networkClz.getDeclaredMethod("getInstance", Context.class);
                getInstance.invoke(null, this);
                sNetworkObject = getFieldValue(sNetworkField, null);
                if (sNetworkObject == null) {
                    return false;
                }
            }

            Field mRequestQueueField = networkClz.getDeclaredField("mRequestQueue");
            Object mRequestQueueObject = getFieldValue(mRequestQueueField, sNetworkObject);
            if (mRequestQueueObject == null) {
                return false;
            }

            Class<?> requestQueueClz = Class.forName("android.net.http.RequestQueue");

            Field mProxyHostField = requestQueueClz.getDeclaredField("mProxyHost");
            synchronized (lock) {
                boolean accessible = mProxyHostField.isAccessible();
                try {
                    mProxyHostField.setAccessible(true);
                    mProxyHostField.set(mRequestQueueObject, proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mProxyHostField.setAccessible(accessible);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the system default proxy only when the active network is not Wi-Fi and there is a host
     * with a nonzero port. In every other case, including no connectivity service or no active
     * network, null is passed to clear the proxy.
     */
    private void setupProxy() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (host != null && port != 0) {
                    HttpHost proxy = new HttpHost(host, port);
                    setProxyHost(proxy);
                    return;
                }
            }
        }
        // no proxy to setup
        setProxyHost(null);
    }

    /**
     * Restarts the flow from the cookie step, hiding the WebView first. While a cookie task is
     * pending or running, no second task starts.
     */
    final void startBuildCookieTask() {
        webView.setVisibility(View.INVISIBLE);
        if (buildCookieTask == null || buildCookieTask.getStatus() == AsyncTask.Status.FINISHED) {
            buildCookieTask = new AuthActivity$BuildCookieTask(this);
            buildCookieTask.execute();
        }
    }

    /**
     * Builds the token JSON. access_token and expires are always put. The token type and mac
     * fields are added only for API version "2.0", and scope only when it is non-empty. For
     * example, version "2.0" with an empty scope gives at most five keys, since put drops a key
     * whose value is null.
     */
    void finishWithToken(String authToken, String scope, String expires, String tokenType,
            String macKey, String macAlgorithm) {
        webView.setVisibility(View.INVISIBLE);
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", authToken);
            object.put("expires", expires);
            if (apiVersion != null && apiVersion.equals("2.0")) {
                object.put("token_type", tokenType);
                object.put("mac_key", macKey);
                object.put("mac_algorithm", macAlgorithm);
            }
            if (!TextUtils.isEmpty(scope)) {
                object.put("scope", scope);
            }
        } catch (JSONException e) {
        }

        String result = object.toString();
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // The JSON string serves as the auth token, and the same string is also stored under the
        // extra key on the next line.
        bundle.putString(AccountManager.KEY_AUTHTOKEN, result);
        bundle.putString("key_for_fix_4_0_bug_token", result);
        // Hands the bundle to AccountAuthenticatorActivity, which delivers it to the waiting
        // caller when finish runs.
        setAccountAuthenticatorResult(bundle);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CookieSyncManager must exist before ShowAuthTokenWebTask calls its getInstance, which
        // throws if createInstance was never called.
        CookieSyncManager.createInstance(AuthActivity.this);
        setContentView(R.layout.ram_auth_activity);

        getIntent().getBooleanExtra("isFromConsole", true);
        account = getIntent().getParcelableExtra(accountKey);
        clientId = getIntent().getStringExtra(clientIdKey);

        scope = getIntent().getStringExtra(scopeKey);
        clientInfo = getIntent().getStringExtra(clientInfoKey);
        apiVersion = getIntent().getStringExtra(apiVersionKey);
        tokenType = getIntent().getStringExtra(tokenTypeKey);

        // Used by reportAccountVerifyError to send the failure back to the caller.
        authenticatorResponse = getIntent().getParcelableExtra(
                AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        Animation animation_head = AnimationUtils.loadAnimation(this, R.anim.ram_progress);
        ImageView progressImage = (ImageView) findViewById(R.id.bottom_bar_img);
        progressImage.startAnimation(animation_head);

        webView = (WebView) findViewById(R.id.web_view);
        authRetryCount = 0;
        startBuildCookieTask();
    }

    /**
     * Stores the cookie store on the activity before the task starts, because GetAuthTokenTask
     * reads it from this field. A call made while a task is pending or running is ignored, and its
     * store is not saved either.
     */
    void startAuthTokenTask(CookieStore cookieStore) {
        if (getAuthTokenTask == null || getAuthTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.cookieStore = cookieStore;
            getAuthTokenTask = new AuthActivity$GetAuthTokenTask(this);
            getAuthTokenTask.execute();
        }
    }

    /**
     * Starts a new ShowAuthTokenWebTask only when none exists or the last one has FINISHED.
     */
    void startShowAuthTokenWebTask() {
        if (showAuthTokenWebTask == null || showAuthTokenWebTask.getStatus() == AsyncTask.Status.FINISHED) {
            showAuthTokenWebTask = new AuthActivity$ShowAuthTokenWebTask(this);
            showAuthTokenWebTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Stops and hides the WebView, then shows the auth error dialog unless it is already on
     * screen. OK restarts the cookie step, while Cancel or dismissing the dialog finishes the
     * activity.
     */
    void showAuthErrorDialog() {
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        if (authErrorDialog == null || !authErrorDialog.isShowing()) {
            authErrorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.ram_auth_error_dialog_title)
                    .setMessage(R.string.ram_auth_error_dialog_message).setCancelable(true)
                    .setOnCancelListener(new AuthActivity$3(this))
                    .setPositiveButton(android.R.string.ok, new AuthActivity$2(this))
                    .setNegativeButton(android.R.string.cancel, new AuthActivity$1(this)).create();
            authErrorDialog.show();
        }
    }

    /**
     * Same flow as showAuthErrorDialog but with the general error message. It is reached from an
     * empty cookie store and after the WebView client stops retrying error pages.
     */
    void showErrorDialog() {
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.ram_auth_error_dialog_title)
                    .setMessage(R.string.ram_error_dialog_message).setCancelable(true)
                    .setOnCancelListener(new AuthActivity$6(this))
                    .setPositiveButton(android.R.string.ok, new AuthActivity$5(this))
                    .setNegativeButton(android.R.string.cancel, new AuthActivity$4(this)).create();
            errorDialog.show();
        }
    }

    /**
     * Installs the WebViewClient that watches page loads, enables JavaScript and applies the
     * proxy. ShowAuthTokenWebTask calls this before clearing cookies and loading the authorize
     * page.
     */
    void configureWebView() {
        webView.setScrollContainer(true);
        webView.setWebViewClient(new AuthActivity$OAuthWebWebViewClient(this));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        setupProxy();
    }

    /**
     * Ends the flow with error code 5 and a message made of a fixed prefix followed by the account
     * name. The error goes both to the authenticator response and into the activity result before
     * finishing.
     */
    void reportAccountVerifyError() {
        Bundle bundle = new Bundle();
        String error = "[ACCOUNT_VERIFY_HEAD]" + account.name;
        bundle.putInt(AccountManager.KEY_ERROR_CODE, 5);
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, error);
        authenticatorResponse.onError(5, error);
        setAccountAuthenticatorResult(bundle);
        finish();
    }
}
