/*
 * Parcelable creator for MaskData that rebuilds instances through MaskData's Parcel constructor
 * and allocates typed arrays.
 */
package com.meltavex.mobile.android.ui.effect;

import android.os.Parcel;
import android.os.Parcelable;

final class MaskData$1 implements Parcelable.Creator {
    private static MaskData fromParcel(Parcel p1) {
        return new MaskData(p1);
    }

    private static MaskData[] createArray(int p1) {
        return new MaskData[p1];
    }

    @Override
    public final Object createFromParcel(Parcel p1) {
        return new MaskData(p1);
    }

    @Override
    public final Object[] newArray(int p1) {
        return new MaskData[p1];
    }
}
