/*
 * Defines the SQLite store for authorization tokens: one table whose rows hold an account, client
 * id, package, token, scope and an integer expire time. The framework calls onCreate once, when
 * the database file is first opened, and onCreate runs the CREATE TABLE statement.
 */
package com.meltavex.renren_account_manager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AuthDbOpenHelper extends SQLiteOpenHelper {

    /**
     * If this number is raised, the framework calls onUpgrade with the old and new versions when
     * the database is next opened.
     */
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "auth_database";
    private static String TABLE_NAME = "sso_oauth_database";

    private static String COLUMN_CLIENT_ID = "client_id";
    private static String COLUMN_PACKAGE = "package";
    private static String COLUMN_SCOPE = "scope";
    private static String COLUMN_ACCOUNT = "account";
    private static String COLUMN_TOKEN = "token";
    private static String COLUMN_EXPIRE_TIME = "expire_time";

    /**
     * The table has no primary key or unique constraint, so the schema does not stop duplicate
     * rows for the same package or client.
     */
    private static final String CREATE_TABLE_SQL = 
            "CREATE TABLE " + TABLE_NAME + " (" 
            + COLUMN_ACCOUNT + " TEXT, "
            + COLUMN_CLIENT_ID + " TEXT, "
            + COLUMN_PACKAGE + " TEXT, "
            + COLUMN_TOKEN + " TEXT, " 
            + COLUMN_SCOPE + " TEXT, " 
            + COLUMN_EXPIRE_TIME + " INTEGER" 
            + ");";

    public AuthDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
