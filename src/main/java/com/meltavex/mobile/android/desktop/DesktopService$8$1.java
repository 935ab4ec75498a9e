/*
 * Runs on the activity's UI thread with the checkUpdate response and turns it into an optional
 * dialog. A JSON object accepted by Methods.handleRequestError yields a type, message text, url
 * and lastTag. lastTag is saved under last_tag so the next checkUpdate sends it back, and an
 * optional configInfo object overrides the button labels and sets the title. Type 1 shows a
 * single-button dialog, type 2 adds a negative button, and any other type shows nothing.
 */
package com.meltavex.mobile.android.desktop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.ParseUpdateInfo;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class DesktopService$8$1 implements Runnable {
    final DesktopService$8 owner;
	private JsonValue value;
	private INetRequest request;
	private String title;
	
    DesktopService$8$1(DesktopService$8 owner, JsonValue response, INetRequest request) {
    	this.owner = owner;
    	this.value = response;
    	this.request = request;
    	// Without configInfo the title stays empty rather than null.
    	title = "";
    }
    
    @Override
    public void run() {
        if (value instanceof JsonObject) {
            int type;
            String info;
            String url;
            String lastTag = "";
            JsonObject result = (JsonObject) value;
            // Only when handleRequestError returns true is anything read, stored or shown.
            if (Methods.handleRequestError(request, result)) {
                type = (int) result
                        .getNum("type");
                info = result
                        .getString("info");
                url = result.getString("url");
                lastTag = result
                        .getString("lastTag");
                // Default button labels, kept unless configInfo supplies non-empty leftKey or
                // rightKey values.
                String left = "确定";
                String right = "取消";
                SharedPreferences.Editor editor = owner.owner.context
                        .getSharedPreferences(
                                "setting",
                                Context.MODE_PRIVATE).edit();
                // last_tag is written before the type is checked, so it updates even when no
                // dialog follows. A null lastTag makes putString remove the key, and the next
                // checkUpdate then falls back to "".
                editor.putString(
                        "last_tag",
                        lastTag);
                editor.commit();
                JsonObject configInfo = result
                        .getJsonObject("configInfo");
                if (configInfo != null) {
                    left = configInfo
                            .getString("leftKey");
                    // An empty or missing leftKey or rightKey falls back to its default, so a
                    // configInfo holding only a title keeps both default labels and sets just the
                    // title.
                    if (left == null
                            || left.equals("")) {
                        left = "确定";
                    }
                    right = configInfo
                            .getString("rightKey");
                    if (right == null
                            || right.equals("")) {
                        right = "取消";
                    }
                    title = configInfo
                            .getString("title");
                }
                switch (type) {
                case 1: {
                    AlertDialog.Builder dialog;
                    dialog = new AlertDialog.Builder(
                            owner.owner.context);
                    // Both dialog types format info through ParseUpdateInfo.parse and hand this
                    // runnable to the click listener so it can reach the service context.
                    dialog.setTitle(title)
                            .setMessage(
                                    ParseUpdateInfo
                                            .parse(info))
                            .setPositiveButton(
                                    left,
                                    new DesktopService$8$1$1(this,url)).show();
                    break;
                }
                case 2: {
                    AlertDialog.Builder dialog;
                    dialog = new AlertDialog.Builder(
                            owner.owner.context);
                    // The negative button has a null listener, so clicking it only dismisses the
                    // dialog.
                    dialog.setTitle(title)
                            .setMessage(
                                    ParseUpdateInfo
                                            .parse(info))
                            .setPositiveButton(
                                    left,
                                    new DesktopService$8$1$2(this, url))
                            .setNegativeButton(right,
                                    null).show();
                    break;
                }
                // Other type values show no dialog, although last_tag has already been saved.
                default:
                    break;
                }
            }
        }
    }
}
