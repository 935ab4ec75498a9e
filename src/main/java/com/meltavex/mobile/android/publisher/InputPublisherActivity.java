/*
 * Lets other screens open a text editor for statuses, comments, check-ins, messages, shares and
 * photo uploads, then hosts that editor. Each static launcher fills a Bundle with string and int
 * extras and starts this activity with a fade-and-scale transition. The "tag" extra picks the
 * publisher kind, and "title", "hint", "initlength" and "maxlength" set up the editor. Several
 * launchers also store a Handler in one static field, which getPublishHandler returns later.
 * onCreate turns the extras into the arguments of an InputPublisherFragment, onStart attaches it,
 * and key and result events go to it. The desktop activity's soft-input mode is set to
 * adjust-nothing in onCreate and set back to adjust-resize in onStop.
 */
package com.meltavex.mobile.android.publisher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Has no layout of its own beyond a FlipperLayout shell; the editing behaviour lives in the
 * fragment built in onCreate.
 */
public class InputPublisherActivity extends BaseActivity {

	private static final String TAG2 = "InputPublisherActivity";
	/**
	 * Each of these values is written under the "tag" extra by one or more launchers so the
	 * fragment can tell which kind of publisher was asked for.
	 */
	public static String TAG_STATUS = "status publisher";
	public static String TAG_COMMENT = "comment publisher";
	public static String TAG_PHOTO = "photo publisher";
	public static String TAG_SHARE = "share publisher";
	public static String TAG_MESSAGE = "message publisher";
	public static String TAG_SHARE_STATUS = "share status publishser";
	public static String TAG_CHECKIN = "checkin publisher";
	/**
	 * Used as "maxlength" by the status, photo, forward, hidden-text and check-in launchers, and
	 * by onCreate's fallback bundle.
	 */
	public static int MAX_LENGTH_STATUS = 240;


	/**
	 * Only the message launcher uses this shorter limit.
	 */
	public static int MAX_LENGTH_MESSAGE = 140;
	/**
	 * Read only by startSharePublisher.
	 */
	private static int MAX_LENGTH_SHARE = 240;

	/**
	 * Stays null until onCreate builds it, and only when getIntent() is non-null; onStart,
	 * onActivityResult and onKeyDown all dereference it.
	 */
	private InputPublisherFragment fragment = null;
	private View v;
	private static int sFlagU;
	private static int sFlagV;
	private static int sFlagW;
	private static int sFlagX;
	private static int sFlagS;
	private static int sFlagT;
	/**
	 * Static, so it outlives any one activity and is shared by all of them. The comment, check-in,
	 * message and share launchers overwrite it on each call. The other launchers leave whatever
	 * Handler an earlier launch stored.
	 */
	private static Handler handler;

	private static void setCallbackHandler(Handler handler) {
		InputPublisherActivity.handler = handler;
	}

	/**
	 * Opens an empty status editor: initlength 0 out of MAX_LENGTH_STATUS characters, with htf
	 * passed through unchanged.
	 */
	public static void startStatusPublisher(BaseActivity context, int htf) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_STATUS);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_status_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_status_hint));
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		bundle.putString("loadingmess", context.getResources().getString(
				R.string.inputpublisheractivity_status_loadingmess));
		bundle.putInt("htf", htf);
		intent.putExtras(bundle);
		context.startActivity(intent);
		// Called straight after startActivity so the enter/exit animations apply to this launch
		// instead of the default transition.
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Several arguments go under keys unlike their parameter names: albumId under "upload_type",
	 * url under "time", whisper under "photo_width" and photoId under "from". Whatever reads the
	 * extras must use these keys.
	 */
	private static void startPhotoPublisher(BaseActivity context,
			int albumOwner, int albumId, String albumName, int photoId,
			String url, long latitude, long longitude, byte[] photoBytes,
			int uploadType, String photo_description, int htf, String text,
			int whisper, int isFromCamera, String filterKey) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_PHOTO);
		bundle.putByteArray("image_data_byte", photoBytes);
		bundle.putInt("upload_from_type", uploadType);
		bundle.putInt("upload_from", albumOwner);
		bundle.putInt("upload_type", albumId);
		bundle.putString("exif_data", photo_description);
		bundle.putInt("htf", htf);
		// Without a name the "poi_data" key is left out altogether rather than stored as empty or
		// null.
		if (!TextUtils.isEmpty(albumName)) {
			bundle.putString("poi_data", albumName);
		}
		bundle.putInt("from", photoId);
		bundle.putLong("lat", latitude);
		bundle.putLong("lon", longitude);
		bundle.putString("time", url);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_photo_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_photo_hint));
		bundle.putInt("maxlength", InputPublisherActivity.MAX_LENGTH_STATUS);
		// Prefilled text sets both length and cursor to its end. For example, "Hi" gives
		// initlength 2 and focusPosition 2. With no text only initlength 0 is written, and there
		// is no "text" or "focusPosition" key.
		if (!TextUtils.isEmpty(text)) {
			bundle.putString("text", text);
			bundle.putInt("initlength", text.length());
			bundle.putInt("focusPosition", text.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		bundle.putInt("photo_width", whisper);
		bundle.putInt("from_renren_camera", isFromCamera);
		bundle.putString("filter_key", filterKey);

		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Sends several photos as string lists instead of a byte array; "is_photolist" true marks this
	 * form. photoTimes goes under "filter_list" and photo_desc under "exif_list".
	 */
	public static void startPhotoListPublisher(BaseActivity context,
			int albumOwner, int albumId, String albumName,
			ArrayList<String> photoBytes, ArrayList<String> photoIds,
			ArrayList<String> photoTimes, ArrayList<String> photo_desc,
			ArrayList<String> lat_list, ArrayList<String> lon_list,
			ArrayList<String> lon_lat_resource_list, String albumTitle,
			int fromRenRenCamera, String photoCommitKey) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_PHOTO);
		bundle.putStringArrayList("image_data_List", photoBytes);
		bundle.putStringArrayList("photo_id_list", photoIds);
		bundle.putStringArrayList("filter_list", photoTimes);
		bundle.putStringArrayList("exif_list", photo_desc);
		bundle.putStringArrayList("lat_list", lat_list);
		bundle.putStringArrayList("lon_list", lon_list);
		bundle.putStringArrayList("lon_lat_source_list", lon_lat_resource_list);
		if (!TextUtils.isEmpty(albumName)) {
			bundle.putString("poi_data", albumName);
		}
		bundle.putInt("upload_from", albumOwner);
		bundle.putInt("upload_type", albumId);
		bundle.putBoolean("is_photolist", true);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_photo_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_photo_hint));
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		if (!TextUtils.isEmpty(albumTitle)) {
			bundle.putString("text", albumTitle);
			bundle.putInt("initlength", albumTitle.length());
			bundle.putInt("focusPosition", albumTitle.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		bundle.putInt("from_renren_camera", 0);
		bundle.putString("filter_key", photoCommitKey);

		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Same extras as startPhotoListPublisher plus per-photo tag flags, tag strings and a
	 * parcelable list. The raw wi_list must hold only Parcelable items, or the Bundle cannot be
	 * marshalled when the activity starts.
	 */
	public static void startPhotoListPublisherWithTags(BaseActivity context,
			int albumOwner, int albumId, String albumName,
			ArrayList<String> photoBytes, ArrayList<String> photoIds,
			ArrayList<String> photoTimes, ArrayList<String> photo_desc,
			ArrayList<String> lat_list, ArrayList<String> lon_list,
			ArrayList<String> lon_lat_resource_list,
			ArrayList<Integer> hasTag_list, ArrayList<String> tag_list,
			ArrayList wi_list, String albumTitle,
			int fromRenRenCamera, String photoCommitKey) {

		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_PHOTO);
		bundle.putStringArrayList("image_data_List", photoBytes);
		bundle.putStringArrayList("photo_id_list", photoIds);
		bundle.putStringArrayList("filter_list", photoTimes);
		bundle.putStringArrayList("exif_list", photo_desc);
		bundle.putStringArrayList("lat_list", lat_list);
		bundle.putStringArrayList("lon_list", lon_list);
		bundle.putStringArrayList("lon_lat_source_list", lon_lat_resource_list);
		bundle.putIntegerArrayList("has_tag", hasTag_list);
		bundle.putStringArrayList("tag_list", tag_list);
		bundle.putParcelableArrayList("watermask_info_list", wi_list);
		if (!TextUtils.isEmpty(albumName)) {
			bundle.putString("poi_data", albumName);
		}
		bundle.putInt("upload_from", albumOwner);
		bundle.putInt("upload_type", albumId);
		bundle.putBoolean("is_photolist", true);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_photo_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_photo_hint));
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		if (!TextUtils.isEmpty(albumTitle)) {
			bundle.putString("text", albumTitle);
			bundle.putInt("initlength", albumTitle.length());
			bundle.putInt("focusPosition", albumTitle.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		bundle.putInt("from_renren_camera", 0);
		bundle.putString("filter_key", photoCommitKey);

		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Prefills the editor with the forward prefix resource followed by the owner's name, then ":"
	 * and the content when content is non-empty. htf goes under the "whisper" key, not "htf", and
	 * the prefill's length is stored as initlength.
	 */
	public static void startSharePublisherForward(BaseActivity context, long id,
			long owner, String owner_name, String content, int htf) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		String text = null;
		bundle.putString("tag", InputPublisherActivity.TAG_SHARE_STATUS);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_forward_share_title));
		if (content != null && content.length() > 0) {
			text = context.getResources().getString(
					R.string.share_forward_content_message)
					+ owner_name + ":" + content;
		} else {
			text = context.getResources().getString(
					R.string.share_forward_content_message)
					+ owner_name;
		}
		// A leading space is added only when missing. With prefix P, owner "Ann" and content "hi",
		// the result is " " + P + "Ann:hi", and initlength counts that space. A null owner_name is
		// joined as the text "null".
		if (!TextUtils.isEmpty(text) && !text.startsWith(" ")) {
			text = " " + text;
		}
		bundle.putString("text", text);
		bundle.putInt("initlength", text.length());
		bundle.putInt("maxlength", InputPublisherActivity.MAX_LENGTH_STATUS);
		bundle.putString("loadingmess", context.getResources().getString(
				R.string.inputpublisheractivity_forward_share_loadingmess));
		bundle.putInt("whisper", htf);
		bundle.putString("whisperText", context.getResources().getString(
				R.string.inputpublisheractivity_share_whisper_text,
				owner_name));
		bundle.putLong("forwardId", id);
		bundle.putLong("forwordOwner", owner);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);

	}

	/**
	 * Puts text in the editor but keeps initlength at 0 and adds no focusPosition. The "htf" extra
	 * is the constant 0, not the htf argument.
	 */
	public static void startStatusPublisherWithText(BaseActivity context,
			String text, int htf) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_STATUS);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_status_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_status_hint));
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		bundle.putString("loadingmess", context.getResources().getString(
				R.string.inputpublisheractivity_status_loadingmess));
		bundle.putString("text", text);
		bundle.putInt("htf", 0);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * The window title is a fixed resource. The title argument goes under "hide_text", hss becomes
	 * the hint, and "htf" is the constant 10105.
	 */
	public static void startHiddenTextPublisher(BaseActivity context,
			String title, String hss, int htf) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_STATUS);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_login_hidden_title));
		bundle.putString("hint", hss);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		bundle.putString("loadingmess", context.getResources().getString(
				R.string.inputpublisheractivity_status_loadingmess));
		bundle.putString("hide_text", title);
		bundle.putInt("htf", 10105);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * The static handler is replaced before the activity starts. The limit comes from frame,
	 * blogId goes under "whisper", title under "loadingmess", and url, creatorId and friendName go
	 * under "contentId", "userId" and "contentType".
	 */
	public static void startCommentPublisher(BaseActivity context,
			String hiden_name, String disabled_text, int place_color,
			int frame, Handler handler, int blogId, String title, long url,
			long creatorId, int friendName) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		InputPublisherActivity.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_COMMENT);
		bundle.putString("title", hiden_name);
		bundle.putString("hint", disabled_text);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", frame);
		bundle.putInt("whisper", blogId);
		bundle.putString("loadingmess", title);
		bundle.putLong("contentId", url);
		bundle.putLong("userId", creatorId);
		bundle.putInt("contentType", friendName);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Like startCommentPublisher but with prefilled text. "initlength" takes place_color and
	 * "focusPosition" takes cursorPosition; neither is checked against the length of text.
	 */
	private static void startCommentPublisherWithText(BaseActivity context,
			String hiden_name, String disabled_text, int place_color,
			int frame, Handler handler, int blogId, String title, long url,
			long creatorId, int friendName, String text, int cursorPosition) {

		Intent intent = new Intent(context, InputPublisherActivity.class);
		InputPublisherActivity.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_COMMENT);
		bundle.putString("title", hiden_name);
		bundle.putString("hint", disabled_text);
		bundle.putInt("initlength", place_color);
		bundle.putInt("maxlength", frame);
		bundle.putInt("whisper", blogId);
		bundle.putString("loadingmess", title);
		bundle.putLong("contentId", url);
		bundle.putLong("userId", creatorId);
		bundle.putInt("contentType", friendName);
		bundle.putString("text", text);
		bundle.putInt("focusPosition", cursorPosition);

		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * url goes under "loadingmess" and title under "whisperText". creatorId is stored as
	 * "contentType" and the boolean friendName as "check_blank".
	 */
	public static void startCheckinPublisher(BaseActivity context,
			String hiden_name, String disabled_text, Handler handler,
			int blogId, String title, String url, int creatorId,
			boolean friendName) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		InputPublisherActivity.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_CHECKIN);
		bundle.putString("title", hiden_name);
		bundle.putString("hint", disabled_text);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		bundle.putInt("whisper", blogId);
		bundle.putString("loadingmess", url);
		bundle.putString("whisperText", title);
		bundle.putInt("contentType", creatorId);
		bundle.putBoolean("check_blank", friendName);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * The only launcher that uses the 140-character message limit.
	 */
	public static void startMessagePublisher(BaseActivity context,
			String hiden_name, String disabled_text, Handler handler,
			String title) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		InputPublisherActivity.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_MESSAGE);
		bundle.putString("title", hiden_name);
		bundle.putString("hint", disabled_text);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", MAX_LENGTH_MESSAGE);
		bundle.putString("loadingmess", title);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);

	}

	public static void startSharePublisher(BaseActivity context,
			String hiden_name, String disabled_text, String forwardShare,
			Handler handler, int place_color, String title, long url,
			long creatorId, int friendName, int opuid) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		InputPublisherActivity.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_SHARE);

		// Exactly two title literals are swapped for localized tab-text resources; any other title
		// is used as given.
		if ("分享".equals(hiden_name)) {
			hiden_name = context.getResources().getString(
					R.string.inputpublisheractivity_forward_tab_text);
		} else if ("收藏".equals(hiden_name)) {
			hiden_name = context.getResources().getString(
					R.string.inputpublisheractivity_collect_tab_text);
		}

		bundle.putString("title", hiden_name);
		bundle.putString("hint", disabled_text);
		// Adds one leading space when missing. For example, "abc" becomes " abc" with initlength
		// 4. A null forwardShare stays null and gives initlength 0.
		if (!TextUtils.isEmpty(forwardShare) && !forwardShare.startsWith(" ")) {
			forwardShare = " " + forwardShare;
		}
		bundle.putString("text", forwardShare);
		bundle.putInt("initlength", forwardShare == null ? 0
				: forwardShare.length());
		bundle.putInt("maxlength", MAX_LENGTH_SHARE);
		// "whisper" is always 1 and "check_blank" always false for shares.
		bundle.putInt("whisper", 1);
		bundle.putString("loadingmess", title);
		bundle.putLong("contentId", url);
		bundle.putInt("feedType", opuid);
		bundle.putLong("userId", creatorId);
		bundle.putInt("contentType", friendName);
		bundle.putBoolean("check_blank", false);
		intent.putExtras(bundle);
		// Unlike the other launchers, this one catches ActivityNotFoundException. It prints the
		// trace and still runs overridePendingTransition.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Sends all photo data as one parcelable list under "photo_list_data" instead of parallel
	 * string lists, and passes fromRenRenCamera through.
	 */
	private static void startPhotoListPublisherSimple(BaseActivity context,
			ArrayList wi_list, int albumOwner, int albumId,
			String albumName, String albumTitle, int fromRenRenCamera,
			String photoCommitKey) {
		Intent intent = new Intent(context, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", InputPublisherActivity.TAG_PHOTO);

		if (!TextUtils.isEmpty(albumName)) {
			bundle.putString("poi_data", albumName);
		}
		bundle.putInt("upload_from", albumOwner);
		bundle.putInt("upload_type", albumId);
		bundle.putBoolean("is_photolist", true);
		bundle.putString("title", context.getResources().getString(
				R.string.inputpublisheractivity_photo_title));
		bundle.putString("hint", context.getResources().getString(
				R.string.inputpublisheractivity_photo_hint));
		bundle.putInt("maxlength", MAX_LENGTH_STATUS);
		if (!TextUtils.isEmpty(albumTitle)) {
			bundle.putString("text", albumTitle);
			bundle.putInt("initlength", albumTitle.length());
			bundle.putInt("focusPosition", albumTitle.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		bundle.putInt("from_renren_camera", fromRenRenCamera);
		bundle.putString("filter_key", photoCommitKey);
		bundle.putParcelableArrayList("photo_list_data", wi_list);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_in,
				R.anim.scale_small_out);
	}

	/**
	 * Returns the last Handler any launcher stored, or null if none has been stored since the
	 * class was loaded.
	 */
	public static Handler getPublishHandler() {
		return handler;
	}

	/**
	 * Finds the head view inside the inflated root. v is set in onCreate, so calling this earlier
	 * throws NullPointerException.
	 */
	private BaseFlipperHead warnUnsubedMediaButtons() {
		return (BaseFlipperHead) v.findViewById(R.id.input_publisher_head);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs after super so the fragment sees the result whether or not it started the request
		// itself.
		fragment.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gets the large window and portrait the small one. Any other orientation value
		// leaves the window as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Methods.setupWindowLarge(InputPublisherActivity.this);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Methods.setupWindowSmall(InputPublisherActivity.this);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// finish any other instance of this activity still on the navigation stack
		int size = Variables.navigationStack.size();
		// Popping everything into tempStack and pushing it back keeps the original order minus the
		// matches. For example, with [A, P, B] and B on top, B and A go to tempStack and P is
		// finished; pushing back gives [A, B].
		Stack<BaseActivity> tempStack = new Stack<BaseActivity>();
		for (int i = 0; i < size; i++) {
			BaseActivity baseActivity = (BaseActivity) Variables.navigationStack.pop();
			if (baseActivity.getClass() == getClass()) {
				baseActivity.finish();
			} else {
				tempStack.push(baseActivity);
			}

		}
		size = tempStack.size();
		for (int i = 0; i < size; i++) {
			BaseActivity baseActivity = tempStack.pop();
			Variables.navigationStack.push(baseActivity);

		}
		tempStack.clear();
		// setTheme has to run before super.onCreate and setContentView for the theme to affect the
		// views that are created.
		if (Methods.isTablet(InputPublisherActivity.this)) {
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		// Assumes the desktop activity exists. Its window stops resizing for the keyboard while
		// this editor is up; onStop reverses this.
		DesktopActivityManager.getInstance().getDesktopActivity().getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.input_publisher_activity, null);
		this.setContentView(v);
		// Tablets keep their window as set up. Other devices size it from the current orientation,
		// using the same rule as onConfigurationChanged.
		if (Methods.isTablet(InputPublisherActivity.this)) {
			Log.d("TAG", "当前为手机");
		} else {
			Configuration conf = getResources().getConfiguration();
			if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Methods.setupWindowLarge(InputPublisherActivity.this);
			} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
				Methods.setupWindowSmall(InputPublisherActivity.this);
			}
		}

		// Launches from the static starters carry no action and pass their extras straight
		// through. An intent with an action, such as a system share or the widget, gets a freshly
		// built status bundle instead.
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			if (intent.getAction() != null) {
				bundle = new Bundle();
				bundle.putString("tag", TAG_STATUS);
				bundle.putString("title", getResources().getString(
						R.string.inputpublisheractivity_status_title));
				bundle.putString("hint", getResources().getString(
						R.string.inputpublisheractivity_status_hint));
				bundle.putInt("initlength", 0);
				bundle.putInt("maxlength", MAX_LENGTH_STATUS);
				bundle.putString("loadingmess", getResources().getString(
						R.string.inputpublisheractivity_status_loadingmess));
				if (Intent.ACTION_SEND.equals(intent.getAction())) {
					// The login check runs only while lastUpdateTime is 0. If it fails, onCreate
					// returns before any fragment is built.
					if (Variables.lastUpdateTime == 0 && !checkLogin()) {
						return;
					}
					String text = getResources().getString(
							R.string.inputpublisheractivity_forward_share_title)
							+ ":";
					// A share with no EXTRA_TEXT is joined as the text "null" after the prefix and
					// colon.
					text += intent.getStringExtra(Intent.EXTRA_TEXT);
					bundle.putString("text", text);
				} else if (intent.getAction().equals("pub_from_widget")) {
					bundle.putInt("htf", 620);
				}
			} else {
				bundle = intent.getExtras();
			}
			// Built here but not attached; onStart adds it to the flipper content container.
			fragment = new InputPublisherFragment();

			fragment.setArguments(bundle);
		}
		((FlipperLayout) v).prepare();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key code 3 matches KeyEvent.KEYCODE_HOME and closes the editor at once.
		case 3:
			InputPublisherActivity.this.finish();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// When onCancel returns true, the result of handleBackKey decides whether the key is
			// consumed. Otherwise handleBackKey still runs and the event goes on to super for the
			// default back handling.
			if (fragment.onCancel()) {
				return fragment.handleBackKey();
			}
			fragment.handleBackKey();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragment is added only while isAdded() is false, which keeps a second copy from being
		// added on a later onStart.
		if (!fragment.isAdded())
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flipper_content, fragment,
							"InputPublisherFragment").commit();

	}

	/**
	 * Runs each time the activity leaves the screen. Coming back through onStart does not set
	 * adjust-nothing again, because only onCreate sets it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		DesktopActivityManager
				.getInstance()
				.getDesktopActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
