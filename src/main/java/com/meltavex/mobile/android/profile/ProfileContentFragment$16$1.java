/*
 * Runnable run on the UI thread for the friend-list response. It reads the friend_list array,
 * hides the empty-state and loading views, clears needHeadReload, ends the loading state, shows
 * the friend avatars and starts the list load when more pages remain.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$16$1 implements Runnable {
    static final boolean assertionsDisabled = (!ProfileContentFragment.class.desiredAssertionStatus());
    private JsonValue value;
    final ProfileContentFragment$16 outer;

    ProfileContentFragment$16$1(ProfileContentFragment$16 outer, JsonValue jsonValue) {
        this.outer = outer;
        this.value = jsonValue;
    }

    @Override
    public void run() {
        // With assertions enabled a non-object throws AssertionError below; with them disabled the
        // cast runs unchecked and fails with ClassCastException.
        if (assertionsDisabled || (this.value instanceof JsonObject)) {
            JsonArray array = ((JsonObject) this.value).getJsonArray("friend_list");
            this.outer.fragment.emptyStateView.setVisibility(View.GONE);
            this.outer.fragment.loadingView.setVisibility(View.GONE);
            this.outer.fragment.needHeadReload = false;
            // The loading state ends before the avatars are shown, the reverse of the visitor
            // handler's order.
            this.outer.fragment.updateLoadingState(false);
            this.outer.fragment.showHeadAvatars(array);
            if (this.outer.fragment.hasMorePages()) {
                this.outer.fragment.loadDataAsync();
                return;
            }
            return;
        }
        throw new AssertionError();
    }
}
