/*
 * Shows a shared blog entry as a BlogContentFragment subclass. loadBlog requests the share
 * details, and ShareDetailResponse with ShareDetailUpdater fill the views and the source fields.
 * The title-bar menu, the mini publisher and the full-screen publisher then act on that loaded
 * state. Forwarding and favoriting go through forwardTo, which opens InputPublisherActivity with
 * draftHandler, and ShareDraftHandler then reposts using blogId2 and blogUserId. Comments go
 * either through the mini publisher (sendComment and BlogShareResponse) or through publishComment
 * and publishHandler2 (ShareSendHandler).
 */
package com.meltavex.mobile.android.shareContent;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;

/**
 * 转载日志
 */
@FlipperHeadMenu(titles = { R.string.share_blog_content_menu_favorites_title,
		R.string.share_blog_content_menu_view_source_title,
		R.string.share_blog_content_menu_view_source_owner_title,
		R.string.blog_content_menu_refresh_title,
		R.string.profile_content_menu_refresh_title }, methods = {
		"onClickMenuFavorites", "onClickMenuViewSource",
		"onClickMenuViewSourceOwner", "onClickMenuReturnTop",
		"onClickMenuRefresh" })
@BackTop(method = "returnTop")
public class ShareBlogContentFragment extends BlogContentFragment {

	// 分享日志来源的文章创建者Id
	@SuppressWarnings("unused")
	long sourceOwnerId;
	// 分享日志来源的文章创建者姓名
	@SuppressWarnings("unused")
	String sourceOwnerName;
	// 分享日志来源的文章创建id
	@SuppressWarnings("unused")
	long sourceId;
	// 分享日志来源的文章内容
	@SuppressWarnings("unused")
	String sourceContent;
	// 分享内容真正的id，用来转发
	long blogId2;
	// Creator id of the share itself, filled from the reply's user_id. ShareDraftHandler sends it
	// together with blogId2 when reposting.
	long blogUserId;
	// 分享发表评论的handler
	private Handler publishHandler2 = new ShareSendHandler(this);
	// Receives the text from the publisher opened by forwardTo and performs the repost. It reads
	// shareChannel, so forwardTo sets that field before opening the publisher.
	private Handler draftHandler = new ShareDraftHandler(this);
	// Listener for the right title-bar button, attached in createFlipperHeadMode.
	private View.OnClickListener menuClickListener = new MenuFavoritesClickListener(this);
	// Label of the current publishing channel, set by forwardTo or publishComment.
	// ShareDraftResponse and ShareSendResponse prepend it to their success toasts, so it must be
	// set before those replies arrive.
	protected String shareChannel;

	// Packs the share's arguments into a Bundle and opens this fragment in the calling activity.
	// If the activity is neither a DesktopActivity nor a TerminalIndependenceActivity, nothing
	// opens.
	public static void startShare(BaseActivity activity, final long sourceOwnerUserId,
			final String sourceOwnerUserName, final long blogId2, final String title,
			final String content, final String time,final int contentType,final String share_chain,int feedType) {
		Bundle bundle = null;
		bundle = new Bundle();
		bundle.putLong("uid", sourceOwnerUserId);
		bundle.putString("name", sourceOwnerUserName);
		bundle.putLong("bid", blogId2);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("time", time);
		bundle.putInt("type", contentType);
		bundle.putString("share_chain", share_chain);
		bundle.putInt("feedType", feedType);
			
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					ShareBlogContentFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					ShareBlogContentFragment.class, bundle, null);
		}
	}

	@Override
	public final void updateTitleText() {
		// The title bar shows the share title followed by the share_blog_content_title text, while
		// the name view shows the bare title.
		titleBarText = shareTitle
				+ RenrenApplication.getInstance().getResources().
					getString(R.string.share_blog_content_title);
		nameView.setText(shareTitle);
	}

	@Override
	protected final void closeHost() {
		// Pops this fragment from whichever host type holds it. With no activity attached, the
		// instanceof checks fail and nothing happens.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	private static int sDefaultPage = 1;
	private static int sLastState;

	@Override
	protected final void loadBlog(final long userId, final long blogId,
			final String ownerName, String topic) {
		// ShareDetailResponse posts ShareDetailUpdater to the UI thread, and that updater
		// dismisses the progress shown here.
		INetResponse response = new ShareDetailResponse(this);
		if (canShowProgress()) {
			showProgress();
		}
		// Arguments pass blogId before userId, the reverse of this method's parameter order.
		ServiceProvider.getShareInfo( blogId,userId,
				contentType,1, 1, 0, 0, response, false);
	}

	void forwardTo(String shareChannel) {
		// sourceOwnerId stays 0 until a successful detail load sets it, so an unloaded or
		// sourceless share only gets the share_source_nonexistent toast.
		if (sourceOwnerId == 0) {
			Methods.showToast(RenrenApplication.getInstance()
					.getResources().getString(R.string.share_source_nonexistent), true);
		} else {
			// Stored before the publisher opens because ShareDraftHandler and ShareDraftResponse
			// read it when the text comes back.
			this.shareChannel = shareChannel;
			int state;
			// The label chooses the mode. The share_state_forward text gives state 0, which uses
			// the tab_new_info_add title and passes 0. Any other label, such as
			// share_favorites_forward, gives state 1, which uses the mini_publisher_add_text title
			// and passes 4.
			if (this.shareChannel.equals(RenrenApplication.getInstance().getResources().getString(R.string.share_state_forward))) {
				state = 0;
			} else {
				state = 1;
			}
			String title = getResources().getString(
					state == 0 ? R.string.tab_new_info_add
							: R.string.mini_publisher_add_text);
			// The publisher sends its text back through draftHandler, which performs the share
			// request.
			InputPublisherActivity.startSharePublisher(
					(BaseActivity) activity, shareChannel, title,
					shareChain, draftHandler, 1, getResources().getString(
							R.string.mini_publisher_default), blogId, userId,
					state == 1 ? 4 : 0,feedType);
		}
	}

	// Posts the mini publisher's text as a comment on this share. BlogShareResponse reports the
	// result and, on success, bumps the count and rebuilds the publisher.
	void sendComment(MiniPublisherMode mode) {
		BlogShareResponse response = new BlogShareResponse(this);
		ServiceProvider.addShareComment(userId, 0L,
				blogId, mode.getText(), response,
				Methods.buildLogParams(
						VarComponent.getCurrentActivity(), 0, false, 0));
	}

	@Override
	protected final void openCommentList() {
		// Builds the comment model from the share title, blog title, blogId and userId with kind
		// KIND_THREE, then shows the comment list fragment for it.
		ShareBlogCommentModel commentModel = new ShareBlogCommentModel(
				null, shareTitle, 0, false, null,
				0, 0, null, "", 0l, title,
				null, blogId, userId,
				0, ShareBlogCommentModel.KIND_THREE,0);
		ShareBlogCommentFragment.show(activity, commentModel);
	}

	@Override
	protected final void publishComment() {
		// Nothing opens until loaded() reports true.
		if (loaded()) {
			// The comment label becomes the channel, so ShareSendResponse's success toast names
			// it.
			shareChannel = getResources().getString(
					R.string.mini_publisher_comment_share);
			// publishHandler2 receives the typed text and posts it through ShareSendHandler. The
			// last argument is 4 only when userId equals Variables.lastUpdateTime and contentType
			// is 1, otherwise 0.
			InputPublisherActivity.startCommentPublisher(
					(BaseActivity) activity,
					getResources().getString(R.string.mini_publisher_comment_share),
					getResources().getString(R.string.mini_publisher_comment_hint), 0,
					InputPublisherActivity.MAX_LENGTH_MESSAGE,
					publishHandler2, 1, getResources().getString(
							R.string.mini_publisher_default), blogId,
					userId, (userId == Variables.lastUpdateTime
							&& contentType == 1 ? 4 : 0));
		}
	}

	@Override
	protected final MiniPublisherMode createPublisherMode(final int commentNum) {
		MiniPublisherMode publisherMode = new MiniPublisherMode(true, 102,
				false, false, null, false, commentNum, null);
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		// Uses the same key format as SaveDraftListener, so a saved draft for this share and user
		// is restored into the publisher.
		String key = String.valueOf(blogId) + String.valueOf(userId);
		String draft = dao.getDraftByKey(RenrenApplication.getInstance(), key);
		publisherMode.setText(draft);

		// A new mode is built on each call, including by ShareCountUpdater after a sent comment,
		// so every listener is attached again here.
		publisherMode.setCancelReplyListener(new CancelReplyListener(this));
		publisherMode.setSaveModeListener(new SaveDraftListener(this));
		// 发表评论处理
		publisherMode.setSendTextListener(new SendTextListener(this));
		publisherMode.setGotoCommentListener(new GotoCommentListener(this));

		bindLikeAction(publisherMode);
		return publisherMode;
	}

	@Override
	public final BaseFlipperHead.Mode createFlipperHeadMode() {
		// Returns null when userId is 0, so no title bar mode is built. Otherwise the left button
		// closes the screen and the right button runs the forward flow.
		return userId != 0 ? new BaseFlipperHead.ModeBuilder().setLeftType(1).setTitle(titleBarText).setRightEnabled(true).setRightIcon(activity.
				getResources().getDrawable(R.drawable.blog_title_bar_options))
				.setRightListener(this.menuClickListener).setLeftVisible(true)
				.setLeftEnabled(true).setLeftListener(new ReturnTopClickListener(this)).build() : null;
	}

	/**
	 * 收藏，设置状态可见
	 */
	@Override
	public void onClickMenuFavorites() {
		// A visibleMode of -100 makes the menu handlers return without any feedback.
		if (visibleMode == -100) {
			return;
		}

		if (!loaded) {
			Methods.showToast(
					RenrenApplication.getInstance().getResources().getString(R.string.share_content_load_error), 
					false);
			return;
		}

		// Applies the same promotion of 0 to 99 as MenuFavoritesClickListener, but forwards with
		// the favorites label. forwardTo therefore picks state 1 unless that text equals
		// share_state_forward.
		if (visibleMode == 0) {
			visibleMode = 99;
		}

		if (visibleMode != 99) {
			Methods.showToast(
					RenrenApplication.getInstance().getResources().getString(R.string.share_forward_favorites),
					true);
		} else {
			forwardTo(RenrenApplication.getInstance().getResources().getString(
					R.string.share_favorites_forward));
		}
	}

	/**
	 * 查看来源
	 */
	@ProguardKeep
	public void onClickMenuViewSource() {
		if (visibleMode == -100) {
			return;
		}
		// All four source fields come from a successful load, and before it the ids are 0 and the
		// strings are null, so the error toast is shown instead.
		if(sourceOwnerId == 0 || sourceOwnerName == null || sourceOwnerName.equals("") 
				|| sourceId == 0 || sourceContent == null || sourceContent.equals(""))
		{
			Methods.showToast( RenrenApplication.getInstance().getResources().getString(R.string.share_content_load_error), true);
		} else {
			// Opens the original blog with the source ids and content but with this share's title
			// and time.
			BlogContentFragment.startBlog((BaseActivity) activity,
					sourceOwnerId, sourceOwnerName, sourceId, title, sourceContent, time,feedType);
		}

	}

	/**
	 * 查看原作者
	 */
	@ProguardKeep
	public void onClickMenuViewSourceOwner() {
		if (visibleMode == -100) {
			return;
		}
		// Opening the profile needs only the source owner's id and name.
		if(sourceOwnerId == 0 || sourceOwnerName == null || sourceOwnerName.equals("") )
		{
			Methods.showToast( RenrenApplication.getInstance().getResources().getString(R.string.share_content_load_error), true);
		} else {
			ProfileContentFragment.show((BaseActivity) activity,
					sourceOwnerId, sourceOwnerName);
		}
	}
	// These overrides only delegate to the base class and mark the methods final.
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.createContentView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final void restoreState(Bundle args) {
		super.restoreState(args);
		
	}
	@Override
	public final void onContentAnimation(Animation animation) {
		super.onContentAnimation(animation);
	}
	
}
