package com.meltavex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltavex.mobile.android.chat.ChatJobsTest;
import com.meltavex.mobile.android.desktop.CountBroadcastReceiver;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.UploadCrashLogService;
import com.meltavex.mobile.android.ui.PullUnloginNewsReceiver;
import com.meltavex.mobile.android.ui.PullUnloginNewsService;
import com.meltavex.mobile.android.ui.SettingView;
import com.meltavex.mobile.android.ui.WelcomeScreen;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.service.OnBootReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.stubs.api.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the start and the shell, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ShellJobsTest {

    @Test
    public void passwordLoginOpensTheDesktopAndAWrongOneAsksForTheCaptcha() throws Exception {
        Jobs.standIns();
        Login ok = Jobs.login("lin@example.com", "secret1");
        assertEquals(DesktopActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        Login wrong = Jobs.login("lin@example.com", "nope");
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
        assertTrue(!wrong.isFinishing() && wrong.findViewById(R.id.captcha_wrapper).isShown());
        Jobs.login("", "secret1");
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        Jobs.login("lin@example.com", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOtherLoginFailureWhileTheCaptchaShowsIsRetriedOnceNotForever() throws Exception {
        Jobs.standIns();
        Login screen = Jobs.login("lin@example.com", "nope");   // the captcha shows
        int[] logins = {0};
        Jobs.api.on("client.login", (p, u) -> { logins[0]++; JsonObject e = new JsonObject(); e.put("error_code", 10001L); e.put("error_msg", "wrong"); return e; });
        ((EditText) screen.findViewById(R.id.captcha_input)).setText("1234");
        Jobs.tap(screen.findViewById(R.id.login_button));
        Jobs.idle(3000, null);
        assertEquals(2, logins[0]);   // the tap's login and one without the used code
    }

    @Test
    public void savedAccountsListOnTheLoginScreenAndItsDelete() throws Exception {
        Jobs.standIns();
        Jobs.login("lin@example.com", "secret1");
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        View account = screen.findViewById(R.id.account_editText);
        long now = SystemClock.uptimeMillis();
        account.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, account.getWidth() - 10, 5, 0));
        View row = Jobs.find(screen.findViewById(R.id.login_account_list), "lin@example.com");
        assertTrue(row != null && row.isShown());
        Jobs.idle(1000, () -> ((View) row.getParent()).findViewById(R.id.remove_account_button).getWidth() > 0);   // the list is laid out
        Jobs.tap(((View) row.getParent()).findViewById(R.id.remove_account_button));
        Jobs.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Jobs.idle(300, null);
        assertEquals(null, Jobs.find(screen.findViewById(R.id.login_account_list), "lin@example.com"));
        assertEquals(0, ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                .getUserInfo(RuntimeEnvironment.getApplication()).keys().length);
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    @Test
    public void desktopMenuOpensFeedChatHotSharesAndMore() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        assertEquals("新鲜事", desktop.getContentStack().getCurrentFragment().getArguments().getString("currentTitle"));
        for (String title : new String[] {"聊天", "热门分享", "新鲜事"}) {
            Jobs.menu(desktop, title);
            assertEquals(title, desktop.getContentStack().getCurrentFragment().getArguments().getString("currentTitle"));
        }
        Jobs.menu(desktop, "更多");
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        Jobs.tap(more.getContentView().findViewById(R.id.menu_name));
        Jobs.idle(700, null);
        assertEquals(SearchFriendFragment.class, desktop.getContentStack().getCurrentFragment().getClass());

        Jobs.tap(desktop.findViewById(R.id.profile_head));
        Jobs.idle(700, null);
        assertEquals(ProfileContentFragment.class, desktop.getContentStack().getCurrentFragment().getClass());
        assertTrue(desktop.findViewById(R.id.desktop_right).isShown());
    }

    @Test
    public void welcomeOpensRegisterOrLoginWithoutAnAccountAndTheDesktopWithOne() throws Exception {
        Jobs.standIns();
        JsonObject ad = new JsonObject();   // today's welcome ad, fetched on the way out of the first splash
        ad.put("pic_url", Jobs.api.url().replace("/api", "/emoticons/1.gif"));
        ad.put("datetime", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(new java.util.Date()));
        ad.put("show_time", 1500L);
        Jobs.api.add("welcome_ads", ad);
        ActivityController<WelcomeScreen> built = Robolectric.buildActivity(WelcomeScreen.class).setup();
        WelcomeScreen first = built.get();
        Jobs.idle(3000, () -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        built.close(); // the next screen covers it: it finishes on pause (Jobs.idle may have ended it already)
        List<String> started = new ArrayList<String>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(PullUnloginNewsService.class.getName()));
        Jobs.idle(3000, () -> RuntimeEnvironment.getApplication().getSharedPreferences("WelcomeAD", Context.MODE_PRIVATE)
                .getString("WelcomeAD", "").contains("\"isFileDownloaded\":true"));   // the ad's picture is fetched
        ActivityController<WelcomeScreen> withAd = Robolectric.buildActivity(WelcomeScreen.class).setup();
        assertTrue(withAd.get().findViewById(R.id.welcomeSreenSkipCountdownTV).isShown());   // the ad shows
        withAd.pause();   // she leaves before the ad ends
        Jobs.idle(2000, null);   // the ad ends on the closed splash without a crash
        assertTrue(withAd.get().isFinishing() && shadowOf(withAd.get()).peekNextStartedActivity() == null);

        Jobs.login("lin@example.com", "secret1");
        ServiceProvider.sessionKey = null;
        WelcomeScreen again = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        Jobs.idle(3000, () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(DesktopActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ServiceProvider.sessionKey.length() > 0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void settingsEntriesActAndLogoutGoesBackToTheStart() throws Exception {
        Jobs.standIns();
        DesktopActivity desktop = com.meltavex.mobile.android.friends.FriendRequestJobsTest.desktopOf("wang@example.com", "secret2");   // Lin her only friend
        Jobs.idle(3000, () -> Jobs.talk.isOnline("200002"));
        // the notification sound she once picked is gone from the device since
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("bt_notify_sound_uri", "content://media/internal/audio/media/9999").commit();
        Jobs.menu(desktop, "设置");
        SettingView settings = Jobs.next(desktop, SettingView.class);
        assertTrue(settings.findPreference("bt_ring_chooser") != null && !settings.isFinishing());   // the settings open all the same
        settings.getListView().setSelection(settings.getListView().getCount() - 1);   // down to 关于
        Jobs.idle(300, null);
        Jobs.png(settings, "settings");
        assertEquals(settings.getString(R.string.app_name) + " " + settings.getString(R.string.version), settings.findPreference("bt_about").getSummary().toString());
        CheckBoxPreference night = (CheckBoxPreference) settings.findPreference("bt_night_mode");
        Jobs.tap(Jobs.entry(settings, night));
        assertTrue(night.isChecked() && BaseActivity.nightModeEnabled);
        CheckBoxPreference stranger = (CheckBoxPreference) settings.findPreference("bt_chat_with_stranger");
        View strangerRow = Jobs.entry(settings, stranger);
        assertTrue(String.valueOf(stranger.getTitle()), Jobs.find(strangerRow, "屏蔽陌生人聊天") != null);   // ticked, it blocks strangers' chats
        Jobs.tap(strangerRow);
        java.lang.reflect.Field kept = com.meltavex.stubs.talk.TalkServer.class.getDeclaredField("settings");
        kept.setAccessible(true);
        java.util.Map<?, ?> stored = (java.util.Map<?, ?>) kept.get(Jobs.talk);   // the chat server's kept settings
        Jobs.idle(3000, () -> "1".equals(stored.get("200002/block")));
        assertTrue(stranger.isChecked() && "1".equals(stored.get("200002/block")));   // the chat server was asked to block
        Jobs.png(settings, "settings_stranger");
        ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
        try (ChatJobsTest.Friend zhao = new ChatJobsTest.Friend("200003", "Zhao Lei"); ChatJobsTest.Friend lin = new ChatJobsTest.Friend("200001", "Lin Tao")) {
            zhao.send("<message to=\"200002@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"z1\"><font>a stranger</font></richbody></message>");
            zhao.next("\"sr\"");   // taken by the chat server
            lin.send("<message to=\"200002@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"l1\"><font>a friend</font></richbody></message>");
            Jobs.idle(3000, () -> Jobs.find(sessions, "Lin Tao") != null);
            assertTrue(Jobs.find(sessions, "Lin Tao") != null && Jobs.find(sessions, "Zhao Lei") == null);   // a stranger's chat is blocked, a friend's reaches her
            Jobs.tap(strangerRow);   // unticked, strangers reach her again
            Jobs.idle(3000, () -> "0".equals(stored.get("200002/block")));
            zhao.send("<message to=\"200002@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"z2\"><font>again</font></richbody></message>");
            Jobs.idle(3000, () -> Jobs.find(sessions, "Zhao Lei") != null);
            Jobs.png(desktop, "settings_stranger_chats");
            assertTrue(!stranger.isChecked() && Jobs.find(sessions, "Zhao Lei") != null);
        }
        Preference clear = settings.findPreference("bt_clear");
        Jobs.tap(Jobs.entry(settings, clear));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);   // its waiting dialog showed
        Jobs.idle(2000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        for (String key : new String[] {"bt_backlight", "bt_help"}) {
            Preference entry = settings.findPreference(key);
            Jobs.tap(Jobs.entry(settings, entry));
            assertTrue(key, ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        Preference upgrade = settings.findPreference("bt_upgrade");
        Jobs.tap(Jobs.entry(settings, upgrade));
        Jobs.idle(3000, () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        Preference logout = settings.findPreference("bt_login_out");
        Jobs.tap(Jobs.entry(settings, logout));
        Jobs.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Jobs.idle(500, null);
        assertTrue(settings.isFinishing());
        assertEquals(null, ServiceProvider.sessionKey);
        // The login opens on a cleared task (no screen of the session stays), then the launcher screen.
        Intent launcher = shadowOf(desktop).getNextStartedActivity();
        Intent login = shadowOf(desktop).getNextStartedActivity();
        assertEquals(WelcomeScreen.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loggedOutNewsBecomesANotification() throws Exception {
        Jobs.standIns();
        JsonObject news = new JsonObject();
        news.put("title", "悦友");
        news.put("news", "3 friends posted today");
        news.put("linkId", 7L);
        Jobs.api.add("unlogin_news", news);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PullUnloginNewsService.class).create();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);
        new PullUnloginNewsReceiver().onReceive(app, new Intent(app, PullUnloginNewsReceiver.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Jobs.idle(3000, () -> shadowOf(nm).size() > 0);
        assertEquals("3 friends posted today", String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText));
    }

    @Test
    public void aCrashIsWrittenAndUploaded() throws Exception {
        Jobs.standIns();
        Jobs.login("lin@example.com", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Methods.writeCrashLog(app, new IllegalStateException("boom in the feed"));
        assertEquals(1, Methods.getLogDir().list().length);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildIntentService(UploadCrashLogService.class, new Intent()).create().startCommand(0, 1);
        Jobs.idle(3000, () -> !Jobs.api.list("logs").isEmpty());
        assertTrue(Jobs.api.list("logs").get(0).toJsonString().contains("boom in the feed"));
    }

    @Test
    public void countBroadcastsBecomeDesktopMessages() {
        final List<Message> got = new ArrayList<Message>();
        CountBroadcastReceiver r = new CountBroadcastReceiver(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        r.poiReceiver.onReceive(app, new Intent().putExtra("count", 3));
        r.appCenterReceiver.onReceive(app, new Intent().putExtra("count", 5));
        r.recentPhotoReceiver.onReceive(app, new Intent().putExtra("count", 7));
        r.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        r.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, got.size());
        assertEquals("1:3 3:5 4:7 0:0", got.get(0).what + ":" + got.get(0).arg1 + " " + got.get(1).what + ":" + got.get(1).arg1
                + " " + got.get(2).what + ":" + got.get(2).arg1 + " " + got.get(3).what + ":" + got.get(3).arg1);
    }

    @Test
    public void newsListCountsFriendRequestsApartAndBootStartsThePushService() {
        NewsPushService.friendRequestCount = 0;
        NewsPushService.newsAddCount = 0;
        JsonArray list = new JsonArray();
        for (long type : new long[] {256, 581, 16}) {
            JsonObject item = new JsonObject();
            item.put("id", (long) list.size() + 1);
            item.put("type", type);
            list.add(item);
        }
        NewsPushService.handleNewsList(list, RuntimeEnvironment.getApplication(), true);
        assertEquals(2, NewsPushService.friendRequestCount);
        assertEquals(1, NewsPushService.newsAddCount);

        new OnBootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NewsPushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

}
