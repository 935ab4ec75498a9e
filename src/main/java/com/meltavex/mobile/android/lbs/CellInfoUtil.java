/*
 * Reads a neighbouring cell's location area code, or returns 0 when Methods.isSdkAtLeast(5)
 * reports an older SDK.
 */
package com.meltavex.mobile.android.lbs;

import android.telephony.NeighboringCellInfo;

import com.meltavex.mobile.android.utils.Methods;

public class CellInfoUtil {

	public static final int getCellLac(NeighboringCellInfo info) {
		int cell = 0;
		if (Methods.isSdkAtLeast(5)) {
			cell = info.getLac();
		}
		return cell;
	}
}
