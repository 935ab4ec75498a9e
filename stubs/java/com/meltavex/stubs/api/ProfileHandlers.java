/*
 * Stand-in for the API server's profile and photo side (profiles, visitors, profile edits, albums,
 * photos, photo tags, uploads, head photos, covers): registers its methods on an ApiServer
 * (ProfileHandlers.register(api), after FeedHandlers, whose photo feed item an upload also makes).
 * Edits are kept on the user's record; uploaded images are kept as "images" and served at /image.
 * The seeded users' and pages' avatars (head_url at http://head.example/...) become small solid
 * images kept and served the same way.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ProfileHandlers {
	/** photos.getPhotos' error for a missing or wrong album password. */
	static final long ERROR_PASSWORD = 20105;

	private ProfileHandlers() {
	}

	public static ApiServer register(final ApiServer api) {
		for (String kind : new String[] {"users", "pages"}) {
			for (JsonObject row : api.list(kind)) {
				if (String.valueOf(row.getString("head_url")).startsWith("http://head.example/")) {
					row.put("head_url", image(api, row, avatar(row.getString("head_url").hashCode())));
				}
			}
		}
		api.on("profile.getInfo", (p, u) -> profile(api, p, u));
		api.on("user.getVisitors", (p, u) -> {
			p.put("page", FeedHandlers.text(p, "page", "page_number"));
			return newest(api.find("visitors", "uid", uid(p, u, "uid", "user_id")), "visitor_list", p);
		});
		api.on("blog.gets", (p, u) -> FeedHandlers.page(FeedHandlers.seenBy(api, u, api.find("feed", "blog_owner", uid(p, u, "uid"))), "blog_list", p));
		api.on("gossip.gets", (p, u) -> newest(api.find("gossips", "uid", uid(p, u, "uid")), "gossip_list", p));
		api.on("profile.updateBasicInfo", (p, u) -> basicInfo(u, p));
		api.on("photos.createAlbum", (p, u) -> album(api, u, p.get("title"), p.get("visible"), p.get("password"), p.get("description")));
		api.on("photos.getAlbums", (p, u) -> albums(api, uid(p, u, "uid")));
		api.on("photos.getAlbumList", (p, u) -> albums(api, uid(p, u, "uid"))); // the publisher's album picker
		api.on("photos.getPhotos", (p, u) -> photos(api, albumOf(api, FeedHandlers.text(p, "aid", "album_id"), p.get("pid")), p));
		api.on("photos.getList", (p, u) -> photoPage(api, p));
		api.on("photos.getInfo", (p, u) -> photoInfo(api, FeedHandlers.text(p, "photo_id", "pid"), p));
		api.on("photos.upload", (p, u) -> upload(api, u, p));
		api.on("photos.uploadHead", (p, u) -> head(api, u, p.get("data")));
		api.on("photos.editDescription", (p, u) -> edit(api, p.get("pid"), "caption", p.get("description")));
		api.on("photos.delete", (p, u) -> deletePhoto(api, p.get("pid")));
		api.on("photos.addComment", (p, u) -> {
			p.put("photo_id", FeedHandlers.text(p, "photo_id", "pid"));
			JsonObject result = FeedHandlers.comment(api, p, u);
			edit(api, p.get("photo_id"), "comment_count", null);
			return result;
		});
		api.on("photos.addAlbumComment", (p, u) -> {
			p.put("source_id", p.get("aid"));
			return FeedHandlers.comment(api, p, u);
		});
		api.on("photos.getComments", (p, u) -> {
			String photo = FeedHandlers.text(p, "photo_id", "pid");
			String id = photo.isEmpty() || "0".equals(photo) ? FeedHandlers.text(p, "album_id", "aid") : photo;
			return FeedHandlers.page(api.find("comments", "source_id", id), "comment_list", p);
		});
		api.on("photos.getTags", (p, u) -> tags(api, FeedHandlers.text(p, "photo_id", "pid")));
		api.on("photos.addTags", (p, u) -> addTags(api, p.get("pid"), p.get("tags")));
		api.on("photos.deleteTag", (p, u) -> deleteTag(api, p.get("tag_id"), null));
		api.on("photos.deleteAllTags", (p, u) -> deleteTag(api, null, p.get("pid")));
		api.on("profile.getCover", (p, u) -> cover(api, uid(p, u, "uid")));
		api.on("profile.uploadCover", (p, u) -> setCover(api, u, image(api, u, p.get("data")), p));
		api.on("profile.saveCover", (p, u) -> {
			List<JsonObject> photos = api.find("photos", "id", p.get("photo_id"));
			return photos.isEmpty() ? ApiServer.error(200, "no such photo") : setCover(api, u, photos.get(0).getString("img_large"), p);
		});
		// A share (visibility 0) or a collected item (1), as the share screens send it, is listed by share.gets.
		final ApiServer.Handler share = api.handler("share.share");
		api.on("share.share", (p, u) -> {
			JsonValue result = share.handle(p, u);
			if (result instanceof JsonObject && ((JsonObject) result).containsKey("id")) {
				for (JsonObject item : api.find("feed", "id", String.valueOf(((JsonObject) result).getNum("id")))) {
					item.put("share_kind", String.valueOf(FeedHandlers.parse(p.get("visibility"), 0)));
				}
			}
			return result;
		});
		api.on("share.gets", (p, u) -> shares(api, uid(p, u, "uid"), String.valueOf(FeedHandlers.parse(p.get("type"), 0)), p, u));
		api.on("page.getInfo", (p, u) -> page(api, FeedHandlers.text(p, "uid", "page_id"), u));
		api.on("page.getGroupInfo", (p, u) -> {
			JsonObject result = new JsonObject();
			List<JsonObject> groups = api.find("lbsgroups", "page_id", FeedHandlers.text(p, "uid"));
			if (!groups.isEmpty()) {
				JsonArray list = new JsonArray();
				for (JsonObject g : groups) {
					JsonObject copy = g.copy();
					copy.put("has_already_joined", ("," + g.getString("members") + ",").contains("," + u.getNum("uid") + ",") ? 1L : 0L);
					list.add(copy);
				}
				result.put("group_list", list);
			}
			result.put("count", (long) groups.size());
			return result;
		});
		return api;
	}

	/** The user's shares (type 0) or collected items (1), newest first, in the kind of what was shared. */
	static JsonObject shares(ApiServer api, String uid, String type, Map<String, String> p, JsonObject viewer) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject item : api.find("feed", "share_kind", type)) {
			if (uid.equals(String.valueOf(item.getNum("uid")))) {
				JsonObject copy = FeedHandlers.seenBy(api, viewer, item).copy();
				copy.put("type", item.getNum("share_type"));
				copy.put("source_owner_id", item.getNum("user_id"));
				if (item.getJsonArray("attachement_list") != null) { // the picture a shared photo's or album's row shows (NewsfeedFactory.parseItemByType)
					copy.put("photo", ((JsonObject) item.getJsonArray("attachement_list").get(0)).getString("url"));
				}
				if (item.getNum("share_type") == 2) { // and what a shared photo's row reads of it: the photo, its owner and album
					JsonObject shared = item.getJsonObject("share");
					copy.put("source_id", shared.getNum("source_id"));
					copy.put("source_owner_id", shared.getNum("owner_id"));
					JsonObject album = api.find("albums", "id", albumOf(api, "0", String.valueOf(shared.getNum("source_id")))).get(0);
					JsonObject info = ApiServer.obj("", album.getNum("id"));
					info.put("title", album.getString("title"));
					copy.put("album_info", info);
				}
				rows.add(copy);
			}
		}
		return newest(rows, "item_list", p);
	}

	/** A page's profile (its fans counted), in the page profile's fields. */
	static JsonObject page(ApiServer api, String id, JsonObject viewer) {
		List<JsonObject> pages = api.find("pages", "id", id);
		if (pages.isEmpty()) {
			return ApiServer.error(200, "no such page");
		}
		JsonObject page = pages.get(0);
		String fans = page.getString("fans") == null ? "" : page.getString("fans");
		JsonObject r = new JsonObject();
		r.put("id", page.getNum("id"));
		r.put("page_name", page.getString("page_name"));
		r.put("head_url", page.getString("head_url"));
		JsonObject urls = new JsonObject();
		urls.put("tiny_url", page.getString("head_url"));
		urls.put("main_url", page.getString("head_url"));
		r.put("user_urls", urls);
		JsonObject status = new JsonObject();
		status.put("content", "");
		r.put("status", status);
		r.put("is_fan", ("," + fans + ",").contains("," + viewer.getNum("uid") + ",") ? 1L : 0L);
		r.put("fans_count", fans.isEmpty() ? 0L : (long) fans.split(",").length);
		r.put("is_checked", page.getNum("is_checked"));
		JsonObject kind = new JsonObject();
		kind.put("key", "classification");
		kind.put("value", page.getString("classification"));
		JsonArray base = new JsonArray();
		base.add(kind);
		r.put("base_info", base);
		return r;
	}

	/** The first of the given parameters that is set, else the session's user. */
	static String uid(Map<String, String> p, JsonObject user, String... keys) {
		String uid = FeedHandlers.text(p, keys);
		return uid.isEmpty() || uid.startsWith("-") || "0".equals(uid) ? String.valueOf(user.getNum("uid")) : uid;
	}

	static JsonObject newest(List<JsonObject> rows, String field, Map<String, String> p) {
		rows = new ArrayList<JsonObject>(rows);
		Collections.reverse(rows);
		return FeedHandlers.page(rows, field, p);
	}

	static JsonObject objectOf(JsonObject user, String key) {
		JsonObject o = user.getJsonObject(key);
		if (o == null) {
			user.put(key, o = new JsonObject());
		}
		return o;
	}

	/** The user's profile; a look at another's profile is kept as a visit there. */
	static JsonValue profile(ApiServer api, Map<String, String> p, JsonObject viewer) {
		String uid = uid(p, viewer, "uid");
		List<JsonObject> users = api.find("users", "uid", uid);
		if (users.isEmpty()) {
			return ApiServer.error(10004, "no such user");
		}
		JsonObject user = users.get(0);
		String me = String.valueOf(viewer.getNum("uid"));
		JsonArray friends = (JsonArray) api.friends(uid).getJsonArray("friend_list");
		boolean isFriend = false;
		for (int i = 0; i < friends.size(); i++) {
			isFriend |= me.equals(String.valueOf(((JsonObject) friends.get(i)).getNum("id")));
		}
		if (!uid.equals(me)) {
			api.list("visitors").removeAll(api.find("visitors", "key", uid + ":" + me));
			JsonObject visit = new JsonObject();
			visit.put("key", uid + ":" + me);
			visit.put("uid", uid);
			visit.put("user_id", viewer.getNum("uid"));
			visit.put("user_name", viewer.getString("name"));
			visit.put("user_head", viewer.getString("head_url"));
			visit.put("gender", viewer.getNum("gender"));
			visit.put("is_friend", isFriend ? 1L : 0L);
			visit.put("time", System.currentTimeMillis());
			api.add("visitors", visit);
		}
		JsonObject r = new JsonObject();
		r.put("user_id", user.getNum("uid"));
		r.put("user_name", user.getString("name"));
		for (String key : new String[] {"tiny_url", "main_url", "large_url", "head_url"}) {
			r.put(key, user.getString("head_url"));
		}
		r.put("gender", user.getNum("gender"));
		r.put("is_friend", isFriend ? 1L : 0L);
		r.put("friend_count", (long) friends.size());
		List<JsonObject> statuses = api.find("statuses", "uid", uid);
		JsonObject status = new JsonObject();
		status.put("content", statuses.isEmpty() ? "" : statuses.get(statuses.size() - 1).getString("content"));
		r.put("status", status);
		// the networks the user is in: the current city a basic-info edit sets
		JsonArray network = new JsonArray();
		if (user.getString("network") != null && !user.getString("network").isEmpty()) {
			network.add(user.getString("network"));
		}
		r.put("network", network);
		for (String key : new String[] {"birth", "hometown_province", "hometown_city", "school_list", "workplace_info",
				"personal_info", "contact_info"}) {
			if (user.containsKey(key)) {
				r.put(key, user.getJsonValue(key));
			}
		}
		return r;
	}

	/** Merges an edited section (a JSON object) into the user's record under the section of its type. */
	static JsonObject updateInfo(JsonObject user, String type, String info) {
		String key = "2".equals(type) ? "workplace_info" : "64".equals(type) ? "personal_info"
				: "1 128 256 512 1024".contains(type == null ? "x" : type) ? "school_list" : "contact_info";
		JsonValue value;
		try {
			value = JsonParser.parse(info);
		} catch (RuntimeException e) {
			return ApiServer.error(10, "bad info");
		}
		if (!(value instanceof JsonObject)) {
			return ApiServer.error(10, "bad info");
		}
		JsonObject section = objectOf(user, key);
		for (String k : ((JsonObject) value).keys()) {
			section.put(k, ((JsonObject) value).getJsonValue(k));
		}
		return ApiServer.obj("result", 1L);
	}

	/** sex, birthday "yyyy-mm-dd", hometown "province city". */
	static JsonObject basicInfo(JsonObject user, Map<String, String> p) {
		user.put("gender", (long) FeedHandlers.parse(p.get("sex"), 0));
		String[] date = FeedHandlers.text(p, "birthday").split("-");
		if (date.length == 3) {
			JsonObject birth = new JsonObject();
			birth.put("year", date[0]);
			birth.put("month", (long) FeedHandlers.parse(date[1], 0));
			birth.put("day", (long) FeedHandlers.parse(date[2], 0));
			user.put("birth", birth);
		}
		String[] town = FeedHandlers.text(p, "hometown").trim().split("\\s+", 2);
		user.put("hometown_province", town[0]);
		user.put("hometown_city", town.length > 1 ? town[1] : "");
		if (!FeedHandlers.text(p, "place").trim().isEmpty()) {
			user.put("network", FeedHandlers.text(p, "place").trim());
		}
		return ApiServer.obj("result", 1L);
	}

	static JsonObject album(ApiServer api, JsonObject user, String title, String visible, String password, String description) {
		long id = api.nextId();
		JsonObject a = new JsonObject();
		a.put("", id);
		a.put("id", id);
		a.put("uid", user.getNum("uid"));
		a.put("user_id", user.getNum("uid"));
		a.put("title", title == null ? "" : title);
		a.put("description", description == null ? "" : description);
		a.put("visible", (long) FeedHandlers.parse(visible, 99));
		a.put("password", password == null ? "" : password);
		a.put("has_password", password == null || password.isEmpty() ? 0L : 1L);
		a.put("size", 0L);
		a.put("comment_count", 0L);
		a.put("create_time", System.currentTimeMillis());
		a.put("upload_time", a.getNum("create_time")); // the last upload (none yet), which the album picker's row dates
		api.add("albums", a);
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("id", id);
		result.put("aid", id);
		return result;
	}

	/** The user's albums, newest first, without their passwords. */
	static JsonObject albums(ApiServer api, String uid) {
		JsonArray array = new JsonArray();
		List<JsonObject> rows = new ArrayList<JsonObject>(api.find("albums", "uid", uid));
		Collections.reverse(rows);
		for (JsonObject a : rows) {
			JsonObject copy = a.copy();
			copy.put("password", "");
			array.add(copy);
		}
		JsonObject result = new JsonObject();
		result.put("album_list", array);
		result.put("count", (long) array.size());
		return result;
	}

	/** One page of an album's photos, newest first; a password album wants its password. */
	static JsonObject photos(ApiServer api, String aid, Map<String, String> p) {
		List<JsonObject> albums = api.find("albums", "id", aid);
		if (albums.isEmpty()) {
			return ApiServer.error(200, "no such album");
		}
		JsonObject album = albums.get(0);
		if (album.getNum("has_password") == 1 && !album.getString("password").equals(p.get("password"))) {
			return ApiServer.error(ERROR_PASSWORD, "password needed");
		}
		JsonObject result = newest(api.find("photos", "aid", aid), "photo_list", p);
		result.put("album_id", album.getNum("id"));
		result.put("album_name", album.getString("title"));
		result.put("visible", album.getNum("visible"));
		return result;
	}

	/** The album asked for; without one (0 or none), the album of the photo pid. */
	static String albumOf(ApiServer api, String aid, String pid) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		return (aid.isEmpty() || "0".equals(aid)) && !rows.isEmpty() ? rows.get(0).getString("aid") : aid;
	}

	/**
	 * The page of the album around photo_id: page 1 is the page holding the photo, later and
	 * earlier pages are counted in the album; "index" is the photo's place in the album, from 1.
	 */
	static JsonObject photoPage(ApiServer api, Map<String, String> p) {
		List<JsonObject> rows = api.find("photos", "id", p.get("photo_id"));
		if (rows.isEmpty()) {
			return ApiServer.error(200, "no such photo");
		}
		String aid = rows.get(0).getString("aid");
		List<JsonObject> all = new ArrayList<JsonObject>(api.find("photos", "aid", aid));
		Collections.reverse(all);
		int index = all.indexOf(rows.get(0));
		int size = FeedHandlers.parse(p.get("page_size"), 33);
		if (FeedHandlers.parse(p.get("page"), 1) == 1) {
			p.put("page", String.valueOf(index / size + 1));
		}
		JsonObject result = photos(api, aid, p);
		if (!result.containsKey("error_code")) {
			result.put("index", (long) index + 1);
			result.put("total_count", (long) all.size());
		}
		return result;
	}

	/** One photo, with its album's photo list around it. */
	static JsonObject photoInfo(ApiServer api, String pid, Map<String, String> p) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		if (rows.isEmpty()) {
			return ApiServer.error(200, "no such photo");
		}
		JsonObject result = rows.get(0).copy();
		JsonObject list = photos(api, rows.get(0).getString("aid"), p);
		if (list.containsKey("error_code")) {
			return list;
		}
		for (String key : list.keys()) {
			result.put(key, list.getJsonValue(key));
		}
		return result;
	}

	/** Keeps Base64 image data; answers the URL it is served at. */
	static String image(ApiServer api, JsonObject user, String data) {
		long id = api.stored("images", user, "data", data == null ? "" : data).getNum("id");
		return api.url().replace("/api", "/image?id=") + id;
	}

	/** A 48-pixel square PNG of one colour, Base64. */
	static String avatar(int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48 * 48; i++) {
			img.setRGB(i % 48, i / 48, rgb);
		}
		return java.util.Base64.getEncoder().encodeToString(ApiServer.png(img));
	}

	/** An uploaded photo: a feed item, and a photo in the album asked for (else the user's upload album). */
	static JsonObject upload(ApiServer api, JsonObject user, Map<String, String> p) {
		if (user == null || p.get("data") == null) {
			return ApiServer.error(10, "no photo data");
		}
		String caption = FeedHandlers.text(p, "caption", "description");
		JsonObject result = FeedHandlers.publish(api, user, FeedHandlers.PHOTO, caption, "photo");
		String uid = String.valueOf(user.getNum("uid"));
		String aid = FeedHandlers.text(p, "album_id", "aid");
		if (api.find("albums", "id", aid).isEmpty()) {
			List<JsonObject> mine = api.find("albums", "uid", uid);
			mine.retainAll(api.find("albums", "album_type", "3"));
			if (mine.isEmpty()) {
				aid = String.valueOf(album(api, user, "Mobile uploads", "99", null, null).getNum("id"));
				api.find("albums", "id", aid).get(0).put("album_type", 3L);
			} else {
				aid = String.valueOf(mine.get(0).getNum("id"));
			}
		}
		String url = image(api, user, p.get("data"));
		long id = result.getNum("id");
		FeedHandlers.picture(api, id, url);
		JsonObject photo = new JsonObject();
		photo.put("id", id);
		photo.put("uid", user.getNum("uid"));
		photo.put("user_id", user.getNum("uid"));
		photo.put("aid", aid);
		photo.put("album_id", Long.parseLong(aid));
		for (String key : new String[] {"img_head", "img_main", "img_large", "img_origin"}) {
			photo.put(key, url);
		}
		photo.put("caption", caption);
		photo.put("watermask", p.get("watermask") == null ? "" : p.get("watermask")); // the watermark sent with it: "type\nwords"
		photo.put("comment_count", 0L);
		photo.put("view_count", 0L);
		photo.put("time", System.currentTimeMillis());
		JsonObject like = new JsonObject();
		like.put("gid", "photo_" + id);
		like.put("is_like", 0L);
		like.put("like_count", 0L);
		photo.put("like", like);
		photo.put("photo_tag_list", tagList(new JsonArray()));
		api.add("photos", photo);
		JsonObject album = api.find("albums", "id", aid).get(0);
		album.put("size", album.getNum("size") + 1);
		album.put("upload_time", System.currentTimeMillis());
		album.put("img", url);
		album.put("main_img", url);
		album.put("large_img", url);
		album.put("media_id", id);
		if (FeedHandlers.text(p, "tag_list", "tags").startsWith("[")) {
			addTags(api, String.valueOf(id), FeedHandlers.text(p, "tag_list", "tags"));
		}
		result.put("album_id", Long.parseLong(aid));
		result.put("img_large", url);
		result.put("img_head", url);
		return result;
	}

	/** A new head photo: kept as an image and made the user's head_url. */
	static JsonObject head(ApiServer api, JsonObject user, String data) {
		if (data == null) {
			return ApiServer.error(10, "no photo data");
		}
		String url = image(api, user, data);
		user.put("head_url", url);
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("img_large", url);
		result.put("img_head", url);
		result.put("head_url", url);
		return result;
	}

	/** Sets a field of a photo; with a null value, counts one more comment. */
	static JsonObject edit(ApiServer api, String pid, String key, String value) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		for (JsonObject photo : rows) {
			if (value == null) {
				photo.put(key, photo.getNum(key) + 1);
			} else {
				photo.put(key, value);
			}
		}
		return rows.isEmpty() ? ApiServer.error(200, "no such photo") : ApiServer.obj("result", 1L);
	}

	static JsonObject deletePhoto(ApiServer api, String pid) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		for (JsonObject photo : rows) {
			for (JsonObject album : api.find("albums", "id", photo.getString("aid"))) {
				album.put("size", Math.max(0, album.getNum("size") - 1));
			}
		}
		api.list("photos").removeAll(rows);
		FeedHandlers.remove(api, "feed", "id", pid);
		return ApiServer.obj("result", rows.isEmpty() ? 0L : 1L);
	}

	static JsonObject tagList(JsonArray tags) {
		JsonObject list = new JsonObject();
		list.put("tag_list", tags);
		list.put("count", (long) tags.size());
		return list;
	}

	static JsonValue tags(ApiServer api, String pid) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		return rows.isEmpty() ? ApiServer.error(200, "no such photo") : rows.get(0).getJsonObject("photo_tag_list");
	}

	/** Adds the tags (a JSON array of tag objects) to the photo, each with a new id. */
	static JsonObject addTags(ApiServer api, String pid, String tags) {
		List<JsonObject> rows = api.find("photos", "id", pid);
		JsonValue value;
		try {
			value = JsonParser.parse(tags);
		} catch (RuntimeException e) {
			value = null;
		}
		if (rows.isEmpty() || !(value instanceof JsonArray)) {
			return ApiServer.error(rows.isEmpty() ? 200 : 10, rows.isEmpty() ? "no such photo" : "bad tags");
		}
		JsonArray list = rows.get(0).getJsonObject("photo_tag_list").getJsonArray("tag_list");
		JsonArray added = (JsonArray) value;
		for (int i = 0; i < added.size(); i++) {
			JsonObject tag = (JsonObject) added.get(i);
			tag.put("id", api.nextId());
			list.add(tag);
		}
		rows.get(0).put("photo_tag_list", tagList(list));
		return ApiServer.obj("result", 1L);
	}

	/** Drops one tag (by id), or all the tags of a photo. */
	static JsonObject deleteTag(ApiServer api, String tagId, String pid) {
		long removed = 0;
		for (JsonObject photo : pid == null ? api.list("photos") : api.find("photos", "id", pid)) {
			JsonArray old = photo.getJsonObject("photo_tag_list").getJsonArray("tag_list");
			JsonArray kept = new JsonArray();
			for (int i = 0; i < old.size(); i++) {
				if (pid == null && !String.valueOf(((JsonObject) old.get(i)).getNum("id")).equals(tagId)) {
					kept.add(old.get(i));
				}
			}
			removed += old.size() - kept.size();
			photo.put("photo_tag_list", tagList(kept));
		}
		return removed == 0 && pid == null ? ApiServer.error(200, "no such tag") : ApiServer.obj("result", removed > 0 ? 1L : 0L);
	}

	static JsonObject cover(ApiServer api, String uid) {
		List<JsonObject> rows = api.find("covers", "uid", uid);
		JsonObject empty = new JsonObject();
		empty.put("user_id", Long.parseLong(uid));
		return rows.isEmpty() ? empty : rows.get(rows.size() - 1);
	}

	/** The user's cover becomes the image at url, with the crop the app sent. */
	static JsonObject setCover(ApiServer api, JsonObject user, String url, Map<String, String> p) {
		api.list("covers").removeAll(api.find("covers", "uid", String.valueOf(user.getNum("uid"))));
		JsonObject c = new JsonObject();
		c.put("uid", user.getNum("uid"));
		c.put("user_id", user.getNum("uid"));
		c.put("photo_id", (long) FeedHandlers.parse(p.get("photo_id"), 0));
		c.put("img_large", url);
		c.put("img_xlarge", url);
		String[][] keys = {{"x_scale", "crop_x"}, {"y_scale", "crop_y"}, {"width_scale", "crop_width"},
				{"height_scale", "crop_height"}, {"thumb_width", "crop_scale"}};
		for (String[] k : keys) {
			c.put(k[0], Double.parseDouble(FeedHandlers.text(p, k[0], k[1]).isEmpty() ? "0" : FeedHandlers.text(p, k[0], k[1])));
		}
		c.put("special", FeedHandlers.text(p, "special"));
		c.put("caption", FeedHandlers.text(p, "caption"));
		api.add("covers", c);
		return c;
	}
}
