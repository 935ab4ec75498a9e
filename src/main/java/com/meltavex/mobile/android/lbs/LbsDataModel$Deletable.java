/*
 * Holds a per-instance deleteFlags value, starting at 0, beside an LbsDataModel owner field.
 */
package com.meltavex.mobile.android.lbs;

public class LbsDataModel$Deletable {

	private static int defaultDeleteFlag = 1;
	private LbsDataModel owner;
	public int deleteFlags = 0;

	private LbsDataModel$Deletable(LbsDataModel owner) {
	}
}
