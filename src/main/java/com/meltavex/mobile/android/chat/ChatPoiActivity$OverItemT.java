/*
 * Map overlay over a list of OverlayItem objects. While drawing, it writes each item's title as
 * black text above the item's projected point, then hands over to the base overlay's drawing.
 * ChatPoiActivity builds it with a single item when showing another user's location.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.List;

class ChatPoiActivity$OverItemT extends ItemizedOverlay {
	private ChatPoiActivity activity;
    /**
     * Holds the caller's list itself, not a copy. Its size and order define what a() and a(int)
     * return.
     */
    private List items;
    private Drawable icon;

    public ChatPoiActivity$OverItemT(ChatPoiActivity activity, Drawable icon, List items) {
        super(a(icon));
        this.icon = icon;
        this.items = items;
        b();
    }

    @Override
    public final int a() {
        return items.size();
    }

    
    @Override
    protected final OverlayItem a(int i) {
        return (OverlayItem)items.get(i);
    }

    @Override
    public final void a(Canvas canvas, MapView mapview, boolean flag) {
        Projection projection = mapview.f();
        // Walks from the last index down to 0. With the single item built in showLocationOnMap,
        // the loop runs once with i = 0.
        for (int i = a() - 1; i >= 0; i--) {
            OverlayItem overlayitem = c(i);
            String title = overlayitem.a();
             Point point = projection.a(overlayitem.c(), null);
             Paint paint = new Paint();
             paint.setColor(Color.BLACK);
             paint.setTextSize(15F);
             // The baseline sits 25 pixels above the projected point. With the empty title used in
             // showLocationOnMap, no visible text results.
             canvas.drawText(title, point.x, point.y - 25, paint);
         }
        super.a(canvas, mapview, flag);
        a(icon);
    }
    
    @Override
    protected final boolean d(int i) {
        // Returns true for every index, so each tap is reported as handled.
        a((OverlayItem)items.get(i));
        return true;
    }


}
