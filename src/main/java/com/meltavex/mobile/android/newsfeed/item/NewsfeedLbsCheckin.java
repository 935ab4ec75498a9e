/*
 * Shows a check-in card. The body is getQuoteAuthor parsed for links and emotions. The summary is
 * the getPlainText address as a link that opens PoiDetailFragment, plus an image when the item is
 * recommended. The menu holds up to three paired entries, and bindHolder checks the same three
 * conditions so that it hides the button only when the menu would be empty. Comments go through
 * ServiceProvider.forwardCheckIn, and tapping the comment area opens CheckInCommentFragment with a
 * model built from the item's fields.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedLbsCheckin extends NewsfeedEvent {

	private NewsfeedLbsCheckin(NewsfeedItem item) {
		super(item);
	}

	/**
	 * This public constructor needs the MiniPublishFragment; the one-argument constructor is
	 * private.
	 */
	public NewsfeedLbsCheckin(NewsfeedItem item,MiniPublishFragment publishFragment) {
		super(item, publishFragment);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
		String content = item.getQuoteAuthor();
		// A null or empty text returns the empty builder, so the method never returns null itself.
		if (!TextUtils.isEmpty(content)) {
			// Returns the builder produced by the parser; the local sb is not used on this path.
			return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), content);
		}
		return sb;
	}

	@Override
	public final Pair getMenuItems() {
		Resources res = VarComponent.getLastActivity().getResources();
		List<String> contentList = new ArrayList<String>();
		List<Runnable> listenerList = new ArrayList<Runnable>();

		// Entries are added in pairs, so the lists stay the same length; a commentable, visible,
		// non-deletable item from a user who is not internal, with an expire time other than
		// lastUpdateTime, gets comment, hide and report in that order.
		if (item.isCommentable() && item.isVisible()) {
			contentList.add(res.getString(R.string.feed_menu_comment));
			listenerList.add(createShareRunnable());
		}

		// Skipped when the item's expire time equals Variables.lastUpdateTime; the block runnable
		// gets that expire time and the nickname.
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
			contentList.add(res.getString(R.string.feed_menu_hide_user_feeds));
			listenerList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}

		// The report label is paired with the runnable from createFavoriteRunnable, and it is
		// skipped for internal ids and when the expire time equals lastUpdateTime.
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			contentList.add(res.getString(R.string.feed_menu_report_user));
			listenerList.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(contentList, listenerList);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// msg.obj must be a String for the cast; unlike the photo comment, msg.arg1 is not passed
		// on.
		ServiceProvider.forwardCheckIn(item.getDataVersion(), item.getExpireTime(),
				0L, (String) msg.obj, response, false);
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {

		// The non-short-circuit | evaluates all three terms, and they match the three entries in
		// getMenuItems, so the button is hidden exactly when the menu is empty; this code only
		// hides it and never sets it back to visible.
		boolean showMenuButton = (item.isCommentable() && item.isVisible())
				| (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime)
				| (!(Methods.isInternalUid(item.getExpireTime())) && item.getExpireTime() != Variables.lastUpdateTime);
		if (!showMenuButton) {
			holder.menuButtonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		holder.commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String ccontent = item.getQuoteAuthor();
				// A null quote author becomes "" so the model never gets a null body.
				if (ccontent == null) {
					ccontent = "";
				}
				CheckInCommentModel model = new CheckInCommentModel(
						item.getKey(), item.getNickname(), 0,
						false, NewsfeedLbsCheckin.this.getFeedSource(),
						item.getViewCount(), 0, ccontent,
						item.getPlainText(), item.getQuoteText(),
						item.getVideoUrl(), item.getStateTime(),
						item.getLastModified(),
						item.getExpireTime(), item.getUpdateTime(),
						CheckInCommentModel.KIND_ONE,
						item.getCommentCount());
				// The like state comes from getItem() and is added to the model after
				// construction, before the fragment opens.
				final NewsfeedItem newsfeedItem = getItem();
				model.initLike(newsfeedItem.getShareText(),
						newsfeedItem.isPinned(),
						newsfeedItem.getLevel(),
						newsfeedItem.getExpireTime());
				CheckInCommentFragment.open(VarComponent.getCurrentActivity(), model);
			}

		});
	}

	@Override
	public final void bindExtra(NewsfeedHolder holder) {
		holder.forwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same publisher mode as the photo card's forward button except that the third
				// argument is false.
				MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
				showMiniPublisher(publisherMode, false);
			}

		});
	}

	@Override
	public final PatchedSpannableStringBuilder buildSummaryText() {
		PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
		// The builder is new, so the address link starts at index 0.
		int checkInTextStart = sb.length();
		String address = item.getPlainText();
		// With no address, no text or link is added; the recommend icon can still be added, at
		// index 0.
		if (!TextUtils.isEmpty(address)) {
			sb.append(address);
			int checkInTextEnd = sb.length();
			sb.setSpan(
					new TextViewClickableSpan(VarComponent.getResources()
							.getColor(R.color.navy_blue2),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Opens the place details with the item's video URL, address
									// and data version, plus the fixed values 3, 0 and 393 and two
									// timestamps.
									PoiDetailFragment.startPoiDetail(
											VarComponent.getCurrentActivity(),
											item.getVideoUrl(),
											item.getPlainText(),
											item.getDataVersion(),
											3,
											item.getLastModified(),
											item.getStateTime(),
											0,
											393);
								}
							}), checkInTextStart, checkInTextEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (item.isRecommend()) {
			// 添加推荐图标
			Drawable drawable = VarComponent.getResources().getDrawable(
					R.drawable.v5_0_1_lock_red);
			// An ImageSpan takes its size from the drawable's bounds, so they are set to the
			// drawable's own size before it is used.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			int recommendStart = sb.length();
			// The space is a one-character placeholder that the image is drawn over; for the
			// address "Park" it goes at index 4 and the span covers 4 to 5.
			sb.append(" ");
			sb.setSpan(imageSpan, recommendStart, recommendStart + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
