/*
 * Caches a user's or a page's profile header in one of two content-provider tables and rebuilds
 * the header as a JsonObject. A table tag, either "profile_userhead" or "profile_pagehead", picks
 * both the table Uri and the set of columns that each method reads or writes. Rows are written
 * with insertProfileHead, changed in place by the two updateProfileHead overloads, read back by
 * getProfileHead and removed by clearProfileHead. Every call runs inside one per-instance lock, so
 * calls on the same DAO object never overlap.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.model.ProfilePageHeadModel;
import com.meltavex.mobile.android.model.ProfileUserHeadModel;
import com.meltavex.mobile.android.profile.ProfileModel;
import com.meltavex.mobile.android.profile.edit.BasicInfo;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ProfileHeadDAO implements DAO {

	/**
	 * Guards every resolver call in this class; being an instance field, it only orders calls made
	 * through the same DAO object.
	 */
	private Object mDbAccessLockObject = new Object();

	/**
	 * Maps each table tag to its provider Uri. The map is filled once when the class loads and is
	 * only read after that.
	 */
	static Map profile_headTypeMap;
	static {
		profile_headTypeMap = new HashMap();
		profile_headTypeMap.put("profile_userhead",
				ProfileUserHeadModel.getInstance().getUri());
		profile_headTypeMap.put("profile_pagehead",
				ProfilePageHeadModel.getInstance().getUri());

	}

	/**
	 * Deletes every row of the tagged table, because the selection is null.
	 */
	public void clearProfileHead(Context context, String TableTag) {
		synchronized (mDbAccessLockObject) {
			context.getContentResolver().delete(
					(Uri) profile_headTypeMap.get(TableTag), null, null);
		}
	}

	/**
	 * Returns null when the query gives no cursor or no rows, or when it fails before reading.
	 * Each row writes the same keys into one resultObject, so after the loop the row with the
	 * highest _id (order is _id ASC) holds most keys. Keys written only under a condition can
	 * still come from an earlier row.
	 */
	public JsonObject getProfileHead(Context context, String TableTag) {

		JsonObject resultObject = new JsonObject();
		// Stays null for an unknown tag, and a null projection asks the provider for all columns.
		String[] projection = null;
		Cursor cursor = null;
		String[] userProjection = { "is_friend", "user_id", "user_name",
				"head_url", "tiny_head_url", "content", "network", "vip_stat",
				"vip_level", "is_star", "hometown_province", "hometown_city",
				"year", "month", "day", "gender", "friend_count",
				"share_friend_count", "vip_icon_url", "school_list",
				"job_list", "con_list", "like_list" };
		String[] pageProjection = { "pageIsFan", "pageWatchersCount",
				"pageBasicInfo", "pageDetailInfo", "pageChecked", "pageHot",
				"user_id", "user_name", "head_url", "tiny_head_url", "content" };
		if ("profile_userhead".equals(TableTag)) {
			projection = userProjection;
		} else if ("profile_pagehead".equals(TableTag)) {
			projection = pageProjection;
		}
		String orderBy = null;
		if ("profile_userhead".equals(TableTag)) {
			orderBy = "_id ASC";
		} else if ("profile_pagehead".equals(TableTag)) {
			orderBy = "_id ASC";
		}
		synchronized (mDbAccessLockObject) {
			try {
				cursor = context.getContentResolver().query(
						(Uri) profile_headTypeMap.get(TableTag), projection,
						null, null, orderBy);

				if (cursor != null && cursor.moveToFirst()) {

					// These five columns exist in both tables, so they are looked up before
					// branching on the tag.
					int userId = cursor.getColumnIndexOrThrow("user_id");
					int userName = cursor.getColumnIndexOrThrow("user_name");
					int headUrl = cursor.getColumnIndexOrThrow("head_url");
					int tinyHeadUrl = cursor
							.getColumnIndexOrThrow("tiny_head_url");
					int content = cursor.getColumnIndexOrThrow("content");

					// Indices for the other table's columns keep the value 0 and are never read
					// for this tag.
					int isFriend = 0;
					int network = 0;
					int vipStat = 0;
					int vipLevel = 0;
					int isStar = 0;
					int hometownProvince = 0;
					int hometownCity = 0;
					int year = 0;
					int month = 0;
					int day = 0;
					int gender = 0;
					int friendCount = 0;
					int shareFriendCount = 0;
					int vipIconUrl = 0;
					int schoolList = 0;
					int jobList = 0;
					int conList = 0;
					int likeList = 0;
					int isFan = 0;
					int pageWatchersCount = 0;
					int pageBasicInfo = 0;
					int pageDetailInfo = 0;
					int pageChecked = 0;
					int pageHot = 0;
					if ("profile_userhead".equals(TableTag)) {
						isFriend = cursor.getColumnIndexOrThrow("is_friend");
						network = cursor.getColumnIndexOrThrow("network");
						vipStat = cursor.getColumnIndexOrThrow("vip_stat");
						vipLevel = cursor.getColumnIndexOrThrow("vip_level");
						isStar = cursor.getColumnIndexOrThrow("is_star");
						hometownProvince = cursor
								.getColumnIndexOrThrow("hometown_province");
						hometownCity = cursor
								.getColumnIndexOrThrow("hometown_city");
						year = cursor.getColumnIndexOrThrow("year");
						month = cursor.getColumnIndexOrThrow("month");
						day = cursor.getColumnIndexOrThrow("day");
						gender = cursor.getColumnIndexOrThrow("gender");
						friendCount = cursor
								.getColumnIndexOrThrow("friend_count");
						shareFriendCount = cursor
								.getColumnIndexOrThrow("share_friend_count");
						vipIconUrl = cursor.getColumnIndexOrThrow("vip_icon_url");
						schoolList = cursor.getColumnIndexOrThrow("school_list");
						// Unlike the lookups above, these use getColumnIndex, which gives -1
						// instead of throwing when the column is missing.
						jobList = cursor.getColumnIndex("job_list");
						conList = cursor.getColumnIndex("con_list");
						likeList = cursor.getColumnIndex("like_list");
					}
					if ("profile_pagehead".equals(TableTag)) {
						isFan = cursor.getColumnIndexOrThrow("pageIsFan");
						pageWatchersCount = cursor
								.getColumnIndexOrThrow("pageWatchersCount");
						pageBasicInfo = cursor
								.getColumnIndexOrThrow("pageBasicInfo");
						pageDetailInfo = cursor
								.getColumnIndexOrThrow("pageDetailInfo");
						pageChecked = cursor
								.getColumnIndexOrThrow("pageChecked");
						pageHot = cursor.getColumnIndexOrThrow("pageHot");
					}
					// A failure part-way through the rows is only logged, and the object filled so
					// far is still returned.
					try {
						do {
							JsonObject userBase = null;
							final long _userId = cursor.getLong(userId);
							final String _userName = cursor.getString(userName);
							final String _headUrl = cursor.getString(headUrl);
							final String _tinyHeadUrl = cursor
									.getString(tinyHeadUrl);
							final String _content = cursor.getString(content);
							if ("profile_userhead".equals(TableTag)) {
								final long _isFriend = cursor.getLong(isFriend);
								final String _network = cursor.getString(network);
								final long _vipStat = cursor.getLong(vipStat);
								final long _vipLevel = cursor.getLong(vipLevel);
								final long _isStar = cursor.getLong(isStar);
								final String _hometownProvince = cursor
										.getString(hometownProvince);
								final String _hometownCity = cursor
										.getString(hometownCity);
								final String _year = cursor.getString(year);
								final long _month = cursor.getLong(month);
								final long _day = cursor.getLong(day);
								final long _gender = cursor.getLong(gender);
								final long _friendCount = cursor
										.getLong(friendCount);
								final long _shareFriendCount = cursor
										.getLong(shareFriendCount);
								final String _vipIconUrl = cursor
										.getString(vipIconUrl);
								final String _schoolList = cursor
										.getString(schoolList);
								final String _jobList = cursor.getString(jobList);
								final String _conList = cursor.getString(conList);
								final String _likeList = cursor.getString(likeList);

								resultObject.putLong("is_friend", _isFriend);
								// The stored network is a single string; it is wrapped into a
								// one-element array here.
								JsonArray networkArray = new JsonArray();
								networkArray.add(_network);
								resultObject.put("network", networkArray);
								resultObject.putLong("vip_stat", _vipStat);
								resultObject.putLong("vip_level", _vipLevel);
								resultObject.putLong("is_star", _isStar);
								resultObject.put("hometown_province",
										_hometownProvince);
								resultObject.put("hometown_city", _hometownCity);
								// Birth is rebuilt as a nested object. The year comes back as a
								// string, while month and day are longs, which insertProfileHead
								// always stores as 0.
								JsonObject birthstr = new JsonObject();
								birthstr.put("year", _year);
								birthstr.putLong("month", _month);
								birthstr.putLong("day", _day);
								resultObject.put("birth", birthstr);
								resultObject.putLong("gender", _gender);
								resultObject.putLong("friend_count", _friendCount);
								resultObject.putLong("share_friend_count",
										_shareFriendCount);
								resultObject.putLong("user_id", _userId);
								resultObject.put("user_name", _userName);
								resultObject.put("vip_icon_url", _vipIconUrl);
								resultObject.put("school_list", _schoolList);
								resultObject.put("workplace_info", _jobList);
								resultObject.put("con_List", _conList);
								resultObject.put("like_list", _likeList);
								// The head_url column is exposed as main_url and tiny_head_url as
								// tiny_url for users; pages use head_url and user_urls.tiny_url
								// instead.
								resultObject.put("main_url", _headUrl);
								resultObject.put("tiny_url", _tinyHeadUrl);
							} else if ("profile_pagehead".equals(TableTag)) {
								final long _isFan = cursor.getLong(isFan);
								final long _pageWatchersCount = cursor
										.getLong(pageWatchersCount);
								final String _pageBasicInfo = cursor
										.getString(pageBasicInfo);
								final String _pageDetailInfo = cursor
										.getString(pageDetailInfo);
								final long _pageChecked = cursor
										.getLong(pageChecked);
								final long _pageHot = cursor.getLong(pageHot);

								resultObject.putLong("is_fan", _isFan);
								resultObject.putLong("fans_count", _pageWatchersCount);
								// Each non-empty text is wrapped as [{"key": text}]. Empty or null
								// text leaves the key out altogether.
								if (!TextUtils.isEmpty(_pageBasicInfo)) {
									JsonArray baseInfoArray = new JsonArray();
									JsonObject baseInfo = new JsonObject();
									baseInfo.put("key", _pageBasicInfo);
									baseInfoArray.add(baseInfo);
									resultObject.put("base_info", baseInfoArray);
								}
								if (!TextUtils.isEmpty(_pageDetailInfo)) {
									JsonArray detailInfoArray = new JsonArray();
									JsonObject detailInfo = new JsonObject();
									detailInfo.put("key", _pageDetailInfo);
									detailInfoArray.add(detailInfo);
									resultObject.put("detail_info", detailInfoArray);
								}
								// Both flags write the same key. A page stored with pageHot true
								// (written as 2) reads back is_checked 2 whether or not
								// pageChecked was set.
								if (_pageChecked != 0) {
									resultObject.putLong("is_checked", _pageChecked);
								}
								if (_pageHot != 0) {
									resultObject.putLong("is_checked", _pageHot);
								}
								resultObject.putLong("id", _userId);
								resultObject.put("page_name", _userName);
								resultObject.put("head_url", _headUrl);
								userBase = new JsonObject();
								userBase.put("tiny_url", _tinyHeadUrl);
								resultObject.put("user_urls", userBase);
							}
							// Both tables expose the content column as status.content.
							JsonObject intro = new JsonObject();
							intro.put("content", _content);
							resultObject.put("status", intro);

						} while (cursor.moveToNext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return resultObject;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
	}

	/**
	 * Builds one row for the tagged table and sends it through bulkInsert as a one-element array.
	 * A null model writes nothing.
	 */
	public void insertProfileHead(final ProfileModel model,
			final Context context, String TableTag) {
		if (model == null)
			return;

		synchronized (mDbAccessLockObject) {
			final Vector<ContentValues> rowList = new Vector<ContentValues>();
			final ContentValues cv = new ContentValues();
			if ("profile_userhead".equals(TableTag)) {
				cv.put("is_friend", model.isFriend);
				cv.put("network", model.network);
				cv.put("vip_stat", model.vipStat);
				cv.put("vip_level", model.vipLevel);
				cv.put("is_star", model.isStar);
				cv.put("hometown_province", model.hometownProvince);
				// hometown_city, month and day are not taken from the model. They are stored as
				// "", 0 and 0.
				cv.put("hometown_city", "");
				// The model's birthday value goes into the year column whole.
				cv.put("year", model.birthday);
				cv.put("month", 0);
				cv.put("day", 0);
				cv.put("vip_icon_url", model.vipIconUrl);
				cv.put("school_list", model.schoolList);
				cv.put("job_list", model.jobList);
				cv.put("con_list", model.conList);
				cv.put("like_list", model.likeList);
				// 性别字段：只保留-1和1，其他值记为0
				int _gender = 0;
				if (model.gender == -1) {
					_gender = model.gender;
				} else if (model.gender == 1) {
					_gender = model.gender;
				}
				cv.put("gender", _gender);
				cv.put("friend_count", model.friendCount);
				cv.put("share_friend_count", model.shareFriendCount);
			}
			// With an unknown tag neither branch runs, so only the five shared columns are put.
			// The Uri lookup then gives null.
			if ("profile_pagehead".equals(TableTag)) {
				cv.put("pageIsFan", model.pageIsFan);
				cv.put("pageWatchersCount", model.pageWatchersCount);
				cv.put("pageBasicInfo", model.pageBasicInfo);
				cv.put("pageDetailInfo", model.pageDetailInfo);
				// The booleans become numbers: checked is stored as 1 or 0, hot as 2 or 0.
				cv.put("pageChecked", model.pageChecked ? 1L : 0L);
				cv.put("pageHot", model.pageHot ? 2L : 0L);
			}

			// These shared columns are written for both tables. getProfileHead reads them back
			// under tag-specific keys.
			cv.put("user_id", model.uid);
			cv.put("user_name", model.userName);
			cv.put("head_url", model.headUrl);
			cv.put("tiny_head_url", model.tinyHeadUrl);
			cv.put("content", model.content);
			rowList.add(cv);
			ContentValues[] rowItems = new ContentValues[rowList.size()];
			rowList.copyInto(rowItems);
			context.getContentResolver().bulkInsert(
					(Uri) profile_headTypeMap.get(TableTag), rowItems);
		}
	}

	/**
	 * position selects the column: 0 sets school_list, 1 sets job_list and 2 sets like_list. Any
	 * other position leaves newValues empty. The update has no selection, so it applies to every
	 * row of the tagged table.
	 */
	public void updateProfileHead(Context context, int position,
			String updateInfo, String tag) {
		synchronized (mDbAccessLockObject) {
			ContentValues newValues = new ContentValues();
			if (position == 0) {
				newValues.put("school_list", updateInfo);
			} else if (position == 1) {
				newValues.put("job_list", updateInfo);
			} else if (position == 2) {
				newValues.put("like_list", updateInfo);
			}
			context.getContentResolver().update(
					(Uri) profile_headTypeMap.get(tag), newValues, null, null);
		}
	}

	/**
	 * Overwrites year, hometown_province, network and gender in every row of the tagged table,
	 * because no selection is given. The gender value is stored as given, without the -1/0/1
	 * mapping used on insert.
	 */
	public void updateProfileHead(Context context, BasicInfo info, String tag) {
		synchronized (mDbAccessLockObject) {
			ContentValues newValues = new ContentValues();
			newValues.put("year", info.year);
			newValues.put("hometown_province", info.hometownProvince);
			newValues.put("network", info.network);
			newValues.put("gender", info.gender);
			context.getContentResolver().update(
					(Uri) profile_headTypeMap.get(tag), newValues, null, null);
		}
	}
}
