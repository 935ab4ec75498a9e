/*
 * Builds the row layout for two-photo items, inflating item_photos_two and keeping a two-slot
 * image array, then attaching the layout and binding listeners; other behavior is inherited from
 * ItemPhotosViewOne.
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
 *  两图view
 */
public class ItemPhotosViewTwo extends ItemPhotosViewOne {

	public ItemPhotosViewTwo(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public final void initViews(Context mContext) {
		// Index 1 stands for two photos; RecentPhotosAdapter.getView compares it with
		// item.getIndex() to decide whether a recycled row fits.
		imageCount = 1;
		rootView = (RelativeLayout) View.inflate(mContext,
				R.layout.item_photos_two, null);
		headImage = (ImageView) rootView.findViewById(R.id.feed_image);
		nameView = (TextView) rootView.findViewById(R.id.feed_name);
		timeView = (TextView) rootView.findViewById(R.id.feed_time);
		imageViews = new ImageView[2];
		imageViews[0] = (ImageView) rootView.findViewById(R.id.feed_single_one);
		imageViews[1] = (ImageView) rootView
				.findViewById(R.id.feed_photo_two_one);

		// Clears old children so that a repeated call keeps a single layout.
		removeAllViews();
		addView(rootView);

		bindListeners();
	}

}
