/*
 * Stores an ArrayList<String> as one text column, with the items joined by "|", and splits on "|"
 * when reading.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *  StringList
 */
final class StringListReflect implements IReflect {

  public final Object get(Cursor cursor, int columnIndex) {
    String souread = cursor.getString(columnIndex);
    ArrayList<String> retVal = new ArrayList<String>();
    StringTokenizer stringTokenizer = new StringTokenizer(souread, "|");
    // StringTokenizer skips empty tokens, so "a||b" reads back as [a, b]; an empty list, stored as
    // "", reads back as [""].
    if (souread.contains("|"))
    {
        while (stringTokenizer.hasMoreTokens())
        {
            retVal.add(stringTokenizer.nextToken());
        }
    }
    else
    {
        retVal.add(souread);
    }
    return retVal;
  }

  public final void put(ContentValues values, String fieldName, Object value) {
    // 如果要修改分隔符号|为其他的，请务必修改StringListReflect中的|！
    values.put(fieldName, TextUtils.join("|", ((ArrayList<String>)value).toArray()));
  }
}
