/*
 * The nine-photo row: it inflates item_photos_nine and uses all nine slot ids through inflateRow.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;

/*
 *  9图view
 */
public class ItemPhotosViewNine extends ItemPhotosViewOne {

	public ItemPhotosViewNine(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public final void initViews(Context mContext) {
		// Set to 8, one less than the 9 slots, following the same pattern as the other row
		// classes. This runs from the base constructor.
		imageCount = 8;
		inflateRow(mContext, R.layout.item_photos_nine, 9);
	}
}
