/*
 * Process-wide singleton that reads, writes and syncs device contacts through the Android contacts
 * provider, holding one static Context that every query uses. Reading gathers name, phone and
 * e-mail rows from the Data table and folds them into one Contact per contact id, keeping only
 * those with a display name. A sync runs that read on a new thread, then sends the result from the
 * UI thread and reports back through the response and listener. Writes are built by
 * ContactOperations and applied in one call; smaller lookups each query one table and return -1 or
 * false when nothing matches.
 */
package com.meltavex.mobile.android.contact;

import android.app.Activity;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.http.HttpProviderWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ContactManager {

    
    /**
     * Response of the latest sync, stored on the UI thread just before the contacts are sent;
     * cancelSync notifies it.
     */
    ContactManager$ContactSyncResponse syncResponse;
    
    /**
     * Shared by every method; getInstance replaces it only with an Activity, and the sync worker
     * casts it to Activity.
     */
    static Context context = null;
    
    
    private static ContactManager instance = null;
    
    private static int syncState = -1;
    
    
    // Projection covering name, phone and e-mail rows of the Data table
    private static final String[] contactColumns = new String[]{ 
       ContactsContract.Data.RAW_CONTACT_ID,
       ContactsContract.Data.MIMETYPE,
       StructuredName.FAMILY_NAME,
       StructuredName.GIVEN_NAME,
       ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
       ContactsContract.CommonDataKinds.Phone.NUMBER,
       Phone.TYPE,
       Phone.LABEL,
       ContactsContract.CommonDataKinds.Email.DATA,
       ContactsContract.CommonDataKinds.Email.TYPE,
       ContactsContract.CommonDataKinds.Email.LABEL,
       ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
    };
    
    /**
     * SQL selection that keeps only phone, structured-name and e-mail rows, with each MIME type
     * written into the string as a quoted literal rather than a bound argument.
     */
    private static final String contactMimeFilter = 
        ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" + 
        " OR " +  ContactsContract.Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "'"  +
        " OR " +  ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";

    private static String TAG = "CONTACT";
    
    
    private int count;
    
    
    /**
     * Returns whatever ContactOperations.startPhotoDownloads returns for the static context and
     * the given list; the background flag is passed through.
     */
    public static int importContacts (List source,boolean background,boolean forceUpdate){
        return ContactOperations.startPhotoDownloads(context,source,background,true);
    }
    



    /**
     * Reads DATA1 of the first row at the given URI as a long; returns -1 when the cursor is null
     * or empty or the read throws, and any non-null cursor is closed in the finally block.
     */
    private static long readLongData(Uri uri) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri,
                new String[] { ContactsContract.Data.DATA1},
                null,
null, null);
        try {
            if ((cursor != null) && (cursor.moveToFirst())) {
                return cursor.getLong(
                        cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * rawContactRef indexes the apply results: with rawContactRef 0 and a first result URI ending
     * in /42, ContentUris.parseId yields 42. A null or too-short result array, or a null URI,
     * leaves -1.
     */
    private static long parseInsertedId(ContactOperations operations){
        long contactId = -1;
        ContentProviderResult[] results = operations.getResults();
        if(results!=null && results.length>operations.rawContactRef){
            Uri uri = results[operations.rawContactRef].uri;
            if(uri!=null){
                contactId = ContentUris.parseId(uri);
            }
        }
        return contactId;
    }



    private ContactManager(){
        
    }
    /**
     * Writes the static context field, so the first getInstance call sets it even when the
     * argument is not an Activity.
     */
    private ContactManager(Context context) {
        this.context = context;
    }
    
    
    

    
    /**
     * Later calls change the shared context only when passed an Activity, so a service or
     * application context never replaces one. The instance is created once under a class lock and
     * checked again inside the lock, so two racing callers cannot both construct it.
     */
    public static ContactManager getInstance(Context context) {
        if(context instanceof Activity){
            ContactManager.context = context;
        }
        
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager(context);
                }
            }
        }
        return instance;
    }
    
    
    /**
     * Does nothing when response is null; otherwise each call starts a new worker thread, so
     * overlapping calls run overlapping syncs. The listener may be null.
     */
    public final synchronized void startSync(
            final ContactManager$ContactSyncResponse response,
            final ContactManager$ContactSyncProgressListener listener,final int index){
        if(response!=null){
            new ContactManager$1(this, listener, response, index).start();
        }
    }
    
    
    /**
     * Queries every phone, name and e-mail row on the device and folds them through parseContacts;
     * the cursor is closed afterwards and a failing close is ignored.
     */
    public final Contact[] loadAllContacts(){
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
            contactColumns,
            contactMimeFilter, 
            null,
            null);
        Contact[] result = parseContacts(cursor);
        if(!cursor.isClosed()){
            try{
                cursor.close();
            }catch (Exception e) {
            }
        }
        return result;
    }
    
    // Groups the data rows by contact id; contacts without a full name are dropped
    private static Contact[] parseContacts(Cursor cursor){
        Contact[] result =null;
        if (cursor != null && cursor.moveToFirst()){
            // Rows of one contact can arrive in any order, so each branch looks up or creates the
            // Contact for that id before filling it.
            Hashtable<Long,Contact> contacts = new Hashtable<Long,Contact>();
            do {
                String type = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                // Phone.CONTACT_ID names the same contact_id column that the projection requests,
                // so it applies to every row type.
                long phoneContactID = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
                
                if (StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                      String displayName = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
                      String lastName = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
                      String firstName = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));

                      Contact obj = contacts.get(phoneContactID);
                      
                      if(obj==null){
                          obj = new Contact();
                          contacts.put(new Long(phoneContactID),obj);
                          obj.setContactId(phoneContactID);
                      }
                      // A second name row for the same contact overwrites the names set by the
                      // first.
                      obj.setLastName(lastName);
                      obj.setFirstName(firstName);
                      obj.setFullName(displayName);
                } else if (Phone.CONTENT_ITEM_TYPE.equals(type)) {
                    int phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                    String numberValue = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    String numberLabel;
                    Contact obj = contacts.get(phoneContactID);
                    
                    if(obj==null){
                        obj = new Contact();
                        contacts.put(new Long(phoneContactID),obj);
                        obj.setContactId(phoneContactID);
                    }
                    
                    // Mobile, home and work map to fixed labels, custom takes the row's own LABEL
                    // text, and every other type becomes other; the raw type is kept alongside the
                    // label.
                    switch (phoneType) {
                        case Phone.TYPE_MOBILE:
                            numberLabel = "mobile";
                            break;

                        case Phone.TYPE_HOME:
                            numberLabel = "home";
                            break;

                        case Phone.TYPE_WORK:
                            numberLabel = "work";
                            break;

                        case Phone.TYPE_CUSTOM:
                            numberLabel = cursor.getString(cursor.getColumnIndex(Phone.LABEL));
                            break;

                        default:
                            numberLabel = "other";
                            break;
                    }
                    obj.addPhone(numberValue, numberLabel, phoneType);
                }else if (Email.CONTENT_ITEM_TYPE.equals(type)) {
                    String emailValue = cursor.getString(cursor.getColumnIndex(Email.DATA));
                    int emailType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                    String mailLabel;
                    Contact obj = contacts.get(phoneContactID);

                    if(obj==null){
                        obj = new Contact();
                        contacts.put(new Long(phoneContactID),obj);
                        obj.setContactId(phoneContactID);
                    }

                    // Same label scheme as for phones, using the e-mail type constants.
                    switch (emailType) {
                        case Email.TYPE_HOME:
                            mailLabel = "home";
                            break;

                        case Email.TYPE_WORK:
                            mailLabel = "work";
                            break;

                        case Email.TYPE_MOBILE:
                            mailLabel = "mobile";
                            break;

                        case Email.TYPE_CUSTOM:
                            mailLabel = cursor.getString(cursor.getColumnIndex(Email.LABEL));
                            break;

                        default:
                            mailLabel = "other";
                            break;
                    }
                    obj.addEmail(emailValue, mailLabel, emailType);
                }
            } while (cursor.moveToNext());
            
            // values() is a live view of the table, so removeAll here removes those contacts from
            // the table itself.
            Collection<Contact> temp = contacts.values();
            Collection<Contact> delColl = new ArrayList<Contact>();
            
            Contact con_ = null;
            for(Iterator<Contact> iterator = temp.iterator();iterator.hasNext();){
                con_ = iterator.next();
                // Contacts whose fullName is null or empty are only collected here and removed
                // after the loop, so the iterator is not disturbed while walking.
                if(con_.fullName==null||TextUtils.isEmpty(con_.fullName)){
                    delColl.add(con_);
                }
            }
            temp.removeAll(delColl);
            result = new Contact[temp.size()];
            temp.toArray(result);
        }else{
            // A null or empty cursor gives an empty array, never null.
            result = new Contact[0];
        }
        return result;
    }
    
    
    
    /**
     * The argument is matched against RawContacts.CONTACT_ID, so it acts as a contact id: the
     * first non-deleted raw contact of that contact is found, and DATA1 of its first data row is
     * returned. An id of -1, no match or any exception leaves the result as the initial empty
     * string.
     */
    private static String readDisplayData(long rawContactId){
        ContentResolver cr_ = null;
        Cursor cursor = null;
        String displayCache = "";
        if(rawContactId!=-1){
           cr_ = context.getContentResolver();
           Cursor data = cr_.query(ContactsContract.RawContacts.CONTENT_URI,
             new String[]{
               ContactsContract.RawContacts._ID
           }, ContactsContract.RawContacts.DELETED+" = 0 AND "+
                   ContactsContract.RawContacts.CONTACT_ID+" = ?", 
                   new String[]{String.valueOf(rawContactId)}, null);
           try{
               if(data!=null&&data.moveToFirst()){
                   long rawContactId_ = data.getLong(data.getColumnIndex(ContactsContract.RawContacts._ID));
                   cursor = cr_.query(ContactsContract.Data.CONTENT_URI, null, 
                           ContactsContract.Data.RAW_CONTACT_ID +" = ? AND " +
                           ContactsContract.Data.CONTACT_ID+"=?" , 
                          new String[] { String.valueOf(rawContactId_), 
                          String.valueOf(rawContactId)}, null) ;
                  if (cursor != null&&cursor.moveToFirst()) {
                      displayCache = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
                      cursor.close();
                  }
               }
           }catch (Exception e) {
               
           }finally{
               if(data!=null&&!data.isClosed()){
                   data.close();
               }
               if(cursor!=null&&!cursor.isClosed()){
                   cursor.close();
               }
           }
        }
        return displayCache;
    }
    
    
    /**
     * Looks up the contact id that owns a raw contact id; returns -1 when there is no such row or
     * the read throws.
     */
    private static long getContactIdForRaw(long rawContactId){
        long result = -1;
        ContentResolver cr_ = context.getContentResolver();
        Cursor cursor = cr_.query(ContactsContract.RawContacts.CONTENT_URI,
          new String[]{
            ContactsContract.RawContacts.CONTACT_ID
        }, "_id=?", new String[]{String.valueOf(rawContactId)}, null);
        try{
            if(cursor!=null&&cursor.moveToFirst()){
                result = cursor.getLong(cursor.getColumnIndexOrThrow(
                        ContactsContract.RawContacts.CONTACT_ID));
            }
        }catch (Exception e) {
           e.printStackTrace();
        }finally{
            if(cursor!=null){
               cursor.close();
            }
        }
        return result;
    }
    
    /**
     * In SQL, AND binds tighter than OR, so a row matches when it is a photo or website row whose
     * DATA1 contains the pattern, or when its SYNC3 equals the last argument, whatever its type.
     * Returns true once any row matches; query failures are swallowed and give false.
     */
    public static boolean hasRenrenData(){
        boolean has = false;
        ContentResolver cr_ = context.getContentResolver();
        Cursor cursor = null;
        try{
           cursor = cr_.query(ContactsContract.Data.CONTENT_URI, 
                  new String[]{
                ContactsContract.Data._ID
            }, ContactsContract.Data.MIMETYPE +" in (?,?) AND " +ContactsContract.Data.DATA1 +
            " LIKE ? OR "+ ContactsContract.Data.SYNC3 +" = ?", 
                   new String[]{
                      "vnd.android.cursor.item/photo","vnd.android.cursor.item/website",
                      "%renren%","renren_photo"
                    }, null);
           if(cursor!=null&&cursor.moveToFirst()){
               has = true;
           }
        }catch (Exception e) {
        }finally{
           if(cursor!=null&&!cursor.isClosed()){
               try{
                  cursor.close();
               }catch (Exception e) {}
           }
        }
        return has;
    }
    
    /**
     * Returns the contact's PHOTO_ID, or -1 when the contact is missing, has no photo or the read
     * throws.
     */
    private static long getPhotoId(long contactId){
        long prId = -1;
        ContentResolver cr_ = context.getContentResolver();
        Cursor cursor = cr_.query(ContactsContract.Contacts.CONTENT_URI, 
                new String[]{
                    ContactsContract.Contacts.PHOTO_ID
                }, ContactsContract.Contacts._ID +" =? AND " +
                 ContactsContract.Contacts.PHOTO_ID +" is not null", 
                new String[]{
                  String.valueOf(contactId)
                }, null);
        try{
           if(cursor!=null&&cursor.moveToFirst()){
               prId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_ID));
           }
        }catch (Exception e) {
        }finally{
           if(cursor!=null){
            cursor.close();
        }
        }
        return prId;
    }
    
    /**
     * True when any photo row has SYNC2 containing main and SYNC3 equal to the given tag argument;
     * errors give false.
     */
    private static boolean hasMainPhoto(){
        boolean res = false;
        ContentResolver cr_ = context.getContentResolver();
        Cursor cursor = null;
        try{
           cursor = cr_.query(Data.CONTENT_URI, new String[]{
               Data._ID
           }, ContactsContract.Data.MIMETYPE +" =? AND " +
                   ContactsContract.Data.SYNC2+" IS NOT NULL" +
                   " AND "+ContactsContract.Data.SYNC2 +" LIKE ?" +
                   " AND "+ ContactsContract.Data.SYNC3 +" =?",
                   new String[]{
                       "vnd.android.cursor.item/photo",
                       "%main%","renren_photo"
                   }, 
                   null);
           if(cursor!=null&&cursor.moveToFirst()){
               res = true;
           }
        }catch (Exception e) {
            
        }finally{
           if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        }
        return res;
    }
    
    
 
    /**
     * Builds the delete-all operations with the listener attached and applies them at once; the
     * result of apply is discarded.
     */
    public static void deleteContacts(final ContactManager$ContactDeleInfoProgressListener dListener){
                ContactOperations.deleteAllWithProgressList(context,dListener).apply();
    }
    
    /**
     * Contacts that report no need for import count as success without touching the provider;
     * otherwise the result is that of applying the built import operations.
     */
    private static boolean importContact(Contact contact,ContactOperations$ImportConfig config){
        if(!contact.needsImport()){
            return true;
        }
        ContactOperations operations_ = ContactOperations.buildImportOperations(
                contact, context,config);
        return operations_.apply();
    }
    
    /**
     * The listener receives the zero-based index of each contact just processed, whether or not
     * its import succeeded, so three contacts give 0, 1 and 2. Individual results are ignored, and
     * an empty list does nothing.
     */
    public final void importAll(List contacts_input,ContactManager$ImportingProgressListner listener,ContactOperations$ImportConfig config){
        int length = contacts_input.size();
        if(length!=0){
            if(listener==null){
                for(int i = 0;i<length;i++){
                    importContact((Contact) contacts_input.get(i),config);
                }
            }else{
                for(int i = 0;i<length;i++){
                    importContact((Contact) contacts_input.get(i),config);
                    listener.onImported(i);
                }
            }
        }
    }
    
    /**
     * On success, the contact's rawContactId is set from the apply results and may still be -1 if
     * that result has no URI; on failure, this method does not set it.
     */
    public final boolean addContact(Contact contact){
        ContactOperations operations_ = ContactOperations.buildInsertOperations(
                contact, context);
        boolean success = operations_.apply();
        if(success){
            contact.rawContactId = parseInsertedId(operations_);
        }
        return success;
    }
    
    /**
     * Cancels every pending HTTP request first, then calls onSyncBegin on the response recorded by
     * the last sync, if any; until a sync reaches the UI thread there is none to call.
     */
    public final void cancelSync(){
        HttpProviderWrapper.getInstance().cancelAllRequests();
        if(syncResponse!=null){
            syncResponse.onSyncBegin();
        }
    }
    
    
    
    /**
     * Delegates to getPhotoId with the entity's contactId, so true means the contact row carries a
     * non-null photo id.
     */
    public final boolean hasPhoto(Contact entity){
        return getPhotoId(entity.contactId)!=-1;
    } 


    /**
     * Re-reads the device record for the input's contact id. When one survives parseContacts, it
     * merges the input into it, writes the merged contact back and returns it with the device full
     * name and a computed photo flag. When none is found, for example because the contact has no
     * display name, the input is returned as it came and the case is only logged.
     */
    public final Contact joinContact(Contact inputContact,boolean fromRefresh) {
        long id = inputContact.getContactId();
        Contact[] cs = loadContacts(id);
        Contact joinedContact = null;
        if((cs!=null&&cs.length>0)){
            joinedContact = cs[0];
        }
        if(joinedContact!=null&&inputContact!=null){
            inputContact = joinedContact.merge(inputContact);
            ContactOperations operations = ContactOperations.buildUpdateOperations(
                    inputContact, context);
            operations.apply();
            // Overrides whatever name merge produced with the device's display name.
            inputContact.fullName = joinedContact.fullName;
            Methods.recordEventPair(null, "synContact", "joinedContact.fullName---"+inputContact.fullName);
            // The photo flag is computed after the update is applied, from the same operations
            // object.
            inputContact.needPhotoUpdate = operations.needsPhotoUpdate(inputContact,fromRefresh);
        }else{
            Methods.recordEventPair(null, "synContact", "Return Old Contact---"+inputContact.fullName+"---"+inputContact.uid);
        }
        return inputContact;
    }
    
    /**
     * Reads all Data rows of one contact without the MIME filter; parseContacts ignores rows of
     * other types, and since every row shares one id, the result holds at most one contact.
     */
    private Contact[] loadContacts(long contactId){
        String [] selectionArgs =  new String[]{String.valueOf(contactId)};
        ContentResolver cr_ = context.getContentResolver();
        Cursor cursor = cr_.query(ContactsContract.Data.CONTENT_URI,contactColumns,
            Phone.CONTACT_ID+"=?",
            selectionArgs ,
            null);
        Contact[] result = parseContacts(cursor);
        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        
        return result;
    }
    
            
    
    
   
}
