package com.meltavex.mobile.android.newsfeed;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs of the news feed, publishing, comments, likes, blogs and shares (issue 7), against the API stand-in. */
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

    private static <T extends Fragment> T find(android.support.v4.app.FragmentManager fm, android.view.View v, Class<T> type) {
        Fragment f = v.getId() == android.view.View.NO_ID ? null : fm.findFragmentById(v.getId());
        if (type.isInstance(f)) {
            return type.cast(f);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(fm, ((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void step(String name, java.util.concurrent.Callable<Object> c) {
        try {
            System.out.println("STEP " + name + " -> " + c.call());
        } catch (Throwable t) {
            System.out.println("STEP " + name + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }

    /** The texts that a view and its children show. */
    static String texts(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static android.widget.ListView list(Fragment f, int id) {
        return (android.widget.ListView) f.getView().findViewById(id);
    }

    /** The row views of a list's items, made by its adapter. */
    static java.util.List<android.view.View> rows(android.widget.ListView l) {
        java.util.List<android.view.View> rows = new java.util.ArrayList<android.view.View>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            rows.add(l.getAdapter().getView(i, null, l));
        }
        return rows;
    }

    @Test
    public void probe() throws Exception {
        final DesktopActivity desktop = Jobs.desktop();
        final NewsfeedContentFragment feed = page(desktop, NewsfeedContentFragment.class);
        final int LIST = com.meltavex.mobile.android.R.id.newsfeed_content_listview;
        step("publish", () -> {
            com.meltavex.mobile.android.publisher.InputPublisherActivity.startStatusPublisher(desktop, 0);
            final com.meltavex.mobile.android.publisher.InputPublisherActivity pub = Jobs.next(desktop, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            ((android.widget.EditText) pub.findViewById(2131427447)).setText("Hello feed (smile)");
            pub.findViewById(com.meltavex.mobile.android.R.id.flipperhead_rightButton).performClick();
            Jobs.idle(3000, () -> !Jobs.api.list("feed").isEmpty());
            return Jobs.api.list("feed").size() + " finishing=" + pub.isFinishing();
        });
        step("empty", () -> {
            com.meltavex.mobile.android.publisher.InputPublisherActivity.startStatusPublisher(desktop, 0);
            final com.meltavex.mobile.android.publisher.InputPublisherActivity pub = Jobs.next(desktop, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            ((android.widget.EditText) pub.findViewById(2131427447)).setText("  ");
            pub.findViewById(com.meltavex.mobile.android.R.id.flipperhead_rightButton).performClick();
            Jobs.idle(1500, null);
            return Jobs.api.list("feed").size() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " finishing=" + pub.isFinishing();
        });
        step("refresh", () -> { feed.onItemClick(); Jobs.idle(3000, null); String t = ""; for (android.view.View r : rows(list(feed, LIST))) t += r.getClass().getSimpleName() + ":" + r.getTag() + ":" + texts(r) + "\n"; return t; });
        step("comment", () -> {
            for (android.view.View r : rows(list(feed, LIST))) {
                if (r.getTag() instanceof NewsfeedHolder) {
                    ((NewsfeedHolder) r.getTag()).commentLayout.performClick();
                }
            }
            Jobs.idle(1000, null);
            Fragment c = desktop.contentStack.getCurrentFragment();
            System.out.println("OPENED " + c + " " + (c.getView() == null ? null : texts(c.getView())));
            com.meltavex.mobile.android.miniPublisher.MiniPublisherView mini = ((com.meltavex.mobile.android.ui.base.MiniPublishFragment) c).publisherView;
            ((android.widget.EditText) mini.findViewById(com.meltavex.mobile.android.R.id.input_edittext)).setText("Nice one");
            mini.findViewById(com.meltavex.mobile.android.R.id.send_button).performClick();
            Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
            Jobs.idle(1000, null);
            return Jobs.api.list("comments") + " " + Jobs.api.list("feed").get(0).getNum("comment_count") + " " + texts(c.getView());
        });
        step("like", () -> {
            desktop.onBackPressed();
            Jobs.idle(500, null);
            for (android.view.View r : rows(list(feed, LIST))) {
                if (r.getTag() instanceof NewsfeedHolder) {
                    ((NewsfeedHolder) r.getTag()).replyLayout.performClick();
                }
            }
            Jobs.idle(2000, null);
            return Jobs.api.list("feed").get(0).getJsonObject("like") + " " + desktop.contentStack.getCurrentFragment();
        });
        step("news", () -> {
            Fragment c = desktop.contentStack.getCurrentFragment();
            ((com.meltavex.mobile.android.ui.base.FragementContainer) c).switchTo(1);
            Jobs.idle(2000, null);
            Fragment n = page(desktop, com.meltavex.mobile.android.news.NewsContentFragment.class);
            return n + " " + (n == null || n.getView() == null ? null : texts(n.getView()));
        });
        step("hot", () -> {
            Jobs.menu(desktop, "热门分享");
            Jobs.idle(2000, null);
            Fragment n = page(desktop, com.meltavex.mobile.android.hotshare.HotShareFragment.class);
            return n + " " + (n == null || n.getView() == null ? null : texts(n.getView()));
        });
    }
}
