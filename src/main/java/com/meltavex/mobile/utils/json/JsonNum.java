/*
 * Holds one number in both forms so either getter works; isDouble only decides how write prints
 * it.
 */
package com.meltavex.mobile.utils.json;

/**
 * A JSON number: integral values are kept as long, others as double.
 */
public class JsonNum extends JsonValue {
    private final long value;
    private final double doubleValue;
    private final boolean isDouble;

    public JsonNum(long value) {
        this.value = value;
        this.doubleValue = value;
        this.isDouble = false;
    }

    public JsonNum(double value) {
        // The cast truncates toward zero: 2.7 keeps value 2, and -2.7 keeps -2.
        this.value = (long) value;
        this.doubleValue = value;
        this.isDouble = true;
    }

    public long getValue() {
        return value;
    }

    public int intValue() {
        // Narrowing wraps for values outside the int range.
        return (int) value;
    }

    public double doubleValue() {
        return doubleValue;
    }

    public String stringValue() {
        return toJsonString();
    }

    @Override
    void write(StringBuilder out) {
        if (!isDouble) {
            out.append(value);
        } else if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
            out.append("null");
        } else {
            // Whole doubles print with ".0", e.g. 3.0 as "3.0", so reading them back gives doubles
            // again.
            out.append(doubleValue);
        }
    }
}
