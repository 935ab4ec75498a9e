/*
 * Click listener for the album picker's title-bar left button; each click calls goBack on the
 * owning fragment.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class SelectAlbumFragment$1 implements View.OnClickListener {

   private SelectAlbumFragment fragment;

    SelectAlbumFragment$1(SelectAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
