/*
 * Holds one grid cell's views and data. It is read back from the cell's tag.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.widget.ImageView;

class EmotionHolder {
	Object data;
	ImageView image;
	EmotionImage emotionImage;
}
