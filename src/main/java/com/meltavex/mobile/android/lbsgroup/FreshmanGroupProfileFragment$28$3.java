/*
 * Handles a network failure on the main thread by calling loadProfile(false), and adds an error
 * message only when no cached group exists.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class FreshmanGroupProfileFragment$28$3 implements Runnable {
    private FreshmanGroupProfileFragment$28 outer;

    FreshmanGroupProfileFragment$28$3(FreshmanGroupProfileFragment$28 response) {
        this.outer = response;
    }

    @Override
    public void run() {
    	// Both branches call loadProfile(false); they differ only in the error shown when there is
    	// no cache.
    	if (outer.fragment.localRoom == null) {
            outer.fragment.loadProfile(false);
            ErrorMessageUtils.showErrorMessage(true, 9);
        } else {
            outer.fragment.loadProfile(false);
        }
    }
}
