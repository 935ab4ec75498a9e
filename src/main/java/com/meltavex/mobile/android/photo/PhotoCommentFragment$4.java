/*
 * Click handler for the album name line. It stops any voice playback and opens the album view for
 * the photo's owner. albumId and albumName are read at click time, so values copied from a later
 * photo-info response are used.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;

class PhotoCommentFragment$4 implements View.OnClickListener {
            private PhotoCommentFragment fragment;
            PhotoCommentFragment$4(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }
            
            @Override
            public void onClick(View v) {
                PhotoCommentFragment.checkScrollOffset();
                PhotosNew
                        .startAlbum((BaseActivity) fragment.activity,
                                fragment.getOwnerId(),
                                fragment.getOwnerName(), fragment.albumId, 0L,
                                fragment.albumName, null, null, null, null,
                                null, null, null, null, 0,
                                "", 0, 0, -100);
            }
        }
