/*
 * Decides how the profile's visitor feed is first filled. It always queues hiding the error
 * message and the progress bar. Then, unless a pull or normal refresh is underway, it prefers
 * in-memory visitorEvents, next cached JSON entries, and otherwise falls back to reloadPage. The
 * fragment fields isPullRefresh, isRefreshing and visitorEvents are read here and again by the
 * queued runnables, so their values at run time decide what each runnable does.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.utils.json.JsonArray;

class ProfileContentFragment$9 implements Runnable {
    final ProfileContentFragment fragment;

    ProfileContentFragment$9(ProfileContentFragment profileContentFragment) {
        fragment = profileContentFragment;
    }

    @Override
    public void run() {
        fragment.runOnUi(new ProfileContentFragment$9$1(this));
        fragment.runOnUi(new ProfileContentFragment$9$2(this));
        if (!fragment.isPullRefresh && !fragment.isRefreshing) {
            if (fragment.visitorEvents != null && fragment.visitorEvents.size() > 0) {
                // totalCount comes from the first event's comment time cast to int; a long outside
                // int range keeps only its low 32 bits.
                fragment.totalCount = (int) ((NewsfeedEvent) fragment.visitorEvents.get(0)).getItem().getCommentTime();
                fragment.runOnUi(new ProfileContentFragment$9$3(this));
                // The header rule matches $9$6: 16 or more events give true, 15 or fewer give
                // false.
                if (fragment.visitorEvents.size() > 15) {
                    fragment.updateHeaderState(true);
                } else {
                    fragment.updateHeaderState(false);
                }
                fragment.runOnUi(new ProfileContentFragment$9$4(this));
                // Both early returns skip reloadPage and the isTabChanging flag below.
                return;
            }
            fragment.runOnUi(new ProfileContentFragment$9$5(this));
            if (fragment.hasCache()) {
                JsonArray cachedFeeds = fragment.loadCachedItems();
                if (cachedFeeds != null && cachedFeeds.size() > 0) {
                    // show the cached feeds, then load newer visitors
                    fragment.isFirstPage = true;
                    fragment.runOnUi(new ProfileContentFragment$9$6(this, cachedFeeds));
                    // After the cached entries are queued for display, the pull update time is
                    // passed to checkCurrentTab.
                    long pullUpdateTime = fragment.pullUpdateTime();
                    fragment.checkCurrentTab(pullUpdateTime);
                    return;
                }
                fragment.runOnUi(new ProfileContentFragment$9$7(this));
            }
        }
        fragment.reloadPage();
        fragment.isTabChanging = true;
    }
}
