package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.AsyncTask;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

/**
 * Loads one tab's data in the background; the mode arrives as the first parameter.
 */
class LbsGroupProfileRightTabFragment$DataLoadTask extends AsyncTask<Integer, Void, Void> {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$DataLoadTask(LbsGroupProfileRightTabFragment lbsGroupProfileRightTabFragment) {
        this.fragment = lbsGroupProfileRightTabFragment;
    }

    /**
     * params[0] must be present. Only modes 3 and 4 load anything; any other value returns without
     * work. A failed load is passed to the fragment as an error with true.
     */
    private Void loadTabData(Integer... params) {
        if (!isCancelled()) {
            switch (params[0].intValue()) {
                case 3:
                    try {
                        LbsGroupProfileRightTabFragment.access$1600(this.fragment);
                        break;
                    } catch (Exception e) {
                        LbsGroupProfileRightTabFragment.access$5100(this.fragment, true);
                        break;
                    }
                case 4:
                    try {
                        LbsGroupProfileRightTabFragment.access$1700(this.fragment);
                        break;
                    } catch (Exception e) {
                        LbsGroupProfileRightTabFragment.access$5100(this.fragment, true);
                        break;
                    }
            }
        }
        return null;
    }

    /**
     * Nothing runs if the task was cancelled. UI work is done only while the fragment is resumed.
     */
    private void finishLoad(Void result) {
        if (!isCancelled()) {
            if (this.fragment.resumed) {
                switch (this.fragment.loadMode) {
                    case 3:
                        // In mode 3, ready data makes this show error code 9; otherwise the two
                        // helpers below run.
                        if (this.fragment.dataReady) {
                            ErrorMessageUtils.showErrorForCode(true, 9);
                            break;
                        } else {
                            LbsGroupProfileRightTabFragment.access$1000(this.fragment);
                            LbsGroupProfileRightTabFragment.access$1100(this.fragment);
                            break;
                        }
                }
                // The progress bar is dismissed on the UI thread after every mode.
                this.fragment.runOnUiThread(new LbsGroupProfileRightTabFragment$DataLoadTask$1(this));
            }
            // Marks the task cancelled after finishing.
            cancel(true);
            super.onPostExecute(result);
        }
    }

    @Override
    public Void doInBackground(Integer... params) {
        return loadTabData(params);
    }

    @Override
    public void onPostExecute(Void result) {
        finishLoad(result);
    }
}
