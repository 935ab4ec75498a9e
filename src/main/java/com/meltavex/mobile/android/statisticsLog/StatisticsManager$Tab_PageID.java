/*
 * Private, non-final static int page identifiers in two ranges. From 20 to 340 they rise in steps
 * of 20, and from 340 to 660 in steps of 10. The step of 10 places each name ending in _80 just
 * above its base name, for example NEWS_FEED_DETAIL 340 and NEWS_FEED_DETAIL_80 350.
 */
package com.meltavex.mobile.android.statisticsLog;

public class StatisticsManager$Tab_PageID {
	
	private static int LOCATION_BAR= 20;
	private static int COMMON_BAR = 40;
	private static int PASSWORD_BAR = 60;
	private static int ADDRESSBOOK_BAR = 80;
	private static int NEWS_FEED= 100;
	private static int MYSELFMODULETYPE_BAR = 120;
	private static int MULTI_NEWSFEED_BAR = 140;
	private static int NOTIFY_NOTIFICATION = 160;
	private static int RANKING_BAR = 180;
	private static int MESSAGE_BOX= 200;
	private static int PAYMENT_BAR = 220;
	private static int MESSAGEBOARD_BAR = 240;
	private static int NEARBY_BAR = 260;
	private static int NETFEED_ALERT = 280;
	private static int PASSWORD_LIST = 300;
	private static int PASSWORD_SHARE = 320;
	private static int NEWS_FEED_DETAIL= 340;
	/**
	 * Each _80 variant from here to 510 is its base value plus 10, filling the gap that the
	 * earlier steps of 20 left.
	 */
	private static int NEWS_FEED_DETAIL_80 = 350;
	private static int COMMON_BLOG_COMMENT= 360;
	private static int COMMON_BLOG_COMMENT_80 = 370;
	private static int COMMON_USER_HOME= 380;
	private static int COMMON_USER_HOME_80 = 390;
	private static int COMMON_USER_PHOTOS = 400;
	private static int COMMON_USER_PHOTOS_80 = 410;
	private static int COMMON_USER_FEED = 420;
	private static int COMMON_USER_FEED_80 = 430;
	private static int COMMON_USER_BLOG= 440;
	private static int COMMON_USER_BLOG_80 = 450;
	private static int COMMON_USER_INFO = 460;
	private static int COMMON_USER_INFO_80 = 470;
	private static int COMMON_USER_FRIEND= 480;
	private static int COMMON_USER_FRIEND_80 = 490;
	private static int COMMON_USER_ALBUM_PHOTO = 500;
	private static int COMMON_USER_ALBUM_PHOTO_80 = 510;
	/**
	 * From 520 on the step stays 10, but the names no longer pair with an _80 variant; each
	 * PAGE_ID_n below holds n.
	 */
	private static int MESSAGE_DIALOG= 520;
	private static int PAYMENT_MONEYMANAGE = 530;
	private static int MYSELFMODULETYPE_NEWTIME = 540;
	private static int MYSELFMODULETYPE_PREVNEWS = 550;
	private static int PAGE_ID_560 = 560;
	private static int PAGE_ID_570 = 570;
	private static int PAGE_ID_580 = 580;
	private static int PAGE_ID_590 = 590;
	private static int PAGE_ID_600 = 600;
	private static int PAGE_ID_610 = 610;
	private static int PAGE_ID_620 = 620;
	private static int PAGE_ID_630 = 630;
	private static int PAGE_ID_640 = 640;
	private static int PAGE_ID_650 = 650;
	private static int PAGE_ID_660 = 660;
	
}
