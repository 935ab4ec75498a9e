/*
 * Runnable run on the UI thread for the group-info response. Only a response accepted by
 * handleRequestError is used, and from it only the first entry of group_list. That entry goes to
 * the fragment, fills the banner's title, subtitle and icon, wires the icon's click handler and
 * sets the joined flag.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$2$1 implements Runnable {
    private INetRequest request;
    private JsonValue value;
    final ProfileContentFragment$2 outer;

    ProfileContentFragment$2$1(ProfileContentFragment$2 outer, JsonValue jsonValue, INetRequest iNetRequest) {
        this.outer = outer;
        this.value = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        // A non-null value that is not a JSON object fails here with ClassCastException.
        JsonObject jsonObject = (JsonObject) this.value;
        if (Methods.handleRequestError(this.request, jsonObject)) {
            jsonObject = (JsonObject) this.value;
            if (jsonObject != null && jsonObject.getJsonArray("group_list") != null
                    && jsonObject.getJsonArray("group_list").size() > 0) {
                // Only the first group is used. An empty group_list is skipped.
                jsonObject = (JsonObject) jsonObject.getJsonArray("group_list").get(0);
                this.outer.fragment.setPageGroupInfo(jsonObject);
                // A missing name or description leaves whatever text the view already shows.
                if (jsonObject.getString("group_name") != null) {
                    this.outer.fragment.bannerTitle.setText(jsonObject.getString("group_name"));
                }
                if (jsonObject.getString("group_description") != null) {
                    this.outer.fragment.bannerSubtitle.setText(jsonObject.getString("group_description"));
                }
                // Without an image URL the icon falls back to the default group drawable.
                if (jsonObject.getString("group_img_url") != null) {
                    this.outer.fragment.loadImage(this.outer.fragment.bannerIcon, jsonObject.getString("group_img_url"));
                } else {
                    this.outer.fragment.bannerIcon.setBackgroundResource(R.drawable.profile_introduce_group_default);
                }
                // The listener keeps the group entry, not the full response.
                this.outer.fragment.bannerIcon.setOnClickListener(new ProfileContentFragment$2$1$1(this, jsonObject));
                long groupId = jsonObject.getNum("group_id");
                this.outer.fragment.setAlreadyJoined(jsonObject.getNum("has_already_joined"));
                // A group_id of 0 leaves the banner's visibility unchanged; this runnable only
                // ever shows it.
                if (groupId != 0) {
                    this.outer.fragment.bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
