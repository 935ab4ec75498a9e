/*
 * Stores a Map in SharedPreferences by Java-serializing it and Base64-encoding the bytes into a
 * single string; readMap reverses both steps. The stored map's keys and values must be
 * serializable, and their classes must be available when the map is read back. Failures are
 * printed and swallowed: readMap then returns the default, and writeMap leaves the key as it was
 * if the failure comes before putString.
 */
package com.meltavex.mobile.android.lbsgroup.util;

import android.content.SharedPreferences;

import com.meltavex.mobile.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class SharedPreferencesSet {
	/**
	 * 从SharedPreferences中读取内容，读取失败时返回默认值
	 * 
	 * @param sharedPreferences
	 * @param keyId
	 * @param defaultValue
	 * @return
	 */
	public static Map readMap(SharedPreferences sharedPreferences,
			String keyId, Map defaultValue) {
		// 定义变量
		Map result = defaultValue;
		ObjectInputStream objectInputStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try {
			// "NO" marks a missing key, so a stored string equal to "NO" is also treated as absent
			// and yields defaultValue.
			String longKey = sharedPreferences.getString(keyId, "NO");
			if ("NO".equals(longKey)) {
				result = defaultValue;
			} else {
				byte[] bytes = Base64.decode(longKey);
				byteArrayInputStream = new ByteArrayInputStream(bytes);
				objectInputStream = new ObjectInputStream(
						byteArrayInputStream);
				// Assigned last, so a failure while decoding, reading the stream header or casting
				// leaves result as defaultValue.
				result = (Map) objectInputStream.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (byteArrayInputStream != null) {
					byteArrayInputStream.close();
					byteArrayInputStream = null;
				}
				if (objectInputStream != null) {
					objectInputStream.close();
					objectInputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;

	}

	/**
	 * 写入Map结构的数据
	 * @param editor
	 * @param keyId
	 * @param value
	 */
	public static void writeMap(SharedPreferences.Editor editor,
			String keyId, Map value) {
		// 定义变量
		ByteArrayOutputStream byteArrayOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			// Throws if the map or any key or value cannot be serialized; putString is then
			// skipped.
			objectOutputStream.writeObject(value);
			String string = new String(Base64
	                .encode(byteArrayOutputStream.toByteArray())); 
			editor.putString(keyId, string);
			// commit writes synchronously, and its boolean result is ignored.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objectOutputStream != null) {
					objectOutputStream.close();
					objectOutputStream = null;
				}
				if (byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
					byteArrayOutputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
