/*
 * Abstract base fragment for a comment page: it builds a pull-to-refresh list with an optional
 * header and a CommentAdapter, and loads pages by setting pageIndex and isRefresh in onRefresh,
 * onLoadMore or reload before calling the subclass's refresh2. Image helpers take bitmaps from a
 * loader's memory cache or load them asynchronously, with callbacks that post to the main handler
 * and, for feed image slots, drop results once the slot is tagged with another URL. The reply bar
 * is a mini publisher whose text is kept as a draft under a key made from sourceId and ownerId,
 * and like data is bound to both a like box and the publisher's like button. onCreate must run
 * before showEmptyState, and createContentView before most other methods, since they set the empty
 * views, activity, listView and adapter; onDestroy undoes the receivers, the adapter and the input
 * mode.
 */
package com.meltavex.mobile.android.comment;

import android.view.WindowManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.like.BroadcastLikeClickListener;
import com.meltavex.mobile.android.like.LikeBroadcastReceiver;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.FeedImageView;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;

/**
 * ScrollOverListView reports pulls through onRefresh and onLoadMore; subclasses supply refresh2,
 * initArguments, getCommentType, createPublisherMode and submitComment.
 */
public abstract class BaseCommentFragment extends BaseSecondFragment implements CommentInterface,
		MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback,
		ScrollOverListView.OnPullDownListener {
	private static int pageSize = 20;
	private static int loadCodeNew = 201;
	private static int loadCodeOld = 202;
	private static int loadCodeHot = 203;
	/**
	 * The most images one feed view gets from loadImages; a longer array is cut to this many.
	 */
	private static final int maxImageCount = 9;

	private FrameLayout rootLayout;
	private LinearLayout contentLayout;

	public ScrollOverListView listView;

	private LinearLayout emptyRoot;
	private LinearLayout emptyContainer;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	private String loadingText;
	private String emptyText;
	private String errorText;
	private String noMoreText;
	/**
	 * Both push receivers are registered in createContentView and unregistered in onDestroy, so
	 * each is expected to be set by the time onDestroy runs.
	 */
	private BroadcastReceiver rtPushReceiver;
	private BroadcastReceiver newsPushReceiver;

	private CommentAdapter adapter;

	/**
	 * Matched against pushed source ids, given to the adapter when it is built, and used as the
	 * first half of the draft key.
	 */
	public long sourceId;
	protected String sourceKey;
	public long ownerId;
	public String ownerName;
	public String replyText;
	public int commentCount;
	public int sourceType;

	/**
	 * Filled by addComment and emptied by reloadComments; the adapter sees it only after
	 * setComments.
	 */
	public ArrayList comments = new ArrayList();
	/**
	 * One-based page number; onRefresh and reload set it to 1, and onLoadMore adds 1.
	 */
	public int pageIndex = 1;
	public String commentDraft = "";
	/**
	 * True for a first-page load; reloadComments clears the list only while it is true.
	 */
	public boolean isRefresh = true;

	/**
	 * Null until createContentView; getContext, the loaders, the receivers and the draft lookups
	 * all use it.
	 */
	public Activity activity;

	public ImageLoader imageLoader;

	private ImageLoader avatarLoader;

	public Handler parentHandler;

	/**
	 * Null until bindLike registers the first like receiver; onDestroy checks for that before
	 * unregistering.
	 */
	private LikeBroadcastReceiver likeReceiver;

	/**
	 * Parsed and quoted into the share text by openPublisher.
	 */
	private String extraText = "";

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public String getExtraText() {
		return extraText;
	}

	/**
	 * Returns the host activity stored in createContentView, so it is null before that.
	 */
	@Override
	public final Context getContext() {
		return activity;
	}

	private int scrollPosition;

	/**
	 * Set to false by onLoadSucceeded and onLoadFailed; while it is true, onHeadMenuClick4 does
	 * not start a refresh.
	 */
	public boolean isLoading;
	/**
	 * While true, onHeadMenuClick2 shows toastText instead of opening the share publisher.
	 */
	public boolean hasError;
	public String toastText;
	public String publishText;

	public String hint;
	public Drawable placeholderDrawable;

	/**
	 * Order matters here: activity is set first because the loaders and receivers need it, and
	 * initArguments runs before the adapter is built so that sourceId is already in place.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = getActivity();
		// imageLoader serves loadImageAsync and the feed image helpers; avatarLoader serves only
		// loadImageUrl.
		this.imageLoader = ImageLoaderManager.getLoader(2, activity);

		this.avatarLoader = ImageLoaderManager.getLoader(1, activity);
		this.rootLayout = (FrameLayout) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.k_comment_activity_template, null);
		toastText = getResources().getString(R.string.comment_list_load_failed);
		placeholderDrawable = getResources().getDrawable(R.drawable.v5_0_1_flipper_head_share);
		initArguments(getArguments());
		listView = (ScrollOverListView) contentLayout.findViewById(R.id.first_floor_body_listview);
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(0x0);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		listView.setDividerHeight(1);
		// The header is added before setAdapter, because older ListView versions accept header
		// views only before an adapter is set.
		this.headerView = createHeaderView();
		if (this.headerView != null) {
			this.headerView.setBackgroundColor(getResources().getColor(R.color.white));
			listView.addHeaderView(this.headerView);
			listView.setHeaderDividersEnabled(true);
		}

		listView.setFooterDividersEnabled(false);
		setFooterVisible(false);
		adapter = new CommentAdapter(activity, this, sourceId, getCommentType());
		listView.setAdapter(adapter);

		// The root is emptied so that the comment layout is its only content before
		// initProgressBar runs.
		rootLayout.removeAllViews();
		rootLayout.addView(contentLayout);
		initProgressBar(rootLayout);

		// The rtpush receiver refreshes when the pushed source id matches this page; the newspush
		// receiver does nothing when it receives.
		rtPushReceiver = new BaseCommentFragment$1(this);
		activity.registerReceiver(rtPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.rtpush"));

		newsPushReceiver = new BaseCommentFragment$2(this);
		activity.registerReceiver(newsPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.newspush"));

		return rootLayout;
	}

	/**
	 * Repeats createContentView's setup step for step and returns the same kind of root.
	 */
	private View inflateContent(LayoutInflater inflater, ViewGroup container) {
		this.activity = getActivity();
		this.imageLoader = ImageLoaderManager.getLoader(2, activity);
		this.avatarLoader = ImageLoaderManager.getLoader(1, activity);
		this.rootLayout = (FrameLayout) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.k_comment_activity_template, null);
		toastText = getResources().getString(R.string.comment_list_load_failed);
		placeholderDrawable = getResources().getDrawable(R.drawable.v5_0_1_flipper_head_share);
		initArguments(getArguments());
		listView = (ScrollOverListView) contentLayout.findViewById(R.id.first_floor_body_listview);
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(0x0);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		listView.setDividerHeight(1);
		this.headerView = createHeaderView();
		if (this.headerView != null) {
			this.headerView.setBackgroundColor(getResources().getColor(R.color.white));
			listView.addHeaderView(this.headerView);
			listView.setHeaderDividersEnabled(true);
		}
		listView.setFooterDividersEnabled(false);
		setFooterVisible(false);
		adapter = new CommentAdapter(activity, this, sourceId, getCommentType());
		listView.setAdapter(adapter);
		rootLayout.removeAllViews();
		rootLayout.addView(contentLayout);
		initProgressBar(rootLayout);
		rtPushReceiver = new BaseCommentFragment$1(this);
		activity.registerReceiver(rtPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.rtpush"));
		newsPushReceiver = new BaseCommentFragment$2(this);
		activity.registerReceiver(newsPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.newspush"));
		return rootLayout;
	}

	/**
	 * Repeats the list, adapter and receiver part of createContentView; contentLayout, rootLayout
	 * and activity must already be set.
	 */
	private void initListView() {
		listView = (ScrollOverListView) contentLayout.findViewById(R.id.first_floor_body_listview);
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(0x0);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		listView.setDividerHeight(1);
		this.headerView = createHeaderView();
		if (this.headerView != null) {
			this.headerView.setBackgroundColor(getResources().getColor(R.color.white));
			listView.addHeaderView(this.headerView);
			listView.setHeaderDividersEnabled(true);
		}
		listView.setFooterDividersEnabled(false);
		setFooterVisible(false);
		adapter = new CommentAdapter(activity, this, sourceId, getCommentType());
		listView.setAdapter(adapter);
		rootLayout.removeAllViews();
		rootLayout.addView(contentLayout);
		initProgressBar(rootLayout);
		rtPushReceiver = new BaseCommentFragment$1(this);
		activity.registerReceiver(rtPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.rtpush"));
		newsPushReceiver = new BaseCommentFragment$2(this);
		activity.registerReceiver(newsPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.newspush"));
	}

	/**
	 * Each call builds and registers a new receiver, replacing the field's earlier one.
	 */
	private void registerRtPushReceiver() {
		rtPushReceiver = new BaseCommentFragment$1(this);
		activity.registerReceiver(rtPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.rtpush"));
	}

	private void registerNewsPushReceiver() {
		newsPushReceiver = new BaseCommentFragment$2(this);
		activity.registerReceiver(newsPushReceiver, new IntentFilter("com.meltavex.mobile.android.desktop.newspush"));
	}

	protected final boolean isHeadEnabled() {
		return true;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		clearSessions();
	}

	@Override
	public void clearSessions() {
		// Does nothing before createContentView has built the adapter.
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public BaseFlipperHead.Mode ensureFlipperMode() {
		// The title is the fixed comment page title, unlike getFlipperMode, which uses hint.
		return new BaseFlipperHead.ModeBuilder().setType(1)
				.setTitle(getResources().getString(R.string.comment_page_title)).build();
	}

	@Override
	public BaseFlipperHead.Mode getFlipperMode() {
		// The title is whatever setHint stored, or null if it was never called; the back button
		// runs goBack through BaseCommentFragment$13.
		return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(hint)
				.setBackVisible(true).setTitleVisible(true)
				.setBackClickListener(new BaseCommentFragment$13(this)).build();
	}

	@Override
	public final void refresh() {
		// Starts the list's refresh without checking isLoading, unlike onHeadMenuClick4.
		listView.startRefresh();
	}

	private View headerView;

	/**
	 * Subclasses return a header view to show above the comments; null means no header.
	 */
	protected View createHeaderView() {
		return null;
	}

	/**
	 * Resets the list footer, and does nothing once onDestroy has nulled listView.
	 */
	public final void refreshList() {
		if (listView != null) {
			listView.resetFooter();
		}
	}

	@Override
	public final ListView getListView() {
		return listView;
	}

	protected final LayoutInflater getInflater() {
		return activity.getLayoutInflater();
	}

	/**
	 * The same list object is cleared and then handed to the adapter, so the page shows empty
	 * until new comments are added and set again.
	 */
	public final void reloadComments() {
		if (isRefresh && comments != null) {
			comments.clear();
			setComments(comments);
		}
	}

	protected final ArrayList getComments() {
		return comments;
	}

	public final long getOwnerId() {
		return ownerId;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	/**
	 * Empty URLs are ignored; a memory cache hit is set at once, otherwise BaseCommentFragment$11
	 * sets the bitmap when the async load returns.
	 */
	public final void loadImageAsync(final String url, final ImageView view) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);

		BaseCommentFragment$11 response = new BaseCommentFragment$11(this, url, view);
		Bitmap bitmap = imageLoader.getFromMemory(request);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			imageLoader.getAsync(request, response);
		}
	}

	public final void loadFeedImage(final int position, final FeedImageView view, final String url) {

		// Tagging first lets BaseCommentFragment$10 drop a late bitmap if this slot is retagged
		// for another URL before the bitmap arrives.
		view.setImageViewTag(position, url);

		// An empty URL is not filtered here and goes to the loader as it is.
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);

		BaseCommentFragment$10 response = new BaseCommentFragment$10(this, url, view, position);

		Bitmap bitmap = imageLoader.getFromMemory(request);
		if (bitmap != null) {
			view.setImage(position, bitmap);
		} else {
			// When getAsync returns false, the slot is cleared to null instead of waiting.
			if (!imageLoader.getAsync(request, response)) {
				view.setImage(position, null);
			}

		}
	}

	public final void loadFeedImageWithAnim(int position, FeedImageView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			view.setImageViewTag(position, url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				view.setImage(position, bitmap);
			} else {
				// The slot is cleared before the async request, and no request is made at all when
				// ImageLoader.cacheEnabled is false, which leaves the slot empty.
				view.setImage(position, null);
				// url is passed twice: once as the request URL and once as the URL the response
				// expects back.
				BaseCommentFragment$12 response = new BaseCommentFragment$12(this, url, url, view, position);
				if (ImageLoader.cacheEnabled) {
					imageLoader.getAsync(request, response);
				}
			}
		}
	}

	public final void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public final void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * @return e.g "1536 条评论"
	 */
	public final String getCommentCountText() {
		String resultText;
		String countText = "评论数:" + commentCount + " 条评论";
		resultText = Integer.toString(commentCount) + " " + "条评论";

		return resultText;
	}

	/**
	 * openPublisher passes this handler on to the share publisher.
	 */
	public final void setParentHandler(Handler handler) {
		this.parentHandler = handler;
	}

	/**
	 * Builds the empty-state views and texts from the application context, but attaches them to no
	 * layout.
	 */
	private void initEmptyView() {
		final Context context = RenrenApplication.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyRoot = (LinearLayout) inflater.inflate(R.layout.v5_0_1_network_error_layout, null);
		emptyContainer = (LinearLayout) emptyRoot.findViewById(R.id.empty_container);
		emptyImageView = (ImageView) emptyRoot.findViewById(R.id.empty_image);
		emptyTextView = (TextView) emptyRoot.findViewById(R.id.empty_text);
		loadingText = context.getString(R.string.comment_list_loading);
		emptyText = context.getString(R.string.common_no_data);
		errorText = context.getString(R.string.comment_list_load_failed);
		noMoreText = context.getString(R.string.comment_list_no_more);
		emptyContainer.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Replaces the views from initEmptyView with new ones, pads and colours the container, and
	 * adds it to rootView, so later showEmptyState calls act on this attached copy.
	 */
	protected final void attachEmptyView(ViewGroup rootView) {
		final Context context = RenrenApplication.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyRoot = (LinearLayout) inflater.inflate(R.layout.v5_0_1_network_error_layout, null);
		emptyContainer = (LinearLayout) emptyRoot.findViewById(R.id.empty_container);
		emptyImageView = (ImageView) emptyRoot.findViewById(R.id.empty_image);
		emptyTextView = (TextView) emptyRoot.findViewById(R.id.empty_text);
		loadingText = context.getString(R.string.comment_list_loading);
		emptyText = context.getString(R.string.common_no_data);
		errorText = context.getString(R.string.comment_list_load_failed);
		noMoreText = context.getString(R.string.comment_list_no_more);

		final int layoutWidth = FrameLayout.LayoutParams.FILL_PARENT;
		final int layoutHeight = FrameLayout.LayoutParams.FILL_PARENT;

		emptyContainer.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, layoutHeight));
		final int emptyPaddingDip = 80;
		emptyContainer.setPadding(0, emptyPaddingDip, 0, emptyPaddingDip);
		emptyContainer.setBackgroundColor(RenrenApplication.getContext().getResources().getColor(R.color.comment_background));
		rootView.addView(emptyContainer);
	}

	/**
	 * State 0 shows the loading text, 1 the empty text, 2 the error text and 3 the no-more text,
	 * each with its own image; any other state keeps the old text and image but still shows the
	 * container. With show false, nothing changes.
	 */
	public final void showEmptyState(boolean show, int state) {
		if (show) {
			String showText = null;
			if (state == 0) {
				showText = loadingText;
				emptyImageView.setImageResource(R.drawable.v5_0_1_abslistview_empty);
			} else if (state == 1) {
				showText = emptyText;
				emptyImageView.setImageResource(R.drawable.v5_0_1_network_error_icon);
			} else if (state == 2) {
				showText = errorText;
				emptyImageView.setImageResource(R.drawable.v5_0_1_abslistview_empty);
			} else if (state == 3) {
				// STATE_NO_MORE
				emptyImageView.setImageResource(R.drawable.v5_0_1_profile_no_permission_icon);
				showText = noMoreText;
			}

			if (showText != null) {
				emptyTextView.setText(showText);
			}
			emptyContainer.setVisibility(View.VISIBLE);
		}
	}

	protected void onBeforeLoad() {
	}

	public final void showProgress(boolean visible) {
		if (visible) {
			showProgressBar();
		} else {
			dismissProgressBar();
		}
	}

	/** A page arrived: loading ends and the empty state goes away. */
	public final void onLoadSucceeded() {
		isLoading = false;
		showEmptyState(false, -1);
		// Needed because showEmptyState does nothing when show is false.
		emptyContainer.setVisibility(View.GONE);
	}

	/** A page failed: loading ends and the progress stops; the caller shows the error. */
	public final void onLoadFailed() {
		isLoading = false;
		dismissProgressBar();
	}

	public final void reload(boolean forceLoad) {
		isRefresh = true;
		pageIndex = 1;
		// A forced reload also hides the footer and a visible publisher before loading.
		if (forceLoad) {
			setFooterVisible(false);
			if (getPublisher() != null && getPublisher().getVisibility() == View.VISIBLE) {
				hidePublisher();
			}
		}
		refresh2();
		// The list is moved to row 0 once refresh2 returns.
		returnTop();
	}

	/**
	 * Called after pageIndex and isRefresh are set, and also by the rtpush receiver with whatever
	 * values they hold at that moment.
	 */
	@Override
	public abstract void refresh2();

	@Override
	public final void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		refresh2();
	}

	@Override
	public final void onLoadMore() {
		// Successive calls move the page from 1 to 2 to 3; isRefresh false keeps reloadComments
		// from clearing the list.
		pageIndex++;
		isRefresh = false;
		refresh2();
	}

	public final void addComment(CommentItem comment) {
		// Only comments with a non-empty tag get an AudioModel built from their audio fields; the
		// others are added as they are.
		if (comment.getTag() != null && !"".equals(comment.getTag())) {
			AudioModel model = new AudioModel(0L, comment.getTag(), comment.getAudioId(), comment.getAudioDuration(),
					comment.getAudioBitRate(), comment.getAudioSize(), comment.getAudioPlayCount(), comment.getItemId(), true);
			comment.setAudio(model);
		}
		// Appended in arrival order; nothing here checks for an item already in the list.
		comments.add(comment);
	}

	public final long getSourceId() {
		return sourceId;
	}

	protected abstract int getCommentType();

	public final int getSourceType() {
		return sourceType;
	}

	public final String getCommentDraft() {
		return commentDraft;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final String getReplyText() {
		return replyText;
	}

	/**
	 * Needs the adapter that createContentView builds.
	 */
	public final void setComments(ArrayList comments2) {
		adapter.setItems(comments2);
	}

	/**
	 * Opens the share publisher activity for the given menu text, passing the parent handler, the
	 * source and owner ids, and the quoted extra text as initial content.
	 */
	public void openPublisher(String item) {
		boolean isComment = false;
		// Only text equal to the comment action string counts as a comment; every other item picks
		// the other publisher title and the other mode value.
		if (item.equals(RenrenApplication.getContext().getResources().getString(R.string.comment_action_comment))) {
			isComment = true;
		} else {
			isComment = false;
		}
		// The host must be a BaseActivity, or this cast throws.
		BaseActivity activity = (BaseActivity) getActivity();
		this.publishText = item;
		String content = LinkAndEmotionParserUtil.getInstance()
				.parseText(this.activity.getApplicationContext(), getExtraText()).toString();
		// For owner name A and parsed extra text hi, the content becomes "//A:hi"; empty extra
		// text stays empty.
		if (!TextUtils.isEmpty(content)) {
          content="//"+getOwnerName()+":"+content;
		}
		InputPublisherActivity.startSharePublisher(activity,
				item,
				getResources().getString(isComment ? R.string.publisher_title_share : R.string.publisher_title_collect),
				content,
				this.parentHandler,
				1,
				getResources().getString(R.string.publisher_comment_placeholder), sourceId, ownerId, isComment ? 0 : 4, sourceType);

	}

	protected abstract void initArguments(Bundle bundle);

	/**
	 * Set this before createContentView if the adapter should see the id, since the adapter takes
	 * sourceId when it is built.
	 */
	public final void setSourceId(long feedId) {
		sourceId = feedId;
	}

	public final void setSourceType(int feedType) {
		sourceType = feedType;
	}

	public final void setCommentDraft(String commentDraft) {
		this.commentDraft = commentDraft;
	}

	/**
	 * The title that getFlipperMode uses; set it before the flipper mode is read.
	 */
	public final void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Marks the fragment as one that contributes options menu items.
		setHasOptionsMenu(true);
		initEmptyView(); // pages with a header replace these views in attachEmptyView
	}

	protected static void initStatic() {

	}

	public final void loadImages(FeedImageView feedView, String[] images, View.OnClickListener[] imgListener) {
		int imageCnt = 0;
		// Nothing loads unless newsfeed photos are enabled and the first entry is non-empty; 12
		// URLs, for example, load slots 0 to 8.
		if (Variables.showNewsfeedPhoto && images != null && images.length > 0 && !TextUtils.isEmpty(images[0])) {
			imageCnt = images.length < maxImageCount ? images.length : maxImageCount;
			for (int i = 0; i < imageCnt; i++) {
				String image = "";
				// Empty later entries are passed as "", and imgListener needs at least as many
				// entries as there are slots loaded.
				if (images != null && !TextUtils.isEmpty(images[i])) {
					image = images[i];
				}
				loadFeedImage(i, feedView, image);
				feedView.setImageViewOnClickListener(i, imgListener[i]);
			}
		}
	}

	@ProguardKeep
	public void onHeadMenuClick2() {
		if (hasError) {
			Methods.showToast(toastText, false);
		} else {
			openPublisher(RenrenApplication.getContext().getResources().getString(R.string.comment_head_menu_share));
		}
	}

	@ProguardKeep
	public void onHeadMenuClick3() {
		returnTop();
	}

	@ProguardKeep
	public void onHeadMenuClick4() {
		if (!isLoading) {
			listView.startRefresh();
		}
	}

	protected final void loadUserAvatar(final ImageView view) {
		// The id is read when the request is made; BaseCommentFragment$9 later loads the chosen
		// URL through loadImageUrl.
		final long ownerUserId = ownerId;
		BaseCommentFragment$9 response = new BaseCommentFragment$9(this, view);

		ServiceProvider.getUserHeadUrls(ownerUserId, 1, response);
	}

	protected final void loadImageUrl(final ImageView view, final String url) {
		// A null view or an empty URL does nothing; a hit in the avatar cache is set at once,
		// otherwise BaseCommentFragment$8 sets the bitmap when it loads.
		if (view != null && !TextUtils.isEmpty(url)) {
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);

			BaseCommentFragment$8 response = new BaseCommentFragment$8(this, url, view);
			Bitmap bitmap = avatarLoader.getFromMemory(request);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				avatarLoader.getAsync(request, response);
			}
		}
	}

	@Override
	public void returnTop() {
		// Does nothing before the list and adapter exist, or after onDestroy has nulled the list.
		if (listView != null && adapter != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * Sets the soft input mode to SOFT_INPUT_ADJUST_RESIZE while this screen is shown; t() changes it back to SOFT_INPUT_ADJUST_NOTHING.
	 */
	@Override
	public void onResume() {
		super.onResume();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The layout is requested again so that it is measured under the new input mode.
		if (rootLayout != null) {
			rootLayout.requestLayout();
		}
	}

	private int getScrollPosition() {
		return scrollPosition;
	}

	public final void setScrollPosition(int host) {
		this.scrollPosition = host;
	}

	/**
	 * Runs the same release steps as onDestroy, without the publisher, input mode and footer
	 * steps.
	 */
	private void releaseListView() {
		if (adapter != null) {
			adapter.release();
		}
		if (listView != null) {
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); i++) {
				listView.getChildAt(i).setTag(null);
			}
			this.listView = null;
		}
		activity.unregisterReceiver(rtPushReceiver);
		activity.unregisterReceiver(newsPushReceiver);
		activity.unregisterReceiver(likeReceiver);
	}

	@Override
	public void onDestroy() {
		// Teardown order: the publisher is hidden and the input mode reset before the list is cut
		// from its adapter and its rows' tags; then the receivers go, and super.onDestroy runs
		// last.
		if (getPublisher() != null && getPublisher().getVisibility() == View.VISIBLE) {
			hidePublisher();
		}
		// Undoes onResume's SOFT_INPUT_ADJUST_RESIZE.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setFooterVisible(false);
		if (adapter != null) {
			adapter.release();
		}
		if (listView != null) {
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); i++) {
				View layout = listView.getChildAt(i);
				layout.setTag(null);
			}
			this.listView = null;
		}
		activity.unregisterReceiver(rtPushReceiver);
		activity.unregisterReceiver(newsPushReceiver);
		// the like receiver is only registered once a like box was bound
		if (likeReceiver != null) {
			activity.unregisterReceiver(likeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onEnterAnimation(Animation animation) {
		super.onEnterAnimation(animation);
	}

	private void scrollBackTop() {
		// For firstVisiblePosition 4 and a first row 30 pixels above the top, itemscount is 3 and
		// the check uses three times the minimum row height plus 30; only a total of 0 skips the
		// scroll.
		int itemscount = 9;
		int minPosition = 0;
		if (listView != null) {
			int firstVisibleItem = listView.getFirstVisiblePosition() - 1;
			int scrollY = -listView.getChildAt(0).getTop();
			if (firstVisibleItem <= 9) {
				itemscount = firstVisibleItem;
			}
			// A negative count, as when the first visible position is 0, is clamped to 0.
			if ((itemscount >= 0 ? itemscount : minPosition) * adapter.getMinItemHeight() + scrollY != 0) {
				listView.smoothScrollToTop();
			}
		}
	}

	@ProguardKeep
	public void backTop() {
		if (listView != null) {
			int itemscount = 9;
			int firstVisibleItem = listView.getFirstVisiblePosition() - 1;
			int visibleItems = firstVisibleItem <= itemscount ? firstVisibleItem : itemscount;
			int scrollY = -listView.getChildAt(0).getTop() + adapter.getMinItemHeight() * (visibleItems >= 0 ? visibleItems : 0);
			if (scrollY != 0) {
				listView.smoothScrollToTop();
			}
		}
	}

	protected void goBack() {
		// With no activity, or any other host type, nothing happens.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {

			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	public final void setFooterVisible(boolean show) {
		this.runOnUi(new BaseCommentFragment$3(this, show));
	}

	/**
	 * Every call in this class passes a null hint, zero ids and false.
	 */
	protected abstract MiniPublisherMode createPublisherMode(String hintText, long type, long user, boolean intercept);

	/**
	 * The error dialog's confirm button runs this after replyText is set; it is empty in this
	 * class.
	 */
	public void onCommentSubmitted() {
	}

	/**
	 * Reads error_code from a failed response and, for some codes, shows a dialog with an edit
	 * field whose confirm button submits the typed text.
	 */
	public final void showErrorDialog(JsonObject jsonObject, final BaseActivity activity) {

		final int errorCode = (int) jsonObject.getNum("error_code");
		// Only these three codes open the dialog; any other code returns without showing anything.
		if(errorCode==20701||errorCode==20003||errorCode==20105){

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.v5_0_1_dialog_password, null);
			final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Cancel and a dialog cancel both close the dialog and pop the fragment; confirm
			// submits the typed text.
			Button no=(Button)dialog.findViewById(R.id.cancel_btn);
			no.setOnClickListener(new BaseCommentFragment$4(this, dialog));
	        dialog.setCancelable(true);
			dialog.setOnCancelListener(new BaseCommentFragment$5(this));
			Button yes=(Button)dialog.findViewById(R.id.pos_btn);
			yes.setOnClickListener(new BaseCommentFragment$6(this, dialog));

            dialog.show();
		}
    }

	/** The reply bar starts with this page's draft once the content is in place. */
	@Override
	public void onContentReady() {
		// The mode already carries the stored draft text and a listener that saves the text again.
		showWithMode(createDraftMode());
		enablePublisher(true);
	}

	private MiniPublisherMode createDraftMode() {
		MiniPublisherMode miniPublisherMode = createPublisherMode(null, 0L, 0L, false);
		MiniPublisherDraftDAO mpDraftDao = new MiniPublisherDraftDAO();
		StringBuilder sourceKey = new StringBuilder();
		// Must match the key that BaseCommentFragment$14 saves under.
		sourceKey.append(sourceId);
		sourceKey.append(ownerId);
		miniPublisherMode.setText(mpDraftDao.getDraftByKey(activity, sourceKey.toString()));
		miniPublisherMode.setRetweetVisible(false);
		miniPublisherMode.setSaveModeListener(new BaseCommentFragment$14(this));
		return miniPublisherMode;
	}

	/**
	 * For flags 3 both bit checks are true; for flags 2 only hasSecondBit is.
	 */
	private static boolean hasFirstBit(int flags) {
		return (flags & 1) == 1;
	}

	private static boolean hasSecondBit(int flags) {
		return (flags & 2) == 2;
	}

	/**
	 * A view bound here opens the owner's profile and stops sound playback when clicked.
	 */
	protected final void bindProfileClick(View v) {
		v.setOnClickListener(new BaseCommentFragment$7(this));
	}

	/**
	 * Stops the shared player only in the playing, suspended or loading state; any other state is
	 * left alone.
	 */
	static void stopSoundPlayback() {
		SoundPlayer.State state = SoundPlayer.getInstance().getState();
		if (state == SoundPlayer.State.PLAYING || state == SoundPlayer.State.SUSPENDED
				|| state == SoundPlayer.State.LOADING) {
			SoundPlayer.getInstance().stop();
		}
	}

	protected final void bindModel(MiniPublisherMode mode, BaseCommentModel model) {
		// A null model binds nothing.
		if (model != null) {
			bindLike(mode, model.getLikeData());
		}
	}

	/**
	 * Links one LikeData to the mode, the like box and the publisher's like button, and keeps a
	 * broadcast receiver pointed at the button updater.
	 */
	protected final void bindLike(MiniPublisherMode mode, final LikeData likeData) {
		// Null like data binds nothing and leaves any earlier binding in place.
		if (likeData != null) {
			mode.setLikeData(likeData);

			ViewGroup likeContainer = (ViewGroup) this.rootLayout.findViewById(R.id.like_box);
			// The like_box view must be inside rootLayout; without it this throws.
			if (likeContainer == null) {
				throw new IllegalArgumentException("like icon layout not found in " + getClass().toString());
			}

			LikeData updater = new BaseCommentFragment$CommentLikeUiUpdater(this, likeData, likeContainer, this, (byte) 0);
			// Setting the current value runs the overriding setLiked, which fills the like box
			// with the present count and text.
			updater.setLiked(updater.isLiked());

			LinearLayout button = (LinearLayout) getPublisher().findViewById(R.id.like_imageView_layout);
			// The button updater receives the like-box updater as its LikeData argument.
			BaseCommentFragment$CommentLikButtonUpdater buttonUpdater = new BaseCommentFragment$CommentLikButtonUpdater(
					updater, button, this);

			BroadcastLikeClickListener blcl = new BroadcastLikeClickListener(buttonUpdater, getActivity());
			mode.setTertiaryClickListener(blcl);

			// Only one receiver is registered here; later binds point it at the new button
			// updater.
			if (likeReceiver == null) {
				likeReceiver = LikeBroadcastReceiver.register(activity, buttonUpdater);
			} else {
				likeReceiver.setLikeData(buttonUpdater);
			}
		}
	}

	public final void updateModelLike(JsonObject json, BaseCommentModel model, boolean opposite) {
		if (model != null) {
			updateLikeData(json, model.getLikeData(), opposite);
		}
	}

	/**
	 * Copies the gid, like count, source id and liked state from a response's like object into
	 * likeData.
	 */
	public final void updateLikeData(JsonObject json, final LikeData likeData, boolean opposite) {
		JsonObject like = null;
		if (json != null) {
			like = json.getJsonObject("like");
		}
		if (like != null) {
			// likeData changes only when a like object with a non-empty gid arrives and likeData
			// is not null.
			String gid = like.getString("gid");
			if (!TextUtils.isEmpty(gid) && likeData != null) {
				likeData.setGid(gid);
				likeData.setCount((int) like.getNum("like_count"));
				// The source id comes from the outer object's user_id, not from the like object.
				likeData.setSourceId(json.getNum("user_id"));
				// An is_like of 1 sets liked; any other value clears it.
				likeData.setLiked(like.getNum("is_like") == 1L);

				// When opposite is true, a fresh blank publisher mode is shown on the UI thread
				// through BaseCommentFragment$15.
				if (opposite) {
					this.runOnUi(new BaseCommentFragment$15(this));
				}
			}
		}
	}

	public final void updateLikeFromJson(JsonObject json, BaseCommentModel model) {
		// Always passes opposite as true.
		updateModelLike(json, model, true);
	}

	/**
	 * Builds the same draft mode as onContentReady and shows it, without enabling the publisher.
	 */
	public final void showDraftPublisher() {
		MiniPublisherMode miniPublisherMode = createPublisherMode(null, 0L, 0L, false);
		MiniPublisherDraftDAO mpDraftDao = new MiniPublisherDraftDAO();
		StringBuilder sourceKey = new StringBuilder();
		sourceKey.append(sourceId);
		sourceKey.append(ownerId);
		miniPublisherMode.setText(mpDraftDao.getDraftByKey(activity, sourceKey.toString()));
		miniPublisherMode.setRetweetVisible(false);
		miniPublisherMode.setSaveModeListener(new BaseCommentFragment$14(this));
		showWithMode(miniPublisherMode);
	}

	/**
	 * Receives the text that sendComment builds, along with whether the retweet flag was 1.
	 */
	protected abstract void submitComment(final String draft, final long feedId, final long ownerId, final boolean hasDraft);

	@Override
	public final void sendComment(String draft, long feedId, long ownerId, int showRetweet) {
		boolean hasDraft = false;
		// Only a showRetweet of 1 sets hasDraft; 0 or any other value leaves it false.
		if (showRetweet == 1) {
			hasDraft = true;
		}

		StringBuilder builder = new StringBuilder();
		// A draft of "hi" is sent as "hi: "; a null draft is appended as "null: ", following
		// StringBuilder's rules.
		builder.append(draft).append(": ");

		submitComment(builder.toString(), feedId, ownerId, hasDraft);
	}
}
