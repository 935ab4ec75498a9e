/*
 * Callbacks that progress threads use to report a server message or the end of their stage.
 */
package com.meltavex.mobile.android.contact;

interface ContactAssistBackupFragment$ProgressListener {
    public void onMessage(String msg);

    public void onComplete();
}
