/*
 * Turns LBS data into display values for the Android UI. It covers screen size and dp/pixel
 * conversion, a haversine distance in meters from coordinates stored as millionths of a degree,
 * and Chinese text for distances, counts, friend lists, share titles, prices and dates. Every
 * method is static and stands alone, but calculateDistance results can be passed to
 * formatDistanceString, and formatAroundSuffix reads back meter labels of that form.
 * isTimeForUpdate is the only method with a lasting effect: it reads and rewrites the last update
 * time that LocationCache keeps for a mode.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.parser.FriendVisitedData;
import com.meltavex.mobile.android.ui.SearchEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 工具类，LBS 相关的工具类
 * 
 */
public class LbsUtils {

	private static long lastUpdateTime = 0;
	private static boolean updatePending = false;
	private static long lastRequestTime = 0;
	private static int cityCode = 20401;
	private static int pageSizeSmall = 20;
	private static int pageSize = 10;
	private static int pageSizeLarge = 20;
	private static int maxNearbyMeters = 10000;
	private static int minVisitorCount = 3;
	private static int typeFlagOne = 1;
	private static int typeFlagTwo = 2;
	private static double earthRadiusKm = 6378.137;
	private static double earthRadiusMeters = 6378137;
	private static double earthCircumferenceKm = 40075.016685578485;

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * dp,dip,sp 转像素
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 像素转 dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	private static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// This is the inverse of dpToPx with the same rounding. For example, 45px at density 1.5
		// gives 30 + 0.5, which becomes 30.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 计算两个经纬度对应的点之间的距离（Haversine formula：地理距离/地球上两点之间的距离）
	 * 
	 * @param lon1
	 * @param lat1
	 * @param lon2
	 * @param lat2
	 * @return
	 */
	public static long calculateDistance(long lon1, long lat1, long lon2,
			long lat2) {
		// Arguments are longitude and latitude in millionths of a degree, with longitude first. If
		// any argument equals 0 or 255*1000000, the method returns -1 instead of a distance, so
		// callers must treat -1 as unknown.
		if (lon1 == 255 * 1000000 || lat1 == 255 * 1000000
				|| lon2 == 255 * 1000000 || lat2 == 255 * 1000000 || lon1 == 0
				|| lat1 == 0 || lon2 == 0 || lat2 == 0) {
			return -1;
		}
		double latitudeA = lat1 / 1e6;
		double latitudeB = lat2 / 1e6;
		double longitudeA = lon1 / 1e6;
		double longitudeB = lon2 / 1e6;

		double radLatitudeA = toRadians(latitudeA);
		double radLatitudeB = toRadians(latitudeB);

		double radLongitudeA = toRadians(longitudeA);
		double radLongitudeB = toRadians(longitudeB);

		// a and b are the latitude and longitude differences in radians. 2*asin(sqrt(...)) gives
		// the central angle, and multiplying by earthRadiusMeters turns it into meters. For
		// example, lat 30000000 vs 30001000 at the same longitude gives 1.745e-5 rad × 6378137 ≈
		// 111.
		double a = radLatitudeA - radLatitudeB;
		double b = radLongitudeA - radLongitudeB;

		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLatitudeA) * Math.cos(radLatitudeB)
				* Math.pow(Math.sin(b / 2), 2)));
		distance = distance * earthRadiusMeters;
		// The distance is rounded to the nearest whole meter before the cast, so 111.3 becomes
		// 111.
		distance = Math.round(distance);
		return (long) distance;
	}

	/**
	 * 获得弧度
	 * 
	 * @param d
	 *            角度值
	 * @return
	 */
	private static double toRadians(double d) {
		return d * Math.PI / 180;
	}

	/**
	 * 格式化距离：小于1000米时以米为单位，否则以公里为单位
	 * 
	 * @param distance
	 * @return
	 */
	public static String formatDistanceString(double distance) {
		// The cast drops any fraction, so 999.9 becomes "999米". Kilometers use integer division,
		// so 1500 and 1999 both give "1公里". A -1 from calculateDistance falls into the first
		// branch and gives "-1米".
		long iDist = (long) distance;
		String str = "";
		if (iDist < 1000)
			str = str + iDist + "米";
		else if (iDist > 999) {
			str = str + (iDist / 1000) + "公里";
		}
		return str;
	}

	public static String formatParticipantCount(int count) {
		return count + "人参与";
	}

	/**
	 * 由n个人去过。由m个好友去过
	 * 
	 * @param visitorCount
	 * @param friendCount
	 * @return
	 */
	public static String formatVisitCount(int visitorCount, int friendCount) {
		// The two counts are joined with no separator, for example "5人去过2个好友去过".
		return visitorCount + "人去过" + friendCount + "个好友去过";
	}

	/**
	 * * 表示本地有n个团购，m个优惠和x个活动
	 * 
	 * @param deal
	 * @param coupon
	 * @param activity
	 * @return 本地活动信息
	 */
	public static String formatLocalActivityCount(int deal, int coupon,
			int activity) {
		// Any zero count is left out. For example, (2, 0, 1) gives "本地有2个团购1个活动", and all zeros
		// give just "本地有".
		String dealstr = "";
		if (deal != 0)
			dealstr = deal + "个团购";
		String couponstr = "";
		if (coupon != 0)
			couponstr = coupon + "个优惠";
		String activitystr = "";
		if (activity != 0)
			activitystr = activity + "个活动";
		return "本地有" + dealstr + couponstr + activitystr;
	}

	/**
	 * 用于拼装分享时的文字。如：//我参加了“xxxxxx”（xxxxxx为活动名称），
	 * 感兴趣的朋友们也来一起呗！
	 */
	public static String formatTitleStr(int index, int type,
			String activityName, String activeId) {
		String str = "";
		// Index 0 picks a title when type matches LbsConst.modeCode or modeCodeAlt, and any other
		// type gives "". Index 1 builds the share sentence with activeId appended straight after
		// it. Any other index returns "".
		if (index == 0) {
			if (type == LbsConst.modeCode)
				str = "分享活动";
			else if (type == LbsConst.modeCodeAlt) {
				str = "参加活动";
			}
		} else if (index == 1) {
			StringBuilder sb = new StringBuilder();
			sb.append("//我参加了“");
			sb.append(activityName);
			sb.append("”，感兴趣的朋友们也来一起呗！");
			sb.append(activeId);
			str = sb.toString();
		}
		return str;
	}

	/**
	 * 用于拼装去过的好友名单。用来生成如下文字：A、B去过
	 * 或 A、B等n位好友去过
	 */
	public static String formatFriendName(int num,
			ArrayList<FriendVisitedData> friendList) {
		String str = "";
		// friendList must not be null, because size() is called on it. Only the first two names
		// are shown. With more than two friends the count comes from num, not from the list size,
		// and an empty list gives "".
		if (1 == friendList.size()) {
			str = friendList.get(0).userName + "去过";
		} else if (2 == friendList.size()) {
			str = friendList.get(0).userName + "、"
					+ friendList.get(1).userName + "去过";
		} else if (friendList.size() > 2) {
			str = friendList.get(0).userName + "、" + friendList.get(1).userName
					+ "等" + num + "位好友去过";
		}
		return str;
	}

	/**
	 * 拼装去过的好友名单 用于拼接好友名单
	 * 
	 * @param num
	 * @param friendsdata
	 * @return
	 */
	public static String createFriendName(int mode,
			ArrayList<FriendVisitedData> friendsdata, int num) {
		String sb = "";
		if (null == friendsdata)
			return sb;
		// A null list returns "" before the mode is checked. Mode 1 joins at most the first two
		// names. Mode 2 adds the "等" prefix only when the list is non-empty. Any other mode
		// returns "".
		if (mode == 1) {
			if (friendsdata.size() == 0)
				sb = "";
			else if (friendsdata.size() == 1)
				sb = friendsdata.get(0).userName;
			else
				sb = friendsdata.get(0).userName + "、"
						+ friendsdata.get(1).userName;
		}
		if (mode == 2) {
			if (friendsdata.size() > 0)
				sb = "等" + num + "人已参加";
			else
				sb = num + "人已参加";
		}
		return sb;
	}

	/**
	 * 将一个long型时间戳转换为时间数据  用于格式化时间 格式：‘年/月/日   时：分’
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String createDateTime(long timeStamp) {
		Date currentDate = new Date(timeStamp);
		// A new SimpleDateFormat is built on each call, using the default locale and time zone, so
		// no formatter instance is shared between threads. The year is two digits.
		SimpleDateFormat sdf3 = new SimpleDateFormat("yy/MM/dd HH:mm");
		return sdf3.format(currentDate);
	}

	/**
	 * 将传进的两个long型时间数据转换为一个时间段 格式：‘月.日  时：分~月.日  时：分’
	 * 
	 * @param beginTimeStamp
	 * @param endTimeStamp
	 * @return
	 */
	public static String createBTDateTime(long beginTimeStamp, long endTimeStamp) {
		Date beginTime = new Date(beginTimeStamp);
		Date endTime = new Date(endTimeStamp);
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM.dd HH:mm");
		// Both ends use the same pattern, which has no year. For example, the result looks like
		// "05.30 09:00~05.30 18:00".
		return sdf3.format(beginTime) + "~" + sdf3.format(endTime);
	}

	/**
	 * 用于切割字符串 将一个字符串以指定分隔符为节点进行切割并将其中每一项保存在一个ArrayList中
	 * 
	 * @param o
	 * @param separator
	 * @return
	 */
	public static ArrayList createStringList(String o, String separator) {
		if (o == null) {
			return null;
		} else {
			ArrayList<String> photoList = new ArrayList<String>();
			// Each cut skips exactly one character past the match, so the separator should be a
			// single character. For example, "a,b,,c" gives [a, b, "", c], and a trailing
			// separator adds a final "". An input with no separator gives a one-item list, and
			// null gives null.
			while (true) {
				if (o.indexOf(separator) == -1) {
					photoList.add(o);
					break;
				}
				String target = o.substring(0, o.indexOf(separator));
				o = o.substring(o.indexOf(separator) + 1);
				photoList.add(target);
			}
			return photoList;
		}
	}

	/**
	 * 拼装优惠的价格 （价格之前的符号视具体情况而定）
	 * 
	 * @param f
	 * @return
	 */
	public static String createPrice(String f) {
		return "¥" + f + "元";
	}

	/**
	 * 隐藏系统键盘，并将窗口的软键盘模式设为始终隐藏
	 * 
	 * @param activity
	 * @param et
	 */
	public static void hideSoftKeyBoard(Activity activity, EditText et) {
		// Hides the keyboard now, then sets the window to keep it hidden. The SearchEditText
		// overload below only hides it with HIDE_NOT_ALWAYS and leaves the window mode unchanged.
		Binder token = (Binder) et.getWindowToken();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void hideSoftKeyBoard(Activity activity, SearchEditText et) {
		IBinder token = et.getWindowToken();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 用于每日更新一次数据
	 * 
	 * @param context
	 * @param mode
	 * @return
	 */
	public static boolean isTimeForUpdate(Context context, String mode,
			int index) {
		boolean flag = false;
		long timeStamp = System.currentTimeMillis();
		// The current time is passed to LocationCache as the third argument. The method returns
		// true once at least 86,400,000 ms have passed since the stored time, and then it stores
		// the current time. The next true therefore comes 24 hours after the last one, not at
		// midnight.
		long todayZeroStamp = LocationCache.getUpdateTime(context, mode, timeStamp);
		long stayTime = timeStamp - todayZeroStamp;
		if (stayTime >= 24 * 60 * 60 * 1000) {
			flag = true;
			LocationCache.saveUpdateTime(context, mode, timeStamp);
		}
		return flag;
	}

	// 判断集合是否为空
	public static boolean isListEmpty(@SuppressWarnings("rawtypes") Collection pList) {
		// Both null and empty collections count as empty.
		if (pList == null || pList.isEmpty()) {
			return true;
		}
		return false;
	}

	// 判断Map是否为空
	private static boolean isMapEmpty(
			@SuppressWarnings("rawtypes") Map pMap) {
		if (pMap == null || pMap.isEmpty()) {
			return true;
		}
		return false;
	}

	public static String formatDealCount(int num) {
		String str = "本地有" + num + "个团购";
		return str;
	}

	// 到本地附近的距离
	private static String formatDistanceNearby(long distance) {
		StringBuilder constructor = new StringBuilder();
		// 0 to 1000 is shown in meters. Up to 10000, distance*10/1000 uses integer division, so
		// 2345 gives 23, then 2.3 km. Above 10000, the kilometer value is truncated, so 12800
		// gives 12.
		if (distance >= 0 && distance <= 1000) {
			constructor.append(distance).append(
					RenrenApplication.getInstance().getResources()
							.getString(R.string.areaprice_meter));
		} else if (distance <= 10000) {
			constructor
					.append((double) Math.round(distance * 10 / 1000) / 10)
					.append(RenrenApplication.getInstance().getResources()
							.getString(R.string.areaprice_km));
		} else {
			constructor.append(
					Math.round(distance / 1000) + "")
					.append(RenrenApplication.getInstance().getResources()
							.getString(R.string.areaprice_km));
		}
		return constructor.toString();
	}

	public static String formatAROUND(String pPosition) {
		String around ="在 "+pPosition+" 附近";
		return around;
	}

	public static int formatAroundSuffix(String s) {
		int around = 0;
		// Reads a meter label back as a number, so "500米" gives 500. The result is 0 when 米 is
		// missing or comes first. Any non-digit text left after removing 米 makes parseInt throw
		// NumberFormatException.
		int index = s.indexOf("米");
		if (index > 0) {
			String substring = s.replace("米", "");
			around = Integer.parseInt(substring);
		}
		return around;
	}

	public static String formatCouponCount(int pCount) {
		String str = "本地有" + pCount + "个优惠";
		return str;
	}
	
	public static String formatVisitCountNumber(int pCount) {
		String str = pCount + "人到访";
		return str;
	}
	
	private static boolean isEmpty(String str){
		// The literal text "null" counts as empty, along with null and "".
		if (str == null || "null".equals(str) || str.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String formatNearbyDeal(int pPosition){
		// The int parameter is inserted as a count, giving for example "附近有3个团购".
		StringBuilder builder = new StringBuilder();
		String str = builder.append("附近有").append(pPosition).append("个团购").toString(); 
		return str;
	}
	
	public static String formatNearbyCoupon(int pPosition){
		StringBuilder builder = new StringBuilder();
		String str =builder.append("附近有").append(pPosition).append("个优惠").toString(); 
		return str;
	}
	
	public static String formatNearbyEvent(int pPosition){
		StringBuilder builder = new StringBuilder();
		String str =builder.append("附近有").append(pPosition).append("个活动").toString(); 
		return str;
	}
	
}
