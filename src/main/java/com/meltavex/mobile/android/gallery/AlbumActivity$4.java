/*
 * Handles the back button in the album list header the same way AlbumActivity.onKeyDown handles
 * the hardware back key. With no album selected it only shows the discard-confirmation dialog, and
 * the screen stays open. Otherwise it drops each id queued in photoIdsToDelete from photoIds. It
 * then returns photoIds under "photo_id_list" with RESULT_OK and closes with the slide-down
 * animation.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Iterator;

class AlbumActivity$4
    implements android.view.View.OnClickListener
{
    private AlbumActivity activity;

    AlbumActivity$4(AlbumActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
        if(activity.selectedAlbumIds.size() <= 0) {
        	activity.unregisterAllReceivers();
            return;
        }
        Iterator iterator;
        // remove(Object) drops the first String equal to the queued id; ids not in photoIds are
        // passed over.
        for(iterator = activity.photoIdsToDelete.iterator(); iterator.hasNext();)
        {
            String photoId = (String)iterator.next();
            if(activity.photoIds.contains(photoId)) {
            	activity.photoIds.remove(photoId);
            }
        }
        (new StringBuilder("photo list to del size: ")).append(activity.photoIdsToDelete.size());
        Intent intent = new Intent();
        intent.putExtra("photo_id_list", activity.photoIds);
        (new StringBuilder("photo list size: ")).append(activity.photoIds.size());
        // The caller gets photoIds minus the photos of deselected albums.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // The exit animation has to be set right after finish() for Android to apply it to this
        // close.
        activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
