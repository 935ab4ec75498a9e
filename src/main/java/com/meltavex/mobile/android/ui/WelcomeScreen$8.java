/*
 * Response handler for the device info report. When the reply is a JSON object whose result is 1,
 * it stores the reported version name in the screen's prefs, so later launches of that version
 * skip the report. Any other reply stores nothing, and the report is sent again on the next
 * launch.
 */
package com.meltavex.mobile.android.ui;

import android.content.SharedPreferences;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class WelcomeScreen$8 implements INetResponse {
    private WelcomeScreen screen;
    private String version;

    WelcomeScreen$8(WelcomeScreen screen, String str) {
        this.screen = screen;
        this.version = str;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            if (((int) ((JsonObject) jsonValue).getNum("result")) == 1) {
                SharedPreferences.Editor edit = this.screen.prefs.edit();
                edit.putString("welcome_screeen_activity_version", this.version);
                edit.commit();
            }
        }
    }
}
