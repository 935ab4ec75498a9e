/*
 * Switches that the import builders check before adding website, event, organization, note or IM
 * rows.
 */
package com.meltavex.mobile.android.contact;

public class ContactOperations$ImportConfig { 
    public boolean importWebsite;
    public boolean importEvent;
    public boolean importOrganization;
    public boolean importNote;
    public boolean importIm;
    public boolean importOther;
    
}
