/*
 * Caches the three child views of one inflated row so a recycled row can be rebound without
 * looking them up again.
 */
package com.meltavex.mobile.android.newsfeed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SepcialNewsFeedNoticeAdapterHolder {

	RelativeLayout itemLayout;
	ImageView statusImage;
	TextView titleText;
	private SepcialNewsFeedNoticeAdapter adapter;

	SepcialNewsFeedNoticeAdapterHolder(SepcialNewsFeedNoticeAdapter adapter) {
	}
}
