package com.meltavex.mobile.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendsScreensTest;
import com.meltavex.mobile.android.friends.PhoneContacts;
import com.meltavex.mobile.android.talk.RenrenCommunicationHelper;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.utils.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone-contacts jobs: sync and delete the synced info, import settings, the avatar-download notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ContactSyncJobsTest {
    /**
     * Mimetype of address-book photo rows, used both to read rows and to seed an earlier sync's
     * photo.
     */
    static final String PHOTO = android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
    TerminalIndependenceActivity hub;
    PhoneContacts phone;
    JsonObject sun;

    @Before
    public void openTheAssistant() throws Exception {
        Jobs.standIns();
        FriendsScreensTest.from = Jobs.login("lin@example.com", "secret1");
        phone = PhoneContacts.install("Sun Li", "13900000004", "Old Friend", "13700000007");
        FriendsScreensTest.phoneUser(200004, "13900000004", "Sun Li");
        // The first record with uid 200004 is the one phoneUser just added.
        sun = Jobs.api.find("users", "uid", "200004").get(0);
        hub = FriendsScreensTest.started(Robolectric.buildActivity(RenrenCommunicationHelper.class).setup().get());
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The address book rows of this kind: "raw contact id:data1". */
    String rows(String mime) {
        // Rows are written as raw contact id, colon, data1, separated by spaces and trimmed: two
        // phone rows give "1:13900000004 2:13700000007", and no rows give an empty string.
        Cursor c = phone.query(null, new String[] {"raw_contact_id", "data1"}, "mimetype = ?", new String[] {mime}, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getLong(0)).append(':').append(c.getString(1)).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Accepts the confirm dialog the start and delete buttons raise; it must be called after that
     * dialog is showing.
     */
    static void yes() throws Exception {
        Jobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void syncPutsFriendsPhotosIntoTheAddressBookWithADownloadNotice() throws Exception {
        JsonObject image = new JsonObject();
        image.put("id", 77L);
        image.put("data", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        Jobs.api.add("images", image);
        sun.put("head_url", Jobs.api.url().replace("/api", "/image?id=77"));
        Jobs.tap(hub.findViewById(R.id.contact_assist_sync_info));
        Jobs.idle(300, null);
        Jobs.tap(hub.findViewById(R.id.contact_sync_start_button));
        yes();
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The sync is done only when both the summary is shown and the notification posted under
        // the done layout's id exists, so the wait checks both.
        Jobs.idle(8000, () -> hub.findViewById(R.id.sync_summary_text) != null && shadowOf(nm).getNotification(R.layout.contact_notification_import_done) != null);
        assertTrue(FriendsScreensTest.texts(hub.findViewById(R.id.sync_summary_text)).toString().contains("1"));   // one contact synced
        // The id before the first colon belongs to the first photo row, which must be Sun Li's raw
        // contact 1.
        assertEquals("1", rows(PHOTO).split(":")[0]);   // Sun Li's photo, on Sun Li's entry
        Cursor c = phone.query(null, new String[] {"data_sync3"}, "mimetype = ?", new String[] {PHOTO}, null);
        // The photo row carries renren_photo in data_sync3, the marker that the delete test's
        // seeded rows also carry.
        assertTrue(c.moveToFirst() && "renren_photo".equals(c.getString(0)));
        assertTrue(shadowOf(nm).getNotification(R.layout.contact_notification_import_done) != null);   // the downloads are done
    }

    @Test
    public void aSyncThatCannotReachTheServerSaysSoAndCanStartAgain() throws Exception {
        Jobs.tap(hub.findViewById(R.id.contact_assist_sync_info));
        Jobs.idle(300, null);
        // Port 1 on the local host refuses connections, and the server must be set before the
        // start button is tapped so this sync uses it.
        com.meltavex.mobile.android.service.ServiceProvider.setMcsServer("http://127.0.0.1:1/api");   // the server can't be reached
        Jobs.tap(hub.findViewById(R.id.contact_sync_start_button));
        yes();
        // Waits up to 5000 ms until a toast has shown and the start button is back on screen.
        Jobs.idle(5000, () -> ShadowToast.getTextOfLatestToast() != null && hub.findViewById(R.id.contact_sync_start_button).isShown());
        assertEquals(hub.getString(R.string.dialog_neterror), ShadowToast.getTextOfLatestToast());
        assertTrue(hub.findViewById(R.id.contact_sync_start_button).isShown() && hub.findViewById(R.id.contact_sync_start_button).isEnabled());
        // A failed sync writes no photo rows.
        assertEquals("", rows(PHOTO));
    }

    @Test
    public void deleteTheSyncedInfo() throws Exception {
        // what an earlier sync left: a network photo and home page on Sun Li's entry
        android.content.ContentValues v = new android.content.ContentValues();
        // Raw contact 1 is Sun Li's entry; a photo row with a URL in data_sync2 and the
        // renren_photo marker.
        v.put("raw_contact_id", 1L);
        v.put("mimetype", PHOTO);
        v.put("data_sync2", "http://head.example/200004.jpg");
        v.put("data_sync3", "renren_photo");
        phone.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
        v = new android.content.ContentValues();
        v.put("raw_contact_id", 1L);
        v.put("mimetype", android.provider.ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        v.put("data1", "http://www.renren.com/200004");
        phone.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
        // and the user's own e-mail on Old Friend's entry, which no sync wrote
        v = new android.content.ContentValues();
        // Old Friend's e-mail has a data_sync2 value too but no renren_photo marker.
        v.put("raw_contact_id", 2L);
        v.put("mimetype", android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        v.put("data1", "old@friend.example");
        v.put("data_sync2", "headoffice");
        phone.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
        Jobs.tap(hub.findViewById(R.id.contact_assist_sync_info));
        Jobs.idle(300, null);
        // The delete section shows while synced info is in the address book.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.contact_delete_content).getVisibility());
        Jobs.tap(hub.findViewById(R.id.contact_delete_start_button));
        yes();
        Jobs.idle(3000, () -> hub.getString(R.string.contact_delele_text_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(hub.getString(R.string.contact_delele_text_success), ShadowToast.getTextOfLatestToast());
        // Both the marked photo and the home page row must be gone.
        assertEquals("", rows(PHOTO) + rows(android.provider.ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE));
        assertEquals("1:13900000004 2:13700000007", rows(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));   // the user's own data stay
        assertEquals("2:old@friend.example", rows(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE));
        // Once nothing synced is left, the delete section hides.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.contact_delete_content).getVisibility());
    }

    @Test
    public void importSettingsDecideWhatTheImportWrites() throws Exception {
        JsonObject birth = new JsonObject();
        birth.put("year", "1999");
        birth.put("month", 5L);
        birth.put("day", 20L);
        sun.put("birth", birth);
        // Hometown is stored as province and city, which the import joins with a space into a
        // note.
        sun.put("hometown_province", "Zhejiang");
        sun.put("hometown_city", "Hangzhou");
        Jobs.tap(hub.findViewById(R.id.contact_assist_settings));
        Jobs.idle(300, null);
        // The two taps flip the settings' starting states, birthday from on and hometown from off.
        Jobs.tap(hub.findViewById(R.id.contact_assist_settings_import_item_birthday).findViewById(R.id.contact_assist_settings_item_chb));   // off
        Jobs.tap(hub.findViewById(R.id.contact_assist_settings_import_item_hometown).findViewById(R.id.contact_assist_settings_item_chb));   // on
        // Back closes the settings screen and returns to the hub, where the import entry is tapped
        // next.
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Jobs.idle(300, null);
        Jobs.tap(hub.findViewById(R.id.contact_assist_import_info));
        Jobs.idle(300, null);
        Jobs.tap(hub.findViewById(R.id.ok_btn));
        final String note = android.provider.ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE;
        Jobs.idle(5000, () -> !rows(note).isEmpty());
        // The hometown reaches Sun Li's entry as a Note row, "Zhejiang Hangzhou".
        assertEquals("1:Zhejiang Hangzhou", rows(note));   // the hometown, now chosen
        assertEquals("", rows(android.provider.ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE));   // no birthday, now left out
    }
}
