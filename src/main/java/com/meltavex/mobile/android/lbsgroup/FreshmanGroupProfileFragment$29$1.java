/*
 * Runs on the main thread after the member-list request succeeds: it takes the "member_list" array
 * out of the reply data and passes it to the fragment's applyMemberList.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

class FreshmanGroupProfileFragment$29$1 implements Runnable {
    private FreshmanGroupProfileFragment$29 owner;
    private JsonObject memberData;

    FreshmanGroupProfileFragment$29$1(FreshmanGroupProfileFragment$29 owner, JsonObject memberData) {
        this.owner = owner;
        this.memberData = memberData;
    }

    @Override
    public void run() {
        JsonArray array = this.memberData.getJsonArray("member_list");
        // A missing or empty array leaves the member list as it is.
        if (array != null && array.size() > 0) {
            this.owner.fragment.applyMemberList(array);
        }

    }
}
