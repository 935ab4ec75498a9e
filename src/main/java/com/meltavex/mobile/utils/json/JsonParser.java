/*
 * A recursive-descent reader over one string, plus helpers that write JsonValues as text or bytes.
 * The static parse creates a parser whose pos moves forward as readValue dispatches on the next
 * char to readObject, readArray, readString or readNumber; each reader leaves pos just past what
 * it consumed. Any error, including running off the end of the text, surfaces as a
 * RuntimeException that parse turns into null. toBytes and parse(byte[], boolean) are a matched
 * pair for stored blobs, optionally gzipped.
 */
package com.meltavex.mobile.utils.json;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads JSON text into JsonValue trees and writes stored blobs. Malformed text gives null.
 */
public final class JsonParser {
    private final String text;
    /**
     * Index of the next unread char; it only ever grows.
     */
    private int pos;

    private JsonParser(String text) {
        this.text = text;
    }

    public static JsonValue parse(String json) {
        if (json == null) {
            return null;
        }
        JsonParser parser = new JsonParser(json);
        try {
            JsonValue value = parser.readValue();
            parser.skipSpace();
            // Trailing non-blank text fails the whole parse: "{} x" gives null. A top-level JSON
            // null also gives null, the same as an error.
            return parser.pos == json.length() ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Parses a blob written by toBytes; gzip tells whether it was compressed. */
    public static JsonValue parse(byte[] data, boolean gzip) throws IOException {
        if (data == null) {
            return null;
        }
        if (!gzip) {
            return parse(new String(data, StandardCharsets.UTF_8));
        }
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 once the compressed data is used up, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    /** The value's JSON text as UTF-8, gzip-compressed when asked. */
    public static byte[] toBytes(JsonValue value, boolean gzip) throws IOException {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (!gzip) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(data);
        // close finishes the gzip stream and writes its trailer; taking the bytes before that
        // would give incomplete data.
        zip.close();
        return out.toByteArray();
    }

    static void write(JsonValue value, StringBuilder out) {
        // Java null stands for JSON null inside arrays and objects.
        if (value == null) {
            out.append("null");
        } else {
            value.write(out);
        }
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private JsonValue readValue() {
        skipSpace();
        // An empty or all-blank text throws here, so parse gives null.
        char c = text.charAt(pos);
        switch (c) {
            case '{': return readObject();
            case '[': return readArray();
            case '"': return new JsonString(readString());
            case 't': expect("true"); return new JsonBool(true);
            case 'f': expect("false"); return new JsonBool(false);
            // JSON null comes back as Java null.
            case 'n': expect("null"); return null;
            // Any other char is tried as a number; a char such as 'x' yields an empty number text
            // that parseDouble rejects.
            default: return readNumber();
        }
    }

    private void expect(String word) {
        if (!text.startsWith(word, pos)) {
            throw new IllegalArgumentException("Expected " + word + " at " + pos);
        }
        pos += word.length();
    }

    private JsonObject readObject() {
        JsonObject object = new JsonObject();
        // Steps past the '{' that readValue saw.
        pos++;
        skipSpace();
        if (text.charAt(pos) == '}') {
            pos++;
            return object;
        }
        while (true) {
            skipSpace();
            if (text.charAt(pos) != '"') {
                throw new IllegalArgumentException("Expected key at " + pos);
            }
            String key = readString();
            skipSpace();
            expect(":");
            // A repeated key keeps only its last value.
            object.put(key, readValue());
            skipSpace();
            // pos++ consumes the char after the value before it is checked.
            char c = text.charAt(pos++);
            if (c == '}') {
                return object;
            }
            if (c != ',') {
                throw new IllegalArgumentException("Expected , or } at " + pos);
            }
        }
    }

    private JsonArray readArray() {
        JsonArray array = new JsonArray();
        pos++;
        skipSpace();
        if (text.charAt(pos) == ']') {
            pos++;
            return array;
        }
        while (true) {
            array.add(readValue());
            skipSpace();
            char c = text.charAt(pos++);
            if (c == ']') {
                return array;
            }
            if (c != ',') {
                throw new IllegalArgumentException("Expected , or ] at " + pos);
            }
        }
    }

    private String readString() {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (true) {
            // Reaching the end of the text without a closing quote throws, so an unterminated
            // string fails the parse.
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            c = text.charAt(pos++);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                // Covers \", \\ and \/, and passes any other escaped char through unchanged.
                default: sb.append(c);
            }
        }
    }

    private JsonNum readNumber() {
        int start = pos;
        boolean isDouble = false;
        // Takes a run of digits, signs, dots and exponent letters without checking their order;
        // parseLong or parseDouble then rejects a bad run.
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '.' || c == 'e' || c == 'E') {
                isDouble = true;
            } else if (!(c >= '0' && c <= '9') && c != '-' && c != '+') {
                break;
            }
            pos++;
        }
        String number = text.substring(start, pos);
        if (!isDouble) {
            try {
                // "-12" becomes long -12; "1e3" and "1.5" skip this and become doubles 1000.0 and
                // 1.5; "99999999999999999999" overflows parseLong and is kept as a double.
                return new JsonNum(Long.parseLong(number));
            } catch (NumberFormatException e) {
                // too long for a long: kept as double
            }
        }
        return new JsonNum(Double.parseDouble(number));
    }
}
