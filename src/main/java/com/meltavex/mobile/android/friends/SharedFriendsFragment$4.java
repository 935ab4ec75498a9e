/*
 * Filters the shared friends list by the search box text. Each change filters contactData with the
 * typed text and refreshes the adapter. A blank query brings back the letter index and header. A
 * non-blank query hides them, and a query with no matches shows the empty views with a no-result
 * hint. The clear button is shown only while the box holds non-blank text.
 */
package com.meltavex.mobile.android.friends;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class SharedFriendsFragment$4 implements TextWatcher {
    private SharedFriendsFragment fragment;

    SharedFriendsFragment$4(SharedFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This checks the box's current text rather than s. trim makes whitespace-only input count
        // as blank.
        if (this.fragment.searchEditText.getText().toString().trim().equals("")) {
            this.fragment.searchEditText.hideClearButton();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Methods.recordEvent("", "--------shared friend search str==" + s);
        if (this.fragment.searchEditText.getText().toString().trim().equals("")) {
            this.fragment.searchEditText.hideClearButton();
            // The index and header come back only if an earlier search hid them.
            if (this.fragment.letterListView != null && this.fragment.letterListView.getVisibility() == View.GONE) {
                this.fragment.letterListView.setVisibility(View.VISIBLE);
                this.fragment.listLayout.headerLayout.setVisibility(View.VISIBLE);
            }
            if (this.fragment.emptyView != null && this.fragment.emptyView.getVisibility() != View.GONE) {
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.emptyHintView.setVisibility(View.GONE);
                this.fragment.emptyActionView.setVisibility(View.GONE);
            }
            this.fragment.contactData.XXfilterPinyinSearch("");
            this.fragment.contactAdapter.refresh();
            // Returning here skips the clear button, the pinned-position reset and the
            // empty-result checks below.
            return;
        }
        this.fragment.searchEditText.showClearButton();
        this.fragment.listView.resetPinnedPosition();
        if (this.fragment.letterListView != null && this.fragment.letterListView.getVisibility() != View.GONE) {
            this.fragment.letterListView.setVisibility(View.GONE);
            this.fragment.listLayout.headerLayout.setVisibility(View.GONE);
        }
        this.fragment.contactData.XXfilterPinyinSearch(s);
        this.fragment.contactAdapter.refresh();
        // A count of zero after filtering means nothing matched. The three empty views show the
        // no-result text and the header is hidden. For example, typing a name with no matches
        // shows the hint.
        if (this.fragment.contactData.getCount() == 0) {
            Methods.recordEvent("", "----------------no search result");
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.emptyHintView.setVisibility(View.VISIBLE);
            this.fragment.emptyActionView.setVisibility(View.VISIBLE);
            this.fragment.emptyView.setText(this.fragment.getResources().getString(R.string.tips_search_no_result));
            this.fragment.emptyView.invalidate();
            this.fragment.listLayout.headerLayout.setVisibility(View.GONE);
            return;
        }
        // Matches exist, so any empty views left from a previous query are hidden.
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.emptyHintView.setVisibility(View.GONE);
        this.fragment.emptyActionView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // There is no trim here; onTextChanged has already handled whitespace-only text.
        if (this.fragment.searchEditText.getText().toString().equals("")) {
            this.fragment.searchEditText.hideClearButton();
        }
    }
}
