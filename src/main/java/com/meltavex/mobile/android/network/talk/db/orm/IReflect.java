/*
 * Per-type converter: get turns a cursor column into a field value; put stores a value under a
 * column name.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

interface IReflect {

  public abstract Object get(Cursor cursor, int columnIndex);

  public abstract void put(ContentValues values, String fieldName, Object value);
}
