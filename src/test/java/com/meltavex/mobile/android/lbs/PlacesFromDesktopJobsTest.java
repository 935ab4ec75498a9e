package com.meltavex.mobile.android.lbs;

import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.utils.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Places jobs from the desktop, with a GPS fix near West Lake Cafe, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesFromDesktopJobsTest {

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The desktop with the GPS on, once the login's locate has ended. */
    static DesktopActivity desktop() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        PlacesJobsTest.locationHost();
        PlacesJobsTest.run(8000, LocationService.locateHandlers::isEmpty);
        return desktop;
    }

    /** The nearby home as the desktop's (hidden) entry opens it, located near West Lake Cafe. */
    static DesktopActivity nearbyHome() throws Exception {
        DesktopActivity desktop = desktop();
        desktop.openFragmentWithArgs(LbsHomeNewFragment.class, null, null);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(desktop.getWindow().getDecorView()).contains("West Lake Cafe"));
        return desktop;
    }

    static String page(DesktopActivity desktop) {
        return PlacesJobsTest.texts(desktop.getContentStack().getCurrentFragment().getView());
    }

    /** A later list locates again with no new GPS report: it still sends the fix the app has, so it lists nearest first with real distances. */
    @Test
    public void nearbyListsUseTheFix() throws Exception {
        JsonObject pier = new JsonObject(); // stored last, yet the nearest to me
        pier.put("pid", 300003L);
        pier.put("name", "Lake Pier");
        pier.put("lat", 30.2466);
        pier.put("lon", 120.1470);
        pier.put("address", "Pier Road");
        DesktopActivity desktop = nearbyHome();
        Jobs.api.add("places", pier);
        JsonObject party = new JsonObject();
        party.put("id", 500002L);
        party.put("pid", 300003L);
        party.put("title", "Boat party");
        party.put("start", 1767225600000L);
        party.put("end", 1767232800000L);
        Jobs.api.add("place_events", party);
        Jobs.tap(desktop.findViewById(R.id.nearby_index_nearby_item));
        PlacesJobsTest.run(8000, () -> page(desktop).contains("Jazz night"));
        String events = page(desktop);
        assertTrue(events, events.indexOf("Boat party") >= 0 && events.indexOf("Boat party") < events.indexOf("Jazz night"));
        desktop.popFragment();
        PlacesJobsTest.run(1000, null);
        kindOfTheCafe(desktop);
        png(desktop, "kind-places");
        String kind = page(desktop);
        assertTrue(kind, kind.contains("West Lake Cafe|1 Lake Road|15米|") && kind.indexOf("West Lake Cafe") < kind.indexOf("Central Library|8 Book Street|3公里|"));
    }

    /** The place picker (as the head's check-in button opens it) shows each place's distance from me: the cafe 15 m. */
    @Test
    public void pickerShowsDistances() throws Exception {
        DesktopActivity desktop = desktop();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("htf", 390);
        args.putString("title", "");
        desktop.openFragmentWithArgs(CheckInListFragment.class, args, null);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> page(desktop).contains("Central Library"));
        png(desktop, "picker");
        View cafe = PlacesJobsTest.find(desktop.getContentStack().getCurrentFragment().getView(), android.widget.TextView.class, "West Lake Cafe");
        String distance = ((android.widget.TextView) ((View) cafe.getParent()).findViewById(R.id.checkin_location_distance)).getText().toString();
        assertTrue(page(desktop) + distance, distance.startsWith("15"));
    }

    /** A check-in's comments: Wang's shows; mine is sent and, pulled down, shows too. */
    @Test
    public void checkInComments() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        JsonObject wangs = new JsonObject();
        wangs.put("id", 910001L);
        wangs.put("source_id", "810001");
        wangs.put("uid", 200002L);
        wangs.put("user_id", 200002L);
        wangs.put("user_name", "Wang Fang");
        wangs.put("content", "See you at the cafe");
        wangs.put("time", System.currentTimeMillis());
        Jobs.api.add("comments", wangs);
        CheckInCommentFragment.open(desktop, new com.meltavex.mobile.android.comment.CheckInCommentModel("k", "Wang Fang", 0, false,
                null, 0, 0, "", "Checked in at West Lake Cafe", "", "", 0, 0, 200002L, 810001L, 1, 1));
        PlacesJobsTest.run(5000, () -> page(desktop).contains("See you at the cafe"));
        assertTrue(page(desktop), page(desktop).contains("Wang Fang:  See you at the cafe"));
        CheckInCommentFragment comments = (CheckInCommentFragment) desktop.getContentStack().getCurrentFragment();
        com.meltavex.mobile.android.miniPublisher.MiniPublisherMode mode = comments.createPublisherMode("", 810001L, 200002L, false);
        mode.setText("On my way");
        mode.getSendTextListener().onSendText(mode);
        PlacesJobsTest.run(3000, () -> !Jobs.api.find("comments", "content", "On my way").isEmpty());
        comments.onRefresh();
        PlacesJobsTest.run(3000, () -> page(desktop).contains("On my way"));
        png(desktop, "checkin-comments");
        String seen = page(desktop);
        assertTrue(seen, seen.contains("2 条评论") && seen.contains("Lin Tao:  On my way"));
    }

    /** The nearby home's entry of West Lake Cafe's kind, touched: that kind's places, listed. */
    private static void kindOfTheCafe(DesktopActivity desktop) throws Exception {
        tapCafe(desktop);
        PlacesJobsTest.run(8000, () -> page(desktop).contains("Central Library"));
    }

    /** Touches West Lake Cafe's row (its clickable parent) on the page shown: the kind's entry, or the place in its list. */
    private static void tapCafe(DesktopActivity desktop) throws Exception {
        View cafe = PlacesJobsTest.find(desktop.getContentStack().getCurrentFragment().getView(), android.widget.TextView.class, "West Lake Cafe");
        while (!cafe.hasOnClickListeners()) {
            cafe = (View) cafe.getParent();
        }
        Jobs.tap(cafe);
    }

    /** The kind's places on the map: each marker inside the map around me; a tap on the cafe's shows the cafe. */
    @Test
    public void placesMap() throws Exception {
        DesktopActivity desktop = nearbyHome();
        kindOfTheCafe(desktop);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // the head's map button
        MapbarActivity map = Jobs.next(desktop, MapbarActivity.class);
        PlacesJobsTest.run(1000, null);
        png(map, "desktop-places-map");
        com.mapbar.android.maps.MapView view = map.findViewById(R.id.map_view);
        com.mapbar.android.maps.ItemizedOverlay places = (com.mapbar.android.maps.ItemizedOverlay) view.e().get(0);
        android.graphics.Point at = new android.graphics.Point();
        for (int i = 0; i < places.a(); i++) {
            view.f().a(places.c(i).c(), at);
            assertTrue(at.toString(), at.x >= 0 && at.y >= 0 && at.x < view.getWidth() && at.y < view.getHeight());
        }
        for (int i = 0; i < places.a(); i++) {
            if (places.c(i).c().a() == 30246500) { // the cafe's marker, tapped
                view.f().a(places.c(i).c(), at);
                long now = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at.x + 2, at.y + 2, 0));
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, at.x + 2, at.y + 2, 0));
            }
        }
        PlacesJobsTest.run(500, null);
        android.widget.PopupWindow shown = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown != null && shown.isShowing());
        String seen = PlacesJobsTest.texts(shown.getContentView());
        assertTrue(seen, seen.startsWith("West Lake Cafe|"));
    }

    /** A place of a kind's list opens its detail: its distance from me (the detail call carries no position: the server's last one); no check-in button without its action. */
    @Test
    public void placeDetail() throws Exception {
        DesktopActivity desktop = nearbyHome();
        kindOfTheCafe(desktop);
        tapCafe(desktop);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> desktop.getContentStack().getCurrentFragment() instanceof PoiDetailFragment && page(desktop).contains("1 Lake Road"));
        png(desktop, "desktop-place-detail");
        android.widget.TextView distance = desktop.getContentStack().getCurrentFragment().getView().findViewById(R.id.tv_distance);
        assertTrue(page(desktop), distance.isShown() && distance.getText().toString().startsWith("15"));
        assertEquals(null, desktop.getContentStack().getCurrentFragment().getView().findViewById(R.id.layout_state_first_rl));
    }

    /** The kind's map, left by its back button: a place of the list still opens its detail, with its name and address. */
    @Test
    public void placeDetailAfterTheMap() throws Exception {
        DesktopActivity desktop = nearbyHome();
        kindOfTheCafe(desktop);
        Jobs.tap(desktop.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // the head's map button
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation(); // the desktop is paused and stopped under the map, as Android does
        org.robolectric.android.controller.ActivityController<MapbarActivity> map = org.robolectric.Robolectric.buildActivity(MapbarActivity.class, org.robolectric.Shadows.shadowOf(desktop).getNextStartedActivity());
        system.callActivityOnPause(desktop);
        map.setup();
        system.callActivityOnStop(desktop);
        PlacesJobsTest.run(1000, null);
        Jobs.tap(map.get().findViewById(R.id.base_flipperhead_back_button)); // the map closes and is ended as Android does
        system.callActivityOnRestart(desktop);
        system.callActivityOnStart(desktop);
        system.callActivityOnResume(desktop);
        PlacesJobsTest.run(1000, null);
        tapCafe(desktop);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> desktop.getContentStack().getCurrentFragment() instanceof PoiDetailFragment && page(desktop).contains("1 Lake Road"));
        png(desktop, "detail-after-map");
        assertTrue(page(desktop), desktop.getContentStack().getCurrentFragment() instanceof PoiDetailFragment && page(desktop).contains("West Lake Cafe|1 Lake Road"));
    }

    /** A place review's comments: Wang's shows; mine is sent and, pulled down, shows too. */
    @Test
    public void evaluationComments() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        JsonObject wangs = new JsonObject();
        wangs.put("id", 900001L);
        wangs.put("uid", 200002L);
        wangs.put("source_id", "800001");
        wangs.put("content", "Best latte by the lake");
        wangs.put("time", System.currentTimeMillis());
        Jobs.api.add("evaluation_comments", wangs);
        EvaluationCommentFragment.start(desktop, new com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel("e", "800001", 0, false,
                null, 0, 0, "Lin Tao", "Quiet and warm", "", "300001", 0, 0, 200001L, 800001L, 0, 1));
        PlacesJobsTest.run(5000, () -> page(desktop).contains("1 条评论"));
        EvaluationCommentFragment comments = (EvaluationCommentFragment) desktop.getContentStack().getCurrentFragment();
        android.widget.ListView list = comments.getListView();
        list.setSelection(list.getHeaderViewsCount()); // the review fills the page: scrolled down to its comments
        PlacesJobsTest.run(500, null);
        assertTrue(page(desktop), page(desktop).contains("Best latte by the lake"));
        com.meltavex.mobile.android.miniPublisher.MiniPublisherMode mode = comments.createPublisherMode("", 0, 0, false);
        mode.setText("Agreed");
        comments.sendComment(mode);
        PlacesJobsTest.run(3000, () -> !Jobs.api.find("evaluation_comments", "content", "Agreed").isEmpty());
        comments.onRefresh();
        PlacesJobsTest.run(3000, () -> page(desktop).contains("2 条评论"));
        list.setSelection(list.getHeaderViewsCount());
        PlacesJobsTest.run(500, null);
        png(desktop, "evaluation-comments");
        String seen = page(desktop);
        assertTrue(seen, seen.contains("Best latte by the lake") && seen.contains("Agreed"));
    }

    /** The nearby home pulled down while the server refuses its list: the ring the pull shows ends. */
    @Test
    public void nearbyHomeRefusedEndsItsRing() throws Exception {
        DesktopActivity desktop = nearbyHome();
        LbsHomeNewFragment home = (LbsHomeNewFragment) desktop.getContentStack().getCurrentFragment();
        Jobs.api.on("place.getNearbyIndex", (p, u) -> (JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse("{\"error_code\":1,\"error_msg\":\"try again later\"}"));
        int[] at = new int[2];
        home.listView.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) { // a finger pulls the list down
            home.listView.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, i == 0 ? 0 : i == 11 ? 1 : 2, at[0] + 50, at[1] + 10 + 40 * Math.min(i, 10), 0));
        }
        PlacesJobsTest.run(1000, home::isProgressBarShow);
        assertTrue(home.isProgressBarShow());
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> !home.isProgressBarShow());
        assertTrue(!home.isProgressBarShow());
    }

    /** A search finding more places than a page: the footer's next page comes under the rows, the list staying where it was. */
    @Test
    public void placeSearchNextPage() throws Exception {
        DesktopActivity desktop = nearbyHome();
        for (long i = 1; i <= 21; i++) { // with West Lake Cafe, 22 cafes: a page of 20, then 2
            JsonObject cafe = Jobs.api.add("places", new JsonObject());
            cafe.put("pid", 300100L + i);
            cafe.put("name", "Corner Cafe " + i);
            cafe.put("address", i + " Side Street");
            cafe.put("lat", 30.25);
            cafe.put("lon", 120.15);
        }
        Jobs.tap(desktop.getContentStack().getCurrentFragment().getView().findViewById(R.id.search_bar));
        com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity screen = Jobs.next(desktop, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.class);
        SearchPoiFragment search = (SearchPoiFragment) screen.getFragmentStack().getCurrentFragment();
        search.searchInput.setText("Cafe");
        Jobs.tap(screen.findViewById(R.id.search_txt));
        PlacesJobsTest.run(5000, () -> search.tradeResults.size() == 20);
        search.listView.setSelection(search.listView.getCount() - 1); // scrolled down to the footer
        PlacesJobsTest.run(500, null);
        Jobs.tap((View) search.listView.findViewById(R.id.pulldown_footer_text).getParent());
        PlacesJobsTest.run(5000, () -> search.tradeResults.size() == 22);
        PlacesJobsTest.run(500, null);
        assertTrue(search.listView.getFirstVisiblePosition() + "", search.listView.getFirstVisiblePosition() > 0);
    }

    /** The place search from the nearby home's search bar: 优惠 touched in the filter makes it search deals (category 1), the events of the places. */
    @Test
    public void placeSearchFilterChoosesTheCategory() throws Exception {
        DesktopActivity desktop = nearbyHome();
        Jobs.api.list("place_events").get(0).put("url", "http://jazz.example.org/night");
        Jobs.tap(desktop.getContentStack().getCurrentFragment().getView().findViewById(R.id.search_bar));
        com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity screen = Jobs.next(desktop, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.class);
        SearchPoiFragment search = (SearchPoiFragment) screen.getFragmentStack().getCurrentFragment();
        search.searchInput.setText("Cafe");   // a keyword finds the places whose name holds it
        Jobs.tap(screen.findViewById(R.id.search_txt));
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        png(screen, "poi-search-cafe");
        String found = PlacesJobsTest.texts(search.listView);
        assertTrue(found, found.contains("West Lake Cafe") && !found.contains("Central Library"));
        Jobs.tap(screen.findViewById(R.id.filter));
        android.widget.PopupWindow kinds = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        png(kinds.getContentView().getRootView(), "poi-search-filter");
        Jobs.tap(Jobs.find(kinds.getContentView(), "优惠"));   // on its row, where the mark is too
        assertEquals("优惠", ((android.widget.TextView) screen.findViewById(R.id.filter_text)).getText().toString());
        Jobs.tap(screen.findViewById(R.id.search_txt));
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(search.listView).contains("Jazz night"));
        png(screen, "poi-search-deals");
        found = PlacesJobsTest.texts(search.listView);
        assertTrue(found, found.contains("Jazz night"));   // the stand-in answers category 1 with the places' events
        Jobs.tap(PlacesJobsTest.find(search.listView, android.widget.TextView.class, "Jazz night"));   // the event's own page, on another site
        PlacesJobsTest.run(3000, () -> screen.getFragmentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.webview.LBSWebViewFragment);
        android.webkit.WebView web = screen.getFragmentStack().getCurrentFragment().getView().findViewById(R.id.webview_main);
        assertEquals("http://jazz.example.org/night", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());   // without the session key
    }
}
