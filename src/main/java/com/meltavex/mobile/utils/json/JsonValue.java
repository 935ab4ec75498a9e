/*
 * Base of the JSON tree: subclasses implement write, and toJsonString and toString build on it.
 * write is package-private, so only classes in this package can be values.
 */
package com.meltavex.mobile.utils.json;

/**
 * A parsed JSON value: object, array, string, number or boolean (JSON null is kept as Java null).
 */
public abstract class JsonValue {

    /** Writes this value as JSON text. */
    abstract void write(StringBuilder out);

    public String toJsonString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    /** Scalars give their plain text (a string without quotes); containers their JSON text. */
    @Override
    public String toString() {
        // JsonString overrides this to give its raw text.
        return toJsonString();
    }
}
