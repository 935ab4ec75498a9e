/*
 * Shows an error for a response the server rejected, but only when no cached group is available to
 * show instead.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.utils.json.JsonObject;

class FreshmanGroupProfileFragment$28$2 implements Runnable {
    private FreshmanGroupProfileFragment$28 outer;
    private JsonObject json;

    FreshmanGroupProfileFragment$28$2(FreshmanGroupProfileFragment$28 response, JsonObject jsonObject) {
    	this.outer = response;
        this.json = jsonObject;
    }

    @Override
    public void run() {
    	// With a cached localRoom, or an error_code of 0, nothing happens and the progress bar is
    	// left as it is.
    	if (json.getNum("error_code") != 0 && outer.fragment.localRoom == null) {
            if (outer.fragment.isProgressBarShowing()) {
                outer.fragment.dismissProgressBar();
            }
            // Code 28005 selects message 11; any other nonzero code selects message 9.
            if (json.getNum("error_code") == 28005) {
                ErrorMessageUtils.showErrorMessage(true, 11);
            } else {
                ErrorMessageUtils.showErrorMessage(true, 9);
            }
        }
    }
}
