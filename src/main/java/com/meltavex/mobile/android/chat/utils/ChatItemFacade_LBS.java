/*
 * Binds a location-profile chat message into its row: name and distance text, an avatar, and a
 * click that fetches the profile. The avatar comes from the image loader's memory cache when it is
 * there. Otherwise a default icon is shown while an asynchronous load runs, and that load's
 * callback checks the view's tag before applying the bitmap. A click goes through
 * requestLbsProfile, whose response opens the profile screen on the main handler.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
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
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.service.ServiceProvider;

public class ChatItemFacade_LBS extends ChatItemFacade{
    private ImageLoader imageLoader;

    @Override
    public final void bindContent(View parentView, final ChatMessageModel model, final ChatListAdapter adapter) {
        // Fetched on every bind, and loadImage relies on it being set first.
        imageLoader = ImageLoaderManager.getLoader(3,adapter.activity);

        ImageView imgProfile = (ImageView) parentView.findViewById(R.id.message_lbs_profile);
        TextView tvName = (TextView) parentView.findViewById(R.id.message_lbs_name);
        TextView tvDistance = (TextView) parentView.findViewById(R.id.message_lbs_distance);

        MessageHistory history = model.getHistory();
        tvName.setText(history.data2);
        tvDistance.setText(history.data3);

        String logText = "data4 " + history.data4;

        //设置头像
        loadImage(imgProfile, history.data4);

        parentView.setOnClickListener(new ChatItemFacade_LBS$1(this, history));
    }

    //加载头像
    private void loadImage(ImageView imageView, String url) {
        // With an empty URL nothing is changed here, so the view keeps its previous tag and image.
        if (!TextUtils.isEmpty(url)) {
            // Tagged before loading so the callback can tell whether the row still wants this URL.
            imageView.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,true);
            ChatItemFacade_LBS$3 response = new ChatItemFacade_LBS$3(this, url, url, imageView);

            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_head_icon);
                imageLoader.getAsync(request, response);
            }
        }
    }

    void requestLbsProfile(String data) {
        // The id must be a decimal long, otherwise parseLong throws NumberFormatException.
        ServiceProvider.getLbsProfile(new ChatItemFacade_LBS$2(this, data), Long.parseLong(data), 255000000, 255000000, "", false);
    }
}
