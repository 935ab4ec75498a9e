/*
 * Lets the user place people tags on a photo, taken either from a local image path or from a
 * remote URL, and returns the tags as JSON. Intent extras written by startForImage or startForUrl
 * choose the mode. onCreate reads them, parses the caller's tags and loads the image into the
 * CirclePeopleView. In URL mode it also fetches the server's tags, which replace the caller's
 * list. The done button commits the edits and, in URL mode, submits them to the server before
 * returning "tag_list" to the caller. Both image paths write the shared imageWidth and imageHeight
 * fields.
 */
package com.meltavex.mobile.android.ui.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.List;

public class CirclePeopleActivity extends BaseActivity {
	/**
	 * albumId, photoId and ownerId are read only in URL mode, where they identify the photo for
	 * the tag fetch and submit calls.
	 */
	long albumId;
	long photoId;
	int enterFrom;
	int ownerId;
	/**
	 * Cleared on the first touch so the hint is hidden once and never shown again.
	 */
	private boolean hintPending = true;

	private String imageUrl;
	private String imagePath;
	/**
	 * In local mode these come from the extras. They are overwritten by the bitmap's size when
	 * missing, and in URL mode they are set once the image arrives.
	 */
	int imageHeight;
	int imageWidth;

    private static int REQUEST_CODE = 1401;
	
    private static final int ENTER_FROM_LOCAL = 0;
    private static final int ENTER_FROM_URL = 1;
    private static final String EXTRA_ENTER_FROM = "enter_from";
    private static String EXTRA_RESULT_INFO = "result_circle_people_info";
	
	private TextView hintView;
	
	CirclePeopleView peopleView;
	private ImageView headerImage;
	private ViewGroup rootLayout;
	List circlePeople;
	
	/**
	 * Held only in local mode so onDestroy can recycle it.
	 */
	private Bitmap imageBitmap;
	private ImageView doneButton;
	
	private ImageLoader imageLoader;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// hintView is assigned last in onCreate, so the null check covers touches that arrive
		// before then. The event is still dispatched normally afterwards.
		if (hintPending && hintView != null) {
			hintView.setVisibility(View.GONE);
			hintPending = false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.circle_people_activity);
	    
	    imageLoader = ImageLoaderManager.getLoader(2, this);
	    
	    Intent intent = getIntent();
	    // A missing extra means local mode. Any other value matches neither branch, so every image
	    // field stays unset.
	    enterFrom = intent.getIntExtra(EXTRA_ENTER_FROM, ENTER_FROM_LOCAL);
	    if (enterFrom == ENTER_FROM_LOCAL) {
	    	imagePath = intent.getStringExtra("image_path");
    		imageWidth = intent.getIntExtra("image_width", 0);
    		imageHeight = intent.getIntExtra("image_height", 0);
	    } else if (enterFrom == ENTER_FROM_URL) {
	    	imageUrl = intent.getStringExtra("image_url");
	    	ownerId = intent.getIntExtra("owner_id", 0);
	    	albumId = intent.getLongExtra("album_id", 0);
	    	photoId = intent.getLongExtra("photo_id", 0);
	    }
	    // The caller's tags start visible. A null or empty extra gives an empty list.
	    circlePeople = CirclePeopleData.parseList(intent.getStringExtra(EXTRA_RESULT_INFO), true);
	    
	    rootLayout = (ViewGroup) findViewById(R.id.root_view);
	    headerImage = (ImageView) findViewById(R.id.header_img);
	    
	    peopleView = (CirclePeopleView) findViewById(R.id.circle_people_view);
	    peopleView.setCirclePeopleDatas(circlePeople);
	    
	    if (enterFrom == ENTER_FROM_LOCAL) {
	    	Log.i("jdoe","imagePaht=->"+imagePath);
	    	// The caller's string is parsed as a Uri and turned into a file path before the bitmap
	    	// is decoded.
	    	imagePath = Methods.getRealPathFromUri(this, Uri.parse(imagePath));
	    	Log.i("jdoe", "last=->"+imagePath);
	    	imageBitmap = ImageUtil.loadBitmap(imagePath);
			peopleView.setImageBitmap(imageBitmap);
			// For example, if the caller passes 0 x 0 and the file decodes to 800 x 600, the
			// stored size becomes 800 x 600.
			if ((imageWidth <= 0 || imageHeight <= 0) && imageBitmap != null) {
				imageWidth = imageBitmap.getWidth();
				imageHeight = imageBitmap.getHeight();
			}
	    } else if (enterFrom == ENTER_FROM_URL) {
	    	loadImage(peopleView, imageUrl);
	    	// The reply arrives asynchronously and may replace the tags set above.
	    	ServiceProvider.getPhotoTags(ownerId, photoId, loadResponse);
	    }
	    doneButton = (ImageView) findViewById(R.id.done);
	    doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commit first so that tags still being edited are included in the JSON read
				// below.
				peopleView.commitTags();
				if (enterFrom == ENTER_FROM_URL) {
					// The activity finishes without waiting for this call, so submitResponse can
					// only report an error.
					ServiceProvider.submitPhotoTags(ownerId, albumId, photoId, peopleView.getTagListJson(), submitResponse);
				}
				// The launching intent is reused as the result, so its original extras go back to
				// the caller along with "tag_list".
				Intent intent = getIntent();
				intent.putExtra("tag_list", peopleView.getTagListJson());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		hintView = (TextView) findViewById(R.id.circle_people_hint);
	}
	
	// Shows the cached bitmap right away, otherwise downloads it and applies it
	// only if the view is still tagged with the same url.
	private void loadImage(final CirclePeopleView view, final String url) {
		if (!TextUtils.isEmpty(url)) {
			view.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
				@Override
				public final void onFailed() {
				}

				@Override
				protected final void onBitmap(final Bitmap bitmap, Object tag) {
					String tagUrl = (String) tag;
					// Both the url captured here and the view's current tag must match. The update
					// is posted to the main handler so the view and the size fields are changed on
					// the main thread.
					if (tagUrl.equals(url) && tagUrl.equals(view.getTag()) && bitmap != null) {
						RenrenApplication.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
								imageWidth = bitmap.getWidth();
								imageHeight = bitmap.getHeight();
							}
						});
					}
				}
			};
			// On a memory hit the image is applied at once and no request is made.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
			} else {
				imageLoader.getAsync(request, response);
			}
		}
	}
	
	private INetResponse loadResponse = new INetResponse() {
		@Override
		public final void onResponse(final INetRequest request, final JsonValue response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final JsonObject json = (JsonObject) response;
					// Tags are read only when handleRequestError returns true. If count is 0, the
					// caller's list stays in place.
					if (Methods.handleRequestError(request, json)) {
						int count = (int) json.getNum("count");
						if (count > 0) {
							String tagList = json.getJsonArray("tag_list").toJsonString();
							// Tags from the server start hidden, unlike the caller's tags, which
							// are parsed as visible.
							circlePeople = CirclePeopleData.parseList(tagList, false);
							peopleView.setCirclePeopleDatas(circlePeople);
						}
					}
				}
			});
		}
	};
	
	INetResponse submitResponse = new INetResponse() {
		@Override
		public final void onResponse(final INetRequest request, final JsonValue response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final JsonObject json = (JsonObject) response;
					Methods.handleRequestError(request, json);
				}
			});
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The first press ends editing, and a later press finishes
		// without setResult, so the caller gets Android's default RESULT_CANCELED.
		boolean bool = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!peopleView.editingFinished){
				peopleView.finishEditing();
			}else{
				finish();
			}
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the local-mode bitmap is recycled here. A bitmap from the image loader is not
		// recycled by this activity.
		if(imageBitmap!=null){
			imageBitmap.recycle();
		}
		imageBitmap = null;
	}
	
	/**
	 * The caller receives the tags in onActivityResult under REQUEST_CODE.
	 */
	public static void startForImage(Activity activity, String imagePath, int imageWidth, int imageHeight, String peopleInfo) {
		Intent intent = new Intent(activity, CirclePeopleActivity.class);
		intent.putExtra(EXTRA_ENTER_FROM, ENTER_FROM_LOCAL);
    	intent.putExtra("image_path", imagePath);
    	intent.putExtra("image_width", imageWidth);
    	intent.putExtra("image_height", imageHeight);
    	intent.putExtra(EXTRA_RESULT_INFO, peopleInfo);
    	activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void startForUrl(Activity activity, String imageUrl, String peopleInfo, int ownerId, long albumId, long photoId) {
		Intent intent = new Intent(activity, CirclePeopleActivity.class);
		intent.putExtra(EXTRA_ENTER_FROM, ENTER_FROM_URL);
    	intent.putExtra("image_url", imageUrl);
    	intent.putExtra(EXTRA_RESULT_INFO, peopleInfo);
    	intent.putExtra("owner_id", ownerId);
    	intent.putExtra("album_id", albumId);
    	intent.putExtra("photo_id", photoId);
    	activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
