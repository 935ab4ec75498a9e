/*
 * Runs on the UI thread after the comment load started by refresh2 fails, always closing progress
 * first and refreshing the list last.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.json.JsonObject;

class LoadCommentsError implements Runnable {
    private LoadCommentsResponse owner;
    private long errorCode;
    private JsonObject response;

    LoadCommentsError(LoadCommentsResponse owner, long errorCode, JsonObject response) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.dismissProgress();
        // -99 and -97 show empty state 1 with networkErrorText in the footer. 20701 and 20003 show
        // an error dialog. 20001 shows empty state 2 and sets hasError, which makes the title span
        // and the reply button show toastText instead of acting. Any other code changes nothing
        // beyond the progress and refresh steps.
        if (errorCode != -99 && errorCode != -97) {
            if (errorCode == 20701 || errorCode == 20003) {
                owner.fragment.showErrorDialog(response, (BaseActivity) owner.fragment.activity);
            } else if (errorCode == 20001) {
                owner.fragment.reloadComments();
                owner.fragment.showEmptyState(true, 2);
                owner.fragment.hasError = true;
                owner.fragment.listView.showFooterMessage(RenrenApplication.getInstance().getResources().getString(R.string.feeds_no_content_tip1));
                owner.fragment.setFooterVisible(false);
            }
        } else {
            owner.fragment.reloadComments();
            owner.fragment.showEmptyState(true, 1);
            owner.fragment.listView.showFooterMessage(owner.fragment.networkErrorText);
            owner.fragment.setFooterVisible(false);
        }
        if (owner.fragment.isAttached()) {
            owner.fragment.dismissProgressBar();
        }
        owner.fragment.refreshList();
    }
}
