/*
 * Supplies one full-screen photo page per position from the parallel lists photoUrls and
 * photoNames. getView reuses or inflates a page, rejects an empty list or bad entry, and tells
 * gifs from other images by the name's extension. It shows the first image found in the sized-URL
 * memory cache, the fallback loader's raw-URL memory cache or the pending placeholder, and unless
 * the first cache hits, it starts an async load whose PhotoNewAdapter$3 callback shows the final
 * bitmap. Neighbours on both sides are then prefetched. currentType and currentBitmap are
 * overwritten by every getView and read by the callbacks and getters.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$Response;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoNewAdapter extends BaseAdapter {
	/**
	 * Entry i is the photo's URL and pairs with entry i of photoNames; both lists are created only
	 * by updateData with type -1.
	 */
	private List photoUrls;
	/**
	 * Package-private because the gif click listeners read it; getFileType and buildUrl treat its
	 * entries as file names with an extension.
	 */
	List photoNames;

	private static String logTag = "PhotoNewAdapter";
	/**
	 * Error image that showDefaultWithProgress shows when an async load fails.
	 */
	private static int defaultImageRes = R.drawable.v5_0_1_photo_error;
	Context context;
	/**
	 * Used for the sized URL from buildUrl, both for memory lookups and for async loads,
	 * prefetches included.
	 */
	private ImageLoader imageLoader;
	/**
	 * Only probed in memory, with the unsized photoUrls entry as the key; nothing is loaded
	 * through it here.
	 */
	private ImageLoader fallbackLoader;
	private LayoutInflater inflater;
	BitmapDrawable defaultDrawable;

	private static final String GIF_SUFFIX = ".gif";

	/**
	 * Pixel-count thresholds for getSampleLevel; largeScreenPixels works out to 153600 * 5 / 2 =
	 * 384000.
	 */
	private static int smallScreenPixels = 153600;
	private static int largeScreenPixels = smallScreenPixels * 5 / 2;

	private static int unusedCounter = 0;

	/**
	 * getFileType returns these two, or 0 for any other extension.
	 */
	private static int TYPE_GIF = 1;
	private static int TYPE_INVALID = -1;
	/** 待显示的Bitmap */
	private Bitmap pendingBitmap = null;
	/**
	 * The placeholder is shown only on the page whose photoUrls entry equals this key, and only
	 * while no cached bitmap is found for it.
	 */
	private String pendingKey;

	/**
	 * 当前图片类型，gif或非gif
	 */
	int currentType;

	/**
	 * 当前显示图片的bitmap
	 */
	Bitmap currentBitmap;

	/**
	 * Returns null after a cache miss, a failure or an invalid page until a callback stores the
	 * loaded bitmap, and may return a bitmap already recycled by recycleCurrentBitmap.
	 */
	public final Bitmap getCurrentBitmap() {
		return currentBitmap;
	}

	/**
	 * The error drawable is cast to BitmapDrawable, so defaultImageRes must be a bitmap resource
	 * or construction fails.
	 */
	public PhotoNewAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoaderManager.getLoader(2, context);
		fallbackLoader = ImageLoaderManager
				.getLoader(1, context);
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		defaultDrawable = (BitmapDrawable) this.context.getResources()
				.getDrawable(defaultImageRes);
	}

	/**
	 * Type -1 replaces both lists with synchronized copies, 0 prepends the new items and 1 appends
	 * them. Types 0 and 1 need a prior -1 call, because they add to lists that start out null. Any
	 * other type changes nothing but still notifies. Pass lists of equal length to keep URLs and
	 * names paired.
	 */
	public final void updateData(List urls, List names, int type) {
		switch (type) {
		case -1:
			photoUrls = Collections.synchronizedList(new ArrayList(urls));
			photoNames = Collections.synchronizedList(new ArrayList(names));
			break;

		case 0:
			photoUrls.addAll(0, urls);
			photoNames.addAll(0, names);
			break;

		case 1:
			photoUrls.addAll(urls);
			photoNames.addAll(names);
			break;

		}
		notifyDataSetChanged();
	}

	/**
	 * 设置要显示的图片，并指定首次显示时使用的占位图片。
	 */
	public final void setDataWithPlaceholder(List urls, List names, int type,
			String key, Bitmap bitmap) {
		// The type argument is not used and the lists are always replaced; key and bitmap are set
		// before updateData notifies, so the rebind already sees them.
		pendingKey = key;
		pendingBitmap = bitmap;
		updateData(urls, names, -1);
	}

	@Override
	public int getCount() {
		// Counts names, not URLs, and throws before the first updateData because photoNames starts
		// null.
		return photoNames.size();
	}

	@Override
	public Object getItem(int position) {
		return photoNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final int getCurrentType() {
		return currentType;
	}

	/**
	 * 将指定位置的图片显示到ViewHolder中
	 */
	private void bindView(int position, PhotoNewAdapter$ViewHolder holder) {
		// Repeats getView's binding for a holder that already exists; with nothing to show it
		// toasts and finishes a hosting Activity.
		if (photoUrls == null || photoNames == null
				|| photoNames.size() == 0 || photoUrls.size() == 0) {
			Methods.showToast(context.getResources().getString(
					R.string.photo_list_empty), false);
			if(context instanceof Activity){
				((Activity)context).finish();
			}
			
			return;
		}

		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			holder.photoView.setMinimumWidth(Variables.screenWidth);
			holder.photoView.setMinimumHeight(Variables.screenHeight);
		} else {
			holder.photoView.setMinimumWidth(Variables.screenHeight);
			holder.photoView.setMinimumHeight(Variables.screenWidth);
		}
		String url = (String) photoUrls.get(position);
		String urlname = (String) photoNames.get(position);
		if (!isValidPhoto(url, urlname)) {
			Methods.showToast(context.getResources().getString(
					R.string.photo_invalid), false);
			holder.gifIcon.setVisibility(View.GONE);
			if(context instanceof PhotoNew){
				PhotoNew p = (PhotoNew)context;
				Thread.currentThread().getId();
				p.refreshPhotoInfo();
			}
			
			// 预加载图片
			prefetchImage(position - 1);
			prefetchImage(position + 1);
			return;
		}

		// The name passed isValidPhoto, so it has a dot past index 0 and this yields 0 or 1.
		currentType = getFileType((String) photoNames.get(position));

		// Replaced by the PhotoNewAdapter$2 listener set further down, since a view keeps only one
		// click listener.
		holder.gifIcon
				.setOnClickListener(new PhotoNewAdapter$1(this,
						position));

		if (currentType == TYPE_GIF) {
			if (holder.gifIcon.getVisibility() != View.VISIBLE) {
				holder.gifIcon.setVisibility(View.VISIBLE);
			}

			if (pendingBitmap != null
					&& ((String) photoUrls.get(position)).equals(pendingKey)) {
				applyBitmap(holder.photoView, pendingBitmap);
			}
		} else {
			if (holder.gifIcon.getVisibility() == View.VISIBLE) {
				holder.gifIcon.setVisibility(View.GONE);
			}
		}

		holder.gifIcon
				.setOnClickListener(new PhotoNewAdapter$2(this,
						position));

		if (currentType != TYPE_INVALID) {
			final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
					buildUrl(position), true, true);
			// A memory hit shows the final image at once and starts no async load.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				currentBitmap = bitmap;
				if (currentType == TYPE_GIF) {
					holder.gifIcon.setVisibility(View.VISIBLE);
				}
				applyBitmap(holder.photoView, bitmap);
				if(context instanceof PhotoNew){
					PhotoNew p = (PhotoNew)context;
					Thread.currentThread().getId();
					p.refreshPhotoInfo();
				}
				
			} else {
				currentBitmap = null;
				holder.progressBar.setVisibility(View.VISIBLE);
				// Interim image while loading: the fallback cache's copy of the raw URL, else the
				// matching placeholder.
				if ((bitmap = fallbackLoader
						.getFromMemory(new ImageLoader$HttpImageRequest(
								(String) photoUrls.get(position), true))) != null) {
					if (currentType == TYPE_GIF) {
						holder.gifIcon.setVisibility(View.VISIBLE);
					}
					applyBitmap(holder.photoView, bitmap);
					if(context instanceof PhotoNew){
						PhotoNew p = (PhotoNew)context;
						Thread.currentThread().getId();
						p.refreshPhotoInfo();
					}
					
				} else if (pendingBitmap != null
						&& ((String) photoUrls.get(position)).equals(pendingKey)) {
					if (currentType == TYPE_GIF) {
						holder.gifIcon.setVisibility(View.VISIBLE);
					}
					applyBitmap(holder.photoView, pendingBitmap);
					if(context instanceof PhotoNew){
						PhotoNew p = (PhotoNew)context;
						Thread.currentThread().getId();
						p.refreshPhotoInfo();
					}
					
				}
				// Starts even when an interim image is shown; the callback swaps in the sized
				// bitmap or the error image.
				imageLoader.getAsync(request,
						new PhotoNewAdapter$3(this, holder));

			}
		}
		prefetchImage(position - 1);
		prefetchImage(position + 1);
	}



	/**
	 * Builds the sized request URL at getSampleLevel's level: gifs from the photoUrls entry, other
	 * images from the photoNames entry; a name without a dot gives an empty string.
	 */
	private String buildUrl(int position) {
		String url;
		switch (getFileType((String) photoNames.get(position))) {

		case -1:
			url = "";
			break;

		case 1:
			url = ServiceProvider.getImageUrlForLevel((String) photoUrls.get(position),
					getSampleLevel());
			break;

		case 0:
			url = ServiceProvider.getImageUrlForLevel((String) photoNames.get(position),
					getSampleLevel());
			break;

		default:
			url = ServiceProvider.getImageUrlForLevel((String) photoUrls.get(position),
					getSampleLevel());

		}
		return url;
	}

	/**
	 * 真正显示图片的方法
	 */
	private void loadImage(int position, PhotoNewAdapter$ViewHolder holder) {

		// Performs the load steps of getView for an already bound holder, using currentType as
		// left by the latest getView to decide on the gif icon.
		final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
				buildUrl(position), true, true);
		Bitmap bitmap = imageLoader.getFromMemory(request);
		if (bitmap != null) {
			currentBitmap = bitmap;
			if (currentType == TYPE_GIF) {
				holder.gifIcon.setVisibility(View.VISIBLE);
			}
			applyBitmap(holder.photoView, bitmap);
			if(context instanceof PhotoNew){
				PhotoNew p = (PhotoNew)context;
				Thread.currentThread().getId();
				p.refreshPhotoInfo();
			}
			
		} else {
			currentBitmap = null;
			holder.progressBar.setVisibility(View.VISIBLE);
			if ((bitmap = fallbackLoader
					.getFromMemory(new ImageLoader$HttpImageRequest(
							(String) photoUrls.get(position), true))) != null) {
				if (currentType == TYPE_GIF) {
					holder.gifIcon.setVisibility(View.VISIBLE);
				}
				applyBitmap(holder.photoView, bitmap);
				if(context instanceof PhotoNew){
					PhotoNew p = (PhotoNew)context;
					Thread.currentThread().getId();
					p.refreshPhotoInfo();
				}
				
			} else if (pendingBitmap != null
					&& ((String) photoUrls.get(position)).equals(pendingKey)) {
				if (currentType == TYPE_GIF) {
					holder.gifIcon.setVisibility(View.VISIBLE);
				}
				applyBitmap(holder.photoView, pendingBitmap);
				if(context instanceof PhotoNew){
					PhotoNew p = (PhotoNew)context;
					Thread.currentThread().getId();
					p.refreshPhotoInfo();
				}
				
			}
			imageLoader.getAsync(request, new PhotoNewAdapter$3(this, holder));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reset first so every early return leaves the type at TYPE_INVALID and no current bitmap.
		currentType = -1;
		currentBitmap = null;
		PhotoNewAdapter$ViewHolder holder;
		// 初始化View和ViewHolder
		if (convertView == null) {
			// Inflated without a parent; the holder goes into the tag so a reused convertView
			// skips the findViewById calls.
			convertView = (RelativeLayout) inflater.inflate(
					R.layout.v5_0_1_photo_new_adapter, null);
			holder = new PhotoNewAdapter$ViewHolder((byte) 0);
			holder.gifIcon = (ImageView) convertView
					.findViewById(R.id.gif_play_icon);
			holder.photoView = (RenrenPhotoImageView) convertView
					.findViewById(R.id.imageview_photo_new);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.imageview_progress);
			convertView.setTag(holder);
		} else {
			holder = (PhotoNewAdapter$ViewHolder) convertView.getTag();
		}

		// Nothing to show: a toast appears and, if the context is an Activity, it is finished; the
		// unbound page is still returned.
		if (photoUrls == null || photoNames == null
				|| photoNames.size() == 0 || photoUrls.size() == 0) {
			Methods.showToast(context.getResources().getString(
					R.string.photo_list_empty), false);
			if(context instanceof Activity){
				((Activity)context).finish();
			}
			
			return convertView;
		}

		// The minimum size is the screen size, with width and height swapped in landscape.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			holder.photoView.setMinimumWidth(Variables.screenWidth);
			holder.photoView.setMinimumHeight(Variables.screenHeight);
		} else {
			holder.photoView.setMinimumWidth(Variables.screenHeight);
			holder.photoView.setMinimumHeight(Variables.screenWidth);
		}
		String url = (String) photoUrls.get(position);
		String urlname = (String) photoNames.get(position);
		// An empty URL or name, or a name whose last dot is at index 0 such as ".jpg", gets a
		// toast and no load, but its neighbours are still prefetched.
		if (!isValidPhoto(url, urlname)) {
			
			Methods.showToast(context.getResources().getString(
					R.string.photo_invalid), false);
			holder.gifIcon.setVisibility(View.GONE);
			// A hosting PhotoNew refreshes its photo info even for an invalid page.
			if(context instanceof PhotoNew){
				PhotoNew p = (PhotoNew)context;
				Thread.currentThread().getId();
				p.refreshPhotoInfo();
			}
			
			// 预加载图片
			prefetchImage(position - 1);
			prefetchImage(position + 1);
			return convertView;
		}

		// After isValidPhoto the name has a dot past index 0, so this is 0 or 1, never
		// TYPE_INVALID.
		currentType = getFileType((String) photoNames.get(position));

		// Overwritten by the PhotoNewAdapter$2 listener below; both open the same viewer.
		holder.gifIcon
				.setOnClickListener(new PhotoNewAdapter$1(this,
						position));

		// Gif pages show the play icon and other pages hide it, so a recycled page that last
		// showed a gif loses its icon.
		if (currentType == TYPE_GIF) {
			if (holder.gifIcon.getVisibility() != View.VISIBLE) {
				holder.gifIcon.setVisibility(View.VISIBLE);
			}

			// A gif page matching pendingKey gets the placeholder at once; later steps may draw
			// over it.
			if (pendingBitmap != null
					&& ((String) photoUrls.get(position)).equals(pendingKey)) {
				applyBitmap(holder.photoView, pendingBitmap);
			}
		} else {
			if (holder.gifIcon.getVisibility() == View.VISIBLE) {
				holder.gifIcon.setVisibility(View.GONE);
			}
		}

		holder.gifIcon
				.setOnClickListener(new PhotoNewAdapter$2(this,
						position));

		if (currentType != TYPE_INVALID) {
			final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
					buildUrl(position), true, true);
			// The cache key is the sized URL from buildUrl; a hit shows the final image right away
			// and skips the progress bar and async load.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				currentBitmap = bitmap;
				if (currentType == TYPE_GIF) {
					holder.gifIcon.setVisibility(View.VISIBLE);
				}
				applyBitmap(holder.photoView, bitmap);
				if(context instanceof PhotoNew){
					PhotoNew p = (PhotoNew)context;
					Thread.currentThread().getId();
					p.refreshPhotoInfo();
				}
				
			} else {
				// Cleared so getCurrentBitmap reports nothing until PhotoNewAdapter$3 stores the
				// loaded bitmap.
				currentBitmap = null;
				holder.progressBar.setVisibility(View.VISIBLE);
				// Interim image: first the fallback loader's cached copy of the raw URL, else the
				// placeholder when this page's URL equals pendingKey; the progress bar stays
				// visible over it until the callback.
				if ((bitmap = fallbackLoader
						.getFromMemory(new ImageLoader$HttpImageRequest(
								(String) photoUrls.get(position), true))) != null) {
					if (currentType == TYPE_GIF) {
						holder.gifIcon.setVisibility(View.VISIBLE);
					}
					applyBitmap(holder.photoView, bitmap);
					if(context instanceof PhotoNew){
						PhotoNew p = (PhotoNew)context;
						Thread.currentThread().getId();
						p.refreshPhotoInfo();
					}
					
				} else if (pendingBitmap != null
						&& ((String) photoUrls.get(position)).equals(pendingKey)) {
					if (currentType == TYPE_GIF) {
						holder.gifIcon.setVisibility(View.VISIBLE);
					}
					applyBitmap(holder.photoView, pendingBitmap);
					if(context instanceof PhotoNew){
						PhotoNew p = (PhotoNew)context;
						Thread.currentThread().getId();
						p.refreshPhotoInfo();
					}
					
				}
				// Starts even when an interim image was shown; PhotoNewAdapter$3 shows the sized
				// bitmap or, on failure, the error image.
				imageLoader.getAsync(request,
						new PhotoNewAdapter$3(this, holder));

			}
		}
		// Prefetches the pages on both sides; prefetchImage drops -1 on the first page and size on
		// the last.
		prefetchImage(position - 1);
		prefetchImage(position + 1);
		return convertView;
	}

	/**
	 * 预加载图片。
	 * 
	 * @param imgPosition
	 *            预加载图片的位置
	 */
	private synchronized void prefetchImage(int imgPosition) {
		// Positions outside 0..size-1 are skipped; the load goes through imageLoader with a
		// response that ignores the result.
		if (imgPosition >= photoNames.size() || imgPosition < 0) {
			return;
		}


		imageLoader.getAsync(new ImageLoader$HttpImageRequest(
				buildUrl(imgPosition), true, true), emptyResponse);
	}

	/** 不关心响应结果 */
	private ImageLoader$Response emptyResponse = new PhotoNewAdapter$4(this);

	/**
	 * 确定图片文件类型
	 */
	public static int getFileType(String filename) {
		// Takes the text from the last dot, lower-cased: "a.GIF" gives 1, "a.jpg" gives 0 and "a"
		// (no dot) gives -1; a null name throws.
		int dotPos = filename.lastIndexOf(".");
		if (dotPos >= 0 && dotPos < filename.length()) {
			String suffix = new String(filename.substring(dotPos,
					filename.length()).toLowerCase());
			if (suffix.equals(GIF_SUFFIX)) {
				return TYPE_GIF;
			} else {
				return 0;
			}
		} else {
			return TYPE_INVALID;
		}
	}

	/**
	 * Puts the error bitmap on the view and makes the view visible; a null view is ignored, and a
	 * null drawable leaves the image unchanged because applyBitmap ignores a null bitmap.
	 */
	private void showDefaultImage(RenrenPhotoImageView view) {
		if (view == null) {
			return;
		}
		applyBitmap(view, defaultDrawable != null ? defaultDrawable.getBitmap()
				: null);

		if(context instanceof PhotoNew){
			PhotoNew p = (PhotoNew)context;
			Thread.currentThread().getId();
			p.refreshPhotoInfo();
		}
		
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Static so PhotoNewAdapter$3 can call it; null or recycled bitmaps are skipped, and the
	 * bitmap's height and width go to the view before the bitmap itself.
	 */
	static void applyBitmap(RenrenPhotoImageView view, Bitmap bitmap) {
		if (view == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}

		view.setImageHeight(bitmap.getHeight());
		view.setImageWidth(bitmap.getWidth());
		view.setImageBitmap(bitmap);
	}

	/**
	 * Failure path posted by PhotoNewAdapter$3$1: it clears currentBitmap, shows the error image
	 * and fades out the progress bar; the view may be null but the progress bar may not.
	 */
	void showDefaultWithProgress(RenrenPhotoImageView view,
			ProgressBar p) {
		currentBitmap = null;
		if (view != null) {
			applyBitmap(view, defaultDrawable != null ? defaultDrawable
					.getBitmap() : null);
			if(context instanceof PhotoNew){
				PhotoNew p2 = (PhotoNew)context;
				Thread.currentThread().getId();
				p2.refreshPhotoInfo();
			}
			
			view.setVisibility(View.VISIBLE);
		}
		p.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.view_disappear));
		p.setVisibility(View.GONE);
	}

	private static boolean isValidPhoto(String url, String urlname) {
		// Null arguments throw; "a.png" passes, while "" or ".png" fails.
		return !url.equals("") && !urlname.equals("")
				&& urlname.lastIndexOf(".") > 0;
	}

	/**
	 * 根据屏幕大小来确定显示大图大小
	 */
	private static int getSampleLevel() {
		// Below 153600 pixels gives level 5, below 384000 gives 6, otherwise 7; for example 200000
		// pixels gives 6.
		int level = 0;
		if (Variables.screenPixels < smallScreenPixels) {
			level = 5;
		} else if (Variables.screenPixels < largeScreenPixels) {
			level = 6;
		} else {
			level = 7;
		}
		return level;
	}

	/**
	 * The field keeps the recycled bitmap until the next bind, so getCurrentBitmap can return it;
	 * applyBitmap refuses recycled bitmaps.
	 */
	public final void recycleCurrentBitmap() {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
	}
}
