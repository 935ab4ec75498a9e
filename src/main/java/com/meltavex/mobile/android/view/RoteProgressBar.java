package com.meltavex.mobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.mobile.android.R;

/**
 * Round progress bar: an arc from the top, clockwise, of 360 * progress / max degrees; the rest
 * of the circle in the secondary colour. With fill the arc is a pie slice, else a ring of
 * paint_width; show_bottom draws a disc behind it, inside_interval insets the arc from the edge.
 */
public class RoteProgressBar extends View {

    private int max = 100;
    private int progress;
    private boolean fill;
    private float paintWidth;
    private int insideInterval;
    private boolean showBottom;
    private final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoteProgressBar(Context context) {
        this(context, null);
    }

    public RoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoteProgressBar);
        max = Math.max(1, a.getInteger(R.styleable.RoteProgressBar_max, 100));
        fill = a.getBoolean(R.styleable.RoteProgressBar_fill, false);
        paintWidth = a.getDimension(R.styleable.RoteProgressBar_paint_width, 10);
        roundPaint.setColor(a.getColor(R.styleable.RoteProgressBar_round_paint_color, 0xff3b5998));
        secondaryPaint.setColor(a.getColor(R.styleable.RoteProgressBar_secondary_paint_color, 0x333b5998));
        bottomPaint.setColor(a.getColor(R.styleable.RoteProgressBar_bottom_paint_color, 0xffdddddd));
        showBottom = a.getBoolean(R.styleable.RoteProgressBar_show_bottom, false);
        insideInterval = a.getDimensionPixelSize(R.styleable.RoteProgressBar_inside_interval, 0);
        a.recycle();
        Paint.Style style = fill ? Paint.Style.FILL : Paint.Style.STROKE;
        roundPaint.setStyle(style);
        secondaryPaint.setStyle(style);
        roundPaint.setStrokeWidth(paintWidth);
        secondaryPaint.setStrokeWidth(paintWidth);
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * A max below 1 is taken as 1; the progress is clamped to the new max.
     */
    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Sets the progress, clamped to 0..max, and redraws; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (showBottom) {
            canvas.drawCircle(cx, cy, size / 2f, bottomPaint);
        }
        float radius = size / 2f - insideInterval - (fill ? 0 : paintWidth / 2f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f * getProgress() / getMax();
        canvas.drawArc(oval, -90 + sweep, 360 - sweep, fill, secondaryPaint);
        canvas.drawArc(oval, -90, sweep, fill, roundPaint);
    }
}
