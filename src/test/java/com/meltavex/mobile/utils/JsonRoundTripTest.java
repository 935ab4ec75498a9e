/*
 * Checks the JSON parser and writer on one object holding each kind of value: escapes, a long past
 * int range, a double, booleans, null and nested arrays. It then checks a text and a byte round
 * trip, and that a trailing comma is rejected.
 */
package com.meltavex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import org.junit.Test;

public class JsonRoundTripTest {

    @Test
    public void parsesAndSerialisesNestedValues() throws Exception {
        String text = "{\"name\":\"\\u5f20\\u4e09 \\\"x\\\"\\n\",\"uid\":12345678901,\"score\":2.5,"
                + "\"ok\":true,\"none\":null,\"list\":[1,{\"a\":\"b\"},[]]}";
        JsonObject obj = (JsonObject) JsonParser.parse(text);
        assertEquals("张三 \"x\"\n", obj.getString("name"));
        // 12345678901 is larger than Integer.MAX_VALUE (2147483647), so getNum must give back a
        // long.
        assertEquals(12345678901L, obj.getNum("uid"));
        assertEquals(2.5, obj.getDouble("score"), 0);
        assertTrue(obj.getBool("ok"));
        // A missing key gives back the supplied default, 7.
        assertEquals(7, obj.getNum("missing", 7));
        JsonArray list = obj.getJsonArray("list");
        assertEquals(3, list.size());
        assertEquals("b", ((JsonObject) list.get(1)).getString("a"));
        // Serialising writes the Chinese characters as they are but keeps the quote and newline
        // escapes, so only the unicode escapes differ from the input.
        assertEquals(text.replace("\\u5f20\\u4e09", "张三"), obj.toJsonString());
        // The same true flag goes to both toBytes and parse, and the pair must round trip to
        // identical text.
        JsonObject back = (JsonObject) JsonParser.parse(JsonParser.toBytes(obj, true), true);
        assertEquals(obj.toJsonString(), back.toJsonString());
        // A trailing comma makes parse return null rather than throw.
        assertNull(JsonParser.parse("{\"a\":1,}"));
    }
}
