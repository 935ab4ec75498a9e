/*
 * Item parser that turns each JSON array element into its toString form; parseStrings uses it for
 * phone number lists.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 解析器（用于解析返回的JsonArray中的字符串条目）
 */
final class ContactAssistBackupFragment$3 implements ContactAssistBackupFragment$IJsonItemParser {

    private static String stringify(JsonValue value) {
      String ret = null;
      // A null element gives null, which parseItems skips.
      if (value != null) {
        ret = value.toString();
      }  
      return ret;
    }
    
    @Override
    public final Object parse(JsonValue object) {
      return stringify(object);
    }
}
