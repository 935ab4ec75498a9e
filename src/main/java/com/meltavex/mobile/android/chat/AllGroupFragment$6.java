package com.meltavex.mobile.android.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * UI-thread task that hands the prepared head-URL lists and member counts to the adapter; it does
 * nothing if the adapter has not been created yet.
 */
class AllGroupFragment$6 implements Runnable {
    private AllGroupFragment fragment;
    private List<ArrayList<String>> all;
    private List<Integer> counts;

    AllGroupFragment$6(AllGroupFragment fragment, List<ArrayList<String>> all, List<Integer> counts) {
        this.fragment = fragment;
        this.all = all;
        this.counts = counts;
    }

    @Override
	public void run() {
        if (fragment.adapter != null)
            fragment.adapter.setHeadsAndCounts(all, counts);
    }
}
