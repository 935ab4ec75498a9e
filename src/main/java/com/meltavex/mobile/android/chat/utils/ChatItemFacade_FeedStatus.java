/*
 * Binds a shared-status chat row: a title chosen by the showable flag, a body parsed from
 * model.extra2 through LinkAndEmotionParserUtil, and long-click and click listeners on the
 * container. The click listener is ChatItemFacade_FeedStatus$1.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_FeedStatus extends ChatItemFacade_Feed {

    @Override
    public final void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        TextView title = (TextView) view.findViewById(R.id.chat_msg_feed_status_title);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_feed_status_content);
        // Both the title and the body are set only when extra2 is non-null; otherwise neither
        // TextView is written.
        if (model.extra2 != null) {
            String messageStr = "messageStr----" + model.content;
            if(model.showable) {
                title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_status_show, model.extra12));
            }else {
                title.setText(VarComponent.getResources().getString(R.string.chat_feed_type_status, model.extra12));
            }
            SpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(adapter.activity, model.extra2);
            // A null result from parseText falls back to the raw extra2 string.
            if (sb != null) {
                content.setText(sb);
            } else {
                content.setText(model.extra2);
            }
        }
        View v = view.findViewById(R.id.chat_msg_feed_status_container);
        v.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(this, adapter, model));
        v.setOnClickListener(getClickListener(model));
        // The body text is made non-clickable so it does not claim the tap itself.
        content.setClickable(false);
    }

    @Override
    public final View.OnClickListener getClickListener(ChatMessageModel model) {
        return new ChatItemFacade_FeedStatus$1(this, model);
    }
}
