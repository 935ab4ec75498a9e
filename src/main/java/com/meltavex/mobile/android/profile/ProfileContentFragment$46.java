/*
 * Opens the sort menu as a drop-down under the title view, ignoring taps while a refresh runs or
 * before data has loaded.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

    class ProfileContentFragment$46 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$46(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (this.fragment.isRefreshing || !this.fragment.isDataLoaded) {
                return;
            }
            if (this.fragment.isAdded()) {
                this.fragment.showSortMenu();
                // The x offset is the title width minus popupWindowWidth, which lines up the right
                // edges; for example, 1080 - 300 = 780. The y offset comes from
                // Methods.scaleInt(-4).
                this.fragment.popupWindow.showAsDropDown(this.fragment.getTitleView(), this.fragment.getTitleView().getWidth() - this.fragment.popupWindowWidth, Methods.scaleInt(-4));
            }
        }
    }
