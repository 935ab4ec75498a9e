/*
 * Builds the row layout for three-photo items, inflating item_photos_three and filling a
 * three-slot image array before attaching it and binding listeners; everything else comes from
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

/**
 *  3图view
 *
 */
public class ItemPhotosViewThree extends ItemPhotosViewOne{

	public ItemPhotosViewThree(Context mContext, ListView mListView,
			BaseAdapter mAdapter, int position,
			ImageLoader mImageLoader,
			ImageLoader mSmallImageLoader) {
		super(mContext, mListView, mAdapter, position, mImageLoader, mSmallImageLoader);
	}
	
	@Override
	public final void initViews(Context mContext) {
		// 2 is the adapter's index for three photos, and a recycled row is reused only when this
		// matches item.getIndex().
		this.imageCount=2;
		rootView =(RelativeLayout)View.inflate(mContext, R.layout.item_photos_three, null);
		headImage=(ImageView)rootView.findViewById(R.id.feed_image);
		nameView =(TextView)rootView.findViewById(R.id.feed_name);
		timeView =(TextView)rootView.findViewById(R.id.feed_time);
		imageViews = new ImageView[3];
		imageViews[0]=(ImageView) rootView.findViewById(R.id.feed_single_one);
		imageViews[1]=(ImageView) rootView.findViewById(R.id.feed_photo_two_one);
		imageViews[2]=(ImageView) rootView.findViewById(R.id.feed_photo_two_two);
		
		// Removes earlier children first so that re-running initViews leaves one layout.
		removeAllViews();
		addView(rootView);
		
		// Comes after all the views are found.
		bindListeners();		
	}

}
