/*
 * Draws up to four group member portraits tiled inside one view, or a background image when there
 * are no URLs. setUrls stores at most four URLs, lays out the slot rectangles again when the count
 * changes, and starts a load for each slot. onMeasure records the size and also lays out the
 * rectangles, and onDraw paints each slot's drawable into its rectangle. A bitmap already in the
 * memory cache is cropped and shown at once; otherwise the shared placeholder stays until the
 * async callback crops the bitmap and requests a redraw.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;

import java.util.ArrayList;

public class GroupChatPortraitView extends View {
	
	/**
	 * Caps the slot count: setUrls truncates longer lists to this, and layoutRects only has
	 * layouts for one to four portraits.
	 */
	private static final int MAX_PORTRAITS = 4;
	
	/**
	 * Its length picks the layout and how many slots onDraw paints; an empty array makes onDraw
	 * paint the empty background instead.
	 */
	String urls[];
	Rect portraitRects[] = new Rect[MAX_PORTRAITS];
	BitmapDrawable[] portraitDrawables = new BitmapDrawable[MAX_PORTRAITS];
	/**
	 * Static, so the first constructed view decodes both images and every later instance reuses
	 * them.
	 */
	private static BitmapDrawable placeholderDrawable;
	private static BitmapDrawable emptyDrawable;
	/**
	 * Only set by layoutRects when there are no URLs, and only used by onDraw for the empty
	 * background.
	 */
	private Rect fullBounds = new Rect();
	private int width, height;
	
	public GroupChatPortraitView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context);
	}
	
	public GroupChatPortraitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(context);
	}
	
	public GroupChatPortraitView(Context context) {
		super(context);
		initDrawables(context);
	}
	
	/**
	 * Center-crops without scaling, to the target's aspect ratio: for a 200x100 source and a 50x50
	 * target, whDiff is 1 - 0.5 = 0.5, so newWidth = 50*100/50 = 100 and the crop starts at x =
	 * (200-100)/2 = 50, giving 100x100. A null source returns null, and a zero target size returns
	 * the source unchanged.
	 */
	public static Bitmap cropToFit(Bitmap src, int desWidth, int desHeight){
		if(src == null) {
			return null;
		}
		
		if(desWidth== 0 || desHeight == 0) {
			return src;
		}
		
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		
		// Float division keeps the ratios; with int division most ratios would truncate to 0 or 1.
		float whDiff = (float) (desHeight)  / desWidth - (float) srcHeight / srcWidth;
		
		if(whDiff > 0f) {
			int newWidth = desWidth * srcHeight / desHeight;
			return Bitmap.createBitmap(src, (srcWidth - newWidth)/2, 0, newWidth, srcHeight);
		} else if(whDiff < 0f) {
			int newHeight = desHeight * srcWidth / desWidth;
			return Bitmap.createBitmap(src, 0, (srcHeight - newHeight)/2, srcWidth, newHeight);
		} else {
			return src;
		}
	}
	
	private void layoutRects() {
		if(width > 0 && height > 0 && urls != null && urls.length > 0) {
			if(urls.length == 1) {
				portraitRects[0].set(0, 0, width, height);
			} else {
				// (width-2)/2 is int division, so adding 0.5 and casting gives the same result:
				// width 101 gives 99/2 = 49, then 49.5, then 49. The 2 pixels are the gap between
				// slots.
				int minorW = (int)((width-2)/2 + 0.5);
				int minorH = (int)((height-2)/2 + 0.5);
				if(urls.length == 2) {
					// Two portraits sit side by side, centered vertically: with height 100, minorH
					// is 49 and top is 25, so both span 25 to 74.
					int top = (int) ((height - minorH)/2 + 0.5);
					portraitRects[0].set(0, top, minorW, top + minorH);
					portraitRects[1].set(minorW + 2, top, width, top + minorH);
				} else if(urls.length == 3) {
					// Three portraits put one centered on top and two side by side below.
					int left = (int) ((width - minorW)/2 + 0.5);
					portraitRects[0].set(left, 0, left + minorW, minorH);
					portraitRects[1].set(0, minorH + 2, minorW, height);
					portraitRects[2].set(minorW + 2, minorH + 2, width, height);
				} else if(urls.length == 4) {
					portraitRects[0].set(0, 0, minorW, minorH);
					portraitRects[1].set(minorW + 2, 0, width, minorH);
					portraitRects[2].set(0, minorH + 2, minorW, height);
					portraitRects[3].set(minorW + 2, minorH + 2, width, height);
				}
			}
		} else {
			// Without URLs only fullBounds matters. With URLs but no measured size yet, the slot
			// rectangles keep their previous values until onMeasure calls this again.
			if(width > 0 && height > 0) {
				fullBounds.set(0, 0, width, height);
			}
		}
	}
	
	/**
	 * Shows a cached bitmap at once; otherwise shows the placeholder and swaps the portrait in when
	 * the async load finishes.
	 */
	private void loadPortrait(final int index, String sUrl) {
		final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(sUrl, true);
		ImageLoader loader = ImageLoaderManager.getLoader(1, getContext());
		Bitmap bm = loader.getFromMemory(request);
		
		if(bm != null) {
			
			// The crop size comes from the slot rectangle. Before the view is measured it is 0x0,
			// and cropToFit then returns the bitmap uncropped.
			int w = portraitRects[index].right - portraitRects[index].left;
			int h = portraitRects[index].bottom - portraitRects[index].top;
			
			Bitmap bmCropped = cropToFit(bm, w, h);
			portraitDrawables[index] = new BitmapDrawable(getContext().getResources(), bmCropped);
			
			
		} else {
			
			portraitDrawables[index] = placeholderDrawable;
			// The URL is passed as the tag and handed back to onBitmap, so the callback can tell
			// which URL it loaded.
			loader.getAsync(request, new ImageLoader$TagResponse(sUrl) {

				@Override
				protected final void onBitmap(Bitmap bitmap, Object tag) {
					String curUrl = (String)tag;
					
					// Drops a result that has gone stale: setUrls may have replaced this slot's
					// URL or shrunk the array while the load was running.
					if(urls != null && urls.length > index && curUrl.equals(urls[index])) {
						int w = (int) (portraitRects[index].right - portraitRects[index].left);
						int h = (int) (portraitRects[index].bottom - portraitRects[index].top);

						Bitmap bmCropped = cropToFit(bitmap, w, h);
						portraitDrawables[index] = new BitmapDrawable(getContext().getResources(), bmCropped);
						String msg5 = "===isshow: "+isShown();
						// postInvalidate, unlike invalidate, may be called from a non-UI thread.
						// The redraw is skipped when the view is not shown.
						if(isShown()) {

							postInvalidate();
						}
					}
				}

				@Override
				public final void onFailed() {
					
				}
				
				private void updatePortrait(Bitmap bm, String curUrl) {
					if(urls != null && urls.length > index && curUrl.equals(urls[index])) {
						int w = portraitRects[index].right - portraitRects[index].left;
						int h = portraitRects[index].bottom - portraitRects[index].top;

						Bitmap bmCropped = cropToFit(bm, w, h);
						portraitDrawables[index] = new BitmapDrawable(getContext().getResources(), bmCropped);
						String msg = "===isshow: "+isShown();
						if(isShown()) {
							
							postInvalidate();
						}
					}
				}
			});
			
		}
			
		
		// Redraws so the cached crop or the placeholder appears right away.
		postInvalidate();
	}
	
	/**
	 * Each slot starts on the placeholder with its own Rect, which layoutRects later updates in
	 * place rather than replacing.
	 */
	private void initDrawables(Context context) {
		if(placeholderDrawable == null) {
			placeholderDrawable = new BitmapDrawable(context.getResources(), 
					BitmapFactory.decodeResource(context.getResources(), R.drawable.common_default_headphoto));
		}
		
		if(emptyDrawable == null) {
			emptyDrawable = new BitmapDrawable(context.getResources(), 
					BitmapFactory.decodeResource(context.getResources(), R.drawable.group_default_photo_bg));
		}
		
		for(int i = 0; i < MAX_PORTRAITS; i++) {
			portraitDrawables[i] = placeholderDrawable;
			portraitRects[i] = new Rect();
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// urls.length never exceeds MAX_PORTRAITS, because setUrls is the only place that assigns
		// urls and it caps the length.
		if(urls != null && urls.length > 0 && portraitRects != null) {
			for(int i = 0; i < urls.length; i++) {
				portraitDrawables[i].setBounds(portraitRects[i]);
				portraitDrawables[i].draw(canvas);
			}
		} else {
			emptyDrawable.setBounds(fullBounds);
			emptyDrawable.draw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Calling super first makes getMeasuredWidth and getMeasuredHeight valid for the layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		height = getMeasuredHeight();
		width = getMeasuredWidth();
		
		layoutRects();
	}
	
	/**
	 * The list elements are cast to String, and only the first four are used. The array is
	 * reallocated and relaid out only when the count changes. Every call reloads all slots, even
	 * when the URLs are unchanged.
	 */
	public void setUrls(ArrayList list) {
		if(list == null || list.size() == 0) {
			// An empty array rather than null, so layoutRects sets fullBounds and onDraw takes its
			// empty branch.
			urls = new String[0];
			layoutRects();
			postInvalidate();
			return;
		}
		
		int portraitCount = list.size() <= MAX_PORTRAITS ? list.size() : MAX_PORTRAITS;
		if(urls == null || urls.length != portraitCount) {
			urls = new String[portraitCount];
			layoutRects();
		}

		for(int i = 0; i < urls.length; i++) {
			urls[i] = (String) list.get(i);
			loadPortrait(i, urls[i]);
		}
	}

}
