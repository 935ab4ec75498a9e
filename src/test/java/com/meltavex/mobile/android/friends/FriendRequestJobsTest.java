package com.meltavex.mobile.android.friends;

import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Friend requests between two users, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRequestJobsTest {

    /**
     * The navigation stack is process-wide, so it is cleared before Jobs stops.
     */
    @After
    public void stop() throws Exception {
        com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
        Jobs.stop();
    }

    /** The desktop that a password login of account opens, with notifications at any hour. */
    public static DesktopActivity desktopOf(String account, String password) throws Exception {
        // notifications at night too (the app's default quiet hours, 0 to 8, would hold them back whenever the test runs then)
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("bt_notify_sleep_mode", false).commit();
        // The login screen only records the desktop intent, so the desktop is built from the
        // intent it started.
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class,
                shadowOf(Jobs.login(account, password)).getNextStartedActivity()).setup().get();
        // Gives the new desktop a second to finish its first loads.
        Jobs.idle(1000, null);
        return desktop;
    }

    @Test
    public void aRequestFromFindPeopleReachesItsReceiverAcceptsItFromTheNotificationAndBothListTheOther() throws Exception {
        Jobs.standIns();
        DesktopActivity wang = desktopOf("wang@example.com", "secret2");
        // The navigation bar's "更多" label opens a popup menu; its menu_name entry is the
        // find-people screen.
        Jobs.tap(Jobs.find(wang.findViewById(R.id.desktop_navi), "更多"));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Jobs.tap(more.getContentView().findViewById(R.id.menu_name));   // find people
        Jobs.idle(700, null);
        ((TextView) wang.findViewById(R.id.find_friends_search_node)).setText("zhao");
        Jobs.tap(wang.findViewById(R.id.find_friends_search_node_button));
        // Waits up to 5000 ms for a result row for Zhao Lei that has the action button.
        Jobs.idle(5000, () -> FriendsScreensTest.find(wang.getWindow().getDecorView(), R.id.contact_action_btn, "Zhao Lei") != null);
        Jobs.tap(FriendsScreensTest.find(wang.getWindow().getDecorView(), R.id.contact_action_btn, "Zhao Lei"));
        // The request is stored for Zhao Lei's uid, 200003.
        Jobs.idle(3000, () -> !Jobs.api.find("friend_requests", "to", "200003").isEmpty());
        assertEquals(1, Jobs.api.find("friend_requests", "to", "200003").size());
        // Wang's screens are cleared off the stack before Zhao signs in.
        com.meltavex.mobile.android.utils.Variables.navigationStack.clear();

        // Wang's birth month and day are set to the current date, so the birthdays tab lists him
        // once he is Zhao's friend.
        java.time.LocalDate today = java.time.LocalDate.now();   // Wang Fang's birthday is today
        Jobs.api.find("users", "uid", "200002").get(0).put("birth", com.meltavex.mobile.utils.json.JsonParser.parse(
                "{\"year\":\"1990\",\"month\":" + today.getMonthValue() + ",\"day\":" + today.getDayOfMonth() + "}"));
        DesktopActivity zhao = desktopOf("zhao@example.com", "secret3");
        // Zhao is told of the request as he signs in (the chat server's notify has the app fetch its news): a notification, which he
        // taps; it opens the message center on its friend requests.
        NotificationManager notifications = (NotificationManager) zhao.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Jobs.idle(5000, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Exactly one notification, the request, is posted to Zhao.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification told = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Wang Fang sent you a friend request", String.valueOf(told.tickerText));
        // Sending the notification's intent opens the message center, which starts TempActivity
        // from Zhao's desktop.
        told.contentIntent.send();
        Jobs.idle(500, null);
        Jobs.next(zhao, com.meltavex.mobile.android.desktop.TempActivity.class);
        // Waits up to 5000 ms for Wang's request row with its accept button.
        Jobs.idle(5000, () -> FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.accept_button, "Wang Fang") != null);
        Jobs.idle(500, null);   // the list's loading head slides away
        png(zhao, "friend-request");
        // The request row shows only the accept button; ignore and the selection checkbox stay
        // hidden.
        assertTrue(!FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.ignore_button, "Wang Fang").isShown());
        assertTrue(!FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.request_item_checkbox, "Wang Fang").isShown());
        Jobs.tap(FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.accept_button, "Wang Fang"));
        Jobs.idle(3000, () -> Jobs.api.find("friend_requests", "to", "200003").isEmpty());
        // The "生日" label is the birthdays tab.
        Jobs.tap(Jobs.find(zhao.getWindow().getDecorView(), "生日"));   // the birthdays tab lists the new friend's birthday
        Jobs.idle(5000, () -> FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.news_friend_birthday_friend_birthday, "Wang Fang") != null);
        Jobs.idle(500, null);
        png(zhao, "birthdays");
        assertTrue(FriendsScreensTest.find(zhao.getWindow().getDecorView(), R.id.news_friend_birthday_friend_birthday, "Wang Fang") != null);
        // Each pair is whose friends list to open and whose name it must show.
        for (long[] pair : new long[][] {{200003, 200002}, {200002, 200003}}) {   // each one's friends list shows the other
            android.os.Bundle args = new android.os.Bundle();
            // Type 0 and the user id choose whose full friends list the fragment loads.
            args.putInt("type", 0);
            args.putLong("userId", pair[0]);
            com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.launchFragment(zhao, AllFriendsContentFragment.class, null, args, -1, false, false, -1);
            final com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity list = FriendsScreensTest.started(zhao);
            // Only uids 200002 and 200003 appear, so any other uid maps to Zhao Lei.
            String other = pair[1] == 200002 ? "Wang Fang" : "Zhao Lei";
            Jobs.idle(5000, () -> FriendsScreensTest.rows(list).contains(other));
            // The list's rows are the failure message, so a failing run shows what the list held.
            assertTrue(FriendsScreensTest.rows(list), FriendsScreensTest.rows(list).contains(other));
            png(list, "friends-of-" + pair[0]);
        }
    }
}
