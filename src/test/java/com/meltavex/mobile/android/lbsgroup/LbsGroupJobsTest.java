/*
 * Walks the location group screens that the chat contacts and the right panel open: my groups, a
 * group's profile, joining with and without a reason, leaving, creating and renaming a group.
 * Every test gets the setup from start() and ends with Jobs.stop. Tests that begin on the desktop
 * go through rightPanelProfile, which ends that setup and builds the desktop, waiting on
 * rightPanel until the desktop's first locate has finished. Assertions read both the visible texts
 * and the group records in Jobs.api, so each UI action is checked against what was saved.
 */
package com.meltavex.mobile.android.lbsgroup;

import static org.junit.Assert.assertEquals;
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

/** Location group jobs: from the screens the chat contacts and the right panel open, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LbsGroupJobsTest {

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
    }

    @After
    public void stop() throws Exception {
        Jobs.stop(); // also ends the app's location listeners, requests and pending locates
    }

    /** Chat contacts → my location groups: the groups I belong to, with their member counts. */
    @Test
    public void myGroups() throws Exception {
        // 200001 is listed as a member, so the group should appear among the groups this user
        // belongs to.
        Jobs.api.find("lbsgroups", "group_id", "600001").get(0).put("members", "200002,200001");
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Lake Runners"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.contains("Lake Runners"));
    }

    /** A group near a place (the poi groups list opens its profile): its name, description and owner; ask to join with a reason; its place on the map. */
    @Test
    public void groupProfileAndJoin() throws Exception {
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        // The profile is pushed onto the all-groups screen, and the introduction text appearing
        // marks it as loaded.
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        String seen = PlacesJobsTest.texts(screen.getWindow().getDecorView());
        assertTrue(seen, seen.contains("Lake Runners") && seen.contains("Wang Fang"));
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.group_profile_bottom_button));
        // The bottom button opens the reason screen as a new activity; the short run gives it time
        // to lay out before the reason is typed.
        TerminalIndependenceActivity reason = Jobs.next(screen, TerminalIndependenceActivity.class);
        PlacesJobsTest.run(500, null);
        ((android.widget.EditText) reason.findViewById(com.meltavex.mobile.android.R.id.group_input_reson)).setText("I run there too");
        Jobs.tap(reason.findViewById(com.meltavex.mobile.android.R.id.base_flipper_head).findViewById(com.meltavex.mobile.android.R.id.flipperhead_rightButton)); // the head's "send" button
        // Sending the reason adds 200001 to the group's members; the final assertion shows it
        // appended after 200002.
        PlacesJobsTest.run(5000, () -> Jobs.api.find("lbsgroups", "group_id", "600001").get(0).getString("members").contains("200001"));
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.group_profile_poi)); // the group's place: its location on the map
        com.meltavex.mobile.android.lbsgroup.profile.LbsGroupLocationMergeActivity map =
                Jobs.next(screen, com.meltavex.mobile.android.lbsgroup.profile.LbsGroupLocationMergeActivity.class);
        com.mapbar.android.maps.MapView view = map.findViewById(com.meltavex.mobile.android.R.id.group_map_view);
        assertEquals(30246500, view.c().a());
        assertEquals(120146900, view.c().b());
        assertTrue(!view.e().isEmpty());
        // Opening the map changes nothing in the record: the members string is the same one the
        // join produced.
        assertEquals("200002,200001", Jobs.api.find("lbsgroups", "group_id", "600001").get(0).getString("members"));
    }

    /** A stranger's group found from the right panel (Lake Runners, a type 1 group) shows its profile; 加入群 opens the reason screen; the reason sent, I am among its members. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void joinAGroupWithAReason() throws Exception {
        // A type 1 group needs a reason, so its button reads "加入群" and opens the reason screen
        // rather than joining.
        TerminalIndependenceActivity profile = rightPanelProfile(1);
        Jobs.png(profile, "group-profile");
        String seen = PlacesJobsTest.texts(profile.getWindow().getDecorView());
        assertTrue(seen, seen.contains("Lake Runners") && seen.contains("Morning runs"));
        Jobs.tap(profile.findViewById(com.meltavex.mobile.android.R.id.action_btn));
        TerminalIndependenceActivity reason = Jobs.next(profile, TerminalIndependenceActivity.class);
        ((android.widget.EditText) reason.findViewById(com.meltavex.mobile.android.R.id.group_input_reson)).setText("I run there too");
        Jobs.png(reason, "join-reason");
        Jobs.tap(reason.findViewById(com.meltavex.mobile.android.R.id.base_flipper_head).findViewById(com.meltavex.mobile.android.R.id.flipperhead_rightButton)); // send
        // Jobs.idle keeps the looper running until the reason screen finishes itself after
        // sending.
        Jobs.idle(5000, () -> reason.isFinishing()); // the sent screen closes itself, and is ended as Android does
        assertEquals("200002,200001", Jobs.api.find("lbsgroups", "group_id", "600001").get(0).getString("members"));
    }

    /** A type 0 group (no 群设置 row): 申请加入 joins at once; the profile, loaded again, counts me among its members; its 退出群, confirmed, leaves it and closes the page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void joinAGroupAtOnce() throws Exception {
        // In a type 0 group, "申请加入" joins at once, with no reason screen.
        TerminalIndependenceActivity profile = rightPanelProfile(0);
        android.widget.TextView action = profile.findViewById(com.meltavex.mobile.android.R.id.action_btn);
        Jobs.tap(action);
        // "|2/500|" is the member count field on its own: two members out of a limit of 500 once
        // 200001 has joined.
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(profile.getWindow().getDecorView()).contains("|2/500|"));
        Jobs.png(profile, "group-joined");
        assertEquals("200002,200001", Jobs.api.find("lbsgroups", "group_id", "600001").get(0).getString("members"));
        String seen = PlacesJobsTest.texts(profile.getWindow().getDecorView());
        assertTrue(seen, seen.contains("|2/500|"));
        // The same button becomes the leave button once the profile is loaded again with 200001 as
        // a member.
        PlacesJobsTest.run(5000, () -> "退出群".contentEquals(action.getText()));
        Jobs.tap(action);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Jobs.png(confirm.getWindow().getDecorView(), "leave-confirm");
        Jobs.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // 确定
        Jobs.idle(5000, () -> profile.isFinishing()); // the page closes, and is ended as Android does
        // Leaving removes only 200001, so the other member stays in the record.
        assertEquals("200002", Jobs.api.find("lbsgroups", "group_id", "600001").get(0).getString("members"));
        assertTrue(profile.isFinishing());
    }

    /** The desktop's right panel, once the desktop's own first locate has ended (a search's or tab's locate joining its last moment ends with it). */
    static com.meltavex.mobile.android.desktop.RightView rightPanel(com.meltavex.mobile.android.desktop.DesktopActivity desktop) throws Exception {
        // getDeclaredField and setAccessible reach a private field, and get(null) works only
        // because locateHandlers is static.
        java.lang.reflect.Field waiting = com.meltavex.mobile.android.lbs.LocationService.class.getDeclaredField("locateHandlers");
        waiting.setAccessible(true);
        // An empty list means no locate is pending, so the panel's later searches do not overlap
        // the desktop's own first locate.
        Jobs.idle(5000, () -> ((java.util.List<?>) waiting.get(null)).isEmpty());
        return PlacesJobsTest.find(desktop.getWindow().getDecorView(), com.meltavex.mobile.android.desktop.RightView.class);
    }

    /** The profile of Lake Runners, a group of this type, as the desktop's right panel finds it: its search box, the groups tab, its row. */
    static TerminalIndependenceActivity rightPanelProfile(long type) throws Exception {
        // Ends what start() set up, because Jobs.desktop() sets up its own and the two must not
        // run side by side.
        Jobs.stop(); // the desktop starts its own stand-ins
        com.meltavex.mobile.android.desktop.DesktopActivity desktop = Jobs.desktop();
        // The type is set after the desktop exists but before the search, so the group the search
        // finds carries it.
        Jobs.api.find("lbsgroups", "group_id", "600001").get(0).put("group_type", type);
        com.meltavex.mobile.android.desktop.RightView right = rightPanel(desktop);
        Jobs.tap(right.findViewById(com.meltavex.mobile.android.R.id.search_edittext));
        // A bottom padding of 300 on the content view shrinks the window as a shown keyboard
        // would, so the panel lays out in the space left above it.
        desktop.findViewById(android.R.id.content).setPadding(0, 0, 0, 300); // the keyboard comes up: the window gives it its lower part
        Jobs.idle(300, null);
        ((android.widget.EditText) right.findViewById(com.meltavex.mobile.android.R.id.search_edittext)).setText("Runners");
        // Tapping the title with "Runners" typed runs the groups search for places.
        Jobs.tap(right.findViewById(com.meltavex.mobile.android.R.id.lbsgroup_for_poi_title));
        PlacesJobsTest.fix();
        PlacesJobsTest.run(6000, () -> PlacesJobsTest.texts(right).contains("Lake Runners"));
        String seen = PlacesJobsTest.texts(right);
        // Both the group's name and its introduction must be in the results before its row is
        // tapped.
        assertTrue(seen, seen.contains("Lake Runners") && seen.contains("Morning runs"));
        Jobs.tap(GroupMoreJobsTest.row(right, "Lake Runners")); // its row opens the group's profile
        TerminalIndependenceActivity profile = Jobs.next(desktop, TerminalIndependenceActivity.class);
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(profile.getWindow().getDecorView()).contains("Morning runs"));
        // The label is what shows for a non-member once the server's profile has arrived: type 0
        // gives "申请加入", any other type "加入群".
        String join = type == 0 ? "申请加入" : "加入群"; // the button reads as what it does for a stranger once the server's profile has come
        PlacesJobsTest.run(5000, () -> join.contentEquals(((android.widget.TextView) profile.findViewById(com.meltavex.mobile.android.R.id.action_btn)).getText()));
        return profile;
    }

    /** Create a group: qualified, pick the kind and a place near me, fill name and introduction on the map page, submit. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void createAGroup() throws Exception {
        // Each requirement flag is 1, meaning met; 3 allowed and 2 made leaves room for one more
        // group.
        Bundle flags = new Bundle(); // what the right panel passes: every requirement met, 3 allowed, 2 made
        for (String met : new String[] {"is_real_name", "is_real_head_img", "has_gender", "has_school", "has_mobile_binded"}) {
            flags.putLong(met, 1);
        }
        flags.putLong("can_create_count", 3);
        flags.putLong("group_created_count", 2);
        // Mode 0 is MODE_PRIVATE; commit writes at once, so the counts are stored before the
        // qualify screen opens.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", 0).edit().putLong("can_create_count", 3).putLong("group_created_count", 2).commit(); // as the panel's check caches it
        TerminalIndependenceActivity qualify = PlacesJobsTest.open(com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment.class, flags);
        PlacesJobsTest.run(2000, null);
        Jobs.tap(qualify.findViewById(com.meltavex.mobile.android.R.id.can_create_btn));
        android.app.AlertDialog kinds = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first entry in the kinds dialog is the kind chosen.
        Jobs.tap(kinds.getListView().getChildAt(0));
        TerminalIndependenceActivity places = Jobs.next(qualify, TerminalIndependenceActivity.class);
        PlacesJobsTest.fix();
        PlacesJobsTest.run(6000, () -> PlacesJobsTest.texts(places.getWindow().getDecorView()).contains("West Lake Cafe"));
        android.view.View cafe = PlacesJobsTest.find(places.getWindow().getDecorView(), android.widget.TextView.class, "West Lake Cafe");
        android.widget.ListView list = PlacesJobsTest.find(places.getWindow().getDecorView(), android.widget.ListView.class);
        // Climbs from the place's text to the list's direct child, the row whose tap the list
        // handles.
        while (cafe.getParent() != list) {
            cafe = (android.view.View) cafe.getParent();
        }
        Jobs.tap(cafe);
        com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateFillProfileActivity fill =
                Jobs.next(places, com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateFillProfileActivity.class);
        // The count text is built from the two numbers passed in: 3 allowed and 2 made.
        assertEquals("You can create 3 groups. 2 groups created. ", ((android.widget.TextView) fill.findViewById(com.meltavex.mobile.android.R.id.v6_0_3_lbsgroup_create_fill_profile_group_count_text)).getText().toString());
        ((android.widget.EditText) fill.findViewById(com.meltavex.mobile.android.R.id.v6_0_3_lbsgroup_create_fill_profile_group_name_edit)).setText("Readers");
        ((android.widget.EditText) fill.findViewById(com.meltavex.mobile.android.R.id.v6_0_3_lbsgroup_create_fill_profile_group_introduce_edit)).setText("Books and coffee");
        Jobs.png(fill, "lbsgroup-create-fill");
        Jobs.tap(fill.findViewById(com.meltavex.mobile.android.R.id.v6_0_3_lbsgroup_create_fill_profile_head_commit_btn));
        // The wait ends once a group named "Readers" exists, proving the submit reached the
        // server.
        PlacesJobsTest.run(5000, () -> !Jobs.api.find("lbsgroups", "group_name", "Readers").isEmpty());
        com.meltavex.mobile.utils.json.JsonObject made = Jobs.api.find("lbsgroups", "group_name", "Readers").get(0);
        // "Books and coffee" is saved as "Booksandcoffee" because the fill page removes the
        // spaces.
        assertEquals("Booksandcoffee", made.getString("group_description")); // the page drops spaces
        assertEquals("West Lake Cafe", made.getString("poi_name"));
        // The creator, 200001, becomes the new group's owner.
        assertEquals(200001L, made.getNum("owner"));
    }

    /** Manage my own group: from its profile the owner row opens the name editor; the new name is saved. */
    @Test
    public void renameMyGroup() throws Exception {
        com.meltavex.mobile.utils.json.JsonObject mine = Jobs.api.find("lbsgroups", "group_id", "600001").get(0);
        mine.put("owner", 200001L);
        // 200001 is both the owner and the only member, so the profile opens in the owner's view
        // with the name editor row.
        mine.put("members", "200001");
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.tap(screen.findViewById(com.meltavex.mobile.android.R.id.group_profile_owner_name_layout));
        TerminalIndependenceActivity editor = Jobs.next(screen, TerminalIndependenceActivity.class);
        android.widget.EditText name = editor.findViewById(com.meltavex.mobile.android.R.id.custom_name_text);
        assertEquals("Lake Runners", name.getText().toString());
        name.setText("Dawn Club");
        Jobs.tap(editor.findViewById(com.meltavex.mobile.android.R.id.base_flipper_head).findViewById(com.meltavex.mobile.android.R.id.flipperhead_rightButton)); // the head's confirm button
        // The typed "Dawn Club" is saved without its space, so the wait and the assertion look for
        // "DawnClub".
        PlacesJobsTest.run(5000, () -> "DawnClub".equals(mine.getString("group_name")));
        assertEquals("DawnClub", mine.getString("group_name")); // the editor drops spaces
        // A rename leaves the introduction as it was.
        assertEquals("Morning runs", mine.getString("group_description"));
    }
}
