/*
 * setErrorVisible posts this to switch the empty state on the UI thread. List type 15 toggles its
 * empty layout, and other types toggle the default message, both using the flag captured at
 * construction.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class FriendsBaseContentFragment$6 implements Runnable {
    private FriendsBaseContentFragment fragment;
    private boolean isVisible;

    FriendsBaseContentFragment$6(FriendsBaseContentFragment friendsBaseContentFragment, boolean z) {
        this.fragment = friendsBaseContentFragment;
        this.isVisible = z;
    }

    @Override
    public void run() {
        if (this.fragment.listType == 15) {
            ErrorMessageUtils.setEmptyLayoutVisible(this.isVisible);
        } else {
            ErrorMessageUtils.showDefaultMessage(this.isVisible);
        }
    }
}
