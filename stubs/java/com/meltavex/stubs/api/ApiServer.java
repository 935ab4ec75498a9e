/*
 * Stand-in for the social network's API server (which can't be had): a small local HTTP server
 * on a free loopback port. It checks session key and signature the way ServiceProvider makes
 * them, keeps in memory what the app sends, and answers each API method from that store.
 * Start: ApiServer.start(dataFile), then ServiceProvider.setMcsServer(server.url()).
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ApiServer {
	/** Answers one API method from the request params and the caller's session (null when none). */
	public interface Handler {
		JsonValue handle(Map<String, String> params, JsonObject user);
	}

	public static final long ERROR_LOGIN = 10006;
	public static final long ERROR_SESSION = 102;
	public static final long ERROR_SIGNATURE = 104;
	public static final long ERROR_UNKNOWN_METHOD = 3;

	private final HttpServer server;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** Kind ("users", "friends", "places", "statuses", ...) to its records. */
	final Map<String, List<JsonObject>> store = new HashMap<String, List<JsonObject>>();
	/** session_key to {uid, secret}. */
	private final Map<String, String[]> sessions = new HashMap<String, String[]>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private long counter = 1000;
	/** The chat stand-in, when one runs beside this server: it tells a user of his new news. */
	public com.meltavex.stubs.talk.TalkServer talk;

	public static ApiServer start(String dataFile) throws IOException {
		ApiServer api = new ApiServer(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
		api.server.start();
		return api;
	}

	ApiServer(String data) throws IOException {
		JsonObject root = (JsonObject) JsonParser.parse(data);
		for (String kind : root.keys()) {
			JsonArray rows = root.getJsonArray(kind);
			for (int i = 0; i < rows.size(); i++) {
				JsonValue row = rows.get(i);
				if (row instanceof JsonArray) { // a friend pair [uid, uid]
					JsonObject pair = new JsonObject();
					pair.put("uid", ((JsonArray) row).get(0).toString());
					pair.put("friend", ((JsonArray) row).get(1).toString());
					add(kind, pair);
				} else {
					add(kind, (JsonObject) row);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/", this::serve);
		server.createContext("/captcha", this::captcha);
		server.createContext("/image", this::image);
		on("client.login", this::login);
		on("client.getLoginInfo", this::loginInfo);
		on("phoneclient.checkVersion", (p, u) -> obj("has_new_version", 0L));
		on("phoneclient.reportDeviceInfo", (p, u) -> obj("result", 1L));
		on("phoneclient.sendDeviceInfo", (p, u) -> obj("result", 1L));
		on("app.getCount", (p, u) -> obj("count", (long) list("apps").size()));
		on("photos.getRecentCount", (p, u) -> obj("count", count("photos", "uid", p.get("uid"))));
		on("news.getNewsList", (p, u) -> news(u.getString("uid"), Long.parseLong(p.get("begin_time"))));
		on("status.gets", (p, u) -> newest("status_list", "statuses", p.get("uid"), p));
		on("status.addComment", (p, u) -> stored("comments", u, "source_id", p.get("source_id"), "content", p.get("content")));
		on("im.uploadImage", (p, u) -> uploaded(u, p.get("data")));
		on("im.sendSecretImage", (p, u) -> {
			JsonObject result = stored("secret_images", u, "image_url", p.get("image_url"), "play_time", p.get("request_code"));
			result.put("resource_id", String.valueOf(result.getNum("id")));
			return result;
		});
		VoiceHandlers.register(this, server, sessions);
		ChatHandlers.register(this, server);
		LbsHandlers.register(this);
		FeedHandlers.register(this);
		JoinsHandlers.register(this, server, sessions);
		ProfileHandlers.register(this);
		FriendsHandlers.register(this);
		EffectHandlers.register(this);
		ShellHandlers.register(this, server);
	}

	/** Registers (or replaces) the handler of one API method. */
	public ApiServer on(String method, Handler handler) {
		handlers.put(method, handler);
		return this;
	}

	/** The handler registered for method (null when none), for an area that wraps it. */
	Handler handler(String method) {
		return handlers.get(method);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	// ---- store ----

	public synchronized List<JsonObject> list(String kind) {
		List<JsonObject> rows = store.get(kind);
		if (rows == null) {
			store.put(kind, rows = new ArrayList<JsonObject>());
		}
		return rows;
	}

	public synchronized JsonObject add(String kind, JsonObject row) {
		list(kind).add(row);
		return row;
	}

	public synchronized long nextId() {
		return ++counter;
	}

	public synchronized List<JsonObject> find(String kind, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : list(kind)) {
			if (value != null && value.equals(row.getString(key) != null ? row.getString(key) : String.valueOf(row.getNum(key)))) {
				found.add(row);
			}
		}
		return found;
	}

	long count(String kind, String key, String value) {
		return find(kind, key, value).size();
	}

	JsonObject first(String kind, String key, String value) {
		List<JsonObject> rows = find(kind, key, value);
		return rows.isEmpty() ? error(100, "no such " + kind) : rows.get(0);
	}

	/** {field: [rows of kind with key == value], count: n}. */
	JsonObject list(String field, String kind, String key, String value) {
		JsonArray array = new JsonArray();
		for (JsonObject row : find(kind, key, value)) {
			array.add(row);
		}
		JsonObject result = new JsonObject();
		result.put(field, array);
		result.put("count", (long) array.size());
		return result;
	}

	/** Keeps a news row for uid (as news.getNewsList answers it) and has the chat stand-in tell uid of it. */
	void news(String uid, JsonObject row) {
		row.put("uid", uid);
		add("news", row);
		if (talk != null) {
			talk.notice(uid);
		}
	}

	/** Has the chat stand-in push a feed item just published to each user who chose its publisher in special-attention notices (friends.updateSpecial). */
	void focus(JsonObject item) {
		for (JsonObject chosen : list("special")) {
			if (talk != null && Arrays.asList(chosen.getString("ids").split(",")).contains(String.valueOf(item.getNum("user_id")))) {
				JsonObject feed = item.copy();
				feed.put("isGiude", 1L); // its touch opens the item's own page (0: the news feed)
				talk.focus(String.valueOf(chosen.getNum("uid")), feed.toJsonString());
			}
		}
	}

	/** {news_list: [uid's news rows newer than the row whose id is since (the newest the app holds), newest first], count}. */
	JsonObject news(String uid, long since) {
		List<JsonObject> rows = find("news", "uid", uid);
		java.util.Collections.reverse(rows);
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			if (Long.parseLong(row.getJsonArray("id").get(0).toString()) > since) {
				array.add(row);
			}
		}
		JsonObject result = new JsonObject();
		result.put("news_list", array);
		result.put("count", (long) array.size());
		return result;
	}

	/** {friend_list: [{id, name, head_url}], count}: both sides of the stored friend pairs. */
	JsonObject friends(String uid) {
		JsonArray array = new JsonArray();
		for (JsonObject pair : list("friends")) {
			String other = uid.equals(pair.getString("uid")) ? pair.getString("friend")
					: uid.equals(pair.getString("friend")) ? pair.getString("uid") : null;
			for (JsonObject user : other == null ? new ArrayList<JsonObject>() : find("users", "uid", other)) {
				JsonObject f = new JsonObject();
				f.put("id", user.getNum("uid"));
				f.put("name", user.getString("name"));
				f.put("head_url", user.getString("head_url"));
				array.add(f);
			}
		}
		JsonObject result = new JsonObject();
		result.put("friend_list", array);
		result.put("count", (long) array.size());
		return result;
	}

	/** Keeps what the app sent as a record of kind (with id, uid and time): {result: 1, id}. */
	JsonObject stored(String kind, JsonObject user, String... keyValues) {
		JsonObject row = new JsonObject();
		long id = nextId();
		row.put("id", id);
		row.put("uid", user.getNum("uid"));
		row.put("time", System.currentTimeMillis());
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		add(kind, row);
		JsonObject result = obj("result", 1L);
		result.put("id", id);
		return result;
	}

	/** Drops the user's records of kind whose key is value: {result: 1}. */
	synchronized JsonObject removed(String kind, JsonObject user, String key, String value) {
		List<JsonObject> mine = find(kind, "uid", String.valueOf(user.getNum("uid")));
		mine.retainAll(find(kind, key, value));
		list(kind).removeAll(mine);
		return obj("result", 1L);
	}

	/** {field: [one page (page from 1, page_size) of uid's records of kind, newest first], count}. */
	JsonObject newest(String field, String kind, String uid, Map<String, String> p) {
		List<JsonObject> rows = find(kind, "uid", uid);
		java.util.Collections.reverse(rows);
		int size = p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 20;
		int from = Math.max(0, (p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1) - 1) * size;
		JsonArray array = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			array.add(rows.get(i));
		}
		JsonObject result = new JsonObject();
		result.put(field, array);
		result.put("count", (long) rows.size());
		return result;
	}

	static JsonObject obj(String key, long value) {
		JsonObject result = new JsonObject();
		result.put(key, value);
		return result;
	}

	static JsonObject error(long code, String msg) {
		JsonObject result = new JsonObject();
		result.put("error_code", code);
		result.put("error_msg", msg);
		return result;
	}

	// ---- login ----

	private final Map<String, String> captchas = new HashMap<String, String>();

	private JsonValue login(Map<String, String> p, JsonObject none) {
		String account = p.get("user");
		String code = captchas.get(account);
		List<JsonObject> users = find("users", "account", account);
		boolean captchaOk = code == null || code.equals(p.get("verifycode"));
		if (users.isEmpty() || !captchaOk || !md5(users.get(0).getString("password")).equals(p.get("password"))) {
			String next = String.valueOf(nextId() % 10000);
			captchas.put(account, next);
			JsonObject e = error(ERROR_LOGIN, server.getAddress().getPort() > 0
					? "http://127.0.0.1:" + server.getAddress().getPort() + "/captcha?code=" + next : "");
			e.put("click_url", "");
			return e;
		}
		captchas.remove(account);
		JsonObject user = users.get(0);
		String ticket = md5("ticket" + nextId());
		tickets.put(ticket, account);
		return session(user, ticket);
	}

	private JsonValue loginInfo(Map<String, String> p, JsonObject none) {
		String account = tickets.get(p.get("ticket"));
		if (account == null) {
			return error(ERROR_SESSION, "ticket expired");
		}
		return session(find("users", "account", account).get(0), p.get("ticket"));
	}

	private synchronized JsonObject session(JsonObject user, String ticket) {
		String key = md5("session" + nextId());
		String secret = md5("secret" + nextId());
		String uid = String.valueOf(user.getNum("uid"));
		sessions.put(key, new String[] {uid, secret});
		long logins = user.getNum("login_count", 0) + 1;
		user.put("login_count", logins);
		JsonObject result = new JsonObject();
		result.put("uid", user.getNum("uid"));
		result.put("session_key", key);
		result.put("secret_key", secret);
		result.put("ticket", ticket);
		result.put("user_name", user.getString("name"));
		result.put("head_url", user.getString("head_url"));
		result.put("login_count", logins);
		result.put("fill_stage", 0L);
		result.put("is_guide", 0L);
		result.put("vip_url", "");
		result.put("vip_icon_url", "");
		return result;
	}

	/** 3x5 pixel glyphs of the digits 0-9, row by row. */
	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	/** The image as PNG bytes (the pictures this server draws: avatars, captchas, QR codes). */
	static byte[] png(java.awt.image.BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The captcha image: the code of the URL drawn as dark digits on white (a PNG), for the user to read and type. */
	private void captcha(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String code = query == null ? "" : query.replaceAll(".*code=([0-9]*).*", "$1");
		int scale = 6;
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, code.length()) * 4 * scale + scale,
				7 * scale, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int col = x / scale - 1, row = y / scale - 1;
				boolean ink = col >= 0 && row >= 0 && row < 5 && col / 4 < code.length() && col % 4 < 3
						&& DIGITS[code.charAt(col / 4) - '0'].charAt(row * 3 + col % 4) == '1';
				image.setRGB(x, y, ink ? 0x222222 : 0xffffff);
			}
		}
		byte[] png = png(image);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.length);
		ex.getResponseBody().write(png);
		ex.close();
	}

	/** Keeps an uploaded image (Base64 in "data"): {img_large, img_head}, both served at /image. */
	private JsonObject uploaded(JsonObject user, String data) {
		JsonObject result = stored("images", user, "data", data);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image?id=" + result.getNum("id");
		result.put("img_large", url);
		result.put("img_head", url);
		return result;
	}

	private void image(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replace("id=", "");
		List<JsonObject> rows = find("images", "id", id);
		byte[] bytes = rows.isEmpty() ? new byte[0] : java.util.Base64.getDecoder().decode(rows.get(0).getString("data"));
		if (bytes.length > 1) {
			ex.getResponseHeaders().set("Content-Type", bytes[1] == 'P' ? "image/png" : "image/jpeg"); // the client takes image bytes by type
		}
		ex.sendResponseHeaders(rows.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	// ---- protocol ----

	void serve(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		JsonValue answer;
		synchronized (this) {
			answer = answer(parseForm(body.toString("UTF-8")));
		}
		byte[] out = answer.toJsonString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	JsonValue answer(Map<String, String> p) {
		String method = p.get("method");
		String[] session = null;
		boolean open = Arrays.asList("client.login", "client.getLoginInfo", "phoneclient.requestVerifyCode",
				"phoneclient.registerByVerifyCode", "phoneclient.sendDeviceInfo", "phoneclient.getStatisticsParams", "news.getUnlogin",
				"phoneclient.requestSsoLogin", "place.requestActivityNotice").contains(method);
		if (!open && p.containsKey("session_key")) {
			session = sessions.get(p.get("session_key"));
			if (session == null) {
				return error(ERROR_SESSION, "session expired");
			}
			if (!sign(p, session[1]).equals(p.get("sig"))) {
				return error(ERROR_SIGNATURE, "bad signature");
			}
		} else if (!open) {
			return error(ERROR_SESSION, "session key missing");
		}
		if ("batch.run".equals(method)) {
			JsonArray feed = (JsonArray) JsonParser.parse(p.get("method_feed"));
			JsonArray results = new JsonArray();
			for (int i = 0; i < feed.size(); i++) {
				Map<String, String> sub = parseForm(((com.meltavex.mobile.utils.json.JsonString) feed.get(i)).getValue());
				JsonObject one = new JsonObject();
				one.put(sub.get("method"), answer(sub));
				results.add(one);
			}
			return results;
		}
		Handler handler = handlers.get(method);
		if (handler == null) {
			return error(ERROR_UNKNOWN_METHOD, "unknown method " + method);
		}
		JsonObject user = null;
		if (session != null) {
			List<JsonObject> users = find("users", "uid", session[0]);
			user = users.isEmpty() ? null : users.get(0);
		}
		return handler.handle(p, user);
	}

	/** The app's signature: md5 of the sorted "key=value" pairs (values cut to 50) and the secret. */
	static String sign(Map<String, String> p, String secret) {
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("sig")) {
				String v = e.getValue();
				pairs.add(e.getKey() + "=" + (v.length() > 50 ? v.substring(0, 50) : v));
			}
		}
		String[] sorted = pairs.toArray(new String[0]);
		Arrays.sort(sorted);
		return md5(String.join("", sorted) + secret);
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return p;
	}

	/** Run from the start command: java com.meltavex.stubs.api.ApiServer stubs/api-data.json */
	public static void main(String[] args) throws IOException {
		ApiServer api = start(args.length > 0 ? args[0] : "stubs/api-data.json");
		System.out.println(api.url());
	}
}
