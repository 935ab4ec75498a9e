/*
 * Long-click listener that shows the single-chat menu array from the adapter's shared dialog
 * builder, titled with session.name, whatever the session's kind. Choices go to a
 * ChatSessionContentFragment$SessionAdapter$6$1 listener that reads this session. It returns true,
 * so the long press is consumed.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.network.talk.db.module.Session;

class ChatSessionContentFragment$SessionAdapter$6 implements View.OnLongClickListener {
    /**
     * session long-clicked.
     */
    final Session session;
    final ChatSessionContentFragment$SessionAdapter adapter;

    ChatSessionContentFragment$SessionAdapter$6(ChatSessionContentFragment$SessionAdapter _ada, Session se) {
        this.adapter = _ada;
        this.session = se;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.dialogBuilder.setTitle(this.session.name);
        this.adapter.dialogBuilder.setItems(R.array.long_click_chatsession_single_items,
                new ChatSessionContentFragment$SessionAdapter$6$1(this));
        this.adapter.dialogBuilder.show();
        return true;
    }
}
