/*
 * Plain data holder for a chat partner: numeric id, display name and head image URL.
 */
package com.meltavex.mobile.android.sixin;

/** The person a chat is opened with in the messenger app. */
public class UserInfo {
    public long userId;
    public String userName;
    public String headUrl;
}
