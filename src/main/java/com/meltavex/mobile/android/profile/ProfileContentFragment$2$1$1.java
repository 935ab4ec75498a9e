/*
 * Click listener for the group banner icon that marks the global share origin and opens the group
 * profile screen for the group_id of the captured group object.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileContentFragment$2$1$1 implements View.OnClickListener {
    private JsonObject object;
    final ProfileContentFragment$2$1 outer;

    ProfileContentFragment$2$1$1(ProfileContentFragment$2$1 outer, JsonObject jsonObject) {
        this.outer = outer;
        this.object = jsonObject;
    }

    @Override
    public void onClick(View view) {
        String previous = Variables.shareUrl;
        // The global stays set after the click, so later readers of Variables.shareUrl see this
        // value.
        Variables.shareUrl = "from_page_group";
        // The group_id comes from the single group object captured when the banner was filled in.
        FreshmanGroupProfileFragment.start(this.outer.outer.fragment.activity, this.object.getNum("group_id"), 1, "", "atg-page");
    }
}
