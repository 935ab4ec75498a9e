package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Applies a successful group response on the main thread, either as a head-image-only refresh or
 * as a full rebuild of the page.
 */
class FreshmanGroupProfileFragment$28$1 implements Runnable {
    private FreshmanGroupProfileFragment$28 outer;
    private JsonObject json;

    FreshmanGroupProfileFragment$28$1(FreshmanGroupProfileFragment$28 response, JsonObject jsonObject) {
        this.outer = response;
        this.json = jsonObject;
    }

    @Override
    public void run() {
    	// headRefreshing is set by the account-change receiver; it is cleared here so that the
    	// next response rebuilds the full page.
    	if (outer.fragment.headRefreshing) {
            // Only the group image changed: update it locally and in the cached group
            outer.fragment.groupInfo.headUrl = json.getString("group_img_url");
            if (outer.fragment.localGroup != null) {
                outer.fragment.localGroup.groupHeadUrl = outer.fragment.groupInfo.headUrl;
                // The cached group is updated and saved too, so that a later offline load shows
                // the new image.
                outer.fragment.localGroup.save();
            }
            FreshmanGroupProfileFragment.refreshHead(outer.fragment);
            outer.fragment.headRefreshing = false;
        } else {
            // The JSON is applied before the header, member and count views are refreshed, since
            // they read the updated fields.
            FreshmanGroupProfileFragment.applyGroupJson(outer.fragment, json);
            FreshmanGroupProfileFragment.updateHeader(outer.fragment);
            FreshmanGroupProfileFragment.updateMembers(outer.fragment);
            FreshmanGroupProfileFragment.updateCounts(outer.fragment);
            FreshmanGroupProfileFragment.loadPage(outer.fragment, 0, 5);
            FreshmanGroupProfileFragment.notifyDataChanged(outer.fragment);
        }
    }
}
