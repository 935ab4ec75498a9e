/*
 * Common type for the DAO classes, with a one-megabyte byte count (1024 × 1024 = 1,048,576).
 */
package com.meltavex.mobile.android.dao;

public interface DAO {
	public static final long ONE_MEGABYTE = 1024 * 1024;
}
