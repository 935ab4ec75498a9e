/*
 * Click handler for the follow button of favorited visitor items; it opens a chat with that
 * visitor through ProfileVisitor.openChat.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

class ProfileVisitor$1 implements View.OnClickListener {
    private ProfileVisitor visitor;

	ProfileVisitor$1(ProfileVisitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public void onClick(View v) {
		this.visitor.openChat();
	}
}
