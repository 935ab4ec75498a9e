/*
 * Receives the create-album server reply. A JSON object for which Methods.handleRequestError
 * returns true is recorded and handed to the success runnable. The progress dialog is closed for
 * every reply.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class AlbumCreateFragment$8$1 implements INetResponse {
    /**
     * outer
     */
    final AlbumCreateFragment$8 outer;
    /**
     * title
     */
    final String title;

    AlbumCreateFragment$8$1(AlbumCreateFragment$8 outer, String title) {
        this.outer = outer;
        this.title = title;
    }

    public final void onResponse(INetRequest request, final JsonValue jsonValue) {
        if (jsonValue != null && jsonValue instanceof JsonObject) {
            final JsonObject json = (JsonObject) jsonValue;
            if (Methods.handleRequestError(request, json)) {
                Methods.recordWarning(json.toJsonString());
                outer.fragment.runOnUi(new AlbumCreateFragment$8$1$1(this, json));
            }
        }
        // Queued after the success runnable and outside both checks, so the dialog is dismissed
        // even for a null, non-object or rejected reply.
        outer.fragment.runOnUi(new AlbumCreateFragment$8$1$2(this));
    }
}
