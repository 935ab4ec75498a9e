package com.meltavex.mobile.android.lbsgroup.profile;

    class LbsGroupProfileRightTabFragment$DataLoadTask$1 implements Runnable
    {
        private LbsGroupProfileRightTabFragment$DataLoadTask task;

    LbsGroupProfileRightTabFragment$DataLoadTask$1(LbsGroupProfileRightTabFragment$DataLoadTask task) {
        this.task = task;
    }

    /**
     * Dismisses the progress bar only if it is showing, so repeated runs do nothing.
     */
    @Override
    public void run() {
        if (task.fragment.isProgressBarShow()) {
            task.fragment.dismissProgressBar();
        }
    }
}
