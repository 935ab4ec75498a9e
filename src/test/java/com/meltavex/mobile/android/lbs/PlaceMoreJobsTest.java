/*
 * Walks the places features end to end on an extra-large landscape screen. Pages are opened from
 * the nearby home, a place's detail, nearby people or the desktop, then driven with taps and typed
 * text. Results are checked both on screen and in the records Jobs.api holds. Data the server
 * should answer with is added to Jobs.api before a page opens, and what the app sends is read back
 * from Jobs.api afterwards, with PlacesJobsTest.run polling until it arrives or its time runs out.
 * PlacesJobsTest.texts joins the texts it finds with a bar, so the assertions also check the order
 * of neighbouring texts.
 */
package com.meltavex.mobile.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More places jobs: events, deals, check-in, the map, visitors, minisite; from the nearby home, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PlaceMoreJobsTest {

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The nearby home, located and listing West Lake Cafe. */
    static TerminalIndependenceActivity home() throws Exception {
        // fix() gives the home a GPS report, and the wait ends once the nearby list shows West
        // Lake Cafe, within 6 seconds.
        TerminalIndependenceActivity screen = PlacesJobsTest.open(LbsHomeNewFragment.class, null);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(6000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        return screen;
    }

    /** The home's "events nearby" entry: the events near me, each with its title and place. */
    @Test
    public void nearbyEvents() throws Exception {
        TerminalIndependenceActivity screen = home();
        // Only the current fragment's view is searched here, so the wait can only end on text from
        // the page the tap opened.
        Jobs.tap(screen.findViewById(R.id.nearby_index_nearby_item));
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Jazz night"));
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        // Because texts puts a bar after each text, "Jazz night|West Lake Cafe|" shows that the
        // event's title is directly followed by its place.
        assertTrue(seen, screen.getFragmentStack().getCurrentFragment() instanceof PoiActivityListFragment && seen.contains("Jazz night|West Lake Cafe|"));
    }

    /** The home's "deals" entry: the places with offers near me, with their events. */
    @Test
    public void deals() throws Exception {
        TerminalIndependenceActivity screen = home();
        Jobs.tap(screen.findViewById(R.id.nearby_index_trade_item));
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Jazz night"));
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        // Here the order is reversed: the place comes first and its event follows.
        assertTrue(seen, screen.getFragmentStack().getCurrentFragment() instanceof PoiListFragment && seen.contains("West Lake Cafe|Jazz night|"));
    }

    /** A place's detail: "n friends visited" opens the friends who checked in there (Wang), latest visit first. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as on the tablet: the row is on the screen
    public void friendsWhoVisitedAPlace() throws Exception {
        com.meltavex.mobile.utils.json.JsonObject visit = new com.meltavex.mobile.utils.json.JsonObject();
        // The visit comes from Wang Fang's uid 200002 at place 300001, so the detail counts it as
        // a friend's visit.
        visit.put("uid", 200002L);
        visit.put("user_name", "Wang Fang");
        visit.put("head_url", "");
        visit.put("place_id", "300001");
        visit.put("time", System.currentTimeMillis());
        Jobs.api.add("feed", visit);
        android.os.Bundle args = new android.os.Bundle();
        args.putString("pid", "300001");
        args.putString("pName", "West Lake Cafe");
        args.putLong("lat", 30246500);
        args.putLong("lon", 120146900);
        TerminalIndependenceActivity screen = PlacesJobsTest.open(PoiDetailFragment.class, args);
        PlacesJobsTest.fix();
        // The wait ends once the friends-visited row shows a count of one, which means Wang's
        // visit was read.
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("1个好友去过"));
        Jobs.tap(screen.findViewById(R.id.layout_locations)); // a finger on the friends-visited row
        PlacesJobsTest.run(5000, () -> screen.getFragmentStack().getCurrentFragment() instanceof FriendVisitedFragment
                && PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Wang Fang"));
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        assertTrue(seen, seen.contains("Wang Fang"));
    }

    /** A place of the home's list opens the places of its kind; the head's map button shows them as markers around me, also after the tablet turns. */
    @Test
    public void placesOnTheMap() throws Exception {
        TerminalIndependenceActivity screen = home();
        android.view.View cafe = PlacesJobsTest.find(screen.getWindow().getDecorView(), android.widget.TextView.class, "West Lake Cafe");
        // The name's TextView itself may have no click listener, so the loop climbs to the nearest
        // ancestor that has one, the row that opens the place's kind.
        while (!cafe.hasOnClickListeners()) {
            cafe = (android.view.View) cafe.getParent();
        }
        Jobs.tap(cafe);
        // The wait also needs Central Library listed, so there are at least two places before the
        // map is checked for two markers.
        PlacesJobsTest.run(8000, () -> screen.getFragmentStack().getCurrentFragment() instanceof PoiTradeListFragment
                && PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Central Library"));
        Jobs.tap(screen.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // the head's map button
        // Robolectric only records an activity start, so the map activity is built from the intent
        // the button started and brought through setup by hand.
        org.robolectric.android.controller.ActivityController<MapbarActivity> map = org.robolectric.Robolectric.buildActivity(MapbarActivity.class, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup();
        Jobs.idle(500, null);
        com.mapbar.android.maps.ItemizedOverlay places = (com.mapbar.android.maps.ItemizedOverlay) ((com.mapbar.android.maps.MapView) map.get().findViewById(R.id.map_view)).e().get(0);
        assertTrue(places.a() >= 2);
        assertTrue(places.c(0).c().a() == 30246500 || places.c(1).c().a() == 30246500);
        map.recreate(); // the tablet turned: Android makes the map again, with the same intent
        Jobs.idle(500, null);
        // The recreated activity has new views, so the overlay is looked up again instead of
        // reusing places.
        places = (com.mapbar.android.maps.ItemizedOverlay) ((com.mapbar.android.maps.MapView) map.get().findViewById(R.id.map_view)).e().get(0);
        assertTrue("markers after the turn: " + places.a(), places.a() >= 2);
    }

    /** A shared "friends nearby" link (as the feed's link item opens it): the minisite page loads the link. */
    @Test
    public void minisitePage() throws Exception {
        TerminalIndependenceActivity screen = home();
        String link = Jobs.api.url() + "/minisite?mapapirenrencomShareURL=FUJIN-2-1-1";
        MinisiteFragment.launch(screen, 1, "Friends nearby", "", link, "", 0L, 3);
        PlacesJobsTest.run(3000, () -> screen.getFragmentStack().getCurrentFragment() instanceof MinisiteFragment);
        android.webkit.WebView web = screen.findViewById(R.id.web_view);
        // String.valueOf turns a URL that is still null into "null", so the wait keeps polling
        // instead of failing with a NullPointerException.
        PlacesJobsTest.run(3000, () -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).startsWith(link));
        // The loaded URL must start with the link followed by "&sid=", so the page appends a sid
        // parameter after the link's own query.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl(), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().startsWith(link + "&sid="));
    }

    /** Nearby people: Wang's row opens her profile. */
    @Test
    public void nearbyPersonsProfile() throws Exception {
        TerminalIndependenceActivity screen = PlacesJobsTest.open(com.meltavex.mobile.android.search.SearchFriendFragment.class, null);
        PlacesJobsTest.nearbyPeople(screen);
        android.view.View wang = PlacesJobsTest.find(screen.getWindow().getDecorView(), android.widget.TextView.class, "Wang Fang");
        // Climbs from the name's TextView until its parent is the AdapterView, so the tap lands on
        // the list row whose click opens the profile.
        while (!(wang.getParent() instanceof android.widget.AdapterView)) {
            wang = (android.view.View) wang.getParent();
        }
        Jobs.tap(wang); // her shown row
        // The wait needs both the profile page and Wang's name, so another person's profile would
        // not end it.
        PlacesJobsTest.run(6000, () -> screen.getFragmentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.profile.ProfileContentFragment
                && PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Wang Fang"));
        assertTrue(screen.getFragmentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.profile.ProfileContentFragment);
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        assertTrue(seen, seen.contains("Wang Fang"));
    }

    /** A check-in in the feed opens its comments (Wang's one shown); mine is sent to that check-in. */
    @Test
    public void commentOnACheckIn() throws Exception {
        Jobs.stop(); // the desktop starts its own stand-ins
        com.meltavex.mobile.android.desktop.DesktopActivity desktop = Jobs.desktop();
        com.meltavex.mobile.utils.json.JsonObject wangs = new com.meltavex.mobile.utils.json.JsonObject();
        // Wang's comment is filed under source_id "810001", the check-in whose comments are opened
        // below.
        wangs.put("id", 910001L);
        wangs.put("source_id", "810001");
        wangs.put("uid", 200002L);
        wangs.put("user_id", 200002L);
        wangs.put("user_name", "Wang Fang");
        wangs.put("content", "See you at the cafe");
        wangs.put("time", System.currentTimeMillis());
        Jobs.api.add("comments", wangs);
        // The model carries Wang's uid 200002 and the check-in id 810001, the same ones as the
        // comment added above.
        CheckInCommentFragment.open(desktop, new com.meltavex.mobile.android.comment.CheckInCommentModel("k", "Wang Fang", 0, false,
                null, 0, 0, "", "Checked in at West Lake Cafe", "", "", 0, 0, 200002L, 810001L, 1, 1));
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(desktop.getWindow().getDecorView()).contains("See you at the cafe"));
        CheckInCommentFragment comments = (CheckInCommentFragment) desktop.getFragmentStack().getCurrentFragment();
        // Sending goes through the publisher mode that the fragment creates, calling its send
        // listener directly instead of tapping a button.
        com.meltavex.mobile.android.miniPublisher.MiniPublisherMode mode = comments.createPublisherMode("", 810001L, 200002L, false);
        mode.setText("On my way");
        mode.getSendTextListener().onSendText(mode);
        PlacesJobsTest.run(3000, () -> !Jobs.api.find("comments", "content", "On my way").isEmpty());
        // The new comment is stored under the check-in id as the string "810001".
        assertEquals("810001", Jobs.api.find("comments", "content", "On my way").get(0).getString("source_id"));
        mode = comments.createPublisherMode("Reply Wang Fang: ", 810001L, 200002L, false); // a reply carries its prefix
        mode.setText("Sure");
        mode.getSendTextListener().onSendText(mode);
        // Three comments now sit under 810001: Wang's, "On my way" and the reply.
        PlacesJobsTest.run(3000, () -> Jobs.api.find("comments", "source_id", "810001").size() == 3);
        // The prefix and the typed text are stored together as one content: "Reply Wang Fang: "
        // plus "Sure".
        assertEquals(1, Jobs.api.find("comments", "content", "Reply Wang Fang: Sure").size());
    }

    /** The desktop's status publisher locates me and shows the nearest place; sent without text, it checks in there; sent with text, too. A touch on the place's name picks another place, one on the place row takes it off, one on the text left locates again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void checkInAtAPlace() throws Exception {
        Jobs.stop(); // the desktop starts its own stand-ins
        com.meltavex.mobile.android.desktop.DesktopActivity screen = Jobs.desktop();
        PlacesJobsTest.locationHost();
        // Waits until LocationService has no locate handlers left, so no earlier locate request is
        // still pending when the publisher asks for the place.
        PlacesJobsTest.run(8000, LocationService.locateHandlers::isEmpty);
        // The first pass sends no text and the second sends "Coffee time"; both must post a
        // check-in at West Lake Cafe.
        for (String text : new String[] {"", "Coffee time"}) {
            com.meltavex.mobile.android.publisher.InputPublisherActivity.startStatusPublisher(screen, 0);
            // Jobs.next returns the activity that the screen started, here the publisher.
            com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(screen, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            PlacesJobsTest.fix();
            PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(publisher.getWindow().getDecorView()).contains("West Lake Cafe"));
            ((android.widget.EditText) publisher.findViewById(R.id.input_editor)).setText(text);
            // The feed size is taken before sending, so the wait below ends only when this send
            // adds an item.
            int before = Jobs.api.list("feed").size();
            Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
            PlacesJobsTest.run(3000, () -> Jobs.api.list("feed").size() > before);
        }
        assertEquals(2, Jobs.api.find("feed", "place_id", "300001").size());
        // The first check-in was sent under uid 200001, and the second carries its text as the
        // title.
        assertEquals(200001L, Jobs.api.find("feed", "place_id", "300001").get(0).getNum("uid"));
        assertEquals("Coffee time", Jobs.api.find("feed", "place_id", "300001").get(1).getString("title"));
        Jobs.tap(Jobs.find(screen.getContentStack().getCurrentFragment().getView(), "新鲜事")); // the feed's tab tapped again refreshes it
        PlacesJobsTest.run(5000, () -> Jobs.find(screen.getWindow().getDecorView(), "Coffee time") != null);
        android.widget.ListView feed = (android.widget.ListView) screen.findViewById(R.id.newsfeed_content_listview);
        android.widget.TextView name = com.meltavex.mobile.android.newsfeed.FeedEntriesJobsTest.row(feed, "Coffee time").firstText; // the status's place line
        assertEquals("West Lake Cafe|", PlacesJobsTest.texts(name)); // shown
        Jobs.png(screen, "place-status-row");
        // The tap lands in the middle of the name's first line: the left padding plus half the
        // line width across, and half the view's height down, so it hits the characters and not
        // empty space.
        Jobs.tap(name, name.getTotalPaddingLeft() + name.getLayout().getLineWidth(0) / 2, name.getHeight() / 2f); // on the place's name
        PlacesJobsTest.fix();
        // "2人去过" is the visit count the detail shows after the two check-ins above.
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("2人去过"));
        assertTrue(screen.getContentStack().getCurrentFragment() instanceof PoiDetailFragment);
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        // Since texts keeps screen order, the place's name is directly followed by its address, "1
        // Lake Road".
        assertTrue(seen, seen.contains("West Lake Cafe|1 Lake Road|") && seen.contains("2人去过"));
        Jobs.png(screen, "place-checked-in");
        // The place on the publisher takes touches: its name opens the place list, the place row takes it off, the text left locates again.
        Jobs.menu(screen, "新鲜事"); // back to the feed, whose head holds the Status entry
        Jobs.tap(screen.findViewById(R.id.desktop_secondary_bar_status));
        com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(screen, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
        // No fix() is called here: the publisher shows the place it kept from the last check-in.
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(publisher.getWindow().getDecorView()).contains("West Lake Cafe"));
        Jobs.png(publisher, "place-publisher");
        Jobs.tap(PlacesJobsTest.find(publisher.getWindow().getDecorView(), android.widget.TextView.class, "West Lake Cafe"));
        // Tapping the name starts the place list in a TerminalIndependenceActivityTwo, which
        // Jobs.next fetches the same way as the publisher.
        android.app.Activity list = Jobs.next(publisher, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo.class);
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(list.getWindow().getDecorView()).contains("Central Library"));
        Jobs.tap(PlacesJobsTest.find(list.getWindow().getDecorView(), android.widget.TextView.class, "Central Library"));
        // Picking Central Library finishes the list with a result.
        PlacesJobsTest.run(4000, list::isFinishing);
        // Robolectric does not hand results back on its own, so the publisher is given the request
        // intent it started with and the list's result code and data.
        org.robolectric.Shadows.shadowOf(publisher).receiveResult(org.robolectric.Shadows.shadowOf(publisher).getNextStartedActivityForResult().intent,
                org.robolectric.Shadows.shadowOf(list).getResultCode(), org.robolectric.Shadows.shadowOf(list).getResultIntent());
        Jobs.idle(1000, null);
        String chosen = PlacesJobsTest.texts(publisher.getWindow().getDecorView());
        assertTrue(chosen, chosen.contains("Central Library") && !chosen.contains("West Lake Cafe"));
        Jobs.png(publisher, "place-publisher-chosen");
        ((android.widget.EditText) publisher.findViewById(R.id.input_editor)).setText("Reading here");
        Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
        PlacesJobsTest.run(3000, () -> !Jobs.api.find("feed", "title", "Reading here").isEmpty());
        // The feed item holds the chosen place under "place", with its name as "pname".
        assertEquals("Central Library", Jobs.api.find("feed", "title", "Reading here").get(0).getJsonObject("place").getString("pname"));
        Jobs.tap(screen.findViewById(R.id.desktop_secondary_bar_status));
        com.meltavex.mobile.android.publisher.InputPublisherActivity next = Jobs.next(screen, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
        // The next publisher opens at Central Library, the place the last status used.
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(next.getWindow().getDecorView()).contains("Central Library"));
        Jobs.tap(next.findViewById(R.id.poi_area_layout)); // the place row
        Jobs.idle(500, null);
        String off = PlacesJobsTest.texts(next.getWindow().getDecorView());
        // After the tap the place row shows the publisher_location_off text and no place name.
        assertTrue(off, off.contains(next.getString(R.string.publisher_location_off)) && !off.contains("Central Library"));
        Jobs.png(next, "place-publisher-off");
        ((android.widget.EditText) next.findViewById(R.id.input_editor)).setText("Nowhere now");
        Jobs.tap(next.findViewById(R.id.flipperhead_rightButton));
        PlacesJobsTest.run(3000, () -> !Jobs.api.find("feed", "title", "Nowhere now").isEmpty());
        // With the place off, the sent item has no "place" object at all.
        assertEquals(null, Jobs.api.find("feed", "title", "Nowhere now").get(0).getJsonObject("place"));
        Jobs.tap(screen.findViewById(R.id.desktop_secondary_bar_status));
        com.meltavex.mobile.android.publisher.InputPublisherActivity again = Jobs.next(screen, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
        // The off state carries over to the next publisher.
        PlacesJobsTest.run(3000, () -> PlacesJobsTest.texts(again.getWindow().getDecorView()).contains(again.getString(R.string.publisher_location_off)));
        // Touching the off text makes the publisher locate again; fix() then gives it a position
        // and West Lake Cafe comes back.
        Jobs.tap(PlacesJobsTest.find(again.getWindow().getDecorView(), android.widget.TextView.class, again.getString(R.string.publisher_location_off)));
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(again.getWindow().getDecorView()).contains("West Lake Cafe"));
        assertTrue(PlacesJobsTest.texts(again.getWindow().getDecorView()), PlacesJobsTest.texts(again.getWindow().getDecorView()).contains("West Lake Cafe"));
    }

    /** After a status at the place (the publisher keeps that place for the next one), two check-ins in a row without words, each at the place shown, by touches from the feed's Status entry. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as on the tablet: the send has its width
    public void checkInTwiceWithoutWords() throws Exception {
        Jobs.stop(); // the desktop starts its own stand-ins
        com.meltavex.mobile.android.desktop.DesktopActivity screen = Jobs.desktop();
        PlacesJobsTest.locationHost();
        // One status with text, then two without text, each sent from a new publisher opened by
        // the feed's Status entry.
        for (String text : new String[] {"Coffee time", "", ""}) {
            Jobs.tap(screen.findViewById(R.id.desktop_secondary_bar_status));
            com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(screen, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            if (!text.isEmpty()) {
                PlacesJobsTest.fix(); // the check-ins after this status start at the place it kept, with no new GPS report
            }
            PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(publisher.getWindow().getDecorView()).contains("West Lake Cafe"));
            ((android.widget.EditText) publisher.findViewById(R.id.input_editor)).setText(text);
            int before = Jobs.api.list("feed").size();
            Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
            // Each send must add a feed item before the next publisher opens, so the three posts
            // stay in order.
            PlacesJobsTest.run(3000, () -> Jobs.api.list("feed").size() > before);
        }
        // Of the three posts, exactly two have type "1101" and place 300001.
        assertEquals(2, Jobs.api.find("feed", "type", "1101").stream().filter(item -> "300001".equals(item.getString("place_id"))).count());
    }

    /** A place none of my friends checked in at (only a stranger did) counts the visit but shows no friends' row. */
    @Test
    public void placeNoFriendVisited() throws Exception {
        com.meltavex.mobile.utils.json.JsonObject visit = new com.meltavex.mobile.utils.json.JsonObject();
        visit.put("uid", 200004L);
        visit.put("place_id", "300001");
        visit.put("time", System.currentTimeMillis());
        // This visit carries only a uid, a place and a time, so it adds one visit to place 300001.
        Jobs.api.add("feed", visit);
        android.os.Bundle args = new android.os.Bundle();
        args.putString("pid", "300001");
        args.putString("pName", "West Lake Cafe");
        TerminalIndependenceActivity screen = PlacesJobsTest.open(PoiDetailFragment.class, args);
        PlacesJobsTest.fix();
        // The wait matches the shared "人去过" ending, so it ends as soon as any visit count is
        // shown.
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("人去过"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        // The two counts stand side by side with no bar between them, so both come from one text:
        // 1 visit and 0 friends.
        assertTrue(seen, seen.contains("1人去过0个好友去过"));
        // With no friend visits, the friends row is GONE rather than empty, so it takes no space.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.layout_locations).getVisibility());
    }
}
