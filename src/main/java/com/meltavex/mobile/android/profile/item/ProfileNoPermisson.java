/*
 * Handles a profile row that has no content: it builds no body, binds no content or holder views,
 * ignores comment sends, and hides the menu button layout in bindExtra. Only the single-argument
 * constructor exists, so no parent fragment is ever passed to the superclass.
 */
package com.meltavex.mobile.android.profile.item;

import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

public class ProfileNoPermisson extends NewsfeedEvent {

	public ProfileNoPermisson(NewsfeedItem feedItem) {
		super(feedItem);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		return null;
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		// The menu is hidden on every bind, whatever the item holds.
		holder.menuButtonLayout.setVisibility(View.GONE);
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		
	}


}
