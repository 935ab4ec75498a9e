package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

final class ShortReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    // put stores the Short as an integer; get reads it back as a short.
    return cursor.getShort(columnIndex);
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    values.put(fieldName, (Short) value);
  }
}
