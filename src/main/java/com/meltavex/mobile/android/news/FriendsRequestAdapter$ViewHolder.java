/*
 * Caches the child views of one friend-request row so that a recycled row can be rebound without
 * looking them up again.
 */
package com.meltavex.mobile.android.news;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FriendsRequestAdapter$ViewHolder {
    private FriendsRequestAdapter adapter;

    View profileArea;
    View typeBadge;
    View friendBadge;
    ImageView avatar;
    TextView nameText;
    TextView commonFriendsText;
    TextView messageText;
    Button acceptButton;
    Button ignoreButton;
    Button statusButton;
    ImageView divider;
    CheckBox checkBox;

    /**
     * Clears the old bitmap so a reused row does not show the earlier user's avatar while the new
     * one loads.
     */
    final void recycleAvatar() {
        if (avatar != null) {
            avatar.setImageBitmap(null);
        }
    }
}
