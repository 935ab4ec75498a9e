/*
 * Reads the column with getLong and puts the value cast to Long; a non-Long value makes put throw
 * ClassCastException.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class LongReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getLong(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Long) value);
  }

}
