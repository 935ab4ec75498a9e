package com.meltavex.mobile.android.chat;

import static com.meltavex.mobile.android.Jobs.desktop;
import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.LocationService;
import com.meltavex.mobile.android.lbs.PoiCheckManager;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The chat jobs: user Lin in the program, user Wang (200002) as a second client on the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    /** The second user: a plain client of the chat stand-in that keeps what reaches it. */
    public static final class Friend implements AutoCloseable {
        final Socket socket;
        final OutputStream out;
        final BlockingQueue<String> got = new LinkedBlockingQueue<String>();

        public Friend(String uid, String name) throws Exception {
            socket = new Socket(Jobs.talk.getHost(), Jobs.talk.getPort());
            out = socket.getOutputStream();
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            send("<stream:stream>");
            send("<auth uid=\"" + uid + "\" name=\"" + name + "\" ticket=\"t\"/>");
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null;) got.add(line);
                } catch (Exception closed) {
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        public void send(String line) throws Exception {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** The next line holding the text (the program's main looper runs meanwhile). */
        public String next(String text) throws Exception {
            for (int i = 0; i < 100; i++) {
                String line = got.poll(50, TimeUnit.MILLISECONDS);
                if (line != null && line.contains(text)) return line;
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("nothing with " + text);
        }

        public void close() throws Exception {
            socket.close();
        }
    }

    /** Each test's application registers its chat actions again in the static queue: only the newest of each kind stays. */
    @Before
    public void oneActionEach() {
        // a new process starts with no friend checked in the pickers (the map is static)
        com.meltavex.mobile.android.friends.ContactAdapter.checkedContacts.clear();
        List<Object> newestFirst = new ArrayList<Object>(ActionEvent.actionQueue);
        Collections.reverse(newestFirst);
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (Object action : newestFirst) {
            if (!kinds.add(action.getClass())) ActionEvent.actionQueue.remove(action);
        }
    }

    @After
    public void stop() throws Exception {
        Jobs.idle(500, null);   // the screens' last database work ends before the database closes
        Variables.chatState = null;
        TalkManager.INSTANCE.reset();
        Jobs.stop();
        LocationService.onLogout();   // no locate of this test's application waits into the next one
        PoiCheckManager.isChecking = false;
    }

    /** The chat the desktop shows on top, once its list holds what it read. */
    private static ChatContentFragment current(DesktopActivity desktop) throws Exception {
        Jobs.idle(1000, () -> desktop.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
        return (ChatContentFragment) desktop.getFragmentStack().getCurrentFragment();
    }

    /** The screen of the type on top of the desktop, once it got there. */
    @SuppressWarnings("unchecked")
    private static <T> T top(DesktopActivity desktop, Class<T> type) throws Exception {
        Jobs.idle(2000, () -> type.isInstance(desktop.getFragmentStack().getCurrentFragment()));
        return (T) desktop.getFragmentStack().getCurrentFragment();
    }

    private static ListView list(ChatContentFragment chat) {
        return (ListView) chat.getView().findViewById(R.id.list_view);
    }

    @Test
    public void recentSessionsShowUnreadCountsThatOpeningClears() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\"><font>one</font></richbody></message>");
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w2\"><font>two</font></richbody></message>");
            final ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> sessions.getChildCount() == 1
                    && "2".equals(((TextView) sessions.getChildAt(0).findViewById(R.id.chat_session_item_count)).getText().toString()));
            View row = sessions.getChildAt(0);
            assertEquals("Wang Fang", ((TextView) row.findViewById(R.id.chat_session_item_name)).getText().toString());
            assertEquals("two", ((TextView) row.findViewById(R.id.chat_session_item_content)).getText().toString());
            assertEquals("2", ((TextView) row.findViewById(R.id.chat_session_item_count)).getText().toString());
            Jobs.tap(row);
            ChatContentFragment chat = current(desktop);
            Jobs.idle(2000, () -> shown(list(chat), "two"));
            assertTrue(shown(list(chat), "one") && shown(list(chat), "two"));
            assertEquals("one", ((ChatMessageModel) list(chat).getAdapter().getItem(list(chat).getHeaderViewsCount())).getHistory().data0);
            // read: back on the list, the session's badge is gone
            Jobs.idle(600, null);
            desktop.popFragment();
            Jobs.idle(2000, () -> sessions.getChildAt(0).findViewById(R.id.chat_session_item_count).getVisibility() == View.GONE);
            assertEquals(View.GONE, sessions.getChildAt(0).findViewById(R.id.chat_session_item_count).getVisibility());
            // replies that come while the chat is open are read there: left, it shows no badge and the count is 0
            Jobs.tap(sessions.getChildAt(0));
            Jobs.idle(1000, () -> desktop.getFragmentStack().getCurrentFragment() != chat);
            ChatContentFragment open = current(desktop);
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w3\"><font>three</font></richbody></message>");
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w4\"><font>four</font></richbody></message>");
            Jobs.idle(3000, () -> shown(list(open), "four"));
            Jobs.idle(600, null);
            desktop.popFragment();
            Jobs.idle(2000, () -> "four".equals(((TextView) sessions.getChildAt(0).findViewById(R.id.chat_session_item_content)).getText().toString()));
            Jobs.png(desktop, "chat-unread-cleared");
            assertEquals(View.GONE, sessions.getChildAt(0).findViewById(R.id.chat_session_item_count).getVisibility());
            assertEquals(0, com.meltavex.mobile.android.network.talk.db.BaseTalkDao.getUnShieldTotalUnreadCount());
        }
    }

    @Test
    public void singleChatSendsReceivesAndKeepsHistory() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            ChatContentFragment chat = current(desktop);
            ((EditText) chat.getView().findViewById(R.id.input_edit)).setText("hello Wang");
            View send = chat.getView().findViewById(R.id.send_button);
            int[] at = new int[2], panel = new int[2];
            send.getLocationInWindow(at);
            desktop.findViewById(R.id.desktop_right).getLocationInWindow(panel);
            png(desktop, "chat-send");
            assertTrue(at[0] + send.getWidth() <= panel[0]);   // the right panel leaves the send button free
            Jobs.tap(send);
            assertTrue(wang.next("hello Wang").contains("from=\"200001@"));

            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\"><font>hi Lin</font></richbody></message>");
            Jobs.idle(3000, () -> shown(list(chat), "hi Lin"));
            assertTrue(shown(list(chat), "hi Lin"));

            Jobs.idle(600, null);   // the push animation ends
            ChatContentFragment.startChat(desktop, 200003, "Zhao Lei", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            Jobs.idle(1000, () -> desktop.getFragmentStack().getCurrentFragment() != chat);
            Jobs.idle(600, null);
            ChatContentFragment zhaoChat = current(desktop);
            ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            Jobs.idle(1000, () -> desktop.getFragmentStack().getCurrentFragment() != zhaoChat);
            ChatContentFragment again = current(desktop);
            Jobs.idle(2000, () -> shown(list(again), "hi Lin"));
            assertTrue(again != chat && shown(list(again), "hello Wang") && shown(list(again), "hi Lin"));

            // forwarded to another friend, it reaches him from Lin
            try (Friend zhaoClient = new Friend("200003", "Zhao Lei")) {
                Jobs.idle(600, null);
                // the message's long-press menu: Forward, then Zhao in the picker
                Jobs.find(list(again), "hi Lin").performLongClick();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
                ChatPickerJobsTest.choose(ChatPickerJobsTest.picker(desktop.getFragmentStack()), "Zhao Lei");
                assertTrue(zhaoClient.next("hi Lin").contains("from=\"200001@"));
            }
        }
    }

    @Test
    public void locationAndBusinessCardReachTheFriend() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            ChatContentFragment chat = current(desktop);
            // the input menu's place cell opens the map; once located, its head button sends the place
            GridView menu = (GridView) chat.getView().findViewById(R.id.face_grid);
            Jobs.tap(menu.getChildAt(4).findViewById(R.id.chat_input_menu_item));
            ChatPoiActivity map = Jobs.next(desktop, ChatPoiActivity.class);
            Location here = new Location("network");
            here.setLatitude(30.2465);
            here.setLongitude(120.1469);
            map.onLocationChanged(here);
            Jobs.idle(300, null);
            png(map, "chat-place-map");
            View send = map.findViewById(R.id.flipperhead_rightButton);
            int[] at = new int[2];
            send.getLocationInWindow(at);
            int window = map.getWindow().getDecorView().getHeight();
            assertTrue(send.isShown() && at[1] + send.getHeight() <= window && map.findViewById(R.id.mapview).getHeight() > window / 2);
            Jobs.tap(send);
            assertTrue(wang.next("type=\"location\"").contains("/map?lat=30246500"));
            ChatContentFragment.broadcastBusinessCard(200003, "Zhao Lei", "http://head.example/200003.jpg", "classmate", 0, 0);
            assertTrue(wang.next("type=\"icard\"").contains("Zhao Lei"));
            Jobs.idle(500, () -> shown(list(chat), "Zhao Lei"));
            assertEquals(2, ((HeaderViewListAdapter) list(chat).getAdapter()).getWrappedAdapter().getCount());

        }
    }

    @Test
    public void aChatOfSevenMessagesShowsTheNewestWholeWithAndWithoutTheEmoticons() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            for (int i = 1; i <= 7; i++) {
                wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w" + i + "\"><font>line " + i + "</font></richbody></message>");
            }
            final ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> sessions.getChildCount() == 1);
            Jobs.tap(sessions.getChildAt(0));
            ChatContentFragment chat = current(desktop);
            Jobs.idle(2000, () -> whole(list(chat), "line 7"));
            png(desktop, "chat-seven");
            assertTrue(whole(list(chat), "line 7") && whole(list(chat), "line 2"));
            Jobs.tap(chat.getView().findViewById(R.id.emotion_button));   // the input menu, shown from the start, closes
            Jobs.tap(chat.getView().findViewById(R.id.emotion_button));
            Jobs.idle(1000, null);
            png(desktop, "chat-seven-emoticons");
            GridView faces = (GridView) chat.emotionComponent.getDefaultPager().getChildAt(0).findViewById(R.id.faceGridView);
            View face = faces.getChildAt(0).findViewById(R.id.emotion_content_image);
            assertTrue(faces.getChildCount() == 21 && face.isShown() && face.getHeight() > 0);   // a page's 20 faces and its delete show at once
            assertTrue(whole(list(chat), "line 7"));
        }
    }

    /** Whether the row of the message with this text shows whole in the list. */
    static boolean whole(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof ChatMessageModel && text.equals(((ChatMessageModel) item).getHistory().data0)) {
                return list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight();
            }
        }
        return false;
    }

    @Test
    public void anEmoticonAndAGifEmoticonReachTheFriend() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            ChatContentFragment chat = current(desktop);
            Jobs.tap(chat.getView().findViewById(R.id.emotion_button));   // the input menu, shown from the start, closes
            Jobs.tap(chat.getView().findViewById(R.id.emotion_button));
            GridView faces = (GridView) chat.emotionComponent.getDefaultPager().getChildAt(0).findViewById(R.id.faceGridView);
            Jobs.tap(faces.getChildAt(0));
            Jobs.tap(faces.getChildAt(1));
            String both = EmotionTools.emotionNames[0] + EmotionTools.emotionNames[1];
            android.text.Editable box = ((EditText) chat.getView().findViewById(R.id.input_edit)).getText();
            assertEquals(both, box.toString());
            assertEquals(2, box.getSpans(0, box.length(), com.meltavex.mobile.android.ui.emotion.DrawableSpan.class).length);
            png(desktop, "chat-two-faces");
            Jobs.tap(chat.getView().findViewById(R.id.send_button));
            assertTrue(wang.next(both).contains("<font>"));
            Jobs.idle(2000, () -> shown(list(chat), both));
            TextView bubble = (TextView) Jobs.find(list(chat), both);
            assertEquals(2, ((android.text.Spanned) bubble.getText()).getSpans(0, bubble.length(), com.meltavex.mobile.android.ui.emotion.DrawableSpan.class).length);
            // the first GIF set's tab, then its first picture
            Jobs.tap(chat.getView().findViewById(R.id.gif_tab_1));
            ViewPager gifs = (ViewPager) chat.getView().findViewById(R.id.emotion_panel).findViewById(R.id.gif_emotion_view);   // not a GIF message row's view
            GridView pictures = (GridView) gifs.getChildAt(0).findViewById(R.id.faceGridView);
            assertEquals(8, pictures.getChildCount());   // the set's page shows its 8 pictures at once, four a row
            png(desktop, "chat-gif-tab");
            Jobs.tap(pictures.getChildAt(0));
            assertTrue(wang.next("type=\"bigemj\"").contains(GifData.luoXiaoHeiEmotionNames[0]));
        }
    }

    @Test
    public void aGroupCardSharedToARecentSessionReachesTheFriend() throws Exception {
        DesktopActivity desktop = desktop();
        Jobs.api.find("lbsgroups", "group_id", "600001").get(0).put("members", "200002,200001");   // Lin is a member
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\"><font>join us</font></richbody></message>");
            final ListView recent = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> recent.getChildCount() == 1);
            // the group's profile: its share button lists the recent sessions; Wang's, then confirm
            FreshmanGroupProfileFragment.start(desktop, 600001L, 2, "ggp-tab", "");
            FreshmanGroupProfileFragment profile = top(desktop, FreshmanGroupProfileFragment.class);
            TextView name = (TextView) profile.getView().findViewById(R.id.group_profile_group_name);
            Jobs.idle(5000, () -> "Lake Runners".equals(name.getText().toString()));
            png(desktop, "group-profile-member");
            Jobs.tap(profile.getView().findViewById(R.id.group_profile_bottom_button));
            TerminalIndependenceActivity share = Jobs.next(desktop, TerminalIndependenceActivity.class);
            ListView sessions = (ListView) share.findViewById(R.id.session_list_view);
            Jobs.idle(2000, () -> sessions.getAdapter().getCount() > sessions.getHeaderViewsCount());
            Jobs.tap(sessions.getChildAt(sessions.getHeaderViewsCount() - sessions.getFirstVisiblePosition()));
            Jobs.idle(500, null);   // the card reaches the group's screen, which asks to confirm
            Jobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(wang.next("Lake Runners").contains("from=\"200001@"));
        }
    }

    @Test
    public void chatSettingsMuteTheFriendAndOpenTheBackgrounds() throws Exception {
        DesktopActivity desktop = desktop();
        ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        ChatContentFragment chat = current(desktop);
        Jobs.idle(600, null);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        ChatSettingFragment settings = top(desktop, ChatSettingFragment.class);
        png(desktop, "chat-settings");
        assertTrue(Jobs.find(settings.getView().findViewById(R.id.chat_setting_notify), desktop.getString(R.string.lbs_group_setting_push)).isShown());
        Jobs.tap(settings.getView().findViewById(R.id.chat_setting_notify));
        Jobs.idle(1000, () -> !Model.<Contact>load(Contact.class, "userid = ?", "200002").isSendNotification);
        assertEquals(false, Model.<Contact>load(Contact.class, "userid = ?", "200002").isSendNotification);
        assertEquals(false, ((android.widget.CheckBox) settings.getView().findViewById(R.id.chat_setting_notify_toggle)).isChecked());

        Jobs.tap(settings.getView().findViewById(R.id.chat_setting_open_bg));
        CommonResizeActivity backgrounds = Jobs.next(desktop, CommonResizeActivity.class);
        android.widget.GridView grid = (android.widget.GridView) backgrounds.findViewById(R.id.gv_members);
        assertTrue(grid.getAdapter().getCount() > 0);
    }

    @Test
    public void theBackgroundsCoveredAndShownAgainStillCloseWhenToldTo() throws Exception {
        DesktopActivity desktop = desktop();
        ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        current(desktop);
        Jobs.idle(600, null);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        Jobs.tap(top(desktop, ChatSettingFragment.class).getView().findViewById(R.id.chat_setting_open_bg));
        org.robolectric.android.controller.ActivityController<CommonResizeActivity> backgrounds =
                Robolectric.buildActivity(CommonResizeActivity.class, shadowOf(desktop).getNextStartedActivity()).setup();
        // his own picture: the gallery covers the backgrounds, he gives it up and they show again
        Jobs.tap(backgrounds.get().findViewById(R.id.ll_self_define_bg));
        Intent gallery = shadowOf(backgrounds.get()).getNextStartedActivityForResult().intent;
        backgrounds.pause().stop();
        shadowOf(backgrounds.get()).receiveResult(gallery, android.app.Activity.RESULT_CANCELED, null);
        backgrounds.restart().resume();
        // the screens' "done with the settings" (a cropped background, a new group chat) still closes them
        backgrounds.get().sendBroadcast(new Intent("setting_finish_self_action"));
        Jobs.idle(300, null);
        assertTrue(backgrounds.get().isFinishing());
    }

    @Test
    public void theBackgroundsOpenedTwiceKeepOneRowOfEachWithItsType() throws Exception {
        DesktopActivity desktop = desktop();
        ChatContentFragment.startChat(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        current(desktop);
        Jobs.idle(600, null);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        for (int i = 0; i < 2; i++) { // opened, left with back, opened again
            Jobs.tap(top(desktop, ChatSettingFragment.class).getView().findViewById(R.id.chat_setting_open_bg));
            org.robolectric.android.controller.ActivityController<CommonResizeActivity> backgrounds =
                    Robolectric.buildActivity(CommonResizeActivity.class, shadowOf(desktop).getNextStartedActivity()).setup();
            backgrounds.get().onBackPressed();
            backgrounds.pause().stop().destroy();
        }
        List<com.meltavex.mobile.android.database.Background> rows = Model.all(com.meltavex.mobile.android.database.Background.class);
        assertEquals(6, rows.size());
        assertEquals(com.meltavex.mobile.android.data.BackgroundType.DOWNLOADED, rows.get(1).type);
    }

    @Test
    public void aFriendsInvitationShowsInTheListOfAllGroups() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            wang.send("<iq type=\"set\" id=\"c1\" to=\"muc.talk\"><query xmlns=\"http://muc.talk/create\"><member>200001</member></query></iq>");
            String roomId = wang.next("/create").replaceAll(".*from=\"(\\d+)@.*", "$1");
            Jobs.idle(2000, () -> Model.load(Room.class, "room_id = ?", roomId) != null);
            TerminalIndependenceActivity.forwardToActivity(desktop, AllGroupFragment.class, null, new Bundle());
            AllGroupFragment groups = top(desktop, AllGroupFragment.class);
            ListView list = (ListView) groups.getView().findViewById(R.id.refresh_listview);
            Jobs.idle(3000, () -> list.getChildCount() > 0);
            assertEquals("Wang Fang's group", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.group_name)).getText().toString());
            png(desktop, "all-groups");
        }
    }

    @Test
    public void publicAccountChatOpensFromItsSessionAndTakesATopic() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend radio = new Friend("630000003", "Campus Radio")) {
            radio.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"r1\"><font>today's songs</font></richbody></message>");
            final ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> sessions.getChildCount() == 1);
            Jobs.tap(sessions.getChildAt(0));
            PublicAccountChatFragment chat = top(desktop, PublicAccountChatFragment.class);
            EditText input = (EditText) chat.getView().findViewById(R.id.input_edit);
            assertEquals("##", input.getText().toString());
            input.setText("#music# more jazz");
            Jobs.tap(chat.getView().findViewById(R.id.send_button));
            assertTrue(radio.next("more jazz").contains("from=\"200001@"));
            assertEquals("#music#", input.getText().toString());
            // its head button: the account's page (the account list stored it once its chat came)
            Jobs.idle(3000, () -> Model.load(com.meltavex.mobile.android.network.talk.db.module.PublicAccount.class, "account_id = ?", "630000003") != null);
            Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
            TerminalIndependenceActivity page = Jobs.next(desktop, TerminalIndependenceActivity.class);
            TextView name = (TextView) page.findViewById(R.id.profile_name_text);
            Jobs.idle(2000, () -> "Campus Radio".equals(name.getText().toString()));
            png(page, "chat-public-account");
            assertEquals("Campus Radio", name.getText().toString());
        }
    }

    @Test
    public void aGroupTappedInMyGroupsOpensItsChat() throws Exception {
        DesktopActivity desktop = desktop();
        Jobs.api.find("lbsgroups", "group_id", "600001").get(0).put("members", "200002,200001");   // Lin is a member
        // the new-chat picker's location groups: Lin's groups; his group's row opens its chat
        Jobs.tap(desktop.findViewById(R.id.chat_session_new_button));
        TerminalIndependenceActivity host = Jobs.next(desktop, TerminalIndependenceActivity.class);
        ChatContactContentFragment picker = ChatPickerJobsTest.picker(host.getFragmentStack());
        assertTrue(Jobs.find(picker.friendListLayout.bottomHeader, host.getString(R.string.lbs_poi_group_menu_my_groups)).isShown());
        Jobs.tap(picker.friendListLayout.bottomHeader);
        Jobs.idle(5000, () -> Jobs.find(host.getWindow().getDecorView(), "Lake Runners") != null);
        View row = Jobs.find(host.getWindow().getDecorView(), "Lake Runners");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Jobs.tap(row);
        current(desktop);
        assertTrue(host.isFinishing());   // the window goes: the chat shows on top
        // the group's notice to share it is shown once: its flag is stored
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", 0);
        Jobs.idle(5000, () -> prefs.contains("600001"));
        png(desktop, "chat-my-group");
        java.util.Map<String, Object> flags = new java.util.HashMap<String, Object>();
        assertEquals(false, com.meltavex.mobile.android.lbsgroup.util.SharedPreferencesSet.readMap(prefs, "600001", flags).get("IS_SHARE_NOTIFICATION"));
    }

    @Test
    public void groupChatIsCreatedFromContactsAndTalksBothWays() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            final Room[] made = {group(desktop)};
            assertTrue(wang.next("type=\"invite\"").contains(made[0].roomId + "@muc"));
            ChatContentFragment.startChat(desktop, Long.parseLong(made[0].roomId), made[0].roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
            ChatContentFragment chat = current(desktop);
            ((EditText) chat.getView().findViewById(R.id.input_edit)).setText("hello all");
            Jobs.tap(chat.getView().findViewById(R.id.send_button));
            assertTrue(wang.next("hello all").contains("type=\"muc\""));

            wang.send("<message to=\"" + made[0].roomId + "@muc.talk\" type=\"muc\"><richbody type=\"dialog\" localid=\"g1\"><font>hi group</font></richbody></message>");
            Jobs.idle(3000, () -> shown(list(chat), "hi group"));
            assertTrue(shown(list(chat), "hi group"));

            // group info from the chat's head button, then rename and quit
            Jobs.idle(600, null);
            Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
            ChatSettingFragment settings = top(desktop, ChatSettingFragment.class);
            assertEquals("Lin Tao's group", ((TextView) settings.getView().findViewById(R.id.chat_setting_group_name_text)).getText().toString());
            png(desktop, "chat-group-settings");
            assertTrue(Jobs.find(settings.getView().findViewById(R.id.chat_setting_name_show), desktop.getString(R.string.chat_setting_name_show)).isShown());
            Jobs.idle(600, null);
            Jobs.tap(settings.getView().findViewById(R.id.chat_setting_group_name));
            GroupChatNameEditorFragment editor = top(desktop, GroupChatNameEditorFragment.class);
            ((EditText) editor.getView().findViewById(R.id.group_name_editext)).setText("Weekend trip");
            Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
            final String roomId = made[0].roomId;
            Jobs.idle(3000, () -> "Weekend trip".equals(Room.getRoom(roomId, null).roomName));
            assertEquals("Weekend trip", Room.getRoom(roomId, null).roomName);

            Jobs.tap(settings.getView().findViewById(R.id.chat_setting_external_exit));
            Jobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            Jobs.idle(3000, () -> Model.load(Room.class, "room_id = ?", roomId) == null);
            assertEquals(null, Model.load(Room.class, "room_id = ?", roomId));
        }
    }

    @Test
    public void groupInfoFromTheSessionListShowsTheMembersAndOpensTheChat() throws Exception {
        DesktopActivity desktop = desktop();
        try (Friend wang = new Friend("200002", "Wang Fang")) {
            Room room = group(desktop);
            wang.send("<message to=\"" + room.roomId + "@muc.talk\" type=\"muc\"><richbody type=\"dialog\" localid=\"g1\"><font>hi group</font></richbody></message>");
            // the group's session row on the desktop, long pressed: its first entry is the group's info
            ListView sessions = (ListView) desktop.findViewById(R.id.chat_session_list);
            Jobs.idle(3000, () -> Jobs.find(sessions, room.roomName) != null);
            View row = Jobs.find(sessions, room.roomName);
            while (row.getParent() != sessions) row = (View) row.getParent();
            row.performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TerminalIndependenceActivity info = Jobs.next(desktop, TerminalIndependenceActivity.class);
            View members = info.findViewById(R.id.groupcaht_info_members_gridview);
            png(info, "group-chat-info");
            assertTrue(Jobs.find(members, "Wang Fang").isShown() && Jobs.find(members, "Lin Tao").isShown());
            Jobs.tap(info.findViewById(R.id.groupchat_info_enter_chat_btn));
            assertEquals(Long.parseLong(room.roomId), current(desktop).sessionId);
            assertTrue(info.isFinishing());
        }
    }

    /** Lin's new group with Wang and Zhao, made from the session list's new-chat picker. */
    private static Room group(DesktopActivity desktop) throws Exception {
        TerminalIndependenceActivity host = ChatPickerJobsTest.newChat(desktop, "Wang Fang", "Zhao Lei");
        return Room.getRoom(String.valueOf(ChatPickerJobsTest.chat(host).sessionId), null);
    }

    @Test
    public void theGroupOwnerKicksAMember() throws Exception {
        DesktopActivity desktop = desktop();
        Room room = group(desktop);
        ChatContentFragment.startChat(desktop, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        ChatContentFragment chat = current(desktop);
        Jobs.idle(600, null);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        ChatSettingFragment settings = top(desktop, ChatSettingFragment.class);
        Jobs.idle(3000, () -> settings.mGridView.getAdapter().getCount() > 3);   // the members are read
        GridView grid = settings.mGridView;
        int deleteTile = -1, wang = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GroupMemberItem item = (GroupMemberItem) grid.getAdapter().getItem(i);
            if (item.getMemberType() == 3) deleteTile = i;
            if (item.getUserId() == 200002) wang = i;
        }
        Jobs.tap(grid.getChildAt(deleteTile - grid.getFirstVisiblePosition()).findViewById(R.id.item_image));   // a child index: the position less the first shown
        png(desktop, "chat-group-remove");
        Jobs.tap(grid.getChildAt(wang - grid.getFirstVisiblePosition()).findViewById(R.id.item_delete));
        Jobs.idle(3000, () -> !Room.getRoom(room.roomId, null).getContactsIdList().contains("200002"));
        List<?> left = Room.getRoom(room.roomId, null).getContactsIdList();
        assertTrue(left.toString(), !left.contains("200002") && left.contains("200003"));
        // the settings opened again: the add tile's picker lists the friend who is no member now; invited, he is one again
        desktop.popFragment();
        Jobs.idle(600, null);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        Jobs.idle(2000, () -> desktop.getFragmentStack().getCurrentFragment() != settings && desktop.getFragmentStack().getCurrentFragment() instanceof ChatSettingFragment);
        grid = ((ChatSettingFragment) desktop.getFragmentStack().getCurrentFragment()).mGridView;
        int addTile = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GroupMemberItem) grid.getAdapter().getItem(i)).getMemberType() == 2) addTile = i;
        }
        Jobs.tap(grid.getChildAt(addTile - grid.getFirstVisiblePosition()).findViewById(R.id.item_image));
        ChatContactContentFragment picker = ChatPickerJobsTest.picker(desktop.getFragmentStack());
        assertEquals(null, Jobs.find(picker.contactListView, "Zhao Lei"));
        ChatPickerJobsTest.choose(picker, "Wang Fang");
        Jobs.idle(3000, () -> Room.getRoom(room.roomId, null).getContactsIdList().contains("200002"));
        assertTrue(Room.getRoom(room.roomId, null).getContactsIdList().contains("200002"));
    }

    static ChatMessageModel find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatMessageModel && text.equals(((ChatMessageModel) item).getHistory().data0)) return (ChatMessageModel) item;
        }
        return null;
    }

    static boolean shown(ListView list, String text) {
        return find(list, text) != null;
    }
}
