/*
 * Item parser that turns one element of a JSON array into a Contact for parseItems. It reads the
 * id, name and head URL fields, then adds each entry of the phoneNumber array as a phone.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 解析器（用于解析返回的JsonArray中的通讯录条目）
 */
final class ContactAssistBackupFragment$2 implements ContactAssistBackupFragment$IJsonItemParser {

    private static Contact parseContact(JsonValue obj) {
      Contact contact = null;
      // A null or non-object element yields null, which parseItems drops from the result list.
      if (obj != null && obj instanceof JsonObject) {
        JsonObject ucontact = (JsonObject) obj;
        contact = new Contact();
        contact.userId = ucontact.getNum("user_id"); //user id
        contact.name = ucontact.getString("user_name"); //user name
        contact.headUrl = ucontact.getString("head_url"); //head url
        // parseStrings never returns null, so a missing phoneNumber array gives a contact with no
        // phones.
        ArrayList<String> phoneNumbers =
            (ArrayList<String>) ContactAssistBackupFragment.parseStrings(ucontact.getJsonArray("phoneNumber"));
        for (String number : phoneNumbers) {
          contact.addPhone(number, null, 2);
          contact.headUrl = ucontact.getString("head_url"); //head url
        }
      }
      return contact;
    }
    
    @Override
    public final Object parse(JsonValue object) {
      return parseContact(object);
    }
}
