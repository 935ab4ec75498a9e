/*
 * Posted 50 ms after onActivityResult swaps in a returned holder. It refreshes the title and
 * re-selects the grid cell whose photo id equals dataHolder.timestamp.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;

class PhotosNew$15 implements Runnable {
    private PhotosNew                        m;

    PhotosNew$15(PhotosNew albumDir) {
        super();
        this.m = albumDir;
    }

    @Override
    public void run() {
        if (m.dataHolder.pids != null) {
            m.titleText.setText(m.getString(R.string.photos_album_title,
                    m.dataHolder.ownerName, m.dataHolder.mode));
        }
        // timestamp holds the photo id to jump to; a value of 0 or less means no target.
        if (m.dataHolder.timestamp > 0 && m.dataHolder.pids != null
                && m.dataHolder.pids.size() > 0) {
            int j;
            for (j = 0; j < m.dataHolder.pids.size(); j++) {
                if (((Long) m.dataHolder.pids.get(j)).longValue() == m.dataHolder.timestamp) {
                    // Focus is requested in the way that matches touch mode, so that setSelection
                    // takes visible effect.
                    if (m.photoGrid.isInTouchMode())
                        m.photoGrid.requestFocusFromTouch();
                    else
                        m.photoGrid.requestFocus();
                    m.photoGrid.setSelection(j);
                    String debugString0 = "selected ID = " + j;
                    return;
                }
            }
        }
        return;
    }
}
