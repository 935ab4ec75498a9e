/*
 * Restores the publisher's input after a response: it is posted by CheckInResponse and runs on the
 * UI thread.
 */
package com.meltavex.mobile.android.publisher;

/**
 * Runs on the UI thread after a request returns, re-enabling input and closing the progress
 * dialog.
 */
class InputPublisherFragment$CheckInResponse$1 implements Runnable {
    /**
     * Gives access to the fragment through the response's fragment field.
     */
    private InputPublisherFragment$CheckInResponse owner;

    InputPublisherFragment$CheckInResponse$1(InputPublisherFragment$CheckInResponse inputPublisherFragment$22) {
        this.owner = inputPublisherFragment$22;
    }

    public void run() {
        // Runs first, so the edit text is enabled even when there is no dialog to close.
        this.owner.fragment.views.editText.setEnabled(true);
        if (this.owner.fragment.progressDialog != null) {
            // dismiss can throw if the window is already gone; the exception is dropped on
            // purpose.
            try {
                this.owner.fragment.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
