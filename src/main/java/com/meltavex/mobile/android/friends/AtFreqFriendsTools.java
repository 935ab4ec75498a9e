/*
 * Static helpers for @name(uid) mentions and for the locally stored list of frequently mentioned
 * friends. The parse, count, remove and span methods all rescan text with AT_PATTERN, so they
 * agree on what a single mention is. Other methods read the friend store into an adapter list and
 * record the mentions from sent text. One more path, on first run for a build, after a database
 * upgrade or once more than 24 hours have passed, fetches a fresh list from the server and
 * replaces the stored one on a background thread.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.AtFreqFriendsDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtFreqFriendsTools {
	static SharedPreferences prefs;
	private final static String LAST_DOWNLOAD_KEY = "lastDownlodeAtFreqFriends";
	private static String AT_PATTERN = "@{1}([^@]+?)\\(\\d+?\\)";
	/**
	 * One to seven word characters in parentheses; this also matches the (uid) tail of a mention
	 * such as "(42)", so buildAtSpannable passes those to getEmotionSpan too.
	 */
	private static String EMOTION_PATTERN = "\\([\\w\\d]{1,7}\\)";
	/**
	 * 只取前13个好友
	 */
	private static int MAX_FRIENDS = 13;

	/**
	 * 输入：两个空数组，uid和name 输出：正则表达式扫描input，提取字符串并填充到uid和name
	 * 
	 * @param input
	 *            @xx(uid) format
	 * @param uid
	 * @param name
	 */
	public static void extractUidsAndNames(String input, long[] uid,
			ArrayList name) {
		// uid must be long enough for every match, because the counter writes each match into the
		// next slot and an index past the end throws.
		Pattern p = Pattern.compile(AT_PATTERN);
		Matcher matcher = p.matcher(input);
		int counter = 0;
		while (matcher.find()) {
			String tmpUid = input.substring(matcher.start(), matcher.end());
			// The digit run has no length limit, so digits beyond the long range make parseLong
			// throw.
			uid[counter++] = Long.parseLong(tmpUid.substring(tmpUid
					.lastIndexOf("(") + 1, tmpUid.lastIndexOf(")")));
			String tmpName = tmpUid.substring(
					tmpUid.indexOf("@") + 1, tmpUid.lastIndexOf("("));
			name.add(tmpName);
		}
	}

	private static void collectAtMentions(String input, ArrayList uid,
			ArrayList name) {
		// Same extraction as extractUidsAndNames, but into growable lists, and it logs each uid
		// and name pair through recordWarning.
		Pattern p = Pattern.compile(AT_PATTERN);
		Matcher matcher = p.matcher(input);
		while (matcher.find()) {
			String tmpUid = input.substring(matcher.start(), matcher.end());
			String uidString = tmpUid.substring(tmpUid.lastIndexOf("(") + 1,
					tmpUid.lastIndexOf(")"));
			String tmpName = tmpUid.substring(
					tmpUid.indexOf("@") + 1, tmpUid.lastIndexOf("("));
			uid.add(Long.parseLong(uidString));
			name.add(tmpName);
			Methods.recordWarning("uid:" + uidString + " name:" + tmpName);
		}
	}

	/**
	 * 统计提到的人的个数
	 * 
	 * @param input
	 * @return
	 */
	public static int countAtMentions(String input) {
		// Counts matches that do not overlap; for example, "@a(1)@b(2)" gives 2.
		int counter = 0;
		Pattern p = Pattern.compile(AT_PATTERN);
		Matcher matcher = p.matcher(input);
		while (matcher.find()) {
			counter++;
		}
		return counter;
	}

	/**
	 * 输入：包含@信息的字符串 输出：是否包含@信息 从s扫描，如果存在@xx(uid)--为true 否则不存在--为false
	 * 
	 * @param s
	 *            @xx(uid)
	 * @return
	 */
	private static boolean hasAtMention(String s) {
		// Returns false for null.
		return s != null && Pattern.compile(AT_PATTERN).matcher(s).find();

	}

	/**
	 * 输入：uid 输出：删除input中该uid对应的@后的字符串
	 * 
	 * @param input
	 * @param uid
	 */
	public static String removeAtMention(String input, long uid) {
		// Compares the uid digits as text against Long.toString(uid), so "(007)" never equals 7.
		// The first matching mention is removed everywhere its exact text occurs, through replace.
		// Mentions with the same uid but a different name stay, and the input comes back unchanged
		// when nothing matches.
		Pattern p = Pattern.compile(AT_PATTERN);
		Matcher matcher = p.matcher(input);
		String uidS = null;
		while (matcher.find()) {
			String tmpUid = input.substring(matcher.start(), matcher.end());
			uidS = tmpUid.substring(tmpUid.lastIndexOf("(") + 1,
					tmpUid.lastIndexOf(")"));
			boolean equal = uidS.equals(Long.toString(uid));
			if (equal)
				return input.replace(tmpUid, "");
		}
		return input;
	}

	public static ArrayList parseAtUids(String input) {
		// Returns Long values in text order, duplicates kept; an empty list means no mentions.
		ArrayList atUserIds = new ArrayList();
		Pattern p = Pattern.compile(AT_PATTERN);
		Matcher matcher = p.matcher(input);
		while (matcher.find()) {
			String tmpUid = input.substring(matcher.start(), matcher.end());
			long tmpUid2 = Long.parseLong(tmpUid.substring(tmpUid
					.lastIndexOf("(") + 1, tmpUid.lastIndexOf(")")));
			atUserIds.add(tmpUid2);
		}
		return atUserIds;
	}

	public static SpannableString buildAtSpannable(Context context,
			String input) {
		SpannableString span = null;
		// Returns null for null or empty input.
		if (TextUtils.isEmpty(input)) {
			return span;
		}
		span = new SpannableString(input);
		Pattern p1 = Pattern.compile(AT_PATTERN);
		Matcher matcher = p1.matcher(input);
		while (matcher.find()) {

			// Each mention becomes a chip drawn from a TextView through FriendsDrawableSpan,
			// spanning the whole match including the (uid).
			TextView textView = new TextView(context);

			textView.setBackgroundResource(R.drawable.publisher_user_city_bg);
			textView.setPadding(5, 2, 5, 2);
			textView.setTextSize(18);
			textView.setTextColor(context.getResources().getColor(
					R.color.save_friend_tv_color));
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			// The label runs from the @ to the end of the name, without the (uid). Labels longer
			// than 8 characters become the first 7 plus "..", so "@Alexandra" shows as
			// "@Alexan..".
			String temp = input.substring(matcher.start(0), matcher.end(1));
			if (temp.length() > 8) {
				temp = temp.substring(0, 7) + "..";
			}
			textView.setText(temp);

			span.setSpan(new FriendsDrawableSpan(context, textView),
					matcher.start(0), matcher.end(0),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}

		// parser for emotions input:

		Pattern pattern2 = Pattern.compile(EMOTION_PATTERN);
		Matcher matcher2 = pattern2.matcher(input);
		while (matcher2.find()) {
			String tmp = input.substring(matcher2.start(), matcher2.end());
			span.setSpan(EmotionTools.getEmotionSpan(tmp), matcher2.start(),
					matcher2.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return span;
	}

	/**
	 * 对@好友列表的初始化，读取数据库数据
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static AtFreqFriendsAdapter loadFriendAdapter(Context context,
			ArrayList list) {
		// Rows come ordered by latest mention time, then by name pinyin, and fillFriendItems keeps
		// the first 13. If the DAO is not found, list keeps its earlier contents.
		AtFreqFriendsDAO dao;
		try {
			dao = (AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.AT_FREQ_FRIENDS);
			JsonArray friends = dao.getFriends(
					context,
					"latestAtTime DESC,namepinyin ASC", true);
			list.clear();
			fillFriendItems(friends, list);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		// The two blank entries are appended on both paths; AtFreqFriendsComponent treats these
		// last two positions as action cells.
		list.add(new FriendItem());
		list.add(new FriendItem());

		AtFreqFriendsAdapter adapter = new AtFreqFriendsAdapter(context, list);
		adapter.setItems(list);
		return adapter;
	}

	/**
	 * 首次登录、数据库升级或距上次下载超过一天时，请求新的at列表，将旧列表覆盖。
	 * 
	 * @param context
	 */
	public static void initAtFriendsData(final Context context) {
		SharedPreferences sp = context.getSharedPreferences("MY_PREF",
				Context.MODE_PRIVATE);
		String verKey = "freq_friend_fristlogin" + Variables.appBuildId;
		// The flags are read before the thread starts and reset to false right after, so the
		// thread sees the old values. On first run, shouldDownloadToday is skipped by the
		// short-circuit and its timestamp stays unwritten.
		final boolean loginFirst = sp.getBoolean(verKey, true);
		final boolean upgradeDb = sp.getBoolean("is_upgrade_database", false);
		new Thread(new Runnable() {
			public void run() {
				if (loginFirst || shouldDownloadToday(context) || upgradeDb) {
					fetchAtList(context);
				}
			}
		}).start();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(verKey, false);
		editor.putBoolean("is_upgrade_database", false);
		editor.commit();
	}

	/**
	 * 同步数据库
	 * 
	 * @param context
	 * @param editText
	 */
	@SuppressWarnings("unchecked")
	public static void syncAtFriendsToDb(Context context, EditText editText) {
		// Refreshes the mention time of known uids and inserts unknown ones with the name and head
		// data from FriendsDAO. The loop returns at the first uid that FriendsDAO has no record
		// for, so mentions after it are not synced.
		String edits = editText.getText().toString();
		ArrayList names = new ArrayList();
		ArrayList uids = new ArrayList();
		collectAtMentions(edits, uids, names);
		AtFreqFriendsDAO dao = null;
		try {
			dao = (AtFreqFriendsDAO) DAOFactory.getInstance()
					.getDAO(DAOFactory.DAOTYPE.AT_FREQ_FRIENDS);
			DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.FRIENDS);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < uids.size(); i++) {
			long uid = (Long) uids.get(i);
			if (dao.isUidExistsInDB(context, uid)) {
				dao.updateAtFriendsTime(context, uid);
			} else {
				String[] nameHead = FriendsDAO.getNameAndHeadUrlByUid(context,
						uid);
				if(nameHead == null){
					return ;
				}
				dao.insertFriends(context, uid, nameHead[1], nameHead[0]);
				
			}
		}
	}

	/**
	 * 根据jsonArray数据设置item，最多取MAX_FRIENDS个
	 * 
	 * @param friends
	 * @param list
	 */
	public static void fillFriendItems(JsonArray friends, ArrayList list) {
		// Takes min(size, 13) items, so 20 rows give 13 and 5 give 5. A null array adds nothing.
		if (friends != null) {
			int size = friends.size();
			JsonObject[] array = new JsonObject[size];
			friends.copyInto(array);
			FriendItem friendItem;
			int max_friends = MAX_FRIENDS;
			if (size <= MAX_FRIENDS) {
				max_friends = size;
			}
			for (int i = 0; i < max_friends; i++) {
				friendItem = new FriendItem();
				friendItem = FriendFactory.parse(array[i],
						8);
				// 以当前时间（yyyyMMddHHmmss 形式的数字）作为联系时间
				friendItem.setLastContactTime(Long
						.parseLong(new SimpleDateFormat("yyyyMMddHHmmss")
								.format(new Date())));
				list.add(friendItem);
			}
		}
	}

	private static boolean shouldDownloadToday(Context context) {
		// The key includes the build id, so each build keeps its own timestamp.
		prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		String verKey = Variables.appBuildId + LAST_DOWNLOAD_KEY;
		long mostRecentDownload = prefs.getLong(verKey, -1);
		boolean downLoadFlag = true;
		// 当前时间
		GregorianCalendar currentDate = new GregorianCalendar();
		// Setting AM and HOUR 0 gives today's midnight; the milliseconds field is left as it was.
		currentDate.set(Calendar.AM_PM, Calendar.AM);
		currentDate.set(Calendar.HOUR, 0);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		// With no stored time, records today's midnight and returns true. Otherwise it returns
		// true, and stores now, only when more than 24 hours have passed: a time stored at 09:00
		// yesterday gives true at 09:30 today and false at 08:00.
		if (mostRecentDownload < 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(verKey, currentDate.getTimeInMillis());
			editor.commit();
		} else {
			GregorianCalendar now = new GregorianCalendar();
			long period = now.getTimeInMillis() - mostRecentDownload;
			downLoadFlag = (period > 24 * 60 * 60 * 1000);
			if (downLoadFlag) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(verKey, now.getTimeInMillis());
				editor.commit();
			}
		}
		return downLoadFlag;
	}

	private static void fetchAtList(final Context context) {
		INetResponse atlistResponse = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					JsonObject result = (JsonObject) jsonValue;
					// Only a successful, non-empty at_list replaces the store; empty or failed
					// replies leave it as it was.
					if (Methods.handleRequestError(req, result)) {
						JsonArray atList = result.getJsonArray("at_list");
						if (atList != null && atList.size() > 0) {
							final ArrayList items = new ArrayList();
							items.clear();
							fillFriendItems(atList, items);
							new Thread() {
								public void run() {
									// The store is cleared before the new items are inserted, on a
									// separate thread from the reply.
									try {
										((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
												DAOFactory.DAOTYPE.AT_FREQ_FRIENDS)).clearFriendsList(context);

										((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
												DAOFactory.DAOTYPE.AT_FREQ_FRIENDS)).insertFriends(items,context);
									} catch (NotFoundDAOException e) {
										e.printStackTrace();
									}
									AtFreqFriendsAdapter adapter= new AtFreqFriendsAdapter(
											context, items);
									adapter.notifyDataSetChanged();
								}
							}.start();
						}
					} 
				} 
			}
		};

		// Asks for at most MAX_FRIENDS entries, the same limit fillFriendItems applies.
		ServiceProvider.getAtFriendsList(atlistResponse, MAX_FRIENDS);
	}
}
