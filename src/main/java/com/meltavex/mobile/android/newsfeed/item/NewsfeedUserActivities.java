/*
 * Turns a user-activity newsfeed item into a feed card. The body is the group name with links
 * parsed, and the menu offers up to two actions. sendComment does nothing. Tapping the second text
 * or the image opens the item's photo URL through openLink, while the first text's listener is
 * cleared.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserActivities extends NewsfeedEvent {

	private NewsfeedUserActivities(final NewsfeedItem newsfeedItem) {
	    super(newsfeedItem);
	}
	public NewsfeedUserActivities(final NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishfragment) {
        super(newsfeedItem,miniPublishfragment);
    }
	
	@Override
	public final PatchedSpannableStringBuilder buildBody() {
	    PatchedSpannableStringBuilder builder = null;
	    // Parses links in getGroupName() with the last activity; there is no cached-title lookup
	    // and no parseBuilder pass.
	    builder = LinkAndEmotionParserUtil.getInstance().parseLinks(VarComponent.getLastActivity(), item.getGroupName());
	    return builder;
	}
	
	// like and message actions
	@Override
	public final Pair<List<String>, List<Object>> getMenuItems() {
		final Resources resources = VarComponent.getLastActivity()
				.getResources();
		// Label i belongs to action i, giving zero to two entries; the second needs a
		// non-deletable item whose getExpireTime differs from Variables.lastUpdateTime.
		List<String> actionTextList = new ArrayList<String>();
		List<Object> baseActionList = new ArrayList<Object>();
		if (item.isCommentable() && item.isVisible()) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_like));
			baseActionList.add(createShareRunnable());
		}
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_message));
			baseActionList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		return Pair.create(actionTextList, baseActionList);
	}

	/**
	 * The body is empty, so a comment sent through this card makes no request and the response is
	 * never called.
	 */
	@Override
	public final void sendComment(Message msg, INetResponse response) {
	}

	@Override
	protected final void bindContent(final NewsfeedHolder holder) {
		// One listener is shared by the second text and the image, and it reads getPhotoUrl() at
		// tap time.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				openLink(item.getPhotoUrl());
			}
		};
		holder.secondText.setOnClickListener(listener);
		// Removes any click listener on firstText, so this card sets no handler there.
		holder.firstText.setOnClickListener(null);
		holder.feedImage.setImageViewOnClickListener(0, listener);
	}

	@Override
	protected final void bindExtra(final NewsfeedHolder holder) {

		if (item.isCommentable() && item.isVisible()) {
		}
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
		}
	}
}
