/*
 * Covers the owner's management screens for group 600001, each reached from its profile hosted in
 * a TerminalIndependenceActivity. start() prepares every test so that user 200001 owns the group,
 * with 200002 as the only other member, and keeps that record in mine; the tests read mine after
 * UI actions to see what was saved. profile() and row() are shared helpers that other tests in the
 * package also call, and removeWang chains profile, members list, edit mode and removal for two
 * tests. Waits poll for what the program does, and assertions follow only once the awaited state
 * has shown.
 */
package com.meltavex.mobile.android.lbsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.PlacesJobsTest;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.utils.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Managing my location group: invite, settings, transfer, introduction, remove a member; from its profile, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GroupMoreJobsTest {

    /**
     * Set in start() and read after each save; the waits poll its fields until the change shows.
     */
    JsonObject mine;

    @Before
    public void start() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
        // The owner and members are rewritten before any screen opens, so every test starts from
        // the same two-member group whatever earlier tests changed.
        mine = Jobs.api.find("lbsgroups", "group_id", "600001").get(0);
        mine.put("owner", 200001L);
        mine.put("members", "200001,200002");
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** My group's profile, loaded. */
    static TerminalIndependenceActivity profile() throws Exception {
        // The all-groups fragment only gives the profile a host screen to push onto; the wait for
        // the introduction text means callers get a fully loaded profile.
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        return screen;
    }

    /** The row of the list under root that shows text. */
    static android.view.View row(android.view.View root, String text) {
        // PlacesJobsTest.find returns null when no TextView shows the text, and the loop then ends
        // at once, so row returns null; inviteFriends relies on this in its wait condition.
        android.view.View v = PlacesJobsTest.find(root, android.widget.TextView.class, text);
        // The climb stops at the AdapterView's direct child, the list row, because taps on the row
        // are what reach the list's item click handling.
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    /** The owner's invite button: my friends not yet in the group; Zhao picked and invited. */
    @Test
    public void inviteFriends() throws Exception {
        TerminalIndependenceActivity screen = profile();
        Jobs.tap(screen.findViewById(R.id.group_profile_bottom_button));
        // Jobs.next hands back the activity that the tap started from screen.
        TerminalIndependenceActivity invite = Jobs.next(screen, TerminalIndependenceActivity.class);
        // each wait ends on what the program does, its bound only for a machine that is slow
        PlacesJobsTest.run(30000, () -> invite.getFragmentStack().getCurrentFragment() instanceof InviteFrientsFragment
                && ((InviteFrientsFragment) invite.getFragmentStack().getCurrentFragment()).contactListView.isShown()); // members known, cache shown
        // Captured once the wait has proved the current fragment is the invite fragment, so the
        // cast cannot fail.
        InviteFrientsFragment friends = (InviteFrientsFragment) invite.getFragmentStack().getCurrentFragment();
        // Called directly to force a fetch, so the rows come from the server's answer rather than
        // from what was cached when the screen opened.
        friends.onRefresh(); // pulled down: fetched, not cached
        PlacesJobsTest.run(60000, () -> !friends.isRefreshing && row(invite.getWindow().getDecorView(), "Zhao Lei") != null); // answer applied, his row laid out
        Jobs.tap(row(invite.getWindow().getDecorView(), "Zhao Lei"));
        Jobs.tap(invite.findViewById(R.id.confirmButton));
        // Any invite record at all ends the wait; the next line then checks that its invitee is
        // 200003, the friend who was picked.
        PlacesJobsTest.run(30000, () -> !Jobs.api.list("lbsgroup_invites").isEmpty());
        assertEquals("200003", Jobs.api.find("lbsgroup_invites", "group_id", "600001").get(0).getString("invitee"));
    }

    /** The owner's introduction row: the new introduction is saved. */
    @Test
    public void editTheIntroduction() throws Exception {
        TerminalIndependenceActivity screen = profile();
        Jobs.tap(screen.findViewById(R.id.group_profile_owner));
        TerminalIndependenceActivity editor = Jobs.next(screen, TerminalIndependenceActivity.class);
        android.widget.EditText text = editor.findViewById(R.id.introduce_editor);
        // The editor is prefilled with the saved introduction; changing the text only counts once
        // the head's confirm button is tapped.
        assertEquals("Morning runs", text.getText().toString());
        text.setText("Morning runs by the lake, all paces");
        Jobs.tap(editor.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // the head's confirm button
        // Polls on a fragment of the new text, then the exact comparison proves the whole string
        // was stored unchanged, spaces included.
        PlacesJobsTest.run(3000, () -> mine.getString("group_description").contains("lake"));
        assertEquals("Morning runs by the lake, all paces", mine.getString("group_description"));
    }

    /** The group's settings: push turned off; then hand the group over to Wang. */
    @Test
    public void settingsAndTransfer() throws Exception {
        TerminalIndependenceActivity screen = profile();
        Jobs.tap(screen.findViewById(R.id.group_profile_bottom_actions));
        PlacesJobsTest.run(2000, () -> screen.getFragmentStack().getCurrentFragment() instanceof com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment);
        android.widget.CheckBox push = screen.findViewById(R.id.cb_notify);
        // The starting state is read rather than assumed, so the test works with push either on or
        // off.
        boolean was = push.isChecked();
        Jobs.tap(screen.findViewById(R.id.rl_notify));
        PlacesJobsTest.run(3000, () -> push.isChecked() != was);
        // The stored value follows the new state: if push was checked, unticking it stores 2; if
        // it was unchecked, ticking it stores 1.
        assertEquals(was ? 2L : 1L, mine.getNum("notify_type"));
        // This button opens the transfer screen, which lists the members the owner can hand the
        // group to.
        Jobs.tap(screen.findViewById(R.id.btn_action));
        TerminalIndependenceActivity transfer = Jobs.next(screen, TerminalIndependenceActivity.class);
        PlacesJobsTest.run(3000, () -> PlacesJobsTest.texts(transfer.getWindow().getDecorView()).contains("Wang Fang"));
        android.view.View wang = row(transfer.getWindow().getDecorView(), "Wang Fang");
        Jobs.tap(wang);
        Jobs.tap(transfer.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        // button1 is the confirm dialog's positive button; the ownership change is made only after
        // this.
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Ownership moves from 200001 to 200002 in the saved record.
        PlacesJobsTest.run(3000, () -> mine.getNum("owner") == 200002L);
        assertEquals(200002L, mine.getNum("owner"));
    }

    /** The members list (introduction row), in edit mode: Wang ticked and removed. */
    @Test
    public void removeAMember() throws Exception {
        removeWang();
        // Removing the second member leaves only the owner, with no leftover separator in the
        // stored string.
        assertEquals("200001", mine.getString("members"));
    }

    /** From the group's profile, the members list in edit mode: Wang ticked and removed; the list is handed back. */
    private FreshmanGroupMembersFragment removeWang() throws Exception {
        TerminalIndependenceActivity screen = profile();
        Jobs.tap(screen.findViewById(R.id.group_profile_desc));
        // Waits for a row showing the member to be removed, since tapping it needs its row to be
        // laid out.
        PlacesJobsTest.run(5000, () -> screen.getFragmentStack().getCurrentFragment() instanceof FreshmanGroupMembersFragment
                && PlacesJobsTest.texts(screen.getFragmentStack().getCurrentFragment().getView()).contains("Wang Fang"));
        FreshmanGroupMembersFragment members = (FreshmanGroupMembersFragment) screen.getFragmentStack().getCurrentFragment();
        // The edit button switches the list into a mode where rows can be ticked for removal.
        Jobs.tap(screen.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // the head's edit button
        PlacesJobsTest.run(500, null);
        Jobs.tap(row(members.getView(), "Wang Fang"));
        Jobs.tap(members.getView().findViewById(2131428165));
        // The positive button of the confirmation dialog is what sends the removal.
        Jobs.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The wait ends only once 200002 has left the saved members, so callers get the list after
        // the server accepted the removal.
        PlacesJobsTest.run(3000, () -> !mine.getString("members").contains("200002"));
        return members;
    }

    /** A group of 21, a full page: Wang removed, then the list scrolled to its end loads more; Wang does not come back. */
    @Test
    public void aRemovedMemberStaysOutAfterLoadingMore() throws Exception {
        StringBuilder others = new StringBuilder();
        // Appends 19 uids: at i=1 the text is ",300001" and at i=10 ",300010", giving 300001 to
        // 300019; with 200001 and 200002 the group has 21 members, one more than fills a page.
        for (int i = 1; i <= 19; i++) others.append(",3000").append(i < 10 ? "0" : "").append(i); // members the stand-in knows no name of
        mine.put("members", "200001,200002" + others);
        FreshmanGroupMembersFragment members = removeWang();
        // Read directly from the fragment's field because the test shares its package.
        android.widget.ListView list = members.mUserListView;
        int before = list.getCount();
        // Selecting the last row brings the list's end into view, which asks for the next page.
        list.setSelection(before - 1); // scrolled to its end: the next page is asked for
        // The count growing past its earlier value proves that more rows were loaded.
        PlacesJobsTest.run(3000, () -> list.getCount() > before);
        list.setSelection(0); // back at its top, where Wang's row was
        PlacesJobsTest.run(500, null);
        // Both halves must hold: the page loaded, and the removed member did not return with it.
        assertTrue(PlacesJobsTest.texts(members.getView()), list.getCount() > before && !PlacesJobsTest.texts(members.getView()).contains("Wang Fang"));
    }

    /** The introduction editor's rules: under 10 characters is refused with a dialog; another owner's group is refused by the server. */
    @Test
    public void introductionRules() throws Exception {
        TerminalIndependenceActivity screen = profile();
        Jobs.tap(screen.findViewById(R.id.group_profile_owner));
        TerminalIndependenceActivity editor = Jobs.next(screen, TerminalIndependenceActivity.class);
        // Captured once and tapped twice; both attempts use the same confirm button.
        android.view.View confirm = editor.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton); // the head's confirm button
        ((android.widget.EditText) editor.findViewById(R.id.introduce_editor)).setText("Runs");
        // "Runs" has four characters, under the minimum of 10, so the editor refuses it with a
        // dialog and sends nothing.
        Jobs.tap(confirm);
        PlacesJobsTest.run(1000, null);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The stored introduction is unchanged, proving the short text never reached the server.
        assertEquals("Morning runs", mine.getString("group_description"));
        // The dialog must be closed before the second attempt, or the next tap would not reach the
        // editor.
        Jobs.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // the dialog closed
        // Ownership moves to 200002 while 200001 is still the one editing, so the server refuses
        // this save even though the text is long enough.
        mine.put("owner", 200002L); // handed over meanwhile: the server refuses
        ((android.widget.EditText) editor.findViewById(R.id.introduce_editor)).setText("Morning runs by the lake");
        Jobs.tap(confirm);
        PlacesJobsTest.run(2000, null);
        // After the refusal the original introduction is still what is stored.
        assertEquals("Morning runs", mine.getString("group_description"));
    }
}
