package com.meltavex.mobile.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendsScreensTest;
import com.meltavex.mobile.android.friends.PhoneContacts;
import com.meltavex.mobile.android.talk.RenrenCommunicationHelper;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone-contacts jobs: the contacts assistant and its entries, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ContactJobsTest {
    /**
     * The hub screen the assistant opens; the screens each test opens are pushed onto it, so their
     * views are found through it.
     */
    TerminalIndependenceActivity hub;
    /**
     * The fake address book; its two contacts get raw contact ids 1 and 2 in the order given, as
     * the import assertion relies on.
     */
    PhoneContacts phone;

    @Before
    public void openTheAssistant() throws Exception {
        Jobs.standIns();
        // The login's result is stored where FriendsScreensTest's helpers read it.
        FriendsScreensTest.from = Jobs.login("lin@example.com", "secret1");
        phone = PhoneContacts.install("Sun Li", "13900000004", "Old Friend", "13700000007");
        Activity helper = Robolectric.buildActivity(RenrenCommunicationHelper.class).setup().get();
        hub = FriendsScreensTest.started(helper);
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** How many contacts Lin's backup on the stand-in holds. */
    static int backedUp() {
        // Zero when Lin (uid 200001) has no backup record yet; otherwise the size of the first
        // record's contacts array.
        return Jobs.api.find("contact_backups", "uid", "200001").isEmpty() ? 0
                : Jobs.api.find("contact_backups", "uid", "200001").get(0).getJsonArray("contacts").size();
    }

    @Test
    public void backUp() throws Exception {
        Jobs.tap(hub.findViewById(R.id.contact_assist_backup));
        // The backup screen is pushed onto the hub, so its button is looked up through the hub.
        final TerminalIndependenceActivity backup = hub;   // pushed on the hub
        Jobs.idle(300, null);
        Jobs.tap(backup.findViewById(R.id.contact_backup_assist_diff_btn));
        Jobs.idle(8000, () -> backedUp() == 2);   // a first backup goes up without a review
        assertEquals(2, backedUp());
        Jobs.idle(3000, () -> FriendsScreensTest.texts(hub.getWindow().getDecorView()).contains("Sun Li"));
        assertEquals("[Contact backup, 已备份的联系人, Old Friend, 13700000007, Sun Li, 13900000004]",   // each row shows its own part only
                FriendsScreensTest.texts(hub.getWindow().getDecorView()).toString());
    }

    @Test
    public void suggestionsAreTheContactsWithAnAccount() throws Exception {
        // Gives Sun Li's number an account; Old Friend's number has none, so only Sun Li may be
        // suggested.
        FriendsScreensTest.phoneUser(200004, "13900000004", "Sun Li");
        Jobs.tap(hub.findViewById(R.id.contact_assist_recommend));
        Jobs.idle(5000, () -> FriendsScreensTest.texts(hub.getWindow().getDecorView()).contains("Sun Li"));
        assertTrue(FriendsScreensTest.texts(hub.getWindow().getDecorView()).contains("Sun Li"));
        assertTrue(!FriendsScreensTest.texts(hub.getWindow().getDecorView()).contains("Old Friend"));
    }

    @Test
    public void importFriendsInfoIntoTheAddressBook() throws Exception {
        FriendsScreensTest.phoneUser(200004, "13900000004", "Sun Li");
        com.meltavex.mobile.utils.json.JsonObject birth = new com.meltavex.mobile.utils.json.JsonObject();
        birth.put("year", "1999");
        birth.put("month", 5L);
        birth.put("day", 20L);
        Jobs.api.find("users", "uid", "200004").get(0).put("birth", birth);
        Jobs.tap(hub.findViewById(R.id.contact_assist_import_info));
        Jobs.idle(300, null);
        Jobs.tap(hub.findViewById(R.id.ok_btn));
        // Birthdays are written as Event rows, so only that mimetype is queried.
        final String[] event = {android.provider.ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
        Jobs.idle(5000, () -> phone.query(null, null, "mimetype = ?", event, null).getCount() > 0);
        android.database.Cursor c = phone.query(null, new String[] {"raw_contact_id", "data1"}, "mimetype = ?", event, null);
        assertTrue(c.moveToFirst());
        // Month 5 comes out zero-padded as 05, and raw contact id 1 is Sun Li's entry.
        assertEquals("1 1999-05-20", c.getLong(0) + " " + c.getString(1));   // Sun Li's birthday, on Sun Li's entry only
        assertEquals(1, c.getCount());
    }
}
