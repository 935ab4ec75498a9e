/*
 * Separates one-to-one chat messages and sessions from group ones.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum MessageSource {
    SINGLE,
    GROUP
}
