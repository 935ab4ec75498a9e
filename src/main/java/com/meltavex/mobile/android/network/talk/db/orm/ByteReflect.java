/*
 * Writes a Byte into ContentValues and reads the column with getInt, so get returns an Integer,
 * not a Byte.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class ByteReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getInt(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Byte) value);
  }

}
