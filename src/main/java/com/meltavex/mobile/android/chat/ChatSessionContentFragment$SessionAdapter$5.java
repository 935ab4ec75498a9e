/*
 * Click listener that opens ChatContentFragment for one session through FragmentIntent on the
 * desktop activity. It passes sessionId, sessionName, sessionType and actionType. Unlike the main
 * row handler, it takes the name from session.name and never branches on message or contact type.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.network.talk.db.module.Session;

class ChatSessionContentFragment$SessionAdapter$5 implements View.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    private Session session;

    ChatSessionContentFragment$SessionAdapter$5(ChatSessionContentFragment$SessionAdapter _ada,
            Session se) {
        this.adapter = _ada;
        this.session = se;
    }
    
    @Override
    public void onClick(View v) {
        Bundle bundl2 = new Bundle();
        // sid must parse as a long: "77" gives 77, while null or non-numeric text makes
        // Long.parseLong throw.
        bundl2.putLong("sessionId", Long.parseLong(this.session.sid));
        bundl2.putString("sessionName", this.session.name);
        bundl2.putString("sessionType", this.session.source.name());
        bundl2.putString("actionType", ChatAction.NORMAL_MESSAGE.name());
        new FragmentIntent(ChatContentFragment.class, DesktopActivityManager.getInstance()
                .getDesktopActivity(), this.adapter.fragment.getFragmentManager(), bundl2)
                .launch();
    }
}
