/*
 * Drives the desktop in Robolectric through a chain of profiles: from my profile into a visitor's
 * profile through my friends list, blacklisting her through the head's popup menu, then on to a
 * friend of hers, where adding a friend goes through a captcha dialog. The helpers friend, menu
 * and captcha each wait with Jobs.idle for the UI state the next step needs, so they must be
 * called in order on the fragment that is current. Rows are seeded into Jobs.api before the
 * profile opens, and afterwards its tables are read back to check what the app sent.
 */
package com.meltavex.mobile.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.AllFriendsContentFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Profile jobs: the friends rows of a profile and another user's head menu, from the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileMenuJobsTest {
    @After
    public void stop() throws Exception {
        // Runs after every test, whether it passed or failed, because JUnit always calls @After
        // methods.
        Jobs.stop();
    }

    static JsonObject json(String text) {
        // The cast is unchecked, so seed text whose top level is not a JSON object throws
        // ClassCastException here.
        return (JsonObject) JsonParser.parse(text);
    }

    /** Taps the profile's friends, then the row of name in the list, and waits for that profile. */
    static ProfileContentFragment friend(DesktopActivity desktop, ProfileContentFragment profile, String name) throws Exception {
        // Waits up to 4000 for the profile head's horizontal layout to be shown before tapping, so
        // the click reaches a laid-out profile.
        Jobs.idle(4000, () -> profile.getView().findViewById(R.id.horizontal_layout).getVisibility() == View.VISIBLE);
        profile.getView().findViewById(R.id.friends_layout).performClick();
        // Both conditions are needed: the current fragment can already be the friends list before
        // its rows hold the name, and waiting on the type alone would let the find below return
        // null.
        Jobs.idle(5000, () -> desktop.getContentStack().getCurrentFragment() instanceof AllFriendsContentFragment
                && Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), name) != null);
        View row = Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), name);
        assertTrue(row.getHeight() > 0); // the list shows its rows
        // find returns the view holding the name text, which may sit inside the clickable row, so
        // the loop climbs parents until it reaches one with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Waits for a profile whose name view reads the tapped name, so the returned fragment is
        // the friend's profile and not the one the walk started from, which is also a
        // ProfileContentFragment.
        Jobs.idle(5000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileContentFragment
                && name.equals(ProfileJobsTest.text(desktop.getContentStack().getCurrentFragment().getView(), R.id.name)));
        return (ProfileContentFragment) desktop.getContentStack().getCurrentFragment();
    }

    /** Taps the head's menu button and the menu entry with this text. */
    static void menu(DesktopActivity desktop, ProfileContentFragment profile, String entry) throws Exception {
        // Polls the profile's own isDataLoaded flag, not a view, for up to 3000 before the head's
        // right button is expected to be shown.
        Jobs.idle(3000, () -> profile.isDataLoaded);
        View button = desktop.findViewById(R.id.flipperhead_rightButton);
        assertTrue(button.isShown());
        button.performClick();
        // No wait comes between the tap and this check, so the popup must open synchronously; its
        // content view is taken to be a ListView whose adapter items are the entry strings.
        assertTrue(profile.popupWindow.isShowing());
        android.widget.ListView list = (android.widget.ListView) profile.popupWindow.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The match uses equals, so entry must equal an item exactly; the first match is
            // clicked and ends the method, and no match throws an AssertionError naming the entry.
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** The captcha dialog on show, or null. */
    static AlertDialog captcha() {
        // Scans every dialog Robolectric recorded as shown and returns the first one still showing
        // that holds a captcha_edit field; dialogs closed since then are skipped by isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.captcha_edit) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aFriendsMenuBlacklistsHerAndHerFriendIsAskedWithAVerification() throws Exception {
        // Seeded rows: a visitor row with key 200001:200002 so she shows among my visitors, a
        // users row for 200004, and a friends row tying 200002 to 200004 so that 200004 is listed
        // among her friends.
        DesktopActivity desktop = Jobs.desktop();
        // Wang Fang looked at my profile; Chen Jie is a friend of hers whom I don't know.
        Jobs.api.add("visitors", json("{\"key\":\"200001:200002\",\"uid\":\"200001\",\"user_id\":200002,\"user_name\":\"Wang Fang\",\"is_friend\":1,\"time\":1}"));
        Jobs.api.add("users", json("{\"uid\":200004,\"name\":\"Chen Jie\",\"head_url\":\"http://head.example/200004.jpg\"}"));
        Jobs.api.add("friends", json("{\"uid\":\"200002\",\"friend\":\"200004\"}"));
        // Adds three earlier requests from 200001, to uids 200005, 200006 and 200007, so the
        // request to 200004 is the fourth, and the captcha is expected to appear on it.
        for (int i = 0; i < 3; i++) {   // the requests Lin sent before: the stand-in's free ones
            Jobs.api.add("friend_requests", json("{\"uid\":200001,\"to\":\"20000" + (5 + i) + "\",\"content\":\"hi\"}"));
        }
        ProfileContentFragment mine = ProfileJobsTest.openMine(desktop);
        Jobs.idle(4000, () -> mine.getView().findViewById(R.id.horizontal_layout).getVisibility() == View.VISIBLE);
        assertEquals("My friends", ProfileJobsTest.text(mine.getView(), R.id.friend_title));
        ProfileContentFragment wang = friend(desktop, mine, "Wang Fang");
        menu(desktop, wang, "Add to blacklist");
        // Waits for the blacklist table to gain a row targeting 200002, then checks that the row's
        // uid is 200001.
        Jobs.idle(3000, () -> !Jobs.api.find("blacklist", "target", "200002").isEmpty());
        assertEquals("200001", Jobs.api.find("blacklist", "target", "200002").get(0).getString("uid"));

        // Continues from her profile, so the second friends list walked is hers, not mine.
        ProfileContentFragment chen = friend(desktop, wang, "Chen Jie");
        menu(desktop, chen, "Add as friend");
        // The image must also be shown, not only the dialog, because the dialog can appear before
        // its picture arrives.
        Jobs.idle(5000, () -> captcha() != null && captcha().findViewById(R.id.captcha_image).isShown());
        AlertDialog dialog = captcha();
        assertTrue(dialog.findViewById(R.id.captcha_image).isShown());   // the captcha picture came
        Jobs.png(dialog.getWindow().getDecorView(), "captcha-dialog");
        ((TextView) dialog.findViewById(R.id.captcha_edit)).setText(Jobs.api.find("friend_captchas", "uid", "200001").get(0).getString("code"));
        // The code typed into captcha_edit is read back from the friend_captchas row for 200001,
        // so the positive button submits the code the server holds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is checked on the server side: a friend_requests row to 200004 whose content is
        // the greeting the app sent.
        Jobs.idle(3000, () -> !Jobs.api.find("friend_requests", "to", "200004").isEmpty());
        assertEquals("Hi, I'm Lin Tao", Jobs.api.find("friend_requests", "to", "200004").get(0).getString("content"));
    }
}
