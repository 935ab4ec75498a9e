package com.meltavex.mobile.android.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.barcode.MyBarCodeFragment;
import com.meltavex.mobile.android.base.RenrenApplication;

/**
 * Menu click handler for the profile page; it maps a tapped row to an action by comparing the
 * row's label with resource strings, so the same action can sit at different positions.
 */
class ProfileContentFragment$53 implements AdapterView.OnItemClickListener {
    private ProfileContentFragment fragment;
    private String[] items;

    ProfileContentFragment$53(ProfileContentFragment fragment, String[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The popup and menu are closed before any action runs, so a failing action still
            // leaves them dismissed.
            this.fragment.popupWindow.dismiss();
            this.fragment.dismissMenu(null);
            Resources resources = RenrenApplication.getInstance().getResources();
            if (resources != null) {
                // On the own-profile menu only position 0 (refresh) and 1 (group settings) do
                // anything; other positions are ignored.
                if (this.fragment.isOwnProfile()) {
                    switch (position) {
                        case 0 -> this.fragment.refresh();
                        case 1 -> {
                            // Group settings open only when no tab switch is in progress and the
                            // bottom bar is hidden; 8 is View.GONE.
                            if (!this.fragment.isTabChanging && this.fragment.bottomBar.getVisibility() == 8) {
                                this.fragment.showGroupSetting();
                            }
                        }
                    }
                } else {
                    switch (position) {
                        case 0:
                            // The checks are independent ifs, not else-ifs, so a label matching
                            // two strings would fire both actions.
                            if (this.items[0].equals(resources.getString(R.string.Profile_edit))) {
                                this.fragment.editProfile();
                            }
                            if (this.items[0].equals(resources.getString(2131101293))) {
                                this.fragment.viewHeadPhoto();
                            }
                            if (this.items[0].equals(resources.getString(2131101292)) || this.items[0].equals(resources.getString(2131100646))) {
                                this.fragment.changeHeadPhoto();
                            }
                            break;
                        case 1:
                            // Each position repeats checks for the labels that can land there,
                            // because the menu array varies with which entries are present.
                            if (this.items[1].equals(resources.getString(R.string.barcode_unit))) {
                                MyBarCodeFragment.startWithUserInfo(this.fragment.activity, this.fragment.profileModel.uid, this.fragment.profileModel.name, this.fragment.profileModel.headUrl, this.fragment.profileModel.largeHeadUrl);
                            }
                            if (this.items[1].equals(resources.getString(R.string.qq_sync_sina))) {
                                this.fragment.startQqSync(0);
                            }
                            if (this.items[1].equals(resources.getString(R.string.renren_sync_sina))) {
                                this.fragment.startRenrenSync(0);
                            }
                            if (this.items[1].equals(resources.getString(R.string.Profile_edit))) {
                                this.fragment.editProfile();
                            }
                            if (this.items[1].equals(resources.getString(R.string.qq_sync_tencent))) {
                                this.fragment.startQqSync(1);
                            }
                            if (this.items[1].equals(resources.getString(R.string.renren_sync_tencent))) {
                                this.fragment.startRenrenSync(1);
                            }
                            if (this.items[1].equals(resources.getString(R.string.refreshlist))) {
                                this.fragment.refresh();
                            }
                            break;
                        case 2:
                            if (this.items[2].equals(resources.getString(R.string.qq_sync_sina))) {
                                this.fragment.startQqSync(0);
                            }
                            if (this.items[2].equals(resources.getString(R.string.renren_sync_sina))) {
                                this.fragment.startRenrenSync(0);
                            }
                            if (this.items[2].equals(resources.getString(R.string.refreshlist))) {
                                this.fragment.refresh();
                            }
                            if (this.items[2].equals(resources.getString(R.string.barcode_unit))) {
                                MyBarCodeFragment.startWithUserInfo(this.fragment.activity, this.fragment.profileModel.uid, this.fragment.profileModel.name, this.fragment.profileModel.headUrl, this.fragment.profileModel.largeHeadUrl);
                            }
                            if (this.items[2].equals(resources.getString(R.string.qq_sync_tencent))) {
                                this.fragment.startQqSync(1);
                            }
                            if (this.items[2].equals(resources.getString(R.string.renren_sync_tencent))) {
                                this.fragment.startRenrenSync(1);
                            }
                            // Position 2 also opens group settings, but only while no tab switch
                            // is under way.
                            if (this.items[2].equals(resources.getString(2131100463)) && !this.fragment.isTabChanging) {
                                this.fragment.showGroupSetting();
                            }
                            break;
                        case 3:
                            if (this.items[3].equals(resources.getString(R.string.refreshlist))) {
                                this.fragment.refresh();
                            }
                            if (this.items[3].equals(resources.getString(2131100463)) && !this.fragment.isTabChanging) {
                                this.fragment.showGroupSetting();
                            }
                            if (this.items[3].equals(resources.getString(R.string.barcode_unit))) {
                                MyBarCodeFragment.startWithUserInfo(this.fragment.activity, this.fragment.profileModel.uid, this.fragment.profileModel.name, this.fragment.profileModel.headUrl, this.fragment.profileModel.largeHeadUrl);
                            }
                            if (this.items[3].equals(resources.getString(R.string.qq_sync_tencent))) {
                                this.fragment.startQqSync(1);
                            }
                            if (this.items[3].equals(resources.getString(R.string.renren_sync_tencent))) {
                                this.fragment.startRenrenSync(1);
                            }
                            break;
                        case 4:
                            if (this.items[4].equals(resources.getString(R.string.refreshlist))) {
                                this.fragment.refresh();
                            }
                            if (this.items[4].equals(resources.getString(2131100463)) && !this.fragment.isTabChanging) {
                                this.fragment.showGroupSetting();
                            }
                            if (this.items[4].equals(resources.getString(R.string.barcode_unit))) {
                                MyBarCodeFragment.startWithUserInfo(this.fragment.activity, this.fragment.profileModel.uid, this.fragment.profileModel.name, this.fragment.profileModel.headUrl, this.fragment.profileModel.largeHeadUrl);
                            }
                            break;
                        case 5:
                            if (this.items[5].equals(resources.getString(R.string.refreshlist))) {
                                this.fragment.refresh();
                            }
                            if (this.items[5].equals(resources.getString(2131100463)) && !this.fragment.isTabChanging) {
                                this.fragment.showGroupSetting();
                            }
                            // falls through to the check of the seventh item
                        case 6:
                            if (this.items[6].equals(resources.getString(2131100463)) && !this.fragment.isTabChanging) {
                                this.fragment.showGroupSetting();
                            }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an index past the end of items, is only logged so the click
            // never crashes the page.
            e.printStackTrace();
        }
    }
}
