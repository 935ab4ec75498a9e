/*
 * Callback with a single boolean result, reported through onResult.
 */
package com.meltavex.mobile.android.newsfeed;

public interface NewsfeedContentFragment$DialogInter {
    void onResult(boolean result);
}
