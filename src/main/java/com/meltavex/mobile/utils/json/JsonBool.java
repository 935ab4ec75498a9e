/*
 * A JSON boolean; StringBuilder.append(boolean) writes exactly the literals true and false.
 */
package com.meltavex.mobile.utils.json;

public class JsonBool extends JsonValue {
    private final boolean value;

    public JsonBool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    void write(StringBuilder out) {
        out.append(value);
    }
}
