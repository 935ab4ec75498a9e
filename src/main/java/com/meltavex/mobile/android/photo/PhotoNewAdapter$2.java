/*
 * Click listener doing the same work as PhotoNewAdapter$1: it opens GifViewerActivity with the
 * photoNames entry at its captured position under the "gifUrl" extra.
 */
package com.meltavex.mobile.android.photo;

import android.content.Intent;
import android.view.View;

class PhotoNewAdapter$2 implements View.OnClickListener {
    private PhotoNewAdapter adapter;
    private int position;
    PhotoNewAdapter$2(PhotoNewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, GifViewerActivity.class);
        intent.putExtra("gifUrl", (String) this.adapter.photoNames.get(this.position));
        this.adapter.context.startActivity(intent);
    }
}
