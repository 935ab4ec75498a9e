/*
 * Paints a chat background picture behind the scroll view, lets the user pan it and saves the
 * visible part. A source bitmap is handed in through setSourceBitmap. On the first layout with a
 * positive size, onLayout either keeps it as a tile, when it is under half the view in both
 * directions, or scales it up to cover the view and centres it through offsetX and offsetY. onDraw
 * paints from scaledBitmap, onTouchEvent shifts the offsets while dragging, and saveCroppedBitmap
 * cuts out the window those offsets select and writes it to external storage.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.io.File;
import java.io.FileOutputStream;

class BackgroundView extends ScrollView {
	private Bitmap sourceBitmap;
	private Bitmap scaledBitmap;

	/**
	 * Finger position from the previous touch event; each move shifts the image by the distance
	 * from here to touchX and touchY.
	 */
	private float lastTouchX;
	private float lastTouchY;
	private float touchX;
	private float touchY;
	/**
	 * Top-left corner where the covering image is drawn; centring and drags keep it between view
	 * size minus image size and zero, so the image fills the view.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * Set on the first layout with a positive size, so later layouts keep the current scale and
	 * offsets.
	 */
	private boolean initialized = false;
	/**
	 * True when the picture is repeated unscaled across the view instead of being stretched.
	 */
	private boolean tiled = false;

	/**
	 * Screen-based estimates used until onLayout stores the real size.
	 */
	private int viewWidth = Variables.screenWidth;
	private int viewHeight = Variables.screenHeight
			- Methods.scaleInt(48);

	/**
	 * A positive result means the finger moved right or down.
	 */
	private static float difference(float a, float b) {
		return b - a;
	}

	public BackgroundView(Context ctx) {
		super(ctx);
	}

	/**
	 * Paints the same tiles or single offset image as onDraw.
	 */
	private void drawBackground(Canvas canvas) {
		if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
			final int bitmapWidth = scaledBitmap.getWidth();
			final int bitmapHeight = scaledBitmap.getHeight();
			if (tiled) {
				final int tilesX = (viewWidth + bitmapWidth - 1) / bitmapWidth;
				final int tilesY = (viewHeight + bitmapHeight - 1)
						/ bitmapHeight;
				for (int x = 0; x < tilesX; ++x) {
					for (int y = 0; y < tilesY; ++y) {
						canvas.drawBitmap(scaledBitmap, x * bitmapWidth, y
								* bitmapHeight, null);
					}
				}
			} else {
				canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null);
			}
		}
	}

	private Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	/**
	 * Writes the bitmap as a PNG under a fixed file name, so each save replaces the last one, then
	 * registers it with the media store and returns its path. It returns null when the bitmap is
	 * null or any step throws, and a toast reports each outcome.
	 */
	private static String saveBitmap(Bitmap bitmap) {
		String path = null;
		try {
			if (bitmap == null) {
				Methods.showToast(
						RenrenApplication.getInstance().getResources().getString(R.string.photo_not_loaded), false);
				return path;
			}

			ContentValues values = new ContentValues();
			final String SAVED_IN_RENREN = Environment
					.getExternalStorageDirectory() + "/Renren/Image/";

			File dir = new File(SAVED_IN_RENREN);

			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, "renren_chat_bg_image.png");

			FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();

			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.DESCRIPTION,
					"Image from renren_android");
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

			RenrenApplication.getInstance().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			Methods.showToast(
					RenrenApplication.getInstance().getResources()
									.getString(R.string.photo_saved_to_prefix)
							+ SAVED_IN_RENREN, true);

			Log.e("gyt", file.getAbsolutePath());

			// The caller's bitmap is unusable after this, so callers pass a bitmap of their own.
			bitmap.recycle();
			path = file.getPath();
		} catch (Exception e) {
			Methods.showToast(RenrenApplication.getInstance().getResources()
					.getString(R.string.photo_save_failed), false);
			e.printStackTrace();
		}
		return path;
	}

	private void scaleToView() {
		if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
			final int bitmapWidth = sourceBitmap.getWidth();
			final int bitmapHeight = sourceBitmap.getHeight();
			Log.e("gyt", "bitmap width " + bitmapWidth + " bitmap height "
					+ bitmapHeight);
			Log.e("gyt", "view width " + viewWidth + " view height "
					+ viewHeight);
			if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
				scaledBitmap = null;
			}
			// Makes the same choice between tiling and covering as onLayout.
			if (bitmapWidth * 2 < viewWidth && bitmapHeight * 2 < viewHeight) {
				// On tile
				tiled = true;
				scaledBitmap = sourceBitmap;
			} else {
				tiled = false;
				final float scaleW = (float) viewWidth / bitmapWidth;
				final float scaleH = (float) viewHeight / bitmapHeight;
				final float scale = Math.max(scaleW, scaleH);
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				try {
					scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
							bitmapWidth, bitmapHeight, matrix, true);
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
					scaledBitmap = null;
				}
				if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
					offsetX = (viewWidth - scaledBitmap.getWidth()) >> 1;
					offsetY = (viewHeight - scaledBitmap.getHeight()) >> 1;
				}
			}
			invalidate();
		}
	}

	private void recycleBitmaps() {
		if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
		}
		if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
	}

	/**
	 * In tiled mode the saved image is the single tile, not the screen. Otherwise the visible
	 * window, at most viewWidth x viewHeight, is cut from the scaled image.
	 */
	public final String saveCroppedBitmap() {
		Bitmap bitmap = null;
		if (tiled) {
			// A copy is saved because saveBitmap recycles what it is given, while the tile is
			// still being drawn.
			bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, false);
		} else if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
			// Offsets are zero or negative after centring and drags, so this is their distance
			// from the image's top-left corner; with offsetY -184 the crop starts 184 rows down.
			int touchTop = offsetY < 0 ? (int) (-offsetY) : (int) offsetY;
			int touchLeft = offsetX < 0 ? (int) (-offsetX) : (int) offsetX;
			// Example: a 720x1600 image at offset 0, -184 in a 720x1232 view gives a 720 by
			// min(1232, 1416) = 1232 crop.
			bitmap = Bitmap.createBitmap(scaledBitmap, touchLeft, touchTop,
					Math.min(viewWidth, scaledBitmap.getWidth() - touchLeft),
					Math.min(viewHeight, scaledBitmap.getHeight() - touchTop));
		}
		return saveBitmap(bitmap);
	}

	/**
	 * Only stores the bitmap, since the scaled copy is built in onLayout; a null argument leaves
	 * the old bitmap in place.
	 */
	public final void setSourceBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			sourceBitmap = bitmap;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
			final int bitmapWidth = scaledBitmap.getWidth();
			final int bitmapHeight = scaledBitmap.getHeight();
			if (tiled) {
				// Ceiling division: a 300-pixel tile in a 720-pixel width needs (720+299)/300 = 3
				// columns, the last one clipped.
				final int tilesX = (viewWidth + bitmapWidth - 1) / bitmapWidth;
				final int tilesY = (viewHeight + bitmapHeight - 1)
						/ bitmapHeight;
				for (int x = 0; x < tilesX; ++x) {
					for (int y = 0; y < tilesY; ++y) {
						canvas.drawBitmap(scaledBitmap, x * bitmapWidth, y
								* bitmapHeight, null);
					}
				}
			} else {
				canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is refreshed on every layout, but the bitmap is scaled only the first time.
		viewWidth = right - left;
		viewHeight = bottom - top;
		if (!initialized) {
			if (viewWidth > 0 && viewHeight > 0) {
				initialized = true;
				if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
					final int bitmapWidth = sourceBitmap.getWidth();
					final int bitmapHeight = sourceBitmap.getHeight();
					Log.e("gyt", "bitmap width " + bitmapWidth
							+ " bitmap height " + bitmapHeight);
					Log.e("gyt", "view width " + viewWidth + " view height "
							+ viewHeight);
					// The previous scaled copy is freed before a new one replaces it.
					if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
						scaledBitmap.recycle();
						scaledBitmap = null;
					}
					// Example: a 300x300 picture in a 720x1232 view is under half the view in both
					// directions, so it is tiled unscaled.
					if (bitmapWidth * 2 < viewWidth
							&& bitmapHeight * 2 < viewHeight) {
						// On tile
						tiled = true;
						scaledBitmap = sourceBitmap;
					} else {
						tiled = false;
						final float scaleW = (float) viewWidth / bitmapWidth;
						final float scaleH = (float) viewHeight / bitmapHeight;
						// The larger factor makes the image cover the view in both directions; for
						// 360x800 in 720x1232, scaleW 2 beats scaleH 1.54, giving 720x1600.
						final float scale = Math.max(scaleW, scaleH);
						Matrix matrix = new Matrix();
						matrix.postScale(scale, scale);
						try {
							scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0,
									0, bitmapWidth, bitmapHeight, matrix, true);
						} catch (OutOfMemoryError oom) {
							oom.printStackTrace();
							scaledBitmap = null;
						}
						if (null != scaledBitmap
								&& !scaledBitmap.isRecycled()) {
							// Centres the image: (1232 - 1600) >> 1 puts offsetY at -184, half the
							// overflow above the view.
							offsetX = (viewWidth - scaledBitmap.getWidth()) >> 1;
							offsetY = (viewHeight - scaledBitmap.getHeight()) >> 1;
						}
					}
					invalidate();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (null == scaledBitmap) {
			// Prevent from null poiter...
			result = super.onTouchEvent(ev);
		} else if (scaledBitmap.isRecycled()) {
			// Prevent from recycled bitmap
			result = super.onTouchEvent(ev);
		} else {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ViewParent parent = getParent();
				if (parent != null) {
					// Stops the parent from taking the gesture, so the drag pans the image.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				lastTouchX = (int) ev.getX();
				lastTouchY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				touchX = (int) ev.getX();
				touchY = (int) ev.getY();
				// Horizontal panning happens only when the image is wider than the view.
				if (viewWidth < scaledBitmap.getWidth()) {
					float offsetXDiff = difference(lastTouchX, touchX);
					float offsetXNew = offsetX + offsetXDiff;
					// Moving left stops once the right edge would come inside the view, and moving
					// right stops once the left edge would.
					if (offsetXDiff < 0) {
						if (!(offsetXNew + scaledBitmap.getWidth() > viewWidth)) {
							offsetXNew = viewWidth - scaledBitmap.getWidth();
						}
					} else {
						if (offsetXNew > 0) {
							offsetXNew = 0;
						}
					}
					offsetX = offsetXNew;
				}
				if (viewHeight < scaledBitmap.getHeight()) {
					float offsetYDiff = difference(lastTouchY, touchY);
					float offsetYNew = offsetY + offsetYDiff;
					if (offsetYDiff < 0) {
						if (!(offsetYNew + scaledBitmap.getHeight() > viewHeight)) {
							offsetYNew = viewHeight - scaledBitmap.getHeight();
						}
					} else {
						if (offsetYNew > 0) {
							offsetYNew = 0;
						}
					}
					offsetY = offsetYNew;
				}
				// Storing the position makes each move apply only the distance since the last
				// event.
				lastTouchX = touchX;
				lastTouchY = touchY;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		// True, consuming the event, whenever a usable image is shown.
		return result;
	}
}
