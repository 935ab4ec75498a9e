/*
 * Binds a shared-blog chat row. It fills the title from a format string with model.extra12, runs
 * the two body texts through LinkAndEmotionParserUtil, and wires the container's long click and
 * click. The showable flag selects between the two title strings here and between the two blog
 * entry points in ChatItemFacade_FeedBlog$1, which getClickListener creates.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_FeedBlog extends ChatItemFacade_Feed {
    @Override
    public final void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_blog_title);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_feed_blog_content);
        TextView content2 = (TextView) view.findViewById(R.id.chat_msg_feed_blog_content2);
        if(model.showable){
            title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_blog_show, model.extra12));
        }else{
            title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_blog, model.extra12));
        }
        // Both body texts are set only when extra2 is non-null. Each uses the parsed spannable
        // when parseText returns one and falls back to the raw string when it returns null.
        if (model.extra2 != null) {
            String messageStr = "messageStr----" + model.content;
            SpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(adapter.activity, model.extra2);
            if (sb != null) {
                content.setText(sb);
            } else {
                content.setText(model.extra2);
            }
            SpannableStringBuilder sb2 = LinkAndEmotionParserUtil.getInstance().parseText(adapter.activity, model.extra3);
            if (sb2 != null) {
                content2.setText(sb2);
            } else {
                content2.setText(model.extra3);
            }
        }
        // The movement method lets links produced by the parser in the first body text respond to
        // touches; content2 gets no movement method.
        content.setMovementMethod(CustomLinkMovementMethod.getInstance());

        View v = view.findViewById(R.id.chat_msg_feed_blog_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
    }

    @Override
    public final View.OnClickListener getClickListener(ChatMessageModel model) {
        return new ChatItemFacade_FeedBlog$1(this, model);
    }
}
