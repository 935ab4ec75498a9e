/*
 * UI-thread task posted by the album list reply handler; it puts one parsed, filtered page of
 * albums into the adapter.
 */
package com.meltavex.mobile.android.publisher;

import java.util.ArrayList;

class SelectAlbumFragment$3$1 implements Runnable {

    private SelectAlbumFragment$3 owner;

    private ArrayList albums;

   SelectAlbumFragment$3$1(SelectAlbumFragment$3 owner,ArrayList albums) {
       this.owner = owner;
       this.albums = albums;
    }

    @Override
    public void run() {
        // A refresh replaces the shown albums; a load-more reply appends after the existing rows.
        if (owner.refresh) {
            owner.fragment.adapter.clear();
        }
        owner.fragment.adapter.addItems(albums);
    }
}
