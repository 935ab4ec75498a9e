/*
 * Builds and runs changes to the Android contacts provider for contacts that carry a remote source
 * id. Static factories create an instance bound to a Context. Some of them queue
 * ContentProviderOperations in operationList, which apply() runs as one batch and getResults()
 * exposes; others run queries and deletes at once through the ContentResolver. Update and import
 * paths first find the target raw contact, then query for each phone, email, IM, note, event,
 * organization or homepage value and queue an insert only when no equal row exists. Photo paths
 * fetch image bytes through ServiceProvider and hand them to PhotoSyncResponse or
 * PhotoUpdateResponse, which write the photo row and point the contact's PHOTO_ID at it; those
 * rows are tagged with the image key in SYNC2 and a fixed marker in SYNC3.
 */
package com.meltavex.mobile.android.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactOperations {

    /**
     * Queued ContentProviderOperations in the order they will run; back-references made with
     * withValueBackReference point at indexes in this list, so entries must not be reordered or
     * removed.
     */
    private ArrayList operationList = new ArrayList();
    /**
     * Set by a successful apply(); it stays null until then, and a failed apply leaves the
     * previous value in place.
     */
    private ContentProviderResult[] results;
    private int counter;
    private static int defaultIndex = -1;
    /**
     * Package-private so PhotoSyncResponse can reach the ContentResolver through it; apply()
     * returns false when it is null.
     */
    Context context;
    /**
     * Batch index of the RawContacts insert that data inserts back-reference: 0 normally, 1 when
     * an assert query precedes it.
     */
    int rawContactRef;
    
    /**
     * Only the class's own static methods create instances, and each starts with an empty
     * operationList.
     */
    private ContactOperations(Context context) {
        this.context = context;
    }

    /**
     * Deletes the raw contact at once through deleteRawContactsById rather than queuing it, so the
     * returned instance has nothing queued and apply() on it runs an empty batch.
     */
    private static ContactOperations buildDeleteById(Context context, long rawContactId) {
        ContactOperations operations = new ContactOperations(context);
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(rawContactId);
        operations.deleteRawContactsById(ids);
        return operations;
    }

    /**
     * Returns its argument unchanged; PhotoSyncResponse passes its batch target URIs through it.
     */
    static Uri resolveUri(Uri uri) {
        return uri;
    }
    
    /**
     * Returns the Data._ID of the first row of the given MIME type under this contact and raw
     * contact whose column field equals value. It gives the id when found, "" when no row matches,
     * the cursor is null or the query throws, and null only when the row lacks an _ID column.
     * Callers test with TextUtils.isEmpty, so "" and null both mean absent and lead to an insert.
     * field is pasted into the SQL text and must be a column name, while value is bound. Example:
     * a number already stored as row 17 returns "17" and the caller skips its insert.
     */
    private String findExistingDataId(long contactId, long rawContactId, String mimeType, String field, String value) {
        String id = null;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ? AND " + Data.RAW_CONTACT_ID + "= ? AND " + Data.MIMETYPE + " = ? AND " + field + " =? ", new String[]{String.valueOf(contactId), String.valueOf(rawContactId),mimeType, value}, null);
        try { 
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int columnIdx = c.getColumnIndex(Data._ID);
                if (columnIdx != -1) {
                    id = c.getString(columnIdx);
                }
            } else {
                id = "";
            }
        } catch (Exception e) {
            id = "";
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return id;
    }
    
    /**
     * Reads a column as a string, giving null when the cursor has no such column instead of
     * throwing as getColumnIndexOrThrow would.
     */
    private static String getStringColumn(Cursor cursor, String column) {
        int columnIDx = cursor.getColumnIndex(column);
        String value = null;
        if (columnIDx != -1) {
            value = cursor.getString(columnIDx);
        }
        return value;
    }
    
    /**
     * True only when the Data row with this _ID has a non-null SYNC2 and the fixed marker in
     * SYNC3, which is how the photo batches tag their rows; false on a null cursor, no match, or a
     * query error.
     */
    boolean hasSyncedPhoto(long photoId) {
        ContentResolver cr = context.getContentResolver();
        boolean result = false;
        Cursor cursor = cr.query(Data.CONTENT_URI, null, Data._ID + " = ?" + " AND " + Data.SYNC2 + " is not null" + " AND " + Data.SYNC3 + " = 'renren_photo'", new String[]{String.valueOf(photoId)}, null);
        if (cursor != null) {
            try {
                result = cursor.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the contact's PHOTO_ID, or -1 when the contact has no row, its PHOTO_ID is null
     * (excluded by the selection), the cursor is null, or reading fails.
     */
    long getPhotoId(long contactId) {
        ContentResolver cr = context.getContentResolver();
        long photoId = -1;
        Cursor cursor = cr.query(Contacts.CONTENT_URI, new String[]{Contacts.PHOTO_ID},  Contacts._ID + " =? " + " AND " + Contacts.PHOTO_ID + " is not null", new String[]{String.valueOf(contactId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIdx = cursor.getColumnIndexOrThrow(Contacts.PHOTO_ID);
                    photoId = cursor.getLong(columnIdx);
                }
            } catch (Exception e) {
                photoId = -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            } 
        } else {
            photoId = -1;
        }
        return photoId;
    }
    
    /**
     * Despite returning an instance, the work happens here: every raw contact with the contact's
     * source id and SYNC1 equal to '1' is collected and removed through deleteRawContactsById, and
     * the returned operation list stays empty.
     */
    private static ContactOperations addUpdateOperations(Contact contact, Context context) {
       ContactOperations operations = new ContactOperations(context);
        ContentResolver cr = operations.context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID},
                RawContacts.SOURCE_ID + "=?" + " AND " + RawContacts.SYNC1 + " = '" + 1 + "'",
                new String[]{String.valueOf(contact.getSourceId())}, null);
        try {
            ArrayList<Long> rawContactIds = new ArrayList<Long>();
            if (c != null && c.moveToFirst()) {
                int id = c.getColumnIndexOrThrow(RawContacts._ID);
                do {
                    rawContactIds.add(c.getLong(id));
                } while (c.moveToNext());
            }
            // Runs even when nothing matched; deleteRawContactsById returns at once on an empty
            // list.
            operations.deleteRawContactsById(rawContactIds);
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                if (c != null) {
                    c.close();
                }
        } 
        return operations;
    }
    
    /**
     * Instance variant of deleteAllWithProgressList, but its OR branches are not grouped.
     */
    private void deleteAllSyncedData(ContactManager$ContactDeleInfoProgressListener progress) {
        // Issues one direct delete per non-deleted raw contact and reports progress as
        // onDeleteProgress(total), then onDeleteCount(total, i) after each raw contact with i
        // counting from 1, then onDeleteStarted after the loop. Any exception, including one from
        // a null listener, ends the loop early and skips onDeleteStarted.
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID}, 
                RawContacts.DELETED + "=" + 0,
                null, null);
        try {
            ArrayList<Long> rawContactIds = new ArrayList<Long>();
            if (c != null && c.moveToFirst()) {
                int id = c.getColumnIndexOrThrow(RawContacts._ID);
                do {
                    rawContactIds.add(c.getLong(id));
                } while (c.moveToNext());
            }
            // The total is fixed before the loop, so the listener sees a stable count while rows
            // are being deleted.
            int count = rawContactIds.size();
            progress.onDeleteProgress(count);
            int index = 0;
            for (Long rawContactId : rawContactIds) {
                index++;
                // With AND binding tighter than OR, a row matches when it belongs to this raw
                // contact with photo or website type and DATA1 like the first pattern, or when
                // SYNC2 is like the second pattern, or when SYNC3 equals the marker, whatever raw
                // contact it belongs to.
                String userSelction = Data.RAW_CONTACT_ID + " =? " + " AND " + Data.MIMETYPE 
                                    + " in (?, ?)" + " AND " + ContactsContract.Data.DATA1 
                                    + " LIKE ? OR " + Data.SYNC2 + " LIKE ?" + " OR " + Data.SYNC3
                                    + " = ?";
                // Arguments bind in order: raw contact id, the two MIME types, then the DATA1 and
                // SYNC2 LIKE patterns and the SYNC3 marker.
                String[] userSelectionArgs = {String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE, Website.CONTENT_ITEM_TYPE, "%renren%", "%head%", "renren_photo"};
                cr.delete(Data.CONTENT_URI, userSelction, userSelectionArgs);
                progress.onDeleteCount(count, index);
            }
            progress.onDeleteStarted();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        } 
    }
    
    /**
     * Queues additions to an existing device contact: it takes the first raw contact of
     * contact.contactId, queues an update writing the source id, then inserts for each phone and
     * email not already stored on that raw contact, plus the homepage. A null contact returns an
     * instance with nothing queued. Existence checks run now against the current database, not
     * against the batch, so two equal numbers in one contact are both inserted when neither is
     * stored yet.
     */
    public static ContactOperations buildUpdateOperations(Contact contact, Context context) {
        
        ContactOperations operations = new ContactOperations(context);
        if (contact == null) {
            return operations;
        }
        long rawContactId = -1;
        ContentResolver cr = operations.context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                RawContacts.CONTACT_ID + " = ? ",
                new String[]{String.valueOf(contact.contactId)},
                null);
        try {
            // Only the first raw contact returned is used; all inserts below target that one.
            if (c != null && c.moveToFirst()) {
                int columnIdx = c.getColumnIndexOrThrow(RawContacts._ID);
                rawContactId = c.getLong(columnIdx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // When no raw contact is found, nothing at all is queued, including the source-id update.
        if (rawContactId != -1) {
            // One selection holds both conditions, so only the first raw contact of that contact
            // gets the source id.
            operations.operationList.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                .withSelection(RawContacts._ID + " = ? AND " + RawContacts.CONTACT_ID + " = ? ",
                        new String[] {String.valueOf(rawContactId), String.valueOf(contact.contactId)})
              .withValue(RawContacts.SOURCE_ID, contact.getSourceId())
              .build());
            if (contact != null) {
                ArrayList<Contact$Phone> phones = contact.getPhones();
                if (phones == null || phones.size() <= 0) {
                    
                } else {
                    for(Contact$Phone phone : phones) {
                        long contactId = contact.contactId;
                        if (phone != null) {
                            String number = phone.number;
                            long phoneRawContactId = rawContactId;
                            long phonecontactId = contactId;
                            if (!TextUtils.isEmpty(number)) {
                                String label = phone.getLabel();
                                int type = phone.type;
                                // One query per phone; a non-empty id means the number is already
                                // on this raw contact and no insert is queued.
                                String id = operations.findExistingDataId(phonecontactId,phoneRawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
                                if (TextUtils.isEmpty(id)) {
                                    // Unlike the email branch, LABEL is written for every phone
                                    // type and may be null.
                                    operations.operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID , phoneRawContactId)
                                            .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                                            .withValue(Phone.NUMBER, number)
                                            .withValue(Phone.TYPE, type)
                                            .withValue(Phone.LABEL, label)
                                            .build());
                                } 
                            }
                        }
                    }
                }
            }
            // Queued between phones and emails, so the batch order is source-id update, phones,
            // homepage, emails.
            operations.addHomepageOperation(contact, rawContactId);
            if (contact != null) {
                ArrayList<Contact$EMail> EMails = contact.getEmails();
                if (EMails == null || EMails.size() <= 0) {
                    
                } else {
                    for(Contact$EMail mail : EMails) {
                        long contactId = contact.contactId;
                        if (mail != null) {
                            String address = mail.address;
                            long emailRawContactId = rawContactId;
                            long emailContactId = contactId;
                            if (!TextUtils.isEmpty(address)) {
                                String label = mail.label;
                                int type = mail.type;
                                String id = operations.findExistingDataId(emailContactId,emailRawContactId, Email.CONTENT_ITEM_TYPE, Email.DATA, address);
                                if (TextUtils.isEmpty(id)) {
                                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                                .withValue(ContactsContract.Data.RAW_CONTACT_ID , emailRawContactId)
                                                                                .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                                                                                .withValue(Email.DATA, address)
                                                                                .withValue(Email.TYPE, type);
                                    // Phone.TYPE_CUSTOM and Email.TYPE_CUSTOM are both
                                    // BaseTypes.TYPE_CUSTOM (0), so a custom email type keeps its
                                    // label and other types store none.
                                    if (type == Phone.TYPE_CUSTOM && label != null) {
                                        builder.withValue(Email.LABEL, label);
                                    }
                                    operations.operationList.add(builder.build());
                                }
                            }
                        }
                    }
                }
            }
        }
        return operations;
    }
    /**
     * 删除 sourceId 相同且 sync1 标记为 1 的原始联系人及其数据。
     */
    private void deleteBySourceId(Contact contact) {
        // Deletes run immediately through the ContentResolver, not through operationList; query or
        // delete failures are printed and otherwise ignored.
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID},
                RawContacts.SOURCE_ID + "=?" + " AND " + RawContacts.SYNC1 + " = '1'",
                new String[]{String.valueOf(contact.getSourceId())}, null);
        try {
            ArrayList<Long> rawContactIds = new ArrayList<Long>();
            if (c != null && c.moveToFirst()) {
                int id = c.getColumnIndexOrThrow(RawContacts._ID);
                do {
                    rawContactIds.add(c.getLong(id));
                } while (c.moveToNext());
            }
            deleteRawContactsById(rawContactIds);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        } 
    }
    
    /**
     * Queues a new raw contact with the contact's source id, its structured name, each non-empty
     * phone and email, and the website. A null contact or empty display name gives an empty batch.
     * Every data insert takes its RAW_CONTACT_ID by back-reference to the raw contact insert,
     * whose index is kept in rawContactRef. getPhones and getEmails are iterated without null
     * checks, so both lists and their elements must be non-null.
     */
    public static ContactOperations buildInsertOperations(Contact contact, Context context) {
        ContactOperations operations = new ContactOperations(context);
        if (contact == null || TextUtils.isEmpty(contact.getDisplayName())) {
            return operations;
        }
        // A known local contact id puts an assert query first at index 0, pushing the raw contact
        // insert to index 1. Example: local id 42 gives [assert, raw insert, name, ...] and
        // rawContactRef 1; local id -1 gives [raw insert, name, ...] and rawContactRef 0.
        boolean isRawcontactIdExist = contact.getLocalContactId() != -1;
        operations.rawContactRef = isRawcontactIdExist ? 1 : 0;
        if (isRawcontactIdExist) {
            // The assert expects no live raw contact with this source id under that contact; if
            // one exists, applyBatch throws OperationApplicationException, the batch fails and
            // apply() returns false.
            ContentProviderOperation.Builder assertOp = ContentProviderOperation.newAssertQuery(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts.SOURCE_ID + " =? AND " + RawContacts.DELETED + " = " + 0 + " AND " + RawContacts.CONTACT_ID + " =? ",
                            new String[]{String.valueOf(contact.getSourceId()), String.valueOf(contact.getLocalContactId())})
                    .withExpectedCount(0);
                   operations.operationList.add(assertOp.build());
        }
        // ACCOUNT_NAME and ACCOUNT_TYPE are null, so the raw contact belongs to no account.
        operations.operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.SOURCE_ID , contact.getSourceId())
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .build());
        // The display name is always written; family and given names are added only when
        // non-empty.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, operations.rawContactRef)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getDisplayName());
        if (!TextUtils.isEmpty(contact.getFamilyName())) {
            builder.withValue(StructuredName.FAMILY_NAME, contact.getFamilyName());
        } 
        if (!TextUtils.isEmpty(contact.getGivenName())) {
            builder.withValue(StructuredName.GIVEN_NAME, contact.getGivenName());
        }
        operations.operationList.add(builder.build());
        ArrayList<Contact$Phone> phones = contact.getPhones();
        for(Contact$Phone phone : phones) {
            String number = phone.getNumber();
            String label = phone.getLabel();
            int type = phone.getType();
            if (!TextUtils.isEmpty(number)) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, operations.rawContactRef)
                        .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, type);
                // The label is stored only for a custom phone type.
                if (type == Phone.TYPE_CUSTOM && label != null) {
                    builder.withValue(Phone.LABEL, label);
                }
                operations.operationList.add(builder.build());
            } 
            
        } 
        ArrayList<Contact$EMail> EMails = contact.getEmails();
        for(Contact$EMail email : EMails) {
            String address = email.getAddress();
            String label = email.getLabel();
            int type = email.getType();
            if (!TextUtils.isEmpty(address)) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, operations.rawContactRef)
                        .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.DATA, address)
                        
                        .withValue(Email.TYPE, type);
                if (type == Phone.TYPE_CUSTOM && label != null) {
                    builder.withValue(Email.LABEL, label);
                }
                operations.operationList.add(builder.build());
            }
            
        }
        // Stored as a profile-type Website row; no duplicate check is made because the raw contact
        // is created in this same batch.
        if (!TextUtils.isEmpty(contact.getWebsite())) {
            operations.operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, operations.rawContactRef)
                    .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, contact.getWebsite())
                    .withValue(Website.TYPE, Website.TYPE_PROFILE)
                    .build());
        }
        return operations;
    }
    
    /**
     * Instance form of buildInsertOperations that appends to this object's operationList and
     * overwrites rawContactRef. The back-reference indexes 0 and 1 hold only when operationList is
     * empty on entry; with earlier operations queued they would point at other results.
     */
    private void addInsertOperations(Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getDisplayName())) {
            return;
        }
        boolean isRawcontactIdExist = contact.getLocalContactId() != -1;
        rawContactRef = isRawcontactIdExist ? 1 : 0;
        if (isRawcontactIdExist) {
            ContentProviderOperation.Builder assertOp = ContentProviderOperation.newAssertQuery(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts.SOURCE_ID + " =? AND " + RawContacts.DELETED + " = " + 0 + " AND " + RawContacts.CONTACT_ID + " =? ",
                            new String[]{String.valueOf(contact.getSourceId()), String.valueOf(contact.getLocalContactId())})
                    .withExpectedCount(0);
                   operationList.add(assertOp.build());
        }
        operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.SOURCE_ID , contact.getSourceId())
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .build());
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, rawContactRef)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getDisplayName());
        if (!TextUtils.isEmpty(contact.getFamilyName())) {
            builder.withValue(StructuredName.FAMILY_NAME, contact.getFamilyName());
        } 
        if (!TextUtils.isEmpty(contact.getGivenName())) {
            builder.withValue(StructuredName.GIVEN_NAME, contact.getGivenName());
        }
        operationList.add(builder.build());
        ArrayList<Contact$Phone> phones = contact.getPhones();
        for(Contact$Phone phone : phones) {
            String number = phone.getNumber();
            String label = phone.getLabel();
            int type = phone.getType();
            if (!TextUtils.isEmpty(number)) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactRef)
                        .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, type);
                if (type == Phone.TYPE_CUSTOM && label != null) {
                    builder.withValue(Phone.LABEL, label);
                }
                operationList.add(builder.build());
            } 
            
        } 
        ArrayList<Contact$EMail> EMails = contact.getEmails();
        for(Contact$EMail email : EMails) {
            String address = email.getAddress();
            String label = email.getLabel();
            int type = email.getType();
            if (!TextUtils.isEmpty(address)) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactRef)
                        .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.DATA, address)
                        
                        .withValue(Email.TYPE, type);
                if (type == Phone.TYPE_CUSTOM && label != null) {
                    builder.withValue(Email.LABEL, label);
                }
                operationList.add(builder.build());
            }
            
        }
        if (!TextUtils.isEmpty(contact.getWebsite())) {
            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactRef)
                    .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, contact.getWebsite())
                    .withValue(Website.TYPE, Website.TYPE_PROFILE)
                    .build());
        }
    }
    
    /**
     * The second selection overrides the _ID one.
     */
    private void addUpdateRawContact(Contact contact, long contactId) {
        // The update therefore matches every raw contact whose CONTACT_ID equals
        // contact.contactId, and the contactId argument plays no part in which rows change.
        operationList.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                .withSelection(RawContacts._ID + " = ? ",
                        new String[] {String.valueOf(contactId)})
                .withSelection(RawContacts.CONTACT_ID + " = ? ",
                        new String[] {String.valueOf(contact.contactId)})
                .withValue(RawContacts.SOURCE_ID, contact.getSourceId())
                .build());
    }
    /**
     * Finds the live raw contact with the contact's source id under its local contact id and, when
     * the website is non-empty, queues an assert that no equal Website row exists followed by the
     * insert. Nothing is queued when the raw contact is not found. A website already stored makes
     * the assert fail at apply(), which fails the whole batch, not just this row.
     */
    private void addUpdateWebsite(Contact contact) {
        if (contact == null) {
            return;
        }
        long rawContactId = -1;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID},
                RawContacts.SOURCE_ID + " =? AND " + RawContacts.DELETED + " = " + 0 + " AND " + RawContacts.CONTACT_ID + " =? ",
                new String[]{String.valueOf(contact.getSourceId()), String.valueOf(contact.getLocalContactId())}, null);
        try {
            if (c != null && c.moveToFirst()) {
                int columnIdx = c.getColumnIndexOrThrow(RawContacts._ID);
                rawContactId = c.getLong(columnIdx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (rawContactId != -1) {
            if (contact != null && !TextUtils.isEmpty(contact.getWebsite())) {
                operationList.add(ContentProviderOperation.newAssertQuery(Data.CONTENT_URI)
                            .withSelection(Data.RAW_CONTACT_ID + " =? AND " + Data.CONTACT_ID+ " = ?" + " AND " + Data.MIMETYPE + " =? AND " + Website.URL + " =?",
                                    new String[]{String.valueOf(rawContactId), String.valueOf(contact.contactId), Website.CONTENT_ITEM_TYPE, contact.getWebsite()})
                            .withExpectedCount(0)
              .build());
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                        .withValue(Website.URL, contact.getWebsite())
                        .withValue(Website.TYPE, Website.TYPE_PROFILE)
              .build());
            }
        }
        
    }

    /**
     * Same assert-then-insert pair as addUpdateWebsite, but for a raw contact id the caller
     * already has; the assert also filters on contact.contactId.
     */
    private void addWebsiteOperation(Contact contact, long rawContactId) {
        if (contact != null && !TextUtils.isEmpty(contact.getWebsite())) {
            operationList.add(ContentProviderOperation.newAssertQuery(Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + " =? AND " + Data.CONTACT_ID+ " = ?" + " AND " + Data.MIMETYPE + " =? AND " + Website.URL + " =?",
                                new String[]{String.valueOf(rawContactId), String.valueOf(contact.contactId), Website.CONTENT_ITEM_TYPE, contact.getWebsite()})
                        .withExpectedCount(0)
          .build());
            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, contact.getWebsite())
                    .withValue(Website.TYPE, Website.TYPE_PROFILE)
          .build());
        }
    }
    
    /**
     * The second parameter is written as the RAW_CONTACT_ID of each insert and used in the
     * existence check, while contact.contactId supplies the contact filter. Null or empty lists,
     * null entries and empty numbers are skipped.
     */
    private void addPhoneOperations(Contact contact, long contactId) {
        if (contact != null) {
            ArrayList<Contact$Phone> phones = contact.getPhones();
            if (phones == null || phones.size() <= 0) {
                
            } else {
                for(Contact$Phone phone : phones) {
                    long phoneContactId = contact.contactId;
                    long phoneRawContactId = contactId;
                    if (phone != null) {
                        String number = phone.number;
                        if (!TextUtils.isEmpty(number)) {
                            String label = phone.getLabel();
                            int type = phone.type;
                            String id = findExistingDataId(phoneContactId,phoneRawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
                            if (TextUtils.isEmpty(id)) {
                                operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID , phoneRawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                                    .withValue(Phone.NUMBER, number)
                                    .withValue(Phone.TYPE, type)
                                    .withValue(Phone.LABEL, label)
                                    .build());
                            }
                        } 
                    }
                }
            }
        }
        
    }

    /**
     * Single-phone form; it takes the raw contact id before the contact id, the reverse of
     * findExistingDataId's order.
     */
    private void addPhoneOperation(Contact$Phone phone, long rawContactId, long contactId) {
        if (phone != null) {
            String number = phone.number;
            if (!TextUtils.isEmpty(number)) {
                String label = phone.getLabel();
                int type = phone.type;
                String id = findExistingDataId(contactId, rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
                if (TextUtils.isEmpty(id)) {
                    operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID , rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, type)
                        .withValue(Phone.LABEL, label)
                        .build());
                }
            }
        }
    }
    
    /**
     * Email counterpart of addPhoneOperations, keeping the label only for custom types; the check
     * matches on Email.DATA alone, so an address already stored under another type is not added
     * again.
     */
    private void addEmailOperations(Contact contact, long contactId) {
        if (contact != null) {
            ArrayList<Contact$EMail> EMails = contact.getEmails();
            if (EMails == null || EMails.size() <= 0) {
                
            } else {
                for(Contact$EMail mail : EMails) {
                    long emailContactId = contact.contactId;
                    long emailRawContactId = contactId;
                    if (mail != null) {
                        String address = mail.address;
                        if (!TextUtils.isEmpty(address)) {
                            String label = mail.label;
                            int type = mail.type;
                            String id = findExistingDataId(emailContactId,emailRawContactId, Email.CONTENT_ITEM_TYPE, Email.DATA, address);
                            if (TextUtils.isEmpty(id)) {
                                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID , emailRawContactId)
                                                                            .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                                                                            .withValue(Email.DATA, address)
                                                                            .withValue(Email.TYPE, type);
                                if (type == Phone.TYPE_CUSTOM && label != null) {
                                    builder.withValue(Email.LABEL, label);
                                }
                                operationList.add(builder.build());
                            } 
                        }
                    }
                }
            }
        }
        
    }

    /**
     * Single-email form with the same existence check and label rule as addEmailOperations.
     */
    private void addEmailOperation(Contact$EMail mail, long rawContactId, long contactId) {
        if (mail != null) {
            String address = mail.address;
            if (!TextUtils.isEmpty(address)) {
                String label = mail.label;
                int type = mail.type;
                String id = findExistingDataId(contactId, rawContactId, Email.CONTENT_ITEM_TYPE, Email.DATA, address);
                if (TextUtils.isEmpty(id)) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                .withValue(ContactsContract.Data.RAW_CONTACT_ID , rawContactId)
                                                                .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                                                                .withValue(Email.DATA, address)
                                                                .withValue(Email.TYPE, type);
                    if (type == Phone.TYPE_CUSTOM && label != null) {
                        builder.withValue(Email.LABEL, label);
                    }
                    operationList.add(builder.build());
                }
            }
        }
    }
    
    /**
     * Queues an Im row for each account not already stored on the raw contact; the check keys on
     * Im.DATA alone, so the same account under a different protocol counts as existing. A null
     * protocol on a non-empty account makes getImProtocolId throw, and nothing here catches it.
     */
    private void addImOperations(Contact contact, long contactId) {
        if (contact != null) {
            ArrayList<Contact$IM> ims = contact.getIms();
            if (ims == null || ims.size() <= 0) {
                
            } else {
                for(Contact$IM im : ims) {
                    long imContactId = contact.contactId;
                    long imRawContactId = contactId;
                    if (im != null) {
                        String account = im.getAccount();
                        if (!TextUtils.isEmpty(account)) {
                            String imProtocol = im.getProtocol();
                            int protocol = getImProtocolId(imProtocol);
                            String id = findExistingDataId(imContactId,imRawContactId, Im.CONTENT_ITEM_TYPE, Im.DATA, account);
                            if (TextUtils.isEmpty(id)) {
                                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID , imRawContactId)
                                                                            .withValue(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
                                                                            .withValue(Im.DATA, account)
                                                                            .withValue(Im.PROTOCOL, protocol);
                                operationList.add(builder.build());
                            } 
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-IM form with the same existence check and protocol mapping as addImOperations.
     */
    private void addImOperation(Contact$IM im, long rawContactId, long contactId) {
        if (im != null) {
            String account = im.getAccount();
            if (!TextUtils.isEmpty(account)) {
                String imProtocol = im.getProtocol();
                int protocol = getImProtocolId(imProtocol);
                String id = findExistingDataId(contactId, rawContactId, Im.CONTENT_ITEM_TYPE, Im.DATA, account);
                if (TextUtils.isEmpty(id)) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                .withValue(ContactsContract.Data.RAW_CONTACT_ID , rawContactId)
                                                                .withValue(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
                                                                .withValue(Im.DATA, account)
                                                                .withValue(Im.PROTOCOL, protocol);
                    operationList.add(builder.build());
                }
            }
        }
    }
    
    /**
     * Matching ignores case, so any casing of the two recognised names maps to its constant. Any
     * other name gives -1, the value of Im.PROTOCOL_CUSTOM, stored without a custom protocol name;
     * a null name throws NullPointerException.
     */
    private static int getImProtocolId(String imProtocol) {
        if (imProtocol.equalsIgnoreCase("QQ")) {
            return Im.PROTOCOL_QQ;
        } else if (imProtocol.equalsIgnoreCase("MSN")) {
            return Im.PROTOCOL_MSN;
        }
        return -1;
    }
    
    /**
     * contact must be non-null, and the second parameter is the raw contact id. The note is
     * inserted only when no Note row on this raw contact has exactly the same text.
     */
    private void addNoteOperation(Contact contact, long contactId) {
        if (!TextUtils.isEmpty(contact.note)) {
            String id = findExistingDataId(contact.contactId, contactId, Note.CONTENT_ITEM_TYPE, Note.NOTE, contact.note);
            if (TextUtils.isEmpty(id)) {
                operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID , contactId)
                        .withValue(ContactsContract.Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
                        .withValue(Note.NOTE, contact.note)
                        .build());
            } 
        }
        
    }
    
    /**
     * Stores contact.birthday as given in START_DATE with TYPE_BIRTHDAY; the string is not parsed,
     * and the duplicate check compares it as raw text.
     */
    private void addEventOperation(Contact contact, long contactId) {
        if (!TextUtils.isEmpty(contact.birthday)) {
            String id = findExistingDataId(contact.contactId, contactId, Event.CONTENT_ITEM_TYPE, Event.START_DATE, contact.birthday);
            if (TextUtils.isEmpty(id)) {
                operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID , contactId)
                        .withValue(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                        .withValue(Event.START_DATE, contact.birthday)
                        .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                        .build());
            } 
        }
    }
    
    /**
     * Adds contact.company as a work Organization row unless the same company text is already on
     * the raw contact.
     */
    private void addOrganizationOperation(Contact contact, long contactId) {
        if (!TextUtils.isEmpty(contact.company)) {
            String id = findExistingDataId(contact.contactId, contactId, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, contact.company);
            if (TextUtils.isEmpty(id)) {
                operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID , contactId)
                        .withValue(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                        .withValue(Organization.COMPANY, contact.company)
                        .withValue(Organization.TYPE, Organization.TYPE_WORK)
                        .build());
            } 
        }
    }
    
    /**
     * Adds contact.homepage as a profile Website row unless the URL is already stored; unlike
     * addWebsiteOperation the check is a query made now, so an existing URL skips the insert
     * instead of failing the batch.
     */
    private void addHomepageOperation(Contact contact, long contactId) {
        if (!TextUtils.isEmpty(contact.homepage)) {
            String id = findExistingDataId(contact.contactId, contactId, Website.CONTENT_ITEM_TYPE, Website.URL, contact.homepage);
            if (TextUtils.isEmpty(id)) {
                operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID , contactId)
                    .withValue(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, contact.homepage)
                    .withValue(Website.TYPE, Website.TYPE_PROFILE)
                    .build());
            } 
        }
    }
    
    /**
     * Instance form of buildUpdateOperations that appends to operationList: first raw contact of
     * contact.contactId, source-id update, new phones, homepage, then new emails.
     */
    private void addUpdateOperations(Contact contact) {
        if (contact == null) {
            return;
        }
        long rawContactId = -1;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                RawContacts.CONTACT_ID + " = ? ",
                new String[]{String.valueOf(contact.contactId)},
                null);
        try {
            if (c != null && c.moveToFirst()) {
                int columnIdx = c.getColumnIndexOrThrow(RawContacts._ID);
                rawContactId = c.getLong(columnIdx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (rawContactId != -1) {
            // The second withSelection replaces the first, as in addUpdateRawContact, so this
            // update matches all raw contacts of contact.contactId.
            operationList.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                                .withSelection(RawContacts._ID + " = ? ",
                                        new String[] {String.valueOf(rawContactId)})
                                .withSelection(RawContacts.CONTACT_ID + " = ? ",
                                        new String[] {String.valueOf(contact.contactId)})
                              .withValue(RawContacts.SOURCE_ID, contact.getSourceId())
                              .build());
            if (contact != null) {
                ArrayList<Contact$Phone> phones = contact.getPhones();
                if (phones == null || phones.size() <= 0) {
                    
                } else {
                    for(Contact$Phone phone : phones) {
                        long phoneContactId = contact.contactId;
                        long phoneRawContactId = rawContactId;
                        if (phone != null) {
                            String number = phone.number;
                            if (!TextUtils.isEmpty(number)) {
                                String label = phone.getLabel();
                                int type = phone.type;
                                String id = findExistingDataId(phoneContactId,phoneRawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
                                if (TextUtils.isEmpty(id)) {
                                    operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID , phoneRawContactId)
                                                            .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                                                            .withValue(Phone.NUMBER, number)
                                                            .withValue(Phone.TYPE, type)
                                                            .withValue(Phone.LABEL, label)
                                                            .build());
                                }
                            } 
                        }
                    }
                }
            }
            addHomepageOperation(contact, rawContactId);
            if (contact == null) {
                return;
            }
            ArrayList<Contact$EMail> EMails = contact.getEmails();
            if (EMails == null || EMails.size() <= 0) {
                
            } else {
                for(Contact$EMail mail : EMails) {
                    long emailContactId = contact.contactId;
                    long emailRawContactId = rawContactId;
                    if (mail != null) {
                        String address = mail.address;
                        if (!TextUtils.isEmpty(address)) {
                            String label = mail.label;
                            int type = mail.type;
                            String id = findExistingDataId(emailContactId,emailRawContactId, Email.CONTENT_ITEM_TYPE, Email.DATA, address);
                            if (TextUtils.isEmpty(id)) {
                                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                                                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID , emailRawContactId)
                                                                                            .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                                                                                            .withValue(Email.DATA, address)
                                                                                            .withValue(Email.TYPE, type);
                                if (type == Phone.TYPE_CUSTOM && label != null) {
                                    builder.withValue(Email.LABEL, label);
                                }
                                operationList.add(builder.build());
                            } 
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Writes image bytes as the photo of raw contact rawContactId and points contact imageId's
     * PHOTO_ID at the new row. It uses its own batch applied here, not operationList. Steps: an
     * update of the current photo row when it is not yet a synced photo, a delete of every photo
     * row of the raw contact, an insert of the new tagged row, then the Contacts update. Remote
     * and batch failures are printed and otherwise ignored.
     */
    void updatePhotoData(byte[] data, long imageId, long rawContactId, String imageKey) {
        ArrayList<ContentProviderOperation> operations =  new ArrayList<ContentProviderOperation>();
        // Batch index of the photo insert. Example: no synced photo gives [update, delete, insert,
        // contact update], so the back-reference reads index 2; with a synced photo the list
        // starts at the delete and index 1 is the insert.
        int photoRefIndex = 1;
        long photoId = getPhotoId(imageId);
        ContentResolver cr = context.getContentResolver();
        if (!hasSyncedPhoto(photoId)) {
            photoRefIndex = 2;
            operations.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                .withValue(Photo.PHOTO, data)
                .withValue(Data.SYNC2, imageKey)
                .withValue(Data.SYNC3, "renren_photo") 
                .withSelection(Data._ID + "=?", new String[]{String.valueOf(photoId)})
                .build()); 
        }
        
        // Removes every photo row of the raw contact before the insert, so the row inserted next
        // is the raw contact's only photo row.
        operations.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
            .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[]{String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE})
            .build());
        
        // The new row carries the key in SYNC2 and the marker in SYNC3, which hasSyncedPhoto and
        // needsPhotoUpdate test for.
        operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
            .withValue(Data.RAW_CONTACT_ID, rawContactId)
            .withValue(Photo.PHOTO, data)
            .withValue(Data.SYNC2, imageKey)
            .withValue(Data.SYNC3, "renren_photo") 
            .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
            .build());
        
        // A back-reference to an insert result resolves to the new row id parsed from its URI, so
        // PHOTO_ID is set without knowing that id in advance.
        operations.add(ContentProviderOperation.newUpdate(Contacts.CONTENT_URI)
            .withValueBackReference(Contacts.PHOTO_ID, photoRefIndex)
            .withSelection(Contacts._ID + "=?", new String[]{String.valueOf(imageId)})
            .build());
        
        try {
            cr.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Starts an asynchronous image fetch for every contact that has a photoUrl and a positive raw
     * contact id or contact id; each reply goes to PhotoUpdateResponse, which calls
     * updatePhotoData. Elements are cast to Contact, and all requests share one instance.
     */
    public static void downloadPhotosByUrl(Context context, List contacts) {
        ContactOperations ops = new ContactOperations(context);
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            Contact contact = (Contact) iterator.next();
            if (contact != null && contact.photoUrl != null && (contact.rawContactId > 0 || contact.contactId > 0)) {
                ops.downloadContactPhoto(contact);
            }
        }
        
    }
    
    /**
     * Repeats the caller's checks so it also holds when called on its own; the photo URL serves as
     * both the request and the SYNC2 key.
     */
    private void downloadContactPhoto(Contact contact) {
            if (contact == null) {
                return;
            }
            String url = contact.photoUrl;
            if (url != null && (contact.rawContactId > 0 || contact.contactId > 0)) {
                ServiceProvider.getImage(contact.photoUrl, new PhotoUpdateResponse(this, contact, url));
            }
    }
    
    /**
     * Starts a PhotoSyncResponse download per contact and returns how many contacts were passed to
     * the notification. With notify set, a contact whose URL (hdHeadUrl when isHd, else headUrl)
     * is already a key in the pending map is skipped; the rest are downloaded and collected.
     * Without notify every contact is downloaded, nothing is collected and the result is 0.
     * Example: notify on, three contacts, one already pending gives two downloads and returns 2.
     */
    public static int startPhotoDownloads(Context context, List contacts, boolean isHd, boolean notify) {
        ContactOperations ops = new ContactOperations(context);
        PhotoDownLoadNotification notification = null;
        ArrayList<Contact> realInfoAllContacts = new ArrayList<Contact>(); 
        HashMap pendingContacts = null;
        if (notify) {
            notification = PhotoDownLoadNotification.getInstance(context);
            pendingContacts = notification.getPendingContacts();
        }
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            Contact contact = (Contact) iterator.next();
            if (pendingContacts != null) {
                Object key = isHd ? contact.hdHeadUrl : contact.headUrl;
                if (!pendingContacts.containsKey(key)) {
                    realInfoAllContacts.add(contact);
                } else {
                    continue;
                }
            }
            ops.downloadPhoto(contact, isHd, notify);
        }
        // Called once after the loop, so the notification receives all newly started contacts
        // together.
        if (notify) {
            notification.addContacts(realInfoAllContacts, isHd);
        }
        return realInfoAllContacts.size();
        
    }
    
    /**
     * 删除所有联系人中之前同步写入的头像和网址数据
     */
    public static ContactOperations deleteAllWithProgressList(Context context, ContactManager$ContactDeleInfoProgressListener progress) {
        // Nothing is queued; deletes happen here, one call per live raw contact, and the returned
        // instance has an empty batch. Progress order matches deleteAllSyncedData: total first,
        // then a 1-based count per raw contact, then onDeleteStarted, which an exception skips.
        ContactOperations operations = new ContactOperations(context);
        ContentResolver cr = operations.context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID}, 
                RawContacts.DELETED + "=" + 0,
                null, null);
        try {
            ArrayList<Long> rawContactIds = new ArrayList<Long>();
            if (c != null && c.moveToFirst()) {
                int id = c.getColumnIndexOrThrow(RawContacts._ID);
                do {
                    rawContactIds.add(c.getLong(id));
                } while (c.moveToNext());
            }
            int count = rawContactIds.size();
            progress.onDeleteProgress(count);
            int index = 0;
            for (Long rawContactId : rawContactIds) {
                index++;
                // The parentheses keep all three match branches inside the raw contact and MIME
                // type filter: a photo or website row is removed when DATA1 is like the first
                // pattern, SYNC2 is like the second, or SYNC3 equals the marker the photo batches
                // write.
                String userSelction = Data.RAW_CONTACT_ID + " =? " + " AND " + Data.MIMETYPE 
                                    + " in (?, ?)" + " AND (" + ContactsContract.Data.DATA1 
                                    + " LIKE ? OR " + Data.SYNC2 + " LIKE ?" + " OR " + Data.SYNC3
                                    + " = ?)";
                String[] userSelectionArgs = {String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE, Website.CONTENT_ITEM_TYPE, "%renren%", "%head%", "renren_photo"};
                cr.delete(Data.CONTENT_URI, userSelction, userSelectionArgs);
                progress.onDeleteCount(count, index);
            }
            progress.onDeleteStarted();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        } 
        return operations;
    }
    
    /**
     * Queues inserts only for the kinds enabled in config, targeting the contact's first live raw
     * contact; each helper skips empty values and values already stored. Nothing is queued when
     * contact is null or no raw contact exists. config must be non-null once a raw contact is
     * found, and phones and emails are not imported by this path.
     */
    public static ContactOperations buildImportOperations(Contact contact,
            Context context, ContactOperations$ImportConfig config) {
        ContactOperations operations = new ContactOperations(context);
        if (contact == null) {
            return operations;
        }
        // The lookup result is written back into the caller's Contact, overwriting any
        // rawContactId it held, and is -1 when none is found.
        contact.rawContactId = operations.findRawContactId(contact);
        if (contact.rawContactId != -1 && contact != null) {
            if (config.importWebsite) {
                operations.addHomepageOperation(contact, contact.rawContactId);
            }
            if (config.importEvent) {
                operations.addEventOperation(contact, contact.rawContactId);
            }
            if (config.importOrganization) {
                operations.addOrganizationOperation(contact, contact.rawContactId);
            }
            if (config.importNote) {
                operations.addNoteOperation(contact, contact.rawContactId);
            }
            if (config.importIm) {
                operations.addImOperations(contact, contact.rawContactId);
            }
        }
        return operations;
    }
    
    /**
     * First live raw contact of contact.contactId, or -1 when none matches or the query fails.
     */
    private long findRawContactId(Contact contact) {
        long rawId = -1;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID},
                RawContacts.CONTACT_ID + " =? AND " + RawContacts.DELETED + " = " + 0,
                new String[]{String.valueOf(contact.contactId)}, null);
        try {
            if (c != null && c.moveToFirst()) {
                int id = c.getColumnIndexOrThrow(RawContacts._ID);
                rawId = c.getLong(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        } 
        return rawId;
    }
    
    /**
     * Instance form of buildImportOperations that appends to operationList, with the same side
     * effect on contact.rawContactId.
     */
    private void addImportOperations(Contact contact, ContactOperations$ImportConfig config) {
        if (contact == null) {
            return;
        }
        contact.rawContactId = findRawContactId(contact);
        if (contact.rawContactId != -1 && contact != null) {
            if (config.importWebsite) {
                addHomepageOperation(contact, contact.rawContactId);
            }
            if (config.importEvent) {
                addEventOperation(contact, contact.rawContactId);
            }
            if (config.importOrganization) {
                addOrganizationOperation(contact, contact.rawContactId);
            }
            if (config.importNote) {
                addNoteOperation(contact, contact.rawContactId);
            }
            if (config.importIm) {
                addImOperations(contact, contact.rawContactId);
            }
        }
    }
    
    /**
     * Requests the chosen photo URL and lets PhotoSyncResponse write the bytes; no request is made
     * when the key is empty. The ids captured now only narrow the later lookup, since the response
     * finds the raw contact again by source id.
     */
    private void downloadPhoto(Contact contact, final boolean isHd, boolean notify) {
        PhotoDownLoadNotification downLoadNotification = null;
        if (notify) {
            downLoadNotification = PhotoDownLoadNotification.getInstance(context);
        }
        String key = selectPhotoKey(contact, isHd);
        if (!TextUtils.isEmpty(key)) {
            // The notification passed on is null when notify is false, matching the response's
            // notifying flag.
            ServiceProvider.getImage(key, new PhotoSyncResponse(this, contact, contact.rawContactId, contact.contactId, key, notify, downLoadNotification));
        }
    }
    
    /**
     * Returns the HD URL only when both isHd and Variables.hdPhotoEnabled are true, otherwise
     * headUrl; for example, isHd with HD disabled returns headUrl. The result may be null when
     * that URL is unset.
     */
    private static String selectPhotoKey(Contact contact, final boolean isHd) {
        return isHd ? (Variables.hdPhotoEnabled ? contact.hdHeadUrl : contact.headUrl) : contact.headUrl;
    }
    
    /**
     * 判断联系人头像是否需要重新下载
     */
    public final boolean needsPhotoUpdate(Contact c, boolean isHd) {
    	// Returns false when the contact has no URL at all, or when its current photo is a synced
    	// photo whose SYNC2 equals the selected key under the same raw contact. Every other
    	// outcome returns true, including no matching raw contact, no PHOTO_ID, an unsynced photo,
    	// a different key or a query error.
    	if (c == null || (c.headUrl == null && c.hdHeadUrl == null && c.photoUrl == null)) {
    		return false;
    	}
    	boolean result = true;
    	String key = selectPhotoKey(c, isHd);
    	long rawContactId = c.rawContactId;
    	long contactId = c.contactId;
        ContentResolver cResolver = context.getContentResolver();
        Cursor rawContactCursor = null, photoCursor = null;
        try {
        	// Finds the live raw contact with the contact's source id that matches either the
        	// stored raw contact id or the contact id, taking the first row.
        	rawContactCursor = cResolver.query(RawContacts.CONTENT_URI,
                    new String[]{RawContacts._ID, RawContacts.CONTACT_ID},
                    RawContacts.SOURCE_ID + " = ?" + " AND " + RawContacts.DELETED + " = 0" + " AND (" + RawContacts._ID + " =? OR " + RawContacts.CONTACT_ID + " =?) ",
                    new String[] {String.valueOf(c.getSourceId()), String.valueOf(rawContactId), String.valueOf(contactId)}, null);
	        long currentRawContactId = -1,currentContactId = -1;
            if (rawContactCursor != null && rawContactCursor.moveToFirst()) {
            	int columIndex = rawContactCursor.getColumnIndexOrThrow(RawContacts.CONTACT_ID);
                currentContactId = rawContactCursor.getLong(columIndex);
                columIndex = rawContactCursor.getColumnIndexOrThrow(RawContacts._ID);
                currentRawContactId = rawContactCursor.getLong(columIndex);
            }
            // Zero or negative ids mean no usable raw contact was found, so a download is needed.
            if (currentContactId <= 0 || currentRawContactId <= 0) {
            	return true;
            }
            // The photo is read from the contact aggregate; the raw contact id is checked only in
            // the query below.
            long photoId = getPhotoId(currentContactId);
            if (photoId == -1) {
                return true;
            }
            if (hasSyncedPhoto(photoId)) {
                // Checks that the synced photo row was written from this exact key and still holds
                // bytes; a changed URL leaves the cursor empty and result true.
                photoCursor = cResolver.query(Data.CONTENT_URI, 
		                	new String[] {Data._ID},
		                	Data._ID + " =? " + " AND " + Data.SYNC2 + " =? " + " AND " + Data.MIMETYPE + " =? " + " AND " + Data.RAW_CONTACT_ID + " =? " + " AND " + Photo.PHOTO + " is not null",
		                	new String[]{String.valueOf(photoId), key, Photo.CONTENT_ITEM_TYPE, String.valueOf(currentRawContactId)}, null);
				if (photoCursor != null) {
				    if (photoCursor.moveToFirst()) {
				      result = false;
				    } 
				} 
			}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawContactCursor != null) {
            	rawContactCursor.close();
            }
            if (photoCursor != null) {
            	photoCursor.close();
            }
        }
    	return result;
    }
    
    
    /**
     * Deletes the given raw contacts and all their Data rows directly through the ContentResolver,
     * first clearing PHOTO_ID on contacts that have photo rows among them. The early return on
     * null or empty input also keeps deleteCharAt(0) from running on an empty buffer, which would
     * throw. Any exception is swallowed, so a failure midway leaves the earlier steps applied.
     */
    private void deleteRawContactsById(ArrayList rawContactIds) {
        if (rawContactIds == null || rawContactIds.size() == 0) {
            return;
        }
        ContentResolver cr = context.getContentResolver();
        Cursor photoCursor = null;
        try {
            String[] contactRawIds = new String[rawContactIds.size()];
            StringBuffer selectionRawIds = new StringBuffer();
            int index = 0;
            for (Iterator iterator = rawContactIds.iterator(); iterator.hasNext();) {
                Long rawId = (Long) iterator.next();
                // One placeholder per id. Example: ids [5, 9] give ",?,?", trimmed below to "?,?",
                // with arguments {"5", "9"}.
                selectionRawIds.append(",?");
                contactRawIds[index] = String.valueOf(rawId);
                index++;
            }
            selectionRawIds.deleteCharAt(0);
            String selectionRawContact = RawContacts._ID + " in (" + selectionRawIds + ")";
            
            String[] projection = {Data.CONTACT_ID};
            // The literal MIME type equals Photo.CONTENT_ITEM_TYPE, and the raw id placeholders
            // and arguments built above are reused here.
            String selection = Data.MIMETYPE + " = 'vnd.android.cursor.item/photo'" + " AND " + Data.RAW_CONTACT_ID + " in (" + selectionRawIds + ")";
            // Must run before the Data delete below, or the photo rows it looks for would already
            // be gone.
            photoCursor = cr.query(Data.CONTENT_URI, projection, selection, contactRawIds, null);
            ArrayList<Long> contactIds = new ArrayList<Long>();
            if (photoCursor != null && photoCursor.moveToFirst()) {
                int columnIdx = photoCursor.getColumnIndexOrThrow(Data.CONTACT_ID);
                do {
                    contactIds.add(photoCursor.getLong(columnIdx));
                } while (photoCursor.moveToNext());
            }
            if (contactIds.size() > 0) {
                String[] photoIds = new String[contactIds.size()];
                StringBuffer selectionPhotoIds = new StringBuffer();
                index = 0;
                for (Iterator iterator = contactIds.iterator(); iterator.hasNext();) {
                    Long contactId = (Long) iterator.next();
                    selectionPhotoIds.append(",?");
                    photoIds[index] = String.valueOf(contactId);
                    index++;
                }
                selectionPhotoIds.deleteCharAt(0);
                ContentValues values = new ContentValues();
                // Cleared on every contact that had a photo row among these raw contacts, so
                // PHOTO_ID does not keep pointing at a row about to be deleted.
                values.put(Contacts.PHOTO_ID, "");
                cr.update(Contacts.CONTENT_URI, values, Contacts._ID + " in (" + selectionPhotoIds + ")", photoIds);
            }
            String selecction = Data.RAW_CONTACT_ID + " in (" + selectionRawIds + ")";
            // Data rows go before their raw contacts; both deletes reuse the raw id arguments.
            cr.delete(Data.CONTENT_URI, selecction, contactRawIds);
            cr.delete(RawContacts.CONTENT_URI, selectionRawContact, contactRawIds);
        } catch (Exception e) {
            
        } finally {
            if (photoCursor != null) {
                photoCursor.close();
            }
        }
    }
    
    /**
     * Runs operationList as one batch on the contacts authority, the value of
     * ContactsContract.AUTHORITY, and keeps the results for getResults. Returns false when context
     * is null or the batch throws. An instance with nothing queued still calls applyBatch and
     * returns true when that succeeds.
     */
    public final boolean apply() {
        boolean result = false;
        if (context != null) {
            result = true;
            try {
                ContentResolver contentresolver = context.getContentResolver();
                results = contentresolver.applyBatch("com.android.contacts", operationList);
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
                result = false;
            } catch (OperationApplicationException operationapplicationexception) {
                operationapplicationexception.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Null until apply() succeeds; it then holds one result per queued operation, in the same
     * order.
     */
    public final ContentProviderResult[] getResults() {
        return results;
    }
}
