/*
 * Click handler shared by the profile's tab layouts, which compares the clicked view by identity
 * with each one. A tap on the tab named in currentTab only logs an action code. Any other tab
 * posts a ProfileContentFragment$60$n runnable through runOnUi to empty the newsfeed and reset the
 * header, then sets listTag and pageTitle, calls switchTab with the tab key and updates the
 * header. The action code that the runnable logs matches that tab's repeat-tap code.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$60 implements View.OnClickListener {

    final ProfileContentFragment fragment;

    ProfileContentFragment$60(ProfileContentFragment enclosing) {
        this.fragment = enclosing;
    }

    @Override
    public void onClick(View v) {
        // The early return on a current tab means a repeat tap changes no fields and posts
        // nothing.
        if (v == this.fragment.infoTabLayout) {
            // The info tab's key depends on the uid: internal uids use profile_pageinfo and others
            // use profile_personinfo. The switch below must pick the same key, or this current-tab
            // test could never match.
            if ((Methods.isInternalUid(this.fragment.profileModel.uid) ? "profile_pageinfo" : "profile_personinfo").equals(fragment.currentTab)) {
                Methods.logAction("10232");
                return;
            } else {
                // The runnable is handed over before listTag, pageTitle and switchTab run, so
                // adapter clearing and the tab change are ordered as runOnUi schedules them.
                this.fragment.runOnUi(new ProfileContentFragment$60$1(this));
                // Info is the only tab given an empty listTag; the list tabs below each name a
                // list.
                fragment.listTag = "";
                fragment.pageTitle = fragment.albumTitle;
                String str = Methods.isInternalUid(this.fragment.profileModel.uid) ? "profile_pageinfo" : "profile_personinfo";
                this.fragment.switchTab(str);
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.minifeedTabLayout) {
            if ("profile_minifeed".equals(fragment.currentTab)) {
                Methods.logAction("10233");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$2(this));
                fragment.listTag = "feed_list";
                fragment.pageTitle = fragment.visitorTitle;
                this.fragment.switchTab("profile_minifeed");
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.statusTabLayout) {
            if ("profile_status".equals(fragment.currentTab)) {
                Methods.logAction("10235");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$3(this));
                fragment.listTag = "status_list";
                fragment.pageTitle = fragment.minifeedTitle;
                this.fragment.switchTab("profile_status");
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.albumTabLayout) {
            if ("profile_album".equals(fragment.currentTab)) {
                Methods.logAction("10234");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$4(this));
                fragment.listTag = "album_list";
                fragment.pageTitle = fragment.gossipTitle;
                this.fragment.switchTab("profile_album");
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.blogTabLayout) {
            if ("profile_blog".equals(fragment.currentTab)) {
                Methods.logAction("10238");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$5(this));
                fragment.listTag = "blog_list";
                fragment.pageTitle = fragment.shareTitle;
                this.fragment.switchTab("profile_blog");
                // Blog is the only tab that passes true to updateHeaderState here; every other
                // branch passes false.
                this.fragment.updateHeaderState(true);
            }
        }
        if (v == this.fragment.collectionTabLayout) {
            if ("profile_collection".equals(fragment.currentTab)) {
                Methods.logAction("10237");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$6(this));
                // Collection and share both use item_list, so listTag alone cannot tell these two
                // tabs apart.
                fragment.listTag = "item_list";
                fragment.pageTitle = fragment.statusTitle;
                this.fragment.switchTab("profile_collection");
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.shareTabLayout) {
            if ("profile_share".equals(fragment.currentTab)) {
                Methods.logAction("10236");
                return;
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$7(this));
                fragment.listTag = "item_list";
                fragment.pageTitle = fragment.collectionTitle;
                this.fragment.switchTab("profile_share");
                this.fragment.updateHeaderState(false);
            }
        }
        if (v == this.fragment.gossipTabLayout) {
            // There is no return here because this is the last check, so the method ends either
            // way.
            if ("profile_gossip".equals(fragment.currentTab)) {
                Methods.logAction("10241");
            } else {
                this.fragment.runOnUi(new ProfileContentFragment$60$8(this));
                fragment.listTag = "gossip_list";
                fragment.pageTitle = fragment.blogTitle;
                this.fragment.switchTab("profile_gossip");
                this.fragment.updateHeaderState(false);
            }
        }
    }
}
