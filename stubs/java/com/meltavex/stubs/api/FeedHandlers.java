/*
 * Stand-in for the API server's feed side (news feed, publishing, comments, likes, blogs, shares,
 * hot shares, special-attention friends): registers its methods on an ApiServer (FeedHandlers.register(api)). What is
 * published is stored under "feed" (and "blogs", "comments", "likes") and answered from there, in
 * the shape the client's parsers read. A feed record carries its id also under the empty key,
 * where NewsfeedFactory reads it.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FeedHandlers {
	static final long STATUS = 502, PHOTO = 701, BLOG = 601, SHARE_LINK = 107, CHECKIN = 1101;
	static final long SHARE_BLOG = 102, SHARE_PHOTO = 103, SHARE_ALBUM = 104, SHARE_VIDEO = 110;

	private FeedHandlers() {
	}

	public static ApiServer register(final ApiServer api) {
		api.on("feed.get", (p, u) -> "1".equals(p.get("with_count")) ? page(rows(api, p, u), "feed_list", p) : feed(api, p, u));
		api.on("feed.delete", (p, u) -> remove(api, "feed", "id", p.get("id")));
		api.on("status.publish", (p, u) -> {
			JsonObject result = publish(api, u, STATUS, text(p, "status"), null);
			if (p.get("place") != null) { // a status sent at a place (place={"place_id":...}) is a visit there, as a check-in is, and names it
				String place = ((JsonObject) JsonParser.parse(p.get("place"))).getString("place_id");
				api.find("feed", "id", String.valueOf(result.getNum("id"))).forEach(item -> at(api, item, place));
			}
			return result;
		});
		api.on("status.forward", (p, u) -> publish(api, u, STATUS, text(p, "status"), null));
		api.on("place.forwardCheckin", (p, u) -> publish(api, u, STATUS, text(p, "content"), null));
		api.on("share.share", (p, u) -> {
			// the row the app draws for the shared kind (NewsfeedEventWrapper): 1 blog 102, 2 photo 103, 8 album 104, 10 video 110, 6 link 107
			int kind = parse(p.get("target_type"), 0);
			long type = kind == 1 ? SHARE_BLOG : kind == 2 ? SHARE_PHOTO : kind == 8 ? SHARE_ALBUM : kind == 10 ? SHARE_VIDEO : SHARE_LINK;
			List<JsonObject> stored = kind == 8 ? album(api, text(p, "target_id")) : api.find("feed", "source_id", text(p, "target_id"));
			JsonObject thing = stored.isEmpty() ? null : stored.get(0); // the shared blog, photo or album as stored (none for a link or video)
			// a collect (visibility 1) is kept private: no one is told of it
			JsonObject result = publish(api, u, type, thing == null ? text(p, "text", "content", "obj") : thing.getString("title"), null, parse(p.get("visibility"), 0) != 1);
			for (JsonObject item : api.find("feed", "id", String.valueOf(result.getNum("id")))) {
				// what the hot-share list reads: the shared kind (1 blog, 2 photo, 8 album, 10 video), owner and head
				item.put("share_type", (long) kind);
				JsonObject urls = new JsonObject();
				urls.put("tiny_url", item.getString("head_url"));
				item.put("user_urls", urls);
				if (thing != null) { // what the row and page read of the shared thing: a blog's text or a photo's caption, its pictures
					item.put("description", thing.getString("content") != null ? thing.getString("content") : thing.getString("description"));
					if (thing.getJsonArray("attachement_list") != null) {
						item.put("attachement_list", thing.getJsonArray("attachement_list"));
					}
				}
				// what the feed row reads of the shared thing: its id, owner, the sharer's words and a link's or video's address
				JsonObject owner = FriendsHandlers.user(api, text(p, "target_sub_id"));
				JsonObject shared = ApiServer.obj("source_id", (long) parse(p.get("target_id"), 0));
				shared.put("owner_id", (long) parse(p.get("target_sub_id"), 0));
				shared.put("owner_name", owner == null ? "" : owner.getString("name"));
				item.put("source_owner_name", shared.getString("owner_name"));
				shared.put("comment", text(p, "text"));
				if (kind == 6 || kind == 10) {
					shared.put("url", text(p, "extra_data"));
				}
				item.put("share", shared);
			}
			return result;
		});
		api.on("share.getInfo", (p, u) -> shareInfo(api, u, p.get("source_id")));
		api.on("place.checkin", (p, u) -> {
			JsonObject result = publish(api, u, CHECKIN, text(p, "status", "content"), null);
			for (JsonObject item : api.find("feed", "id", String.valueOf(result.getNum("id")))) {
				for (JsonObject place : at(api, item, p.get("place_id"))) { // the place checked in at
					item.put("description", place.getString("address")); // the row's place line under the words
				}
			}
			return result;
		});
		api.on("blog.publish", (p, u) -> {
			JsonObject result = publish(api, u, BLOG, p.get("new_title"), null);
			for (JsonObject item : api.find("feed", "id", String.valueOf(result.getNum("id")))) {
				item.put("content", p.get("content"));
			}
			return result;
		});
		api.on("blog.getInfo", (p, u) -> seenBy(api, u, blog(api, p.get("source_id"))));
		api.on("blog.getBlogs", (p, u) -> page(seenBy(api, u, api.find("feed", "blog_owner", p.get("uid"))), "blog_list", p));
		for (String m : new String[] {"status.addComment", "photos.addComment", "blog.addComment", "share.addComment"}) {
			api.on(m, (p, u) -> comment(api, p, u));
		}
		for (String m : new String[] {"photos.getComments", "blog.getComments", "share.getComments"}) {
			api.on(m, (p, u) -> page(api.find("comments", "source_id", target(p)), "comment_list", p));
		}
		api.on("status.getCommentList", (p, u) -> {
			JsonObject page = page(api.find("comments", "source_id", target(p)), "comment_list", p);
			List<JsonObject> status = api.find("statuses", "id", p.get("source_id"));
			if ("1".equals(p.get("with_status")) && !status.isEmpty()) {
				page.put("status", status.get(0)); // the status itself, asked for with its comments
			}
			return page;
		});
		// a voice status's comments name its voice (their source_id is the comment replied to); they count on its feed item
		api.on("voice.addVoiceComment", (p, u) -> {
			for (JsonObject item : api.list("feed")) {
				JsonObject voice = item.getJsonObject("voice");
				if (voice != null && String.valueOf(voice.getNum("voice_id")).equals(p.get("voice_id"))) {
					p.put("source_id", String.valueOf(item.getNum("source_id")));
				}
			}
			JsonObject result = comment(api, p, u);
			for (JsonObject c : api.find("comments", "id", String.valueOf(result.getNum("id")))) {
				c.put("voice_id", p.get("voice_id"));
			}
			return result;
		});
		api.on("voice.getVoiceComments", (p, u) -> page(api.find("comments", "voice_id", p.get("voice_id")), "comment_list", p));
		api.on("friends.getSpecial", (p, u) -> special(api, u));
		api.on("friends.updateSpecial", (p, u) -> {
			api.list("special").removeAll(api.find("special", "uid", String.valueOf(u.getNum("uid"))));
			return api.stored("special", u, "ids", p.get("ids"));
		});
		api.on("status.getLikeInfo", (p, u) -> likeInfo(api, p.get("source_id"), u));
		api.on("like.addLike", (p, u) -> like(api, u, p.get("gid"), true));
		api.on("like.removeLike", (p, u) -> like(api, u, p.get("gid"), false));
		api.on("share.requestHotList", (p, u) -> page(hot(api, p.get("type")), "item_list", p));
		api.on("friends.getNews", (p, u) -> friendNews(api, u));
		api.on("friends.getBirthdays", (p, u) -> birthdays(api, u));
		return api;
	}

	/** The friend requests sent to the user, as news of type 256: {news_list: [{id: [..], user_id: [..], ...}]}. */
	static JsonObject friendNews(ApiServer api, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonObject request : api.find("friend_requests", "to", String.valueOf(user.getNum("uid")))) {
			list.add(requestNews(api, request));
		}
		JsonObject result = new JsonObject();
		result.put("news_list", list);
		return result;
	}

	/** A friend request as a news item of type 256 (its id the request's). */
	static JsonObject requestNews(ApiServer api, JsonObject request) {
		JsonObject from = FriendsHandlers.user(api, String.valueOf(request.getNum("uid")));
		JsonObject row = ApiServer.obj("type", 256L);
		row.put("id", one(request.getNum("id")));
		row.put("user_id", one(from.getNum("uid")));
		row.put("user_name", one(from.getString("name")));
		row.put("head_url", one(from.getString("head_url")));
		row.put("title", request.getString("content"));
		row.put("time", request.getNum("time"));
		return row;
	}

	static JsonArray one(Object value) {
		JsonArray array = new JsonArray();
		if (value instanceof Long) {
			array.add(new com.meltavex.mobile.utils.json.JsonNum((Long) value));
		} else {
			array.add((String) value);
		}
		return array;
	}

	/** The user's friends whose birthday (the profile's "birth") falls in the coming seven days. */
	static JsonObject birthdays(ApiServer api, JsonObject user) {
		JsonArray list = new JsonArray();
		java.time.LocalDate today = java.time.LocalDate.now();
		for (String id : FriendsHandlers.friendIds(api, String.valueOf(user.getNum("uid")))) {
			JsonObject friend = FriendsHandlers.user(api, id);
			JsonObject birth = friend.getJsonObject("birth");
			if (birth != null) {
				java.time.MonthDay day = java.time.MonthDay.of((int) birth.getNum("month"), (int) birth.getNum("day"));
				java.time.LocalDate next = day.atYear(today.getYear()).isBefore(today) ? day.atYear(today.getYear() + 1) : day.atYear(today.getYear());
				if (!next.isAfter(today.plusDays(7))) {
					JsonObject row = ApiServer.obj("user_id", friend.getNum("uid"));
					row.put("user_name", friend.getString("name"));
					row.put("head_url", friend.getString("head_url"));
					row.put("birthday", String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
					list.add(row);
				}
			}
		}
		JsonObject result = new JsonObject();
		result.put("birthday_list", list);
		return result;
	}

	static String text(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (p.get(k) != null) {
				return p.get(k);
			}
		}
		return "";
	}

	/** The commented item's id: the first id-like parameter the call sends. */
	static String target(Map<String, String> p) {
		return text(p, "source_id", "photo_id", "voice_id", "id", "target_id");
	}

	/** Marks the feed row as sent at the place pid (its visits, LbsHandlers, count these) and gives it what the row reads of that place; returns the place. */
	static List<JsonObject> at(ApiServer api, JsonObject item, String pid) {
		item.put("place_id", pid);
		List<JsonObject> places = api.find("places", "pid", pid);
		for (JsonObject place : places) {
			JsonObject at = ApiServer.obj("", item.getNum("id")); // the row's id, which a check-in's forward names
			at.put("pid", pid);
			at.put("pname", place.getString("name"));
			at.put("address", place.getString("address"));
			at.put("comment", item.getString("title")); // the row's words, a check-in row's body
			at.put("latitude", LbsHandlers.latE6(place));
			at.put("longitude", LbsHandlers.lonE6(place));
			item.put("place", at);
		}
		return places;
	}

	/** Stores a new feed item of the given type from the session's user; an empty status is refused. */
	static JsonObject publish(ApiServer api, JsonObject user, long type, String text, String attachment) {
		return publish(api, user, type, text, attachment, true);
	}

	/** The same, pushed to those who chose the user in special-attention notices only when told. */
	static JsonObject publish(ApiServer api, JsonObject user, long type, String text, String attachment, boolean told) {
		if (user == null) {
			return ApiServer.error(ApiServer.ERROR_SESSION, "no session");
		}
		if (type == STATUS && text.trim().isEmpty()) {
			return ApiServer.error(10, "empty status");
		}
		// A status is also kept with the owner's statuses (status.gets), under the same id.
		long id = type == STATUS ? api.stored("statuses", user, "content", text).getNum("id") : api.nextId();
		JsonObject item = new JsonObject();
		item.put("", id);
		item.put("uid", user.getNum("uid"));
		item.put("id", id);
		item.put("type", type);
		item.put("source_id", id);
		item.put("user_id", user.getNum("uid"));
		item.put("blog_owner", String.valueOf(user.getNum("uid")));
		item.put("user_name", user.getString("name"));
		item.put("head_url", user.getString("head_url"));
		item.put("title", text);
		if (type != STATUS) { // a status's text is its title alone
			item.put("description", text);
		}
		item.put("time", System.currentTimeMillis());
		item.put("comment_count", 0L);
		JsonObject like = new JsonObject();
		like.put("", "feed_" + id);
		like.put("gid", "feed_" + id);
		like.put("is_like", 0L);
		like.put("like_count", 0L);
		item.put("like", like);
		if (attachment != null) {
			JsonObject photo = new JsonObject();
			photo.put("type", attachment);
			photo.put("media_id", id);
			photo.put("owner_id", user.getNum("uid"));
			JsonArray list = new JsonArray();
			list.add(photo);
			item.put("attachement_list", list);
		}
		api.add("feed", item);
		if (told) {
			api.focus(item);
		}
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("id", id);
		return result;
	}

	/** Puts an uploaded picture's address on its photo item, as a feed answer's attachment carries it (url) and as the picture the feed row loads (compress_url). */
	static void picture(ApiServer api, long id, String url) {
		for (JsonObject item : api.find("feed", "id", String.valueOf(id))) {
			((JsonObject) item.getJsonArray("attachement_list").get(0)).put("url", url);
			((JsonObject) item.getJsonArray("attachement_list").get(0)).put("compress_url", url);
		}
	}

	/** The feed, newest first, one page, as the bare array the desktop feed reads. */
	static JsonValue feed(ApiServer api, Map<String, String> p, JsonObject user) {
		JsonArray array = new JsonArray();
		for (JsonObject row : slice(rows(api, p, user), p)) {
			array.add(row);
		}
		return array;
	}

	/** The feed items as user sees them, newest first; "type" (comma separated) filters when given, a "uid" other than 0 keeps that user's own, "focus" 1 those of the friends chosen for special attention (friends.updateSpecial). */
	static List<JsonObject> rows(ApiServer api, Map<String, String> p, JsonObject user) {
		List<JsonObject> rows = seenBy(api, user, api.list("feed"));
		rows.removeIf(r -> "1".equals(r.getString("share_kind"))); // a collected item (ProfileHandlers) is only in its collector's collection list
		String types = text(p, "types", "m_type", "type");
		if (types != null && !types.isEmpty()) {
			List<String> wanted = java.util.Arrays.asList(types.split(","));
			rows.removeIf(r -> !wanted.contains(String.valueOf(r.getNum("type"))));
		}
		String uid = text(p, "uid");
		if (!uid.isEmpty() && !"0".equals(uid)) {
			rows.removeIf(r -> !uid.equals(String.valueOf(r.getNum("user_id"))));
		}
		if ("1".equals(text(p, "focus"))) {
			List<String> ids = chosenIds(api, String.valueOf(user.getNum("uid")));
			rows.removeIf(r -> !ids.contains(String.valueOf(r.getNum("user_id"))));
		}
		Collections.reverse(rows);
		rows.forEach(row -> row.put("comment_list", comments(api, row)));
		return rows;
	}

	/** The comments a feed row shows under it, as NewsfeedFactory reads them: those stored for it (a place review's are its evaluation comments), else any it came with. */
	static JsonArray comments(ApiServer api, JsonObject row) {
		Map<String, String> of = Collections.singletonMap("source_id", String.valueOf(row.getNum("source_id")));
		JsonArray stored = LbsHandlers.comments(api, row.getNum("type") == 1104 ? "evaluation_comments" : "comments", "comment_list", of).getJsonArray("comment_list");
		return stored.size() == 0 && row.getJsonArray("comment_list") != null ? row.getJsonArray("comment_list") : stored;
	}

	static List<JsonObject> slice(List<JsonObject> rows, Map<String, String> p) {
		int size = parse(text(p, "page_size"), 20);
		int from = Math.max(0, parse(text(p, "page", "page_index"), 1) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size));
	}

	static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static JsonObject page(List<JsonObject> rows, String field, Map<String, String> p) {
		JsonArray array = new JsonArray();
		for (JsonObject row : slice(rows, p)) {
			array.add(row);
		}
		JsonObject result = new JsonObject();
		result.put(field, array);
		result.put("count", (long) rows.size());
		return result;
	}

	static JsonObject remove(ApiServer api, String kind, String key, String value) {
		List<JsonObject> rows = api.find(kind, key, value);
		api.list(kind).removeAll(rows);
		return ApiServer.obj("result", rows.isEmpty() ? 0L : 1L);
	}

	static JsonObject blog(ApiServer api, String id) {
		List<JsonObject> rows = api.find("feed", "id", id);
		return rows.isEmpty() ? ApiServer.error(200, "no such blog") : rows.get(0);
	}

	/** Stores a comment on the item and counts it on the item's feed record. */
	static JsonObject comment(ApiServer api, Map<String, String> p, JsonObject user) {
		if (user == null) {
			return ApiServer.error(ApiServer.ERROR_SESSION, "no session");
		}
		String text = text(p, "content", "comment_text", "str");
		if (text.trim().isEmpty()) {
			return ApiServer.error(10, "empty comment");
		}
		long id = api.nextId();
		JsonObject c = new JsonObject();
		c.put("id", id);
		c.put("source_id", target(p));
		c.put("uid", user.getNum("uid"));
		c.put("user_id", user.getNum("uid"));
		c.put("user_name", user.getString("name"));
		c.put("head_url", user.getString("head_url"));
		c.put("content", text);
		c.put("time", System.currentTimeMillis());
		api.add("comments", c);
		for (JsonObject item : api.find("feed", "source_id", target(p))) {
			item.put("comment_count", item.getNum("comment_count") + 1);
			if (item.getNum("type") == STATUS && item.getNum("user_id") != user.getNum("uid")) { // the status's owner hears of it: news 16
				JsonObject news = ApiServer.obj("type", 16L);
				news.put("id", one(id));
				news.put("user_id", one(user.getNum("uid")));
				news.put("user_name", one(user.getString("name")));
				news.put("head_url", one(user.getString("head_url")));
				news.put("time", c.getNum("time"));
				news.put("source_id", item.getNum("source_id"));
				news.put("owner_id", item.getNum("user_id"));
				news.put("owner_name", item.getString("user_name"));
				news.put("title", item.getString("title"));
				news.put("latest", 1L);
				api.news(String.valueOf(item.getNum("user_id")), news);
			}
		}
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("id", id);
		result.put("comment_id", id);
		return result;
	}

	/** The shares of one kind (1 blog, 8 photo, 10 video) as the hot list shows them: "type" is the hot list's kind, whose photo tab (8) holds shared photos (2) and albums (8); a collected item stays in its collector's list. */
	static List<JsonObject> hot(ApiServer api, String kind) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject share : api.list("feed")) {
			long tab = share.getNum("share_type") == 2 ? 8 : share.getNum("share_type");
			if (share.getJsonObject("share") != null && !"1".equals(share.getString("share_kind")) && (kind == null || kind.equals(String.valueOf(tab)))) {
				JsonObject row = (JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse(share.toJsonString());
				row.put("type", tab);
				if (share.getJsonArray("attachement_list") != null) { // the shared picture, which a photo row shows
					row.put("photo_large", ((JsonObject) share.getJsonArray("attachement_list").get(0)).getString("url"));
				}
				row.put("photo", share.getString("head_url"));
				long shared = share.getJsonObject("share").getNum("source_id");
				row.put("source_id", share.getNum("share_type") == 2 ? Long.parseLong(ProfileHandlers.albumOf(api, "0", String.valueOf(shared))) : shared); // the shared blog, album or video (a photo's album), which its row opens
				row.put("count", share.getJsonObject("share").getNum("owner_id")); // its owner, whom the row names and opens
				row.put("url", share.getJsonObject("share").getString("url")); // a video's address, which its page plays
				row.put("video_url", share.getJsonObject("share").getString("url"));
				rows.add(row);
			}
		}
		return rows;
	}

	/** The album stored under "albums" with this id (none: an empty list), with its photos' pictures as a feed item's attachments. */
	static List<JsonObject> album(ApiServer api, String aid) {
		List<JsonObject> albums = new ArrayList<JsonObject>();
		for (JsonObject stored : api.find("albums", "id", aid)) {
			JsonObject album = stored.copy();
			JsonArray pictures = new JsonArray();
			for (JsonObject photo : api.find("photos", "aid", aid)) {
				JsonObject picture = ApiServer.obj("media_id", photo.getNum("id"));
				picture.put("type", "photo");
				picture.put("owner_id", photo.getNum("uid"));
				picture.put("url", photo.getString("img_main"));
				pictures.add(picture);
			}
			if (pictures.size() > 0) {
				album.put("attachement_list", pictures);
			}
			albums.add(album);
		}
		return albums;
	}

	/** A share as its pages read it (share.getInfo): the share, with the shared thing's id and owner, the sharer's words and a blog's text. */
	static JsonObject shareInfo(ApiServer api, JsonObject user, String id) {
		List<JsonObject> shares = api.find("feed", "id", id);
		if (shares.isEmpty() || shares.get(0).getJsonObject("share") == null) {
			return ApiServer.error(200, "no such share");
		}
		JsonObject info = seenBy(api, user, shares.get(0)).copy();
		JsonObject shared = info.getJsonObject("share");
		info.put("source_id", shared.getNum("source_id"));
		info.put("source_owner_id", shared.getNum("owner_id"));
		info.put("forward_comment", shared.getString("comment"));
		JsonObject blog = new JsonObject();
		blog.put("user_name", shared.getString("owner_name"));
		blog.put("content", info.getString("description"));
		info.put("blog_info", blog);
		return info;
	}

	/** The ids of the friends the user chose for special attention (friends.updateSpecial; "-1" or nothing stored: none). */
	static List<String> chosenIds(ApiServer api, String uid) {
		List<JsonObject> chosen = api.find("special", "uid", uid);
		String chosenIds = chosen.isEmpty() || chosen.get(0).getString("ids") == null ? "" : chosen.get(0).getString("ids");
		return Arrays.asList(chosenIds.split(","));
	}

	/** The user's friends for the special-attention settings: "state" 1 for those chosen (friends.updateSpecial). */
	static JsonObject special(ApiServer api, JsonObject user) {
		String uid = String.valueOf(user.getNum("uid"));
		List<String> ids = chosenIds(api, uid);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String friend : FriendsHandlers.friendIds(api, uid)) {
			JsonObject other = FriendsHandlers.user(api, friend);
			JsonObject row = ApiServer.obj("user_id", other.getNum("uid"));
			row.put("user_name", other.getString("name"));
			row.put("head_url", other.getString("head_url"));
			row.put("state", ids.contains(friend) ? 1L : 0L);
			rows.add(row);
		}
		JsonObject result = new JsonObject();
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		result.put("friend_list", array);
		return result;
	}

	/** The like state of the item with this source id: its owner and its "like" record as the user sees it. */
	static JsonObject likeInfo(ApiServer api, String sourceId, JsonObject user) {
		List<JsonObject> rows = api.find("feed", "source_id", sourceId);
		if (rows.isEmpty()) {
			return ApiServer.error(200, "no such item");
		}
		JsonObject result = ApiServer.obj("user_id", rows.get(0).getNum("user_id"));
		result.put("like", seenBy(api, user, rows.get(0)).getJsonObject("like"));
		return result;
	}

	/** The user likes or unlikes the item whose like gid is given: a like is kept per user under "likes" (one each); the count follows. */
	static JsonObject like(ApiServer api, JsonObject user, String gid, boolean liked) {
		api.removed("likes", user, "gid", gid);
		if (liked) {
			api.stored("likes", user, "gid", gid);
		}
		for (JsonObject item : api.list("feed")) {
			JsonObject like = item.getJsonObject("like");
			if (like != null && gid != null && gid.equals(like.getString("gid"))) {
				like.put("like_count", api.count("likes", "gid", gid));
			}
		}
		return ApiServer.obj("result", 1L);
	}

	/** The items as the user sees them: copies whose like says whether this user likes the item. */
	static List<JsonObject> seenBy(ApiServer api, JsonObject user, List<JsonObject> rows) {
		List<JsonObject> seen = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			seen.add(seenBy(api, user, row));
		}
		return seen;
	}

	static JsonObject seenBy(ApiServer api, JsonObject user, JsonObject row) {
		JsonObject like = row.getJsonObject("like");
		if (like == null || user == null) {
			return row;
		}
		List<JsonObject> mine = api.find("likes", "uid", String.valueOf(user.getNum("uid")));
		mine.retainAll(api.find("likes", "gid", like.getString("gid")));
		JsonObject copy = row.copy();
		copy.put("like", like.copy());
		copy.getJsonObject("like").put("is_like", mine.isEmpty() ? 0L : 1L);
		return copy;
	}
}
