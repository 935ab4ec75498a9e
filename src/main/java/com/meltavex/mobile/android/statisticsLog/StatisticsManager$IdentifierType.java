/*
 * Holds, as private static strings, the 36 event identifiers that StatisticsManager writes into
 * recorded items and matches in its flag-parsing methods; each field's value equals its own name.
 * The fields are not final, and being private, only this class can read them. StatisticsManager
 * spells the same identifiers as its own literals, so renaming one means changing it there too: in
 * the recording method, in addItem's check for addFriend, register and push, in both flag parsers
 * and in the response handler's list.
 */
package com.meltavex.mobile.android.statisticsLog;

class StatisticsManager$IdentifierType {

	private static String reply = "reply";
	private static String share = "share";
	private static String store = "store";
	private static String delete = "delete";
	private static String at = "at";
	private static String friendFeedClick = "friendFeedClick";
	private static String hotFeedClick = "hotFeedClick";
	private static String newsfeedrender = "newsfeedrender";
	private static String newsfeedrefresh = "newsfeedrefresh";
	private static String loadImage = "loadImage";
	private static String relationBar = "relationBar";
	private static String register = "register";
	private static String uploadPics = "uploadPics";
	private static String notify = "notify";
	private static String push = "push";
	private static String addFriend = "addFriend";
	private static String pageDispatch = "pageDispatch";
	private static String search = "search";
	private static String lbsprofile = "lbsprofile";
	private static String watermark = "watermark";
	private static String headline = "headline";
	private static String photosupload = "photosupload";
	private static String circle = "circle";
	private static String like = "like";
	private static String more = "more";
	private static String appfeed = "appfeed";
	private static String gamefeed = "gamefeed";
	private static String topicfeed = "topicfeed";
	private static String topictail = "topictail";
	private static String specialbar = "specialbar";
	private static String specialfeed = "specialfeed";
	private static String imagecheck = "imagecheck";
	private static String newgroup = "newgroup";
	private static String groupprofile = "groupprofile";
	private static String gpage = "gpage";
	private static String hotshare = "hotshare";
}
