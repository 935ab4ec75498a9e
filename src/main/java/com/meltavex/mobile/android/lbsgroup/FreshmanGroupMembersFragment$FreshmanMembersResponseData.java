/*
 * Builds the member list for one page response and, as it goes, adds entries to the fragment's
 * static checkedStates. Keys come from the static checkIndexCounter, which is not reset here, so
 * they keep counting across pages. A first page of 20 slots fills keys 0 to 19 and the next page
 * starts at 20, so keys match list positions only if the counter was zeroed before the first page.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class FreshmanGroupMembersFragment$FreshmanMembersResponseData
{
    /**
     * Left empty when the response lacks member_list, so parse never hands back a null list.
     */
    ArrayList members;
    
    private FreshmanGroupMembersFragment$FreshmanMembersResponseData() {
        this.members = new ArrayList();
    }
    
    public static FreshmanGroupMembersFragment$FreshmanMembersResponseData parse(final JsonObject jsonObject) {
        final FreshmanGroupMembersFragment$FreshmanMembersResponseData freshmanGroupMembersFragment$FreshmanMembersResponseData = new FreshmanGroupMembersFragment$FreshmanMembersResponseData();
        if (jsonObject.containsKey("member_list")) {
            freshmanGroupMembersFragment$FreshmanMembersResponseData.members = new ArrayList();
            final JsonArray memberList = jsonObject.getJsonArray("member_list");
            for (int i = 0; i < memberList.size(); ++i) {
                // Entries that are not JSON objects add no member, so members can end up shorter
                // than member_list while the counter still advances for them.
                if (memberList.get(i) instanceof JsonObject) {
                    new FreshmanMembersData();
                    freshmanGroupMembersFragment$FreshmanMembersResponseData.members.add(FreshmanMembersData.fromJson((JsonObject)memberList.get(i)));
                }
                // every array slot gets a check state, keyed by its running list position
                FreshmanGroupMembersFragment.checkedStates.put(FreshmanGroupMembersFragment.checkIndexCounter++, false);
            }
        }
        return freshmanGroupMembersFragment$FreshmanMembersResponseData;
    }
}
