package com.meltavex.mobile.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A feed item sent to chat: from the desktop feed's row menu to a recent session, Wang gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FeedToChatJobsTest {

    @After
    public void stop() throws Exception {
        Jobs.idle(500, null);
        Variables.chatState = null;
        TalkManager.INSTANCE.reset();
        Jobs.stop();
    }

    /** The fragment of the type under the view, or null. */
    private static <T extends Fragment> T find(Fragment from, View v, Class<T> type) {
        Fragment f = v.getId() == View.NO_ID ? null : from.getFragmentManager().findFragmentById(v.getId());
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(from, ((ViewGroup) v).getChildAt(i), type);
        }
        return type.isInstance(f) ? type.cast(f) : null;
    }

    /** The first feed row's holder, or null. */
    private static NewsfeedHolder row(NewsfeedContentFragment feed) {
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof NewsfeedHolder) return (NewsfeedHolder) tag;
        }
        return null;
    }

    /** The feed refreshed until its first row is by this user; that row shared to chat from its menu, to the first recent session: the dialog that asks to send it. */
    private static Dialog shareNewest(DesktopActivity desktop, Fragment container, NewsfeedContentFragment feed, String by) throws Exception {
        Jobs.tap(Jobs.find(container.getView(), "新鲜事"));
        Jobs.idle(3000, () -> row(feed) != null && by.equals(row(feed).nameText.getText().toString()));
        Jobs.tap(row(feed).menuButtonLayout);
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        String entry = desktop.getString(R.string.newsfeed_context_menu_comment);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i))) Jobs.tap(menu.getChildAt(i - menu.getFirstVisiblePosition()));
        }
        TerminalIndependenceActivity share = Jobs.next(desktop, TerminalIndependenceActivity.class);
        ListView sessions = (ListView) share.findViewById(R.id.session_list_view);
        Jobs.idle(2000, () -> sessions.getAdapter().getCount() > sessions.getHeaderViewsCount());
        Jobs.png(share, "share-to-chat");
        Jobs.tap(sessions.getChildAt(sessions.getHeaderViewsCount() - sessions.getFirstVisiblePosition()));
        Jobs.idle(500, null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aStatusSharedFromTheFeedToARecentSessionReachesTheFriend() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.idle(3000, () -> Jobs.talk.isOnline("200001"));
        try (ChatJobsTest.Friend wang = new ChatJobsTest.Friend("200002", "Wang Fang")) {
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\"><font>hi</font></richbody></message>");
            ListView recent = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> recent.getChildCount() == 1);
            // Lin publishes a status; the refreshed feed shows it
            InputPublisherActivity.startStatusPublisher(desktop, 0);
            InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
            ((EditText) publisher.findViewById(R.id.input_editor)).setText("Lake walk today");
            Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
            Jobs.idle(1500, () -> !Jobs.api.list("feed").isEmpty());
            Fragment container = desktop.contentStack.getCurrentFragment();
            NewsfeedContentFragment feed = find(container, container.getView(), NewsfeedContentFragment.class);
            // the feed's tab tapped again refreshes it; the row's menu: share to chat, then Wang's recent session
            Dialog dialog = shareNewest(desktop, container, feed, "Lin Tao");
            assertTrue(dialog instanceof FeedShareDialog && dialog.isShowing());
            assertEquals("Lake walk today", ((TextView) dialog.findViewById(R.id.notice_text_left)).getText().toString());
            Jobs.tap(dialog.findViewById(R.id.send_button));
            assertTrue(wang.next("Lake walk today").contains("from=\"200001@"));
            // a photo a friend shared: Wang gets the caption the dialog shows
            Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":940008,\"id\":940008,\"type\":103,\"source_id\":940008,\"user_id\":200003,"
                    + "\"user_name\":\"Zhao Lei\",\"head_url\":\"\",\"title\":\"Sunset\",\"time\":" + System.currentTimeMillis()
                    + ",\"attachement_list\":[{\"type\":\"photo\",\"media_id\":940008,\"owner_id\":200003,\"digest\":\"Sunset over the lake\"}]}"));
            dialog = shareNewest(desktop, container, feed, "Zhao Lei");
            assertEquals("Sunset over the lake", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
            Jobs.tap(dialog.findViewById(R.id.send_button));
            assertTrue(wang.next("Sunset over the lake").contains("from=\"200001@"));
            // a page's shared album that lists no photos goes the same way
            Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":940009,\"id\":940009,\"type\":2009,\"source_id\":940009,\"user_id\":200002,"
                    + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"Open day\",\"time\":" + System.currentTimeMillis() + "}"));
            Jobs.tap(shareNewest(desktop, container, feed, "Wang Fang").findViewById(R.id.send_button));
            assertTrue(wang.next("Open day").contains("from=\"200001@"));
            // a link a friend shared: its menu's share entry opens the same dialog
            Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":940010,\"id\":940010,\"type\":107,\"source_id\":940010,\"user_id\":200003,"
                    + "\"user_name\":\"Zhao Lei\",\"head_url\":\"\",\"title\":\"Lake guide\",\"time\":" + System.currentTimeMillis() + "}"));
            dialog = shareNewest(desktop, container, feed, "Zhao Lei");
            assertEquals("Lake guide", ((TextView) dialog.findViewById(R.id.dialog_link_desc)).getText().toString());
        }
    }
}
