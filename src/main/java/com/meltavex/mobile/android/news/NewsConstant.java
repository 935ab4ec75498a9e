/*
 * Turns an integer news or feed code plus a NewsItem into one line of display text, and tests
 * whether a code belongs to the feed-type set. formatNewsText builds its text from static labels
 * on NewsContentFragment and from the item's title, prefix and suffix. The switch matches literal
 * numbers, not the private code fields, although the numbers are the same. The class also holds
 * process-wide static state that any caller can read or change: a restart flag, a cache switch and
 * two Vectors.
 */
package com.meltavex.mobile.android.news;

import java.util.Vector;

public class NewsConstant {

	// Set to 1 by DesktopActivity.onRestart.
	public static int restartFlag = 0;

	//照片操作
	private static int photoLikeCode = 100006;
	private static int photoCommentCode = 100007;
	private static int photoShareCode = 100008;
	private static int photoTagCode = 100009;
	private static int photoAlbumCode = 100010;

	private static int statusUpdateCode = 657;
	private static int appShareCode = 651;

	private static int newsDetailCode = 501;
	private static int newsReplyCode = 502;
	private static int newsForwardCode = 537;
	
	private static int blogPublishCode = 170;
	
	private static int noteCode = 30;
	//日志操作
	private static int blogEditCode = 171;
	private static int blogDeleteCode = 172;
	private static int blogReplyCode = 173;
	private static int blogShareCode = 175;
	private static int blogTagCode = 196;
	private static int blogRepostCode = 197;

	//相册操作
	private static int albumCreateCode = 100011;
	private static int albumEditCode = 100012;
	private static int albumDeleteCode = 100013;
	private static int albumTagCode = 100014;
	private static int albumLikeCode = 100015;
	private static int albumCommentCode = 100016;
	private static int albumShareCode = 100017;
	private static int albumUploadCode = 100018;

	/**
	 * Zero matches no case in formatNewsText, so it gives an empty string.
	 */
	public static int defaultCode = 0;
	//视频模块
	private static int videoLikeCode = 100019;
	private static int videoShareCode = 100020;

	private static int groupNoticeCode = 581;
	private static int friendFeedCode = 543;
	private static int rankingCode = 661;
	private static int rankingUpdateCode = 663;

	private static int photoTagReplyCode = 142;


	
	/**
	 * The 16 feed codes fall in two ranges, 3000xx and 400xxx. Within this class they are read
	 * only through feedTypeCodes.
	 */
	private static int feedVideoCode = 300001;
	private static int feedAudioCode = 400008;
	private static int feedPhotoCode = 300002;
	private static int feedAlbumCode = 400002;
	private static int feedBlogCode = 300003;
	private static int feedStatusCode = 400001;
	private static int feedNoteCode = 300004;
	private static int feedShareCode = 400010;
	private static int feedPollCode = 300006;
	private static int feedGiftCode = 400701;
	private static int feedEventCode = 400006;
	private static int feedGroupCode = 400020;
	private static int feedPageCode = 400021;
	private static int feedTopicCode = 400023;
	private static int feedQuestionCode = 400022;
	private static int feedLinkCode = 400136;

	/**
	 * It is public, static and mutable, so any caller can switch it. It starts as false.
	 */
	public static boolean feedCacheEnabled = false;

	private static int friendRequestCode = 15;
	private static int friendAcceptCode = 16;
	private static int statusLikeCode = 17;
	private static int statusCommentCode = 18;
	private static int statusShareCode = 19;
	private static int photoReplyCode = 24;
	private static int photoForwardCode = 25;
	private static int noteTagCode = 26;
	private static int noteLikeCode = 27;
	private static int noteCommentCode = 28;

	/**
	 * Code 256 formats to labelNoContent alone and never reads the item.
	 */
	private static int emptyNewsCode = 256;

	private static int pollVoteCode = 58;
	private static int pollShareCode = 59;

	private static int giftSendCode = 129;
	private static int giftThanksCode = 166;

	private static int eventJoinCode = 216;
	private static int eventLeaveCode = 217;

	private static int groupJoinCode = 100001;
	private static int groupLeaveCode = 100002;
	private static int groupPostCode = 100003;
	private static int pageFollowCode = 100004;
	private static int pageUnfollowCode = 100005;

		/**
		 * This must stay below the 16 feed fields, because Java rejects a forward reference by
		 * simple name in a field initializer. The order of entries does not affect lookups.
		 */
		private static int[] feedTypeCodes =
			{
				feedVideoCode,
				feedAudioCode,
				feedPhotoCode,
				feedAlbumCode,
				feedBlogCode,
				feedStatusCode,
				feedNoteCode,
				feedShareCode,
				feedPollCode,
				feedGiftCode,
				feedEventCode,
				feedGroupCode,
				feedPageCode,
				feedTopicCode,
				feedQuestionCode,
				feedLinkCode	
			};
		
	/**
	 * Picks a template by code and concatenates labels with item fields. Codes 15, 26, 256, 501,
	 * 502, 537 and unmatched codes never touch item, so a null item is tolerated only for them;
	 * every other case dereferences it.
	 */
	public static String formatNewsText(int code, NewsItem item) {
		// Stays empty when no case matches, for example for code 0 or 100021.
		String result = "";
		// The labels are read from NewsContentFragment's static fields on each call, so changes to
		// those fields show up in the next result.
		String feedDefault1 = NewsContentFragment.labelCancelAll;
		String feedDefault2 = NewsContentFragment.labelDelete;
		String feedDefault3 = NewsContentFragment.labelSelectAll;
		String feedDefault5 = NewsContentFragment.labelIgnore;

		String newsDefault1 = NewsContentFragment.labelEmptyFriends;
		String newsDefault2 = NewsContentFragment.labelEmptyNews;
		String newsDefault3 = NewsContentFragment.labelLoading;
		String newsDefault4 = NewsContentFragment.labelEmptyBirthday;

		switch (code) {
		case 142:
		case 16:
			// Trace for code 16 with title "X": labelCancelAll + labelAll + " X". The first two
			// labels are joined with no space between them.
			result = feedDefault1 + NewsContentFragment.labelAll
			 + " " + item.getTitle();
			break;
		case 17:
		case 27:
		case 30:
		case 100001:
		case 100006:
			result = feedDefault2 + NewsContentFragment.labelAllRefresh
			+ " " + item.getTitle();
			break;
		case 28:
		case 18:
		case 100003:
		case 100008:
			// Who did what on what: the item's title follows, as in the neighbouring codes.
			result = feedDefault2 + NewsContentFragment.labelAdded + " " + item.getTitle();
			break;
		case 19:
		case 100002:
		case 100007:
			result = feedDefault2 + NewsContentFragment.labelNotice
					 + " " + item.getTitle();
			break;
		case 15:
		case 26:
			// The birthday variant adds no title, so the item is not read.
			result = feedDefault1 + NewsContentFragment.labelBirthday;
			break;

		case 129:
			result = feedDefault2 + NewsContentFragment.labelFriends
					 + " " + item.getTitle();
			break;
			
		case 166:
			result = feedDefault1 + NewsContentFragment.labelClear
					 + " " + item.getTitle();
			break;

		case 170:
		case 197:
			result = feedDefault3 + NewsContentFragment.labelNotice
					 + " " + item.getTitle()+" "+NewsContentFragment.labelSend+feedDefault5;
			break;
			
		case 196:
		case 175:
		case 173:
			result = feedDefault3 + NewsContentFragment.labelAll
					 + " " + item.getTitle()+" "+feedDefault5;
			break;

		case 171:
			result = feedDefault3 + NewsContentFragment.labelNotice
					 + " " + item.getTitle()+" "+feedDefault5;
			break;

		case 172:
			result = feedDefault3 + NewsContentFragment.labelAllRefresh
					 + " " + item.getTitle()+" "+feedDefault5;
			break;

		case 216:
			result = feedDefault3 + NewsContentFragment.labelFriends
					 + " " + item.getTitle()+" "+feedDefault5;
			break;
		case 217:
			result = feedDefault3 + NewsContentFragment.labelClear
					 + " " + item.getTitle()+" "+feedDefault5 ;
			break;

		case 256:
			result = NewsContentFragment.labelNoContent;
			break;

			//相册
		case 100011:
		case 100016:
			result = feedDefault3 + NewsContentFragment.labelAllRefresh
					 + " " + item.getTitle()+" "+feedDefault5;
			break;

		case 100012:
		case 100017:
			result = feedDefault3 + NewsContentFragment.labelNotice
					 + " " + item.getTitle()+" "+feedDefault5;
			break;

		case 100013:
		case 100018:
			result = feedDefault3 + NewsContentFragment.labelNotice
					 + " " + item.getTitle()+" "+NewsContentFragment.labelSend+feedDefault5;
			break;

		case 100004:
		case 100009:
			result = feedDefault2 + NewsContentFragment.labelRequest
					 + " " + item.getTitle();
			break;

		case 100005:
		case 100010:
			result = feedDefault2 + NewsContentFragment.labelAccept
					 + " " + item.getTitle();
			break;

		case 100014:
		case 100019:
			result = feedDefault3 + NewsContentFragment.labelRequest
					+ " " + item.getTitle()+" "+feedDefault5 ;
			break;

		case 100015:
		case 100020:
			result = feedDefault3 + NewsContentFragment.labelAccept
					+ " " + item.getTitle()+" "+feedDefault5;
			break;

			//新鲜事
		case 501:
			// Joins four labels with no separators and never reads the item.
			result = feedDefault3 + newsDefault4 + newsDefault2
					+ newsDefault1;
			break;
		case 502:
		case 537:
			// Spaces separate all three parts here, unlike most other cases.
			result = feedDefault3 + " " + newsDefault4+" "+feedDefault5;
			break;

		case 543:
		case 300001:
		case 300002:
		case 300003:
		case 300004:
		case 300006:
		case 400001:
		case 400002:
		case 400006:
		case 400008:
		case 400010:
		case 400020:
		case 400021:
		case 400022:
		case 400023:
		case 400136:
		case 400701:
			// Example: prefix "A", suffix "B" and title "C" give "AB C". Code 543 is formatted
			// like the feed codes here, but isFeedType(543) returns false because 543 is not in
			// feedTypeCodes.
			result = item.getPrefix() + item.getSufix() + " " + item.getTitle();
			break;
		case 651:
			// A fixed escaped text sits between the prefix and the title, with no spaces on either
			// side.
			result = item.getPrefix() + "\u5e94\u7528" + item.getTitle();
			break;
		case 657:
			result = item.getPrefix() + " " + item.getTitle();
			break;
		// Unmatched codes fall through and leave result as "".
		default:
		}
		return result;
	}
	
	// Whether the code is one of the feed type codes
	public static boolean isFeedType(int feedType) {

		// A linear scan over the 16 entries that returns on the first match.
		for (int type : feedTypeCodes) {
			if (feedType == type) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This raw Vector is shared by every caller for the life of the process. Each method call is
	 * synchronized, but a sequence such as a check followed by an add is not atomic.
	 */
	public static Vector cachedNews = new Vector();

	/**
	 * It is shared and static in the same way as cachedNews, so compound updates need outside
	 * locking.
	 */
	public static Vector pendingNews = new Vector();
}
