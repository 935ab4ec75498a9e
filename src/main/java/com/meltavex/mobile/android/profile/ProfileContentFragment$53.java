package com.meltavex.mobile.android.profile;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.R;

/**
 * Item click of the profile's more-menu (built by showSortMenu / addDialogOptions). Items are
 * matched by their text, since the list differs for one's own profile, friends, strangers and
 * pages.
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
        // The popup is closed before any action runs, so a failing action still leaves it
        // dismissed.
        fragment.popupWindow.dismiss();
        if (position < 0 || position >= items.length) {
            return;
        }
        String item = items[position];
        if (item.equals(fragment.getString(R.string.comment_head_menu_back_to_top))) {
            fragment.returnTopScroll();
        } else if (item.equals(fragment.getString(R.string.comment_head_menu_refresh))) {
            fragment.refresh();
        } else if (item.equals(fragment.getString(R.string.profile_option_delete_friend))) {
            fragment.showDeleteFriendDialog();
        } else if (item.equals(fragment.getString(R.string.profile_option_add_special_attention))) {
            fragment.addFocusFriend(1);
        } else if (item.equals(fragment.getString(R.string.profile_option_remove_special_attention))) {
            fragment.delFocusFriend(1);
        } else if (item.equals(fragment.getString(R.string.profile_option_add_friend))) {
            fragment.addWatcher();
        } else if (item.equals(fragment.getString(R.string.profile_option_add_to_blacklist))) {
            fragment.setBlocked(true);
        } else if (item.equals(fragment.getString(R.string.profile_option_remove_from_blacklist))) {
            fragment.setBlocked(false);
        } else if (item.equals(fragment.getString(R.string.profile_option_follow))) {
            fragment.addFocusFriend(0);
        } else if (item.equals(fragment.getString(R.string.profile_option_unfollow))) {
            fragment.showQuitFansDialog();
        }
    }
}
