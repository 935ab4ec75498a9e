/*
 * Runs on the UI thread with the server's reply to a photo comment share and reports the outcome
 * by toast.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotosNew$16$1$1 implements Runnable {
    private JsonValue                                      value;
    private INetRequest                                    request;
    private PhotosNew$16$1                          parent;

    PhotosNew$16$1$1(PhotosNew$16$1 arg0, JsonValue arg1,
            INetRequest arg2) {
        super();
        parent = arg0;
        value = arg1;
        request = arg2;
    }

    @Override
    public void run() {
        // Upload state is cleared first, whatever the reply, so the publisher is released even on
        // failure.
        InputPublisherFragment.setUploadDone();
        // A reply that is not an object, or one that handleRequestError rejects, ends here without
        // a toast from this class.
        if (value != null && value instanceof JsonObject) {
            JsonObject result = (JsonObject) value;
            if (Methods.handleRequestError(request, result)) {
                int isSucc = (int) result.getNum("result");
                // Only result 1 counts as success, and it also marks the publish as done; any
                // other value shows the failure toast.
                if (isSucc == 1) {
                    InputPublisherFragment.setPublishDone();
                    Methods.showToast(parent.handler.photos.getResources().getString(R.string.input_publish_comment_album_succeed), true);
                } else {
                    Methods.showToast(parent.handler.photos.getResources().getString(R.string.input_publish_comment_print_photo_defeat), true);
                }
            }
        }
    }
}
