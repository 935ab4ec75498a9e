package com.meltavex.mobile.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.talk.NewsListAction;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

public class NewsPushReceiver extends BroadcastReceiver {

	private static String pushAction;

	@Override
	public void onReceive(Context context, Intent intent) {
		JsonObject newsItem = (JsonObject) JsonParser.parse(intent.getStringExtra("data"));
		dispatchNews(context, newsItem);
	}

	private void dispatchNews(Context context, JsonObject newsItem){
		Bundle b = null;
		int type = (int) newsItem.getNum("type");
		long owner_id = newsItem.getNum("owner_id");
		String title = newsItem.getString("title");
		long source_id = newsItem.getNum("source_id");
		String owner_name = newsItem.getString("owner_name");
		long photo_id = newsItem.getNum("photo_id");
		String url3g = newsItem.getString("url_3g");
		Intent i = new Intent();
		i.putExtra("news_clear_data", newsItem.toJsonString());
		i.putExtra("isDelete", false);
		i.putExtra("from", "news_notification_cancel");
		i.setAction("com.meltavex.mobile.android.desktop.newspush");
		// the notice id must be numeric
		Long.parseLong(newsItem.getJsonArray("id").get(0).toString());
		if(newsItem.getNum("type") == 256 || newsItem.getNum("type") == 581){
			if(Variables.unreadFriendCount > 0){
				Variables.unreadFriendCount --;
			} 
		} else {
			if(Variables.unreadChatCount > 0){
				Variables.unreadChatCount --;
			}
			if(Variables.pageIndex > 0){
				Variables.pageIndex --;
			}
		}
		if (type != 256 && type != 581) {
			context.sendBroadcast(i);
			final NewsItem item = NewsFactory.parseNewsItem(newsItem);
			item.clearLatest();
			new Thread(new Runnable() {
				public void run() {
					try {
						NewsDAO dao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWS);
						dao.updateStatusById(context, item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}) .start();
			if(type == 543){
				NewsContentFragment.removeNewsById(item.getId());
			} else {
				NewsContentFragment.refreshNewsById(source_id, type);
			}
		}
		NewsListAction.clearNoticeBgFlag(false);
		
		switch (type) {
		// -- 状态 --
		case 16:
		case 142:
		case 173:
		case 175:
		case 196:
		case 300006:
		case 400701:
			b = new Bundle();
			b.putString("user_name", owner_name);
			b.putLong("uid", owner_id);
			b.putLong("status_id", source_id);
			b.putString("title", title);
			b.putInt("with_status", 1);
			b.putInt("fromType", StatusCommentModel.TYPE_PLAIN);
			DesktopActivityManager.getInstance().openFragment(context,
					StatusCommentFragment.class, b, null);
			break;
		// -- 个人主页 --
		case 15:
		case 26:
			b = new Bundle();
			b.putLong("uid", owner_id);
			b.putString("name", owner_name);
			b.putLong("initTab", 5);
			DesktopActivityManager.getInstance().openFragment(context,
					ProfileContentFragment.class, b, null);
			break;
		// -- 照片评论 --
		case 18:
		case 28:
		case 170:
		case 197:
		case 300002:
			b = new Bundle();
			b.putString("user_name", owner_name);
			b.putLong("uid", owner_id);
			b.putLong("photo_id", source_id);
			DesktopActivityManager.getInstance().openFragment(context,
					PhotoCommentFragment.class, b, null);
			break;
		// -- 日志评论 --
		case 17:
		case 27:
		case 172:
		case 300003:
			b = new Bundle();
			b.putString("user_name", owner_name);
			b.putLong("uid", owner_id);
			b.putLong("bid", source_id);
			b.putString("title", title);
			b.putInt("fromType", BlogCommentModel.KIND_TWO);
			DesktopActivityManager.getInstance().openFragment(context,
					BlogCommentFragment.class, b, null);
			break;
		// -- 相片集评论 --
		case 19:
		case 171:
		case 300001:
			b = new Bundle();
			b.putString("user_name", owner_name);
			b.putLong("uid", owner_id);
			b.putLong("aid", source_id);
			b.putString("album_name", title);
			DesktopActivityManager.getInstance().openFragment(context,
					AlbumCommentFragment.class, b, null);
			break;
		// -- 签到评论 --
		case 129:
		case 216:
			b = new Bundle();
			b.putLong("ownerId", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("userName", owner_name);
			b.putString("poiName", title);
			b.putInt("fromType", CheckInCommentModel.KIND_TWO);
			DesktopActivityManager.getInstance().openFragment(context,
					CheckInCommentFragment.class, b, null);
			break;
		// -- 点评 --
		case 166:
		case 217:
			b = new Bundle();
			b.putLong("ownerId", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("userName", owner_name);
			b.putString("poiName", title);
			b.putInt("fromType", EvaluationCommentModel.TYPE_REPLY);
			DesktopActivityManager.getInstance().openFragment(context,
					EvaluationCommentFragment.class, b, null);
			break;
		case 256:
		case 581:
			b = new Bundle();
			b.putInt("the_selected_tab", 1);
			DesktopActivityManager.getInstance().openNewsTab(context);
			break;
		// -- 语音评论 --
		case 501:
		case 502:
		case 537:
			b = new Bundle();
			b.putLong("source_id", source_id);
			b.putString("user_name", owner_name);
			b.putInt("fromType", VoiceStatusCommentModel.MODE_LONG);
			b.putLong("uid", owner_id);
			b.putLong("voice_id", source_id);
			DesktopActivityManager.getInstance().openFragment(context,
					VoiceStatusCommentFragment.class, b, null);
			break;
		case 661:
		case 663:
			DesktopActivityManager.getInstance().openChatList(context);
			break;
		case 543:
			b = new Bundle();
			b.putString("user_name", owner_name);
			b.putLong("uid", owner_id);
			b.putLong("photo_id", photo_id);
			DesktopActivityManager.getInstance().openFragment(context,
					PhotoCommentFragment.class, b, null);
			break;
		// -- WEBVIEW 打开的推送通知 --
		case 657:
			if (!TextUtils.isEmpty(url3g)) {
				final String urlTemp = RenRenUrlSpan.isSiteUrl(url3g) ? url3g + "&sid=" + Variables.sessionKey : url3g;
				b = new Bundle();
				b.putString("titleLeft", "");
				b.putString("titleMiddle", "");
				b.putString("url", urlTemp);
				DesktopActivityManager.getInstance().openFragment(
						context, BaseWebViewFragment.class, b, null);
			}
			break;
		// 分享转载日志评论、回复
		case 100001:
		case 100006:
		case 100011:
		case 100016:
		case 400001:
		case 400020:
			b = new Bundle();
			b.putLong("uid", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("title", title);
			b.putString("user_name", owner_name);
			b.putInt("fromType", ShareBlogCommentModel.KIND_TWO);
			b.putInt("type", 0);
			DesktopActivityManager.getInstance().openFragment(context,
					ShareBlogCommentFragment.class, b, null);
			break;

		// 分享转载相册评论、回复
		case 100002:
		case 100007:
		case 100012:
		case 100017:
		case 400008:
		case 400136:
			b = new Bundle();
			b.putLong("uid", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("title", title);
			b.putString("user_name", owner_name);
			b.putLong("owner_id", 0);
			b.putLong("album_id", 0);
			b.putInt("type", 0);
			DesktopActivityManager.getInstance().openFragment(context,
					ShareAlbumCommentFragment.class, b, null);
			break;

		// 分享转载图片评论、回复
		case 100003:
		case 100008:
		case 100013:
		case 100018:
		case 400002:
		case 400022:
			b = new Bundle();
			b.putLong("uid", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("user_name", owner_name);
			b.putLong("owner_id", 0);
			b.putLong("photo_id", 0);
			b.putInt("type", 0);
			DesktopActivityManager.getInstance().openFragment(context,
					SharePhotoCommentFragment.class, b, null);
			break;

		// 分享转载链接评论、回复
		case 100004:
		case 100009:
		case 100014:
		case 100019:
		case 400006:
		case 400021:
			b = new Bundle();
			b.putLong("uid", owner_id);
			b.putLong("sourceId", source_id);
			b.putString("title", title);
			b.putString("user_name", owner_name);
			b.putInt("type", 0);
			DesktopActivityManager.getInstance().openFragment(context,
					ShareLinkCommentFragment.class, b, null);
			break;

		// 分享转载视频评论、回复
		case 100005:
		case 100010:
		case 100015:
		case 100020:
		case 300004:
		case 400010:
		case 400023:
			b = new Bundle();
			b.putLong("source_id", source_id);
			b.putLong("owner_id", owner_id);
			b.putString("user_name", owner_name);
			b.putBoolean("from_message", true);
			DesktopActivityManager.getInstance().openFragment(
					context, VideoShareCommentFragment.class,
					b, null);
			break;

		default:
			break;
		}
	}
	
	
}
