/*
 * Drives the desktop activity (tablet landscape qualifiers, native graphics so screenshots have
 * real pixels) through three location group paths: the members list, the right panel's groups tab,
 * and a group's map. Each test builds its own desktop with Jobs.desktop(), edits the records
 * Jobs.api holds where it needs to, then polls with PlacesJobsTest.run until the screen shows the
 * expected state before it taps, takes a named screenshot and asserts. stop() calls Jobs.stop
 * after every test. shown() walks the view tree for the groups tab test, which uses it to count
 * visible lists and spinners.
 */
package com.meltavex.mobile.android.lbsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.PlacesFromDesktopJobsTest;
import com.meltavex.mobile.android.lbs.PlacesJobsTest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** My location group's members, the right panel's groups tab, from the desktop, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMembersFromDesktopJobsTest {

    @After
    public void stop() throws Exception {
        // @After runs even after a failed assertion, so Jobs.stop is reached on every path out of
        // a test.
        Jobs.stop();
    }

    /** The members list (the profile's introduction row): each name with the school the member registered, or nothing. */
    @Test
    public void membersShowTheirSchools() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        JsonObject mine = Jobs.api.find("lbsgroups", "group_id", "600001").get(0);
        // These edits come before the profile is opened, so the members list loads with 200001 as
        // owner and exactly two member rows.
        mine.put("owner", 200001L);
        mine.put("members", "200001,200002");
        // The member's school is checked only through the user record, so the next line polls for
        // school_name rather than assuming the registration has already landed.
        ServiceProvider.registerSchool("Lin Tao", 1001, "Zhejiang University", null); // as the school picker sends it
        PlacesJobsTest.run(3000, () -> Jobs.api.find("users", "uid", "200001").get(0).getString("school_name") != null);
        FreshmanGroupProfileFragment.start(desktop, 600001L, 2, "ggp-tab", "");
        // The introduction text "Morning runs" appearing is what marks the profile as loaded;
        // tapping before it could hit rows that are not yet bound.
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(desktop.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.tap(desktop.findViewById(R.id.group_profile_desc));
        // Both conditions are needed: the fragment can already be current while its rows are still
        // empty.
        PlacesJobsTest.run(5000, () -> desktop.getContentStack().getCurrentFragment() instanceof FreshmanGroupMembersFragment
                && PlacesJobsTest.texts(desktop.getContentStack().getCurrentFragment().getView()).contains("Wang Fang"));
        Jobs.png(desktop, "desktop-group-members");
        String seen = PlacesJobsTest.texts(desktop.getContentStack().getCurrentFragment().getView());
        // texts joins the visible texts with '|'. The member with a school must show it, with its
        // trailing space, right after the name. The member without one must be followed directly
        // by the separator. The absence of "null" anywhere proves a missing school shows as
        // nothing rather than as that literal.
        assertTrue(seen, seen.contains("Lin Tao|Zhejiang University |") && seen.contains("Wang Fang|") && !seen.contains("null"));
    }

    /** The views of this type under v that show on the screen (laid out, some of them in sight). */
    static java.util.List<android.view.View> shown(android.view.View v, Class<?> type) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        // A view counts only if it is of the type, isShown (it and every ancestor visible) and
        // getGlobalVisibleRect reports that some part of it lies on screen; a laid-out view
        // scrolled fully out of sight is left out.
        if (type.isInstance(v) && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            found.add(v);
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no passes. Children
        // are searched whether or not the parent matched, so nested matches all come back, in
        // depth-first order.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            found.addAll(shown(((android.view.ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    /** The right panel's groups tab: the places near me, each with its groups; a group's row opens its profile. */
    @Test
    public void theGroupsTabListsThePlacesNearMe() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        com.meltavex.mobile.android.desktop.RightView right = LbsGroupJobsTest.rightPanel(desktop);
        Jobs.tap(right.findViewById(R.id.sx_friendTabLayout));
        PlacesJobsTest.fix();
        PlacesJobsTest.run(6000, () -> PlacesJobsTest.texts(right).contains("Lake Runners"));
        // Counting before this wait could catch the refresh spinner still visible and fail the
        // zero-spinner assertion below for timing reasons only.
        PlacesJobsTest.run(3000, () -> shown(right, android.widget.ProgressBar.class).isEmpty()); // the refresh's spinner folds away
        assertEquals(1, shown(right, android.widget.ExpandableListView.class).size()); // one list of the places
        assertEquals(0, shown(right, android.widget.ProgressBar.class).size()); // and no spinner left over it
        String seen = PlacesJobsTest.texts(right);
        // The joined row texts read as the place with its group count in brackets, its distance,
        // the group's name and its members out of the limit: one of 500 here.
        assertTrue(seen, seen.contains("West Lake Cafe(1)|15.00m|Lake Runners|1/500|"));
        Jobs.tap(GroupMoreJobsTest.row(right, "Lake Runners"));
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(desktop.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.png(desktop, "groups-tab"); // the list beside the profile it opened
        // On the desktop the profile opens in the content stack beside the list, not as a new
        // activity, so the stack's current fragment is what is checked.
        assertTrue(desktop.getContentStack().getCurrentFragment() instanceof FreshmanGroupProfileFragment);
    }

    /** A group's place row: the map centred on the group's place, its marker there. */
    @Test
    public void groupMap() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        FreshmanGroupProfileFragment.start(desktop, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(desktop.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.tap(desktop.findViewById(R.id.group_profile_poi));
        com.meltavex.mobile.android.lbsgroup.profile.LbsGroupLocationMergeActivity map =
                Jobs.next(desktop, com.meltavex.mobile.android.lbsgroup.profile.LbsGroupLocationMergeActivity.class);
        PlacesJobsTest.run(1000, null);
        Jobs.png(map, "group-map");
        com.mapbar.android.maps.MapView view = map.findViewById(R.id.group_map_view);
        com.mapbar.android.maps.ItemizedOverlay place = (com.mapbar.android.maps.ItemizedOverlay) view.e().get(0);
        android.graphics.Point at = view.f().a(place.c(0).c(), null);
        // The check allows under 2 pixels each way from the view's centre: with a 1000 pixel wide
        // view, x of 501 passes and x of 502 fails.
        assertTrue(at.toString(), Math.abs(at.x - view.getWidth() / 2) < 2 && Math.abs(at.y - view.getHeight() / 2) < 2);
    }
}
