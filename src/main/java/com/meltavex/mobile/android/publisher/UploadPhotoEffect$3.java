package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.ui.effect.UploadPhotoFilter;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$3 implements UploadPhotoFilterList.OnFilterItemSelectListener {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$3(UploadPhotoEffect this$0) {
        this.this$0 = this$0;
    }

    @Override // com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList$OnFilterItemSelectListener
    public final boolean onFilterSelected(UploadPhotoFilter filter) {
        // Returns false while a previous filter is still running, so only one preview thread runs
        // at a time.
        if (this.this$0.processing) {
            return false;
        }
        this.this$0.progressBar.setVisibility(0);
        this.this$0.publishSource = filter.source;
        Methods.recordMessage("filterType:" + filter.filterType);
        // processing is set before the thread starts, so clicks that arrive meanwhile are ignored.
        this.this$0.processing = true;
        this.this$0.surfaceView.setProcessing(this.this$0.processing);
        new UploadPhotoEffect$ProcessPreviewThread(this.this$0, filter).start();
        return true;
    }
}
