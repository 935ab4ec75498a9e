/*
 * Callback that receives the view coordinates of a short, nearly stationary tap.
 */
package com.meltavex.mobile.android.ui.effect;

public interface CircleScaleView$OnImageClickListener {

	void onImageClick(float x, float y);
}
