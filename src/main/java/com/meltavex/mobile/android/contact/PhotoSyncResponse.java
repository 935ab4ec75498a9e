/*
 * Handles the reply to a photo download started by ContactOperations.downloadPhoto. It takes the
 * image bytes from the JSON "img" field, finds the live raw contact by source id again, and writes
 * the photo with the same batch shape as updatePhotoData. When notifying is set, the outcome goes
 * to the PhotoDownLoadNotification, keyed by the request URL.
 */
package com.meltavex.mobile.android.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class PhotoSyncResponse implements INetResponse {
	ContactOperations ops;
	Contact contact;
    /**
     * Ids captured when the request was made; the response uses them only to narrow the raw
     * contact lookup.
     */
    long rawContactId;
    long contactId;
    String downloadUrl;
    PhotoDownLoadNotification notification;
    /**
     * When true, notification was supplied by downloadPhoto and receives success or failure.
     */
    boolean notifying;
    PhotoSyncResponse(ContactOperations ops, Contact contact, long rawContactId, long contactId,
            String downloadUrl, boolean notifying, PhotoDownLoadNotification notification) {
        this.ops = ops;
        this.contact = contact;
      this.rawContactId = rawContactId;
      this.contactId = contactId;
      this.downloadUrl = downloadUrl;
      this.notifying = notifying;
      this.notification = notification;
    }
    @Override
    public final void onResponse(INetRequest request, JsonValue data) {
        // Stays false unless the whole write path finishes without throwing; every early exit ends
        // in onDownloadFailed below.
        boolean downloadSucceeded = false;
        if ((data instanceof JsonObject)) {
            JsonObject json = (JsonObject)data;
            // Only a true result from handleRequestError leads to the write path; a false result
            // is reported as a failed download.
            if (Methods.handleRequestError(request, json)) {
                byte[] photoData = json.getBytes("img");
                if (photoData != null) {
                    long currentRawContactId = -1;
                    long currentContactId = -1;
                    ContentResolver cr = ops.context.getContentResolver();
                    Cursor c = null;
                    try {
                        	// Matches either captured id, so the photo still lands when only one
                        	// of them is current; the first live row with the source id wins.
                        	c = cr.query(RawContacts.CONTENT_URI,
                                new String[] {RawContacts._ID, RawContacts.CONTACT_ID}, 
                                RawContacts.SOURCE_ID + " =? AND " + RawContacts.DELETED + " = " + 0 + " AND (" + RawContacts._ID + " =? OR " + RawContacts.CONTACT_ID + " =?) ",
                                new String[]{String.valueOf(contact.getSourceId()), String.valueOf(rawContactId), String.valueOf(contactId)}, null);
                        if (c != null && c.moveToFirst()) {
                            int idx = c.getColumnIndexOrThrow(RawContacts._ID);
                            currentRawContactId = c.getLong(idx);
                            idx = c.getColumnIndexOrThrow(RawContacts.CONTACT_ID);
                            currentContactId = c.getLong(idx);
                        }
                        // When no row is found, both ids stay -1 and the batch is skipped, yet the
                        // download is still reported as succeeded below.
                        if (currentRawContactId >= 0 && currentContactId >= 0) {
                            ArrayList<ContentProviderOperation> operations =  new ArrayList<ContentProviderOperation>();
                            // Batch index of the photo insert for the back-reference: 2 when the
                            // extra update of an unsynced photo row comes first, otherwise 1.
                            int photoRefIndex = 1;
                            long photoId = ops.getPhotoId(currentContactId);
                            if (!ops.hasSyncedPhoto(photoId)) {
                                photoRefIndex = 2;
                                operations.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                                    .withValue(Photo.PHOTO, photoData)
                                    .withValue(Data.SYNC2, downloadUrl)
                                    .withValue(Data.SYNC3, "renren_photo") 
                                    .withSelection(Data._ID + "=?", new String[]{String.valueOf(photoId)})
                                    .build());
                            }
                            operations.add(ContentProviderOperation.newDelete(ContactOperations.resolveUri(Data.CONTENT_URI))
                                .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                                    new String[]{String.valueOf(currentRawContactId), Photo.CONTENT_ITEM_TYPE})
                                .build());
                            operations.add(ContentProviderOperation.newInsert(ContactOperations.resolveUri(Data.CONTENT_URI))
                                .withValue(Data.RAW_CONTACT_ID, currentRawContactId)
                                .withValue(Photo.PHOTO, photoData)
                                .withValue(Data.SYNC2, downloadUrl)
                                .withValue(Data.SYNC3, "renren_photo") 
                                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                                .build());
                            operations.add(ContentProviderOperation.newUpdate(ContactOperations.resolveUri(Contacts.CONTENT_URI))
                                .withValueBackReference(Contacts.PHOTO_ID, photoRefIndex)
                                .withSelection(Contacts._ID + "=?", new String[]{String.valueOf(currentContactId)})
                                .build());
                            // Applied directly rather than through ops.apply(), so ops'
                            // operationList and results are left untouched.
                            cr.applyBatch(ContactsContract.AUTHORITY, operations);
                        }
                        if (notifying) {
                            notification.onDownloadSucceeded(request.getUrl());
                        }
                        downloadSucceeded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            } 
        }
        if (downloadSucceeded == false) {
            if (notifying) {
                notification.onDownloadFailed(request.getUrl());
            }
        }
    }
}
