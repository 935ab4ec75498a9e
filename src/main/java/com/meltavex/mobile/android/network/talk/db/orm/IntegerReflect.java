/*
 * Reads the column with getInt and puts the value cast to Integer, so a Long or Short value makes
 * put throw ClassCastException.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class IntegerReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getInt(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Integer) value);
  }

}
