/*
 * Holds the profile data of a user or page in mutable public fields that callers read and write
 * directly. reset puts most fields back to their declared start values, and toString prints the
 * uid, name, head URL and status.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.Bitmap;

public class ProfileModel {
	private static int STATE_NONE = 0;

	private static int TAB_FIRST = 1;
	private static int TAB_SECOND = 1 << 1;
	private static long NO_ID = -1;
	private static String EMPTY_TEXT = "";

	public int sourceType = 0;
	private static int DEFAULT_CODE = 0;
	private static int TYPE_ONE = 1;
	private static int TYPE_TWO = 2;
	private static int TYPE_THREE = 3;
	private static int TYPE_FOUR = 4;
	private static int TYPE_FIVE = 5;
	private static int TYPE_SIX = 6;
	private static int TYPE_SEVEN = 7;
	private static int TYPE_EIGTH = 8;
	private static int TYPE_NINE = 9;

	private static int NO_CODE_A = -1;
	private static int CODE_ONE = 1;
	private static int CODE_TWO = 1 << 1;

	private static int NO_CODE_B = -1;

	private static int LEVEL_ONE = 1;
	private static int LEVEL_TWO = 2;
	private static int LEVEL_THREE = 3;

	private static String EMPTY_URL = "";
	private static String EMPTY_NAME = "";
	private static long NO_TIME_A = -1;
	private static long NO_TIME_B = -1;

	/**
	 * NO_ID (-1) marks a model with no user; reset puts it back.
	 */
	public long uid = NO_ID;
	/**
	 * defaultName is declared before userName, and Java runs field initializers in textual order,
	 * so userName receives EMPTY_NAME rather than null; defaultStatus and status rely on the same
	 * order.
	 */
	private String defaultName = EMPTY_NAME;
	public String userName = defaultName;
	public String headUrl = null;
	public String avatarUrl = null;
	public String photoUrl = null;
	public Bitmap headBitmap = null;
	private String defaultStatus = EMPTY_TEXT;
	public String status = defaultStatus;
	public String remark = EMPTY_TEXT;
	public int relation = STATE_NONE;
	public boolean vip;
	public boolean friendFlag;
	public int gender;
	/**
	 * age and level use -1 as the start value, and reset restores -1 rather than 0.
	 */
	public int age = -1;
	public boolean online;
	public int level = -1;
	public String city = EMPTY_TEXT;
	public String school = EMPTY_TEXT;
	public boolean selected;
	/**
	 * Both times start at -1 through NO_TIME_A and NO_TIME_B, which reset uses again.
	 */
	public long lastTime = NO_TIME_A;
	public long lastActive = NO_TIME_B;

	/**
	 * birthday, hometownProvince and network start as empty strings, while signature, location,
	 * hobby, job and company start as null; reset keeps the same split.
	 */
	public String birthday = "";
	public String signature;
	public String location;
	public String hobby;
	public String job;
	public String company;

	public int count = 0;
	public boolean hasPhoto;
	public boolean hasGift;
	public boolean hasNote;
	public boolean hasBlog;
	public boolean hasVideo;
	public boolean hasShare;
	public String extra;
	public boolean hasAlbum;

	/** 1 page, 2 user: the kind of profile head loaded. */
	public int type;
	public String tinyHeadUrl;
	public String largeHeadUrl;
	public String vipIconUrl;
	/** Status text shown under the name. */
	public String content;
	public String network = "";
	public String hometownProvince = "";
	public boolean isFriend;
	public boolean isFocusFriend;
	public boolean isFollowed;
	public boolean inBlockList;
	public boolean isStar;
	public boolean isPrimaryVip;
	public int vipStat;
	public int vipLevel;
	public long friendCount;
	public long shareFriendCount;
	/** JSON strings of the info sections: schools, jobs, contact and likes. */
	public String schoolList;
	public String jobList;
	public String conList;
	public String likeList;
	/** Page heads: followed by me, follower count, info texts, checked and hot marks. */
	public boolean pageIsFan;
	public int pageWatchersCount;
	public String pageBasicInfo;
	public String pageDetailInfo;
	public boolean pageChecked;
	public boolean pageHot;

	/**
	 * Restores the start values. photoUrl, friendFlag, sourceType and type (the kind of head, set
	 * once from the arguments) are not touched here and keep what they held.
	 */
	public final void reset() {
		this.uid = NO_ID;
		// Reuses the defaultName and defaultStatus fields, which nothing in this class changes
		// after construction, so a reset model shows the same name and status as a new one.
		this.userName = defaultName;
		this.headUrl = null;
		this.avatarUrl = null;
		this.headBitmap = null;
		this.status = defaultStatus;
		this.remark = EMPTY_TEXT;
		this.relation = STATE_NONE;
		this.vip = false;
		this.online = false;
		this.gender = 0;
		this.age = -1;
		this.level = -1;
		this.city = EMPTY_TEXT;
		this.school = EMPTY_TEXT;
		this.selected = false;
		this.lastTime = NO_TIME_A;
		this.lastActive = NO_TIME_B;

		// These two fields go back to "" rather than null, matching their declarations.
		this.birthday = "";
		this.hometownProvince = "";
		this.signature = null;
		this.location = null;
		this.hobby = null;
		this.job = null;
		this.company = null;

		this.count = 0;
		this.hasPhoto = false;
		this.hasGift = false;
		this.hasNote = false;
		this.hasBlog = false;
		this.hasVideo = false;
		this.hasShare = false;
		this.extra = null;
		this.hasAlbum = false;

		this.tinyHeadUrl = null;
		this.largeHeadUrl = null;
		this.vipIconUrl = null;
		this.content = null;
		this.network = "";
		this.isFriend = false;
		this.isFocusFriend = false;
		this.isFollowed = false;
		this.inBlockList = false;
		this.isStar = false;
		this.isPrimaryVip = false;
		this.vipStat = 0;
		this.vipLevel = 0;
		this.friendCount = 0;
		this.shareFriendCount = 0;
		this.schoolList = null;
		this.jobList = null;
		this.conList = null;
		this.likeList = null;
		this.pageIsFan = false;
		this.pageWatchersCount = 0;
		this.pageBasicInfo = null;
		this.pageDetailInfo = null;
		this.pageChecked = false;
		this.pageHot = false;
	}

	/**
	 * Only four fields are printed, each followed by a tab; a null value prints as "null". A new
	 * model gives "uid=-1\t user_name=\t head_url=null\t status=\t".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid=").append(this.uid).append('\t')
				.append(" user_name=").append(this.userName).append('\t')
				.append(" head_url=").append(this.headUrl).append('\t')
				.append(" status=").append(this.status).append('\t');
		return sb.toString();
	}
}
