/*
 * Shows the comment page for a shared link, made of a header built from the newsfeed item layout,
 * a flipper head with back and options buttons, and the comment list from ShareCommentFragment.
 * Callers open it through show, which packs the link data into a Bundle and, for the model
 * overload, a map holding the ShareLinkCommentModel under the key mLinkModel; initArguments reads
 * the Bundle back into fields. The fromMessage flag picks the data source. When it is false,
 * createHeaderView fills the header at once from mLinkModel. When it is true, onEnterAnimation
 * fetches the share info, and ShareLinkCommentFragment$2 and $2$1 store the reply in package
 * fields and call getDraftContent on the UI thread. Publishing goes through the Handler in
 * ShareLinkCommentFragment$1, which initArguments copies into parentHandler.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.comment.ShareCommentFragment;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;

import java.util.HashMap;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;

@FlipperHeadMenu(titles = {R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh},methods = {"onHeadMenuClick2","onHeadMenuClick3","onHeadMenuClick4"})
@BackTop(method="backTop")
public class ShareLinkCommentFragment extends ShareCommentFragment 
								implements MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

	// These are Bundle keys shared by show, startFragment and initArguments. DATE, DESCRIPTION and
	// FORWARD_COMMENT are package-visible because ShareLinkCommentFragment$2$1 also uses them as
	// JSON field names in the share-info reply.
	private static final String USER_NAME = "user_name";
	static final String DATE = "time";
	static final String DESCRIPTION = "description";
	static final String FORWARD_COMMENT = "forward_comment";
	private static final String SHARE_URL = "share_url";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String SHARE_TYPE = "type";
	private static final String FEED_TYPE = "feedType";
	private static final String SHARE_PHOTO = "sharePhoto";

	// This key carries model.showPreview. initArguments defaults it to true when it is absent, so
	// the second show overload and startFragment, which never set it, open in fetch mode.
	private static final String FROM_MESSAGE = "from_message";

	// Holds the link data when the page is opened through show(Activity, ShareLinkCommentModel).
	// createHeaderView and getDraftContent dereference it whenever fromMessage is false, and
	// createPublisherMode binds it into the publisher.
	@ProguardKeep
	ShareLinkCommentModel mLinkModel;

	private LinearLayout footerContainer;
	private ImageView headerIconView;
	private LinearLayout bottomContainer;
	private ImageView contentIconView;
	private TextView linkTextView;
	private LinearLayout imageContainer;
	private ImageView linkImageView;
	private TextView imageDescriptionView;
	private TextView plainDescriptionView;
	private TextView commentView;

	private ImageView commentIconView;
	private TextView titleView;
	private TextView urlView;
	private Button actionButton;

	// Read from a color resource in createHeaderView. It is then used for the user name text and
	// for the click span over the link title.
	private int titleColor;
	private String linkText;
	// contentText, forwardComment, photoUrl and title are package-visible so that
	// ShareLinkCommentFragment$2$1 can fill them from the share-info reply. getDraftContent reads
	// them when fromMessage is true.
	String contentText;
	String forwardComment = "";
	String photoUrl = "";

	String title;

	// Passed unchanged to Methods.openUrl by the link click listeners.
	boolean sharePhoto;
	private boolean fromMessage;
	private ImageView extraImageView;
	private ImageView avatarView3;

	// Slot 0 holds the share-info request and slot 1 holds the list request returned by
	// releaseListView. ServiceProvider.batchRun sends both together.
	private INetRequest[] requests = new INetRequest[2];

	// Takes the same branch as onEnterAnimation. Fetch mode batches the share-info request with
	// the list request, and model mode calls refresh2.
	private void loadData() {
		if (fromMessage) {
			requests[0] = ServiceProvider.getShareInfo(sourceId, ownerId, shareType, 1, -1, -1, -1,
					new ShareLinkCommentFragment$2(this), true);
			requests[1] = releaseListView();
			ServiceProvider.batchRun(requests);
		} else {
			refresh2();
		}
	}

	// DesktopActivity and TerminalIndependenceActivity host this screen; any other activity opens
	// it in a new TerminalIndependenceActivity.
	public static void show(Activity activity, ShareLinkCommentModel model) {
		// Under the key uid this stores the link id, which initArguments reads into ownerId. Under
		// sourceId it stores the link owner id, which initArguments reads into sourceId.
		Bundle b = new Bundle();
		b.putLong("uid", model.getLinkId());
		b.putLong("sourceId", model.getLinkOwnerId());
		b.putString(TITLE, model.getLinkTitle());
		b.putString(USER_NAME, model.author);
		b.putBoolean(FROM_MESSAGE, model.showPreview);
		b.putString(CONTENT, model.getLinkDescription());
		b.putString(SHARE_URL, model.getLinkUrl());
		b.putInt(SHARE_TYPE, model.getLinkType());
		b.putInt(FEED_TYPE, model.position);
		b.putBoolean(SHARE_PHOTO, model.isSharePhoto());
		// The model itself travels in this map rather than in the Bundle, keyed by the field name
		// mLinkModel.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mLinkModel", model);
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					ShareLinkCommentFragment.class, b, map);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					ShareLinkCommentFragment.class, b, map);

		} else {
			TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, ShareLinkCommentFragment.class, map, b, true, false, 0);
		}
	}
	// Always starts a new TerminalIndependenceActivity, with no model map and with FROM_MESSAGE
	// unset. initArguments therefore sets fromMessage to true, and the header is filled from the
	// share-info fetch. SHARE_TYPE is written as 0 here.
	public static void show(Activity activity,String userName, long userID, long sourceAId,
			String title, String date, String description, String share_url,
			int type) {
		Bundle b = new Bundle();
		b.putLong("uid", userID);
		b.putLong("sourceId", sourceAId);
		b.putString(TITLE, title);
		b.putString(USER_NAME, userName);
		b.putString(DATE, date);
		b.putString(CONTENT, description);
		b.putString(SHARE_URL, share_url);
		b.putInt(SHARE_TYPE, 0);
		TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity,ShareLinkCommentFragment.class, null, b,true, false, 0);
	}
    // Works like the model overload of show, but without a model map and with only two host types
    // handled. For any other activity nothing opens, and FROM_MESSAGE is left unset, so fetch mode
    // applies.
    private static void startFragment(Activity activity,
            String userName, long userID, long sourceAId,String title,
            String date, String description, String share_url, int type) {
        Bundle b = new Bundle();
        b.putLong("uid", userID);
        b.putLong("sourceId", sourceAId);
        b.putString(TITLE, title);
        b.putString(USER_NAME, userName);
        b.putString(DATE, date);
        b.putString(CONTENT, description);
        b.putString(SHARE_URL, share_url);
        b.putInt(SHARE_TYPE, type);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
                    ShareLinkCommentFragment.class, b, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
                    ShareLinkCommentFragment.class, b, null);

        }
    }

	@Override
	protected final MiniPublisherMode createPublisherMode(String defaultPrompt,
			long mUserId, long mHostId, boolean mIsDragonPearl) {
		// Builds the base publisher mode and then binds mLinkModel into it. mLinkModel stays null
		// when the fragment was opened without a model map.
		MiniPublisherMode publisherMode = super.createPublisherMode(
				defaultPrompt, mUserId, mHostId, mIsDragonPearl);
		bindModel(publisherMode, mLinkModel);
		return publisherMode;
	}

	// Builds the same share-info request that fetch mode sends, with its reply handled by
	// ShareLinkCommentFragment$2.
	private INetRequest getDraftTitle() {
		return ServiceProvider.getShareInfo(sourceId, ownerId, shareType, 1, -1, -1, -1,
				new ShareLinkCommentFragment$2(this), true);
	}

	// Fills the header views that createHeaderView cached, so it can only run after that method.
	// It is called from createHeaderView in model mode and from ShareLinkCommentFragment$2$1 after
	// a reply in fetch mode. Each block reads mLinkModel in model mode and the fetched fields in
	// fetch mode. It only makes views visible and never hides one shown by an earlier call.
	final void getDraftContent() {

		if (!fromMessage) {
			titleView.setText(mLinkModel.author);
			bindProfileClick(titleView);
		} else {
			titleView.setText(ownerName);
			bindProfileClick(titleView);
		}

		if (!fromMessage) {
			// The share reason text comes from shareUrl in model mode and from forwardComment in
			// fetch mode. When that text is null or empty, the comment view keeps its previous
			// visibility and hintText is left unchanged.
			if (null != mLinkModel.shareUrl && !mLinkModel.shareUrl.equals("")) {
				commentView.setText(LinkAndEmotionParserUtil.getInstance()
						.parseText(activity, mLinkModel.shareUrl));
				commentView.setVisibility(View.VISIBLE);
				commentView
						.setMovementMethod(CustomLinkMovementMethod
								.getInstance());
				commentView.setOnLongClickListener(new LongClickMenuListener(
						activity, mLinkModel.shareUrl));
				hintText = mLinkModel.shareUrl;
			}
		} else {
			if (null != forwardComment && !forwardComment.equals("")) {
				commentView.setText(LinkAndEmotionParserUtil.getInstance()
						.parseText(activity, forwardComment));
				commentView.setVisibility(View.VISIBLE);
				commentView
						.setMovementMethod(CustomLinkMovementMethod
								.getInstance());
				commentView.setOnLongClickListener(new LongClickMenuListener(
						activity, forwardComment));
				hintText = forwardComment;
			}
		}

		if (!fromMessage) {
			linkText = mLinkModel.getLinkTitle();
		} else {
			linkText = title;
		}

		// The click span covers the whole link text. For example, a 12-character title gets a span
		// from 0 to 12, and tapping it opens the share title through ShareLinkCommentFragment$4.
		int titleEnd = linkText.length();
		SpannableString content1 = new SpannableString(linkText);
		Methods.setClickSpan(content1, titleColor, 0, titleEnd,
				createOpenLinkListener());
		linkTextView.setText(content1, TextView.BufferType.SPANNABLE);
		linkTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
		linkTextView.setOnLongClickListener(new LongClickMenuListener(activity,
				linkText));
		contentIconView.setVisibility(View.VISIBLE);

		// Images are tried in order: first the model's first image URL in model mode, then the
		// fetched photoUrl. With neither, the image views keep the visibility already set.
		if (!fromMessage && mLinkModel.getImageUrls() != null
				&& !TextUtils.isEmpty(mLinkModel.getImageUrls()[0])) {
			loadImageAsync(mLinkModel.getImageUrls()[0], linkImageView);
			linkImageView.setVisibility(View.VISIBLE);
			imageContainer.setVisibility(View.VISIBLE);
		
		} else if (photoUrl != null && !photoUrl.equals("")) {
			loadImageAsync(photoUrl, linkImageView);
			linkImageView.setVisibility(View.VISIBLE);
			imageContainer.setVisibility(View.VISIBLE);
		}
		final View.OnClickListener createOpenUrlListener = new ShareLinkCommentFragment$3(this);

		linkImageView.setOnClickListener(createOpenUrlListener);
		if (!fromMessage && mLinkModel.getLinkDescription() != null
				&& !mLinkModel.getLinkDescription().equals("")) {
			// The description goes under the image only when the image view already holds a
			// drawable at this moment. Otherwise it goes to the plain description view below.
			if (linkImageView.getDrawable() != null) {
				imageDescriptionView.setText(mLinkModel.getLinkDescription());
				imageDescriptionView.setVisibility(View.VISIBLE);
				imageDescriptionView.setOnLongClickListener(new LongClickMenuListener(activity,mLinkModel.getLinkDescription()));
				imageContainer.setVisibility(View.VISIBLE);
			} else {
				plainDescriptionView.setText(mLinkModel.getLinkDescription());
				plainDescriptionView.setVisibility(View.VISIBLE);
				plainDescriptionView.setOnLongClickListener(new LongClickMenuListener(activity,mLinkModel.getLinkDescription()));
			}
		} else {
		    // In fetch mode the placement depends on whether photoUrl is set, not on whether a
		    // drawable is present.
		    if (null != contentText && !contentText.equals("")) {
				if (null != photoUrl &&  !photoUrl.equals("")) {
					imageDescriptionView.setText(contentText);
					imageDescriptionView.setVisibility(View.VISIBLE);
					imageDescriptionView.setOnLongClickListener(new LongClickMenuListener(activity, contentText));
					imageContainer.setVisibility(View.VISIBLE);
				} else {
					plainDescriptionView.setText(contentText);
					plainDescriptionView.setVisibility(View.VISIBLE);
					plainDescriptionView.setOnLongClickListener(new LongClickMenuListener(activity, contentText));
				}
		    }
        }
		imageDescriptionView.setOnClickListener(createOpenUrlListener);

		// The url view shows the model's rich content in model mode. In fetch mode it shows
		// commentDraft, which holds the Bundle's date or the relative time set from the reply.
		if (!fromMessage) {

			urlView.setText(mLinkModel.richContent, TextView.BufferType.SPANNABLE);
			commentIconView.setVisibility(View.VISIBLE);
		} else if (null != commentDraft && !commentDraft.equals("")) {
			urlView.setText(commentDraft);
			commentIconView.setVisibility(View.VISIBLE);
		}
		urlView.setMovementMethod(LinkMovementMethod.getInstance());
		commentIconView.setImageResource(R.drawable.v5_0_1_newsfeed_share_icon);

	}

	// Each call creates a new ShareLinkCommentFragment$4 for the title span.
	private View.OnClickListener createOpenLinkListener() {
		return new ShareLinkCommentFragment$4(this);
	}

	@Override
	protected final View createHeaderView() {
		// Inflates the newsfeed item layout, caches its views in fields and sets their base
		// visibility. getDraftContent and initEmptyView depend on these fields.
		ViewGroup headerView = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.v4_5_6_newsfeed_item, null);

		titleColor = getResources().getColor(R.color.v5_0_1_light_blue);
		avatarView3 = (ImageView) headerView
				.findViewById(R.id.image_view_head);

		avatarView3.setVisibility(View.VISIBLE);
		bindProfileClick(avatarView3);
		// Model mode loads the avatar from mLinkModel.body, and fetch mode uses loadUserAvatar.
		if (!fromMessage && null != avatarView3) {
			loadImageUrl(avatarView3, mLinkModel.body);
		} else {
			loadUserAvatar(avatarView3);
		}
		titleView = (TextView) headerView.findViewById(R.id.text_view_user_name);
		titleView.setTextColor(titleColor);
		// ownerName comes from the Bundle's user name. In model mode, getDraftContent replaces
		// this text with mLinkModel.author.
		if (null != ownerName) {
			titleView.setText(ownerName);
			bindProfileClick(titleView);
		}
		titleView.setVisibility(View.VISIBLE);
		headerIconView = (ImageView) headerView
				.findViewById(R.id.image_button_action);
		headerIconView.setVisibility(View.GONE);

		headerView.findViewById(R.id.image_view_icon1);
		commentView = (TextView) headerView
				.findViewById(R.id.text_view_share_reason);
		imageContainer = (LinearLayout) headerView
				.findViewById(R.id.layout_thumbnail);
		contentIconView = (ImageView) headerView
				.findViewById(R.id.image_view_share_mark_line);
		bottomContainer = (LinearLayout) headerView
				.findViewById(R.id.layout_comment_icon_and_count_CommentPage);
		bottomContainer.setVisibility(View.VISIBLE);
		linkTextView = (TextView) headerView
				.findViewById(R.id.text_view_title);
		linkTextView.setVisibility(View.VISIBLE);
		linkImageView = (ImageView) headerView
				.findViewById(R.id.image_view_thumbnail1);
		linkImageView.setVisibility(View.VISIBLE);
		linkImageView.setBackgroundResource(0);
		imageDescriptionView = (TextView) headerView
				.findViewById(R.id.text_view_thumbnail_next_description);
		plainDescriptionView = (TextView) headerView
				.findViewById(R.id.text_view_description);
		commentIconView = (ImageView) headerView
				.findViewById(R.id.image_view_icon2);
		urlView = (TextView) headerView.findViewById(R.id.text_view_time);
		urlView.setVisibility(View.VISIBLE);

		footerLayout = (LinearLayout) headerView
				.findViewById(R.id.comment_icon_layout);
		headerView.findViewById(R.id.comment_icon);
		actionButton = (Button) headerView.findViewById(R.id.comment_button);
		footerContainer = (LinearLayout) headerView
				.findViewById(R.id.comment_icon_line_layout);
		footerContainer.setVisibility(View.VISIBLE);

		// Sizes the thumbnail as a square with both sides equal to Variables.dimen220Px.
		ViewGroup.LayoutParams linkImageParams = linkImageView.getLayoutParams();
		linkImageParams.width = Variables.dimen220Px;
		linkImageParams.height = Variables.dimen220Px;
		// In fetch mode the content is filled later, when the share-info reply reaches
		// ShareLinkCommentFragment$2$1.
		if (!fromMessage) {
			getDraftContent();
		}
		ErrorMessageUtils.addToGroup(headerView);
		ErrorMessageUtils.setBackgroundColor(getResources().getColor(R.color.comment_background));
		return headerView;
	}

	@Override
	protected final void initEmptyView() {
				// Uses footerLayout and actionButton from createHeaderView, so the header must
				// already be built. The button text comes from getCommentCountText.
				footerLayout.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(getCommentCountText());
	}

	// Created once per fragment and attached as the right-button listener in getFlipperMode.
	private View.OnClickListener flipperClickListener = new ShareLinkCommentFragment$6(this);

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// When ownerId is 0, which is also initArguments' default when uid is absent, the method
		// returns null and no flipper mode is built.
		if (ownerId != 0L)
			return new BaseFlipperHead.ModeBuilder()
					.setType(1)
					.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.comment_page_title))
					.showRightButton(true).setRightButtonIcon(getResources().getDrawable(R.drawable.blog_title_bar_options)).setRightButtonListener(flipperClickListener)
					.setSideFlag(true).showBackButton(true)
					.setBackListener(new ShareLinkCommentFragment$5(this)).build();
		else
			return null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("zgq", "shareLing------------>");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected final void initArguments(Bundle bundle) {
		// With a null Bundle no field is set. Some targets are inherited fields: SHARE_URL goes
		// into shareTitle, and DATE goes into commentDraft.
		if (bundle != null) {
			ownerName = bundle.getString(USER_NAME);
			ownerId = bundle.getLong("uid", 0L);
			sourceId = bundle.getLong("sourceId", 0L);
			commentDraft = bundle.getString(DATE);
			shareTitle = bundle.getString(SHARE_URL);
			sourceType = bundle.getInt(FEED_TYPE);
			// The Handler field is assigned at construction, so it is already set when it is
			// copied here for publishing.
			parentHandler = this.handler;
			title = bundle.getString(TITLE);
			contentText = bundle.getString(CONTENT);
			shareType = bundle.getInt(SHARE_TYPE, 0);
			RenrenApplication.getInstance().getResources().getString(R.string.news_filter_requests);
			hint = RenrenApplication.getInstance().getResources().getString(R.string.share_comment_input_hint);
			// fromMessage defaults to true, selecting fetch mode, when the key is missing.
			// sharePhoto defaults to false.
			fromMessage = bundle.getBoolean(FROM_MESSAGE, true);
			sharePhoto = bundle.getBoolean(SHARE_PHOTO, false);// 分享图片
		}
	}

	@Override
	public final void onEnterAnimation(Animation animation) {
		// After the superclass handling, this hides any progress bar and then starts loading.
		// Fetch mode batches the share-info request with the list request, and model mode calls
		// refresh2.
		super.onEnterAnimation(animation);
		if (isProgressBarShowing()) {
			dismissProgressBar();
		}
		if (fromMessage) {
			requests[0] = ServiceProvider.getShareInfo(sourceId, ownerId, shareType, 1, -1, -1, -1,
					new ShareLinkCommentFragment$2(this), true);
			requests[1] = releaseListView();
			ServiceProvider.batchRun(requests);
		} else {
			refresh2();
		}
	}


	@Override
	protected final int getCommentType() {
		// These fixed values configure the ShareCommentFragment base: comment type 0, a second
		// type of -1, and, further below, no draft mode.
		return 0;
	}

	@Override
	protected final int getCommentType2() {
		return -1;
	}

	@Override
	protected final boolean createDraftMode() {
		return false;
	}

	@Override
	protected final void goBack() {
		// Pops this fragment from a DesktopActivity or TerminalIndependenceActivity host. With no
		// activity, or with any other activity type, it does nothing.
		if (getActivity() != null
				&& getActivity() instanceof DesktopActivity) {
			((DesktopActivity)getActivity()).popFragment();
		}else if(getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity)getActivity()).popBackFragment();
		}
	}

	// Message 0 on this Handler sends the share and shows the result toast through
	// ShareLinkCommentFragment$1$1.
	private Handler handler = new ShareLinkCommentFragment$1(this);

}
