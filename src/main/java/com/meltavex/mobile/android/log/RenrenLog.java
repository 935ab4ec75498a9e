/*
 * Holds a static debug switch, set to true, and a tag string for each instance.
 */
package com.meltavex.mobile.android.log;

public class RenrenLog {
    
    private static boolean debugEnabled = true;
    private String tag;
    
}
