/*
 * Column names for the frequently mentioned friends table. AtFreqFriendsModel builds its CREATE
 * TABLE from them, and BaseColumns supplies the _ID key.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class AtFreqFriendsModel$AtFreqFriends implements BaseColumns
{
    public static final String UID = "uid";
    public static final String USER_NAME = "username";
    public static final String URL = "headurl";
    public static final String NETWORK = "network";
    public static final String NAMEPINYIN = "namepinyin";
    public static final String LATEST_AT_TIME = "latestAtTime";
}
