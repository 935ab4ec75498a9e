/*
 * Checks profile screens and the background picker under Robolectric: the user's own profile
 * opened from the desktop head, a friend's profile pushed as a fragment with its uid and name, and
 * picking a stock background. Tests wait on the content stack's current fragment and read labels
 * through text; stop calls Jobs.stop after each.
 */
package com.meltavex.mobile.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Profile jobs, from the desktop against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /**
     * Looks up each id inside the view found for the one before and returns the last view's text;
     * text(profile, R.id.profile_person_id, R.id.text_right) reads the id row's right label. The
     * last view must be a TextView, and null text becomes "null".
     */
    static String text(View root, int... path) {
        View v = root;
        for (int id : path) {
            v = v.findViewById(id);
        }
        return String.valueOf(((TextView) v).getText());
    }

    /** The profile the desktop's head opens (two taps: the first one only arms the guard). */
    public static ProfileContentFragment openMine(DesktopActivity desktop) throws Exception {
        View head = desktop.findViewById(R.id.profile_head);
        Jobs.tap(head);
        Jobs.idle(1500, null);
        Jobs.tap(head);
        // Polls up to 4000 ms until the top fragment is a profile whose name reads Lin Tao, so the
        // returned fragment has its data bound.
        Jobs.idle(4000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileContentFragment
                && "Lin Tao".equals(text(desktop.getContentStack().getCurrentFragment().getView(), R.id.name)));
        return (ProfileContentFragment) desktop.getContentStack().getCurrentFragment();
    }

    @Test
    public void myProfileShowsNameAvatarAndInfo() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        View profile = openMine(desktop).getView();
        assertEquals("Lin Tao", text(profile, R.id.name));
        // The avatar is the stand-in's picture of the seeded user: one colour, made from its old address.
        Jobs.idle(3000, () -> ((ImageView) profile.findViewById(R.id.head)).getDrawable() instanceof BitmapDrawable);
        Bitmap avatar = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.head)).getDrawable()).getBitmap();
        // The URL's hashCode with the alpha byte forced to ff, so it compares with an opaque pixel
        // from the decoded avatar.
        int colour = 0xff000000 | "http://head.example/200001.jpg".hashCode();
        assertEquals(Integer.toHexString(colour), Integer.toHexString(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)));

        Jobs.tap(profile.findViewById(R.id.tab_title_info_button_layout));
        // The info rows appear only after the tab tap, so this polls for the id row.
        Jobs.idle(3000, () -> profile.findViewById(R.id.profile_person_id) != null);
        assertEquals("200001", text(profile, R.id.profile_person_id, R.id.text_right));

    }

    @Test
    public void aFriendsProfileIsShownAndTheVisitReachesTheStandIn() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Bundle args = new Bundle();
        args.putLong("uid", 200002L);
        args.putString("name", "Wang Fang");
        // Opens the profile fragment directly, with the friend's uid and name as arguments.
        desktop.pushFragment(ProfileContentFragment.class, args, null);
        Jobs.idle(4000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileContentFragment
                && "Wang Fang".equals(text(desktop.getContentStack().getCurrentFragment().getView(), R.id.name)));
        View profile = desktop.getContentStack().getCurrentFragment().getView();
        assertEquals("Wang Fang", text(profile, R.id.name));
        // Exactly one visit is recorded, keyed by the visited uid 200002, a colon and the viewer's
        // uid 200001.
        assertEquals(1, Jobs.api.find("visitors", "key", "200002:200001").size());
    }

    @Test
    public void setADesktopBackground() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        // The settings screen opens it with a plain intent.
        com.meltavex.mobile.android.background.SetBackground screen = org.robolectric.Robolectric
                .buildActivity(com.meltavex.mobile.android.background.SetBackground.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gridView);
        // Four entries are offered; child 1, the second, is expected to store background_2.
        assertEquals(4, grid.getAdapter().getCount());
        Jobs.tap(grid.getChildAt(1));
        // Confirming saves back_id in setback, starts DesktopActivity and finishes the screen, as
        // the assertions check.
        Jobs.tap(screen.findViewById(R.id.title_button_right));
        Jobs.idle(300, null);
        assertEquals(R.drawable.background_2, screen.getSharedPreferences("setback", 0).getInt("back_id", 0));
        assertEquals(DesktopActivity.class.getName(), org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
