/*
 * Click listener made for one album row; it carries that album's id, title, type, visible and
 * has_password values and returns them as the activity's result.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.R;

class SelectAlbumFragment$AlbumListAdapter$1 implements View.OnClickListener {

    private int hasPassword;

    private int visible;

    private String albumTitle;

    private int albumType;

    private long albumId;

    private SelectAlbumFragment$AlbumListAdapter adapter;

   SelectAlbumFragment$AlbumListAdapter$1(SelectAlbumFragment$AlbumListAdapter adapter,long albumId,
            String albumTitle,int albumType,int visible,int hasPassword) {
        this.adapter = adapter;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumType = albumType;
        this.visible = visible;
        this.hasPassword = hasPassword;
    }

    @Override
    public void onClick(View v) {
        // The extras use the keys id (long), title (String), and type, visible and has_password
        // (int).
        Intent backIntent = new Intent();
        backIntent.putExtra("id", albumId);
        backIntent.putExtra("title", albumTitle);
        backIntent.putExtra("type", albumType);
        backIntent.putExtra("visible", visible);
        backIntent.putExtra("has_password", hasPassword);
        // setResult must come before finish so the result goes back with the closing activity.
        adapter.activity.setResult(Activity.RESULT_OK, backIntent);
        adapter.activity.finish();
        // Called right after finish to replace the default exit animation.
        adapter.activity.overridePendingTransition(R.anim.right_push_anim, R.anim.listview_selector_stay);
    }
}
