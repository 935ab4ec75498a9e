/*
 * Opens a DatePickerDialog seeded with the fragment's year, month and day fields; the picked date
 * comes back through dateSetListener, which writes those same fields.
 */
package com.meltavex.mobile.android.loginfree;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Birthday button of the profile popup: a date picker starting at the fragment's year, month, day.
 */
class RecommendFriendsFragment$14 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$14(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // month is zero-based, as DatePickerDialog expects.
        new DatePickerDialog(fragment.activity, fragment.dateSetListener, fragment.year, fragment.month,
                fragment.day).show();
    }
}
