/*
 * Holds a custom profile MIME type and the data1 to data3 column names as private static strings.
 */
package com.meltavex.mobile.android.contact;

public class RRSyncContactColumns{
    private static String profileMimeType = "vnd.android.cursor.item/vnd.renren.profile";
    private static String data1Column = "data1";
    private static String data2Column = "data2";
    private static String data3Column = "data3";

}
