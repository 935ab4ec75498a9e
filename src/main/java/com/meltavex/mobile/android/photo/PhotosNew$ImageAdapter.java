/*
 * Grid adapter that holds five parallel lists for the photos: ids, the url shown in each cell, a
 * second url used only to detect the file type, and voice ids and voice urls. setData replaces,
 * prepends or appends these lists and refreshes the grid. getView and the scroll listener's
 * bindView both go through bindItem, which resets the cell, wires its click, sets the gif and
 * voice badges, and loads the thumbnail from the memory cache or asynchronously. photoIds,
 * photoUrls and headUrls are indexed by the same position, so they must stay equal in length.
 */
package com.meltavex.mobile.android.photo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PhotosNew$ImageAdapter extends BaseAdapter {

	private List photoIds;
	private List photoUrls;
	private List voiceIds;
	private List voiceUrls;
	private List headUrls;
	final PhotosNew photos;

	// 两个主要的函数，绑定view和setData，

	// 把data更新到表示对应数据的view上面去。
	private void bindItem(View view, long photoId, String photoUrl,
			String headUrl, List voiceIds, List voiceUrls, int position) {
		// Both the cell and its image view carry photoUrl as tag; the async callback compares
		// against the image view's tag to reject bitmaps meant for recycled cells.
		view.setTag(photoUrl);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.photo_view_item);
		// Clearing the bitmap first stops a recycled cell from showing the previous photo while
		// the new one loads.
		imageView.setImageBitmap(null);
		photos.bindPhotoClick(imageView, photoId);
		// The size comes from itemWidth and itemHeight, which onConfigurationChanged sets.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				photos.itemWidth, photos.itemHeight));

		ImageView voiceView = (ImageView) view.findViewById(R.id.photo_voice);

		ImageView gifView = (ImageView) view.findViewById(R.id.photo_gif);
		// Badges are hidden first so that a recycled cell does not keep the badge of the photo it
		// showed before.
		if (gifView.getVisibility() == View.VISIBLE) {
			gifView.setVisibility(View.GONE);
		}
		// The file type is read from headUrl; type 1 shows the gif badge.
		int imageType = PhotoNewAdapter.getFileType(headUrl);
		if (imageType == 1) {
			gifView.setVisibility(View.VISIBLE);
		}
		if (voiceView.getVisibility() == View.VISIBLE) {
			voiceView.setVisibility(View.GONE);
		}
		// The voice badge shows only when a non-empty voice url exists at this position.
		if (PhotosNew.isValidPhoto(voiceIds, voiceUrls, position)) {
			voiceView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(photoUrl)) {
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(photoUrl, true);
			ImageLoader$TagResponse tagResponse = new PhotosNew$ImageAdapter$1(this,
					photoUrl, photoUrl, imageView);
			imageView.setTag(photoUrl);
			// A memory cache hit is shown at once, even while scrolling. A miss is loaded
			// asynchronously only when not scrolling, and the scroll listener rebinds the visible
			// cells once scrolling stops.
			Bitmap bitmap = photos.imageLoader.getFromMemory(request);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				if (!photos.scrolling) {
					photos.imageLoader.getAsync(request, tagResponse);
				}
			}
		}
	}

	/**
	 * Uses the same cache-then-async loading as the end of bindItem, for any image view and url.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
			ImageLoader$TagResponse tagResponse = new PhotosNew$ImageAdapter$1(this, url,
					url, imageView);
			imageView.setTag(url);
			Bitmap bitmap = photos.imageLoader.getFromMemory(request);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				if (!photos.scrolling) {
					photos.imageLoader.getAsync(request, tagResponse);
				}
			}
		}
	}

	public PhotosNew$ImageAdapter(PhotosNew arg0) {
		super();
		photos = arg0;
	}

	/**
	 * The scroll listener calls this to rebind an existing child view to the given adapter
	 * position.
	 */
	public final void bindView(View view, int position) {
		bindItem(view, (Long) photoIds.get(position),
				(String) photoUrls.get(position),
				(String) headUrls.get(position), voiceIds, voiceUrls, position);

	}

	// mode为-1时替换数据，0时加到前面，1时加到后面
	public final void setData(List pids, List photoUrls,
			List headUrls, List voiceIds, List voiceUrls, int mode) {

		switch (mode) {
		case -1:
			if (null != pids) {
				// The lists are copied and wrapped as synchronized lists, so the adapter keeps its
				// own data apart from the caller's lists. A null pids, voiceIds, voiceUrls or
				// headUrls keeps the previous list, but photoUrls must not be null.
				this.photoIds = Collections.synchronizedList(new ArrayList(pids));
			}
			this.photoUrls = Collections.synchronizedList(new ArrayList(photoUrls));
			if (null != voiceIds) {
				this.voiceIds = Collections.synchronizedList(new ArrayList(
						voiceIds));
			}
			if (null != voiceUrls) {
				this.voiceUrls = Collections.synchronizedList(new ArrayList(
						voiceUrls));
			}
			if (null != headUrls) {
				this.headUrls = Collections.synchronizedList(new ArrayList(
						headUrls));
			}
			break;
		case 0:
			// Modes 0 and 1 call addAll on all five lists. A mode -1 call that set every list must
			// therefore come first, and no argument may be null.
			this.photoIds.addAll(0, pids);
			this.photoUrls.addAll(0, photoUrls);
			this.voiceIds.addAll(0, voiceIds);
			this.voiceUrls.addAll(0, voiceUrls);
			this.headUrls.addAll(0, headUrls);
			break;
		case 1:
			this.photoIds.addAll(pids);
			this.photoUrls.addAll(photoUrls);
			this.voiceIds.addAll(voiceIds);
			this.voiceUrls.addAll(voiceUrls);
			this.headUrls.addAll(headUrls);
			break;
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// There are zero rows until the first setData call with non-null pids.
		return this.photoIds == null ? 0 : this.photoIds.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The item and its id are both just the position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		View view;
		if (recycledView != null) {
			view = recycledView;
		} else {
			// New views are inflated without a parent; recycled views are reused as they are and
			// fully rebound below.
			view = photos.inflater.inflate(R.layout.v5_0_1_photo_view_item,
					null);
		}
		view.setClickable(true);
		bindItem(view, (Long) photoIds.get(position),
				(String) photoUrls.get(position),
				(String) headUrls.get(position), voiceIds, voiceUrls, position);
		return view;
	}
}
