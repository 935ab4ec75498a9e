/*
 * Runs on the UI thread when a comment load fails: the error helper rejected the payload, the
 * fragment was detached, or the payload was not a JSON object. It picks an empty state from the
 * error code and then ends the loading state in every case.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.utils.json.JsonObject;

class EvaluationCommentFragment$4$2 implements Runnable {
    
	private EvaluationCommentFragment$4 response;
	private JsonObject data;
	
	EvaluationCommentFragment$4$2(EvaluationCommentFragment$4 response,
	                                   	JsonObject data) {
        this.response = response;
        this.data = data;
    }

	@Override
    public void run() {
        response.fragment.onLoadFailed();
        long errorCode = data.getNum("error_code");
        // Codes -99 and -97 show empty state 1 with the fragment's no-data tip and hide the
        // footer.
        if (errorCode == -99L
                || errorCode == -97L) {
            response.fragment.reloadComments();
            response.fragment.showEmptyState(true, 1);

            response.fragment.listView.showErrorTip(response.fragment.tipText);
            response.fragment.setFooterVisible(false);
        } else if (errorCode == 2001L) {
            response.fragment.reloadComments();
            response.fragment.showEmptyState(true, 2);

            response.fragment.listView.showErrorTip(RenrenApplication.getInstance()
                            .getResources()
                            .getString(R.string.comment_load_failed_tip));
            response.fragment.setFooterVisible(false);
        }

        // These steps run for every code, so the progress bar goes away and refresh2 can be called
        // again.
        response.fragment.refreshList();
        if (response.fragment.isAdded())
            response.fragment.dismissProgressBar();
        response.fragment.isLoading = false;

    }
}
