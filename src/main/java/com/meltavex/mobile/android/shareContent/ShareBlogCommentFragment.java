/*
 * Shows a shared blog entry with its comment thread, and lets the user comment on it or reshare
 * it. show packs a model into a Bundle plus an object map and opens the fragment in the current
 * host. initArguments unpacks it, createHeaderView caches the header views, and getDraftContent
 * fills them from the title, content, reason and source fields. KIND_ONE and KIND_FOUR models fill
 * the header from the passed data at once. Other kinds fetch share info together with the comment
 * list when the enter animation runs, then refill the header. Publishing goes through the handler,
 * which the parent class receives as parentHandler.
 */
package com.meltavex.mobile.android.shareContent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.comment.CommentInterface;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.ShareCommentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

/**
 * menuIds and methods are listed in matching order, one click method per head menu string. backTop
 * names the scroll-to-top method.
 */
@BackTop(method = "backTop")
@FlipperHeadMenu(menuIds={R.string.desktop_new_closeBtn_edit_btn_text,R.string.ac_send_publish,R.string.flipper_head_refresh_btn_text},
methods={"onHeadMenuClick2","onHeadMenuClick3","onHeadMenuClick4"})
public class ShareBlogCommentFragment extends ShareCommentFragment
implements CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback{

	// The share-info and comment-list requests of the last batch load. onDestroyView clears this
	// field.
	private INetRequest[] requests;
	// Id of the blog's original owner, from the bundle's fromId or from the share-info response.
	// Tapping the source name opens this owner's profile.
	long sourceOwnerId;


	// Header text fields read by getDraftContent. title and sourceOwnerName must be non-null
	// there, because their lengths are taken.
	String title = "";
	String content = "";
	String sourceOwnerName = "";
	String shareReason = "";


	// The model arrives through show's object map under a key equal to this field's name. It
	// supplies the avatar URL, the rich time text, the like data and the publisher binding.
	@ProguardKeep
	ShareBlogCommentModel mShareBlogCommentModel;

	private Button sendButton;
	private LinearLayout bottomLayout;

	// The model status, copied from the bundle. KIND_ONE and KIND_FOUR fill the header from the
	// passed data, and other values load it from the server.
	private int fromType;
	// Colour used for the name text and for the title and source click spans. It is set in
	// createHeaderView.
	private int grayColor;
	private ImageView headIcon;
	private TextView nameView;
	private ImageView hiddenIcon;
	private LinearLayout sourceLayout;
	private ImageView shareIcon;
	private TextView forwardCommentView;
	private TextView sourceNameView;
	private TextView titleView;
	private TextView contentView;
	private ImageView timeIcon;
	private TextView timeView;


	public ShareBlogCommentFragment() {
	}


	// The parent class posts publish messages here through parentHandler, which initArguments
	// sets. Only what == 0 is handled, and msg.obj is the text to send.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				InputPublisherFragment.setPublishDone();
				String string = (String) msg.obj;

				InputPublisherFragment.setUploadDone();

				INetResponse response = new INetResponse() {
					@Override
					public void onResponse(INetRequest request,
							JsonValue response) {
						JsonObject jsonObject = (JsonObject) response;
						// A true result from handleRequestError leads to the failure toast here.
						// Otherwise only error codes 200 and 20300 show the success toast, and any
						// other code shows nothing.
						if (Methods.handleRequestError(request, jsonObject)) {
							Methods.showToast(publishText
									+ RenrenApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.sub_blog_comment_failture),
									true);
						} else {
							int error_code = (int) jsonObject
									.getLong("error_code");
							if (error_code == 200 || error_code == 20300) {
								Methods.showToast(RenrenApplication
										.getInstance().getResources()
										.getString(R.string.sub_blog_comment_success)
										+ publishText, false);
							}
						}
					}
				};
				// Text sent under the ac_send_comment label gives blog_type 0. Any other publish
				// label gives 1.
				int blog_type = 0;

				if (publishText.equals(RenrenApplication.getInstance()
						.getResources().getString(R.string.ac_send_comment))) {
					blog_type = 0;
				} else {
					blog_type = 1;
				}

				// Posts the text against this share's source and owner ids. The result comes back
				// to the response object built above.
				ServiceProvider.share(ShareBlogCommentFragment.this.getSourceId(), ShareBlogCommentFragment.this.getOwnerId(), 1,
						blog_type, string, null, 0, 0, response, false);
			}
			break;
			}
		};
	};

	// Model fields are stored under the keys that initArguments reads. These are createTime as uid
	// (ownerId), viewCount as sourceId, position as feedType, status as fromType, url as content,
	// shareUrl as fromName, commentCount as fromId, and shareTitle as shareReason.
	public static void show(Activity c,ShareBlogCommentModel model) {

		Bundle bundle = new Bundle();
		bundle.putLong("uid", model.createTime);
		bundle.putLong("sourceId", model.viewCount);
		bundle.putString("title", model.title);
		bundle.putString("user_name", model.author);
		bundle.putInt("feedType", model.position);
		// When richContent is null the time key is left out, so commentDraft starts as null.
		if(model.richContent!=null){
			bundle.putString("time", model.richContent.toString());
		}
		bundle.putInt("fromType", model.status);
		bundle.putString("content",model.url);
		bundle.putInt("type", 0);
		bundle.putString("fromName", model.shareUrl);

		bundle.putLong("fromId", model.commentCount);
		bundle.putString("shareReason", model.shareTitle);
		HashMap<String ,Object> hashmap = new HashMap<String, Object>();
		// The model itself travels in the object map rather than in the Bundle.
		hashmap.put("mShareBlogCommentModel",model);
		// Opens in a DesktopActivity or TerminalIndependenceActivity; any other Activity opens it
		// in a new TerminalIndependenceActivity.
		if(c instanceof DesktopActivity){
			((DesktopActivity)c).openFragmentWithArgs(ShareBlogCommentFragment.class, bundle,hashmap);
		}else if(c instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity)c).pushFragment(ShareBlogCommentFragment.class, bundle,hashmap);
		}else{
			TerminalIndependenceActivity.startFragmentWithMapAndBundle(c, ShareBlogCommentFragment.class, hashmap, bundle, true, false, 0);
		}
	}

	// Builds a share-info request and returns the request from getShareInfo. Its response copies
	// the title, owner, reason, time and blog content into the fields, then refills the header.
	private INetRequest getDraftTitle() {
		INetResponse info = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest request,
					final JsonValue response) {
				// A response that is not a JSON object is dropped without touching any state.
				if (!(response instanceof JsonObject)) {
					return;
				}
				// The field updates and getDraftContent run through runOnUi, because
				// getDraftContent changes views.
				ShareBlogCommentFragment.this.runOnUi(new Runnable() {
					@Override
					public void run() {
						JsonObject jsonObject = (JsonObject) response;
						// The fields are replaced only when handleRequestError returns true.
						if (Methods.handleRequestError(request, jsonObject)) {
							title = jsonObject.getString("title");
							sourceOwnerName = jsonObject
									.getString("source_owner_name");
							sourceOwnerId = jsonObject
									.getLong("source_owner_id");
							setOwnerId2(jsonObject.getLong("source_id"));
							shareReason = jsonObject
									.getString("forward_comment");
							// The time is stored as relative text. getDraftContent shows it when
							// the model has no rich content.
							setCommentDraft(
									DateFormat.formatRelativeTime(jsonObject.getLong("time")));


							JsonObject blog_info = jsonObject
									.getJsonObject("blog_info");
							// blog_info is optional. Without it, content keeps its earlier value.
							if (blog_info != null) {
								content = blog_info.getString("content");
							}
							updateLikeFromJson(jsonObject, mShareBlogCommentModel);
							getDraftContent();
						}
					}
				});
			};
		};
		return ServiceProvider.getShareInfo(this.sourceId, this.ownerId, shareType, 1, 0, 0,1, info,
				true);
	}


	// Fills the header views from the current fields. createHeaderView must have run first, since
	// it assigns every view used here. The method can run again when new data arrives, because
	// each call resets the text and spans.
	final void getDraftContent() {
		// A null or empty reason hides the forward-comment line. Otherwise the reason is parsed
		// for links and emoticons and also becomes hintText.
		if (this.shareReason != null && !this.shareReason.equals("")) {

			forwardCommentView.setVisibility(View.VISIBLE);

			forwardCommentView.setText(LinkAndEmotionParserUtil
					.getInstance().parseText(this.activity, this.shareReason));
			forwardCommentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			hintText = shareReason;
		} else {
			forwardCommentView.setVisibility(View.GONE);
		}

		String draftStr = title;
		SpannableString draftString = new SpannableString(draftStr);
		int end = title.length();
		// The whole title, from 0 to its length, is one grey click span that opens the reshare
		// screen.
		Methods.setClickSpan(draftString, grayColor, 0, end,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The ornament is the prefix of the reshare text. An owner name of Lin
						// with extra text ok gives //Lin:ok.
						String ornament = "//" + getOwnerName() + ":"
								+ getExtraText();
						ShareBlogContentFragment.startShare((BaseActivity) activity,
								getOwnerId(), getOwnerName(),
								getSourceId(), title, content,
								getCommentDraft(),
								0, ornament,getSourceType());
					}
				});
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(draftString, TextView.BufferType.SPANNABLE);
		titleView
		.setMovementMethod(CustomLinkMovementMethod.getInstance());
		// A long press opens LongClickMenuListener with the plain title string.
		titleView
		.setOnLongClickListener(new LongClickMenuListener(activity,draftStr));


		draftStr = sourceOwnerName;
		draftString = new SpannableString(draftStr);
		end = sourceOwnerName.length();
		// The source owner's name becomes a click span that opens that owner's profile by
		// sourceOwnerId.
		Methods.setClickSpan(draftString, grayColor, 0, end,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProfileContentFragment.show((BaseActivity) activity,
								sourceOwnerId, sourceOwnerName);//跳转到源

					}
				});
		sourceNameView.setVisibility(View.VISIBLE);
		sourceNameView.setText(draftString, TextView.BufferType.SPANNABLE);
		sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());

		// The content views are set up only when there is content. With none, contentView is left
		// as inflated.
		if(content!=null&&!content.equals("")){
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This tap builds the ornament from shareReason, while the title tap uses
					// getExtraText.
					String ornament = "//" + getOwnerName() + ":"
							+ ShareBlogCommentFragment.this.shareReason;
					ShareBlogContentFragment.startShare(
							(BaseActivity) activity,
							getOwnerId(),
							getOwnerName(),
							getSourceId(),
							title,
							content,
							getCommentDraft(), 
							0, 
							ornament,getSourceType());
				}
			});

			contentView.setText(content);
			contentView.setMovementMethod(CustomLinkMovementMethod
					.getInstance());


			contentView
			.setOnLongClickListener(new LongClickMenuListener(activity,content));


			contentView.setVisibility(View.VISIBLE);
		}

		// The model's rich content is preferred for the time line, and the plain commentDraft
		// string is shown otherwise. The time icon is shown in both cases.
		if(mShareBlogCommentModel!=null&&mShareBlogCommentModel.richContent!=null){
			timeView.setText(mShareBlogCommentModel.richContent, TextView.BufferType.SPANNABLE);
			timeView.setMovementMethod(LinkMovementMethod.getInstance());
			timeIcon.setVisibility(View.VISIBLE);
		}else{
			timeView.setText(commentDraft);
			timeIcon.setVisibility(View.VISIBLE);
		}



	}
	// Handles the right head button. When hasError is set it shows toastText. Otherwise it opens
	// the publisher under the ac_send_comment label, the same string the handler compares
	// publishText with to choose blog_type 0.
	private OnClickListener commentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(hasError){
				Methods.showToast(toastText, false);
			}else{
				openPublisher(
						RenrenApplication.getInstance().getResources().getString(R.string.ac_send_comment));
			}
		}
	};


	// Returns the same reshare action as the title span: it opens ShareBlogContentFragment with
	// the //owner:extra ornament.
	private OnClickListener createShareClickListener(){
		return new OnClickListener() {

			@Override
			public void onClick(View c) {

				String ornament = "//" + getOwnerName() + ":"
						+ getExtraText();
				ShareBlogContentFragment.startShare((BaseActivity) activity,
						getOwnerId(), getOwnerName(),
						getSourceId(), title,
						content, getCommentDraft(),
						0,
						ornament,getSourceType());
			}
		};
	}

	// Reads back the keys that show writes. Missing ids default to 0, and an ownerId of 0 later
	// makes getFlipperMode return null.
	@Override
	protected final void initArguments(Bundle bundle) {

		if (bundle != null) {
			this.ownerName = bundle.getString("user_name");
			this.ownerId = bundle.getLong("uid", 0);
			this.sourceId = bundle.getLong("sourceId", 0);
			commentDraft = bundle.getString("time");
			this.shareType = bundle.getInt("type", 0);

			this.sourceType = bundle.getInt("feedType");
			// Hands this fragment's handler to the parent class, so that publish messages reach
			// the what == 0 case.
			this.parentHandler = this.handler;
			fromType = bundle.getInt("fromType");
			title = bundle.getString("title");
			content = bundle.getString("content");

			shareReason = bundle.getString("shareReason");
			sourceOwnerId = bundle.getLong("fromId");
			sourceOwnerName = bundle.getString("fromName");
			RenrenApplication.getInstance().getResources().getString(R.string.share_blog_comment_title);
			hint = RenrenApplication.getInstance().getResources().getString(R.string.share_user_comment_hint);
		}

	}


	@Override
	protected final View createHeaderView() {
		ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.share_post_header, null);
		grayColor = getResources().getColor(
				R.color.default_publisher_feed_background);

		headIcon = (ImageView) view.findViewById(R.id.head_icon);
		headIcon.setVisibility(View.VISIBLE);

		bindProfileClick(headIcon);

		// KIND_ONE and KIND_FOUR take the avatar from the model's body URL, which needs
		// mShareBlogCommentModel to be set. Other kinds load the owner's avatar.
		if(headIcon != null&&(fromType==ShareBlogCommentModel.KIND_ONE||fromType==ShareBlogCommentModel.KIND_FOUR)){
			loadImageUrl(headIcon,mShareBlogCommentModel.body);
		}else{
			loadUserAvatar(headIcon);
		}

		nameView = (TextView) view.findViewById(R.id.head_name);
		if(ownerName != null){
			nameView.setText(this.ownerName);
		}

		nameView.setTextColor(grayColor);
		nameView.setVisibility(View.VISIBLE);
		bindProfileClick(nameView);
		hiddenIcon = ((ImageView) view.findViewById(R.id.share_hidden_icon));
		hiddenIcon.setVisibility(View.GONE);
		sourceLayout = ((LinearLayout) view
				.findViewById(R.id.source_plate_layout));
		sourceLayout.setVisibility(View.VISIBLE);
		shareIcon = ((ImageView) view.findViewById(R.id.head_share_icon));
		shareIcon.setVisibility(View.VISIBLE);
		forwardCommentView = ((TextView) view
				.findViewById(R.id.forward_reason));
		sourceNameView = ((TextView) view.findViewById(R.id.source_name));
		titleView = ((TextView) view.findViewById(R.id.blog_title));
		contentView = (TextView) view.findViewById(R.id.blog_content);
		timeIcon = (ImageView) view.findViewById(R.id.head_time_icon);
		timeIcon.setImageResource(R.drawable.share_poke_time_icon);
		timeView = ((TextView) view.findViewById(R.id.head_time));
		timeView.setVisibility(View.VISIBLE);

		footerLayout = (LinearLayout) view
				.findViewById(R.id.comment_content_footer);
		view.findViewById(R.id.comment_content_footer_loading);
		sendButton = ((Button) view
				.findViewById(R.id.comment_post_blog_loading_btn));

		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
		bottomLayout.setVisibility(View.VISIBLE);

		// These two kinds already have their data from the bundle, so the header is filled now.
		// Other kinds are filled when the share-info response arrives.
		if(fromType==ShareBlogCommentModel.KIND_ONE || fromType==ShareBlogCommentModel.KIND_FOUR ){
			getDraftContent();
		}

		// Registers the header with ErrorMessageUtils and sets the colour of its error view.
		ErrorMessageUtils.addToGroup(view);
		ErrorMessageUtils.setBackgroundColor(getResources().getColor(
				R.color.setting_error_view_color));
		return view;
	}


	@Override
	protected final void initEmptyView() {
		// Shows the footer and its send button, which is labelled with the comment count text.
		footerLayout.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(getCommentCountText());
	}

	@Override
	protected final MiniPublisherMode createPublisherMode(String oriSourceId,long sourceId2, long ownerId, boolean isAtHotName) {
		// Adds the model's bindings to the publisher mode built by the parent class.
		MiniPublisherMode mode = super.createPublisherMode(oriSourceId,sourceId2, ownerId, isAtHotName);
		bindModel(mode,mShareBlogCommentModel);
		return mode;

	}


	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {

		// With an ownerId of 0, meaning no uid in the bundle, no head mode is built and null is
		// returned. Otherwise the left button calls goBack and the right button uses
		// commentClickListener.
		BaseFlipperHead.Mode mode;
		if(this.ownerId!=0){
			mode = new BaseFlipperHead.ModeBuilder()
			.setMode(1)
			.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.blog_a))
			.setRightButtonVisible(true).setRightButtonIcon(placeholderDrawable)
			.setRightButtonListener(commentClickListener).setLeftButtonVisible(true).setBackVisible(true)
			.setLeftButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					ShareBlogCommentFragment.this.goBack();
				}
			}).build();
		}else{
			mode = null;
		}
		return mode;

	}


	@Override
	protected final boolean createDraftMode(){
		return false;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	protected final int getCommentType() {
		return 0;
	}

	@Override
	protected final int getCommentType2() {
		return 1;
	}
	@Override
	public final void onEnterAnimation(Animation ani) {  
		// Loading starts when the enter animation begins, and any progress indicator still showing
		// is dismissed first.
		super.onEnterAnimation(ani);
		if (isProgressShowing()) {
			dismissProgress();
		}

		// Models of these two kinds already carry the header data, so only refresh2 is called.
		if(fromType==ShareBlogCommentModel.KIND_ONE || fromType==ShareBlogCommentModel.KIND_FOUR ){
			refresh2();
		}else{

			// load the shared blog's details together with the comment list
			requests = new INetRequest[2];
			// Parses the response the same way as getDraftTitle. On success it copies the fields
			// and refills the header on the UI thread.
			final INetResponse info = new INetResponse() {
				@Override
				public final void onResponse(final INetRequest request,
						final JsonValue response) {
					if (!(response instanceof JsonObject)) {
						return;
					}
					ShareBlogCommentFragment.this.runOnUi(new Runnable() {
						@Override
						public void run() {
							JsonObject jsonObject = (JsonObject) response;
							if (Methods.handleRequestError(request, jsonObject)) {
								title = jsonObject.getString("title");
								sourceOwnerName = jsonObject
										.getString("source_owner_name");
								sourceOwnerId = jsonObject
										.getLong("source_owner_id");
								setOwnerId2(jsonObject.getLong("source_id"));
								shareReason = jsonObject
										.getString("forward_comment");
								setCommentDraft(
										DateFormat.formatRelativeTime(jsonObject.getLong("time")));


								JsonObject blog_info = jsonObject
										.getJsonObject("blog_info");
								if (blog_info != null) {
									content = blog_info.getString("content");
								}
								updateLikeFromJson(jsonObject, mShareBlogCommentModel);
								getDraftContent();
							}
						}
					});
				};
			};

			// Both requests go out together in one batchRun call. requests[0] is the share info
			// and requests[1] is the comment list from releaseListView.
			requests[0] = ServiceProvider.getShareInfo(this.sourceId, this.ownerId, shareType, 1, 0, 0, 1, info,
					true);
			final INetRequest  listRequest = releaseListView();
			requests[1] = listRequest;
			ServiceProvider.batchRun(requests);
		}


	}

	// Repeats the load that onEnterAnimation does, with the same fromType split, but without
	// dismissing the progress indicator.
	private void requestSourceData() {

		if(fromType==ShareBlogCommentModel.KIND_ONE || fromType==ShareBlogCommentModel.KIND_FOUR ){
			refresh2();
		}else{

			requests = new INetRequest[2];
			final INetResponse info = new INetResponse() {
				@Override
				public final void onResponse(final INetRequest request,
						final JsonValue response) {
					if (!(response instanceof JsonObject)) {
						return;
					}
					ShareBlogCommentFragment.this.runOnUi(new Runnable() {
						@Override
						public void run() {
							JsonObject jsonObject = (JsonObject) response;
							if (Methods.handleRequestError(request, jsonObject)) {
								title = jsonObject.getString("title");
								sourceOwnerName = jsonObject
										.getString("source_owner_name");
								sourceOwnerId = jsonObject
										.getLong("source_owner_id");
								setOwnerId2(jsonObject.getLong("source_id"));
								shareReason = jsonObject
										.getString("forward_comment");
								setCommentDraft(
										DateFormat.formatRelativeTime(jsonObject.getLong("time")));


								JsonObject blog_info = jsonObject
										.getJsonObject("blog_info");
								if (blog_info != null) {
									content = blog_info.getString("content");
								}
								updateLikeFromJson(jsonObject, mShareBlogCommentModel);
								getDraftContent();
							}
						}
					});
				};
			};

			requests[0] = ServiceProvider.getShareInfo(this.sourceId, this.ownerId, shareType, 1, 0, 0, 1, info,
					true);
			final INetRequest  listRequest = releaseListView();
			requests[1] = listRequest;
			ServiceProvider.batchRun(requests);
		}


	}


	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Drops the stored request batch when the view is destroyed.
		if (this.requests != null) {
			this.requests = null;
		}
	}

	// Pops this fragment from whichever of the two hosts holds it. With any other host, or with no
	// activity, nothing happens.
	@Override
	protected final void goBack() {
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}
}
