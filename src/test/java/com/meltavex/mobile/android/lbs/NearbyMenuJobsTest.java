/*
 * Drives the nearby-people list of SearchFriendFragment through its head menu. The helper menu
 * taps the head's menu button, takes the popup Robolectric recorded and taps one of its rows. The
 * test uses it first to filter the list to women and then to clear the user's location on the
 * server. Each test calls Jobs.standIns and PlacesJobsTest.locationHost first and Jobs.stop last.
 */
package com.meltavex.mobile.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Nearby people's head menu: it opens; its filter and clear-location entries act. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyMenuJobsTest {

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** Taps the head's menu button, then the menu's entry at position. */
    static void menu(TerminalIndependenceActivity screen, int position) throws Exception {
        // The menu button sits inside the flipper head, so it is looked up there; it must be on
        // screen before it is tapped.
        android.view.View button = screen.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_menu);
        assertTrue(button.isShown());
        Jobs.tap(button);
        // The popup is not among the activity's views, so it is taken from the popups Robolectric
        // recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // A ListView only holds views for its visible rows, so the position is offset by the first
        // visible one: for position 2 with row 0 first visible, child 2 is tapped.
        Jobs.tap(list.getChildAt(position - list.getFirstVisiblePosition())); // the entry's shown row
        // Called with no condition, so only the 500 ms limit bounds this call before the caller
        // goes on.
        PlacesJobsTest.run(500, null);
    }

    @Test
    public void theHeadMenuFiltersWomenAndClearsMyLocation() throws Exception {
        TerminalIndependenceActivity screen = PlacesJobsTest.open(com.meltavex.mobile.android.search.SearchFriendFragment.class, null);
        PlacesJobsTest.nearbyPeople(screen);
        menu(screen, 2); // women
        // Filtering to women takes Zhao Lei off the list; the wait ends once that name is gone,
        // within 4 seconds.
        PlacesJobsTest.run(4000, () -> !PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Zhao Lei"));
        assertTrue(PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Wang Fang"));
        Jobs.png(screen, "nearby-women");
        menu(screen, 3); // clear my location
        android.view.View yes = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button is tapped only after it is shown with a width, since a tap on a view
        // that is not laid out would miss.
        PlacesJobsTest.run(2000, () -> yes.isShown() && yes.getWidth() > 0); // the dialog's window is laid out
        Jobs.tap(yes);
        // Clearing is done once Jobs.api holds no locations row for uid 200001, the uid that the
        // check-in tests find on the app's own posts.
        PlacesJobsTest.run(3000, () -> Jobs.api.find("locations", "uid", "200001").isEmpty());
        assertEquals(0, Jobs.api.find("locations", "uid", "200001").size());
    }
}
