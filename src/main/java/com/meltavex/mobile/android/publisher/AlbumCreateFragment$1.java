/*
 * Back-button handler: each click asks the fragment to leave through exitToHost, which pops it
 * from whichever supported host activity holds it.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

// 返回
class AlbumCreateFragment$1 implements View.OnClickListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$1(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.exitToHost();
    }
}
