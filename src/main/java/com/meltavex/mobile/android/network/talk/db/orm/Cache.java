package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.mobile.android.network.talk.db.module.CalendarSerializer;
import com.meltavex.mobile.android.network.talk.db.orm.serializer.TypeSerializer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The open talk database and the table info of each model class. A model's table is created the
 * first time it is used on an open database.
 */
public final class Cache {
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<Class<?>, TableInfo>();
    private static final Map<Class<?>, TypeSerializer> sParsers = new HashMap<Class<?>, TypeSerializer>();
    private static SQLiteDatabase sDatabase;
    private static Context sContext;
    private static String sDatabaseName;

    static {
        sParsers.put(Calendar.class, new CalendarSerializer());
    }

    private Cache() {
    }

    /**
     * Opens (creating when missing) the database file of that name; another name closes the one
     * open before.
     */
    static synchronized void initialize(Context context, String databaseName) {
        if (sDatabase != null && sDatabase.isOpen() && databaseName.equals(sDatabaseName)) return;
        dispose();
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDatabaseName = databaseName;
    }

    static synchronized void dispose() {
        if (sDatabase != null && sDatabase.isOpen()) sDatabase.close();
        sDatabase = null;
        sDatabaseName = null;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            if (sContext == null) throw new IllegalStateException("talk database not initialized");
            sDatabase = sContext.openOrCreateDatabase(sDatabaseName, Context.MODE_PRIVATE, null);
            for (TableInfo info : sTableInfos.values()) {
                sDatabase.execSQL(info.getCreateSql());
            }
        }
        return sDatabase;
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
            if (sDatabase != null && sDatabase.isOpen()) sDatabase.execSQL(info.getCreateSql());
        }
        return info;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }

    public static TypeSerializer getParserForType(Class<?> type) {
        return sParsers.get(type);
    }
}
