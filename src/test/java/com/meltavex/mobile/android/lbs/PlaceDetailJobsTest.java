/*
 * Opens places pages inside a TerminalIndependenceActivity through PlacesJobsTest.open and waits
 * for the answers to show up as screen text. One page is a place's detail, built from a hand-made
 * argument bundle; the other is the place list of a topic. PlacesJobsTest.texts gathers the text
 * on screen, and each assertion looks for the expected place names in it.
 */
package com.meltavex.mobile.android.lbs;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Place detail, check-in, categories, events, deals, the map, visitors and minisite, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PlaceDetailJobsTest {

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** A place near me opens its detail page (the bundle PoiDetailFragment.startPoiDetail builds): its name, once the detail answers. */
    @Test
    public void placeDetail() throws Exception {
        // The keys pid, pName, lat, lon and need2deflect are the ones the detail page reads its
        // place from.
        Bundle args = new Bundle();
        args.putString("pid", "300001");
        args.putString("pName", "West Lake Cafe");
        args.putLong("lat", 30246500);
        args.putLong("lon", 120146900);
        args.putInt("need2deflect", 0);
        TerminalIndependenceActivity screen = PlacesJobsTest.open(PoiDetailFragment.class, args);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(8000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        // The gathered text is the failure message, so a failing run shows what the screen held.
        assertTrue(seen, seen.contains("West Lake Cafe"));
    }

    /** A topic of the places lists (Coffee) opens the places of that topic. */
    @Test
    public void placesOfATopic() throws Exception {
        TerminalIndependenceActivity screen = PlacesJobsTest.open(CheckInListFragment.class, null);
        // The topic list is pushed onto the open activity; the check below needs Central Library
        // to be absent, so a list of every place would fail.
        PoiTopicListFragment.openTopicPage(1, "Coffee", 1, screen, 0);
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("West Lake Cafe"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.contains("West Lake Cafe") && !seen.contains("Central Library"));
    }
}
