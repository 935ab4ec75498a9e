/*
 * Holds the image view and progress bar of one inflated gallery item.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.widget.ImageView;
import android.widget.ProgressBar;

class PicHolder{
	ImageView image;
	ProgressBar progress;
}
