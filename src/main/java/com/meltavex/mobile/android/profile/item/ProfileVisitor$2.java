/*
 * Follow-button handler for non-favorited visitors. It sends the greeting only while the item's
 * cursor is 0; sendGreeting sets the cursor to 1, so later taps do nothing.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

class ProfileVisitor$2 implements View.OnClickListener {
    private ProfileVisitor visitor;

	ProfileVisitor$2(ProfileVisitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public void onClick(View v) {
		if (visitor.item.cursor == 0) {
            visitor.sendGreeting();
        }
	}
}
