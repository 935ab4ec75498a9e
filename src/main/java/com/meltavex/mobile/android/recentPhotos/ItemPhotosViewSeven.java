/*
 * Builds the row layout for seven-photo items: initViews inflates item_photos_seven, stores the
 * header views and a seven-slot image array, then attaches the layout and binds listeners, leaving
 * the rest to ItemPhotosViewOne.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;

/*
 *  七图view
 */
public class ItemPhotosViewSeven extends ItemPhotosViewOne {

	public ItemPhotosViewSeven(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public final void initViews(Context mContext) {
		// This is one below the photo count and matches item.getIndex(), because the adapter
		// reuses a recycled row only when the two are equal.
		imageCount = 6;
		rootView = (RelativeLayout) View.inflate(mContext,
				R.layout.item_photos_seven, null);
		headImage = (ImageView) rootView.findViewById(R.id.feed_image);
		nameView = (TextView) rootView.findViewById(R.id.feed_name);
		timeView = (TextView) rootView.findViewById(R.id.feed_time);
		imageViews = new ImageView[7];
		imageViews[0] = (ImageView) rootView.findViewById(R.id.feed_single_one);
		imageViews[1] = (ImageView) rootView
				.findViewById(R.id.feed_photo_two_one);
		imageViews[2] = (ImageView) rootView
				.findViewById(R.id.feed_photo_two_two);
		imageViews[3] = (ImageView) rootView
				.findViewById(R.id.feed_photo_three_one);
		imageViews[4] = (ImageView) rootView
				.findViewById(R.id.feed_photo_three_two);
		imageViews[5] = (ImageView) rootView
				.findViewById(R.id.feed_photo_three_three);
		imageViews[6] = (ImageView) rootView
				.findViewById(R.id.feed_photo_three_four);

		// Drops any earlier children so that a repeated call does not stack layouts.
		removeAllViews();
		addView(rootView);

		// Called last, after every view field above is assigned.
		bindListeners();
	}

}
