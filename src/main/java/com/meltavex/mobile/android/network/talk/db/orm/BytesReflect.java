/*
 * Reads a blob column as a byte array and puts a byte array value into ContentValues, unconverted
 * in both directions.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

/**
 *  byte数组
 */
final class BytesReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    return cursor.getBlob(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (byte[]) value);
  }
}
