/*
 * Filters the contact list as the user types into the fragment's search box. onTextChanged does
 * most of the work. A blank or whitespace-only query restores the full list, letter index and
 * headers and clears the pinyin filter. A non-empty query hides those, filters chatContactData and
 * then shows a result line that depends on listType: types 0 and 1 can offer a clickable entry to
 * a wider search, and types 7, 12 and 16 report when nothing matched. Except for the early returns
 * on list type 0, each change ends by scrolling back to the first row.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class FriendsBaseContentFragment$3 implements TextWatcher {
    /**
     * Package-visible so the click listeners in $3$1 and $3$2 can reach the fragment through their
     * owner.
     */
    final FriendsBaseContentFragment fragment;

    FriendsBaseContentFragment$3(FriendsBaseContentFragment friendsBaseContentFragment) {
        this.fragment = friendsBaseContentFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checks the widget's whole text without trimming, so here only a truly empty box hides
        // the clear button.
        if (this.fragment.searchEditText.getText().toString().equals("")) {
            this.fragment.searchEditText.hideClearButton();
            if (this.fragment.contactListView.getVisibility() != View.VISIBLE) {
                this.fragment.contactListView.setVisibility(View.VISIBLE);
            }
        }
        // Deletes one trailing newline, so pressing enter never leaves a line break in the query.
        // For example, "amy\n" has length 4, i becomes 3, and deleting 3..4 leaves "amy". The edit
        // fires this watcher again, and that second pass finds no newline and stops.
        if (editable.length() > 0) {
            int i = editable.length();
            i--;
            if (editable.charAt(i) == '\n') {
                editable.delete(i, i + 1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Runs before the edit is applied, so this sees the old text. If the box was blank, the
        // clear button stays hidden and the list stays visible.
        if (this.fragment.searchEditText.getText().toString().trim().equals("")) {
            this.fragment.searchEditText.hideClearButton();
            if (this.fragment.contactListView.getVisibility() != View.VISIBLE) {
                this.fragment.contactListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Trimming makes a query of spaces alone count as empty, which restores the unfiltered
        // list.
        if (this.fragment.searchEditText.getText().toString().trim().equals("")) {
            // Only list type 7 re-shows its top and bottom header blocks here. The null check
            // covers layouts that lack them.
            if (this.fragment.friendListLayout.topHeaderContent != null && this.fragment.listType == 7) {
                this.fragment.friendListLayout.topHeaderContent.setVisibility(View.VISIBLE);
                this.fragment.friendListLayout.bottomHeaderContent.setVisibility(View.VISIBLE);
            }
            this.fragment.searchEditText.hideClearButton();
            if (this.fragment.contactListView.getVisibility() != View.VISIBLE) {
                this.fragment.contactListView.setVisibility(View.VISIBLE);
            }
            // letterListView may be null. When the index was hidden, this one step also restores
            // the invite row and the header and removes the list's padding.
            if (this.fragment.letterListView != null && this.fragment.letterListView.getVisibility() != View.VISIBLE) {
                this.fragment.letterListView.setVisibility(View.VISIBLE);
                this.fragment.friendListLayout.inviteLayout.setVisibility(View.VISIBLE);
                this.fragment.contactListView.setPadding(0, 0, 0, 0);
                this.fragment.friendListLayout.headerLayout.setVisibility(View.VISIBLE);
            }
            // All three search-result views are hidden together, keyed only on searchResultText's
            // state.
            if (this.fragment.searchResultText != null && this.fragment.searchResultText.getVisibility() != View.GONE) {
                this.fragment.searchResultText.setVisibility(View.GONE);
                this.fragment.searchHintText.setVisibility(View.GONE);
                this.fragment.searchFooterText.setVisibility(View.GONE);
            }
            // An empty filter string removes the pinyin filter, and the refresh redraws every
            // contact.
            this.fragment.chatContactData.XXfilterPinyinSearch("");
            this.fragment.contactAdapter.refresh();
        } else {
            this.fragment.searchEditText.showClearButton();
            this.fragment.contactListView.resetPinnedPosition();
            if (this.fragment.letterListView != null && this.fragment.letterListView.getVisibility() != View.GONE) {
                this.fragment.letterListView.setVisibility(View.GONE);
                this.fragment.friendListLayout.inviteLayout.setVisibility(View.GONE);
                if (this.fragment.listType != 7 && this.fragment.listType != 12) {
                }
                this.fragment.friendListLayout.headerLayout.setVisibility(View.GONE);
            }
            // Unlike the blank branch, these views are used without null checks, so any list that
            // installs this watcher needs all three.
            this.fragment.searchResultText.setVisibility(View.GONE);
            this.fragment.searchHintText.setVisibility(View.GONE);
            this.fragment.searchFooterText.setVisibility(View.GONE);
            // Action 10131 is logged only for list type 0 while the wider search entry is enabled.
            if (FriendsBaseContentFragment.showRRSearchEntry && this.fragment.listType == 0) {
                Methods.logAction(String.valueOf(10131));
            }
            // The filter receives the untrimmed charSequence, not the trimmed text checked above.
            this.fragment.chatContactData.XXfilterPinyinSearch(charSequence);
            this.fragment.contactAdapter.refresh();
            // Every list type gets the prefixed query text. Some cases below replace it with a
            // no-result message.
            this.fragment.searchResultText.setText(this.fragment.getResources().getString(R.string.friends_search_result_prefix) + charSequence);
            switch (this.fragment.listType) {
                case 0:
                    // With the entry enabled, the result line and its hint and footer become a
                    // clickable link to the wider search for this query.
                    if (FriendsBaseContentFragment.showRRSearchEntry) {
                        Methods.recordEvent("", "-------mGotoRRSearchTv visible");
                        this.fragment.searchResultText.setVisibility(View.VISIBLE);
                        this.fragment.searchHintText.setVisibility(View.VISIBLE);
                        this.fragment.searchFooterText.setVisibility(View.VISIBLE);
                        this.fragment.searchResultText.setOnClickListener(new FriendsBaseContentFragment$3$1(this, charSequence));
                        break;
                    } else if (this.fragment.chatContactData.getCount() == 0) {
                        this.fragment.searchResultText.setVisibility(View.VISIBLE);
                        this.fragment.searchResultText.setText(this.fragment.getResources().getString(R.string.friends_search_no_result));
                        this.fragment.searchFooterText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        return;
                    }
                // List type 1 always shows the clickable line, whatever the match count.
                case 1:
                    this.fragment.searchResultText.setVisibility(View.VISIBLE);
                    this.fragment.searchHintText.setVisibility(View.VISIBLE);
                    this.fragment.searchFooterText.setVisibility(View.VISIBLE);
                    this.fragment.searchResultText.setOnClickListener(new FriendsBaseContentFragment$3$2(this, charSequence));
                    break;
                // Type 7 hides its header blocks while a query is active, and the blank branch
                // above shows them again.
                case 7:
                    this.fragment.friendListLayout.topHeaderContent.setVisibility(View.GONE);
                    this.fragment.friendListLayout.bottomHeaderContent.setVisibility(View.GONE);
                    if (this.fragment.chatContactData.getCount() == 0) {
                        this.fragment.searchResultText.setText(RenrenApplication.getInstance().getResources().getString(R.string.friends_search_no_matching_friend));
                        this.fragment.searchResultText.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                // Types 12 and 16 behave like type 7 without the header blocks: the message
                // appears only when nothing matched.
                case 12:
                    if (this.fragment.chatContactData.getCount() == 0) {
                        this.fragment.searchResultText.setText(RenrenApplication.getInstance().getResources().getString(R.string.friends_search_no_matching_friend));
                        this.fragment.searchResultText.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                case 16:
                    if (this.fragment.chatContactData.getCount() == 0) {
                        this.fragment.searchResultText.setText(RenrenApplication.getInstance().getResources().getString(R.string.friends_search_no_matching_friend));
                        this.fragment.searchResultText.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Common tail for every case that breaks: the hint and footer are shown whatever the
            // count, and the header stays hidden while filtering.
            Methods.recordEvent("", "----------------no search result");
            this.fragment.searchResultText.invalidate();
            this.fragment.searchHintText.setVisibility(View.VISIBLE);
            this.fragment.searchFooterText.setVisibility(View.VISIBLE);
            this.fragment.friendListLayout.headerLayout.setVisibility(View.GONE);
        }
        // Jumps to row 0, because the filtered content no longer fits the old scroll position.
        this.fragment.returnTop();
    }
}
