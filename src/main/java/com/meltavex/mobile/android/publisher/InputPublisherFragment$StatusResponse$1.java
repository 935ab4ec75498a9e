/*
 * Runnable that StatusResponse passes to runOnUiThread because it touches views. It reaches the
 * fragment through the response's fragment field.
 */
package com.meltavex.mobile.android.publisher;

/**
 * Runs on the UI thread after a status post returns, re-enabling input and closing the progress
 * dialog.
 */
class InputPublisherFragment$StatusResponse$1 implements Runnable {
    private InputPublisherFragment$StatusResponse owner;

    InputPublisherFragment$StatusResponse$1(InputPublisherFragment$StatusResponse inputPublisherFragment$23) {
        this.owner = inputPublisherFragment$23;
    }

    public void run() {
        this.owner.fragment.views.editText.setEnabled(true);
        // The null check covers a send that started without a dialog; editText is re-enabled
        // either way.
        if (this.owner.fragment.progressDialog != null) {
            // dismiss can throw if the window is already gone; the exception is ignored.
            try {
                this.owner.fragment.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
