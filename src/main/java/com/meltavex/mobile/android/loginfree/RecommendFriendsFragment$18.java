/*
 * Copies the picked date into the fragment's year, month and day, which also seed the next picker,
 * then has updateBirthdayText redraw the button.
 */
package com.meltavex.mobile.android.loginfree;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Keeps the picked birthday and shows it on the birthday button.
 */
class RecommendFriendsFragment$18 implements DatePickerDialog.OnDateSetListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$18(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based: the picker returns 0 for January.
        fragment.year = year;
        fragment.month = monthOfYear;
        fragment.day = dayOfMonth;
        fragment.updateBirthdayText();
    }
}
