package com.meltavex.mobile.android.network.talk;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.network.talk.actions.action.message.BaseRecvMessageAction;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.GroupSysMsg;
import com.meltavex.mobile.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.NearbyGroup;
import com.meltavex.mobile.android.network.talk.db.module.NearbyPoi;
import com.meltavex.mobile.android.network.talk.db.module.NearbyPoiGroupRelation;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.ActiveAndroid;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.messagecenter.ConnectionManager;
import com.meltavex.mobile.android.network.talk.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The talk library of the signed-in user: its account, its database and its connection.
 */
public enum TalkManager {
    INSTANCE;

    /** Tells the recent-sessions list to load again. */
    static final String UPDATE_SESSION_LIST_ACTION = "update_chat_session_list";

    private Context mContext;
    private String mUserName;
    private long mUserId;
    private String mSecretKey;
    private int mClientId;
    private int mPlatformId;
    private String mAppVersion;
    private int mProtocolVersion;

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The client this library runs in.
     */
    public void init(Context context, int clientId, int platformId, String appVersion, int protocolVersion) {
        init(context);
        mClientId = clientId;
        mPlatformId = platformId;
        mAppVersion = appVersion;
        mProtocolVersion = protocolVersion;
    }

    /**
     * Signs the user in: opens the user's database and connects.
     */
    public void init(Context context, String userName, long userId, String secretKey) {
        login(context, userName, userId, secretKey);
    }

    public void initSession(Context context, String userName, long userId, String secretKey) {
        login(context, userName, userId, secretKey);
    }

    /**
     * The account only: opens its database without connecting.
     */
    public void initAccount(Context context, String userName, long userId, String secretKey) {
        setAccount(context, userName, userId, secretKey);
    }

    public void login(Context context, String userName, long userId, String secretKey) {
        setAccount(context, userName, userId, secretKey);
        connectIfNeeded();
    }

    /**
     * With reconnect, a connection open before is closed and made again (e.g. after a new ticket).
     */
    public void loginWithFlag(Context context, String userName, long userId, String secretKey, boolean reconnect) {
        if (reconnect) ConnectionManager.disconnect();
        login(context, userName, userId, secretKey);
    }

    public synchronized void setAccount(Context context, String userName, long userId, String secretKey) {
        init(context);
        if (userId != mUserId) ConnectionManager.disconnect();
        mUserName = userName;
        mUserId = userId;
        mSecretKey = secretKey;
        if (userId != 0) {
            ActiveAndroid.initialize(mContext, "talk_" + userId + ".db", Contact.class, Room.class,
                    RoomContactRelation.class, MessageHistory.class, Session.class, GroupSysMsg.class,
                    PublicAccount.class, NearbyGroup.class, NearbyPoi.class, NearbyPoiGroupRelation.class,
                    LBSGroupSystemMessageDao.class);
        }
    }

    /**
     * Signs out: closes the connection and the database.
     */
    public synchronized void reset() {
        ConnectionManager.disconnect();
        ActiveAndroid.dispose();
        mUserName = null;
        mUserId = 0;
        mSecretKey = null;
    }

    public void connectIfNeeded() {
        if (mUserId != 0) ConnectionManager.connectIfNeeded();
    }

    public Context getContext() {
        return mContext;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getAccountUid() {
        return mUserId;
    }

    public long getCurrentUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    /**
     * Many messages of one session arrived at once: the session list loads again once.
     */
    public void handleMessageBurst(String sessionId, MessageSource source) {
        L.info("message burst in %s %s", source, sessionId);
        if (mContext != null) mContext.sendBroadcast(new Intent(UPDATE_SESSION_LIST_ACTION));
    }

    /**
     * The received chat messages go to this action (once, however often it is registered).
     */
    public static void registerMessage(BaseRecvMessageAction action) {
        if (!ActionEvent.actionQueue.contains(action)) ActionEvent.actionQueue.add(action);
    }

    public static String getString(int resId, Object... args) {
        return INSTANCE.mContext.getString(resId, args);
    }

    /**
     * Content carried in a command: URL-encoded UTF-8.
     */
    public static String encodeContent(String content) {
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
