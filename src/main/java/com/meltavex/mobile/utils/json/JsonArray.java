/*
 * An ordered list of JsonValues that serialises as a JSON array. JsonParser fills it while
 * reading, and get, size and toArray read it back. Elements may be null, which JsonParser.write
 * prints as JSON null.
 */
package com.meltavex.mobile.utils.json;

import java.util.ArrayList;

public class JsonArray extends JsonValue {
    private final ArrayList<JsonValue> list = new ArrayList<JsonValue>();

    public void add(JsonValue value) {
        list.add(value);
    }

    public void add(String value) {
        list.add(new JsonString(value));
    }

    public void insert(JsonValue value, int index) {
        // index must be from 0 to size, else IndexOutOfBoundsException; later elements shift up by
        // one.
        list.add(index, value);
    }

    public void clear() {
        list.clear();
    }

    public JsonValue[] toArray() {
        // A new array on each call, so changing it leaves the list as it was.
        return list.toArray(new JsonValue[list.size()]);
    }

    public JsonValue get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    /** Copies the values into the given array; an element of another type throws ArrayStoreException. */
    public void copyInto(JsonValue[] values) {
        // Copies the shorter of the two lengths: with 3 values and an array of 5, slots 3 and 4
        // keep what they held.
        for (int i = 0; i < values.length && i < list.size(); i++) {
            values[i] = list.get(i);
        }
    }

    @Override
    void write(StringBuilder out) {
        out.append('[');
        for (int i = 0; i < list.size(); i++) {
            // Commas go only between elements, so an empty list prints as [].
            if (i > 0) {
                out.append(',');
            }
            JsonParser.write(list.get(i), out);
        }
        out.append(']');
    }
}
