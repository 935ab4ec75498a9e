/*
 * Handles a newsfeed entry for apps and games that friends are playing. The body shows the item's
 * short title. The body text is the playing app's source URL, parsed for links and emoticons. Taps
 * on the text and the image open the app summary as a link. Commenting and content binding do
 * nothing here, and the overflow menu is built from the same three conditions the voice-status
 * entry uses.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedUserPlayingAppItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 应用和好友在玩的游戏动态
 *
 */
public class NewsfeedappAndGamesfeed extends NewsfeedEvent{

	public NewsfeedappAndGamesfeed(NewsfeedItem newsfeedItem) {
		super(newsfeedItem);
	}
	
	/**
	 * Only code inside this class can call this constructor, so other code creates these entries
	 * without a mini-publisher fragment.
	 */
	private NewsfeedappAndGamesfeed(NewsfeedItem newsfeedItem, MiniPublishFragment mpFragment) {
		super(newsfeedItem, mpFragment);
	}

	/**
	 * The body is empty, so a comment sent for this feed type sends no request and never calls
	 * iNetResponse.
	 */
	@Override
	public final void sendComment(Message msg, INetResponse iNetResponse) {
	}
	
	@Override
	public final PatchedSpannableStringBuilder buildBodyText() {
		// getPlayingAppItem is checked for null here, as the click listener below also does.
		final NewsfeedUserPlayingAppItem app = item.getPlayingApp();
		// If there is no playing app, the result is an empty builder instead of a parse of a null
		// URL.
		if (app == null) {
			return new PatchedSpannableStringBuilder();
		}
		return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),app.getSourceUrl());
	}
	
	@Override
	public final PatchedSpannableStringBuilder buildBody(){
		PatchedSpannableStringBuilder pssb = new PatchedSpannableStringBuilder();
		// If the short title is null or empty, the result is an empty builder.
		if(!TextUtils.isEmpty(item.getShortTitle())){
			pssb.append(item.getShortTitle());
		}
		return pssb;
	}

	/**
	 * The body is empty, so the content area gets no click handling of its own.
	 */
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
	}

	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {

		Resources resources = VarComponent.getLastActivity().getResources();
		List<String> itemTitles = new ArrayList<String>();
		// The titles and the Runnables are kept index-aligned, in this order: comment, delete,
		// shield.
		List<Runnable> onClicks = new ArrayList<Runnable>();

		if(item.isCommentable() && item.isVisible()){
			itemTitles.add(resources.getString(R.string.newsfeed_more_comment));
			onClicks.add(createShareRunnable());
		}
		
		// 删除分享！
		if(!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime){
			itemTitles.add(resources.getString(R.string.newsfeed_more_delete));
			onClicks.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		
		// 屏蔽动态！
		if(!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime){
			itemTitles.add(resources.getString(R.string.shield_feed));
			onClicks.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return Pair.create(itemTitles, onClicks);
	}
	
	@Override
	protected final void bindExtra(NewsfeedHolder holder){
		final NewsfeedUserPlayingAppItem app = item.getPlayingApp();
		// One listener serves the second text, the content text and the first feed image, so all
		// three act the same.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The statistics event is logged on every tap, even when no link is opened
				// afterwards.
				StatisticsManager.appfeedStatistics(1, "");
				if(app != null){
					String url = app.getAppSummary();
					// A null or empty summary, or the literal text "null", opens nothing.
					if (url != null && !TextUtils.isEmpty(url) && !url.equals("null")) {
						openLink(url);
					}
				}
			}
		};
		holder.secondText.setOnClickListener(l);
		holder.contentText.setOnClickListener(l);
		holder.feedImage.setImageViewOnClickListener(0,l);
	}
	
}
