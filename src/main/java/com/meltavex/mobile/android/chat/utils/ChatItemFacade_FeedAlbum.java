/*
 * Binds a shared-album card and opens the album's comment page when clicked. bindView fills the
 * title, text and cover from the model's extra fields, then attaches the shared long-press
 * listener and the listener from getClickListener.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;

/** Binds a shared album: title with the owner's name, cover image and description. */
public class ChatItemFacade_FeedAlbum extends ChatItemFacade_FeedPhoto {
    @Override
    public final void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_album_title);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_feed_album_content);
        ImageView img = (ImageView) view.findViewById(R.id.chat_msg_feed_album_img);
        title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_album, model.extra12));
        // extra5 is preferred; extra2 shows only when extra5 is null, not when it is empty.
        content.setText(model.extra5 != null ? model.extra5 : model.extra2);
        // The loader is fetched on every bind and stored in the inherited imageLoader field before
        // loadImage runs.
        imageLoader = ImageLoaderManager.getLoader(3, adapter.activity);
        // With no cover url, the image view is left as it was.
        if (!TextUtils.isEmpty(model.extra4)) {
            loadImage(img, model.extra4);
        }
        View v = view.findViewById(R.id.chat_msg_feed_album_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
    }

    @Override
    public final View.OnClickListener getClickListener(final ChatMessageModel model) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // albumId stays 0 when data4 is null or not a number, because Long.parseLong
                // throws NumberFormatException in both cases; "123" gives 123.
                long albumId = 0;
                try {
                    albumId = Long.parseLong(model.getHistory().data4);
                } catch (NumberFormatException e) {
                    // no album id stored: the page loads by source id
                }
                ShareAlbumCommentFragment.startFromParams(VarComponent.getLastActivity(), model.extra12,
                        model.expireTime, model.duration, model.expireTime, albumId, model.extra2, "", 0);
            }
        };
    }
}
