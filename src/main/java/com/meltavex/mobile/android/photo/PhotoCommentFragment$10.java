/*
 * Click handler for the header photo. When hasError is set, it only repeats the stored toastText.
 * Otherwise it stops voice playback and caches the clicked view's bitmap on the application
 * object. It then opens the photo viewer for this owner, album and source id, passing the clicked
 * view along.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

class PhotoCommentFragment$10 implements View.OnClickListener {
        private PhotoCommentFragment fragment;
        PhotoCommentFragment$10(PhotoCommentFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onClick(View v) {
            if (fragment.hasError) {
                Methods.showToast(fragment.toastText, false);
            } else {
                PhotoCommentFragment.checkScrollOffset();
                ((RenrenApplication) fragment.activity.getApplication())
                        .setCachedBitmap(Methods.getImageViewBitmap(v));
                // The bitmap has already been cached on the application object by the time
                // startPhotoWithList runs. The many null slots and the trailing 0 and -100 are
                // passed through as given.
                PhotoNew
                        .startPhotoWithList((BaseActivity) fragment.activity, fragment.getOwnerId(),
                                fragment.getOwnerName(), 
                                fragment.albumId,
                                null, fragment.getSourceId(), null, null,
                                null, null, null, null,
                                fragment.getReplyText(), 0,
                                null, null, null, null, null,
                                null, null, null, null, 0, -100, 
                                v);
            }
        }
    }
