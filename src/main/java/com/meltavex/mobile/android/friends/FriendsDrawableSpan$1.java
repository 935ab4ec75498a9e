/*
 * Click listener set on the view wrapped by FriendsDrawableSpan. A click only records a log event.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class FriendsDrawableSpan$1 implements View.OnClickListener {
    private FriendsDrawableSpan span;

    FriendsDrawableSpan$1(FriendsDrawableSpan friendsDrawableSpan) {
    }

    @Override
    public void onClick(View v) {
        Methods.recordEvent("", "--onclick ");
    }
}
