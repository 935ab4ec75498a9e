/*
 * A Runnable that the image response posts to the main handler; it sets the downloaded bitmap on
 * the response's ImageView.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

class SearchResultFragment$SearchResultAdapter$4$1 implements Runnable {
    private SearchResultFragment$SearchResultAdapter$4 response;
    private Bitmap bitmap;

    SearchResultFragment$SearchResultAdapter$4$1(SearchResultFragment$SearchResultAdapter$4 response2, Bitmap bitmap) {
        this.response = response2;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // No tag check is done here; the response checks the tag before posting.
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
