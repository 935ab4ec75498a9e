/*
 * An alert with the login title, the password-error message and an OK button. setType stores type
 * and returns this for chaining, while onCreateDialog builds the same dialog whatever type holds.
 */
package com.meltavex.mobile.android.loginfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meltavex.mobile.android.R;

/**
 * Alert shown when the login of the recommended-friends screen is refused; type 1 is the only
 * one used: the account or code was not accepted, try again.
 */
public class RecommendFriendsFragment$MyAlertDialogFragment extends DialogFragment {
    RecommendFriendsFragment fragment;
    int type;

    /**
     * Public and empty so the framework can re-create the dialog, for example after rotation;
     * fragment is then null.
     */
    public RecommendFriendsFragment$MyAlertDialogFragment() {
    }

    RecommendFriendsFragment$MyAlertDialogFragment(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    public final RecommendFriendsFragment$MyAlertDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on OK means the button only closes the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.common_login)
                .setMessage(R.string.common_password_error).setPositiveButton(R.string.common_ok, null).create();
    }
}
