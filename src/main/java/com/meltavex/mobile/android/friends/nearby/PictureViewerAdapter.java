/*
 * Supplies the viewer gallery with one full-screen page per URL. Each page shows the bitmap from
 * the loader's memory cache when it is there. Otherwise it shows a progress bar and requests the
 * image asynchronously. Each view's ImageView is tagged with its URL, and callbacks compare
 * against that tag. A result that arrives after the view has been reused for another position is
 * therefore dropped.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

class PictureViewerAdapter extends BaseAdapter{
	private BaseActivity baseActivity;
	private List items;
	private ImageLoader imageLoader;
	
	PictureViewerAdapter(PictureViewerActivity viewerActivity,BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		items = new ArrayList();
		// Gets a shared loader from ImageLoaderManager, keyed by the given number and this
		// activity.
		imageLoader = ImageLoaderManager.getLoader(2,this.baseActivity);
	}
	
	/**
	 * A null argument is ignored and the current list kept. Otherwise the list is kept by
	 * reference, not copied, and the gallery is told to redraw.
	 */
	public final void setUrls(ArrayList urls) {
		if (urls != null) {
			this.items = urls;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a fresh inflation creates a PicHolder. Recycled views already carry theirs in the
		// tag, which the cast below relies on.
		if (view == null) {
			view = View.inflate(baseActivity, R.layout.picture_viewer_item, null);
			PicHolder picHolder = new PicHolder();
			picHolder.image = (ImageView) view.findViewById(R.id.full_view_image);
			picHolder.progress = (ProgressBar) view.findViewById(R.id.full_view_progress);
			view.setTag(picHolder);
		}
		// Reapplied on every call so each page fills the gallery in both directions.
		view.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		final String url = (String) items.get(position);
		final PicHolder holder = (PicHolder) view.getTag();
		final ImageView imageView = holder.image;
		final ProgressBar progressBar = holder.progress;
		
		// Clears any bitmap left from a recycled view before the new image is known.
		imageView.setImageBitmap(null);
		
		if (url != null) {
			// Records which URL this view now shows. The async callback checks against it.
			imageView.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,ImageLoader.cacheEnabled);
			// A memory hit sets the bitmap synchronously with no loading indicator.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}else {
				progressBar.setVisibility(View.VISIBLE);
				imageLoader.getAsync(request, new ImageLoader$TagResponse(url) {
					@Override
					protected final void onBitmap(final Bitmap bitmap,
							final Object tag) {
						final String s = (String) tag;
						// Ignore results for a view that was recycled for another url
						if (bitmap != null && s.equals(imageView.getTag())) {
							// UI changes are posted to the main handler so they run on the main
							// thread, whatever thread the callback arrives on.
							RenrenApplication.getMainHandler().post(new Runnable() {
								@Override
								public void run() {
									imageView.setImageBitmap(bitmap);
									progressBar.setVisibility(View.GONE);
								}
							});
						}
					}
					
					@Override
					public final void onFailed() {
						// On failure only the progress bar is hidden, so the page stays blank.
						RenrenApplication.getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});
					};
				});
			}
		}
		
		return view;
	}

}
