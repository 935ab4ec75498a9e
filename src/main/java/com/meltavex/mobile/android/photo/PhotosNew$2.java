/*
 * Applies a parsed photo page on the UI thread. It refreshes the title, pushes the lists into the
 * grid adapter through updateAdapter, and then does the step for the mode. Mode -1 (first page)
 * hides the spinner; mode 0 (previous page) keeps the view in place and releases loadingFront;
 * mode 1 (next page) releases loadingBack.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

import java.util.List;

class PhotosNew$2 implements Runnable {
    private PhotosNew m;
    private List      pids;
    private List      headUrls;
    private List      largeUrls;
    private List      voiceIds;
    private List      voiceUrls;
    private int       mode;

    PhotosNew$2(PhotosNew albumDir, List arg1,
            List arg2, List arg3, List arg4, List arg5, int arg6) {
        super();
        m = albumDir;
        pids = arg1;
        headUrls = arg2;
        largeUrls = arg3;
        voiceIds = arg4;
        voiceUrls = arg5;
        mode = arg6;
    }

    @Override
    public void run() {
        if (null != pids) {
            String title = m.getString(R.string.photos_album_title,
                    m.dataHolder.ownerName, m.dataHolder.mode);
            m.titleText.setText(title);
        }
        m.updateAdapter(pids, headUrls, largeUrls, voiceIds, voiceUrls, mode);

        switch (mode) {
        case -1:
            if(null!=m.progressBar){
            	m.progressBar.startAnimation(AnimationUtils.loadAnimation(m, R.anim.photo_loading_dismiss));
            	m.progressBar.setVisibility(View.GONE);
            }
            String loadMsg1 = "Request current Success,currentHead="
                    + m.dataHolder.loadedCount + ",currentTail="
                    + m.dataHolder.totalCount;
            break;
        case 0:
            if (m.photoGrid.isInTouchMode()) {
                m.photoGrid.requestFocusFromTouch();
            } else {
                m.photoGrid.requestFocus();
            }
            // Prepending a page pushes the existing cells down. Adding 33, the page size, keeps
            // the selection near the cells the user was viewing, e.g. a first visible position of
            // 5 becomes 38.
            m.photoGrid.setSelection(m.photoGrid.getFirstVisiblePosition()
                    + 33);
            m.loadingFront = false;
            String loadMsg2 = "Request Front Success, currentHead="
                    + m.dataHolder.loadedCount;
            break;
        case 1:
            // Clearing the flag lets the scroll listener request another back page; loadingFront
            // above works the same way for front pages.
            m.loadingBack = false;
            String loadMsg3 = "Request Back Success, currentTail="
                    + m.dataHolder.totalCount;
            break;
        }
    }
}
