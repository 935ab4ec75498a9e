/*
 * Shows a bitmap behind a fixed frame centred in the view, lets the user drag and pinch it, and
 * writes the part of the bitmap under the frame to a file. onTouchEvent feeds translateBy and
 * scaleAt, which both copy baseMatrix into savedMatrix before changing it, and every event ends by
 * handing baseMatrix to setImageMatrix and redrawing. setupImage needs both the view size and the
 * bitmap, so onDraw keeps calling it until both are known. It derives the zoom limits from the
 * frame size, so setRect or setCircle should run before setImageBitmap.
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

public class CircleScaleView extends ImageView {

	private static String CROP_TYPE_KEY = "crop_type";
	private static String CROP_RATIO_KEY = "crop_ratio";
	private static int defaultMode = 0;

	private static int defaultRectMode = 1;
	private static int defaultCircleMode = 2;

	/**
	 * Translucent black painted over everything outside the crop frame.
	 */
	private static final int SHADE_COLOR = 0x77000000;

	private static final int WHITE = 0xFFFFFFFF;

	private static final String TAG = CircleScaleView.class.getSimpleName();

	private static final int MODE_FREE = 0;
	private static final int MODE_RECT = 1;
	private static final int MODE_CIRCLE = 2;

	/**
	 * Drag distance, in pixels, that overScroll ignores; it is computed once when the class loads,
	 * from whatever density value is held then.
	 */
	private static final float overScrollLimit = 100 * Variables.density;

	private float viewWidth;
	private float viewHeight;

	private float imageWidth;
	private float imageHeight;

	private float pendingOffset = 0;

	/**
	 * Vertical offset that overScroll has already taken off the image; settleOverScroll adds it
	 * back.
	 */
	private float overScroll = 0;

	/**
	 * Stays MODE_FREE until setRect or setCircle picks a frame shape; free mode draws no frame and
	 * cannot save.
	 */
	private int mode = MODE_FREE;
	/**
	 * 0 when no gesture is running, 1 while one finger drags, 2 while two fingers pinch.
	 */
	private int touchState = 0;
	/**
	 * Mirror of baseMatrix's X scale after the last scaleAt; the clamp in scaleAt divides by it.
	 */
	private float currentScale = 1f;
	private float maxScale = 3f;
	private float minScale = 0.04f;

	/**
	 * Frame size in view pixels; the frame is always centred in the padded view area.
	 */
	private float cropWidth = 80;
	private float cropHeight = 80;

	/**
	 * baseMatrix is what gets drawn; savedMatrix holds its value from before the latest translate
	 * or scale, so scaleAt can redo a step from it.
	 */
	private Matrix baseMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance at the last applied pinch step; the initial 1 keeps the ratio in scaleAt
	 * finite before any pinch starts.
	 */
	private float lastSpacing = 1;

	private Paint paint = new Paint();
	private Path maskPath = new Path();
	private Path topPath = new Path();
	private Path bottomPath = new Path();

	private long downTime = 0;

	/**
	 * Blocks only dragging and pinching; taps are still tracked and reported.
	 */
	private boolean touchable = true;

	public CircleScaleView(Context context) {
		super(context);
		init();
	}

	public CircleScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private static float distance(PointF p1, PointF p2) {
		return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}

	/**
	 * Distance between pointer 0 and pointer 1; callers use it only while at least two pointers
	 * are down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * postTranslate shifts in view coordinates, on top of whatever scale is already applied.
	 */
	private synchronized void translateBy(float x, float y) {
		savedMatrix.set(baseMatrix);
		baseMatrix.postTranslate(x, y);

	}

	/**
	 * Scales about (x, y) and, if the result leaves the allowed range, redoes the step from
	 * savedMatrix with a factor that lands exactly on the limit. Example: currentScale 1, maxScale
	 * 3 and s 4 give 4, so the step is redone with 3 / 1 = 3. The correction assumes currentScale
	 * still equals savedMatrix's scale.
	 */
	private synchronized void scaleAt(float s, float x, float y) {
		savedMatrix.set(baseMatrix);
		baseMatrix.postScale(s, s, x, y);
		float[] values = new float[9];
		baseMatrix.getValues(values);
		float tempScale = values[Matrix.MSCALE_X];
		// Clamp the resulting scale into [minScale, maxScale]
		if (tempScale > maxScale) {
			float secondS = maxScale / currentScale;
			baseMatrix.set(savedMatrix);
			baseMatrix.postScale(secondS, secondS, x, y);
		} else if (tempScale < minScale) {
			float secondS = minScale / currentScale;
			baseMatrix.set(savedMatrix);
			baseMatrix.postScale(secondS, secondS, x, y);
		}
		baseMatrix.getValues(values);
		currentScale = values[Matrix.MSCALE_X];
	}

	private static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Crops the frame area, resizes it to the requested width keeping the aspect ratio, and saves
	 * it. Returns false in free mode, during a gesture, when cropping fails, or on
	 * OutOfMemoryError. Example: a 400x300 crop with width 640 gives 300 * 640 / 400 = 480 rows.
	 */
	private boolean saveCroppedImage(String outputPath, int width) {
		boolean saved = false;
		if (mode != MODE_FREE && touchState == 0) {
			try {
				Bitmap cropped = cropVisibleBitmap();
				if (cropped != null) {
					int outputWidth = width;
					// Integer arithmetic, multiplied before dividing so the ratio is not truncated
					// to zero first.
					int outputHeight = cropped.getHeight() * width
							/ cropped.getWidth();
					Methods.recordWarning("输出图片路径：" + outputPath + " 宽度:"
							+ outputWidth + " 高度:" + outputHeight);
					Bitmap outputBitmap = Bitmap.createScaledBitmap(cropped,
							outputWidth, outputHeight, false);
					cropped.recycle();
					saved = ImageUtil.saveBitmap(outputBitmap, outputPath, true,
							100);
				}
			} catch (OutOfMemoryError e) {
			}
		}
		return saved;
	}

	private void notifyImageClick(float screenX, float screenY) {
		if (imageClickListener != null) {
			imageClickListener.onImageClick(screenX, screenY);
		}
	}

	private CircleScaleView$OnTransformListener transformListener;
	private CircleScaleView$OnImageClickListener imageClickListener;

	/**
	 * The MATRIX scale type makes the ImageView draw with the matrix passed to setImageMatrix,
	 * which every gesture relies on.
	 */
	private void init() {
		setScaleType(ScaleType.MATRIX);
		setLongClickable(true);
	}

	/**
	 * Maps the frame back into bitmap pixels by undoing the matrix's translation and scale, using
	 * the X scale for both axes. Example: view width 1080, frame 800, translateX 40 and scale 2
	 * give left (140 - 40) / 2 = 50 and width 800 / 2 = 400. Only the top-left corner is clamped
	 * at 0; if createBitmap throws, the method returns null.
	 */
	private Bitmap cropVisibleBitmap() {
		Bitmap bitmap = getCurrentBitmap();
		if (bitmap != null) {
			float[] values = new float[9];
			baseMatrix.getValues(values);
			float scale = values[Matrix.MSCALE_X];
			float translateX = values[Matrix.MTRANS_X];
			float translateY = values[Matrix.MTRANS_Y];
			float visibleWidth = cropWidth / scale;
			float visibleHeight = cropHeight / scale;
			float visibleOriginX = Math.max(0, ((viewWidth - cropWidth) / 2 - translateX)
					/ scale);
			float visibleOriginY = Math.max(0, ((viewHeight - cropHeight) / 2 - translateY)
					/ scale);
			// Casting to int drops the fractional part of each coordinate and size.
			int dx = (int) visibleOriginX;
			int dy = (int) visibleOriginY;
			int dw = (int) visibleWidth;
			int dh = (int) visibleHeight;
			try {
				Bitmap cropped = Bitmap.createBitmap(bitmap, dx, dy, dw, dh);
				return cropped;
			} catch (RuntimeException e) {
			}
		}
		return null;
	}

	/**
	 * False until setupImage has recorded a laid-out view size and a bitmap size.
	 */
	private boolean hasValidSize() {
		return viewWidth > 0 && viewHeight > 0 && imageWidth > 0
				&& imageHeight > 0;
	}

	private void constrainTranslation() {
		float moveX = 0;
		float moveY = 0;
		float[] values = new float[9];
		baseMatrix.getValues(values);
		float translateX = values[Matrix.MTRANS_X];
		float translateY = values[Matrix.MTRANS_Y];
		float scaleX = values[Matrix.MSCALE_X];
		float scaleY = values[Matrix.MSCALE_Y];
		float currentWidth = scaleX * imageWidth;
		float currentHeight = imageHeight * scaleY;
		float right = translateX + currentWidth;
		float bottom = translateY + currentHeight;
		if (mode == MODE_FREE) {
			if (currentWidth <= viewWidth) {
				if (translateX < 0) {
					moveX = -translateX;
				} else if (right > viewWidth) {
					moveX = viewWidth - right;
				}
			} else {
				if (translateX > 0) {
					moveX = -translateX;
				} else if (right < viewWidth) {
					moveX = viewWidth - right;
				}
			}

			if (currentHeight <= viewHeight) {
				if (translateY < 0) {
					moveY = -translateY;
				} else if (bottom > viewHeight) {
					moveY = viewHeight - bottom;
				}
			} else {
				if (translateY > 0) {
					moveY = -translateY;
				} else if (bottom < viewHeight) {
					moveY = viewHeight - bottom;
				}
			}
		} else {
			// Keep the image covering the whole crop area
			float min_l = (viewWidth - cropWidth) / 2;
			float max_r = (viewWidth + cropWidth) / 2;
			float min_t = (viewHeight - cropHeight) / 2;
			float max_b = (viewHeight + cropHeight) / 2;
			if (translateX > min_l) {
				moveX = min_l - translateX;
			} else if (right < max_r) {
				moveX = max_r - right;
			}
			if (translateY > min_t) {
				moveY = min_t - translateY;
			} else if (bottom < max_b) {
				moveY = max_b - bottom;
			}
		}
		savedMatrix.set(baseMatrix);
		baseMatrix.postTranslate(moveX, moveY);
	}

	/**
	 * Recomputes the view size without padding, the image size, the zoom limits, and a fresh
	 * matrix that centres the image and scales it to just cover the frame. With a negative view
	 * size or no bitmap it returns early and keeps the earlier values. A zero size passes here and
	 * is caught later by hasValidSize.
	 */
	private void setupImage() {
		viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (viewWidth < 0 || viewHeight < 0) {
			return;
		}
		Bitmap bitmap = getCurrentBitmap();
		if (bitmap == null) {
			return;
		}
		baseMatrix = new Matrix();
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		// In free mode one frame side is set to the view size, on the axis where the image is
		// relatively longer.
		if (mode == MODE_FREE) {
			if ((imageHeight * 1f / imageWidth) > (viewHeight * 1f / viewWidth)) {
				cropHeight = viewHeight;
			} else {
				cropWidth = viewWidth;
			}
		}
		// minScale is the smallest zoom at which the image still covers the frame on both axes.
		// Example: a 1079x809 frame over a 4000x3000 bitmap gives max(0.2698, 0.2697) = 0.2698.
		// maxScale becomes at least three times that and never drops below its previous value.
		minScale = Math.max(cropWidth / imageWidth, cropHeight / imageHeight);
		maxScale = Math.max(maxScale,
				Math.max(cropWidth / imageWidth, cropHeight / imageHeight) * 3);

		// Center the image, then scale it so it just covers the crop area
		translateBy((viewWidth - imageWidth) / 2f,
				(viewHeight - imageHeight) / 2f);
		// Scaling about the view centre keeps the already centred image centred.
		scaleAt(minScale, viewWidth / 2f, viewHeight / 2f);

		setImageMatrix(baseMatrix);
		invalidate();
	}

	/**
	 * Expects the drawable to be a BitmapDrawable; any other kind makes the cast throw
	 * ClassCastException.
	 */
	private Bitmap getCurrentBitmap() {
		Bitmap bitmap = null;
		if (getDrawable() != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
			bitmap = bitmapDrawable.getBitmap();
		}
		return bitmap;
	}

	/**
	 * Undoes the offset applied by overScroll and resets both counters; it always re-applies the
	 * matrix and redraws.
	 */
	public final void settleOverScroll() {
		if (overScroll != 0) {
			translateBy(0, overScroll);
			pendingOffset = 0;
			overScroll = 0;
		}
		setImageMatrix(baseMatrix);
		postInvalidate();
	}

	/**
	 * dy is a running total, not a delta: each call adds back the previous excess and subtracts
	 * the new one. Example with a 200 px limit: dy 250 moves the image up 50 and stores 50; dy 300
	 * then moves it 50 - 100 = -50 more, 100 in all. Values at or below the limit change nothing.
	 */
	public final void overScroll(float dy) {
		// Only the part beyond the limit moves the image
		if (dy > overScrollLimit) {
			pendingOffset = 0;
			translateBy(0, overScroll - (dy - overScrollLimit));
			overScroll = dy - overScrollLimit;
		}
		setImageMatrix(baseMatrix);
		postInvalidate();
	}

	/**
	 * Image bounds in view coordinates, taken from the current matrix; before sizes are known the
	 * rectangle is all zeros.
	 */
	public final RectF getImageRect() {
		RectF rect = new RectF();
		if (hasValidSize()) {
			float[] values = new float[9];
			baseMatrix.getValues(values);
			float translateX = values[Matrix.MTRANS_X];
			float translateY = values[Matrix.MTRANS_Y];
			float scaleX = values[Matrix.MSCALE_X];
			float scaleY = values[Matrix.MSCALE_Y];
			float currentWidth = scaleX * imageWidth;
			float currentHeight = scaleY * imageHeight;
			rect.left = translateX;
			rect.top = translateY;
			rect.right = translateX + currentWidth;
			rect.bottom = translateY + currentHeight;
		}
		return rect;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Notifies the transform listener on every pass, before any geometry check. Until setupImage
	 * has valid sizes, each pass retries it and schedules another pass; after that the overlay is
	 * drawn in rectangle and circle modes only.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (transformListener != null) {
			transformListener.onTransform();
		}
		if (!hasValidSize()) {
			setupImage();
			invalidate();
		} else {
			if (mode == MODE_RECT) {
				// Shade everything outside the crop rectangle
				canvas.save();
				paint.setColor(SHADE_COLOR);
				paint.setStyle(Paint.Style.FILL);
				maskPath.reset();
				maskPath.moveTo(0, 0);
				maskPath.lineTo(viewWidth, 0);
				maskPath.lineTo(viewWidth, viewHeight);
				maskPath.lineTo(0, viewHeight);
				// After the outer clockwise loop, the inner rectangle is traced the other way
				// round, so the default non-zero fill leaves the frame unshaded.
				maskPath.lineTo((viewWidth - cropWidth) / 2,
						(viewHeight + cropHeight) / 2);
				maskPath.lineTo((viewWidth + cropWidth) / 2,
						(viewHeight + cropHeight) / 2);
				maskPath.lineTo((viewWidth + cropWidth) / 2,
						(viewHeight - cropHeight) / 2);
				maskPath.lineTo((viewWidth - cropWidth) / 2,
						(viewHeight - cropHeight) / 2);
				maskPath.lineTo((viewWidth - cropWidth) / 2,
						(viewHeight + cropHeight) / 2);
				maskPath.lineTo(0, viewHeight);
				maskPath.close();
				canvas.drawPath(maskPath, paint);
				paint.setColor(WHITE);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect((viewWidth - cropWidth) / 2,
						(viewHeight - cropHeight) / 2,
						(viewWidth + cropWidth) / 2,
						(viewHeight + cropHeight) / 2, paint);
				canvas.restore();
			} else if (mode == MODE_CIRCLE) {
				// Shade everything outside the crop circle, built from an upper and a lower half
				canvas.save();
				topPath.reset();
				topPath.moveTo((viewWidth - cropWidth) / 2, viewHeight / 2);
				RectF rect = new RectF((viewWidth - cropWidth) / 2,
						(viewHeight - cropHeight) / 2,
						(viewWidth + cropWidth) / 2,
						(viewHeight + cropHeight) / 2);
				// Angles run clockwise from the right, so 180 to 360 is the upper half of the
				// circle; the path then closes around the top half of the view.
				topPath.addArc(rect, 180, 180);
				topPath.lineTo(viewWidth, viewHeight / 2);
				topPath.lineTo(viewWidth, 0);
				topPath.lineTo(0, 0);
				topPath.lineTo(0, viewHeight / 2);
				topPath.close();
				bottomPath.reset();
				bottomPath.moveTo((viewWidth + cropWidth) / 2, viewHeight / 2);
				// 0 to 180 is the lower half; joining both halves shades everything outside the
				// circle.
				bottomPath.addArc(rect, 0, 180);
				bottomPath.lineTo(0, viewHeight / 2);
				bottomPath.lineTo(0, viewHeight);
				bottomPath.lineTo(viewWidth, viewHeight);
				bottomPath.lineTo(viewWidth, viewHeight / 2);
				bottomPath.close();
				bottomPath.addPath(topPath);
				paint.setColor(SHADE_COLOR);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(bottomPath, paint);
				paint.setColor(WHITE);
				paint.setStyle(Paint.Style.STROKE);
				// The radius uses cropWidth only, which matches the equal sides that setCircle
				// sets.
				canvas.drawCircle(viewWidth / 2f, viewHeight / 2f,
						cropWidth / 2, paint);
				canvas.restore();
			}
		}
	}

	/**
	 * Consumes every event and, whatever the branch, ends by applying baseMatrix and redrawing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CommonUtil.logMessage("ScaleImageview onTouchEvent");
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			downTime = System.currentTimeMillis();

			lastPoint.set(event.getX(), event.getY());
			downPoint.set(event.getX(), event.getY());

			touchState = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchable) {
				if (touchState == 1) {
					float x = event.getX();
					float y = event.getY();
					// Moves under 2 dp on both axes are ignored without updating lastPoint, so a
					// slow drag builds up until it passes the threshold.
					if (Math.abs(x - lastPoint.x) > (2 * Variables.density)
							|| Math.abs(y - lastPoint.y) > (2 * Variables.density)) {
						translateBy(x - lastPoint.x, y - lastPoint.y);
						lastPoint.set(x, y);
					}
				} else if (touchState == 2) {
					float spacing = spacing(event);
					// A pinch step needs a spacing change above 5 px. The factor is relative to
					// the last applied spacing, and the pivot stays at the midpoint taken when the
					// second finger went down.
					if (Math.abs(spacing - lastSpacing) > 5) {
						scaleAt(spacing / lastSpacing, midPoint.x, midPoint.y);
						lastSpacing = spacing;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP: {
			long upTime = System.currentTimeMillis();
			PointF upPoint = new PointF(event.getX(), event.getY());

			// A short tap that barely moved counts as a click
			if (downTime != 0 && upTime - downTime < 300L
					&& touchState == 1) {
				// touchState 1 excludes pinches, and the finger must lift within
				// Methods.scaleInt(10) of where it went down and under 300 ms.
				if (FloatMath
						.sqrt((downPoint.x - upPoint.x)
								* (downPoint.x - upPoint.x)
								+ (downPoint.y - upPoint.y)
								* (downPoint.y - upPoint.y)) < Methods
						.scaleInt(10)) {
					notifyImageClick(event.getX(), event.getY());
				}
			}
			touchState = 0;
		}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger of a pinch ends the gesture; the finger still down does not drag
			// again until a new ACTION_DOWN.
			touchState = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers closer than 10 px do not start a pinch, and the single-finger drag carries
			// on.
			lastSpacing = spacing(event);
			if (lastSpacing > 10f) {
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchState = 2;
			}
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			break;
		case MotionEvent.ACTION_SCROLL:
			break;
		}
		setImageMatrix(baseMatrix);
		postInvalidate();
		return true;
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	/**
	 * Only switches shape and size; the zoom limits change on the next setupImage.
	 */
	public void setCircle(float diameter) {
		this.mode = MODE_CIRCLE;
		this.cropWidth = diameter;
		this.cropHeight = diameter;
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, true);
	}

	/**
	 * With fitInside false, the previous matrix and recorded sizes stay in place for the new
	 * bitmap.
	 */
	public void setImageBitmap(Bitmap bitmap, boolean fitInside) {
		super.setImageBitmap(bitmap);
		if (fitInside) {
			setupImage();
		}
	}

	/**
	 * Sets the frame size without changing the mode or redrawing.
	 */
	public void setMin(float minWidth, float minHeight) {

		cropWidth = minWidth;
		cropHeight = minHeight;
	}

	public void setOnImageClickListener(CircleScaleView$OnImageClickListener listener) {
		imageClickListener = listener;
	}

	public void setOnTransformListener(
			CircleScaleView$OnTransformListener listener) {
		this.transformListener = listener;
	}

	public void setRect(float width, float height) {
		Methods.recordWarning("width:" + width + " height:" + height);
		this.mode = MODE_RECT;
		cropWidth = width;
		cropHeight = height;
		invalidate();
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
}
