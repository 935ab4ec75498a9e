/*
 * Long-click listener on the group number that shows a one-item dialog offering to copy it; the
 * choice is handled by $15$1, which reaches the fragment through the final field here.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.view.View;

class FreshmanGroupProfileFragment$15 implements View.OnLongClickListener {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$15(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
        builder.setTitle(fragment.hostActivity.getResources().getString(R.string.long_click_dialog_title));
        builder.setItems(new String[]{fragment.hostActivity.getResources().getString(R.string.long_click_copy)},
                new FreshmanGroupProfileFragment$15$1(this)).create().show();
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }
}
