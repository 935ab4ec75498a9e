package com.meltavex.mobile.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.meltavex.mobile.android.log.LogInfo;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.net.http.HttpRequestWrapper;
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
	public static final String DEFAULT_API_URL = "http://api.m.social.example/api";
	/** The API base URL; the debug tools' mcs_server setting changes it (setMcsServer). */
	public static String apiUrl = DEFAULT_API_URL;
	public static String apiKey = "8f7b2c9d4e1a4f0b9c3d2e1f0a9b8c7d";
	public static final String API_VERSION = "1.0";
	public static String sessionKey;
	/** The session secret the requests are signed with. */
	public static String secretKey;
	public static String sessionTicket;
	public static JsonObject accountInfo;
	public static int loginCount;
	private static long callId = System.currentTimeMillis();

	/** Callback of the raw downloads (images): handleResponse gets a JsonObject whose b_obj holds the bytes. */
	public interface IProviderListener {
		void handleResponse(int context, Object response);

		void handleException(int context, Throwable e);
	}

	public static String getMcsServer() {
		return apiUrl;
	}

	public static void setMcsServer(String server) {
		apiUrl = (server == null || server.length() == 0) ? DEFAULT_API_URL : server;
	}

	public static String getClientInfo() {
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
		String[] sorted = pairs.clone();
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String p : sorted) {
			sb.append(p);
		}
		sb.append(secret == null ? "" : secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static JsonObject createBaseParams(boolean withSession) {
		JsonObject params = new JsonObject();
		params.put("api_key", apiKey);
		params.put("call_id", String.valueOf(nextCallId()));
		params.put("v", API_VERSION);
		if (withSession && sessionKey != null) {
			params.put("session_key", sessionKey);
		}
		params.put("format", "JSON");
		params.put("client_info", getClientInfo());
		return params;
	}

	private static synchronized long nextCallId() {
		return ++callId;
	}

	/** A request to a full URL with ready-made params (signed by the caller, so not signed again). */
	public static INetRequest createRequest(String url, JsonObject params, INetResponse response) {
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
		JsonObject params = createBaseParams(true);
		params.put("method", method);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value == null) {
				continue;
			} else if (value instanceof Number) {
				params.put(key, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				params.put(key, ((Boolean) value).booleanValue() ? 1L : 0L);
			} else if (value instanceof JsonValue) {
				params.put(key, ((JsonValue) value).toJsonString());
			} else if (value instanceof byte[]) {
				params.put(key, (byte[]) value);
			} else if (value instanceof long[]) {
				params.put(key, join((long[]) value));
			} else if (value instanceof Collection) {
				params.put(key, join(((Collection<?>) value).toArray()));
			} else if (value instanceof Object[]) {
				params.put(key, join((Object[]) value));
			} else {
				params.put(key, String.valueOf(value));
			}
		}
		HttpRequestWrapper request = new HttpRequestWrapper();
		request.setUrl(apiUrl + "/" + method.replace('.', '/'));
		request.setParams(params);
		request.setResponse(response);
		if (!batch) {
			sendRequest(request);
		}
		return request;
	}

	private static String join(Object[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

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
		int n = 0;
		for (INetRequest r : requests) {
			if (r != null) {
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
		call("batch.run", new ServiceProvider$2(sent), false, "method_feed", feed.append(']').toString());
	}

	public static boolean isResponseOk(JsonObject result) {
		return result != null && (!result.containsKey("error_code") || result.getNum("error_code") == 0);
	}

	/** An error answered by the server, as opposed to no answer or a network failure (-99, -97). */
	public static boolean isErrorResponse(JsonObject result) {
		if (result == null || !result.containsKey("error_code")) {
			return false;
		}
		long code = result.getNum("error_code");
		return code != 0 && code != -99 && code != -97;
	}

	public static boolean checkResponseCode(JsonObject result) {
		return isResponseOk(result);
	}

	/** False when the answer says the session has expired (error 102). */
	public static boolean checkSessionCode(JsonObject result) {
		return result == null || result.getNum("error_code") != 102;
	}

	public static void onLogout() {
		sessionKey = null;
		secretKey = null;
		sessionTicket = null;
		accountInfo = null;
		loginCount = 0;
	}

	// ---- login ----

	private static String md5(String text) {
		String[] one = {text == null ? "" : text};
		return buildSignature(one, "");
	}

	public static INetRequest login(String account, String password, INetResponse response, boolean batch) {
		return call("client.login", new ServiceProvider$4(response, null), batch,
				"user", account, "password", md5(password), "isverify", 1L);
	}

	/**
	 * Logs in with account and password; verifyCode is the captcha answer (null when none was
	 * asked). The result goes to the listener through ServiceProvider$5, which keeps the session.
	 */
	public static void login(String account, String password, int isVerify, String verifyCode,
			Context context, Login.LoginStatusListener listener) {
		call("client.login", new ServiceProvider$5(context, listener), false,
				"user", account, "password", md5(password), "isverify", (long) isVerify,
				"verifycode", verifyCode);
	}

	/** Logs in again with the stored ticket (Variables.sessionKey holds the ticket). */
	public static void login(Context context, Login.LoginStatusListener listener) {
		call("client.getLoginInfo", new ServiceProvider$6(listener, context), false,
				"ticket", Variables.sessionKey);
	}

	// ---- raw downloads ----

	private static final class RawListenerResponse implements INetResponse {
		private final IProviderListener listener;
		private final int context;

		RawListenerResponse(IProviderListener listener, int context) {
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onResponse(INetRequest req, JsonValue json) {
			if (json instanceof JsonObject && ((JsonObject) json).containsKey("b_obj")) {
				listener.handleResponse(context, json);
			} else {
				listener.handleException(context, new java.io.IOException(String.valueOf(json)));
			}
		}
	}

	private static INetRequest download(String url, INetResponse response) {
		HttpRequestWrapper request = new HttpRequestWrapper();
		request.setTag("");
		request.setUrl(url);
		request.setResponse(response);
		sendRequest(request);
		return request;
	}

	/** Fetches an image; the listener gets a JsonObject whose "b_obj" holds the bytes. */
	public static void getImage(String url, IProviderListener listener, int context) {
		download(url, new RawListenerResponse(listener, context));
	}

	/** Raw download: the response gets a JsonObject whose "b_obj" holds the bytes. */
	public static void downloadImage(String url, INetResponse response) {
		download(url, response);
	}

	public static void requestImage(String url, INetResponse response, int context) {
		download(url, response);
	}

	public static void loadImage(String url, INetResponse response, int context) {
		download(url, response);
	}

	// ---- desktop start batch ----

	public static INetRequest getProfileCover(long uid, boolean batch, INetResponse response) {
		return call("profile.getCover", response, batch, "uid", uid);
	}

	public static INetRequest getFriendList(long uid, INetResponse response, int page, int pageSize, boolean batch) {
		return call("friends.getFriends", response, batch, "uid", uid, "page", page, "page_size", pageSize);
	}

	public static INetRequest checkUpdate(int manual, INetResponse response, String tag, boolean batch) {
		return call("phoneclient.checkVersion", response, batch, "manual", (long) manual, "tag", tag);
	}

	public static INetRequest reportDeviceInfo(INetResponse response, String info, boolean batch) {
		return call("phoneclient.reportDeviceInfo", response, batch, "info", info);
	}

	public static INetRequest sendDeviceInfo(String idCard, String idType, INetResponse response, boolean batch) {
		return call("phoneclient.sendDeviceInfo", response, batch, "id_card", idCard, "id_type", idType);
	}

	public static INetRequest getAppCount(INetResponse response, boolean batch) {
		return call("app.getCount", response, batch);
	}

	public static INetRequest getRecentPhotoCount(INetResponse response, boolean batch, long uid) {
		return call("photos.getRecentCount", response, batch, "uid", uid);
	}

	public static INetRequest getNewsList(INetResponse response, long beginTime, String types, int page, boolean batch) {
		return call("news.getNewsList", response, batch, "begin_time", beginTime, "type", types, "page", page);
	}

	// ---- the areas' API methods ----

	public static INetRequest searchPoiByKeyword(INetResponse response, String geoId, String keyword, int category, JsonObject locateInfo, long lon, long lat, int deflect, int arg8, int arg9, int pageIndex, int pageSize, int arg12, boolean batch) {
		return call("place.searchPoiByKeyword", response, batch, "geo_id", geoId, "keyword", keyword, "category", category, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8, "arg9", arg9, "page_index", pageIndex, "page_size", pageSize, "arg12", arg12);
	}

	public static INetRequest addBlogComment(long sourceId, long ownerId, long businessId, String content, int forward, INetResponse response, boolean batch) {
		return call("blog.addComment", response, batch, "source_id", sourceId, "owner_id", ownerId, "business_id", businessId, "content", content, "forward", forward);
	}

	public static INetRequest addFavorite(long placeId, INetResponse response, boolean batch, int arg3) {
		return call("phoneclient.addFavorite", response, batch, "place_id", placeId, "arg3", arg3);
	}

	public static INetRequest addFocusFriend(String friendId, INetResponse response, boolean batch) {
		return call("friends.addFocus", response, batch, "friend_id", friendId);
	}

	public static INetRequest addFollow(long friendId, INetResponse response, boolean batch) {
		return call("phoneclient.addFollow", response, batch, "friend_id", friendId);
	}

	public static INetRequest addFriend(long userId, INetResponse response, boolean batch) {
		return call("friends.add", response, batch, "user_id", userId);
	}

	public static INetRequest addFriends(ArrayList ids, INetResponse response, ArrayList arg2) {
		return call("friends.add", response, false, "ids", ids, "arg2", arg2);
	}

	public static INetRequest addLike(String gid, long sourceId, INetResponse response, boolean batch, String source) {
		return call("like.addLike", response, batch, "gid", gid, "source_id", sourceId, "source", source);
	}

	public static INetRequest addPhotoComment(long arg0, long position, long sortId, long arg3, String content, int includeFriends, INetResponse response, boolean batch, String logParam) {
		return call("photos.addComment", response, batch, "arg0", arg0, "position", position, "sort_id", sortId, "arg3", arg3, "content", content, "include_friends", includeFriends, "log_param", logParam);
	}

	public static INetRequest addShareComment(long ownerId, long targetId, long sourceId, String str, INetResponse response, String createDraftMode) {
		return call("share.addComment", response, false, "owner_id", ownerId, "target_id", targetId, "source_id", sourceId, "str", str, "create_draft_mode", createDraftMode);
	}

	public static INetRequest addStatusComment(long sourceId, long ownerId, long id, String commentText, INetResponse response, boolean batch, String currentActivity) {
		return call("status.addComment", response, batch, "source_id", sourceId, "owner_id", ownerId, "id", id, "comment_text", commentText, "current_activity", currentActivity);
	}

	public static INetRequest addToBlacklist(long userId, INetResponse response, boolean batch) {
		return call("phoneclient.addToBlacklist", response, batch, "user_id", userId);
	}

	public static INetRequest addVoiceStatusComment(long voiceId, long ownerId, long source_id, String comment, INetResponse response, boolean batch, String arg6) {
		return call("voice.addVoiceComment", response, batch, "voice_id", voiceId, "owner_id", ownerId, "source_id", source_id, "comment", comment, "arg6", arg6);
	}

	public static INetRequest addWatcher(long friendId, INetResponse response, boolean batch, int arg3) {
		return call("phoneclient.addWatcher", response, batch, "friend_id", friendId, "arg3", arg3);
	}

	public static INetRequest batchRequestFriends(String buffer, String buffer2, INetResponse response) {
		return call("friends.batchRequest", response, false, "buffer", buffer, "buffer2", buffer2);
	}

	public static INetRequest blockUser(String userId, INetResponse response, boolean batch) {
		return call("phoneclient.blockUser", response, batch, "user_id", userId);
	}

	public static INetRequest changeLbsGroupMemberRole(INetResponse response, long groupId, int role, String targetRole, int arg4, long arg5, boolean batch) {
		return call("lbsgroup.changeMemberRole", response, batch, "group_id", groupId, "role", role, "target_role", targetRole, "arg4", arg4, "arg5", arg5);
	}

	public static INetRequest clearLocation(INetResponse response, boolean batch) {
		return call("place.clearLocation", response, batch);
	}

	public static INetRequest createAlbum(String title, int pwdTypeVar, String password, String arg3, String arg4, INetResponse response, boolean batch) {
		return call("photos.createAlbum", response, batch, "title", title, "pwd_type_var", pwdTypeVar, "password", password, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest createLbsGroup(INetResponse response, String arg1, int arg2, String arg3, String arg4, String arg5, String arg6, int arg7, boolean batch) {
		return call("lbsgroup.create", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7);
	}

	public static INetRequest createPoi(long lat, long lon, int deflect, JsonObject arg3, String createPoiName, String arg5, String arg6, INetResponse response, Activity activity, boolean arg9, boolean batch) {
		return call("place.create", response, batch, "lat", lat, "lon", lon, "deflect", deflect, "arg3", arg3, "create_poi_name", createPoiName, "arg5", arg5, "arg6", arg6, "arg9", arg9);
	}

	public static INetRequest deleteBlog(long updateTime, INetResponse response, boolean batch) {
		return call("blog.delete", response, batch, "update_time", updateTime);
	}

	public static INetRequest deleteProfileShare(long updateTime, int commentTotal, INetResponse response, boolean batch) {
		return call("share.deleteProfile", response, batch, "update_time", updateTime, "comment_total", commentTotal);
	}

	public static INetRequest dismissLbsGroup(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.dismiss", response, batch, "group_id", groupId);
	}

	public static INetRequest editProfileInfo(INetResponse response, int arg1, int arg2, boolean arg3, String arg4) {
		return call("profile.editInfo", response, false, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest fetchCategories(INetResponse response, int arg1, String arg2, JsonObject arg3, long arg4, long arg5, int arg6, int arg7, boolean batch) {
		return call("phoneclient.fetchCategories", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7);
	}

	public static INetRequest fetchPois(INetResponse response, int type, String keyword, int radius, JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int htf, int pageOffset, int arg11, boolean batch) {
		return call("place.fetchPois", response, batch, "type", type, "keyword", keyword, "radius", radius, "locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf, "page_offset", pageOffset, "arg11", arg11);
	}

	public static INetRequest fetchShareDetail(long updateTime, int shareType, INetResponse response, boolean batch) {
		return call("share.fetchDetail", response, batch, "update_time", updateTime, "share_type", shareType);
	}

	public static INetRequest forwardAlbum(long updateTime, long arg1, long expireTime, long arg3, String obj, int arg12, INetResponse response, boolean batch, String currentActivity) {
		return call("photos.forwardAlbum", response, batch, "update_time", updateTime, "arg1", arg1, "expire_time", expireTime, "arg3", arg3, "obj", obj, "arg12", arg12, "current_activity", currentActivity);
	}

	public static INetRequest getAds(String deviceId, String version, String adPlace, INetResponse response, boolean batch, float density, String arg6) {
		return call("phoneclient.getAds", response, batch, "device_id", deviceId, "version", version, "ad_place", adPlace, "density", density, "arg6", arg6);
	}

	public static INetRequest getAlbumList(int arg0, long lastUpdateTime, int pageIndex, int arg3, INetResponse response, boolean batch) {
		return call("photos.getAlbumList", response, batch, "arg0", arg0, "last_update_time", lastUpdateTime, "page_index", pageIndex, "arg3", arg3);
	}

	public static INetRequest getAlbumPhotos(long sequence, long timestamp, long sortId, int loadedCount, int arg4, int arg5, String picUrl, INetResponse response, boolean batch) {
		return call("photos.getAlbums", response, batch, "sequence", sequence, "timestamp", timestamp, "sort_id", sortId, "loaded_count", loadedCount, "arg4", arg4, "arg5", arg5, "pic_url", picUrl);
	}

	public static INetRequest getAlbums(long arg0, long uid, int currentPage, int arg3, INetResponse response, boolean batch) {
		return call("photos.getAlbums", response, batch, "arg0", arg0, "uid", uid, "current_page", currentPage, "arg3", arg3);
	}

	public static INetRequest getAppInfo(String apiKey, String secretKey, INetResponse response) {
		return call("phoneclient.getAppInfo", response, false, "api_key", apiKey, "secret_key", secretKey);
	}

	public static INetRequest getAtFriendsList(INetResponse response, int arg1) {
		return call("friends.getAtList", response, false, "arg1", arg1);
	}

	public static INetRequest getBanFriends(INetResponse response, int offset, boolean batch) {
		return call("friends.getBan", response, batch, "offset", offset);
	}

	public static INetRequest getBanFriends(INetResponse response, int page, boolean arg2, int arg3) {
		return call("friends.getBan", response, false, "page", page, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getBirthdays(INetResponse response) {
		return call("phoneclient.getBirthdays", response, false);
	}

	public static INetRequest getBlogComments(long sourceId, long ownerId, int pageIndex, int arg3, String replyText, int arg5, INetResponse response, boolean batch) {
		return call("blog.getComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page_index", pageIndex, "arg3", arg3, "reply_text", replyText, "arg5", arg5);
	}

	public static INetRequest getBlogInfo(long ownerId, long sourceId, String replyText, int arg3, int arg4, INetResponse response, boolean batch) {
		return call("blog.getInfo", response, batch, "owner_id", ownerId, "source_id", sourceId, "reply_text", replyText, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest getBlogs(long uid, int currentPage, int arg2, INetResponse response, boolean batch) {
		return call("blog.getBlogs", response, batch, "uid", uid, "current_page", currentPage, "arg2", arg2);
	}

	public static INetRequest getCover(long lastUpdateTime, boolean arg1, INetResponse response) {
		return call("phoneclient.getCover", response, false, "last_update_time", lastUpdateTime, "arg1", arg1);
	}

	public static INetRequest getDepartmentList(INetResponse response, int arg1, String jsonObject, boolean batch) {
		return call("phoneclient.getDepartmentList", response, batch, "arg1", arg1, "json_object", jsonObject);
	}

	public static INetRequest getEmotionList(INetResponse response) {
		return call("emotion.getList", response, false);
	}

	public static INetRequest getFreshmanGroups(INetResponse response, int arg1, int arg2, boolean batch) {
		return call("lbsgroup.getFreshmanGroups", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest getFreshmanRecommend(int arg0, long arg1, long arg2, String phoneNumber, long schoolId, String schoolName, INetResponse response, boolean batch) {
		return call("lbsgroup.getFreshmanRecommend", response, batch, "arg0", arg0, "arg1", arg1, "arg2", arg2, "phone_number", phoneNumber, "school_id", schoolId, "school_name", schoolName);
	}

	public static INetRequest getFriendListByLimit(long uid, int pageLimit, INetResponse response, boolean batch) {
		return call("friends.getListByLimit", response, batch, "uid", uid, "page_limit", pageLimit);
	}

	public static INetRequest getFriendNews(INetResponse response, String arg1, int arg2, long lastPushTime) {
		return call("friends.getNews", response, false, "arg1", arg1, "arg2", arg2, "last_push_time", lastPushTime);
	}

	public static INetRequest getFriendVisitedList(INetResponse response, String pid, int fromType, boolean batch) {
		return call("friends.getVisitedList", response, batch, "pid", pid, "from_type", fromType);
	}

	public static INetRequest getFriendsByContacts(String arg0, int pageIndex, int arg2, int arg3, String searchKeyword, int arg5, INetResponse response, int arg7, int arg8) {
		return call("friends.getByContacts", response, false, "arg0", arg0, "page_index", pageIndex, "arg2", arg2, "arg3", arg3, "search_keyword", searchKeyword, "arg5", arg5, "arg7", arg7, "arg8", arg8);
	}

	public static INetRequest getGeoInfo(INetResponse response, JsonObject locateInfo, long lat, long pois, int flag, int htf, boolean batch) {
		return call("place.getGeoInfo", response, batch, "locate_info", locateInfo, "lat", lat, "pois", pois, "flag", flag, "htf", htf);
	}

	public static INetRequest getGossips(long uid, int currentPage, int arg2, INetResponse response, boolean batch) {
		return call("phoneclient.getGossips", response, batch, "uid", uid, "current_page", currentPage, "arg2", arg2);
	}

	public static INetRequest getJoinGroupStatus(INetResponse response, boolean batch) {
		return call("lbsgroup.getJoinStatus", response, batch);
	}

	public static INetRequest getLatestUserMsgList(INetResponse response) {
		return call("phoneclient.getLatestUserMsgList", response, false);
	}

	public static INetRequest getLbsGroupDetail(INetResponse response, long arg1, boolean batch) {
		return call("lbsgroup.getDetail", response, batch, "arg1", arg1);
	}

	public static INetRequest getLbsGroupMembers(INetResponse response, long arg1, int arg2, int arg3, boolean batch) {
		return call("lbsgroup.getMembers", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getLbsGroupMembers(INetResponse response, long arg1, boolean batch) {
		return call("lbsgroup.getMembers", response, batch, "arg1", arg1);
	}

	public static INetRequest getLbsGroupProfile(INetResponse response, long arg1, long arg2, long arg3, String arg4, boolean batch) {
		return call("lbsgroup.getProfile", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest getLbsGroupQrCode(INetResponse response, long arg1, boolean batch) {
		return call("lbsgroup.getQrCode", response, batch, "arg1", arg1);
	}

	public static INetRequest getLbsProfile(INetResponse response, long data, int arg2, int arg3, String arg4, boolean batch) {
		return call("lbsgroup.getProfile", response, batch, "data", data, "arg2", arg2, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest getLocalFeeds(String pId, int currentPageNo, INetResponse response, boolean batch) {
		return call("place.getLocals", response, batch, "p_id", pId, "current_page_no", currentPageNo);
	}

	public static INetRequest getLocalInfo(String pId, long latitude, long longitude, int needDeflect, JsonObject arg4, int requestPage, INetResponse response, Activity activity, boolean arg8, boolean batch) {
		return call("place.getLocalInfo", response, batch, "p_id", pId, "latitude", latitude, "longitude", longitude, "need_deflect", needDeflect, "arg4", arg4, "request_page", requestPage, "arg8", arg8);
	}

	public static INetRequest getLocateResult(JsonObject jsonObject, INetResponse response) {
		return call("place.getLocateResult", response, false, "json_object", jsonObject);
	}

	public static INetRequest getMayKnowFriends(INetResponse response, int arg1, int arg2, boolean batch) {
		return call("friends.getMayKnow", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest getMcsUrlList(INetResponse response, boolean batch) {
		return call("phoneclient.getMcsUrlList", response, batch);
	}

	public static INetRequest getNearby(INetResponse response, String pids, String sources, int page, JsonObject locateInfo, long lon, long lat, int deflect, boolean batch) {
		return call("place.getNearby", response, batch, "pids", pids, "sources", sources, "page", page, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect);
	}

	public static INetRequest getNearbyEventsByPid(String pid, int page, int arg2, int selectedType, int arg4, int arg5, INetResponse response, int htf, boolean batch) {
		return call("place.getNearbyEventsByPid", response, batch, "pid", pid, "page", page, "arg2", arg2, "selected_type", selectedType, "arg4", arg4, "arg5", arg5, "htf", htf);
	}

	public static INetRequest getNearbyGroupList(INetResponse response, String arg1, String arg2, int arg3, int arg4, boolean batch) {
		return call("lbsgroup.getNearbyGroupList", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest getNearbyIndex(INetResponse response, long lastUpdateTime, String keyword, JsonObject locateInfo, long lon, long lat, int deflect, int arg7, boolean batch) {
		return call("place.getNearbyIndex", response, batch, "last_update_time", lastUpdateTime, "keyword", keyword, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "arg7", arg7);
	}

	public static INetRequest getNearbyUsers(long latitude, long longitude, int gender, int pageIndex3, INetResponse response, boolean batch) {
		return call("place.getNearbyUsers", response, batch, "latitude", latitude, "longitude", longitude, "gender", gender, "page_index3", pageIndex3);
	}

	public static INetRequest getNearbyWithType(INetResponse response, String pids, String sources, String type, int page, JsonObject locateInfo, long lon, long lat, int deflect, boolean batch) {
		return call("place.getNearbyWithType", response, batch, "pids", pids, "sources", sources, "type", type, "page", page, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect);
	}

	public static INetRequest getNewsfeed(String mType, int pageIndex, int arg2, long arg3, boolean isSpecialConcern, INetResponse response, boolean firstRefresh, int arg7, boolean batch) {
		return call("feed.get", response, batch, "m_type", mType, "page_index", pageIndex, "arg2", arg2, "arg3", arg3, "is_special_concern", isSpecialConcern, "first_refresh", firstRefresh, "arg7", arg7);
	}

	public static INetRequest getNotificationCounts(INetResponse response, String arg1, int arg2, long arg3) {
		return call("phoneclient.getNotificationCounts", response, false, "arg1", arg1, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getPageGroupInfo(INetResponse response, long uid, boolean batch) {
		return call("lbsgroup.getGroupInfo", response, batch, "uid", uid);
	}

	public static INetRequest getPageInfo(long uid, INetResponse response, boolean batch) {
		return call("page.getInfo", response, batch, "uid", uid);
	}

	public static INetRequest getPageList(long lastUpdateTime, INetResponse response, boolean batch) {
		return call("page.getList", response, batch, "last_update_time", lastUpdateTime);
	}

	public static INetRequest getPageList(long lastUpdateTime, INetResponse response, int listMode, int arg3, boolean batch) {
		return call("page.getList", response, batch, "last_update_time", lastUpdateTime, "list_mode", listMode, "arg3", arg3);
	}

	public static INetRequest getPhotoComments(long ownerId, long arg1, long sourceId, int pageIndex, int arg4, int arg5, String replyText, INetResponse response, boolean batch) {
		return call("photos.getComments", response, batch, "owner_id", ownerId, "arg1", arg1, "source_id", sourceId, "page_index", pageIndex, "arg4", arg4, "arg5", arg5, "reply_text", replyText);
	}

	public static INetRequest getPhotoInfo(long photoId, long owner, int arg2, int arg3, INetResponse response, boolean batch) {
		return call("photos.getInfo", response, batch, "photo_id", photoId, "owner", owner, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getPhotoInfo(long arg0, long sourceId, long ownerId, int arg3, int arg4, int arg5, String photoUrl, INetResponse response, boolean batch) {
		return call("photos.getInfo", response, batch, "arg0", arg0, "source_id", sourceId, "owner_id", ownerId, "arg3", arg3, "arg4", arg4, "arg5", arg5, "photo_url", photoUrl);
	}

	public static INetRequest getPhotoList(long sortId, long timestamp, String picUrl, int arg3, int arg4, boolean arg5, INetResponse response) {
		return call("photos.getList", response, false, "sort_id", sortId, "timestamp", timestamp, "pic_url", picUrl, "arg3", arg3, "arg4", arg4, "arg5", arg5);
	}

	public static INetRequest getPhotoTags(int ownerId, long photoId, INetResponse response) {
		return call("photos.getTags", response, false, "owner_id", ownerId, "photo_id", photoId);
	}

	public static INetRequest getPoiCategories(INetResponse response, boolean batch) {
		return call("place.getCategories", response, batch);
	}

	public static INetRequest getPoiCategories(INetResponse response, int sTypeId, int radius, JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int arg8, boolean batch) {
		return call("place.getCategories", response, batch, "s_type_id", sTypeId, "radius", radius, "locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8);
	}

	public static INetRequest getPoiDetail(INetResponse response, String pId, int arg2, int arg3, int arg4, int htfFlag, boolean batch) {
		return call("place.getDetail", response, batch, "p_id", pId, "arg2", arg2, "arg3", arg3, "arg4", arg4, "htf_flag", htfFlag);
	}

	public static INetRequest getPoiInfo(INetResponse response, String pId, long lbsId, int refSource, JsonObject jsonObject, long latitude, long longitude, int needDeflect, int htfFlag, boolean batch) {
		return call("place.getInfo", response, batch, "p_id", pId, "lbs_id", lbsId, "ref_source", refSource, "json_object", jsonObject, "latitude", latitude, "longitude", longitude, "need_deflect", needDeflect, "htf_flag", htfFlag);
	}

	public static INetRequest getPoiTopics(INetResponse response, int sTypeId, int arg2, JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int arg8, boolean batch) {
		return call("place.getTopics", response, batch, "s_type_id", sTypeId, "arg2", arg2, "locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8);
	}

	public static INetRequest getPoiTradeList(INetResponse response, int searchTypeId, int radius, JsonObject locateInfo, String poiId, long lon, long lat, int deflect, int arg8, int pageIndex, int arg10, boolean batch) {
		return call("place.getTradeList", response, batch, "search_type_id", searchTypeId, "radius", radius, "locate_info", locateInfo, "poi_id", poiId, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8, "page_index", pageIndex, "arg10", arg10);
	}

	public static INetRequest getPrivacyLevel(INetResponse response, long sourceId, long userId, boolean batch) {
		return call("phoneclient.getPrivacyLevel", response, batch, "source_id", sourceId, "user_id", userId);
	}

	public static INetRequest getPrivacyLevelByType(INetResponse response, int arg1, long sourceId, long userId, boolean batch) {
		return call("phoneclient.getPrivacyLevelByType", response, batch, "arg1", arg1, "source_id", sourceId, "user_id", userId);
	}

	public static INetRequest getPrivateInfo(long lastUpdateTime, int arg1, INetResponse response, boolean batch) {
		return call("phoneclient.getPrivateInfo", response, batch, "last_update_time", lastUpdateTime, "arg1", arg1);
	}

	public static INetRequest getProfileInfo(long uid, int profileRequestCode, INetResponse response, boolean batch) {
		return call("profile.getInfo", response, batch, "uid", uid, "profile_request_code", profileRequestCode);
	}

	public static INetRequest getProfileVisitors(long userId, int pageNumber, int pageSize, int arg3, INetResponse response, boolean batch) {
		return call("profile.getVisitors", response, batch, "user_id", userId, "page_number", pageNumber, "page_size", pageSize, "arg3", arg3);
	}

	public static INetRequest getPublicPageInfo(INetResponse response, int locCode, String cityCode, String districtCode, JsonObject locateInfo, long lon, long lat, int deflect, int arg8, boolean batch) {
		return call("page.getPublicInfo", response, batch, "loc_code", locCode, "city_code", cityCode, "district_code", districtCode, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8);
	}

	public static INetRequest getRecommendFriends(String registerPhone, int schoolId, String schoolName, long location1, long location2, INetResponse response) {
		return call("friends.getRecommend", response, false, "register_phone", registerPhone, "school_id", schoolId, "school_name", schoolName, "location1", location1, "location2", location2);
	}

	public static INetRequest getRecommendGroups(INetResponse response, int arg1, String format1, String format2, boolean batch) {
		return call("lbsgroup.getRecommendGroups", response, batch, "arg1", arg1, "format1", format1, "format2", format2);
	}

	public static INetRequest getRecommendLbsGroups(INetResponse response, int arg1, String arg2, String arg3, boolean batch) {
		return call("lbsgroup.getRecommends", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getSecretMessageInfo(INetResponse response, String secretId) {
		return call("phoneclient.getSecretMessageInfo", response, false, "secret_id", secretId);
	}

	public static INetRequest getShareComments(INetResponse response, long sourceId, long ownerId, int pageIndex, int arg4, int arg5, boolean batch) {
		return call("share.getComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page_index", pageIndex, "arg4", arg4, "arg5", arg5);
	}

	public static INetRequest getShareInfo(long sourceId, long ownerId, int shareType, int arg3, int arg4, int arg5, int arg6, INetResponse response, boolean batch) {
		return call("share.getInfo", response, batch, "source_id", sourceId, "owner_id", ownerId, "share_type", shareType, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
	}

	public static INetRequest getSharedFriends(long userId, int arg1, INetResponse response, boolean batch) {
		return call("friends.getSharedFriends", response, batch, "user_id", userId, "arg1", arg1);
	}

	public static INetRequest getShares(long uid, int arg1, int currentPage, int arg3, INetResponse response, boolean batch) {
		return call("share.getShares", response, batch, "uid", uid, "arg1", arg1, "current_page", currentPage, "arg3", arg3);
	}

	public static INetRequest getSpecialAttentionState(INetResponse response) {
		return call("phoneclient.getSpecialAttentionState", response, false);
	}

	public static INetRequest getSpecialFriends(INetResponse response, boolean batch) {
		return call("friends.getSpecial", response, batch);
	}

	public static INetRequest getStaticMap(INetResponse response, int lat, int lon, int arg3, boolean batch) {
		return call("phoneclient.getStaticMap", response, batch, "lat", lat, "lon", lon, "arg3", arg3);
	}

	public static INetRequest getStatisticsParams(INetResponse response, boolean batch) {
		return call("phoneclient.getStatisticsParams", response, batch);
	}

	public static INetRequest getStatusCommentList(long ownerId, long sourceId, int pageIndex, int arg3, int withStatus, int arg5, INetResponse response, boolean batch) {
		return call("status.getCommentList", response, batch, "owner_id", ownerId, "source_id", sourceId, "page_index", pageIndex, "arg3", arg3, "with_status", withStatus, "arg5", arg5);
	}

	public static INetRequest getStatusLikeInfo(long ownerId, long sourceId, INetResponse response, boolean batch) {
		return call("status.getLikeInfo", response, batch, "owner_id", ownerId, "source_id", sourceId);
	}

	public static INetRequest getStatusList(long lastUpdateTime, int arg1, int arg2, INetResponse response, boolean batch) {
		return call("status.getList", response, batch, "last_update_time", lastUpdateTime, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest getStatuses(long uid, int currentPage, int arg2, INetResponse response, boolean batch) {
		return call("status.getStatuses", response, batch, "uid", uid, "current_page", currentPage, "arg2", arg2);
	}

	public static INetRequest getTopicList(INetResponse response, int arg1, int arg2, JsonObject locateInfo, String pid, long lon, long lat, int deflect, int htf, int arg9, int arg10, boolean batch) {
		return call("place.getTopicList", response, batch, "arg1", arg1, "arg2", arg2, "locate_info", locateInfo, "pid", pid, "lon", lon, "lat", lat, "deflect", deflect, "htf", htf, "arg9", arg9, "arg10", arg10);
	}

	public static INetRequest getUnloginNews(INetResponse response) {
		return call("news.getUnlogin", response, false);
	}

	public static INetRequest getUserHeadUrls(long ownerUserId, int arg1, INetResponse response) {
		return call("phoneclient.getUserHeadUrls", response, false, "owner_user_id", ownerUserId, "arg1", arg1);
	}

	public static INetRequest getUserLbsGroups(INetResponse response, int userId, long arg2, long arg3, boolean batch) {
		return call("lbsgroup.getUserGroups", response, batch, "user_id", userId, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest getVisitors(long uid, int currentPage, long arg2, INetResponse response, boolean batch) {
		return call("profile.getVisitors", response, batch, "uid", uid, "current_page", currentPage, "arg2", arg2);
	}

	public static INetRequest getVoiceStatus(long ownerId, long voiceId, INetResponse response, boolean batch) {
		return call("voice.getVoice", response, batch, "owner_id", ownerId, "voice_id", voiceId);
	}

	public static INetRequest getVoiceStatusComments(long ownerId, long voiceId, int pageIndex, int arg3, int arg4, INetResponse response, boolean batch) {
		return call("voice.getVoiceComments", response, batch, "owner_id", ownerId, "voice_id", voiceId, "page_index", pageIndex, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest getWatermarkAds(INetResponse response, boolean batch) {
		return call("phoneclient.getWatermarkAds", response, batch);
	}

	public static INetRequest getWeather(INetResponse response, long arg1, long arg2, boolean batch) {
		return call("phoneclient.getWeather", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest handleGroupRequest(INetResponse response, long arg1, long arg2, int arg3, long arg4, boolean batch) {
		return call("lbsgroup.handleGroupRequest", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
	}

	public static INetRequest ignoreFriendRequest(long userId, INetResponse response, boolean batch) {
		return call("friends.ignoreRequest", response, batch, "user_id", userId);
	}

	public static INetRequest inviteContact(String phoneNumber, INetResponse response, boolean batch) {
		return call("phoneclient.inviteContact", response, batch, "phone_number", phoneNumber);
	}

	public static INetRequest inviteLbsGroupMembers(INetResponse response, long arg1, String arg2, boolean batch) {
		return call("lbsgroup.inviteMembers", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest isQualifiedToCreateGroup(INetResponse response, long lastUpdateTime, String arg2, boolean batch) {
		return call("lbsgroup.isQualifiedToCreateGroup", response, batch, "last_update_time", lastUpdateTime, "arg2", arg2);
	}

	public static INetRequest joinGroup(INetResponse response, long groupId, String arg2, String source2, boolean batch) {
		return call("lbsgroup.joinGroup", response, batch, "group_id", groupId, "arg2", arg2, "source2", source2);
	}

	public static INetRequest loadComments(long sourceId, long ownerId, int pageIndex, int arg3, INetResponse response, boolean arg5, int arg6, boolean batch) {
		return call("comments.loadComments", response, batch, "source_id", sourceId, "owner_id", ownerId, "page_index", pageIndex, "arg3", arg3, "arg5", arg5, "arg6", arg6);
	}

	public static INetRequest loadEvaluationComments(long ownerId, long sourceId, int pageIndex, INetResponse response, boolean pidMissing, int arg5, boolean batch) {
		return call("place.loadEvaluationComments", response, batch, "owner_id", ownerId, "source_id", sourceId, "page_index", pageIndex, "pid_missing", pidMissing, "arg5", arg5);
	}

	public static INetRequest loadNearbyPois(long pageIndex, long lat, long lon, int deflect, JsonObject locateInfo, String arg5, INetResponse response, Activity activity, boolean storeLocation, boolean arg9, int type, int poiType) {
		return call("place.getNearbyPois", response, false, "page_index", pageIndex, "lat", lat, "lon", lon, "deflect", deflect, "locate_info", locateInfo, "arg5", arg5, "store_location", storeLocation, "arg9", arg9, "type", type, "poi_type", poiType);
	}

	public static INetRequest loadNearbyPois(long pageIndex, long lat, long lon, int deflect, JsonObject locateInfo, String arg5, INetResponse response, Activity activity, boolean storeLocation, boolean arg9, int type) {
		return call("place.getNearbyPois", response, false, "page_index", pageIndex, "lat", lat, "lon", lon, "deflect", deflect, "locate_info", locateInfo, "arg5", arg5, "store_location", storeLocation, "arg9", arg9, "type", type);
	}

	public static INetRequest markFeed(long targetId, INetResponse response, boolean batch) {
		return call("feed.mark", response, batch, "target_id", targetId);
	}

	public static INetRequest movePhoto(long sourceId, INetResponse response, boolean batch) {
		return call("photos.move", response, batch, "source_id", sourceId);
	}

	public static INetRequest notifyGroupUploaded(String aid, long groupId, INetResponse response) {
		return call("lbsgroup.notifyGroupUploaded", response, false, "aid", aid, "group_id", groupId);
	}

	public static INetRequest parseVideo(INetResponse response, String videoId, boolean batch) {
		return call("phoneclient.parseVideo", response, batch, "video_id", videoId);
	}

	public static INetRequest publishBlog(String newTitle, String content, INetResponse response) {
		return call("blog.publish", response, false, "new_title", newTitle, "content", content);
	}

	public static INetRequest publishStatus(String status, INetResponse response, JsonObject arg2, boolean arg3, String arg4, int arg5) {
		return call("status.publish", response, false, "status", status, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5);
	}

	public static INetRequest queryUniversityInfo(INetResponse response, int arg1, String sendSchool, int arg3, boolean batch) {
		return call("school.queryUniversityInfo", response, batch, "arg1", arg1, "send_school", sendSchool, "arg3", arg3);
	}

	public static INetRequest quitFans(long targetUserId, INetResponse response, boolean batch) {
		return call("phoneclient.quitFans", response, batch, "target_user_id", targetUserId);
	}

	public static INetRequest quitLbsGroup(INetResponse response, long groupId, boolean batch) {
		return call("lbsgroup.quit", response, batch, "group_id", groupId);
	}

	public static INetRequest readNewsById(INetResponse response, long arg1) {
		return call("news.readById", response, false, "arg1", arg1);
	}

	public static INetRequest readNewsBySource(INetResponse response, long sourceId, int type) {
		return call("news.readBySource", response, false, "source_id", sourceId, "type", type);
	}

	public static INetRequest registerByVerifyCode(String phoneNumber, String verifyCode, INetResponse response) {
		return call("phoneclient.registerByVerifyCode", response, false, "phone_number", phoneNumber, "verify_code", verifyCode);
	}

	public static INetRequest registerSchool(String userName, int schoolId2, String schoolName, INetResponse response) {
		return call("school.registerSchool", response, false, "user_name", userName, "school_id2", schoolId2, "school_name", schoolName);
	}

	public static INetRequest removeFreshmanGroupMembers(INetResponse response, long arg1, String arg2, boolean batch) {
		return call("lbsgroup.removeFreshmanGroupMembers", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest removeFromBlacklist(String uid, boolean arg1, INetResponse response) {
		return call("phoneclient.removeFromBlacklist", response, false, "uid", uid, "arg1", arg1);
	}

	public static INetRequest removeLike(String gid, long sourceId, INetResponse response, boolean batch, String source) {
		return call("like.removeLike", response, batch, "gid", gid, "source_id", sourceId, "source", source);
	}

	public static INetRequest removeNews(INetResponse response, long newsId) {
		return call("news.remove", response, false, "news_id", newsId);
	}

	public static INetRequest removeNewsBySource(INetResponse response, long sourceId, int type) {
		return call("news.removeBySource", response, false, "source_id", sourceId, "type", type);
	}

	public static INetRequest requestAppLists(INetResponse response, String[] arg1, boolean batch) {
		return call("phoneclient.requestAppLists", response, batch, "arg1", arg1);
	}

	public static INetRequest requestChatFriends(long userId, INetResponse response, int arg2, int arg3, boolean batch) {
		return call("friends.requestChat", response, batch, "user_id", userId, "arg2", arg2, "arg3", arg3);
	}

	public static INetRequest requestFriend(long userId, String content, INetResponse response, boolean batch, int source, int extraType, String tag) {
		return call("friends.request", response, batch, "user_id", userId, "content", content, "source", source, "extra_type", extraType, "tag", tag);
	}

	public static INetRequest requestFriendList(INetResponse response, int arg1, int arg2, boolean batch) {
		return call("friends.requestList", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest requestGroupBarcode(INetResponse response, int arg1, boolean batch) {
		return call("lbsgroup.requestGroupBarcode", response, batch, "arg1", arg1);
	}

	public static INetRequest requestHotShareList(int currentType, int currentPage, int pageSize, int arg3, int arg4, String arg5, INetResponse response) {
		return call("share.requestHotList", response, false, "current_type", currentType, "current_page", currentPage, "page_size", pageSize, "arg3", arg3, "arg4", arg4, "arg5", arg5);
	}

	public static INetRequest requestLocation(String locateObject, INetResponse response) {
		return call("place.requestLocation", null, false, "locate_object", locateObject);
	}

	public static INetRequest requestNewsList(INetResponse response, long requestTime, String filters, int arg3, boolean batch) {
		return call("news.requestList", response, batch, "request_time", requestTime, "filters", filters, "arg3", arg3);
	}

	public static INetRequest requestNewsfeed(String sType, int arg1, int pageCount, int arg3, int requestType, INetResponse response) {
		return call("feed.get", response, false, "s_type", sType, "arg1", arg1, "page_count", pageCount, "arg3", arg3, "request_type", requestType);
	}

	public static INetRequest requestPoiActivityNotice(JsonObject poiInfo, long longitude, long latitude, int placeId, INetResponse response, boolean batch) {
		return call("place.requestActivityNotice", response, batch, "poi_info", poiInfo, "longitude", longitude, "latitude", latitude, "place_id", placeId);
	}

	public static INetRequest requestSsoLogin(String cachedTitle, String cachedSubtitle, Context context, String apiKey, String secretKey, INetResponse response) {
		return call("phoneclient.requestSsoLogin", response, false, "cached_title", cachedTitle, "cached_subtitle", cachedSubtitle, "api_key", apiKey, "secret_key", secretKey);
	}

	public static INetRequest requestUpdateNotice(String deviceId, int arg1, INetResponse response, boolean batch) {
		return call("phoneclient.requestUpdateNotice", response, batch, "device_id", deviceId, "arg1", arg1);
	}

	public static INetRequest requestVerifyCode(String phoneNumber, INetResponse response, boolean batch) {
		return call("phoneclient.requestVerifyCode", response, batch, "phone_number", phoneNumber);
	}

	public static INetRequest requestVideoInfo(INetResponse response, String url, boolean arg2, String title, String imageUrl) {
		return call("phoneclient.requestVideoInfo", response, false, "url", url, "arg2", arg2, "title", title, "image_url", imageUrl);
	}

	public static INetRequest saveProfileCover(INetResponse response, double cropX, double cropY, double cropWidth, double cropHeight, double cropScale, long photoId, String caption, String special) {
		return call("profile.saveCover", response, false, "crop_x", cropX, "crop_y", cropY, "crop_width", cropWidth, "crop_height", cropHeight, "crop_scale", cropScale, "photo_id", photoId, "caption", caption, "special", special);
	}

	public static INetRequest searchFriends(String keyword, INetResponse response, int pageIndex, int pageSize, boolean batch) {
		return call("friends.search", response, batch, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static INetRequest searchGroups(INetResponse response, String query, int pageIndex, int arg3, String latitude, String longitude, boolean batch) {
		return call("lbsgroup.searchGroups", response, batch, "query", query, "page_index", pageIndex, "arg3", arg3, "latitude", latitude, "longitude", longitude);
	}

	public static INetRequest searchPages(String keyword, INetResponse response, int pageIndex, int pageSize, boolean batch) {
		return call("page.search", response, batch, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static INetRequest sendActionLogs(String actionLogsJson, INetResponse response, boolean batch, String arg3) {
		return call("phoneclient.sendActionLogs", response, batch, "action_logs_json", actionLogsJson, "arg3", arg3);
	}

	public static INetRequest sendEvaluationComment(long ownerId, long sourceId, String text, long arg3, INetResponse response, boolean batch) {
		return call("place.sendEvaluationComment", response, batch, "owner_id", ownerId, "source_id", sourceId, "text", text, "arg3", arg3);
	}

	public static INetRequest sendFeedAction(long expireTime, long expireTime2, long updateTime, String obj, INetResponse response, String currentActivity) {
		return call("feed.sendAction", response, false, "expire_time", expireTime, "expire_time2", expireTime2, "update_time", updateTime, "obj", obj, "current_activity", currentActivity);
	}

	public static INetRequest sendFeedRequest(long expireTime, long expireTime2, long updateTime, String obj, INetResponse response, String currentActivity) {
		return call("feed.sendRequest", response, false, "expire_time", expireTime, "expire_time2", expireTime2, "update_time", updateTime, "obj", obj, "current_activity", currentActivity);
	}

	public static INetRequest sendFriendRequests(ArrayList pendingUserIds, INetResponse response, String arg2) {
		return call("friends.sendRequests", response, false, "pending_user_ids", pendingUserIds, "arg2", arg2);
	}

	public static INetRequest sendSecretImage(INetResponse response, int requestCode, String cachedUrl, String url) {
		return call("phoneclient.sendSecretImage", response, false, "request_code", requestCode, "cached_url", cachedUrl, "url", url);
	}

	public static INetRequest sendVoicePlayStatistics(long userId, long sourceId, long voiceId, int arg3, int playTime, INetResponse response) {
		return call("voice.sendPlayStatistics", response, false, "user_id", userId, "source_id", sourceId, "voice_id", voiceId, "arg3", arg3, "play_time", playTime);
	}

	public static INetRequest setLbsGroupNotify(INetResponse response, long groupId, int notifyType, boolean batch) {
		return call("lbsgroup.setNotify", response, batch, "group_id", groupId, "notify_type", notifyType);
	}

	public static INetRequest setLbsGroupPrivacy(INetResponse response, long groupId, int privacyType, boolean batch) {
		return call("lbsgroup.setPrivacy", response, batch, "group_id", groupId, "privacy_type", privacyType);
	}

	public static INetRequest setSpecialAttentionState(INetResponse response, int arg1) {
		return call("phoneclient.setSpecialAttentionState", response, false, "arg1", arg1);
	}

	/**
	 * Shares (or comments on) the target; extraData is the shared URL or video id, where there is one.
	 * The last, optional argument is the statistics' log params.
	 */
	public static INetRequest share(long targetId, long targetSubId, int targetType, int visibility, String text,
			String extraData, long extraId, long extraSubId, INetResponse response, boolean batch) {
		return share(targetId, targetSubId, targetType, visibility, text, extraData, extraId, extraSubId, response, batch, null);
	}

	public static INetRequest share(long targetId, long targetSubId, int targetType, int visibility, String text,
			String extraData, long extraId, long extraSubId, INetResponse response, boolean batch, String logParams) {
		return call("share.share", response, batch, "target_id", targetId, "target_sub_id", targetSubId, "target_type", targetType,
				"visibility", visibility, "text", text, "extra_data", extraData, "extra_id", extraId, "extra_sub_id", extraSubId,
				"log_params", logParams);
	}

	public static INetRequest shareFeed(long updateTime, long arg1, long expireTime, long arg3, String obj, int arg12, INetResponse response, boolean batch, String currentActivity) {
		return call("share.share", response, batch, "update_time", updateTime, "arg1", arg1, "expire_time", expireTime, "arg3", arg3, "obj", obj, "arg12", arg12, "current_activity", currentActivity);
	}

	public static INetRequest shareFeed(long expireTime, long expireTime2, long updateTime, String obj, INetResponse response, String currentActivity) {
		return call("share.share", response, false, "expire_time", expireTime, "expire_time2", expireTime2, "update_time", updateTime, "obj", obj, "current_activity", currentActivity);
	}

	public static INetRequest submitReply(long sourceId, long ownerId, long arg2, String chatValue, INetResponse response, boolean batch) {
		return call("phoneclient.submitReply", response, batch, "source_id", sourceId, "owner_id", ownerId, "arg2", arg2, "chat_value", chatValue);
	}

	public static INetRequest submitRequest(long expireTime, long expireTime2, long updateTime, String obj, INetResponse response, String currentActivity) {
		return call("phoneclient.submitRequest", response, false, "expire_time", expireTime, "expire_time2", expireTime2, "update_time", updateTime, "obj", obj, "current_activity", currentActivity);
	}

	public static INetRequest submitSchool(String phone, int schoolId, String schoolName, INetResponse response) {
		return call("school.submitSchool", response, false, "phone", phone, "school_id", schoolId, "school_name", schoolName);
	}

	public static INetRequest transferGroupAdmin(INetResponse response, long arg1, long arg2, boolean batch) {
		return call("lbsgroup.transferGroupAdmin", response, batch, "arg1", arg1, "arg2", arg2);
	}

	public static INetRequest unfollowPage(long updateTime, INetResponse response, boolean batch, int arg3) {
		return call("page.unfollow", response, batch, "update_time", updateTime, "arg3", arg3);
	}

	public static INetRequest unshieldFriend(String uid, boolean arg1, INetResponse response) {
		return call("friends.unshield", response, false, "uid", uid, "arg1", arg1);
	}

	public static INetRequest updateGroupInfo(INetResponse response, long groupId, String groupName, String groupDescription, boolean batch) {
		return call("lbsgroup.updateGroupInfo", response, batch, "group_id", groupId, "group_name", groupName, "group_description", groupDescription);
	}

	public static INetRequest updatePoiInfo(INetResponse response, String poiId, long lbsId, int arg3, JsonObject locateInfo, long lon, long lat, int deflect, int arg8, boolean batch) {
		return call("place.updateInfo", response, batch, "poi_id", poiId, "lbs_id", lbsId, "arg3", arg3, "locate_info", locateInfo, "lon", lon, "lat", lat, "deflect", deflect, "arg8", arg8);
	}

	public static INetRequest updateProfileInfo(INetResponse response, int arg1, boolean arg2, String sourceType) {
		return call("profile.updateInfo", response, false, "arg1", arg1, "arg2", arg2, "source_type", sourceType);
	}

	public static INetRequest updateSpecialFriends(INetResponse response, boolean batch, String buildSelectedIds) {
		return call("friends.updateSpecial", response, batch, "build_selected_ids", buildSelectedIds);
	}

	public static INetRequest updateVoicePlayCount(long ownerId, long voiceId, int incCount, INetResponse response) {
		return call("voice.updatePlayCount", response, false, "owner_id", ownerId, "voice_id", voiceId, "inc_count", incCount);
	}

	public static INetRequest uploadImage(INetResponse response, byte[] path, String data3) {
		return call("phoneclient.uploadImage", response, false, "path", path, "data3", data3);
	}

	public static INetRequest uploadLogs(LogInfo[] loginfos, INetResponse response, String sessionKey) {
		return call("phoneclient.uploadLogs", response, false, "loginfos", loginfos, "session_key", sessionKey);
	}

	public static INetRequest uploadPhoto(byte[] imageBytes, int arg1, int arg2, String arg3, String arg4, String message, String arg6, INetResponse response) {
		return call("photos.upload", response, false, "image_bytes", imageBytes, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "message", message, "arg6", arg6);
	}

	public static INetRequest uploadPhoto(byte[] imgData, int arg1, int x16a, int arg3, String arg4, String arg5, String photoTitle, String arg7, INetResponse response) {
		return call("photos.upload", response, false, "img_data", imgData, "arg1", arg1, "x16a", x16a, "arg3", arg3, "arg4", arg4, "arg5", arg5, "photo_title", photoTitle, "arg7", arg7);
	}

	public static INetRequest uploadProfileCover(byte[] data, double xScale, double yScale, double widthScale, double heightScale, double thumbWidth, INetResponse response) {
		return call("profile.uploadCover", response, false, "data", data, "x_scale", xScale, "y_scale", yScale, "width_scale", widthScale, "height_scale", heightScale, "thumb_width", thumbWidth);
	}

	public static INetRequest uploadStatistics(String statisticsData, INetResponse response, boolean batch) {
		return call("phoneclient.uploadStatistics", response, batch, "statistics_data", statisticsData);
	}

	public static INetRequest uploadVoice(String sessionId, byte[] data2, int playTime, INetResponse response) {
		return call("voice.upload", response, false, "session_id", sessionId, "data2", data2, "play_time", playTime);
	}

	public static INetRequest v2fetchEventInfo(INetResponse response, long arg1, String arg2, double arg3, double arg4, int arg5, int arg6, boolean batch) {
		return call("phoneclient.v2fetchEventInfo", response, batch, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
	}

	public static INetRequest getNewsfeed(String types, int page, int pageSize, long uid, boolean isSpecialConcern, INetResponse response) {
		return getNewsfeed(types, page, pageSize, uid, isSpecialConcern, response, false, 1, false);
	}

	public static INetRequest getFeedList(String types, int page, int pageSize, long uid, int requestType, INetResponse response) {
		return call("feed.get", response, false, "m_type", types, "page_index", page, "arg2", pageSize, "arg3", uid, "request_type", requestType);
	}

	/** The image URL to load at a screen level; the callers pick img_origin (level 4) or img_large. */
	public static String getImageUrlForLevel(String url, int level) {
		return url == null ? "" : url;
	}

	public static void getCaptcha(String url, INetResponse response, int context) {
		download(url, response);
	}

	public static void getVideoHtml(String url, INetResponse response, int context) {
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
		return apiUrl;
	}
}
