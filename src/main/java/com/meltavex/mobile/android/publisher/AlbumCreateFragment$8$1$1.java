/*
 * Finishes the screen after an album create reply. When the reply's result is 1, it returns the
 * new album's id, title and privacy to the calling activity, shows a success toast and closes with
 * a back animation. Any other result leaves the screen open.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class AlbumCreateFragment$8$1$1 implements
        Runnable {
    /**
     * response
     */
    private AlbumCreateFragment$8$1 response;
    /**
     * json
     */
    private JsonObject json;

    AlbumCreateFragment$8$1$1(AlbumCreateFragment$8$1 response, JsonObject json) {
        this.response = response;
        this.json = json;
    }

    public void run() {
        if (1L == json.getNum("result")) {
            Intent intent = new Intent();
            intent.putExtra("id", json
                    .getNum("album_id"));
            intent.putExtra("title", response.title);
            intent.putExtra("type", 0);
            // The visible extra mirrors the type ids for open (99), friends (1) and private (-1).
            // The password type sends visible 0 plus has_password 1, and an empty selection also
            // sends 0.
            if (TextUtils
                    .isEmpty(response.outer.fragment.selectedTypeName)) {
                intent.putExtra("visible", 0);
            } else if (response.outer.fragment.selectedTypeName.equals(response.outer.fragment.openTypeLabel)) {
                intent.putExtra("visible", 99);
            } else if (response.outer.fragment.selectedTypeName
                    .equals(response.outer.fragment.friendsTypeLabel)) {
                intent.putExtra("visible", 1);
            } else if (response.outer.fragment.selectedTypeName
                    .equals(response.outer.fragment.passwordTypeLabel)) {
                intent.putExtra("visible", 0);
                intent.putExtra("has_password", 1);
            } else if (response.outer.fragment.selectedTypeName
                    .equals(response.outer.fragment.privateTypeLabel)) {
                intent.putExtra("visible", -1);
            }
            intent.putExtra("type", 0);
            // setResult comes before finish so the caller receives RESULT_OK together with this
            // intent.
            response.outer.fragment.activity.setResult(
                    Activity.RESULT_OK, intent);
            Methods.showToast(RenrenApplication.getContext().getResources().getString(
                    R.string.publish_success), true);
            response.outer.fragment.activity.finish();
            response.outer.fragment.activity.overridePendingTransition(
                    R.anim.go_back_enter_anim,
                    R.anim.go_back_exit_anim);
        }
    }
}
