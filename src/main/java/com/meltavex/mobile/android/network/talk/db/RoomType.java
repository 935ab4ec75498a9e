/*
 * Room kinds; LbsGroupDao saves its groups as FRESH_MAN_GROUP and filters on that value.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum RoomType {
    DISCUESSION_GROUP,
    FRESH_MAN_GROUP
}
