/*
 * Click handler for one row of the session list that picks a screen by session kind. If the
 * session's last message is a group system message, it first starts a thread to mark those
 * messages read. It then opens LBSGroupSysMsgContentFragment through TerminalIndependenceActivity.
 * Other non-public-account sessions open ChatContentFragment, and public-account sessions open
 * PublicAccountChatFragment. Both of those go through FragmentIntent on the desktop activity with
 * the same four bundle keys.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.lbsgroup.LBSGroupSysMsgContentFragment;
import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

//deal with Click Event.
class ChatSessionContentFragment$SessionAdapter$3 implements View.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    private Session session;
    private String sessionName;

    ChatSessionContentFragment$SessionAdapter$3(ChatSessionContentFragment$SessionAdapter _ada,
            Session se, String sName) {
        this.adapter = _ada;
        this.session = se;
        this.sessionName = sName;
    }
    @Override
    public void onClick(View v) {
        // The message-type check runs first, so a group-system-message session opens the system
        // page even if its contact type is public account.
        if (this.session.lastMsgType == MessageType.GROUPSYSMSG) {
            new ChatSessionContentFragment$SessionAdapter$3$1(this).start();

            Log.d("MARK",
                            "ChatSessionContentFragmentTODO 该条消息类型是LBS群系统消息，则进入LBS群系统消息页面");
            // sid must parse as a long: "1024" gives 1024, while null or non-numeric text makes
            // Long.parseLong throw NumberFormatException and the click fails.
            TerminalIndependenceActivity.startChatFragment(
                    this.adapter.fragment.activity, LBSGroupSysMsgContentFragment.class,
                    Long.parseLong(this.session.sid), this.sessionName, this.session.source,
                    ChatAction.NORMAL_MESSAGE);
        } else if (this.session.contactType != ContactType.PUBLIC_ACCOUNT) {
            Bundle bundl1 = new Bundle();
            // sessionType and actionType are stored as enum name strings, for example
            // NORMAL_MESSAGE for the action.
            bundl1.putLong("sessionId", Long.parseLong(this.session.sid));
            bundl1.putString("sessionName", this.sessionName);
            bundl1.putString("sessionType", this.session.source.name());
            bundl1.putString("actionType", ChatAction.NORMAL_MESSAGE.name());
            new FragmentIntent(ChatContentFragment.class, DesktopActivityManager.getInstance()
                    .getDesktopActivity(), this.adapter.fragment.getFragmentManager(), bundl1)
                    .launch();
        } else {
            // Same keys and values as the ordinary chat branch; only the target fragment class
            // differs.
            Bundle pabl = new Bundle();
            pabl.putLong("sessionId", Long.parseLong(this.session.sid));
            pabl.putString("sessionName", this.sessionName);
            pabl.putString("sessionType", this.session.source.name());
            pabl.putString("actionType", ChatAction.NORMAL_MESSAGE.name());
            new FragmentIntent(PublicAccountChatFragment.class, DesktopActivityManager
                    .getInstance().getDesktopActivity(), this.adapter.fragment.getFragmentManager(),
                    pabl).launch();
        }
    }
}
