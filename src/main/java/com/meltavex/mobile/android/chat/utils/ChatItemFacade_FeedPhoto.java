/*
 * Binds a shared-photo chat row and supplies the image loading that the link and video rows reuse
 * by extending this class. loadImage and loadBackground both tag the target view with the URL and
 * serve a bitmap from the loader's memory cache at once when one is present. Otherwise they show a
 * placeholder and request the image asynchronously through ChatItemFacade_FeedPhoto$2 or
 * ChatItemFacade_FeedPhoto$3. The imageLoader field must be set, as bindView does, before either
 * loader method is called.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.VarComponent;

public class ChatItemFacade_FeedPhoto extends ChatItemFacade_Feed {

    /**
     * Static, so every instance and subclass shares one decoded placeholder and one scaled copy
     * once they have been created.
     */
    private static Bitmap sourceBitmap;
    private static Bitmap scaledBitmap;

    /**
     * Read once when the class is initialised, so VarComponent.getResources() must already be
     * usable at that point.
     */
    private static int scaledWidth = VarComponent.getResources().getDimensionPixelSize(R.dimen.chat_feed_photo_width);
    private static int scaledHeight = VarComponent.getResources().getDimensionPixelSize(R.dimen.chat_feed_photo_height);

    /**
     * Assigned in each bindView before loadImage or loadBackground runs; both methods use it
     * directly.
     */
    protected ImageLoader imageLoader;

    // Decodes the placeholder once and caches a copy scaled to the dimen sizes.
    private static Bitmap getScaledBitmap() {
        if (scaledBitmap != null) {
            return scaledBitmap;
        } else {
            if (sourceBitmap == null) {
                sourceBitmap = BitmapFactory.decodeResource(VarComponent.getResources(),
                        R.drawable.chat_item_photo_bg);
            }
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
            return scaledBitmap;
        }
    }

    @Override
    public void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_photo_title);
        ImageView img = (ImageView) view.findViewById(R.id.chat_msg_feed_photo_img);
        imageLoader = ImageLoaderManager.getLoader(3, adapter.activity);
        if (!TextUtils.isEmpty(model.extra4)) {
            loadImage(img, model.extra4);
        }
        // showable selects the title resource here and the opening path in
        // ChatItemFacade_FeedPhoto$1.
        if(model.showable) {
            title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_photo_show, model.extra12));
        }else{
            title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_photo, model.extra12));
        }
        View v = view.findViewById(R.id.chat_msg_feed_photo_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
    }

    @Override
    public View.OnClickListener getClickListener(ChatMessageModel model) {
        return new ChatItemFacade_FeedPhoto$1(this, model);
    }

    public final void loadBackground(View view, String url){
        if (!TextUtils.isEmpty(url)) {
            // The tag is set before the request so the async response can tell whether the view
            // still belongs to this URL.
            view.setTag(url);
            ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url, true);
            ChatItemFacade_FeedPhoto$3 listener = new ChatItemFacade_FeedPhoto$3(this, url, url, view);
            Bitmap bitmap = imageLoader.getFromMemory(req);
            if (bitmap != null) {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                // On a cache miss the unscaled placeholder drawable is shown until the download
                // completes.
                view.setBackgroundResource(R.drawable.chat_item_photo_bg);
                imageLoader.getAsync(req, listener);
            }
        }
    }
    
    public final void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url, true);
            ChatItemFacade_FeedPhoto$2 listener = new ChatItemFacade_FeedPhoto$2(this, url, url, imageView);
            Bitmap bitmap = imageLoader.getFromMemory(req);
            if (bitmap != null) {
                imageView.setBackgroundResource(0);
                imageView.setImageBitmap(bitmap);
            } else {
                // Unlike loadBackground, the placeholder here is the shared scaled bitmap rather
                // than the drawable resource.
                imageView.setImageBitmap(getScaledBitmap());
                imageLoader.getAsync(req, listener);
            }
        }
    }
}
