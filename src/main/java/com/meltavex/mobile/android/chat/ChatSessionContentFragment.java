/*
 * Keeps the desktop's list of recent chat sessions in step with the database. reload posts a
 * database request that reads all sessions and fills each one's head urls and last-message text on
 * the db thread. On the main thread it then copies them into allSessions and calls applyFilter,
 * which rebuilds sessions from allSessions and the current query and tells the adapter. Both lists
 * are static and shared by every instance, and shown points at the instance whose view exists so
 * that refreshShown can reach it. The update receiver lives from onResume to onPause, and the
 * public-account receiver from onCreateView to onDestroyView.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent chat sessions on the desktop's right side: newest first, with unread counts; a click
 * opens the session, a long press offers its profile and delete. filter narrows it by name.
 */
public class ChatSessionContentFragment extends BaseFragment {
    /** Broadcast when the sessions changed on the server side (presence): the list is read anew. */
    public static final String UPDATE_ACTION = "update_chat_session_list";

    /** Sessions shown now (all, or those matching the filter). */
    static List sessions = new ArrayList();
    /**
     * Every session read by the last reload, unfiltered; applyFilter always rebuilds sessions from
     * it, so a new query needs no database read.
     */
    private static List allSessions = new ArrayList();

    BaseActivity activity;
    ListView listView;
    ChatSessionContentFragment$SessionAdapter adapter;
    private View emptyView;
    /**
     * The current filter text, where null or empty means no filter. It stays until filter is
     * called again, so later reloads keep it applied.
     */
    private String query;
    /** The list on screen, refreshed when a message arrives. */
    private static ChatSessionContentFragment shown;

    /** Message 0: a session was deleted, so the list is read anew. */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 0 is handled; a message with any other what is dropped.
            if (msg.what == 0) {
                reload();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        View root = inflater.inflate(R.layout.chat_session_content, container, false);
        listView = (ListView) root.findViewById(R.id.chat_session_list);
        emptyView = root.findViewById(R.id.chat_session_empty);
        root.findViewById(R.id.chat_session_new_button).setOnClickListener(
                new ChatSessionContentFragment$SelectFriendToChatBtnClick(this, (byte) 0));
        adapter = new ChatSessionContentFragment$SessionAdapter(this);
        listView.setAdapter(adapter);
        // The first read starts before shown is set; its result arrives through applyFilter
        // whenever the request finishes.
        reload();
        shown = this;
        activity.registerReceiver(publicAccountReceiver, new IntentFilter(Contact.INSERT_PUBLIC_ACCOUT));
        return root;
    }

    @Override
    public void onDestroyView() {
        // shown is cleared only while it still points here, so a newer instance that already
        // replaced it stays reachable.
        if (shown == this) {
            shown = null;
        }
        activity.unregisterReceiver(publicAccountReceiver);
        super.onDestroyView();
    }

    /** Reads the list on screen anew (main thread). */
    static void refreshShown() {
        if (shown != null) {
            shown.reload();
        }
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    /** A public account's contact came with no account stored: the account list is asked for and stored. */
    private final BroadcastReceiver publicAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceProvider.requestAccountInfo(Variables.lastUpdateTime, new ChatSessionContentFragment$GetAccountResponse());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so broadcasts sent while paused are
        // missed; the reload below covers whatever changed in between.
        activity.registerReceiver(updateReceiver, new IntentFilter(UPDATE_ACTION));
        reload();
    }

    @Override
    public void onPause() {
        activity.unregisterReceiver(updateReceiver);
        super.onPause();
    }

    /** The desktop shows this list again: it is read anew. */
    public final void onShown() {
        reload();
    }

    /** Shows only the sessions whose name holds the query; an empty query shows all. */
    public final void filter(String q) {
        query = q;
        applyFilter();
    }

    @Override
    public void clearSessions() {
        // Both lists are cleared, because the next applyFilter would otherwise rebuild sessions
        // from the old allSessions.
        allSessions.clear();
        sessions.clear();
        // adapter is null before onCreateView, so the lists may be cleared before any view exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void applyFilter() {
        sessions.clear();
        for (Object o : allSessions) {
            Session s = (Session) o;
            // This is a case-insensitive substring match on the name. The query "an" keeps "Anna"
            // and "Joan" but not "Bob". A session with no name is kept only when there is no
            // query.
            if (TextUtils.isEmpty(query) || (s.name != null && s.name.toLowerCase().contains(query.toLowerCase()))) {
                sessions.add(s);
            }
        }
        if (emptyView != null) {
            // The empty view also shows when sessions exist but the query excludes all of them.
            emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.post(new ChatSessionContentFragment$9(this));
            }
        }
    }

    private void reload() {
        DBEvent.post(new SampleDBUIRequest() {
            // Filled on the db side and read on the UI side; the request object carries the result
            // between the two calls.
            private List loaded;

            @Override
            public void dbOperation() {
                loaded = Session.getSessionList();
                // A null list counts as no sessions: allSessions ends up empty and the empty view
                // shows.
                if (loaded != null) {
                    for (Object o : loaded) {
                        loadDisplay((Session) o);
                    }
                }
            }

            @Override
            public void onDbOperationFinishInUI() {
                // Because allSessions is replaced only here on the UI side, applyFilter never sees
                // a half-filled list.
                allSessions.clear();
                if (loaded != null) {
                    allSessions.addAll(loaded);
                }
                applyFilter();
            }
        });
    }

    /** Fills the head urls and last-message text of a session from its contact, room and history (db thread). */
    static void loadDisplay(Session s) {
        // A fresh list is made each time, so a session loaded twice does not gather duplicate
        // urls.
        s.headUrls = new ArrayList();
        if (s.source == MessageSource.GROUP) {
            // For a group the sid is a room id, and every member with a head url adds one: a room
            // of three members with pictures gives three urls.
            Room room = Model.load(Room.class, "room_id = ?", s.sid);
            for (Object o : GroupDao.getContactFromRoom(room)) {
                Contact c = (Contact) o;
                if (!TextUtils.isEmpty(c.headUrl)) {
                    s.headUrls.add(c.headUrl);
                }
            }
        } else {
            // Otherwise the sid is the other user's id; a missing contact or an empty head url
            // leaves the list empty.
            Contact c = Model.load(Contact.class, "userid = ?", s.sid);
            if (c != null && !TextUtils.isEmpty(c.headUrl)) {
                s.headUrls.add(c.headUrl);
            }
        }
        MessageHistory last = BaseTalkDao.getLastMessage(s.source, s.sid);
        // A session with no stored message gets empty text rather than null.
        s.lastMsgText = last == null ? "" : describe(last);
    }

    /** The text a list row shows for a message: its text, or the name of its kind. */
    static String describe(MessageHistory h) {
        int res;
        // Text and info messages show their own text, and media kinds show a fixed label from
        // resources. Unknown kinds fall back to data0, and a null data0 gives an empty string.
        switch (h.type) {
        case TEXT:
        case INFO:
            return h.data0 == null ? "" : h.data0;
        case AUDIO:
            res = R.string.chat_session_msg_voice;
            break;
        case IMAGE:
        case SECRET_IMAGE:
            res = R.string.chat_session_msg_image;
            break;
        case BIG_EMJ:
            res = R.string.chat_session_msg_emotion;
            break;
        case POI:
            res = R.string.chat_session_msg_location;
            break;
        case BUSINESS_CARD:
            res = R.string.chat_session_msg_card;
            break;
        case FEED_TO_TALK:
            res = R.string.chat_session_msg_feed;
            break;
        default:
            return h.data0 == null ? "" : h.data0;
        }
        return RenrenApplication.getInstance().getResources().getString(res);
    }
}
