/*
 * Helpers that fill member list views: picking photo URLs from profile data, showing an online or
 * offline icon, writing a photo count label, and loading images through ImageLoader. Image loading
 * first checks the memory cache and sets the bitmap at once on a hit; on a miss it requests the
 * image asynchronously. The target view is tagged with its URL, and a late callback is dropped
 * when the tag no longer matches, so a recycled view keeps its newer image. Async results are
 * posted to the main handler before any view is touched.
 */
package com.meltavex.mobile.android.lbsgroup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.data.NewPhotoResponseData;
import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.FeedImageView;

import java.util.ArrayList;

public final class FreshmanMembersUtils {
	
	/**
	 * 选择需要的头像
	 * 
	 * @param data
	 *            照片信息
	 * @param first
	 *            为true，选择头像；否则选择大头像。
	 * @return
	 * 对应的头像或大头像的url
	 */
	private static ArrayList getPhotoUrls(ProfileInfoResponseData data,
			boolean first) {
		ArrayList<String> urls;
		// With no data or no photo list the result is an empty list, never null, so callers can
		// iterate without a check.
		if (data == null || data.newPhotos == null) {
			// 1.1 非空验证
			urls = new ArrayList<String>();
		} else {
			// Sized to the photo count, with one URL per photo in the same order as newPhotos.
			urls = new ArrayList<String>(data.newPhotos.size());
			for (NewPhotoResponseData pri : data.newPhotos) {
				// 1.2 挑选照片
				if (first) {
					urls.add(pri.tinyUrl);
				} else {
					urls.add(pri.largeUrl);
				}
			}
		}
		return urls;
	}
	
	/**
	 * 更新在线状态图标，status为-1时隐藏
	 * @param iv
	 * @param status
	 */
	public static void updateStatusIcon(ImageView iv,int status){
		// -1 hides the icon; 1 shows online, and any other value, such as 0 or 2, shows offline.
		// Visibility is set only when it actually changes.
		if(status==-1){
			if(iv.getVisibility()==View.VISIBLE){
				iv.setVisibility(View.GONE);
			}
		}else{
			iv.setImageResource(status==1?R.drawable.im_common_list_ico_online:R.drawable.im_common_list_ico_offline);
			if(iv.getVisibility()!=View.VISIBLE){
				iv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 设置数目文本说明
	 * @param tv
	 * @param c
	 */
	private static void setCountText(TextView tv,int c){
		// Zero or negative counts clear the label; a count of 3 shows "3" followed by the
		// nearby_people_photos string.
		if (c <= 0) {
			tv.setText("");
		} else {
			tv.setText(Integer.toString(c) + RenrenApplication.getApplication().getResources().getString(R.string.nearby_people_photos));
		}
	}
	
	/**
	 * 加载头像
	 * @param instance
	 * @param iv
	 * @param url
	 */
	private static void loadAvatar(ImageLoader instance, ImageView iv, String url,int defaultImageId) {
		// Passes false, so an avatar never falls back to a default image when the async request is
		// not accepted.
		loadImage(instance, iv, url, false, defaultImageId);
	}
	
	/**
	 * 加载图片
	 * @param instance
	 * @param iv
	 * @param url
	 * @param showDefaultIfFaile
	 */
	public static void loadImage(ImageLoader instance, final ImageView iv,
			final String url,boolean showDefaultIfFaile,int defaultImageId) {
		// A null or empty URL returns early and leaves whatever image the view already shows.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (iv != null) {
			// The tag records which URL the view currently wants; onBitmap compares against it to
			// discard results meant for an earlier URL.
			iv.setTag(url);
		}
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
		Bitmap bitmap = instance.getFromMemory(request);
		if (bitmap != null) {
			// 1.1 直接获取内存数据以提高数据加载效率
			iv.setImageBitmap(bitmap);
		} else {
			// 1.2 异步获取数据
			boolean get = instance.getAsync(request, new ImageLoader$TagResponse(url) {
				private final String tag = url;
				private final ImageView targetView = iv;

				@Override
				protected final void onBitmap(Bitmap bitmap, Object requestTag) {
					String compare = (String) requestTag;
					// A bitmap is accepted only if the request tag matches both this request's URL
					// and the view's current tag.
					if (compare.equals(this.tag) && compare.equals(targetView.getTag())
							&& bitmap != null) {
						RenrenApplication.getMainHandler().post(new Runnable() {
							public void run() {
								// Checked again on the main thread because the view may be
								// retagged between the post and the run.
								if (tag.equals(targetView.getTag())) {
									targetView.setImageBitmap(bitmap);
								}
							}
						});
					}
				}

				@Override
				public final void onFailed() {
					Log.d("getPhotoFromServer", "Failed");
				}
			});
			// A default is set only when requested and getAsync returned false. Id 1 uses the
			// shared default avatar and id 2 decodes common_default_head_49; any other id sets
			// nothing. Both cases also need Variables.defaultAvatar to be non-null.
			if (showDefaultIfFaile && !get) {
				// 1.3 加载默认头像
				if (Variables.defaultAvatar != null) {
					switch(defaultImageId){
					case 1:
						iv.setImageBitmap(Variables.defaultAvatar);
						break;
					case 2:
						iv.setImageBitmap(BitmapFactory.decodeResource(RenrenApplication.getInstance().getResources(), R.drawable.common_default_head_49));
						break;
					}
				}
			}
		}
	}
	/**
	 * 显示附近页面的feed大图
	 * 
	 * @param instance
	 * @param feedPhoto
	 * @param index
	 * @param uri
	 */
	private static void loadFeedImage(ImageLoader instance,
			final FeedImageView feedPhoto, final int index, final String uri) {
		// 1 设置实际图片的tag
		feedPhoto.setImageViewTag(index, uri);
		// 2 获取该条状态的配图
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(uri, ImageLoader.cacheEnabled);
		Bitmap bitmap = instance.getFromMemory(request);
		if (bitmap != null) {
			// 2.1 直接获取内存数据以提高数据加载效率
			feedPhoto.setImage(index, bitmap);
		} else {
			// 2.2 异步获取数据
			instance.getAsync(request, new ImageLoader$TagResponse(uri) {
				private final FeedImageView feedView = feedPhoto;
				private final int position = index;

				@Override
				protected final void onBitmap(Bitmap bitmap, Object tag) {
					String compare = (String) tag;
					// Compares against the tag stored for this index only, so each image slot in
					// the feed view is matched on its own.
					if (compare.equals(this.feedView.getImageTag(this.position))
							&& bitmap != null) {
						RenrenApplication.getMainHandler().post(new Runnable() {
							public void run() {
								feedView.setImage(position, bitmap);
							}
						});
					}
				}

				@Override
				public final void onFailed() {
					// NoOp
				}
			});
		}
	}
}
