/*
 * Turns third-party request intents into backend calls through ServiceProvider and reports each
 * outcome back as a broadcast. handleAction is the entry point: it starts an ActionDispatchThread
 * with the action and the caller's id. The static handlers below each read extras and build a
 * reply intent carrying the same "id" and a RETURN_* action. Each then validates its input and
 * either broadcasts result=false with an error_msg at once, or hands the reply intent to a
 * listener passed to ServiceProvider. State is shared through static fields: friendIds is seeded
 * by the friend-list requests and read by requestStatuses, imgData carries the compressed JPEG
 * inside uploadPhoto, and notificationManager must be set before the notification-cancel helpers
 * run. insertNewsFeed flattens one feed JSON object into a row of the news-feed content provider.
 */
package com.meltavex.mobile.android.thirdparty;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class ActionDealer {
	private static String pendingTitle;
	private static String pendingStatus;
	private static String pendingName;
	/**
	 * Holds the JPEG bytes between compression and the hand-off to ServiceProvider.uploadPhoto in
	 * uploadPhoto, which resets it to null once the upload has been started.
	 */
	private static byte[] imgData;
	private static int pendingType;
	private static Long cachedId;

	static Timer timer;
	private static int retryCount;

	static long lastSyncTime = 0;

	/**
	 * Replaced with a new instance on every handleAction call, so it always reflects the context
	 * of the latest request.
	 */
	static RenrenAccountManager accountManager;
	/**
	 * Seeded with Variables.lastUpdateTime followed by a comma (for example 12345 gives "12345,")
	 * whenever a friend list is requested; requestStatuses falls back to it when the caller
	 * supplies no tickets.
	 */
	static String friendIds;
	/**
	 * Only read in the shown code; it must be assigned before clearNotifications or any cancel
	 * helper runs, or the cancel calls throw NullPointerException.
	 */
	static NotificationManager notificationManager;
	static HttpClient httpClient = null;
	static HttpPost httpPost = null;


	private static final int MAX_IMAGE_WIDTH = 600;

	/**
	 * Resets friendIds before requesting, so a later requestStatuses without tickets uses the list
	 * for the current Variables.lastUpdateTime value.
	 */
	public static void requestFriendList(Context context, long session_key) {
		friendIds = Long.toString(Variables.lastUpdateTime) + ",";
		
		IndexRequestListener listener = new IndexRequestListener(session_key, context); 
		// Requests page 1 with up to 2000 entries; the trailing false matches the branch
		// getContactList takes when online-only is not requested.
		ServiceProvider.getFriendList(Variables.lastUpdateTime, listener, 1 ,2000, false);
	}

	public static void requestNewsFeed(Context context, long session_key, int pageNumber,int pageSize) {
		// The feed-type filter string here is identical in fetchNewsCount and
		// requestLatestNewsFeed; change all three together or the feeds they return will differ.
		ServiceProvider.getNewsfeed(
				"102,103,104,107,110,501,502,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015",pageNumber,pageSize, 0,
				false, new PagedFeedRequestListener(session_key, context));
	}

	/** Fetches count feeds into the provider, answered with RETURN_GET_COUNT_NEWS. */
	static void fetchNewsCount(Context context, long requestId, int count) {
		// Always asks for page 1 with count as the page size, so the listener receives the newest
		// count items; requestId takes the place of the session key used by requestNewsFeed.
		ServiceProvider.getNewsfeed(
				"102,103,104,107,110,501,502,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015", 1, count, 0,
				false, new PagedFeedRequestListener(requestId, context, "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_COUNT_NEWS"));
	}

	public static void requestLatestNewsFeed(Context context, long session_key, long flag) {
		// Fetches only page 1 with two items and passes flag in the position where the other feed
		// requests pass 0; IncrementRequestListener handles the answer.
		ServiceProvider
				.getNewsfeed("102,103,104,107,110,501,502,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015",
						1, 2, flag, false, new IncrementRequestListener(session_key, context));
	}

	/**
	 * tickets overrides friendIds; passing null relies on a friend list having been requested
	 * earlier in this process.
	 */
	static void requestStatuses(Context context, long session_key, String tickets) {
		if (tickets == null) {
			tickets = friendIds;
		}
		// Reached only when neither tickets nor friendIds is set, so calling this before any
		// friend-list request throws instead of sending an empty request.
		if (tickets == null) {
			throw new NullPointerException(
					"Request list is empty. Please add data of users or call FetchFriendList first.");
		}
		ServiceProvider.getStatuses(tickets, new StatusRequestListener(session_key,
				context));
	}

	/**
	 * Returns at once; the real work runs on a new ActionDispatchThread, so the caller's thread
	 * never waits for the network.
	 */
	public static void handleAction(final Context context, final Intent intent) {
		String act = intent.getAction();
		accountManager = new RenrenAccountManager(context, null);
		
		// A missing "id" extra becomes 0, and that value is echoed in whatever reply the dispatch
		// thread sends.
		final long id = intent.getLongExtra("id", 0);
		
		// An intent without an action is dropped silently: no thread starts and no reply broadcast
		// is sent.
		if (act!=null) new ActionDispatchThread(id, context, act, intent).start();
	}

	/**
	 * Reads the image behind the "photoUri" extra, decodes it at a size chosen from its byte
	 * length, narrows it to at most 600 pixels wide, compresses it to JPEG and uploads it. Every
	 * failure broadcasts RETURN_PHOTO_UPLOAD with result=false and a specific error_msg, after a
	 * toast.
	 */
	public static void uploadPhoto(final Context context, Intent intent, String agent) {
		String message = intent.getStringExtra("description");

		long id = intent.getLongExtra("id", 0);
		Intent it = new Intent();
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_UPLOAD");
		it.putExtra("id", id);

		Uri da = null;
		try {
			// A missing "photoUri" extra makes Uri.parse fail, which lands in the generic catch
			// and reports "Uri is wrong".
			da = Uri.parse(intent.getStringExtra("photoUri"));
			Bitmap bitmap = null;
			// A URI with an empty path skips decoding, leaves bitmap null and is reported as a
			// decode error below.
			if (da != null && da.getPath().length() != 0) {
				InputStream isis = context.getContentResolver()
						.openInputStream(da);
				byte[] data = Methods.readAllBytes(isis);
				Methods.closeInputStream(isis);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size grows with the encoded size to limit decode memory; thresholds are
				// 300, 600 and 1200 KiB. Example: a 700,000-byte file exceeds 614400 but not
				// 1228800, so inSampleSize is 4 and the bitmap decodes at a quarter of the width
				// and height.
				if (data.length > 1228800) {
					options.inSampleSize = 8;
				} else if (data.length > 614400) {
					options.inSampleSize = 4;
				} else if (data.length > 307200) {
					options.inSampleSize = 2;
				} else {
					options.inSampleSize = 1;
				}
				// Gives the decoder a 100 KiB scratch buffer instead of letting it allocate its
				// own.
				options.inTempStorage = new byte[100 * 1024];
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);

			}
			// decodeByteArray returns null for data it cannot decode, so this check also covers
			// files that are not images.
			if (bitmap == null) {
				Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.thirdparty_decode_error), false);
				it.putExtra("result", false);
				it.putExtra("error_msg", "image decode failed");
				context.sendBroadcast(it);
				return;
			}
			// Keeps the aspect ratio by multiplying before dividing: a 1200x900 bitmap becomes 600
			// by 600*900/1200 = 450, and the original is recycled.
			if (bitmap.getWidth() > 600) {
				Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 600,
						600 * bitmap.getHeight() / bitmap.getWidth(), true);
				Methods.recycleBitmap(bitmap);
				bitmap = newBitmap;
			}
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 80; this re-encoding determines the size actually uploaded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			imgData = baos.toByteArray();
			Methods.closeOutputStream(baos);
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the gc
			// call only asks for memory to be reclaimed before the failure is reported.
			System.gc();
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.thirdparty_out_of_memory), false);
			it.putExtra("result", false);
			it.putExtra("error_msg", "out of memory");
			context.sendBroadcast(it);
			return;
		} catch (FileNotFoundException e) {

			// FileNotFoundException must be caught before the generic Exception clause, since it
			// is a subclass and would otherwise never reach this branch.
			e.printStackTrace();
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.thirdparty_file_not_found), false);
			it.putExtra("result", false);
			it.putExtra("error_msg", "file is not found");
			context.sendBroadcast(it);
			return;
		} catch (Exception e) {
			// Any other failure, including a malformed or missing URI, is reported with the same
			// message.
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.thirdparty_uri_error), false);
			it.putExtra("result", false);
			it.putExtra("error_msg", "Uri is wrong");
			context.sendBroadcast(it);
			return;
		}

		if (imgData == null) { 
			it.putExtra("result", false);
			it.putExtra("error_msg", "'imgData' missing");
			context.sendBroadcast(it);
		} else {
			String s = "===uploadPhoto=== size:" + imgData.length;
			PhotoUploadResponseListener listener = new PhotoUploadResponseListener(
					it, context);
			// Without a description the upload is named after the current time, formatted by
			// DateFormat.formatNowCompact, with ".jpg" appended.
			if (message == null || message.length() == 0)
				message = DateFormat.formatNowCompact() + ".jpg";
			ServiceProvider.uploadPhoto(imgData, 1, 362, "", agent, message, "", listener);
			// Cleared right after the hand-off so the static field does not keep the image bytes
			// alive.
			imgData = null;
		}
	}

	/**
	 * Sets the action itself, so callers may pass an intent whose action is not yet set; flag does
	 * not affect the broadcast.
	 */
	private static void returnError(Context context, Intent intent, String errorMsg,
			int flag, String action) {
		intent.putExtra("result", false);
		intent.putExtra("error_msg", errorMsg);
		intent.setAction(action);
		String s = "return ERROR action:" + action;
		context.sendBroadcast(intent);
	}

	/**
	 * Answers on RETURN_RESOLVE_URL; only "url" is required, and content_size defaults to 20 when
	 * absent.
	 */
	protected static void resolveUrl(final Context context, final Intent in,
			boolean extractHtml) {
		final String url = in.getStringExtra("url");
		final String desc = in.getStringExtra("desc");
		final String comment = in.getStringExtra("comment");
		final int size = in.getIntExtra("content_size", 20);
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_RESOLVE_URL");
		// A missing url is the only input rejected here; malformed URLs are passed on to
		// ServiceProvider.resolveUrl.
		if (url == null) {
			it.putExtra("result", false);
			it.putExtra("error_msg", "'url' missing");
			context.sendBroadcast(it);
			return;
		} else {
			// extractHtml is forwarded unchanged, and ResolveUrlTask receives the reply intent to
			// answer with later.
			ServiceProvider.resolveUrl(url, size, extractHtml, new ResolveUrlTask(it, true, context));
		}
	}

	static void stopPushService(Context context) {
		// In-flight HTTP requests are cancelled before the service stops, so no request started by
		// the service keeps running after it.
		HttpProviderWrapper.getInstance().cancelAllRequests();
		// Setting the package limits the stop intent to this app's own push service.
		context.stopService(new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(context.getPackageName()));
	}

	public static void refreshNotifications(final Context context, long session_key) {
		Intent it = new Intent();
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_NOTIFICATION_REFRESH");
		it.putExtra("id", session_key);
		// The reply intent carries session_key as its "id", unlike the intent-driven handlers,
		// which copy the caller's "id" extra.
		ServiceProvider
				.getNotifications(7, true, 
						new NotificationRefreshListener(it, context), false);
	}

	/**
	 * Only a null status is rejected; an empty string is published as is.
	 */
	public static void updateStatus(Context context, Intent in) {
		final String status = in.getStringExtra("status");
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_STATUS_UPDATE");
		if (status == null) {
			it.putExtra("result", false);
			it.putExtra("error_msg", "'status' missing");
			context.sendBroadcast(it);
		}else {
			StatusUpdateResponseListener listener = new StatusUpdateResponseListener(
					it, context);
			ServiceProvider.publishStatus(status, listener, null, false, null, 422);
		}
	}

	/**
	 * Shared by the validation paths: marks the reply as failed, attaches errorMsg, sets the
	 * action and broadcasts immediately.
	 */
	static void sendErrorResult(Context context, Intent intent,
			String errorMsg, String action) {
		intent.putExtra("result", false);
		intent.putExtra("error_msg", errorMsg);
		intent.setAction(action);
		String s = "return ERROR action:" + action;
		context.sendBroadcast(intent);
	}

	static boolean isSuccessResponse(JsonObject response) {
		int errorCode = (int) response.getNum("error_code");
		String errorMsg = response.getString("error_msg");
		// Success needs both conditions: error_code 0 with an error_msg present still counts as a
		// failure.
		return errorCode == 0 && errorMsg == null;
	}

	// XORs every character with 0x63
	static String xorDecode(String input) {
		// null passes straight through; otherwise the output has the same length as the input, and
		// since XOR with a fixed key undoes itself, decoding twice returns the original string.
		if (input == null) {
			return null;
		}
		char[] t = input.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t.length; i++) {
			char e = (char) (t[i] ^ 0x63);
			sb.append(e);
		}
		return sb.toString();
	}

	/**
	 * The result is delivered by GetProfileResponseListener, keyed by session_key, rather than
	 * through a reply intent built here.
	 */
	public static void getProfile(Context context, long session_key) {
		GetProfileResponseListener listener = new GetProfileResponseListener(session_key, context);
		ServiceProvider.getProfile(listener);
	}

	protected static void editPhotoDescription(final Context context, final Intent in) {
		String photoId = in.getStringExtra("photo_id");
		String ownerId = in.getStringExtra("owner_id");
		String albumId = in.getStringExtra("album_id");
		String description = in.getStringExtra("description");
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_EDIT_PHOTO_DESC");

		// The parses only validate; a null extra makes Long.valueOf throw NumberFormatException,
		// so missing and non-numeric ids both get the same format error.
		try {
			Long.valueOf(photoId).longValue();
			Long.valueOf(ownerId).longValue();
			Long.valueOf(albumId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it,
					"'photoId', 'albumId' or 'ownerId' format wrong",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_EDIT_PHOTO_DESC");
			return;
		}

		// description may be null and is forwarded unchanged.
		ServiceProvider.editPhotoDescription(Long.parseLong(photoId), Long.parseLong(ownerId), Long.parseLong(albumId),
				description, new EditPhotoDescTask(it, context));
	}

	static void getMyInfo(final Context context, final long id) {

		// Loads the default account only when the cached name or Variables.lastUpdateTime is
		// unset, so repeated calls do not reload it.
		if (Variables.cachedText == null || Variables.lastUpdateTime == 0) {
			Methods.loadDefaultAccount(context);
		}
		// With a cached head URL the answer is built locally and broadcast at once; otherwise it
		// falls through to a network lookup.
		if (Variables.cachedUrl != null) {
			Intent it = new Intent();
			it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_GET_MY_INFO");
			it.putExtra("id", id);
			it.putExtra("data_uid", Variables.lastUpdateTime + "");
			it.putExtra("data_name", Variables.cachedText);
			it.putExtra("data_headUrl", Variables.cachedUrl);
			it.putExtra("result", true);
			context.sendBroadcast(it);
			return;
		}

		// The network path reports through MyInfoResponseListener using the same id, so callers
		// get one RETURN_GET_MY_INFO answer either way.
		MyInfoResponseListener listener = new MyInfoResponseListener(id, context);
		ServiceProvider.getProfileInfo(Variables.lastUpdateTime, 2, listener, false);
	}

	protected static void deleteAllTags(final Context context, final Intent in) {
		String photoId = in.getStringExtra("photo_id");
		String ownerId = in.getStringExtra("owner_id");
		
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG_ALL");
		
		// Same validation pattern as editPhotoDescription: null or non-numeric ids both fail here
		// before any request is made.
		try {
			Long.valueOf(photoId).longValue();
			Long.valueOf(ownerId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it,
					"'photoId' or 'ownerId' format wrong",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG_ALL");
			return;
		}

		// Values are parsed again after validation, so both parses must succeed for the request to
		// go out.
		ServiceProvider.deleteAllPhotoTags(Long.parseLong(photoId), Long.parseLong(ownerId), new DeleteAllTagsTask(it, context));
	}

	private static void refreshFriendList(final Context context, long session_key) {
		// Same reset as requestFriendList; only the listener that receives the result differs.
		friendIds = Long.toString(Variables.lastUpdateTime) + ",";
		
		FriendListRequestListener listener = new FriendListRequestListener(context, session_key);
		ServiceProvider.getFriendList(Variables.lastUpdateTime, listener, 1, 2000, false);
	}

	protected static void deleteTag(final Context context, final Intent in) {
		String tagId = in.getStringExtra("tag_id");
		String ownerId = in.getStringExtra("owner_id");
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG");

		// Both ids must parse as long; a null extra fails the same way as a non-numeric one.
		try {
			Long.valueOf(tagId).longValue();
			Long.valueOf(ownerId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "'tagId' or 'ownerId' format wrong",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG");
			return;
		}

		ServiceProvider.deletePhotoTag(Long.parseLong(tagId), Long.parseLong(ownerId), new DeleteTagTask(it, context));
	}

	protected static void getContactList(final Context context, final Intent in) {
		int isOnlyOnline = in.getIntExtra("isOnlyOnline", 0);

		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_GET_CONTACTLIST");

		FriendListListener listener = new FriendListListener(it, context);
		// Only the exact value 1 selects online-only; any other value, including the default 0,
		// asks for all friends, up to 7000 per request.
		if (isOnlyOnline == 1) {
			ServiceProvider.getFriendList(Variables.lastUpdateTime, listener, 1, 7000,
					true);
		} else {
			ServiceProvider.getFriendList(Variables.lastUpdateTime, listener, 1, 7000,
					false);
		}
	}

	protected static void deletePhoto(final Context context, final Intent in) {
		String pid = in.getStringExtra("pid");
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_PHOTO");

		// Missing and malformed pid get separate error messages so the caller can tell them apart.
		if (pid == null) {
			sendErrorResult(context, it, "'pid' missing",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_PHOTO");
			return;
		}

		long pidLong;
		try {
			pidLong = Long.valueOf(pid).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong 'pid' format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_PHOTO");
			return;
		}

		DeletePhotoListener listener = new DeletePhotoListener(it, context);
		ServiceProvider.deletePhoto(pidLong, listener, false);
	}

	protected static void addPhotoComment(final Context context, final Intent in) {
		String userId = in.getStringExtra("uid");
		String photoId = in.getStringExtra("pid");
		String content = in.getStringExtra("content");
		// Forwarded as is, with no range check; it defaults to 0.
		int isWhisper = in.getIntExtra("isWhisper", 0);

		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_ADD_PHOTO_COMMENT");

		// content is checked only for null; an empty comment is sent.
		if (userId == null || photoId == null || content == null) {
			sendErrorResult(context, it, "'uid', 'pid' or 'content' missing",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_ADD_PHOTO_COMMENT");
			return;
		}

		long userIdLong, photoIdLong;
		// Both ids must parse as long; a single failure rejects the whole request.
		try {
			userIdLong = Long.valueOf(userId).longValue();
			photoIdLong = Long.valueOf(photoId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong 'uid' or 'pid' format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_ADD_PHOTO_COMMENT");
			return;
		}

		AddPhotoCommentListener listener = new AddPhotoCommentListener(it, context);
		ServiceProvider.addPhotoComment(0, photoIdLong, userIdLong, 0, content, isWhisper,
				listener, false, null);
	}

	/** Cancels every notification of the third-party API (log out). */
	static void clearNotifications() {
		// cancelStatusNotifications already empties both vectors and cancels the unread ids, so
		// the later helpers find empty lists and cancel the same four unread ids once more;
		// cancelling an id that is not shown has no effect.
		cancelStatusNotifications();
		cancelPhotoNotifications();
		cancelUnreadNotifications();
		cancelDescNotifications();
	}

	/**
	 * Cancels every id recorded in the two news vectors plus the four unread-notification ids,
	 * then empties the vectors so the same ids are not cancelled again.
	 */
	private static void cancelStatusNotifications() {
		// Elements are cast to Integer, so both vectors must hold Integer ids or this throws
		// ClassCastException.
		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));
		}
		NewsConstant.cachedNews.removeAllElements();
		// Covers four consecutive ids counting down: with clientTagHash 500 it cancels 500, 499,
		// 498 and 497.
		for (int i = 0; i < 4; i++) {
			notificationManager.cancel(Variables.clientTagHash - i);
		}
		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));
		}
		NewsConstant.pendingNews.removeAllElements();
	}

	/**
	 * Defaults: page 1, 50 comments per page, sort order 0; the password extra may be null and is
	 * forwarded as is.
	 */
	protected static void getPhotoComments(final Context context, final Intent in) {
		String uid = in.getStringExtra("uid");
		String photoId = in.getStringExtra("pid");
		String passcode = in.getStringExtra("password");
		int page = in.getIntExtra("page", 1);
		int count = in.getIntExtra("count", 50);
		int order = in.getIntExtra("sort", 0);

		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTO_COMMENTS");

		// Only uid and pid are required; the paging and sort values are never validated.
		if (uid == null || photoId == null) {
			sendErrorResult(context, it, "'uid' or 'pid' missing",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTO_COMMENTS");
			return;
		}

		long userIdLong, photoIdLong;
		try {
			userIdLong = Long.valueOf(uid).longValue();
			photoIdLong = Long.valueOf(photoId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong 'uid' or 'pid' format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTO_COMMENTS");
			return;
		}

		GetPhotoCommentsListener listener = new GetPhotoCommentsListener(it, context);
		ServiceProvider.getPhotoComments(userIdLong, 0, photoIdLong, page, count, order,
				passcode, listener, false);
	}

	/**
	 * Cancels and forgets only the ids in cachedNews; pendingNews is left untouched.
	 */
	private static void cancelPhotoNotifications() {
		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));
		}
		NewsConstant.cachedNews.removeAllElements();
	}

	/**
	 * Count defaults to 500 per page; the password is optional and forwarded unchanged.
	 */
	protected static void getPhotos(final Context context, final Intent in) {
		String uid = in.getStringExtra("uid");
		String albumId = in.getStringExtra("aid");
		int page = in.getIntExtra("page", 1);
		int count = in.getIntExtra("count", 500);
		String passcode = in.getStringExtra("password");

		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTOS");

		if (uid == null || albumId == null) {
			sendErrorResult(context, it, "'uid' or 'aid' missing",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTOS");
			return;
		}

		long userIdLong, albumIdLong;
		try {
			userIdLong = Long.valueOf(uid).longValue();
			albumIdLong = Long.valueOf(albumId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong 'uid' or 'aid' format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTOS");
			return;
		}

		GetPhotosListener listener = new GetPhotosListener(it, context);
		ServiceProvider.getAlbumPhotos(albumIdLong, 0, userIdLong, page, count, 0, passcode,
				listener, false);
	}

	/**
	 * Cancels the same four ids counting down from clientTagHash as cancelStatusNotifications;
	 * nothing is stored, so there is nothing to clear.
	 */
	private static void cancelUnreadNotifications() {
		for (int i = 0; i < 4; i++) {
			notificationManager.cancel(Variables.clientTagHash - i);
		}
	}

	/**
	 * Extras map to parameters by position: "title" goes into shareImage and is sent first, "desc"
	 * goes into shareTitle, and only "url" is required.
	 */
	protected static void shareLink(final Context context, final Intent in) {
		
		final String thumbUrl = in.getStringExtra("thumb_url");
		final String shareTitle = in.getStringExtra("desc");
		final String shareComment = in.getStringExtra("comment");
		final String shareUrl = in.getStringExtra("url");
		final String shareImage = in.getStringExtra("title");
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_SHARE_LINK");

		if (shareUrl == null) {
			it.putExtra("result", false);
			it.putExtra("error_msg", "'url' missing");
			context.sendBroadcast(it);
			return;
		} else {
			// Null image, title and thumbnail become empty strings, while the comment is forwarded
			// even when null.
			ServiceProvider.shareLink(shareImage != null ? shareImage : "", shareTitle != null ? shareTitle : "", shareUrl, 0,
					thumbUrl != null ? thumbUrl : "", shareComment, new ShareLinkTask(it, context));
		}
	}

	/**
	 * Cancels and forgets only the ids in pendingNews.
	 */
	private static void cancelDescNotifications() {
		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));
		}
		NewsConstant.pendingNews.removeAllElements();
	}

	public static void searchFriends(final Context context, final Intent in) {
		String name = in.getStringExtra("name");
		int page = in.getIntExtra("page", 1);

		final Intent it = new Intent();
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_SEARCH");
		it.putExtra("id", in.getLongExtra("id", 0));

		// Unlike most handlers, an empty name is rejected as well as a null one.
		if (name == null || name.length() == 0) {
			it.putExtra("result", false);
			it.putExtra("error_msg", "'name' missing");
			context.sendBroadcast(it);
			return;
		}
		// Searches 20 results per page starting from the requested page, which defaults to 1.
		ServiceProvider.searchFriends(name, new FriendSearchTask(it, context), page, 20, false);
	}

	private static void resetFeedState() {
		// Puts the shared feed variables back to their starting values: no last request (-1),
		// empty cache key, no default avatar, selection 1, loading state 0, both collections
		// emptied and no last notification time.
		Variables.lastRequestId = -1L;
		Variables.lastCacheKey = "";
		Variables.defaultAvatar = null;
		Variables.selectedIndex = 1;
		Variables.loadingState = 0;
		Variables.recentItems.clear();
		Variables.sessionCache.clear();
		Variables.lastNotifyTime = 0L;
	}

	public static void getPhoto(final Context context, final Intent in) {
		final String url = in.getStringExtra("url");
		long id = in.getLongExtra("id", 0);

		final Intent it = new Intent();
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_GET");
		it.putExtra("id", id);

		// An empty url is rejected as well as a missing one; the image fetch itself reports
		// through GetPhotoListener.
		if (url == null || url.length() == 0) {
			it.putExtra("result", false);
			it.putExtra("error_msg", "'url' missing");
			context.sendBroadcast(it);
			return;
		}
		ServiceProvider.getImage(url, new GetPhotoListener(it,context),1);
	}
	
	public static void share(final Context context, final Intent in){
		long id = in.getLongExtra("id", 0);
		final String shareTitle = in.getStringExtra("title");
		final String shareDesciption = in.getStringExtra("description");
		final String shareUrl = in.getStringExtra("url");
		// No extra is validated; missing strings are forwarded as null and "from" falls back to
		// 2002205.
		final int shareFrom = in.getIntExtra("from", 2002205);
		final String shareImageUrl = in.getStringExtra("image");
		final String shareCaption = in.getStringExtra("caption");
		final String shareComment = in.getStringExtra("comment");
		// ShareTask receives the caller's id rather than a reply intent, so it builds its own
		// answer.
		ServiceProvider.publishFeed(shareTitle, shareDesciption, shareUrl, shareFrom, shareImageUrl, shareCaption, shareComment,
				new ShareTask(id, context));
	}
	
	protected static void addPhotoTag(final Context context, final Intent in) {
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_ADD_TAG");
		String ownerId = in.getStringExtra("owner_id");
		String albumsId = in.getStringExtra("album_id");
		String photoId = in.getStringExtra("photo_id");
		String taglist = in.getStringExtra("tag_list");

		// All four extras are required; any null gives the generic "param missing" error.
		if (null == ownerId || null == albumsId || null == photoId || null == taglist) {
			sendErrorResult(context, it, "param missing",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_ADD_TAG");
			return;
		}
		try {
			Long.valueOf(albumsId).longValue();
			Long.valueOf(photoId).longValue();
			// ownerId must fit in an int to pass, so an owner id such as 3000000000 is rejected
			// here even though the request parses it as long.
			Integer.parseInt(ownerId);
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong param format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_ADD_TAG");
			return;
		}
		ServiceProvider.submitPhotoTags(Long.parseLong(ownerId), Long.parseLong(albumsId), Long.parseLong(photoId), taglist,
				new AddPhotoTagTask(it, context));
	}	

	protected static void getPhotoTags(final Context context, final Intent in) {
		
		final Intent it = new Intent();
		it.putExtra("id", in.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_GET_TAG");
		String ownerId = in.getStringExtra("owner_id");
		String photoId = in.getStringExtra("photo_id");
		// Both ids are required before the format check runs.
		if (null == ownerId || null == photoId) {
			sendErrorResult(context, it, "'owner_id' or 'photo_id'",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_TAG");
			return;
		}
		try {
			Long.valueOf(ownerId).longValue();
			Long.valueOf(photoId).longValue();
		} catch (Exception e) {
			sendErrorResult(context, it, "wrong 'ownerId' or 'photoId' format",
					"com.meltavex.mobile.android.thirdparty.action.RETURN_GET_TAG");
			return;
		}

		ServiceProvider.getPhotoTags((int) Long.parseLong(ownerId), Long.parseLong(photoId), new GetPhotoTagsTask(it, context));
	}

	/**
	 * No extra is validated: null code, title or description are forwarded unchanged to
	 * ServiceProvider.uploadVideo.
	 */
	protected static void uploadVideo(final Context context, final Intent in1) {
		final Intent it = new Intent();
		it.putExtra("id", in1.getLongExtra("id", 0));
		it.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_UPLOAD");
		
		
		String vcode = in1.getStringExtra("item_code");
		final String uploadTitle = in1.getStringExtra("title");
		String description = in1.getStringExtra("description");
		ServiceProvider.uploadVideo(vcode, uploadTitle, description, new VideoUploadTask(it, context));
	}	

	/**
	 * Uses the same rule as uploadPhoto: widths above 600 are scaled to 600 with the aspect ratio
	 * kept (800x600 becomes 600x450). The input is recycled when a new bitmap is made, so callers
	 * must use only the returned bitmap.
	 */
	private static Bitmap scaleBitmap(Bitmap inputBitmap) {
		Bitmap outputBitmap;
		if (inputBitmap.getWidth() > 600) {
			outputBitmap = Bitmap.createScaledBitmap(inputBitmap, 600, 600
					* inputBitmap.getHeight() / inputBitmap.getWidth(), true);
			Methods.recycleBitmap(inputBitmap);
		} else {
			outputBitmap = inputBitmap;
		}
		return outputBitmap;
	}

	/**
	 * Maps one feed JSON object onto the columns of the news-feed table, inserts it through the
	 * content resolver and returns the values it inserted.
	 */
	static ContentValues insertNewsFeed(Context context, JsonObject feed) {
		String originTitle = feed.getString("origin_title");
		long commentCount = feed.getNum("comment_count");
		String headUrl = feed.getString("head_url");
		long id = feed.getNum("id");
		String userName = feed.getString("user_name");
		String title = feed.getString("title");
		long time = feed.getNum("time");
		long sourceId = feed.getNum("source_id");
		String prefix = feed.getString("prefix");
		long userId = feed.getNum("user_id");
		long type = feed.getNum("type");
		long originType = feed.getNum("origin_type");
		String description = feed.getString("description");
		// The key is read as "attachement_list", and several column names below use the same
		// spelling; changing one side alone breaks the mapping.
		JsonArray attachments = feed.getJsonArray("attachement_list");

		String picUrl = "";
		String attachmentType = null;
		String attachmentSrc = null;
		long attachmentMediaId = 0L;
		long attachmentOwnerId = 0L;
		// Without attachments, pic_url stays an empty string and the attachment columns hold null
		// or 0.
		if (attachments != null && attachments.size() > 0) {
			int count = attachments.size();
			JsonObject[] items = new JsonObject[count];
			attachments.copyInto(items);
			// all attachment urls joined by commas
			for (int i = 0; i < count; i++) {
				// A comma follows every URL except the last: urls a, b and c give "a,b,c", and a
				// single URL gives just "a".
				if (i != count - 1 && count > 1) {
					picUrl = picUrl + items[i].getString("url") + ",";
				} else {
					picUrl = picUrl + items[i].getString("url");
				}
			}
			// details are kept for the first attachment only
			attachmentType = items[0].getString("type");
			attachmentMediaId = items[0].getNum("media_id");
			attachmentOwnerId = items[0].getNum("owner_id");
			attachmentSrc = items[0].getString("src");
		}

		String shareOwnerName = null;
		long shareOwnerId = 0L;
		long shareSourceId = 0L;
		String shareUrl = null;
		JsonObject share = feed.getJsonObject("share");
		// An empty share object is treated like a missing one, so its columns keep null or 0.
		if (share != null && share.size() > 0) {
			shareSourceId = share.getNum("source_id");
			shareOwnerId = share.getNum("owner_id");
			shareOwnerName = share.getString("owner_name");
			shareUrl = share.getString("url");
		}

		String placeName = null;
		long placeId = 0L;
		String placePid = null;
		String placeAddress = null;
		JsonObject place = feed.getJsonObject("place");
		// Same rule for place: only a non-empty object fills the place columns.
		if (place != null && place.size() > 0) {
			placeName = place.getString("pname");
			placeId = place.getNum("id");
			placePid = place.getString("pid");
			placeAddress = place.getString("address");
		}

		JsonObject statusForward = feed.getJsonObject("status_forward");
		// A forwarded status is appended to the title after a colon: title "Hi" with status
		// "there" becomes "Hi:there".
		if (statusForward != null && statusForward.size() > 0) {
			String status = statusForward.getString("status");
			title = title + ":" + status;
		}

		String content = new String();
		// content is built as an optional status prefix for type 2008, then prefix, then the place
		// name for type 1101, then the title; for other types with prefix "p" and title "t" it is
		// "pt".
		if (type == 2008L) {
			content = content + RenrenApplication.getContext().getResources().getString(R.string.thirdparty_status_prefix);
		}
		content = content + prefix;
		if (type == 1101L) {
			content = content + placeName;
		}
		content = content + title;

		ContentValues values = new ContentValues();
		// Latitude and longitude are always stored as 0, whatever the feed contains.
		values.put("latitude", 0L);
		values.put("longitude", 0L);
		values.put("place_address", placeAddress);
		values.put("share_url", shareUrl);
		values.put("attachement_src", attachmentSrc);
		values.put("preview_content", description);
		values.put("attachement_media_id", attachmentMediaId);
		values.put("attachement_owner_id", attachmentOwnerId);
		values.put("attachement_type", attachmentType);
		values.put("pic_url", picUrl);
		values.put("comment_count", commentCount);
		values.put("id", id);
		values.put("head_url", headUrl);
		values.put("origin_title", originTitle);
		values.put("origin_type", originType);
		values.put("place_id", placeId);
		values.put("place_pid", placePid);
		values.put("place_pname", placeName);
		values.put("prefix", prefix);
		values.put("share_owner_id", shareOwnerId);
		values.put("share_owner_name", shareOwnerName);
		values.put("share_source_id", shareSourceId);
		values.put("source_id", sourceId);
		values.put("time", time);
		values.put("content", content);
		values.put("type", type);
		values.put("user_id", userId);
		values.put("name", userName);
		// Inserts one row per call; the same values are returned so callers can reuse them without
		// reading the row back.
		context.getContentResolver().insert(RenrenProviderConstants.NewsFeed.contentUri, values);
		return values;
	}

}
