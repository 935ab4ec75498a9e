/*
 * Binds a shared-video chat row: a fixed video title built from model.extra12, a body parsed from
 * model.extra2, and a preview image from the URL in model.extra4. It extends
 * ChatItemFacade_FeedPhoto to reuse loadBackground and imageLoader, and its click handler is
 * ChatItemFacade_FeedVideo$1.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_FeedVideo extends ChatItemFacade_FeedPhoto {
    @Override
    public final void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_video_title);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_feed_video_content);

        // Unlike the photo, blog and status rows, the title here does not depend on showable.
        title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_video, model.extra12));
        // TextUtils.isEmpty rejects both null and zero-length values, so either one leaves the
        // body unwritten.
        if (!TextUtils.isEmpty(model.extra2)) {
            String messageStr = "messageStr----" + model.content;
            SpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(adapter.activity, model.extra2);
            if (sb != null) {
                content.setText(sb);
            } else {
                content.setText(model.extra2);
            }
        }
        ImageView img = (ImageView) view.findViewById(R.id.chat_msg_feed_video_img);
        imageLoader = ImageLoaderManager.getLoader(3, adapter.activity);
        if (!TextUtils.isEmpty(model.extra4)) {
            // The preview goes into the ImageView's background through loadBackground, not into
            // its image, so the placeholder shown on a cache miss is the drawable resource.
            loadBackground(img, model.extra4);
        }

        View v = view.findViewById(R.id.chat_msg_feed_video_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
    }

    @Override
    public final View.OnClickListener getClickListener(ChatMessageModel model) {
        return new ChatItemFacade_FeedVideo$1(this, model);
    }
}
