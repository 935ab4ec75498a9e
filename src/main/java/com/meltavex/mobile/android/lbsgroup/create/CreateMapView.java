/*
 * A map view that lets taps and other single-finger, non-move touches through to the map, and
 * refuses drags and multi-touch gestures so the map cannot be panned or zoomed by them.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mapbar.android.maps.MapView;

public class CreateMapView extends MapView {
    public CreateMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CreateMapView(Context context,  String key) {
        super(context, key);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A two-finger pinch (pointer count 2) or any ACTION_MOVE returns false without calling
        // super, so the map never sees the gesture.
        if (ev.getPointerCount() <= 1 && ev.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
