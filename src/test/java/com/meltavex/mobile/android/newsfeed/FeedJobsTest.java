package com.meltavex.mobile.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.blog.BlogEditorFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.TempActivity;
import com.meltavex.mobile.android.friends.FriendRequestJobsTest;
import com.meltavex.mobile.android.hotshare.HotShareFragment;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.news.CommonNewsPushReceiver;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the news feed, publishing, comments, likes, blogs and shares, from the desktop against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FeedJobsTest {

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The page of the given type that the desktop shows now. */
    static <T extends Fragment> T page(DesktopActivity desktop, Class<T> type) {
        Fragment container = desktop.contentStack.getCurrentFragment();
        return find(container.getFragmentManager(), container.getView(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, View v, Class<T> type) {
        Fragment f = v.getId() == View.NO_ID ? null : fm.findFragmentById(v.getId());
        if (type.isInstance(f)) {
            return type.cast(f);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(fm, ((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that a view and its shown children show. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The texts of all the rows that a list's adapter makes. */
    public static String shown(ListView list) {
        String shown = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown += texts(list.getAdapter().getView(i, null, list));
        }
        return shown;
    }

    /** The feed rows (their holders) that the news feed's list makes. */
    static List<NewsfeedHolder> rows(NewsfeedContentFragment feed) {
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        List<NewsfeedHolder> rows = new ArrayList<NewsfeedHolder>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.getTag() instanceof NewsfeedHolder) {
                rows.add((NewsfeedHolder) row.getTag());
            }
        }
        return rows;
    }

    /** The rows the feed's list shows, top first: the ones a finger can touch. */
    static List<NewsfeedHolder> shown(NewsfeedContentFragment feed) {
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        List<NewsfeedHolder> rows = new ArrayList<NewsfeedHolder>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof NewsfeedHolder) {
                rows.add((NewsfeedHolder) list.getChildAt(i).getTag());
            }
        }
        return rows;
    }

    /** Opens the status publisher as the desktop's menu does, types text and taps send. */
    static InputPublisherActivity publish(DesktopActivity desktop, String text) throws Exception {
        InputPublisherActivity.startStatusPublisher(desktop, 0);
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText(text);
        Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
        Jobs.idle(1500, () -> !Jobs.api.list("feed").isEmpty());
        return publisher;
    }

    /** Publishes a status and refreshes the feed; returns the feed page. */
    static NewsfeedContentFragment published(DesktopActivity desktop, String text) throws Exception {
        publish(desktop, text);
        NewsfeedContentFragment feed = page(desktop, NewsfeedContentFragment.class);
        pull(feed);
        Jobs.idle(3000, () -> !rows(feed).isEmpty());
        return feed;
    }

    /** A finger pulls the feed's list down from its top and lifts past its header, as a user refreshes the feed. */
    static void pull(NewsfeedContentFragment feed) throws Exception {
        View list = feed.getFeedListView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, from = at[1] + 10, to = at[1] + list.getHeight() * 0.8f;
        long t = android.os.SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, to, 0));
        Jobs.idle(300, null);
    }

    @Test
    public void publishedStatusReachesTheStandInAndShowsInTheFeed() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = published(desktop, "Hello feed (smile)");
        JsonObject stored = Jobs.api.list("feed").get(0);
        assertEquals("Hello feed (smile)", stored.getString("title"));
        assertEquals(1, rows(feed).size());
        String shown = texts(rows(feed).get(0).rootView);
        assertTrue(shown, shown.contains("Lin Tao|Hello feed (smile)|"));
    }

    @Test
    public void emptyStatusIsRefusedAndThePublisherStaysOpen() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        InputPublisherActivity publisher = publish(desktop, "   ");
        assertTrue(Jobs.api.list("feed").isEmpty());
        assertTrue(!publisher.isFinishing());
        assertEquals(desktop.getString(R.string.photo_upload_select_place_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnAFeedStatusShowsAndCounts() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = published(desktop, "Comment me");
        rows(feed).get(0).commentLayout.performClick();
        Jobs.idle(2000, null);
        StatusCommentFragment comments = (StatusCommentFragment) desktop.contentStack.getCurrentFragment();
        String shown = texts(comments.getView());
        assertTrue(shown, shown.contains("Comment me") && shown.contains("Lin Tao") && shown.contains("0 条评论"));
        assertTrue(shown, shown.matches("(?s).*\\|Lin Tao\\|+刚刚\\|.*") && shown.indexOf("Lin Tao") == shown.lastIndexOf("Lin Tao")); // the head: the author once, the time line under him
        MiniPublisherView bar = ((MiniPublishFragment) comments).publisherView;
        ((EditText) bar.findViewById(R.id.input_edittext)).setText("Nice one");
        Jobs.tap(bar.findViewById(R.id.send_button));
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        Jobs.idle(1500, null);
        assertEquals("Nice one", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals(1, Jobs.api.list("feed").get(0).getNum("comment_count"));
        comments.onRefresh(); // the user pulls the list down
        Jobs.idle(2000, null);
        shown = shown((ListView) comments.getView().findViewById(R.id.first_floor_body_listview));
        assertTrue(shown, shown.contains("Nice one") && shown.contains("1 条评论"));
    }

    /** A status with three comments, the feed refreshed: the feed's cache keeps its row, with the first two commenters. */
    @Test
    public void aStatusWithThreeCommentsIsKeptInTheFeedCache() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = published(desktop, "Three replies");
        for (String words : new String[] {"One", "Two", "Three"}) {
            Jobs.tap(shown(feed).get(0).forwardLayout); // Comment
            say(feed.publisherView, words);
        }
        pull(feed);
        String thrice = "3" + desktop.getString(R.string.newsfeed_comment_count_label);
        Jobs.idle(3000, () -> thrice.equals(String.valueOf(shown(feed).get(0).commentText.getText())));
        JsonArray cached = feed.loadCachedFeed(); // the feed's own read of its cache
        assertTrue("the all feed's cache: " + cached, cached != null && cached.size() == 1 && cached.toString().contains("Three replies")
                && cached.toString().contains("\"content\":\"One\"") && cached.toString().contains("\"content\":\"Two\""));
    }

    @Test
    public void likeFromTheFeedReachesTheStandInAndUnlikeUndoesIt() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = published(desktop, "Like me");
        Jobs.tap(shown(feed).get(0).replyLayout);
        Jobs.idle(2000, () -> Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count") == 1);
        assertEquals(1, Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count"));
        Jobs.tap(shown(feed).get(0).replyLayout);
        Jobs.idle(2000, () -> Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count") == 0);
        assertEquals(0, Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count"));
    }

    /** A finger on a shown row's Like (liked, count 1, again 0), Comment (the comment bar, whose send reaches the stand-in), Share (its publisher) and menu. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowsLikeCommentAndMenuAreTappedByAFinger() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = published(desktop, "Tap me");
        Jobs.idle(500, null);
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        NewsfeedHolder row = FeedEntriesJobsTest.row(list, "Tap me");
        Jobs.tap(row.replyLayout);
        Jobs.idle(2000, () -> Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count") == 1);
        assertEquals(1, Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count"));
        Jobs.png(desktop, "feed-row-liked");
        assertTrue(row.replyCountText.isShown() && "1".equals(String.valueOf(row.replyCountText.getText()))); // my like counts at once
        Jobs.tap(row.replyLayout);
        Jobs.idle(2000, () -> Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count") == 0);
        assertEquals(0, Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count"));
        Jobs.png(desktop, "feed-row-unliked");
        assertTrue(!row.replyCountText.isShown());
        Jobs.tap(row.forwardLayout); // Comment
        MiniPublisherView bar = feed.publisherView;
        Jobs.png(desktop, "feed-row-comment");
        ((EditText) bar.findViewById(R.id.input_edittext)).setText("By a finger");
        Jobs.tap(bar.findViewById(R.id.send_button));
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        assertEquals("By a finger", Jobs.api.list("comments").get(0).getString("content"));
        Jobs.tap(row.likeLayout); // Share
        assertNotNull(Jobs.next(desktop, InputPublisherActivity.class));
        Jobs.tap(row.rootView.findViewById(R.id.v5_0_1_newsfeed_action_layout));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsTabAndHotSharesOpenFromTheDesktop() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ((FragementContainer) desktop.contentStack.getCurrentFragment()).switchTo(1);
        Jobs.idle(1000, null);
        assertNotNull(page(desktop, NewsContentFragment.class).getView());
        Jobs.menu(desktop, "热门分享");
        Jobs.idle(1000, null);
        assertNotNull(page(desktop, HotShareFragment.class).getView());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void blogWrittenInTheEditorFromTheProfileReachesTheStandIn() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        CommonResizeActivity.openFragmentInActivity(desktop, BlogEditorFragment.class, null, null, -1, true, true, 1);
        Jobs.idle(1500, null);
        BlogEditorFragment editor = (BlogEditorFragment) desktop.contentStack.getCurrentFragment();
        ((EditText) editor.getView().findViewById(R.id.content)).setText("We went to the sea");
        Jobs.tap(desktop.findViewById(R.id.flipperhead_rightButton)); // sent with no title: refused, and the draft keeps the text
        assertEquals("We went to the sea", desktop.getSharedPreferences("blog_edit", 0).getString(Variables.lastUpdateTime + "blog_content", ""));
        ((EditText) editor.getView().findViewById(R.id.title)).setText("My trip");
        Jobs.png(desktop, "blog-editor");
        Jobs.tap(desktop.findViewById(R.id.flipperhead_rightButton)); // the header's send
        Jobs.idle(3000, () -> !Jobs.api.list("feed").isEmpty());
        JsonObject blog = Jobs.api.list("feed").get(0);
        assertEquals("My trip", blog.getString("title"));
        assertEquals("We went to the sea", blog.getString("content"));
    }

    @Test
    public void blogIsReadAndCommented() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishBlog("My trip", "We went to the sea", null);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        JsonObject blog = Jobs.api.list("feed").get(0);
        BlogContentFragment.startBlog(desktop, 200001, "Lin Tao", blog.getNum("id"), null, null, null, 601);
        Jobs.idle(4000, () -> desktop.contentStack.getCurrentFragment() instanceof BlogContentFragment);
        BlogContentFragment reader = (BlogContentFragment) desktop.contentStack.getCurrentFragment();
        Jobs.idle(2000, () -> reader.loaded());
        assertEquals("My trip", ((TextView) reader.getView().findViewById(R.id.blog_content_title)).getText().toString());
        MiniPublisherView bar = reader.publisherView;
        ((EditText) bar.findViewById(R.id.input_edittext)).setText("Lovely");
        bar.findViewById(R.id.send_button).performClick();
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        assertEquals("Lovely", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals(1, blog.getNum("comment_count"));
    }

    /** Types the words into the share publisher just opened and sends them. */
    static void send(DesktopActivity desktop, String words) throws Exception {
        int before = Jobs.api.list("feed").size();
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText(words);
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        Jobs.idle(3000, () -> Jobs.api.list("feed").size() > before);
    }

    /** Jumps the feed's list (setSelection) to the first row that shows text and returns that row. */
    static NewsfeedHolder scrolledTo(NewsfeedContentFragment feed, String text) throws Exception {
        return scrolledTo(feed.getFeedListView(), text);
    }

    static NewsfeedHolder scrolledTo(ListView list, String text) throws Exception {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.setSelection(i);
            }
        }
        Jobs.idle(300, null);
        return FeedEntriesJobsTest.row(list, text);
    }

    /** Lin shares Wang's blog with her words and his photo; Zhao sees and opens both shares. she shares his album from its page
     *  and collects his other photo, which Zhao, who chose her for special attention, neither sees nor is told of; her profile's Favourites and
     *  Shares tabs show the photos with caption and picture, whose touch opens them; Zhao's feed shows the album's title and pictures. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void blogInTheFeedIsSharedThroughTheSharePublisher() throws Exception {
        Jobs.standIns();
        FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3");
        ServiceProvider.updateSpecialFriends(null, false, "200001"); // Zhao chooses Lin for special attention
        Jobs.idle(2000, () -> !Jobs.api.list("special").isEmpty()); // stored as Zhao's before Wang signs in
        FriendRequestJobsTest.desktopOf("wang@example.com", "secret2");
        ServiceProvider.publishBlog("My trip", "We went to the sea", null);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty()); // the blog stored (its request is not awaited), as the other blog tests wait
        com.meltavex.mobile.android.photo.PhotoJobsTest.upload("Sunset", android.graphics.Color.RED);
        com.meltavex.mobile.android.photo.PhotoJobsTest.upload("Moon", android.graphics.Color.BLUE);
        DesktopActivity lin = FriendRequestJobsTest.desktopOf("lin@example.com", "secret1");
        NewsfeedContentFragment feed = page(lin, NewsfeedContentFragment.class);
        pull(feed);
        Jobs.idle(3000, () -> rows(feed).size() == 3 && feed.getFeedListView().getState() == 3);
        Jobs.tap(scrolledTo(feed, "My trip").likeLayout); // the blog row's share
        send(lin, "Read this");
        Jobs.tap(scrolledTo(feed, "Sunset").likeLayout); // the photo row's share
        send(lin, "Look");
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("uid", 200002L);
        args.putString("name", "Wang Fang");
        lin.pushFragment(com.meltavex.mobile.android.profile.ProfileContentFragment.class, args, null); // Wang's profile
        Jobs.idle(4000, () -> lin.getContentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.profile.ProfileContentFragment);
        View wang = lin.getContentStack().getCurrentFragment().getView();
        Jobs.tap(wang.findViewById(R.id.tab_title_album_button_layout));
        Jobs.idle(8000, () -> Jobs.find(wang, "Mobile upl...") != null); // his album, its name cut short
        Jobs.tap(Jobs.find(wang, "Mobile upl..."));
        com.meltavex.mobile.android.photo.PhotosNew album = Jobs.next(lin, com.meltavex.mobile.android.photo.PhotosNew.class);
        Jobs.idle(3000, () -> ((android.widget.GridView) album.findViewById(R.id.photo_gridview)).getCount() == 2);
        Jobs.tap(album.findViewById(R.id.menu_publish)); // the album's share
        send(lin, "Our album");
        Jobs.tap(album.findViewById(R.id.title_back_button));
        com.meltavex.mobile.android.chat.ChatMoreJobsTest.back(lin);
        Jobs.idle(1000, null);
        Jobs.tap(scrolledTo(feed, "Moon").rootView.findViewById(R.id.v5_0_1_newsfeed_action_layout)); // its menu
        Jobs.tap(Jobs.find(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView(), lin.getString(R.string.feed_menu_collect)));
        send(lin, "Mine");
        com.meltavex.mobile.android.profile.ProfileContentFragment profile = com.meltavex.mobile.android.profile.ProfileJobsTest.openMine(lin);
        ListView mine = FeedEntriesJobsTest.firstList(profile.getView());
        for (String[] tab : new String[][] {{"Moon", "Moon"}, {"My trip", "Sunset"}}) { // Favourites: the collected photo; Shares: the blog and the photo; a photo row's picture opens it
            Jobs.tap(profile.getView().findViewById(tab[0].equals("Moon") ? R.id.tab_title_collection_button_layout : R.id.tab_title_share_button_layout));
            Jobs.idle(4000, () -> shown(mine).contains(tab[0]) && shown(mine).contains(tab[1]));
            android.widget.ImageView picture = (android.widget.ImageView) scrolledTo(mine, tab[1]).feedImage.getChildAt(0);
            java.util.concurrent.Callable<Boolean> own = () -> { // the photo's own picture: blue (Moon) or red, each channel read as on or off
                android.graphics.Bitmap shownPicture = picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() : null;
                return shownPicture != null && (tab[1].equals("Moon") ? 0x0000ff : 0xff0000) == (shownPicture.getPixel(8, 8) & 0x808080) * 0xff / 0x80;
            };
            Jobs.idle(3000, own);
            Jobs.png(lin, "profile-tab-" + tab[0]);
            assertTrue(shown(mine), shown(mine).contains(tab[0]) && own.call());
            Jobs.tap(picture);
            com.meltavex.mobile.android.photo.PhotoNew viewer = Jobs.next(lin, com.meltavex.mobile.android.photo.PhotoNew.class);
            Jobs.idle(3000, () -> Jobs.find(viewer.getWindow().getDecorView(), tab[1]) != null);
            Jobs.png(viewer, "profile-photo-" + tab[1]);
            assertNotNull(Jobs.find(viewer.getWindow().getDecorView(), tab[1])); // its caption
            viewer.onBackPressed();
        }
        DesktopActivity zhao = FriendRequestJobsTest.desktopOf("zhao@example.com", "secret3");
        NotificationManager notices = (NotificationManager) zhao.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Jobs.idle(5000, () -> !shadowOf(notices).getAllNotifications().isEmpty());
        Jobs.idle(1000, null);
        org.junit.Assert.assertNotEquals("Moon", String.valueOf(shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText())); // the last told of is the album share, not the collect after it
        NewsfeedContentFragment friends = page(zhao, NewsfeedContentFragment.class);
        pull(friends);
        Jobs.idle(3000, () -> rows(friends).size() > 2);
        assertEquals(6, rows(friends).size()); // the three shares, the blog and the two photos: not the collected photo
        NewsfeedHolder shared = scrolledTo(friends, "Our album");
        Jobs.idle(3000, () -> ((android.widget.ImageView) shared.feedImage.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Jobs.png(zhao, "share-feed-album-row");
        assertTrue(texts(shared.rootView), texts(shared.rootView).contains("Mobile uploads") && ((android.widget.ImageView) shared.feedImage.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        NewsfeedHolder photo = scrolledTo(friends, "Look");
        Jobs.idle(3000, () -> ((android.widget.ImageView) photo.feedImage.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Jobs.png(zhao, "share-feed-photo-row");
        assertTrue(((android.widget.ImageView) photo.feedImage.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        NewsfeedHolder blog = scrolledTo(friends, "Read this");
        Jobs.png(zhao, "share-feed-blog-row");
        assertTrue(texts(blog.rootView), texts(blog.rootView).contains("My trip") && texts(blog.rootView).contains("We went to the sea"));
        Jobs.tap(blog.summaryText); // the title
        Jobs.idle(4000, () -> zhao.contentStack.getCurrentFragment() instanceof com.meltavex.mobile.android.shareContent.ShareBlogContentFragment);
        BlogContentFragment reader = (BlogContentFragment) zhao.contentStack.getCurrentFragment();
        Jobs.idle(3000, () -> reader.loaded());
        Jobs.png(zhao, "share-blog-reader");
        assertTrue(shadowOf(reader.webView).getLastLoadDataWithBaseURL().data.contains("We went to the sea"));
        for (String[] share : new String[][] {{"Read this", "blog", "102", "My trip", "We went to the sea", "Read this"}, {"Look", "photo", "103", "Sunset"}, {"Our album", "album", "104", "Mobile uploads"}}) { // a share row's words, its kind and feed type, then what its page shows
            String words = share[0]; // a share row's comment shows its comment area, which opens the share's page with that comment
            com.meltavex.mobile.android.chat.ChatMoreJobsTest.back(zhao);
            Jobs.idle(1000, null);
            Jobs.tap(scrolledTo(friends, words).forwardLayout); // Comment
            say(friends.publisherView, "Nice");
            friends.getFeedListView().setSelection(0);
            Jobs.idle(300, null);
            pull(friends); // from the top
            Jobs.idle(3000, () -> texts(scrolledTo(friends, words).rootView).contains("Nice"));
            Jobs.tap(scrolledTo(friends, words).commentLayout);
            Jobs.idle(4000, () -> zhao.contentStack.getCurrentFragment() instanceof MiniPublishFragment && ((MiniPublishFragment) zhao.contentStack.getCurrentFragment()).publisherView != null);
            ListView comments = (ListView) zhao.contentStack.getCurrentFragment().getView().findViewById(R.id.first_floor_body_listview);
            Jobs.idle(3000, () -> shown(comments).contains("Nice"));
            assertTrue(shown(comments), shown(comments).matches("(?s).*\\|1 条评论\\|.*\\|Zhao Lei:  Nice\\|.*"));
            say(((MiniPublishFragment) zhao.contentStack.getCurrentFragment()).publisherView, "  ");
            say(((MiniPublishFragment) zhao.contentStack.getCurrentFragment()).publisherView, "Agreed");
            String shot = "share-" + share[1] + "-page";
            Jobs.png(zhao, shot);
            String page = texts(zhao.contentStack.getCurrentFragment().getView());
            for (int i = 3; i < share.length; i++) {
                assertTrue(page, page.contains(share[i]));
            }
            assertEquals(2, Jobs.api.find("comments", "source_id", String.valueOf(Jobs.api.find("feed", "type", share[2]).get(0).getNum("id"))).size());
            comments.setSelection(comments.getAdapter().getCount() - 1); // its comments, under the share
            Jobs.idle(300, null);
            Jobs.png(zhao, shot + "-comments");
        }
        com.meltavex.mobile.android.chat.ChatMoreJobsTest.back(zhao);
        friends.getFeedListView().setSelection(0);
        Jobs.idle(300, null);
        pull(friends); // the album share's row, after its page's comment, and Lin's feed as she signs in: its two pictures and both comments counted
        String twice = "2" + zhao.getString(R.string.newsfeed_comment_count_label);
        for (String signedIn : new String[] {"zhao", "lin"}) {
            DesktopActivity desktop = signedIn.equals("zhao") ? zhao : FriendRequestJobsTest.desktopOf("lin@example.com", "secret1");
            NewsfeedContentFragment in = page(desktop, NewsfeedContentFragment.class);
            Jobs.idle(3000, () -> shown(in.getFeedListView()).contains("Our album") && twice.equals(String.valueOf(scrolledTo(in, "Our album").commentText.getText())));
            NewsfeedHolder row = scrolledTo(in, "Our album");
            Jobs.idle(3000, () -> row.feedImage.getChildCount() == 2 && ((android.widget.ImageView) row.feedImage.getChildAt(1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            Jobs.png(desktop, "share-album-row-" + signedIn);
            assertTrue(texts(row.rootView), twice.equals(String.valueOf(row.commentText.getText())) && row.feedImage.getChildCount() == 2 && ((android.widget.ImageView) row.feedImage.getChildAt(1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
    }

    /** Types words into a reply bar and touches its send. */
    static void say(MiniPublisherView bar, String words) throws Exception {
        ((EditText) bar.findViewById(R.id.input_edittext)).setText(words);
        Jobs.tap(bar.findViewById(R.id.send_button));
        Jobs.idle(1500, null);
    }

    @Test
    public void hotSharesListTheSharedPhotos() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.share(1001, 200001, 8, 0, "Sunset photo", null, 0L, 0L, null, false);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        Jobs.menu(desktop, "热门分享");
        HotShareFragment hot = page(desktop, HotShareFragment.class);
        ListView list = (ListView) hot.getView().findViewById(R.id.hotshare_listview);
        Jobs.idle(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        String shown = shown(list);
        assertTrue(shown, shown.contains("Sunset photo"));
    }

    /** A friend's shared page that has no address (the row's link): a finger on its picture opens nothing and crashes nothing. */
    @Test
    public void aSharedLinkRowWithNoAddressTakesAFinger() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":950001,\"id\":950001,\"type\":107,\"source_id\":950001,\"user_id\":200002,"
                + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"A page\",\"time\":" + System.currentTimeMillis()
                + ",\"share\":{\"source_id\":950009,\"owner_id\":200003,\"owner_name\":\"Zhao Lei\",\"comment\":\"Have a look\"}"
                + ",\"attachement_list\":[{\"type\":\"page\",\"src\":\"\",\"media_id\":950009,\"owner_id\":200003}]}"));
        NewsfeedContentFragment feed = page(desktop, NewsfeedContentFragment.class);
        pull(feed);
        Jobs.idle(3000, () -> !shown(feed).isEmpty());
        Jobs.tap(shown(feed).get(0).feedImage.getChildAt(0)); // the row's picture, its link
        assertTrue(page(desktop, NewsfeedContentFragment.class) == feed && feed.getView().isShown());
    }

    @Test
    public void specialAttentionSettingsListTheFriends() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        SepcialNewsFeedNoticeFragment.start(desktop, -1);
        TerminalIndependenceActivity settings = Jobs.next(desktop, TerminalIndependenceActivity.class);
        Jobs.idle(2000, null);
        ListView list = (ListView) settings.findViewById(R.id.notice_list);
        Jobs.idle(2000, () -> list.getAdapter() != null && shown(list).contains("Zhao Lei"));
        String shown = shown(list);
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Zhao Lei"));
    }

    @Test
    public void specialAttentionPushOpensTheStatusCommentPage() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishStatus("Pushed status", null, null, false, null, 0);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        Intent push = new Intent(desktop, CommonNewsPushReceiver.class);
        push.putExtra("model_type", 60002);
        push.putExtra("message_type", 502);
        push.putExtra("ownerId", 200001L);
        push.putExtra("ownerName", "Lin Tao");
        push.putExtra("sourceId", Jobs.api.list("feed").get(0).getNum("id"));
        push.putExtra("title", "Pushed status");
        desktop.sendBroadcast(push);
        Jobs.idle(500, null);
        Jobs.next(desktop, TempActivity.class); // it hands the page to the desktop
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof StatusCommentFragment);
        String shown = texts(desktop.contentStack.getCurrentFragment().getView());
        assertTrue(shown, shown.contains("Pushed status") && shown.contains("Lin Tao"));
    }

    /** A web push notice (type 657) for a page of another site opens that page as it is, without the session key. */
    @Test
    public void webPushForAnotherSiteOpensItsPageWithoutTheSessionKey() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Intent push = new Intent(desktop, com.meltavex.mobile.android.news.NewsPushReceiver.class);
        push.putExtra("data", "{\"id\":[900003],\"type\":657,\"owner_id\":200001,\"title\":\"Spring fair\",\"url_3g\":\"http://fair.example.org/spring?day=1\"}");
        desktop.sendBroadcast(push);
        Jobs.idle(500, null);
        Jobs.next(desktop, TempActivity.class); // it hands the page to the desktop
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof com.meltavex.mobile.android.webview.BaseWebViewFragment);
        android.webkit.WebView web = desktop.contentStack.getCurrentFragment().getView().findViewById(R.id.webview_main);
        assertEquals("http://fair.example.org/spring?day=1", shadowOf(web).getLastLoadedUrl());
    }

    /** Wang replies to Lin's status; Lin, signing in again, is told of it and touches the notification: the status's comment page with the reply. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aReplyToYourStatusIsNotifiedAndItsTouchOpensTheCommentPage() throws Exception {
        published(Jobs.desktop(), "Reply to me");
        DesktopActivity wang = FriendRequestJobsTest.desktopOf("wang@example.com", "secret2");
        NewsfeedContentFragment feed = page(wang, NewsfeedContentFragment.class);
        pull(feed);
        Jobs.idle(3000, () -> !shown(feed).isEmpty());
        Jobs.tap(shown(feed).get(0).forwardLayout); // Comment
        ((EditText) feed.publisherView.findViewById(R.id.input_edittext)).setText("Well said");
        Jobs.tap(feed.publisherView.findViewById(R.id.send_button));
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        DesktopActivity lin = FriendRequestJobsTest.desktopOf("lin@example.com", "secret1");
        NotificationManager notifications = (NotificationManager) lin.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Jobs.idle(5000, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        Jobs.idle(500, null);
        Jobs.next(lin, TempActivity.class); // it hands the page to the desktop
        Jobs.idle(3000, () -> lin.contentStack.getCurrentFragment() instanceof StatusCommentFragment);
        ListView list = (ListView) lin.contentStack.getCurrentFragment().getView().findViewById(R.id.first_floor_body_listview);
        Jobs.idle(5000, () -> shown(list).contains("Well said"));
        list.setSelection(list.getAdapter().getCount() - 1);
        Jobs.idle(500, null);
        Jobs.png(lin, "status-reply-notification");
        String shown = texts(lin.contentStack.getCurrentFragment().getView());
        assertTrue(shown, shown.contains("Reply to me") && Jobs.find(list, "Wang Fang:  Well said").isShown());
    }
}
