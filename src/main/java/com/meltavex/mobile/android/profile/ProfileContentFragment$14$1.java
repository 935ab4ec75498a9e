/*
 * Runnable run on the UI thread for a profile-head response. It hides the empty-state and loading
 * views, then takes one of three paths. On Methods.isSuccess it only resets the error-message
 * state. When handleRequestError accepts the response, it applies the profile data and may start
 * the list load. Otherwise it flags the head for reload and applies data only if the response code
 * checks out.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$14$1 implements Runnable {
    /**
     * True when assertions are off for ProfileContentFragment; the check below then skips the type
     * test and a non-object fails at the cast instead.
     */
    static final boolean assertionsDisabled = (!ProfileContentFragment.class.desiredAssertionStatus());
    private INetRequest request;
    private JsonValue value;
    final ProfileContentFragment$14 outer;

    ProfileContentFragment$14$1(ProfileContentFragment$14 outer, JsonValue jsonValue, INetRequest iNetRequest) {
        this.outer = outer;
        this.value = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        // A response arriving after the fragment is detached is dropped entirely.
        if (this.outer.fragment.isAdded()) {
            if (!assertionsDisabled && !(this.value instanceof JsonObject)) {
                throw new AssertionError();
            }
            JsonObject jsonObject = (JsonObject) this.value;
            this.outer.fragment.emptyStateView.setVisibility(View.GONE);
            this.outer.fragment.loadingView.setVisibility(View.GONE);
            // This branch leaves needHeadReload and the loading state untouched.
            if (Methods.isSuccess(jsonObject)) {
                LinearLayout linearLayout = this.outer.fragment.headerView;
                ErrorMessageUtils.resetState();
            } else if (Methods.handleRequestError(this.request, jsonObject)) {
                this.outer.fragment.needHeadReload = false;
                this.outer.fragment.applyProfileData(jsonObject);
                this.outer.fragment.updateLoadingState(false);
                if (this.outer.fragment.hasMorePages()) {
                    this.outer.fragment.loadDataAsync();
                }
            } else {
                // A set needHeadReload makes ProfileContentFragment$10$3 call loadHeadData after
                // the next list response.
                this.outer.fragment.needHeadReload = true;
                if (ServiceProvider.checkResponseCode(jsonObject)) {
                    this.outer.fragment.applyProfileData(jsonObject);
                }
                this.outer.fragment.updateLoadingState(false);
                // The empty state appears only for a session error; other failures keep the
                // current content.
                if (Methods.isSessionError(jsonObject)) {
                    this.outer.fragment.showEmptyState();
                }
            }
        }
    }
}
