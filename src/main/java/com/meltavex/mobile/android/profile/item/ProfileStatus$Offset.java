/*
 * Filled only by ProfileStatus.findUrl, which sets all three fields together and returns null
 * instead of an instance when no link is found.
 */
package com.meltavex.mobile.android.profile.item;

/**
 * 链接在文本中的起止位置和内容
 */
class ProfileStatus$Offset {
        int start;
        /**
         * Exclusive end: start plus the length of text, both already shifted by the caller's base.
         */
        int end;
        String text;
}
