/*
 * Marks whether a room is a common group; the group-list handlers set COMMON when an item's
 * relationType is "1".
 */
package com.meltavex.mobile.android.network.talk.db;

public enum CommonGroupFlag {
    COMMON,
    UNCOMMON,
}
