package com.meltavex.mobile.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Places jobs: from the screens the desktop opens, against the API stand-in, with a GPS fix fed to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PlacesJobsTest {

    /** Turns on GPS; fix() then reports a position near West Lake Cafe. Binds go to the one LocationService Jobs.standIns hands over, as
     *  Android has one: a second would keep the first's pending locate timeout, which, run, ends every waiting locate of the app uncalled. */
    public static void locationHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Once the program listens to the GPS for a locate it waits on, reports a position near West Lake Cafe (a locate starting later begins without it). */
    public static void fix() throws Exception {
        org.robolectric.shadows.ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        run(10000, () -> !gps.getLocationUpdateListeners().isEmpty() && !LocationService.locateHandlers.isEmpty());
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(30.2466);
        at.setLongitude(120.1470);
        at.setAccuracy(20);
        at.setTime(System.currentTimeMillis());
        gps.simulateLocation(at);
    }

    /** Opens a screen the way the desktop's menu does (a fragment in the terminal activity), logged in as Lin. */
    public static TerminalIndependenceActivity open(Class<?> fragment, Bundle args) throws Exception {
        com.meltavex.mobile.android.ui.Login from = Jobs.login("lin@example.com", "secret1");
        TerminalIndependenceActivity.startFragmentWithBundle(from, fragment, args, false, false, 0);
        return Jobs.next(from, TerminalIndependenceActivity.class);
    }

    /** Runs the main looper for up to ms of its clock (the locate timers are posted on it), waiting as long for the stand-in as it goes. */
    public static void run(long ms, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long t = 0; t < ms && (done == null || !done.call()); t += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50); // the stand-in answers in real time: a busy machine must not let the locate timers run ahead of it
        }
    }

    /** The texts a user sees under v. */
    public static String texts(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() == android.view.View.VISIBLE) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
                b.append(((android.widget.TextView) v).getText()).append('|');
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return b.toString();
    }

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop(); // also ends the app's location listeners, requests and pending locates
    }

    /** The desktop's location helper finds the cache stale, locates, asks for events near what it gathered and broadcasts their count. */
    @Test
    public void backgroundEventNearYouCheck() throws Exception {
        Jobs.login("lin@example.com", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        BaseLocationImpl desktopHelper = new BaseLocationImpl(app);
        desktopHelper.loadPrefs();
        desktopHelper.setMode(false, false);
        desktopHelper.setLocationEnabled(true);
        desktopHelper.setCacheCheck(true);
        desktopHelper.resume();
        run(20000, () -> !PoiCheckManager.isChecking && !shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> POI_COUNT.equals(i.getAction())));
        android.content.Intent counted = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> POI_COUNT.equals(i.getAction())).findFirst().get();
        assertEquals(1, counted.getIntExtra("count", -1));
        assertTrue(!PoiCheckManager.isChecking);
    }

    static final String POI_COUNT = "com.meltavex.mobile.android.desktop.poiActivity";

    /** Desktop → More → Nearby: the home locates, finds its city and lists the nearest place with the count of events near. */
    @Test
    public void nearbyHome() throws Exception {
        TerminalIndependenceActivity screen = open(LbsHomeNewFragment.class, null);
        fix();
        run(6000, () -> texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        String seen = texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.contains("Events nearby|1|") && seen.contains("West Lake Cafe|1 Lake Road|"));
    }

    /** The head's check-in button: places near me nearest first; a search narrows them; a name found nowhere becomes a new place. */
    @Test
    public void pickAPlaceNearMeSearchAndAddOne() throws Exception {
        Bundle args = new Bundle();
        args.putInt("htf", 390);
        args.putString("title", "");
        TerminalIndependenceActivity screen = open(CheckInListFragment.class, args);
        fix();
        run(6000, () -> texts(screen.getWindow().getDecorView()).contains("Central Library"));
        String seen = texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.indexOf("West Lake Cafe") >= 0 && seen.indexOf("West Lake Cafe") < seen.indexOf("Central Library"));
        android.widget.EditText search = screen.findViewById(com.meltavex.mobile.android.R.id.search_edittext);
        search.setText("Library");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        String add = screen.getString(com.meltavex.mobile.android.R.string.poi_list_footer_hint); // the add row under a search's places
        run(4000, () -> !texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        String found = texts(screen.getWindow().getDecorView());
        assertTrue(found, found.contains("Central Library") && found.endsWith(add + "|"));
        search.setText("Night Market");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        run(4000, () -> texts(screen.getWindow().getDecorView()).endsWith("|Night Market|" + add + "|"));
        Jobs.tap(find(screen.getWindow().getDecorView(), android.widget.TextView.class, add));
        run(4000, screen::isFinishing);
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("poiData").contains("\"poi_name\":\"Night Market\""));
        assertEquals(1, Jobs.api.find("places", "name", "Night Market").size());
    }

    /** The check-in list left while its places are asked for, which the server then refuses: the app stays up and tells the refusal. */
    @Test
    public void pickAPlaceLeftWhileTheServerRefuses() throws Exception {
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), reply = new java.util.concurrent.CountDownLatch(1);
        Jobs.api.on("place.getNearbyPois", (p, u) -> {
            asked.countDown();
            try {
                reply.await(10, java.util.concurrent.TimeUnit.SECONDS); // answered once the screen is gone
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            com.meltavex.mobile.utils.json.JsonObject refused = new com.meltavex.mobile.utils.json.JsonObject();
            refused.put("error_code", 1L);
            refused.put("error_msg", "try again later");
            return refused;
        });
        Bundle args = new Bundle();
        args.putInt("htf", 390);
        TerminalIndependenceActivity screen = open(CheckInListFragment.class, args);
        fix();
        run(6000, () -> asked.getCount() == 0);
        screen.finish();
        Jobs.idle(500, null); // Android ends the screen
        reply.countDown();
        Jobs.idle(3000, () -> "try again later".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("try again later", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The first TextView under v showing text. */
    public static android.view.View find(android.view.View v, Class<android.widget.TextView> type, String text) {
        if (type.isInstance(v) && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of type under v (depth first). */
    public static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Find friends → nearby (as SearchFriendFragment opens it): agree, then the people near me (Wang, a woman, then Zhao, a man). */
    static com.meltavex.mobile.android.friends.nearby.NearbyUsersFragement nearbyPeople(TerminalIndependenceActivity screen) throws Exception {
        Jobs.api.find("users", "uid", "200002").get(0).put("gender", 2L);
        Jobs.api.find("users", "uid", "200003").get(0).put("gender", 1L);
        com.meltavex.mobile.utils.json.JsonObject zhao = Jobs.api.add("locations", new com.meltavex.mobile.utils.json.JsonObject());
        zhao.put("uid", 200003L);
        zhao.put("lat", 30.2480);
        zhao.put("lon", 120.1480);
        com.meltavex.mobile.android.friends.nearby.NearbyUsersFragement.launchFrom(screen);
        run(10000, LocationService.locateHandlers::isEmpty); // the locate the login started has ended: the fix goes to the one the agreement starts
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.btn_confirm));
        fix();
        run(15000, () -> texts(screen.getWindow().getDecorView()).contains("Zhao Lei"));
        String seen = texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.contains("Wang Fang") && seen.indexOf("Wang Fang") < seen.indexOf("Zhao Lei"));
        return (com.meltavex.mobile.android.friends.nearby.NearbyUsersFragement) screen.getFragmentStack().getCurrentFragment();
    }

    /** Nearby people: women only, then clear my position (confirmed) and leave. */
    @Test
    public void nearbyPeopleGenderFilterAndClearMyLocation() throws Exception {
        TerminalIndependenceActivity screen = open(com.meltavex.mobile.android.search.SearchFriendFragment.class, null);
        com.meltavex.mobile.android.friends.nearby.NearbyUsersFragement nearby = nearbyPeople(screen);
        nearby.setFindFemale();
        run(4000, () -> !texts(screen.getWindow().getDecorView()).contains("Zhao Lei"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Wang Fang"));
        assertEquals(1, Jobs.api.find("locations", "uid", "200001").size());
        nearby.clearLocationInfoAndExit();
        android.view.View yes = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run(2000, () -> yes.isShown() && yes.getWidth() > 0); // the dialog's window is laid out
        Jobs.tap(yes);
        run(3000, () -> Jobs.api.find("locations", "uid", "200001").isEmpty());
        assertEquals(0, Jobs.api.find("locations", "uid", "200001").size());
    }

    /** A place review in the feed (Wang's, with Lin's comment under it) opens its comments by a touch on that comment: the review and its count. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as on the tablet: the row's comment has its size
    public void commentOnAPlaceReview() throws Exception {
        Jobs.api.add("feed", (com.meltavex.mobile.utils.json.JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse("{\"\":800001,\"id\":800001,"
                + "\"type\":1104,\"source_id\":800001,\"user_id\":200002,\"uid\":200002,\"user_name\":\"Wang Fang\",\"time\":" + System.currentTimeMillis()
                + ",\"place\":{\"pid\":\"300001\",\"pname\":\"West Lake Cafe\",\"comment\":\"Quiet and warm\"}}"));
        Jobs.api.add("evaluation_comments", (com.meltavex.mobile.utils.json.JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse(
                "{\"id\":900001,\"uid\":200001,\"source_id\":\"800001\",\"content\":\"Agreed\",\"time\":" + System.currentTimeMillis() + "}"));
        com.meltavex.mobile.android.desktop.DesktopActivity screen = Robolectric.buildActivity(com.meltavex.mobile.android.desktop.DesktopActivity.class,
                shadowOf(Jobs.login("lin@example.com", "secret1")).getNextStartedActivity()).setup().get();
        run(5000, () -> find(screen.getWindow().getDecorView(), android.widget.TextView.class, "Lin Tao: Agreed") != null);
        android.view.View row = find(screen.getWindow().getDecorView(), android.widget.TextView.class, "Quiet and warm");
        while (!(row.getTag() instanceof com.meltavex.mobile.android.newsfeed.NewsfeedHolder)) {
            row = (android.view.View) row.getParent();
        }
        Jobs.tap(((com.meltavex.mobile.android.newsfeed.NewsfeedHolder) row.getTag()).commentLayout);
        run(5000, () -> screen.getContentStack().getCurrentFragment() instanceof EvaluationCommentFragment && texts(screen.getWindow().getDecorView()).contains("1 条评论"));
        String seen = texts(screen.getContentStack().getCurrentFragment().getView());
        assertTrue(seen, seen.contains("Quiet and warm") && seen.contains("1 条评论"));
    }
}
