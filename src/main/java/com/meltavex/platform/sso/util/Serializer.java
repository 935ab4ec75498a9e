/*
 * Turns a Serializable object into a lowercase hex string of its Java serialization bytes, and
 * back again. serialize writes one object with ObjectOutputStream and hex-encodes the bytes, two
 * digits per byte. deserialize hex-decodes the string and reads objects until the stream ends. The
 * string serialize produces is the form deserialize expects.
 */
package com.meltavex.platform.sso.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化工具，在Java对象与16进制格式的字符串之间转换
 */
public class Serializer {

    /**
     * 反序列化一个16进制格式的字符串到Java对象
     * @param s 16进制格式的字符串
     * @return 序列化成功的Java对象
     * @throws java.io.IOException 当无法读取数据流时抛出异常
     * @throws ClassNotFoundException 序列化目标Java对象不存在
     */
    public static Object deserialize(String s) throws IOException, ClassNotFoundException {
        Object o = null;
        // Null or empty input returns null without opening a stream.
        if (s != null) {
            if (s.length() > 0) {
                ByteArrayInputStream bis = new ByteArrayInputStream(fromHex(s));
                ObjectInputStream ois = new ObjectInputStream(bis);
                try {
                    // Reads until EOFException, which only ends the loop. If several objects were
                    // written, the last one read is returned.
                    while (true) {
                        o = ois.readObject();
                    }
                } catch (EOFException e) {
                    //reach the end
                }
            }
        }

        return o;
    }

    /**
     * Deserialize a byte array data into a Java object
     *
     * @param data Byte array which needs to be deserialize
     * @return Deserialize Java object
     * @throws java.io.IOException When IO stream can not read, this exception is thrown
     * @throws ClassNotFoundException serialize object class can not be found
     */
    @Deprecated
    private static Object deserializeBytes(byte[] data) throws IOException, ClassNotFoundException {
        // Same read-to-end loop as deserialize, applied to raw bytes with no hex step.
        Object o = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bis);

        try {
            while (true) {
                o = ois.readObject();
            }
        } catch (EOFException e) {
            //reach the end
        }
        return o;
    }

    public static String serialize(Object o) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // o and every object it references must be Serializable, or writeObject throws.
        oos.writeObject(o);
        byte[] bytes = bos.toByteArray();
        return toHex(bytes);
    }


    /**
     * Serialize an object into a byte array data
     *
     * @param o Object which needs to be serialize
     * @return Byte array serialize data
     * @throws IOException When IO stream can not write, this exception is thrown
     */
    @Deprecated
    private static byte[] serializeToBytes(Object o) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        return bos.toByteArray();
    }


    /**
     * Writes two lowercase digits per byte, padding with a leading 0, so 0x05 gives 05 and 0xAB
     * gives ab. A null or empty buffer returns null.
     */
    private static String toHex(byte[] buffer) {
        StringBuilder m_str = new StringBuilder("");
        String ret = null;
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                String s = Integer.toHexString(buffer[i] & 0xFF);
                if (s.length() < 2) {
                    m_str.append(0);
                }
                m_str.append(s);
            }
            ret = m_str.toString();
        }

        return ret;
    }

    private static byte[] fromHex(String s) {
        byte[] ret = null;

        if (s != null) {
            if (!s.equals("")) {
                // Uppercasing lets the lowercase output of toHex match the digit table in
                // hexNibble.
                s = s.toUpperCase();
                // Two characters make one byte, so a trailing odd character is ignored.
                byte[] bytes = new byte[s.length() / 2];
                char[] chars = s.toCharArray();

                for (int i = 0; i < bytes.length; i++) {
                    // The high digit is shifted left by four and ORed with the low digit, so 7F
                    // gives 7<<4 | 15 = 127.
                    bytes[i] = (byte) ((hexNibble(chars[i * 2])) << 4 | hexNibble(chars[i * 2 + 1]));
                }

                ret = bytes;
            }
        }
        return ret;
    }

    private static byte hexNibble(char c) {
        return (byte) ("0123456789ABCDEF".indexOf(c));
    }
}
