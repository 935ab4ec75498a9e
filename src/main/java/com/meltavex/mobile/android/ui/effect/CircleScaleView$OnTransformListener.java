/*
 * Callback with no arguments that CircleScaleView calls on every draw pass.
 */
package com.meltavex.mobile.android.ui.effect;

public interface CircleScaleView$OnTransformListener {

	void onTransform();
}
