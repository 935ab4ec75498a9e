/*
 * Stand-in for the API server's places and location-group side: registers its methods on an
 * ApiServer (LbsHandlers.register(api)). A position comes either as micro-degree lat/lon params or
 * as the locate_info (or poi_info) JSON the app's LocationService gathers, which is resolved from its raw
 * gps_lat/gps_lon (else network_lat/network_lon); lists answer it back as lat_gps/lon_gps, and the last one
 * a user sent is kept on the user's row for a place's detail, which carries none. Places come from "places" (degrees), check-ins,
 * reports of the users' positions ("locations") and groups ("lbsgroups") are kept in the store; "topics"
 * rows (id, title, type) list the place topics, a place names its topics' ids in "topics".
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class LbsHandlers {
	static final long UNKNOWN = 255000000L;
	/** The error the app answers by locating again. */
	static final long ERROR_LOCATION = 20401;

	private LbsHandlers() {
	}

	public static ApiServer register(final ApiServer api) {
		api.on("place.getLocateResult", (p, u) -> locateResult(api, located(p, u, false)));
		api.on("place.getNearbyPois", (p, u) -> pois(api, located(p, u, false), u));
		api.on("place.searchPoiByKeyword", (p, u) -> searchPois(api, located(p, u, false)));
		api.on("place.create", (p, u) -> createPlace(api, p));
		api.on("place.getNearbyUsers", (p, u) -> nearbyUsers(api, p, u));
		api.on("place.clearLocation", (p, u) -> {
			api.list("locations").removeAll(api.find("locations", "uid", String.valueOf(u.getNum("uid"))));
			return ok();
		});
		api.on("place.requestActivityNotice", (p, u) -> {
			long[] at = position(p);
			JsonObject result = ok();
			result.put("count", (long) api.list("place_events").size());
			if (at != null) {
				result.put("lat_gps", at[0]);
				result.put("lon_gps", at[1]);
			}
			result.put("need2deflect", 0L);
			return result;
		});
		api.on("place.getTopicList", (p, u) -> resultList(api.list("topics")));
		api.on("place.getTopics", (p, u) -> resultList(api.list("topics")));
		api.on("place.getTopicPois", (p, u) -> topicPois(api, located(p, u, false)));
		api.on("place.getTradeList", (p, u) -> trades(api, located(p, u, false)));
		api.on("place.getNearbyActivityList", (p, u) -> events(api, located(p, u, false), null));
		api.on("place.getRecommendActivityList", (p, u) -> events(api, located(p, u, false), null));
		api.on("place.fetchPois", (p, u) -> events(api, located(p, u, false), null));
		api.on("place.getNearbyEventsByPid", (p, u) -> events(api, p, p.get("pid")));
		api.on("place.getInfo", (p, u) -> placeInfo(api, located(p, u, true), u));
		api.on("place.getDetail", (p, u) -> placeInfo(api, located(p, u, true), u));
		api.on("place.updateInfo", (p, u) -> placeInfo(api, p, u));
		// the viewer's friends who checked in at the place (pid), latest visit each
		api.on("friends.getVisitedList", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject visit : friendVisits(api, p.get("pid"), u)) {
				JsonObject row = new JsonObject();
				row.put("userId", visit.getNum("uid"));
				row.put("name", visit.getString("user_name"));
				row.put("tinyurl", visit.getString("head_url"));
				row.put("addTime", visit.getNum("time"));
				list.add(row);
			}
			JsonObject result = new JsonObject();
			result.put("listSize", (long) list.size());
			result.put("userPlaceInfoList", list);
			return result;
		});
		api.on("place.addFavorite", (p, u) -> {
			api.add("favorites", ApiServer.obj("uid", u.getNum("uid"))).put("place_id", p.get("place_id") != null ? p.get("place_id") : "");
			return ApiServer.obj("error_code", 0);
		});
		api.on("place.getGeoInfo", (p, u) -> geoInfo(api, p));
		// an event's page (the minisite's head): the stored event of event_id and its place
		api.on("place.getEventInfo", (p, u) -> {
			JsonObject event = api.first("place_events", "id", p.get("event_id"));
			if (event.containsKey("error_code")) {
				return event;
			}
			List<JsonObject> place = api.find("places", "pid", String.valueOf(event.getNum("pid")));
			JsonObject page = new JsonObject();
			page.put("eventId", event.getNum("id"));
			page.put("pid", String.valueOf(event.getNum("pid")));
			page.put("poiName", place.isEmpty() ? "" : place.get(0).getString("name"));
			page.put("title", event.getString("title"));
			page.put("pageUrl", event.getString("url") != null ? event.getString("url") : "");
			page.put("useMiniSite", 0L);
			return page;
		});
		// no city has a public page here: the nearby home shows its own list
		api.on("page.getPublicInfo", (p, u) -> ApiServer.error(200, "no public page for this city"));
		api.on("place.getNearbyIndex", (p, u) -> nearbyIndex(api, p));
		// a check-in's comments are its feed item's (kept by FeedHandlers), listed as the check-in's page reads them;
		// a place review's are kept per source_id
		api.on("comments.loadComments", (p, u) -> FeedHandlers.page(api.find("comments", "source_id", p.get("source_id")), "reply_list", p));
		api.on("place.addCheckinComment", (p, u) -> FeedHandlers.comment(api, p, u));
		api.on("place.addCheckinReply", (p, u) -> FeedHandlers.comment(api, p, u));
		api.on("place.sendEvaluationComment", (p, u) -> api.stored("evaluation_comments", u, "source_id", p.get("source_id"), "content", p.get("text")));
		api.on("place.loadEvaluationComments", (p, u) -> comments(api, "evaluation_comments", "comment_list", p));
		api.on("lbsgroup.create", (p, u) -> createGroup(api, p, u));
		api.on("lbsgroup.getNearbyGroupList", (p, u) -> byPlace(api, groups(api, p, u, null), position(p), u));
		api.on("lbsgroup.searchGroups", (p, u) -> groups(api, p, u, p.get("query")));
		api.on("lbsgroup.getRecommends", (p, u) -> groups(api, p, u, null));
		api.on("lbsgroup.getUserGroups", (p, u) -> {
			String uid = p.get("user_id") != null && !"0".equals(p.get("user_id")) ? p.get("user_id") : String.valueOf(u.getNum("uid"));
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject g : api.list("lbsgroups")) {
				if (members(g).contains(uid)) {
					mine.add(g);
				}
			}
			return groupPage(api, mine, u, null);
		});
		api.on("lbsgroup.getProfile", (p, u) -> group(api, p.get("group_id"), u));
		api.on("lbsgroup.getDetail", (p, u) -> group(api, p.get("group_id"), u));
		api.on("lbsgroup.joinGroup", (p, u) -> join(api, p.get("group_id"), u, true));
		api.on("lbsgroup.quit", (p, u) -> join(api, p.get("group_id"), u, false));
		// the notice shown above the join reason: none here
		api.on("lbsgroup.getJoinStatus", (p, u) -> {
			JsonObject result = new JsonObject();
			result.put("result", "");
			return result;
		});
		// up to three own groups, for a user whose record holds a bound mobile (its phone)
		api.on("lbsgroup.isQualifiedToCreateGroup", (p, u) -> {
			long created = api.count("lbsgroups", "owner", String.valueOf(u.getNum("uid")));
			long mobile = u.getString("phone") == null || u.getString("phone").isEmpty() ? 0L : 1L;
			JsonObject result = new JsonObject();
			result.put("can_create", created < 3 ? mobile : 0L);
			result.put("has_mobile_binded", mobile);
			result.put("group_created_count", created);
			result.put("can_create_count", 3L);
			return result;
		});
		// name and introduction: the owner's to change
		api.on("lbsgroup.updateGroupInfo", (p, u) -> {
			JsonObject g = api.first("lbsgroups", "group_id", p.get("group_id"));
			if (g.containsKey("error_code")) {
				return g;
			}
			if (g.getNum("owner") != u.getNum("uid")) {
				return ApiServer.error(200, "只有群主可以修改");
			}
			g.put("group_name", p.get("group_name"));
			g.put("group_description", p.get("group_description"));
			JsonObject result = ok();
			result.put("code", 1L);
			result.put("summary", "SUCCESS");
			return result;
		});
		// the group's QR code: an image the stand-in serves
		api.on("lbsgroup.getQrCode", (p, u) -> {
			JsonObject g = api.first("lbsgroups", "group_id", p.get("group_id"));
			if (!g.containsKey("error_code")) {
				g = ok();
				g.put("divcode_url", ProfileHandlers.image(api, u, qrCode("http://mt.sns.example/qr/group/" + p.get("group_id"))));
			}
			return g;
		});
		api.on("lbsgroup.getMembers", (p, u) -> {
			JsonObject g = api.first("lbsgroups", "group_id", p.get("group_id"));
			if (g.containsKey("error_code")) {
				return g;
			}
			JsonArray list = new JsonArray();
			for (String uid : members(g)) {
				JsonObject m = member(api, uid);
				m.put("user_head_url", m.getString("head_url"));
				m.put("is_group_admin", String.valueOf(g.getNum("owner")).equals(uid) ? 1L : 0L);
				m.put("identity", String.valueOf(g.getNum("owner")).equals(uid) ? 1L : 3L);
				m.put("user_gender", api.find("users", "uid", uid).stream().mapToLong(user -> user.getNum("gender", 0)).findFirst().orElse(0));
				// the school the member registered (FriendsHandlers' school calls); the store keeps no institution
				m.put("university_name", api.find("users", "uid", uid).stream().map(user -> user.getString("school_name")).filter(s -> s != null).findFirst().orElse(""));
				m.put("institution_name", "");
				list.add(m);
			}
			JsonObject result = new JsonObject();
			result.put("member_list", list);
			result.put("count", (long) list.size());
			return result;
		});
		// invitations to a group the inviter belongs to, kept per invitee
		api.on("lbsgroup.inviteMembers", (p, u) -> {
			JsonObject g = api.first("lbsgroups", "group_id", p.get("group_id"));
			if (g.containsKey("error_code") || !members(g).contains(String.valueOf(u.getNum("uid")))) {
				return g.containsKey("error_code") ? g : ApiServer.error(200, "只有群成员可以邀请");
			}
			String[] invited = p.get("user_ids") == null ? new String[0] : p.get("user_ids").split(",");
			for (String uid : invited) {
				api.stored("lbsgroup_invites", u, "group_id", p.get("group_id"), "invitee", uid);
			}
			return done(true, "Invited " + invited.length + " to " + g.getString("group_name"));
		});
		// the owner's: drop members, hand the group over to a member, push and privacy switches
		api.on("lbsgroup.removeFreshmanGroupMembers", (p, u) -> owned(api, p, u, g -> {
			List<String> uids = members(g);
			uids.removeAll(java.util.Arrays.asList(p.get("user_ids").split(",")));
			uids.add(0, String.valueOf(g.getNum("owner")));
			g.put("members", String.join(",", new java.util.LinkedHashSet<String>(uids)));
			return done(true, "SUCCESS");
		}));
		api.on("lbsgroup.transferGroupAdmin", (p, u) -> owned(api, p, u, g -> {
			if (!members(g).contains(p.get("user_id"))) {
				return done(false, "不是群成员");
			}
			g.put("owner", parseLong(p.get("user_id"), 0));
			return done(true, "SUCCESS");
		}));
		api.on("lbsgroup.setNotify", (p, u) -> owned(api, p, u, g -> {
			g.put("notify_type", parseLong(p.get("notify_type"), 1));
			return done(true, "SUCCESS");
		}));
		api.on("lbsgroup.setPrivacy", (p, u) -> owned(api, p, u, g -> {
			g.put("privacy_type", parseLong(p.get("privacy_type"), 0));
			return done(true, "SUCCESS");
		}));
		return api;
	}

	/** {result: 1, code: 1, summary}: what the group screens read as done (code 1), with the text they show. */
	static JsonObject done(boolean succeeded, String summary) {
		JsonObject result = ok();
		result.put("code", succeeded ? 1L : 0L);
		result.put("summary", summary);
		return result;
	}

	/** Runs change on the group of group_id when the caller owns it. */
	static JsonObject owned(ApiServer api, Map<String, String> p, JsonObject user, java.util.function.Function<JsonObject, JsonObject> change) {
		JsonObject g = api.first("lbsgroups", "group_id", p.get("group_id"));
		if (g.containsKey("error_code")) {
			return g;
		}
		return g.getNum("owner") == user.getNum("uid") ? change.apply(g) : ApiServer.error(200, "只有群主可以操作");
	}

	/** The city of the position: the nearest "weather" row's city, with the nearest place's address. */
	static JsonObject geoInfo(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		List<JsonObject> cities = byDistance(api.list("weather"), at), places = byDistance(api.list("places"), at);
		JsonObject result = new JsonObject();
		result.put("city", cities.isEmpty() ? "" : cities.get(0).getString("city"));
		result.put("cityCode", cities.isEmpty() ? "" : cities.get(0).getString("city"));
		result.put("province", "");
		result.put("nation", "");
		result.put("address", places.isEmpty() ? "" : places.get(0).getString("address"));
		result.put("lat", at[0]);
		result.put("lon", at[1]);
		return result;
	}

	/**
	 * The nearby home's index: group "2" counts the events near the position (label 2), group "3"
	 * lists the places nearest first (title, address, visits).
	 */
	static JsonObject nearbyIndex(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		JsonArray events = new JsonArray(), places = new JsonArray(), groups = new JsonArray();
		JsonObject count = new JsonObject();
		count.put("labelId", 2L);
		count.put("count", (long) api.list("place_events").size());
		count.put("title", "events");
		events.add(count);
		for (JsonObject place : byDistance(api.list("places"), at)) {
			JsonObject label = new JsonObject();
			label.put("labelId", 1L);
			label.put("title", place.getString("name"));
			label.put("description", place.getString("address"));
			label.put("count", api.count("feed", "place_id", String.valueOf(place.getNum("pid"))));
			places.add(label);
		}
		for (Object[] g : new Object[][] {{"2", events}, {"3", places}}) {
			JsonObject group = new JsonObject();
			group.put("groupId", (String) g[0]);
			group.put("nearbyLabels", (JsonArray) g[1]);
			groups.add(group);
		}
		JsonObject result = new JsonObject();
		result.put("result", groups);
		result.put("lat_gps", at[0]);
		result.put("lon_gps", at[1]);
		result.put("need2deflect", 0L);
		return result;
	}

	/** A source's comments, oldest first, under field (with user_name and head_url of their authors) and their count. */
	static JsonObject comments(ApiServer api, String kind, String field, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject c : api.find(kind, "source_id", p.get("source_id"))) {
			JsonObject item = member(api, String.valueOf(c.getNum("uid")));
			item.put("id", c.getNum("id"));
			item.put("content", c.getString("content"));
			item.put("time", c.getNum("time"));
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.put("count", (long) list.size());
		result.put(field, list);
		return result;
	}

	/** The deals list: the places nearest first, in the shape of the app's PoiTradeData. */
	static JsonObject trades(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject place : at == null ? api.list("places") : byDistance(api.list("places"), at)) {
			JsonObject poi = poi(api, place, at);
			poi.put("hasGroupbuy", !api.find("place_events", "pid", String.valueOf(place.getNum("pid"))).isEmpty());
			rows.add(poi);
		}
		return resultList(rows, at);
	}

	/**
	 * The place search: for category 0 the places (as trades lists them), for 1 and 2 the places' events (as
	 * events lists them) whose place name holds the keyword; page_size of them from the offset page_index, as
	 * the search page reads them: searchType, total and poiList or eventList, with where the user was found.
	 */
	static JsonObject searchPois(ApiServer api, Map<String, String> p) {
		long type = parseLong(p.get("category"), 0);
		JsonObject all = type == 0 ? trades(api, p) : events(api, p, null), result = new JsonObject();
		JsonArray rows = all.getJsonArray("resultList"), page = new JsonArray();
		String keyword = p.get("keyword") != null ? p.get("keyword") : "";
		long from = parseLong(p.get("page_index"), 0), size = parseLong(p.get("page_size"), 20), total = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (((JsonObject) rows.get(i)).getString(type == 0 ? "name" : "poiName").contains(keyword) && total++ >= from && page.size() < size) {
				page.add(rows.get(i));
			}
		}
		for (String key : new String[] {"lat_gps", "lon_gps", "need2deflect"}) {
			if (all.containsKey(key)) {
				result.put(key, all.getJsonValue(key));
			}
		}
		result.put("searchType", type);
		result.put("total", total);
		result.put(type == 0 ? "poiList" : "eventList", page);
		return result;
	}

	/** A place as PoiTradeData reads it. */
	static JsonObject poi(ApiServer api, JsonObject place, long[] at) {
		String pid = String.valueOf(place.getNum("pid"));
		JsonObject poi = new JsonObject();
		poi.put("pid", pid);
		poi.put("name", place.getString("name"));
		poi.put("address", place.getString("address"));
		poi.put("latitude", place.getDouble("lat")); // degrees: the map scales them
		poi.put("longitude", place.getDouble("lon"));
		poi.put("distance", at == null ? 0d : (double) distance(at, latE6(place), lonE6(place)));
		poi.put("totalVisited", api.count("feed", "place_id", pid));
		return poi;
	}

	/**
	 * Events near the position (or of one place): the stored "place_events" rows (pid, title, start,
	 * end, url) as the app's PoiData, each place with its first event.
	 */
	static JsonObject events(ApiServer api, Map<String, String> p, String pid) {
		long[] at = position(p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject place : at == null ? api.list("places") : byDistance(api.list("places"), at)) {
			String id = String.valueOf(place.getNum("pid"));
			List<JsonObject> own = api.find("place_events", "pid", id);
			if (own.isEmpty() || (pid != null && !pid.equals(id))) {
				continue;
			}
			JsonObject event = own.get(0), info = new JsonObject(), activity = new JsonObject();
			info.put("eventType", 3L);
			info.put("eventId", event.getNum("id"));
			info.put("eventTitle", event.getString("title"));
			info.put("eventSdate", event.getNum("start"));
			info.put("eventEdate", event.getNum("end"));
			info.put("directUrl", event.getString("url") != null ? event.getString("url") : "");
			activity.put("participateCount", api.count("event_members", "event_id", String.valueOf(event.getNum("id"))));
			info.put("activity", activity);
			JsonArray infos = new JsonArray();
			infos.add(info);
			JsonObject row = new JsonObject();
			row.put("pid", id);
			row.put("poiName", place.getString("name"));
			row.put("latitude", place.getDouble("lat"));
			row.put("longitude", place.getDouble("lon"));
			row.put("distance", at == null ? 0d : (double) distance(at, latE6(place), lonE6(place)));
			row.put("eventCount", (long) own.size());
			row.put("poiEventInfoList", infos);
			rows.add(row);
		}
		return resultList(rows, at);
	}

	/** A place's detail page (the app's DetailOfPoiFullInfoData): base with its map picture, visits and local events. */
	static JsonObject placeInfo(ApiServer api, Map<String, String> p, JsonObject viewer) {
		String pid = p.get("pid");
		JsonObject place = api.first("places", "pid", pid);
		if (place.containsKey("error_code")) {
			return place;
		}
		long[] at = position(p);
		JsonObject base = new JsonObject(), ext = new JsonObject(), local = new JsonObject();
		base.put("pid", pid);
		base.put("name", place.getString("name"));
		base.put("lat", place.getDouble("lat"));
		base.put("lon", place.getDouble("lon"));
		base.put("detailAddress", place.getString("address"));
		base.put("mapUrl", api.url().replace("/api", "/map?lat=") + place.getDouble("lat") + "&lon=" + place.getDouble("lon"));
		ext.put("distance", at == null ? 0d : (double) distance(at, latE6(place), lonE6(place)));
		ext.put("phone", place.getString("phone") != null ? place.getString("phone") : "");
		ext.put("info", place.getString("address")); // the address row's text
		ext.put("totalVisited", api.count("feed", "place_id", pid));
		JsonArray friends = new JsonArray();
		for (JsonObject visit : friendVisits(api, pid, viewer)) {
			JsonObject friend = new JsonObject();
			friend.put("userName", visit.getString("user_name"));
			friend.put("userHeadUrl", visit.getString("head_url"));
			friends.add(friend);
		}
		ext.put("friendVisitedCount", (long) friends.size());
		ext.put("friendVisitedList", friends);
		List<JsonObject> events = api.find("place_events", "pid", pid);
		local.put("activityCount", (long) events.size());
		if (!events.isEmpty()) {
			local.put("title", events.get(0).getString("title")); // what the page shows for one event
		}
		JsonObject result = new JsonObject();
		result.put("error_code", 0L);
		result.put("poiDisplayType", 1L);
		result.put("poiBaseInfo", base);
		result.put("poiExtInfo", ext);
		result.put("poiLocalEventInfo", local);
		return result;
	}

	/** The latest check-in (feed item with place_id) at pid of each of the viewer's friends. */
	static List<JsonObject> friendVisits(ApiServer api, String pid, JsonObject viewer) {
		List<JsonObject> visits = new ArrayList<JsonObject>();
		JsonArray friends = viewer == null ? new JsonArray() : api.friends(String.valueOf(viewer.getNum("uid"))).getJsonArray("friend_list");
		List<JsonObject> checkins = api.find("feed", "place_id", pid);
		for (int i = 0; i < friends.size(); i++) {
			String uid = String.valueOf(((JsonObject) friends.get(i)).getNum("id"));
			checkins.stream().filter(item -> uid.equals(String.valueOf(item.getNum("uid"))))
					.max(Comparator.comparingLong(item -> item.getNum("time"))).ifPresent(visits::add);
		}
		return visits;
	}

	/** The rows, with where the server found the user (as the lists' pages read it back) when it did. */
	static JsonObject resultList(List<JsonObject> rows, long[] at) {
		JsonObject result = resultList(rows);
		if (at != null) {
			result.put("lat_gps", at[0]);
			result.put("lon_gps", at[1]);
			result.put("need2deflect", 0L);
		}
		return result;
	}

	/** The lists' common answer: "total" and the rows under "resultList". */
	static JsonObject resultList(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		JsonObject result = new JsonObject();
		result.put("total", (long) rows.size());
		result.put("resultList", array);
		return result;
	}

	/** The places whose "topics" hold topic_id (ids of the stored "topics"), nearest first when a position is sent. */
	static JsonObject topicPois(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject place : at == null ? api.list("places") : byDistance(api.list("places"), at)) {
			JsonArray topics = place.getJsonArray("topics");
			boolean tagged = false;
			for (int i = 0; topics != null && i < topics.size(); i++) {
				tagged |= String.valueOf(((JsonNum) topics.get(i)).getValue()).equals(p.get("topic_id"));
			}
			if (!tagged) {
				continue;
			}
			rows.add(poi(api, place, at));
		}
		return resultList(rows, at);
	}

	static JsonObject ok() {
		JsonObject result = new JsonObject();
		result.put("result", 1L);
		return result;
	}

	/** The PNG (Base64) of a QR code holding text, as the server draws a group's code (the scanner reads ".../qr/group/<id>"). */
	static String qrCode(String text) {
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
				}
			}
			return java.util.Base64.getEncoder().encodeToString(ApiServer.png(img));
		} catch (com.google.zxing.WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	static long parseLong(String s, long otherwise) {
		try {
			return s == null ? otherwise : (long) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** {lat, lon} in micro-degrees from the lat/lon (or latitude/longitude) params or locate_info; null when unknown. */
	static long[] position(Map<String, String> p) {
		for (String[] keys : new String[][] {{"lat", "lon"}, {"latitude", "longitude"}}) {
			long lat = parseLong(p.get(keys[0]), UNKNOWN), lon = parseLong(p.get(keys[1]), UNKNOWN);
			if (lat != UNKNOWN && lon != UNKNOWN && (lat != 0 || lon != 0)) {
				// degrees sent as such (the group calls) are scaled to micro-degrees
				return Math.abs(lat) <= 90 && Math.abs(lon) <= 180
						? new long[] {(long) (Double.parseDouble(p.get(keys[0])) * 1e6), (long) (Double.parseDouble(p.get(keys[1])) * 1e6)}
						: new long[] {lat, lon};
			}
		}
		String info = p.get("locate_info") != null ? p.get("locate_info") : p.get("poi_info");
		if (info == null || info.isEmpty()) {
			return null;
		}
		JsonValue parsed = JsonParser.parse(info);
		if (!(parsed instanceof JsonObject)) {
			return null;
		}
		for (String source : new String[] {"gps", "network"}) {
			JsonArray fixes = ((JsonObject) parsed).getJsonArray(source + "_location");
			if (fixes != null && fixes.size() > 0) {
				JsonObject fix = (JsonObject) fixes.get(fixes.size() - 1);
				return new long[] {parseLong(fix.getString(source + "_lat"), UNKNOWN), parseLong(fix.getString(source + "_lon"), UNKNOWN)};
			}
		}
		return null;
	}

	/**
	 * The params, kept as where the user was last located (on the user's row) when they hold a position;
	 * when they hold none and the call asks (a place's detail), with that last position.
	 */
	static Map<String, String> located(Map<String, String> p, JsonObject user, boolean orLast) {
		long[] at = position(p);
		if (user != null && at != null) {
			user.put("located_lat", at[0]);
			user.put("located_lon", at[1]);
		} else if (orLast && user != null && user.containsKey("located_lat")) {
			p = new java.util.HashMap<String, String>(p);
			p.put("lat", String.valueOf(user.getNum("located_lat")));
			p.put("lon", String.valueOf(user.getNum("located_lon")));
		}
		return p;
	}

	/** Metres between two micro-degree points (equirectangular, enough for a city). */
	static long distance(long[] a, long latE6, long lonE6) {
		double dLat = (latE6 - a[0]) / 1e6, dLon = (lonE6 - a[1]) / 1e6 * Math.cos(Math.toRadians(a[0] / 1e6));
		return Math.round(Math.sqrt(dLat * dLat + dLon * dLon) * 111195);
	}

	static long latE6(JsonObject place) {
		return (long) (place.getDouble("lat") * 1e6);
	}

	static long lonE6(JsonObject place) {
		return (long) (place.getDouble("lon") * 1e6);
	}

	static JsonObject locateResult(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		JsonObject result = new JsonObject();
		result.put("latitude", at[0] / 1e6);
		result.put("longitude", at[1] / 1e6);
		result.put("accuracy", 50d);
		List<JsonObject> near = byDistance(api.list("places"), at);
		result.put("address", near.isEmpty() ? "" : near.get(0).getString("address"));
		result.put("lat_gps", at[0]);
		result.put("lon_gps", at[1]);
		result.put("need2deflect", 0L);
		result.put("locate_type", 1L);
		return result;
	}

	static List<JsonObject> byDistance(List<JsonObject> places, final long[] at) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(places);
		sorted.sort(Comparator.comparingLong(place -> distance(at, latE6(place), lonE6(place))));
		return sorted;
	}

	static JsonObject pois(ApiServer api, Map<String, String> p, JsonObject user) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		String keyword = p.get("keyword") != null ? p.get("keyword") : p.get("key");
		JsonArray array = new JsonArray();
		for (JsonObject place : byDistance(api.list("places"), at)) {
			if (keyword != null && !keyword.isEmpty() && !place.getString("name").contains(keyword)) {
				continue;
			}
			String pid = String.valueOf(place.getNum("pid"));
			JsonObject poi = new JsonObject();
			poi.put("pid", pid);
			poi.put("poi_name", place.getString("name"));
			poi.put("address", place.getString("address"));
			poi.put("lat", latE6(place));
			poi.put("lon", lonE6(place));
			poi.put("distance", distance(at, latE6(place), lonE6(place)));
			poi.put("phone", place.getString("phone") != null ? place.getString("phone") : "");
			poi.put("activity_caption", "");
			poi.put("activity_count", 0L);
			poi.put("nearby_activity_count", 0L);
			poi.put("total_vistited", api.count("feed", "place_id", pid));
			poi.put("self_checkin", (long) (user == null ? 0 : api.find("feed", "place_id", pid).stream()
					.filter(item -> item.getNum("uid") == user.getNum("uid")).count()));
			array.add(poi);
		}
		JsonObject result = new JsonObject();
		result.put("pois", array);
		// the publisher reads the same list as poi_list, with the nearest place as its info
		result.put("poi_list", array);
		if (array.size() > 0) {
			result.put("info", array.get(0));
		}
		result.put("locate_type", 1L);
		result.put("count", (long) array.size());
		result.put("lat_gps", at[0]);
		result.put("lon_gps", at[1]);
		result.put("need2deflect", 0L);
		return result;
	}

	static JsonObject createPlace(ApiServer api, Map<String, String> p) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		String name = p.get("name");
		if (name == null || name.trim().isEmpty()) {
			return ApiServer.error(100, "地点名称不能为空");
		}
		JsonObject place = new JsonObject();
		long pid = api.nextId();
		place.put("pid", pid);
		place.put("name", name.trim());
		place.put("address", p.get("address") != null ? p.get("address") : "");
		place.put("lat", at[0] / 1e6);
		place.put("lon", at[1] / 1e6);
		api.add("places", place);
		JsonObject result = ok();
		result.put("pid", String.valueOf(pid));
		result.put("poi_name", name.trim());
		return result;
	}

	/** Stores the caller's position, then lists the other users who reported one, nearest first. */
	static JsonObject nearbyUsers(ApiServer api, Map<String, String> p, JsonObject user) {
		long[] at = position(p);
		if (at == null) {
			return ApiServer.error(ERROR_LOCATION, "定位失败");
		}
		String uid = String.valueOf(user.getNum("uid"));
		api.list("locations").removeAll(api.find("locations", "uid", uid));
		JsonObject mine = new JsonObject();
		mine.put("uid", user.getNum("uid"));
		mine.put("lat", at[0] / 1e6);
		mine.put("lon", at[1] / 1e6);
		api.add("locations", mine);
		long gender = parseLong(p.get("gender"), 0);
		JsonArray array = new JsonArray();
		for (JsonObject location : byDistance(api.list("locations"), at)) {
			String other = String.valueOf(location.getNum("uid"));
			JsonObject u = other.equals(uid) ? null : api.find("users", "uid", other).stream().findFirst().orElse(null);
			if (u == null || (gender != 0 && gender != u.getNum("gender", 0))) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.put("id", u.getNum("uid"));
			item.put("name", u.getString("name"));
			item.put("headUrl", u.getString("head_url"));
			item.put("gender", u.getNum("gender", 0));
			item.put("distance", distance(at, latE6(location), lonE6(location)) + "m");
			item.put("is_friend", !api.find("friends", "uid", uid).stream().noneMatch(f -> other.equals(f.getString("friend")))
					|| !api.find("friends", "friend", uid).stream().noneMatch(f -> other.equals(f.getString("uid"))));
			array.add(item);
		}
		JsonObject result = new JsonObject();
		result.put("user_list", array);
		result.put("count", (long) array.size());
		return result;
	}

	static List<String> members(JsonObject group) {
		List<String> uids = new ArrayList<String>();
		for (String uid : group.getString("members").split(",")) {
			if (!uid.isEmpty()) {
				uids.add(uid);
			}
		}
		return uids;
	}

	static JsonObject member(ApiServer api, String uid) {
		JsonObject m = new JsonObject();
		m.put("user_id", parseLong(uid, 0));
		List<JsonObject> users = api.find("users", "uid", uid);
		m.put("user_name", users.isEmpty() ? "" : users.get(0).getString("name"));
		m.put("head_url", users.isEmpty() ? "" : users.get(0).getString("head_url"));
		return m;
	}

	static JsonObject createGroup(ApiServer api, Map<String, String> p, JsonObject user) {
		String name = p.get("name");
		if (name == null || name.trim().isEmpty()) {
			return ApiServer.error(100, "群名称不能为空");
		}
		long[] at = position(p);
		JsonObject group = new JsonObject();
		long id = api.nextId();
		group.put("group_id", id);
		group.put("group_number", String.valueOf(100000 + id));
		group.put("group_name", name.trim());
		group.put("group_description", p.get("description") != null ? p.get("description") : "");
		group.put("group_type", parseLong(p.get("type"), 1));
		group.put("owner", user.getNum("uid"));
		group.put("members", String.valueOf(user.getNum("uid")));
		List<JsonObject> poi = api.find("places", "pid", p.get("poi_id"));
		group.put("poi_name", p.get("poi_name") != null ? p.get("poi_name") : poi.isEmpty() ? "" : poi.get(0).getString("name"));
		group.put("latitude", at == null ? 0d : at[0] / 1e6);
		group.put("longitude", at == null ? 0d : at[1] / 1e6);
		api.add("lbsgroups", group);
		JsonObject result = ok();
		result.put("group_id", id);
		result.put("group_number", group.getString("group_number"));
		result.put("code", 1L);
		result.put("summary", "Group " + name.trim() + " is set up, number " + group.getString("group_number"));
		return result;
	}

	/** The group as the profile screens read it, for the viewer (identity 1 creator, 3 member, 4 not joined). */
	static JsonObject groupJson(ApiServer api, JsonObject g, JsonObject viewer, long[] at) {
		String uid = viewer == null ? "" : String.valueOf(viewer.getNum("uid"));
		boolean joined = members(g).contains(uid);
		JsonObject o = new JsonObject();
		for (String key : new String[] {"group_name", "group_description", "group_number", "poi_name"}) {
			o.put(key, g.getString(key));
		}
		o.put("group_id", g.getNum("group_id"));
		o.put("group_type", g.getNum("group_type"));
		o.put("group_members_count", (long) members(g).size());
		o.put("max_member_count", 500L);
		o.put("group_img_url", "");
		// the app reads this as the group's detailed address: its place's
		o.put("group_main_url", api.find("places", "name", g.getString("poi_name")).stream().map(place -> place.getString("address")).findFirst().orElse(""));
		o.put("has_already_joined", joined ? 1L : 0L);
		o.put("identity", String.valueOf(g.getNum("owner")).equals(uid) ? 1L : joined ? 3L : 4L);
		o.put("notify_type", 1L);
		o.put("state", 0L);
		o.put("visible_state", 1L);
		o.put("latitude", g.getDouble("latitude"));
		o.put("longitude", g.getDouble("longitude"));
		o.put("extra", g.getString("poi_name"));
		// kilometres, as a number's text (the app prints below 1 as metres)
		o.put("group_disatance", at == null ? "" : String.valueOf(distance(at, (long) (g.getDouble("latitude") * 1e6), (long) (g.getDouble("longitude") * 1e6)) / 1000.0));
		JsonObject owner = member(api, String.valueOf(g.getNum("owner")));
		o.put("group_owner_name", owner.getString("user_name"));
		JsonArray ownerList = new JsonArray();
		ownerList.add(owner);
		JsonObject admins = new JsonObject();
		admins.put("count", 1L);
		admins.put("member_list", ownerList);
		JsonArray adminList = new JsonArray();
		adminList.add(admins);
		o.put("group_admin_list", adminList);
		return o;
	}

	static JsonObject groupPage(ApiServer api, List<JsonObject> rows, JsonObject viewer, long[] at) {
		JsonArray array = new JsonArray();
		for (JsonObject g : rows) {
			array.add(groupJson(api, g, viewer, at));
		}
		JsonObject result = new JsonObject();
		result.put("group_list", array);
		result.put("count", (long) array.size());
		result.put("has_more", 0L);
		return result;
	}

	/** Groups nearest first (all of them when no position came), filtered by a name query. */
	static JsonObject groups(ApiServer api, Map<String, String> p, JsonObject viewer, String query) {
		long[] at = position(p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : api.list("lbsgroups")) {
			if (query == null || g.getString("group_name").contains(query) || query.equals(g.getString("group_number"))) {
				rows.add(g);
			}
		}
		if (at != null) {
			rows.sort(Comparator.comparingLong(g -> distance(at, (long) (g.getDouble("latitude") * 1e6), (long) (g.getDouble("longitude") * 1e6))));
		}
		return groupPage(api, rows, viewer, at);
	}

	/** Adds the groups again by their places, nearest first (poi_group_list), as the right panel's groups tab reads them. */
	static JsonObject byPlace(ApiServer api, JsonObject page, long[] at, JsonObject viewer) {
		JsonArray places = new JsonArray();
		for (JsonObject place : at == null ? api.list("places") : byDistance(api.list("places"), at)) {
			JsonArray list = new JsonArray();
			for (JsonObject g : api.find("lbsgroups", "poi_name", place.getString("name"))) {
				JsonObject o = groupJson(api, g, viewer, at);
				o.put("show_type", "0|0"); // no school groups here: neither alumni (1|x) nor students (0|1)
				list.add(o);
			}
			if (list.size() > 0) {
				JsonObject poi = new JsonObject();
				poi.put("poi_id", String.valueOf(place.getNum("pid")));
				poi.put("poi_name", place.getString("name"));
				poi.put("poi_distance", at == null ? 0d : distance(at, latE6(place), lonE6(place)) / 1000.0); // kilometres
				poi.put("groups", ApiServer.obj("count", (long) list.size()));
				poi.getJsonObject("groups").put("group_list", list);
				places.add(poi);
			}
		}
		page.put("poi_group_list", places);
		return page;
	}

	static JsonObject group(ApiServer api, String groupId, JsonObject viewer) {
		JsonObject g = api.first("lbsgroups", "group_id", groupId);
		return g.containsKey("error_code") ? g : groupJson(api, g, viewer, null);
	}

	static JsonObject join(ApiServer api, String groupId, JsonObject user, boolean join) {
		JsonObject g = api.first("lbsgroups", "group_id", groupId);
		if (g.containsKey("error_code")) {
			return g;
		}
		String uid = String.valueOf(user.getNum("uid"));
		List<String> uids = members(g);
		if (!join && String.valueOf(g.getNum("owner")).equals(uid)) {
			return ApiServer.error(100, "群主不能退出群");
		}
		uids.remove(uid);
		if (join) {
			uids.add(uid);
		}
		g.put("members", String.join(",", uids));
		JsonObject result = ok();
		result.put("code", 1L);
		result.put("summary", (join ? "Joined " : "Left ") + g.getString("group_name"));
		return result;
	}
}
