/*
 * Positive button of the discard dialog shown by unregisterAllReceivers: it abandons the selection
 * and closes the gallery with RESULT_CANCELED.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

class GalleryActivity$8 implements DialogInterface.OnClickListener {
    private GalleryActivity activity;

    GalleryActivity$8(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        int i;
        int cachedId;
        String cachedPath;
        // In multi-photo mode, the cached copy for each selected id is deleted unless its path is
        // in originalPaths. That list holds the paths that arrived with the launching intent, so
        // those files are kept.
        if(!this.activity.singlePhoto) {
            for(i = 0; i < this.activity.selectedIds.size(); ++i) {
                cachedId = Integer.valueOf((String)this.activity.selectedIds.get(i)).intValue();
                cachedPath = MultiImageManager.getCachePath(cachedId);
                if(!this.activity.originalPaths.contains(cachedPath)) {
                    MultiImageManager.deleteIfInCache(cachedPath);
                }
            }
        }

        this.activity.setResult(0);
        this.activity.selectedIds.clear();
        this.activity.selectedPaths.clear();
        this.activity.filterList.clear();
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
