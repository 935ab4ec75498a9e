/*
 * Binds nearby-user data into Android views. It collects photo urls from a profile response, shows
 * or hides a gender icon, and formats a count with a string-resource suffix. It also loads bitmaps
 * by url. loadImage tags the view with the url and uses a bitmap from the ImageLoader memory cache
 * at once; on a miss it starts an async request whose bitmap is posted to the main handler and
 * applied only while the view's tag still matches. loadImageWithDefault and loadImageWithFallback
 * act on its boolean result, and loadFeedImage repeats the pattern for each slot index of a
 * FeedImageView.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.R;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.data.NewPhotoResponseData;
import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.view.FeedImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class NearbyUserUtils {
    /**
     * Returns a new list with one entry per photo, in iteration order; a null response or null
     * photo list gives an empty list, never null.
     */
    public static ArrayList getPhotoUrls(ProfileInfoResponseData response, boolean middleUrl) {
        ArrayList urls;
        if (response == null || response.newPhotos == null) {
            urls = new ArrayList();
        } else {
            urls = new ArrayList(response.newPhotos.size());
            Iterator iterator = response.newPhotos.iterator();
            while (iterator.hasNext()) {
                NewPhotoResponseData photoRes = (NewPhotoResponseData) iterator.next();
                // middleUrl selects each photo's tiny url, otherwise its large one; null entries are
                // added as they are.
                if (middleUrl) {
                    urls.add(photoRes.tinyUrl);
                } else {
                    urls.add(photoRes.largeUrl);
                }
            }
        }
        return urls;
    }

    /**
     * A genderType of -1 hides the icon, 1 shows the male drawable, and any other value shows the
     * female one, so 0 and 2 both give female.
     */
    public static void updateGenderIcon(ImageView imageView, int genderType) {
        if (genderType == -1) {
            // Visibility is changed only when it differs.
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setImageResource(genderType == 1 ? R.drawable.v5_10_nearby_user_male : R.drawable.v5_10_nearby_user_female);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zero or negative counts clear the text; 25 becomes "25" followed by the suffix string
     * resource.
     */
    public static void setCountText(TextView textView, int count) {
        if (count <= 0) {
            textView.setText("");
        } else {
            textView.setText(Integer.toString(count) + RenrenApplication.getApplication().getResources().getString(R.string.nearby_user_age_suffix));
        }
    }

    /**
     * The fixed drawable is set whenever loadImage returns false, as it does for a null or empty
     * url.
     */
    public static void loadImageWithDefault(ImageLoader imageLoader, ImageView imageView, String url, int defaultImage) {
        if (!loadImage(imageLoader, imageView, url)) {
            imageView.setImageResource(R.drawable.v6_0_profile_album_row_item_defaul_img);
        }
    }

    /**
     * The fallback is applied only when loadImage returns false and the fallback is not null;
     * otherwise the view keeps its current image.
     */
    public static void loadImageWithFallback(ImageLoader imageLoader, ImageView imageView, String url, Bitmap fallbackBitmap) {
        if (!loadImage(imageLoader, imageView, url) && fallbackBitmap != null) {
            imageView.setImageBitmap(fallbackBitmap);
        }
    }

    public static void loadFeedImage(ImageLoader imageLoader, final FeedImageView imageView, final int index, final String url) {
        // Recording the url under the slot index first means a later call for the same index
        // replaces it, so a late response for the old url fails the tag check in onBitmap.
        imageView.setImageViewTag(index, url);
        ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
            @Override
            public final void onFailed() {
            }

            @Override
            protected final void onBitmap(final Bitmap bitmap, Object tag) {
                if (((String) tag).equals(imageView.getImageTag(index)) && bitmap != null) {
                    // Views must be changed on the main thread, so the update is posted to the
                    // main handler.
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImage(index, bitmap);
                        }
                    });
                }
            }
        };
        // A memory-cache hit is set synchronously with no callback; only a miss starts getAsync.
        Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
        if (bitmap != null) {
            imageView.setImage(index, bitmap);
        } else {
            imageLoader.getAsync(imageRequest, response);
        }
    }

    public static boolean loadImage(ImageLoader imageLoader, final ImageView imageView, final String url) {
        boolean loaded = false;
        // A null or empty url returns false without touching the view's tag or image.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Tagging before the request lets onBitmap tell that the view has since been rebound to a
        // different url.
        imageView.setTag(url);
        ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
            @Override
            public final void onFailed() {
            }

            @Override
            protected final void onBitmap(final Bitmap bitmap, Object tag) {
                // Drops null bitmaps and results whose tag differs from this call's url or from
                // the view's current tag.
                if (((String) tag).equals(url) && ((String) tag).equals(imageView.getTag()) && bitmap != null) {
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // the view may have been rebound to another url meanwhile
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        };
        Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
        if (bitmap != null) {
            loaded = true;
            imageView.setImageBitmap(bitmap);
        } else {
            // On a miss the result is whatever getAsync returns, before any bitmap has arrived;
            // the image itself is set later on the main thread.
            loaded = imageLoader.getAsync(imageRequest, response);
        }
        return loaded;
    }
}
