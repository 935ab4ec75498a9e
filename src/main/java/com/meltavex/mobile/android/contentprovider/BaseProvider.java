/*
 * Exposes the app's local SQLite cache as a content provider. A static block fills two lookups:
 * uriMatcher turns a URI path into an integer code, and modelsByCode turns that code into a model
 * singleton. Each ContentProvider entry point matches the URI, looks up the model and hands it the
 * call along with the shared DatabaseHelper and the Context, so the SQL itself lives in the
 * models. openFile is the exception and serves only two item codes itself. DatabaseHelper builds
 * the schema from every registered model's create statement, lets each model migrate itself on
 * upgrade, drops and rebuilds on downgrade, and seeds refresh-time rows after create and upgrade.
 */
package com.meltavex.mobile.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageModel;
import com.meltavex.mobile.android.model.AtFreqFriendsModel;
import com.meltavex.mobile.android.model.BaseModel;
import com.meltavex.mobile.android.model.EmonticonsModel;
import com.meltavex.mobile.android.model.FavoriteFriendsModel;
import com.meltavex.mobile.android.model.FavoriteModel;
import com.meltavex.mobile.android.model.FriendsModel;
import com.meltavex.mobile.android.model.HomeModel;
import com.meltavex.mobile.android.model.MessagesModel;
import com.meltavex.mobile.android.model.MiniPubliserDraftModel;
import com.meltavex.mobile.android.model.NewsFeedAllModel;
import com.meltavex.mobile.android.model.NewsFeedBlogModel;
import com.meltavex.mobile.android.model.NewsFeedFriendContentModel;
import com.meltavex.mobile.android.model.NewsFeedPhotoModel;
import com.meltavex.mobile.android.model.NewsFeedPlaceModel;
import com.meltavex.mobile.android.model.NewsFeedShareModel;
import com.meltavex.mobile.android.model.NewsFeedSpecialConcernModel;
import com.meltavex.mobile.android.model.NewsFeedStatusModel;
import com.meltavex.mobile.android.model.NewsFriendModel;
import com.meltavex.mobile.android.model.NewsModel;
import com.meltavex.mobile.android.model.PageModel;
import com.meltavex.mobile.android.model.PicModel;
import com.meltavex.mobile.android.model.ProfileAlbumModel;
import com.meltavex.mobile.android.model.ProfileBlogModel;
import com.meltavex.mobile.android.model.ProfileCollectionModel;
import com.meltavex.mobile.android.model.ProfileCoverModel;
import com.meltavex.mobile.android.model.ProfileGossipModel;
import com.meltavex.mobile.android.model.ProfileMiniFeedModel;
import com.meltavex.mobile.android.model.ProfilePageHeadModel;
import com.meltavex.mobile.android.model.ProfileShareModel;
import com.meltavex.mobile.android.model.ProfileStatusModel;
import com.meltavex.mobile.android.model.ProfileUserHeadModel;
import com.meltavex.mobile.android.model.ProfileVisitorModel;
import com.meltavex.mobile.android.model.ProfilesModel;
import com.meltavex.mobile.android.model.PullUpdateTimeModel;
import com.meltavex.mobile.android.model.ReadVoiceModel;
import com.meltavex.mobile.android.model.WaterMarkModel;
import com.meltavex.mobile.android.statisticsLog.StatisticsModel;
import com.meltavex.mobile.android.utils.Methods;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes every content URI under the "com.meltavex.mobile.apad.base" authority to a BaseModel, which
 * owns the SQL for its table. Each model is registered twice, once under a list code for the bare
 * table path and once under an item code for "table/#". Any URI that matches neither gives
 * UriMatcher.NO_MATCH (-1), which is not a key in modelsByCode.
 */
public class BaseProvider extends ContentProvider {
	/**
	 * Each code below is an int key shared by uriMatcher and modelsByCode, and list codes pair
	 * with an item code one higher, for example 28 for the photo list and 29 for one photo. A code
	 * given to two models would make the later put replace the earlier model, so both paths would
	 * reach the same one. A new pair therefore needs values that no other field here holds.
	 */
	private static int newsFeedStatusItemCode = 27; // 新鲜事状态内容
	private static int newsFeedPhotoCode = 28; // 新鲜事照片列表
	private static int newsFeedPhotoItemCode = 29; // 新鲜事照片内容
	private static int newsFeedPlaceCode = 30; // 新鲜事签到列表
	private static int newsFeedPlaceItemCode = 31; // 新鲜事签到内容
	private static int newsFeedShareCode = 32; // 新鲜事分享链接列表
	private static int newsFeedShareItemCode = 33; // 新鲜事分享链接内容
	private static int newsFeedBlogCode = 34; // 新鲜事日志列表
	private static int newsFeedBlogItemCode = 35; // 新鲜事日志内容
	private static final int profileVisitorCode = 36;// profile页访客列表
	private static final int profileVisitorItemCode = 37;// profile页访客内容
	private static final int profileMiniFeedCode = 38;// profile页miniFeed列表
	private static final int profileMiniFeedItemCode = 39;// profile页miniFeed内容
	private static final int profileGossipCode = 40;// profile页gossip列表
	private static final int profileGossipItemCode = 41;// profile页gossip内容
	private static final int profileAlbumCode = 42;// profile页相册列表
	private static final int profileAlbumItemCode = 43;// profile页相册内容
	private static final int profileBlogCode = 44;// profile页日志列表
	private static final int profileBlogItemCode = 45;// profile页日志内容
	private static final int profileStatusCode = 46;// profile页状态列表
	private static final int profileStatusItemCode = 47;// profile页状态内容
	private static final int profileShareCode = 48;// profile页分享列表
	private static final int profileShareItemCode = 49;// profile页分享内容
	private static final int profileCollectionCode = 50;// profile页collection列表
	private static final int profileCollectionItemCode = 51;// profile页collection内容
	private static final int pageCode = 52;// page列表
	private static final int pageItemCode = 53;// page内容
	private static final int newsCode = 54;// news列表
	private static final int newsItemCode = 55;// news内容
	private static final int profileUserHeadCode = 56;// profile页中userhead列表
	private static final int profileUserHeadItemCode = 57;// profile页中userhead内容
	private static final int profilePageHeadCode = 58;// profile页中pagehead列表
	private static final int profilePageHeadItemCode = 59;// profile页中pagehead内容
	private static final int errorMessageCode = 60;// 错误信息列表
	private static final int errorMessageItemCode = 61;// 错误信息内容
	private static int newsFeedSpecialConcernCode = 62; // 特别关注列表
	private static int newsFeedSpecialConcernItemCode = 63; // 特别关注内容
	private static int pullUpdateTimeCode = 64; // 各个页面动态刷新时间列表
	private static int pullUpdateTimeItemCode = 65; // 各个页面动态刷新时间内容
	private static final int newsFriendCode = 66;// 好友动态列表
	private static final int newsFriendItemCode = 67;// 好友动态内容
	private static int atFreqFriendsCode = 68; // 经常@的人列表
	private static int atFreqFriendsItemCode = 69; // 经常@的人内容
	private static int newsFeedFriendContentCode = 70; // 新鲜事好友内容
	private static int newsFeedFriendContentItemCode = 71; // 新鲜事好友内容item
	private static final int readVoiceCode = 72;// readVoice列表
	private static final int readVoiceItemCode = 73;// readVoice内容
	private static int miniPublisherDraftCode = 74; // 发布草稿箱
	private static int miniPublisherDraftItemCode = 75; // 发布草稿箱item
	private static int statisticsCode = 76;// 统计次数表
	private static int statisticsItemCode = 77;// 统计次数表item
	private static final int profileCoverCode = 78;// 封面图片表
	private static final int profileCoverItemCode = 79;// 封面图片表item
	private static final int waterMarkCode = 80;// 文本水印表
	private static final int waterMarkItemCode = 81;// 文本水印表item
	private static int friendsSuggestCode = 1; // 提示好友
	private static int friendsSuggestItemCode = 2; // 提示单个好友
	private static int picCode = 3; // 图片缓存
	private static int picItemCode = 4; // 单个图片接口
	private static int homeCode = 7; // 首页缓存
	private static int homeItemCode = 8; // 首页单个条目
	private static int profilesCode = 9; // 个人资料
	private static int profilesItemCode = 10; // 单个个人资料
	private static int friendsCode = 11; // 好友列表
	private static int friendsItemCode = 12; // 单个好友
	private static int messagesCode = 13; // 消息列表
	private static int messagesItemCode = 14;
	private static int favoriteCode = 15; // 常用语
	private static int favoriteItemCode = 16;
	private static int emoticonsCode = 17; // 表情
	private static int emoticonsItemCode = 18;
	private static int favoriteFriendsCode = 19; // 常用用户
	private static int favoriteFriendsItemCode = 20;
	private static int newsFeedAllCode = 24; // 新鲜事列表
	private static int newsFeedAllItemCode = 25; // 新鲜事条目
	private static int newsFeedStatusCode = 26; // 新鲜事状态列表

	/**
	 * File name passed to SQLiteOpenHelper. Changing it makes the helper open or create a
	 * different file, and the old file stays on disk with its data.
	 */
	static String databaseName = "renren.db";
	/**
	 * Schema version that SQLiteOpenHelper compares with the one stored in the file when it first
	 * opens it. A fresh file runs onCreate, a stored version below 137 runs onUpgrade, and a
	 * stored version above 137 runs onDowngrade. Raising this number is what makes the model
	 * migrations in onUpgrade run.
	 */
	static int databaseVersion = 137;
	/**
	 * Raw map from boxed int code to BaseModel singleton. Lookups box the int returned by
	 * uriMatcher.match, and Integer compares by value, so get finds the entry. Each model sits
	 * under at least two keys, and iteration follows HashMap order rather than the order of
	 * registration.
	 */
	static Map modelsByCode = new HashMap();

	public static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Runs once when the class loads, before either onCreate, so modelsByCode is already full
		// when DatabaseHelper walks it. Each tableName is read here and kept in the matcher path.
		// Routing is therefore fixed at load time, and a later reassignment of tableName does not
		// change it.
		modelsByCode.put(pageCode, PageModel.getInstance());
		modelsByCode.put(pageItemCode, PageModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				PageModel.getInstance().tableName, pageCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				PageModel.getInstance().tableName + "/#", pageItemCode);

		modelsByCode.put(friendsSuggestCode, FriendsModel.getInstance());
		modelsByCode.put(friendsSuggestItemCode, FriendsModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				"search_suggest_query/*", friendsSuggestCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				"search_suggest_query", friendsSuggestItemCode);

		modelsByCode.put(picCode, PicModel.getInstance());
		modelsByCode.put(picItemCode, PicModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				PicModel.getInstance().tableName, picCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				PicModel.getInstance().tableName + "/#", picItemCode);

		modelsByCode.put(homeCode, HomeModel.getInstance());
		modelsByCode.put(homeItemCode, HomeModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				HomeModel.getInstance().tableName, homeCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				HomeModel.getInstance().tableName + "/#", homeItemCode);

		modelsByCode.put(profilesCode, ProfilesModel.getInstance());
		modelsByCode.put(profilesItemCode, ProfilesModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				ProfilesModel.getInstance().tableName, profilesCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				ProfilesModel.getInstance().tableName + "/#", profilesItemCode);

		// FriendsModel is registered again here under codes 11 and 12, so it sits under four keys
		// in total. The helper's loops therefore visit it four times.
		modelsByCode.put(friendsCode, FriendsModel.getInstance());
		modelsByCode.put(friendsItemCode, FriendsModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FriendsModel.getInstance().tableName, friendsCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FriendsModel.getInstance().tableName + "/#", friendsItemCode);
                
		modelsByCode.put(atFreqFriendsCode, AtFreqFriendsModel.getInstance());
                modelsByCode.put(atFreqFriendsItemCode, AtFreqFriendsModel.getInstance());
                uriMatcher.addURI("com.meltavex.mobile.apad.base", AtFreqFriendsModel.getInstance().tableName, atFreqFriendsCode);
                uriMatcher.addURI("com.meltavex.mobile.apad.base", AtFreqFriendsModel.getInstance().tableName + "/#", atFreqFriendsItemCode);

		modelsByCode.put(messagesCode, MessagesModel.getInstance());
		modelsByCode.put(messagesItemCode, MessagesModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				MessagesModel.getInstance().tableName, messagesCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				MessagesModel.getInstance().tableName + "/#", messagesItemCode);

		modelsByCode.put(favoriteCode, FavoriteModel.getInstance());
		modelsByCode.put(favoriteItemCode, FavoriteModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FavoriteModel.getInstance().tableName, favoriteCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FavoriteModel.getInstance().tableName + "/#", favoriteItemCode);

		modelsByCode.put(emoticonsCode, EmonticonsModel.getInstance());
		modelsByCode.put(emoticonsItemCode, EmonticonsModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				EmonticonsModel.getInstance().tableName, emoticonsCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				EmonticonsModel.getInstance().tableName + "/#",
				emoticonsItemCode);

		modelsByCode.put(favoriteFriendsCode, FavoriteFriendsModel
				.getInstance());
		modelsByCode.put(favoriteFriendsItemCode, FavoriteFriendsModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FavoriteFriendsModel.getInstance().tableName,
				favoriteFriendsCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				FavoriteFriendsModel.getInstance().tableName + "/#",
				favoriteFriendsItemCode);

		modelsByCode.put(newsCode, NewsModel.getInstance());
		modelsByCode.put(newsItemCode, NewsModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				NewsModel.getInstance().tableName, newsCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				NewsModel.getInstance().tableName + "/#", newsItemCode);

		modelsByCode.put(newsFriendCode, NewsFriendModel
				.getInstance());
		modelsByCode.put(newsFriendItemCode, NewsFriendModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				NewsFriendModel.getInstance().tableName, newsFriendCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				NewsFriendModel.getInstance().tableName + "/#",
				newsFriendItemCode);

		modelsByCode.put(newsFeedAllCode, NewsFeedAllModel.getInstance());
		modelsByCode.put(newsFeedAllItemCode, NewsFeedAllModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedAllModel
				.getInstance().tableName, newsFeedAllCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedAllModel
				.getInstance().tableName + "/#", newsFeedAllItemCode);
		
		modelsByCode.put(newsFeedFriendContentCode, NewsFeedFriendContentModel.getInstance());
		modelsByCode.put(newsFeedFriendContentItemCode, NewsFeedFriendContentModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedFriendContentModel.getInstance().tableName, newsFeedFriendContentCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedFriendContentModel.getInstance().tableName + "/#", newsFeedFriendContentItemCode);

		modelsByCode.put(newsFeedSpecialConcernCode, NewsFeedSpecialConcernModel.getInstance());
		modelsByCode.put(newsFeedSpecialConcernItemCode, NewsFeedSpecialConcernModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedSpecialConcernModel.getInstance().tableName, newsFeedSpecialConcernCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedSpecialConcernModel.getInstance().tableName + "/#", newsFeedSpecialConcernItemCode);

		modelsByCode.put(newsFeedBlogCode, NewsFeedBlogModel.getInstance());
		modelsByCode.put(newsFeedBlogItemCode, NewsFeedBlogModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedBlogModel
				.getInstance().tableName, newsFeedBlogCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedBlogModel
				.getInstance().tableName + "/#", newsFeedBlogItemCode);

		modelsByCode
				.put(newsFeedPhotoCode, NewsFeedPhotoModel.getInstance());
		modelsByCode.put(newsFeedPhotoItemCode, NewsFeedPhotoModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedPhotoModel
				.getInstance().tableName, newsFeedPhotoCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedPhotoModel
				.getInstance().tableName + "/#", newsFeedPhotoItemCode);

		modelsByCode.put(newsFeedPlaceCode, NewsFeedPlaceModel.getInstance());
		modelsByCode.put(newsFeedPlaceItemCode, NewsFeedPlaceModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedPlaceModel
				.getInstance().tableName, newsFeedPlaceCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedPlaceModel
				.getInstance().tableName + "/#", newsFeedPlaceItemCode);

		modelsByCode.put(newsFeedShareCode, NewsFeedShareModel.getInstance());
		modelsByCode
				.put(newsFeedShareItemCode, NewsFeedShareModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedShareModel
				.getInstance().tableName, newsFeedShareCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedShareModel
				.getInstance().tableName + "/#", newsFeedShareItemCode);

		modelsByCode.put(newsFeedStatusCode, NewsFeedStatusModel.getInstance());
		modelsByCode.put(newsFeedStatusItemCode, NewsFeedStatusModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedStatusModel
				.getInstance().tableName, newsFeedStatusCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", NewsFeedStatusModel
				.getInstance().tableName + "/#", newsFeedStatusItemCode);

		modelsByCode.put(profileAlbumCode, ProfileAlbumModel.getInstance());
		modelsByCode.put(profileAlbumItemCode, ProfileAlbumModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileAlbumModel
				.getInstance().tableName, profileAlbumCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileAlbumModel
				.getInstance().tableName + "/#", profileAlbumItemCode);

		modelsByCode.put(profileVisitorCode, ProfileVisitorModel.getInstance());
		modelsByCode.put(profileVisitorItemCode, ProfileVisitorModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileVisitorModel
				.getInstance().tableName, profileVisitorCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileVisitorModel
				.getInstance().tableName + "/#", profileVisitorItemCode);

		modelsByCode.put(profileCollectionCode, ProfileCollectionModel
				.getInstance());
		modelsByCode.put(profileCollectionItemCode, ProfileCollectionModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				ProfileCollectionModel.getInstance().tableName,
				profileCollectionCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base",
				ProfileCollectionModel.getInstance().tableName + "/#",
				profileCollectionItemCode);

		modelsByCode.put(profileGossipCode, ProfileGossipModel.getInstance());
		modelsByCode.put(profileGossipItemCode, ProfileGossipModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileGossipModel
				.getInstance().tableName, profileGossipCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileGossipModel
				.getInstance().tableName + "/#", profileGossipItemCode);

		modelsByCode.put(profileCoverCode, ProfileCoverModel.getInstance());
		modelsByCode.put(profileCoverItemCode, ProfileCoverModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileCoverModel
				.getInstance().tableName, profileCoverCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileCoverModel
				.getInstance().tableName + "/#", profileCoverItemCode);

		modelsByCode.put(waterMarkCode, WaterMarkModel.getInstance());
		modelsByCode
				.put(waterMarkItemCode, WaterMarkModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", WaterMarkModel
				.getInstance().tableName, waterMarkCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", WaterMarkModel
				.getInstance().tableName + "/#", waterMarkItemCode);

		modelsByCode
				.put(profileMiniFeedCode, ProfileMiniFeedModel.getInstance());
		modelsByCode.put(profileMiniFeedItemCode, ProfileMiniFeedModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileMiniFeedModel
				.getInstance().tableName, profileMiniFeedCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileMiniFeedModel
				.getInstance().tableName + "/#", profileMiniFeedItemCode);

		modelsByCode.put(profileShareCode, ProfileShareModel.getInstance());
		modelsByCode.put(profileShareItemCode, ProfileShareModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileShareModel
				.getInstance().tableName, profileShareCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileShareModel
				.getInstance().tableName + "/#", profileShareItemCode);

		modelsByCode.put(profileStatusCode, ProfileStatusModel.getInstance());
		modelsByCode.put(profileStatusItemCode, ProfileStatusModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileStatusModel
				.getInstance().tableName, profileStatusCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileStatusModel
				.getInstance().tableName + "/#", profileStatusItemCode);

		modelsByCode.put(profileBlogCode, ProfileBlogModel.getInstance());
		modelsByCode.put(profileBlogItemCode, ProfileBlogModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileBlogModel
				.getInstance().tableName, profileBlogCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileBlogModel
				.getInstance().tableName + "/#", profileBlogItemCode);

		modelsByCode.put(profileUserHeadCode, ProfileUserHeadModel
				.getInstance());
		modelsByCode.put(profileUserHeadItemCode, ProfileUserHeadModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileUserHeadModel
				.getInstance().tableName, profileUserHeadCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfileUserHeadModel
				.getInstance().tableName + "/#", profileUserHeadItemCode);

		modelsByCode.put(profilePageHeadCode, ProfilePageHeadModel
				.getInstance());
		modelsByCode.put(profilePageHeadItemCode, ProfilePageHeadModel
				.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfilePageHeadModel
				.getInstance().tableName, profilePageHeadCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ProfilePageHeadModel
				.getInstance().tableName + "/#", profilePageHeadItemCode);

		modelsByCode
				.put(errorMessageCode, ErrorMessageModel.getInstance());
		modelsByCode.put(errorMessageItemCode, ErrorMessageModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ErrorMessageModel
				.getInstance().tableName, errorMessageCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ErrorMessageModel
				.getInstance().tableName + "/#", errorMessageItemCode);
		
		modelsByCode.put(pullUpdateTimeCode, PullUpdateTimeModel.getInstance());
		modelsByCode.put(pullUpdateTimeItemCode, PullUpdateTimeModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", PullUpdateTimeModel.getInstance().tableName, pullUpdateTimeCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", PullUpdateTimeModel.getInstance().tableName + "/#", pullUpdateTimeItemCode);
		
		modelsByCode.put(readVoiceCode, ReadVoiceModel.getInstance());
		modelsByCode.put(readVoiceItemCode, ReadVoiceModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ReadVoiceModel.getInstance().tableName, readVoiceCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", ReadVoiceModel.getInstance().tableName + "/#", readVoiceItemCode);
		
		modelsByCode.put(miniPublisherDraftCode, MiniPubliserDraftModel.getInstance());
		modelsByCode.put(miniPublisherDraftItemCode, MiniPubliserDraftModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", MiniPubliserDraftModel.getInstance().tableName, miniPublisherDraftCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", MiniPubliserDraftModel.getInstance().tableName + "/#", miniPublisherDraftItemCode);
		
		// StatisticsModel and ErrorMessageModel come from other packages but are routed exactly
		// like the rest. Every dispatch casts the looked-up value to BaseModel, so anything put
		// into modelsByCode has to extend it.
		modelsByCode.put(statisticsCode, StatisticsModel.getInstance());
		modelsByCode.put(statisticsItemCode, StatisticsModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.base", StatisticsModel.getInstance().tableName, statisticsCode);
		uriMatcher.addURI("com.meltavex.mobile.apad.base", StatisticsModel.getInstance().tableName + "/#", statisticsItemCode);	
	}

	/**
	 * Created in onCreate and passed to every model call, so all models share one helper and one
	 * database file. It is null until onCreate has run.
	 */
	private DatabaseHelper dbHelper;

	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Example: a bulk insert on the bare emoticons table path matches code 17 and goes to
		// EmonticonsModel.bulkInsert with the whole array. The returned count comes from the model
		// unchanged, and how rows are written, including any transaction, is up to the model.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri))).bulkInsert(
				uri, values, dbHelper, getContext());
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Selection and its arguments pass through untouched. An item URI's numeric id is applied
		// only if the model reads it from the uri.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri))).delete(
				uri, selection, selectionArgs, dbHelper, getContext());
	}

	public String getType(Uri uri) {
		// Unlike the other entry points, getType passes neither dbHelper nor Context, so the model
		// answers from the URI alone.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri)))
				.getType(uri);
	}

	public Uri insert(Uri uri, ContentValues values) {
		// The Uri returned is whatever the model builds; this method adds no id of its own.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri))).insert(
				uri, values, dbHelper, getContext());
	}

	/**
	 * Returning true tells the platform the provider loaded. Only the helper object is built here.
	 * SQLiteOpenHelper opens the file, and so runs its onCreate, onUpgrade or onDowngrade, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public boolean onCreate() {

		Methods.recordEvent(this, "on create BaseProvider");
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Only single picture and single emoticon item URIs, codes 4 and 18, may be opened. List
		// paths, and URIs that match nothing, fall to the IllegalArgumentException branch.
		if ((uriMatcher.match(uri) == picItemCode)
				|| (uriMatcher.match(uri) == emoticonsItemCode)) {
			try {
				// openFileHelper queries this provider for the URI's _data column, which passes
				// through query below to the model, and opens the file at that path in the given
				// mode. It throws FileNotFoundException when no row or path comes back.
				return openFileHelper(uri, mode);
			} catch (FileNotFoundException e) {
				// The caught exception is logged with fixed text and replaced by a new one that
				// has no message, so callers get no path detail.
				Methods.recordEvent(this, "File not found");
				throw new FileNotFoundException();
			}
		} else {
			throw new IllegalArgumentException(
					"openFile not supported for directories");
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The cursor comes straight from the model, so any notification URI or projection handling
		// is set there.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri))).query(uri,
				projection, selection, selectionArgs, sortOrder,
				dbHelper, getContext());
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// List and item URIs of one table reach the same model method, so the model has to read
		// the uri to tell them apart. The row count it returns is passed back as is.
		return ((BaseModel) modelsByCode.get(uriMatcher.match(uri))).update(
				uri, values, selection, selectionArgs, dbHelper, getContext());
	}

	/**
	 * SQLiteOpenHelper subclass that builds and migrates the schema from modelsByCode. Adding a
	 * model to the static block therefore also adds its table to a freshly created database.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		private static DatabaseHelper instance;
		
		/**
		 * Page names seeded into the refresh-time table, 23 entries with one row each. They are
		 * plain labels written to the pageName column and are not checked against the registered
		 * models.
		 */
		private String[] tableNames = {"friend","page","atFriend","chatFriend","newsfeed_all",
				"newsfeed_specialconcern","newsfeed_status","newsfeed_photo",
				"newsfeed_location","newsfeed_share","newsfeed_blog",
				"profile_visitors","profile_minifeed", "profile_info","profile_gossip",
				"profile_album","profile_status","profile_blog","profile_share","profile_collection",
				"news_all","news_friends","news_birthday"};
		
		public DatabaseHelper(Context context) {
			// A null factory means the default cursor factory. The version argument is what
			// selects onCreate, onUpgrade or onDowngrade when the file opens.
			super(context, BaseProvider.databaseName, null, databaseVersion);
		}

		/**
		 * Returns one shared helper built from the first Context it receives; once instance is
		 * set, later Context arguments are ignored.
		 */
		private static DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}
		
		// Seeds one refresh-time row per page, stamped with the current time
		private void initPullUpdateTime(SQLiteDatabase db)
		{
			Methods.recordEvent("", "-----initPullUpdateTime");
			
			// Iterates the fixed name list, not modelsByCode.
			for(String pageName : tableNames)
			{
				ContentValues values=new ContentValues();
				values.put("pageName", pageName);
				// type is stored as an empty string on every seeded row.
				values.put("type", "");
				// A new formatter per row uses the default locale and time zone and gives a
				// 19-character text in the pattern shown. Every field is zero-padded and runs from
				// year down to second, so these strings sort in time order when compared as text.
				values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				// This insert targets PullUpdateTimeModel's table, so that table must already
				// exist when this method runs.
				db.insert(PullUpdateTimeModel.getInstance().tableName, null, values);
			}			
		}

		/**
		 * Runs when the file has no schema yet, and also from onDowngrade. SQLiteOpenHelper wraps
		 * it in a transaction, so an exception from any statement rolls back the whole create.
		 * Each model's getCreateSql is executed once per code it is registered under: twice for
		 * most models and four times for FriendsModel.
		 */
		public void onCreate(SQLiteDatabase db) {
			Methods.recordEvent(this,"-------create table ");
			Iterator iter = modelsByCode.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel value = (BaseModel) entry.getValue();
				db.execSQL(value.getCreateSql());
			}
			
			// Seeding comes after the loop because it writes into the refresh-time table that the
			// loop creates.
			initPullUpdateTime(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Methods.recordEvent(this, "DOWNGRADEING");
			Iterator iter = modelsByCode.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel value = (BaseModel) entry.getValue();
				// IF EXISTS lets the second visit to a model under its item code, and any table
				// that was never created, pass without error.
				db.execSQL("DROP TABLE IF EXISTS " + value.tableName);
			}
			// Records is_upgrade_database as true in the private MY_PREF preferences, the same
			// flag onUpgrade sets. commit writes it synchronously before the tables are rebuilt
			// below.
			RenrenApplication.getInstance().getSharedPreferences("MY_PREF",
					Context.MODE_PRIVATE).edit()
					.putBoolean("is_upgrade_database", true).commit();
			// Reuses the create path, which also reseeds the refresh-time rows.
			onCreate(db);
			
		}

		/**
		 * Called when the stored version is below 137, for example oldVersion 136 with newVersion
		 * 137. Each model decides in its own onUpgrade what to alter or drop from the two version
		 * numbers. It is called once per registered code, so a model receives the same pair of
		 * versions two or more times in one upgrade.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Methods.recordEvent(this, "UPGRADEING");
			Iterator iter = modelsByCode.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel value = (BaseModel) entry.getValue();
				value.onUpgrade(db, oldVersion, newVersion);
			}
			// Sets the same MY_PREF flag as onDowngrade, written with commit before the seeding
			// below.
			RenrenApplication.getInstance().getSharedPreferences("MY_PREF",
					Context.MODE_PRIVATE).edit()
					.putBoolean("is_upgrade_database", true).commit();
			// Seeding runs after the model migrations and adds one row per name in tableNames to
			// the refresh-time table on each upgrade.
			initPullUpdateTime(db);
		}
	}
}
