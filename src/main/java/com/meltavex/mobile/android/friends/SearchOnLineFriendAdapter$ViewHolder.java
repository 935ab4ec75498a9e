/*
 * Holds the child views of one inflated list row. getView stores it as the row's tag and gets it
 * back from there instead of searching the layout again.
 */
package com.meltavex.mobile.android.friends;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchOnLineFriendAdapter$ViewHolder {
	private SearchOnLineFriendAdapter owner=null;
	
    ImageView avatar;
    TextView nameText;
    TextView subtitleText;
    TextView detailText;
    ImageView statusIcon;
    Button extraButton;
    Button actionButton;
    Button secondaryButton;
    LinearLayout divider;

    private SearchOnLineFriendAdapter$ViewHolder(SearchOnLineFriendAdapter adapter) {
    }

    SearchOnLineFriendAdapter$ViewHolder(SearchOnLineFriendAdapter adapter, byte unused) {
        this(adapter);
    }
    
    /**
     * Blanks the avatar before a rebind, so a recycled row does not show the previous item's
     * picture while the new one loads.
     */
    final void clearImage() {
        if (avatar != null)
            avatar.setImageBitmap(null);
    }
}
