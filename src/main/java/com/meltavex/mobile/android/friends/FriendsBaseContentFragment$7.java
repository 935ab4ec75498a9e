/*
 * updateLetterIndex posts this once data is ready. It refreshes the adapter, makes the list
 * visible, dismisses any progress indicator and calls the onDataPrepared hook. It then builds a
 * char array with one slot per section title plus a blank at each end. Three named sections map to
 * the fixed marks '@', '$' and a set char, and every other section uses its title's first
 * character.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;

import android.view.View;

/**
 * Refreshes the adapter, shows the list, and rebuilds the side letter index from sectionTitles.
 */
class FriendsBaseContentFragment$7 implements Runnable {
    private FriendsBaseContentFragment fragment;

    FriendsBaseContentFragment$7(FriendsBaseContentFragment friendsBaseContentFragment) {
        this.fragment = friendsBaseContentFragment;
    }

    @Override
    public void run() {
        this.fragment.contactAdapter.refresh();
        // The visibility check below also covers the case where no progress indicator was showing.
        if (this.fragment.isProgressShowing()) {
            this.fragment.contactListView.setVisibility(View.VISIBLE);
            this.fragment.dismissProgress();
        }
        if (this.fragment.contactListView.getVisibility() != View.VISIBLE) {
            this.fragment.contactListView.setVisibility(View.VISIBLE);
        }
        // The subclass hook runs before the index is rebuilt, whether or not any sections exist.
        this.fragment.onDataPrepared();
        // With no section titles the index is hidden, INVISIBLE keeping its space, and no array is
        // built.
        if (this.fragment.contactListView.sectionTitles.size() == 0) {
            this.fragment.letterListView.setVisibility(View.INVISIBLE);
            return;
        }
        // For example, the titles [special attention, A, B] give length 5: ' ', '@', 'A', 'B', '
        // '.
        char[] cArr = new char[this.fragment.contactListView.sectionTitles.size() + 2];
        cArr[0] = ' ';
        for (int i = 1; i < cArr.length - 1; i++) {
            if (this.fragment.activity.getResources().getString(R.string.friends_section_special_attention).equals(this.fragment.contactListView.sectionTitles.get(i - 1))) {
                cArr[i] = '@';
            } else if (this.fragment.activity.getResources().getString(R.string.friends_section_group_chats).equals(this.fragment.contactListView.sectionTitles.get(i - 1))) {
                cArr[i] = '$';
            } else if (this.fragment.activity.getResources().getString(R.string.friends_section_public_pages).equals(this.fragment.contactListView.sectionTitles.get(i - 1))) {
                cArr[i] = (char) 20844;
            } else {
                // Other titles contribute only their first character, so every title must be
                // non-empty.
                cArr[i] = ((String) this.fragment.contactListView.sectionTitles.get(i - 1)).charAt(0);
            }
        }
        cArr[cArr.length - 1] = ' ';
        // postInvalidate schedules a redraw with the new chars before the index is made visible.
        this.fragment.letterListView.setChars(cArr);
        this.fragment.letterListView.postInvalidate();
        this.fragment.letterListView.setVisibility(View.VISIBLE);
    }
}
