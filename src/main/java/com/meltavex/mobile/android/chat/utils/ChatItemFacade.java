/*
 * Fills a chat row in two steps. bind sets the parts that every message kind shares from the
 * model's history, then calls bindView, whose default hands on to bindContent, which is empty
 * here. A subclass overrides bindContent to add to the common row, or bindView to take over the
 * kind-specific step. Views are looked up by id, and each part is skipped when the row's layout
 * lacks it.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatItemView;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

/**
 * Binds one kind of chat message into a row: bind fills the parts every row has (send time,
 * speaker head and name, send state), then bindView the kind's own views.
 */
public abstract class ChatItemFacade {

    public final void bind(ChatItemView view, final ChatMessageModel model, final ChatListAdapter adapter) {
        MessageHistory h = model.getHistory();
        TextView time = (TextView) view.findViewById(R.id.chat_item_time);
        if (time != null) {
            // Every visibility in bind is set either way, so the result depends only on this
            // message. The time shows only when the model's enabled flag is set, formatted as
            // month-day then the hour (1-24) and minutes.
            time.setVisibility(model.enabled ? View.VISIBLE : View.GONE);
            time.setText(DateFormat.format("MM-dd kk:mm", model.timeStamp));
        }
        Contact speaker = h.speaker;
        ImageView head = (ImageView) view.findViewById(R.id.chat_item_head);
        if (head != null && speaker != null) {
            adapter.loadImageInto(head, speaker.headUrl);
            head.setOnClickListener(adapter.createContactClickListener(speaker));
        }
        TextView name = (TextView) view.findViewById(R.id.chat_item_name);
        if (name != null) {
            // The name shows only on received group messages, where several speakers share the
            // room; a long press on it runs the adapter's mention listener for that name.
            boolean shown = speaker != null && h.source == MessageSource.GROUP
                    && h.direction == MessageDirection.RECV_FROM_SERVER;
            name.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                name.setText(speaker.userName);
                name.setOnLongClickListener(adapter.createMentionListener(speaker.userName));
            }
        }
        boolean outgoing = h.direction == MessageDirection.SEND_TO_SERVER;
        View error = view.findViewById(R.id.chat_item_error_button);
        if (error != null) {
            // The error button appears only on sent messages whose send failed. Its click asks the
            // adapter for the confirm dialog, and the listener is set even while the button is
            // hidden.
            error.setVisibility(outgoing && h.status == MessageStatus.SEND_FAILED ? View.VISIBLE : View.GONE);
            error.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adapter.showConfirmDialog(model);
                }
            });
        }
        View progress = view.findViewById(R.id.chat_item_progress);
        if (progress != null) {
            // The spinner shows only while an outgoing message is still being sent.
            progress.setVisibility(outgoing && h.status == MessageStatus.SEND_ING ? View.VISIBLE : View.GONE);
        }
        // This runs last, so a kind may still change any view set above.
        bindView(view, model, adapter);
    }

    /**
     * The default hands on to bindContent; ChatItemFacade_Feed makes this method abstract, so each
     * feed kind binds its whole card here.
     */
    protected void bindView(View view, ChatMessageModel model, ChatListAdapter adapter) {
        bindContent(view, model, adapter);
    }

    protected void bindContent(View parentView, ChatMessageModel model, ChatListAdapter adapter) {
    }
}
