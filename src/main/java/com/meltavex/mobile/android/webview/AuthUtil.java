/*
 * Obtains a login cookie store for a user. getCookieStore first replays cookies saved by
 * AccountAuthInfo against the login endpoint and keeps them if the server answers 302. Otherwise
 * it logs in again with cached credentials, and saves the new cookies when that answer is also
 * 302. Each request uses a fresh client from createHttpClient, which does not follow redirects, so
 * the 302 is seen rather than followed. The client uses the proxy chosen by getProxyHost, and its
 * connection manager is shut down after every request.
 */
package com.meltavex.mobile.android.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.renren_account_manager.Config;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AuthUtil {
	private static String TAG = "AuthUtil";

	private static final String SCHEME = "https";
	private static final String LOGIN_HOST = "login.social.example";
	private static final String LOGIN_PATH = "/mlogin/auth/login";
	private static final String LOGIN_HOST_SECONDARY = "login.social.example";
	private static final String LOGIN_PATH_SECONDARY = "/mlogin/auth/login";

	private static final String EMAIL_PARAM = "email";
	private static final String PASSWORD_PARAM = "password";
	private static final String PASSWORD_TYPE_PARAM = "password_type";
	private static final String FROM_PARAM = "from";

	/**
	 * Sent as the from parameter only on the cookie-verification request.
	 */
	private static final String REDIRECT_URL = "http://redirect_oauth_url.social.example";

	/**
	 * Value of the password_type parameter on the fresh-login request.
	 */
	private static final String PASSWORD_TYPE_MD5 = "md5";

	/**
	 * Returns a cookie store that is valid for the login host, or null when the fresh login
	 * answers 200. A network failure or any other status throws an undeclared IOException through
	 * sneakyThrow, and protocol errors throw RuntimeException.
	 */
	@SuppressWarnings("all")
	public static CookieStore getCookieStore(Context context, long userId) throws IOException {
		// A null result skips verification and goes straight to the fresh login below.
		CookieStore cookies = AccountAuthInfo.loadCookies(context, userId);
		if (cookies != null) {
			Uri.Builder verifyUrlBuilder = new Uri.Builder();
			verifyUrlBuilder.scheme(SCHEME);
			verifyUrlBuilder.authority(LOGIN_HOST);
			verifyUrlBuilder.path(LOGIN_PATH);
			// The verification request carries no credentials; only the stored cookies bound in
			// localContext authenticate it.
			verifyUrlBuilder.appendQueryParameter(FROM_PARAM,
					REDIRECT_URL);
			String verifyUrl = verifyUrlBuilder.build().toString();

			HttpGet httpGet = new HttpGet(verifyUrl);
			HttpClient httpClient = createHttpClient(context);
			String verifyMessage = "begin to verify cookie: " + verifyUrl;
			Config.trace();
			HttpContext localContext = new BasicHttpContext();
			// Binding the store to this request's context makes the client send the stored cookies
			// and record any cookies it receives into the same object.
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookies);

			try {
				try {
					HttpResponse response = httpClient.execute(httpGet,
							localContext);
					// Any status other than 302 falls through to the fresh login, and the stored
					// cookies are replaced there.
					int status = response.getStatusLine().getStatusCode();
					String statusMessage = "verify---access " + verifyUrl
							+ " successful, the response status code is "
							+ status;
					Config.trace();

					if (status == 302) { // 返回码为302说明cookie有效，用cookies
						Config.trace();
						return cookies;
					}
				} catch (ClientProtocolException e) {
					throw new RuntimeException(e);
				} catch (IOException e) {
					// A network error during verification is only printed, and the method then
					// tries a fresh login instead of failing.
					e.printStackTrace();
				}
			} finally {
				// This runs on every exit, including the early return, so each single-use client
				// releases its connections.
				httpClient.getConnectionManager().shutdown();
			}
		}

		Uri.Builder buildCookieUrlBuilder = new Uri.Builder();
		buildCookieUrlBuilder.scheme(SCHEME);
		buildCookieUrlBuilder.authority(LOGIN_HOST);
		buildCookieUrlBuilder.path(LOGIN_PATH);
		// The email and password come from Variables.cachedTitle and Variables.cachedSubtitle, not
		// from the userId argument.
		buildCookieUrlBuilder.appendQueryParameter(EMAIL_PARAM,
				Variables.cachedTitle);
		buildCookieUrlBuilder.appendQueryParameter(PASSWORD_PARAM, Variables.cachedSubtitle);
		buildCookieUrlBuilder.appendQueryParameter(PASSWORD_TYPE_PARAM,
				PASSWORD_TYPE_MD5);
		String buildCookieUrl = buildCookieUrlBuilder.build().toString();

		HttpGet httpGet = new HttpGet(buildCookieUrl);
		HttpClient httpClient = createHttpClient(context);
		String buildMessage = "begin to build cookie: " + buildCookieUrl;
		Config.trace();
		// A new empty store replaces the old one, so only cookies set by this login response are
		// kept and saved.
		cookies = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookies);
		HttpResponse response;
		try {
			response = httpClient.execute(httpGet, localContext);
		} catch (ClientProtocolException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			// The IOException is rethrown unchanged even though the compiler sees a
			// RuntimeException, and the finally block still shuts the client down first.
			throw AuthUtil.<RuntimeException>sneakyThrow(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		int status = response.getStatusLine().getStatusCode();
		String statusMessage = "build---access " + buildCookieUrl
				+ " successful, the response status code is " + status;
		Config.trace();

		switch (status) {
		// A 200 answer makes the method return null, and nothing is saved.
		case 200:

			cookies = null;
			break;
		// A 302 answer is the success case: the account name, userId and new cookies are
		// persisted, so the next call can verify them instead of logging in.
		case 302:

			AccountAuthInfo accountAuthInfo = new AccountAuthInfo();
			accountAuthInfo.setAccount(Variables.cachedTitle);
			accountAuthInfo.setUserId(userId);
			accountAuthInfo.saveCookies(cookies);

			AccountAuthInfo.saveAuthInfo(accountAuthInfo, context);
			break;
		default:
			// Any other status, for example 500, surfaces as an undeclared IOException.
			throw AuthUtil.<RuntimeException>sneakyThrow(new IOException());
		}

		return cookies;
	}

	/**
	 * Builds a single-use client that uses plain sockets on port 80 and
	 * AuthUtil$MySSLSocketFactory for HTTPS on port 443.
	 */
	private static HttpClient createHttpClient(Context context) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with null arguments initialises an empty keystore, which only satisfies the
			// factory constructor.
			trustStore.load(null, null);
			AuthUtil$MySSLSocketFactory sf = new AuthUtil$MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
		}

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Timeouts are in milliseconds: 60 s to connect and 60 s waiting for data.
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		HttpProtocolParams.setUseExpectContinue(params, false);

		// With redirects off, getCookieStore sees the 302 status itself; with redirects on, it
		// would get the target page's status.
		HttpClientParams.setRedirecting(params, false);

		ConnManagerParams.setMaxTotalConnections(params, 50);
		// A request waits up to 20 s for a pooled connection.
		ConnManagerParams.setTimeout(params, 20 * 1000);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(20));

		// The retry handler allows two retries, including for requests that were already sent.
		HttpClient httpClient = new DefaultHttpClient(
				new ThreadSafeClientConnManager(params, schemeRegistry),
				params);
		((DefaultHttpClient) httpClient)
				.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));

		// When there is no proxy, the parameter is removed so the client connects directly.
		HttpHost proxy = getProxyHost(context);
		if (proxy != null) {
			httpClient.getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}

		return httpClient;
	}

	private static HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		HttpProtocolParams.setUseExpectContinue(params, false);

		HttpClientParams.setRedirecting(params, false);

		ConnManagerParams.setMaxTotalConnections(params, 50);
		ConnManagerParams.setTimeout(params, 20 * 1000);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(20));

		return params;
	}

	/**
	 * Returns the system default proxy only when the active network is not Wi-Fi. A null context,
	 * no active network, Wi-Fi or no configured proxy all yield null.
	 */
	private static HttpHost getProxyHost(Context context) {
		if (context == null) {
			return null;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nw = cm.getActiveNetworkInfo();
		String proxyHost = null;
		int proxyPort = 0;
		if (nw != null && nw.getType() != ConnectivityManager.TYPE_WIFI) {
			proxyHost = android.net.Proxy.getDefaultHost();
			proxyPort = android.net.Proxy.getDefaultPort();
		}
		HttpHost proxy = null;
		if (proxyHost != null) {
			proxy = new HttpHost(proxyHost, proxyPort);
		}

		return proxy;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics erase the cast to T, so the original throwable propagates; the RuntimeException
		// return type only lets callers write throw.
		throw (T) thrown;
	}
}
