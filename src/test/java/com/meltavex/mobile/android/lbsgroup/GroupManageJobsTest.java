/*
 * Tests of the location-group screens, each opened as Lin through PlacesJobsTest.open. start()
 * loads Jobs' served data and enables GPS, and stop() tears them down. Every test seeds or edits
 * Jobs.api first, opens a screen, waits with PlacesJobsTest.run, and asserts on the "a|b|" strings
 * from PlacesJobsTest.texts.
 */
package com.meltavex.mobile.android.lbsgroup;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.lbs.PlacesJobsTest;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Location groups: recommended and nearby lists, invites, QR code, manage, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GroupManageJobsTest {

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The place groups page's "more groups" button: the recommended groups, with their member counts and places. */
    @Test
    public void recommendedGroups() throws Exception {
        // An empty Bundle is passed because the fragment needs no arguments here.
        TerminalIndependenceActivity screen = PlacesJobsTest.open(LbsGroupRecommendationGroupFragment.class, new Bundle());
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Lake Runners"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        // The name, "1/500" and the place must appear as consecutive texts in the same row.
        assertTrue(seen, seen.contains("Lake Runners|1/500|West Lake Cafe"));
    }

    /** A group's profile, its QR code row: the code page with the group's name and number. */
    @Test
    public void groupQrCode() throws Exception {
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        // Group 600001 is opened on top of the groups list; the wait is on its "Morning runs"
        // text, which marks the profile as loaded.
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        // The view with the group_profile_notify id is the row that leads to the QR code page.
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.group_profile_notify));
        PlacesJobsTest.run(3000, () -> screen.getFragmentStack().getCurrentFragment() instanceof LbsGroupBarCodeFragment);
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        // The code page must show the group's name and 700001.
        assertTrue(seen, seen.contains("Lake Runners") && seen.contains("700001"));
    }

    /** Manage my group: from its profile the introduction row opens the members list. */
    @Test
    public void manageMembers() throws Exception {
        com.meltavex.mobile.utils.json.JsonObject mine = Jobs.api.find("lbsgroups", "group_id", "600001").get(0);
        // Lin's uid 200001 becomes the owner, with Wang as the second member, before the screen
        // opens so the profile loads that data.
        mine.put("owner", 200001L);
        mine.put("members", "200001,200002");
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.group_profile_desc));
        // Waits for both the members fragment and Wang's name, so the list has arrived and not
        // just the page.
        PlacesJobsTest.run(5000, () -> screen.getFragmentStack().getCurrentFragment() instanceof FreshmanGroupMembersFragment
                && PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Wang Fang"));
        String seen = PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView());
        assertTrue(seen, seen.contains("Wang Fang") && seen.contains("Lin Tao"));
    }
}
