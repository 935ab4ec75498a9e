/*
 * Click listener for one photo page: on click it starts GifViewerActivity with the adapter's
 * photoNames entry at the captured position as the "gifUrl" extra.
 */
package com.meltavex.mobile.android.photo;

import android.content.Intent;
import android.view.View;

class PhotoNewAdapter$1 implements View.OnClickListener {
    private PhotoNewAdapter adapter;
    private int position;
    PhotoNewAdapter$1(PhotoNewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, GifViewerActivity.class);
        // The list is read at click time, so items later prepended by updateData shift which name
        // this position yields.
        intent.putExtra("gifUrl", (String) this.adapter.photoNames.get(this.position));
        this.adapter.context.startActivity(intent);
    }
}
