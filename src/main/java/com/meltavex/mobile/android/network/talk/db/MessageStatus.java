/*
 * Send state of a message: succeeded, still sending, or failed.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum MessageStatus {
    SEND_SUCCESS,
    SEND_ING,
    SEND_FAILED
}
