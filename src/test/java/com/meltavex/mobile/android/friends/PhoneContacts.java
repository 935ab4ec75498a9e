/*
 * Serves the phone's address book to the code under test as a ContentProvider registered under the
 * contacts authority and backed by an in-memory SQLite database. install registers it and fills
 * the contacts, raw_contacts and data tables with one contact per name and number pair. Every uri
 * passes through table, which sends reads of data to view_data, so the ContactsContract column
 * names for names and numbers resolve on the same rows. Inserts made through the provider also
 * give each new raw contact a contact row of its own.
 */
package com.meltavex.mobile.android.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's address book under Robolectric: ContactsContract's contacts, raw contacts and data rows in
 * in-memory tables (a data row takes its contact from its raw contact, as the host's provider does).
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Created in onCreate, which setupContentProvider calls before install writes to it.
     */
    private SQLiteDatabase db;

    /** Registers the provider and gives it one contact (name, mobile number) per pair; contact i has raw contact i. */
    public static PhoneContacts install(String... namesAndNumbers) {
        // Registering under ContactsContract.AUTHORITY routes resolver calls for contacts uris in
        // the test to this provider.
        PhoneContacts p = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Walks the arguments in pairs, and an odd last name without a number is skipped by the i
        // + 1 < length test; pair 0 gets id 1, pair 1 gets id 2.
        for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
            long id = i / 2 + 1;
            p.db.execSQL("INSERT INTO contacts (_id, display_name) VALUES (?, ?)", new Object[] {id, namesAndNumbers[i]});
            p.db.execSQL("INSERT INTO raw_contacts (_id, contact_id) VALUES (?, ?)", new Object[] {id, id});
            p.row(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, namesAndNumbers[i], null, null);
            // The number row has data2 set to 2, which is Phone.TYPE_MOBILE; the name row leaves
            // data2 and data3, the given and family names, empty.
            p.row(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, namesAndNumbers[i + 1], "2", null);
        }
        return p;
    }

    /**
     * Adds one data row tied to a raw contact; the row's contact is found through that raw contact
     * in view_data.
     */
    void row(long rawContact, String mime, String data1, String data2, String data3) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawContact);
        v.put("mimetype", mime);
        v.put("data1", data1);
        v.put("data2", data2);
        v.put("data3", data3);
        db.insert("data", null, v);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so the tables last only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        // data1 to data15 are declared without a type, so each keeps whatever type was stored in
        // it.
        StringBuilder cols = new StringBuilder("_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data_version INTEGER DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i);
        }
        for (int i = 1; i <= 4; i++) {
            cols.append(", data_sync").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE data (" + cols + ")");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, deleted INTEGER DEFAULT 0,"
                + " account_name TEXT, account_type TEXT, sourceid TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_id INTEGER)");
        // the names the data kinds give data1..data3, and the contact of each row
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id, data1 AS display_name,"
                + " data1 AS number, data2 AS type, data3 AS label, data2 AS given_name, data3 AS family_name"
                + " FROM data LEFT JOIN raw_contacts ON raw_contacts._id = data.raw_contact_id");
        return true;
    }

    /** The table a ContactsContract uri names (the data view for reads of data). */
    private static String table(Uri uri, boolean read) {
        // The first path segment picks the table, and a null uri or one with no segments counts as
        // data; later segments such as an id are ignored, so filtering is left to the selection.
        String path = uri == null || uri.getPathSegments().isEmpty() ? "data" : uri.getPathSegments().get(0);
        // Reads of data go to view_data, for example Phone.CONTENT_URI, whose first segment is
        // data; writes go to the data table itself, because a SQLite view cannot be written to.
        return path.equals("raw_contacts") || path.equals("contacts") ? path : read ? "view_data" : "data";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection, arguments and order are passed to SQLite as given, with no
        // grouping.
        return db.query(table(uri, true), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and that value would then end the returned
        // uri.
        long id = db.insert(table(uri, false), null, values);
        // Only raw contacts inserted without a contact_id get a new contact here, with the same id
        // as the raw contact.
        if (table(uri, false).equals("raw_contacts") && !values.containsKey("contact_id")) {
            // a new raw contact makes a contact of its own
            db.execSQL("INSERT INTO contacts (_id) VALUES (?)", new Object[] {id});
            db.execSQL("UPDATE raw_contacts SET contact_id = ? WHERE _id = ?", new Object[] {id, id});
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Update and delete act on the table that table chooses for writes, using the caller's
        // selection, and return the number of rows changed.
        return db.update(table(uri, false), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri, false), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
