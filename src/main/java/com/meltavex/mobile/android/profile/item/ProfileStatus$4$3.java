/*
 * Shows a short toast with the report_commit string on the current activity.
 * ProfileStatus$4.sendDeleteRequest posts it right after sending the request, so it appears before
 * the server has answered.
 */
package com.meltavex.mobile.android.profile.item;

import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileStatus$4$3 implements Runnable {
    private ProfileStatus$4 owner;

    ProfileStatus$4$3(ProfileStatus$4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(
                VarComponent.getCurrentActivity(),
                RenrenApplication.getInstance().getResources().getString(R.string.report_commit),
                Toast.LENGTH_SHORT).show();
    }
    
}
