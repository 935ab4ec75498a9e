/*
 * Clears the static forceRefresh flag after an ad page loads, but only on the all-types feed and
 * only while the device is not in landscape.
 */
package com.meltavex.mobile.android.newsfeed;

class NewsfeedContentFragment$AdvertisementListener$1 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$1(NewsfeedContentFragment$AdvertisementListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; any other feedType, or landscape,
        // leaves forceRefresh as it was.
        if (this.listener.fragment.feedType.equals("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216") && this.listener.fragment.getResources().getConfiguration().orientation != 2) {
            NewsfeedContentFragment.forceRefresh = false;
        }
    }
}
