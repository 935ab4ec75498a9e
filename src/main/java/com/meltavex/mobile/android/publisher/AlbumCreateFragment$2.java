/*
 * Opens the album privacy picker each time the type label is tapped, building a fresh
 * single-choice dialog from the fragment's type list. Row taps go to AlbumCreateFragment$6 as a
 * pending choice. OK (AlbumCreateFragment$5) commits that choice, and Cancel
 * (AlbumCreateFragment$3) or dismissal (AlbumCreateFragment$4) rolls it back to the committed one.
 */
package com.meltavex.mobile.android.publisher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

// dialog
class AlbumCreateFragment$2 implements View.OnClickListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$2(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Dialog dialog;
        {
            // typeNames and typeValues are parallel arrays, so the row index the dialog reports
            // picks both the label and the id.
            String[] typeNames = new String[fragment.albumTypes.size()];
            int selected = -1;
            final int[] typeValues = new int[fragment.albumTypes.size()];
            for (int i = 0; i < typeNames.length; i++) {
                typeNames[i] = fragment.albumTypes.get(i).typeName;
                typeValues[i] = (int) fragment.albumTypes.get(i).typeId;
                // Preselects the row whose label matches the committed one, ignoring case; while
                // selectedTypeName is null no row matches, so selected stays -1 and the dialog
                // opens with nothing checked.
                if (typeNames[i].equalsIgnoreCase(fragment.selectedTypeName)) {
                    selected = i;
                }
            }
            dialog = new AlertDialog.Builder(fragment.activity)
                    .setTitle(AlbumCreateFragment.dialogTitle)
                    .setSingleChoiceItems(typeNames, selected,
                            new AlbumCreateFragment$6(fragment, typeNames, typeValues))
                    .setPositiveButton(
                            RenrenApplication.getContext()
                                    .getResources()
                                    .getString(
                                            R.string.global_ok),
                            new AlbumCreateFragment$5(fragment))
                    .setOnCancelListener(new AlbumCreateFragment$4(fragment))
                    .setNegativeButton(
                            RenrenApplication.getContext()
                                    .getResources()
                                    .getString(
                                            R.string.album_select_dialog_cancel),
                            new AlbumCreateFragment$3(fragment)).create();
        }
        dialog.show();
    }
}
