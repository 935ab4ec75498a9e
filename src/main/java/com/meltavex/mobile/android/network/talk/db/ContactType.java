/*
 * Two kinds of contact: ordinary contacts and public accounts.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum ContactType{
    
   COMMON_CONTACT,
   PUBLIC_ACCOUNT,
}
