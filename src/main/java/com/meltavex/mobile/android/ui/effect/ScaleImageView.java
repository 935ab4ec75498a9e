/*
 * Shows a bitmap through an image matrix that one finger pans and two fingers zoom, under a fixed
 * crop window centered in the view, and saves the pixels under that window. fitImageToView, run by
 * setImageBitmap and by onDraw while sizes are unknown, derives minScale from the crop and bitmap
 * sizes and centers the image. onTouchEvent changes imageMatrix through translateImage and
 * zoomImage, then shifts it back within bounds. onDraw shades the area outside the window, and
 * saveCroppedImage maps the window back to bitmap pixels through the same matrix. Crop size is
 * read at fit time, so setRect or setCircle should precede the fit.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * 这个类用于裁切照片
 */
public class ScaleImageView extends ImageView {

    private static final String logTag = ScaleImageView.class.getSimpleName();

    private static String CROP_TYPE_KEY = "crop_type";
    private static String CROP_RATIO_KEY = "crop_ratio";

    /**
     * Crop modes: NORMAL draws no shade and refuses to save; RECT and CIRCLE draw a shaded window
     * and allow saving.
     */
    private static int MODE_NORMAL = 0;

    private static int MODE_RECT = 1;
    private static int MODE_CIRCLE = 2;
    /**
     * Translucent black (ARGB alpha 0x77) laid over the image outside the window.
     */
    private static final int SHADE_COLOR = 0x77000000;
    private static final int COLOR_WHITE = 0xFFFFFFFF;

    /**
     * TOUCH_NONE is also the state saveCroppedImage requires before it will crop.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;

    /**
     * 100 dp converted to pixels once, when the class is initialized, so it keeps the density
     * value held at that moment.
     */
    private static final float overscrollLimit = 100.0f
            * Variables.density;

    /**
     * Bitmap pixel size, recorded by fitImageToView; zero until a bitmap is fitted, which keeps
     * isReady false.
     */
    private float imageWidth;
    private float imageHeight;

    /**
     * View size as of the last fitImageToView; onDraw retries the fit while either value is not
     * positive.
     */
    private float viewWidth;
    private float viewHeight;

    private float offsetX = 0;
    /**
     * Upward shift applied by clampOverscroll, remembered so resetOverscroll can move the image
     * back by the same amount.
     */
    private float overshoot = 0;

    /**
     * cropMode holds a MODE_ value and touchState a TOUCH_ value.
     */
    private int cropMode = 0;
    private int touchState = 0;

    /**
     * Scale ratio & boundary configuration
     */
    private float currentScale = 1f;
    /**
     * Only raised by fitImageToView, never lowered, so a small bitmap can leave a high ceiling in
     * place for the next one.
     */
    private float maxScale = 3f;
    /**
     * Overwritten on every fit with the smallest scale at which the image still covers the crop
     * window.
     */
    private float minScale = 0.04f;

    /**
     * Crop window size in view pixels, centered in the view wherever it is used; in MODE_NORMAL
     * fitImageToView replaces one of them with the matching view dimension.
     */
    private float cropWidth = 80;
    private float cropHeight = 80;

    /**
     * imageMatrix is what the view displays; savedMatrix is a copy taken before each change, which
     * zoomImage restores when a zoom overshoots its limits.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * startPoint and lastPoint hold the first finger's down position and last applied drag
     * position; midPoint is the pinch center, fixed when the second finger lands.
     */
    private PointF startPoint = new PointF();
    private PointF lastPoint = new PointF();
    private PointF midPoint = new PointF();

    /**
     * Finger spacing at the last applied zoom step, so each step scales by the ratio of new to old
     * spacing.
     */
    private float oldDistance = 1f;

    /**
     * Paint & draw objects for Shade effect
     */
    private Paint paint = new Paint();
    /**
     * Reused across draws for the rectangle frame and the two halves of the circle shade.
     */
    private Path rectPath = new Path();
    private Path halfCirclePath = new Path();
    private Path outerPath = new Path();

    /**
     * Time of the last ACTION_DOWN in milliseconds.
     */
    private long downTime = 0;

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private static float distance(PointF p1, PointF p2) {
        return FloatMath
                .sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Distance between the event's first two pointers; the event must carry at least two.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void init() {
        // The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix;
        // other scale types ignore it.
        setScaleType(ScaleType.MATRIX);
        setLongClickable(true);
    }

    /**
     * Shifts the image up by how far dy exceeds overscrollLimit and records that as overshoot,
     * e.g. with a limit of 200 px and dy 250 the image moves up 50; the matrix is republished
     * either way.
     */
    private void clampOverscroll(float dy) {
        if (dy > overscrollLimit) {
            offsetX = 0;

            overshoot = dy - overscrollLimit;
            translateImage(0, -overshoot);
        }
        setImageMatrix(imageMatrix);
        postInvalidate();
    }

    /**
     * Applies the move after the existing scale, so deltas are in view pixels; snapshots the
     * matrix first.
     */
    private synchronized void translateImage(float deltaX, float deltaY) {
        savedMatrix.set(imageMatrix);
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Scales about (centerX, centerY) and clamps the result to [minScale, maxScale] by restoring
     * the snapshot and applying only the remaining factor. With currentScale 1, maxScale 3 and a
     * request of 4, the result 4 is too large, so the factor becomes 3 / 1 = 3 and the final scale
     * is 3. The clamp relies on currentScale matching the snapshot's scale, and it is read back
     * from the matrix at the end.
     */
    private synchronized void zoomImage(float scale, float centerX, float centerY) {
        savedMatrix.set(imageMatrix);
        imageMatrix.postScale(scale, scale, centerX, centerY);
        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        float newScale = matrixValues[Matrix.MSCALE_X];
        if (newScale > maxScale) {
            scale = maxScale / currentScale;
            imageMatrix.set(savedMatrix);
            imageMatrix.postScale(scale, scale, centerX, centerY); // reset
        } else if (newScale < minScale) {
            scale = minScale / currentScale;
            imageMatrix.set(savedMatrix);
            imageMatrix.postScale(scale, scale, centerX, centerY);

        }

        imageMatrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Stores the midpoint of the event's first two pointers into point.
     */
    private static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Maps the crop window's top-left from view to bitmap coordinates by undoing the translation,
     * then the scale, and divides the window size by the scale. With view 1080x1920, crop 600x600,
     * translation (-100, 200) and scale 2: left = (240 + 100) / 2 = 170, top = (660 - 200) / 2 =
     * 230, size 300x300. The X scale serves both axes because every zoom scales both equally.
     */
    private Bitmap cropBitmap() {
        Bitmap ret = null;
        Bitmap bitmap = getDrawableBitmap();
        if (bitmap != null) {
            float[] matrixValues = new float[9];
            imageMatrix.getValues(matrixValues);
            float scale = matrixValues[Matrix.MSCALE_X];
            float translateX = matrixValues[Matrix.MTRANS_X];
            float translateY = matrixValues[Matrix.MTRANS_Y];
            float cropW = cropWidth / scale;
            float cropH = cropHeight / scale;
            // Negative origins are clamped to 0, and the int casts below truncate fractions.
            float left = Math.max(0, ((viewWidth - cropWidth) / 2 - translateX)
                    / scale);
            float top = Math.max(0, ((viewHeight - cropHeight) / 2 - translateY)
                    / scale);
            try {
                ret = Bitmap.createBitmap(bitmap, (int) left, (int) top,
                        (int) cropW, (int) cropH);
            } catch (RuntimeException e) {
                // Bitmap.createBitmap throws IllegalArgumentException when the region runs past
                // the bitmap, which here yields null.
                ret = null;
            }
        }
        return ret;
    }

    /**
     * True once both the view and the bitmap sizes have been recorded as positive.
     */
    private boolean isReady() {
        return !(viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0);
    }

    /**
     * Undoes clampOverscroll's upward shift and clears the record, then republishes the matrix.
     */
    private void resetOverscroll() {
        if (overshoot != 0) {
            translateImage(0, overshoot);
            offsetX = 0;
            overshoot = 0;
        }
        setImageMatrix(imageMatrix);
        postInvalidate();
    }

    /**
     * Computes the translation that keeps the image in bounds and applies it to imageMatrix
     * without publishing it. In MODE_NORMAL an image narrower than the view is kept fully inside
     * it, and a wider one may leave no gap at either edge; in the crop modes the image must reach
     * past every edge of the window. E.g. view width 1080 and crop 600 give limits 240 and 840, so
     * an image whose left edge sits at 300 is moved by -60.
     */
    private void fitBounds() {
        float deltaX = 0, deltaY = 0;

        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];

        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        // Scaled image size and far edges, in view pixels.
        float currentW = imageWidth * scaleX;
        float currentH = imageHeight * scaleY;
        float rightX = translateX + currentW;
        float bottomY = translateY + currentH;

        if (cropMode == MODE_NORMAL) {
            if (currentW <= viewWidth) {
                if (translateX < 0) {
                    deltaX = -translateX;
                } else if (rightX > viewWidth) {
                    deltaX = viewWidth - rightX;
                }
            } else {
                if (translateX > 0) {
                    deltaX = -translateX;
                } else if (rightX < viewWidth) {
                    deltaX = viewWidth - rightX;
                }
            }
            if (currentH <= viewHeight) {
                if (translateY < 0) {
                    deltaY = -translateY;
                } else if (bottomY > viewHeight) {
                    deltaY = viewHeight - bottomY;
                }
            } else {
                if (translateY > 0) {
                    deltaY = -translateY;
                } else if (bottomY < viewHeight) {
                    deltaY = viewHeight - bottomY;
                }
            }
        } else {
            float limitLeft = (viewWidth - cropWidth) / 2;
            float limitRight = (viewWidth + cropWidth) / 2;
            float limitTop = (viewHeight - cropHeight) / 2;
            float limitBottom = (viewHeight + cropHeight) / 2;
            if (translateX > limitLeft) {
                deltaX = limitLeft - translateX;
            } else if (rightX < limitRight) {
                deltaX = limitRight - rightX;
            }

            if (translateY > limitTop) {
                deltaY = limitTop - translateY;
            } else if (bottomY < limitBottom) {
                deltaY = limitBottom - bottomY;
            }
        }
        savedMatrix.set(imageMatrix);
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Rebuilds the matrix from scratch, discarding earlier pan and zoom, then sizes and centers
     * the image.
     */
    private void fitImageToView() {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        
        // Zero sizes pass this check; isReady then stays false and onDraw calls this method again.
        if(viewWidth < 0 || viewHeight < 0) return;

        Bitmap bitmap = getDrawableBitmap();
        if (bitmap != null) {
            imageMatrix = new Matrix();
            // Calculate ratio
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // In MODE_NORMAL the window grows to the full view along the axis where the image is
            // relatively longer: a 1000x2000 bitmap (ratio 2) in a 1080x1920 view (ratio about
            // 1.78) sets cropHeight to 1920.
            if (cropMode == MODE_NORMAL) {
                if (imageHeight * 1f / imageWidth > viewHeight * 1f / viewWidth) {
                    cropHeight = viewHeight;
                } else {
                    cropWidth = viewWidth;
                }
            }
            // The larger ratio makes the image cover the window on both axes: a 600x600 window
            // over a 1200x800 bitmap gives max(0.5, 0.75) = 0.75, so the image shows as 900x600.
            minScale = Math.max(cropWidth / imageWidth, cropHeight/ imageHeight);
            // Keeps the ceiling at least three times the covering scale.
            maxScale = Math.max(maxScale,
                    3 * Math.max(cropWidth / imageWidth,
                            cropHeight / imageHeight));

            // Centering at scale 1, then zooming about the view center, keeps the image centered
            // after scaling.
            translateImage((viewWidth - imageWidth) / 2,
                    (viewHeight - imageHeight) / 2);
            zoomImage(minScale, viewWidth / 2, viewHeight / 2);

            setImageMatrix(imageMatrix);
            invalidate();
        }
    }

    /**
     * Expects the drawable to be a BitmapDrawable, as any other type fails the cast with
     * ClassCastException; returns null when no drawable is set.
     */
    private Bitmap getDrawableBitmap() {
        Bitmap ret = null;
        BitmapDrawable bmDrawable = (BitmapDrawable) getDrawable();
        if (bmDrawable != null) {
            ret = bmDrawable.getBitmap();
        }
        return ret;
    }

    /**
     * On-screen bounds of the scaled image, or an empty rectangle before the view is ready.
     */
    private RectF getImageRect() {
        RectF rectF = new RectF();
        if (isReady()) {
            float[] matrixValues = new float[9];
            imageMatrix.getValues(matrixValues);
            float translateX = matrixValues[Matrix.MTRANS_X];
            float translateY = matrixValues[Matrix.MTRANS_Y];
            float scaleX = matrixValues[Matrix.MSCALE_X];
            float scaleY = matrixValues[Matrix.MSCALE_Y];

            float currentW = imageWidth * scaleX;
            float currentH = imageHeight * scaleY;

            rectF.left = translateX;
            rectF.top = translateY;
            rectF.right = currentW + translateX;
            rectF.bottom = currentH + translateY;
        }
        return rectF;
    }

    /**
     * 保存裁剪后的图片
     * 
     * @param path
     *            图片路径
     * @param width
     *            输出图片的宽度，高度会同比被缩放
     */

    public final boolean saveCroppedImage(String path, int width) {
        boolean ret = false;
        // Saving needs a crop mode set by setRect or setCircle and no drag or pinch in progress;
        // otherwise it returns false.
        if (cropMode != MODE_NORMAL && touchState == TOUCH_NONE) {
            try {
                Bitmap bm = cropBitmap();
                if (bm != null) {
                    // Output height keeps the crop's aspect ratio in integer math: a 300x200 crop
                    // at width 640 gives 200 * 640 / 300 = 426.
                    int height = bm.getHeight() * width / bm.getWidth();
                    Methods.recordWarning("输出图片路径：" + path + " 宽度:" + width + " 高度:" + height);
                    Bitmap resized = Bitmap.createScaledBitmap(bm, width,
                            height, false);
                    // The unscaled crop is recycled only when scaling produced a separate bitmap.
                    if (resized != bm) {
                        bm.recycle();
                    }
                    // ret becomes true only if ImageUtil.saveBitmap reports success; an
                    // OutOfMemoryError anywhere in the block leaves it false.
                    ret = ImageUtil.saveBitmap(resized, path, true, 100);
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return ret;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until sizes are known, each draw attempts the fit and requests another frame; the shade
        // is drawn only once ready.
        if (!isReady()) {
            fitImageToView();
            invalidate();
        } else if (cropMode == MODE_RECT) {
            canvas.save();
            paint.setColor(SHADE_COLOR);
            paint.setStyle(Paint.Style.FILL);
            // The outer rectangle is traced clockwise and the window counter-clockwise; with the
            // path's default winding fill, the opposite directions leave the window unshaded.
            rectPath.moveTo(0, 0);

            rectPath.lineTo(viewWidth, 0);
            rectPath.lineTo(viewWidth, viewHeight);
            rectPath.lineTo(0, viewHeight);
            rectPath.lineTo((viewWidth - cropWidth) / 2,
                    (viewHeight + cropHeight) / 2);
            rectPath.lineTo((viewWidth + cropWidth) / 2,
                    (viewHeight + cropHeight) / 2);
            rectPath.lineTo((viewWidth + cropWidth) / 2,
                    (viewHeight - cropHeight) / 2);
            rectPath.lineTo((viewWidth - cropWidth) / 2,
                    (viewHeight - cropHeight) / 2);
            rectPath.lineTo((viewWidth - cropWidth) / 2,
                    (viewHeight + cropHeight) / 2);
            rectPath.lineTo(0, viewHeight);
            rectPath.close();
            canvas.drawPath(rectPath, paint);

            paint.setColor(COLOR_WHITE);
            paint.setStyle(Paint.Style.STROKE);
            RectF rectf = new RectF((viewWidth - cropWidth) / 2,
                    (viewHeight - cropHeight) / 2,
                    (viewWidth + cropWidth) / 2,
                    (viewHeight + cropHeight) / 2);

            canvas.drawRect(rectf, paint);
            canvas.restore();
        }

        else if (cropMode == MODE_CIRCLE) {
            canvas.save();
            // The shade is built as two closed shapes: halfCirclePath runs over the top arc of the
            // window (180° to 360°, the upper half since y points down) and round the view's top
            // half, and outerPath runs under the bottom arc and round the bottom half; together
            // they cover all but the circle.
            halfCirclePath.moveTo((viewWidth - cropWidth) / 2, viewHeight / 2);
            RectF rectf = new RectF((viewWidth - cropWidth) / 2,
                    (viewHeight - cropHeight) / 2,
                    (viewWidth + cropWidth) / 2,
                    (viewHeight + cropHeight) / 2);
            halfCirclePath.addArc(rectf, 180, 180);
            halfCirclePath.lineTo(viewWidth, viewHeight / 2);
            halfCirclePath.lineTo(viewWidth, 0);
            halfCirclePath.lineTo(0, 0);
            halfCirclePath.lineTo(0, viewHeight / 2);
            halfCirclePath.close();
            outerPath.moveTo((viewWidth + cropWidth) / 2, viewHeight / 2);
            outerPath.addArc(rectf, 0, 180);
            outerPath.lineTo(0, viewHeight / 2);
            outerPath.lineTo(0, viewHeight);
            outerPath.lineTo(viewWidth, viewHeight);
            outerPath.lineTo(viewWidth, viewHeight / 2);
            outerPath.close();
            outerPath.addPath(halfCirclePath);

            paint.setColor(SHADE_COLOR);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(outerPath, paint);

            paint.setColor(COLOR_WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // The outline radius is cropWidth / 2, so the value passed to setCircle acts as the
            // diameter.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, cropWidth / 2,
                    paint);
            canvas.restore();
        }

    }

    /**
     * Only ACTION_MOVE checks this flag.
     */
    private boolean touchable = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CommonUtil.logMessage("ScaleImageview onTouchEvent");
        float deltaX = 0;
        float deltaY = 0;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // A new gesture starts as a drag from this point.
        case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            lastPoint.set(event.getX(), event.getY());
            startPoint.set(event.getX(), event.getY());
            touchState = TOUCH_DRAG;
            break;
        case MotionEvent.ACTION_UP:
            long upTime = System.currentTimeMillis();

            PointF upPoint = new PointF(event.getX(), event.getY());
            if (downTime != 0 && (upTime - downTime) < 300 &&
                    touchState == TOUCH_DRAG) {
                float distance = distance(startPoint, upPoint);
                int top = Methods.scaleInt(10);
            }
        // ACTION_UP falls through here, so lifting the last finger or a second finger both return
        // to TOUCH_NONE; after a pinch the remaining finger does not drag until a new ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
            touchState = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // When touch is disabled, moves are ignored, but the bounds correction below still
            // runs.
            if (!touchable) {
                break;
            }
            if (touchState == TOUCH_DRAG) {
                float curX = event.getX();
                float curY = event.getY();
                // A drag step is applied only when the finger has moved more than 2 dp on either
                // axis from the last applied point, so small moves accumulate instead of being
                // lost.
                if (Math.abs(curX - lastPoint.x) > 2.0f * Variables.density
                        || Math.abs(curY - lastPoint.y) > 2.0f
                                * Variables.density) {
                    translateImage(curX - lastPoint.x, curY - lastPoint.y);
                    lastPoint.set(curX, curY);
                }
            } else if (touchState == TOUCH_ZOOM) {
                float newDistance = spacing(event);
                // Pinch steps wait until spacing changes by more than 5 px; moving from 200 to 260
                // px apart scales by 1.3 about the fixed midPoint.
                if (Math.abs(newDistance - oldDistance) > 5f) {
                    float scale = newDistance / oldDistance;
                    zoomImage(scale, midPoint.x, midPoint.y);
                    oldDistance = newDistance;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDistance = spacing(event);
            // A pinch starts only when the two fingers are more than 10 px apart, which keeps the
            // later divisor from being tiny.
            if (oldDistance > 10f) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                midPoint.set(x / 2, y / 2);
                touchState = TOUCH_ZOOM;
            }
            break;
        }
        // After every event the image is pushed back within bounds, with the same rules as
        // fitBounds. The correction is applied to the matrix here before it is shown.
        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];

        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        float currentW = imageWidth * scaleX;
        float currentH = imageHeight * scaleY;
        float rightX = translateX + currentW;
        float bottomY = translateY + currentH;

        if (cropMode == MODE_NORMAL) {
            if (currentW <= viewWidth) {
                if (translateX < 0) {
                    deltaX = -translateX;
                } else if (rightX > viewWidth) {
                    deltaX = viewWidth - rightX;
                }
            } else {
                if (translateX > 0) {
                    deltaX = -translateX;
                } else if (rightX < viewWidth) {
                    deltaX = viewWidth - rightX;
                }
            }
            if (currentH <= viewHeight) {
                if (translateY < 0) {
                    deltaY = -translateY;
                } else if (bottomY > viewHeight) {
                    deltaY = viewHeight - bottomY;
                }
            } else {
                if (translateY > 0) {
                    deltaY = -translateY;
                } else if (bottomY < viewHeight) {
                    deltaY = viewHeight - bottomY;
                }
            }
        } else {
            float limitLeft = (viewWidth - cropWidth) / 2;
            float limitRight = (viewWidth + cropWidth) / 2;
            float limitTop = (viewHeight - cropHeight) / 2;
            float limitBottom = (viewHeight + cropHeight) / 2;
            if (translateX > limitLeft) {
                deltaX = limitLeft - translateX;
            } else if (rightX < limitRight) {
                deltaX = limitRight - rightX;
            }

            if (translateY > limitTop) {
                deltaY = limitTop - translateY;
            } else if (bottomY < limitBottom) {
                deltaY = limitBottom - bottomY;
            }
        }
        savedMatrix.set(imageMatrix);
        // The correction and republish run on every event, even when no delta was found.
        imageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(imageMatrix);
        postInvalidate();

        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;// indicate event was handled

    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Switches to circle mode with window width and height both set to radius, so the drawn
     * circle's radius is half of it; the image is not refitted.
     */
    public void setCircle(float radius) {
        cropMode = MODE_CIRCLE;
        this.cropWidth = radius;
        this.cropHeight = radius;
        invalidate();

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageBitmap(bm, true);
    }

    /**
     * With resetZoom false, the current matrix and the image size recorded by the last fit are
     * kept.
     */
    public void setImageBitmap(Bitmap bm, boolean resetZoom) {
        super.setImageBitmap(bm);
        if (resetZoom) {
            fitImageToView();
        }

    }

    /**
     * Sets the window size without changing mode, refitting or redrawing; the next fit uses it for
     * minScale.
     */
    public void setMin(float minWidth, float minHeight) {
        this.cropWidth = minWidth;
        this.cropHeight = minHeight;
    }

    /**
     * Switches to rectangle mode with the given window size and redraws; minScale is not
     * recomputed until the next fit.
     */
    public void setRect(float width, float height) {
        Methods.recordWarning("width:" + width + " height:" + height);
        cropMode = MODE_RECT;
        this.cropWidth = width;
        this.cropHeight = height;
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

}
