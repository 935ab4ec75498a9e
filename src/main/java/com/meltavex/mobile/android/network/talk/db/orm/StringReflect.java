/*
 * Reads a column as text and writes any value through toString; Model also routes char and
 * Character fields here.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class StringReflect implements IReflect {
  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getString(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, value.toString());
  }
}
