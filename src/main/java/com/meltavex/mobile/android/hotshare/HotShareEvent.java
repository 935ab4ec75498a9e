/*
 * Binds one hot-share feed item's views to click actions and drives sharing or collecting that
 * item. bindHolder wires the menu, thumbnail and header clicks. The dialog from showMenu runs a
 * Runnable that calls publishShare with the item's type, its ids and a channel string.
 * publishShare stores those values in fields, creates a new handler and opens the publisher with
 * it; the handler later reads the same fields to send the share request and to show the outcome.
 * The class also listens to voice playback, counting one play per status change and broadcasting
 * an update.
 */
package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.HotFeedRecFragment;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.view.QuickAction;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class HotShareEvent implements VoiceStatusStatiticsListener {
	/**
	 * These match the codes the handler switches on: 0 sends the share with the comment, 1 shows
	 * the success toast and 2 shows the failure toast.
	 */
	private static final int MSG_PUBLISH = 0;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 2;
	HotShareItem item = null;
	private String shareText;
	/**
	 * Replaced by bindHolder and by every publishShare call; the share response posts to whichever
	 * instance is stored here when the response arrives.
	 */
	HotShareEvent$HotShareEventHandler handler;
	/**
	 * The next five fields hold the last share started by publishShare, and the handler reads them
	 * when message 0 arrives. A second share started before then overwrites the first.
	 */
	long sourceId;
	int shareType;
	long targetId;
	String extraText;
	String channel;
	private boolean pending;

	/**
	 * The item is the only state set here; the handler and share fields stay unset until
	 * bindHolder or publishShare runs.
	 */
	public HotShareEvent(HotShareItem item) {
		this.item = item;
	}

	/**
	 * Playback start needs no action; only status changes are counted.
	 */
	@Override
	public final void onPlayStarted() {
	}

	@Override
	public final void onStatusChanged(int newClickedCount) {

		// Adds one to the current elapsed count; for example, 5 becomes 6.
		item.getAudio().addElapsed(1);
		// Broadcasts HotFeedRecFragment.ACTION_UPDATE from the current activity, so receivers for
		// that action can refresh after the count changes.
		Intent intent = new Intent(HotFeedRecFragment.ACTION_UPDATE);
		VarComponent.getCurrentActivity().sendBroadcast(intent);
		// Reports one play for the item's audio status id, passing item.getCount() as the first
		// argument and no response callback.
		ServiceProvider.updateVoicePlayCount(item.getCount(), item
				.getAudio().getStatusId(), 1, null);
	}

	/**
	 * 绑定增加监听器
	 * 
	 * @param holder
	 *            Holder对象
	 */
	public final void bindHolder(HotShareHolder holder) {
		// Creates a fresh handler for each bind; publishShare creates another one before it opens
		// the publisher.
		handler = new HotShareEvent$HotShareEventHandler(this, (byte) 0);
		// Captured once as a final local, so the menu click uses the type read at bind time.
		final int shareType = item.getType();
		holder.menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(shareType);
			}
		});
		// For every item type, the thumbnail opens the owner's profile.
		holder.thumbnail.setOnClickListener(createProfileClick());
		// 判断类型，添加详细事件
		switch (item.getType()) {
		case 1:// 日志
			holder.headerLayout.setOnClickListener(createBlogClick());
			break;
		case 8:// 图片
			holder.headerLayout.setOnClickListener(createPhotoClick());
			break;
		case 10:// 视频
			holder.headerLayout.setOnClickListener(createVideoClick());
			break;
		default:// 其他的没有二级页面，只管转发
			break;
		}
	}

	final View.OnClickListener createProfileClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// item.getCount() is the id passed to the profile page. A value of 0 means there
				// is no profile and the click does nothing; the click also does nothing when the
				// top activity is neither a DesktopActivity nor a TerminalIndependenceActivity.
				if (item.getCount() != 0) {
					BaseActivity topActivity = VarComponent.getCurrentActivity();

					if (topActivity instanceof DesktopActivity) {
						ProfileContentFragment.show((DesktopActivity) topActivity, item
								.getCount(), item.getSourceOwnerName());
					} else if (topActivity instanceof TerminalIndependenceActivity) {
						ProfileContentFragment
								.show((TerminalIndependenceActivity) topActivity, item
										.getCount(), item.getSourceOwnerName());
					}
				}
			}
		};
	}

	private View.OnClickListener createVideoClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Video support 0 opens a web view with the item's title, extra, photo and URL; 1
				// opens the comment fragment; any other value does nothing.
				if (item.getVideoSupport() == 0) {
					// Both branches make the same call, so the web view opens only when the top
					// activity is one of these two types.
					if (VarComponent.getCurrentActivity() instanceof DesktopActivity) {

						VideoWebViewActivity.startVideoWithShare(
								VarComponent.getCurrentActivity(), "返回", item
										.getTitle(), item.getExtra(), item
										.getPhoto(), item.getUrl(), false);
					} else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
						VideoWebViewActivity.startVideoWithShare(
								VarComponent.getCurrentActivity(), "返回", item
										.getTitle(), item.getExtra(), item
										.getPhoto(), item.getUrl(), false);
					}
				} else if (item.getVideoSupport() == 1) {
					// The model takes the item's video URL, owner name, title, photo, share id and
					// type, with item.getCount() passed twice.
					VideoShareCommentModel model = new VideoShareCommentModel(
							item.getVideoUrl(), item.getSourceOwnerName(), 0,
							false, null, 0, 0, "", null, item.getVideoSupport(), null, null, item.getTitle(), item.getPhoto(), 
							1, item.getShareId(), item.getCount(), item.getCount(), 1, false, item.getType());

					if (VarComponent.getCurrentActivity() instanceof DesktopActivity) {

						VideoShareCommentFragment.start(
								(DesktopActivity) VarComponent.getCurrentActivity(), model);
					} else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {

						VideoShareCommentFragment
								.start((TerminalIndependenceActivity) VarComponent.getCurrentActivity(), model);
					}

				}
			}
		};
	}

	private View.OnClickListener createPhotoClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the album using the item's count, owner name, source id and title; every
				// other argument is null or zero except the last, which is -100.
				PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
						item.getCount(),
						item.getSourceOwnerName(),
						item.getSourceId(), 0L,
						item.getTitle(), 
				null, null, null, null, null, null, null,
				null, 0, null, 0, 0, -100);
			}
		};
	}

	/**
	 * The clicked view's bitmap is stored in the application's cache before the photo page starts,
	 * and the view itself is also passed to startPhoto.
	 */
	private View.OnClickListener createSinglePhotoClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((RenrenApplication) VarComponent.getCurrentActivity()
						.getApplication()).setCachedBitmap(Methods
						.getImageViewBitmap(v));
				PhotoNew.startPhoto(VarComponent.getCurrentActivity(),
						item.getCount(), item.getSourceOwnerName(), 0L, null,
						item.getSourceId(), 0, v);
			}
		};
	}

	private View.OnClickListener createBlogClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item's time is passed as relative text from DateFormat.formatRelativeTime,
				// together with its ids, title, description and type.
				BlogContentFragment.startBlog(VarComponent
						.getCurrentActivity(), item.getCount(), item
						.getSourceOwnerName(), item.getSourceId(), item
						.getTitle(), item.getDescription(),
						DateFormat.formatRelativeTime(item.getTime()) + "", item
								.getType());
			}
		};
	}

	/**
	 * Wires the two menu items for a photo (type 8): the first shares through the share channel
	 * and the second through the collect channel, both with the source id and no extra text.
	 */
	private void bindSecondActions(final HotShareHolder holder) {
		holder.menuItemOne
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_share_photo);
						publishShare(
								VarComponent.getCurrentActivity(),
								8,
								item.getSourceId(),
								item.getCount(),
								null,
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_share));

					}
				});

		holder.menuItemTwo
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_collect_photo);
						publishShare(
								VarComponent.getCurrentActivity(),
								8,
								item.getSourceId(),
								item.getCount(),
								null,
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_collect));

					}
				});
	}

	/**
	 * Returns the share-channel action for a type. Blogs (1) and photos (8) send the source id
	 * with no extra text, while videos (10) send the share id and the item's extra; other types do
	 * nothing.
	 */
	private Runnable createMenuAction(final int type) {
		return new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 1:
					String text = RenrenApplication.getInstance()
							.getResources().getString(R.string.hotshare_share_blog);
					publishShare(VarComponent.getCurrentActivity(),
							1, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_photo);
					publishShare(VarComponent.getCurrentActivity(),
							8, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_video);
					publishShare(VarComponent.getCurrentActivity(),
							10, item.getShareId(),
							item.getCount(), item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Same pairing for a blog (type 1): the first item shares and the second collects, both with
	 * the source id and no extra text.
	 */
	private void bindFirstActions(final HotShareHolder holder) {
		holder.menuItemOne
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_share_blog);
						publishShare(
								VarComponent.getCurrentActivity(),
								1,
								item.getSourceId(),
								item.getCount(),
								null,
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_share));
					}
				});

		holder.menuItemTwo
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_collect_blog);
						publishShare(
								VarComponent.getCurrentActivity(),
								1,
								item.getSourceId(),
								item.getCount(),
								null,
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_collect));
					}
				});

	}

	/**
	 * Sets the same listener that bindHolder puts on the thumbnail.
	 */
	private void bindProfileClick(HotShareHolder holder) {
		holder.thumbnail.setOnClickListener(createProfileClick());
	}

	private static void resetQuickActions(final HotShareHolder holder) {
		QuickAction action = null;
		action.addActionItem(holder.menuItemOne);
		action.addActionItem(holder.menuItemTwo);
	}

	/**
	 * Video (type 10) version, which uses the share id and the item's extra, as every type-10
	 * share in this class does.
	 */
	private void bindThirdActions(final HotShareHolder holder) {
		holder.menuItemOne
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_share_video);
						publishShare(
								VarComponent.getCurrentActivity(),
								10,
								item.getShareId(),
								item.getCount(),
								item.getExtra(),
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_share));

					}
				});

		holder.menuItemTwo
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = RenrenApplication.getInstance()
								.getResources().getString(
										R.string.hotshare_collect_video);
						publishShare(
								VarComponent.getCurrentActivity(),
								10,
								item.getShareId(),
								item.getCount(),
								item.getExtra(),
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.hotshare_channel_collect));
					}
				});
	}

	/**
	 * Forwards to publishShare with null extra text.
	 */
	private void shareWithIds(BaseActivity context, final int type,
			long sourceId, long targetId, String shareText, String shareChannel) {
		publishShare(context, type, sourceId, targetId, null, shareChannel);
	}

	/**
	 * The channel string picks the mode: it equals resource R.string.hotshare_channel_share for ntype 0, and anything
	 * else gives ntype 1.
	 */
	final public void publishShare(BaseActivity context, int shareType,
			long sourceId, long targetId, String extraText, String shareChannel) {
		// Stored before the publisher opens, because the handler's sendPublish reads these fields
		// later, when message 0 arrives.
		this.sourceId = sourceId;
		this.targetId = targetId;
		this.shareType = shareType;
		this.extraText = extraText;
		this.channel = shareChannel;
		// For example, the collect channel string fails this test, so ntype is 1, the title
		// becomes publisher_title_collect and the publisher receives 4 instead of 0 below.
		int ntype = shareChannel.equals(RenrenApplication.getInstance()
				.getResources().getString(R.string.hotshare_channel_share)) ? 0
				: 1;
		String title = context.getResources().getString(
				ntype == 0 ? R.string.publisher_title_share
						: R.string.publisher_title_collect);
		String placeHolder = context.getResources().getString(
				R.string.publisher_comment_placeholder);
		// A new handler for each share, so the share response and the toasts use the handler
		// created here.
		handler = new HotShareEvent$HotShareEventHandler(this, (byte) 0);
		// The publisher receives the channel, the title, empty text, this handler, the
		// placeholder, the item's id and type, and 0 or 4 depending on the mode. Message 0 on this
		// handler, with the comment text as obj, is what sends the share.
		InputPublisherActivity.startSharePublisher(context, shareChannel,
				title, "", handler,
				1, placeHolder, item
						.getId(), 0L, ntype == 1 ? 4
						: 0,
				item.getType());
	}

	final private void showMenu(final int shareType) {
		BaseActivity context = VarComponent.getCurrentActivity();
		// The labels use the last activity's resources, while the dialog and the cancel label use
		// the current activity.
		final Resources resources = VarComponent.getLastActivity()
				.getResources();
		List<String> menuStrings = new ArrayList<String>();
		final List<Runnable> menuActions = new ArrayList<Runnable>();
		// Two labels with two matching runnables: index 0 uses channel R.string.hotshare_channel_share and index 1 uses
		// channel R.string.hotshare_channel_collect.
		menuStrings.add(resources.getString(R.string.feed_menu_share));

		menuStrings.add(resources.getString(R.string.feed_menu_collect));

		// Index 0 runs the share-channel path for the captured type, with the same arguments as
		// createMenuAction.
		menuActions.add(new Runnable() {

			@Override
			public void run() {
				switch (shareType) {
				case 1:
					String text = RenrenApplication.getInstance()
							.getResources().getString(R.string.hotshare_share_blog);
					publishShare(VarComponent.getCurrentActivity(),
							1, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_photo);
					publishShare(VarComponent.getCurrentActivity(),
							8, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_video);
					publishShare(VarComponent.getCurrentActivity(),
							10, item.getShareId(),
							item.getCount(), item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				default:
					break;
				}
			}
		});

		// Index 1 is the collect-channel counterpart, matching createMenuActionAlt.
		menuActions.add(new Runnable() {

			@Override
			public void run() {
				String text = "";
				switch (shareType) {
				case 1:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_blog);
					publishShare(VarComponent.getCurrentActivity(),
							1, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));

					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_photo);
					publishShare(VarComponent.getCurrentActivity(),
							8, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));

					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_video);
					publishShare(VarComponent.getCurrentActivity(),
							10, item.getShareId(),
							item.getCount(), item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));
					break;
				default:
					break;
				}
			}
		});
		// Keeping labels and actions in one Pair lets the click listener below look up an action
		// by the same index as its label.
		final Pair<List<String>, List<Runnable>> pair = Pair.create(
				menuStrings, menuActions);
		if (pair == null || pair.first == null || pair.second == null
				|| pair.first.size() == 0 || pair.second.size() == 0) {
			return;
		}
		// Cancel is added last to both lists with an empty action, which keeps labels and actions
		// at the same index. For example, which 2 runs the empty action and the dialog just
		// closes.
		pair.first.add(context.getResources().getString(R.string.feed_menu_cancel));
		pair.second.add(new Runnable() {

			@Override
			public void run() {
			}
		});
		// The title comes from feed_menu_dialog_title, and the adapter renders the pair.first
		// labels as text rows.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.feed_menu_dialog_title));
		HotShareEvent$MenuAdapter adapter = new HotShareEvent$MenuAdapter(this, context);
		adapter.setItems(pair.first);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bounds and null check guard the lookup. For example, which 1 runs the
				// collect action and so calls publishShare with the collect channel.
				if (which < pair.second.size() && pair.second.get(which) != null) {
					pair.second.get(which).run();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds the same two labels and actions as showMenu, without the cancel entry, and returns
	 * them as a raw Pair of a label list and a Runnable list.
	 */
	private Pair buildMenuItems(final int shareType) {
		final Resources resources = VarComponent.getLastActivity()
				.getResources();
		List<String> menuStrings = new ArrayList<String>();
		final List<Runnable> menuActions = new ArrayList<Runnable>();
		menuStrings.add(resources.getString(R.string.feed_menu_share));
		menuStrings.add(resources.getString(R.string.feed_menu_collect));
		menuActions.add(new Runnable() {

			@Override
			public void run() {
				String text = "";
				switch (shareType) {
				case 1:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_blog);
					publishShare(VarComponent.getCurrentActivity(),
							1, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));

					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_photo);
					publishShare(VarComponent.getCurrentActivity(),
							8, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_share_video);
					publishShare(VarComponent.getCurrentActivity(),
							10, item.getShareId(),
							item.getCount(), item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_share));
					break;
				default:
					break;
				}
			}
		});

		menuActions.add(new Runnable() {

			@Override
			public void run() {
				String text = "";
				switch (shareType) {
				case 1:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_blog);
					publishShare(VarComponent.getCurrentActivity(),
							1, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));

					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_photo);
					publishShare(VarComponent.getCurrentActivity(),
							8, item.getSourceId(),
							item.getCount(), null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));

					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_video);
					publishShare(VarComponent.getCurrentActivity(),
							10, item.getShareId(),
							item.getCount(), item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));
					break;
				default:
					break;
				}
			}
		});
		return Pair.create(menuStrings, menuActions);
	}

	/**
	 * Returns the collect-channel action for a type, choosing ids as createMenuAction does: the
	 * source id for blogs and photos, and the share id plus extra for videos.
	 */
	private Runnable createMenuActionAlt(final int type) {
		return new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 1:

					String text = RenrenApplication.getInstance()
							.getResources().getString(
									R.string.hotshare_collect_blog);
					publishShare(
							VarComponent.getCurrentActivity(),
							1,
							item.getSourceId(),
							item.getCount(),
							null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));
					break;
				case 8:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_photo);
					publishShare(
							VarComponent.getCurrentActivity(),
							8,
							item.getSourceId(),
							item.getCount(),
							null,
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));
					break;
				case 10:
					text = RenrenApplication.getInstance().getResources()
							.getString(R.string.hotshare_collect_video);
					publishShare(
							VarComponent.getCurrentActivity(),
							10,
							item.getShareId(),
							item.getCount(),
							item.getExtra(),
							RenrenApplication.getInstance().getResources()
									.getString(R.string.hotshare_channel_collect));
				default:
					break;
				}
			}
		};
	}

	/**
	 * These accessors read item fields under other names, so check which item getter each one
	 * returns: getTitle gives the video URL, getImageUrl the title, getUserId the count and
	 * getTimestamp the source id.
	 */
	public final String getTitle() {
		return item.getVideoUrl();
	}

	public final HotShareItem getItem() {
		return item;
	}

	public final String getImageUrl() {
		return item.getTitle();
	}

	public final int getShareType() {
		return item.getType();
	}

	/**
	 * Returns item.getShareCount(), not item.getCount(), which getUserId returns.
	 */
	public final int getCount() {
		return item.getShareCount();
	}

	public final int getUserId() {
		return item.getCount();
	}

	public final String getContent() {
		return item.getPhoto();
	}

	public final String getDescription() {
		return item.getLargePhoto();
	}

	public final String getSubject() {
		return item.getDescription();
	}

	public final String getCoverUrl() {
		return item.getSourceOwnerName();
	}

	public final long getTimestamp() {
		return item.getSourceId();
	}

	public final AudioModel getAudioModel() {
		return item.getAudio();
	}

}
