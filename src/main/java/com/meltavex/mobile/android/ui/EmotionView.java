/*
 * Shows an animated GIF decoded by GIFDecode, scaled by Variables.density. Construction feeds the
 * bytes to the decoder and takes frame 0 as the current bitmap. onDraw draws a scaled copy centred
 * vertically in a 40dp band, then asks the decoder for the next frame once the current frame's
 * delay has passed. This class schedules no redraw itself, so a frame change shows only when the
 * view is drawn again. Measuring and drawing both read bitmap, so the context-only constructor
 * needs setDecode before layout.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.GIFDecode;

import java.io.ByteArrayInputStream;

public class EmotionView extends View {

	/**
	 * Read once when the view is created; it scales both the drawn bitmap and the measured size.
	 */
	private float scale = Variables.density;

	private GIFDecode decoder;
	private Bitmap bitmap;

	/**
	 * Zero means no frame has been timed yet; the first draw only starts the clock.
	 */
	private long lastFrameTime;

	public EmotionView(Context context) {
		super(context);
	}

	public EmotionView(Context context, byte[] data) {
		super(context);
		decoder = new GIFDecode();
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		decoder.read(is);
		bitmap = decoder.getFrame(0);
		// Closed only after the decoder has read the stream and frame 0 has been taken.
		Methods.closeInputStream(is);
	}

	private EmotionView(Context context, GIFDecode decoder) {
		super(context);
		this.decoder = decoder;
		this.bitmap = decoder.getFrame(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 配置放缩
		Matrix matrix = new Matrix();
		// A new scaled copy is made on every draw; for example, a 24x24 frame at density 2.0
		// becomes 48x48.
		matrix.postScale(scale, scale);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		boolean needNewFrame = false;
		// Advances only when the time since the last switch strictly exceeds the current frame's
		// delay, and restarts the clock when it does.
		if (lastFrameTime == 0) {
			needNewFrame = false;
			lastFrameTime = System.currentTimeMillis();
		} else if (decoder.getDelay(decoder.getCurrentFrameIndex()) < (System.currentTimeMillis() - lastFrameTime)) {
			lastFrameTime = System.currentTimeMillis();
			needNewFrame = true;
		}
		// The new frame replaces bitmap for the next draw only; this draw still uses bitmap2,
		// scaled from the earlier frame.
		if(needNewFrame){
			bitmap = decoder.nextFrame();
		}
		
		// 在 40dp 高的区域内垂直居中
		int height = (int) (getResources().getDisplayMetrics().density * 40.0F + 0.5F);
		canvas.drawBitmap(bitmap2, 0, (height - bitmap2.getHeight()) / 2, new Paint());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY takes the parent's size, AT_MOST caps the scaled bitmap size, and UNSPECIFIED
		// takes it as is. Scaled sizes are truncated, so 25px at density 1.5 gives 37.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = (new Float(bitmap.getWidth() * scale)).intValue();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = (new Float(bitmap.getHeight() * scale)).intValue();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Applies the same width rule as onMeasure, as a standalone helper.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			return widthSize;
		} else {
			int width = (new Float(bitmap.getWidth() * scale)).intValue();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
			return width;
		}
	}

	private int measureHeight(int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			return heightSize;
		} else {
			int height = (new Float(bitmap.getHeight() * scale)).intValue();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
			return height;
		}
	}

	/* 表情放缩 */
	private Bitmap scaleBitmap() {
		// Produces the same density-scaled copy that onDraw builds inline.
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap2;
	}

	/**
	 * Applies the same timing rule as onDraw but returns the decision instead of acting on it; it
	 * still updates lastFrameTime.
	 */
	private boolean shouldAdvanceFrame() {
		if (lastFrameTime == 0) {
			lastFrameTime = System.currentTimeMillis();
			return false;
		} else if (decoder.getDelay(decoder.getCurrentFrameIndex()) < (System.currentTimeMillis() - lastFrameTime)) {
			lastFrameTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	private GIFDecode getDecoder() {
		return decoder;
	}

	/**
	 * Resets the shown frame to frame 0 of the new decoder; lastFrameTime is kept, so timing
	 * continues from the previous clock.
	 */
	public void setDecode(GIFDecode newDecode) {
		decoder = newDecode;
		bitmap = decoder.getFrame(0);
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Leaves bitmap null, so setDecode must supply a frame before the next measure or draw.
	 */
	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			System.out.println("rcycle--->bitmap-" + bitmap);
			bitmap.recycle();
			bitmap = null;
		}
	}
}
