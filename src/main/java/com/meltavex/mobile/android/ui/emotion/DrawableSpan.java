/*
 * A text span that draws a Drawable in place of its characters. getSize takes the span's width
 * from the drawable's bounds and makes the line tall enough above the baseline, and draw then
 * paints the drawable so that its bottom sits on the chosen line.
 */
package com.meltavex.mobile.android.ui.emotion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * The <code>DrawableSpan</code> is a <code>ReplacementSpan</code> for
 * Drawables.
 */
public class DrawableSpan extends ReplacementSpan {

	private static int sCounter;

	private static int sDefaultFlag = 1;

	/**
	 * Drawable
	 */
	private Drawable drawable;

	/**
	 * Nonzero draws the drawable on the baseline, zero on the line bottom
	 */
	private int alignBottom;

	/**
	 * Constructor for <code>DrawableSpan</code>
	 * 
	 * @param drawable
	 * @param flag ignored
	 * 
	 */
	public DrawableSpan(Drawable drawable, int flag) {
		this.drawable = drawable;
		// The flag is not used, so alignBottom is always 1 and draw always aligns to the baseline.
		alignBottom = 1;
	}

	private int getAlignBottom() {
		return alignBottom;
	}

	private Drawable getDrawable() {
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.save();

		int transY = (alignBottom != 0) ? y : bottom;
		// Subtracting the bounds' bottom lifts the drawable so its lower edge lands on y rather
		// than starting there.
		transY -= drawable.getBounds().bottom;
		canvas.translate(x, transY);

		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Rect bounds = drawable.getBounds();

		if (fm != null) {
			// Setting a negative ascent of the drawable's height reserves the full image height
			// above the baseline.
			fm.ascent = -bounds.bottom;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}

		// The span's width is the right edge of the drawable's bounds.
		return bounds.right;
	}
}
