/*
 * Posted by ResponseListener when Methods.handleRequestError returns false; when run, it hides the
 * fragment's content only if that content is showing.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class HideContentOnErrorRunnable implements Runnable {
    private ResponseListener outerTask;
    HideContentOnErrorRunnable(ResponseListener task) {
        this.outerTask = task;
    }

    @Override
    public void run() {
        if (outerTask.fragment.isContentShowing()) {
            outerTask.fragment.hideContent();
        }
    }
}
