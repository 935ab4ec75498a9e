/*
 * Reads the column with getDouble and puts the value cast to Double; a value of another type makes
 * put throw ClassCastException.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class DoubleReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getDouble(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Double) value);
  }
}
