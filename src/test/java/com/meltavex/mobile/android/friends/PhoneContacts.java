package com.meltavex.mobile.android.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's address book under Robolectric: the Data rows of ContactsContract in an in-memory table. */
public class PhoneContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider and gives it one contact (name, mobile number) per pair. */
    public static PhoneContacts install(String... namesAndNumbers) {
        PhoneContacts p = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
            long id = i / 2 + 1;
            p.row(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, namesAndNumbers[i], null, null);
            p.row(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, namesAndNumbers[i + 1], "2", null);
        }
        return p;
    }

    void row(long contact, String mime, String data1, String data2, String data3) {
        ContentValues v = new ContentValues();
        v.put("contact_id", contact);
        v.put("raw_contact_id", contact);
        v.put("mimetype", mime);
        v.put("data1", data1);
        v.put("data2", data2);
        v.put("data3", data3);
        db.insert("data", null, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // one table for Data and RawContacts rows alike
        StringBuilder cols = new StringBuilder("_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT,"
                + " deleted INTEGER DEFAULT 0, account_name TEXT, account_type TEXT, sourceid TEXT, data_version INTEGER DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE data (" + cols + ")");
        // the names the data kinds give data1..data3
        db.execSQL("CREATE VIEW view_data AS SELECT *, data1 AS display_name, data1 AS number, data2 AS type, data3 AS label,"
                + " data2 AS given_name, data3 AS family_name, data1 AS photo_id FROM data");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("view_data", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("data", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("data", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("data", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
