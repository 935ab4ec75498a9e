/*
 * Maps a feed item to the event object that renders it, choosing the class by the integer the item
 * returns from getCommentCount. Each listed code creates one event class, several codes share a
 * class, and any unlisted code falls to the default. Most events receive the MiniPublishFragment
 * passed to createEvent, and a few get only the item. Code 9009 instead gets the Fragment last
 * stored by withFragment in a static field, so withFragment must run first if that event is to
 * receive a Fragment rather than null.
 */
package com.meltavex.mobile.android.newsfeed;

import android.support.v4.app.Fragment;

import com.meltavex.mobile.android.newsfeed.item.NewsfeedAPPRecommendation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedAttentionPage;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedChewenNews;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedChewenPhotos;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedEDM;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedFocusFriendRecommendation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedFriendRecommendation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedHotImageRecommendation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedLbsCheckin;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedLbsEvaluation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedLbsGroupRecommendation;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageBlogPublish;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageHeadPhotoUpdate;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPagePhotoPublish;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPagePhotoPublishOne;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareAlbum;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareBlog;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareLink;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageSharePhoto;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareVideo;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageStatusUpdate;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSSAlbum;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSharePageAlbum;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSharePageBlog;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSharePagePhoto;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSponsorCheckIn;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSponsorCheckinShare;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSponsorHot;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedSponsorHotShare;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserActivities;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserBlogPublish;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserHeadPhotoUpdate;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserPhotoPublicMore;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserPhotoPublicOne;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserPlayingApp;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareAlbum;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareBlog;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareLink;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserSharePhoto;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareVideo;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserStatusUpdate;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserVoiceStatus;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedappAndGamesfeed;
import com.meltavex.mobile.android.profile.item.ProfileAlbum;
import com.meltavex.mobile.android.profile.item.ProfileBlog;
import com.meltavex.mobile.android.profile.item.ProfileGossip;
import com.meltavex.mobile.android.profile.item.ProfileNoPermisson;
import com.meltavex.mobile.android.profile.item.ProfileShareAlbum;
import com.meltavex.mobile.android.profile.item.ProfileShareBlog;
import com.meltavex.mobile.android.profile.item.ProfileShareLink;
import com.meltavex.mobile.android.profile.item.ProfileSharePhoto;
import com.meltavex.mobile.android.profile.item.ProfileShareVideo;
import com.meltavex.mobile.android.profile.item.ProfileStatus;
import com.meltavex.mobile.android.profile.item.ProfileVisitor;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;

public class NewsfeedEventWrapper implements NewsfeedType{

	/**
	 * Created once when the class loads and holds no state of its own; it exists so withFragment
	 * has something to return, which lets a call chain onto it.
	 */
	private static NewsfeedEventWrapper instance = new NewsfeedEventWrapper();

	/**
	 * Static, so one value is shared by every caller: each withFragment call replaces it, it stays
	 * set across later createEvent calls, and it is null until the first call. Only case 9009
	 * reads it.
	 */
	private static Fragment fragment;

	/**
	 * Builds a new event on every call, with nothing cached, and passes the item and fragment
	 * straight to the chosen constructor. The result cannot be null because every case, including
	 * default, assigns one, though a constructor that throws ends the call.
	 */
	public static NewsfeedEvent createEvent(NewsfeedItem item, MiniPublishFragment fragment){
		NewsfeedEvent event = null;
		// The dispatch key is whatever getCommentCount returns, compared against fixed codes; for
		// example, 502 yields a NewsfeedUserStatusUpdate and 9999 reaches default.
		switch(item.getCommentCount()){
		/**
		 * 个人分享
		 */
		case 102:
			event = new NewsfeedUserShareBlog(item, fragment);
			break;
		case 104:
			event = new NewsfeedUserShareAlbum(item, fragment);
			break;
		case 103:
			event = new NewsfeedUserSharePhoto(item, fragment);
			break;
		case 110:
			event = new NewsfeedUserShareVideo(item, fragment);
			break;
		case 107:
			event = new NewsfeedUserShareLink(item, fragment);
			break;
		/**
		 * 个人动态
		 * 
		 */
		case 501:
			event = new NewsfeedUserHeadPhotoUpdate(item, fragment);
			break;
		case 502:
			event = new NewsfeedUserStatusUpdate(item, fragment);
			break;
		case 504: 
			event = new NewsfeedUserVoiceStatus(item, fragment);
			break;
		/**
		 * 个人照片
		 */
		case 709:
			event = new NewsfeedUserPhotoPublicMore(item, fragment);
			break;
		case 701:
			event = new NewsfeedUserPhotoPublicOne(item, fragment);
			break;
		/**
		 * 个人博客
		 */
		case 601:
			event = new NewsfeedUserBlogPublish(item, fragment);
			break;
		/**
		 * 个人近况
		 */
		case 411:
			event = new NewsfeedUserActivities(item, fragment);
			break;

		case 1101:
			event = new NewsfeedLbsCheckin(item, fragment);
			break;
		case 1104:
			event = new NewsfeedLbsEvaluation(item, fragment);
			break;
		case 1216:
			// Unlike its neighbours, this event and several below take only the item, so the
			// fragment argument is dropped for these codes.
			event = new NewsfeedLbsGroupRecommendation(item);
			break;
		/**
		 * 页面分享
		 */
		case 2032:
			event = new NewsfeedPageShareBlog(item, fragment);
			break;
		case 2035:
			event = new NewsfeedPageShareAlbum(item, fragment);
			break;
		case 2036:
			event = new NewsfeedPageSharePhoto(item, fragment);
			break;
		case 2006:
			event = new NewsfeedPageShareVideo(item, fragment);
			break;
		case 2005:
			event = new NewsfeedPageShareLink(item, fragment);
			break;
		/**
		 * 页面动态
		 */
		case 2008:
			event = new NewsfeedPageStatusUpdate(item, fragment);
			break;
		case 2015:
			event = new NewsfeedPageHeadPhotoUpdate(item);
			break;
		/**
		 * 页面照片
		 */
		case 2013:
			event = new NewsfeedPagePhotoPublish(item, fragment);
			break;
		case 2038:
			event = new NewsfeedPagePhotoPublishOne(item, fragment);
			break;
		/**
		 * 页面博客
		 */
		case 2012:
			event = new NewsfeedPageBlogPublish(item, fragment);
			break;

		case 2002:
			event = new NewsfeedAttentionPage(item);
			break;
		case 2003:
			event = new NewsfeedSharePageBlog(item, fragment);
			break;
		case 2004:
			event = new NewsfeedSharePagePhoto(item, fragment);
			break;
		// Codes 2004, 8022 and 8023 all build the same NewsfeedSharePagePhoto; each is a separate
		// case with an identical body, so removing one changes only that code.
		case 8022:
			event = new NewsfeedSharePagePhoto(item, fragment);
			break;
		case 8023:
			event = new NewsfeedSharePagePhoto(item, fragment);
			break;
		case 8020:
			event = new NewsfeedSSAlbum(item,fragment);
			break;
		case 2009:
			event = new NewsfeedSharePageAlbum(item,fragment);
			break;
		case 8024:
			event = new NewsfeedSponsorCheckIn(item,fragment);
			break;
		case 8025:
			event = new NewsfeedSponsorCheckinShare(item,fragment);
			break;
		// 8026 has no body of its own and falls through to the body under 8028, so both create
		// NewsfeedSponsorHot; adding a break after 8026 would leave event null for that code.
		case 8026:
		case 8028:
			event = new NewsfeedSponsorHot(item,fragment);
			break;
		// Same fall-through pattern: 8027 and 8029 both produce NewsfeedSponsorHotShare.
		case 8027:
		case 8029:
			event = new NewsfeedSponsorHotShare(item,fragment);
			break;
		case 1215:
			event = new NewsfeedFocusFriendRecommendation(item);
			break;
		case 1213:
			event = new NewsfeedHotImageRecommendation(item);
			break;
		case 8199:
			event = new NewsfeedAPPRecommendation(item);
			break;
		case 8201:
			event = new NewsfeedappAndGamesfeed(item);
			break;
		case 8197:
			event = new NewsfeedUserPlayingApp(item);
			break;
		case 8905:
			event = new NewsfeedChewenPhotos(item);
			break;
		case 8906:
			event = new NewsfeedChewenNews(item);
			break;
		/**
		 * 朋友推荐
		 */
		case 1209:
			event = new NewsfeedFriendRecommendation(item);
			break;
		/**
		 * 个人主页（状态）
		 */
		case 9002:
			event = new ProfileStatus(item, fragment);
			break;
		/**
		 * 个人主页（留言）
		 */
		case 9008:
			event = new ProfileGossip(item, fragment);
			break;
		/**
		 * 个人主页（分享博客）
		 */
		case 9004:
			event = new ProfileShareBlog(item, fragment);
			break;
		/**
		 * 个人主页（发布博客）
		 */
		case 9001:
			event = new ProfileBlog(item, fragment);
			break;
		/**
		 * 个人主页（分享照片）
		 */
		case 9005:
			event = new ProfileSharePhoto(item, fragment);
			break;
		/**
		 * 个人主页（发布相册）
		 */
		case 9000:
			event = new ProfileAlbum(item, fragment);
			break;
		/**
		 * 个人主页（分享相册）
		 */
		case 9003:
			event = new ProfileShareAlbum(item, fragment);
			break;
				
		/**
		 * 个人主页（分享视频）
		 */
		case 9006:
			event = new ProfileShareVideo(item, fragment);
			break;
		/**
		 * 个人主页（分享链接）
		 */
		case 9007:
			event = new ProfileShareLink(item, fragment);
			break;
		/**
		 * 个人主页（访问），使用 withFragment 设置的 Fragment
		 */
		case 9009:
			// The parameter named fragment hides the static field inside this method, so the
			// class-qualified name is what selects the stored Fragment; writing plain fragment
			// would pass the MiniPublishFragment argument instead.
			event = new ProfileVisitor(item, NewsfeedEventWrapper.fragment);
			break;
		case 9011:
			event = new ProfileNoPermisson(item);
			break;
			
		/**
		 * EDM类型
		 */
		default:
			// Every code not listed above, including zero and negative values, becomes a
			// NewsfeedEDM built from the item alone.
			event = new NewsfeedEDM(item);
			break;
		}
		return event;
	}
	
	/**
	 * Stores the Fragment for later 9009 events and returns the shared instance; a null argument
	 * clears the stored value. Because the field is static, a call from one screen also changes
	 * what the later 9009 events of any other screen receive.
	 */
	public static NewsfeedEventWrapper withFragment(Fragment fragment){
		NewsfeedEventWrapper.fragment = fragment;
		return instance;
	}

}
