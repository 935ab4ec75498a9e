package com.meltavex.mobile.android.newsfeed;

import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.hotshare.HotShareFragment;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The feed's entries (publish bar, pull to refresh, type menu) and the feeds the profile reads, from the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedEntriesJobsTest {

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The height that the shown but empty texts under v take. */
    static int emptyTexts(View v) {
        int height = v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() == 0 ? v.getHeight() : 0;
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            height += emptyTexts(((android.view.ViewGroup) v).getChildAt(i));
        }
        return height;
    }

    static ListView firstList(View v) {
        for (int i = 0; !(v instanceof ListView) && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    /** The holder of the feed row that the list shows with this text. */
    public static NewsfeedHolder row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof NewsfeedHolder && FeedJobsTest.texts(list.getChildAt(i)).contains(text)) {
                return (NewsfeedHolder) list.getChildAt(i).getTag();
            }
        }
        throw new AssertionError("no row shows " + text + ": " + FeedJobsTest.texts(list));
    }

    static String feedText(NewsfeedContentFragment feed) {
        String shown = "";
        for (NewsfeedHolder row : FeedJobsTest.rows(feed)) {
            shown += FeedJobsTest.texts(row.rootView);
        }
        return shown;
    }

    /** Taps the feed bar's status entry, types text and sends; returns the publisher. */
    private static InputPublisherActivity publishFromTheBar(DesktopActivity desktop, NewsfeedContentFragment feed, String text) throws Exception {
        Jobs.tap(feed.getView().findViewById(R.id.desktop_secondary_bar_status));
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText(text);
        int before = Jobs.api.list("feed").size();
        Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
        Jobs.idle(1500, () -> Jobs.api.list("feed").size() > before);
        return publisher;
    }

    @Test
    public void publishBarOpensTheStatusAndVoicePublishers() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        publishFromTheBar(desktop, feed, "First from the bar");
        FeedJobsTest.pull(feed); // the list pulled down refreshes it
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 1 && feed.getFeedListView().getState() == 3);
        publishFromTheBar(desktop, feed, "Second from the bar");
        InputPublisherActivity empty = publishFromTheBar(desktop, feed, "  ");
        assertEquals(2, Jobs.api.list("feed").size());
        assertFalse(empty.isFinishing());
        assertEquals(desktop.getString(R.string.photo_upload_select_place_error), ShadowToast.getTextOfLatestToast());
        Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":940001,\"id\":940001,\"type\":701,\"source_id\":940001,\"user_id\":200002,"
                + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"Sunset\",\"time\":" + System.currentTimeMillis()
                + ",\"attachement_list\":[{\"type\":\"photo\",\"media_id\":940001,\"owner_id\":200002,\"src\":\"\"}]}"));   // a friend's photo
        FeedJobsTest.pull(feed); // the list pulled down refreshes it
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 3);
        String shown = feedText(feed);
        assertTrue(shown, shown.indexOf("Second from the bar|") >= 0 && shown.indexOf("Second from the bar|") < shown.indexOf("First from the bar|"));
        String second = FeedJobsTest.texts(FeedJobsTest.rows(feed).get(1).rootView);
        assertTrue(second, second.contains("Second from the bar|")); // the new status is the first row under the friend's newer photo
        Jobs.idle(3000, () -> feed.getFeedListView().getState() == 3);
        png(desktop, "feed-publish-bar");
        ListView list = feed.getFeedListView();
        for (int i = 0; i < list.getChildCount(); i++) {   // a row takes no room for texts it leaves empty
            assertEquals(0, list.getChildAt(i).getTag() instanceof NewsfeedHolder ? emptyTexts(list.getChildAt(i)) : 0);
        }

        Jobs.tap(feed.getView().findViewById(R.id.desktop_secondary_bar_voice));
        assertEquals(SoundPublisher.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
    }

    /** The numbers of the "Pulled n" rows the feed shows, top to bottom. */
    private static String pulled(NewsfeedContentFragment feed) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Pulled (\\d+)\\|").matcher(feedText(feed));
        StringBuilder order = new StringBuilder();
        while (m.find()) {
            order.append(order.length() == 0 ? "" : " ").append(m.group(1));
        }
        return order.toString();
    }

    /** Statuses that a friend publishes meanwhile, numbered from..to. */
    private static void friendPosts(long from, long to) {
        for (long i = from; i <= to; i++) {
            Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":" + (700000 + i) + ",\"id\":" + (700000 + i) + ",\"type\":502,\"user_id\":200002,"
                    + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"Pulled " + i + "\",\"time\":" + System.currentTimeMillis() + "}"));
        }
    }

    @Test
    public void pullToRefreshTwiceAndLoadMoreBringNewItems() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        ScrollOverListView list = feed.getFeedListView();
        for (String shown : new String[] {"3 2 1", "5 4 3 2 1", "6 5 4 3 2 1"}) { // the first rows, then two new items, then one more
            int to = Integer.parseInt(shown.split(" ")[0]);
            friendPosts(Jobs.api.list("feed").size() + 1, to);
            list.startRefresh(); // the user pulls the list down
            Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == to);
            assertEquals(shown, pulled(feed)); // the new items at the top, newest first
            Jobs.idle(3000, () -> list.getState() == 3);
            assertEquals(3, list.getState()); // the header left its loading state (reset)
        }
        png(desktop, "feed-pulled");
        friendPosts(7, 45);
        list.startRefresh();
        Jobs.idle(3000, () -> feedText(feed).contains("Pulled 45|"));
        assertEquals(20, FeedJobsTest.rows(feed).size()); // the pull showed the newest page alone
        View footer = (View) list.findViewById(R.id.pulldown_footer_text).getParent();
        for (int rows : new int[] {40, 45}) {
            footer.performClick(); // the user taps "more" at the list's end
            Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == rows);
            assertEquals(rows, FeedJobsTest.rows(feed).size());
        }
        assertTrue(pulled(feed), pulled(feed).startsWith("45 44 ") && pulled(feed).endsWith(" 7 6 5 4 3 2 1")); // older pages below
    }

    @Test
    public void typeMenuShowsOnlyStatusesThenAll() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishStatus("Only a status", null, null, false, null, 0);
        ServiceProvider.publishBlog("A blog", "Its words", null);
        Jobs.idle(2000, () -> Jobs.api.list("feed").size() == 2);
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 2);
        View title = desktop.findViewById(R.id.flipperhead_title);
        TextView titleText = (TextView) desktop.findViewById(R.id.flipperhead_title_text);
        assertEquals("All news", String.valueOf(titleText.getText()));
        Jobs.tap(title);
        Jobs.idle(500, null);
        assertTrue(feed.menuPopup.isShowing());
        png(desktop, "feed-type-menu");
        png(feed.menuPopup.getContentView(), "feed-type-menu-popup");
        Jobs.tap(feed.menuPopup.getContentView().findViewById(R.id.newsfeed_popupwindow_type_status_layout));
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 1);
        assertEquals(1, FeedJobsTest.rows(feed).size());
        assertTrue(feedText(feed), feedText(feed).contains("Only a status|"));
        assertEquals("Statuses", String.valueOf(titleText.getText()));
        png(desktop, "feed-type-status");

        Jobs.tap(title);
        Jobs.idle(500, null);
        View menu = feed.menuPopup.getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.newsfeed_popupwindow_type_status_checkmark).getVisibility());
        Jobs.tap(menu.findViewById(R.id.newsfeed_popupwindow_type_all_layout));
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 2);
        assertEquals(2, FeedJobsTest.rows(feed).size());
        assertFalse(feed.menuPopup.isShowing());
    }

    @Test
    public void profileFeedTabListsThatUsersOwnItems() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishStatus("My own status", null, null, false, null, 0);
        Jobs.idle(2000, () -> Jobs.api.list("feed").size() == 1);
        Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":700001,\"id\":700001,\"type\":502,\"user_id\":200002,"
                + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"A friend's status\",\"time\":" + System.currentTimeMillis() + "}"));
        View head = desktop.findViewById(R.id.profile_head);
        Jobs.tap(head);
        Jobs.idle(1500, null);
        Jobs.tap(head); // the first tap only arms the click guard
        Jobs.idle(4000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileContentFragment);
        View profile = desktop.getContentStack().getCurrentFragment().getView();
        Jobs.tap(profile.findViewById(R.id.tab_title_feed_button_layout));
        ListView list = firstList(profile);
        Jobs.idle(4000, () -> FeedJobsTest.shown(list).contains("My own status"));
        String shown = FeedJobsTest.shown(list);
        assertTrue(shown, shown.contains("My own status|") && !shown.contains("A friend's status"));
        png(desktop, "profile-feed-tab");
    }

    @Test
    public void blogWrittenFromTheProfileShowsInTheFeedAndOpensInTheReader() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishBlog("My trip", "We went to the sea", null);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 1);
        FeedJobsTest.rows(feed).get(0).firstText.performClick();
        Jobs.idle(4000, () -> desktop.contentStack.getCurrentFragment() instanceof BlogContentFragment);
        BlogContentFragment reader = (BlogContentFragment) desktop.contentStack.getCurrentFragment();
        Jobs.idle(2000, () -> reader.loaded());
        assertEquals("My trip", ((TextView) reader.getView().findViewById(R.id.blog_content_title)).getText().toString());
        png(desktop, "blog-reader");
    }

    @Test
    public void hotSharesListTheSharesOfEachTab() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.share(com.meltavex.mobile.android.photo.PhotoJobsTest.upload("Sunset photo", android.graphics.Color.RED), 200001, 2, 0, "Look", null, 0L, 0L, null, false);
        ServiceProvider.share(1002, 200001, 1, 0, "A shared blog", null, 0L, 0L, null, false);
        ServiceProvider.share(1003, 200001, 10, 0, "A shared video", null, 0L, 0L, null, false);
        Jobs.idle(2000, () -> Jobs.api.list("feed").size() == 4);
        Jobs.menu(desktop, "\u70ed\u95e8\u5206\u4eab");
        HotShareFragment hot = FeedJobsTest.page(desktop, HotShareFragment.class);
        ListView list = (ListView) hot.getView().findViewById(R.id.hotshare_listview);
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("Sunset photo"));
        assertTrue(FeedJobsTest.shown(list), FeedJobsTest.shown(list).contains("Sunset photo")); // a shared photo (2) is under the photo tab (8)
        TextView titleText = (TextView) desktop.findViewById(R.id.flipperhead_title_text);
        assertEquals(desktop.getString(R.string.photo), String.valueOf(titleText.getText()));
        png(desktop, "hot-shares-photo");
        Jobs.tap((View) Jobs.find(list, "Sunset photo").getParent()); // the row's header opens the shared photo's album, with the photo in it
        com.meltavex.mobile.android.photo.PhotosNew album = Jobs.next(desktop, com.meltavex.mobile.android.photo.PhotosNew.class);
        android.widget.GridView photos = (android.widget.GridView) album.findViewById(R.id.photo_gridview);
        Jobs.idle(3000, () -> photos.getCount() == 1);
        png(album, "hot-share-photo-album");
        assertEquals(1, photos.getCount());
        album.onBackPressed();
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        Jobs.idle(500, null);
        java.lang.reflect.Field popup = HotShareFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        android.widget.PopupWindow types = (android.widget.PopupWindow) popup.get(hot);
        assertTrue(types.isShowing());
        png(types.getContentView(), "hot-shares-types");
        Jobs.tap(types.getContentView().findViewById(R.id.blog_tab));
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("A shared blog"));
        String shown = FeedJobsTest.shown(list);
        assertTrue(shown, shown.contains("A shared blog") && !shown.contains("Sunset photo"));
        assertEquals(desktop.getString(R.string.blog), String.valueOf(titleText.getText()));
        png(desktop, "hot-shares-blog");
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        Jobs.idle(500, null);
        Jobs.tap(types.getContentView().findViewById(R.id.video_tab));
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("A shared video"));
        png(desktop, "hot-shares-video");
        assertTrue(FeedJobsTest.shown(list), FeedJobsTest.shown(list).contains("A shared video") && !FeedJobsTest.shown(list).contains("A shared blog"));
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        Jobs.idle(500, null);
        Jobs.tap(types.getContentView().findViewById(R.id.topic_tab));   // the topics open in a web page
        Jobs.idle(2000, () -> desktop.contentStack.getCurrentFragment() instanceof com.meltavex.mobile.android.webview.BaseWebViewFragment);
        assertTrue(desktop.contentStack.getCurrentFragment() instanceof com.meltavex.mobile.android.webview.BaseWebViewFragment);
    }

    /** A hot-share photo row that the list takes for another share before the first share's picture is put in shows none of that picture. */
    @Test
    public void aHotSharePhotoRowTakenForAnotherShareDropsTheFormerPicture() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.share(com.meltavex.mobile.android.photo.PhotoJobsTest.upload("Sunset photo", android.graphics.Color.RED), 200001, 2, 0, "Look", null, 0L, 0L, null, false);
        long lost = com.meltavex.mobile.android.photo.PhotoJobsTest.upload("Lost photo", android.graphics.Color.BLUE);
        ServiceProvider.share(lost, 200001, 2, 0, "Look again", null, 0L, 0L, null, false);
        String picture = Jobs.api.find("photos", "id", String.valueOf(lost)).get(0).getString("img_main");
        Jobs.api.list("images").removeIf(i -> picture.endsWith("=" + i.getNum("id"))); // the second picture is gone from the server
        Jobs.menu(desktop, "\u70ed\u95e8\u5206\u4eab");
        ListView list = (ListView) FeedJobsTest.page(desktop, HotShareFragment.class).getView().findViewById(R.id.hotshare_listview);
        Jobs.idle(3000, () -> Jobs.find(list, "Sunset photo") != null);
        View row = Jobs.find(list, "Sunset photo");
        while (row.getParent() != list) row = (View) row.getParent();
        android.widget.ImageView photo = (android.widget.ImageView) row.findViewById(R.id.feed_view_photo);
        Jobs.idle(3000, () -> photo.getDrawable() != null && ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap() != null);
        int other = 0;
        while (!FeedJobsTest.texts(list.getAdapter().getView(other, null, list)).contains("Lost photo")) other++;
        list.getAdapter().getView(list.getPositionForView(row), row, list); // the list binds the row again: its picture, in memory, is posted
        list.getAdapter().getView(other, row, list); // and takes it for the other share before the post runs
        Jobs.idle(1000, null);
        assertEquals(null, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void hotShareBlogRowOpensTheSharedBlogByAFinger() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishBlog("My trip", "We went to the sea", null);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        ServiceProvider.share(Jobs.api.list("feed").get(0).getNum("id"), 200001, 1, 0, "Read my trip", null, 0L, 0L, null, false);
        Jobs.idle(2000, () -> Jobs.api.list("feed").size() == 2);
        Jobs.menu(desktop, "\u70ed\u95e8\u5206\u4eab");
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        java.lang.reflect.Field popup = HotShareFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        Jobs.tap(((android.widget.PopupWindow) popup.get(FeedJobsTest.page(desktop, HotShareFragment.class))).getContentView().findViewById(R.id.blog_tab));
        ListView list = (ListView) FeedJobsTest.page(desktop, HotShareFragment.class).getView().findViewById(R.id.hotshare_listview);
        Jobs.idle(3000, () -> Jobs.find(list, "My trip") != null);
        png(desktop, "hot-shares-blog-row");
        Jobs.tap((View) Jobs.find(list, "My trip").getParent()); // the row's header: the shared blog's title
        Jobs.idle(4000, () -> desktop.contentStack.getCurrentFragment() instanceof BlogContentFragment);
        BlogContentFragment reader = (BlogContentFragment) desktop.contentStack.getCurrentFragment();
        Jobs.idle(2000, () -> reader.loaded());
        png(desktop, "hot-share-blog-reader");
        assertEquals("My trip", ((TextView) reader.getView().findViewById(R.id.blog_content_title)).getText().toString());
        assertTrue(shadowOf(reader.webView).getLastLoadDataWithBaseURL().data.contains("We went to the sea"));
    }

    /** A hot-share video row names the video's owner and opens its video page on the shared address; its controls take a finger, its close ends it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hotShareVideoRowOpensItsVideoPageByAFinger() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.share(1003, 200002, 10, 0, "Wang's clip", "http://v.example/clip", 0L, 0L, null, false); // Wang's video, shared by Lin
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        Jobs.menu(desktop, "\u70ed\u95e8\u5206\u4eab");
        Jobs.tap(desktop.findViewById(R.id.flipperhead_title));
        java.lang.reflect.Field popup = HotShareFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        Jobs.tap(((android.widget.PopupWindow) popup.get(FeedJobsTest.page(desktop, HotShareFragment.class))).getContentView().findViewById(R.id.video_tab));
        ListView list = (ListView) FeedJobsTest.page(desktop, HotShareFragment.class).getView().findViewById(R.id.hotshare_listview);
        Jobs.idle(3000, () -> Jobs.find(list, "Wang's clip") != null);
        png(desktop, "hot-shares-video-row");
        assertTrue(FeedJobsTest.texts(list), FeedJobsTest.texts(list).contains("Wang's clip|Wang Fang|"));
        Jobs.tap((View) Jobs.find(list, "Wang's clip").getParent()); // the row's header
        com.meltavex.mobile.android.webview.VideoWebViewActivity video = Jobs.next(desktop, com.meltavex.mobile.android.webview.VideoWebViewActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) video.findViewById(R.id.webview);
        Jobs.idle(3000, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://v.example/clip", shadowOf(page).getLastLoadedUrl());
        png(video, "video-page");
        View root = video.findViewById(R.id.webview_video_root);   // the web view fills the page below its controls (measured: a Robolectric web view takes no frame)
        assertEquals(root.getWidth() + "x" + (root.getHeight() - video.findViewById(R.id.webview_video_close).getHeight()), page.getMeasuredWidth() + "x" + page.getMeasuredHeight());
        Jobs.tap(video.findViewById(R.id.browser_nav_backward));
        Jobs.tap(video.findViewById(R.id.browser_nav_forward));
        Jobs.tap(video.findViewById(R.id.browser_nav_reload));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        Jobs.tap(video.findViewById(R.id.webview_video_close));
        assertTrue(video.isFinishing()); // and Jobs ends the closed page as Android does
    }

    @Test
    public void newsTabShowsWhoCommentedOnWhichStatusAndItsTapOpensTheStatus() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishStatus("Off to the sea", null, null, false, null, 0);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        long status = Jobs.api.list("feed").get(0).getNum("id");
        Jobs.api.add("comments", (JsonObject) JsonParser.parse("{\"id\":900002,\"source_id\":\"" + status + "\",\"user_id\":200002,"
                + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"content\":\"Have fun\",\"time\":" + System.currentTimeMillis() + "}"));
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        Jobs.api.add("news", (JsonObject) JsonParser.parse("{\"uid\":\"200001\",\"id\":[900001],\"type\":16,\"user_id\":[200002],"
                + "\"user_name\":[\"Wang Fang\"],\"head_url\":[\"\"],\"time\":" + twoDaysAgo + ",\"source_id\":" + status + ",\"owner_id\":200001,\"title\":\"Off to the sea\",\"latest\":1}"));
        Jobs.tap(Jobs.find(desktop.getWindow().getDecorView(), "\u65b0\u6d88\u606f"));
        Jobs.idle(1500, null);
        NewsContentFragment news = FeedJobsTest.page(desktop, NewsContentFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.pullDownListView);
        Jobs.idle(4000, () -> list.getAdapter() != null && FeedJobsTest.shown(list).contains("Wang Fang"));
        String shown = FeedJobsTest.shown(list);
        png(desktop, "news-tab");
        assertTrue(shown, shown.contains("Wang Fang replied to your status Off to the sea|") && shown.contains("|2天前|"));
        Jobs.tap(Jobs.find(list, "Wang Fang replied to your status Off to the sea"));
        Jobs.idle(4000, () -> desktop.contentStack.getCurrentFragment() instanceof StatusCommentFragment);
        View page = desktop.contentStack.getCurrentFragment().getView();
        ListView comments = (ListView) page.findViewById(R.id.first_floor_body_listview);
        Jobs.idle(4000, () -> FeedJobsTest.shown(comments).contains("Have fun"));
        comments.setSelection(comments.getAdapter().getCount() - 1);
        Jobs.idle(300, null);
        png(desktop, "news-tab-status");
        assertEquals("Off to the sea", String.valueOf(((TextView) page.findViewById(R.id.comment_title_status_title)).getText()));
        assertTrue(FeedJobsTest.shown(comments), FeedJobsTest.shown(comments).contains("Wang Fang:  Have fun|"));
    }

    /** A friend's status with two topics, each on its own line as #topic#(its address): the row shows both topics, each a link, and a tap opens the topic's page as it is. */
    @Test
    public void statusWithTwoTopicLinksShowsEachTopicAsALink() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":700001,\"id\":700001,\"type\":502,\"user_id\":200002,\"user_name\":\"Wang Fang\",\"head_url\":\"\","
                + "\"title\":\"#Sea#(http://topic.example/sea)\\n#Sun#(http://topic.example/sun)\",\"time\":" + System.currentTimeMillis() + "}"));
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 1);
        TextView text = (TextView) Jobs.find(feed.getFeedListView(), "#Sea#\n#Sun#");
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        String links = "";
        for (com.meltavex.mobile.android.utils.TextViewClickableSpan link : shown.getSpans(0, shown.length(), com.meltavex.mobile.android.utils.TextViewClickableSpan.class)) {
            links += shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)) + "|";
        }
        assertEquals("#Sea#|#Sun#|", links);
        android.text.Layout lines = text.getLayout();
        Jobs.tap(text, text.getTotalPaddingLeft() + lines.getLineWidth(0) / 2, text.getTotalPaddingTop() + (lines.getLineTop(0) + lines.getLineBottom(0)) / 2f); // on #Sea#
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof com.meltavex.mobile.android.webview.BaseWebViewFragment);
        android.webkit.WebView web = desktop.contentStack.getCurrentFragment().getView().findViewById(R.id.webview_main);
        assertEquals("http://topic.example/sea", shadowOf(web).getLastLoadedUrl()); // the topic's page on another site, without the session key
    }

    @Test
    public void commentRowsReadTheAuthorOnceTheirFacesAndTypedText() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = FeedJobsTest.published(desktop, "Comment me <font> as typed");
        String status = FeedJobsTest.texts(FeedJobsTest.rows(feed).get(0).rootView);
        assertTrue(status, status.contains("Comment me <font> as typed|")); // a user's own text is no markup
        FeedJobsTest.rows(feed).get(0).commentLayout.performClick();
        Jobs.idle(2000, () -> desktop.contentStack.getCurrentFragment() instanceof StatusCommentFragment);
        StatusCommentFragment comments = (StatusCommentFragment) desktop.contentStack.getCurrentFragment();
        MiniPublisherView bar = ((MiniPublishFragment) comments).publisherView;
        for (String text : new String[] {"Nice one (\u6c57)", "a<b"}) {
            ((EditText) bar.findViewById(R.id.input_edittext)).setText(text);
            int before = Jobs.api.list("comments").size();
            Jobs.tap(bar.findViewById(R.id.send_button));
            Jobs.idle(3000, () -> Jobs.api.list("comments").size() > before);
        }
        comments.onRefresh(); // the user pulls the list down
        ListView list = (ListView) comments.getView().findViewById(R.id.first_floor_body_listview);
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("a<b"));
        String shown = FeedJobsTest.shown(list);
        assertTrue(shown, shown.contains("Lin Tao:  Nice one (\u6c57)|") && shown.contains("Lin Tao:  a<b|"));
        list.setSelection(list.getAdapter().getCount() - 1);
        Jobs.idle(300, null);
        TextView row = (TextView) Jobs.find(list, "Lin Tao:  Nice one (\u6c57)");
        assertTrue(((android.text.Spanned) row.getText()).getSpans(0, row.length(), com.meltavex.mobile.android.ui.emotion.DrawableSpan.class).length > 0); // the face
        png(desktop, "status-comments");
    }
}
