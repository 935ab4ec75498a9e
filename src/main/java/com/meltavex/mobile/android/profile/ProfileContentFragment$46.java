package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

    /**
     * Opens the more menu below the title bar, aligned to its right edge.
     */
    class ProfileContentFragment$46 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$46(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // The menu stays closed while refreshing or when menus are disabled.
            if (this.fragment.isRefreshing || !this.fragment.menuEnabled) {
                return;
            }
            if (this.fragment.isViewReady()) {
                ProfileContentFragment.access$2800(this.fragment);
                // The x offset is the title bar width minus the popup width, which right-aligns
                // it; -4 dp lifts it slightly.
                this.fragment.morePopupWindow.showAsDropDown(this.fragment.getTitleBarView(), this.fragment.getTitleBarView().getWidth() - this.fragment.popupWidth, Methods.scaleInt(-4));
            }
        }
    }
