/*
 * Acts on a tap in the cover choice list that ProfileContentFragment$6 builds: index 0 takes a
 * photo, 1 opens the gallery, and 2 may enter cover edit mode.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$6$1 implements DialogInterface.OnClickListener {
    private ProfileContentFragment$6 owner;

    /**
     * The same array the dialog shows, kept so a tapped index can be matched to its text.
     */
    private String[] s;

    ProfileContentFragment$6$1(ProfileContentFragment$6 owner, String[] items) {
        this.owner = owner;
        s = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Methods.stopSoundIfPlaying();
                owner.fragment.profileUpload.takePhoto();
                owner.fragment.isLoading = false;
                break;
            case 1:
                Methods.stopSoundIfPlaying();
                owner.fragment.profileUpload.setUploadSourceCamera(304);
                owner.fragment.profileUpload.openGalleryIfIdle();
                owner.fragment.isLoading = false;
                break;
            case 2:
                // Index 2 is set_background only in the four-item list; in the three-item list it
                // is clear_background, and this text check keeps that choice from entering edit
                // mode.
                if (s[2].equals(owner.fragment.resources.getString(R.string.set_background))) {
                    // The list is locked twice, by setEnabled(false) and by the mDisabled flag.
                    owner.fragment.coverView.setEditable(true);
                    owner.fragment.isLoading = true;
                    owner.fragment.listView.setEnabled(false);
                    owner.fragment.bottomBar.setVisibility(View.VISIBLE);
                    owner.fragment.listView.mDisabled = true;
                }
                break;
        }
    }

}
