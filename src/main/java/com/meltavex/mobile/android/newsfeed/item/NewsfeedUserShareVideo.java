/*
 * Feed entry for a shared video, wiring taps on a recycled NewsfeedHolder to video and comment
 * screens. A tap on the preview image or on the linked group name in the body branches on
 * getTagCount(): 0 opens the video in a web view, 1 builds a VideoShareCommentModel and opens the
 * comment fragment, and any other count does nothing. A tap on the comment area always opens that
 * fragment. A long press on the like area opens the menu dialog, whose labels and actions come
 * from getMenuItems() as two parallel lists. sendComment posts a share comment, and getHistory
 * packs the same item fields into a talk message.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserShareVideo extends NewsfeedEvent {
	
	private NewsfeedUserShareVideo(NewsfeedItem item) {
		super(item);
	}

	public NewsfeedUserShareVideo(NewsfeedItem item,
			MiniPublishFragment miniPublishFragment) {
		super(item, miniPublishFragment);
	}

	/**
	 * Runs each time the holder is bound; it reads the inherited item at click time, so the
	 * handlers see the item's values as they are when tapped.
	 */
	@Override
	public final void bindHolder(final NewsfeedHolder holder) {
		// 点击视频
		holder.feedImage.setImageViewOnClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag count selects the screen: 0 plays the video directly, 1 opens the
				// comment view, and values such as 2 or -1 fall through with no action.
				if (item.getTagCount() == 0) {
					// The activity is cast to its concrete type before starting; when the current
					// activity is neither DesktopActivity nor TerminalIndependenceActivity, the
					// tap is silently ignored.
					if(VarComponent.getCurrentActivity() instanceof DesktopActivity) {
						// Only the first image URL is passed, so getImageUrls() must hold at least
						// one element or the array access throws.
						VideoWebViewActivity.startVideoWithShare((DesktopActivity)VarComponent.getCurrentActivity(), 
								"返回" , item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
					} else if(VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
						VideoWebViewActivity.startVideoWithShare((TerminalIndependenceActivity)VarComponent.getCurrentActivity(), 
								"返回" , item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
					}
					
				} else if (item.getTagCount() == 1) {
					VideoShareCommentModel model;
					// Positional arguments: the body text is rebuilt with buildBodyText() on every
					// tap, and the literal 0, false, 1 and false values are fixed for every video
					// share.
					model = new VideoShareCommentModel(
							item.getKey(), 
							item.getNickname(), 
							0, 
							false, 
							getFeedSource(), 
							item.getViewCount(), 
							0, 
							buildBodyText().toString(), 
							item.getBrief(), 
							item
									.getTagCount(), 
							item.getTagType(), 
							item.getTagName(), 
							item
									.getGroupName(), 
							item.getImageUrls()[0], 
							item
									.getCommentTotal(), 
							item
									.getUpdateTime(), 
							item.getExpireTime(),
							item.getLastUpdate(), 
							1, false, item
									.getCommentCount());
					// Like state and counters are applied to the model after construction, using
					// getItem() rather than the constructor arguments.
					final NewsfeedItem nfi = getItem();
					model.initLike(nfi.getShareText(), nfi.isPinned(), nfi.getLevel(), nfi.getExpireTime());
					model.setReplyCount(nfi.getPageIndex());
					model.setLikeCount(nfi.getPageCount());
					model.setVideoTitle(nfi.getSummary());
					if(VarComponent.getCurrentActivity() instanceof DesktopActivity) {
						VideoShareCommentFragment.start((DesktopActivity)VarComponent.getCurrentActivity(), model);
					} else if(VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
						VideoShareCommentFragment.start((TerminalIndependenceActivity)VarComponent.getCurrentActivity(), model);
					}
				}
			}
		
		});
		
		
		// Unlike the image tap, this opens the comment fragment whatever the tag count, and passes
		// the current activity without checking its type.
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				System.out.println("test--------------------------");
				VideoShareCommentModel model;
				model = new VideoShareCommentModel(
						item.getKey(), 
						item.getNickname(), 
						0, 
						false, 
						getFeedSource(), 
						item.getViewCount(), 
						0, 
						buildBodyText().toString(), 
						item.getBrief(), 
						item
								.getTagCount(), 
						item.getTagType(), 
						item.getTagName(), 
						item
								.getGroupName(), 
						item.getImageUrls()[0], 
						item
								.getCommentTotal(), 
						item
								.getUpdateTime(), 
						item.getExpireTime(), 	
						item.getLastUpdate(), 
						1, false, item
								.getCommentCount());
				final NewsfeedItem nfi = getItem();
				model.initLike(nfi.getShareText(), nfi.isPinned(), nfi.getLevel(), nfi.getExpireTime());
				model.setReplyCount(nfi.getPageIndex());
				model.setLikeCount(nfi.getPageCount());
				model.setVideoTitle(nfi.getSummary());
				VideoShareCommentFragment.start(VarComponent.getCurrentActivity(), model);
			}
		});
	}

	/**
	 * Like-area tap opens the publisher with type 10 for this item; the forward button opens the
	 * mini publisher inline.
	 */
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPublisher(VarComponent.getCurrentActivity(), 10, item.getUpdateTime(), item.getExpireTime(), item.getTagName(), "分享");
			}
		});
		holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMenuDialog();
				// Returning true consumes the long press, so the like area's click listener does
				// not also fire when the finger lifts.
				return true;
			}
		});
		// 转发按钮
		holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode's leading flag is true here, and showMiniPublisher gets false; the
				// status-update entry passes the opposite values for both.
				final MiniPublisherMode mode = new MiniPublisherMode(true, 100,  false, true, null, false, -1);
				showMiniPublisher(mode, false);
			}
		});
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		// The menu conditions are evaluated here, but no view is changed.
		if (item.isCommentable() && item.isVisible()) {
		}
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
		}
	}

	/**
	 * The comment text is read from msg.obj, which must hold a String or the cast throws; the
	 * server result is delivered to response.
	 */
	@Override
	public final void sendComment(final Message msg, INetResponse response) {
		ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(), item.getUpdateTime(), (String) msg.obj, 
			response, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
	}

	/**
	 * Index i of the label list pairs with index i of the action list, and entries appear in the
	 * order added. Example: a deletable, commentable, visible item whose expire time equals
	 * Variables.lastUpdateTime yields only the forward and comment entries.
	 */
	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {
		Resources resources;
	    // Labels are resolved through the last activity's resources, which must be non-null when
	    // the menu is built.
	    resources = VarComponent.getLastActivity().getResources();
		List<String> leftList = new ArrayList();
		List<Runnable> rightList = new ArrayList();

		if (!item.isDeletable()) {
			leftList.add(resources.getString(R.string.delete_minipublish));
			rightList.add(createRefreshRunnable());
		}

		// The forward entry is added unconditionally, so the returned lists are never empty.
		leftList.add(resources.getString(R.string.about_forward_retweet));
		rightList.add(new Runnable() {
			public void run() {
				startPublisher(VarComponent.getCurrentActivity(), 10, item.getUpdateTime(), item.getExpireTime(), item.getTagName(), "收藏");
			}
		});

		if (item.isCommentable() && item.isVisible()) {
			leftList.add(resources.getString(R.string.newsfeed_context_menu_comment));
			rightList.add(createShareRunnable());
		}

		if ((!item.isDeletable()) && (item.getExpireTime() != Variables.lastUpdateTime)) {
			leftList.add(resources.getString(R.string.error_illegal_info));
			rightList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}

		// The ignore entry requires both a non-internal uid and an expire time that differs from
		// Variables.lastUpdateTime.
		if ((!Methods.isInternalUid(item.getExpireTime())) && (item.getExpireTime() != Variables.lastUpdateTime)) {
			leftList.add(resources.getString(R.string.newsfeed_context_menu_ignore));
			rightList.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(leftList, rightList);
	}

	/**
	 * The clickable span covers exactly the appended group name: sourceCommentPos is the length
	 * before appending (0 in a fresh builder), so a five-character name gets a span from 0 to 5.
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the link.
	 */
	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();

		int sourceCommentPos;
		sourceCommentPos = sb.length();
		sb.append(item.getGroupName());
		sb.setSpan(new TextViewClickableSpan(VarComponent.getResources()
				.getColor(R.color.newsfeed_source_comment_color),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mirrors the image-tap branching, so tapping the name and tapping the
						// picture lead to the same screen.
						if (item.getTagCount() == 0) {
							if(VarComponent.getCurrentActivity() instanceof DesktopActivity) {
								VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回" , item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
							} else if(VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
								VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回" , item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
							}
						} else if (item.getTagCount() == 1) {
							VideoShareCommentModel model;
							model = new VideoShareCommentModel(
									item.getKey(), 
									item.getNickname(), 
									0, 
									false, 
									getFeedSource(), 
									item.getViewCount(), 
									0, 
									buildBodyText().toString(), 
									item.getBrief(), 
									item
											.getTagCount(), 
									item.getTagType(), 
									item.getTagName(), 
									item
											.getGroupName(), 
									item.getImageUrls()[0], 
									item
											.getCommentTotal(), 
									item
											.getUpdateTime(), 
									item.getExpireTime(), 	
									item.getLastUpdate(), 
									1, false, item
											.getCommentCount());
							final NewsfeedItem nfi = getItem();
							model.initLike(nfi.getShareText(), nfi.isPinned(), nfi.getLevel(), nfi.getExpireTime());
							model.setReplyCount(nfi.getPageIndex());
							model.setLikeCount(nfi.getPageCount());
							model.setVideoTitle(nfi.getSummary());
							if(VarComponent.getCurrentActivity() instanceof DesktopActivity) {
								VideoShareCommentFragment.start(VarComponent.getCurrentActivity(), model);
							} else if(VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
								VideoShareCommentFragment.start(VarComponent.getCurrentActivity(), model);
							}
						}
					}
				}), sourceCommentPos, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	@Override
	protected final MessageHistory getHistory() {
		// Packs the feed into a FEED_TO_TALK message: data0 is the cache key, data1 the nickname,
		// data2 the group name, data3 the first image URL (which must exist), and data4 the tag
		// type.
		MessageHistory message = new MessageHistory();
		message.type = MessageType.FEED_TO_TALK;
		message.data0 = getCacheKey();
		message.data1 = item.getNickname();
		message.data2 = item.getGroupName();
		message.data3 = item.getImageUrls()[0];
		message.data4 = item.getTagType();
		return message;
	}

}
