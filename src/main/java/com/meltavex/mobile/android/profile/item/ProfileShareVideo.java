/*
 * Feed card built on NewsfeedEvent and wired to the numbered listener classes in this package.
 * buildBody makes the item's group name a clickable span, bindHolder and bindContent attach
 * handlers to the image, comment, like and forward areas, and getMenuItems pairs menu labels with
 * Runnables by index. Each listener holds this card and reads its item only when fired, so the
 * item's state at click time decides the action.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;

import com.meltavex.mobile.android.R;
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

public class ProfileShareVideo extends NewsfeedEvent {
	private ProfileShareVideo(NewsfeedItem item) {
		super(item);
	}

	/**
	 * The fragment is passed on to the parent, which shows the mini publisher in it.
	 */
	public ProfileShareVideo(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	// Lets the listener classes reach the inherited mini publisher method; always passes false.
	static void openMiniPublisher(ProfileShareVideo video, MiniPublisherMode mode, boolean flag) {
		video.showMiniPublisher(mode, false);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();
		// start is 0 because the builder is new, so the span covers exactly the parsed group-name
		// text; an empty group name gives a zero-length span.
		int start = ssb.length();

		CharSequence chars = LinkAndEmotionParserUtil.getInstance().parseText(
				VarComponent.getLastActivity(), item.getGroupName());
		ssb.append(chars);
		int end = ssb.length();
		ProfileShareVideo$1 clicklisten = new ProfileShareVideo$1(this);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge outside the clickable
		// range.
		ssb.setSpan(new TextViewClickableSpan(VarComponent.getCurrentActivity().getResources()
				.getColor(R.color.text_green), clicklisten), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	@Override
	public final Pair getMenuItems() {
		Resources res = VarComponent.getLastActivity().getResources();

		// labels and actions are parallel lists, so the Runnable at index i runs for the label at
		// index i; each label must be added together with its action.
		List<String> labels = new ArrayList<String>();
		List<Runnable> actions = new ArrayList<Runnable>();

		// This entry is always added first and runs ProfileShareVideo$6.
		labels.add(res.getString(R.string.reply_menu_like));
		actions.add(new ProfileShareVideo$6(this));

		// The ProfileShareVideo$7 delete-request entry exists only for deletable items, so its
		// presence shifts the index of the later entry by one.
		if (item.isDeletable()) {
			labels.add(res.getString(R.string.reply_menu_comment));
			actions.add(new ProfileShareVideo$7(this));
		}

		// Internal uids and the user's own id get no entry here, as in the other feed cards.
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			// delete operation
			labels.add(res.getString(R.string.reply_menu_delete));
			// The inherited createFavoriteRunnable is keyed by the same expire-time value that the
			// condition above checks.
			actions.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(labels, actions);
	}

	@Override
	public final void sendComment(final Message msg,
			final INetResponse response) {
		// toString() is called on msg.obj, so it must be non-null; getExpireTime() fills both of
		// the first two arguments.
		ServiceProvider.shareFeed(item.getExpireTime(), item.getExpireTime(), item
				.getUpdateTime(), msg.obj.toString(), response, Methods
				.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		// Slot 0 is the image listener, and the handler reads the tag count only when the image is
		// clicked.
		ProfileShareVideo$2 clickListener = new ProfileShareVideo$2(this);
		// 传给新鲜事监听器
		holder.feedImage.setImageViewOnClickListener(0, clickListener);

		// 跳到评论分享页面
		holder.commentLayout.setOnClickListener(new ProfileShareVideo$3(this));

	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		// Each bind creates new listener instances, so a reused holder ends up with handlers tied
		// to this card rather than the previous one.
		holder.likeLayout.setOnClickListener(new ProfileShareVideo$4(this));

		// 分享
		ProfileShareVideo$5 forwardListener = new ProfileShareVideo$5(this);
		holder.forwardLayout.setOnClickListener(forwardListener);
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
	}
}
