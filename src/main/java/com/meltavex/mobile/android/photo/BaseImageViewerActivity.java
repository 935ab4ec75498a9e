/*
 * Runs a paging image viewer whose list, loading and title subclasses may override. A Builder
 * fills an Intent for the viewer class of a usage and starts it for a result. onCreate takes the
 * list from saved state or getUrls, clamps the start index and attaches an ImageGallery with an
 * ImageAdapter. The adapter creates a MultiTouchView per page, binds it from its cache or through
 * the ImageLoader, then calls onViewBound. Page changes go through onPageChanged, which keeps
 * currentIndex and the title in step. imageUrls is the one list that the adapter, the title and
 * the saved state read.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$Request;
import com.meltavex.mobile.android.img.ImageLoader$Response;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen pager over a list of images (local paths or URLs). Subclasses give the list
 * (getUrls), how each image is loaded (getImageRequest) and the title; the viewer keeps the list
 * across a restart through saveExtraState.
 */
public class BaseImageViewerActivity extends BaseActivity {
	/** Builds the intent of a viewer: the usage picks the viewer class. */
	public static final class Builder {
		private final Activity activity;
		private final Intent intent;
		/**
		 * -1 starts the viewer without expecting a result unless setRequestCode is called.
		 */
		private int requestCode = -1;

		Builder(Activity activity, BaseImageViewerActivity$Usage usage) {
			this.activity = activity;
			// The usage's viewer class is the intent target, so the extras below are read by
			// whichever viewer opens.
			this.intent = new Intent(activity, usage.viewer);
		}

		public Builder setStartIndex(int index) {
			// Out-of-range values are clamped in onCreate.
			intent.putExtra("start_index", index);
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public Builder setPhotoList(ArrayList<String> paths) {
			intent.putStringArrayListExtra("urls", paths);
			return this;
		}

		public Builder setPhotoIdList(ArrayList<String> ids) {
			intent.putStringArrayListExtra("image_indexes", ids);
			return this;
		}

		public Builder setFilterList(ArrayList<String> filters) {
			intent.putStringArrayListExtra("image_filters", filters);
			return this;
		}

		public void start() {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** The pager; the page view shown now is the one tagged with the current position. */
	public static final class ImageGallery extends ViewPager {
		public ImageGallery(Context context) {
			super(context);
		}

		public MultiTouchView getCurrentView() {
			// Finds the page by the Integer tag set in instantiateItem; null when that page has no
			// view yet.
			return (MultiTouchView) findViewWithTag(Integer.valueOf(getCurrentItem()));
		}
	}

	/** One MultiTouchView per image; decoded bitmaps are kept by url until removed. */
	public final class ImageAdapter extends PagerAdapter {
		/**
		 * Keyed by url, so pages with the same url share one decoded bitmap and a revisited page
		 * binds without loading again.
		 */
		public final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so removals or reorders
			// in imageUrls show up.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final MultiTouchView view = new MultiTouchView(BaseImageViewerActivity.this);
			// This tag is how ImageGallery.getCurrentView finds the page later.
			view.setTag(Integer.valueOf(position));
			container.addView(view);
			final String url = imageUrls.get(position);
			if (cache.containsKey(url)) {
				// A cached bitmap is bound at once, before the view is returned.
				bind(view, cache.get(url), position);
			} else {
				imageLoader.getAsync(getImageRequest(position), new ImageLoader$Response() {
					@Override
					public void onSuccess(final Bitmap bitmap) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Caching and binding are posted to the main thread, where the
								// views and the map are used.
								cache.put(url, bitmap);
								bind(view, bitmap, position);
							}
						});
					}

					@Override
					public void onFailed() {
					}
				});
			}
			return view;
		}

		private void bind(MultiTouchView view, Bitmap bitmap, int position) {
			view.setImageBitmap(bitmap);
			onViewBound(view, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public static Builder createBuilder(Activity activity, BaseImageViewerActivity$Usage usage) {
		return new Builder(activity, usage);
	}

	protected ArrayList<String> imageUrls;
	protected int currentIndex;
	protected ImageLoader imageLoader;
	protected ImageAdapter imageAdapter;
	protected ImageGallery mFullImageGallery;
	protected TextView mTitleText;
	protected View mMultiUploadLeft;
	protected ViewGroup mMultiUploadBottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_activity);
		// Saved state wins over the intent, so a recreated viewer shows the list as saved,
		// including changes made before the restart.
		imageUrls = savedInstanceState != null && savedInstanceState.getStringArrayList("urls") != null
				? savedInstanceState.getStringArrayList("urls") : getUrls();
		if (imageUrls == null) {
			// An empty list keeps getCount at 0 instead of failing on null.
			imageUrls = new ArrayList<String>();
		}
		imageLoader = ImageLoaderManager.getLoader(2, this);
		mTitleText = (TextView) findViewById(R.id.image_viewer_title);
		mMultiUploadLeft = findViewById(R.id.image_viewer_multi_upload_left);
		mMultiUploadBottom = (ViewGroup) findViewById(R.id.image_viewer_multi_upload_bottom);
		mFullImageGallery = new ImageGallery(this);
		((ViewGroup) findViewById(R.id.image_viewer_gallery_frame)).addView(mFullImageGallery);
		imageAdapter = new ImageAdapter();
		mFullImageGallery.setAdapter(imageAdapter);
		mFullImageGallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}
		});
		// Clamped into [0, size-1]: with 5 urls a start_index of 9 becomes 4 and -2 becomes 0;
		// with no urls size-1 is -1 and the max makes it 0.
		currentIndex = Math.max(0, Math.min(imageUrls.size() - 1, getIntent().getIntExtra("start_index", 0)));
		mFullImageGallery.setCurrentItem(currentIndex);
		// Called directly, so the title and currentIndex are set even when the pager raises no
		// page-change event for the first item.
		onPageChanged(currentIndex);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An override of saveExtraState that skips super drops the url list, and onCreate then
		// falls back to getUrls.
		saveExtraState(outState);
	}

	/** The images to show: the intent's "urls". */
	public ArrayList<String> getUrls() {
		return getIntent().getStringArrayListExtra("urls");
	}

	public void saveExtraState(Bundle outState) {
		outState.putStringArrayList("urls", imageUrls);
	}

	/** A local path loads from the file, anything else over HTTP. */
	protected ImageLoader$Request getImageRequest(int position) {
		String url = imageUrls.get(position);
		// A url starting with "http" (which also covers "https") goes over HTTP; anything else,
		// including other schemes, is read as a file path.
		return url.startsWith("http") ? new ImageLoader$HttpImageRequest(url, true) : new FileRequest(url);
	}

	public String formatTitle(int index, int max) {
		// Example: formatTitle(3, 10) gives "3/10"; onPageChanged passes a 1-based index.
		return index + "/" + max;
	}

	/** Called when a page's bitmap is set. */
	public void onViewBound(MultiTouchView view, int position) {
	}

	public void onPageChanged(int page) {
		currentIndex = page;
		// page is 0-based, so 1 is added: the first of 4 images reads "1/4".
		mTitleText.setText(formatTitle(page + 1, imageUrls.size()));
	}
}
