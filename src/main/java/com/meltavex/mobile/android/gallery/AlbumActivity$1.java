/*
 * Forwards a tap anywhere on an album row to that row's check box, so the whole row toggles
 * selection the same way the box does.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;
import android.widget.AdapterView;

class AlbumActivity$1 implements AdapterView.OnItemClickListener {

  
    private AlbumActivity activity;

    AlbumActivity$1(AlbumActivity alb) {
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        AlbumActivity$AlbumViewHolder albumviewholder = (AlbumActivity$AlbumViewHolder)view.getTag();
        if(albumviewholder != null)
            albumviewholder.checkBox.performClick();
    }
}
