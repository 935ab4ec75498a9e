/*
 * Holds the avatar and name views of one inflated friend row so getView can reuse them without
 * repeated lookups.
 */
package com.meltavex.mobile.android.ui.effect;

import android.widget.ImageView;
import android.widget.TextView;

public final class FriendListAdapter$ViewHolder {
    private FriendListAdapter adapter;

    public ImageView avatar;
    public TextView nameText;

    public FriendListAdapter$ViewHolder(FriendListAdapter adapter) {
    }
}
