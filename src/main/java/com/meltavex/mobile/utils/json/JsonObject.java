/*
 * Keyed JSON values with lenient typed reads, filled by JsonParser or put calls and serialised by
 * write. Each put overload wraps its Java value in the matching JsonValue, storing a plain null
 * for a null String or byte[]. The getters never throw for a missing or mistyped key; they convert
 * where they can, and getBool builds on getNum. A key holding JSON null is present to containsKey
 * yet reads as a default.
 */
package com.meltavex.mobile.utils.json;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object keeping its keys in insertion order. Getters answer a default (null, 0, false) for a
 * missing key or a value of another kind; numbers written as strings are read as numbers.
 */
public class JsonObject extends JsonValue {
    private final LinkedHashMap<String, JsonValue> map = new LinkedHashMap<String, JsonValue>();

    public static JsonObject parse(String json) {
        JsonValue value = JsonParser.parse(json);
        // Valid JSON whose top level is an array or scalar also gives null, the same as malformed
        // text.
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public void put(String key, JsonValue value) {
        // Replaces any earlier value under the key, and the key keeps its first place in the
        // order.
        map.put(key, value);
    }

    public void put(String key, String value) {
        map.put(key, value == null ? null : new JsonString(value));
    }

    public void put(String key, long value) {
        map.put(key, new JsonNum(value));
    }

    public void put(String key, double value) {
        map.put(key, new JsonNum(value));
    }

    public void put(String key, boolean value) {
        map.put(key, new JsonBool(value));
    }

    /** Binary data; serialised as a Base64 string. */
    public void put(String key, byte[] value) {
        // Uses the basic Base64 alphabet, which getBytes decodes back.
        map.put(key, value == null ? null : new JsonString(Base64.getEncoder().encodeToString(value)));
    }

    public JsonValue getJsonValue(String key) {
        return map.get(key);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void clear() {
        map.clear();
    }

    /** A shallow copy: a new object holding the same values. */
    public JsonObject copy() {
        JsonObject copy = new JsonObject();
        // Nested objects and arrays are shared, so a change made to one through the copy shows in
        // the original.
        copy.map.putAll(map);
        return copy;
    }

    public String[] keys() {
        // A snapshot: later put or clear calls don't change it.
        return map.keySet().toArray(new String[map.size()]);
    }

    public int size() {
        return map.size();
    }

    /** A string value as is; a number or boolean as its text; an object or array as its JSON text. */
    public String getString(String key) {
        JsonValue value = map.get(key);
        // Strings come back without quotes because JsonString.toString is its value; a number 5
        // gives "5", and a nested object gives its JSON text, e.g. {"a":1}.
        return value == null ? null : value.toString();
    }

    public long getNum(String key) {
        return getNum(key, 0L);
    }

    public long getNum(String key, long defaultValue) {
        JsonValue value = map.get(key);
        if (value instanceof JsonNum) {
            // A stored double comes back truncated, e.g. 2.7 as 2.
            return ((JsonNum) value).getValue();
        }
        if (value instanceof JsonBool) {
            return ((JsonBool) value).getValue() ? 1 : 0;
        }
        if (value instanceof JsonString) {
            try {
                // Parsed as a double and then cast, so "12.9" gives 12 and " 7 " gives 7; text
                // that isn't a number gives defaultValue.
                return (long) Double.parseDouble(((JsonString) value).getValue().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public double getDouble(String key, double defaultValue) {
        JsonValue value = map.get(key);
        // No JsonBool branch here, so booleans read as defaultValue.
        if (value instanceof JsonNum) {
            return ((JsonNum) value).doubleValue();
        }
        if (value instanceof JsonString) {
            try {
                return Double.parseDouble(((JsonString) value).getValue().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** true for a JSON true, a non-zero number, or the strings "true" / a non-zero number. */
    public boolean getBool(String key) {
        JsonValue value = map.get(key);
        if (value instanceof JsonBool) {
            return ((JsonBool) value).getValue();
        }
        // Case-insensitive, so "TRUE" counts. Other strings go on to getNum: "1" gives true, while
        // "0", "false" or "yes" give false.
        if (value instanceof JsonString && "true".equalsIgnoreCase(((JsonString) value).getValue())) {
            return true;
        }
        return getNum(key, 0L) != 0;
    }

    /** Bytes stored by put(key, byte[]) (a Base64 string); null when absent or not Base64. */
    public byte[] getBytes(String key) {
        JsonValue value = map.get(key);
        if (!(value instanceof JsonString)) {
            return null;
        }
        try {
            // An invalid Base64 string throws IllegalArgumentException, caught below.
            return Base64.getDecoder().decode(((JsonString) value).getValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public JsonObject getJsonObject(String key) {
        JsonValue value = map.get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonArray getJsonArray(String key) {
        JsonValue value = map.get(key);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    // Other names callers use for the calls above.
    public JsonValue get(String key) { return getJsonValue(key); }
    public long getLong(String key) { return getNum(key); }
    public long getNumber(String key) { return getNum(key); }
    public long optLong(String key, long defaultValue) { return getNum(key, defaultValue); }
    public void putString(String key, String value) { put(key, value); }
    public void putLong(String key, long value) { put(key, value); }
    public void putNumber(String key, long value) { put(key, value); }
    public void putNum(String key, long value) { put(key, value); }
    public void putDouble(String key, double value) { put(key, value); }
    public void putValue(String key, JsonValue value) { put(key, value); }
    public void putObject(String key, JsonObject value) { put(key, value); }

    @Override
    void write(StringBuilder out) {
        out.append('{');
        boolean first = true;
        // Iterates in insertion order, so keys are written in the order they were first put.
        for (Map.Entry<String, JsonValue> entry : map.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            JsonString.quote(entry.getKey(), out);
            out.append(':');
            JsonParser.write(entry.getValue(), out);
        }
        out.append('}');
    }
}
