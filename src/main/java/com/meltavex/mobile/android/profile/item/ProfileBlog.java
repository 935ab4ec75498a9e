/*
 * Newsfeed event for a profile blog entry. buildBody turns the group name into a clickable link,
 * and bindHolder and bindContent attach click handlers to the comment, first-text, forward and
 * like areas. getMenuItems returns labels and runnables paired by index: collect first, a second
 * entry whose runnable sends a delete request, and a report entry. The handlers read the item
 * inherited from NewsfeedEvent and launch their screens on the current activity.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class ProfileBlog extends NewsfeedEvent {

	private ProfileBlog(NewsfeedItem item) {
		super(item);
	}

	public ProfileBlog(NewsfeedItem item, MiniPublishFragment owner) {
		super(item, owner);
	}

	// Lets the listener classes reach the inherited mini publisher call.
	static void launchMiniPublisher(ProfileBlog blog, MiniPublisherMode mode, boolean ignored) {
		blog.showMiniPublisher(mode, false);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder title = new PatchedSpannableStringBuilder();
		final Activity activity = VarComponent.getCurrentActivity();
		// The empty append leaves start at 0, so the span covers exactly the group name; for
		// example, a six-character name spans 0 to 6.
		title.append("");
		int start = title.length();
		title.append(item.getGroupName());
		int end = title.length();
		// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge stays outside the
		// link.
		title.setSpan(new TextViewClickableSpan(activity.getResources().getColor(
				R.color.v5_0_1_light_blue), new ProfileBlog$1(this)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {
		// Names and actions are filled in step, so each index pairs a label with its runnable, and
		// any new entry must be added to both lists.
		final Resources r = VarComponent.getLastActivity().getResources();
		List<String> names = new ArrayList<String>();
		List<Runnable> actions = new ArrayList<Runnable>();
		names.add(r.getString(R.string.feed_menu_collect));
		actions.add(new ProfileBlog$6(this));

		if (item.isCommentable()) {
			names.add(r.getString(R.string.feed_menu_comment));
			actions.add(new ProfileBlog$7(this));
		}
		// The report entry appears only for an id that fails isInternalUid and also differs from
		// Variables.lastUpdateTime; failing either check skips it.
		if (!Methods.isInternalUid(item.getExpireTime())) {
			if (item.getExpireTime() != Variables.lastUpdateTime) {
				names.add(r.getString(R.string.feed_menu_report_user));
				actions.add(createFavoriteRunnable(item.getExpireTime()));
			}
		}
		return new Pair<List<String>, List<Runnable>>(names, actions);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// The message's obj is sent as the comment text and arg1 as a further argument, so obj
		// must be non-null or toString throws.
		ServiceProvider.addBlogComment(
				item.getTime(), item.getExpireTime(), 0, msg.obj.toString(),
				msg.arg1, response, false);
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		// A new listener is created on each bind, and each one holds this event.
		holder.commentLayout.setOnClickListener(new ProfileBlog$2(this));
		holder.firstText.setOnClickListener(new ProfileBlog$3(this));
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		holder.forwardLayout.setOnClickListener(new ProfileBlog$4(this));
		holder.likeLayout.setOnClickListener(new ProfileBlog$5(this));
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		// do nothing.
	}

}
