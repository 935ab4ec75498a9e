/*
 * Callback interface with one method, onImgMove, which takes no arguments.
 */
package com.meltavex.mobile.android.photo;

interface PhotoNew$IsImgOnMoveListener {
	void onImgMove();
}
