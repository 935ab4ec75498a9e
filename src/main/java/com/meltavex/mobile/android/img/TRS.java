package com.meltavex.mobile.android.img;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class TRS {

	/**
	 * 0, angle of rotation. 1, pivotX for rotation. 2, pivotY for rotation.
	 */
	private float[] rotation = { 0, 0, 0 };

	/**
	 * 0, offsetX for translation. 1, offsetY for translation.
	 */
	private float[] translation = { 0, 0 };

	/**
	 * 0, X scale. 1, Y scale.
	 */
	private float[] scale = { 1, 1 };

	/**
	 * Unused; post-concatenation gives the same order as applyToCanvas: translate, rotate, then
	 * scale.
	 */
	private void applyToMatrix(Matrix m) {
		if (m != null) {
			m.postTranslate(translation[0], translation[1]);
			m.postRotate(rotation[0], rotation[1], rotation[2]);
			m.postScale(scale[0], scale[1]);
		}
	}

	/**
	 * Calls pre-concatenate, so scale applies to the drawing first, then rotation about the pivot,
	 * then translation.
	 */
	public final void applyToCanvas(Canvas canvas) {
		if (canvas != null) {
			canvas.translate(translation[0], translation[1]);
			canvas.rotate(rotation[0], rotation[1], rotation[2]);
			canvas.scale(scale[0], scale[1]);
		}
	}

}
