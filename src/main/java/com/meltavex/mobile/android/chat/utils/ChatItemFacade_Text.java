/*
 * Binds a text chat message. Its content is parsed for links, emoticons and mentions, with the raw
 * text as fallback, and the view gets link handling and a long-press menu.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_Text extends ChatItemFacade {


    @Override
    public final void bindContent(
            View parentView, ChatMessageModel model, ChatListAdapter adapter) {

        TextView textMessage = (TextView)parentView.findViewById(R.id.message_content);
        // Null content skips setting the text, but the movement method and the long-press listener
        // are still attached.
        if (model.content != null) {
            String flagString = "messageStr----" + model.content;
            SpannableStringBuilder spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseTextWithMentions(adapter.activity,model.content,true);
            if (spannableStringBuilder != null) {
                textMessage.setText(spannableStringBuilder);

            } else {
                textMessage.setText(model.content);
            } 
        }
        // Set on every bind so the spans produced by the parser respond to taps.
        textMessage.setMovementMethod(CustomLinkMovementMethod.getInstance());
        textMessage.setOnLongClickListener(new ChatItemFacade_Text$OnTextLongClickImpl(this, adapter,model));
    }
}
