/*
 * Defines the string names for requests, for their RETURN_ replies, and for comment actions,
 * grouped under a thirdparty action namespace, a separate comment namespace and an app-level
 * namespace for log in and log out. No code runs here: senders and receivers only agree when they
 * use identical strings, so a value changed here has to change everywhere it is matched. The early
 * values are spelled out as full literals, while the later ones are built from ACTION_PREFIX or
 * COMMENT_ACTION_PREFIX, so the two forms have to be kept in step by hand.
 */
package com.meltavex.mobile.android.thirdparty;

/**
 * Every field in an interface is implicitly public static final, and each value here is a
 * compile-time constant, so the text is copied into every class that uses it when that class is
 * compiled, and those classes must be rebuilt if a value changes.
 */
public interface IRenrenConstants {

	/**
	 * 评论视频
	 */
	public static final String COMMENT_SHARE_VIDEO = "com.meltavex.mobile.android.comment.action.SHARE_VIDEO";

	/**
	 * 评论blog
	 */
	public static final String COMMENT_SHARE_BLOG = "com.meltavex.mobile.android.comment.action.SHARE_BLOG";

	/**
	 * 评论checkin
	 */
	public static final String COMMENT_CHECKIN = "com.meltavex.mobile.android.comment.action.CHECKIN";

	/**
	 * 获取用户列表
	 */
	public static final String ACTION_GET_CONTACTLIST = "com.meltavex.mobile.android.thirdparty.action.GET_CONTACTLIST";

	/**
	 * 获取用户最后一条消息
	 */
	public static final String ACTION_GET_ALLLASTMESSAGE = "com.meltavex.mobile.android.thirdparty.action.GET_ALLLASTMESSAGE";

	/**
	 * 查询聊天服务是否运行
	 **/
	public static final String ACTION_IS_CHAT_SERVICE_RUN = "com.meltavex.mobile.android.thirdparty.action.IS_CHAT_SERVICE_RUN";

	/**
	 * 返回聊天服务是否运行
	 **/
	public static final String ACTION_RETURN_IS_CHAT_SERVICE_RUN = "com.meltavex.mobile.android.thirdparty.action.RETURN_IS_CHAT_SERVICE_RUN";

	/**
	 * 加载相册列表
	 **/
	public static final String ACTION_ALBUM_LIST_SHOW = "com.meltavex.mobile.android.thirdparty.action.ALBUM_LIST_SHOW";

	/**
	 * From here on most request actions repeat the ACTION_PREFIX text literally instead of
	 * concatenating it, so a change to ACTION_PREFIX does not reach them.
	 */
	public static final String ACTION_CHECKIN = "com.meltavex.mobile.android.thirdparty.action.CHECKIN";
	/**
	 * Neither this nor ACTION_CHECKIN has a matching RETURN_ action in this interface.
	 */
	public static final String ACTION_POST = "com.meltavex.mobile.android.thirdparty.action.POST";

	/**
	 * No RETURN_ counterpart is declared for this action.
	 */
	public static final String ACTION_SETTING = "com.meltavex.mobile.android.thirdparty.action.SETTING";

	/**
	 * Its reply is ACTION_RETURN_RESOLVE_URL, the same value with RETURN_ placed before the last
	 * segment, which is the pattern most request and reply pairs here follow.
	 */
	public static final String ACTION_RESOLVE_URL = "com.meltavex.mobile.android.thirdparty.action.RESOLVE_URL";

	/**
	 * Reply action: ACTION_RETURN_FRIEND_BIRTH.
	 */
	public static final String ACTION_FRIEND_BIRTH = "com.meltavex.mobile.android.thirdparty.action.FRIEND_BIRTH";

	/**
	 * Reply action: ACTION_RETURN_FRIEND_LAST_NEWS.
	 */
	public static final String ACTION_FRIEND_LAST_NEWS = "com.meltavex.mobile.android.thirdparty.action.FRIEND_LAST_NEWS";
	
	/**
	 * Reply action: ACTION_RETURN_GET_COUNT_NEWS.
	 */
	public static final String ACTION_GET_COUNT_NEWS = "com.meltavex.mobile.android.thirdparty.action.GET_COUNT_NEWS";
	
	/**
	 * Reply action: ACTION_RETURN_GET_FRIENDS_ALBUMS.
	 */
	public static final String ACTION_GET_FRIENDS_ALBUMS = "com.meltavex.mobile.android.thirdparty.action.GET_FRIENDS_ALBUMS";
	
	/**
	 * Its reply ACTION_RETURN_GET_PHOTOS is declared much further down, apart from the other
	 * replies.
	 */
	public static final String ACTION_GET_PHOTOS = "com.meltavex.mobile.android.thirdparty.action.GET_PHOTOS";
	
	/**
	 * Reply action: ACTION_RETURN_GET_PHOTO_COMMENTS.
	 */
	public static final String ACTION_GET_PHOTO_COMMENTS = "com.meltavex.mobile.android.thirdparty.action.GET_PHOTO_COMMENTS";
	
	/**
	 * Reply action: ACTION_RETURN_ADD_PHOTO_COMMENT.
	 */
	public static final String ACTION_ADD_PHOTO_COMMENT = "com.meltavex.mobile.android.thirdparty.action.ADD_PHOTO_COMMENT";
	
	/**
	 * Reply action: ACTION_RETURN_DELETE_PHOTO.
	 */
	public static final String ACTION_DELETE_PHOTO = "com.meltavex.mobile.android.thirdparty.action.DELETE_PHOTO";
	
	/**
	 * Reply action: ACTION_RETURN_DELETE_PHOTO_COMMENT.
	 */
	public static final String ACTION_DELETE_PHOTO_COMMENT = "com.meltavex.mobile.android.thirdparty.action.DELETE_PHOTO_COMMENT";

	/**
	 * Reply action: ACTION_RETURN_CREATE_ALBUM.
	 */
	public static final String ACTION_CREATE_ALBUM = "com.meltavex.mobile.android.thirdparty.action.CREATE_ALBUM";
	
	/**
	 * Reply action: ACTION_RETURN_DELETE_ALBUM.
	 */
	public static final String ACTION_DELETE_ALBUM = "com.meltavex.mobile.android.thirdparty.action.DELETE_ALBUM";
	
	/**
	 * Reply action: ACTION_RETURN_SHARE_TYPE_ALL.
	 */
	public static final String ACTION_SHARE_TYPE_ALL = "com.meltavex.mobile.android.thirdparty.action.SHARE_TYPE_ALL";
	
	/**
	 * Reply action: ACTION_RETURN_BATCH_GET_LAST_STATUS.
	 */
	public static final String ACTION_BATCH_GET_LAST_STATUS = "com.meltavex.mobile.android.thirdparty.action.BATCH_GET_LAST_STATUS";
	
	/**
	 * Reply action: ACTION_RETURN_GET_MY_INFO.
	 */
	public static final String ACTION_GET_MY_INFO = "com.meltavex.mobile.android.thirdparty.action.GET_MY_INFO";

	/**
	 * Shared start of every thirdparty action value; the constants near the end are built as
	 * ACTION_PREFIX plus a segment and follow any change to it, while the literal ones do not.
	 */
	public static final String ACTION_PREFIX = "com.meltavex.mobile.android.thirdparty.action.";

	/**
	 * Reply to ACTION_PHOTO_UPLOAD, which is declared later as ACTION_PREFIX plus PHOTO_UPLOAD, so
	 * both sit in the same namespace.
	 */
	public static final String ACTION_RETURN_PHOTO_UPLOAD = "com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_UPLOAD";

	/**
	 * Reply to ACTION_PHOTO_GET, which is built from ACTION_PREFIX near the end.
	 */
	public static final String ACTION_RETURN_PHOTO_GET = "com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_GET";

	/**
	 * Reply to ACTION_FRIEND_SEARCH.
	 */
	public static final String ACTION_RETURN_FRIEND_SEARCH = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_SEARCH";

	/**
	 * Reply to ACTION_NOTIFICATION_REFRESH.
	 */
	public static final String ACTION_RETURN_NOTIFICATION_REFRESH = "com.meltavex.mobile.android.thirdparty.action.RETURN_NOTIFICATION_REFRESH";

	/**
	 * Reply to ACTION_STATUS_UPDATE.
	 */
	public static final String ACTION_RETURN_STATUS_UPDATE = "com.meltavex.mobile.android.thirdparty.action.RETURN_STATUS_UPDATE";

	/**
	 * No request with a bare LOG_OUT segment exists in this namespace; APP_LOG_OUT sits under a
	 * different prefix, so the two strings never equal each other.
	 */
	public static final String ACTION_RETURN_LOG_OUT = "com.meltavex.mobile.android.thirdparty.action.RETURN_LOG_OUT";
	
	/**
	 * Has no request counterpart among these constants.
	 */
	public static final String ACTION_RETURN_LOG_FAIL = "com.meltavex.mobile.android.thirdparty.action.RETURN_LOG_FAIL";
	
	/**
	 * Like ACTION_HTC_CHANGE_ACCOUNT, it has no reply action declared.
	 */
	public static final String ACTION_HTC_LOG_OUT = "com.meltavex.mobile.android.thirdparty.action.HTC_LOG_OUT" ;

	/**
	 * Answers ACTION_RESOLVE_URL.
	 */
	public static final String ACTION_RETURN_RESOLVE_URL = "com.meltavex.mobile.android.thirdparty.action.RETURN_RESOLVE_URL";

	/**
	 * Answers ACTION_FRIEND_BIRTH.
	 */
	public static final String ACTION_RETURN_FRIEND_BIRTH = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_BIRTH";

	/**
	 * Answers ACTION_FRIEND_LAST_NEWS.
	 */
	public static final String ACTION_RETURN_FRIEND_LAST_NEWS = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_LAST_NEWS";
	
	/**
	 * Answers ACTION_GET_COUNT_NEWS.
	 */
	public static final String ACTION_RETURN_GET_COUNT_NEWS = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_COUNT_NEWS";
	
	/**
	 * Answers ACTION_GET_FRIENDS_ALBUMS.
	 */
	public static final String ACTION_RETURN_GET_FRIENDS_ALBUMS = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_FRIENDS_ALBUMS";
	
	/**
	 * Answers ACTION_GET_PHOTO_COMMENTS.
	 */
	public static final String ACTION_RETURN_GET_PHOTO_COMMENTS = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTO_COMMENTS";
	
	/**
	 * Answers ACTION_ADD_PHOTO_COMMENT.
	 */
	public static final String ACTION_RETURN_ADD_PHOTO_COMMENT = "com.meltavex.mobile.android.thirdparty.action.RETURN_ADD_PHOTO_COMMENT";
	
	/**
	 * Answers ACTION_DELETE_PHOTO.
	 */
	public static final String ACTION_RETURN_DELETE_PHOTO = "com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_PHOTO";
	
	/**
	 * Answers ACTION_DELETE_PHOTO_COMMENT.
	 */
	public static final String ACTION_RETURN_DELETE_PHOTO_COMMENT = "com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_PHOTO_COMMENT";
	
	/**
	 * Answers ACTION_CREATE_ALBUM.
	 */
	public static final String ACTION_RETURN_CREATE_ALBUM = "com.meltavex.mobile.android.thirdparty.action.RETURN_CREATE_ALBUM";
	
	/**
	 * Answers ACTION_DELETE_ALBUM.
	 */
	public static final String ACTION_RETURN_DELETE_ALBUM = "com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_ALBUM";
	
	/**
	 * Answers ACTION_SHARE_TYPE_ALL.
	 */
	public static final String ACTION_RETURN_SHARE_TYPE_ALL = "com.meltavex.mobile.android.thirdparty.action.RETURN_SHARE_TYPE_ALL";
	
	/**
	 * Answers ACTION_BATCH_GET_LAST_STATUS.
	 */
	public static final String ACTION_RETURN_BATCH_GET_LAST_STATUS = "com.meltavex.mobile.android.thirdparty.action.RETURN_BATCH_GET_LAST_STATUS";
	
	/**
	 * Answers ACTION_GET_MY_INFO.
	 */
	public static final String ACTION_RETURN_GET_MY_INFO = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_MY_INFO";
	
	/**
	 * 照片加标签
	 */
	public static final String ACTION_RETURN_PHOTO_ADD_TAG = "com.meltavex.mobile.android.thirdparty.action.RETURN_PHOTO_ADD_TAG";

	/**
	 * Reply to ACTION_SHARE_LINK below; it is a different string from COMMENT_SHARE_LINK, which
	 * lives in the comment namespace.
	 */
	public static final String ACTION_RETURN_SHARE_LINK = "com.meltavex.mobile.android.thirdparty.action.RETURN_SHARE_LINK";

	/**
	 * Reply to ACTION_PUBLISH_FEED.
	 */
	public static final String ACTION_RETURN_PUBLISH_FEED = "com.meltavex.mobile.android.thirdparty.action.RETURN_PUBLISH_FEED";

	/**
	 * Reply to ACTION_ADD_TAG, which is separate from the PHOTO_ADD_TAG pair declared around it.
	 */
	public static final String ACTION_RETURN_ADD_TAG = "com.meltavex.mobile.android.thirdparty.action.RETURN_ADD_TAG";
	/**
	 * 照片添加标签
	 */
	public static final String ACTION_PHOTO_ADD_TAG = "com.meltavex.mobile.android.thirdparty.action.PHOTO_ADD_TAG";

	public static final String ACTION_SHARE_LINK = "com.meltavex.mobile.android.thirdparty.action.SHARE_LINK";

	public static final String ACTION_PUBLISH_FEED = "com.meltavex.mobile.android.thirdparty.action.PUBLISH_FEED";

	public static final String ACTION_ADD_TAG = "com.meltavex.mobile.android.thirdparty.action.ADD_TAG";

	/**
	 * Reply action: ACTION_RETURN_SHARE_SONG.
	 */
	public static final String ACTION_SHARE_SONG = "com.meltavex.mobile.android.thirdparty.action.SHARE_SONG";
	
	/**
	 * Reply action: ACTION_RETURN_GET_SONG.
	 */
	public static final String ACTION_GET_SONG = "com.meltavex.mobile.android.thirdparty.action.GET_SONG";

	/**
	 * Reply action: ACTION_RETURN_GET_TAG.
	 */
	public static final String ACTION_GET_TAG = "com.meltavex.mobile.android.thirdparty.action.GET_TAG";

	/**
	 * No reply action is declared for this one.
	 */
	public static final String ACTION_HTC_CHANGE_ACCOUNT = "com.meltavex.mobile.android.thirdparty.action.HTC_CHANGE_ACCOUNT";

	/**
	 * None of the chat actions from here to ACTION_OPEN_CHAT has a RETURN_ counterpart in this
	 * interface.
	 */
	public static final String ACTION_CHAT_PAGE = "com.meltavex.mobile.android.thirdparty.action.CHAT_PAGE";

	public static final String ACTION_CHAT_FRIEND_LIST = "com.meltavex.mobile.android.thirdparty.action.CHAT_FRIEND_LIST";

	public static final String ACTION_START_CHAT = "com.meltavex.mobile.android.thirdparty.action.START_CHAT";

	public static final String ACTION_DESTORY_CHAT = "com.meltavex.mobile.android.thirdparty.action.DESTORY_CHAT";

	public static final String ACTION_CLOSE_CHAT = "com.meltavex.mobile.android.thirdparty.action.CLOSE_CHAT";

	public static final String ACTION_OPEN_CHAT = "com.meltavex.mobile.android.thirdparty.action.OPEN_CHAT";

	/**
	 * Reply action: ACTION_RETURN_VIDEO_GET_URL.
	 */
	public static final String ACTION_VIDEO_GET_URL = "com.meltavex.mobile.android.thirdparty.action.VIDEO_GET_URL";
	/**
	 * Reply action: ACTION_RETURN_VIDEO_SAVE.
	 */
	public static final String ACTION_VIDEO_SAVE = "com.meltavex.mobile.android.thirdparty.action.VIDEO_SAVE";
	/**
	 * Reply action: ACTION_RETURN_VIDEO_UPLOAD.
	 */
	public static final String ACTION_VIDEO_UPLOAD = "com.meltavex.mobile.android.thirdparty.action.VIDEO_UPLOAD";
	/**
	 * No RETURN_ counterpart is declared for this or for ACTION_VIDEO_UPLOAD_TIMER.
	 */
	public static final String ACTION_NEW_CHAT_LAST_MESSAGE = "com.meltavex.mobile.android.thirdparty.action.NEW_CHAT_LAST_MESSAGE";
	public static final String ACTION_VIDEO_UPLOAD_TIMER = "com.meltavex.mobile.android.thirdparty.action.VIDEO_UPLOAD_TIMER";
	/**
	 * Reply action: ACTION_RETURN_VIDEO_STOP_UPLOAD.
	 */
	public static final String ACTION_VIDEO_STOP_UPLOAD = "com.meltavex.mobile.android.thirdparty.action.VIDEO_STOP_UPLOAD";
	/**
	 * The last segment of this value itself begins with ACTION_, so ACTION_RETURN_DELETE_TAG is
	 * not this value with RETURN_ inserted; the same holds for the two constants below.
	 */
	public static final String ACTION_DELETE_TAG = "com.meltavex.mobile.android.thirdparty.action.ACTION_DELETE_TAG";
	public static final String ACTION_DELETE_TAG_ALL = "com.meltavex.mobile.android.thirdparty.action.ACTION_DELETE_TAG_ALL";
	public static final String ACTION_EDIT_PHOTO_DESC = "com.meltavex.mobile.android.thirdparty.action.ACTION_EDIT_PHOTO_DESC";
	/**
	 * Answers ACTION_GET_PHOTOS.
	 */
	public static final String ACTION_RETURN_GET_PHOTOS = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTOS";
	

	/**
	 * Reply to ACTION_NEWSFEED_REFRESH, which is built from ACTION_PREFIX while this one is a
	 * literal.
	 */
	public static final String ACTION_RETURN_NEWSFEED_REFRESH = "com.meltavex.mobile.android.thirdparty.action.RETURN_NEWSFEED_REFRESH";

	/**
	 * Reply to ACTION_FRIEND_REFRESH, which is also built from ACTION_PREFIX.
	 */
	public static final String ACTION_RETURN_FRIEND_REFRESH = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_REFRESH";

	/**
	 * Same path as ACTION_PREFIX but ending in extra. instead of action.; no constant in this
	 * interface is built from it.
	 */
	public static final String EXTRA_PREFIX = "com.meltavex.mobile.android.thirdparty.extra.";

	/**
	 * Answers ACTION_SHARE_SONG.
	 */
	public static final String ACTION_RETURN_SHARE_SONG = "com.meltavex.mobile.android.thirdparty.action.RETURN_SHARE_SONG";
	/**
	 * Answers ACTION_GET_SONG.
	 */
	public static final String ACTION_RETURN_GET_SONG = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_SONG";

	/**
	 * Answers ACTION_GET_TAG.
	 */
	public static final String ACTION_RETURN_GET_TAG = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_TAG";
	
	/**
	 * Answers ACTION_GET_CONTACTLIST.
	 */
	public static final String ACTION_RETURN_GET_CONTACTLIST = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_CONTACTLIST";

	/**
	 * Answers ACTION_GET_ALLLASTMESSAGE.
	 */
	public static final String ACTION_RETURN_GET_ALLLASTMESSAGE = "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_ALLLASTMESSAGE";

	/**
	 * Answers ACTION_VIDEO_GET_URL.
	 */
	public static final String ACTION_RETURN_VIDEO_GET_URL = "com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_GET_URL";
	/**
	 * Answers ACTION_VIDEO_SAVE.
	 */
	public static final String ACTION_RETURN_VIDEO_SAVE = "com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_SAVE";
	/**
	 * Answers ACTION_VIDEO_UPLOAD.
	 */
	public static final String ACTION_RETURN_VIDEO_UPLOAD = "com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_UPLOAD";
	/**
	 * Answers ACTION_VIDEO_STOP_UPLOAD.
	 */
	public static final String ACTION_RETURN_VIDEO_STOP_UPLOAD = "com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_STOP_UPLOAD";
	
	/**
	 * Answers ACTION_DELETE_TAG.
	 */
	public static final String ACTION_RETURN_DELETE_TAG = "com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG";
	/**
	 * Answers ACTION_DELETE_TAG_ALL.
	 */
	public static final String ACTION_RETURN_DELETE_TAG_ALL = "com.meltavex.mobile.android.thirdparty.action.RETURN_DELETE_TAG_ALL";
	/**
	 * Answers ACTION_EDIT_PHOTO_DESC.
	 */
	public static final String ACTION_RETURN_EDIT_PHOTO_DESC = "com.meltavex.mobile.android.thirdparty.action.RETURN_EDIT_PHOTO_DESC";
	
	/**
	 * Namespace for comment actions, which has no thirdparty segment; COMMENT_SHARE_VIDEO,
	 * COMMENT_SHARE_BLOG and COMMENT_CHECKIN spell it out literally, while the later COMMENT_
	 * constants concatenate it.
	 */
	public static final String COMMENT_ACTION_PREFIX = "com.meltavex.mobile.android.comment.action.";

	/**
	 * The first constant built by concatenation; because both parts are constants, the result is
	 * still a compile-time constant string.
	 */
	public static final String ACTION_ACCOUNT = ACTION_PREFIX + "ACCOUNT";
	
	/**
	 * App-wide login action under com.meltavex.mobile.android.action., outside both the thirdparty
	 * and the comment namespaces.
	 */
	public static final String APP_LOG_IN = "com.meltavex.mobile.android.action.ACTION_LOG_IN" ;
	/**
	 * Counterpart of APP_LOG_IN in the same namespace.
	 */
	public static final String APP_LOG_OUT = "com.meltavex.mobile.android.action.ACTION_LOG_OUT" ;

	/**
	 * 从内部RenRen程序，通知第三方推上最新状态的请求
	 */
	public static final String ACTION_STATUS_UPDATE = ACTION_PREFIX
			+ "STATUS_UPDATE";

	/**
	 * 从内部RenRen程序，请求发布第三方通知栏使用数字的请求
	 */
	public static final String ACTION_NOTIFICATION_REFRESH = ACTION_PREFIX
			+ "NOTIFICATION_REFRESH";

	/**
	 * 从内部RenRen程序，请求打开第三方交友请求消息的请求
	 */
	public static final String ACTION_FRIEND_REQUEST_SHOW = ACTION_PREFIX
			+ "FRIEND_REQUEST_SHOW";

	/**
	 * 从内部RenRen程序，请求打开第三方好友在附近消息的请求
	 */
	public static final String ACTION_FANGLE_SHOW = ACTION_PREFIX
			+ "FANGLE_SHOW";

	/**
	 * 从内部RenRen程序，请求打开第三方聊天消息的请求
	 */
	public static final String ACTION_MESSAGE_SHOW = ACTION_PREFIX
			+ "MESSAGE_SHOW";

	/**
	 * 从内部RenRen程序，请求刷新第三方新鲜事的请求
	 */
	public static final String ACTION_NEWSFEED_REFRESH = ACTION_PREFIX
			+ "NEWSFEED_REFRESH";

	/**
	 * 从内部RenRen程序，请求第三方显示新鲜事的一条内容的请求
	 */
	public static final String ACTION_NEWSFEED_ITEM_SHOW = ACTION_PREFIX
			+ "NEWSFEED_ITEM_SHOW";

	/**
	 * 从内部RenRen程序，请求刷新第三方联系人的请求
	 */
	public static final String ACTION_FRIEND_REFRESH = ACTION_PREFIX
			+ "FRIEND_REFRESH";

	/**
	 * 从内部RenRen程序，请求第三方显示联系人的一条内容的请求
	 */
	public static final String ACTION_FRIEND_ITEM_SHOW = ACTION_PREFIX
			+ "FRIEND_ITEM_SHOW";

	/**
	 * 从外部第三方程序，请求从RenRen中取出联系人资料的请求
	 */
	public static final String ACTION_FRIEND_SEARCH = ACTION_PREFIX
			+ "FRIEND_SEARCH";

	/**
	 * 从外部第三方程序调用RenRen程序，请求将一张图片上传到SNS的请求
	 */
	public static final String ACTION_PHOTO_UPLOAD = ACTION_PREFIX
			+ "PHOTO_UPLOAD";

	/**
	 * 从外部第三方程序调用RenRen程序，请求选择一张图片的请求
	 */
	public static final String ACTION_PHOTO_GET = ACTION_PREFIX + "PHOTO_GET";

	/** 点评 */
	public static final String COMMENT_EVALUATION = COMMENT_ACTION_PREFIX
			+ "EVALUATION";

	/** 分享状态 */
	public static final String COMMENT_STATUS = COMMENT_ACTION_PREFIX
			+ "STATUS";

	/** 分享blog */
	public static final String COMMENT_BLOG = COMMENT_ACTION_PREFIX + "BLOG";

	/** 分享album */
	public static final String COMMENT_ALBUM = COMMENT_ACTION_PREFIX + "ALBUM";

	/** 分享photo */
	public static final String COMMENT_PHOTO = COMMENT_ACTION_PREFIX + "PHOTO";

	/** 分享link */
	public static final String COMMENT_SHARE_LINK = COMMENT_ACTION_PREFIX
			+ "SHARE_LINK";

	/** 分享相册 */
	public static final String COMMENT_SHARE_ALBUM = COMMENT_ACTION_PREFIX
			+ "SHARE_ALBUM";

	/** 分享照片 */
	public static final String COMMENT_SHARE_PHOTO = COMMENT_ACTION_PREFIX
			+ "SHARE_PHOTO";

}
