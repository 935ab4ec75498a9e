package com.meltavex.mobile.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.news.NewsContentFragment;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Friend requests between two users, from the start (issue 21). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRequestJobsTest {

    @After
    public void stop() throws Exception {
        com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
        Jobs.stop();
    }

    /** The desktop that a password login of account opens. */
    static DesktopActivity desktopOf(String account, String password) throws Exception {
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class,
                shadowOf(Jobs.login(account, password)).getNextStartedActivity()).setup().get();
        Jobs.idle(1000, null);
        return desktop;
    }

    /** Writes the window of a to target/name.png. */
    public static void png(Activity a, String name) throws Exception {
        png(a.getWindow().getDecorView(), name);
    }

    /** Writes root (a window's decor view) to target/name.png. */
    public static void png(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aRequestFromFindPeopleIsAcceptedOnTheNewsPageAndBothListTheOther() throws Exception {
        Jobs.standIns();
        DesktopActivity wang = desktopOf("wang@example.com", "secret2");
        Jobs.menu(wang, "更多");
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.menu_name).performClick();   // find people
        Jobs.idle(700, null);
        ((TextView) wang.findViewById(R.id.find_friends_search_node)).setText("zhao");
        wang.findViewById(R.id.find_friends_search_node_button).performClick();
        Jobs.idle(5000, () -> FriendsScreensTest.find(wang.getWindow().getDecorView(), R.id.contact_action_btn, "Zhao Lei") != null);
        FriendsScreensTest.find(wang.getWindow().getDecorView(), R.id.contact_action_btn, "Zhao Lei").performClick();
        Jobs.idle(3000, () -> !Jobs.api.find("friend_requests", "to", "200003").isEmpty());
        assertEquals(1, Jobs.api.find("friend_requests", "to", "200003").size());
        com.meltavex.mobile.android.utils.Variables.navigationStack.clear();

        DesktopActivity zhao = desktopOf("zhao@example.com", "secret3");
        android.os.Bundle tab = new android.os.Bundle();
        tab.putInt("mtype", 1);   // the news page's friend requests
        zhao.openFragmentWithArgs(NewsContentFragment.class, tab, null);
        Jobs.idle(3000, () -> zhao.getContentStack().getCurrentFragment() instanceof NewsContentFragment);
        final NewsContentFragment news = (NewsContentFragment) zhao.getContentStack().getCurrentFragment();
        Jobs.idle(5000, () -> FriendsScreensTest.find(news.getView(), R.id.accept_button, "Wang Fang") != null);
        png(zhao, "friend-request");
        FriendsScreensTest.find(news.getView(), R.id.accept_button, "Wang Fang").performClick();
        Jobs.idle(3000, () -> Jobs.api.find("friend_requests", "to", "200003").isEmpty());
        for (long[] pair : new long[][] {{200003, 200002}, {200002, 200003}}) {   // each one's friends list shows the other
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("type", 0);
            args.putLong("userId", pair[0]);
            com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.launchFragment(zhao, AllFriendsContentFragment.class, null, args, -1, false, false, -1);
            final com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity list = FriendsScreensTest.started(zhao);
            String other = pair[1] == 200002 ? "Wang Fang" : "Zhao Lei";
            Jobs.idle(5000, () -> FriendsScreensTest.rows(list).contains(other));
            assertTrue(FriendsScreensTest.rows(list), FriendsScreensTest.rows(list).contains(other));
            png(list, "friends-of-" + pair[0]);
        }
    }
}
