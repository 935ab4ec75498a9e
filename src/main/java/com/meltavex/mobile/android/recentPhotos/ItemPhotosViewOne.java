/*
 * The one-photo row, which also holds the inflateRow helper that the eight-, nine-, five- and
 * four-photo subclasses call from their initViews. inflateRow builds the row from a layout and
 * picks the photo views in a fixed id order. It then swaps the new root in as this view's only
 * child and attaches the click listeners.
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
 *  单图view
 */
public class ItemPhotosViewOne extends ItemPhotosViewBase {

	public ItemPhotosViewOne(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader, ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader,
				mSmallImageLoader);
	}

	@Override
	public void initViews(Context mContext) {
		imageCount = 0;
		inflateRow(mContext, R.layout.item_photos_one, 1);
	}

	/**
	 * Inflates the row layout and takes the first slots photo views in their show order.
	 */
	protected final void inflateRow(Context mContext, int layout, int slots) {
		// The layout's root must be a RelativeLayout, or this cast throws ClassCastException. A
		// missing id later leaves a null slot that updateView cannot use.
		rootView = (RelativeLayout) View.inflate(mContext, layout, null);
		headImage = (ImageView) rootView.findViewById(R.id.feed_image);
		nameView = (TextView) rootView.findViewById(R.id.feed_name);
		timeView = (TextView) rootView.findViewById(R.id.feed_time);
		// Slot i takes the i-th id. For example, 4 slots use feed_single_one, feed_photo_two_one,
		// feed_photo_two_two and feed_photo_three_one. A slot count above 9 runs past this array
		// and throws.
		int[] ids = {R.id.feed_single_one, R.id.feed_photo_two_one, R.id.feed_photo_two_two,
				R.id.feed_photo_three_one, R.id.feed_photo_three_two, R.id.feed_photo_three_three,
				R.id.feed_photo_three_four, R.id.feed_photo_four_one, R.id.feed_photo_four_two};
		imageViews = new ImageView[slots];
		for (int i = 0; i < slots; i++) {
			imageViews[i] = (ImageView) rootView.findViewById(ids[i]);
		}
		// Clears any earlier row, so a second call does not stack two layouts. bindListeners must
		// come last because it walks the imageViews filled above.
		removeAllViews();
		addView(rootView);
		bindListeners();
	}
}
