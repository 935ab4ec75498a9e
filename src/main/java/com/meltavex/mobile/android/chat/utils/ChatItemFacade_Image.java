/*
 * Binds a chat row that shows a picture, sized to a box scaled by screen density. bindView prefers
 * the local file, and if that load fails it retries the remote URL over http. With no local file,
 * it loads the remote URL only when a thumbnail value is also present. Both load helpers tag the
 * image view with the requested path, and the responses deliver a bitmap only while that tag still
 * matches. Bitmaps in the loader's memory cache are shown at once; others load asynchronously and
 * are posted to the main handler.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$Request;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.utils.Variables;

public class ChatItemFacade_Image extends ChatItemFacade {
    private ImageLoader imageLoader;

    /**
     * Box sides in pixels are 120 and 200 times density, scaled by 0.67, plus 0.5 so the later int
     * cast rounds them. They are computed once at class load. For example, density 2 gives 161.3
     * and 268.5.
     */
    private static final float minSize = 120.0F * Variables.density * 0.67F + 0.5F;
    private static final float maxSize = 200.0F * Variables.density * 0.67F + 0.5F;

    /**
     * Sets the view's layout size from the bitmap's shape. An aspect ratio beyond 5:3 either way
     * gets a fixed max-by-min box. Otherwise the longer side becomes maxSize and the other keeps
     * the ratio. Example at density 2: 400x300 gives wScale 0.67 < hScale 0.90, so 268x201.
     * 1000x300 has a ratio of 3.3, so it gets 268x161.
     */
    static void fitBitmapToView(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null || imageView == null) {
            return;
        }
        float bW = bitmap.getWidth();
        float bH = bitmap.getHeight();
        float wScale = maxSize / bW;
        float hScale = maxSize / bH;
        float width = maxSize;
        float height = maxSize;
        if (bW / bH > 1.6666666666666667) {
            width = maxSize;
            height = minSize;

        } else if (bH / bW > 1.6666666666666667) {
            width = minSize;
            height = maxSize;
        } else if (wScale < hScale) {
            width = maxSize;
            height = maxSize * bH / bW;

        } else {
            height = maxSize;
            width = maxSize * bW / bH;
        }

        imageView.setAdjustViewBounds(true);
        // CENTER_CROP fills the box, cropping images whose ratio differs from it, such as very
        // wide or tall ones.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast requires FrameLayout.LayoutParams, so the view's parent must be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.height = (int) height;
        params.width = (int) width;
        imageView.setLayoutParams(params);
    }

    /**
     * Loads a local file from the memory cache or asynchronously. httpPath travels in the response
     * and is used only when the local load fails.
     */
    private void loadLocalImage(ImageView imageView, String path, String httpPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The tag records which path this view now expects, and the responses compare against it
        // before delivering.
        imageView.setTag(path);
        ImageLoader$Request request = new ChatItemFacade_Image$3(this, path);
        ChatItemFacade_Image$4 response = new ChatItemFacade_Image$4(this, path, path, imageView, httpPath);

        // A memory hit is shown synchronously and the response is never used. A miss keeps the
        // current image until the async result arrives.
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            String log = "request path--" + request.getPath();
            fitBitmapToView(bitmap, imageView);
            imageView.setImageBitmap(bitmap);
        } else
            imageLoader.getAsync(request, response);
    }

    /**
     * Public so the local response's fallback can call it. A placeholder shows until the bitmap
     * arrives.
     */
    public final void loadHttpImage(ImageView imageView, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imageView.setTag(path);
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(path, true);
        ChatItemFacade_Image$2 response = new ChatItemFacade_Image$2(this, path, path, imageView);

        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            fitBitmapToView(bitmap, imageView);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.friends_send_photos_ic);
            imageLoader.getAsync(request, response);
        }
    }

    @Override
    protected final void bindView(View view, ChatMessageModel chatMessageModel, ChatListAdapter chatListAdapter) {

        View imagefacadeByChildContent = view.findViewById(R.id.chat_row_image_content);
        ImageView remoteImageView = (ImageView) view.findViewById(R.id.friend_pic_content_iv);
        remoteImageView.setBackgroundResource(0);
        // The loader is fetched again on each bind using the adapter's activity, and both load
        // helpers use this field.
        imageLoader = ImageLoaderManager.getLoader(3,
                chatListAdapter.activity);
        final String remoteUrl = chatMessageModel.getHistory().data0;
        String thumbnailUrl = chatMessageModel.getHistory().data1;
        String localUrl = chatMessageModel.getHistory().data2;
        // A non-empty local path wins, and the remote URL is passed along as its fallback.
        if (!TextUtils.isEmpty(localUrl)) {
            String log = chatMessageModel.getHistory().localId + "--chat local url " + localUrl;
            loadLocalImage(remoteImageView, localUrl, remoteUrl);
        } else if (!TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(remoteUrl)) {
            loadHttpImage(remoteImageView, remoteUrl);
        }

        // The click handlers go on the content container, not on the image view itself.
        imagefacadeByChildContent.setOnClickListener(new ChatItemFacade_Image$1(this, chatListAdapter, chatMessageModel));

        imagefacadeByChildContent.setOnLongClickListener(new ChatItemFacade_Image$OnImageLongClickImpl(this, chatListAdapter, chatMessageModel));
    }
}
