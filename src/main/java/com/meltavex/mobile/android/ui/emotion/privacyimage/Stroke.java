/*
 * Holds one Path that callers extend as the finger moves, plus a paint fixed at construction. draw
 * replays the path, so drawing every stroke in order reproduces the doodle.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finger stroke of the doodle: its path, drawn with a round-capped paint of one colour.
 */
class Stroke {
    /**
     * In pixels, not scaled by screen density.
     */
    private static final float STROKE_WIDTH = 10.0f;

    Path path = new Path();
    Paint paint;

    Stroke(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    final void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
