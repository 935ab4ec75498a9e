/*
 * Click handler that, on one's own profile only, opens a titled list dialog of cover choices. It
 * loads the profile's cover to read photo_id. The four-item list, which holds set_background, is
 * shown only when photo_id is non-zero and the uid is not internal; otherwise the three-item list
 * is shown. The chosen array goes to ProfileContentFragment$6$1 along with the dialog, so that
 * handler can match the tapped index to its text.
 */
package com.meltavex.mobile.android.profile;

import android.app.AlertDialog;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileContentFragment$6 implements View.OnClickListener {

    final ProfileContentFragment fragment;

    ProfileContentFragment$6(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // On any other profile a click does nothing.
        if (fragment.isSelfProfile()) {
            // Zero stands for "no cover photo" and stays zero if loading fails or finds nothing.
            long photo_id = 0;
            String[] strings = new String[]{
                    this.fragment.resources
                            .getString(R.string.set_camera),
                    this.fragment.resources
                            .getString(R.string.set_from_photos_simple),
                    this.fragment.resources
                            .getString(R.string.set_background),
                    this.fragment.resources
                            .getString(R.string.clear_background)};

            // The same list without set_background, used when there is no cover to edit.
            String[] strings2 = new String[]{
                    this.fragment.resources
                            .getString(R.string.set_camera),
                    this.fragment.resources
                            .getString(R.string.set_from_photos_simple),
                    this.fragment.resources
                            .getString(R.string.clear_background)};

            // Any exception while loading is printed and swallowed, leaving photo_id at 0 and so
            // choosing the short list.
            try {
                DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.PROFILE_COVER);
                JsonObject json = ProfileCoverDAO.loadCover(
                        fragment.activity, fragment.profileModel.uid);
                if (json != null) {
                    photo_id = json.getNum("photo_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, photo_id 0 for any uid, or a non-zero id for an internal uid, both give
            // the three-item list.
            if (photo_id == 0 || Methods.isInternalUid(fragment.profileModel.uid)) {
                strings = strings2;
            }
            // The builder receives the same array reference as the handler, so positions in the
            // dialog and in s always agree.
            new AlertDialog.Builder(fragment.activity)
                    .setTitle(this.fragment.resources
                            .getString(R.string.set_title))
                    .setItems(
                            strings,
                            new ProfileContentFragment$6$1(
                                    this, strings)).create().show();
        }
    }
}
