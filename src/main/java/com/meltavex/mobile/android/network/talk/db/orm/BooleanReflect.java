/*
 * Maps a boolean field to an integer column, writing true as 1 and false as 0 and reading any
 * nonzero value as true.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class BooleanReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getInt(columnIndex) != 0;
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Boolean) value ? 1 : 0);
  }
}
