/*
 * A list row that binds the NewsfeedItem found at its adapter position: the poster's name, a
 * relative time, the head image and up to nine photos. The constructor calls the subclass's
 * initViews, which must fill rootView, headImage, nameView, timeView and imageViews. updateView
 * and the click listeners then fetch the item again by position each time. Each image load marks
 * its ImageView with the URL it waits for, so a reused row ignores bitmaps that arrive late.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.ui.base.BaseActivity;

/**
 * One row of the recent photos list: the poster's head, name and time above up to nine photo
 * slots. Subclasses inflate the layout for their photo count in initViews; imageCount is the
 * item.index the row serves, and the adapter reuses a row only for the same index.
 */
public abstract class ItemPhotosViewBase extends LinearLayout {
	/**
	 * Each subclass's initViews sets this to its slot count minus one, e.g. 3 for the four-slot
	 * row.
	 */
	public int imageCount;
	/**
	 * Read again on every bind and every click, so after a change the next updateView and the next
	 * tap use the adapter's item at the new position.
	 */
	public int position;
	protected RelativeLayout rootView;
	protected ImageView headImage;
	protected TextView nameView;
	protected TextView timeView;
	protected ImageView[] imageViews;
	protected final ListView listView;
	protected final BaseAdapter adapter;
	/**
	 * Either loader may be null; load then leaves that image blank.
	 */
	protected final ImageLoader imageLoader;
	protected final ImageLoader smallImageLoader;

	public ItemPhotosViewBase(Context context, ListView listView, BaseAdapter adapter, int position,
			ImageLoader imageLoader, ImageLoader smallImageLoader) {
		super(context);
		this.listView = listView;
		this.adapter = adapter;
		this.position = position;
		this.imageLoader = imageLoader;
		this.smallImageLoader = smallImageLoader;
		// initViews runs inside this superclass constructor, before any subclass field initializer
		// or constructor body, so it may use only what is assigned above.
		initViews(context);
	}

	public abstract void initViews(Context context);

	private NewsfeedItem currentItem() {
		// Returns null past the adapter's end, e.g. position 5 in a 5-item adapter; updateView and
		// the click handlers then do nothing.
		return position < adapter.getCount() ? (NewsfeedItem) adapter.getItem(position) : null;
	}

	/**
	 * Binds the item now at position; slots beyond the item's photos are hidden.
	 */
	public final void updateView() {
		NewsfeedItem item = currentItem();
		if (item == null) {
			return;
		}
		nameView.setText(item.getNickname());
		// The span is measured from now, so the same item shows a different text as time passes;
		// each updateView computes it again.
		timeView.setText(DateUtils.getRelativeTimeSpanString(item.getUpdateTime()));
		load(smallImageLoader, headImage, item.getHeadUrl());
		String[] urls = item.getImageUrls();
		for (int i = 0; i < imageViews.length; i++) {
			// With 3 URLs and 9 slots, slots 0 to 2 show their photos and slots 3 to 8 are hidden
			// with a null tag. URLs beyond the slot count are ignored, and a null array hides
			// every slot.
			String url = urls != null && i < urls.length ? urls[i] : null;
			imageViews[i].setVisibility(url == null ? View.GONE : View.VISIBLE);
			load(imageLoader, imageViews[i], url);
		}
	}

	/**
	 * The view's tag holds the url it waits for, so a late bitmap of a reused row is dropped.
	 */
	private static void load(ImageLoader loader, final ImageView view, String url) {
		view.setTag(url);
		// The tag is set and the old bitmap cleared before any lookup, so a recycled row never
		// shows the previous item's photo while the new one loads.
		view.setImageBitmap(null);
		// A null URL, or a missing loader, leaves the view cleared and starts no load.
		if (url == null || loader == null) {
			return;
		}
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
		Bitmap cached = loader.getFromMemory(request);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// The URL is given as the response's tag. The callback compares the tag it receives with
		// the view's current tag, so only the newest load for that view is shown.
		loader.getAsync(request, new ImageLoader$TagResponse(url) {
			@Override
			protected void onBitmap(final Bitmap bitmap, final Object tag) {
				// The bitmap is set through view.post, on the view's thread, and only if the view
				// still waits for the same tag.
				view.post(new Runnable() {
					@Override
					public void run() {
						if (tag.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}

			// A failed load leaves the view blank, since it was already cleared above.
			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * A photo opens the photo viewer on that photo's album, a head or name the poster's profile.
	 */
	protected final void bindListeners() {
		// Listeners are attached once for each inflateRow. They look up the item only when tapped,
		// so a reused row opens its current item.
		for (final ImageView view : imageViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsfeedItem item = currentItem();
					// The viewer opens only while the item still exists and the context is a
					// BaseActivity; otherwise the tap does nothing.
					if (item != null && getContext() instanceof BaseActivity) {
						PhotoNew.startPhoto((BaseActivity) getContext(), item.getFromUserId(),
								item.getNickname(), item.getAlbumId(), item.getAlbumName(),
								item.getPhotoId(), 0, v);
					}
				}
			});
		}
	}
}
