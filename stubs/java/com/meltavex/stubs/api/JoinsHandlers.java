/*
 * Stand-in for the API server's side of the joins to other apps: the third-party broadcast API's methods
 * (last statuses, URL resolving, photo description and tags (kind "tags": pid, tags), feed publishing, video upload, video info: html5_url of a page, mp4_url of an .mp4 file), the single
 * sign-on of another app (phoneclient.getAppInfo / requestSsoLogin, and the SSO SDK's /ssoLogin/login and
 * /ssoLogin/refresh, which answer with a redirect carrying ticket, uid and uname), the account
 * authenticator's OAuth pages under <api>/oauth (login cookie, token, authorize page, login_success) and the
 * upload queue's group report; the apps' packages that the in-app pages download (/download/<name>.apk). Apps are records of kind "apps" (api_key, app_name, auth_desc, page_id,
 * app_icon_url_small). Registered by JoinsHandlers.register(api, server, sessions) from the ApiServer.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JoinsHandlers {
	private JoinsHandlers() {
	}

	public static void register(final ApiServer api, HttpServer server, final Map<String, String[]> sessions) {
		final Map<String, JsonObject> ssoTickets = new HashMap<String, JsonObject>();
		final Map<String, JsonObject> cookies = new HashMap<String, JsonObject>();
		api.on("status.batchGetLast", (p, u) -> {
			JsonArray array = new JsonArray();
			for (String uid : p.getOrDefault("user_ids", "").split(",")) {
				List<JsonObject> rows = api.find("statuses", "uid", uid.trim());
				if (!rows.isEmpty()) {
					JsonObject last = rows.get(rows.size() - 1), one = new JsonObject();
					one.put("user_id", last.getNum("uid"));
					one.put("content", last.getString("content"));
					one.put("do_time", last.getNum("time"));
					array.add(one);
				}
			}
			JsonObject result = new JsonObject();
			result.put("status_list", array);
			return result;
		});
		api.on("share.resolveUrl", (p, u) -> {
			JsonObject result = api.stored("resolved_urls", u, "url", p.get("url"));
			result.put("url", p.get("url"));
			result.put("title", p.get("url").replaceFirst("^\\w+://", "").replaceFirst("/.*", ""));
			return result;
		});
		api.on("feed.publishFeed", (p, u) -> api.stored("app_feeds", u, "title", p.get("title"), "description",
				p.get("description"), "url", p.get("url"), "from", p.get("from"), "image", p.get("image"), "caption",
				p.get("caption"), "comment", p.get("comment")));
		api.on("video.upload", (p, u) -> {
			if (p.get("item_code") == null || p.get("item_code").isEmpty()) {
				return ApiServer.error(10, "item_code missing");
			}
			JsonObject result = api.stored("videos", u, "item_code", p.get("item_code"), "title", p.get("title"),
					"description", p.get("description"));
			result.put("video_id", result.getNum("id"));
			return result;
		});
		api.on("video.getInfo", (p, u) -> {
			// a video page plays in the web view (html5_url); an mp4 file in the native player
			String url = p.getOrDefault("url", "");
			if (url.isEmpty()) {
				return ApiServer.error(10, "url missing");
			}
			JsonObject result = new JsonObject();
			result.put(url.contains(".mp4") ? "mp4_url" : "html5_url", url);
			result.put("title", p.getOrDefault("title", ""));
			return result;
		});
		api.on("lbsgroup.notifyGroupUploaded", (p, u) -> api.stored("uploaded_groups", u, "aid", p.get("aid"),
				"group_id", p.get("group_id")));
		api.on("phoneclient.getAppInfo", (p, u) -> app(api, p.get("api_key")));
		api.on("phoneclient.requestSsoLogin", (p, u) -> {
			JsonObject user = user(api, p.get("user"), p.get("password"));
			if (user == null || app(api, p.get("api_key")).getString("error_msg") != null) {
				return ApiServer.error(user == null ? ApiServer.ERROR_LOGIN : 200, user == null ? "wrong account" : "no such app");
			}
			String key = ApiServer.md5("sso_session" + api.nextId()), secret = ApiServer.md5("sso_secret" + api.nextId());
			synchronized (api) {
				sessions.put(key, new String[] {String.valueOf(user.getNum("uid")), secret});
			}
			JsonObject result = new JsonObject();
			result.put("uid", user.getNum("uid"));
			result.put("session_key", key);
			result.put("secret_key", secret);
			return result;
		});
		server.createContext("/ssoLogin/", ex -> {
			Map<String, String> p = ApiServer.parseForm(body(ex));
			JsonObject user = ex.getRequestURI().getPath().endsWith("/refresh") ? ssoTickets.get(p.get("ticket"))
					: user(api, p.get("user"), p.get("password"));
			if (user != null && p.containsKey("uid") && !p.get("uid").equals(String.valueOf(user.getNum("uid")))) {
				user = null;
			}
			String ticket = ApiServer.md5("sso_ticket" + api.nextId());
			if (user != null) {
				ssoTickets.put(ticket, user);
			}
			redirect(ex, user == null ? "rrconnect://sso?error=invalid_grant&error_description=wrong+account+or+ticket"
					: "rrconnect://sso?ticket=" + ticket + "&uid=" + user.getNum("uid") + "&uname="
							+ URLEncoder.encode(user.getString("name"), "UTF-8"));
		});
		server.createContext("/download/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/download/".length());
			// The body is only four fixed bytes followed by the requested name, so the app
			// receives a file named like a package but holding no installable Android package,
			// unlike a real .apk download.
			byte[] apk = ("PK\3\4" + name).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(name.endsWith(".apk") ? 200 : 404, name.endsWith(".apk") ? apk.length : -1);
			if (name.endsWith(".apk")) {
				ex.getResponseBody().write(apk);
			}
			ex.close();
		});
		server.createContext("/api/oauth/", ex -> {
			String path = ex.getRequestURI().getPath(), base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/oauth";
			Map<String, String> p = ApiServer.parseForm("POST".equals(ex.getRequestMethod()) ? body(ex)
					: ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			JsonObject user = null;
			for (String pair : cookie == null ? new String[0] : cookie.split(";\\s*")) {
				user = user != null ? user : cookies.get(pair.replaceFirst("^oauth_user=", ""));
			}
			if (path.endsWith("/login")) {
				user = user(api, p.get("account"), p.get("password"));
				if (user == null) {
					send(ex, 403, "text/plain", "wrong account");
					return;
				}
				String value = ApiServer.md5("oauth_cookie" + api.nextId());
				cookies.put(value, user);
				ex.getResponseHeaders().add("Set-Cookie", "oauth_user=" + value + "; Path=/");
				send(ex, 200, "text/plain", "ok");
			} else if (path.endsWith("/token")) {
				JsonObject token = user == null ? null : token(api, user, p.get("client_id"), p.get("scope"));
				send(ex, token == null ? 401 : 200, "application/json", token == null ? "{\"error\":\"login_required\"}" : token.toJsonString());
			} else if (path.endsWith("/authorize") && user != null) {
				JsonObject token = token(api, user, p.get("client_id"), p.get("scope"));
				redirect(ex, p.getOrDefault("redirect_uri", base + "/login_success") + "?access_token="
						+ token.getString("access_token") + "&expires_in=" + token.getNum("expires") + "&scope="
						+ URLEncoder.encode(token.getString("scope"), "UTF-8"));
			} else if (path.endsWith("/authorize")) {
				send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"" + base + "/login\">"
						+ "<input name=\"account\"/><input name=\"password\" type=\"password\"/></form>"
						+ "<a href=\"" + base + "/cancel\">cancel</a></body></html>");
			} else {
				send(ex, 200, "text/html", "<html><body></body></html>");
			}
		});
	}

	/** The user whose account and password (plain, or its MD5 as the app sends it) match; null when none. */
	private static JsonObject user(ApiServer api, String account, String password) {
		for (JsonObject user : api.find("users", "account", account)) {
			String plain = user.getString("password");
			if (plain.equals(password) || ApiServer.md5(plain).equals(password)) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject app(ApiServer api, String apiKey) {
		List<JsonObject> apps = api.find("apps", "api_key", apiKey);
		return apps.isEmpty() ? ApiServer.error(200, "no such app") : apps.get(0);
	}

	/** A new access token of the user for the app, kept as a record of kind "tokens". */
	private static JsonObject token(ApiServer api, JsonObject user, String clientId, String scope) {
		JsonObject token = new JsonObject();
		token.put("access_token", ApiServer.md5("token" + api.nextId()));
		token.put("expires", 2592000L);
		token.put("scope", scope == null ? "" : scope);
		api.stored("tokens", user, "client_id", clientId, "access_token", token.getString("access_token"));
		return token;
	}

	private static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] out = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
