/*
 * Binds NewsfeedEvent objects into ListView rows of two kinds. Recommendation types (1209, 1213,
 * 1215, 1216, 1221, 8199) become galleries filled by bindSpecialFeed, and nodeMap keeps a WeakNode
 * per event holding the gallery, its cell width and its selected page. All other events become
 * NewsfeedHolder rows filled by bindHolder's fixed chain of bind steps. Pictures go through
 * feedImageLoader or thumbImageLoader, memory first and then an asynchronous fetch, and
 * prefetchItems warms those loaders for rows beside the visible range. Static type-code sets pick
 * the action buttons, while collapsedIds and expandedIds remember which texts were unfolded.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLayoutUtil;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.music.ugc.model.CommentVoiceStatistic;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageBlogPublish;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareLink;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedPageShareVideo;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserBlogPublish;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserPhotoPublicOne;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareLink;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserSharePhoto;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserShareVideo;
import com.meltavex.mobile.android.newsfeed.item.NewsfeedUserVoiceStatus;
import com.meltavex.mobile.android.profile.item.ProfileSharePhoto;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.FeedImageView;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.view.RecGallery;
import com.meltavex.mobile.utils.DateFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class NewsfeedAdapter extends BaseAdapter implements NewsfeedType {
	private static final String TAG = "NewsfeedAdapter";
	/**
	 * Width cap for a source line that shares its row with a voice player; bindAudioSection scales
	 * it through Methods.scaleInt before setting it as the TextView's max width.
	 */
	private static final int MAX_TEXT_WIDTH = 150; // 最大文字宽度
	// 最大显示图片大小
	private static int MAX_IMAGE_SIZE = 200, MAX_IMAGE_HEIGHT = 600;
	/**
	 * Upper bound on pictures per event: bindImages and prefetchEventImages both take the smaller
	 * of the timestamp count and 9, so a tenth image is neither shown nor prefetched.
	 */
	private static final int MAX_IMAGE_COUNT  = 9;
	private static final int DEFAULT_FLAG = 0x00;
	/**
	 * The constructor loads these into shared static fields, so each new adapter replaces
	 * drawables that every other instance also uses, and static binders such as bindTypeIcon read
	 * them without an adapter reference.
	 */
	private static Drawable voiceIcon, playingAppIcon;

	private static int DEFAULT_PREFETCH_COUNT =  7;
	private static int DEFAULT_PAGE_COUNT =  3;
	private static int DEFAULT_COLUMN_COUNT =  3;

	private static final int DEFAULT_STATE = 0x01;

	private static Drawable iconBadgeRed;

	private static Drawable iconPhotoShare;
	private static Drawable iconLinkShare;

	private static Drawable iconDefault;
	private static Drawable iconVideo;

	private static Drawable iconFeatured;
	private static Drawable iconMusic;

	private static Drawable iconGroup;
	private static Drawable iconPoll;

	/**
	 * Codes placed in likeTypeSet, which bindLikeButton reads as canLike; a feed whose
	 * getCommentCount() is listed here can show the like action.
	 */
	private static int[] likeTypeIdsA = new int[] {
		102, 103, 104, 107, 110, 502, 504, 601, 701, 709, 1101, 1104, 
		2003, 2004, 2005, 2006, 2008, 2009, 2012, 2013, 2032, 2035, 2036, 2038, 
		8020, 8022, 8023, 9000, 9001, 9002, 9003, 9004, 9005, 9006, 9007, 9008,
		8024, 8025, 8027, 8028, 8029
	};	

	/**
	 * Codes placed in commentTypeSet, which bindLikeButton reads as canComment. 8906 appears twice
	 * and the set keeps one copy. getView adds or removes 8001 at run time, so this table does not
	 * fix whether 8001 is a member.
	 */
	private static int[] likeTypeIdsB= new int[]  {
		102, 103, 104, 107, 110, 502, 601, 701, 709, 
		2003, 2004, 2005, 2006, 2008, 2009, 2012, 2013, 2032, 2035, 2036, 2038,
		8001, 8002, 8003, 8004, 8020, 8906, 9000, 9001, 9002, 9003, 9004, 9005, 8906, 9006, 9007,
		8022, 8023, 8024, 8025, 8026, 8027, 8028, 8029
	};

	private static int[] commentTypeIds = new int[] {             
		8001, 8002, 8003, 8004, 9000, 9001, 9002, 9003, 9004, 9005, 9006, 9007, 9008, 9009, 9011,
		411, 8905, 8906
	};

	/**
	 * Codes in blogTypeSet make bindSingleImage use a square of Variables.dimen220Px instead of
	 * the width and height from the display mode.
	 */
	private static int[] blogTypeIds = new int[] {
		107, 110, 2005, 2006, 3804, 3802
	};

	/**
	 * Raw sets of autoboxed Integer codes; contains(int) boxes its argument the same way, so
	 * lookups match the values added in the static block.
	 */
	private static HashSet likeTypeSet = new HashSet();
	private static HashSet commentTypeSet = new HashSet();
	private static HashSet commentOnlyTypeSet = new HashSet();
	private static HashSet blogTypeSet = new HashSet();

	static {
		// Runs once at class load; every adapter instance shares the resulting sets, including the
		// later changes made by getView.
		for (int i:likeTypeIdsA) {
			likeTypeSet.add(i);
		}
		for (int i:likeTypeIdsB) {
			commentTypeSet.add(i);
		}
		for (int i:commentTypeIds) {
			commentOnlyTypeSet.add(i);
		}
		for (int i:blogTypeIds) {
			blogTypeSet.add(i);
		}
	}

	//设置图片加载tag
	static String imagePrefetchTag = "IMAGE_PREFETCH";
	/**
	 * Entry limit for imageCache: the heap limit divided by 262144 (1024*4*64). A 64 MB heap gives
	 * 67108864 / 262144 = 256 entries.
	 */
	private static final int maxCacheSize = (int)(Runtime.getRuntime().maxMemory()/(1024*4*64));
	/**
	 * Shared by all adapters; prefetchItems empties it while holding its lock when asked to clear
	 * the cache.
	 */
	static LruCache<String, String> imageCache = new LruCache<String, String>(maxCacheSize);

	/**
	 * Window length for prefetchItems, in rows before or after the visible range. It is public and
	 * static, so a change affects every adapter.
	 */
	public static int prefetchCount = 7;

	/**
	 * One worker thread and a queue of one: at most one prefetch runs and one waits. A task
	 * arriving while both places are taken goes to the handler below.
	 */
	private static ExecutorService prefetchExecutor =
		new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,  
			new ArrayBlockingQueue<Runnable>(1), 
			new RejectedExecutionHandler() {
				@Override
				public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
					// 队列已满时丢弃最早的预取任务
					if (!executor.isShutdown()) {
						// Drops the waiting task and resubmits the new one, so the latest request
						// replaces an older pending prefetch instead of being refused; after
						// shutdown the new task is dropped.
						executor.getQueue().poll();
						executor.execute(r);
					}
				}
			});

	private View specialFeedView;
	private int specialFeedPosition;
	private LayoutInflater layoutInflater;
	/**
	 * Keys are boxed Long update times of gallery events; values are WeakNode records that outlive
	 * row recycling and keep the selected page (level) and cell width (depth). setItems and
	 * updateItems reset every level to 0, and release clears the map.
	 */
	HashMap nodeMap = new HashMap();
	protected Fragment fragment;
	/**
	 * Raw list of NewsfeedEvent. getCount, getItem and getView index into it without null checks,
	 * so it must stay set until release.
	 */
	List items = new ArrayList();
	BaseActivity activity = null;
	Resources resources; 
	private ListView listView;
	/**
	 * When true, getView gives the last row a bottom card background and all other rows a top one.
	 */
	private Boolean showCardBackground = false;//是否显示卡片

	/**
	 * Gallery cell width in pixels: 260 dp times Variables.density, rounded half up by adding 0.5
	 * before the cast. At density 1.5 that is (int)(390 + 0.5) = 390.
	 */
	int itemImageWidth;
	/**
	 * Measured heights of rows 0 to 9. getView fills an entry only once a view reports a nonzero
	 * height, and getItemHeights hands out this same array.
	 */
	private int[] itemHeights = new int[10];

	/**
	 * Loader 2 from ImageLoaderManager serves feed pictures and gallery cells; thumbImageLoader
	 * (loader 1) serves avatars and merchant logos.
	 */
	private ImageLoader feedImageLoader;
	ImageLoader thumbImageLoader;

	/**
	 * Hash codes of events whose shared text (textText, fold level 0) was unfolded; expandedIds
	 * does the same for the summary text (level 1). clearItems empties both.
	 */
	public HashSet collapsedIds = new HashSet();
	public HashSet expandedIds = new HashSet();
	/**
	 * Each TextView's max line count as first seen, so a recycled view unfolded to
	 * Integer.MAX_VALUE for one event can fold back for the next.
	 */
	private final HashMap<TextView, Integer> foldLines = new HashMap<TextView, Integer>();

	ClipboardManager clipboard;

	public static ImageLayoutUtil.DisplayMode getImageDisplayMode(
			NewsfeedEvent event) {
		// Computes a display mode only when page index and page count are both positive and the
		// first original URL is non-empty; otherwise returns null. A positive total implies
		// getItem() was non-null, so setSummary is reached only when an item exists. As a side
		// effect the mode's URL becomes the item's summary, which bindImages and
		// prefetchEventImages then prefer over thumbnail URLs.
		ImageLayoutUtil.DisplayMode displayMode = null;		
		int index = 0, total = 0;
		if (event.getItem() != null) {
			index = event.getItem().getPageIndex();
			total = event.getItem().getPageCount();
		}

		if (total > 0 && index > 0 && event.getOriginalUrls() != null && event.getOriginalUrls().length > 0
				&& !TextUtils.isEmpty(event.getOriginalUrls()[0])) {
			displayMode = ImageLayoutUtil.computeDisplayMode(index, total,
					event.getOriginalUrls()[0]);
			String derived = displayMode.url;
			event.getItem().setSummary(derived);

		}
		return displayMode;
	}


	/**
	 * Needs a non-null activity: resources, window and system services are read from it here and
	 * later. The static icon drawables are reloaded on every construction.
	 */
	public NewsfeedAdapter (BaseActivity c, ListView list, Fragment fragment) {  
		this.fragment = fragment;
		activity = c;
		resources = activity.getResources();
		c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = list;
		itemImageWidth = (int) (260 * Variables.density + 0.5f);
		feedImageLoader = ImageLoaderManager.getLoader(2, activity);
		thumbImageLoader = ImageLoaderManager.getLoader(1, activity);
		clipboard = ( ClipboardManager ) c.getSystemService( 
				Context.CLIPBOARD_SERVICE); 

		iconBadgeRed = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_update_head_icon);
		iconPhotoShare = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_topfeed_icon);
		iconLinkShare = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_status_icon);

		iconDefault = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_share_icon);

		iconVideo = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_blog_icon);


		iconFeatured = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_photo_icon);

		iconMusic = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_place_icon);

		iconGroup = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_evaluate_icon);

		iconPoll = this.activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_attention_page_icon_pad);

		voiceIcon = this.activity.getResources().getDrawable(
				R.drawable.v5_6_0_newsfeed_voice_icon);
		
		playingAppIcon = this.activity.getResources().getDrawable(
				R.drawable.v6_0_0_newsfeed_app_icon);
	}

	/**
	 * Same setup as the three-argument constructor, then stores the card-background switch that
	 * getView reads.
	 */
	public NewsfeedAdapter (BaseActivity c, ListView list, Fragment fragment, Boolean showCardBackground) {
		this(c, list, fragment);
		this.showCardBackground = showCardBackground;
	}

	// 长宽比超过 10:3 时返回裁剪后的地址
	private static final String getLongImageUrl(String url, int index, int total) {
		// Orders the two numbers so the test is symmetric. With 1000 and 290, max*3 = 3000 exceeds
		// min*10 = 2900 and a styled URL is returned; with 1000 and 300 both sides are 3000 and
		// the result is null. A zero or negative number or an empty URL also yields null.
		if (total > 0 && index > 0 && !TextUtils.isEmpty(url)) {
			int max, min;
			if (total > index) {
				max = total;
				min = index;
			} else {
				max = index;
				min = total;
			}
			if (max * 3 > min * 10) {
				String derived = ImageLayoutUtil.toStyledUrl(url, "m3w506h506q90lt");
				String debug = "multiImage: " + derived;
				return derived;
			}
		}
		return null;
	}

	/**
	 * Reloads the same drawables as the constructor into the shared static fields.
	 */
	private void loadIconDrawables() {
		iconBadgeRed = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_update_head_icon);
		iconPhotoShare = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_topfeed_icon);
		iconLinkShare = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_status_icon);

		iconDefault = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_share_icon);

		iconVideo = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_blog_icon);


		iconFeatured = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_photo_icon);

		iconMusic = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_place_icon);

		iconGroup = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_evaluate_icon);

		iconPoll = activity.getResources().getDrawable(
				R.drawable.v5_0_1_newsfeed_attention_page_icon_pad);

		voiceIcon = activity.getResources().getDrawable(
				R.drawable.v5_6_0_newsfeed_voice_icon);
		
		playingAppIcon = activity.getResources().getDrawable(
				R.drawable.v6_0_0_newsfeed_app_icon);
	}

	/**
	 * Shifts the gallery left through a negative left margin. If the list is no wider than a cell,
	 * the offset is half the list minus half the cell minus 8 px; otherwise it is the list width
	 * minus the cell width minus 16 px. Example: a 720 px list and a 520 px cell give 720 - 520 -
	 * 16 = 184, so the left margin becomes -184.
	 */
	private static void setGalleryOffset(int mListWidth, Gallery gallery, final int mItemMeasuredWidth,
			final int offset) {
		int galleryWidth = mListWidth;
		String w = "list wdth=" + mListWidth + " itemWidth=" + mItemMeasuredWidth;
		int galleryOffset;
		if (galleryWidth <= mItemMeasuredWidth) {
			int  mPadding = galleryWidth / 2; 
			int mSpacing = 8;
			galleryOffset = (int) (mPadding - mItemMeasuredWidth / 2 -  mSpacing);
		} else {
			int mSpacing = 8;
			galleryOffset = (int) (galleryWidth - mItemMeasuredWidth -  2 * mSpacing);
		}
		// Expects the gallery's parent to hand out MarginLayoutParams; only the left margin
		// changes, and the other three are written back unchanged.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mlp.setMargins(-galleryOffset, mlp.topMargin, mlp.rightMargin,
				mlp.bottomMargin);

		String debug = "offer set=" + galleryOffset;
		String t = "offset " + galleryOffset;
		String v = "offset " + galleryOffset;

	}


	/**
	 * Loads into slot 0 as a full-size request (small = false).
	 */
	private void loadFeedImage(int sourceId, FeedImageView iv, String url) {
		loadFeedImageWithFlag(0x00, iv, url, false);
	}

	/**
	 * 
	 * @param flag: 为多图服务，图片在FeedImageView中的位置
	 */
	private void loadFeedImageWithFlag(final int flag, final FeedImageView iv, final String url, boolean small) {
		if (!TextUtils.isEmpty(url)) {
			// Records the URL for this slot before any load starts.
			iv.setImageViewTag(flag, url);

			final ImageLoader$HttpImageRequest req = 
				new ImageLoader$HttpImageRequest(url, true, false, small);

			Bitmap bitmap = feedImageLoader.getFromMemory(req);
			if (bitmap != null) {
				iv.setImage(flag, bitmap);
			} else {
				// On a memory miss the slot is cleared first, so a recycled row does not show the
				// previous event's picture while the fetch runs.
				iv.setImage(flag, null);
				ImageLoader.Callback ccb = new ImageLoader.Callback() {
					public void imageLoaded(String imageUrl, Bitmap imageBitmap) {
						if (imageBitmap != null) {
							iv.setImage(flag, imageBitmap);
						}
					}
				};

				// While the list scrolls the cache is disabled and nothing is fetched; the refresh
				// at rest (ListViewScrollListener) binds the row again and fetches it then.
				if (ImageLoader.cacheEnabled) {
					feedImageLoader.getAsync(req, ccb);
				} 
			}
		}
	}

	private void prefetchImageAt(long sourceId, int position, String url) {
		prefetchImageUrl(sourceId, url, false);
	}

	/**
	 * Warms feedImageLoader only, since the callback does nothing. The request uses the same
	 * constructor arguments as loadFeedImageWithFlag, so a later bind asks for the same URL and
	 * size flag.
	 */
	private void prefetchImageUrl(final long sourceId, final String url, boolean small) {
		if (!TextUtils.isEmpty(url)) {
			String tag = imagePrefetchTag + "_ITEM" ;
			String debug = "prefetch: " + sourceId + ", " + url;
			final ImageLoader$HttpImageRequest req =
				new ImageLoader$HttpImageRequest(url, true, false, small);

			ImageLoader.Callback ccb = new ImageLoader.Callback() {
				public void imageLoaded(String imageUrl, Bitmap imageBitmap) { 
				}
			};
			feedImageLoader.getAsync(req, ccb);
		}
	}


	private void bindSpecialFeed(View specialFeedView, final NewsfeedEvent item) {
		NewsfeedAdapter$SpecialFeedHolder holder = (NewsfeedAdapter$SpecialFeedHolder) specialFeedView.getTag();
		// The gallery offset uses 282 dp cells for type 1221 and itemImageWidth for the rest,
		// matching the depth getView stores in the WeakNode, so refreshGalleryWidths can reproduce
		// it.
		if (item.getCommentCount() == 1221) {
			setGalleryOffset(listView.getWidth(), holder.gallery,
					(int) (282 * Variables.density + 0.5f), 0);
		} else {
			setGalleryOffset(listView.getWidth(), holder.gallery,
					itemImageWidth, 0);
		}
		if (!TextUtils.isEmpty(item.buildTitleText())) {
			holder.title.setText(item.buildTitleText());
		}

		final FeedRecModel[] recModels = item.getRecModels();
		// Page count: types 1215, 1221, 8199 and 1216 use getStatus() as is, and the others add
		// one. With status 4, type 1215 gets 4 pages and type 1209 gets 5.
		final int recCount = item.getCommentCount() == 1215 || item.getCommentCount() == 
			1221 || item.getCommentCount() == 8199 
			|| item.getCommentCount() == 1216 
			? item.getStatus() : item.getStatus()+1;
		// With no models, or when getStatus() exceeds the model count, the method returns before
		// removeAllViews, and the row keeps the content it was recycled with.
		if (recModels == null || recModels.length == 0 || item.getStatus() > recModels.length) {
			return;
		} 
		holder.container.removeAllViews();
		// One 16 x 6 px dot per page with a 12 px right gap; all dots share one LayoutParams
		// instance.
		final ImageView[] imageViews = new ImageView[recCount];
		LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(16,6);
		lp.setMargins(0, 0, 12, 0);

		for (int i=0; i< recCount; i++) {
			imageViews[i] = new ImageView(activity);
			imageViews[i].setLayoutParams(lp);
			imageViews[i].setBackgroundResource(R.drawable.v5_7_rec_gray_point);
			holder.container.addView(imageViews[i]);
		}
		holder.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo maps any gallery position into the page range. The index is saved as
				// node.level, so the same page is selected when the row is bound again.
				int index = position % recCount;
				for (int i=0; i< recCount; i++) {
					imageViews[i].setSelected(i == index);
				}
				NewsfeedAdapter$WeakNode node = (NewsfeedAdapter$WeakNode) nodeMap.get(item.getUpdateTime());
				if (node != null) {
					node.level = index;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		SpinnerAdapter adapter = null;
		// Types without a case leave adapter null, which gives the gallery no cells.
		switch (item.getCommentCount()) {
		case 1209:
			adapter = new RecFriendAdapter(item.getUpdateTime(), recCount,
					recModels, 1209);
			break;
		case 1213:
			adapter = new RecHotAdapter(item.getUpdateTime(), recCount,
					recModels);
			break;
		case 1215:
			adapter = new RecFriendAdapter(item.getUpdateTime(), recCount,
					recModels, 1215);
			break;
		case 1216:
			adapter = new NewsfeedAdapter$RecLbsGroupAdapter(this, item.getUpdateTime(), recCount,
					recModels, 1209);
			break;
		case 1221:
			adapter = new NewsFirstAdapter(item, recCount, recModels, activity);
			break;
		case 8199:
			adapter = new AppsRecommnedAdapter(recCount, recModels,
					activity, itemImageWidth);
			break;
		default:
			break;
		}

		holder.gallery.setAdapter(adapter);
		// Restores the page saved by onItemSelected, defaulting to 0; a saved page at or past
		// recCount is not applied.
		int position = 0;
		if (nodeMap.get(item.getUpdateTime()) != null) {
			position =  ((NewsfeedAdapter$WeakNode)nodeMap.get(item.getUpdateTime())).level;
		}
		if (position < recCount) {
			holder.gallery.setSelection(position);
		}
	}	

	private View getEmptyView() {
		return null;
	}

	/**
	 * prefetchItems subtracts this from the first visible position; with 0, the window is measured
	 * from the first visible row itself.
	 */
	private int getBaseCount() {
		return 0;
	}

	/**
	 * Lets the event fill its own views. bindHolder calls this after the shared text steps, so the
	 * event can change what those steps set.
	 */
	private static void bindEventHolder(NewsfeedHolder holder, NewsfeedEvent item) {
		item.bindHolder(holder);	
	}

	private View.OnClickListener createLikeClickListener(NewsfeedEvent item) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * Each layout follows one flag: likeLayout follows canComment, forwardLayout follows
	 * shouldShowLike and replyLayout follows canForward. quoteLayout, which holds them all, shows
	 * when any of the three flags is true.
	 */
	private void bindLikeButton(NewsfeedHolder holder, NewsfeedEvent item) {
		final int type = item.getCommentCount();
		final boolean canLike =  likeTypeSet.contains(type);
		final boolean canComment =  commentTypeSet.contains(type);
		// A non-empty share text on the item sets the forward flag; getItem() must be non-null
		// here.
		final boolean canForward = !TextUtils.isEmpty(item.getItem().getShareText());
		boolean shouldShowLike = canLike;
		// Type 9008 overrides the like flag: the like action shows only when the event's last
		// update time differs from Variables.lastUpdateTime.
		if (type == 9008) {
			shouldShowLike = item.getLastUpdateTime() != Variables.lastUpdateTime;
		}

		boolean show = shouldShowLike || canComment || canForward;

		holder.quoteLayout.setVisibility(show ?  View.VISIBLE:View.GONE);
		holder.likeLayout.setVisibility(canComment ?  View.VISIBLE:View.GONE);
		holder.forwardLayout.setVisibility(shouldShowLike ? View.VISIBLE:View.GONE);
		holder.replyLayout.setVisibility(canForward ? View.VISIBLE:View.GONE);

		// Builds the like chain: the item's like data feeds an updater for replyLayout, which is
		// wrapped by a count updater for replyCountText, and the click listener works on the outer
		// wrapper. Calling setLiked with the current isLiked value pushes the present state
		// through the chain so both views refresh for this row.
		NewsfeedAdapter$FeedLikeDataImpl impl = new NewsfeedAdapter$FeedLikeDataImpl(item.getItem());
		NewsfeedAdapter$LikeButtonUpdater updater = new NewsfeedAdapter$LikeButtonUpdater(impl, holder.replyLayout, activity);
		LikeData xip = new NewsfeedAdapter$LikeCountUpdater(updater, holder.replyCountText, activity);
		holder.replyLayout.setOnClickListener(new NewsfeedAdapter$FeedLikeClickListener(activity , xip, this));
		xip.setLiked(xip.isLiked());

		// Only one action visible gets background R.drawable.feed_interaction_buttons_one. All three visible, or any mix not
		// listed, gets R.drawable.feed_interaction_buttons. Comment plus like without forward gets R.drawable.feed_interaction_buttons_two.
		if (canComment ==false && shouldShowLike==true && canForward == false) {
			holder.quoteLayout.setBackgroundResource(R.drawable.feed_interaction_buttons_one);
		} else if (canComment == true && shouldShowLike==false && canForward == false) {
			holder.quoteLayout.setBackgroundResource(R.drawable.feed_interaction_buttons_one);
		} else if (canComment == true && shouldShowLike == true && canForward == true) {
			holder.quoteLayout.setBackgroundResource(R.drawable.feed_interaction_buttons);
		} else if (canComment == true && shouldShowLike == true) { //点赞、评论
			holder.quoteLayout.setBackgroundResource(R.drawable.feed_interaction_buttons_two);
		} else {
			holder.quoteLayout.setBackgroundResource(R.drawable.feed_interaction_buttons);
		}
	}		

	private void bindTextContent(NewsfeedHolder holder, NewsfeedEvent item) {
		// Both views are hidden first, so a recycled row whose event has no body shows neither.
		// newsText acts as the fold button at level 1 (expandedIds).
		holder.summaryText.setVisibility(View.GONE);
		holder.newsText.setVisibility(View.GONE);
		PatchedSpannableStringBuilder text = item.buildBody();
		if (!TextUtils.isEmpty(text)) {
			holder.summaryText.setVisibility(View.VISIBLE); 
			holder.summaryText.setText(text);
			holder.summaryText.setMovementMethod(CustomLinkMovementMethod.getInstance());
			holder.summaryText.setOnLongClickListener(new LongClickMenuListener(activity, text.toString()));
			setTextClickListener(holder.summaryText, holder.newsText, item, 1);
			addPreDrawLinkTask(holder.summaryText, text, 
				expandedIds, item, holder.newsText);
		}
	}

	/**
	 * These fifteen codes skip the multi-image branch of bindImages and prefetchEventImages even
	 * when the event carries timestamps.
	 */
	private static boolean isTextOnlyType(NewsfeedEvent item) {
		int feedType = item.getCommentCount();
		return (feedType == 8)
			|| (feedType == 136)
			|| (feedType == 9003)
			|| (feedType == 1)
			|| (feedType == 20)
			|| (feedType == 9004)
			|| (feedType == 2)
			|| (feedType == 22)
			|| (feedType == 9005)
			|| (feedType == 6)
			|| (feedType == 21)
			|| (feedType == 9007)
			|| (feedType == 10)
			|| (feedType == 23)
			|| (feedType == 9006);
	}

	private void bindSourceText(NewsfeedHolder holder, NewsfeedEvent item) {
		// Puts the item's nickname into timeText with a long-press copy menu; the view stays
		// hidden when the nickname is empty.
		holder.timeText.setVisibility(View.GONE);
		String safe = item.getItem().getNickname();
		if (!TextUtils.isEmpty(safe)) {
			holder.timeText.setVisibility(View.VISIBLE); 
			holder.timeText.setText(safe);
			holder.timeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.timeText.setOnLongClickListener(new LongClickMenuListener(activity, safe));
		}
	}

	private void bindExtraText(NewsfeedHolder holder, NewsfeedEvent item) {
		// Puts the item's brief into contentText with a long-press copy menu; the view stays
		// hidden when the brief is empty.
		holder.contentText.setVisibility(View.GONE);
		String text = item.getItem().getBrief();
		if (!TextUtils.isEmpty(text)) {
			holder.contentText.setVisibility(View.VISIBLE); 
			holder.contentText.setText(text);
			holder.contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.contentText.setOnLongClickListener(new LongClickMenuListener(activity, text));
		}
	}

	private ImageLoader getThumbImageLoader() {
		return thumbImageLoader;
	}

	public final ImageLoader getImageLoader() {
		return feedImageLoader;
	}


	private void refreshVisibleHolders() {
		// Rebinds every visible row through bindHolder. A child without a tag ends the whole pass,
		// while a holder whose subject is null is only skipped.
		if (listView == null) {
			return;
		}
		for (int i=0; i<listView.getChildCount(); i++) {
			View convertView = listView.getChildAt(i);
			if (convertView.getTag() == null) {
				return;
			}
			NewsfeedHolder holder = (NewsfeedHolder) convertView.getTag();
			if (holder == null || holder.subject == null) {
				continue;
			} else {
				bindHolder(holder, (NewsfeedEvent) holder.subject);
			}
		}
	}

	private void bindSharedText(NewsfeedHolder holder, NewsfeedEvent item) {
		holder.textText.setVisibility(View.GONE);
		holder.levelText.setVisibility(View.GONE);
		// Rows with a source name, or with seqNo 4, leave both views hidden; so do rows carrying
		// the new badge or an empty body.
		if (!TextUtils.isEmpty(item.getSourceName()) || item.item.getSeqNo() == 4) {
			return;
		}
		PatchedSpannableStringBuilder bodyText = item.buildBodyText();
		if (!TextUtils.isEmpty(bodyText) && !item.isNewBadge()) {
			holder.textText.setVisibility(View.VISIBLE); 
			holder.textText.setText(bodyText, TextView.BufferType.SPANNABLE);
			holder.textText.setMovementMethod(CustomLinkMovementMethod.getInstance());
			holder.textText.setOnLongClickListener(
				new LongClickMenuListener(activity, bodyText.toString()));

			// Link, video and blog share rows get no fold handling, so textText keeps the max
			// lines it already has and levelText stays hidden.
			if (!(item instanceof NewsfeedUserShareLink) 
				&& !(item instanceof NewsfeedUserShareVideo) 
				&& !(item instanceof NewsfeedPageShareLink) 
				&& !(item instanceof NewsfeedPageShareVideo) 
				&& !(item instanceof NewsfeedUserBlogPublish) 
				&& !(item instanceof NewsfeedPageBlogPublish)){
				setTextClickListener(holder.textText, holder.levelText, item, 0);
				addPreDrawLinkTask(holder.textText, bodyText, collapsedIds, item, holder.levelText);
			}
		}

		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void setTextClickListener(final TextView textView, 
			final TextView foldButton, final NewsfeedEvent item, final int level) {
		// Applies the fold state before drawing: an event whose hash is in the set for this level
		// shows all lines, and any other event gets the remembered limit.
		Integer limit = foldLines.get(textView);
		if (limit == null) {
			limit = textView.getMaxLines();
			foldLines.put(textView, limit);
		}
		// Level 0 selects collapsedIds and level 1 selects expandedIds; the click handler repeats
		// the same choice, so both read and write the same set.
		HashSet bound = level == 0 ? collapsedIds : expandedIds;
		textView.setMaxLines(bound.contains(item.hashCode()) ? Integer.MAX_VALUE : limit);
		foldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashSet set = level == 0 ? collapsedIds : expandedIds;
				// Recording the hash makes the unfold survive rebinding, because
				// setTextClickListener and addPreDrawLinkTask both check this set.
				set.add(item.hashCode());
				textView.setMaxLines(Integer.MAX_VALUE);
				foldButton.setVisibility(View.GONE);
			}
		});
	}

	private void addPreDrawTextTask(final TextView titleText, 
			final PatchedSpannableStringBuilder bodyText, final int level, 
			final String raw) { 
		// Registers a one-shot pre-draw listener that removes itself on its first call and returns
		// true, so the frame is drawn.
		ViewTreeObserver vto = titleText.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() { 
				titleText.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			} 
		});
	}	

	private void addPreDrawLinkTask (final TextView titleText, 
			final PatchedSpannableStringBuilder bodyText, final HashSet set ,
			final NewsfeedEvent item, final TextView levelText) { 
		// Decides after layout, just before the first draw, whether the fold button is needed,
		// because ellipsis is known only once the TextView has laid out its text.
		ViewTreeObserver vto = titleText.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() { 
				// The listener removes itself first, so the check runs once per bind rather than
				// on every frame.
				titleText.getViewTreeObserver().removeOnPreDrawListener(this);
				if (set.contains(item.hashCode())) {
					levelText.setVisibility(View.GONE);
					return true;
				}
				Layout layout = titleText.getLayout(); 
				if (layout != null) {
					final int lineCount = layout.getLineCount(); 
					// The button shows only when the last visible line was cut by ellipsis,
					// meaning more text is hidden. With no layout yet, the button keeps its
					// current visibility.
					if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) { 
						levelText.setVisibility(View.VISIBLE);
					} else { 
						levelText.setVisibility(View.GONE);
					} 
				}
				return true;
			} 
		});
	}

	private void bindTimeText(NewsfeedHolder holder, NewsfeedEvent item) {
		holder.mediaText.setVisibility(View.GONE);
		// Clears the listener so a recycled row does not keep a click target from an event that
		// had an icon name.
		holder.mediaText.setOnClickListener(null);
		// Relative time is built from getSequenceNo(); when the item has a source icon name, it is
		// added after a space.
		final String safe = DateFormat.formatRelativeTime(
				item.getItem().getSequenceNo());
		final String iconName = item.getItem().getSourceIcon();
		String text = safe;
		if (!TextUtils.isEmpty(iconName)) {
			text = safe + " " + iconName;
		}
		if (!TextUtils.isEmpty(text)) {
			holder.mediaText.setVisibility(View.VISIBLE); 
			holder.mediaText.setText(text);
			addPreDrawTextTask(holder.mediaText, null, 1, text);
			if (!TextUtils.isEmpty(iconName)) {
				holder.mediaText.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

	private void bindTitleText(NewsfeedHolder holder, NewsfeedEvent item) {
		final Resources resources = activity.getResources();
		// Only type 2002 makes nameText visible; the other listed types set text but leave the
		// view hidden. Types 709 and 2013 build the text as prefix + getType() + suffix, and 2013
		// does so only when getType() exceeds 1. Unlisted types leave the view hidden with its
		// previous text.
		holder.nameText.setVisibility(View.GONE);
		switch (item.getCommentCount()) {
		case 501: 
		case 2015: 
			holder.nameText.setVisibility(View.GONE);
			holder.nameText.setText(
					resources.getString(R.string.newsfeed_title_updated_head_photo));
			return;
		case 504:
			holder.nameText.setVisibility(View.GONE);
			holder.nameText.setText(
					resources.getString(R.string.newsfeed_title_voice_status));
			return;
		case 709:
			holder.nameText.setVisibility(View.GONE);
			holder.nameText.setText(RenrenApplication.getInstance()
					.getResources().getString(R.string.newsfeed_uploaded_prefix)
					+ item.getItem().getType()
					+ RenrenApplication.getInstance()
					.getResources().getString(R.string.newsfeed_photos_suffix));
			return;
		case 1101:
			holder.nameText.setVisibility(View.GONE);
			holder.nameText.setText(
					resources.getString(R.string.newsfeed_title_checked_in));
			return;
		case 1104:
			holder.nameText.setVisibility(View.GONE);
			holder.nameText.setText(resources
					.getString(R.string.newsfeed_title_posted_review));
			return;
		case 2002:
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(
					resources.getString(R.string.newsfeed_title_followed_page));
			return;
		case 2013:
			if (item.getItem().getType() > 1) {
				holder.nameText.setVisibility(View.GONE);
				holder.nameText.setText(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_uploaded_prefix) + item.getItem().getType() +
						RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_photos_suffix));
			}
			return;
		default:
			break;
		}
	}

	private static void bindFlag(NewsfeedHolder holder, NewsfeedEvent feedItem) {
		// Both icons start hidden so recycled rows are reset. Status flag 4 shows the lock
		// drawable in vipIcon; otherwise a status badge shows it together with genderIcon.
		holder.vipIcon.setVisibility(View.GONE);
		holder.genderIcon.setVisibility(View.GONE);
		final long flag = feedItem.getStatusFlag();
		final boolean isVIP = feedItem.hasStatusBadge();
		if (flag == 4L) {
			holder.vipIcon.setImageResource(R.drawable.v5_0_1_lock_red);
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else if (isVIP) { 
			holder.vipIcon.setImageResource(R.drawable.v5_0_1_lock_red);
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.genderIcon.setVisibility(View.VISIBLE);
		}
	}

	private static void bindNewBadge(NewsfeedHolder holder, NewsfeedEvent item) {
		// Shows the new-badge label only for events flagged as new.
		holder.recommendText.setVisibility(View.GONE);
		if (item.isNewBadge()) {
			holder.recommendText.setText(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_new_badge));
			holder.recommendText.setVisibility(View.VISIBLE); 
		}
	}

	private static void bindTypeIcon(NewsfeedHolder holder, NewsfeedEvent item) {
		// Picks a type icon from the static drawables by type code; codes not listed keep
		// badgeIcon hidden. This relies on a constructor having loaded those drawables.
		holder.badgeIcon.setVisibility(View.GONE);

		switch (item.getCommentCount()) {
		case 102:
		case 103:
		case 104:
		case 107:
		case 110:
		case 411:
		case 2003:
		case 2004:
		case 2005:
		case 2006:
		case 2009:
		case 2032:
		case 2035:
		case 2036:
		case 8022:
		case 8023:
		case 8906:
		case 9003:
		case 9004:
		case 9005:
		case 9006:
		case 9007:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconDefault);
			return;

		case 501:
		case 2015:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconBadgeRed);
			return;

		case 502:
		case 2008:
		case 9002:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconLinkShare);
			return;

		case 504:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(voiceIcon);
			return;

		case 601:
		case 2012:
		case 9001:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconVideo);
			return;

		case 701:
		case 709:
		case 2013:
		case 2038:
		case 8026:
		case 8028:
		case 9000:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconFeatured);
			return;

		case 1101:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconMusic);
			return;

		case 1104:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconGroup);
			return;

		case 2002:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconPoll);
			return;

		case 8001:
		case 8002:
		case 8003:
		case 8004:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(iconPhotoShare);
			return;

		case 8197:
		case 8201:
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageDrawable(playingAppIcon);
			return;
		default:
			break;
		}
	}	

	private void bindAudioRows(NewsfeedHolder holder, NewsfeedEvent item) {
		// Shows the comment block when the event has audio entries or its item has a nonzero
		// level. When both are zero, the whole layout is hidden and bindAudioSection is skipped.
		boolean shouldShowLike = item.getAudioCount() != 0;
		boolean shouldShowReply = item.getItem().getLevel() != 0;
		if (!shouldShowLike && !shouldShowReply) {
			holder.commentLayout.setVisibility(View.GONE);
			return;
		}

		holder.commentLayout.setVisibility(View.VISIBLE);
		holder.commentContainer.setVisibility(View.VISIBLE);
		holder.commentText.setVisibility(shouldShowLike ? View.VISIBLE: View.GONE);
		holder.replyCountText.setVisibility(shouldShowReply ? View.VISIBLE: View.GONE);

		int type = item.getCommentCount();
		// The count label is the audio count formatted by Methods.formatCount, followed by the
		// comment-count string.
		if (shouldShowLike) {
			if (type != 1101
					&& type != 502
					&& type != 9002
					&& type != 2008
					&& type != 1104) {
				holder.commentText
				.setText(Methods.formatCount(item.getAudioCount()) + RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_comment_count_label));
			} else {
				holder.commentText
				.setText(Methods.formatCount(item.getAudioCount()) + RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_comment_count_label));
			}
		}

		bindAudioSection(holder, item);
	}

	private void bindAudioModel(AudioComponentView view, final AudioModel model,
			NewsfeedItem item) {
		// Binds one audio model to a player view and attaches a CommentVoiceStatistic built from
		// the item's expire time, the item's update time, the model's remote id and a type from
		// the same mapping as getCommentVoiceType. A null model binds nothing and leaves the view
		// as it was.
		if (model != null) {
			model.setObserver(view);
			view.setTagId(model.hashCode());
			model.setObserver(view);
			AudioModel.getAudioItemFacade();
			AudioItemFacade.bindView(view, model);
			long ownerId = item.getExpireTime(); 
			long commentId = item.getUpdateTime();
			long feedId = model.getRemoteId();
			int feedType = 0;
			switch (item.getCommentCount()) {
			case 103:
			case 9005:
				feedType = 2;
				break;
			case 502:
			case 9002:
				feedType = 1;
				break;
			case 504:
				feedType = 3;
				break;
			case 701:
				feedType = 4;
				break;
			default:
				break;
			}
			CommentVoiceStatistic statistic = new CommentVoiceStatistic(ownerId, commentId, feedId, feedType);
			model.setStatisticsListener(statistic);
		}

	}

	private static void bindAudioEvent(AudioComponentView view,
			final NewsfeedEvent event) {	
		// The event must already hold audio (callers run prepareAudio first), because the model is
		// used without a null check. For types 103, 504, 701 and 9005 the event itself becomes the
		// statistics listener, so its class must match the cast for its type or a
		// ClassCastException is thrown.
		final AudioModel model = event.getAudio();
		model.setObserver(view);
		view.setTagId(model.hashCode());
		model.setObserver(view);
		AudioModel.getAudioItemFacade();
		AudioItemFacade.bindView(view, model);
		switch (event.getCommentCount()) {
		case 103:
			model.setStatisticsListener( (NewsfeedUserSharePhoto) event);
			break;
		case 504:
			model.setStatisticsListener((NewsfeedUserVoiceStatus) event);
			break;
		case 701:
			model.setStatisticsListener( (NewsfeedUserPhotoPublicOne) event );
			break;
		case 9005:
			model.setStatisticsListener( (ProfileSharePhoto) event );
			break;
		default:
			break;
		}
	}

	private static int getCommentVoiceType(NewsfeedItem item) {
		// Maps a type code to a voice statistic type: 502 and 9002 give 1, 103 and 9005 give 2,
		// 504 gives 3, 701 gives 4, and anything else gives 0.
		int type = 0;
		switch (item.getCommentCount()) {
		case 103:
		case 9005:
			type = 2;
			break;
		case 502:
		case 9002:
			type = 1;
			break;
		case 504:
			type = 3;
			break;
		case 701:
			type = 4;
			break;
		default:
			break;
		}
		return type;
	}


	private void bindAudioSection(NewsfeedHolder holder, NewsfeedEvent item) {
		// Fills up to two audio source rows. The first shows when the audio count is at least 1
		// and its text is non-empty, and the second when the count is at least 2 and its text is
		// non-empty. hasValidSource picks one of two layouts for each row, and hasPlayableAudio
		// adds a player beside the text.
		int count = item.getAudioCount();
		boolean hasLeftVoice = item.hasPlayableAudio(0);
		boolean leftFull = item.hasValidSource(0);

		boolean hasRightVoice = item.hasPlayableAudio(1);
		boolean rightFull = item.hasValidSource(1);

		PatchedSpannableStringBuilder left = item.buildFirstSource(hasLeftVoice);
		PatchedSpannableStringBuilder right = item.buildSecondSource(hasRightVoice);

		boolean shouldShowLike = count > 0
			&& !TextUtils.isEmpty(left);
		boolean shouldShowReply = count > 1
			&& !TextUtils.isEmpty(right);

		holder.commentBox.setVisibility(
			shouldShowLike || shouldShowReply ? View.VISIBLE : View.GONE);
		// Both labels start hidden and are shown below only when the item has a matching entry in
		// getPhotoIds().
		holder.timeLabel.setVisibility(View.GONE);
		holder.locationLabel.setVisibility(View.GONE);

		holder.shareLayout.setVisibility(shouldShowLike && !leftFull ? 
				View.VISIBLE : View.GONE);
		holder.praiseLayout.setVisibility(shouldShowLike &&  leftFull ? 
				View.VISIBLE : View.GONE);
		holder.repostLayout.setVisibility(shouldShowReply && !rightFull ? 
				View.VISIBLE : View.GONE);
		holder.moreLayout.setVisibility(shouldShowReply && rightFull ? 
				View.VISIBLE : View.GONE);
		if (!shouldShowLike && !shouldShowReply) {
			return;
		}
		NewsfeedItem item1 = item.getItem();
		if (shouldShowLike) {
			if (leftFull) {
				holder.praiseCountText.setVisibility(View.VISIBLE);
				holder.praiseCountText.setText(left, TextView.BufferType.SPANNABLE);
				if (hasLeftVoice) {
					holder.divider2.setVisibility(View.VISIBLE);
					bindAudioModel((AudioComponentView)holder.divider2, item.getAudios()[0],
							item1);
				} else {
					holder.divider2.setVisibility(View.GONE);
				} 
			} else {
				holder.shareCountText.setVisibility(View.VISIBLE);
				if (hasLeftVoice) {
					// Next to a player, the text becomes one ellipsized line no wider than the
					// scaled MAX_TEXT_WIDTH.
					holder.shareCountText.setMaxWidth(Methods.scaleInt((MAX_TEXT_WIDTH)));
					holder.shareCountText.setSingleLine(true);
					holder.shareCountText.setEllipsize(TextUtils.TruncateAt.END);

					holder.divider1.setVisibility(View.VISIBLE);
					bindAudioModel((AudioComponentView)holder.divider1,item.getAudios()[0],
							item1);

				} else {
					holder.divider1.setVisibility(View.GONE);
					// Without a player, the width limit and single-line mode are undone and the
					// text may wrap to three lines. The reset is needed because a recycled view
					// can still carry the single-line settings from another event.
					LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) 
						holder.shareCountText.getLayoutParams();
					mlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.shareCountText.setMaxWidth(Integer.MAX_VALUE);
					holder.shareCountText.setSingleLine(false);
					holder.shareCountText.setMaxLines(3);
					holder.shareCountText.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.shareCountText.setText(left, TextView.BufferType.SPANNABLE);
			}

			// The first photo id is shown as relative time under the first row; the second row
			// uses photoIds[1] in the same way.
			if (item1 != null && item1.getPhotoIds() != null && item1.getPhotoIds().length > 0) {
				holder.timeLabel.setVisibility(View.VISIBLE);
				holder.timeLabel.setText(DateFormat.formatRelativeTime(item1.getPhotoIds()[0]));
			}

		}

		if (shouldShowReply) {
			if (rightFull) {
				holder.repostCountText.setVisibility(View.VISIBLE);
				holder.repostCountText.setText(right, TextView.BufferType.SPANNABLE); 
				if (hasRightVoice) {
					holder.divider4.setVisibility(View.VISIBLE);
					bindAudioModel((AudioComponentView)holder.divider4, item.getAudios()[1],
						item1);
				} else {
					holder.divider4.setVisibility(View.GONE);
				}
			} else {
				holder.moreText.setVisibility(View.VISIBLE);
				if (hasRightVoice) {
					holder.moreText.setMaxWidth(Methods.scaleInt((MAX_TEXT_WIDTH)));
					holder.moreText.setSingleLine(true);
					holder.moreText.setEllipsize(TextUtils.TruncateAt.END);

					holder.divider3.setVisibility(View.VISIBLE);
					bindAudioModel((AudioComponentView)holder.divider3, item.getAudios()[1], item1);
				} else {
					holder.divider3.setVisibility(View.GONE);

					LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) 
					holder.moreText.getLayoutParams();
					mlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.moreText.setMaxWidth(Integer.MAX_VALUE);
					holder.moreText.setSingleLine(false);
					holder.moreText.setMaxLines(3);
					holder.moreText.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.moreText.setText(right, TextView.BufferType.SPANNABLE);
			}
			if (item1 != null && item1.getPhotoIds() != null && item1.getPhotoIds().length > 1) {
				holder.locationLabel.setVisibility(View.VISIBLE);
				holder.locationLabel.setText(DateFormat.formatRelativeTime(item1.getPhotoIds()[1]));
			}
		}
	}

	private void bindAvatar(final NewsfeedHolder holder, NewsfeedEvent item) {
		// Hides the avatar for new-badge events. Otherwise the URL is stored as the view tag, so a
		// late callback sets its bitmap only while the view still shows the same URL.
		holder.headImage.setVisibility(View.GONE);

		if (item.isNewBadge()) {
			return;
		}
		holder.headImage.setVisibility(View.VISIBLE);
		String url= item.getAvatarUrl();

		holder.headImage.setOnClickListener(createLikeClickListener(item));
		if (!TextUtils.isEmpty(url)) {
			holder.headImage.setTag(url);

			final String finalUrl= url;
			final ImageLoader$HttpImageRequest req = 
				new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);

			ImageLoader.Callback ccb = new ImageLoader.Callback() {
				public void imageLoaded(String imageUrl, Bitmap imageBitmap) {
					if ((imageBitmap != null) && (holder.headImage != null) 
							&& holder.headImage.getTag() != null
							&& holder.headImage.getTag() instanceof String
							&& ((String) holder.headImage.getTag()).
							equals(finalUrl)) {
						holder.headImage.setImageBitmap(imageBitmap);
					}
				}	
			};

			Methods.dpToPx(RenrenApplication.getInstance(), 15.0F);
			int wh = Methods.scaleIntFloat(60);
			new LinearLayout.LayoutParams(wh, wh);
			Bitmap bitmap = thumbImageLoader.getFromMemory(req);
			if (bitmap != null) {
				holder.headImage.setImageBitmap(bitmap);
			} else {
				// When getAsync returns false, the default avatar is shown if one exists; a true
				// result leaves the current picture until the callback arrives.
				if (!thumbImageLoader.getAsync(req, ccb)) {
					if (Variables.defaultAvatar != null) {
						holder.headImage.setImageBitmap(Variables.defaultAvatar);
					}
				}
			}	
		}
	}

	private static void bindRichText(NewsfeedHolder holder, NewsfeedEvent item) {
		// Shows the main text followed by a space and the span from NewsfeedEvent.createPoiSpan,
		// with link handling; the view stays hidden when the text is empty.
		PatchedSpannableStringBuilder text =  item.buildMainText();

		holder.thirdText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(text)) {
			holder.thirdText.setVisibility(View.VISIBLE); 
			holder.thirdText.setText(text, TextView.BufferType.SPANNABLE);
			holder.thirdText.append(" ");
			holder.thirdText.append(NewsfeedEvent.createPoiSpan());
			holder.thirdText.setMovementMethod(CustomLinkMovementMethod.getInstance());
		}
	}

	private void bindStatusText(NewsfeedHolder holder, NewsfeedEvent item) {
		// Picks secondText or firstText for the summary. Rows with seqNo 4 return early with both
		// hidden, because bindStandaloneText shows their texts instead.
		holder.secondText.setVisibility(View.GONE);
		holder.firstText.setVisibility(View.GONE);
		if (item.item.getSeqNo() == 4) {
			return;
		}
		NewsfeedUserPlayingAppItem app = item.getPlayingApp();
		PatchedSpannableStringBuilder text = item.buildSummaryText();
		if (item.getCommentCount() == 8197) {
			if (app != null) {
				String url = app.getSourceUrl();
				if (!TextUtils.isEmpty(url)) {
					holder.secondText.setVisibility(View.VISIBLE); 
					// Cuts a long source URL to 35 characters plus three dots: a 50-character URL
					// shows its first 35 characters, the dots, a newline and then the user count.
					url = url.length() > 35 ? url.substring(0, 35) + "..." : url;
					holder.secondText.setText(url + "\n" + resources.getString(
							R.string.apps_recommend_user_count, Long.valueOf(app.isSelected())));
				}
			}
		} else if (item.getCommentCount() == 8201) {
			if (app != null) {
				holder.firstText.setVisibility(View.VISIBLE); 
				holder.firstText.setText(resources.getString(
						R.string.apps_recommend_user_count, Long.valueOf(app.isSelected())));
			}
		} else if (item.getImageUrls() != null && item.getImageUrls().length == 1 
				&& !NewsfeedEvent.hasSingleLineText(item.getItem())) {
			// Reached for single-image events whose item text is not single-line: the summary goes
			// to secondText, while every other case below uses firstText.
			if (!TextUtils.isEmpty(text)) {
				holder.secondText.setVisibility(View.VISIBLE); 
				holder.secondText.setText(text, TextView.BufferType.SPANNABLE);
				holder.secondText.setMovementMethod(CustomLinkMovementMethod.getInstance());
				holder.secondText.setOnLongClickListener(new LongClickMenuListener(activity, text.toString()));
			}
		} else {
			if (!TextUtils.isEmpty(text)) {
				holder.firstText.setVisibility(View.VISIBLE); 
				holder.firstText.setText(text, TextView.BufferType.SPANNABLE);
				holder.firstText.setMovementMethod(CustomLinkMovementMethod.getInstance());
				holder.firstText.setOnLongClickListener(new LongClickMenuListener(activity, text.toString()));
			}
		}
	}

	private void bindStandaloneText(NewsfeedHolder holder, NewsfeedEvent item) {
		// Only type 8001 with seqNo 4 gets the footer; every other row keeps it hidden. For those
		// rows, the footer shows when either text is non-empty, and footerText3 is always shown.
		holder.footerLayout.setVisibility(View.GONE);
		if (item.getCommentCount() != 8001 || item.item.getSeqNo() != 4) {
			return;
		}
		PatchedSpannableStringBuilder sourceText = item.buildSummaryText();
		PatchedSpannableStringBuilder bodyText = item.buildBodyText();
		if (!TextUtils.isEmpty(sourceText) || !TextUtils.isEmpty(bodyText)) {
			holder.footerLayout.setVisibility(View.VISIBLE);
		}
		holder.footerText3.setVisibility(View.VISIBLE);
		// Max width for both footer texts: the screen width minus 215 dp. On a 720 px screen at
		// density 2 that is 720 - 430 = 290 px.
		int maxWidth = Variables.screenWidth - (int)(215 * Variables.density);
		if (!TextUtils.isEmpty(bodyText)) {
			holder.footerText1.setVisibility(View.VISIBLE);
			holder.footerText1.setMaxWidth(maxWidth);
			holder.footerText1.setText(bodyText, TextView.BufferType.SPANNABLE);
			holder.footerText1.setMovementMethod(CustomLinkMovementMethod.getInstance());
			holder.footerText1.setOnLongClickListener(new LongClickMenuListener(activity, bodyText.toString()));
		} 
		if (!TextUtils.isEmpty(sourceText)) {
			holder.footerText2.setVisibility(View.VISIBLE); 
			holder.footerText2.setMaxWidth(maxWidth);
			holder.footerText2.setText(sourceText, TextView.BufferType.SPANNABLE);
			holder.footerText2.setMovementMethod(CustomLinkMovementMethod.getInstance());
			addPreDrawTextTask(holder.footerText2, null, 2, 
							holder.footerText2.getText().toString());
			holder.footerText2.setOnLongClickListener(new LongClickMenuListener(activity, sourceText.toString()));
		}
	}

	/**
	 * 按单图的显示模式设置图片尺寸，返回是否得到了显示模式
	 */
	private boolean bindSingleImage(NewsfeedHolder holder, NewsfeedEvent item) {
		// getImageDisplayMode also stores the mode's URL as the item's summary. Blog types and
		// types 103, 2004 and 110 use a square of Variables.dimen220Px, and other types use the
		// mode's width and height. With no mode, the image size is left to the caller.
		ImageLayoutUtil.DisplayMode mode = getImageDisplayMode(item);
		final boolean modeApplied = mode != null;

		if (modeApplied) {
			if (blogTypeSet.contains(item.getCommentCount()) 
				|| item.getCommentCount() == 103 
				|| item.getCommentCount() == 2004 
				|| item.getCommentCount() == 110) {
				holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
					Variables.dimen220Px, Variables.dimen220Px);
			} else {
				holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
					mode.width, mode.height);
			}
		} 
		return modeApplied;
	}

	private void bindAudioTag(NewsfeedHolder holder, NewsfeedEvent item) {
		// The container is hidden unless the event has a nonzero audio id and a non-empty key;
		// prepareAudio runs before binding so bindAudioEvent finds the audio.
		long id = item.getAudioId();
		String key = item.getAudioKey();
		holder.photoContainer.setVisibility(View.VISIBLE);
		if (id == 0 || key == null || "".equals(key)) {
			holder.photoContainer.setVisibility(View.GONE);
			return;
		} else {
			holder.photoContainer.setVisibility(View.VISIBLE);
		}
		item.prepareAudio();
		bindAudioEvent((AudioComponentView) holder.photoContainer, item);
	}

	private static boolean loadSingleImageMode(NewsfeedEvent item) {
		// Does the same computation as bindSingleImage without touching any view. Prefetching
		// calls it so the summary URL is set before URLs are chosen.
		ImageLayoutUtil.DisplayMode mode = getImageDisplayMode(item);
		final boolean modeApplied = mode != null;
		return modeApplied;
	}

	private void prefetchFirstImage(NewsfeedEvent item) {
		// Warms the avatar in thumbImageLoader, skipping new-badge events just as bindAvatar does.
		if (item.isNewBadge()) {
			return;
		}
		String avatarUrl = item.getAvatarUrl();
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader$HttpImageRequest req = 
				new ImageLoader$HttpImageRequest(avatarUrl, true);
			ImageLoader.Callback ccb = new ImageLoader.Callback() {
				public void imageLoaded(String imageUrl, Bitmap imageBitmap) { 
				}
			};
			thumbImageLoader.getAsync(req, ccb);
		}
	}

	/**
	 * Runs the bind steps in a fixed order. bindStatusText and bindStandaloneText split the seqNo
	 * 4 case between them, and bindEventHolder runs after the shared text steps so the event can
	 * change their results. bindLikeButton runs after getView has updated the 8001 entry of
	 * commentTypeSet for this row.
	 */
	public final void bindHolder (NewsfeedHolder holder, NewsfeedEvent item) {
		//头像	
		bindAvatar(holder, item);

		bindTitleText(holder, item);

		//人名
		bindSourceText(holder, item);

		//内容补充
		bindExtraText(holder, item);

		bindRichText(holder, item);

		bindStatusText(holder, item);

		bindStandaloneText(holder, item);

		//面板上的评论
		bindAudioRows(holder, item);

		bindTextContent(holder, item);

		bindImages(holder, item);

		bindVoiceRow(holder, item);

		bindTypeIcon(holder, item);

		//时间标记部分
		bindTimeText(holder, item);

		bindSharedText(holder, item);

		//特殊部分，可扩展
		bindEventHolder(holder, item);

		bindBadgeIcon(holder, item);

		bindNewBadge(holder, item);

		//vip认证icon
		bindFlag(holder, item);

		bindLinkText(holder, item);

		item.bindFooter(holder);

		//关注按钮
		bindActionButton(holder, item);
		
		//点赞分享转发区域
		bindLikeButton(holder, item);
		

		//商家优惠 
		bindMerchantInfo(holder, item);
	}

	public void incrementCommentCount(NewsfeedItem item) {
		// Adds one to the item's view count; the new value is only stored on the item, and no view
		// is rebound here.
		item.setViewCount(item.getViewCount()+1);
	}

	public final void setItems(List items) {
		// Replaces the list, sends every saved gallery page back to 0 and asks the list to redraw.
		// nodeMap keys are boxed Long update times, so the cast holds.
		this.items = items;
		for (Object key : nodeMap.keySet()) {
			long id = (Long) key;
			((NewsfeedAdapter$WeakNode)nodeMap.get(id)).level = 0;
		}
		notifyDataSetChanged();
	}

	public final void setActive(boolean active) {
		// Deactivating releases the adapter; activating does nothing.
		if (!active) {
			release(false);
		}
	}

	public final void release(boolean silent) {
		// Drops the activity, the saved gallery nodes, the items and the list. getCount and
		// getView read items without checks, so the list must not ask this adapter for rows
		// afterwards, and prefetchItems returns 0.
		activity = null;
		nodeMap.clear();
		items = null;
		listView = null;
	}

	public final int prefetchItems(boolean forwards, boolean clearCache) {
		// Returns the end index of the window it queued, not a count of loaded images, and returns
		// before any prefetch has run.
		int startIndex = 0;
		int end = 0;
		int prefetchLimit = 0;
		int base = getBaseCount();
		if (items == null || listView == null) {
			return prefetchLimit;
		}
		final int size = items.size();
		if (size <= 0) {
			return prefetchLimit;
		}
		final int itemFirst = listView.getFirstVisiblePosition();
		final int itemLast = listView.getLastVisiblePosition();
		if (forwards) {
			// Forwards: the window ends two rows above the first visible one and spans up to
			// prefetchCount rows. With first visible 12 and base 0, end = 10 and start = 3, so
			// rows 3 to 9 are prefetched. With the first visible position at 1 or less, both are 0
			// and nothing is fetched.
			end = itemFirst - base <= 1 ? 0 : itemFirst - base - 2;
			startIndex = (end - prefetchCount >= 0) ? end - prefetchCount : 0;
		} else {			
			// Backwards: the window starts one row above the last visible row and is cut at the
			// list size. With last visible 20 and size 25, start = 19 and end = min(26, 25) = 25,
			// so rows 19 to 24 are prefetched.
			startIndex = itemLast - 1;
			end = (startIndex + prefetchCount < size) ? 
				startIndex + prefetchCount : size;
		}

		String tag = imagePrefetchTag + "_ITEM" ;
		String debug = "Try to prefetch items " + startIndex + " to " + (end -1);

		if (clearCache) {
			synchronized (imageCache) {
				imageCache.evictAll();
			}
		}
		final int start = startIndex;
		final int stop = end;
		// Captured now: release may null the field before the task runs, and the task keeps using
		// this reference.
		final BaseActivity host = activity;
		prefetchExecutor.submit(new Runnable() {
			@Override
			public void run() {
				// The loop runs on the UI thread, where items and summaries are also changed, so
				// the list cannot be replaced or cleared while it is read.
				host.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Math.max covers the backwards window when the last visible position is 0
						// and start is -1. The items and size checks run on every step because the
						// list may have been replaced or released since the task was queued.
						for (int i = Math.max(start, 0); i < stop && items != null && i < items.size(); i++) {
							NewsfeedEvent item = (NewsfeedEvent) items.get(i);
							if (item != null) {
								prefetchFirstImage(item);
								prefetchEventImages(item);
							}
						}
					}
				});
			}
		});
		prefetchLimit = end;
		return prefetchLimit;
	}

	public final int prefetchAfter(boolean forwards) {
		// Prefetches the same window as prefetchItems without clearing imageCache.
		return prefetchItems(forwards, false);
	}

	public final void prefetchEventImages(NewsfeedEvent item) {
		// Mirrors the branch order and URL choice of bindImages, so prefetched requests match what
		// binding will ask for: multi-image, single photo, timestamps only, type 2002 title, and
		// app avatar for 8197 and 8201.
		if (item == null) {
			return;
		}
		long sourceId = item.getUpdateTime();

		long[] ids = item.getTimestamps();

		// The multi-image branch needs a nonzero first timestamp and a type outside
		// isTextOnlyType, the same test bindImages uses.
		if (ids != null && ids.length > 0 && ids[0] != 0 && !isTextOnlyType(item)) {
			boolean blendedMode = false, blendedOriginal;

			final int size = ids.length < MAX_IMAGE_COUNT ?
				ids.length : MAX_IMAGE_COUNT;

			// For one image, this may set the item's summary, which the loop below then prefers
			// for every slot.
			if (size == 1) {
				blendedMode = loadSingleImageMode(item);
			}
			for (int i=0; i<size; i++) {
				String pseudoURL = "";
				blendedOriginal = false;
				// URL choice per slot: the summary, with small equal to the display-mode result;
				// otherwise the slot's thumbnail with small true. Type 8905 always takes
				// imageUrls[i] at full size.
				if (!TextUtils.isEmpty(item.getSummary())) {
					pseudoURL = item.getSummary();
					blendedOriginal = blendedMode;
				} else if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[i])) {
					blendedOriginal = true;
					pseudoURL = item.getImageUrls()[i];
				}


				if (item.getCommentCount() == 8905) {
					pseudoURL = item.getImageUrls()[i];
					blendedOriginal = false;
				}

				prefetchImageUrl(sourceId, pseudoURL, blendedOriginal);
			}
		} else if (item.getImageUrls() != null && item.getImageUrls().length > 0
				&& item.getNames() != null && item.getNames().length > 0
				&& item.getNames()[0].equals("photo")
				&& !TextUtils.isEmpty(item.getImageUrls()[0])) {
			// Called so the summary gets set before the URL is chosen below; its return value is
			// not needed.
			loadSingleImageMode(item);

			if (!TextUtils.isEmpty(item.getSummary())) {
				prefetchImageAt(sourceId, 0, item.getSummary());
			} else if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[0])) {
				prefetchImageAt(sourceId, 0, item.getImageUrls()[0]);
			} else if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[0])) {
				prefetchImageAt(sourceId, 0, item.getImageUrls()[0]);
			}
		} else if (item.getTimestamps() != null && item.getTimestamps().length > 0) {
			if (!TextUtils.isEmpty(item.getSummary())) {
				prefetchImageAt(sourceId, 0, item.getSummary());
			} else if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[0])) {
				prefetchImageAt(sourceId, 0, item.getImageUrls()[0]);					
			}
		} else if (item.getCommentCount() == 2002) {
			NewsfeedItem newsFeedItem = item.getItem();
			if (newsFeedItem != null && !TextUtils.isEmpty(newsFeedItem.getTitle())) {
				prefetchImageAt(sourceId, 0, newsFeedItem.getTitle());
			}
		} else if (item.getCommentCount() == 8197
				|| item.getCommentCount() == 8201) {
			NewsfeedUserPlayingAppItem app = item.getPlayingApp();
			if (app != null) {
				String url = app.getAvatarUrl();
				if (!TextUtils.isEmpty(url)) {
					prefetchImageAt(sourceId, 0, url);
				}
			}
		}
	}

	public final void loadImage(final ImageView imageView, final String url) {
		// The view tag is set to the URL and compared in the callback, so a recycled view takes
		// only the bitmap it last asked for.
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			final ImageLoader$HttpImageRequest req = 
				new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);

			ImageLoader.Callback ccb = new ImageLoader.Callback() {
				public void imageLoaded(String imageUrl, Bitmap imageBitmap) {
					if (imageBitmap != null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(imageBitmap);
					}
				}
			};
			Bitmap bitmap = feedImageLoader.getFromMemory(req);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				feedImageLoader.getAsync(req, ccb);
			}
		}
	}

	public final void updateItems(List items) {
		// Same as setItems but without notifyDataSetChanged, so the caller must tell the list to
		// redraw.
		this.items = items;
		for (Object key : nodeMap.keySet()) {
			long id = (Long) key;
			((NewsfeedAdapter$WeakNode)nodeMap.get(id)).level = 0;
		}
	}

	public final void refreshGalleryWidths() {
		// Reapplies the margin of every gallery still alive, using the display width and the cell
		// width saved as node.depth; galleries already collected are skipped.
		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int baseWidth = dm.widthPixels;
		for (Object key : nodeMap.keySet()) {
			long id = (Long) key;
			NewsfeedAdapter$WeakNode node = (NewsfeedAdapter$WeakNode)nodeMap.get(id);
			if (node.reference.get() == null) {
				continue;
			}
			String debug = "mlistview Width " + baseWidth;
			setGalleryOffset(baseWidth, (Gallery) node.reference.get(), node.depth, 0);
		}
	}

	public final void clearItems() {
		// Empties the current list in place, so a list shared with the caller is emptied too, and
		// forgets all unfolded texts; the list is not told to redraw.
		if (items != null) {
			items.clear();
		}
		collapsedIds.clear();
		expandedIds.clear();
	}

	public final int[] getItemHeights() {
		// Returns the internal array itself, so writes by the caller change what later calls see.
		return itemHeights;
	}

	/**
	 * Reads items without a null check and is valid only before release.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are positions, so an id does not follow an event when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two kinds of row: 0 for normal holder rows and 1 for gallery rows.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end count as kind 0; types 1209, 1213, 1215, 8199 and 1216 give kind
		// 1.
		if (position >= items.size()) {
			return 0;
		} 
		int type = 0;
		NewsfeedEvent event = (NewsfeedEvent)items.get(position);
		switch (event.getCommentCount()) {
		case 1209:
		case 1213:
		case 1215:
		case 8199:
		case 1216:
			return 1;
		default:
			break;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsfeedEvent event = (NewsfeedEvent) items.get(position);
		int feedType = event.getCommentCount();
		// Type 8001 toggles its own entry in the shared commentTypeSet: the entry is removed for
		// seqNo 4 and restored otherwise. bindLikeButton for this row runs later within bindHolder
		// and reads the state just set.
		if (event.getCommentCount() == 8001) {
			if (event.item.getSeqNo() == 4) {
				commentTypeSet.remove(8001);
			} else {
				if (!commentTypeSet.contains(8001)) {
					commentTypeSet.add(8001);
				}
			}
		}
		if (feedType == 1209 
				|| feedType == 1213 
				|| feedType == 1215
				|| feedType == 1221
				|| feedType == 8199
				|| feedType == 1216) {
			// Gallery rows are told apart from holder rows by their root class: a recycled view
			// that is not a RelativeLayout is replaced by a fresh gallery layout with its
			// SpecialFeedHolder.
			if (convertView == null || !(convertView instanceof RelativeLayout)) {
				convertView = View.inflate(activity, R.layout.v5_7_rec_feed_layout, null);
				NewsfeedAdapter$SpecialFeedHolder holder = new NewsfeedAdapter$SpecialFeedHolder(this);
				holder.title = (TextView) 
						convertView.findViewById(R.id.rec_page_title);
				holder.gallery = (RecGallery) convertView.findViewById(R.id.rec_pager);
				holder.container = (LinearLayout) convertView.findViewById(R.id.rec_point_layout);
				convertView.setTag(holder);
			}

			// A weak reference to this row's gallery goes into the event's node; an existing node
			// only gets the new reference and keeps its saved page.
			WeakReference reference = new WeakReference(
					((NewsfeedAdapter$SpecialFeedHolder) convertView.getTag()).gallery);
			if (nodeMap.containsKey(event.getUpdateTime())) {
				((NewsfeedAdapter$WeakNode) nodeMap.get(
					event.getUpdateTime())).reference = reference;
			} else {
				NewsfeedAdapter$WeakNode node = new NewsfeedAdapter$WeakNode(this, (byte) 0);
				node.id = event.getUpdateTime();
				node.rank = feedType;
				// The cell width stored as depth is 282 dp for type 1221 and itemImageWidth
				// otherwise, matching the widths bindSpecialFeed uses.
				if (feedType == 1221) {
					node.depth = (int) (282*Variables.density + 0.5f);
				} else {
					node.depth = itemImageWidth;
				}
				node.reference = reference;
				node.level = 0;
				nodeMap.put(event.getUpdateTime(), node);
			}
			bindSpecialFeed(convertView, event);
			return convertView;
		} else {
			NewsfeedHolder holder;
			// A recycled LinearLayout carries its NewsfeedHolder as tag; anything else gets a new
			// holder whose rootView becomes the row.
			if (convertView != null && convertView  instanceof LinearLayout) {
				String t = "convertView.getTag():" + 
						convertView.getTag().getClass().getName();
				holder = (NewsfeedHolder) convertView.getTag();
			} else {
				holder = new NewsfeedHolder(activity);
				convertView = holder.rootView;
			}
			convertView.setTag(holder);
			// Links event and holder before binding: the event knows this adapter, the holder
			// takes the event's hash as feed id and is registered as the event's observer.
			event.setAdapter(this);
			holder.setFeedId(event.hashCode());
			event.addObserver(holder);
			bindHolder(holder, event);
			if(showCardBackground){
				if (position != getCount() - 1) {
					holder.rootView.setBackgroundResource(R.drawable.common_cell_top_bg_default);
				} else {
					holder.rootView.setBackgroundResource(R.drawable.common_cell_bottom_bg_default);
				}
			}
			// Records a height only for the first ten rows, and only once the view has been
			// measured; a freshly inflated row reports 0 and is not recorded.
			if (position < 10 && convertView.getHeight() != 0) {
				itemHeights[position] = convertView.getHeight();
			}
			return holder.rootView;	
		}
	}

	private void bindActionButton(NewsfeedHolder holder,
			final NewsfeedEvent item) {
		// A favorited item shows the followed label. Otherwise, cursor 0 shows an enabled
		// add-friend button, and any other cursor shows request sent, disabled and greyed.
		if (item.getItem().isFavorited()) {
			holder.followButton.setText(activity.getResources().getString(R.string.newsfeed_follow_button_followed));
			holder.followButton.setTextColor(
					activity.getResources().getColor(R.color.button_text));
			holder.followButton.setEnabled(true);
		} else {
			if (item.getItem().cursor == 0) {
				holder.followButton.setText(activity.getResources().getString(R.string.friend_button_add_friend));
				holder.followButton.setTextColor(
						activity.getResources().getColor(R.color.button_text));
				holder.followButton.setEnabled(true);
			} else {
				holder.followButton.setText(activity.getResources().getString(R.string.friend_button_request_sent));
				holder.followButton.setTextColor(
						activity.getResources().getColor(R.color.v5_0_1_disable));
				holder.followButton.setEnabled(false);
			}
		}
	}

	private void bindLinkText(NewsfeedHolder holder, NewsfeedEvent item) {
		String url = item.getItem().getExtraImageUrl();
		// Shows linkImage only when the extra image URL has non-whitespace text, and loads the
		// trimmed URL.
		boolean hasLink = url != null && !TextUtils.isEmpty(url.trim());
		holder.linkImage.setVisibility(hasLink ? View.VISIBLE : View.GONE);
		if (hasLink) {
			loadImage(holder.linkImage, url.trim());
			holder.linkImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	private void bindImages(NewsfeedHolder holder, final NewsfeedEvent event) {
		// Hides every image view first, then takes the first matching branch: multi-image from
		// timestamps, single photo when names[0] is "photo", timestamps only, type 2002 title, and
		// app avatar for 8197 and 8201. Nothing shows when Variables.showNewsfeedPhoto is false.
		holder.photoPanel.setVisibility(View.GONE);
		holder.feedImage.setVisibility(View.GONE);
		holder.photoImage0.setVisibility(View.GONE);
		holder.photoImage1.setVisibility(View.GONE);
		holder.photoImage2.setVisibility(View.GONE);

		holder.moreText.setVisibility(View.GONE);
		holder.photoContainer.setVisibility(View.GONE);

		if (!Variables.showNewsfeedPhoto) {
			return;
		}
		long[] imageIds = event.getTimestamps();
		int sizeIdx = 0, sizeTotal = 0;
		if (event.getItem() != null) {
			sizeIdx = event.getItem().getPageIndex();
			sizeTotal = event.getItem().getPageCount();
		}
		// Default single-image size from page index and page count, used when no display mode
		// applies.
		Pair<Integer, Integer> layout = Methods.calcImageSize(sizeIdx, sizeTotal);
		//数量，id都不为空且第一个不为零，且新鲜事不属于文字类型
		if (imageIds != null && imageIds.length > 0 && imageIds[0] != 0 && !isTextOnlyType(event)) {
			holder.photoPanel.setVisibility(View.VISIBLE);
			holder.feedImage.setVisibility(View.VISIBLE);
			final int size = imageIds.length < MAX_IMAGE_COUNT ?
				imageIds.length : MAX_IMAGE_COUNT;
			// More than three images shows the count label. sizeDisplay stays 0 for one or two
			// images, where the label is hidden.
			final int sizeLimit = 3;
			boolean blendedMode = false;
			if (size > sizeLimit) {
				holder.moreText.setVisibility((View.VISIBLE));
			} else {
				holder.moreText.setVisibility((View.GONE));
			}
			int sizeDisplay = 0;

			if (size == 1) { //单张图片
				blendedMode = bindSingleImage(holder, event);
				if (blendedMode == false) {
					holder.feedImage.configure(size, ImageView.ScaleType.CENTER_CROP, 
							layout.first, layout.second);
				}
			} else if (size < 3) {	
				// Two images use squares of 0.275 of the screen width: 198 px on a 720 px screen.
				int width = (int)(Variables.screenWidth * 0.275);
				int height = width;
				holder.feedImage.configure(size, ImageView.ScaleType.CENTER_CROP, 
						width, height);
			} else if (size % 3 == 0) {
				// Three or more images use squares of 0.1875 of the screen width (135 px at 720
				// px), and the slot count passed to configure is rounded down to a multiple of
				// three: 7 images give 6, 8 give 6 and 9 give 9.
				int width = (int)(Variables.screenWidth * 0.1875);
				int height = width;
				holder.feedImage.configure(size, ImageView.ScaleType.CENTER_CROP, 
						width, height);
				sizeDisplay = size;
			} else if (size % 3 == 1) {
				int width = (int)(Variables.screenWidth * 0.1875);
				int height = width;
				holder.feedImage.configure(size - 1, ImageView.ScaleType.CENTER_CROP, 
						width, height);
				sizeDisplay = size;
			} else if (size % 3 == 2) {
				int width = (int)(Variables.screenWidth * 0.1875);
				int height = width;
				holder.feedImage.configure(size - 2, ImageView.ScaleType.CENTER_CROP, 
						width, height);
				sizeDisplay = size;
			}


			holder.moreText.setText(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_more_photos_prefix) + sizeDisplay + RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_more_photos_suffix));

			for (int i = 0; i<size; i++) {
				String url = "";
				// Thumbnails count as present when thumbUrls is non-null and i is inside
				// imageUrls. The original URL is read only when i is inside its own array too.
				int srcSize = event.getImageUrls() != null
					&& i < event.getImageUrls().length ? 1 : 0;
				// Where an original URL exists, getLongImageUrl checks the item's size and type
				// code for this slot, and a styled result is stored on the item as that slot's
				// label.
				if (size > 0 && srcSize > 0
						&& event.getOriginalUrls() != null && event.getOriginalUrls().length > i
						&& !TextUtils.isEmpty(event.getOriginalUrls()[i])) {
					String trueOriginal = event.getOriginalUrls()[i];
					url = getLongImageUrl(trueOriginal, event.getItem().getSizes()[i],
							event.getItem().getTypeCodes()[i]);
					if (!TextUtils.isEmpty(url)) {
						event.getItem().setLabel(i, url);
					}
				}

				boolean small;
				// The summary is used for every slot, with small following the display mode;
				// otherwise the slot's thumbnail is used with small true.
				if (!TextUtils.isEmpty(event.getSummary())) {
					small = blendedMode;
					url = event.getSummary();
				} else if (srcSize > 0 && !TextUtils.isEmpty(event.getImageUrls()[i])) {
					small = true;
					url = event.getImageUrls()[i];
				} else if (srcSize > 0 && !TextUtils.isEmpty(event.getImageUrls()[i])) {
					small = false;
					url = event.getImageUrls()[i];
				} else {
					small = false;
				}
				if (event.getCommentCount() == 8905) {
					url = event.getImageUrls()[i];
					small = false;
				}

				loadFeedImageWithFlag(i, holder.feedImage, url, small);

				View.OnClickListener ocl = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}				
				};

				holder.feedImage.setImageViewOnClickListener(i, ocl);
				// Flag 0x1 at this slot in the item's flags turns on the GIF marker for that slot.
				if (event.getItem() != null && event.getItem().getFlags()!= null
						&& event.getItem().getFlags().length > i && event.getItem().getFlags()[i] == 0x1) {
					holder.feedImage.setGifIconVisible(i);
				}
				bindAudioTag(holder, event);
			}
			return;
		}

		if (event.getImageUrls() != null && event.getImageUrls().length > 0
				&& event.getNames() != null && event.getNames().length > 0
				&& event.getNames()[0].equals("photo")
				&& !TextUtils.isEmpty(event.getImageUrls()[0])) {
			holder.photoPanel.setVisibility(View.VISIBLE);
			holder.feedImage.setVisibility(View.VISIBLE);

			// Type 411 uses a fixed 200 x 200 px image from the first URL.
			if (event.getCommentCount() == 411) {
				holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
						 200, 200);
				loadFeedImage(0, holder.feedImage, event.getImageUrls()[0]);
			} else {
				if (event.getCommentCount() == 8001) {
					// Type 8001 with seqNo 4 uses 150 x 150 px and returns before bindAudioTag, so
					// its audio container stays hidden.
					if (event.item.getSeqNo() == 4) {
						float density = Variables.density;
						holder.photoPanel.setVisibility(View.VISIBLE);
	
						holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
								 150, 150);
						loadFeedImage(0, holder.feedImage, event.getImageUrls()[0]);
						
						return;
					}
				}
				int feedType = event.getCommentCount();
				holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
						layout.first, layout.second);

				// Types 8003, 2006, 110 and 9006 switch to a square of Variables.dimen220Px and
				// show photoImage2; bindSingleImage then overrides the size when a display mode
				// exists.
				if (feedType == 8003 
						|| feedType == 2006
						|| feedType == 110
						|| feedType == 9006) {
					int width = Variables.dimen220Px;
					int height = Variables.photoHeight;
					holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
							 width, width);

					holder.photoImage2.setVisibility(View.VISIBLE);
				} else {
					holder.photoImage2.setVisibility(View.GONE);
				}
				bindSingleImage(holder, event);

				// Loads the summary URL, which bindSingleImage may just have set, before falling
				// back to the first thumbnail.
				if (!TextUtils.isEmpty(event.getSummary())) {
					loadFeedImage(0, holder.feedImage, event.getSummary());
				} else if (event.getImageUrls() != null 
						&& !TextUtils.isEmpty(event.getImageUrls()[0])) {
					loadFeedImage(0, holder.feedImage, event.getImageUrls()[0]);
				} else if (event.getImageUrls() != null 
						&& !TextUtils.isEmpty(event.getImageUrls()[0])) {
					loadFeedImage(0, holder.feedImage, event.getImageUrls()[0]);
				}

				bindAudioTag(holder, event);
			}
			return;
		} 

		// Reached when timestamps exist but the first is 0 or the type is text-only: one image at
		// the default size.
		if (event.getTimestamps() != null && event.getTimestamps().length > 0) { 
			holder.photoPanel.setVisibility(View.VISIBLE);
			holder.feedImage.setVisibility(View.VISIBLE);

			int width = Variables.dimen220Px;
			holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
					layout.first, layout.second);
			if (!TextUtils.isEmpty(event.getSummary())) {
				loadFeedImage(0, holder.feedImage, event.getSummary());
			} else if (event.getImageUrls() != null
					&& !TextUtils.isEmpty(event.getImageUrls()[0])) {
				loadFeedImage(0, holder.feedImage, event.getImageUrls()[0]);					
			} 
			return;	
		} 

		// Type 2002 uses the item's title as the image URL; the panel shows only when the title is
		// non-empty.
		if (event.getCommentCount() == 2002) {
			NewsfeedItem feedItem = event.getItem();
			if (feedItem != null && !TextUtils.isEmpty(feedItem.getTitle())) {
				holder.photoPanel.setVisibility(View.VISIBLE);
				holder.feedImage.setVisibility(View.VISIBLE);

				int width = Variables.dimen220Px;
				holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
						 layout.first, layout.second);
				loadFeedImage(0, holder.feedImage, feedItem.getTitle());
			}
			return;
		} 

		if (event.getCommentCount() == 8197
				|| event.getCommentCount() == 8201) {
			NewsfeedUserPlayingAppItem app = event.getPlayingApp();
			// 8197 uses a fixed 100 x 100 px square and 8201 the default size; the image appears
			// only when the app has an avatar URL.
			int width = event.getCommentCount() == 8197 ? 100 
					: layout.first;
			int height = event.getCommentCount() == 8197 ? 100 
					: layout.second;

			if (app != null) { 
				String url = app.getAvatarUrl();
				if (!TextUtils.isEmpty(url)) {
					holder.photoPanel.setVisibility(View.VISIBLE); 
					holder.feedImage.setVisibility(View.VISIBLE);
					
					holder.feedImage.configure(1, ImageView.ScaleType.CENTER_CROP, 
							 width, height);

					loadFeedImage(0, holder.feedImage, url);	
				}
			}		
			
			return;
		} 
	}

	private void bindMerchantInfo(final NewsfeedHolder holder, final NewsfeedEvent item) {
		// Shows the merchant block only for types 8026 and 8024 that carry merchant data. Views
		// are looked up from rootView on each bind, and badgeView is kept on the holder so the
		// logo callback can check its tag.
		final NewsfeedMerchantInfo merchantInfo = item.item.getMerchant();
		if (merchantInfo == null) {
			holder.extraLayout.setVisibility(View.GONE);
		} else if (item.item.getCommentCount() == 8026 || item.item.getCommentCount() == 8024) {
			holder.extraLayout.setVisibility(View.VISIBLE);
			holder.badgeView = (ImageView) holder.rootView.findViewById(R.id.checkin_ss_head_img);
			LinearLayout oneBtnLayout = null;
			LinearLayout twoBtnsLayout = null;
			// actionType 2 makes the buy area the single button and the phone area the hidden one;
			// other values do the reverse. Both start hidden, and the chosen area shows with the
			// divider only for actionType 1 or 2.
			if (merchantInfo.actionType == 2) {
				oneBtnLayout = (LinearLayout) holder.rootView.findViewById(R.id.checkin_ss_buy_area);
				twoBtnsLayout = (LinearLayout) holder.rootView.findViewById(R.id.checkin_ss_phone_area);
			} else {
				oneBtnLayout = (LinearLayout) holder.rootView.findViewById(R.id.checkin_ss_phone_area);
				twoBtnsLayout = (LinearLayout) holder.rootView.findViewById(R.id.checkin_ss_buy_area);
			}

			twoBtnsLayout.setVisibility(View.GONE);
			oneBtnLayout.setVisibility(View.GONE);

			View splitView = holder.rootView.findViewById(R.id.checkin_ss_divider);
			splitView.setVisibility(View.GONE);

			holder.rootView.findViewById(R.id.checkin_ss_content_area);
			TextView mBadgeLabel = (TextView) holder.rootView.findViewById(R.id.checkin_ss_content_title);
			TextView mPromotion = (TextView) holder.rootView.findViewById(R.id.checkin_ss_content_desc);
			TextView mCompanyInfoText = (TextView) holder.rootView.findViewById(R.id.checkin_ss_groupbuy_desc);
			// An ImageSpan set over the "[icon]" characters draws the drawable where those
			// characters would be.
			SpannableString iconSpanString = new SpannableString("[icon]");

			Paint p = new Paint();
			if (merchantInfo.promotionType == 2) {
				mCompanyInfoText.setVisibility(View.VISIBLE);
				mPromotion.setVisibility(View.GONE);
				mBadgeLabel.setVisibility(View.GONE);

				// The icon height is the absolute top of the font metrics at the label's text
				// size; promotion type 2 puts a square icon at the start of the company text.
				p.setTextSize(mCompanyInfoText.getTextSize());
				int height = (int) Math.abs(p.getFontMetrics().top);
				Drawable bul = VarComponent.getResources().getDrawable(R.drawable.v6_1_sponsor_groupbuy);
				bul.setBounds(0, 0, height, height);
				ImageSpan imageSpan = new ImageSpan(bul, ImageSpan.ALIGN_BASELINE);

				PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder(iconSpanString);
				ssb.setSpan(imageSpan, 0, iconSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(merchantInfo.promotionDesc);

				mCompanyInfoText.setText(ssb);
				mCompanyInfoText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				holder.extraLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				if (merchantInfo.actionType == 1 || merchantInfo.actionType == 2) {
					splitView.setVisibility(View.VISIBLE);
					oneBtnLayout.setVisibility(View.VISIBLE);
					oneBtnLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else if (merchantInfo.promotionType == 1) {
				mCompanyInfoText.setVisibility(View.GONE);
				mPromotion.setVisibility(View.VISIBLE);
				mBadgeLabel.setVisibility(View.VISIBLE);
				p.setTextSize(mBadgeLabel.getTextSize());
				int height = (int) Math.abs(p.getFontMetrics().top);
				Drawable bul = VarComponent.getResources().getDrawable(R.drawable.v6_1_sponsor_priceoff);
				// The width keeps the drawable's aspect ratio at the chosen height: height 30 with
				// an intrinsic size of 40 x 100 gives 30 / 40 * 100 = 75.
				int width = (int) ((float) height / bul.getIntrinsicHeight() * bul.getIntrinsicWidth());
				bul.setBounds(0, 0, width, height);
				ImageSpan imageSpan = new ImageSpan(bul, ImageSpan.ALIGN_BASELINE);

				iconSpanString = new SpannableString(merchantInfo.name + "[icon]");
				PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder(iconSpanString);
				// The span covers only the characters after the name, from the name's length to
				// the end of the string.
				ssb.setSpan(imageSpan, merchantInfo.name.length(), iconSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mBadgeLabel.setText(ssb);
				mPromotion.setText(merchantInfo.promotionDesc);
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				};
				holder.extraLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				mBadgeLabel.setClickable(false);
				mBadgeLabel.setFocusable(false);
				mPromotion.setOnClickListener(listener);
				if (merchantInfo.actionType == 1 || merchantInfo.actionType == 2) {
					splitView.setVisibility(View.VISIBLE);
					oneBtnLayout.setVisibility(View.VISIBLE);
					oneBtnLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else {
				// Any other promotion type uses the verify icon and shows the merchant description
				// instead of the promotion text.
				mCompanyInfoText.setVisibility(View.GONE);
				mPromotion.setVisibility(View.VISIBLE);
				mBadgeLabel.setVisibility(View.VISIBLE);
				p.setTextSize(mBadgeLabel.getTextSize());
				int height = (int) Math.abs(p.getFontMetrics().top);
				Drawable bul = VarComponent.getResources().getDrawable(R.drawable.v6_1_sponsor_verify);
				int width = (int) ((float) height / bul.getIntrinsicHeight() * bul.getIntrinsicWidth());
				bul.setBounds(0, 0, width, height);
				ImageSpan imageSpan = new ImageSpan(bul, ImageSpan.ALIGN_BASELINE);

				iconSpanString = new SpannableString(merchantInfo.name + "[icon]");
				PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder(iconSpanString);
				ssb.setSpan(imageSpan, merchantInfo.name.length(), iconSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mBadgeLabel.setText(ssb);
				mPromotion.setText(merchantInfo.description);
				mPromotion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				holder.extraLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				if (merchantInfo.actionType == 1 || merchantInfo.actionType == 2) {
					splitView.setVisibility(View.VISIBLE);
					oneBtnLayout.setVisibility(View.VISIBLE);
					oneBtnLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
			final String mLogo = merchantInfo.logo;
			// Logo loading follows bindAvatar: the view is tagged with the URL, memory is tried
			// first, then an asynchronous fetch, with the default avatar when the fetch cannot
			// start.
			if (!TextUtils.isEmpty(mLogo)) {
				holder.badgeView.setTag(mLogo);
				holder.badgeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				final ImageLoader$HttpImageRequest imageRequest = 
					new ImageLoader$HttpImageRequest(mLogo, 
					ImageLoader.cacheEnabled);
				final ImageLoader.Callback imageCallback = new ImageLoader.Callback() {
					public void imageLoaded(String imageUrl, Bitmap imageBitmap) {
						if (imageBitmap != null) {
							if (holder.badgeView != null 
								&& mLogo.equals(holder.badgeView.getTag())) {
								holder.badgeView.setImageBitmap(imageBitmap);
							}
						}
					}
				};
				Bitmap cachedBitmap = thumbImageLoader.getFromMemory(imageRequest);
				if (cachedBitmap != null) {
					holder.badgeView.setImageBitmap(cachedBitmap);
				} else {
					if (!thumbImageLoader.getAsync(imageRequest, imageCallback)) {
						if (Variables.defaultAvatar != null) {
							holder.badgeView.setImageBitmap(
									Variables.defaultAvatar);
						}
					}
				}
			}
		} else {
			holder.extraLayout.setVisibility(View.GONE);
		}

	}
	
	private void bindVoiceRow(NewsfeedHolder holder, NewsfeedEvent event) {
		// Voice row for type 504 only; prepareAudio runs first because bindAudioEvent reads the
		// audio without a null check.
		activity.getResources();

		holder.audioContainer.setVisibility(View.GONE);
		holder.audioView.setVisibility(View.GONE);

		if (event.getCommentCount() == 504) {
			holder.audioContainer.setVisibility(View.VISIBLE);
			holder.audioView.setVisibility(View.VISIBLE);
			event.prepareAudio();
			bindAudioEvent((AudioComponentView) holder.audioView, event);
		}
	}

	private static void bindBadgeIcon(NewsfeedHolder holder, NewsfeedEvent item) {
		// Shows imageImage for the listed types; 502, 2008 and 9002 show it only when a source
		// name is set.
		holder.imageImage.setVisibility(View.GONE); //hidden by default
		switch (item.getCommentCount()) {
		case 102:
		case 103:
		case 104:
		case 107:
		case 110:
		case 2003:
		case 2004:
		case 2005:
		case 2006:
		case 2009:
		case 8022:
		case 8023:
		case 8025:
		case 8027:
		case 8197:
		case 8201:
		case 9003:
		case 9004:
		case 9005:
		case 9006:
		case 9007:
			holder.imageImage.setVisibility(View.VISIBLE);
			break;
		case 502: 
		case 2008: 
		case 9002: 
			if (!TextUtils.isEmpty(item.getSourceName())) {
				holder.imageImage.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A gallery cell adapter over the item's recommendation models: picture, title, reason and an
	 * optional action button, in the cell layout of the recommended groups.
	 */
	abstract class RecCellAdapter extends BaseAdapter implements NewsfeedAdapter$RecGalleryAdapter {
		/**
		 * The cell count is the requested count clamped to the model array, and 0 for a null
		 * array; with 5 requested and 4 models the gallery gets 4 cells.
		 */
		final int count;
		final FeedRecModel[] models;

		RecCellAdapter(int count, FeedRecModel[] models) {
			this.count = models == null ? 0 : Math.min(count, models.length);
			this.models = models;
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return models[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is itemImageWidth wide and fills the gallery height. The action button is
			// hidden and its listener removed before bind, so a cell reused from a model with a
			// button does not keep it.
			if (convertView == null) {
				convertView = View.inflate(activity, com.meltavex.mobile.android.R.layout.v6_0_3_rec_lbsgroup_layout, null);
			}
			convertView.setLayoutParams(new Gallery.LayoutParams(itemImageWidth, Gallery.LayoutParams.MATCH_PARENT));
			ImageView image = (ImageView) convertView.findViewById(com.meltavex.mobile.android.R.id.rec_lbsgroup_head);
			TextView title = (TextView) convertView.findViewById(com.meltavex.mobile.android.R.id.rec_lbsgroup_name);
			TextView reason = (TextView) convertView.findViewById(com.meltavex.mobile.android.R.id.rec_lbsgroup_reason);
			TextView action = (TextView) convertView.findViewById(com.meltavex.mobile.android.R.id.rec_lbsgroup_join);
			FeedRecModel model = models[position];
			action.setVisibility(View.GONE);
			action.setOnClickListener(null);
			if (model != null) {
				bind(model, image, title, reason, action);
			}
			return convertView;
		}

		abstract void bind(FeedRecModel model, ImageView image, TextView title, TextView reason, TextView action);
	}

	/**
	 * Recommended people (types 1209 and 1215): avatar, name and reason; the button sends a friend
	 * request once, the cell opens the profile.
	 */
	class RecFriendAdapter extends RecCellAdapter {
		final long sourceId;
		final int type;

		RecFriendAdapter(long sourceId, int count, FeedRecModel[] models, int type) {
			super(count, models);
			this.sourceId = sourceId;
			this.type = type;
		}

		void bind(final FeedRecModel model, ImageView image, TextView title, TextView reason, final TextView action) {
			// Loads the picture from getCategory(), the title from getTitle() and the reason from
			// getExtraUrl(); tapping the picture opens the profile. A model already marked liked
			// gets no button.
			loadImage(image, model.getCategory());
			title.setText(model.getTitle());
			reason.setText(model.getExtraUrl());
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					com.meltavex.mobile.android.profile.ProfileContentFragment.show(activity, model.getIdAlt(), model.getTitle());
				}
			});
			if (model.isLiked()) {
				return;
			}
			action.setVisibility(View.VISIBLE);
			action.setText(com.meltavex.mobile.android.R.string.add_friend);
			action.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Marks the model liked before sending the request, so the button stays hidden
					// when the cell is bound again.
					model.setLiked(true);
					action.setVisibility(View.GONE);
					com.meltavex.mobile.android.service.ServiceProvider.requestFriend(model.getIdAlt(), "", null, false, type, 2, null);
				}
			});
		}
	}

	/**
	 * Hot shares recommended in the feed (type 1213): picture and title.
	 */
	class RecHotAdapter extends RecCellAdapter {
		final long sourceId;

		RecHotAdapter(long sourceId, int count, FeedRecModel[] models) {
			super(count, models);
			this.sourceId = sourceId;
		}

		void bind(FeedRecModel model, ImageView image, TextView title, TextView reason, TextView action) {
			// Picture from getContent(), title from getBadge(), reason from getName(); no click
			// handling and no button.
			loadImage(image, model.getContent());
			title.setText(model.getBadge());
			reason.setText(model.getName());
		}
	}

	/**
	 * The first-news gallery (type 1221): picture and explanation; the cell opens its link.
	 */
	class NewsFirstAdapter extends RecCellAdapter {
		final NewsfeedEvent event;

		NewsFirstAdapter(NewsfeedEvent event, int count, FeedRecModel[] models, BaseActivity activity) {
			super(count, models);
			this.event = event;
		}

		void bind(final FeedRecModel model, ImageView image, TextView title, TextView reason, TextView action) {
			// Same fields as RecHotAdapter; tapping the picture opens the model's description as a
			// link through the event, only when the description is non-empty.
			loadImage(image, model.getContent());
			title.setText(model.getBadge());
			reason.setText(model.getName());
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!TextUtils.isEmpty(model.getDescription())) {
						event.openLink(model.getDescription());
					}
				}
			});
		}
	}
}
