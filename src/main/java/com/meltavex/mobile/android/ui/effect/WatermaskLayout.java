/*
 * Shows a photo preview with a gallery of watermark masks and ad stamps over it. init measures the
 * container, creates the SDK, prefetches ad images into bitmapCache, and wires the gallery
 * listener and the pointer. showBitmap then fits the photo into the preview, records where the
 * bitmap sits, and attaches the adapter. Selection sets currentIndex and selectedIndex, and
 * dragging a stamp moves maskLeft and maskTop within the bitmap rectangle. saveToFile renders the
 * current choice at the output size. It needs showBitmap to have run first, because composeBitmap
 * divides by bitmapWidth and bitmapHeight.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.photo.PhotoGalleryNew;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.widget.EmotionPointer;

import java.util.HashMap;

/**
 * Shows watermark masks and draggable stamps over a preview image.
 */
public class WatermaskLayout implements View.OnTouchListener, WaterMaskCallback {
	/**
	 * currentIndex values for an ad slot: 901 when its waterMarkType is 1 and it is drawn as a
	 * draggable stamp, and 900 for an ad drawn as a bottom mask.
	 */
	private final static int AD_STAMP_CACHED = 901;
	private final static int AD_STAMP_UNCACHED = 900;
	private static final int MODE_NONE = 0;
	private static final int MODE_SINGLE = 1;

	// view
	private ImageView previewView;
	private Gallery gallery;

	private LinearLayout pointerContainer;

	EmotionPointer pointer;

	/**
	 * While true, rebinding skips mask redraws, showBitmap does nothing and saveToFile returns
	 * false; saveToFile sets it and does not clear it.
	 */
	public boolean saving = false;

	private Context context;
	/**
	 * A quarter of the container width: contentWidth is the remaining width, and the bitmap is
	 * offset by half this inset.
	 */
	private int leftInset;

	/**
	 * Preview sizes and the position of the bitmap inside the preview.
	 */
	int contentWidth, layoutHeight, bitmapWidth, bitmapHeight, itemWidth;
	/**
	 * Top-left of the fitted bitmap in container coordinates, used to bound drags and to place
	 * stamps in the output.
	 */
	private int bitmapLeft, bitmapTop;
	/**
	 * Top-left of the stamp in the same coordinates. Binding resets it and moveView updates it.
	 */
	int maskLeft, maskTop;

	// adapter & sdk
	WatermaskLayout$WatermaskAdapter adapter;
	WatermaskSDK sdk;

	private ImageLoader loader;

	// hintView
	View hintView;

	// data
	int currentIndex = -1;
	/**
	 * Number of ad slots in the gallery; the position mapping handles 0, 1 and 2.
	 */
	int adCount;
	int selectedIndex;
	private Bitmap cachedBitmap;

	public WatermaskLayout() {
	}

	public final String getResourcePath() {
		return sdk.getAppTitle();
	}

	/**
	 * Empty text is ignored. Otherwise the pointer reselects its current dot and the adapter
	 * rebinds, so the mask redraws with the new words.
	 */
	public final void saveWords(int index, String words) {
		if (!TextUtils.isEmpty(words)) {
			sdk.setText(index, words);
			pointer.select(pointer.getIndex());
			adapter.notifyDataSetChanged();
		}
	}

	public final void setHintView(View view) {
		hintView = view;
	}

	private AdapterView.OnItemSelectedListener itemSelectedListener = new WatermaskLayout$1(this);

	public final void init(Context context, RelativeLayout container,
			int adCount) {
		this.context = context;
		// Container sizes must be measured already; before layout these read 0.
		leftInset = container.getMeasuredWidth() / 4;
		sdk = new WatermaskSDK(this.context);

		layoutHeight = container.getMeasuredHeight();
		contentWidth =  container.getMeasuredWidth() - leftInset; 

		this.adCount = adCount;
		loader = ImageLoaderManager.getLoader(2, this.context);
		// An image already in the loader's memory goes straight into bitmapCache. Any other image
		// is fetched asynchronously and stored later on the main thread.
		if(WatermaskActivity.dailyAdsList.size()!=0){
			for(int i=0;i<WatermaskActivity.dailyAdsList.size();i++){
			DailyAds dat=WatermaskActivity.dailyAdsList.get(i);
			final String url = dat.picUrl;
			if(!TextUtils.isEmpty(url)){
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			WatermaskLayout$2 response = new WatermaskLayout$2(this, url, url);
			Bitmap bitmap = loader.getFromMemory(request);
			if (bitmap != null && !bitmap.isRecycled()) {
				 this.bitmapCache.put(url, bitmap);
			} else {
				// cache async
				loader.getAsync(request, response);
			}
			}
			}
		}
		Methods.recordWarning("vHeight:" + layoutHeight + " vWidth:"
				+ contentWidth);
		// Default stamp width until a laid-out stamp view reports its real width.
		itemWidth = Methods.scaleWithFactor(95);
		// view
		previewView = (ImageView) container.findViewById(R.id.preview);
		gallery = (Gallery) container.findViewById(R.id.gallery);
		gallery.setOnItemSelectedListener(itemSelectedListener);

		this.pointerContainer = (LinearLayout) container
				.findViewById(R.id.pointer_container);
		// One pointer dot per mask plus one per ad slot, matching the adapter's count.
		pointer = new EmotionPointer(this.context, pointerContainer,
				WatermaskSDK.MaskType.count() + adCount, 0);

		((PhotoGalleryNew) gallery).setEmotionPointer(pointer);

	}

	/**
	 * Ad images keyed by url. Entries may be replaced by the scaled copies that scaleCachedBitmap
	 * and renderStamp create.
	 */
	HashMap bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Icon height used as the ad stamp size; it stays 0 until the first call to scaleCachedBitmap.
	 */
	private int dstHeight = 0;

	/** Scales a cached ad stamp to the height of the built-in stamp icons (first call only). */
	final Bitmap scaleCachedBitmap(final String url) {
		try {
			// Scaling happens only while dstHeight is 0. Later calls return the cache entry as it
			// is. A missing entry throws inside the try, and then the method returns whatever the
			// cache holds, possibly null.
			if (dstHeight == 0) {
				Resources res = context.getResources();
				dstHeight = BitmapFactory.decodeResource(res, sdk.getSpecialIconRes(11)).getHeight();
				Methods.recordWarning("dstWidth>>>>>>>>>>>>" + dstHeight);
				if (((Bitmap) bitmapCache.get(url)).getHeight() != dstHeight) {
					Methods.recordWarning("helloWorld?????????????????");
					Bitmap tempBitmap = ImageUtil.scaleBitmap(
							(Bitmap) bitmapCache.get(url), dstHeight, dstHeight);
					this.bitmapCache.put(url, tempBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (Bitmap) this.bitmapCache.get(url);
	}

	/**
	 * Draws the cached ad image at the bottom of a transparent bitmap.
	 *
	 * @param url
	 *            address of the ad image
	 * @param currentWidth
	 *            width of the result
	 * @param currentHeight
	 *            height of the result
	 * @return the composed bitmap
	 */
	final Bitmap renderStamp(String url, int currentWidth, int currentHeight) {
		// Returns a transparent bitmap of the requested size; it stays blank when there are no ads
		// or no usable cached image.
		Bitmap bitmap = Bitmap.createBitmap(currentWidth, currentHeight,
				Bitmap.Config.ARGB_8888);
		if (adCount > 0) {
			Bitmap tempBitmap = (Bitmap) this.bitmapCache.get(url);
			final int WIDTH = 640;
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				try {
					// The ad image is first normalised to width 640 with its aspect kept, so a
					// 320x75 image becomes 640x150.
					if (tempBitmap.getWidth() != WIDTH) {
						tempBitmap = ImageUtil.scaleBitmap(
								tempBitmap, WIDTH,
								tempBitmap.getHeight() * WIDTH
										/ tempBitmap.getWidth());
						this.bitmapCache.put(url, tempBitmap);
					}
				} catch (OutOfMemoryError e) {
				}
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setAntiAlias(true);

				Matrix matrix = new Matrix();
				// Output width 1280 gives scale 2. A 640x150 image on a 960-high output is then
				// drawn 300 high at y 660, with its bottom edge on the bottom of the output.
				float scale = 1.0f * (currentWidth) / WIDTH;
				matrix.postScale(scale, scale);
				matrix.postTranslate(0, currentHeight - 150 * scale);
				Bitmap tempBitmapO = Bitmap.createBitmap(
						tempBitmap, 0, 0,
						tempBitmap.getWidth(), tempBitmap.getHeight(), matrix,
						true);

				if (tempBitmapO != null && !tempBitmapO.isRecycled()) {
					canvas.drawBitmap(tempBitmapO, 0f, currentHeight
							- tempBitmap.getHeight() * scale, paint);
				}
			}
		}
		return bitmap;
	}

	/** Draws a stamp at its dragged position, scaled to the output size. */
	private Bitmap composeBitmap(Bitmap source, int currentWidth, int currentHeight) {
		Methods.recordWarning("bitmap width>>>>>>>>>>>" + source.getWidth()
				+ "  " + source.getHeight());
		// The stamp is scaled by the same factor as the bitmap. With bitmapWidth 540, output width
		// 1080 and itemWidth 95, it becomes 190 wide. maskLeft 300 with bitmapLeft 135 gives
		// translateX (300 - 135) * 2 = 330.
		source = Bitmap.createScaledBitmap(source, this.itemWidth
				* currentWidth / bitmapWidth, this.itemWidth * currentHeight
				/ bitmapHeight, false);
		float scale = 1.0f * currentWidth / bitmapWidth;
		int translateY = (int) (scale * (maskTop - bitmapTop));
		int translateX = (int) (scale * (maskLeft - bitmapLeft));

		Bitmap tempBmp = Bitmap.createBitmap(currentWidth, currentHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tempBmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (source != null) {
			canvas.drawBitmap(source, translateX, translateY, paint);
		}
		return tempBmp;
	}

	/** Builds the bitmap for the current selection at the given size. */
	private Bitmap createCurrentBitmap(int width, int height) {
		// A non-icon selection first looks for the ad whose slot equals selectedIndex. A 900 ad is
		// rendered as a bottom mask, a cached 901 ad is composed as a stamp, and anything else
		// goes to the SDK.
		if (!sdk.isSpecialIcon(currentIndex)) {
			for (int i = 0; i < adCount; i++) {
				DailyAds ad = WatermaskActivity.dailyAdsList.get(i);
				if (currentIndex == AD_STAMP_UNCACHED && selectedIndex == ad.locationKey) {
					return renderStamp(ad.picUrl, width, height);
				}
				if (currentIndex == AD_STAMP_CACHED && selectedIndex == ad.locationKey
						&& (Bitmap) this.bitmapCache.get(ad.picUrl) != null
						&& !((Bitmap) this.bitmapCache.get(ad.picUrl)).isRecycled()) {
					return composeBitmap((Bitmap) this.bitmapCache.get(ad.picUrl), width, height);
				}
			}
			return sdk.getWatermark(currentIndex, width, height);
		}
		Methods.recordWarning("isStamp>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		Resources res = context.getResources();
		Bitmap source = BitmapFactory.decodeResource(res,
				sdk.getSpecialIconRes(currentIndex));
		// Returns null when the icon cannot be decoded.
		return source != null && !source.isRecycled() ? composeBitmap(source, width, height) : null;
	}

	private int dragState = MODE_NONE;
	/**
	 * Last raw touch point of a drag. It is updated on every move, so each move applies only the
	 * step since the previous event.
	 */
	private float dragStartX, dragStartY;

	/**
	 * Same lookup as in init for a single url: memory hit stored now, otherwise an async fetch.
	 */
	private void requestBitmap(final String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			WatermaskLayout$2 response = new WatermaskLayout$2(this, url, url);
			Bitmap bitmap = loader.getFromMemory(request);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmapCache.put(url, bitmap);
			} else {
				// cache async
				loader.getAsync(request, response);
			}
		}
	}

	private synchronized void moveView(View view, float offsetX, float offsetY) {
		int left = view.getLeft();
		int top = view.getTop();
		int width = view.getWidth();
		int height = view.getHeight();
		int l = (int) (left + offsetX), t = (int) (top + offsetY);
		// keep the view inside the bitmap area
		if (l < bitmapLeft) {
			l = bitmapLeft;
		} else if (l > bitmapLeft + bitmapWidth - width) {
			l = bitmapLeft + bitmapWidth - width;
		}
		if (t < bitmapTop) {
			t = bitmapTop;
		} else if (t > bitmapTop + bitmapHeight - height) {
			t = bitmapTop + bitmapHeight - height;
		}
		// Stored so that composeBitmap places the saved stamp where it is shown.
		maskLeft = l;
		maskTop = t;
		view.layout(l, t, l + width, t + height);
	}

	/**
	 * Touch-down point and time, used to tell a tap from a swipe.
	 */
	private float downX, downY;
	private long downTime;

	private MaskData getCurrentMaskData() {
		return sdk.createMaskData(currentIndex);
	}

	private void openTextInput() {
		// Opens the text editor only from a WatermaskActivity and only for masks that already have
		// text. The result arrives under request code 1303.
		if (context instanceof WatermaskActivity
				&& !TextUtils.isEmpty(sdk.getText(currentIndex))) {
			Intent intent = new Intent(context, InputTextActivity.class);
			intent.putExtra("position", currentIndex);
			intent.putExtra("words", sdk.getText(currentIndex));
			((WatermaskActivity) context).startActivityForResult(intent,
					1303);
		}
	}

	@Override
	public final void onComplete() {
		openTextInput();
	}

	/** bitmap point -> custom gallery touch listener */
	private boolean onGalleryTouch(MotionEvent event) {
		String action = null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			downTime = System.currentTimeMillis();
			action = "ACTION_DOWN";
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			action = "ACTION_UP";
			float currentX = event.getRawX();
			float currentY = event.getRawY();

			double value = Math.sqrt((currentX - downX) * (currentX - downX)
					+ (currentY - downY) * (currentY - downY));
			// A tap lasts under 200 ms and moves less than 10 scaled pixels. It is consumed and
			// not passed to the gallery.
			if (System.currentTimeMillis() - downTime < 200
					&& value < Methods.scaleWithFactor(10)) {
				Methods.recordWarning("onClick");
				openTextInput();
				return true;
			}
			break;
		}
		action = "move------------>" + action + gallery.onTouchEvent(event);
		return gallery.onTouchEvent(event);
	}

	/** stamp point -> absolute layout touch listener */
	private boolean onDragTouch(View view, MotionEvent event) {
		// Masking folds pointer actions into ACTION_POINTER_DOWN or UP, which reach default and
		// end the drag when a second finger touches.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			dragState = MODE_SINGLE;
			dragStartX = event.getRawX();
			dragStartY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragState = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragState == MODE_SINGLE) {
				float currentX = event.getRawX();
				float currentY = event.getRawY();
				moveView(view, currentX - dragStartX, currentY - dragStartY);
				dragStartX = event.getRawX();
				dragStartY = event.getRawY();
			}
			break;
		default:
			dragState = MODE_NONE;
			break;
		}
		// Consuming every event keeps the stamp receiving the rest of the gesture.
		return true;
	}

	public final void release() {
		if (this.adapter != null) {
			WatermaskLayout$WatermaskAdapter.releaseResources();
		}
		if (sdk != null) {
			sdk.release();
		}

	}

	/**
	 * Renders the current selection at the given size and saves it to the file.
	 */
	public final boolean saveToFile(String filePath, int width, int height) {
		// Guards against a second save starting while one runs.
		if (saving) {
			return false;
		}
		saving = true;
		Bitmap bitmap = null;

		if (sdk.isSpecialIcon(currentIndex)) {
			Methods.recordWarning("isStamp>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			Resources res = context.getResources();
			Bitmap source = BitmapFactory.decodeResource(res,
					sdk.getSpecialIconRes(currentIndex));
			if (source != null && !source.isRecycled()) {
				bitmap = composeBitmap(source, width, height);
			}
		} else {
			// Same ad lookup as createCurrentBitmap, at the requested output size.
			boolean ifFoundAd = false;
			for(int i=0;i<adCount;i++) {
				if(currentIndex == AD_STAMP_UNCACHED
						&& selectedIndex == WatermaskActivity.dailyAdsList.get(i).locationKey) {
					ifFoundAd = true;
					bitmap = renderStamp(WatermaskActivity.dailyAdsList.get(i).picUrl, width, height);
					break;
				}
				if(currentIndex == AD_STAMP_CACHED
						&& selectedIndex == WatermaskActivity.dailyAdsList.get(i).locationKey
						&& (Bitmap)this.bitmapCache.get(WatermaskActivity.dailyAdsList.get(i).picUrl)!=null && 
						! ((Bitmap)this.bitmapCache.get(WatermaskActivity.dailyAdsList.get(i).picUrl)).isRecycled()){
					ifFoundAd = true;
					bitmap = composeBitmap((Bitmap)this.bitmapCache.get(WatermaskActivity.dailyAdsList.get(i).picUrl), 
						 width, height);
					break;
				}
			}	
			if(!ifFoundAd) {
				bitmap = sdk.getWatermark(currentIndex, width, height);
			}
		}
		// Returns false when nothing could be rendered, otherwise the result of
		// ImageUtil.saveBitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			return ImageUtil.saveBitmap(bitmap, filePath, false);
		}
		return false;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final boolean isCustomMask() {
		return sdk.isPosterMask(currentIndex);
	}

	public final String getCurrentWords() {
		return sdk.getText(currentIndex);
	}

	/**
	 * Gives the SDK the new location name and rebinds, so masks that use it redraw.
	 */
	public final void addPhoto(String locationName) {
		sdk.setLocationName(locationName);
		adapter.notifyDataSetChanged();
	}

	public final void showPointer() {
		pointerContainer.setVisibility(View.VISIBLE);
		// Lifts the pointer above the gap under the bitmap: layoutHeight 800 and bitmapHeight 600
		// give 100 plus 5 scaled pixels.
		pointerContainer.setPadding(0, 0, 0, (layoutHeight - bitmapHeight) / 2
				+ Methods.scaleWithFactor(5));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Routes touches by view id: mask views get tap detection and gallery scrolling, stamp
		// views get dragging, and any other view is not consumed.
		switch (view.getId()) {
		case R.id.item_mask:
			return onGalleryTouch(event);
		case R.id.item_stamp:
			return onDragTouch(view, event);
		}
		return false;
	}

	public final void showBitmap(Bitmap bitmap) {
		if (previewView != null && bitmap != null && !bitmap.isRecycled() && !saving) {

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
			layoutParams.width = contentWidth;
			
			previewView.setImageBitmap(bitmap);

			// fit the bitmap into the preview area
			if (contentWidth * height > layoutHeight * width) {
				bitmapWidth = layoutHeight * width / height;
				bitmapHeight = layoutHeight;

				bitmapLeft = leftInset / 2 + (contentWidth - bitmapWidth) / 2;
				bitmapTop = 0;
			} else {
				bitmapWidth = contentWidth;
				bitmapHeight = contentWidth * height / width;

				// In the width-fit case the bitmap fills the preview, so the left offset is the
				// preview's own offset, half the inset.
				bitmapLeft = leftInset / 2;
				bitmapTop = (layoutHeight - bitmapHeight) / 2;
			}
			Methods.recordWarning("bTop:" + bitmapTop + " bLeft:" + bitmapLeft
					+ " bWidth:" + bitmapWidth + " bHeight:" + bitmapHeight);

			// The adapter is created once. Later calls keep the same gallery adapter and only
			// rebind it for the new sizes.
			if (adapter == null) {
				adapter = new WatermaskLayout$WatermaskAdapter(this, context);
			}
			if (gallery.getAdapter() == null) {
				gallery.setAdapter(adapter);
				((PhotoGalleryNew) gallery).setWaterCallBack(this);
			} else {
				adapter.notifyDataSetChanged();
			}
			showPointer();
		}
	}

}
