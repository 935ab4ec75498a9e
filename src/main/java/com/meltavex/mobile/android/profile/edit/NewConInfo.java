/*
 * Turns a contact-info JSON string into a NewCon. Every failure path returns null rather than
 * throwing: empty input, a parse that throws a RuntimeException, a null parse result, or a result
 * with no filled field.
 */
package com.meltavex.mobile.android.profile.edit;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 联络信息节点: parses the profile's contact_info JSON (homepage, msn/qq, mobile, email), either
 * bare or wrapped once more under "contact_info".
 */
public class NewConInfo {

    /**
     * Plain holder of the four contact strings; any of them may be null or empty.
     */
    public static class NewCon {
        public String website;
        public String instantMessenger;
        public String phoneNumber;
        public String email;
    }

    /**
     * Null when the JSON is empty, unreadable or holds no contact field.
     */
    public final NewCon parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonObject object;
        try {
            object = JsonObject.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (object == null) {
            return null;
        }
        // One wrapping level is removed when present, so both the bare and the wrapped forms are
        // read the same way.
        if (object.getJsonObject("contact_info") != null) {
            object = object.getJsonObject("contact_info");
        }
        NewCon con = new NewCon();
        con.website = object.getString("homepage");
        // QQ wins when it is non-empty. For example, qq "12345" with msn "a@b" gives "12345", and
        // an empty qq falls back to the msn value.
        con.instantMessenger = !TextUtils.isEmpty(object.getString("qq")) ? object.getString("qq") : object.getString("msn");
        con.phoneNumber = object.getString("mobile");
        con.email = object.getString("email");
        // All four empty returns null, so callers can hide the contact section without checking
        // each field.
        if (TextUtils.isEmpty(con.website) && TextUtils.isEmpty(con.instantMessenger)
                && TextUtils.isEmpty(con.phoneNumber) && TextUtils.isEmpty(con.email)) {
            return null;
        }
        return con;
    }
}
