/*
 * Confirm-button listener of the dialog built in ProfileStatus$4.run; pressing it sends the delete
 * request through its owner.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.DialogInterface;

class ProfileStatus$4$1 implements DialogInterface.OnClickListener{
    private ProfileStatus$4 owner;
    
    ProfileStatus$4$1(ProfileStatus$4 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sendDeleteRequest();
    }
    
}
