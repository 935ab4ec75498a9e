/*
 * Click listener for the album list's header row; a click passes the fragment's activity to
 * AlbumCreateFragment.open.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class SelectAlbumFragment$2 implements View.OnClickListener {

    private SelectAlbumFragment fragment;

    SelectAlbumFragment$2(SelectAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlbumCreateFragment.open(fragment.activity);
    }
}
