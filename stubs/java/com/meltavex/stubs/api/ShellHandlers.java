/*
 * Stand-in for the ad server's side of the welcome screen: /api/ads/getStrategies (WelcomeAD) answers
 * the stored "welcome_ads" rows as daily_list with their count, the shape WelcomeAD.parseADData reads;
 * none are stored unless the data file has them, so the welcome screen shows its own picture.
 * news.getUnlogin (the logged-out news reminder) answers the newest stored "unlogin_news" row;
 * phoneclient.uploadLogs (crash and log upload) keeps each sent log as a "logs" row;
 * phoneclient.checkVersion answers "no new version" (type 0 with its info text) in the shape the
 * update checks of the settings and the desktop read;
 * client.login answers an empty account with 21101 and an empty password (the md5 of "") with
 * 21102 before the password check.
 * What the desktop asks once it opens, from the store in the shapes its callers read: phoneclient.getAds
 * (the stored "ads"), profile.getPrivateInfo (the user's networks, as profile.getInfo gives them),
 * emotion.getList (the stored "emoticons" under this server's URL, their pictures served at /emoticons/ from the
 * project's emoticon assets), user.getInfo (the stored "public_accounts"),
 * phoneclient.requestUpdateNotice (taken: result 1), notifications.getCounts (the friend requests to the user,
 * the visits to the user's profile and the gossips on it).
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

public final class ShellHandlers {
	private ShellHandlers() {
	}

	public static void register(final ApiServer api, HttpServer server) {
		api.on("news.getUnlogin", (p, u) -> {
			List<JsonObject> news = api.list("unlogin_news");
			return news.isEmpty() ? new JsonObject() : news.get(news.size() - 1);
		});
		final ApiServer.Handler login = api.handler("client.login");
		api.on("client.login", (p, u) -> {
			if (p.get("user") == null || p.get("user").isEmpty()) {
				return ApiServer.error(21101, "account empty");
			}
			if (ApiServer.md5("").equals(p.get("password"))) {
				return ApiServer.error(21102, "password empty");
			}
			return login.handle(p, u);
		});
		api.on("phoneclient.checkVersion", (p, u) -> {
			JsonObject answer = ApiServer.obj("has_new_version", 0L);
			answer.put("type", 0L);
			answer.put("info", "当前已是最新版本");
			answer.put("url", "");
			answer.put("lastTag", p.get("tag") == null ? "" : p.get("tag"));
			return answer;
		});
		api.on("phoneclient.uploadLogs", (p, u) -> {
			JsonArray logs = (JsonArray) JsonParser.parse(p.get("logs"));
			for (int i = 0; i < logs.size(); i++) {
				api.add("logs", (JsonObject) logs.get(i));
			}
			return ApiServer.obj("result", 1L);
		});
		api.on("phoneclient.getAds", (p, u) -> LbsHandlers.resultList(api.list("ads")));
		// Gives exactly what profile.getInfo gives for the same parameters. No private field is
		// added or filtered here.
		api.on("profile.getPrivateInfo", (p, u) -> api.handler("profile.getInfo").handle(p, u));
		api.on("emotion.getList", (p, u) -> {
			JsonObject answer = new JsonObject();
			answer.put("base_url", api.url().replace("/api", "/"));
			answer.put("emoticon_list", LbsHandlers.resultList(api.list("emoticons")).getJsonArray("resultList"));
			return answer;
		});
		api.on("user.getInfo", (p, u) -> {
			JsonObject answer = new JsonObject();
			answer.put("account_list", LbsHandlers.resultList(api.list("public_accounts")).getJsonArray("resultList"));
			return answer;
		});
		api.on("phoneclient.requestUpdateNotice", (p, u) -> LbsHandlers.ok());
		api.on("notifications.getCounts", (p, u) -> {
			String uid = String.valueOf(u.getNum("uid"));
			JsonObject answer = ApiServer.obj("friend_request_count", (long) api.find("friend_requests", "to", uid).size());
			answer.put("fangle_count", (long) api.find("visitors", "uid", uid).size());
			answer.put("new_message_count", (long) api.find("gossips", "uid", uid).size());
			return answer;
		});
		server.createContext("/emoticons/", exchange -> {
			byte[] gif = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", exchange.getRequestURI().getPath().substring(11)));
			exchange.getResponseHeaders().set("Content-Type", "image/gif");
			exchange.sendResponseHeaders(200, gif.length);
			exchange.getResponseBody().write(gif);
			exchange.close();
		});
		server.createContext("/api/ads/getStrategies", exchange -> {
			JsonArray ads = new JsonArray();
			for (JsonObject row : api.list("welcome_ads")) {
				ads.add(row);
			}
			JsonObject answer = new JsonObject();
			answer.put("count", (long) ads.size());
			answer.put("daily_list", ads);
			byte[] out = answer.toJsonString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
	}
}
