/*
 * Exposes three SQLite tables (news feed, friend info and own status) through content URIs under
 * one authority. A UriMatcher built in the static block turns each path into a code, and every
 * CRUD method switches on that code. Collection URIs pass the caller's selection straight to
 * SQLite, while item URIs ending in a number add an _id filter to it. Every write notifies both
 * the URI it was given and the table's separate notification URI from RenrenProviderConstants, and
 * query registers its cursor on the requested URI. onCreate must run first because it creates the
 * DatabaseHelper that owns the schema, and inserting a status also sends its text through
 * ServiceProvider.publishStatus.
 */
package com.meltavex.mobile.android.thirdparty;

import com.meltavex.mobile.android.R;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.sonyericsson.EventStreamReceiver;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class RenrenProvider extends ContentProvider {
    /**
     * Created in onCreate and shared by all CRUD methods; the database file itself is opened on
     * the first getWritableDatabase or getReadableDatabase call.
     */
    private DatabaseHelper databaseHelper;
    
    /**
     * These table names are also used by DatabaseHelper's CREATE and DROP statements, so renaming
     * one here renames the table the provider reads and writes.
     */
    private static final String newsFeedTable = "newsfeed";
    private static final String friendInfoTable = "friendinfo";
    private static final String myStatusTable = "mystatus";
    
    private static final UriMatcher uriMatcher;
    
    /**
     * Codes returned by uriMatcher.match: each table has a collection code and a code for the same
     * path with a trailing numeric id, and the two setting codes have no table behind them.
     */
    private static final int newsFeedUriCode = 0;
    private static final int newsFeedIdUriCode = 1;
    private static final int friendsInfoUriCode = 2;
    private static final int friendsInfoIdUriCode = 3;
    private static final int myStatusUriCode = 4;
    private static final int myStatusIdUriCode = 5;
    private static final int displayTextUriCode = 6;
    private static final int statusUriCode = 7;
    
    static {
        // Unregistered paths, including the *_notification URIs, yield NO_MATCH and make every
        // CRUD method throw IllegalArgumentException. The # wildcard accepts only digits, so
        // news_feed/abc is rejected, and the authority string must equal the one
        // RenrenProviderConstants builds its URIs from.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(
                "com.meltavex.mobile.apad.thirdparty.provider",
                "news_feed",
                newsFeedUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "news_feed/#",
                newsFeedIdUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "friends_info",
                friendsInfoUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "friends_info/#",
                friendsInfoIdUriCode);
        uriMatcher.addURI(
                "com.meltavex.mobile.apad.thirdparty.provider",
                "my_status",
                myStatusUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "my_status/#",
                myStatusIdUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "setting/display_text",
                displayTextUriCode);
        uriMatcher.addURI("com.meltavex.mobile.apad.thirdparty.provider",
                "setting/status",
                statusUriCode);
    }

    /**
     * Returns the count from SQLiteDatabase.delete; a null or empty where on a collection URI
     * deletes every row of that table. Unknown and setting URIs throw before anything is deleted
     * or notified.
     */
    @Override
    public int delete(Uri uri, String whereStatement, String[] whereArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        Uri[] extraNotificationUri;
        switch(uriMatcher.match(uri)){
        case newsFeedUriCode:
            count = db.delete(newsFeedTable, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.NewsFeed.notificationUri};
            break;
        case newsFeedIdUriCode:
            // For news_feed/7 with whereStatement "type=?" the clause becomes "_id=7 AND
            // (type=?)"; the parentheses keep an OR inside the caller's clause from bypassing the
            // id filter, and whereArgs still bind only to the caller's placeholders.
            String idStr = uri.getLastPathSegment();
            
            String where = "_id=" + idStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + idStr + " AND (" + whereStatement + ")";
            }
            
            count = db.delete(newsFeedTable, where, whereArgs);
            
            extraNotificationUri = new Uri[]{RenrenProviderConstants.NewsFeed.notificationUri};
            break; 
        case friendsInfoUriCode:
            count = db.delete(friendInfoTable, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.FriendsInfo.notificationUri};
            break;
        case friendsInfoIdUriCode:
            String friendInfoIdStr = uri.getLastPathSegment();
            
            where = "_id=" + friendInfoIdStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + friendInfoIdStr + " AND (" + whereStatement + ")";
            }
            
            count = db.delete(friendInfoTable, where, whereArgs);
            
            extraNotificationUri = new Uri[]{RenrenProviderConstants.FriendsInfo.notificationUri};
            break;
        case myStatusUriCode:
            count = db.delete(myStatusTable, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.MyStatus.notificationUri};
            break;
        case myStatusIdUriCode:
            String myStatusIdStr = uri.getLastPathSegment();
            
            where = "_id=" + myStatusIdStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + myStatusIdStr + " AND (" + whereStatement + ")";
            }
            
            count = db.delete(myStatusTable, where, whereArgs);
            
            extraNotificationUri = new Uri[]{RenrenProviderConstants.MyStatus.notificationUri};
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Both the requested URI and the table's notification URI are notified, so observers of
        // either one see the change; this happens even when count is 0.
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(uri, null);
        for (Uri notifiUri : extraNotificationUri) {
            cr.notifyChange(notifiUri, null);
        }
        return count;
    }

    /**
     * Item and collection URIs of one table share a single dir MIME type, and both setting URIs
     * share Setting.contentType.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
        case newsFeedUriCode :
        case newsFeedIdUriCode :
            return RenrenProviderConstants.NewsFeed.contentType;
        case friendsInfoUriCode :
        case friendsInfoIdUriCode :
            return RenrenProviderConstants.FriendsInfo.contentType;
        case myStatusUriCode :
        case myStatusIdUriCode :
            return RenrenProviderConstants.MyStatus.contentType;
        case displayTextUriCode :
        case statusUriCode :
            return RenrenProviderConstants.Setting.contentType;
        default :
            throw new IllegalArgumentException("Unknown URI " + uri);                
        }                
    }

    /**
     * Returns null without touching the database when initialValues is null. Only collection URIs
     * are accepted, so an item URI such as news_feed/3 throws. The result is the table's
     * contentUri with the new row id appended, and the caller's ContentValues is modified by the
     * timestamps put into it.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (initialValues == null) {
            return null;
        }

        SQLiteDatabase db;
        long rowId;

        Uri returnUri = null;
        Uri[] extraNotificationUri = null;
        switch(uriMatcher.match(uri)){
        case newsFeedUriCode:
            db = databaseHelper.getWritableDatabase();
            long currentTimeMillis = System.currentTimeMillis();
            initialValues.put(RenrenProviderConstants.NewsFeed.importTimeColumn, currentTimeMillis);
            initialValues.put(RenrenProviderConstants.NewsFeed.updateTimeColumn, currentTimeMillis);
            
            extraNotificationUri = new Uri[]{RenrenProviderConstants.NewsFeed.notificationUri};

            // Reads the whole table to count existing rows before the insert; the count feeds the
            // check below.
            int nowCount = 0;
            Cursor cursor = db.query(newsFeedTable, null, null, null, null, null, null);
            nowCount = cursor.getCount();
            cursor.close();
            
            long resultId = db.insert(newsFeedTable, null,initialValues);
            // With timescape enabled, report -1 when the new row id does not follow the previous row count
            if (resultId == nowCount + 1 || !EventStreamReceiver.timescapeEnabled) {
                rowId = resultId;
            } else {
                rowId = -1;
            }
            returnUri = ContentUris.withAppendedId(RenrenProviderConstants.NewsFeed.contentUri, rowId); 
            break;
        case friendsInfoUriCode:
            db = databaseHelper.getWritableDatabase();
            
            extraNotificationUri = new Uri[]{RenrenProviderConstants.FriendsInfo.notificationUri};
            // Because user_id is declared UNIQUE ON CONFLICT REPLACE, inserting a friend whose
            // user_id already exists removes the old row, and the returned id is the new row's id.
            rowId = db.insert(friendInfoTable, null, initialValues);
            returnUri = ContentUris.withAppendedId(RenrenProviderConstants.FriendsInfo.contentUri, rowId);
            break;
        case myStatusUriCode:
            db = databaseHelper.getWritableDatabase();
            extraNotificationUri = new Uri[]{RenrenProviderConstants.MyStatus.notificationUri};
            
            // The two stamps come from separate clock reads, so they can differ by a millisecond.
            initialValues.put(RenrenProviderConstants.MyStatus.displayTime, System.currentTimeMillis());
            initialValues.put(RenrenProviderConstants.MyStatus.importTime, System.currentTimeMillis());
            rowId = db.insert(myStatusTable, null, initialValues);
            
            // The status text is read back from the same ContentValues after the local row is
            // written. The toast is shown only when Methods.handleRequestError returns true for
            // the response.
            ServiceProvider.publishStatus(initialValues.getAsString(RenrenProviderConstants.MyStatus.statusText), new INetResponse() {
				@Override
				public final void onResponse(INetRequest req, JsonValue jsonValue) {
                    if (Methods.handleRequestError(req, (JsonObject) jsonValue))
                    	Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.thirdparty_status_published), true);
				}
            }, null, false, null, 422);
            
            returnUri = ContentUris.withAppendedId(RenrenProviderConstants.MyStatus.contentUri, rowId);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
        
        // extraNotificationUri stays null only on the throwing default path, so the loop below
        // always receives an array.
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(uri, null);
        for (Uri notifiUri : extraNotificationUri) {
            cr.notifyChange(notifiUri, null);
        }

        return returnUri;
    }

    /**
     * Only builds the helper; no table is opened here, and returning true tells Android the
     * provider loaded.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        databaseHelper = new DatabaseHelper(context);
        return true;
    }

    /**
     * Only the news-feed collection honours sortOrder and the limit and offset query parameters.
     * The other branches pass no grouping or ordering to SQLiteQueryBuilder and ignore those
     * inputs.
     */
    @Override
    public Cursor query (
            Uri uri,
            String[] projection,
            String selectionStatement,
            String[] selectionArgs,
            String sortOrder) {
        String limit = uri.getQueryParameter("limit");
        String offset = uri.getQueryParameter("offset");
        SQLiteQueryBuilder sqliteQueryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor cursor = null;
        StringBuffer buffer = new StringBuffer();

        switch(uriMatcher.match(uri)){
        case newsFeedUriCode:
            // Builds the SQL by hand so that an OFFSET can follow the LIMIT. For
            // news_feed?limit=20&offset=40 with no sortOrder, the string ends "ORDER BY _id ASC
            // LIMIT 20 OFFSET 40" and returns rows 41 to 60. selectionArgs bind through rawQuery
            // to the placeholders in selectionStatement.
            buffer.append(SQLiteQueryBuilder.buildQueryString(
                    false, newsFeedTable, projection, selectionStatement, null, null,
                    TextUtils.isEmpty(sortOrder) ? RenrenProviderConstants.NewsFeed.defaultSortOrder : sortOrder, limit));
            // An offset containing any non-digit, such as "-5" or "4a", is dropped instead of
            // appended.
            if (!TextUtils.isEmpty(offset) && TextUtils.isDigitsOnly(offset)) {
            	buffer.append(" OFFSET " + offset);
            }
            cursor = db.rawQuery(buffer.toString(), selectionArgs);
            break;
        case newsFeedIdUriCode:
            sqliteQueryBuilder.setTables(newsFeedTable);
            // SQLiteQueryBuilder joins this id filter and the caller's selection with AND.
            sqliteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            cursor = sqliteQueryBuilder.query(db, projection, selectionStatement,
                                              selectionArgs, null, null, null);
            break;
        case friendsInfoUriCode:
            sqliteQueryBuilder.setTables(friendInfoTable);
            cursor = sqliteQueryBuilder.query(db, projection, selectionStatement, selectionArgs, null, null, null);
            break;
        case friendsInfoIdUriCode:
            sqliteQueryBuilder.setTables(friendInfoTable);
            sqliteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            cursor = sqliteQueryBuilder.query(db, projection, selectionStatement, selectionArgs, null, null, null);
            break;
        case myStatusUriCode:
            sqliteQueryBuilder.setTables(myStatusTable);
            cursor = sqliteQueryBuilder.query(db, projection, selectionStatement, selectionArgs, null, null, null);
            break;
        case myStatusIdUriCode:
            sqliteQueryBuilder.setTables(myStatusTable);
            sqliteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            cursor = sqliteQueryBuilder.query(db, projection, selectionStatement, selectionArgs, null, null, null);
            break;
        // Setting URIs are matched so they do not throw, but no cursor is built, so query returns
        // null for them.
        case displayTextUriCode:
        	
            break;
        case statusUriCode:
        	
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (cursor != null) {
            // The cursor watches the URI it was queried with, which is the same URI the write
            // methods notify.
            cursor.setNotificationUri(getContext().getContentResolver(), uri); 
        }

        return cursor;
    }

    /**
     * Works like delete: collection URIs update with the caller's clause as given, item URIs add
     * an _id filter, and both the URI and the table's notification URI are notified. Returns the
     * number of rows SQLiteDatabase.update changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String whereStatement,
            String[] whereArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        Uri[] extraNotificationUri;
        switch(uriMatcher.match(uri)){
        case newsFeedUriCode:
            count = db.update(newsFeedTable, values, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.NewsFeed.notificationUri};
            break;
        case newsFeedIdUriCode:
            String idStr = uri.getLastPathSegment();
            
            // NewsFeed.idColumn is "_id", so this matches the literal used below when a
            // whereStatement is present.
            String where = RenrenProviderConstants.NewsFeed.idColumn + "=" + idStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + idStr + " AND (" + whereStatement + ")";
            }
            count = db.update(newsFeedTable, values,where, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.NewsFeed.notificationUri};            
            break; 
        case friendsInfoUriCode:
            count = db.update(friendInfoTable, values, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.FriendsInfo.notificationUri};
            break;
        case friendsInfoIdUriCode:
            idStr = uri.getLastPathSegment();
            
            where = "_id=" + idStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + idStr + " AND (" + whereStatement + ")";
            }
            count = db.update(friendInfoTable, values ,where, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.FriendsInfo.notificationUri};            
            break;
        case myStatusUriCode:
            count = db.update(myStatusTable, values, whereStatement, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.MyStatus.notificationUri};
            break;
        case myStatusIdUriCode:
            idStr = uri.getLastPathSegment();
            
            where = "_id=" + idStr;
            if (!TextUtils.isEmpty(whereStatement)) {
                where = "_id=" + idStr + " AND (" + whereStatement + ")";
            }
            count = db.update(myStatusTable, values ,where, whereArgs);
            extraNotificationUri = new Uri[]{RenrenProviderConstants.MyStatus.notificationUri};            
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(uri, null);
        for (Uri notifiUri : extraNotificationUri) {
            cr.notifyChange(notifiUri, null);
        }
        return count;
    }

    /**
     * Opens renren_ts.db at schema version 12. SQLiteOpenHelper calls onCreate for a new file and
     * onUpgrade when the stored version differs, so any schema change here needs the version
     * number changed.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "renren_ts.db", null, 12);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Methods.recordEvent(this, "create db");
            // The newsfeed columns mix names from NewsFeed and NewsFeedForTS, taking only one
            // constant wherever both define the same string (pic_url, head_url) so that no column
            // is declared twice. The "id" column is UNIQUE ON CONFLICT IGNORE, so inserting a feed
            // item whose id already exists leaves the stored row unchanged.
            db.execSQL("CREATE TABLE " + newsFeedTable + " ("
                    + RenrenProviderConstants.NewsFeed.idColumn + " INTEGER PRIMARY KEY,"
                    + RenrenProviderConstants.NewsFeedForTS.attachementOwnerId + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.attachementMediaId + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.attachementType + " LONG,"
                    + RenrenProviderConstants.NewsFeed.picUrl + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.commentCount + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.headUrl + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.originTitle + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.originType + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.placeId + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.placePid + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.placePname + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.uniqueId + " LONG UNIQUE ON CONFLICT IGNORE,"
                    + RenrenProviderConstants.NewsFeedForTS.prefix + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.shareOwnerName + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.shareOwnerId + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.shareSourceId + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.sourceId + " LONG,"
                    + RenrenProviderConstants.NewsFeed.timeColumn + " LONG,"
                    + RenrenProviderConstants.NewsFeed.contentColumn + " TEXT,"
                    + RenrenProviderConstants.NewsFeed.typeColumn + " LONG,"
                    + RenrenProviderConstants.NewsFeed.nameColumn + " TEXT,"
                    + RenrenProviderConstants.NewsFeed.importTimeColumn + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.longitude + " LONG,"
                    + RenrenProviderConstants.NewsFeedForTS.latitude + " LONG,"
                    + RenrenProviderConstants.NewsFeed.updateTimeColumn + " LONG,"
                    + RenrenProviderConstants.NewsFeed.previewContent + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.placeAddress + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.shareUrl + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.attachementSrc + " TEXT,"
                    
                    + RenrenProviderConstants.NewsFeedForTS.statusForwardStatus + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.videoUrl + " TEXT,"
                    + RenrenProviderConstants.NewsFeedForTS.videoSupport + " INTEGER,"
                    + RenrenProviderConstants.NewsFeed.userIdColumn + " LONG);");
            
            // user_id is TEXT UNIQUE ON CONFLICT REPLACE, which makes friend-info inserts act as
            // upserts keyed by user_id.
            db.execSQL("CREATE TABLE " + friendInfoTable + " ("
            		+ RenrenProviderConstants.FriendsInfo._ID + " INTEGER PRIMARY KEY,"
            		+ RenrenProviderConstants.FriendsInfo.userId + " TEXT UNIQUE ON CONFLICT REPLACE,"
            		+ RenrenProviderConstants.FriendsInfo.userName + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userTel + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userCompany + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userAddr + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userImage + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userGroup + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userLastStatus + " TEXT,"
            		+ RenrenProviderConstants.FriendsInfo.userLastTime + " LONG);");
            db.execSQL("CREATE TABLE " + myStatusTable + " ("
            		+ RenrenProviderConstants.MyStatus._ID + " INTEGER PRIMARY KEY,"
            		+ RenrenProviderConstants.MyStatus.statusText + " TEXT,"
            		+ RenrenProviderConstants.MyStatus.displayTime + " INTEGER,"
            		+ RenrenProviderConstants.MyStatus.importTime + " INTEGER);");
            Methods.recordEvent(this, "DB created");
            Methods.recordEvent(this, "DB created");
        }

        /**
         * Every version change drops all three tables and recreates them empty, so stored feed,
         * friend and status rows are lost rather than migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Methods.recordEvent(this, "UPGRADEING");
            db.execSQL("DROP TABLE IF EXISTS " + newsFeedTable);
            db.execSQL("DROP TABLE IF EXISTS " + friendInfoTable);
            db.execSQL("DROP TABLE IF EXISTS " + myStatusTable);
            onCreate(db);
        }
    }
}
