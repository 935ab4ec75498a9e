package com.meltavex.mobile.android.publisher;

/**
 * Runs on the UI thread after a status post returns, re-enabling input and closing the progress
 * dialog.
 */
class InputPublisherFragment$23$1 implements Runnable {
    private InputPublisherFragment$23 owner;

    InputPublisherFragment$23$1(InputPublisherFragment$23 inputPublisherFragment$23) {
        this.owner = inputPublisherFragment$23;
    }

    public void run() {
        this.owner.fragment.views.editText.setEnabled(true);
        if (this.owner.fragment.progressDialog != null) {
            // dismiss can throw if the window is already gone; the exception is ignored.
            try {
                this.owner.fragment.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
