/*
 * Reads the column with getFloat and puts the value cast to Float; a value of another type makes
 * put throw ClassCastException.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class FloatReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getFloat(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Float) value);
  }

}
