/*
 * Show listener that onCreateView installs. Each time the fragment is shown, it logs the event and
 * calls the subclass's loadData with isCache false, so every showing triggers a fresh load.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFragment$OnShowListener;
import com.meltavex.mobile.android.utils.Methods;

class FriendsBaseContentFragment$2 implements BaseFragment$OnShowListener {
    private FriendsBaseContentFragment fragment;

    FriendsBaseContentFragment$2(FriendsBaseContentFragment friendsBaseContentFragment) {
        this.fragment = friendsBaseContentFragment;
    }

    @Override
    public final void onShow() {
        Methods.recordEvent("", "---------execute onshow");
        this.fragment.loadData(false);
    }
}
