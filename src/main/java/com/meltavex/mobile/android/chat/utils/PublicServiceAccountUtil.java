/*
 * Answers whether an account id is one of three fixed ids, held in a static list that is built
 * once when the class loads.
 */
package com.meltavex.mobile.android.chat.utils;

import java.util.ArrayList;

public class PublicServiceAccountUtil {
    private static ArrayList<Long> publicServiceAccountIds = new ArrayList<Long>() {
        private static final long serialVersionUID = 1L;
    	{add(630000001l); add(630000002l); add(630000003l);}
    };
    
    /**
     * The long is autoboxed, so contains compares Long values with equals; any other id returns
     * false.
     */
    public static boolean isPublicServiceAccount(long id){
    	return PublicServiceAccountUtil.publicServiceAccountIds.contains(id);
    }
}
