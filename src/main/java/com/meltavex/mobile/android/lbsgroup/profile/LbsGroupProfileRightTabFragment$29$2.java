/*
 * Reports a failed group-profile request on the main thread. It acts only when the server returned
 * a non-zero error_code and no groupRoom is held locally, so nothing is reported while a local
 * groupRoom exists. When it acts, it dismisses the progress bar and shows one of two error
 * messages.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$29$2 implements Runnable {
    private JsonObject jsonObject;
    private LbsGroupProfileRightTabFragment$29 response;

    LbsGroupProfileRightTabFragment$29$2(LbsGroupProfileRightTabFragment$29 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        if (this.jsonObject.getNum("error_code") != 0 && this.response.fragment.groupRoom == null) {
            if (this.response.fragment.isProgressBarShowing()) {
                this.response.fragment.dismissProgressBar();
            }
            // error_code 28005 picks message 11, and every other non-zero code picks message 9.
            if (this.jsonObject.getNum("error_code") == 28005L) {
                ErrorMessageUtils.showErrorMessage(true, 11);
            } else {
                ErrorMessageUtils.showErrorMessage(true, 9);
            }
        }
    }
}
