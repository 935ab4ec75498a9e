/*
 * Strategy that parseItems uses to turn one JSON array element into an object, or into null to
 * skip it.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 解析器（用于解析返回的JsonArray中的item）
 */
interface ContactAssistBackupFragment$IJsonItemParser {
    public Object parse(JsonValue object);
}
