/*
 * Sets the static forceRefresh flag to true after an ad page fails to load.
 */
package com.meltavex.mobile.android.newsfeed;

class NewsfeedContentFragment$AdvertisementListener$2 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$2(NewsfeedContentFragment$AdvertisementListener listener) {
    }

    @Override
    public void run() {
        NewsfeedContentFragment.forceRefresh = true;
    }
}
