/*
 * Shows and posts comments for one album through the shared comment fragment base.
 * openAlbumComment packs the album fields into a Bundle and opens the fragment in whatever host
 * the activity is, and initArguments unpacks them into the base fields. The enter animation
 * triggers refresh2, which fetches the current page; applyComments then turns the JSON into
 * CommentItems and sets the footer. A sent comment resets to page 1 and fetches again. isLoading,
 * pageIndex and comments are base-class state shared by these steps.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.comment.BaseCommentFragment;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * The comments of a whole album, 20 per page, with a reply bar that comments on the album. Opened
 * from an album's photo grid (PhotosNew), from feed and news items, and from other apps.
 */
public class AlbumCommentFragment extends BaseCommentFragment {
	/**
	 * Shown as the title bar text.
	 */
	private String albumName;
	/**
	 * Sent with every fetch; null when the bundle has no "password".
	 */
	private String password;

	/**
	 * The model carries the album as the news and feed items fill it: the owner's name as author,
	 * the album name in albumId, the owner id in replyId, the album id in replyCount and the album
	 * password in imageUrl.
	 */
	public static void openAlbumComment(Activity activity, AlbumCommentModel model) {
		Bundle bundle = new Bundle();
		bundle.putString("user_name", model.author);
		bundle.putLong("uid", model.getReplyId());
		bundle.putLong("aid", model.getReplyCount());
		bundle.putString("album_name", model.getAlbumId());
		bundle.putString("password", model.getImageUrl());
		// Picks the host: the desktop and the standalone host each push the fragment on their own
		// stack; any other activity starts a new standalone host with the bundle.
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(AlbumCommentFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(AlbumCommentFragment.class, bundle, null);
		} else {
			TerminalIndependenceActivity.startFragmentWithBundle(activity, AlbumCommentFragment.class, bundle, true, false, -1);
		}
	}

	@Override
	protected final void initArguments(Bundle bundle) {
		if (bundle != null) {
			ownerName = bundle.getString("user_name");
			// A missing owner or album id becomes 0.
			ownerId = bundle.getLong("uid", 0);
			sourceId = bundle.getLong("aid", 0);
			albumName = bundle.getString("album_name");
			password = bundle.getString("password");
			setExtraText("");
			// The reply bar uses the generic publisher hint, not an album-specific one.
			hint = RenrenApplication.getInstance().getResources().getString(R.string.input_publisher_default_hint);
		}
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(albumName).setShowLeft(true)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				}).build();
	}

	@Override
	public final void onEnterAnimation(android.view.animation.Animation animation) {
		super.onEnterAnimation(animation);
		// The first load starts when the enter animation is reported, not when the arguments are
		// read.
		refresh2();
	}

	@Override
	public final void refresh2() {
		// Set before the request and cleared on the main thread when any response arrives, success
		// or failure.
		isLoading = true;
		// Asks for 20 comments of page pageIndex; the 20 must match the page size used for the
		// footer in applyComments.
		ServiceProvider.getPhotoComments(ownerId, sourceId, 0, pageIndex, 20, 0, password, new INetResponse() {
			@Override
			public void onResponse(INetRequest request, final JsonValue value) {
				// The response is handled through runOnUiThread, so list and view changes happen
				// on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isLoading = false;
						// A response that is not an object, or is an error, counts as a failed
						// load.
						if (value instanceof JsonObject && Methods.handleErrorCode((JsonObject) value, false)) {
							applyComments((JsonObject) value);
							onLoadSucceeded();
						} else {
							onLoadFailed();
						}
					}
				});
			}
		}, false);
	}

	/** {count, comment_list: [{id, user_id, user_name, head_url, content, time}]}; page 1 starts the list over. */
	final void applyComments(JsonObject object) {
		// Later pages append to what is loaded; only page 1 clears, so the reload after sending
		// does not duplicate older comments.
		if (pageIndex == 1) {
			comments.clear();
		}
		// count is the total across all pages, not the size of this page.
		commentCount = (int) object.getNum("count");
		JsonArray list = object.getJsonArray("comment_list");
		// A missing comment_list still updates the count, the empty state and the footer.
		for (int i = 0; list != null && i < list.size(); i++) {
			JsonObject c = (JsonObject) list.get(i);
			CommentItem item = new CommentItem();
			item.setItemId(c.getNum("id"));
			item.setUserId(c.getNum("user_id"));
			item.setAuthor(c.getString("user_name"));
			item.setImageUrl(c.getString("head_url"));
			item.setContent(c.getString("content"));
			item.setCreateTime(c.getNum("time"));
			addComment(item);
		}
		// The empty state shows only when the total is 0.
		showEmptyState(commentCount == 0, commentCount == 0 ? 0 : -1);
		// More remain while the loaded pages times 20 fall short of the total. Example: page 2
		// with count 45 gives 40 < 45, so the footer stays; page 3 gives 60, so it hides.
		setFooterVisible(pageIndex * 20 < commentCount);
		setComments(comments);
	}

	@Override
	protected final int getCommentType() {
		return 0;
	}

	@Override
	protected final void submitComment(String text, long businessId, long appId, boolean isSpecialThirdParty) {
		// Opens the publisher instead of sending; businessId becomes the reply id that the
		// publisher's send listener uses.
		showWithMode(createPublisherMode(text, businessId, appId, isSpecialThirdParty));
	}

	@Override
	protected final MiniPublisherMode createPublisherMode(String text, long replyId, long userId, boolean intercept) {
		MiniPublisherMode mode = new MiniPublisherMode(true, 101, false, true, text, intercept, -1);
		final long reply = replyId;
		mode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {
			@Override
			public void onSendText(MiniPublisherMode publisherMode) {
				// Sends the publisher's text with the reply id given when the mode was built;
				// cancelling does nothing.
				sendAlbumComment(publisherMode.getText(), reply);
			}

			@Override
			public void onCancel() {
			}
		});
		return mode;
	}

	final void sendAlbumComment(String text, long replyId) {
		// Posts to the album sourceId of owner ownerId; the response is checked on the main
		// thread.
		ServiceProvider.addAlbumComment(sourceId, ownerId, replyId, text, 0, new INetResponse() {
			@Override
			public void onResponse(INetRequest request, final JsonValue value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (value instanceof JsonObject && Methods.handleErrorCode((JsonObject) value, true)) {
							// On success the list restarts from page 1 so the new comment appears;
							// on failure nothing reloads.
							pageIndex = 1;
							refresh2();
						}
					}
				});
			}
		}, false);
	}

	@Override
	protected final void goBack() {
		// A host of any other type gets no back action.
		if (getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}
}
