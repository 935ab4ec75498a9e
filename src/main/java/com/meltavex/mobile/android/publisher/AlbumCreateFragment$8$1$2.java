/*
 * Closes the album-creating progress dialog after a server reply; dismiss is wrapped so that any
 * exception it throws is swallowed instead of escaping the runnable.
 */
package com.meltavex.mobile.android.publisher;

class AlbumCreateFragment$8$1$2 implements
        Runnable {
    /**
     * response
     */
    private AlbumCreateFragment$8$1 response;

    AlbumCreateFragment$8$1$2(AlbumCreateFragment$8$1 response) {
        this.response = response;
    }

    public void run() {
        if (response.outer.fragment.progressDialog != null) {
            try {
                response.outer.fragment.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
