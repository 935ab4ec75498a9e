/*
 * Runs on the UI thread with the server's reply to a photo share and reports the outcome by toast,
 * reading its strings from the application instance.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotosNew$17$1$1 implements Runnable {
    private PhotosNew$17$1 parent;
    private JsonValue            value;
    private INetRequest          request;

    PhotosNew$17$1$1(PhotosNew$17$1 arg0, JsonValue arg1,
            INetRequest arg2) {
        super();
        value = arg1;
        request = arg2;
    }

    @Override
    public void run() {
        // Cleared before any check, so a failed or malformed reply still ends the upload state.
        InputPublisherFragment.setUploadDone();
        if (value != null && value instanceof JsonObject) {
            JsonObject result = (JsonObject) value;
            // When handleRequestError returns false, the reply carried an error and no toast is
            // shown here.
            if (Methods.handleRequestError(request, result)) {
                int isSucc = (int) result.getNum("result");
                // Only result 1 is success, and it also marks publishing done; any other value
                // shows the share failure toast.
                if (isSucc == 1) {
                    InputPublisherFragment.setPublishDone();
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.input_publish_shared_photo_succeed), true);
                } else {
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.input_publish_shared_photo_defeat), true);
                }
            }
        }
        return;
    }
}
