/*
 * Handles the reply to registerSchool. On success it chains a second request: a profile update
 * carrying the type-0 school JSON, whose reply goes to submitResponse. On failure it hides
 * progress. For error_code 26003, with the fragment still attached, it also caches the user name,
 * resets user state and goes to the desktop.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.util.Pair;

import com.meltavex.mobile.android.loginfree.RecommendFriendsFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class V5_12_lbsgroup_SelectSchoolFragment$3 implements INetResponse {
    private V5_12_lbsgroup_SelectSchoolFragment fragment;
    
    V5_12_lbsgroup_SelectSchoolFragment$3(final V5_12_lbsgroup_SelectSchoolFragment fragment) {
    	this.fragment = fragment;
	}
	
    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        String ret = "kRespone  obj " + jsonValue.toJsonString();
        Pair<Boolean, JsonObject> tempResult = Methods.parseResult(jsonValue);
        // Success needs both a true flag and a non-null object from Methods.parseResult.
        if (tempResult.first && tempResult.second != null) {

            // Progress stays shown here; submitResponse calls hideProgress when the update's reply
            // arrives as a JsonObject.
            ServiceProvider.updateProfileInfo( fragment.submitResponse, 1,
                    false,  fragment.schoolInfo.getSchoolJsonByType(0).toJsonString());

        } else {
             fragment.hideProgress();
            if (tempResult.second != null) {
                JsonObject error = tempResult.second;
                // Any other error code only hides progress and leaves the user on this screen.
                if (error.getNum("error_code") == 26003L && fragment.getActivity() != null) {
                    Variables.cachedText =  fragment.userName;
                    RecommendFriendsFragment.resetUserState( fragment.getActivity().getApplicationContext());
                     fragment.goToDesktop();
                }
            }
        }
    }
}
