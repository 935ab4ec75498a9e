/*
 * Supplies the column-name strings for profile header data through the nested ProfileHead holder;
 * getCreateSql returns null, so this model builds no table. The holder mixes snake_case keys with
 * camelCase page keys, and callers must use the exact strings.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class BaseProfileHeadModel extends BaseModel{
	/**
	 * 建表语句（此类不建表）
	 */
	@Override
	public  String getCreateSql(){
		return null;
	}
	/**
	 * 设置表列的类型
	 * eg: return ProfileHead.class;
	 */
	@Override
	public Class getColumnClass() {
		return ProfileHead.class;
	}

	public static final class ProfileHead  implements BaseColumns{
		public static final String USER_ID = "user_id";
		public static final String USER_NAME = "user_name";
		public static final String HEAD_URL = "head_url";
		public static final String TINY_HEAD_URL = "tiny_head_url";
		public static final String VIP_STAT = "vip_stat";
		public static final String SHARE_FRIEND_COUNT = "share_friend_count";
		public static final String FRIEND_COUNT = "friend_count";
		public static final String GENDER = "gender";

		/**
		 * The date is held as three separate keys, year, month and day, rather than one combined
		 * value.
		 */
		public static final String YEAR = "year";
		public static final String MONTH = "month";
		public static final String DAY = "day";

		public static final String HOMETOWN_PROVINCE = "hometown_province";
		public static final String HOMETOWN_CITY="hometown_city";
		public static final String VIP_LEVEL="vip_level";
		public static final String IS_FRIEND = "is_friend";
		public static final String SCHOOL_LIST = "school_list";
		public static final String JOB_LIST = "job_list";
		/**
		 * VIP_URL maps to "vip_icon_url", the same string as
		 * BaseNewsFeedModel.NewsFeed.VIP_ICON_URL.
		 */
		public static final String VIP_URL = "vip_icon_url";
		public static final String CONTENT = "content";
		public static final String LIKE_LIST = "like_list";
		public static final String CON_LIST = "con_list";
		public static final String NETWORK = "network";
		
		/**
		 * The page keys use camelCase strings such as "pageChecked" and "pageIsFan", while the
		 * rest of this class uses snake_case, so they must be matched exactly as written.
		 */
		public static final String PAGE_CHECKED = "pageChecked";
		public static final String PAGE_ISFAN = "pageIsFan";
		public final static String PAGE_WATCHERS_COUNT = "pageWatchersCount";
		public static final String PAGE_HOT = "pageHot";
		public static final String PAGE_BASIC_INFO = "pageBasicInfo";
		public static final String PAGE_DETAIL_INFO = "pageDetailInfo";
		
		public static final String IS_STAR = "is_star";

	}

}
