/*
 * Turns one newsfeed item into an album card for the feed. buildBody renders the group name and
 * share count as a single clickable span. That span and the card image share one lazily created
 * listener from getClickListener, which either opens the album directly or first asks for text in
 * a dialog. Sharing in getMenuItems and on the like tap goes through startPublisher only when
 * getViewTime() is 99. Comment and forward taps are routed by getSupportCount(), getViewTime() ==
 * 4 and isCommentable() to the album comment screen, a password dialog or the mini publisher.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotosNew;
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

/**
 * Every override below is final, so subclasses cannot change how album cards build their body,
 * menu or bindings.
 */
public class ProfileAlbum extends NewsfeedEvent{

	/**
	 * Created on the first call to getClickListener and reused after that, so the body span and
	 * the feed image receive the same listener instance.
	 */
	private View.OnClickListener clickListener;

	private ProfileAlbum(NewsfeedItem item) {
		super(item);
	}

	public ProfileAlbum(NewsfeedItem newsfeedItem,
			MiniPublishFragment miniPublishFragment) {
		super(newsfeedItem, miniPublishFragment);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();

		// The builder is new, so start is 0 and the span below covers the whole body.
		int start = builder.length();

		// The appended text is the group name, an opening parenthesis, the share count and a
		// resource suffix; for example, a group named Trip with count 12 gives Trip(12 followed by
		// the suffix. It passes through the link and emotion parser before being appended.
		builder.append(LinkAndEmotionParserUtil.getInstance().parseText(
				VarComponent.getLastActivity(),
				item.getGroupName() + "("
						+ item.getShareCount()
						+ RenrenApplication.getInstance().getResources()
								.getString(R.string.newsfeed_text_photo_1)));
		// end is read after appending, so the span length follows the parsed output rather than
		// the raw string.
		int end = builder.length();
		// 设置超链
		builder.setSpan(new TextViewClickableSpan(VarComponent
				.getCurrentActivity().getResources()
				.getColor(R.color.blog_title_color), getClickListener()),
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@Override
	public final Pair getMenuItems() {
		final Resources res = VarComponent.getLastActivity().getResources();
		// These raw lists stay index-aligned: label i runs listener i, so every add to one list
		// must be paired with an add to the other.
		List menuItems = new ArrayList();
		List menuListeners = new ArrayList();
		menuItems.add(res.getString(R.string.coupon_share));
		menuListeners.add(new Runnable() {

			@Override
			public void run() {
				// Sharing proceeds only when getViewTime() equals 99. Any other value shows a
				// toast and publishes nothing.
				boolean isPrivate = item.getViewTime() == 99;
				if(!isPrivate){
					Activity activity = VarComponent.getCurrentActivity();
					// runOnUiThread runs the toast at once when already on the main thread and
					// posts it to that thread otherwise.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(
									VarComponent.getCurrentActivity(),
									RenrenApplication.getInstance().getResources()
											.getString(R.string.newsfeed_private_article), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}else
				startPublisher(VarComponent.getCurrentActivity(), 8,
						item.getUpdateTime(), item.getExpireTime(),
						RenrenApplication.getInstance().getResources()
								.getString(R.string.newsfeed_text_shareAlbum),
						RenrenApplication.getInstance().getResources()
								.getString(R.string.newsfeed_text_shareAlbum_1));
			}

		});
		// Subscribe is offered unless isInternalUid accepts the id from getExpireTime() or that id
		// equals Variables.lastUpdateTime. In either of those cases the menu holds only the share
		// entry.
		boolean shouldShowSubscribe = !Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime;
		if (shouldShowSubscribe) {
			menuItems.add(res.getString(R.string.profile_subscribe));
			menuListeners.add(createFavoriteRunnable(item.getExpireTime()));
		}
		// The pair holds the labels first and the runnables second.
		return Pair.create(menuItems, menuListeners);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// Passes the item time, the id from getExpireTime(), a fixed 0L, the text of msg.obj and
		// msg.arg1. msg.obj must be non-null, or toString throws.
		ServiceProvider.addAlbumComment(item.getTime(), item.getExpireTime(), 0L,
				msg.obj.toString(), msg.arg1, response, false);

	}

	@Override
	public final void bindHolder(final NewsfeedHolder holder) {
		// Image index 0 gets the same shared listener as the body span.
		holder.feedImage.setImageViewOnClickListener(
				0, getClickListener());
		holder.commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters here. getSupportCount() == -1 is tested first, so such items open
				// comments directly even when getViewTime() is 4 and commenting is off.
				boolean private_ = (item.getViewTime() == 4 ? true : false);
				boolean canComment = item.isCommentable();
				if (item.getSupportCount() == -1) {
					// The three branches build identical models except for the argument after
					// getUpdateTime(): "1" here, the typed text in the dialog branch, and null in
					// the last branch.
					AlbumCommentModel model = new AlbumCommentModel(item
							.getKey(), item.getNickname(), 0, false,
							buildAuthorText(), item.getViewCount(), 0, item
									.getGroupName(), item.getLabels(), item
									.getThumbUrls(), 0, item.getDataVersion(),
							item.getVideoUrl(), item.getPlainText(), item
									.getQuoteText(), item.getStateTime(), item
									.getLastModified(), item.getExpireTime(),
							item.getUpdateTime(), "1", item.getTimestamps(),
							item.isLiked(), false, item.getCommentCount());
					NewsfeedItem newsfeedItem = getItem();
					model.initLike(newsfeedItem.getShareText(), newsfeedItem
							.isPinned(), newsfeedItem.getLevel(), newsfeedItem
							.getExpireTime());
					model.setPosition(newsfeedItem.getPageIndex());
					model.setCount(newsfeedItem.getPageCount());
					model.setTitle(newsfeedItem.getSummary());
					AlbumCommentFragment.openAlbumComment(VarComponent
							.getCurrentActivity(), model);
				} else if (private_ && !canComment) {

					// The dialog from createCloseDialog must contain send and set_pwd views, or
					// the casts and calls below fail.
					final Dialog dialog = createCloseDialog(VarComponent
							.getLastActivity());
					Button commentButton = (Button) dialog
							.findViewById(R.id.send);
					commentButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText et = (EditText) dialog
									.findViewById(R.id.set_pwd);
							final String comment_content = et.getText()
									.toString();

							// getText().toString() does not return null, so the empty-string test
							// is what rejects input. The dialog stays open after the toast, so the
							// user can type again.
							if (comment_content == null
									|| "".equals(comment_content)) {
								VarComponent.getCurrentActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast
												.makeText(
														VarComponent.getCurrentActivity(),
														RenrenApplication
																.getInstance()
																.getResources()
																.getString(R.string.profile_album_password_protected),
														Toast.LENGTH_SHORT)
												.show();
									}
								});
								return;
							}
							// The dialog is dismissed only once the input passes the check, and
							// before the comment screen opens.
							dialog.dismiss();
							AlbumCommentModel model = new AlbumCommentModel(
									item.getKey(), item.getNickname(), 0, false,
									buildAuthorText(), item.getViewCount(), 0,
									item.getGroupName(), item.getLabels(),
									item.getThumbUrls(), 0, item
											.getDataVersion(), item
											.getVideoUrl(), item.getPlainText(),
									item.getQuoteText(), item.getStateTime(),
									item.getLastModified(), item.getExpireTime(),
									item.getUpdateTime(), comment_content,
									item.getTimestamps(), item.isLiked(), false,
									item.getCommentCount());
							NewsfeedItem newsfeedItem = getItem();
							model.initLike(newsfeedItem.getShareText(),
									newsfeedItem.isPinned(),
									newsfeedItem.getLevel(), newsfeedItem
											.getExpireTime());
							model.setPosition(newsfeedItem.getPageIndex());
							model.setCount(newsfeedItem.getPageCount());
							model.setTitle(newsfeedItem.getSummary());
							AlbumCommentFragment.openAlbumComment(
									VarComponent.getCurrentActivity(), model);
						}
					});
					dialog.show();

				} else {
					AlbumCommentModel model = new AlbumCommentModel(item
							.getKey(), item.getNickname(), 0, false,
							buildAuthorText(), item.getViewCount(), 0, item
									.getGroupName(), item.getLabels(), item
									.getThumbUrls(), 0, item.getDataVersion(),
							item.getVideoUrl(), item.getPlainText(), item
									.getQuoteText(), item.getStateTime(), item
									.getLastModified(), item.getExpireTime(),
							item.getUpdateTime(), null, item.getTimestamps(),
							item.isLiked(), false, item.getCommentCount());
					NewsfeedItem newsfeedItem = getItem();
					model.initLike(newsfeedItem.getShareText(), newsfeedItem
							.isPinned(), newsfeedItem.getLevel(), newsfeedItem
							.getExpireTime());
					model.setPosition(newsfeedItem.getPageIndex());
					model.setCount(newsfeedItem.getPageCount());
					model.setTitle(newsfeedItem.getSummary());
					AlbumCommentFragment.openAlbumComment(
							VarComponent.getCurrentActivity(), model);
				}
			}

		});

	}

	@Override
	protected final void bindContent(final NewsfeedHolder holder) {
		OnClickListener forwordListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean private_ = (item.getViewTime() == 4 ? true : false);
				boolean canComment = item.isCommentable();
				// Same condition as the password branch in bindHolder, but here it only shows a
				// toast and does not consult getSupportCount().
				if (private_ && !canComment) {
					VarComponent.getCurrentActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast
									.makeText(
											VarComponent.getCurrentActivity(),
											RenrenApplication
													.getInstance()
													.getResources()
													.getString(R.string.profile_album_password_protected),
											Toast.LENGTH_SHORT).show();
						}
					});
					return;
				} else if (Methods.isInternalUid(item.getExpireTime())) {
					Methods.recordEventPair("null", "jz", "============jin-ru-zhu-zhan-xiang-ce");
					MiniPublisherMode options = new MiniPublisherMode(true, 100, false, true,
							null, false, -1);
					showMiniPublisher(options, false);
				} else {
					// The two option sets differ only in their third argument: false when
					// commenting is allowed and true otherwise.
					MiniPublisherMode options = canComment
							? new MiniPublisherMode(true, 100, false, true, null, false, -1)
							: new MiniPublisherMode(true, 100, true, true, null, false, -1);
					showMiniPublisher(options, false);
				}
			}

		};
		holder.forwardLayout.setOnClickListener(forwordListener);
		holder.likeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same 99 test as the share menu entry; any other value only shows a
				// toast.
				boolean isPrivate = (item.getViewTime() == 99 ? true : false);
				if(!isPrivate)
				{
					VarComponent.getCurrentActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast
									.makeText(
											VarComponent.getCurrentActivity(),
											RenrenApplication
													.getInstance()
													.getResources()
													.getString(R.string.newsfeed_like_article_private_album),
											Toast.LENGTH_SHORT).show();
						}
					});
				}
				else
				//分享到一键分享
				startPublisher(
						VarComponent.getCurrentActivity(),
						8,
						item.getUpdateTime(),
						item.getExpireTime(),
						RenrenApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.newsfeed_text_myLikeAlbum),
						RenrenApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.newsfeed_text_myLikeAlbum_1));
			}

		});
	}

	/**
	 * Intentionally left empty, so album cards add no extra views.
	 */
	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
	}

	/**
	 * Lazy getter: the first call builds the listener and every later call returns that same
	 * object.
	 */
	public final View.OnClickListener getClickListener() {
		if (clickListener == null)
			clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text dialog appears only when getSupportCount() is neither -1 nor 1 and
					// getViewTime() is 4. For example, support count 0 with view time 4 asks for
					// text, while support count 1 with view time 4 opens the album directly.
					if (item.getSupportCount() != -1
							&& item.getViewTime() == 4
							&& item.getSupportCount() != 1) {
						final Dialog dialog = createCloseDialog(VarComponent
								.getLastActivity());
						Button commentButton = (Button) dialog
								.findViewById(R.id.send);
						commentButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								EditText et = (EditText) dialog
										.findViewById(R.id.set_pwd);
								// Unlike the dialog in bindHolder, this one does not reject empty
								// input; the text is passed on as typed.
								String comment_content = et.getText()
										.toString();
								dialog.dismiss();
								// Compared with the direct path, this call passes -1 instead of 0
								// in the fifth argument, and 1 with the typed text instead of 0
								// with null.
								PhotosNew.startAlbum(VarComponent
										.getCurrentActivity(),
										item.getExpireTime(), item
												.getNickname(), item
												.getUpdateTime(), -1, item
												.getGroupName(), null, null,
										null, null, null, null, null, null, 1,
										comment_content, 0, 0, -100);
							}
						});
						dialog.show();
					} else {
						// Direct path used whenever the dialog condition above is false.
						PhotosNew.startAlbum(VarComponent
								.getCurrentActivity(), item.getExpireTime(),
								item.getNickname(), item.getUpdateTime(), 0,
								item.getGroupName(), null, null, null, null,
								null, null, null, null, 0, null, 0, 0, -100);
					}
				}

			};

		return clickListener;
	}

}
