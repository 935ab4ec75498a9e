/*
 * Runnable run on the UI thread for a profile-head response. It hides the empty-state and loading
 * views, then either applies accepted data and chains the list load, or flags the head for reload
 * and applies the data only when the response code checks out.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$19$1 implements Runnable {
    static final boolean assertionsDisabled = (!ProfileContentFragment.class.desiredAssertionStatus());
    private INetRequest request;
    private JsonValue value;
    final ProfileContentFragment$19 outer;

    ProfileContentFragment$19$1(ProfileContentFragment$19 outer, JsonValue jsonValue, INetRequest iNetRequest) {
        this.outer = outer;
        this.value = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        // With assertions enabled a non-object throws AssertionError below; with them disabled the
        // cast runs unchecked and fails with ClassCastException.
        if (assertionsDisabled || (this.value instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) this.value;
            this.outer.fragment.emptyStateView.setVisibility(View.GONE);
            this.outer.fragment.loadingView.setVisibility(View.GONE);
            // Accepted response: the head is marked as loaded and the list load follows only if
            // more pages remain.
            if (Methods.handleRequestError(this.request, jsonObject)) {
                this.outer.fragment.needHeadReload = false;
                this.outer.fragment.applyProfileData(jsonObject);
                this.outer.fragment.updateLoadingState(false);
                if (this.outer.fragment.hasMorePages()) {
                    this.outer.fragment.loadDataAsync();
                    return;
                }
                return;
            }
            // A set needHeadReload makes ProfileContentFragment$10$3 call loadHeadData after the
            // next list response.
            this.outer.fragment.needHeadReload = true;
            if (ServiceProvider.checkResponseCode(jsonObject)) {
                this.outer.fragment.applyProfileData(jsonObject);
            }
            this.outer.fragment.updateLoadingState(false);
            if (Methods.isSessionError(jsonObject)) {
                this.outer.fragment.showEmptyState();
                return;
            }
            return;
        }
        throw new AssertionError();
    }
}
