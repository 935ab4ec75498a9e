/*
 * Drives the account's OAuth login against the /oauth pages under ServiceProvider.apiUrl.
 * getCookieStore yields login cookies, either parsed from the account's cached user data or taken
 * from the Set-Cookie headers of a password POST to /login. fetchAccessToken sends those cookies
 * as one Cookie header to /token and returns the JSON only when it holds an access_token. When it
 * returns null, buildAuthorizeUrl gives the WebView page, after which cacheAccountCookie stores
 * the WebView's cookies under COOKIE_KEY so the next getCookieStore skips the password login.
 * Every request goes through post, which writes a form body and leaves the response, and the
 * disconnect, to its caller.
 */
package com.meltavex.renren_account_manager.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.renren_account_manager.database.AuthDbOpenHelper;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The OAuth steps of the account authenticator, against the API server's /oauth pages: the
 * account's login cookie, the token asked for with it, and the authorize page shown when the token
 * cannot be had directly. The account's cookie is kept in its "account_can_be_cookie" user data.
 */
public class AuthUtil {
	/**
	 * User-data key of the cookie string: written by cacheAccountCookie in CookieManager's "a=b;
	 * c=d" form, which parseCookies splits back into cookies.
	 */
	static final String COOKIE_KEY = "account_can_be_cookie";

	private AuthUtil() {
	}

	private static String oauthBase() {
		return ServiceProvider.apiUrl + "/oauth";
	}

	public static String getAuthorizeUrl() {
		return oauthBase() + "/authorize";
	}

	public static String getCancelUrl() {
		return oauthBase() + "/cancel";
	}

	/** Where the authorize page sends the token; version "2.0" has its own page. */
	public static String getRedirectUrl(String apiVersion) {
		// Any version other than exactly "2.0", null included, gets the plain page; e.g. "1.0"
		// gives apiUrl + "/oauth/login_success".
		return oauthBase() + ("2.0".equals(apiVersion) ? "/2.0/login_success" : "/login_success");
	}

	/** The authorize page of the app clientId (the cookies of cookieStore travel in the WebView). */
	public static String buildAuthorizeUrl(String clientId, String clientInfo, String scope, String apiVersion,
			CookieStore cookieStore) {
		// Uri.Builder escapes each value, so the redirect URI travels as a single encoded query
		// parameter.
		Uri.Builder builder = Uri.parse(getAuthorizeUrl()).buildUpon()
				.appendQueryParameter("client_id", clientId)
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("redirect_uri", getRedirectUrl(apiVersion))
				.appendQueryParameter("display", "touch");
		// A null or empty scope or clientInfo leaves its parameter out entirely rather than
		// sending it empty.
		if (!TextUtils.isEmpty(scope)) {
			builder.appendQueryParameter("scope", scope);
		}
		if (!TextUtils.isEmpty(clientInfo)) {
			builder.appendQueryParameter("client_info", clientInfo);
		}
		return builder.build().toString();
	}

	/**
	 * The account's login cookies: the cached ones, else those of a login with its password. Null
	 * when the server refuses the account.
	 */
	public static CookieStore getCookieStore(Context context, Account account, String apiVersion) throws IOException {
		AccountManager manager = AccountManager.get(context);
		// A non-empty cached string wins over a fresh login, so the password is sent only when
		// nothing is cached; an empty string counts as nothing cached.
		String cached = manager.getUserData(account, COOKIE_KEY);
		if (!TextUtils.isEmpty(cached)) {
			return parseCookies(cached);
		}
		// The login form goes out with no Cookie header; encode turns a null password or version
		// into an empty value.
		HttpURLConnection connection = post(oauthBase() + "/login", "account=" + encode(account.name)
				+ "&password=" + encode(manager.getPassword(account)) + "&v=" + encode(apiVersion), null);
		try {
			// Any status but 200 gives null, redirects included, since post does not follow them;
			// the finally still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BasicCookieStore store = new BasicCookieStore();
			// header names are case-insensitive ("Set-cookie" is as good as "Set-Cookie")
			for (Map.Entry<String, List<String>> headers : connection.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(headers.getKey())) {
					for (String header : headers.getValue()) {
						// Only the name=value part before the first ';' is kept, so attributes
						// such as Path or Expires are dropped and addCookie sets the API host and
						// "/" instead; e.g. "sid=ab; Path=/x" stores sid=ab.
						addCookie(store, header.split(";", 2)[0]);
					}
				}
			}
			// A 200 answer without any Set-Cookie header still returns an empty, non-null store.
			return store;
		} finally {
			connection.disconnect();
		}
	}

	/** Asks for the token with the login cookies; the answer's JSON, or null when it must go through the authorize page. */
	public static String fetchAccessToken(Context context, CookieStore cookieStore, String clientId, String clientInfo,
			String scope, String apiVersion, String tokenType) throws IOException {
		// Joined as "a=1; b=2", the single header a browser would send; an empty store gives an
		// empty string, which post then omits.
		StringBuilder cookies = new StringBuilder();
		for (Cookie cookie : cookieStore.getCookies()) {
			cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
		}
		// Every field is sent even when null, as an empty value; the login cookies in the header
		// are the only credentials sent.
		String body = "client_id=" + encode(clientId) + "&client_info=" + encode(clientInfo) + "&scope=" + encode(scope)
				+ "&v=" + encode(apiVersion) + "&token_type=" + encode(tokenType) + "&grant_type=cookie";
		HttpURLConnection connection = post(oauthBase() + "/token", body, cookies.toString());
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String result = read(connection.getInputStream());
			// A 200 body lacking the quoted access_token key, such as an error JSON, also yields
			// null.
			return result.contains("\"access_token\"") ? result : null;
		} finally {
			connection.disconnect();
		}
	}

	/** Keeps the WebView's cookies of the OAuth pages as the account's cookie. */
	public static void cacheAccountCookie(Context context, Account account) throws IOException {
		String cookies = CookieManager.getInstance().getCookie(getAuthorizeUrl());
		AccountManager.get(context).setUserData(account, COOKIE_KEY, cookies);
	}

	/** Forgets the tokens given to an app that was removed. */
	public static void deleteTokensForPackage(Context context, String packageName) {
		// A new helper is opened and closed on each call, and the finally closes the database even
		// when the delete throws.
		SQLiteDatabase db = new AuthDbOpenHelper(context).getWritableDatabase();
		try {
			db.delete("sso_oauth_database", "package = ?", new String[] {packageName});
		} finally {
			db.close();
		}
	}

	private static CookieStore parseCookies(String cookies) {
		BasicCookieStore store = new BasicCookieStore();
		for (String pair : cookies.split(";")) {
			addCookie(store, pair.trim());
		}
		return store;
	}

	private static void addCookie(BasicCookieStore store, String pair) {
		int eq = pair.indexOf('=');
		// eq <= 0 rejects both a missing '=' (-1) and an empty name (0); the value may be empty or
		// hold '=', since only the first one splits, e.g. "a=b=c" stores a with "b=c".
		if (eq <= 0) {
			return;
		}
		BasicClientCookie cookie = new BasicClientCookie(pair.substring(0, eq), pair.substring(eq + 1));
		// Every cookie is scoped to the API host and root path, whatever the server sent, so all
		// /oauth requests match it.
		cookie.setDomain(Uri.parse(ServiceProvider.apiUrl).getHost());
		cookie.setPath("/");
		store.addCookie(cookie);
	}

	private static HttpURLConnection post(String url, String body, String cookies) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (!TextUtils.isEmpty(cookies)) {
			connection.setRequestProperty("Cookie", cookies);
		}
		// Writing the body sends the request; the caller reads the response and must disconnect
		// the connection.
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return connection;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String encode(String value) throws IOException {
		// Null becomes an empty value, so "v=" + encode(null) sends just v=; URLEncoder turns
		// spaces into '+'.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
