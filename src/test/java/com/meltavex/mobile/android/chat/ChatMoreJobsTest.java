package com.meltavex.mobile.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** More chat jobs: the new-message notification, with Wang (200002) on the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ChatMoreJobsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void oneActionEach() {
        new ChatJobsTest().oneActionEach();
    }

    @After
    public void stop() throws Exception {
        // Lets pending work settle before the static chat state and the talk manager are cleared,
        // so that nothing leaks into the next test.
        Jobs.idle(500, null);
        TimeZone.setDefault(zone);
        Variables.chatState = null;
        TalkManager.INSTANCE.reset();
        Jobs.stop();
    }

    /** The program's session list updates (its UPDATE_ACTION broadcasts): all, and those that came with the awaited message stored. */
    private static int updates, updatesStored;
    /**
     * The text that the receiver looks up in the message table. While it is null, broadcasts are
     * only counted and no database query is made.
     */
    private static String awaited;

    /** Lin's desktop, online on the chat stand-in; the setting night do-not-disturb (on by default: no notice from 0:00 to 7:00) as given. */
    private static ActivityController<DesktopActivity> desktop(boolean quietNights) throws Exception {
        Jobs.standIns();
        // The counters are static and keep growing across tests, so each desktop starts them from
        // zero.
        updates = updatesStored = 0;
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
                // An update counts as stored only if a history row whose data0 equals the awaited
                // text already exists when the broadcast arrives.
                if (awaited != null && com.meltavex.mobile.android.network.talk.db.orm.Model.load(
                        com.meltavex.mobile.android.network.talk.db.module.MessageHistory.class, "data0 = ?", awaited) != null) {
                    updatesStored++;
                }
            }
        }, new android.content.IntentFilter(ChatSessionContentFragment.UPDATE_ACTION));
        // The login hands back the activity that starts the desktop, and the intent it started is
        // used to build the desktop.
        Intent intent = shadowOf(Jobs.login("lin@example.com", "secret1")).getNextStartedActivity();
        ActivityController<DesktopActivity> desktop = Robolectric.buildActivity(DesktopActivity.class, intent).setup();
        // Written with commit, which is synchronous, after setup, so the setting is in place
        // before any message can arrive.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("bt_notify_sleep_mode", quietNights).commit();
        Jobs.idle(5000, () -> Jobs.talk.isOnline("200001"));
        return desktop;
    }

    /** Waits until the program has read the chat's session anew (an opened or resumed chat clears its notice and updates the list). */
    private static void sessionRead(int before) throws Exception {
        // The caller takes the count before its action, so only an update caused by that action
        // ends the wait.
        Jobs.idle(30000, () -> updates > before);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Wang's message (its own local id, as each message of a client has) reaches Lin; the notification for it, or null,
     * once Lin's program has stored the message and then taken the stand-in's unread notice that follows it (its session
     * list update), however long a busy machine takes.
     */
    private static Notification notified(String text) throws Exception {
        awaited = text;
        // Cleared so that a stored update from a previous awaited text cannot end this wait.
        updatesStored = 0;
        try (ChatJobsTest.Friend wang = new ChatJobsTest.Friend("200002", "Wang Fang")) {
            // The local id is set to the text itself, so each message sent in a test gets its own
            // id.
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"" + text + "\"><font>" + text + "</font></richbody></message>");
            Jobs.idle(60000, () -> updatesStored > 0);
        }
        // Reset before returning so that later broadcasts do not query the database.
        awaited = null;
        // Notifications are posted under the sender's id, here 200002; the result is null if
        // nothing was posted for it.
        return shadowOf(notifications()).getNotification(200002);
    }

    @Test
    public void newMessageNotificationOpensTheChat() throws Exception {
        ActivityController<DesktopActivity> desktop = desktop(false);
        // Taken before the chat opens, so that the update caused by reading the chat is the one
        // sessionRead waits for.
        int before = updates;
        ChatContentFragment.startChat(desktop.get(), 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Jobs.idle(1000, () -> desktop.get().getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
        sessionRead(before);
        // Even though Wang's chat stays open, it is no longer in the foreground, so a new message
        // must still raise a notice.
        desktop.pause().stop();   // Lin leaves the app with the chat open
        Notification n = notified("are you there");
        assertEquals("Wang Fang", shadowOf(n).getContentTitle().toString());
        // The text starts with the unread count in brackets, here 1.
        assertEquals("[1] are you there", shadowOf(n).getContentText().toString());
        // Building ChatNewsCancel from the intent saved in the notification's PendingIntent stands
        // in for the user tapping the notice.
        ChatNewsCancel cancel = Robolectric.buildActivity(ChatNewsCancel.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(cancel.isFinishing());
        // Handling the notice makes ChatNewsCancel finish, and its next activity is a
        // CommonResizeActivity whose current fragment is the chat.
        ChatContentFragment chat = (ChatContentFragment) Jobs.next(cancel, CommonResizeActivity.class).getFragmentStack().getCurrentFragment();
        ListView list = (ListView) chat.getView().findViewById(R.id.list_view);
        // Waits up to 2 s for the message to appear in the list, then asserts, so that a timeout
        // fails the test instead of passing quietly.
        Jobs.idle(2000, () -> ChatJobsTest.shown(list, "are you there"));
        assertTrue(ChatJobsTest.shown(list, "are you there"));
    }

    /** Lin opens Wang's chat from the session list (it is read), taps its settings' notify toggle and goes back to the list. */
    private static void toggleNotify(DesktopActivity desktop, ListView sessions) throws Exception {
        int before = updates;
        // Wang's session is expected to be the first row of the list.
        Jobs.tap(sessions.getChildAt(0));
        Jobs.idle(1000, () -> desktop.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
        sessionRead(before);
        Jobs.idle(600, null);
        // The right button of the chat head opens ChatSettingFragment.
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));   // the chat head's settings
        Jobs.idle(2000, () -> desktop.getFragmentStack().getCurrentFragment() instanceof ChatSettingFragment);
        Jobs.tap(desktop.getFragmentStack().getCurrentFragment().getView().findViewById(R.id.chat_setting_notify));
        // The first Back returns to the chat and the second leaves it; each is awaited before the
        // next step.
        back(desktop);
        Jobs.idle(2000, () -> desktop.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
        back(desktop);
        Jobs.idle(2000, () -> !(desktop.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment));
    }

    /** The device's Back key (the desktop's head shows no back control of its own). */
    public static void back(DesktopActivity desktop) throws Exception {
        // Both the down and the up event are sent, so that the activity sees a whole key press.
        desktop.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        desktop.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    private static String badge(ListView sessions) {
        // The unread count shown on the first session row.
        return ((TextView) sessions.getChildAt(0).findViewById(R.id.chat_session_item_count)).getText().toString();
    }

    @Test
    public void aMutedFriendsMessagesMakeNoNotification() throws Exception {
        DesktopActivity desktop = desktop(false).get();
        ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
        // This first message creates Wang's session row, which toggleNotify then taps.
        notified("hi");
        toggleNotify(desktop, sessions);   // muted, "hi" read
        assertNull(notified("shh"));   // stored, and no notice for it
        assertEquals("1", badge(sessions));   // the muting kept the read count
        toggleNotify(desktop, sessions);   // notified again, "shh" read
        Notification back = notified("back");
        assertEquals("Wang Fang", shadowOf(back).getContentTitle().toString());
        // Only the end of the text is checked, because the bracketed count in front of it is not
        // fixed here.
        assertTrue(shadowOf(back).getContentText().toString(), shadowOf(back).getContentText().toString().endsWith("] back"));   // its own message's
        assertEquals("1", badge(sessions));
    }

    @Test
    public void aNotificationOfAChatNotOpenBringsTheDesktopForward() throws Exception {
        DesktopActivity desktop = desktop(false).get();
        Notification n = notified("later");
        ChatNewsCancel cancel = Robolectric.buildActivity(ChatNewsCancel.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // With no chat open, ChatNewsCancel brings the desktop itself forward.
        assertEquals(DesktopActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void atNightDoNotDisturbHoldsTheNotificationBackButTheMessageArrives() throws Exception {
        DesktopActivity desktop = desktop(true).get();
        // The offset that makes the local hour 3. At 20:00 UTC it is (3 - 20 + 24) % 24 = 7, so
        // UTC+7; at 10:00 UTC it is 17, which is then taken as 17 - 24 = -7, giving 10 - 7 = 3.
        // This keeps the offset within -11 to +12 hours.
        int offset = (3 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "night"));   // 3 o'clock here
        assertNull(notified("sleep well"));
        ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
        // The held-back message was still stored and counted as unread.
        assertEquals("1", ((TextView) sessions.getChildAt(0).findViewById(R.id.chat_session_item_count)).getText().toString());
    }
}
