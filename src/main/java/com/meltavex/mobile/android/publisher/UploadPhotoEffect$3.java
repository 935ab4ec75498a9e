/*
 * Filter selection listener: when no processing is running, it shows the progress bar, stores the
 * filter's source in publishSource and starts UploadPhotoEffect$ProcessPreviewThread to render the
 * preview with that filter.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilter;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$3 implements UploadPhotoFilterList.OnFilterItemSelectListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$3(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList$OnFilterItemSelectListener
    public final boolean onFilterSelected(UploadPhotoFilter filter) {
        // Returning false rejects the selection while an earlier filter is still being applied.
        if (this.effect.processing) {
            return false;
        }
        this.effect.progressBar.setVisibility(View.VISIBLE);
        this.effect.publishSource = filter.source;
        Methods.recordMessage("filterType:" + filter.filterType);
        // processing is set before the thread starts, so a second tap cannot start a parallel
        // render; the surface view gets the same flag.
        this.effect.processing = true;
        this.effect.surfaceView.setProcessing(this.effect.processing);
        new UploadPhotoEffect$ProcessPreviewThread(this.effect, filter).start();
        return true;
    }
}
