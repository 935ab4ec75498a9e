/*
 * Map overlay that shows three fixed points, each with a title and an address. It draws every
 * item's text in black above its point, then lets the base overlay draw the markers. The
 * constructor turns degrees into microdegree GeoPoints, fills the list and only then calls b().
 * The count and item getters read that same list, so its insertion order defines the item indices.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class PoiMapFragment$OverItemT extends ItemizedOverlay {
    private PoiMapFragment fragment;
    private List items = new ArrayList();
    private double firstLat = 39.92183;
    private double firstLng = 116.34753;
    private double secondLat = 39.89494;
    private double secondLng = 116.31526;
    private double thirdLat = 39.92183;
    private double thirdLng = 116.30906;
    private Drawable marker;

    public PoiMapFragment$OverItemT(PoiMapFragment fragment, Drawable marker) {
        super(a(marker));
        this.marker=marker;

        // 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint p1 = new GeoPoint((int) (firstLat * 1E6),
                (int) (firstLng * 1E6));
        GeoPoint p2 = new GeoPoint((int) (secondLat * 1E6),
                (int) (secondLng * 1E6));
        GeoPoint p3 = new GeoPoint((int) (thirdLat * 1E6),
                (int) (thirdLng * 1E6));

        // 构造OverlayItem的三个参数依次为：item的位置，标题文本，文字片段

        items.add(new OverlayItem(p1, "北京图为先科技有限公司",
                "北京市西城区阜成门外大街2号万通大厦B座1606室"));
        items.add(new OverlayItem(p2, "北京西站", "北京市丰台区莲花池东路"));
        items.add(new OverlayItem(p3, "人民大学", "海淀区中关村大街59号"));

        b();

    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    protected final OverlayItem a(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final void a(Canvas canvas, MapView mapview, boolean timeStamp) {
        Projection projection = mapview.f();
        int size = a();
        // Walks indices from last to first. For each item it builds a fresh Paint with 15px black
        // text and places the text baseline 25 pixels above the projected screen point.
        for (int i = size - 1; i >= 0; i--) {
            OverlayItem overlayItem = c(i);
            String txt = overlayItem.a();
            GeoPoint geoPoint = overlayItem.c();
            Point screenPoint = projection.a(geoPoint, null);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(15);

            canvas.drawText(txt, screenPoint.x, screenPoint.y - 25, paint);

        }
        // Base drawing runs only after all labels are drawn.
        super.a(canvas, mapview, timeStamp);
        a(marker);
    }

    // 处理点击事件
    @Override
    protected final boolean d(int i) {
        // Index i must be within the three stored items. The tap is always reported as handled.
        a((OverlayItem) items.get(i));
        return true;
    }

}
