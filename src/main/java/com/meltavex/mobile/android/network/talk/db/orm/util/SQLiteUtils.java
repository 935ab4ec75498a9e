/*
 * Runs SQL on the database that Cache.openDatabase returns, logging each statement at verbose
 * level first, and converts Java argument values into forms SQLite binds. toSqlArg maps one value;
 * toStringArgs builds rawQuery's String[] and toBindArgs builds execSQL's Object[].
 */
package com.meltavex.mobile.android.network.talk.db.orm.util;

import android.database.Cursor;

import com.meltavex.mobile.android.network.talk.db.orm.Cache;
import com.meltavex.mobile.android.network.talk.db.orm.Model;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    public static Cursor querySql(String sql, String... args) {
        Log.v(sql);
        // The caller owns the returned cursor and must close it, as From.execute does.
        return Cache.openDatabase().rawQuery(sql, args);
    }

    public static void execSql(String sql) {
        Log.v(sql);
        Cache.openDatabase().execSQL(sql);
    }

    public static void execSql(String sql, Object[] args) {
        Log.v(sql);
        Cache.openDatabase().execSQL(sql, args);
    }

    /**
     * The value a query argument takes in SQL: a model its id, an enum its name, a boolean 1 or 0.
     */
    public static Object toSqlArg(Object arg) {
        if (arg instanceof Model) {
            return ((Model) arg).getId();
        } else if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        } else if (arg instanceof Boolean) {
            // Booleans become 1L or 0L, the integer form SQLite stores them in.
            return ((Boolean) arg) ? 1L : 0L;
        } else if (arg instanceof Character) {
            return arg.toString();
        }
        return arg;
    }

    public static String[] toStringArgs(Object[] args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = toSqlArg(args[i]);
            // A null value stays null in the array rather than becoming the text "null".
            result[i] = value == null ? null : value.toString();
        }
        return result;
    }

    public static Object[] toBindArgs(Object[] args) {
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = toSqlArg(args[i]);
            // A boxed Byte[] is unboxed into byte[], the array form that binds as a blob.
            if (value instanceof Byte[]) {
                Byte[] boxed = (Byte[]) value;
                byte[] bytes = new byte[boxed.length];
                for (int j = 0; j < bytes.length; j++) bytes[j] = boxed[j];
                value = bytes;
            }
            result[i] = value;
        }
        return result;
    }
}
