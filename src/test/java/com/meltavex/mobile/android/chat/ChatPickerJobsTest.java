package com.meltavex.mobile.android.chat;

import static com.meltavex.mobile.android.Jobs.desktop;
import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.chat.utils.ChatItemFacades;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.privacyimage.DoodleActivity;
import com.meltavex.mobile.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Chat jobs: the friend picker, unread counts, pictures; Lin in the program, Wang (200002) on the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPickerJobsTest {

    @Before
    public void oneActionEach() {
        new ChatJobsTest().oneActionEach();
    }

    @After
    public void stop() throws Exception {
        Jobs.idle(500, null);
        Variables.chatState = null;
        TalkManager.INSTANCE.reset();
        Jobs.stop();
    }

    /** The device's media index: takes the camera's file and hands its own address back. */
    public static final class MediaIndex extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return u; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** The picker the activity shows, once its friends are listed. */
    static ChatContactContentFragment picker(com.meltavex.mobile.android.desktop.FlipperContentFragmentStack host) throws Exception {
        Jobs.idle(3000, () -> host.getCurrentFragment() instanceof ChatContactContentFragment
                && ((ChatContactContentFragment) host.getCurrentFragment()).contactListView.getChildCount() > 2);
        return (ChatContactContentFragment) host.getCurrentFragment();
    }

    /** Taps the friends' rows in the picker, then its confirm button. */
    static void choose(ChatContactContentFragment picker, String... names) throws Exception {
        ListView list = picker.contactListView;
        for (String name : names) {
            View row = null;
            for (int i = 0; row == null && i < list.getChildCount(); i++) {
                if (Jobs.find(list.getChildAt(i), name) != null) row = list.getChildAt(i);
            }
            if (row == null) throw new AssertionError("no row of " + name);
            Jobs.tap(row);
            Jobs.idle(100, null);
        }
        Jobs.tap(picker.getView().findViewById(R.id.group_member_select_commit));
    }

    /** Lin's new chat from the session list's button, with these friends chosen; the screen that shows it. */
    static TerminalIndependenceActivity newChat(DesktopActivity desktop, String... names) throws Exception {
        Jobs.tap(desktop.findViewById(R.id.chat_session_new_button));
        TerminalIndependenceActivity host = Jobs.next(desktop, TerminalIndependenceActivity.class);
        choose(picker(host.getFragmentStack()), names);
        Jobs.idle(3000, () -> host.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
        return host;
    }

    static ChatContentFragment chat(TerminalIndependenceActivity host) {
        return (ChatContentFragment) host.getFragmentStack().getCurrentFragment();
    }

    @Test
    public void aNewChatWithOneFriendOpensItsChat() throws Exception {
        DesktopActivity desktop = desktop();
        try (ChatJobsTest.Friend wang = new ChatJobsTest.Friend("200002", "Wang Fang")) {
            Jobs.tap(desktop.findViewById(R.id.chat_session_new_button));
            TerminalIndependenceActivity host = Jobs.next(desktop, TerminalIndependenceActivity.class);
            ChatContactContentFragment picker = picker(host.getFragmentStack());
            png(host, "chat-picker");
            assertTrue(Jobs.find(picker.contactListView, "Zhao Lei") != null);
            assertTrue(Jobs.find(picker.friendListLayout.topHeader, host.getString(R.string.friends_section_group_chats)).isShown());
            assertTrue(!picker.contactListView.findViewById(R.id.chaticon).isShown());   // a friend's row: no empty button
            choose(picker, "Wang Fang");
            Jobs.idle(3000, () -> host.getFragmentStack().getCurrentFragment() instanceof ChatContentFragment);
            assertEquals(200002L, chat(host).sessionId);
            ((android.widget.EditText) chat(host).getView().findViewById(R.id.input_edit)).setText("hello Wang, a longer line to see the whole bubble: are you coming to the lake on Saturday? We start at nine from the north gate, bring water and a hat");
            Jobs.tap(chat(host).getView().findViewById(R.id.send_button));
            assertTrue(wang.next("hello Wang").contains("from=\"200001@"));
            Jobs.idle(500, null);
            png(host, "chat-picked-one");
            // Wang's reply forwarded from this window: the picker opens over it, Zhao gets it from Lin
            try (ChatJobsTest.Friend zhao = new ChatJobsTest.Friend("200003", "Zhao Lei")) {
                wang.send("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\"><font>hi Lin</font></richbody></message>");
                ListView list = (ListView) chat(host).getView().findViewById(R.id.list_view);
                Jobs.idle(3000, () -> ChatJobsTest.shown(list, "hi Lin"));
                Jobs.idle(600, null);
                Jobs.find(list, "hi Lin").performLongClick();
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
                ChatContactContentFragment forward = picker(host.getFragmentStack());
                png(host, "chat-forward-picker");
                choose(forward, "Zhao Lei");
                assertTrue(zhao.next("hi Lin").contains("from=\"200001@"));
            }
        }
    }

    /** Taps the chat's input menu cell at this place. */
    private static void menuCell(ChatContentFragment chat, int cell) throws Exception {
        try {
            while (shadowOf(chat.getActivity()).getNextStartedActivityForResult() != null) ;   // what started before
        } catch (NullPointerException startedWithNoOptions) {
        }
        GridView menu = (GridView) chat.getView().findViewById(R.id.face_grid);
        Jobs.tap(menu.getChildAt(cell).findViewById(R.id.chat_input_menu_item));
    }

    @Test
    public void aPictureTheServerRefusesIsToldAsNotSent() throws Exception {
        DesktopActivity desktop = desktop();
        Jobs.api.on("im.uploadImage", (p, u) -> {   // the server refuses the picture
            com.meltavex.mobile.utils.json.JsonObject refused = new com.meltavex.mobile.utils.json.JsonObject();
            refused.put("error_code", 1);
            refused.put("error_msg", "try again later");
            return refused;
        });
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        TerminalIndependenceActivity host = newChat(desktop, "Wang Fang");
        ChatContentFragment chat = chat(host);
        File picture = File.createTempFile("pic", ".png");
        Files.copy(Paths.get("src/main/res/drawable/a7.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        menuCell(chat, 1);
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_list", picked));
        ListView list = (ListView) chat.getView().findViewById(R.id.list_view);
        Jobs.idle(3000, () -> list.findViewById(R.id.chat_item_right) != null && list.findViewById(R.id.chat_item_right).findViewById(R.id.chat_item_error_button).isShown());
        // the row is told the send failed, not that it started: the retry mark shows, the sending marks do not
        View row = list.findViewById(R.id.chat_item_right);
        assertTrue(row.findViewById(R.id.chat_item_error_button).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.chat_item_image_view).getVisibility());
        png(host, "chat-picture-refused");
    }

    @Test
    public void aPictureFromTheGalleryOneFromTheCameraAndASecretPictureReachTheFriend() throws Exception {
        DesktopActivity desktop = desktop();
        try (ChatJobsTest.Friend wang = new ChatJobsTest.Friend("200002", "Wang Fang")) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            TerminalIndependenceActivity host = newChat(desktop, "Wang Fang");
            ChatContentFragment chat = chat(host);
            File picture = File.createTempFile("pic", ".png");
            Files.copy(Paths.get("src/main/res/drawable/a7.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ArrayList<String> picked = new ArrayList<String>();
            picked.add(picture.getPath());
            png(host, "chat-input-menu");
            // a secret pick given up: the next pick is an ordinary one
            menuCell(chat, 3);
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            // Photos: the gallery hands back the chosen picture
            menuCell(chat, 1);
            Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_list", picked));
            assertTrue(wang.next("<img").contains("http"));
            // Camera: the shot is written where the chat asked for it (the media index hands the file's own address back)
            Robolectric.buildContentProvider(MediaIndex.class).create(MediaStore.AUTHORITY);
            menuCell(chat, 2);
            Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
            Files.copy(picture.toPath(), Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent());
            assertTrue(wang.next("<img").contains("http"));
            // a shot the camera wrote nothing for, with no thumbnail either: the chat stays open
            menuCell(chat, 2);
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertTrue(!host.isFinishing());
            // Secret photo: a picture is chosen, then the doodle screen sends it with its display time
            menuCell(chat, 3);
            gallery = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_list", picked));
            Jobs.idle(300, null);
            Intent toDoodle = shadowOf(host).getNextStartedActivityForResult().intent;
            // the doodle given up: the gallery opens again, and its picture is a secret one too
            shadowOf(host).receiveResult(toDoodle, Activity.RESULT_CANCELED, null);
            Jobs.idle(300, null);
            gallery = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_list", picked));
            Jobs.idle(300, null);
            toDoodle = shadowOf(host).getNextStartedActivityForResult().intent;
            DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, toDoodle).setup().get();
            Jobs.tap(doodle.findViewById(R.id.doodle_livetime));   // 10 s, then 5 s
            png(doodle, "chat-doodle");
            Jobs.tap(doodle.findViewById(R.id.doodle_send));
            shadowOf(host).receiveResult(toDoodle, shadowOf(doodle).getResultCode(), shadowOf(doodle).getResultIntent());
            String secret = wang.next("type=\"secret\"");
            String id = secret.replaceAll(".*resourseid=\"(\\w+)\".*", "$1");
            assertEquals("5", Jobs.api.find("secret_images", "id", id).get(0).getString("play_time"));
            Jobs.idle(1000, null);
            png(host, "chat-pictures");
            // a row bound to a picture whose file is gone, then at once to the camera's: it keeps the camera's
            ListView list = (ListView) chat.getView().findViewById(R.id.list_view);
            List<Integer> sent = new ArrayList<Integer>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ChatMessageModel && ChatItemFacades.findFacade(((ChatMessageModel) item).getHistory().type, null) == ChatItemFacades.CHAT_IMAGE_FACADE) sent.add(i);
            }
            ((ChatMessageModel) list.getAdapter().getItem(sent.get(0))).getHistory().data2 = picture.getPath() + ".gone";
            View row = list.getAdapter().getView(sent.get(0), null, list);
            list.getAdapter().getView(sent.get(1), row, list);
            Jobs.idle(1000, null);
            assertEquals(((ChatMessageModel) list.getAdapter().getItem(sent.get(1))).getHistory().data2,
                    row.findViewById(R.id.chat_item_right).findViewById(R.id.friend_pic_content_iv).getTag());
        }
    }
}
