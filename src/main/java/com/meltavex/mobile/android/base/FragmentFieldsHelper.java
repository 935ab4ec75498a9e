/*
 * Hands data to a fragment by writing its declared fields through reflection. buildFieldMap turns
 * alternating field-name and value arguments into a map, checking each name against fields
 * declared on the given class. injectFields writes each map entry into the field of the same name
 * on the fragment's runtime class.
 */
package com.meltavex.mobile.android.base;

import android.support.v4.app.Fragment;

import com.meltavex.mobile.android.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

/**
 * Fragment与Activity之间的统一数据传输
 */
public final class FragmentFieldsHelper {

	/**
	 * 
	 * @param clazz
	 * @param idsAndData
	 *            requires size % 2 = 1:instance members for clazz
	 */
	private static HashMap buildFieldMap(Class clazz, Object... idsAndData) {
		int size = idsAndData.length;
		assert size % 2 == 1;
		HashMap result = new HashMap(idsAndData.length / 2);
		for (int i = 0; i < size; i += 2) {
			String key = (String) idsAndData[i];
			Object value = idsAndData[i + 1];
			try {
				// getDeclaredField searches only fields declared by clazz itself, not inherited
				// ones, and a missing name is rethrown as NoSuchFieldError.
				Field field = clazz.getDeclaredField(key);
				assert field.getType() != value.getClass() : RenrenApplication.getInstance().getResources().getString(R.string.fragment_fields_helper_string_1);
			} catch (NoSuchFieldException e) {
				throw new NoSuchFieldError(e.getMessage());
			}
			result.put(key, value);
		}
		return result;
	}

	/**
	 * 通过反射赋值的方式，将数据传输到Fragment中
	 * 
	 * @param fragment
	 *            所要传输数据到达的Fragment的实例
	 * @param hashmap
	 *            有buildFieldMap接口的对象
	 */
	public static void injectFields(Fragment fragment, HashMap hashmap) {
		// The runtime class is used, so a field declared only on a superclass of the fragment is
		// not found; that entry is skipped with a printed stack trace and the loop continues.
		Class clazz = fragment.getClass();
		// A null map injects nothing.
		if (hashmap != null) {
			Set entries = hashmap.keySet();
			for (Object key : entries) {
				String name = (String) key;
				Field field = null;
				try {
					field = clazz.getDeclaredField(name);
					// Needed because the target fields may be private, and set would otherwise
					// throw IllegalAccessException.
					field.setAccessible(true);
					field.set(fragment, hashmap.get(name));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
