/*
 * resetListData posts this after clearing the list's keys and section titles. List type 15 shows
 * its empty layout, and every other type hides the error view and shows the default message.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class FriendsBaseContentFragment$5 implements Runnable {
    private FriendsBaseContentFragment fragment;

    FriendsBaseContentFragment$5(FriendsBaseContentFragment friendsBaseContentFragment) {
        this.fragment = friendsBaseContentFragment;
    }

    @Override
    public void run() {
        if (this.fragment.listType == 15) {
            ErrorMessageUtils.setEmptyLayoutVisible(true);
            return;
        }
        ErrorMessageUtils.setVisible(false);
        ErrorMessageUtils.showDefaultMessage(true);
    }
}
