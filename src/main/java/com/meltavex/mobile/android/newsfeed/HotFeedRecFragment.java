/*
 * Holds only the action string that the senders and receivers of this update broadcast must share.
 */
package com.meltavex.mobile.android.newsfeed;

/**
 * The hot-feed recommendation screen's broadcast: sent when a hot item's counts changed locally,
 * so lists showing it redraw.
 */
public class HotFeedRecFragment {
    public static final String ACTION_UPDATE = "com.meltavex.mobile.android.newsfeed.HotFeedRecFragment.ACTION_UPDATE";
}
