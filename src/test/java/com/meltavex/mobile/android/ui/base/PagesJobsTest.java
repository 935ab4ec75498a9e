/*
 * Runs whole user paths through the desktop under Robolectric on an extra-large landscape screen,
 * with real drawing so png can save screenshots. Every test acts only through Jobs: it taps views,
 * sends keys, and then waits with Jobs.idle until the views or the lists Jobs.api keeps reach the
 * expected state, since the app answers asynchronously. The static helpers are steps shared
 * between tests, and several of them are built on one another, so settings, notices and the feed's
 * type menu are always reached by the same taps. Jobs.stop runs after every test.
 */
package com.meltavex.mobile.android.ui.base;

import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.FriendRequestJobsTest;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.profile.ProfileJobsTest;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.SettingView;
import com.meltavex.mobile.android.service.UploadCrashLogService;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.widget.RapidPubWidget_middle;
import com.meltavex.mobile.android.lbs.PoiCheckManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the pages, heads and entries that every area rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesJobsTest {

    @After
    public void stop() throws Exception {
        // Runs after each test even when the test throws, because that is how JUnit treats @After
        // methods.
        Jobs.stop();
    }

    /** The page (a fragment) that stands in a view under v. */
    static Object page(DesktopActivity desktop, View v) {
        // A view without an id can't host a fragment, so it is not looked up, but its children are
        // still searched below.
        Object f = v.getId() == View.NO_ID ? null : desktop.getFragmentManagerCompat().findFragmentById(v.getId());
        // Depth-first search that stops at the first fragment found, because the loop checks f ==
        // null. A leaf view that hosts no fragment returns null.
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = page(desktop, ((ViewGroup) v).getChildAt(i));
        }
        return f;
    }

    @Test
    public void theDesktopHeadsCameraButtonOpensThePhotoPicker() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        // Storage is marked as mounted before the head is drawn and the camera is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        png(desktop, "desktop-head");
        View camera = desktop.findViewById(R.id.flipper_head_camera);
        assertTrue(camera.isShown());
        Jobs.tap(camera);
        // The tap must have started an activity, and that activity must be the gallery.
        Intent pick = shadowOf(desktop).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
    }

    @Test
    public void aTitleTapRunsTheModesTitleListenerAndItsArrowShows() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        png(desktop, "title-arrow");
        assertTrue(desktop.findViewById(R.id.flipperhead_title_arrow).isShown()); // the feed's mode
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        // Gives the title's listener time to show its popup before the latest popup window is
        // read.
        Jobs.idle(500, null);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(types.isShowing() && types.getContentView().findViewById(R.id.newsfeed_popupwindow_type_status_layout) != null); // its listener: the type menu
        types.dismiss();
        // After the mode changes, the title must have stopped taking taps and its arrow must be
        // hidden.
        ProfileJobsTest.openMine(desktop); // my profile's mode has no title listener
        assertTrue(!desktop.findViewById(R.id.flipperhead_title).isClickable() && !desktop.findViewById(R.id.flipperhead_title_arrow).isShown());
    }

    @Test
    public void aPushedPageHidesTheOneBelowAndBackShowsItAgain() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        InputPublisherActivity.startStatusPublisher(desktop, 0); // the menu's status entry
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText("Over the feed");
        Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
        // Waits until the published status is stored, so the feed has something to show.
        Jobs.idle(1500, () -> !Jobs.api.list("feed").isEmpty());
        // The fragment under the one about to be pushed; the end of the test compares against it
        // by identity.
        BaseFragment below = desktop.contentStack.getCurrentFragment();
        NewsfeedContentFragment feed = (NewsfeedContentFragment) page(desktop, below.getView());
        Jobs.api.list("feed").get(0).getJsonObject("like").put("like_count", 1L); // a friend likes it: its row shows the count to tap
        Jobs.tap(Jobs.find(below.getView(), FragementContainer.FEED)); // the user taps the feed's tab again: it refreshes
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        // More than one entry, because the list's first rows are its header.
        Jobs.idle(3000, () -> list.getAdapter().getCount() > 1);
        Jobs.idle(600, null); // a tap soon after the last one is taken as its double
        // Kept so the test can check, after back, that the head shows the feed's title again.
        String feedTitle = ((TextView) desktop.findViewById(R.id.flipperhead_title_text)).getText().toString();
        for (int i = 0; i < list.getChildCount(); i++) { // the row of the status (the list's first rows are its header)
            Object row = list.getChildAt(i).getTag();
            if (row instanceof NewsfeedHolder) {
                Jobs.tap(((NewsfeedHolder) row).commentLayout);
                break;
            }
        }
        // The comment tap must push the status's comment page on top of the content stack.
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof StatusCommentFragment);
        Jobs.idle(500, null);
        png(desktop, "pushed-page");
        // The pushed page must be visible and the page below it must be hidden.
        assertTrue(desktop.contentStack.getCurrentFragment().getView().isShown() && !below.getView().isShown());
        // The event's action is ACTION_UP, but it goes through onKeyDown, which is the path the
        // test exercises.
        desktop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Jobs.idle(800, null);
        png(desktop, "popped-page");
        // == checks that back shows the same fragment instance again, not a rebuilt one.
        assertTrue(desktop.contentStack.getCurrentFragment() == below && below.getView().isShown());
        assertEquals(feedTitle, ((TextView) desktop.findViewById(R.id.flipperhead_title_text)).getText().toString()); // the head is the feed's again
    }

    @Test
    public void afterLoginTheHeadShowsMyNetworkAndNoErrorToastShows() throws Exception {
        Jobs.standIns();
        Login login = Jobs.login("lin@example.com", "secret1");
        ServiceProvider.updateBasicInfo(null, false, 1, "1990-5-12", "Zhejiang Hangzhou", "Hangzhou"); // as the basic-info editor sends it
        // Waits until the stored user for uid 200001 has a network, so the desktop's start-up call
        // finds one.
        Jobs.idle(3000, () -> Jobs.api.find("users", "uid", "200001").get(0).getString("network") != null);
        // The desktop is built from the intent that login started, just as the login screen hands
        // over after signing in.
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Jobs.idle(3000, null);
        png(desktop, "desktop-start");
        assertTrue(Jobs.find(desktop.findViewById(R.id.profile_head), "Hangzhou").isShown()); // the network its start-up call profile.getPrivateInfo got
        // Null means no toast at all was shown while the desktop started.
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // and none of its start-up calls was refused
    }

    @Test
    public void aPlaceNoticeAskedBeforeAnyLoginIsAnswered() throws Exception {
        Jobs.standIns();
        // With no session key the notice is asked for as if nobody had signed in yet.
        ServiceProvider.sessionKey = null; // registration: nobody is logged in yet
        // Starts at -1 so the wait below can tell apart a broadcast that has not arrived from one
        // that reports zero places. For example, an empty place_events list must still produce a
        // broadcast with count 0.
        final int[] count = {-1};
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                count[0] = i.getIntExtra("count", -1);
            }
        }, new IntentFilter("com.meltavex.mobile.android.desktop.poiActivity"));
        PoiCheckManager.checkPoiActivityNotice(30246600L, 120147000L, 0, null, RuntimeEnvironment.getApplication(), false, false);
        Jobs.idle(3000, () -> count[0] >= 0);
        // The broadcast count must equal the number of stored place events.
        assertEquals(Jobs.api.list("place_events").size(), count[0]);
    }

    /** Opens the settings' special-attention page; returns it once its friends are listed. */
    static TerminalIndependenceActivity specialAttention(SettingView settings) throws Exception {
        // The preference key is used exactly as spelled in the settings.
        Preference entry = settings.findPreference("bt_sepcial_newsFeed_notice");
        Jobs.tap(Jobs.entry(settings, entry));
        TerminalIndependenceActivity page = Jobs.next(settings, TerminalIndependenceActivity.class);
        ListView list = (ListView) page.findViewById(R.id.notice_list);
        // More than one entry, so that at least one row follows the list's first one.
        Jobs.idle(3000, () -> list.getAdapter().getCount() > 1);
        return page;
    }

    /** The row of the special-attention list that shows name. */
    static View row(TerminalIndependenceActivity page, String name) {
        ListView list = (ListView) page.findViewById(R.id.notice_list);
        // Only rows that are currently laid out are searched, so a friend scrolled off screen is
        // not found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Jobs.find(row, name) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void specialAttentionChosenThenLeftByBackIsStoredAndShownAgain() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        // The menu entry with this text opens SettingView.
        Jobs.menu(desktop, "设置");
        SettingView settings = Jobs.next(desktop, SettingView.class);
        // The photo checkbox must show the value held in Variables.showNewsfeedPhoto.
        assertEquals(com.meltavex.mobile.android.utils.Variables.showNewsfeedPhoto, ((android.preference.CheckBoxPreference) settings.findPreference("bt_show_newsfeed_photo")).isChecked()); // what the program does
        TerminalIndependenceActivity page = specialAttention(settings);
        Jobs.tap(row(page, "Wang Fang").findViewById(R.id.notice_item_layout));
        png(page, "special-attention");
        // Leaving the page with back stores the choice, and the wait below depends on that.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Jobs.idle(3000, () -> !Jobs.api.list("special").isEmpty());
        // The stored ids hold only the chosen friend's uid.
        assertEquals("200002", Jobs.api.list("special").get(0).getString("ids"));
        TerminalIndependenceActivity again = specialAttention(settings);
        png(again, "special-attention-again");
        // Reopening the page reads the stored choice back, and the chosen friend's switch must
        // show as on.
        assertEquals(R.drawable.notice_switch_on, shadowOf(((android.widget.ImageView) row(again, "Wang Fang").findViewById(R.id.notice_status)).getDrawable()).getCreatedFromResId());
    }

    /** Zhao chooses Lin in special-attention notices; Lin publishes a status, then a photo: each time Zhao, signing in, is told of it and its touch opens it;
     *  the feed's Special attention type lists Lin's items only; the page's header turns all off (the list hidden), then all on, then off: the feed's type is empty. */
    @Test
    public void aChosenFriendsStatusAndPhotoAreNotifiedAndTheirTouchOpensThem() throws Exception {
        Jobs.standIns();
        DesktopActivity zhao = FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3");
        // The chooser's own status is published so the special feed can be checked to leave it
        // out.
        ServiceProvider.publishStatus("Zhao at home", null, null, false, null, 0);
        Jobs.menu(zhao, "设置");
        TerminalIndependenceActivity page = specialAttention(Jobs.next(zhao, SettingView.class));
        Jobs.tap(row(page, "Lin Tao").findViewById(R.id.notice_item_layout));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Jobs.idle(3000, () -> !Jobs.api.list("special").isEmpty());
        // Signs in as the other account first, because each publish below is made by whoever is
        // signed in at that moment.
        FriendRequestJobsTest.desktopOf("lin@example.com", "secret1");
        ServiceProvider.publishStatus("Off to the lake", null, null, false, null, 0);
        // Signs back in as the chooser to receive the notice.
        noticeTouched(StatusCommentFragment.class, "Off to the lake");
        FriendRequestJobsTest.desktopOf("lin@example.com", "secret1");
        com.meltavex.mobile.android.photo.PhotoJobsTest.upload("At the lake", android.graphics.Color.BLUE);
        noticeTouched(com.meltavex.mobile.android.photo.PhotoCommentFragment.class, "At the lake");
        // zhao is reassigned to the desktop of this fresh sign-in, and the following menu taps use
        // that desktop.
        String feed = com.meltavex.mobile.android.newsfeed.FeedJobsTest.shown(specialFeed(zhao = FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3"), "special-attention-feed"));
        assertTrue(feed, feed.contains("Off to the lake") && feed.contains("At the lake") && !feed.contains("Zhao at home"));
        Jobs.menu(zhao, "设置");
        page = specialAttention(Jobs.next(zhao, SettingView.class));
        // findViewById returns the first view with this id in the tree, which is the list's header
        // row rather than a friend's row.
        View header = page.findViewById(R.id.notice_item_layout);
        Jobs.tap(header);
        png(page, "special-attention-all-off");
        assertEquals(R.drawable.notice_switch_off, shadowOf(((android.widget.ImageView) header.findViewById(R.id.notice_status)).getDrawable()).getCreatedFromResId());
        // With everything off, the list is hidden and the header shows this text.
        assertTrue(!page.findViewById(R.id.notice_list).isShown() && Jobs.find(header, "已关闭所有好友的提醒").isShown());
        Jobs.tap(header);
        png(page, "special-attention-all-on");
        assertEquals(R.drawable.notice_switch_on, shadowOf(((android.widget.ImageView) row(page, "Lin Tao").findViewById(R.id.notice_status)).getDrawable()).getCreatedFromResId());
        // The third header tap turns everything off again before leaving the page.
        Jobs.tap(header);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Waits for the stored ids to change to -1, since the store already held the earlier
        // choice and a plain non-empty check would pass too early.
        Jobs.idle(3000, () -> "-1".equals(Jobs.api.list("special").get(0).getString("ids")));
        assertEquals("-1", Jobs.api.list("special").get(0).getString("ids")); // none
        // With nothing chosen, the special feed shows this text in place of rows.
        assertTrue(Jobs.find(specialFeed(FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3"), "special-attention-feed-none"), "还没有新内容").isShown()); // no rows
    }

    /** Taps the feed's title, then Special attention in its type menu: the feed's list, once it has answered. */
    static ListView specialFeed(DesktopActivity desktop, String png) throws Exception {
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        // Reads the popup that the title tap has just opened.
        Jobs.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.newsfeed_popupwindow_type_specialfocus_layout));
        // A fixed wait, because the feed's answer has no view state to poll for here.
        Jobs.idle(2000, null);
        png(desktop, png);
        return (ListView) desktop.findViewById(R.id.newsfeed_content_listview);
    }

    /** Zhao signs in, is told of what Lin published (text) and touches the notice: the page of type opens showing it. */
    static void noticeTouched(Class<?> type, String text) throws Exception {
        DesktopActivity zhao = FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3");
        NotificationManager manager = (NotificationManager) zhao.getSystemService(Context.NOTIFICATION_SERVICE);
        // A supplier, so each call reads the notifications again; only a notice whose content text
        // equals text matches.
        java.util.function.Supplier<java.util.Optional<android.app.Notification>> notice = () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> text.equals(String.valueOf(shadowOf(n).getContentText()))).findFirst();
        Jobs.idle(5000, () -> notice.get().isPresent());
        // Sending the notice's intent stands for the user touching the notice.
        notice.get().get().contentIntent.send();
        Jobs.idle(500, null);
        Jobs.next(zhao, com.meltavex.mobile.android.desktop.TempActivity.class); // it hands the page to the desktop
        // Waits until the current page is of the expected type and already holds the published
        // text.
        Jobs.idle(5000, () -> type.isInstance(zhao.contentStack.getCurrentFragment()) && Jobs.find(zhao.contentStack.getCurrentFragment().getView(), text) != null);
        png(zhao, "special-attention-" + type.getSimpleName());
        assertTrue(type.isInstance(zhao.contentStack.getCurrentFragment()) && Jobs.find(zhao.contentStack.getCurrentFragment().getView(), text).isShown());
    }

    /** By touch: the friends tab, then the search box; part of a friend's name finds that friend, a name nobody has finds none. */
    @Test
    public void aFriendsNameTypedInTheRightPanelFindsThatFriend() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        View right = desktop.findViewById(R.id.desktop_right);
        Jobs.tap(right.findViewById(R.id.friend_tab_layout)); // the friends tab loads the friends
        Jobs.idle(3000, () -> Jobs.find(right, "Zhao Lei") != null);
        png(desktop, "right-panel-friends");
        // texts joins the texts it finds, each followed by |, which is why the expected value ends
        // with |.
        assertEquals("Chat|All friends|Groups|", com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(right.findViewById(R.id.tab_layout)));
        EditText search = (EditText) right.findViewById(R.id.search_edittext);
        Jobs.tap(search);
        assertTrue(search.hasFocus());
        // The parent of the empty text holds both the results list and that text, so its
        // visibility is the visibility of the results.
        final View results = (View) Jobs.find(right, "No results").getParent(); // the search results: their list and their empty text
        search.setText("Zha");
        Jobs.idle(3000, () -> results.isShown() && com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(results).contains("Zhao Lei"));
        png(desktop, "right-panel-search");
        String seen = com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(right); // the texts shown
        // Only the matching friend may be shown, and the empty text must not be shown.
        assertTrue(seen, results.isShown() && seen.contains("Zhao Lei") && !seen.contains("Wang Fang") && !seen.contains("No results"));
        search.setText("Nobody");
        // When nothing matches, the results hold only their empty text.
        Jobs.idle(3000, () -> results.isShown() && com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(results).equals("No results|"));
        seen = com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(right);
        assertTrue(seen, results.isShown() && com.meltavex.mobile.android.lbs.PlacesJobsTest.texts(results).equals("No results|")
                && !seen.contains("Zhao Lei") && !seen.contains("Wang Fang"));
    }

    @Test
    public void aWrittenCrashIsUploadedByTheServiceTheDesktopStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Methods.writeCrashLog(app, new IllegalStateException("boom in the feed"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before the desktop starts, so the desktop finds a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Jobs.desktop();
        Intent started;
        // Skips over other started services until the upload service's intent is found; the loop
        // also stops on null when no started service is left.
        do { // Android runs the services the program starts
            started = shadowOf(app).getNextStartedService();
        } while (started != null && (started.getComponent() == null || !UploadCrashLogService.class.getName().equals(started.getComponent().getClassName())));
        // The service is run by hand with flags 0 and start id 1, because Robolectric does not run
        // started services by itself.
        Robolectric.buildIntentService(UploadCrashLogService.class, started).create().startCommand(0, 1);
        Jobs.idle(3000, () -> !Jobs.api.list("logs").isEmpty());
        // The uploaded log must carry the message of the exception that was written.
        assertTrue(Jobs.api.list("logs").get(0).toJsonString().contains("boom in the feed"));
        // After the upload the log directory must be empty.
        assertEquals(0, Methods.getLogDir().list().length);
    }

    @Test
    public void aHomeScreenWidgetWithSevenItemsPagesOn() throws Exception {
        Jobs.standIns();
        Jobs.login("lin@example.com", "secret1");
        for (int i = 1; i <= 7; i++) {
            ServiceProvider.publishStatus("Walk " + i, null, null, false, null, 0);
        }
        // All seven statuses must be stored before the widget is created, so its first load sees
        // them.
        Jobs.idle(5000, () -> Jobs.api.list("feed").size() == 7);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(RapidPubWidget_middle.class, R.layout.rapid_pub_widget_middle);
        Jobs.idle(5000, () -> String.valueOf(((TextView) widgets.getViewFor(id).findViewById(R.id.widget_news_title_middle)).getText()).contains("Walk"));
        Jobs.idle(1500, null); // the widget's first update and its own refresh both answered
        widgets.getViewFor(id).findViewById(R.id.bt_page_next_middle).performClick();
        Jobs.idle(1000, null);
        // With seven items the widget must show the second of three pages after one tap on next.
        assertEquals("2/3", String.valueOf(((TextView) widgets.getViewFor(id).findViewById(R.id.page_info_middle)).getText()));
    }

    /** A first login, by touch from the Chat tab: part of a friend's name finds that friend, and 主页 on his row of the friends tab opens his profile. */
    @Test
    public void onAFirstLoginTheRightPanelFindsAFriendWhoseHomePageOpens() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        View right = desktop.findViewById(R.id.desktop_right);
        EditText search = (EditText) right.findViewById(R.id.search_edittext);
        Jobs.tap(search);
        search.setText("Zha");
        // On a first login the search works straight from the Chat tab, without opening the
        // friends tab first.
        Jobs.idle(3000, () -> Jobs.find(right, "Zhao Lei") != null);
        png(desktop, "right-panel-first-search");
        assertTrue(Jobs.find(right, "Zhao Lei").isShown());
        Jobs.tap(right.findViewById(R.id.friend_tab_layout));
        Jobs.idle(600, null); // a touch soon after the last one is taken as its double
        // Picks the homepage button whose parent row holds the friend's name; get throws if no row
        // has it.
        View home = right.getTouchables().stream().filter(v -> v.getId() == R.id.per_homepage && Jobs.find((View) v.getParent(), "Zhao Lei") != null).findFirst().get();
        png(desktop, "right-panel-friends-tab");
        Jobs.tap(home);
        // Waits until the profile page is on top and is showing that friend's name.
        Jobs.idle(4000, () -> desktop.getContentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.profile.ProfileContentFragment
                && Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), "Zhao Lei") != null
                && Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), "Zhao Lei").isShown());
        png(desktop, "right-panel-homepage");
        assertTrue(Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), "Zhao Lei").isShown());
    }
}
