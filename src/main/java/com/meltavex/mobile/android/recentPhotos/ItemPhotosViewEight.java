/*
 * The eight-photo row: it inflates item_photos_eight and takes the first 8 photo slots through
 * inflateRow.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;

/*
 *  8图view
 */
public class ItemPhotosViewEight extends ItemPhotosViewOne {

	public ItemPhotosViewEight(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public final void initViews(Context mContext) {
		// Set to 7, one less than the 8 slots, following the same pattern as 0 for the single-slot
		// row. This runs from the base constructor.
		imageCount = 7;
		inflateRow(mContext, R.layout.item_photos_eight, 8);
	}
}
