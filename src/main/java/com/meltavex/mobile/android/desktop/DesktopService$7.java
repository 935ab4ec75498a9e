/*
 * Response handler for requestDeviceInfo. When the server's JSON object carries a non-empty
 * regex_msg, its integer value is stored as phone_type in the speaker_phone_state preferences.
 */
package com.meltavex.mobile.android.desktop;

import android.content.SharedPreferences;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class DesktopService$7 implements INetResponse {
    private final DesktopService owner;

    DesktopService$7(DesktopService owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // Responses that are not JSON objects are ignored.
        if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (result.getString("regex_msg") != null
                    && result.getString("regex_msg").length() > 0) {
                // regex_msg must be a decimal integer string: "3" stores 3, while a non-numeric
                // value makes Integer.valueOf throw NumberFormatException and nothing is saved.
                int naSetting = Integer.valueOf(result.getString("regex_msg"));
                SharedPreferences settings = owner.context
                        .getSharedPreferences(
                                "speaker_phone_state", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("phone_type",
                        naSetting);
                editor.commit();
            }
        }
    }
}
