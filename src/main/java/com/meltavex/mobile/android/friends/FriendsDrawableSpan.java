/*
 * Draws an arbitrary View inline in text by rendering it to a bitmap. The constructor wraps the
 * view in a FrameLayout with its drawing cache turned on. Each getDrawable call measures that
 * container at its natural size, lays it out at the origin and wraps the cached bitmap in a
 * BitmapDrawable whose bounds give the span its size.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;

public class FriendsDrawableSpan extends DynamicDrawableSpan {
    /**
     * UNSPECIFIED with size 0 lets the container take whatever size its child asks for.
     */
    private static final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final FrameLayout container;
    private final Context context;
    private final Resources resources;

    public FriendsDrawableSpan(Context cxt, View view) {
        this.context = cxt;
        this.resources = cxt.getResources();
        this.container = new FrameLayout(this.context);
        this.container.addView(view);
        // A click listener is set on the wrapped view; a click only records a log event.
        view.setOnClickListener(new FriendsDrawableSpan$1(this));
        this.container.setDrawingCacheEnabled(true);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            // Any exception while drawing is printed and swallowed instead of propagating into the
            // text view's draw.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getDrawable() {
        // Measure and layout must come before getDrawingCache, so the cache matches the child's
        // current size.
        this.container.measure(unspecifiedSpec, unspecifiedSpec);
        int width = this.container.getMeasuredWidth();
        int height = this.container.getMeasuredHeight();
        this.container.layout(0, 0, width, height);
        Bitmap bitmap = this.container.getDrawingCache();
        Drawable drawable = new BitmapDrawable(this.resources, bitmap);
        // The drawable's intrinsic size sets its bounds, and DynamicDrawableSpan uses those bounds
        // for the width the span takes.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
