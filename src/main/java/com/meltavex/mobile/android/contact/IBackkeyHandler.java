/*
 * Contract for objects that handle the back key and report through a boolean.
 */
package com.meltavex.mobile.android.contact;

interface IBackkeyHandler {
    public boolean handleBackKey();
}
