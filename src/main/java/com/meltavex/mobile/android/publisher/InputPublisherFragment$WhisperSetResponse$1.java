/*
 * Runnable that WhisperSetResponse posts to the UI thread to apply a privacy-level reply. On
 * success it stores privacy_level in the fragment's lastOption and disables the @ button if
 * privacy is checked.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;

class InputPublisherFragment$WhisperSetResponse$1 implements Runnable {
    private InputPublisherFragment$WhisperSetResponse outer;
    private INetRequest request;
    private JsonObject jsonObject;

    /**
     * Holds the request and the parsed reply, so the check can run later on the UI thread.
     */
    InputPublisherFragment$WhisperSetResponse$1(InputPublisherFragment$WhisperSetResponse outer, INetRequest request2, JsonObject jsonObject) {
        this.outer = outer;
        request = request2;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        // Only a response that passes the error check updates the privacy level; otherwise it goes
        // to the session-error check.
        if (Methods.handleRequestError(request, jsonObject)) {
            // The privacy_level value is parsed from its string form, so a non-numeric value
            // throws here.
            outer.fragment.lastOption = Integer.valueOf(jsonObject
                    .getJsonValue("privacy_level").toString());
            // With privacy checked after the level arrives, the @ button is made unclickable.
            if (outer.fragment.views.checkBox
                    .isChecked()) {
                // An unchecked box leaves @ as it is; the checkbox listener decides on later
                // toggles.
                outer.fragment.views.atButton.setClickable(false);
                outer.fragment.views.atButton.setImageResource(R.drawable.publisher_status_gif_btn_selector);
            }
        } else {
            // The result is discarded, so this branch changes no fragment state.
            Methods.isSessionError(jsonObject);
        }
    }
}
