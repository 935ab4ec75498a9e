/*
 * Runs on the main thread with a successful group-detail response, either updating only the group
 * image or applying the whole response to the fragment.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.utils.json.JsonObject;

class FreshmanGroupProfileFragment$28$1 implements Runnable {
    private FreshmanGroupProfileFragment$28 outer;
    private JsonObject json;

    FreshmanGroupProfileFragment$28$1(FreshmanGroupProfileFragment$28 response, JsonObject jsonObject) {
        this.outer = response;
        this.json = jsonObject;
    }

    @Override
    public void run() {
    	// avatarPending is set by $1 before a reload and cleared at the end here, so the next
    	// response takes the full path.
    	if (outer.fragment.avatarPending) {
            // Only the group image changed: update it locally and in the cached group
            outer.fragment.groupInfo.headUrl = json.getString("group_img_url");
            // localRoom may be null when no cached group exists; then only the in-memory headUrl
            // changes.
            if (outer.fragment.localRoom != null) {
                outer.fragment.localRoom.groupHeadUrl = outer.fragment.groupInfo.headUrl;
                outer.fragment.localRoom.save();
            }
            outer.fragment.loadAvatar();
            outer.fragment.avatarPending = false;
        } else {
            // groupInfo is filled first, so the view refresh, member notification, room save and
            // page load below all see the new data.
            outer.fragment.applyGroupInfo(json);
            outer.fragment.refreshViews();
            outer.fragment.notifyMemberChanged();
            outer.fragment.saveLocalRoom();
            outer.fragment.loadPage(0, 5);
            outer.fragment.postDataRefresh();
        }
    }
}
