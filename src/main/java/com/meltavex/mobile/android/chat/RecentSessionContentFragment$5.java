/*
 * Drives the fragment's search state from the search box. Blank input turns search off and
 * restores the full list. Any other input stores a converted key and reruns filterSessions. In
 * both cases onSearchChanged is called last.
 */
package com.meltavex.mobile.android.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltavex.mobile.utils.PinyinUtils;

class RecentSessionContentFragment$5 implements TextWatcher {
	
    private RecentSessionContentFragment fragment;

    RecentSessionContentFragment$5(RecentSessionContentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Removes one trailing newline, so pressing Enter cannot put a line break into the query.
        if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
            s.delete(s.length() - 1, s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim makes whitespace-only input count as blank.
        if (fragment.searchEdit.getText().toString().trim().equals("")) {
            fragment.searchEdit.hideClearButton();
            fragment.isSearching.set(false);
            fragment.filteredSessions.clear();
            fragment.emptyView.setVisibility(View.GONE);
            fragment.searchKeyword = "";
            fragment.sessionAdapter.notifyDataSetChanged();
        } else {
            fragment.isSearching.set(true);
            // The previous key is kept so filterSessions can narrow the last result when the new
            // key contains the old one.
            fragment.lastSearchKeyword = fragment.searchKeyword;
            fragment.searchKeyword = PinyinUtils.toSearchKey(s.toString());
            fragment.searchEdit.showClearButton();
            fragment.filterSessions();
        }

        fragment.onSearchChanged();
    }
}
