/*
 * Runnable that ProfileContentFragment$10 posts after its success or failure runnable for each
 * current-tab response; it ends the refresh and load-more indicators, reloads the head when
 * needHeadReload is set, stops sound after a non-pull refresh and clears isTabChanging.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$10$3 implements Runnable {
        final ProfileContentFragment$10 outer;

        ProfileContentFragment$10$3(ProfileContentFragment$10 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // With no list view nothing runs, so isTabChanging stays set.
            if (this.outer.fragment.listView != null) {
                this.outer.fragment.listView.refreshComplete();
                if (this.outer.fragment.needHeadReload) {
                    this.outer.fragment.loadHeadData();
                }
                this.outer.fragment.listView.loadMoreComplete();
                if (!this.outer.fragment.isPullRefresh && this.outer.fragment.isRefreshing) {
                    Methods.stopSoundIfPlaying();
                }
                this.outer.fragment.isTabChanging = false;
            }
        }
    }
