/*
 * Fetches news in the background while a session exists and feeds the items into the local news
 * store. onStartCommand asks the server for items newer than the last stored id and passes a
 * non-empty list to handleNewsList. It then saves the id parsed from the list's first item and
 * broadcasts to the desktop. handleNewsList and processNewsList are static, so other callers push
 * lists through the same counting and storing path. The counters and isRunning are process-wide
 * static state that the service and its callers read and write without locking.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.base.RenrenApplication;
import android.content.SharedPreferences;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * The logged-in news service: on each start it asks for the news since the last stored id, keeps
 * the items and tells the desktop through the news broadcast. Pushes from the chat channel go
 * through handleNewsList as well.
 */
public class NewsPushService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it tells whether the service object exists, not
     * whether a request is in flight.
     */
    public static boolean isRunning;

    /** The settings the user edits in SettingView ("bt_notify_receive" and the like). */
    public static SharedPreferences preferences = RenrenApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);

    /** Friend requests (256) and recommendations (581) since the last desktop broadcast. */
    public static int friendRequestCount;

    /** Other news since the last desktop broadcast. */
    public static int newsAddCount;

    /**
     * Preference key under which the id parsed from the newest item is kept; that id is sent as
     * the lower bound of the next request, and 0 is sent when none is stored yet.
     */
    private static final String NEWS_REQUEST_TIME_KEY = "news_request_time";

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is used only through starts, and each start that
        // finds a session makes one fetch.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        // Nothing to ask for before a login.
        if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
            // Still returns START_STICKY, so the system may recreate the service; the fetch waits
            // for a later start that finds a session key.
            return START_STICKY;
        }
        ServiceProvider.getNewsList(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                // A response that is not an object, or fails the shared error check, is dropped,
                // and the stored id stays unchanged, so the next start asks again from the same
                // point.
                if (!(response instanceof JsonObject) || !Methods.handleErrorCode((JsonObject) response, false)) {
                    return;
                }
                JsonArray list = ((JsonObject) response).getJsonArray("news_list");
                if (list != null && list.size() > 0) {
                    handleNewsList(list, context, true);
                    // The id is taken from the first item, so the list is read as newest first; it
                    // is written after handleNewsList, so the items are stored before the cursor
                    // moves on.
                    SharedPrefHelper.putLong(NEWS_REQUEST_TIME_KEY, NewsFactory.parseLastId((JsonObject) list.get(0)));
                    Intent news = new Intent("com.meltavex.mobile.android.desktop.newspush");
                    news.putExtra("from", "news_push_service");
                    // Sent only for a non-empty list, after the counters have already been raised.
                    context.sendBroadcast(news);
                }
            }
        }, SharedPrefHelper.getLong(NEWS_REQUEST_TIME_KEY, 0), null, 1, false);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Keeps the items of a news list; with count set, adds them to the counts the next desktop
     * broadcast carries.
     */
    public static void handleNewsList(JsonArray list, Context context, boolean count) {
        if (count) {
            for (int i = 0; i < list.size(); i++) {
                // Example: types [256, 12, 581] add 2 to friendRequestCount and 1 to newsAddCount;
                // nothing in this class resets either counter.
                int type = (int) ((JsonObject) list.get(i)).getNum("type");
                if (type == 256 || type == 581) {
                    friendRequestCount++;
                } else {
                    newsAddCount++;
                }
            }
        }
        // Storing happens whether or not counting was asked for.
        processNewsList(list, context, count);
    }

    /** Stores the items of a news list, other than friend requests, as unread news. */
    public static void processNewsList(JsonArray list, Context context, boolean fromPush) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = (JsonObject) list.get(i);
            int type = (int) item.getNum("type");
            // Friend-request types are left out of the store, so a list made only of those returns
            // before the DAO is touched.
            if (type != 256 && type != 581) {
                items.add(NewsFactory.parseNewsItem(item));
            }
        }
        if (items.isEmpty()) {
            return;
        }
        try {
            ((NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS)).insertNews(items, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }
}
