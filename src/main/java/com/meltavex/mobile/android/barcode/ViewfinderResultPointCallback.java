/*
 * Forwards each candidate point that ZXing reports while decoding to the viewfinder view, which
 * keeps it until its next draw marks it on screen.
 */
package com.meltavex.mobile.android.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    ViewfinderResultPointCallback(ViewfinderView theViewfinderView) {
        viewfinderView = theViewfinderView;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
