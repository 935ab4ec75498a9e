/*
 * Routes an incoming intent to a screen of the app based on its action string, then closes itself.
 * onCreate reads the action, treating a missing one as empty, and picks one branch of a single
 * if/else chain. That branch copies intent extras into a Bundle or a comment model and hands it to
 * a static launcher of a fragment or activity. The third-party actions set RESULT_OK. An unmatched
 * action opens a news-feed item by "_id" and reports RESULT_CANCELED with an error extra.
 * readLongExtra lets the friend-profile branch accept its uid either as a long or as a numeric
 * string.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;

import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.PoiListFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.model.ProfilesModel;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.DateFormat;

/**
 * Serves as a one-shot entry point. All of its work happens in onCreate, which ends with finish,
 * so each launch dispatches once and the activity then closes.
 */
public class DispatcherActivity extends BaseActivity implements
IRenrenConstants {

	private static final String[] placeholderStrings = null;

	static {
		String[] columns = new String[] { "_id", "import_time",
			"update_time", "time", "image", "user_name", "content",
			"individual_extra_image", "show_extra_image", "unread",
			"user_id", "type", "feed_id", "content_id", "title", "pic_id",
			"album_name", "reply_count", "share_uid" };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A null action becomes "" so that none of the equals calls below can throw. An intent
		// with no action therefore falls through to the final else branch.
		final String action = intent.getAction() == null ? "" : intent.getAction();
		// Both actions share this branch. They open NewsContentFragment with the drawer flagged
		// open and "isFromHTC" set, so the fragment can tell where the request came from.
		if (action.equals("com.meltavex.mobile.android.thirdparty.action.FANGLE_SHOW")
                || action.equals("com.meltavex.mobile.android.thirdparty.action.MESSAGE_SHOW")) {
			Bundle bundle = new Bundle();
			// Variables.lastUpdateTime is stored under the "uid" key. The friend-request branch
			// below uses the same pairing.
			bundle.putLong("uid",
					Variables.lastUpdateTime);
			bundle.putBoolean(
					"isDrawerOpen", true);
			bundle.putBoolean(
					"isFromHTC", true);
			// Unlike the friend-request branch, this uses launchFragment with a null map and 0 in
			// the position where that branch passes 1 to startFragmentForTab.
			TerminalIndependenceActivity
					.launchFragment(
							DispatcherActivity.this,
							NewsContentFragment.class,
							null,
							bundle,
							0,
							true,
							false,
							-1);
			setResult(RESULT_OK);
		} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_REQUEST_SHOW")) {
			Bundle bundle = new Bundle();
			bundle.putLong("uid",
					Variables.lastUpdateTime);
			TerminalIndependenceActivity.startFragmentForTab(
					DispatcherActivity.this,
					NewsContentFragment.class,
					bundle,
					1, true,
					false, -1);
			setResult(RESULT_OK);
		}else if(action.equals("com.meltavex.mobile.android.thirdparty.action.CHECKIN")){
			Bundle bundle=new Bundle();
			bundle.putInt("htc", 390);
			bundle.putString("title", null);
			setResult(RESULT_OK);
		} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_ITEM_SHOW")) {
			// Reading through readLongExtra lets a caller send the uid as either a long or a
			// string. For example, the string "12345" yields 12345L, while a missing or
			// unparseable value yields 0.
			long uid = readLongExtra(intent, "uid", 0);
			String name = intent
					.getStringExtra("name");
			Bundle bd = new Bundle();
			bd.putLong("uid", uid);
			bd.putString("name", name);
			// The profile fragment receives the fixed type 2 along with the uid and name taken
			// from the intent.
			bd.putInt("type", 2);
			TerminalIndependenceActivity.startFragmentWithMapAndBundle(this, ProfileContentFragment.class, null, bd, true, false, -1);
			setResult(RESULT_OK);
		} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.ACCOUNT")) {
			Intent i = new Intent(DispatcherActivity.this, Login.class);
			i.putExtra("showDesktopAfterLogin", false);
			// CLEAR_TOP removes activities above an existing Login in its task. NEW_TASK lets
			// Login start in a new task when needed. "showDesktopAfterLogin" is false, which Login
			// reads as a flag.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			setResult(RESULT_OK);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.ALBUM")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long ownerId = intent.getLongExtra("aid", 0L);
			
			String albumName = intent.getStringExtra("albumName");
			String time=intent.getStringExtra("password");
			
			// This positional constructor receives userName and albumName near the front and uid,
			// ownerId and time near the end. Swapping adjacent long arguments would compile
			// silently, so keep the order.
			AlbumCommentModel commentModel = new AlbumCommentModel(null, userName, 0, Boolean.valueOf(false), null, 0, 0, albumName, null, null, 0, 0L, null, null, null, 0L, 0L, uid, ownerId, time, null, false, true, 0);
			
			AlbumCommentFragment.openAlbumComment(this, commentModel);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.EVALUATION")){
			long ownerId = intent.getLongExtra("ownerId", 0L);
			long sourceId = intent.getLongExtra("sourceId", 0L);
			String content = intent.getStringExtra("content");
			String userName = intent.getStringExtra("userName");
			String poiName = intent.getStringExtra("poiName");
			String pid = intent.getStringExtra("pid");
			long time = intent.getLongExtra("time", 0L);
			
			// The evaluation model is built from userName, poiName, ownerId and sourceId, with
			// EvaluationCommentModel.TYPE_LIMIT as its type.
			EvaluationCommentModel commentModel = new EvaluationCommentModel(null, userName, 0, Boolean.valueOf(false),null, 0, 0, null, poiName, null, null, 0L, 0L, ownerId, sourceId, EvaluationCommentModel.TYPE_LIMIT, 0);
			EvaluationCommentFragment.start(this, commentModel);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.BLOG")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long bid = intent.getLongExtra("bid", 0L);
			
			String title = intent.getStringExtra("title");
			String password = intent.getStringExtra("password");
			String time = intent.getStringExtra("time");
			String content = intent.getStringExtra("content");
			
			
			// The blog model is built from userName, title, bid and uid, with
			// BlogCommentModel.KIND_TWO as its kind.
			BlogCommentModel enCommentModel = new BlogCommentModel(null, userName, 0, Boolean.valueOf(false), null, 0, 0, title, null, 0L, null, bid, uid, BlogCommentModel.KIND_TWO, 0);
			
			BlogCommentFragment.launch(this, enCommentModel);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.PHOTO")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long photoId = intent.getLongExtra("photoId", 0L);
			
			String desc = intent.getStringExtra("desc");
			String password = intent.getStringExtra("password");
			String time = intent.getStringExtra("time");
			long lbsId = intent.getLongExtra("lbsId", 0L);
			String poiId = intent.getStringExtra("pid");
			String poiName = intent.getStringExtra("placeName");
			String address = intent.getStringExtra("address");
			long mLongitude = intent.getLongExtra("mLongitude",0L);
			long mLatitude = intent.getLongExtra("mLatitude", 0L);
			
			// The photo model carries the photo id, the password and the location fields: lbsId,
			// poi id, place name, address, longitude and latitude.
			PhotoCommentModel commentModel = new PhotoCommentModel(null, userName, uid, 0, Boolean.valueOf(false), null, 0, 0, null, null, null, photoId, password, "", lbsId, poiId, poiName, address, mLongitude, mLatitude, 0, true, 0);
			
			PhotoCommentFragment.launch(this, commentModel);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.STATUS")){
			long uid = intent.getLongExtra("uid", 0L);
			long statusId = intent.getLongExtra("statusId", 0L);
			String userName = intent.getStringExtra("userName");
			String time1 = intent.getStringExtra("title");
			String fromName = intent.getStringExtra("fromName");
			String content = intent.getStringExtra("content");
			

			long lbsId=intent.getLongExtra("lbsId", 0L);
			String poiId=intent.getStringExtra("pid");
			String poiName=intent.getStringExtra("placeName");
			String address=intent.getStringExtra("address");
			long mLongitude=intent.getLongExtra("mLongitude", 0L);
			long mLatitude=intent.getLongExtra("mLatitude", 0L);
			String m=intent.getStringExtra("time");
			// The time is wrapped in a SpannableString only when the extra is present. A missing
			// "time" therefore reaches the model as null rather than as a wrapped null.
			SpannableString time=null;
			if (m != null) time=new SpannableString(m);
			
			// The "title" extra enters the model as time1, ahead of content and the location
			// fields. StatusCommentModel.TYPE_VIDEO is the type.
			StatusCommentModel statusCommentModel=new StatusCommentModel(null, userName, 0, Boolean.valueOf(false), time, 0, 0, time1, null, content, poiName, address, poiId, uid, 0L, statusId, lbsId, mLongitude, mLatitude, 0, StatusCommentModel.TYPE_VIDEO, 0);
			
			StatusCommentFragment.start(this, statusCommentModel);
		} else if(action.equals("com.meltavex.mobile.android.comment.action.SHARE_ALBUM")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long shareId = intent.getLongExtra("sourceId", 0L);
			long ownerId = intent.getLongExtra("ownerId", 0L);
			long albumId = intent.getLongExtra("albumId", 0L);
			String title = intent.getStringExtra("title");
			String time = intent.getStringExtra("time");
			int type = intent.getIntExtra("type", 0);
			 
			
			// Shared albums pass raw values straight to startFromParams instead of building a
			// model here. The int "type" defaults to 0.
			ShareAlbumCommentFragment.startFromParams(DispatcherActivity.this, userName, uid, shareId, ownerId, albumId, title, time, type);
		}else if(action.equals("com.meltavex.mobile.android.comment.action.SHARE_BLOG")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long sourceId = intent.getLongExtra("sourceId", 0L);
			String title = intent.getStringExtra("title");
			String time = intent.getStringExtra("time");
			String content = intent.getStringExtra("content");
			// The entry argument of the shared-blog model is always an empty string in this
			// branch.
			String entry = "";
			int type = intent.getIntExtra("type", 0);
			
			ShareBlogCommentModel shareBlogCommentModel = new ShareBlogCommentModel(null, userName, 0, Boolean.valueOf(false), null, 0, 0, null, entry, 0L, title, content, sourceId, uid, 0, ShareBlogCommentModel.KIND_TWO, 0);
			ShareBlogCommentFragment.show(DispatcherActivity.this, shareBlogCommentModel);
		}else if(action.equals("com.meltavex.mobile.android.comment.action.SHARE_LINK")){
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long sourceId = intent.getLongExtra("sourceId", 0L);
			String title = intent.getStringExtra("title");
			String time = intent.getStringExtra("time");
			String content = intent.getStringExtra("content");
			String shareUrl = intent.getStringExtra("shareUrl");
			int type = intent.getIntExtra("type", 0);
			
			// The shared-link model receives title, content, uid, sourceId and shareUrl. A missing
			// shareUrl extra arrives as null.
			ShareLinkCommentModel shareLinkCommentModel = new ShareLinkCommentModel(null, userName, 0, Boolean.valueOf(false), null, 0, 0, null, null, title, null, content, uid, sourceId, shareUrl, 0, true, 0);
			
			ShareLinkCommentFragment.show(this, shareLinkCommentModel);
		}else if(action.equals("com.meltavex.mobile.android.comment.action.SHARE_PHOTO")){//分享照片过来的
			String userName = intent.getStringExtra("userName");
			long uid = intent.getLongExtra("uid", 0L);
			long sourceId = intent.getLongExtra("sourceId", 0L);
			long photoId = intent.getLongExtra("photoId", 0L);
			long ownerId = intent.getLongExtra("ownerId", 0L);
			String title = intent.getStringExtra("title");
			String time = intent.getStringExtra("time");
			int type = intent.getIntExtra("type", 0);
			
			// The shared-photo model takes uid, sourceId, ownerId, photoId and the "type" extra,
			// which defaults to 0 when absent.
			SharePhotoCommentModel commentModel = new SharePhotoCommentModel(null, userName, 0, Boolean.valueOf(false), null, 0, 0, "", "", null, null, null, uid, sourceId, ownerId, photoId, 0L, 0L, null, null, null, 0L, 0L, type, false, 0);
			SharePhotoCommentFragment.launchWithModel(this, commentModel);
		}else if(action.equals("com.meltavex.mobile.android.comment.action.SHARE_VIDEO")){
			String userName = intent.getStringExtra("userName");
			String shareUrl = intent.getStringExtra("shareUrl");
			String videoUrl = intent.getStringExtra("videoUrl");
			long shareId = intent.getLongExtra("shareId", 0L);
			long ownerId = intent.getLongExtra("ownerId", 0L);
			String title = intent.getStringExtra("title");
			String coverUrl = intent.getStringExtra("coverUrl");
			int videoSupport = intent.getIntExtra("videoSupport", 0);
			int type = intent.getIntExtra("type", 0);
		}else if(action.equals("com.meltavex.mobile.android.comment.action.CHECKIN")){
			//签到评论
			long ownerId = intent.getLongExtra("ownerId", 0L);
			long sourceId = intent.getLongExtra("sourceId", 0L);
			String content = intent.getStringExtra("content");
			String userName = intent.getStringExtra("userName");
			String poiName = intent.getStringExtra("poiName");
			String pid = intent.getStringExtra("pid");
			
			long time = intent.getLongExtra("time", 0L);
			// The check-in time arrives as a long and is turned into a relative-time string by
			// DateFormat.formatRelativeTime. A missing extra passes 0L to the formatter unchanged.
			SpannableString timeStr = new SpannableString(DateFormat.formatRelativeTime(time));
			
			CheckInCommentModel commentModel = new CheckInCommentModel(null, userName, 0, Boolean.valueOf(false),timeStr , 0, 0, content, poiName, null, pid, 0L, 0L, ownerId, sourceId, CheckInCommentModel.KIND_TWO, 0);
			
			CheckInCommentFragment.open(DispatcherActivity.this, commentModel);
		} else if(action.equals("com.meltavex.mobile.android.ACTION_WIDGET_POI")||action.equals("com.meltavex.mobile.android.ACTION_WIDGET_POI_middle")||action.equals("com.meltavex.mobile.android.ACTION_WIDGET_POI_big")){
			Bundle bundle=new Bundle();
			bundle.putInt("htf", 622);
			TerminalIndependenceActivity.startFragmentWithBundle(this, PoiListFragment.class, bundle, true, false, 0); 																							
		}else {

			int _id = -1;
			// "_id" is read as a long with -1 as the default, then cast to int. The cast keeps
			// only the low 32 bits, so 4294967297L becomes 1, while a missing extra stays -1.
			_id = (int) getIntent().getLongExtra("_id", -1);
			ViewDispatcher.openNewsFeedItem(this, _id);
			// The caller receives "result" false and "error_msg" in the result intent, which
			// arrives through its onActivityResult.
			Intent in = new Intent();
			in.putExtra("result", false);
			in.putExtra("error_msg", "unknow action");
			setResult(RESULT_CANCELED, in);

		}
		// finish runs after every branch. Any screen started above has already been requested, so
		// closing this activity does not cancel it.
		finish();
	}

	private static void unregisterAllReceivers(){
	}

	private static void warnUnimplemented() {

	}

	private static void openMessage(Context context) {
		// Starts an activity for the class given here, passing no extras.
		Intent in = new Intent(context, Message.class);
		context.startActivity(in);
	}

	private static void openProfile(Context context, long uid, String name) {
		// Passes uid and name as extras to the activity named by ProfilesModel.Profile.
		Intent in = new Intent(context, ProfilesModel.Profile.class);
		in.putExtra("uid", uid);
		in.putExtra("name", name);
		context.startActivity(in);
	}

	// Reads a long extra, falling back to parsing a string extra of the same key.
	private static long readLongExtra(Intent intent, String key, long defValue) {
		// getLongExtra returns 0 when the key is missing, holds another type, or truly holds 0.
		// Any of these cases triggers the string fallback, and a parse failure leaves the 0. For
		// example, "42" stored as a String yields 42, while "abc" throws inside the try and
		// returns 0.
		long value = intent.getLongExtra(key, 0);
		if (value == 0) {
			String string = intent.getStringExtra(key);
			if (string != null) {
				try {
					value = Long.valueOf(string);
				} catch (Exception e) {
				}
			}
		}
		return value;
	}

}
