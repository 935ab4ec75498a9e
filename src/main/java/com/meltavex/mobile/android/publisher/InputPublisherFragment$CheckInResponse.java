/*
 * Handles the publish reply. It posts CheckInResponse$1 to restore the input field and close the
 * progress dialog. On an accepted JSON object it shows the published toast and finishes the
 * fragment with a result.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Response handler for a request; the UI is restored whatever the outcome.
 */
class InputPublisherFragment$CheckInResponse implements INetResponse {
    /**
     * Package-visible so the posted runnable can reach the fragment's views and dialog.
     */
    final InputPublisherFragment fragment;

    InputPublisherFragment$CheckInResponse(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Input is re-enabled before the result is checked, so it also happens on errors.
        this.fragment.activity.runOnUiThread(new InputPublisherFragment$CheckInResponse$1(this));
        // The toast and the exit call run only for a JSON object that handleRequestError accepts.
        if (jsonValue != null && (jsonValue instanceof JsonObject) && Methods.handleRequestError(iNetRequest, (JsonObject) jsonValue)) {
            // The text is read from the application's resources, so no fragment context is needed
            // on the callback thread.
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_published), true);
            // Called right after the toast, using the activity stored in the fragment.
            this.fragment.finishWithResult(this.fragment.activity);
        }
    }
}
