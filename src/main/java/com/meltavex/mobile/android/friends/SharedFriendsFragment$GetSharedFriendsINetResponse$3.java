/*
 * Runs on the UI thread after every shared-friends reply, whatever the outcome. It hides the
 * loading content, refreshes the adapter and rebuilds the letter index from the list's section
 * titles.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class SharedFriendsFragment$GetSharedFriendsINetResponse$3 implements Runnable {
    private SharedFriendsFragment$GetSharedFriendsINetResponse response;

    SharedFriendsFragment$GetSharedFriendsINetResponse$3(SharedFriendsFragment$GetSharedFriendsINetResponse response) {
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.fragment.hasContentView()) {
            this.response.fragment.hideContent();
            this.response.fragment.contactAdapter.refresh();
            // With no sections, the letter index is hidden and its characters are left unchanged.
            if (this.response.fragment.listView.sectionTitles.size() == 0) {
                this.response.fragment.letterListView.setVisibility(View.INVISIBLE);
                return;
            }
            // One slot per title plus a blank at each end. For titles A, B and C this builds ' ',
            // A, B, C, ' '.
            char[] str = new char[(this.response.fragment.listView.sectionTitles.size() + 2)];
            str[0] = ' ';
            for (int i = 1; i < str.length - 1; i++) {
                str[i] = ((String) this.response.fragment.listView.sectionTitles.get(i - 1)).charAt(0);
            }
            str[str.length - 1] = ' ';
            this.response.fragment.letterListView.setChars(str);
            this.response.fragment.letterListView.setVisibility(View.VISIBLE);
        }
    }
}
