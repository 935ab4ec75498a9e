/*
 * A SpannableString carrying two extra strings, at-friend text and emotion text, plus two static
 * marker strings. The constructor and all accessors are private, so instances can be created and
 * the fields read or set only inside this class.
 */
package com.meltavex.mobile.android.publisher;

import android.text.SpannableString;

public class RenRenString extends SpannableString
{
    private String atFriends;
    private String emotions;
    private static String atFriendMarker = "at friend string";
    private static String emotionMarker = "emotion string";
    
    private RenRenString(CharSequence source)
    {
        super(source);
    }
    
    private String getAtFriends()
    {
        return atFriends;
    }

    private void setAtFriends(String atFriends)
    {
        this.atFriends = atFriends;
    }

    private String getEmotions()
    {
        return emotions;
    }

    private void setEmotions(String emotions)
    {
        this.emotions = emotions;
    }
}
