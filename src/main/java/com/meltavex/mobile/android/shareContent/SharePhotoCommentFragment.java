/*
 * Shows a shared photo as the header of a comment list and handles commenting, sharing and voice
 * playback for it. There are two data paths, chosen by fromMessage. On the model path the header
 * is filled from sharePhotoModel as soon as createHeaderView runs. On the fetched path the
 * share-info request and the list request run as one batch, and the header is filled in the
 * share-info callback. initArguments must run first and createHeaderView binds the views, while
 * onEnterAnimation starts loading; messageHandler receives publish and voice-stop messages from
 * the base class.
 */
package com.meltavex.mobile.android.shareContent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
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
import com.meltavex.mobile.android.comment.ShareCommentFragment;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLayoutUtil;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

@BackTop(method = "backTop")
@FlipperHeadMenu(titles = {R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh}, methods = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"})
public class SharePhotoCommentFragment extends ShareCommentFragment 
	implements VoiceStatusStatiticsListener, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback{
	
	private TextView userNameView;
	private TextView contentView;
	private TextView descriptionView;
	private TextView timeView;
	private LinearLayout tagLayout;
	
	private ImageView	photoView;
	private ImageView	commentBadge;
	private ImageView	gifBadge;
	private ImageView	contentImage;
	private TextView 	forwardTextView;
	private TextView	albumNameView;

	private Button commentButton;
	/**
	 * 头像
	 */
	private ImageView headerAvatar;
	
	private TextView sourceNameView;
	private ImageView sourceIcon;
	
	// 底部区域
	private LinearLayout bottomLayout;
	
	private LinearLayout headerLayout;
	
	private LinearLayout locationLayout;//位置信息
	
	private LinearLayout footerLayout3;

	// 图集数据
	@ProguardKeep
	SharePhotoCommentModel sharePhotoModel;
	
	/**
	 * 图集所属相册的id
	 */
	long albumId;

	/**
	 * 相册名称
	 */
	String albumName = "";
	// Forward text from the share-info response, shown as the content line when the model gives no
	// share title.
	String forwardComment = "";
	private long sourceUserId;

	private AudioComponentView voiceView;
	private LinearLayout voiceLayout;
	/** 语音 */
	long voiceId;
	String voiceUrl;
	int voiceLength;
	int voicePlayCount;
	int voiceSize;
	int voiceRate;

	// Chooses the data path: true means the header data comes from the share-info request, false
	// means it comes from sharePhotoModel. initArguments defaults it to true when the bundle has
	// no from_message key.
	private boolean fromMessage;
	// Feed time from the bundle; on the fetched path it fills the source line when non-empty.
	private String timeText;
	private String shareTitle3;
	private String shareSummary;
	private String shareLink;
	private String shareDescription;
	
	/** 标题中的名字部分特殊颜色 */
	private int textColor;

	// Title from the bundle; the share-info response fills it only while it is still null or
	// empty.
	String titleText;
	// Set from the share URL in getDraftContent and passed as the name when the profile, photo or
	// album is opened.
	String ownerText;
	// Starts as the photo_id argument; the share-info response replaces it with source_id.
	long photoId;

	// Holds the two requests that loadContent batches: share info first, then the request returned
	// by releaseListView.
	private INetRequest[] pendingRequests = new INetRequest[2];

	private long sourceTime;
	private long shareSourceId;
	
	// Passed to the base class as parentHandler in initArguments. Message 0 carries the text to
	// publish in obj, and messages 201 to 203 all stop voice playback.
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// The publisher is marked done and uploaded before the share request is sent, so its
			// state does not wait for the server reply.
			case 0:
				InputPublisherFragment.setPublishDone();
				String content = (String) msg.obj;
				InputPublisherFragment.setUploadDone();
				INetResponse voidJsonResponse = new INetResponse() {

					@Override
					public final void onResponse(INetRequest request, JsonValue jsonValue) {
						JsonObject result = (JsonObject) jsonValue;
						// A true result from handleRequestError is treated as success. On failure
						// only error code 20300 gets a toast here, and other failures show nothing
						// from this callback.
						if (Methods.handleRequestError(request, result)) {
							Methods.showToast(publishText
									+ RenrenApplication.getInstance().getResources()
											.getString(R.string.share_publish_succeeded_suffix), true);
						} else {
							if ((int) result.getNum("error_code") == 20300) {
								Methods.showToast(
										RenrenApplication.getInstance().getResources()
												.getString(
														R.string.share_already_done_prefix)
												+ publishText, false);
							}
						}
					}
				};
				// type is 0 when the current publish label equals the comment action string, and 1
				// for any other label.
				boolean aiting = publishText.equals(
						RenrenApplication.getInstance().getResources()
								.getString(R.string.comment_action_comment));
				int type =  aiting? 0 : 1;

				// The fixed 2 is the same value that getCommentType returns. The log flag is true
				// only when the page has no voice clip, that is, when voiceId is 0.
				ServiceProvider.share(getSourceId(),
						getOwnerId(), 2,
						type, content, null, 0L, 0L, voidJsonResponse, false, Methods
								.buildLogParams(VarComponent.getCurrentActivity(), 0,
												 voiceId==0?true:false, 0));
				break;

			case 201:
			case 202:
			case 203:
				stopVoicePlayback();
				break;
			default:
				break;
			}
		}
	};

	// Fetches photo metadata and loads the image into the given view. Nothing changes if the
	// response is not a JSON object or reports an error. The photoView parameter shadows the
	// field, so the caller chooses the target view.
	private void loadPhoto(final long pid, final long owner, final int level, final ImageView photoView, final String large) {
		INetResponse listener = new INetResponse() {

			@Override
			public final void onResponse(final INetRequest request,
					JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					final JsonObject result = (JsonObject) jsonValue;
					if (Methods.handleRequestError(request, result)) {
						if (sharePhotoModel != null) {
							// Slot 0 of tagUserIds holds the GIF flag read by updateGifBadge. A
							// null or empty array is therefore replaced by a one-slot array before
							// is_gif is stored, and a value of 1 shows the badge.
							if (sharePhotoModel.tagUserIds == null	|| sharePhotoModel.tagUserIds.length <= 0) {
								sharePhotoModel.tagUserIds = new int[1];
							}
							if (result.containsKey("is_gif")) {
								sharePhotoModel.tagUserIds[0] = (int) result
										.getNum("is_gif");
							}
						}
						// The badge and image work are posted through runOnUi instead of being
						// done directly in the callback.
						runOnUi(new Runnable() {
							@Override
							public void run() {
								updateGifBadge();
								// When the original URL and both original dimensions are present,
								// the view is resized to computeDisplayMode's size and loads the
								// URL it picks. Otherwise a URL for the screen level is loaded
								// without resizing.
								if (result.containsKey("img_origin")
										&& result.containsKey("img_origin_height")
										&& result.containsKey("img_origin_width")) {
									String viewUrl = result.getString("img_origin");
									int height = (int) result.getNum("img_origin_height");
									int width = (int) result.getNum("img_origin_width");
									ImageLayoutUtil.DisplayMode mode = ImageLayoutUtil.computeDisplayMode(width, height, viewUrl);

									ViewGroup.LayoutParams lp = photoView.getLayoutParams();
									lp.height = mode.height;
									lp.width = mode.width;
									photoView.setLayoutParams(lp);
									loadImageAsync(mode.url, photoView);
								} else {
									// Level 4 starts from img_origin and every other level from
									// img_large; getImageUrlForLevel then adapts that URL.
									String url = ServiceProvider
											.getImageUrlForLevel(level == 4 ? result
											    .getString("img_origin")
											    : result.getString("img_large"), level);
									loadImageAsync(url, photoView);
								}
							}
						});

					}
				}
			}

		};
		ServiceProvider.getPhotoInfo(0L, owner, pid, 1,1, 0, large, listener,
				false);

	}
	    
	// Opens the page from plain extras. uid fills both uid and owner_id, type is fixed at zero,
	// and no from_message key is set, so initArguments selects the fetched path. The map is empty,
	// so the header waits for the share-info response.
	public static void launch(Activity context, Bundle extras) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", extras.getLong("uid"));
		bundle.putLong("sourceId", extras.getLong("sourceId"));
		bundle.putString("user_name", extras.getString("user_name"));
		bundle.putLong("owner_id", extras.getLong("uid"));
		bundle.putLong("photo_id", extras.getLong("photo_id"));
		bundle.putLong("owner_id", extras.getLong("uid"));
		bundle.putLong("type", 0L);

		TerminalIndependenceActivity.startFragmentWithMapAndBundle(context, SharePhotoCommentFragment.class,
				new HashMap<String, Object>(), bundle, true,false,0);
		
	}
	
	/**
	 * 用图集数据打开当前界面。
	 */
	public static void launchWithModel(Activity context, SharePhotoCommentModel data) {
		// Each bundle key is filled from the model getter paired with it here, and initArguments
		// reads the same keys back. The model itself travels in the map under the key
		// sharePhotoModel, which matches the field name.
		Bundle bundle = new Bundle();
		bundle.putLong("uid", data.getSourceId());
		bundle.putLong("sourceId", data.getCommentCount());
		bundle.putString("title", data.getSponsorName());
		bundle.putString("user_name", data.author);
		// from_message follows the model's anonymous flag, so that flag decides whether the header
		// is built from the model or fetched.
		bundle.putBoolean("from_message", data.anonymous);
		bundle.putLong("owner_id", data.getCreateTime());
		bundle.putLong("photo_id", data.getShareTime());
		bundle.putLong("album_id", data.getSequenceNumber());
		bundle.putInt("type", data.getViewType());
		bundle.putInt("feedType", data.getPosition());
		bundle.putLong("voice_id", data.getPhotoId());
		bundle.putString("voice_url", data.getPhotoCaption());
		bundle.putInt("voice_len", data.getPhotoWidth());
		bundle.putInt("voice_play_count",data.getPhotoHeight());
		bundle.putInt("voice_size", data.getThumbWidth());
		bundle.putInt("voice_rate", data.getThumbHeight());
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sharePhotoModel", data);
		
		// The host type decides how the page opens: DesktopActivity opens it as a fragment,
		// TerminalIndependenceActivity pushes it, and any other activity starts a new host.
		if(context instanceof DesktopActivity) {
			
			((DesktopActivity) context).openFragmentWithArgs(SharePhotoCommentFragment.class, bundle, map);
			
		} else if(context instanceof TerminalIndependenceActivity) {
			
			((TerminalIndependenceActivity) context).pushFragment(SharePhotoCommentFragment.class, bundle, map);
			
		} else {
			TerminalIndependenceActivity.startFragmentWithMapAndBundle(context, SharePhotoCommentFragment.class, map, bundle, true,false,0);
		}
		
	}
	
	// Uses the same bundle layout as launch but with explicit values and a feed time. No model map
	// is passed and from_message is absent, so the page fetches its data. Hosts other than the two
	// activity types open nothing.
	private static void launchWithDetails(Activity context, String name, long uid,
			long sid, long owner_id, long pid, String title, String feedTime, int sharePhotoType) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putLong("sourceId", sid);
		bundle.putString("title", title);
		bundle.putString("user_name", name);
		bundle.putString("time", feedTime);
		bundle.putLong("owner_id", owner_id);
		bundle.putLong("photo_id", pid);
		bundle.putInt("type", sharePhotoType);


		if(context instanceof DesktopActivity) {
			
			((DesktopActivity) context).openFragmentWithArgs(SharePhotoCommentFragment.class, bundle, null);
			
		} else if(context instanceof TerminalIndependenceActivity) {
			
			((TerminalIndependenceActivity) context).pushFragment(SharePhotoCommentFragment.class, bundle, null);
			
		} 	
	}
	
	// Builds the share-info request and returns it for loadContent to pass to batchRun together
	// with the list request. On success the callback fills the header state, then calls
	// getDraftContent and showDraftPublisher. On this path the header is therefore drawn from
	// response data.
	private INetRequest getDraftTitle() {
		INetResponse voidJsonResponse=new INetResponse() {
			@Override
			public final void onResponse(final INetRequest req, final JsonValue response) {
				if (response instanceof JsonObject) {
					// Parsing and view updates both happen inside the UI-thread runnable, so the
					// fields read by getDraftContent are written on the same thread that reads
					// them.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							final JsonObject result = (JsonObject) response;
							if (Methods.handleRequestError(req, result)) {
								JsonObject photoInfo = result.getJsonObject("photo_info");
								if (photoInfo != null) {
									albumName = photoInfo.getString("album_name");
									albumId = photoInfo.getNum("album_id");
								}
								if (titleText == null || titleText.equals(""))
									titleText = result.getString("title");
								setOwnerName(result.getString("source_owner_name"));
								setOwnerId(result.getNum("source_owner_id"));
								forwardComment = result
										.getString("forward_comment");

								// photoId is replaced by source_id here; the photo click listener
								// and loadPhoto read it afterwards.
								photoId = result.getNum("source_id");
								// The draft slot gets the share time as relative text only when no
								// draft exists yet.
								if (getCommentDraft() == null
										|| getCommentDraft().equals(""))
									setCommentDraft(DateFormat
											.formatRelativeTime(result
													.getNum("time")));
								JsonObject voiceObj = result.getJsonObject("voice");
								// Voice fields change only when the voice object is present and
								// non-empty; otherwise they keep their bundle values.
								if (voiceObj != null
										&& voiceObj.size() > 0) {
									voiceId = voiceObj
											.getNum("voice_id");
									voicePlayCount = (int) voiceObj
											.getNum("voice_count");
									voiceUrl = 
											voiceObj.getString("voice_url");
									voiceLength = (int) voiceObj
											.getNum("voice_length");
									voiceSize = (int) voiceObj
											.getNum("voice_size");
									voiceRate = (int) voiceObj
											.getNum("voice_rate");
								}
								updateModelLike(result,sharePhotoModel, false);
								getDraftContent();
								showDraftPublisher();
							}
						}
					});
				}
			}
		};
		INetRequest request = ServiceProvider.getShareInfo(sourceId,
				ownerId,shareType, 1, -1, -1, -1, voidJsonResponse, true);
		return request;
	}

	// Fills every header view from the current state. With fromMessage false it reads
	// sharePhotoModel throughout, so the model must be non-null. With fromMessage true it uses the
	// fields filled by the share-info response. Both callers run after createHeaderView has bound
	// the views and set textColor.
	final void getDraftContent() {
		if (!fromMessage)
			userNameView.setText(sharePhotoModel.author);
		else
			userNameView.setText(ownerName);
		bindProfileClick(userNameView);

		// The model's share title takes priority and the forward comment is the fallback. With
		// neither one, the content view is left as inflated.
		if (!fromMessage && sharePhotoModel.shareTitle != null
				&& !sharePhotoModel.shareTitle.equals("")) {
			contentView.setText(LinkAndEmotionParserUtil.getInstance()
					.parseText(activity, sharePhotoModel.shareTitle));
			hintText = sharePhotoModel.shareTitle;
			contentView.setVisibility(View.VISIBLE);
			contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			contentView.setOnLongClickListener(new LongClickMenuListener(
					activity, sharePhotoModel.shareTitle));
		} else if (forwardComment != null && !forwardComment.equals("")) {
			contentView.setText(LinkAndEmotionParserUtil.getInstance()
					.parseText(activity, forwardComment));
			hintText = forwardComment;
			contentView.setVisibility(View.VISIBLE);
			contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			contentView.setOnLongClickListener(new LongClickMenuListener(
					activity, forwardComment));
		}

		contentImage.setVisibility(View.VISIBLE);
		// On the model path a non-empty sponsor name triggers a direct load, preferring the
		// sponsor URL and falling back to the sponsor name string. Every other case fetches photo
		// info with loadPhoto, passing sourceId2 and photoId as its first two arguments and
		// replyText as the last.
		if (!fromMessage && !TextUtils.isEmpty(sharePhotoModel.getSponsorName())) {
			String url = !TextUtils.isEmpty(sharePhotoModel.getSponsorUrl()) ? sharePhotoModel.getSponsorUrl() :sharePhotoModel.getSponsorName();
			loadImageAsync(url, this.photoView);
		} else {
			loadPhoto(sourceId2, photoId, ImageLoader.getScreenLevel(), this.photoView, replyText);
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RenrenApplication) VarComponent.getCurrentActivity()
						.getApplication()).setCachedBitmap(Methods
						.getImageViewBitmap(v));
				PhotoNew.startPhotoWithModel((BaseActivity) activity,
						getOwnerId(), ownerText,0L, "",
						photoId, 0, v, sharePhotoModel);
			}

		};

		// Tapping the photo caches the shown bitmap on the application, then opens the photo
		// viewer with the model.
		photoView.setOnClickListener(listener);
		// The time view shows the share URL text in both modes. ownerText must be non-null,
		// because its length is taken for the span.
		if (!fromMessage) {
			timeView.setVisibility(View.VISIBLE);
			ownerText = sharePhotoModel.shareUrl;
		} else {
		
			timeView.setVisibility(View.VISIBLE);
			
			ownerText = shareUrl;
		}
		SpannableString str = new SpannableString(ownerText);
		int length = ownerText.length();
		// The span covers the whole text, from 0 to its length, so a tap anywhere on it opens the
		// owner's profile.
		Methods.setClickSpan(str, textColor, 0, length,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProfileContentFragment.show((BaseActivity) activity,
								getOwnerId(), ownerText);

					}
				});
		timeView.setText(str,
				TextView.BufferType.SPANNABLE);
		timeView.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Any exception from getSponsorName is caught, which leaves the description as the empty
		// string.
		String decriptionText = "";
		try {
			decriptionText = sharePhotoModel.getSponsorName();
		} catch (Exception e) {
			String err = "SharePhotoCommentFragment:sharePhotoModel.getPhotoDesc()\t"
					+ e.getMessage();
		}

		// On the model path the description text is set even when empty, but the view is made
		// visible only when the text is non-empty. On the fetched path titleText is shown, or the
		// view is hidden when there is none.
		if (!fromMessage) {
			descriptionView.setText(LinkAndEmotionParserUtil.getInstance()
					.parseText(activity, decriptionText));

			if (decriptionText != null && !decriptionText.equals("")) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setMovementMethod(CustomLinkMovementMethod
						.getInstance());
				descriptionView.setOnLongClickListener(new LongClickMenuListener(
						activity, decriptionText));
			}
		} else {
			if(titleText != null && !titleText.equals("")){
				descriptionView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
						activity, titleText));
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setMovementMethod(CustomLinkMovementMethod.getInstance());
				descriptionView
						.setOnLongClickListener(new LongClickMenuListener(
								activity, titleText));
			}else{
				descriptionView.setVisibility(View.GONE);
			}

		}

		// The source line shows the model's rich content, or on the fetched path the bundle time
		// text when present. The share icon is set in every case.
		if (!fromMessage) {

			sourceNameView
					.setText(sharePhotoModel.richContent,
							TextView.BufferType.SPANNABLE);
			sourceIcon.setVisibility(View.VISIBLE);
		}else if(timeText != null && !timeText.equals("")){
			sourceNameView
			.setText(timeText);
			sourceIcon.setVisibility(View.VISIBLE);
		}

		sourceNameView.setMovementMethod(LinkMovementMethod
				.getInstance());
		sourceIcon
				.setImageResource(R.drawable.v5_0_1_newsfeed_share_icon);

		// A non-empty album name from the model overrides the one from the response, and
		// getSourceContent must be non-null here. The name is shown in corner brackets, so Trip
		// becomes 【Trip】.
		if (!fromMessage
				&& !sharePhotoModel.getSourceContent().equals("")) {
			albumName = sharePhotoModel.getSourceContent();
			albumNameView.setText("【" + albumName
					+ "】");
			albumNameView.setVisibility(View.VISIBLE);
		}else if(albumName != null && !albumName.equals("")){
			albumNameView.setText("【" + albumName
					+ "】");
			albumNameView.setVisibility(View.VISIBLE);
		}

		// Opens the album view for the owner using albumId and albumName as they are at the moment
		// of the tap.
		View.OnClickListener albumOcl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotosNew.startAlbum((BaseActivity) activity,
						getOwnerId(), ownerText,albumId,
						0L, albumName, null, null, null, null, null,
						null, null,null, 0, "", 0, 0, -100);
			}
		};
		albumNameView.setOnClickListener(albumOcl);

		// 位置信息
		String locationText = "";
		// Location comes only from the model: plain text first, then the photo description. On the
		// fetched path locationText stays empty and the layout keeps its inflated visibility.
		if (!fromMessage) {
			if (sharePhotoModel.getPlainText() != null
					&& !sharePhotoModel.getPlainText()
							.equals("")) {
				locationText = sharePhotoModel.getPlainText();
				locationLayout.setVisibility(View.VISIBLE);
			} else if (sharePhotoModel.getPhotoDesc() != null
					&& !sharePhotoModel.getPhotoDesc().equals("")) {
				locationText = sharePhotoModel.getPhotoDesc();
				locationLayout.setVisibility(View.VISIBLE);
			}
			if (sharePhotoModel.tagUserIds != null && sharePhotoModel.tagUserIds.length > 0
					&& sharePhotoModel.tagUserIds[0] == 1) {
				gifBadge.setVisibility(View.VISIBLE);
			} else {
				gifBadge.setVisibility(View.GONE);
			}
		}

		// The clickable span covers exactly the location text, so an empty location gives an empty
		// span. The POI marker span is appended after a space.
		PatchedSpannableStringBuilder spanBuilder = new PatchedSpannableStringBuilder();
		int start = spanBuilder.length();
		spanBuilder.append(locationText);
		int end = spanBuilder.length();
		// The POI listener opens the detail page with null and zero arguments instead of a place
		// taken from this page.
		View.OnClickListener poiOcl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiDetailFragment.startPoiDetail(activity, null, null,
						0L, 3, 0L, 0L, 0,
						427);
			}
		};
		Object locationSpan = new TextViewClickableSpan(textColor, poiOcl);
		spanBuilder.setSpan(locationSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(locationSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		forwardTextView
				.setMovementMethod(LinkMovementMethod.getInstance());

		forwardTextView.setText(spanBuilder);
		forwardTextView.append(" ");
		forwardTextView.append(NewsfeedEvent.createPoiSpan());
		
		
		
		locationLayout.setOnClickListener(poiOcl);
		
		// The voice row shows only for a nonzero voiceId and a voiceUrl other than the empty
		// string. The model's hash code tags the view, the view observes the model, and this
		// fragment receives play statistics through onPlayStarted. The read flag comes from
		// VoiceStatusController.
		if (voiceId != 0 && !"".equals(voiceUrl)) {
			voiceLayout.setVisibility(View.VISIBLE);
			AudioModel model = new AudioModel(sourceId,
					voiceUrl, voiceId, voiceLength,
					voiceSize, voiceRate, voicePlayCount, 0L, false);
			voiceView.setTagId(model.hashCode());
			model.setObserver(voiceView);
			AudioModel.getAudioItemFacade();
			AudioItemFacade.bindView(voiceView, model);
			model.setStatisticsListener(this);
			boolean isRead = VoiceStatusController.getInstance()
					.isRead(voiceId);
			voiceView.setAudioStatusFlag(isRead);
			voiceView.setVisibility(View.VISIBLE);
		} else {
			voiceLayout.setVisibility(View.GONE);
			voiceView.setVisibility(View.GONE);
		}
		// Runs again at the end so the badge reflects any GIF flag stored by a loadPhoto response
		// that arrived earlier.
		updateGifBadge();
		
	}

	// Shows the GIF badge only when slot 0 of the model's tagUserIds is 1. A missing model or an
	// empty array hides it. It is called from loadPhoto's callback and from getDraftContent.
	final void updateGifBadge() {
		if (sharePhotoModel != null && sharePhotoModel.tagUserIds != null
				&& sharePhotoModel.tagUserIds.length > 0 && sharePhotoModel.tagUserIds[0] == 1) {
			gifBadge.setVisibility(View.VISIBLE);
		} else {
			gifBadge.setVisibility(View.GONE);
		}
	}
	/**
     * 创建处理图片点击事件的监听器
     */
    private View.OnClickListener createPhotoClickListener() {
        // Behaves the same as the photo listener built in getDraftContent: it caches the tapped
        // view's bitmap, then opens the photo viewer.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RenrenApplication) VarComponent.getCurrentActivity()
                        .getApplication()).setCachedBitmap(Methods
                        .getImageViewBitmap(v));
                PhotoNew.startPhotoWithModel((BaseActivity) activity,
                                getOwnerId(), ownerText,0L, "",
                        photoId, 0, v, sharePhotoModel);
            }

        };
    }

    
	// 加载内容
	private void loadContent() {

        // The fetched path runs share info and the list request in one batch. The model path
        // already has its header data, so it only calls refresh2, which sends it to the base
        // refresh. It is called from onEnterAnimation and from refresh2 on a fetched-path refresh.
        if (fromMessage) {
            pendingRequests[0] = getDraftTitle();
            pendingRequests[1] = releaseListView();
            ServiceProvider.batchRun(pendingRequests);
        } else {
            refresh2();
        }

	}
	
	/**
	 * 停止语音播放
	 */
	static void stopVoicePlayback() {
		// Stops only in the playing, suspended or loading states, leaving any other state alone.
		// It acts on the SoundPlayer singleton, not on this page's clip alone.
		SoundPlayer.State state = SoundPlayer.getInstance().getState();
		if (state == SoundPlayer.State.PLAYING
				|| state == SoundPlayer.State.SUSPENDED
				|| state == SoundPlayer.State.LOADING)
			SoundPlayer.getInstance().stop();
	}

	@Override
    public final void onPlayStarted() {
        // Reached through the statistics listener registered on the voice model; it only logs an
        // action code.
        Methods.logAction("10912");
    }

	@Override
	protected final View createHeaderView() {
		// Inflates the news-feed item layout as the list header and binds every view field.
		// textColor is set before getDraftContent can run, because the owner and location spans
		// use it.
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup groupView = (ViewGroup) inflater.inflate(R.layout.v4_5_6_newsfeed_item, null);
		// 标题头像
		textColor = getResources().getColor(
				R.color.v5_0_1_light_blue);
		headerAvatar = (ImageView) groupView
				.findViewById(R.id.head);
		bindProfileClick(headerAvatar);
		if (headerAvatar != null) {
			headerAvatar.setVisibility(View.VISIBLE);
			// The model path loads the avatar from the model's body URL; the fetched path uses
			// loadUserAvatar.
			if (!fromMessage)
				loadImageUrl(headerAvatar, sharePhotoModel.body);
			else
				loadUserAvatar(headerAvatar);
		}
		
		// 标题用户名
		userNameView = (TextView) groupView
				.findViewById(R.id.name);
		userNameView.setTextColor(textColor);
		// On the fetched path ownerName is the bundle's user_name, so the name appears before the
		// response arrives.
		if (ownerName != null) {
			userNameView.setText(ownerName);	
			bindProfileClick(userNameView);
		}
		userNameView.setVisibility(View.VISIBLE);
		groupView.findViewById(R.id.image_view_icon1);
		commentBadge = (ImageView) groupView.findViewById(R.id.image_button_action);
		commentBadge.setVisibility(View.GONE);
		groupView.findViewById(R.id.layout_share_part);
		contentImage = (ImageView) groupView.findViewById(R.id.image_view_share_mark_line);
		timeView = (TextView) groupView.findViewById(R.id.text_view_owner_name);
		descriptionView = (TextView) groupView.findViewById(R.id.text_view_title);
		
		tagLayout = (LinearLayout) groupView.findViewById(R.id.tag_layout);
		tagLayout.setVisibility(View.VISIBLE);
		
		headerLayout = (LinearLayout) groupView.findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		
		contentView = (TextView) groupView.findViewById(R.id.content);

		// 图
		photoView = (ImageView) groupView.findViewById(R.id.post_pic);
		photoView.setVisibility(View.VISIBLE);
		photoView.setBackgroundResource(0);
		
		// 图集名称
		albumNameView = (TextView) groupView.findViewById(R.id.album_name);
				
		// 图集位置
		locationLayout = (LinearLayout) groupView.findViewById(R.id.location_layout);
		forwardTextView = (TextView) groupView.findViewById(R.id.share_new_source_forward);
		
		// 图标
		sourceIcon = (ImageView) groupView.findViewById(R.id.post_icon);
		gifBadge = (ImageView) groupView.findViewById(R.id.gif_badge);
		// 图集来源
		sourceNameView = (TextView) groupView.findViewById(R.id.source_name);
		sourceNameView.setVisibility(View.VISIBLE);
		
		footerLayout = (LinearLayout) groupView.findViewById(R.id.comment_footer_layout);
		groupView.findViewById(R.id.no_more_message_layout);
		commentButton = (Button) groupView.findViewById(R.id.go_input_publisher);
		
		bottomLayout = (LinearLayout) groupView.findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		
		voiceLayout = (LinearLayout) groupView.findViewById(R.id.voice_layout);
		voiceView = (AudioComponentView) groupView.findViewById(R.id.voice_view);
		
		// The starting size takes width from the model's position and height from its status, both
		// 0 without a model, and passes them through calcImageSize. When both are positive and
		// photoTag is non-empty, computeDisplayMode's size replaces it and is applied.
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		int width = 0;
		int height = 0;
		if (sharePhotoModel != null) {
			width = sharePhotoModel.getPosition();
			height = sharePhotoModel.getStatus();
		}
		Pair<Integer, Integer> sizePair = Methods.calcImageSize(width, height);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		params.width = sizePair.first;
		params.height = sizePair.second;
		if (height > 0 && width > 0 && sharePhotoModel != null
				&& !TextUtils.isEmpty(sharePhotoModel.photoTag)) {
			ImageLayoutUtil.DisplayMode displayMode = ImageLayoutUtil.computeDisplayMode(width, height, sharePhotoModel.photoTag);
			params.width = displayMode.width;
			params.height = displayMode.height;
			photoView.setLayoutParams(params);
		}
		
		// Only the model path fills the header now; the fetched path waits for the share-info
		// callback.
		if (!fromMessage)
			getDraftContent();
		
		ErrorMessageUtils.addToGroup(groupView);
		ErrorMessageUtils.setBackgroundColor(getResources().getColor(R.color.comment_background));
		return groupView;
	}
	@Override
	public final void refresh2() {
		// A refresh on the fetched path reruns both requests through loadContent. Every other call
		// uses the base refresh, which is also where loadContent's model path ends, so there is no
		// loop.
		if(fromMessage && isRefresh){
			loadContent();
		}else{
			super.refresh2();
		}
	}
	
	// The head's right button shows the error toast when hasError is set, and otherwise opens the
	// publisher with the comment label.
	private View.OnClickListener publishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (hasError) {
				Methods.showToast(toastText, false);
			} else {
				openPublisher(RenrenApplication.getInstance().getResources()
						.getString(R.string.comment_action_comment));
			}
		}
	};
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// A head bar is built only when ownerId is nonzero; with ownerId 0 this returns null.
		if (ownerId != 0) {
			return new BaseFlipperHead.ModeBuilder().setType(1)
					.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.comment_page_title))
					.setHasRightButton(true)
					.setRightIcon(placeholderDrawable)
					.setRightClickListener(publishClickListener)
					.setRightButtonEnabled(true)
					.setHasBackButton(true)
					.setBackClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							goBack();
	
						}
					})
					.build(); 
		}
		return null;
	}
	

	@Override
	public final void onDetach() {
		// Playback is stopped before the base detach so a clip does not keep playing after the
		// page leaves.
		stopVoicePlayback();
		super.onDetach();
	}

	@Override
	public final void onViewCreated(View view, Bundle data) {
		super.onViewCreated(view, data);
	}

	@Override
	public final void onEnterAnimation(Animation animation) {
		super.onEnterAnimation(animation);
		// Loading starts when the enter animation begins, not when the view is created; the
		// progress bar is shown first if one exists.
		if(hasProgressBar()){
			showProgressBar();
		}
		loadContent();
	}

	@Override
	public final void onStatusChanged(int status) {
		// Any status change reports one play for voiceId, with sourceId2 as the source and no
		// response listener.
		ServiceProvider.updateVoicePlayCount(sourceId2, voiceId, 1, null);
	}
	@Override
	protected final void initEmptyView() {
		// The empty state shows the footer and a comment button labelled with getCommentCountText.
		// footerLayout is bound in createHeaderView, which must have run first.
		footerLayout.setVisibility(View.VISIBLE);
		commentButton.setVisibility(View.VISIBLE);
		commentButton.setText(getCommentCountText());
	}
	@Override
	protected final boolean createDraftMode() {
		// Returns true unless voiceUrl equals the empty string, so a null voiceUrl also gives
		// true.
		return !"".equals(voiceUrl);
	}
	@Override
	protected final int getCommentType2() {
		// Both comment-type hooks return 2, the same value that messageHandler passes to share.
		return 2;
	}
	@Override
	protected final MiniPublisherMode createPublisherMode(String title, long replyid,
			 long receiverId, boolean isSelected) {
		// The base publisher mode gets sharePhotoModel bound to it as the field currently holds
		// it.
		MiniPublisherMode mode = super.createPublisherMode(title,  replyid,
				receiverId, isSelected);
		bindModel(mode, sharePhotoModel);
		return mode;
	}
	@Override
    protected final void goBack(){
    	// Pops this page from whichever host holds it; with no activity or another host type,
    	// nothing happens.
    	if(getActivity() != null && getActivity() instanceof DesktopActivity){
		
			((DesktopActivity)getActivity()).popFragment();
		}else if(getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity)getActivity()).popBackFragment();
		}
    }
	@Override
	protected final int getCommentType() {
		return 2;
	}
	@Override
	protected final void initArguments(Bundle bundle) {
		// Drafts are on for this page; the base setup reads the flag.
		draftEnabled = true;
		// With a null bundle only draftEnabled is set, and fromMessage keeps its false default.
		// With a bundle that lacks from_message, fromMessage becomes true.
		if (bundle != null) {
			ownerName = bundle.getString("user_name");
			ownerId = bundle.getLong("uid", 0);
			sourceId = bundle.getLong("sourceId", 0);
			timeText = bundle.getString("time");
			sourceType = bundle.getInt("feedType");
			// Hands messageHandler to the base class so that it can post publish and voice
			// messages to it.
			parentHandler = (messageHandler);
			titleText = bundle.getString("title");
			// sourceId2 comes from owner_id, which launch fills with uid.
			sourceId2 = bundle.getLong("owner_id", 0);
			photoId = bundle.getLong("photo_id", 0);
			shareType = bundle.getInt("type", 0);
			RenrenApplication.getInstance().getResources()
					.getString(R.string.share_comment_title);
			albumId = bundle.getLong("album_id", 0);
			fromMessage = bundle.getBoolean("from_message", true);
			hint = RenrenApplication.getInstance().getResources()
					.getString(R.string.share_comment_input_hint);
			// Voice values default to 0 or null when their keys are absent, as with launch, until
			// the share-info response fills them.
			voiceId = bundle.getLong("voice_id");
			voiceUrl = 
					bundle.getString("voice_url");
			voiceLength = bundle.getInt("voice_len");
			voicePlayCount = bundle.getInt("voice_play_count");
			voiceSize = bundle.getInt("voice_size");
			voiceRate = bundle.getInt("voice_rate");
		}

		
	}
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	
}
