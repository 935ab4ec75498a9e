/*
 * Fills a chat row's text view for a soft message. With no data1 in the history, the raw content
 * is shown. Otherwise, unless the adapter's repositionMessage returns true, the content is parsed
 * for links and emoticons and made clickable.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.R;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_SoftMessage extends ChatItemFacade{
    @Override
    public final  void bindContent(View parentView, ChatMessageModel model,ChatListAdapter adapter) {
        TextView textMessage = (TextView)parentView.findViewById(R.id.chat_softmessage);
        // Empty content leaves the view's previous text untouched.
        if(!TextUtils.isEmpty(model.content)){
            if(TextUtils.isEmpty(model.getHistory().data1)){
                textMessage.setText(model.content);
            }else{
                // When this returns true, the text view is not set here at all.
                if(!adapter.repositionMessage(model)){
                    SpannableStringBuilder spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseModelMessage(adapter.activity,model);
                    if (spannableStringBuilder != null) {
                        textMessage.setText(spannableStringBuilder);
                    } else {
                        // Raw content is the fallback when parsing yields nothing.
                        textMessage.setText(model.content);
                    } 

                    textMessage.setMovementMethod(CustomLinkMovementMethod.getInstance());
                }
            }
        }       
    }

}
