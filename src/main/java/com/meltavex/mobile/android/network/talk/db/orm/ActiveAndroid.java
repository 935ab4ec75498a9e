package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.Context;

/**
 * Entry of the talk database: opening it for a user, and transactions.
 */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /**
     * Opens the database file of that name and creates the tables of the given models.
     */
    public static void initialize(Context context, String databaseName, Class<? extends Model>... models) {
        Cache.initialize(context, databaseName);
        Cache.openDatabase();
        for (Class<? extends Model> model : models) {
            Cache.getTableInfo(model);
        }
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
