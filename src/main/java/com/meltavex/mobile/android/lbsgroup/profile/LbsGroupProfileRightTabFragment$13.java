/*
 * On a long press, shows a titled dialog with one item; LbsGroupProfileRightTabFragment$13$1
 * handles that item's selection.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.app.AlertDialog;
import android.view.View;

import com.meltavex.mobile.android.R;

class LbsGroupProfileRightTabFragment$13 implements View.OnLongClickListener {
    /**
     * Final and package-visible so the dialog's item handler can reach the fragment through this
     * object.
     */
    final LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$13(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
        builder.setTitle(this.fragment.activity.getResources().getString(R.string.lbs_group_profile_title));
        // Only one item is given, which matches the index 0 check in the item handler.
        builder.setItems(new String[]{this.fragment.activity.getResources().getString(R.string.lbs_group_profile_title_text)}, new LbsGroupProfileRightTabFragment$13$1(this)).create().show();
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }
}
