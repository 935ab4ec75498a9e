/*
 * Builds the row layout for six-photo items: initViews inflates item_photos_six, stores the header
 * views and a six-slot image array, then attaches the layout and binds listeners, with other
 * behavior inherited from ItemPhotosViewOne.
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
 *  六图view
 */
public class ItemPhotosViewSix extends ItemPhotosViewOne {

	public ItemPhotosViewSix(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public final void initViews(Context mContext) {
		// Set to 5, one below six photos, because RecentPhotosAdapter compares it with
		// item.getIndex() before reusing a row.
		imageCount = 5;
		rootView = (RelativeLayout) View.inflate(mContext,
				R.layout.item_photos_six, null);
		headImage = (ImageView) rootView.findViewById(R.id.feed_image);
		nameView = (TextView) rootView.findViewById(R.id.feed_name);
		timeView = (TextView) rootView.findViewById(R.id.feed_time);
		// The six slots are filled in order: the single view, two views from the second group,
		// then three from the third.
		imageViews = new ImageView[6];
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

		// Clears earlier children so that calling initViews again replaces the layout rather than
		// stacking it.
		removeAllViews();
		addView(rootView);

		bindListeners();
	}

}
