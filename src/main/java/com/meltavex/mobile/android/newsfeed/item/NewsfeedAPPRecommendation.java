/*
 * Feed event type that binds no content, builds no body, sends no comments and hides the menu
 * button of its holder.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

public class NewsfeedAPPRecommendation extends NewsfeedEvent {

	public NewsfeedAPPRecommendation(NewsfeedItem item) {
		super(item);
	}

	private NewsfeedAPPRecommendation(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	/**
	 * These final empty overrides keep subclasses from adding content binding or comment sending.
	 */
	@Override
	protected final void bindContent(final NewsfeedHolder holder) {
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
		// The menu button layout is hidden for every recommendation row.
		holder.menuButtonLayout.setVisibility(View.GONE);
	}
}
