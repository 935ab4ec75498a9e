/*
 * Holds the LBS constants in one class as static fields: keys, codes, sizes, labels and addresses.
 * Only sdkVersion, modeCode and modeCodeAlt are public; the class has no methods, so the private
 * fields can be read only by code inside it. sdkVersion is copied once from Variables.clientId
 * when the class is initialized. LbsUtils.formatTitleStr compares its type argument with modeCode
 * and modeCodeAlt on every call.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Variables;

/**********************************************************************************
 * LBS所有的常量  静态的大量字符串资源集中到一起 
 **********************************************************************************/
public class LbsConst{
		public static final int  sdkVersion=Variables.clientId; 
		/**
		 * Not final, so assigning a new value changes which type formatTitleStr maps to the share
		 * title. With the value 2, type 2 yields "分享活动".
		 */
		public static int modeCode = 2;
		/**
		 * formatTitleStr maps this value to the join-event title. It must differ from modeCode,
		 * because modeCode is tested first and would win a tie.
		 */
		public static int modeCodeAlt = 3;
		/**
		 * POI-3 to POI-7 are poiPrefix with a digit appended, but they are written out in full, so
		 * editing poiPrefix does not change them.
		 */
		private static String poiTypeKey3 = "POI-3";
		private static String poiTypeKey4 = "POI-4";
		private static String poiTypeKey5 = "POI-5";
		private static String poiTypeKey6 = "POI-6";
		private static String poiTypeKey7 = "POI-7";
		private static String eventKeyPrefix = "EVENT-";
		private static String clientEventPageKey = "CLIENT-EVENT-PAGE-3-1";
		/**
		 * Written in full rather than built from eventKeyPrefix, so the two must be edited
		 * together.
		 */
		private static String eventDetailKey = "EVENT-3-1-2";
		/**
		 * Several values repeat under separate fields: 800 here and in screenWidthWxga, 5000 in
		 * both timeouts, 1 in stateOne and stateOneAlt, and 100 in both page sizes. Changing one
		 * leaves its twin as it was.
		 */
		private static int screenWidthSmall = 320;
		private static int screenWidthMedium = 480;
		private static int screenWidthLarge = 800;
		private static int screenWidthFwvga = 854;
		private static int screenWidthQhd = 960;
		private static int screenWidthHd = 1280;
		private static int screenWidth720p = 720;
		private static int screenWidthWxga = 800;
		private static String snsExpWidthSuffix = "_sns_exp_width_";
		private static String rightAngleBitmapSuffix = "_right_angle_bitmap_";
		private static String actionRefreshPullUp = "com.meltavex.mobile.android.refresh.to.pull.up";
		private static String actionRefreshPullDown = "com.meltavex.mobile.android.refresh.to.pull.down";
		private static int requestCodeA = 1002;
		private static int requestCodeB = 1003;
		private static int requestCodeC = 1004;
		private static int defaultZero = 0;
		private static int stateOne = 1;
		private static int stateOneAlt = 1;
		private static int heightCmLarge = 163;
		private static int heightCmSmall = 152;
		/**
		 * The unit 米 (meters) is joined directly to the number. LbsUtils.formatAroundSuffix reads
		 * text of this shape back as 1000.
		 */
		private static String distanceUnitMeter1000 = "1000米";
		private static String filterAllLabel = "全部";
		private static int radiusMeters1000 = 1000;
		private static int zeroOffset = 0;
		private static String filterAllAreasLabel = "全部地区";
		private static String filterAllTimesLabel = "全部时间";
		private static int timeoutMs5000 = 5000;
		private static int typeOne = 1;
		private static int typeTwo = 2;
		private static int typeThree = 3;
		private static int sortOne = 1;
		private static int sortTwo = 2;
		private static int sortFour = 4;
		private static int timeoutMsShort = 5000;
		private static int zeroCount = 0;
		private static int levelOne = 1;
		private static int levelTwo = 2;
		private static int levelThree = 3;
		private static int pageSizeHundred = 100;
		private static int pageSizeHundredAlt = 100;
		private static int maxTagCount = 5;
		private static int columnCount = 2;
		private static int distanceLimitMeters500 = 500;
		private static String industryPoiIntroUrl = "http://ios.mt.sns.example/place/nearby-new/industryPoi/intro?pid=";
		private static int levelTwoAlt = 2;
		private static int levelThreeAlt = 3;
		private static int levelFour = 4;
		private static int levelFive = 5;
		private static int levelFiveAlt = 5;
		private static int levelSix = 6;
		private static int levelSeven = 7;
		private static int levelEight = 8;
		private static int levelNine = 9;
		private static int levelTen = 10;
		private static int levelEleven = 11;
		private static int levelTwelve = 12;
		private static int levelThirteen = 13;
		private static int levelFourteen = 14;
		private static String categoryKeyOne = "1";
		private static String categoryKeyTwo = "2";
		private static String categoryKeyThree = "3";
		private static int releaseDate20130530 = 20130530;
		private static int heightCm161 = 161;
		private static int heightCm158 = 158;
		private static int heightCm154 = 154;
		private static int heightCm162 = 162;
		private static int heightCm165 = 165;
		private static int heightCm159 = 159;
		private static int heightCm151 = 151;
		private static int heightCm153 = 153;
		private static String industryPoiIntroFallbackUrl = "http://203.0.113.10:8888/place/nearby-new/industryPoi/intro?pid=";
		private static int zeroIndex = 0;
		private static int stepOne = 1;
		private static int stepTwo = 2;
		/**
		 * Kept as a String so the leading zeros survive; as an int the value would become 10.
		 */
		private static String defaultCityCode = "0010";
		private static int stepTwoAlt = 2;
		private static int zeroFlag = 0;
		private static int oneFlag = 1;
		private static int zeroMode = 0;
		private static int oneMode = 1;
		private static int modeTwo = 2;
		private static int modeOne = 1;
		private static int modeTwoAlt = 2;
		private static int modeThree = 3;
		private static int modeFour = 4;
		/**
		 * Category codes are strings so that the leading zero of each code is kept.
		 */
		private static String categoryCodeFood = "0201";
		private static String categoryCodeShopping = "0301";
		private static String categoryCodeLife = "0401";
		private static String categoryCodeLifePrefix = "0501-";
		private static String categoryCodeEntertainment = "0404";
		private static String categoryCodeHotel = "0304";
		private static String categoryCodeTravelPrefix = "0504-";
		private static String clientEventListPrefix = "CLIENT-EVENT-LIST-";
		private static String clientPoiListPrefix = "CLIENT-POI-LIST-";
		private static String zhEventPrefix = "ZT-EVENT-";
		private static String zhPoiPrefix = "ZT-POI-";
		private static String clientTopicEventTitlePrefix = "CLIENT-TOPIC-EVENT-TITLE-";
		private static String clientTopicPoiTitlePrefix = "CLIENT-TOPIC-POI-TITLE-";
		
		
		/**
		 * ZT-EVENT-2 and ZT-POI-2 equal zhEventPrefix and zhPoiPrefix with 2 appended, and
		 * poiPrefixTwo equals poiPrefix plus 2. All are literals, so renaming a prefix means
		 * editing these by hand.
		 */
		private static String zhEventPrefixTwo = "ZT-EVENT-2";
		private static String zhPoiPrefixTwo = "ZT-POI-2";
		private static String poiPrefix = "POI-";
		private static String clientPoiPagePrefix = "CLIENT-POI-PAGE-";
		private static String poiPrefixTwo = "POI-2";
}
