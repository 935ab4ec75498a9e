/*
 * Renders a cached feed by parsing the given JSON array into the fragment with an empty
 * JsonObject, refreshing the list if allowed, then setting the header state from the array's size.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileContentFragment$9$6 implements Runnable {
    private JsonArray array;
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$6(ProfileContentFragment$9 owner, JsonArray jsonArray) {
        this.owner = owner;
        this.array = jsonArray;
    }

    @Override
    public void run() {
        this.owner.fragment.parseFeedItems(new JsonObject(), this.array);
        if (owner.fragment.shouldUpdateList()) {
            owner.fragment.updateList();
        }
        // More than 15 entries turns the header state on, so 16 items give true and exactly 15
        // give false.
        if (this.array.size() > 15) {
            owner.fragment.updateHeaderState(true);
        } else {
            owner.fragment.updateHeaderState(false);
        }
    }
}
