/*
 * Walks the profile screens of the desktop in Robolectric against the data held by Jobs.api: the
 * album, status and share tabs, the recent-visitor strip and the friends list, the avatar change
 * through picker, crop and photo editor, the cover change, and saving basic info. Data is either
 * seeded with Jobs.api.add or created through ServiceProvider calls before
 * ProfileJobsTest.openMine opens my profile, and afterwards each test reads Jobs.api tables to see
 * what the app sent. Screens started for a result are answered by hand through Robolectric
 * shadows; shot writes a JPEG where the camera would leave one, and back relays a finished
 * screen's result to its caller.
 */
package com.meltavex.mobile.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.AllFriendsContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** More profile jobs (the tabs, the visitors and friends), from the desktop against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileMoreJobsTest {
    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** Taps a tab of the profile and waits until its list shows text. */
    static View tab(ProfileContentFragment profile, int tab, String text) throws Exception {
        // Taps the tab header and then searches the whole profile view, not only the tab's list,
        // so matching text anywhere on the profile also ends the wait.
        Jobs.tap(profile.getView().findViewById(tab));
        Jobs.idle(4000, () -> Jobs.find(profile.getView(), text) != null);
        return Jobs.find(profile.getView(), text);
    }

    @Test
    public void myAlbumsStatusesAndSharesShowInTheirTabs() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        // The no-op callbacks ignore the answers; only the album row is awaited here, and the
        // status and share are left to the tab waits further down.
        ServiceProvider.createAlbum("Seaside", 99, "", "", "", (r, j) -> { }, false);
        ServiceProvider.publishStatus("Off to the sea", (r, j) -> { }, null, false, "", 0);
        ServiceProvider.share(9001L, 200002L, 1, 0, "Good read", null, 0L, 0L, (r, j) -> { }, false, ""); // a blog of Wang Fang's
        Jobs.idle(1500, () -> Jobs.api.find("albums", "title", "Seaside").size() == 1);
        // My schools as the server keeps them with no university or high school: the head shows the junior high.
        Jobs.api.find("users", "uid", "200001").get(0).put("school_list", com.meltavex.mobile.utils.json.JsonParser.parse(
                "{\"university_list\":[],\"highschool_list\":[],\"junior_high_school_list\":[{\"juniorhigh_school_name\":\"No. 5 Middle School\"}]}"));
        // The school list in the users row is replaced directly with a single junior high entry
        // before openMine, so school_name on the head has only that entry to show.
        ProfileContentFragment profile = ProfileJobsTest.openMine(desktop);
        assertEquals("No. 5 Middle School", ProfileJobsTest.text(profile.getView(), R.id.school_name));
        // The tabs are opened one after another on the same fragment, and each assertNotNull holds
        // the view the tab helper found.
        assertNotNull(tab(profile, R.id.tab_title_album_button_layout, "Seaside"));
        assertNotNull(tab(profile, R.id.tab_title_status_button_layout, "Off to the sea"));
        assertNotNull(tab(profile, R.id.tab_title_share_button_layout, "Good read"));
    }

    @Test
    public void aVisitorAndTheFriendsOpenFromMyProfileHead() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        // Wang Fang looked at my profile earlier.
        Jobs.api.add("visitors", (com.meltavex.mobile.utils.json.JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse(
                "{\"key\":\"200001:200002\",\"uid\":\"200001\",\"user_id\":200002,\"user_name\":\"Wang Fang\",\"is_friend\":1,\"time\":1}"));
        ProfileContentFragment profile = ProfileJobsTest.openMine(desktop);
        View visitors = profile.getView().findViewById(R.id.recent_visitor_layout);
        // The visitor strip fills in asynchronously, so the wait on its child count comes before
        // the tap; visitors is looked up only once, because the layout view itself stays the same.
        Jobs.idle(3000, () -> ((android.view.ViewGroup) profile.getView().findViewById(R.id.recent_visitor_layout)).getChildCount() > 0);
        Jobs.tap(visitors);
        // Waits both for the visitor fragment and for the visitor's name inside it.
        Jobs.idle(3000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileVisitorFragment
                && Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), "Wang Fang") != null);
        assertNotNull(Jobs.find(desktop.getContentStack().getCurrentFragment().getView(), "Wang Fang"));
        Jobs.tap(desktop.findViewById(R.id.flipperhead_start_img));   // the head's back button
        // The check uses identity: going back must return the very profile fragment instance on
        // the stack, not a newly built one.
        Jobs.idle(1000, () -> desktop.getContentStack().getCurrentFragment() == profile);
        assertTrue(desktop.getContentStack().getCurrentFragment() == profile);
        Jobs.tap(profile.getView().findViewById(R.id.friends_layout));
        // The names helper returns an empty list while contactAdapter is still null, so the wait
        // keeps polling instead of failing.
        Jobs.idle(5000, () -> desktop.getContentStack().getCurrentFragment() instanceof AllFriendsContentFragment
                && names(((AllFriendsContentFragment) desktop.getContentStack().getCurrentFragment()).contactAdapter).contains("Wang Fang"));
        assertTrue(names(((AllFriendsContentFragment) desktop.getContentStack().getCurrentFragment()).contactAdapter).contains("Wang Fang"));
    }

    /** A photo on the card, as the camera leaves it. */
    static java.io.File shot(String name, int width, int height, int color) throws Exception {
        // Writes under DCIM/Camera in Robolectric's external storage; mkdirs creates the folders
        // the first time and returns false once they exist, which is ignored.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera/" + name + ".jpg");
        file.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // A single flat colour fills the bitmap, which is then saved as JPEG at quality 90; for
        // example, the avatar test uses a 320x240 magenta image.
        b.eraseColor(color);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Hands the result of the screen that from started for a result back to from, as Android would. */
    static void back(android.app.Activity from, android.app.Activity screen) {
        // getNextStartedActivityForResult takes the pending start off from, pairing it with the
        // result code and intent that screen set.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void changeMyAvatarThroughThePickerTheCropAndTheEditor() throws Exception {
        // The photo file exists before the desktop starts, and old keeps the head_url so the test
        // can tell when the server row changes.
        java.io.File shot = shot("me", 320, 240, android.graphics.Color.MAGENTA);
        DesktopActivity desktop = Jobs.desktop();
        String old = Jobs.api.find("users", "uid", "200001").get(0).getString("head_url");
        ProfileContentFragment profile = ProfileJobsTest.openMine(desktop);
        // Marks external storage as mounted before the head tap leads on to the picker.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Jobs.tap(profile.getView().findViewById(R.id.head));
        // The picker (walked in PhotoJobsTest) opens for one photo and hands back the chosen one.
        android.content.Intent pick = shadowOf(desktop).peekNextStartedActivityForResult().intent;
        assertEquals(com.meltavex.mobile.android.gallery.GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("is_single_photo", false));
        // The answer is RESULT_OK with the chosen path inside a photo_list string list.
        shadowOf(desktop).receiveResult(shadowOf(desktop).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("photo_list", new java.util.ArrayList<String>(java.util.Arrays.asList(shot.getPath()))));
        com.meltavex.mobile.android.ui.effect.CropImageActivity crop = Jobs.next(desktop, com.meltavex.mobile.android.ui.effect.CropImageActivity.class);
        crop.onWindowFocusChanged(true); // the window manager gives the shown screen its focus
        // A short idle lets the crop screen settle after the focus call before save is tapped.
        Jobs.idle(500, null);
        Jobs.tap(crop.findViewById(R.id.crop_button_save));
        Jobs.idle(3000, () -> shadowOf(crop).getResultIntent() != null);
        // The crop screen's result goes back to desktop through back, after which the photo editor
        // is the next started screen.
        back(desktop, crop);
        com.meltavex.mobile.android.publisher.UploadPhotoEffect effect = Jobs.next(desktop, com.meltavex.mobile.android.publisher.UploadPhotoEffect.class);
        // The editor's private processing field is read by reflection; setAccessible lets
        // getBoolean read it inside the wait.
        java.lang.reflect.Field processing = effect.getClass().getDeclaredField("processing");
        processing.setAccessible(true);
        Jobs.idle(5000, () -> !processing.getBoolean(effect)); // the photo is loaded into the editor
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        // Waits on the title of the newest alert dialog, compared as a string; the positive button
        // of that same dialog then confirms the change.
        Jobs.idle(5000, () -> "确定修改头像？".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        Jobs.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The avatar counts as saved once head_url in the users row differs from the value read at
        // the start; after that the editor must be finishing, and the new URL must point at the
        // server's /image endpoint.
        Jobs.idle(3000, () -> !old.equals(Jobs.api.find("users", "uid", "200001").get(0).getString("head_url")));
        assertTrue(effect.isFinishing());
        assertTrue(Jobs.api.find("users", "uid", "200001").get(0).getString("head_url").contains("/image?id="));
    }

    @Test
    public void changeMyCoverFromAPickedPhoto() throws Exception {
        java.io.File shot = shot("cover", 640, 400, android.graphics.Color.CYAN);
        DesktopActivity desktop = Jobs.desktop();
        ProfileContentFragment profile = ProfileJobsTest.openMine(desktop);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Jobs.tap(profile.getView().findViewById(R.id.cover));
        // The cover tap opens a list dialog whose child at index 1 is the entry for picking from
        // my photos; getChildAt needs the list to have laid out its rows.
        Jobs.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(1)); // from my photos
        // Here the start is taken, not peeked, and that same intent is the one answered.
        android.content.Intent pick = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("is_single_photo", false));
        shadowOf(desktop).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("photo_list", new java.util.ArrayList<String>(java.util.Arrays.asList(shot.getPath()))));
        // After the photo comes back, the profile shows bottomBar to confirm the new cover;
        // mOkButton sends it, and the bar must be GONE once the covers row exists.
        Jobs.idle(2000, () -> profile.bottomBar.getVisibility() == View.VISIBLE);
        Jobs.tap(profile.bottomBar.findViewById(R.id.mOkButton));
        Jobs.idle(4000, () -> !Jobs.api.find("covers", "uid", "200001").isEmpty());
        assertTrue(Jobs.api.find("covers", "uid", "200001").get(0).getString("img_large").contains("/image?id="));
        assertEquals(View.GONE, profile.bottomBar.getVisibility());
    }

    @Test
    public void editMyBasicInfoAndSaveIt() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ProfileJobsTest.openMine(desktop);
        Jobs.idle(1500, null); // the profile keeps my head in its cache, which the editor reads
        // EditBaseFragment opens its screens in the screen holding them (no profile view opens them: see the report).
        com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.launchFragment(desktop,
                com.meltavex.mobile.android.profile.edit.EditProfileFragment.class, null, null, -1, false, false, -1);
        // launchFragment starts the hosting screen from desktop with EditProfileFragment and no
        // arguments, and Jobs.next returns that started screen so its views can be tapped.
        com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity screen = Jobs.next(desktop, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity.class);
        Jobs.tap(screen.findViewById(R.id.female_icon));
        // The right button used here belongs to the editor screen's own base_flipper_head, not to
        // the desktop head.
        Jobs.tap(screen.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton)); // 保存
        // The save is seen when the users row gains a gender key, and choosing female stores 0
        // there.
        Jobs.idle(3000, () -> Jobs.api.find("users", "uid", "200001").get(0).containsKey("gender"));
        assertEquals(0, Jobs.api.find("users", "uid", "200001").get(0).getNum("gender"));
    }

    static java.util.List<String> names(com.meltavex.mobile.android.friends.ContactAdapter adapter) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // The null check sits in the loop condition, so a null adapter gives an empty list; each
        // item is cast to FriendItem to read its name.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((com.meltavex.mobile.android.friends.FriendItem) adapter.getItem(i)).getName());
        }
        return names;
    }
}
