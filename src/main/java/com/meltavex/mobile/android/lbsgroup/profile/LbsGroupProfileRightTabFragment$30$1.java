/*
 * Applies a member-list response on the main thread. It stores the count field as the member
 * count, then shows member_list only when that array is present and non-empty, so an empty list
 * leaves the current member display untouched.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$30$1 implements Runnable {
    private LbsGroupProfileRightTabFragment$30 response;
    private JsonObject jsonObject;

    LbsGroupProfileRightTabFragment$30$1(LbsGroupProfileRightTabFragment$30 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        LbsGroupProfileRightTabFragment.setMemberCount(this.response.fragment, (int) this.jsonObject.getNum("count"));
        JsonArray memberList = this.jsonObject.getJsonArray("member_list");
        if (memberList != null && memberList.size() > 0) {
            LbsGroupProfileRightTabFragment.showMemberList(this.response.fragment, memberList);
        }
    }
}
