/*
 * Stand-in for the API server's friends, contacts and registration side (friend lists, requests,
 * blacklist, common friends, search, public pages, contact backup and matching, registration by
 * phone and verify code, schools, password, freshman recommendations): registers its methods on an
 * ApiServer (FriendsHandlers.register(api), after ProfileHandlers and LbsHandlers). Friendships are
 * the store's "friends" pairs; requests, blacklist entries, contact backups, verify codes, schools
 * and pages are kept as records of their own kinds.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class FriendsHandlers {
	private static final Random RANDOM = new Random();
	/** Paging parameters that take every row. */
	private static final Map<String, String> ALL = java.util.Collections.singletonMap("page_size", "100000");

	private FriendsHandlers() {
	}

	public static ApiServer register(final ApiServer api) {
		api.on("friends.getFriends", (p, u) -> friendList(api, uid(p, u), "friend_list", u));
		api.on("friends.getListByLimit", (p, u) -> friendList(api, uid(p, u), "friend_list", u));
		api.on("friends.getAtList", (p, u) -> friendList(api, id(u), "at_list", u));
		api.on("friends.getSharedFriends", (p, u) -> shared(api, u, p.get("user_id")));
		api.on("friends.request", (p, u) -> request(api, u, p.get("user_id"), p.get("content"), p.get("verifycode")));
		api.on("friends.requestList", (p, u) -> people(api, u, null, p));
		api.on("friends.search", (p, u) -> people(api, u, FeedHandlers.text(p, "keyword").toLowerCase(), p));
		api.on("friends.getBan", (p, u) -> banned(api, u, p));
		api.on("friends.addBlacklist", (p, u) -> api.find("blacklist", "uid", id(u)).stream().anyMatch(r -> p.get("user_id").equals(r.getString("target")))
				? ApiServer.obj("result", 1L) : api.stored("blacklist", u, "target", p.get("user_id")));
		api.on("friends.removeBlacklist", (p, u) -> api.removed("blacklist", u, "target", p.get("uid")));
		api.on("friends.sendRequests", (p, u) -> requests(api, u, p.get("user_ids"), p.get("content")));
		api.on("friends.add", (p, u) -> requests(api, u, p.containsKey("user_id") ? p.get("user_id") : p.get("ids"), ""));
		api.on("friends.batchRequest", (p, u) -> requests(api, u, p.get("ids"), p.get("messages")));
		api.on("friends.inviteContact", (p, u) -> api.stored("invitations", u, "phone_number", p.get("phone_number")));
		api.on("friends.getByContacts", (p, u) -> byContacts(api, u, p));
		api.on("page.getList", (p, u) -> pages(api, uid(p, u), null));
		api.on("page.search", (p, u) -> pages(api, null, FeedHandlers.text(p, "keyword").toLowerCase()));
		api.on("contact.match", (p, u) -> matched(api, u, contacts(p)));
		api.on("contact.sync", (p, u) -> matched(api, u, contacts(p)));
		api.on("contact.compare", (p, u) -> compare(api, u, contacts(p)));
		api.on("contact.upload", (p, u) -> upload(api, u, contacts(p).size() == 0 ? null : contacts(p)));
		api.on("phoneclient.requestVerifyCode", (p, u) -> verifyCode(api, p.get("phone_number")));
		api.on("phoneclient.registerByVerifyCode", (p, u) -> registerUser(api, p.get("phone_number"), p.get("verify_code")));
		api.on("school.queryUniversityInfo", (p, u) -> schools(api, FeedHandlers.text(p, "school")));
		api.on("school.submitSchool", (p, u) -> schoolmates(api, setSchool(u, p.get("school_id"), p.get("school_name"))));
		api.on("school.submitRegister", (p, u) -> ApiServer.obj("result", setSchool(u, p.get("school_id"), p.get("school_name")) == null ? 0L : 1L));
		api.on("school.registerSchool", (p, u) -> ApiServer.obj("result", setSchool(u, p.get("school_id"), p.get("school_name")) == null ? 0L : 1L));
		final ApiServer.Handler login = api.handler("client.login");
		api.on("client.login", (p, u) -> {
			List<JsonObject> users = api.find("users", "account", p.get("user"));
			String changed = users.isEmpty() ? null : users.get(0).getString("password_md5");
			Map<String, String> q = new java.util.LinkedHashMap<String, String>(p);
			if (changed != null) { // a changed password is kept as its MD5 only: it stands for the stored one
				q.put("password", changed.equals(p.get("password")) ? ApiServer.md5(users.get(0).getString("password")) : "");
			}
			JsonValue session = login.handle(q, u);
			if (session instanceof JsonObject && ((JsonObject) session).containsKey("session_key")) {
				((JsonObject) session).put("fill_stage", users.get(0).getNum("fill_stage", 0)); // 1 until the new account is named
			}
			return session;
		});
		api.on("user.changePassword", (p, u) -> changePassword(u, p.get("old_password"), p.get("new_password")));
		api.on("lbsgroup.getFreshmanGroups", (p, u) -> freshmanGroups(api, u));
		api.on("lbsgroup.getFreshmanRecommend", (p, u) -> freshmanRecommend(api, u));
		final ApiServer.Handler updateInfo = (p, u) -> ProfileHandlers.updateInfo(u, p.get("type"), p.get("info"));
		api.on("profile.updateInfo", (p, u) -> {
			JsonValue result = updateInfo.handle(p, u);
			if (!(result instanceof JsonObject && ((JsonObject) result).containsKey("error_code"))) {
				JsonObject info = (JsonObject) JsonParser.parse(p.get("info"));
				if (info.getString("user_name") != null) {
					u.put("name", info.getString("user_name")); // the registration's name step
					u.put("fill_stage", 0L);
				}
			}
			return result;
		});
		return api;
	}

	static String id(JsonObject user) {
		return String.valueOf(user.getNum("uid"));
	}

	static String uid(Map<String, String> p, JsonObject user) {
		return ProfileHandlers.uid(p, user, "uid", "user_id");
	}

	/** The uids that are friends of uid, from the store's friend pairs. */
	public static Set<String> friendIds(ApiServer api, String uid) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject pair : api.list("friends")) {
			if (uid.equals(pair.getString("uid"))) {
				ids.add(pair.getString("friend"));
			} else if (uid.equals(pair.getString("friend"))) {
				ids.add(pair.getString("uid"));
			}
		}
		return ids;
	}

	static JsonObject user(ApiServer api, String uid) {
		List<JsonObject> users = api.find("users", "uid", uid);
		return users.isEmpty() ? null : users.get(0);
	}

	/** A user as the friend, search and contact parsers read it, seen by viewer. */
	static JsonObject row(ApiServer api, JsonObject user, JsonObject viewer) {
		String uid = id(user);
		String name = user.getString("name") == null ? "" : user.getString("name");
		JsonObject o = new JsonObject();
		o.put("id", user.getNum("uid"));
		o.put("name", name);
		o.put("user_id", user.getNum("uid"));
		o.put("user_name", name);
		o.put("head_url", user.getString("head_url") == null ? "" : user.getString("head_url"));
		o.put("tinyurl", o.getString("head_url"));
		char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
		o.put("index", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
		o.put("name_pinyin", name.matches("[A-Za-z ]+") ? name.trim().toLowerCase().replace(' ', ',') : "");
		o.put("gender", user.getString("gender") == null ? "" : user.getString("gender"));
		o.put("network", user.getString("school_name") == null ? "" : user.getString("school_name"));
		o.put("school", o.getString("network"));
		o.put("phone_number", user.getString("account") == null ? "" : user.getString("account"));
		o.put("type", "1");
		if (viewer != null) {
			Set<String> mine = friendIds(api, id(viewer));
			Set<String> common = friendIds(api, uid);
			common.retainAll(mine);
			o.put("is_friend", mine.contains(uid) ? 1L : 0L);
			o.put("shared_friends_count", (long) common.size());
		}
		return o;
	}

	static JsonObject friendList(ApiServer api, String uid, String field, JsonObject viewer) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String friend : friendIds(api, uid)) {
			JsonObject user = user(api, friend);
			if (user != null) {
				rows.add(row(api, user, viewer));
			}
		}
		return FeedHandlers.page(rows, field, ALL);
	}

	/** Friends that the viewer and user_id have in common. */
	static JsonObject shared(ApiServer api, JsonObject viewer, String other) {
		Set<String> common = friendIds(api, other == null ? "" : other);
		common.retainAll(friendIds(api, id(viewer)));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String uid : common) {
			rows.add(row(api, user(api, uid), viewer));
		}
		return FeedHandlers.page(rows, "friend_list", ALL);
	}

	/** Users other than the viewer and the users it blocked (name holding keyword, when given): {total, friends}, one page. */
	static JsonObject people(ApiServer api, JsonObject viewer, String keyword, Map<String, String> p) {
		Set<String> skip = blocked(api, viewer);
		skip.add(id(viewer));
		if (keyword == null) {
			skip.addAll(friendIds(api, id(viewer)));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject user : api.list("users")) {
			String name = user.getString("name") == null ? "" : user.getString("name").toLowerCase();
			if (!skip.contains(id(user)) && (keyword == null || (!keyword.isEmpty() && name.contains(keyword)))) {
				rows.add(row(api, user, viewer));
			}
		}
		int size = (int) number(p.get("page_size"), 20);
		int from = (int) Math.max(0, number(p.get("page_index"), 1) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			page.add(rows.get(i));
		}
		JsonObject result = new JsonObject();
		result.put("total", (long) rows.size());
		result.put("friends", page);
		return result;
	}

	static long number(String text, long fallback) {
		try {
			return text == null ? fallback : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static Set<String> blocked(ApiServer api, JsonObject viewer) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject r : api.find("blacklist", "uid", id(viewer))) {
			ids.add(r.getString("target"));
		}
		return ids;
	}

	/** The viewer's blacklist, one page (page/page_size or offset): {banFriends: [{uid, name, tinyurl}], hasMore}. */
	static JsonObject banned(ApiServer api, JsonObject viewer, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String uid : blocked(api, viewer)) {
			JsonObject user = user(api, uid);
			JsonObject o = new JsonObject();
			o.put("uid", number(uid, 0));
			o.put("name", user == null ? "" : user.getString("name"));
			o.put("tinyurl", user == null || user.getString("head_url") == null ? "" : user.getString("head_url"));
			rows.add(o);
		}
		int size = (int) number(p.get("page_size"), 20);
		int from = p.containsKey("page") ? (int) Math.max(0, number(p.get("page"), 1) - 1) * size : (int) number(p.get("offset"), 0);
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			page.add(rows.get(i));
		}
		JsonObject result = new JsonObject();
		result.put("banFriends", page);
		result.put("hasMore", from + size < rows.size() ? 1L : 0L);
		result.put("count", (long) rows.size());
		return result;
	}

	/** Requests a user may send before each further one needs a captcha. */
	static final int FREE_REQUESTS = 3;

	/**
	 * One friend request; past FREE_REQUESTS a user's request needs the answer to a captcha: without it
	 * (or with a wrong one) error 10006 whose message is a new captcha's image address.
	 */
	static JsonObject request(ApiServer api, JsonObject user, String to, String content, String captcha) {
		List<JsonObject> asked = api.find("friend_captchas", "uid", id(user));
		boolean answered = !asked.isEmpty() && asked.get(0).getString("code").equals(captcha);
		api.list("friend_captchas").removeAll(asked);
		if (!answered && api.find("friend_requests", "uid", id(user)).size() >= FREE_REQUESTS) {
			String next = String.valueOf(1000 + RANDOM.nextInt(9000));
			api.stored("friend_captchas", user, "code", next);
			return ApiServer.error(10006, api.url().replaceAll("/api$", "/captcha?code=") + next);
		}
		return requested(api, user, to, content);
	}

	/** Keeps a friend request to the user to, who is told of it as news. */
	static JsonObject requested(ApiServer api, JsonObject user, String to, String content) {
		JsonObject result = api.stored("friend_requests", user, "to", to, "content", content);
		api.news(to, FeedHandlers.requestNews(api, api.find("friend_requests", "id", String.valueOf(result.getNum("id"))).get(0)));
		return result;
	}

	/**
	 * Keeps one friend request per comma-separated id (the messages, when several, in the same order);
	 * a request to a user whose own request to this one is pending accepts it: the two become friends.
	 */
	static JsonObject requests(ApiServer api, JsonObject user, String ids, String messages) {
		String[] to = ids == null ? new String[0] : ids.split(",");
		String[] texts = messages == null ? new String[0] : messages.split(",", -1);
		for (int i = 0; i < to.length; i++) {
			List<JsonObject> pending = api.find("friend_requests", "uid", to[i].trim());
			pending.retainAll(api.find("friend_requests", "to", id(user)));
			if (!pending.isEmpty()) {
				api.list("friend_requests").removeAll(pending);
				JsonObject pair = new JsonObject();
				pair.put("uid", id(user));
				pair.put("friend", to[i].trim());
				api.add("friends", pair);
			} else if (!to[i].trim().isEmpty()) {
				requested(api, user, to[i].trim(), texts.length == to.length ? texts[i] : messages);
			}
		}
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("count", (long) to.length);
		return result;
	}

	/** The phone numbers of the contacts the app sent ([{contact_id, name, phone_number: [...]}]). */
	static JsonArray contacts(Map<String, String> p) {
		JsonValue value = p.get("contacts") == null ? null : JsonParser.parse(p.get("contacts"));
		return value instanceof JsonArray ? (JsonArray) value : new JsonArray();
	}

	static List<String> numbers(JsonObject contact) {
		List<String> numbers = new ArrayList<String>();
		JsonArray list = contact.getJsonArray("phone_number");
		if (list == null) {
			list = contact.getJsonArray("phoneNumber");
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			JsonValue n = list.get(i);
			String text = n instanceof JsonObject ? ((JsonObject) n).getString("number") : n.toString();
			if (text != null) {
				numbers.add(text.replaceAll("[^0-9+]", ""));
			}
		}
		return numbers;
	}

	/** The user registered with one of the numbers (account or phone), or null; numbers are compared by their digits. */
	static JsonObject userByPhone(ApiServer api, List<String> numbers) {
		for (JsonObject user : api.list("users")) {
			String phone = user.getString("phone") != null ? user.getString("phone") : user.getString("account");
			for (String number : numbers) {
				if (phone != null && digits(number).equals(digits(phone))) {
					return user;
				}
			}
		}
		return null;
	}

	/** A number without its writing: no spaces or dashes, no +86 (or 0086) country code. */
	static String digits(String number) {
		return number.replaceAll("[^0-9+]", "").replaceFirst("^(\\+|00)86", "");
	}

	/** Contacts whose numbers belong to users: {contact_list: [{contact_id, user_id, user_name, head_url, ...}]}. */
	static JsonObject matched(ApiServer api, JsonObject viewer, JsonArray contacts) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < contacts.size(); i++) {
			JsonObject contact = (JsonObject) contacts.get(i);
			JsonObject user = userByPhone(api, numbers(contact));
			if (user != null && !id(user).equals(id(viewer))) {
				JsonObject o = row(api, user, viewer);
				o.put("contact_id", contact.getNum("contact_id", -1));
				o.put("hd_head_url", o.getString("head_url"));
				JsonObject birth = user.getJsonObject("birth"); // the profile's info that an import takes
				if (birth != null) {
					o.put("birthday", String.format("%s-%02d-%02d", birth.getString("year"), birth.getNum("month"), birth.getNum("day")));
				}
				if (user.getString("hometown_province") != null) {
					o.put("hometown", (user.getString("hometown_province") + " " + user.getString("hometown_city")).trim());
				}
				JsonArray phones = new JsonArray();
				for (String n : numbers(contact)) {
					phones.add(n);
				}
				o.put("phone_number", phones);
				list.add(o);
			}
		}
		JsonObject result = new JsonObject();
		result.put("result", 1L);
		result.put("contact_list", list);
		result.put("count", (long) list.size());
		return result;
	}

	static JsonObject backup(ApiServer api, JsonObject viewer) {
		List<JsonObject> rows = api.find("contact_backups", "uid", id(viewer));
		if (!rows.isEmpty()) {
			return rows.get(0);
		}
		JsonObject row = new JsonObject();
		row.put("uid", viewer.getNum("uid"));
		row.put("contacts", new JsonArray());
		return api.add("contact_backups", row);
	}

	/** A contact in the backup's form: {user_id, user_name, head_url, phoneNumber: [...]}. */
	static JsonObject backupEntry(ApiServer api, JsonObject contact) {
		JsonObject o = new JsonObject();
		JsonObject user = userByPhone(api, numbers(contact));
		o.put("user_id", user == null ? 0L : user.getNum("uid"));
		o.put("user_name", contact.getString("name") != null ? contact.getString("name") : contact.getString("user_name"));
		o.put("head_url", user == null || user.getString("head_url") == null ? "" : user.getString("head_url"));
		JsonArray phones = new JsonArray();
		for (String n : numbers(contact)) {
			phones.add(n);
		}
		o.put("phoneNumber", phones);
		return o;
	}

	static boolean sharesNumber(JsonObject a, JsonObject b) {
		List<String> numbers = numbers(a);
		numbers.retainAll(numbers(b));
		return !numbers.isEmpty();
	}

	/**
	 * The phone's contacts against the backup: insert_list (on the phone, not backed up),
	 * delete_list (backed up, no longer on the phone), unchanged_list; the phone's contacts wait
	 * for contact.upload.
	 */
	static JsonObject compare(ApiServer api, JsonObject viewer, JsonArray contacts) {
		JsonObject backup = backup(api, viewer);
		JsonArray saved = backup.getJsonArray("contacts");
		JsonArray pending = new JsonArray();
		JsonArray insert = new JsonArray();
		JsonArray unchanged = new JsonArray();
		JsonArray lost = new JsonArray();
		for (int i = 0; i < contacts.size(); i++) {
			JsonObject entry = backupEntry(api, (JsonObject) contacts.get(i));
			pending.add(entry);
			boolean known = false;
			for (int j = 0; j < saved.size() && !known; j++) {
				known = sharesNumber(entry, (JsonObject) saved.get(j));
			}
			(known ? unchanged : insert).add(entry);
		}
		for (int j = 0; j < saved.size(); j++) {
			boolean kept = false;
			for (int i = 0; i < pending.size() && !kept; i++) {
				kept = sharesNumber((JsonObject) saved.get(j), (JsonObject) pending.get(i));
			}
			if (!kept) {
				lost.add(saved.get(j));
			}
		}
		backup.put("pending", pending);
		JsonObject result = new JsonObject();
		result.put("result", 1L);
		result.put("is_first_upload", saved.size() == 0 ? 1L : 0L);
		result.put("insert_list", insert);
		result.put("delete_list", lost);
		result.put("unchanged_list", unchanged);
		return result;
	}

	/** Backs up the given contacts, or (none or an empty list given) the last compared ones merged into the backup. */
	static JsonObject upload(ApiServer api, JsonObject viewer, JsonArray contacts) {
		JsonObject backup = backup(api, viewer);
		JsonArray merged = new JsonArray();
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				merged.add(backupEntry(api, (JsonObject) contacts.get(i)));
			}
		} else {
			JsonArray pending = backup.getJsonArray("pending") == null ? new JsonArray() : backup.getJsonArray("pending");
			JsonArray saved = backup.getJsonArray("contacts");
			for (int j = 0; j < saved.size(); j++) {
				merged.add(saved.get(j));
			}
			for (int i = 0; i < pending.size(); i++) {
				boolean known = false;
				for (int j = 0; j < saved.size() && !known; j++) {
					known = sharesNumber((JsonObject) pending.get(i), (JsonObject) saved.get(j));
				}
				if (!known) {
					merged.add(pending.get(i));
				}
			}
		}
		backup.put("contacts", merged);
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("is_succeed", 1L);
		result.put("count", (long) merged.size());
		return result;
	}

	/** Users among the contacts (the sent ones, else the backup), not the viewer nor its friends, or (search_type 2) the contacts with no account, to invite: {count, friend_list}. */
	static JsonObject byContacts(ApiServer api, JsonObject viewer, Map<String, String> p) {
		JsonArray contacts = p.get("contacts") != null ? contacts(p) : backup(api, viewer).getJsonArray("contacts");
		Set<String> skip = friendIds(api, id(viewer));
		skip.add(id(viewer));
		boolean invite = "2".equals(p.get("search_type")); // the contacts to invite: those with no account
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = 0; i < contacts.size(); i++) {
			JsonObject contact = (JsonObject) contacts.get(i);
			JsonObject user = userByPhone(api, numbers(contact));
			if (invite && user == null && !numbers(contact).isEmpty()) {
				JsonObject o = new JsonObject();
				o.put("user_id", 0L);
				o.put("user_name", contact.getString("name") != null ? contact.getString("name") : contact.getString("user_name"));
				o.put("head_url", "");
				o.put("phone_number", numbers(contact).get(0));
				o.put("type", "0");
				rows.add(o);
			} else if (!invite && user != null && skip.add(id(user))) {
				rows.add(row(api, user, viewer));
			}
		}
		Map<String, String> page = new java.util.HashMap<String, String>();
		page.put("page", FeedHandlers.text(p, "page_index", "page"));
		page.put("page_size", FeedHandlers.text(p, "page_size", "limit"));
		page.values().removeIf(String::isEmpty);
		return FeedHandlers.page(rows, "friend_list", page);
	}

	/** Public pages ("fans": comma-separated uids following it) that uid follows, or (keyword given) whose name holds it: {page_list, count}. */
	static JsonObject pages(ApiServer api, String uid, String keyword) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject page : api.list("pages")) {
			String fans = "," + (page.getString("fans") == null ? "" : page.getString("fans")) + ",";
			String name = page.getString("page_name") == null ? "" : page.getString("page_name").toLowerCase();
			if (keyword == null ? fans.contains("," + uid + ",") : !keyword.isEmpty() && name.contains(keyword)) {
				JsonObject o = new JsonObject();
				o.put("id", page.getNum("id"));
				o.put("page_name", page.getString("page_name"));
				o.put("head_url", page.getString("head_url") == null ? "" : page.getString("head_url"));
				o.put("classification", page.getString("classification") == null ? "" : page.getString("classification"));
				o.put("fans_count", (long) (fans.split(",").length - 1));
				o.put("is_checked", page.getNum("is_checked"));
				rows.add(o);
			}
		}
		return FeedHandlers.page(rows, "page_list", ALL);
	}

	/** Keeps a new 5-digit code for the phone (the last one asked for counts): {result: 1}. */
	static JsonObject verifyCode(ApiServer api, String phone) {
		if (phone == null || !phone.matches("[0-9+]{5,}")) {
			return ApiServer.error(10, "bad phone number");
		}
		api.list("verify_codes").removeAll(api.find("verify_codes", "phone", phone));
		JsonObject row = new JsonObject();
		row.put("phone", phone);
		row.put("code", String.valueOf(10000 + RANDOM.nextInt(90000)));
		api.add("verify_codes", row);
		return ApiServer.obj("result", 1L);
	}

	/** Makes the account (login: the phone, a new password) when the code is right: {status: 0, password}; else {status: 1, msg}. */
	static JsonObject registerUser(ApiServer api, String phone, String code) {
		List<JsonObject> codes = api.find("verify_codes", "phone", phone);
		JsonObject result = new JsonObject();
		if (codes.isEmpty() || code == null || !code.equals(codes.get(0).getString("code"))) {
			result.put("status", 1L);
			result.put("msg", "验证码错误");
			return result;
		}
		api.list("verify_codes").removeAll(codes);
		if (!api.find("users", "account", phone).isEmpty() || !api.find("users", "phone", phone).isEmpty()) {
			result.put("status", 2L);
			result.put("msg", "该手机号已注册");
			return result;
		}
		String password = Long.toString(Math.abs(RANDOM.nextLong()), 36);
		JsonObject user = new JsonObject();
		user.put("uid", 900000 + api.nextId());
		user.put("account", phone);
		user.put("phone", phone);
		user.put("password", password);
		user.put("name", phone);
		user.put("head_url", "");
		user.put("fill_stage", 1L);
		api.add("users", user);
		result.put("status", 0L);
		result.put("password", password);
		result.put("uid", user.getNum("uid"));
		return result;
	}

	/** Schools whose name holds the text: {university_list: [{id, name}]}. */
	static JsonObject schools(ApiServer api, String text) {
		JsonArray list = new JsonArray();
		for (JsonObject school : api.list("schools")) {
			if (school.getString("name") != null && school.getString("name").contains(text.trim())) {
				JsonObject o = new JsonObject();
				o.put("id", school.getNum("id"));
				o.put("name", school.getString("name"));
				list.add(o);
			}
		}
		JsonObject result = new JsonObject();
		result.put("university_list", list);
		result.put("count", (long) list.size());
		return result;
	}

	static JsonObject setSchool(JsonObject user, String schoolId, String schoolName) {
		if (user == null || schoolId == null) {
			return null;
		}
		user.put("school_id", number(schoolId, 0));
		user.put("school_name", schoolName == null ? "" : schoolName);
		return user;
	}

	/** Other users of the user's school: {total, friends: [{user_id, user_name, head_url, type, reason}]}. */
	static JsonObject schoolmates(ApiServer api, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonObject other : user == null ? new ArrayList<JsonObject>() : api.list("users")) {
			if (!id(other).equals(id(user)) && other.getNum("school_id") != 0 && other.getNum("school_id") == user.getNum("school_id")) {
				JsonObject o = row(api, other, user);
				o.put("reason", user.getString("school_name"));
				list.add(o);
			}
		}
		JsonObject result = new JsonObject();
		result.put("total", (long) list.size());
		result.put("friends", list);
		return result;
	}

	/** The old password's MD5 must match; the new one is kept as its MD5 ("password_md5"). */
	static JsonObject changePassword(JsonObject user, String oldMd5, String newMd5) {
		String current = user.getString("password_md5") != null ? user.getString("password_md5") : ApiServer.md5(user.getString("password"));
		if (!current.equals(oldMd5)) {
			return ApiServer.error(10, "原密码错误");
		}
		user.put("password_md5", newMd5);
		return ApiServer.obj("result", 1L);
	}

	/** The freshman group of the user's school ("lbsgroups" with its school_id), made on first ask: {count, group_list}. */
	static JsonObject freshmanGroups(ApiServer api, JsonObject user) {
		JsonArray list = new JsonArray();
		if (user != null && user.getNum("school_id") != 0) {
			List<JsonObject> groups = api.find("lbsgroups", "school_id", String.valueOf(user.getNum("school_id")));
			JsonObject group = groups.isEmpty() ? null : groups.get(0);
			if (group == null) {
				group = new JsonObject();
				long id = api.nextId();
				group.put("group_id", id);
				group.put("group_number", String.valueOf(100000 + id));
				group.put("group_name", user.getString("school_name") + "新生群");
				group.put("group_description", user.getString("school_name"));
				group.put("group_type", 4L);
				group.put("owner", user.getNum("uid"));
				group.put("members", "");
				group.put("poi_name", user.getString("school_name"));
				group.put("school_id", user.getNum("school_id"));
				api.add("lbsgroups", group);
			}
			list.add(LbsHandlers.groupJson(api, group, user, null));
		}
		JsonObject result = new JsonObject();
		result.put("count", (long) list.size());
		result.put("group_list", list);
		return result;
	}

	/** {groups_recommend: {count, group_list}, friends_recommend: {count, friends}}: the school's group and schoolmates. */
	static JsonObject freshmanRecommend(ApiServer api, JsonObject user) {
		JsonObject groups = freshmanGroups(api, user);
		JsonObject mates = schoolmates(api, user);
		mates.put("count", mates.getNum("total"));
		JsonObject result = new JsonObject();
		result.put("groups_recommend", groups);
		result.put("friends_recommend", mates);
		return result;
	}
}
