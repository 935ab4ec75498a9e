/*
 * Runnable that applies a cover response once handleRequestError accepts the request and json. It
 * builds a CoverModel, pushes it to coverView when one exists, and on one's own profile saves the
 * json through profileUpload.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$7$1 implements Runnable {
    private ProfileContentFragment$7 owner;
    private JsonValue value;
    private INetRequest request;
    
    ProfileContentFragment$7$1(final ProfileContentFragment$7 owner, JsonValue value, INetRequest request) {
        this.owner = owner;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {
        // A non-null value that is not a JsonObject throws ClassCastException here, before any
        // error check runs.
        JsonObject json = (JsonObject) value;
        if (Methods.handleRequestError(request, json)) {            
            if (json != null) {
                owner.fragment.coverModel = new CoverModel(json);
                if(owner.fragment.coverView != null) {
                	owner.fragment.coverView.setCoverInfo(owner.fragment.coverModel);
                }
            }
            
            // This runs whenever handleRequestError returns true, even if json is null and no
            // model was built.
            if (owner.fragment.isSelfProfile()) {
                owner.fragment.profileUpload.saveCoverInfo(json,
                        owner.fragment.profileModel.uid);
            }
        }            
    }
}
