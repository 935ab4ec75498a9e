/*
 * Runnable that runs the fragment's refresh steps in a fixed order. It checks the relation first,
 * then refreshes views, loads the avatar, refreshes the action buttons and finally sends the
 * member-changed notification.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$7 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$7(FreshmanGroupProfileFragment freshmanGroupProfileFragment) {
        this.fragment = freshmanGroupProfileFragment;
    }

    @Override
    public void run() {
        this.fragment.checkRelation();
        this.fragment.refreshViews();
        this.fragment.loadAvatar();
        this.fragment.refreshActionButtons();
        this.fragment.notifyMemberChanged();
    }
}
