package com.meltavex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.mobile.android.desktop.CountBroadcastReceiver;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.service.OnBootReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.stubs.api.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The jobs of the start and the shell (issue 4), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ShellJobsTest {

    private static Login login(String account, String password) throws Exception {
        ApiServer api = ApiServer.start("stubs/api-data.json");
        ServiceProvider.setMcsServer(api.url());
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.account_editText)).setText(account);
        ((EditText) screen.findViewById(R.id.password_editText)).setText(password);
        ((Button) screen.findViewById(R.id.login_button)).performClick();
        for (int i = 0; i < 50 && shadowOf(screen).peekNextStartedActivity() == null && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        api.stop();
        return screen;
    }

    @Test
    public void passwordLoginOpensTheDesktopAndAWrongOneDoesNot() throws Exception {
        Login ok = login("lin@example.com", "secret1");
        assertEquals(DesktopActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        Login wrong = login("lin@example.com", "nope");
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
        assertTrue(!wrong.isFinishing());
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

    @Test
    public void logoutReturnsToTheLoginScreenAndClearsTheSession() throws Exception {
        login("lin@example.com", "secret1");
        assertTrue(ServiceProvider.sessionKey != null);
        new com.meltavex.mobile.android.desktop.DesktopService(RuntimeEnvironment.getApplication()).logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ServiceProvider.sessionKey);
    }
}
