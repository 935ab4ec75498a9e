/*
 * Reads and writes the friends table behind FriendsModel's content URI, and copies friend names
 * and avatars into the chat contact table. insertFriends bulk-inserts rows through the
 * ContentResolver. It then posts a database task that updates known contacts and inserts missing
 * ones, using batched SQL inside one transaction, and finally reloads sessions. Each query method
 * opens a cursor on the same URI, maps the rows into JsonObjects, arrays or maps, and closes the
 * cursor in a finally block. Callers reach the instance methods through the lazily built shared
 * object; getNameAndHeadUrlByUid is static.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.model.FriendsModel;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.ActiveAndroid;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.Pinyin;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FriendsDAO implements DAO {

    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static FriendsDAO mFriendsDAO = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FriendsDAO getInstance() {
        if (mFriendsDAO == null) {
            mFriendsDAO = new FriendsDAO();
        }
        return mFriendsDAO;

    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text null, so a missing name or URL is stored as that
        // four-letter string, not SQL NULL. Example: O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Every element must be a FriendItem, or the cast throws ClassCastException. A null list does
     * nothing. An empty list still makes an empty bulkInsert call and posts a task that builds no
     * insert statements but still reloads sessions.
     */
    public void insertFriends(List list, Context context) {
        if (list != null) {
            Vector vector = new Vector();

            for (Object listItem : list) {
                FriendItem friend = (FriendItem) listItem;
                ContentValues v = new ContentValues();
                // The uid column takes getLastActiveTime. The contact sync below looks up contacts
                // by String.valueOf of the same value, so the two must stay in step.
                v.put("uid", friend.getLastActiveTime());
                v.put("username", friend.getName());
                v.put("headurl", friend.getHeadUrl());
                // fillPinyin runs on the item before its pinyin fields are read. The derived
                // pinyin is stored back on the friend, then parsed into the namepinyin column.
                PinyinUtils.fillPinyin(friend, friend.getPinyinName(), friend.getHint());
                String main = PinyinUtils.toPinyin(friend.getPinyinName());
                friend.setPinyin(main);
                v.put("nameindex", friend.getIndex());
                v.put("namepinyin", PinyinUtils.parsePinyin(friend.getPinyin()));
                v.put("friendgroup", friend.getNickname());
                v.put("network", friend.getPhoneNumber());
                v.put("gender", friend.getIntroduction());
                // Stored as 1 when isInvited is true, otherwise 0.
                v.put("isfriend", friend.isInvited() ? 1 : 0);
                v.put("latestAtTime", friend
                        .getLastContactTime());
                v.put("pboneNumber", friend.getSectionTitle());
                v.put("onlineInt", friend.getHeaderIndex());
                // Both columns carry the display name; they match Android SearchManager's
                // suggestion column names.
                v.put("suggest_text_1", friend.getName());
                v.put("suggest_intent_query", friend.getName());
                v.put("vip_icon_url", friend.getSearchText());
                vector.add(v);
            }
            // Vector.copyInto needs a target array sized to the vector, because bulkInsert takes a
            // plain array.
            ContentValues[] valuesArray = new ContentValues[vector
                    .size()];
            vector.copyInto(valuesArray);
            context.getContentResolver().bulkInsert(
                    FriendsModel.getInstance().getUri(), valuesArray);

            // The contact sync is posted as a DB event, not run inline. Its dbOperation reads list
            // again when it runs, so the caller must not change the list after this call.
            DBEvent.post(new SampleDBUIRequest() {

                @Override
                public void onDbOperationFinishInUI() {
                }

                @Override
                public void dbOperation() {
                    // sqls gets one complete insert statement per 400-friend batch. sb holds the
                    // shared insert-into-select prefix, which is copied into each batch.
                    List<String> sqls = new ArrayList<String>();
                    StringBuilder sb = new StringBuilder();
                    sb
                            .append("insert into contact(userid, username, headurl, notification, ");
                    sb
                            .append("unread_count, max_msgid, notify_msgid, pending_msg_id) select * from (");
                    // Loads all contacts once and indexes them by userId, so checking each friend
                    // is a map lookup, not a query.
                    List<Contact> cs = Model.all(Contact.class);
                    HashMap<String, Contact> map = new HashMap<String, Contact>();
                    for (Contact c : cs) {
                        map.put(c.userId, c);
                    }
                    int friendsCount = list.size();
                    // Works in batches of 400. With 950 friends: i=0 covers 0..399 and i=1 covers
                    // 400..799. i=2 covers 800..949 because to is clamped to friendsCount. i=3
                    // stops, since 1200 is not below 950.
                    for (int i = 0; (i * 400) < friendsCount; i++) {
                        int to = (i + 1) * 400 < friendsCount ? (i + 1) * 400
                                : friendsCount;
                        // sql stays null until the batch meets a friend with no contact, so a
                        // batch of only known friends adds no statement.
                        StringBuffer sql = null;
                        for (int j = i * 400; j < to; j++) {
                            FriendItem friend = (FriendItem) list.get(j);
                            if (map.get(String.valueOf(friend
                                    .getLastActiveTime())) == null) {
                                if (sql == null) {
                                    sql = new StringBuffer();
                                    sql.append(sb);
                                }

                                // Each new friend adds one select of eight quoted literals
                                // followed by union. For two friends the text reads: prefix,
                                // select 'a',...,'-1' union select 'b',...,'-1' union. Name and
                                // URL go through escapeSql. The fixed literals set notification 1,
                                // unread_count 0, max_msgid 0, notify_msgid 0 and pending_msg_id
                                // -1.
                                sql.append(" select ");
                                sql.append("'" + friend.getLastActiveTime()
                                        + "','" + escapeSql(friend.getName()) + "','"
                                        + escapeSql(friend.getHeadUrl()) + "','"
                                        + "1','0','0','0','-1'"
                                        + " union");
                            } else {
                                // Known contacts get their name and avatar refreshed with a
                                // bound-parameter update. It runs at once, outside the transaction
                                // below.
                                SQLiteUtils
                                        .execSql(
                                                "update contact set username = ?, headurl = ? where userid = ?",
                                                new Object[] { friend.getName(), friend.getHeadUrl(),
                                                String.valueOf(friend
                                                        .getLastActiveTime()) });
                            }
                        }
                        if (sql != null) {
                            // Strips the trailing union and closes the parenthesis opened in the
                            // prefix. The end > 0 check skips a buffer where no select was
                            // appended.
                            int end = sql.lastIndexOf(" union");
                            if (end > 0) {
                                sql.delete(end, sql.length());
                                sql.append(")");
                                sqls.add(sql.toString());
                            }
                        }
                    }

                    // All batch inserts share one transaction. endTransaction in finally closes it
                    // on every path, and setTransactionSuccessful is reached only after every
                    // statement has run without throwing.
                    try {
                        ActiveAndroid.beginTransaction();
                        for (String s : sqls) {
                            SQLiteUtils.execSql(s);
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }

                    // Runs only after both the contact updates and the inserts have finished.
                    Session.reloadAll();
                }
            });
        }
    }

    /**
     * Returns one JsonObject per friend row, with orderBy passed to the provider as the sort
     * clause. Returns null when the cursor is null, has no rows, or anything before the row loop
     * throws. An exception inside the loop is printed, and the rows read so far are returned.
     */
    public JsonArray getFriends(Context context, String orderBy,
            boolean isOnlyContact) {
        JsonArray friendsList = new JsonArray();
        Cursor cursor = null;
        StringBuilder sb = null;
        try {
            // With isOnlyContact set, only rows whose latestAtTime is non-zero are returned;
            // otherwise there is no selection.
            if (isOnlyContact) {
                sb = new StringBuilder();
                sb.append("latestAtTime != 0 ");
            }
            cursor = context.getContentResolver().query(
                    FriendsModel.getInstance().getUri(), null,
                    sb != null ? sb.toString() : null, null, orderBy);

            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws
                // if any column is missing, and the outer catch turns that into null.
                int fUserIDColumnIdx = cursor
                        .getColumnIndexOrThrow("uid");
                int fUserNameColumnIdx = cursor
                        .getColumnIndexOrThrow("username");
                int fHeadUrlColumnIdx = cursor
                        .getColumnIndexOrThrow("headurl");
                int fNameIndexColumnIdx = cursor
                        .getColumnIndexOrThrow("nameindex");
                int fNetWorkColumnIdx = cursor
                        .getColumnIndexOrThrow("network");
                int fGroupColumnIdx = cursor
                        .getColumnIndexOrThrow("friendgroup");
                int fGenderColumnIdx = cursor
                        .getColumnIndexOrThrow("gender");
                int fIsFriendColumnIdx = cursor
                        .getColumnIndexOrThrow("isfriend");
                int fLastATTimeColumnIdx = cursor
                        .getColumnIndexOrThrow("latestAtTime");
                int fPboNumberColumnIdx = cursor
                        .getColumnIndexOrThrow("pboneNumber");
                int fOnlineIntColumnIdx = cursor
                        .getColumnIndexOrThrow("onlineInt");
                int fNamePinyinColumnIdx = cursor
                        .getColumnIndexOrThrow("namepinyin");
                int fVipIconUrlColumnIdx = cursor
                        .getColumnIndexOrThrow("vip_icon_url");
                try {
                    do {
                        long fUserID = cursor.getLong(fUserIDColumnIdx);
                        String fUserName = cursor
                                .getString(fUserNameColumnIdx);
                        String fHeadUrl = cursor.getString(fHeadUrlColumnIdx);
                        String fNameIndex = cursor
                                .getString(fNameIndexColumnIdx);
                        String fnetwork = cursor.getString(fNetWorkColumnIdx);
                        String fgroup = cursor.getString(fGroupColumnIdx);
                        String gender = cursor.getString(fGenderColumnIdx);
                        int UserIsFriend = cursor
                                .getInt(fIsFriendColumnIdx);
                        long LastATTime = cursor
                                .getLong(fLastATTimeColumnIdx);
                        String subNumber = cursor
                                .getString(fPboNumberColumnIdx);
                        int onlineInt = cursor.getInt(fOnlineIntColumnIdx);
                        String fnamepinyin = cursor
                                .getString(fNamePinyinColumnIdx);
                        String vipIconUrl = cursor
                                .getString(fVipIconUrlColumnIdx);
                        // Some JSON keys differ from the column names: pboneNumber becomes
                        // web_contact_phone_num and onlineInt becomes is_online.
                        JsonObject friend = new JsonObject();
                        friend.putNumber("user_id", fUserID);
                        friend.putString("user_name", fUserName);
                        friend.putString("head_url", fHeadUrl);
                        friend.putString("index", fNameIndex);
                        friend.putString("network", fnetwork);
                        friend.putString("group", fgroup);
                        friend.putString("gender", gender);
                        friend.putNumber("is_friend", UserIsFriend);
                        friend.putNumber("latestAtTime", LastATTime);
                        friend.putNumber("is_online", onlineInt);
                        friend.putString("web_contact_phone_num", subNumber);
                        friend.putString("name_pinyin", fnamepinyin);
                        friend.putString("vip_icon_url", vipIconUrl);
                        friendsList.add(friend);

                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return friendsList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteByUid(Context context, long uid) {
        // The selection is built straight from the long. A uid with no row deletes nothing.
        String str = "uid=" + uid;
        context.getContentResolver().delete(
                FriendsModel.getInstance().getUri(), str, null);
    }

    /**
     * result[0] is the head URL and result[1] the user name. Only the first matching row is read.
     * Returns null when no row matches or the query fails; a null cursor makes moveToFirst throw,
     * and the catch returns null.
     */
    public static String[] getNameAndHeadUrlByUid(Context context, long uid) {
        Cursor cursor = null;
        String[] result = new String[2];
        String[] selectionArgs = new String[1];
        selectionArgs[0] = Long.toString(uid);
        try {
            cursor = context.getContentResolver().query(
                    FriendsModel.getInstance().getUri(),
                    new String[] { "headurl",
                            "username" }, "uid=?", selectionArgs, null);

            if (cursor.moveToFirst()) {
                int headUrlColumnIdx = cursor
                        .getColumnIndexOrThrow("headurl");
                int userNameColumnIdx = cursor
                        .getColumnIndexOrThrow("username");

                result[0] = cursor.getString(headUrlColumnIdx);
                result[1] = cursor.getString(userNameColumnIdx);
                return result;
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every friend row, then logs the elapsed milliseconds through Methods.recordEvent.
     */
    public void clearFriendsList(Context context) {
        long start_query_time = System.currentTimeMillis();
        context.getContentResolver().delete(
                FriendsModel.getInstance().getUri(), null, null);
        Methods.recordEvent("", "----delete friend executeTime=="
                + (System.currentTimeMillis() - start_query_time));
    }

    /**
     * Returns every uid in cursor order. A null cursor or an empty table gives null. The array is
     * sized from getCount first, so a failure partway leaves the remaining slots at 0.
     */
    public long[] getFriendIds(Context context) {
        Cursor cursor = null;
        long[] ids = null;
        try {
            cursor = context.getContentResolver().query(
                    FriendsModel.getInstance().getUri(),
                    new String[] { "uid" }, null, null,
                    null);
            if (cursor != null) {
                ids = new long[cursor.getCount()];
                if (!cursor.moveToFirst())
                    return null;
                int iColumnIdx = cursor
                        .getColumnIndexOrThrow("uid");
                int count = 0;
                try {
                    do {
                        long l = cursor.getLong(iColumnIdx);
                        int i = count + 1;
                        ids[count] = l;

                        count = i;
                    } while (cursor.moveToNext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ids;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each friend's search key, from PinyinUtils.toSearchKey on the user name, to a Pinyin
     * built from the nameindex value and the split namepinyin value. A later row with the same key
     * replaces the earlier entry. Returns null when the table is empty or a column lookup throws.
     * A failure inside the loop returns the entries gathered so far.
     */
    public HashMap getFriendNamePinyin(Context context) {
        HashMap nameMap = new HashMap();
        Cursor cursor = context.getContentResolver().query(
                FriendsModel.getInstance().getUri(),
                new String[] { "username",
                        "nameindex",
                        "namepinyin" }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int userNameColumnIdx = cursor
                        .getColumnIndexOrThrow("username");
                int nameIndexColumnIdx = cursor
                        .getColumnIndexOrThrow("nameindex");
                int namePinyinColumnIdx = cursor
                        .getColumnIndexOrThrow("namepinyin");

                try {
                    do {
                        String name = cursor.getString(userNameColumnIdx);
                        // The local names are crossed with the columns: namepinyin holds the
                        // nameindex column, and nameindex holds the namepinyin column.
                        String namepinyin = cursor.getString(nameIndexColumnIdx);
                        String nameindex = cursor.getString(namePinyinColumnIdx);
                        Pinyin py = new Pinyin(namepinyin, PinyinUtils
                                .splitPinyin(nameindex));
                        nameMap.put(PinyinUtils.toSearchKey(name), py);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return nameMap;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * True when at least one row has this uid. Query exceptions are not caught and reach the
     * caller, but the cursor is still closed.
     */
    public boolean isFriend(Context context, long uid) {
        Cursor cursor = null;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(uid);
        try {
            cursor = context.getContentResolver().query(
                    FriendsModel.getInstance().getUri(),
                    new String[] { "uid" }, "uid=?", selectionArgs,
                    null);

            if ((cursor == null) || (!cursor.moveToFirst())) {
                return false;
            }
            return true;
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Stamps latestAtTime with the current local time, as a 14-digit yyyyMMddHHmmss string, on
     * every row whose username equals UserName. If no row matches, nothing is updated.
     */
    public void saveAtFriendsTime(Context context, String UserName) {
        ContentValues cv = new ContentValues();
        String updateLatestAtTime = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        cv.put("latestAtTime", updateLatestAtTime);

        String selection = "username = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = UserName;
        context.getContentResolver().update(
                FriendsModel.getInstance().getUri(), cv, selection,
                selectionArgs);
    }
}
