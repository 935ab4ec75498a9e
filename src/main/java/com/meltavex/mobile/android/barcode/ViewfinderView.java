/*
 * Draws the scanning overlay. onDraw shades everything outside CameraManager's framing rect, then
 * either scales a result bitmap into the frame or draws corner brackets, a descending scan-line
 * drawable and dots for candidate points. Points come in through addPossibleResultPoint into a
 * locked set; each draw swaps in a fresh set, drawing the new batch as large dots and the previous
 * batch as small, faded ones. In scanning mode each draw schedules a redraw of the frame area 100
 * ms later; setResultBitmap and clearResultBitmap switch between the two modes.
 */
package com.meltavex.mobile.android.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.meltavex.mobile.android.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View {
    private static final int[] pulseAlphas = null;
    private static final int maxAlpha = 255;
    /**
     * Delay in milliseconds passed to postInvalidateDelayed between scanning-mode redraws.
     */
    private static final long frameDelay = 100L;
    /**
     * Loaded from R.color.red and used for the corner brackets; the moving line is the scannerLine
     * drawable, not this color.
     */
    private final int laserColor;
    private final int maskColor;
    /**
     * Replaces maskColor as the shade outside the frame while a result bitmap is shown.
     */
    private final int resultColor;
    private final int resultPointColor;
    private Drawable scannerLine;
    /**
     * Vertical size of the scan line, taken from the drawable's minimum height.
     */
    private int laserHeight;
    private Bitmap resultBitmap;
    /**
     * Fixed at 128 in the constructor, so the brackets are drawn half-transparent.
     */
    private int cornerAlpha;
    /**
     * Offset of the scan line from its start position, advanced 5 px per draw and reset to 0 once
     * it exceeds the frame height.
     */
    private int scanLineY;

    private int frameHeight;
    private int cameraWidth;
    private int cameraHeight;
    /**
     * Stays false until the first scanning-mode draw, which only sets it, so the line first
     * appears on the second draw.
     */
    private boolean laserStarted;
    private final Paint paint;
    /**
     * Points collected since the last draw; the set is replaced in onDraw, so the field is
     * volatile and each access locks on the set object itself.
     */
    private volatile Collection possibleResultPoints;
    /**
     * The batch drawn on the previous frame, redrawn faded once; null after a draw that had no new
     * points.
     */
    private volatile Collection lastPossibleResultPoints;

    static {
        int[] tmp = {
                0, 64, 128, 192, 255, 192, 128, 64
        };
    }

    public ViewfinderView(Context context, AttributeSet attributes) {
        super(context, attributes);
        scanLineY = 0;
        laserStarted = false;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        resources.getColor(R.color.viewfinder_laser);
        resources.getColor(R.color.viewfinder_frame);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        laserColor = resources.getColor(R.color.red);
        cornerAlpha = 128;
        // The 5 is only the initial capacity; the set grows as points arrive.
        possibleResultPoints = new HashSet(5);
        scannerLine = resources.getDrawable(R.drawable.scan_line);
        laserHeight = scannerLine.getMinimumHeight();
        String message = " mLineHeight = " + laserHeight;

    }

    public final void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    public final void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
        invalidate();
    }

    /**
     * Holds the point until the next onDraw, which draws it at full alpha and then keeps it one
     * more frame at half alpha.
     */
    public final void addPossibleResultPoint(ResultPoint resultPoint) {
        Collection collection = possibleResultPoints;
        synchronized (collection) {
            possibleResultPoints.add(resultPoint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (frame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Four bands cover the area around the frame; for a frame (100,200,400,500) they are
            // the top strip above y 200, the left strip x 0..100, the right strip from x 401, and
            // the bottom strip from y 501, so the frame's own edge row and column stay unshaded.
            canvas.drawRect(0.0F, 0.0F, width, frame.top, paint);
            canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1,
                    paint);
            canvas.drawRect(frame.right + 1, frame.top, width,
                    frame.bottom + 1, paint);
            canvas.drawRect(0.0F, frame.bottom + 1, width, height, paint);
            if (resultBitmap != null) {
                // The same paint carries the shade alpha, so it is reset to opaque before drawing
                // the bitmap; this branch posts no redraw, which stops the animation while a
                // result is shown.
                paint.setAlpha(maxAlpha);
                canvas.drawBitmap(resultBitmap, null, frame, paint);
            } else {
                paint.setColor(laserColor);
                // Alpha is set after the color because setColor replaces the whole ARGB value,
                // alpha included.
                paint.setAlpha(cornerAlpha);
                // Corner brackets around the framing rectangle
                canvas.drawRect(frame.left - 10, frame.top
                        - 10, frame.left - 5, frame.top
                        + 20, paint);
                // Bars are 5 px thick, sitting 5 to 10 px outside the frame with each arm reaching
                // 20 px inside; for frame.left 100 the left-side bars span x 90..95 and the top
                // bars x 95..120.
                canvas.drawRect(frame.left - 5, frame.top
                        - 10, frame.left + 20, frame.top
                        - 5, paint);

                canvas.drawRect(frame.right - 20, frame.top
                        - 10, frame.right + 5, frame.top
                        - 5, paint);
                canvas.drawRect(frame.right + 5, frame.top
                        - 10, frame.right + 10, frame.top
                        + 20, paint);

                canvas.drawRect(frame.left - 10, frame.bottom
                        - 20, frame.left - 5, frame.bottom
                        + 10, paint);
                canvas.drawRect(frame.left - 5, frame.bottom
                        + 5, frame.left + 20, frame.bottom
                        + 10, paint);

                canvas.drawRect(frame.right - 20, frame.bottom
                        + 5, frame.right + 5, frame.bottom
                        + 10, paint);
                canvas.drawRect(frame.right + 5, frame.bottom
                        - 20, frame.right + 10, frame.bottom
                        + 10, paint);

                if (laserStarted) {
                    // At offset 0 the line's bottom edge sits on frame.top, and it moves down 5 px
                    // per draw; for a 300 px frame it takes offsets 0 to 300 (61 draws, about 6 s
                    // at the 100 ms delay) before wrapping.
                    int x = frame.top - laserHeight + scanLineY;
                    scannerLine.setBounds(frame.left, x, frame.right, laserHeight
                            + x);
                    scannerLine.draw(canvas);
                    scanLineY = scanLineY + 5;
                    if (scanLineY > frame.height()) {
                        scanLineY = 0;
                    }
                } else {
                    laserStarted = true;
                }
                // Candidate points are in preview-image coordinates, so they are scaled to the
                // on-screen frame: a 600 px frame over a 300 px preview frame gives scaleX 2,
                // putting a point at x 40 at frame.left + 80.
                Rect previewFrame = CameraManager.get().getFramingRectInPreview();
                float scaleX = (float) frame.width() / previewFrame.width();
                float scaleY = (float) frame.height() / previewFrame.height();
                // Local copies fix which sets are drawn, even though the fields are reassigned
                // below.
                Collection currentPossible = possibleResultPoints;
                Collection currentLast = lastPossibleResultPoints;
                // With no new points the previous batch is dropped, so faded dots vanish after one
                // empty frame.
                if (currentPossible.isEmpty()) {
                    lastPossibleResultPoints = null;
                } else {
                    // A fresh set takes new points before the current batch is drawn, and the
                    // drawn batch becomes the faded set for the next frame.
                    possibleResultPoints = new HashSet(5);
                    lastPossibleResultPoints = currentPossible;
                    paint.setAlpha(maxAlpha);
                    paint.setColor(resultPointColor);
                    Collection collection = currentPossible;
                    synchronized (collection) {

                        for (Iterator iterator = currentPossible.iterator(); iterator
                                .hasNext();) {
                            ResultPoint resultPoint = (ResultPoint) iterator
                                    .next();
                            canvas.drawCircle(
                                    frame.left
                                            + (int) (resultPoint.getX() * scaleX),
                                    frame.top
                                            + (int) (resultPoint.getY() * scaleY),
                                    6F, paint);
                        }
                    }
                }
                if (currentLast != null) {
                    // Half of maxAlpha, 127, so the previous batch is drawn faded as well as
                    // smaller (radius 3 against 6).
                    paint.setAlpha(maxAlpha / 2);
                    paint.setColor(resultPointColor);
                    Collection collection = currentLast;
                    synchronized (collection) {
                        Iterator iterator = currentLast.iterator();
                        while (iterator.hasNext()) {
                            ResultPoint resultPoint = (ResultPoint) iterator
                                    .next();
                            canvas.drawCircle(
                                    frame.left
                                            + (int) (resultPoint.getX() * scaleX),
                                    frame.top
                                            + (int) (resultPoint.getY() * scaleY),
                                    3F, paint);
                        }
                    }
                }
                // Only the frame rectangle is invalidated, so the shaded bands are not repainted
                // on each tick.
                postInvalidateDelayed(frameDelay, frame.left, frame.top,
                        frame.right, frame.bottom);
            }
        }
    }

}
