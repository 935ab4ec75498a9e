/*
 * Binds a shared-link chat row: a title built from model.extra12, a body parsed from model.extra2,
 * and a thumbnail loaded from the URL in model.extra4. It extends ChatItemFacade_FeedPhoto to
 * reuse loadImage and its imageLoader field, and getClickListener supplies
 * ChatItemFacade_FeedLink$1 for taps on the container.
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

public class ChatItemFacade_FeedLink extends ChatItemFacade_FeedPhoto {
    @Override
    public final void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_link_title);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_feed_link_content);
        title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_link, model.extra12));
        if (model.extra2 != null) {
            String messageStr = "messageStr----" + model.content;
            SpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(adapter.activity, model.extra2);
            if (sb != null) {
                content.setText(sb);
            } else {
                content.setText(model.extra2);
            }
        }
        ImageView img = (ImageView) view.findViewById(R.id.chat_msg_feed_link_img);
        // loadImage uses imageLoader directly, so it must be assigned here before the call below.
        // It is fetched again on every bind for the adapter's current activity.
        imageLoader = ImageLoaderManager.getLoader(3, adapter.activity);
        // With no thumbnail URL the ImageView is not touched at all.
        if (!TextUtils.isEmpty(model.extra4)) {
            loadImage(img, model.extra4);
        }
        // The body text is made non-clickable so it does not claim the tap itself.
        content.setClickable(false);
        View v = view.findViewById(R.id.chat_msg_feed_link_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
    }

    @Override
    public final View.OnClickListener getClickListener(ChatMessageModel model) {
        return new ChatItemFacade_FeedLink$1(this, model);
    }
}
