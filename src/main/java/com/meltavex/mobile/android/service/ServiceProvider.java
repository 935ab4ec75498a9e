/*
 * Builds and sends the app's API requests. Almost every public method forwards to call. call
 * starts from createBaseParams (api_key, a fresh call_id, v, session_key when logged in, format
 * and client_info), adds the method name and the given key/value pairs converted to text or
 * numbers, and targets apiUrl plus the method name with dots as slashes. Unless batch is true, it
 * hands the request to HttpProviderWrapper; batched requests are later gathered by batchRun into
 * one batch.run call. The static session fields are shared by all requests and cleared together by
 * onLogout. Raw downloads bypass call and carry no params.
 */
package com.meltavex.mobile.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.meltavex.mobile.android.contact.Contact;
import com.meltavex.mobile.android.log.LogInfo;
import com.meltavex.mobile.android.queue.QueueRequest;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.net.http.HttpRequestWrapper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Builds the API requests: each carries "method", its own params and the common ones (api_key,
 * call_id, v, session_key, format=JSON, client_info), is signed with the session secret and goes
 * to HttpProviderWrapper; with batch true it is returned unsent, for batchRun.
 * No anonymous classes here: ServiceProvider$1..$6 are taken by the batch and login handlers.
 */
public class ServiceProvider {
	/**
	 * setMcsServer falls back to this value when given null or an empty server.
	 */
	public static final String DEFAULT_API_URL = "http://api.m.social.example/api";
	/** The API base URL; the debug tools' mcs_server setting changes it (setMcsServer). */
	public static String apiUrl = DEFAULT_API_URL;
	/**
	 * Goes as api_key in every request built from createBaseParams.
	 */
	public static String apiKey = "8f771109191437dcdadc8a9cf7798f68";
	public static final String API_VERSION = "1.0";
	/**
	 * Added as session_key only while non-null. onLogout sets it to null, so requests built
	 * afterwards carry no session key.
	 */
	public static String sessionKey;
	/** The session secret the requests are signed with. */
	public static String secretKey;
	/**
	 * sessionTicket, accountInfo and loginCount are reset by onLogout together with the keys;
	 * getAccountInfo returns accountInfo as it currently stands.
	 */
	public static String sessionTicket;
	public static JsonObject accountInfo;
	public static int loginCount;
	/**
	 * Seeded with the current time when the class loads; each request then takes the next value
	 * through nextCallId.
	 */
	private static long callId = System.currentTimeMillis();

	/** Callback of the raw downloads (images): handleResponse gets a JsonObject whose b_obj holds the bytes. */
	public interface IProviderListener {
		/**
		 * context is the caller's own int, handed back unchanged so the caller can tell its
		 * downloads apart.
		 */
		void handleResponse(int context, Object response);

		void handleException(int context, Throwable e);
	}

	public static String getMcsServer() {
		return apiUrl;
	}

	public static void setMcsServer(String server) {
		// Null and "" both select the default, so clearing the setting restores the built-in URL.
		apiUrl = (server == null || server.length() == 0) ? DEFAULT_API_URL : server;
	}

	public static String getClientInfo() {
		// A fresh JSON text for every request. For example, a 720 by 1280 screen gives screen
		// "720*1280", and os joins the release and the SDK level with "_", as in "4.4.2_19". A
		// null version, channel or device id goes as "".
		JsonObject info = new JsonObject();
		info.put("model", String.valueOf(Build.MODEL));
		info.put("os", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
		info.put("screen", Variables.screenWidth + "*" + Variables.screenHeight);
		info.put("version", Variables.appVersion == null ? "" : Variables.appVersion);
		info.put("from", Variables.appChannel == null ? "" : Variables.appChannel);
		info.put("uniqid", Variables.deviceId == null ? "" : Variables.deviceId);
		return info.toJsonString();
	}

	/**
	 * md5 of the "key=value" pairs (values cut to 50 characters by the callers) in sorted order,
	 * followed by the secret.
	 */
	public static String buildSignature(String[] pairs, String secret) {
		// The clone is sorted, so the caller's array keeps its order. Sorting compares whole
		// "key=value" strings: {"v=1.0", "api_key=x"} joins as "api_key=xv=1.0".
		String[] sorted = pairs.clone();
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String p : sorted) {
			sb.append(p);
		}
		// A null secret adds nothing; md5 below passes "" and so gets a plain digest of the text.
		sb.append(secret == null ? "" : secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The OR with 0x100 keeps the leading zero: byte 0x0a becomes "10a", and
				// substring(1) leaves "0a". The result is therefore always 32 hex characters.
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so any failure here is rethrown
			// unchecked instead of producing a partial signature.
			throw new IllegalStateException(e);
		}
	}

	public static JsonObject createBaseParams(boolean withSession) {
		JsonObject params = new JsonObject();
		params.put("api_key", apiKey);
		// Every call takes a new id, so two requests built one after the other never share a
		// call_id.
		params.put("call_id", String.valueOf(nextCallId()));
		params.put("v", API_VERSION);
		// call always passes true, so session_key is sent whenever a session key is set.
		if (withSession && sessionKey != null) {
			params.put("session_key", sessionKey);
		}
		params.put("format", "JSON");
		params.put("client_info", getClientInfo());
		return params;
	}

	/**
	 * synchronized, so requests built on different threads never receive the same id.
	 */
	private static synchronized long nextCallId() {
		return ++callId;
	}

	/** A request to a full URL with ready-made params (signed by the caller, so not signed again). */
	public static INetRequest createRequest(String url, JsonObject params, INetResponse response) {
		// Unlike call, this adds no base fields and no method. The params go exactly as given, and
		// the tag is "" as in the raw downloads.
		HttpRequestWrapper request = new HttpRequestWrapper();
		request.setTag("");
		request.setUrl(url);
		request.setParams(params);
		request.setResponse(response);
		return request;
	}

	public static void sendRequest(INetRequest request) {
		HttpProviderWrapper.getInstance().addRequest(request);
	}

	/**
	 * Builds the request of API method {@code method} from key/value pairs (a null value is left
	 * out), and sends it, or with batch true returns it unsent.
	 */
	static INetRequest call(String method, INetResponse response, boolean batch, Object... keyValues) {
		// Base params come first, then the method, then the caller's pairs. A caller key such as
		// api_key or session_key is therefore put after the base entry of the same name.
		JsonObject params = createBaseParams(true);
		params.put("method", method);
		// Pairs are read two at a time; an odd trailing key without a value is ignored.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// Keys must be Strings, or this cast throws ClassCastException.
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value == null) {
				continue;
			} else if (value instanceof Double || value instanceof Float) {
				params.put(key, String.valueOf(value));
			} else if (value instanceof Number) {
				params.put(key, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				// true goes as 1 and false as 0, as for the online, focus, refresh and
				// store_location flags.
				params.put(key, ((Boolean) value).booleanValue() ? 1L : 0L);
			} else if (value instanceof JsonValue) {
				// JSON values such as locate_info, place or the uploaded logs array are sent as
				// their JSON text.
				params.put(key, ((JsonValue) value).toJsonString());
			} else if (value instanceof byte[]) {
				// Byte arrays stay binary, for the data field of the upload methods.
				params.put(key, (byte[]) value);
			} else if (value instanceof long[]) {
				// Arrays and collections become comma-joined text, e.g. the ids 1, 2 and 3 go as
				// "1,2,3".
				params.put(key, join((long[]) value));
			} else if (value instanceof Collection) {
				params.put(key, join(((Collection<?>) value).toArray()));
			} else if (value instanceof Object[]) {
				params.put(key, join((Object[]) value));
			} else {
				// Everything else, Strings included, goes through String.valueOf.
				params.put(key, String.valueOf(value));
			}
		}
		HttpRequestWrapper request = new HttpRequestWrapper();
		// For example, "friends.getFriends" targets apiUrl + "/friends/getFriends". apiUrl is read
		// here, so a later setMcsServer does not move this request.
		request.setUrl(apiUrl + "/" + method.replace('.', '/'));
		request.setParams(params);
		request.setResponse(response);
		// With batch true nothing is sent. The caller gets the built request and must pass it to
		// batchRun or send it itself.
		if (!batch) {
			sendRequest(request);
		}
		return request;
	}

	/**
	 * No separator goes before the first value. An empty array gives "", and a null element gives
	 * the text "null".
	 */
	private static String join(Object[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * The long[] counterpart of the join above: {3, 5, 8} gives "3,5,8".
	 */
	private static String join(long[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Sends the requests (built with batch true; null entries are skipped) as one "batch.run"
	 * request; ServiceProvider$2 hands each sub-response to its own request's response.
	 */
	public static void batchRun(INetRequest[] requests) {
		// the sub-requests' bodies are url-encoded, so they need no escaping inside the JSON array
		StringBuilder feed = new StringBuilder("[");
		// Two passes over the same array. The first builds the feed and counts the non-null
		// requests; the second fills sent in the same order, so sent[k] lines up with the k-th
		// feed entry. For {a, null, b}, n is 2 and sent is {a, b}.
		int n = 0;
		for (INetRequest r : requests) {
			if (r != null) {
				// Each entry is the request's tag in double quotes, with commas between entries;
				// an array holding only nulls gives "[]".
				feed.append(n == 0 ? "\"" : ",\"").append(r.getTag()).append('"');
				n++;
			}
		}
		INetRequest[] sent = new INetRequest[n];
		n = 0;
		for (INetRequest r : requests) {
			if (r != null) {
				sent[n++] = r;
			}
		}
		// The batch.run request itself is always sent at once, and ServiceProvider$2 receives the
		// compacted array.
		call("batch.run", new ServiceProvider$2(sent), false, "method_feed", feed.append(']').toString());
	}

	public static boolean isResponseOk(JsonObject result) {
		// Null counts as not ok. A result without error_code, or with error_code 0, counts as ok.
		return result != null && (!result.containsKey("error_code") || result.getNum("error_code") == 0);
	}

	/** An error answered by the server, as opposed to no answer or a network failure (-99, -97). */
	public static boolean isErrorResponse(JsonObject result) {
		if (result == null || !result.containsKey("error_code")) {
			return false;
		}
		long code = result.getNum("error_code");
		// For example, code 102 counts as an error answer, while 0, -99 and -97 do not.
		return code != 0 && code != -99 && code != -97;
	}

	/** True when the server answered (success or an error of its own), false on no answer or a network failure. */
	public static boolean checkResponseCode(JsonObject result) {
		if (result == null) {
			return false;
		}
		// A missing error_code reads as 0, so a plain success answer returns true.
		long code = result.getNum("error_code", 0);
		return code != -99 && code != -97;
	}

	/** False when the answer says the session has expired (error 102). */
	public static boolean checkSessionCode(JsonObject result) {
		// A null result counts as not expired.
		return result == null || result.getNum("error_code") != 102;
	}

	/**
	 * Clears every session field together, so requests built afterwards carry no session_key.
	 */
	public static void onLogout() {
		sessionKey = null;
		secretKey = null;
		sessionTicket = null;
		accountInfo = null;
		loginCount = 0;
	}

	// ---- login ----

	private static String md5(String text) {
		// A signature over a single element with no secret is simply the MD5 hex of the text; null
		// is hashed as an empty text.
		String[] one = {text == null ? "" : text};
		return buildSignature(one, "");
	}

	/**
	 * The password goes as its MD5, with isverify set to 1. ServiceProvider$4 is built with the
	 * caller's response and null.
	 */
	public static INetRequest login(String account, String password, INetResponse response, boolean batch) {
		return call("client.login", new ServiceProvider$4(response, null), batch,
				"user", account, "password", md5(password), "isverify", 1L);
	}

	/** Logs in with the account and its password's MD5 and keeps the session as the login does; response gets the reply too. */
	public static INetRequest getUserInfo(String account, String passwordMd5, int isVerify, String verifyCode,
			Context context, INetResponse response) {
		final ServiceProvider$5 session = new ServiceProvider$5(context, null);
		// For each answer, the session handler runs first and the caller's response second, with
		// the same request and value. passwordMd5 is sent as given, not hashed again, and a null
		// verifyCode leaves verifycode out.
		return call("client.login", (request, value) -> { session.onResponse(request, value); response.onResponse(request, value); },
				false, "user", account, "password", passwordMd5, "isverify", (long) isVerify, "verifycode", verifyCode);
	}

	/**
	 * Logs in with account and password; verifyCode is the captcha answer (null when none was
	 * asked). The result goes to the listener through ServiceProvider$5, which keeps the session.
	 */
	public static void login(String account, String password, int isVerify, String verifyCode,
			Context context, Login.LoginStatusListener listener) {
		// Unlike getUserInfo, this method hashes the raw password itself; isVerify is widened to a
		// long.
		call("client.login", new ServiceProvider$5(context, listener), false,
				"user", account, "password", md5(password), "isverify", (long) isVerify,
				"verifycode", verifyCode);
	}

	/** Logs in again with the stored ticket (Variables.sessionKey holds the ticket). */
	public static void login(Context context, Login.LoginStatusListener listener) {
		// When Variables.sessionKey is null, the ticket param is left out and only the base fields
		// go.
		call("client.getLoginInfo", new ServiceProvider$6(listener, context), false,
				"ticket", Variables.sessionKey);
	}

	// ---- raw downloads ----

	private static final class RawListenerResponse implements INetResponse {
		/**
		 * The listener and its context are both handed back with every outcome.
		 */
		private final IProviderListener listener;
		private final int context;

		RawListenerResponse(IProviderListener listener, int context) {
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onResponse(INetRequest req, JsonValue json) {
			// Only a JSON object holding b_obj counts as a download. Anything else, null included,
			// reaches handleException as an IOException whose message is the value's text, e.g.
			// "null".
			if (json instanceof JsonObject && ((JsonObject) json).containsKey("b_obj")) {
				listener.handleResponse(context, json);
			} else {
				listener.handleException(context, new java.io.IOException(String.valueOf(json)));
			}
		}
	}

	private static INetRequest download(String url, INetResponse response) {
		// No params and no base fields: the URL goes exactly as given and is queued at once.
		HttpRequestWrapper request = new HttpRequestWrapper();
		request.setTag("");
		request.setUrl(url);
		request.setResponse(response);
		sendRequest(request);
		return request;
	}

	/** Fetches an image; the listener gets a JsonObject whose "b_obj" holds the bytes. */
	public static void getImage(String url, IProviderListener listener, int context) {
		// RawListenerResponse sorts the outcome into handleResponse or handleException and passes
		// context back untouched.
		download(url, new RawListenerResponse(listener, context));
	}

	/** Raw download (images): the response gets a JsonObject whose "b_obj" holds the bytes. */
	public static void getImage(String url, INetResponse response) {
		download(url, response);
	}

	/** As getImage(url, response); context is the callers' tag of the download, not sent. */
	public static void getImage(String url, INetResponse response, int context) {
		download(url, response);
	}

	// ---- desktop start batch ----

	public static INetRequest getProfileCover(long uid, boolean batch, INetResponse response) {
		// uid goes as a long. The request targets apiUrl + "/profile/getCover", or is returned
		// unsent for batchRun.
		return call("profile.getCover", response, batch, "uid", uid);
	}

	/** The friends of uid; onlineOnly asks for those online now only. */
	public static INetRequest getFriendList(long uid, INetResponse response, int page, int pageSize, boolean onlineOnly) {
		// Always sent at once. onlineOnly goes as online=1 or 0, and page and pageSize go as
		// longs.
		return call("friends.getFriends", response, false, "uid", uid, "page", page, "page_size", pageSize,
				"online", onlineOnly);
	}

	public static INetRequest checkUpdate(int manual, INetResponse response, String tag, boolean batch) {
		// manual is widened to a long; a null tag leaves the tag param out.
		return call("phoneclient.checkVersion", response, batch, "manual", (long) manual, "tag", tag);
	}

	public static INetRequest reportDeviceInfo(INetResponse response, String info, boolean batch) {
		// A null info leaves the param out, so only the base fields and the method go.
		return call("phoneclient.reportDeviceInfo", response, batch, "info", info);
	}

	public static INetRequest sendDeviceInfo(String idCard, int idType, INetResponse response, boolean batch) {
		// idType goes as a long; a null idCard is left out.
		return call("phoneclient.sendDeviceInfo", response, batch, "id_card", idCard, "id_type", idType);
	}

	public static INetRequest getAppCount(INetResponse response, boolean batch) {
		// No params of its own: only the base fields and the method.
		return call("app.getCount", response, batch);
	}

	public static INetRequest getRecentPhotoCount(INetResponse response, boolean batch, long uid) {
		// uid goes as a long. clearRecentPhotoCount below sends the same uid to
		// photos.clearRecentCount.
		return call("photos.getRecentCount", response, batch, "uid", uid);
	}

	public static INetRequest getNewsList(INetResponse response, long beginTime, String types, int page,
			boolean batch) {
		// types is sent under the key "type"; beginTime and page go as longs.
		return call("news.getNewsList", response, batch, "begin_time", beginTime, "type", types, "page", page);
	}

	// ---- the areas' API methods ----

	public static INetRequest searchPoiByKeyword(INetResponse response, String geoId, String keyword, int category,
			JsonObject locateInfo, long lon, long lat, int deflect, int radius, int htf, int pageIndex, int pageSize,
			int sort, boolean batch) {
		// locateInfo goes as its JSON text, or is left out when null. lon and lat are longs and
		// are sent as given.
		return call("place.searchPoiByKeyword", response, batch, "geo_id", geoId, "keyword", keyword, "category",
				category, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "radius", radius,
				"htf", htf, "page_index", pageIndex, "page_size", pageSize, "sort", sort);
	}

	public static INetRequest addBlogComment(long sourceId, long ownerId, long businessId, String content, int forward,
			INetResponse response, boolean batch) {
		// forward goes as a number, not as a flag; a null content is left out.
		return call("blog.addComment", response, batch, "source_id", sourceId, "owner_id", ownerId, "business_id",
				businessId, "content", content, "forward", forward);
	}

	public static INetRequest addFavorite(long placeId, INetResponse response, boolean batch, int source) {
		return call("place.addFavorite", response, batch, "place_id", placeId, "source", source);
	}

	public static INetRequest addFocusFriend(String friendId, INetResponse response, boolean batch) {
		// friendId is a String here and goes as text, while addFollow below takes a long.
		return call("friends.addFocus", response, batch, "friend_id", friendId);
	}

	public static INetRequest addFollow(long friendId, INetResponse response, boolean batch) {
		return call("friends.addFollow", response, batch, "friend_id", friendId);
	}

	public static INetRequest addFriend(long userId, INetResponse response, boolean batch) {
		// addFriend and removeFriend send the same user_id; only the method path differs.
		return call("friends.add", response, batch, "user_id", userId);
	}

	public static INetRequest removeFriend(long userId, INetResponse response, boolean batch) {
		return call("friends.remove", response, batch, "user_id", userId);
	}

	public static INetRequest delFocusFriend(String friendId, INetResponse response, boolean batch) {
		return call("friends.delFocus", response, batch, "friend_id", friendId);
	}

	public static INetRequest addFriends(ArrayList ids, INetResponse response, ArrayList names) {
		// Each list is joined separately with commas, e.g. ids [7, 9] go as "7,9"; a null list is
		// left out.
		return call("friends.add", response, false, "ids", ids, "names", names);
	}

	public static INetRequest addLike(String gid, long sourceId, INetResponse response, boolean batch, String source) {
		// gid and source go as text and sourceId as a long; removeLike sends the same three keys.
		return call("like.addLike", response, batch, "gid", gid, "source_id", sourceId, "source", source);
	}

	/** A comment (text, or the voice the log params tell of) on a photo or an album. */
	public static INetRequest addPhotoComment(long albumId, long photoId, long ownerId, long replyId, String content,
			int whisper, INetResponse response, boolean batch, String logParams) {
		// albumId goes as aid, photoId as pid and ownerId as uid, the keys that cancel below
		// matches on.
		return call("photos.addComment", response, batch, "aid", albumId, "pid", photoId, "uid", ownerId,
				"reply_id", replyId, "content", content, "whisper", whisper, "log_params", logParams);
	}
	public static INetRequest addShareComment(long ownerId, long targetId, long sourceId, String content,
			INetResponse response, String logParams) {
		// Always sent at once; a null logParams leaves log_params out.
		return call("share.addComment", response, false, "owner_id", ownerId, "target_id", targetId, "source_id",
				sourceId, "content", content, "log_params", logParams);
	}

	public static INetRequest addStatusComment(long sourceId, long ownerId, long replyId, String content,
			INetResponse response, boolean batch, String logParams) {
		// A replyId of 0 is still sent as 0, because only null values are dropped.
		return call("status.addComment", response, batch, "source_id", sourceId, "owner_id", ownerId, "reply_id",
				replyId, "content", content, "log_params", logParams);
	}

	public static INetRequest addToBlacklist(long userId, INetResponse response, boolean batch) {
		return call("friends.addBlacklist", response, batch, "user_id", userId);
	}

	public static INetRequest addVoiceStatusComment(long voiceId, long ownerId, long sourceId, String content,
			INetResponse response, boolean batch, String logParams) {
		// voiceId goes as voice_id; a null content or logParams is left out.
		return call("voice.addVoiceComment", response, batch, "voice_id", voiceId, "owner_id", ownerId, "source_id",
				sourceId, "content", content, "log_params", logParams);
	}

	public static INetRequest addWatcher(long friendId, INetResponse response, boolean batch, int source) {
		// Like addFollow, with the extra source int sent as a long.
		return call("friends.addWatcher", response, batch, "friend_id", friendId, "source", source);
	}

	public static INetRequest batchRequestFriends(String userIds, String messages, INetResponse response) {
		// userIds and messages go exactly as the caller's text; nothing is joined here.
		return call("friends.batchRequest", response, false, "ids", userIds, "messages", messages);
	}

	public static INetRequest blockUser(String userId, INetResponse response, boolean batch) {
		// userId is a String here and goes as text.
		return call("feed.blockUser", response, batch, "user_id", userId);
	}

	public static INetRequest changeLbsGroupMemberRole(INetResponse response, long groupId, int memberId, String role,
			int notify, long targetId, boolean batch) {
		// memberId is an int widened to a long, while targetId is already a long; role goes as
		// text.
		return call("lbsgroup.changeMemberRole", response, batch, "group_id", groupId, "member_id", memberId, "role",
				role, "notify", notify, "target_id", targetId);
	}

	public static INetRequest clearLocation(INetResponse response, boolean batch) {
		return call("place.clearLocation", response, batch);
	}

	public static INetRequest createAlbum(String title, int visible, String password, String description,
			String location, INetResponse response, boolean batch) {
		// visible goes as a number and password as text; a null password is left out.
		return call("photos.createAlbum", response, batch, "title", title, "visible", visible, "password", password,
				"description", description, "location", location);
	}

	public static INetRequest createLbsGroup(INetResponse response, String name, int type, String latitude,
			String longitude, String description, String poiId, int privacy, boolean batch) {
		// latitude and longitude are Strings here and go as text, while createPoi takes longs.
		return call("lbsgroup.create", response, batch, "name", name, "type", type, "description", description,
				"poi_id", poiId, "latitude", latitude, "longitude", longitude, "privacy", privacy);
	}

	public static INetRequest createPoi(long lat, long lon, int deflect, JsonObject locateInfo, String name,
			String address, String type, INetResponse response, Activity activity, boolean storeLocation,
			boolean batch) {
		// storeLocation goes as store_location=1 or 0, and locateInfo as JSON text.
		return call("place.create", response, batch, "lat", lat, "lon", lon, "deflect", deflect, "locate_info",
				locateInfo, "name", name, "address", address, "type", type, "store_location", storeLocation);
	}

	public static INetRequest deleteBlog(long updateTime, INetResponse response, boolean batch) {
		// Besides the base fields, only update_time goes, as a long.
		return call("blog.delete", response, batch, "update_time", updateTime);
	}

	public static INetRequest dismissLbsGroup(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.dismiss", response, batch, "group_id", groupId);
	}

	public static INetRequest editProfileInfo(INetResponse response, int type, int value, boolean batch, String info) {
		// type and value go as longs; info goes as text, or is left out when null.
		return call("profile.editInfo", response, batch, "type", type, "value", value, "info", info);
	}

	public static INetRequest fetchCategories(INetResponse response, int type, String poiId, JsonObject locateInfo,
			long lon, long lat, int deflect, int htf, boolean batch) {
		// type, deflect and htf go as longs, and locateInfo as JSON text; a null poiId is left
		// out.
		return call("place.getCategories", response, batch, "type", type, "poi_id", poiId, "locate_info",
				locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf);
	}

	public static INetRequest fetchPois(INetResponse response, int type, String keyword, int radius,
			JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int htf, int pageOffset, int pageSize,
			boolean batch) {
		// Paging uses page_offset rather than page, together with page_size.
		return call("place.fetchPois", response, batch, "type", type, "keyword", keyword, "radius", radius,
				"locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf,
				"page_offset", pageOffset, "page_size", pageSize);
	}

	public static INetRequest fetchShareDetail(long updateTime, int shareType, INetResponse response, boolean batch) {
		return call("share.fetchDetail", response, batch, "update_time", updateTime, "share_type", shareType);
	}

	public static INetRequest getAds(String deviceId, String version, String adPlace, INetResponse response,
			boolean batch, float density, String extra) {
		// density is a float, so it goes as text: 1.5f as "1.5" and 2.0f as "2.0".
		return call("phoneclient.getAds", response, batch, "device_id", deviceId, "version", version, "ad_place",
				adPlace, "density", density, "extra", extra);
	}

	public static INetRequest getAlbumList(int albumId, long uid, int pageIndex, int pageSize, INetResponse response,
			boolean batch) {
		// albumId is an int here and a long in getAlbums; both go as longs.
		return call("photos.getAlbumList", response, batch, "album_id", albumId, "uid", uid, "page_index", pageIndex,
				"page_size", pageSize);
	}

	public static INetRequest getAlbumPhotos(long albumId, long photoId, long ownerId, int page, int pageSize,
			int withComments, String password, INetResponse response, boolean batch) {
		// with_comments is the caller's int, sent as given. The keys aid and uid are the ones
		// cancel's album test matches.
		return call("photos.getPhotos", response, batch, "aid", albumId, "pid", photoId, "uid", ownerId, "page", page,
				"page_size", pageSize, "with_comments", withComments, "password", password);
	}
	public static INetRequest getAlbums(long albumId, long uid, int page, int pageSize, INetResponse response,
			boolean batch) {
		// The album goes as album_id, not aid, so cancel's album test does not match this request.
		return call("photos.getAlbums", response, batch, "album_id", albumId, "uid", uid, "page", page, "page_size",
				pageSize);
	}

	public static INetRequest getAppInfo(String apiKey, String secretKey, INetResponse response) {
		// The apiKey and secretKey parameters shadow the static fields, so the arguments are what
		// go as api_key and secret_key. This api_key is put after the base one.
		return call("phoneclient.getAppInfo", response, false, "api_key", apiKey, "secret_key", secretKey);
	}

	public static INetRequest getAtFriendsList(INetResponse response, int count) {
		return call("friends.getAtList", response, false, "count", count);
	}

	public static INetRequest getBanFriends(INetResponse response, int offset, boolean batch) {
		// The two getBanFriends overloads page differently: this one sends offset, the other page
		// and page_size.
		return call("friends.getBan", response, batch, "offset", offset);
	}

	public static INetRequest getBanFriends(INetResponse response, int page, boolean batch, int pageSize) {
		return call("friends.getBan", response, batch, "page", page, "page_size", pageSize);
	}

	public static INetRequest getBirthdays(INetResponse response) {
		return call("friends.getBirthdays", response, false);
	}

	public static INetRequest getBlogComments(long sourceId, long ownerId, int pageIndex, int pageSize, String password,
			int withBlog, INetResponse response, boolean batch) {
		// withBlog goes as with_blog and password as text; a null password is left out.
		return call("blog.getComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page_index",
				pageIndex, "page_size", pageSize, "password", password, "with_blog", withBlog);
	}

	public static INetRequest getBlogInfo(long ownerId, long sourceId, String password, int withComments, int page,
			INetResponse response, boolean batch) {
		// Same keys as getBlogComments apart from with_comments and page, sent to blog.getInfo.
		return call("blog.getInfo", response, batch, "owner_id", ownerId, "source_id", sourceId, "password", password,
				"with_comments", withComments, "page", page);
	}

	public static INetRequest getBlogs(long uid, int page, int pageSize, INetResponse response, boolean batch) {
		return call("blog.gets", response, batch, "uid", uid, "page", page, "page_size", pageSize);
	}

	public static INetRequest getDepartmentList(INetResponse response, int type, String school, boolean batch) {
		return call("school.getDepartmentList", response, batch, "type", type, "school", school);
	}

	public static INetRequest getEmotionList(INetResponse response) {
		return call("emotion.getList", response, false);
	}

	public static INetRequest getFreshmanGroups(INetResponse response, int page, int pageSize, boolean batch) {
		return call("lbsgroup.getFreshmanGroups", response, batch, "page", page, "page_size", pageSize);
	}

	public static INetRequest getFreshmanRecommend(int page, long latitude, long longitude, String phoneNumber,
			long schoolId, String schoolName, INetResponse response, boolean batch) {
		// latitude and longitude are longs here; a null phoneNumber or schoolName is left out.
		return call("lbsgroup.getFreshmanRecommend", response, batch, "page", page, "latitude", latitude, "longitude",
				longitude, "phone_number", phoneNumber, "school_id", schoolId, "school_name", schoolName);
	}

	public static INetRequest getFriendListByLimit(long uid, int pageLimit, INetResponse response, boolean batch) {
		return call("friends.getListByLimit", response, batch, "uid", uid, "page_limit", pageLimit);
	}

	public static INetRequest getFriendNews(INetResponse response, String types, int count, long since) {
		// Always sent at once; since goes as a long.
		return call("friends.getNews", response, false, "types", types, "count", count, "since", since);
	}

	public static INetRequest getFriendVisitedList(INetResponse response, String pid, int fromType, boolean batch) {
		return call("friends.getVisitedList", response, batch, "pid", pid, "from_type", fromType);
	}

	/** Friends found from the address book (contacts may be null: then by the account's own data). */
	public static INetRequest getFriendsByContacts(Contact[] contacts, int pageIndex, int pageSize, int mode,
			String searchKeyword, int withPinyin, INetResponse response, int source, int searchType) {
		// withPinyin, mode, source and searchType all go as longs; a null searchKeyword is left
		// out.
		return call("friends.getByContacts", response, false, "contacts", contacts == null ? null : Contact.toJsonArray(contacts),
				"page_index", pageIndex, "page_size", pageSize, "mode", mode, "search_keyword", searchKeyword,
				"with_pinyin", withPinyin, "source", source, "search_type", searchType);
	}
	public static INetRequest getGeoInfo(INetResponse response, JsonObject locateInfo, long lon, long lat, int deflect,
			int htf, boolean batch) {
		return call("place.getGeoInfo", response, batch, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect",
				deflect, "htf", htf);
	}

	public static INetRequest getGossips(long uid, int page, int pageSize, INetResponse response, boolean batch) {
		return call("gossip.gets", response, batch, "uid", uid, "page", page, "page_size", pageSize);
	}

	public static INetRequest getJoinGroupStatus(INetResponse response, boolean batch) {
		return call("lbsgroup.getJoinStatus", response, batch);
	}

	public static INetRequest getLatestUserMsgList(INetResponse response) {
		return call("im.getLatestUserMsgList", response, false);
	}

	public static INetRequest getLbsGroupDetail(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.getDetail", response, batch, "group_id", groupId);
	}

	public static INetRequest getLbsGroupMembers(INetResponse response, long groupId, int page, int pageSize,
			boolean batch) {
		// The shorter overload below sends only group_id, with no paging.
		return call("lbsgroup.getMembers", response, batch, "group_id", groupId, "page", page, "page_size", pageSize);
	}

	public static INetRequest getLbsGroupMembers(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.getMembers", response, batch, "group_id", groupId);
	}

	public static INetRequest getLbsGroupProfile(INetResponse response, long groupId, long latitude, long longitude,
			String source, boolean batch) {
		return call("lbsgroup.getProfile", response, batch, "group_id", groupId, "latitude", latitude, "longitude",
				longitude, "source", source);
	}

	public static INetRequest getLbsGroupQrCode(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.getQrCode", response, batch, "group_id", groupId);
	}

	public static INetRequest getLbsProfile(INetResponse response, long uid, int latitude, int longitude, String source,
			boolean batch) {
		// latitude and longitude are ints here and go as longs.
		return call("profile.getLbsProfile", response, batch, "uid", uid, "latitude", latitude, "longitude", longitude,
				"source", source);
	}

	public static INetRequest getLocalFeeds(String pId, int currentPageNo, INetResponse response, boolean batch) {
		return call("place.getLocals", response, batch, "pid", pId, "page", currentPageNo);
	}

	public static INetRequest getLocalInfo(String pId, long latitude, long longitude, int needDeflect,
			JsonObject locateInfo, int requestPage, INetResponse response, Activity activity, boolean storeLocation,
			boolean batch) {
		// needDeflect goes as need_deflect, and storeLocation as 1 or 0.
		return call("place.getLocalInfo", response, batch, "pid", pId, "latitude", latitude, "longitude", longitude,
				"need_deflect", needDeflect, "locate_info", locateInfo, "request_page", requestPage, "store_location",
				storeLocation);
	}

	/** Resolves a located position (the locate info as JSON) to the place the app shows. */
	public static INetRequest getLocateResult(String locateInfo, INetResponse response) {
		return call("place.getLocateResult", response, false, "locate_info", locateInfo);
	}

	public static INetRequest getLocateResult(JsonObject locateInfo, INetResponse response) {
		// A null locateInfo throws NullPointerException here, before any request is built.
		return getLocateResult(locateInfo.toJsonString(), response);
	}

	public static INetRequest getMayKnowFriends(INetResponse response, int page, int pageSize, boolean batch) {
		return call("friends.getMayKnow", response, batch, "page", page, "page_size", pageSize);
	}

	public static INetRequest getMcsUrlList(INetResponse response, boolean batch) {
		return call("phoneclient.getMcsUrlList", response, batch);
	}

	public static INetRequest getNearby(INetResponse response, String pids, String sources, int page,
			JsonObject locateInfo, long lon, long lat, int deflect, boolean batch) {
		// pids and sources go exactly as the caller's text; nothing is joined here.
		return call("place.getNearby", response, batch, "pids", pids, "sources", sources, "page", page, "locate_info",
				locateInfo, "lon", lon, "lat", lat, "deflect", deflect);
	}

	public static INetRequest getNearbyEventsByPid(String pid, int page, int pageSize, int selectedType, int radius,
			int sort, INetResponse response, int htf, boolean batch) {
		// selectedType goes under the key event_type.
		return call("place.getNearbyEventsByPid", response, batch, "pid", pid, "page", page, "page_size", pageSize,
				"event_type", selectedType, "radius", radius, "sort", sort, "htf", htf);
	}

	public static INetRequest getNearbyGroupList(INetResponse response, String latitude, String longitude, int page,
			int pageSize, boolean batch) {
		return call("lbsgroup.getNearbyGroupList", response, batch, "latitude", latitude, "longitude", longitude,
				"page", page, "page_size", pageSize);
	}

	public static INetRequest getNearbyIndex(INetResponse response, long uid, String keyword, JsonObject locateInfo,
			long lon, long lat, int deflect, int page, boolean batch) {
		return call("place.getNearbyIndex", response, batch, "uid", uid, "keyword", keyword, "locate_info", locateInfo,
				"lon", lon, "lat", lat, "deflect", deflect, "page", page);
	}

	public static INetRequest getNearbyUsers(long latitude, long longitude, int gender, int page, INetResponse response,
			boolean batch) {
		return call("place.getNearbyUsers", response, batch, "latitude", latitude, "longitude", longitude, "gender",
				gender, "page", page);
	}

	public static INetRequest getNearbyWithType(INetResponse response, String pids, String sources, String type,
			int page, JsonObject locateInfo, long lon, long lat, int deflect, boolean batch) {
		return call("place.getNearbyWithType", response, batch, "pids", pids, "sources", sources, "type", type, "page",
				page, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect);
	}

	public static INetRequest getNewsfeed(String types, int page, int pageSize, long uid, boolean isSpecialConcern,
			INetResponse response, boolean firstRefresh, int withAds, boolean batch) {
		// isSpecialConcern goes as focus=1 or 0, and firstRefresh as first_refresh=1 or 0.
		return call("feed.get", response, batch, "type", types, "page", page, "page_size", pageSize, "uid", uid,
				"focus", isSpecialConcern, "first_refresh", firstRefresh, "with_ads", withAds);
	}

	public static INetRequest getNotificationCounts(INetResponse response, String types, int count, long since) {
		// Always sent at once; count and since go as longs.
		return call("notifications.getCounts", response, false, "types", types, "count", count, "since",
				since);
	}

	public static INetRequest getPageGroupInfo(INetResponse response, long uid, boolean batch) {
		return call("page.getGroupInfo", response, batch, "uid", uid);
	}

	public static INetRequest getPageInfo(long uid, INetResponse response, boolean batch) {
		return call("page.getInfo", response, batch, "uid", uid);
	}

	public static INetRequest getPageList(long uid, INetResponse response, boolean batch) {
		return call("page.getList", response, batch, "uid", uid);
	}

	public static INetRequest getPageList(long uid, INetResponse response, int listMode, int pageSize, boolean batch) {
		// The shorter overload sends only uid to the same page.getList.
		return call("page.getList", response, batch, "uid", uid, "list_mode", listMode, "page_size", pageSize);
	}

	public static INetRequest getPhotoComments(long ownerId, long albumId, long photoId, int page, int pageSize,
			int withPhoto, String password, INetResponse response, boolean batch) {
		// password goes as text and is left out when null; the ids go as owner_id, album_id and
		// photo_id.
		return call("photos.getComments", response, batch, "owner_id", ownerId, "album_id", albumId, "photo_id",
				photoId, "page", page, "page_size", pageSize, "with_photo", withPhoto, "password", password);
	}

	public static INetRequest getPhotoInfo(long photoId, long ownerId, int page, int pageSize, INetResponse response,
			boolean batch) {
		return call("photos.getInfo", response, batch, "photo_id", photoId, "owner_id", ownerId, "page", page,
				"page_size", pageSize);
	}

	public static INetRequest getPhotoInfo(long albumId, long photoId, long ownerId, int page, int pageSize,
			int withComments, String password, INetResponse response, boolean batch) {
		// Same method as the shorter getPhotoInfo, which sends no album_id, with_comments or
		// password.
		return call("photos.getInfo", response, batch, "album_id", albumId, "photo_id", photoId, "owner_id", ownerId,
				"page", page, "page_size", pageSize, "with_comments", withComments, "password", password);
	}

	/** The album page of 33 around one photo: page 1 is the page holding it, "index" its place in the album. */
	/** Cancels the requests about one album (owner, album) or about one item (its owner and id). */
	public static void cancel(long ownerId, long albumId, long targetId, long id, INetResponse response) {
		HttpProviderWrapper.getInstance().cancelRequests(r -> {
			JsonObject p = r.getParams();
			// && binds tighter than ||, so a request matches when uid and aid match, or when id is
			// non-zero and uid and id match. Missing keys read as 0, and requests without params
			// never match.
			return p != null && (p.getNum("uid", 0) == ownerId && p.getNum("aid", 0) == albumId
					|| id != 0 && p.getNum("uid", 0) == targetId && p.getNum("id", 0) == id);
		});
	}

	public static INetRequest getPhotoList(long ownerId, long photoId, String password, int page, int pageSize,
			boolean withComments, INetResponse response) {
		// withComments is a boolean here, so it goes as 1 or 0.
		return call("photos.getList", response, false, "owner_id", ownerId, "photo_id", photoId, "password", password,
				"page", page, "page_size", pageSize, "with_comments", withComments);
	}

	public static INetRequest getPhotoTags(int ownerId, long photoId, INetResponse response) {
		return call("photos.getTags", response, false, "owner_id", ownerId, "photo_id", photoId);
	}

	public static INetRequest getPoiCategories(INetResponse response, boolean batch) {
		// No params of its own; the longer overload below adds s_type_id, radius and the location
		// keys for the same place.getCategories.
		return call("place.getCategories", response, batch);
	}

	public static INetRequest getPoiCategories(INetResponse response, int sTypeId, int radius, JsonObject locateInfo,
			String poiId, long lon, long lat, int deflect, int htf, boolean batch) {
		return call("place.getCategories", response, batch, "s_type_id", sTypeId, "radius", radius, "locate_info",
				locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf);
	}

	public static INetRequest getPoiDetail(INetResponse response, String pId, int type, int page, int pageSize,
			int htfFlag, boolean batch) {
		// htfFlag goes under the key htf.
		return call("place.getDetail", response, batch, "pid", pId, "type", type, "page", page, "page_size", pageSize,
				"htf", htfFlag);
	}

	public static INetRequest getPoiInfo(INetResponse response, String pId, long lbsId, int refSource,
			JsonObject jsonObject, long latitude, long longitude, int needDeflect, int htfFlag, boolean batch) {
		// The JsonObject goes as locate_info, as JSON text.
		return call("place.getInfo", response, batch, "pid", pId, "lbs_id", lbsId, "ref_source", refSource,
				"locate_info", jsonObject, "latitude", latitude, "longitude", longitude, "need_deflect", needDeflect,
				"htf", htfFlag);
	}

	public static INetRequest getPoiTopics(INetResponse response, int sTypeId, int radius, JsonObject locateInfo,
			String poiId, long lon, long lat, int deflect, int htf, boolean batch) {
		// Same params as the longer getPoiCategories overload, sent to place.getTopics.
		return call("place.getTopics", response, batch, "s_type_id", sTypeId, "radius", radius, "locate_info",
				locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf);
	}

	public static INetRequest getPoiTradeList(INetResponse response, int searchTypeId, int radius,
			JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int htf, int pageIndex, int pageSize,
			boolean batch) {
		return call("place.getTradeList", response, batch, "search_type_id", searchTypeId, "radius", radius,
				"locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf,
				"page_index", pageIndex, "page_size", pageSize);
	}

	public static INetRequest getPrivacyLevel(INetResponse response, long sourceId, long userId, boolean batch) {
		return call("privacy.getLevel", response, batch, "source_id", sourceId, "user_id", userId);
	}

	public static INetRequest getPrivacyLevelByType(INetResponse response, int type, long sourceId, long userId,
			boolean batch) {
		return call("privacy.getLevelByType", response, batch, "type", type, "source_id", sourceId,
				"user_id", userId);
	}

	public static INetRequest getPrivateInfo(long uid, int type, INetResponse response, boolean batch) {
		return call("profile.getPrivateInfo", response, batch, "uid", uid, "type", type);
	}

	public static INetRequest getProfileInfo(long uid, int profileRequestCode, INetResponse response, boolean batch) {
		return call("profile.getInfo", response, batch, "uid", uid, "profile_request_code", profileRequestCode);
	}

	public static INetRequest getProfileVisitors(long userId, int pageNumber, int pageSize, int type,
			INetResponse response, boolean batch) {
		// getProfileVisitors and getVisitors both call user.getVisitors, the first with user_id
		// and page_number, the second with uid and page.
		return call("user.getVisitors", response, batch, "user_id", userId, "page_number", pageNumber, "page_size",
				pageSize, "type", type);
	}

	public static INetRequest getPublicPageInfo(INetResponse response, int locCode, String cityCode,
			String districtCode, JsonObject locateInfo, long lon, long lat, int deflect, int htf, boolean batch) {
		// locCode goes as a long; the city and district codes go as text.
		return call("page.getPublicInfo", response, batch, "loc_code", locCode, "city_code", cityCode, "district_code",
				districtCode, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf);
	}

	public static INetRequest getRecommendLbsGroups(INetResponse response, int type, String latitude, String longitude,
			boolean batch) {
		return call("lbsgroup.getRecommends", response, batch, "type", type, "latitude", latitude, "longitude",
				longitude);
	}

	public static INetRequest getSecretMessageInfo(INetResponse response, String secretId) {
		return call("im.getSecretMessageInfo", response, false, "secret_id", secretId);
	}

	public static INetRequest getShareComments(INetResponse response, long sourceId, long ownerId, int page,
			int pageSize, int withShare, boolean batch) {
		return call("share.getComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page", page,
				"page_size", pageSize, "with_share", withShare);
	}

	public static INetRequest getShareInfo(long sourceId, long ownerId, int shareType, int withComments, int page,
			int pageSize, int withOwner, INetResponse response, boolean batch) {
		// All seven numbers go as longs; withOwner goes as with_owner.
		return call("share.getInfo", response, batch, "source_id", sourceId, "owner_id", ownerId, "share_type",
				shareType, "with_comments", withComments, "page", page, "page_size", pageSize, "with_owner", withOwner);
	}

	public static INetRequest getSharedFriends(long userId, int pageSize, INetResponse response, boolean batch) {
		return call("friends.getSharedFriends", response, batch, "user_id", userId, "page_size", pageSize);
	}

	public static INetRequest getShares(long uid, int type, int page, int pageSize, INetResponse response,
			boolean batch) {
		return call("share.gets", response, batch, "uid", uid, "type", type, "page", page, "page_size", pageSize);
	}

	public static INetRequest getSpecialAttentionState(INetResponse response) {
		return call("feed.getSpecialAttentionState", response, false);
	}

	public static INetRequest getSpecialFriends(INetResponse response, boolean batch) {
		return call("friends.getSpecial", response, batch);
	}

	public static INetRequest getStaticMap(INetResponse response, int lat, int lon, int zoom, boolean batch) {
		// lat, lon and zoom are ints here and go as longs.
		return call("place.getStaticMap", response, batch, "lat", lat, "lon", lon, "zoom", zoom);
	}

	public static INetRequest getStatisticsParams(INetResponse response, boolean batch) {
		return call("phoneclient.getStatisticsParams", response, batch);
	}

	public static INetRequest getStatusCommentList(long ownerId, long sourceId, int page, int pageSize, int withStatus,
			int withLikes, INetResponse response, boolean batch) {
		return call("status.getCommentList", response, batch, "owner_id", ownerId, "source_id", sourceId, "page", page,
				"page_size", pageSize, "with_status", withStatus, "with_likes", withLikes);
	}

	public static INetRequest getStatusLikeInfo(long ownerId, long sourceId, INetResponse response, boolean batch) {
		return call("status.getLikeInfo", response, batch, "owner_id", ownerId, "source_id", sourceId);
	}

	public static INetRequest getStatuses(long uid, int page, int pageSize, INetResponse response, boolean batch) {
		return call("status.gets", response, batch, "uid", uid, "page", page, "page_size", pageSize);
	}

	/** The last status of each of the users (ids joined by commas). */
	public static INetRequest getStatuses(String userIds, INetResponse response) {
		return call("status.batchGetLast", response, false, "user_ids", userIds);
	}

	/** Title, description and pictures of the page at url (third-party API). */
	public static INetRequest resolveUrl(String url, int contentSize, boolean extractHtml, INetResponse response) {
		// extractHtml goes as 1 or 0, and contentSize as a long.
		return call("share.resolveUrl", response, false, "url", url, "content_size", contentSize, "extract_html", extractHtml);
	}

	public static INetRequest editPhotoDescription(long photoId, long ownerId, long albumId, String description,
			INetResponse response) {
		return call("photos.editDescription", response, false, "pid", photoId, "owner_id", ownerId, "aid", albumId,
				"description", description);
	}

	public static INetRequest deleteAllPhotoTags(long photoId, long ownerId, INetResponse response) {
		return call("photos.deleteAllTags", response, false, "pid", photoId, "owner_id", ownerId);
	}

	public static INetRequest deletePhotoTag(long tagId, long ownerId, INetResponse response) {
		return call("photos.deleteTag", response, false, "tag_id", tagId, "owner_id", ownerId);
	}

	/** Publishes a feed of a third-party app (from is the app's source code). */
	public static INetRequest publishFeed(String title, String description, String url, int from, String image,
			String caption, String comment, INetResponse response) {
		// from is an int sent as a long; a null title, image, caption or comment is left out.
		return call("feed.publishFeed", response, false, "title", title, "description", description, "url", url,
				"from", from, "image", image, "caption", caption, "comment", comment);
	}

	/** Uploads the video of item code vcode (third-party API). */
	public static INetRequest uploadVideo(String itemCode, String title, String description, INetResponse response) {
		return call("video.upload", response, false, "item_code", itemCode, "title", title, "description", description);
	}

	/**
	 * An unsent photo upload for the upload queue (the watermark goes as "text\nsubtitle").
	 */
	public static QueueRequest createPhotoRequest(Long uid, Long createTime, int requestType, byte[] data, int hostUid,
			int albumId, int position, String albumName, String aid, String content, String caption, int photoType,
			String photoBody, WatermaskInfo wInfo, String place) {
		// Built with batch true and no response, so call sends nothing and only its URL and params
		// are carried over. uid and createTime are boxed Longs, so a null leaves uid or qid out.
		// photoType goes as has_tag_list and photoBody as tag_list.
		INetRequest r = call("photos.upload", null, true, "uid", uid, "qid", createTime, "type", requestType, "data",
				data, "host_uid", hostUid, "album_id", albumId, "position", position, "album_name", albumName, "aid", aid,
				"description", content, "caption", caption, "has_tag_list", photoType, "tag_list", photoBody, "place",
				place, "watermask", wInfo == null ? null : wInfo.getText() + "\n" + wInfo.getSubtitle());
		// The QueueRequest starts with no response; its type copies requestType, the same number
		// that is sent as type.
		QueueRequest request = new QueueRequest();
		request.setUrl(r.getUrl());
		request.setParams(r.getParams());
		request.setType(requestType);
		return request;
	}

	public static INetRequest getTopicPois(INetResponse response, long topicId, int type, long lon, long lat, int deflect, int page, int pageSize, boolean batch) {
		return call("place.getTopicPois", response, batch, "topic_id", topicId, "type", type, "lon", lon, "lat", lat, "deflect", deflect, "page", page, "page_size", pageSize);
	}

	public static INetRequest getTopicList(INetResponse response, int type, int radius, JsonObject locateInfo,
			String pid, long lon, long lat, int deflect, int htf, int page, int pageSize, boolean batch) {
		return call("place.getTopicList", response, batch, "type", type, "radius", radius, "locate_info", locateInfo,
				"pid", pid, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf, "page", page, "page_size",
				pageSize);
	}

	public static INetRequest getUnloginNews(INetResponse response) {
		return call("news.getUnlogin", response, false);
	}

	public static INetRequest getUserHeadUrls(long uid, int type, INetResponse response) {
		return call("user.getHeadUrls", response, false, "uid", uid, "type", type);
	}

	public static INetRequest getUserLbsGroups(INetResponse response, int userId, long latitude, long longitude,
			boolean batch) {
		return call("lbsgroup.getUserGroups", response, batch, "user_id", userId, "latitude", latitude, "longitude",
				longitude);
	}

	public static INetRequest getVisitors(long uid, int page, long pageSize, INetResponse response, boolean batch) {
		// pageSize is a long here and is sent as given.
		return call("user.getVisitors", response, batch, "uid", uid, "page", page, "page_size", pageSize);
	}

	public static INetRequest getVoiceStatus(long ownerId, long voiceId, INetResponse response, boolean batch) {
		return call("voice.getVoice", response, batch, "owner_id", ownerId, "voice_id", voiceId);
	}

	public static INetRequest getVoiceStatusComments(long ownerId, long voiceId, int page, int pageSize, int withVoice,
			INetResponse response, boolean batch) {
		return call("voice.getVoiceComments", response, batch, "owner_id", ownerId, "voice_id", voiceId, "page", page,
				"page_size", pageSize, "with_voice", withVoice);
	}

	public static INetRequest getWatermarkAds(INetResponse response, boolean batch) {
		return call("phoneclient.getWatermarkAds", response, batch);
	}

	public static INetRequest getWeather(INetResponse response, long latitude, long longitude, boolean batch) {
		return call("place.getWeather", response, batch, "latitude", latitude, "longitude", longitude);
	}

	public static INetRequest handleGroupRequest(INetResponse response, long groupId, long userId, int action,
			long requestId, boolean batch) {
		return call("lbsgroup.handleGroupRequest", response, batch, "group_id", groupId, "user_id", userId, "action",
				action, "request_id", requestId);
	}

	public static INetRequest ignoreFriendRequest(long userId, INetResponse response, boolean batch) {
		return call("friends.ignoreRequest", response, batch, "user_id", userId);
	}

	public static INetRequest inviteContact(String phoneNumber, INetResponse response, boolean batch) {
		return call("friends.inviteContact", response, batch, "phone_number", phoneNumber);
	}

	public static INetRequest inviteLbsGroupMembers(INetResponse response, long groupId, String userIds,
			boolean batch) {
		return call("lbsgroup.inviteMembers", response, batch, "group_id", groupId, "user_ids", userIds);
	}

	public static INetRequest isQualifiedToCreateGroup(INetResponse response, long uid, String source, boolean batch) {
		return call("lbsgroup.isQualifiedToCreateGroup", response, batch, "uid", uid, "source", source);
	}

	public static INetRequest joinGroup(INetResponse response, long groupId, String reason, String source,
			boolean batch) {
		return call("lbsgroup.joinGroup", response, batch, "group_id", groupId, "reason", reason, "source", source);
	}

	public static INetRequest loadComments(long sourceId, long ownerId, int page, int pageSize, INetResponse response,
			boolean refresh, int withSource, boolean batch) {
		// refresh goes as 1 or 0, and withSource as a number.
		return call("comments.loadComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page", page,
				"page_size", pageSize, "refresh", refresh, "with_source", withSource);
	}

	public static INetRequest loadEvaluationComments(long ownerId, long sourceId, int page, INetResponse response,
			boolean refresh, int withSource, boolean batch) {
		return call("place.loadEvaluationComments", response, batch, "owner_id", ownerId, "source_id", sourceId, "page",
				page, "refresh", refresh, "with_source", withSource);
	}

	public static INetRequest loadNearbyPois(long page, long lat, long lon, int deflect, JsonObject locateInfo,
			String keyword, INetResponse response, Activity activity, boolean storeLocation, boolean batch, int type,
			int poiType) {
		// page is a long; storeLocation goes as 1 or 0, and poiType as poi_type. The shorter
		// overload below sends the same keys without poi_type.
		return call("place.getNearbyPois", response, batch, "page", page, "lat", lat, "lon", lon, "deflect", deflect,
				"locate_info", locateInfo, "keyword", keyword, "store_location", storeLocation, "type", type,
				"poi_type", poiType);
	}

	public static INetRequest loadNearbyPois(long page, long lat, long lon, int deflect, JsonObject locateInfo,
			String keyword, INetResponse response, Activity activity, boolean storeLocation, boolean batch, int type) {
		return call("place.getNearbyPois", response, batch, "page", page, "lat", lat, "lon", lon, "deflect", deflect,
				"locate_info", locateInfo, "keyword", keyword, "store_location", storeLocation, "type", type);
	}

	public static INetRequest markFeed(long targetId, INetResponse response, boolean batch) {
		return call("feed.mark", response, batch, "target_id", targetId);
	}

	public static INetRequest movePhoto(long sourceId, INetResponse response, boolean batch) {
		return call("photos.move", response, batch, "source_id", sourceId);
	}

	public static INetRequest notifyGroupUploaded(String aid, long groupId, INetResponse response) {
		// Always sent at once; aid goes as text here.
		return call("lbsgroup.notifyGroupUploaded", response, false, "aid", aid, "group_id", groupId);
	}

	public static INetRequest parseVideo(INetResponse response, String videoId, boolean batch) {
		return call("video.parse", response, batch, "video_id", videoId);
	}

	public static INetRequest publishBlog(String newTitle, String content, INetResponse response) {
		return call("blog.publish", response, false, "new_title", newTitle, "content", content);
	}

	public static INetRequest publishStatus(String status, INetResponse response, JsonObject place, boolean batch,
			String logParams, int htf) {
		return call("status.publish", response, batch, "status", status, "place", place, "log_params", logParams, "htf",
				htf);
	}

	public static INetRequest queryUniversityInfo(INetResponse response, int type, String school, int page,
			boolean batch) {
		return call("school.queryUniversityInfo", response, batch, "type", type, "school", school, "page", page);
	}

	public static INetRequest quitFans(long targetUserId, INetResponse response, boolean batch) {
		return call("page.quitFans", response, batch, "target_user_id", targetUserId);
	}

	public static INetRequest quitLbsGroup(INetResponse response, long groupId, boolean batch) {
		// sendLbsGroupRequest also ends up here.
		return call("lbsgroup.quit", response, batch, "group_id", groupId);
	}

	public static INetRequest readNewsById(INetResponse response, long newsId) {
		return call("news.readById", response, false, "news_id", newsId);
	}

	public static INetRequest readNewsBySource(INetResponse response, long sourceId, int type) {
		return call("news.readBySource", response, false, "source_id", sourceId, "type", type);
	}

	public static INetRequest registerByVerifyCode(String phoneNumber, String verifyCode, INetResponse response) {
		return call("phoneclient.registerByVerifyCode", response, false, "phone_number", phoneNumber, "verify_code",
				verifyCode);
	}

	/** Sets a new password; both go as their MD5, as the login sends it. */
	public static INetRequest changePassword(String oldPassword, String newPassword, INetResponse response) {
		return call("user.changePassword", response, false, "old_password", md5(oldPassword), "new_password", md5(newPassword));
	}

	public static INetRequest registerSchool(String userName, int schoolId, String schoolName, INetResponse response) {
		return call("school.registerSchool", response, false, "user_name", userName, "school_id", schoolId,
				"school_name", schoolName);
	}

	public static INetRequest removeFreshmanGroupMembers(INetResponse response, long groupId, String userIds,
			boolean batch) {
		return call("lbsgroup.removeFreshmanGroupMembers", response, batch, "group_id", groupId, "user_ids", userIds);
	}

	public static INetRequest removeFromBlacklist(String uid, boolean batch, INetResponse response) {
		// uid is a String here and goes as text.
		return call("friends.removeBlacklist", response, batch, "uid", uid);
	}

	public static INetRequest removeLike(String gid, long sourceId, INetResponse response, boolean batch,
			String source) {
		return call("like.removeLike", response, batch, "gid", gid, "source_id", sourceId, "source", source);
	}

	public static INetRequest removeNews(INetResponse response, long newsId) {
		return call("news.remove", response, false, "news_id", newsId);
	}

	public static INetRequest removeNewsBySource(INetResponse response, long sourceId, int type) {
		return call("news.removeBySource", response, false, "source_id", sourceId, "type", type);
	}

	public static INetRequest requestAppLists(INetResponse response, String[] appIds, boolean batch) {
		// {"a", "b"} goes as app_ids "a,b", and an empty array as "".
		return call("phoneclient.requestAppLists", response, batch, "app_ids", appIds);
	}

	public static INetRequest requestFriend(long userId, String content, INetResponse response, boolean batch,
			int source, int extraType, String tag) {
		// Passes a null captcha, so verifycode is left out.
		return requestFriend(userId, content, null, response, batch, source, extraType, tag);
	}

	/** As above; captcha answers the captcha the server asked for (error 10006), null when none. */
	public static INetRequest requestFriend(long userId, String content, String captcha, INetResponse response,
			boolean batch, int source, int extraType, String tag) {
		return call("friends.request", response, batch, "user_id", userId, "content", content, "verifycode", captcha,
				"source", source, "extra_type", extraType, "tag", tag);
	}

	public static INetRequest requestFriendList(INetResponse response, int page, int pageSize, boolean batch) {
		return call("friends.requestList", response, batch, "page", page, "page_size", pageSize);
	}

	public static INetRequest requestGroupBarcode(INetResponse response, int groupId, boolean batch) {
		return call("lbsgroup.requestGroupBarcode", response, batch, "group_id", groupId);
	}

	public static INetRequest requestHotShareList(int type, int page, int pageSize, int photoSize, int withPhotos,
			String urlField, INetResponse response) {
		return call("share.requestHotList", response, false, "type", type, "page", page, "page_size", pageSize,
				"photo_size", photoSize, "with_photos", withPhotos, "url_field", urlField);
	}

	public static INetRequest requestPoiActivityNotice(JsonObject poiInfo, long longitude, long latitude, int placeId,
			INetResponse response, boolean batch) {
		return call("place.requestActivityNotice", response, batch, "poi_info", poiInfo, "longitude", longitude,
				"latitude", latitude, "place_id", placeId);
	}

	public static INetRequest requestSsoLogin(String account, String password, Context context, String apiKey,
			String secretKey, INetResponse response) {
		// The password is hashed the way login hashes it; apiKey and secretKey shadow the static
		// fields.
		return call("phoneclient.requestSsoLogin", response, false, "user", account, "password", md5(password),
				"api_key", apiKey, "secret_key", secretKey);
	}

	public static INetRequest requestUpdateNotice(String deviceId, int type, INetResponse response, boolean batch) {
		return call("phoneclient.requestUpdateNotice", response, batch, "device_id", deviceId, "type", type);
	}

	public static INetRequest requestVerifyCode(String phoneNumber, INetResponse response, boolean batch) {
		return call("phoneclient.requestVerifyCode", response, batch, "phone_number", phoneNumber);
	}

	public static INetRequest requestVideoInfo(INetResponse response, String url, boolean batch, String title,
			String imageUrl) {
		return call("video.getInfo", response, batch, "url", url, "title", title, "image_url", imageUrl);
	}

	public static INetRequest saveProfileCover(INetResponse response, double cropX, double cropY, double cropWidth,
			double cropHeight, double cropScale, long photoId, String caption, String special) {
		// Each double goes as text, e.g. a cropScale of 0.5 as "0.5", while photoId stays a long.
		return call("profile.saveCover", response, false, "crop_x", cropX, "crop_y", cropY, "crop_width", cropWidth,
				"crop_height", cropHeight, "crop_scale", cropScale, "photo_id", photoId, "caption", caption, "special",
				special);
	}

	public static INetRequest searchFriends(String keyword, INetResponse response, int pageIndex, int pageSize,
			boolean batch) {
		return call("friends.search", response, batch, "keyword", keyword, "page_index", pageIndex, "page_size",
				pageSize);
	}

	public static INetRequest searchGroups(INetResponse response, String query, int page, int pageSize, String latitude,
			String longitude, boolean batch) {
		return call("lbsgroup.searchGroups", response, batch, "query", query, "page", page, "page_size", pageSize,
				"latitude", latitude, "longitude", longitude);
	}

	public static INetRequest searchPages(String keyword, INetResponse response, int pageIndex, int pageSize,
			boolean batch) {
		return call("page.search", response, batch, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static INetRequest sendActionLogs(String logs, INetResponse response, boolean batch, String sessionKey) {
		// The sessionKey parameter shadows the static field and goes as session_key after the base
		// entry.
		return call("phoneclient.sendActionLogs", response, batch, "logs", logs, "session_key", sessionKey);
	}

	public static INetRequest sendEvaluationComment(long ownerId, long sourceId, String text, long replyId,
			INetResponse response, boolean batch) {
		return call("place.sendEvaluationComment", response, batch, "owner_id", ownerId, "source_id", sourceId, "text",
				text, "reply_id", replyId);
	}

	public static INetRequest sendFriendRequests(ArrayList userIds, INetResponse response, String content) {
		// userIds is joined with commas, e.g. [4, 6] as "4,6".
		return call("friends.sendRequests", response, false, "user_ids", userIds, "content", content);
	}

	/** The location group profile's 退出群, once confirmed: the member's quit (reason and source go unused). */
	public static INetRequest sendLbsGroupRequest(INetResponse response, long groupId, String reason, String source, boolean batch) {
		return quitLbsGroup(response, groupId, batch);
	}

	/**
	 * is4ResId goes as 1 and requestCode as a long.
	 */
	public static INetRequest sendSecretImage(INetResponse response, int requestCode, String headUrl, String imageUrl) {
		// the answer's resource_id is read by the response when the request says is4ResId
		return call("im.sendSecretImage", response, false, "request_code", requestCode, "head_url", headUrl,
				"image_url", imageUrl, "is4ResId", true);
	}

	public static INetRequest sendVoicePlayStatistics(long userId, long sourceId, long voiceId, int count, int playTime,
			INetResponse response) {
		return call("voice.sendPlayStatistics", response, false, "user_id", userId, "source_id", sourceId, "voice_id",
				voiceId, "count", count, "play_time", playTime);
	}

	public static INetRequest setLbsGroupNotify(INetResponse response, long groupId, int notifyType, boolean batch) {
		return call("lbsgroup.setNotify", response, batch, "group_id", groupId, "notify_type", notifyType);
	}

	public static INetRequest setLbsGroupPrivacy(INetResponse response, long groupId, int privacyType, boolean batch) {
		return call("lbsgroup.setPrivacy", response, batch, "group_id", groupId, "privacy_type", privacyType);
	}

	public static INetRequest setSpecialAttentionState(INetResponse response, int state) {
		return call("feed.setSpecialAttentionState", response, false, "state", state);
	}

	/**
	 * Shares (or comments on) the target; extraData is the shared URL or video id, where there is one.
	 * The last, optional argument is the statistics' log params.
	 */
	public static INetRequest share(long targetId, long targetSubId, int targetType, int visibility, String text,
			String extraData, long extraId, long extraSubId, INetResponse response, boolean batch) {
		// Passes a null logParams, so log_params is left out.
		return share(targetId, targetSubId, targetType, visibility, text, extraData, extraId, extraSubId, response,
				batch, null);
	}

	public static INetRequest share(long targetId, long targetSubId, int targetType, int visibility, String text,
			String extraData, long extraId, long extraSubId, INetResponse response, boolean batch, String logParams) {
		return call("share.share", response, batch, "target_id", targetId, "target_sub_id", targetSubId, "target_type",
				targetType,
				"visibility", visibility, "text", text, "extra_data", extraData, "extra_id", extraId, "extra_sub_id",
						extraSubId,
				"log_params", logParams);
	}

	public static INetRequest shareFeed(long ownerId, long targetId, long sourceId, String content,
			INetResponse response, String logParams) {
		return call("share.forward", response, false, "owner_id", ownerId, "target_id", targetId, "source_id", sourceId,
				"content", content, "log_params", logParams);
	}

	public static INetRequest submitReply(long sourceId, long ownerId, long replyId, String content,
			INetResponse response, boolean batch) {
		return call("place.addCheckinReply", response, batch, "source_id", sourceId, "owner_id", ownerId, "reply_id",
				replyId, "content", content);
	}

	/** Registers the new account's school (with where the phone is) for the freshman recommendations. */
	public static INetRequest submitRegisterSchool(String phone, long schoolId, String schoolName, long latitude,
			long longitude,
			INetResponse response) {
		// latitude and longitude are longs here; submitSchool below sends only phone and school.
		return call("school.submitRegister", response, false, "phone", phone, "school_id", schoolId, "school_name",
				schoolName,
				"latitude", latitude, "longitude", longitude);
	}

	public static INetRequest submitSchool(String phone, int schoolId, String schoolName, INetResponse response) {
		return call("school.submitSchool", response, false, "phone", phone, "school_id", schoolId, "school_name",
				schoolName);
	}

	public static INetRequest transferGroupAdmin(INetResponse response, long groupId, long userId, boolean batch) {
		return call("lbsgroup.transferGroupAdmin", response, batch, "group_id", groupId, "user_id", userId);
	}

	public static INetRequest unfollowPage(long pageId, INetResponse response, boolean batch, int source) {
		return call("page.unfollow", response, batch, "page_id", pageId, "source", source);
	}

	public static INetRequest updateGroupInfo(INetResponse response, long groupId, String groupName,
			String groupDescription, boolean batch) {
		return call("lbsgroup.updateGroupInfo", response, batch, "group_id", groupId, "group_name", groupName,
				"group_description", groupDescription);
	}

	public static INetRequest updatePoiInfo(INetResponse response, String poiId, long lbsId, int refSource,
			JsonObject locateInfo, long lon, long lat, int deflect, int htf, boolean batch) {
		// Uses poi_id and lon/lat, while getPoiInfo uses pid and latitude/longitude.
		return call("place.updateInfo", response, batch, "poi_id", poiId, "lbs_id", lbsId, "ref_source", refSource,
				"locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf);
	}

	public static INetRequest updateProfileInfo(INetResponse response, int type, boolean batch, String info) {
		return call("profile.updateInfo", response, batch, "type", type, "info", info);
	}

	public static INetRequest updateSpecialFriends(INetResponse response, boolean batch, String ids) {
		return call("friends.updateSpecial", response, batch, "ids", ids);
	}

	public static INetRequest updateVoicePlayCount(long ownerId, long voiceId, int incCount, INetResponse response) {
		return call("voice.updatePlayCount", response, false, "owner_id", ownerId, "voice_id", voiceId, "inc_count",
				incCount);
	}

	public static INetRequest uploadImage(INetResponse response, byte[] data, String extra) {
		return call("im.uploadImage", response, false, "data", data, "extra", extra);
	}

	public static INetRequest uploadLogs(LogInfo[] logs, INetResponse response, String sessionKey) {
		// Each log becomes an object of title, message and items. A null title or message becomes
		// "", and items become their String.valueOf text. The array then goes as JSON text, and a
		// null logs array throws NullPointerException.
		JsonArray array = new JsonArray();
		for (LogInfo log : logs) {
			JsonObject one = new JsonObject();
			one.put("title", log.getTitle() == null ? "" : log.getTitle());
			one.put("message", log.getMessage() == null ? "" : log.getMessage());
			JsonArray items = new JsonArray();
			for (Object item : log.getItems()) {
				items.add(String.valueOf(item));
			}
			one.put("items", items);
			array.add(one);
		}
		return call("phoneclient.uploadLogs", response, false, "logs", array, "session_key", sessionKey);
	}

	public static INetRequest uploadPhoto(byte[] data, int type, int width, String caption, String place,
			String description, String tags, INetResponse response) {
		// The two uploadPhoto overloads differ only in album_id.
		return call("photos.upload", response, false, "data", data, "type", type, "width", width, "caption", caption,
				"place", place, "description", description, "tags", tags);
	}

	public static INetRequest uploadPhoto(byte[] data, int type, int width, int albumId, String caption, String place,
			String description, String tags, INetResponse response) {
		return call("photos.upload", response, false, "data", data, "type", type, "width", width, "album_id", albumId,
				"caption", caption, "place", place, "description", description, "tags", tags);
	}

	public static INetRequest uploadProfileCover(byte[] data, double xScale, double yScale, double widthScale,
			double heightScale, double thumbWidth, INetResponse response) {
		// The five scale values go as decimal text, e.g. 0.25 as "0.25".
		return call("profile.uploadCover", response, false, "data", data, "x_scale", xScale, "y_scale", yScale,
				"width_scale", widthScale, "height_scale", heightScale, "thumb_width", thumbWidth);
	}

	public static INetRequest uploadStatistics(String statisticsData, INetResponse response, boolean batch) {
		return call("phoneclient.uploadStatistics", response, batch, "statistics_data", statisticsData);
	}

	public static INetRequest uploadVoice(String sessionId, byte[] data, int playTime, INetResponse response) {
		return call("voice.upload", response, false, "session_id", sessionId, "data", data, "play_time", playTime);
	}

	public static INetRequest v2fetchEventInfo(INetResponse response, long eventId, String pid, double latitude,
			double longitude, int locateType, int ref, boolean batch) {
		// latitude and longitude are doubles here, so they go as text, unlike the long coordinates
		// elsewhere.
		return call("place.getEventInfo", response, batch, "event_id", eventId, "pid", pid, "latitude", latitude,
				"longitude", longitude, "locate_type", locateType, "ref", ref);
	}

	public static INetRequest getNewsfeed(String types, int page, int pageSize, long uid, boolean isSpecialConcern,
			INetResponse response) {
		// Fills in firstRefresh false, withAds 1 and batch false, so the request goes at once with
		// first_refresh=0.
		return getNewsfeed(types, page, pageSize, uid, isSpecialConcern, response, false, 1, false);
	}

	public static INetRequest getFeedList(String types, int page, int pageSize, long uid, int requestType,
			INetResponse response) {
		// Sends request_type instead of focus, first_refresh and with_ads.
		return call("feed.get", response, false, "type", types, "page", page, "page_size", pageSize, "uid", uid,
				"request_type", requestType);
	}

	/** A page of the feed as {"feed_list": [...], "count": n} (with_count); a uid other than 0 asks for that user's own items. */
	public static INetRequest getFeeds(String types, int page, int pageSize, long uid, boolean isSpecialConcern,
			INetResponse response, boolean firstRefresh, int withAds, boolean batch) {
		// Adding with_count=1 is the only difference from the full getNewsfeed overload.
		return call("feed.get", response, batch, "type", types, "page", page, "page_size", pageSize, "uid", uid,
				"focus", isSpecialConcern, "first_refresh", firstRefresh, "with_ads", withAds, "with_count", 1);
	}

	public static INetRequest getFeeds(String types, int page, int pageSize, long uid, boolean isSpecialConcern,
			INetResponse response) {
		return getFeeds(types, page, pageSize, uid, isSpecialConcern, response, false, 1, false);
	}

	public static INetRequest getFeedList(String types, int page, int pageSize, long uid, boolean isSpecialConcern,
			INetResponse response) {
		// Only this boolean overload of getFeedList delegates to getFeeds; the int overload calls
		// feed.get without with_count.
		return getFeeds(types, page, pageSize, uid, isSpecialConcern, response);
	}

	/** The image URL to load at a screen level; the callers pick img_origin (level 4) or img_large. */
	public static String getImageUrlForLevel(String url, int level) {
		// Returns url itself whatever the level, with null as "".
		return url == null ? "" : url;
	}

	/** Fetches a video page; the response gets a JsonObject whose "b_obj" holds the bytes. */
	public static void getVideoHtml(String url, INetResponse response, int context) {
		// The same raw download as getImage; context is not sent.
		download(url, response);
	}

	/** Fetches an emotion's image; the response gets a JsonObject whose "b_obj" holds the bytes. */
	public static void downloadEmotion(String emotion, String url, INetResponse response) {
		download(url, response);
	}

	public static JsonObject getAccountInfo() {
		return accountInfo;
	}

	/** For the debug tools: the API server the requests go to. */
	public static String getServiceInfo() {
		// The same value as getMcsServer.
		return apiUrl;
	}

	public static INetRequest checkIn(String placeId, long latitude, long longitude, int deflect, JsonObject locateInfo,
			int privacy,
			String content, INetResponse response, Activity activity, boolean storeLocation, boolean batch, int htf) {
		// The coordinates go as lat_gps and lon_gps and deflect as d, unlike the lat and lon keys
		// of most place methods.
		return call("place.checkin", response, batch, "place_id", placeId, "lat_gps", latitude, "lon_gps", longitude,
				"d", deflect,
				"locate_info", locateInfo, "privacy", privacy, "content", content, "htf", htf);
	}

	/** Creates the place named placeName and checks in there. */
	public static INetRequest checkInNewPlace(String placeName, long latitude, long longitude, int deflect,
			JsonObject locateInfo,
			int privacy, String content, INetResponse response, Activity activity, boolean storeLocation, boolean batch,
					int htf) {
		// Same keys as checkIn, with place_name instead of place_id.
		return call("place.checkinNewPlace", response, batch, "place_name", placeName, "lat_gps", latitude, "lon_gps",
				longitude,
				"d", deflect, "locate_info", locateInfo, "privacy", privacy, "content", content, "htf", htf);
	}

	public static INetRequest clearRecentPhotoCount(INetResponse response, boolean batch, long uid) {
		return call("photos.clearRecentCount", response, batch, "uid", uid);
	}

	public static INetRequest deleteFeed(long feedId, INetResponse response, int read, boolean batch) {
		return call("feed.delete", response, batch, "id", feedId, "read", read);
	}

	public static INetRequest fetchGossipDetail(long gossipId, long ownerId, INetResponse response, boolean batch) {
		return call("gossip.get", response, batch, "id", gossipId, "owner_id", ownerId);
	}

	public static INetRequest forwardCheckIn(long checkinId, long ownerId, long placeId, String content,
			INetResponse response, boolean batch) {
		return call("place.forwardCheckin", response, batch, "id", checkinId, "owner_id", ownerId, "place_id", placeId,
				"content", content);
	}

	public static INetRequest forwardStatus(String content, long forwardId, long forwardOwner, boolean toRoot,
			boolean keepSource,
			INetResponse response, boolean batch) {
		// toRoot and keepSource go as 1 or 0, and content goes under the key status.
		return call("status.forward", response, batch, "status", content, "forward_id", forwardId, "forward_owner",
				forwardOwner,
				"to_root", toRoot, "keep_source", keepSource);
	}

	public static INetRequest getNearbyActivityList(INetResponse response, long locationTime, String keyword,
			JsonObject locateInfo,
			long lon, long lat, int deflect, int radius, int htf, int offset, int pageSize, boolean batch) {
		// locationTime goes as location_ts, and offset, not page, selects the slice of the list.
		return call("place.getNearbyActivityList", response, batch, "location_ts", locationTime, "keyword", keyword,
				"locate_info", locateInfo, "lon", lon, "lat", lat, "d", deflect, "radius", radius, "htf", htf, "offset",
						offset,
				"page_size", pageSize);
	}

	public static INetRequest getRecommendActivityList(INetResponse response, long locationTime, String keyword,
			JsonObject locateInfo,
			long lon, long lat, int deflect, int radius, int htf, int offset, int pageSize, boolean batch) {
		// Same keys as getNearbyActivityList, sent to place.getRecommendActivityList.
		return call("place.getRecommendActivityList", response, batch, "location_ts", locationTime, "keyword", keyword,
				"locate_info", locateInfo, "lon", lon, "lat", lat, "d", deflect, "radius", radius, "htf", htf, "offset",
						offset,
				"page_size", pageSize);
	}

	public static INetRequest postCheckInComment(long userId, long checkinId, long ownerId, long replyId,
			String content, int whisper,
			INetResponse response, boolean batch, String logParams) {
		return call("place.addCheckinComment", response, batch, "user_id", userId, "id", checkinId, "owner_id", ownerId,
				"reply_id", replyId, "content", content, "whisper", whisper, "log_params", logParams);
	}

	public static INetRequest requestFocusFriends(INetResponse response, long uid) {
		return call("friends.getFocusFriends", response, false, "uid", uid);
	}

	public static INetRequest sendGossipReply(long ownerId, long senderId, String content, int secret,
			INetResponse response) {
		return call("gossip.reply", response, false, "owner_id", ownerId, "sender_id", senderId, "content", content,
				"secret", secret);
	}

	public static INetRequest shareEdm(String title, String thumbnail, String photoUrl, int type, String thumbUrl,
			String hostId,
			INetResponse response) {
		return call("share.shareEdm", response, false, "title", title, "thumbnail", thumbnail, "photo_url", photoUrl,
				"type", type,
				"thumb_url", thumbUrl, "host_id", hostId);
	}

	public static INetRequest submitPhotoTags(long ownerId, long albumId, long photoId, String tags,
			INetResponse response) {
		return call("photos.addTags", response, false, "owner_id", ownerId, "aid", albumId, "pid", photoId, "tags",
				tags);
	}

	public static INetRequest addAlbumComment(long albumId, long ownerId, long replyId, String content, int whisper,
			INetResponse response, boolean batch) {
		return call("photos.addAlbumComment", response, batch, "aid", albumId, "owner_id", ownerId, "reply_id", replyId,
				"content", content, "whisper", whisper);
	}

	/** Deletes the share (type 0) or the collected item (type 1) id. */
	public static INetRequest deleteShare(long id, int type, INetResponse response, boolean batch) {
		return call("share.delete", response, batch, "id", id, "type", type);
	}

	public static INetRequest deleteStatus(long id, INetResponse response, boolean batch) {
		return call("status.delete", response, batch, "id", id);
	}

	public static INetRequest deletePhoto(long photoId, INetResponse response, boolean batch) {
		return call("photos.delete", response, batch, "pid", photoId);
	}

	/** Fetches a voice file; the response gets a JsonObject whose "b_obj" holds the bytes. */
	public static void downloadVoice(String url, INetResponse response) {
		download(url, response);
	}

	public static INetRequest getEventDetail(long detailId, INetResponse response, boolean batch, int source) {
		return call("place.getEventDetail", response, batch, "id", detailId, "source", source);
	}

	public static INetRequest getNotifications(int type, boolean unreadOnly, INetResponse response, boolean batch) {
		// unreadOnly goes as unread_only=1 or 0.
		return call("notifications.get", response, batch, "type", type, "unread_only", unreadOnly);
	}

	/** The profile of the logged-in user. */
	public static INetRequest getProfile(INetResponse response) {
		// Sends no uid; besides the method, only the base fields go, session_key included when
		// set.
		return call("profile.getInfo", response, false);
	}

	public static INetRequest reportLocation(INetResponse response, String latitude, String longitude, boolean batch) {
		return call("place.reportLocation", response, batch, "latitude", latitude, "longitude", longitude);
	}

	public static INetRequest reportMessage(INetResponse response, long sessionId, int type, String content, int messageType,
			long msgKey, boolean batch) {
		return call("im.report", response, batch, "session_id", sessionId, "type", type, "content", content,
				"message_type", messageType, "msg_key", msgKey);
	}

	public static INetRequest requestAccountInfo(long uid, INetResponse response) {
		return call("user.getInfo", response, false, "uid", uid);
	}

	public static INetRequest shareLink(String title, String description, String url, int type, String picture,
			String comment, INetResponse response) {
		return call("share.shareLink", response, false, "title", title, "description", description, "url", url,
				"type", type, "picture", picture, "comment", comment);
	}

	public static INetRequest updateBasicInfo(INetResponse response, boolean batch, int sex, String birthday,
			String hometown, String place) {
		return call("profile.updateBasicInfo", response, batch, "sex", sex, "birthday", birthday, "hometown", hometown,
				"place", place);
	}

	public static INetRequest updateGroupHead(INetResponse response, long groupId, byte[] image) {
		return call("lbsgroup.updateHead", response, false, "group_id", groupId, "data", image);
	}

	public static INetRequest uploadHeadPhoto(byte[] image, int type, String source, String caption, INetResponse response) {
		return call("photos.uploadHead", response, false, "data", image, "type", type, "source", source,
				"caption", caption);
	}

	public static INetRequest uploadPoiPhoto(String pid, long lat, long lon, int deflect, JsonObject locateInfo,
			String path, int type, INetResponse response, Activity activity, boolean storeLocation, boolean batch) {
		// The file is read now, on the calling thread, before the request is queued. An unreadable
		// path leaves data out, but the request is still sent.
		return call("place.uploadPhoto", response, batch, "pid", pid, "lat", lat, "lon", lon, "d", deflect,
				"locate_info", locateInfo, "data", readFile(path), "type", type);
	}

	/** The bytes of the file at path; null (so the param is left out) when it can't be read. */
	private static byte[] readFile(String path) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.InputStream in = null;
		try {
			in = new java.io.FileInputStream(path);
			byte[] buf = new byte[8192];
			// Reads until the stream reports its end, so an empty file gives an empty array, not
			// null.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (java.io.IOException e) {
			// Any IOException, including a missing file, yields null, which call then leaves out.
			return null;
		} finally {
			// The stream is closed on every path, and a failure while closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
					// nothing more to do
				}
			}
		}
	}

	/**
	 * Contact matching and backup: the address book goes as Contact.toJsonArray, and replies hold
	 * "contact_list". Match, compare and upload hand back the response wrapped as a
	 * CommunicationProgress, which the caller can cancel.
	 */
	public static ServiceProvider$CommunicationProgress matchContacts(Contact[] contacts, INetResponse response) {
		return sendCancellable("contact.match", response, "contacts", Contact.toJsonArray(contacts));
	}

	public static INetRequest syncContacts(Contact[] contacts, INetResponse response, int index) {
		// Sent plainly, unlike match, compare and upload; index goes as a long.
		return call("contact.sync", response, false, "contacts", Contact.toJsonArray(contacts), "index", index);
	}

	public static ServiceProvider$CommunicationProgress compareContacts(Contact[] contacts, INetResponse response) {
		return sendCancellable("contact.compare", response, "contacts", Contact.toJsonArray(contacts));
	}

	public static ServiceProvider$CommunicationProgress uploadContacts(Contact[] contacts, INetResponse response) {
		// Uses type 0.
		return uploadContacts(contacts, response, 0);
	}

	public static ServiceProvider$CommunicationProgress uploadContacts(Contact[] contacts, INetResponse response, int type) {
		return sendCancellable("contact.upload", response, "contacts", Contact.toJsonArray(contacts), "type", type);
	}

	private static ServiceProvider$CommunicationProgress sendCancellable(String method, INetResponse response,
			Object... keyValues) {
		// The progress is passed to call as the response and then returned, so the caller holds
		// the object that receives this request's answer.
		ServiceProvider$CommunicationProgress progress = new ServiceProvider$CommunicationProgress(response);
		call(method, progress, false, keyValues);
		return progress;
	}

	public static INetRequest getNoNumberFriends(Contact[] contacts, INetResponse response, String phoneNumber, int limit,
			boolean batch) {
		// Sends phone_number and limit instead of the paging and search keys of
		// getFriendsByContacts, to the same friends.getByContacts.
		return call("friends.getByContacts", response, batch, "contacts", Contact.toJsonArray(contacts),
				"phone_number", phoneNumber, "limit", limit);
	}
}
