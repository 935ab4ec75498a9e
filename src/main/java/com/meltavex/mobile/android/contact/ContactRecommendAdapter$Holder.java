/*
 * Caches one row's avatar, title and action button for reuse; clearAvatar blanks the avatar left
 * over from the row's previous contact.
 */
package com.meltavex.mobile.android.contact;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ContactRecommendAdapter$Holder {
    ImageView avatar;
    TextView title;    
    Button actionButton;

    final void clearAvatar() {
        if (avatar != null) {
            avatar.setImageBitmap(null);
        }
    }
}
