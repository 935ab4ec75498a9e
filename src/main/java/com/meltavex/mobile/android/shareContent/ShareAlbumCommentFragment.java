/*
 * Shows a shared album above its comment list and lets the user reshare it. Two entry points fill
 * the same bundle keys that initArguments reads. startFromModel also passes the model in a map
 * keyed by the field name mShareAlbumModel, and sets from_message from the model. startFromParams
 * passes no model, so from_message falls back to true. When fromMessage is false, createHeaderView
 * fills the header at once through getDraftContent from the model. Otherwise onEnterAnimation
 * batches the share-info request from getDraftTitle with the list request, and that response fills
 * the fields and then calls getDraftContent on the UI thread. publishHandler is handed to the base
 * class as parentHandler and sends the reshare.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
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
import com.meltavex.mobile.android.comment.BaseCommentFragment$12;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.comment.ShareCommentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLayoutUtil;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.FeedImageView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

/**
 * Each head-menu title is paired by position with the method name at the same index in methods.
 */
@FlipperHeadMenu(titles = {R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh}, methods = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"})
@BackTop(method = "backTop")
public class ShareAlbumCommentFragment extends ShareCommentFragment 
                                implements MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback{	

    private static final String KEY_TITLE ="title";
    private static final String KEY_UID ="uid";
    private static final String KEY_FEED_TYPE ="feedType";

    // Set only on the startFromModel path, where it travels in the map under this field's name.
    // The fromMessage branches below read it only after checking for null, or not at all.
    @ProguardKeep
    ShareAlbumCommentModel mShareAlbumModel;
    
	// Picks the data source for the header. When false, the header comes from mShareAlbumModel;
	// when true, it comes from fields filled by the getDraftTitle response. initArguments defaults
	// it to true when the bundle lacks from_message.
	private boolean fromMessage;
	private String timeString;
	private int textColor;
	private LinearLayout footerLayout2;
	private LinearLayout headerLayout;
	private LinearLayout contentLayout2;
	private LinearLayout bottomLayout;
	private Button actionButton;
	// Name shown in sourceText, and passed as the owner name when opening the album or profile.
	String ownerName2;
	long albumId;
	private ImageView avatarView2;
	private TextView userNameText;
	private ImageView placeholderIcon;
	private TextView timeText;
	private ImageView moreIcon;
	private TextView commentText;
	private TextView sourceText;
	private ImageView timeIcon;
	private FeedImageView photoGrid;
	private TextView extraText4;
	private TextView albumTitleText;
	String shareTitle2;
	String albumTitle;
	// Starts empty so that getDraftContent can build a span from it even before a response
	// arrives.
	String forwardComment="";
	// Slot 0 holds the share-info request and slot 1 the list request; ServiceProvider.batchRun
	// sends them together.
	private INetRequest[] pendingRequests = new INetRequest[2];
	
	private Handler publishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 does anything; msg.obj must then be the String typed by the user.
            switch (msg.what) {
                // 接收到此消息时进行发布
            case 0:
                InputPublisherFragment.setPublishDone();
                String text2 = (String)(msg.obj);
                InputPublisherFragment.setUploadDone();
                // The fourth argument is 0 when publishText is exactly the literal share label and
                // 1 for any other label. The response callback only shows toasts and changes no
                // fragment state.
                ServiceProvider.share(getSourceId(), getOwnerId(), 8, publishText.equals("分享")? 0 : 1, text2, null, 0L, 0L, new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue response) {
                        JsonObject result = (JsonObject) response;
                        if(Methods.handleRequestError(request, result)) {
                            Methods.showToast(publishText + RenrenApplication.getInstance().getResources().getString(R.string.share_publish_succeeded_suffix), true);
                        }else{
                        	// error_code 20300 is the only failure that gets its own toast, built
                        	// from share_already_done_prefix plus publishText. Any other error
                        	// code gets no toast in this branch.
                        	if((int) result.getNum("error_code")==20300){
                        		Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.share_already_done_prefix) + publishText,false);
                        	}

                        }
                    }
                }, false);
                break;
            default:
                break;
            } // switch (msg.what)
        }
    };
    
    // Builds the arguments from a feed model and opens the fragment in the current host.
    // from_message is copied from model.checked, so a false value makes the header build straight
    // from the model.
    public static void startFromModel(Activity activity, ShareAlbumCommentModel model) {
        Bundle bundle = new Bundle();
        // The model getters fill the keys that initArguments reads: KEY_UID becomes ownerId,
        // owner_id becomes sourceId2, and KEY_FEED_TYPE becomes sourceType.
        bundle.putLong(KEY_UID, model.getCreateTime());
        bundle.putLong("sourceId", model.getUpdateTime());
        bundle.putString(KEY_TITLE, model.getTitle());
        bundle.putString("user_name", model.author);
        bundle.putBoolean("from_message", model.checked);
        bundle.putLong("owner_id", model.getLastReplyTime());
        bundle.putLong("album_id", model.getSourceId());
        bundle.putInt("type", model.getType());
        bundle.putInt(KEY_FEED_TYPE, model.position);
        HashMap map = new HashMap();
        map.put("mShareAlbumModel", model);
        // DesktopActivity and TerminalIndependenceActivity push the fragment onto their own stack.
        // Any other activity gets a new TerminalIndependenceActivity through show.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).pushFragment(ShareAlbumCommentFragment.class , bundle, map);
        } else if(activity instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity)activity).pushFragment(ShareAlbumCommentFragment.class, bundle, map);
		} else {
		    TerminalIndependenceActivity.show(activity, ShareAlbumCommentFragment.class, map, bundle, true, false, 0);
		}
    }

    // Puts no from_message and no KEY_FEED_TYPE into the bundle. initArguments therefore sets
    // fromMessage to true and sourceType to 0, and the header waits for the share-info request.
    // The time string is shown as-is in timeText.
    public static void startFromParams(Activity activity,String userName, long uid, long sourceId, long ownerId, long albumId, String title, String time, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putLong("sourceId", sourceId);
        bundle.putString(KEY_TITLE, title);
        bundle.putString("user_name",userName);
        bundle.putString("time", time);
        bundle.putLong("owner_id", ownerId);
        bundle.putLong("album_id", albumId);
        bundle.putInt("type", type);
        // Any other activity opens it in a new TerminalIndependenceActivity.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).pushFragment(ShareAlbumCommentFragment.class , bundle, null);
        } else if(activity instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity)activity).pushFragment(ShareAlbumCommentFragment.class, bundle, null);
		} else {
			TerminalIndependenceActivity.startFragmentWithBundle(activity, ShareAlbumCommentFragment.class, bundle, true, false, 0);
		}
    }
    
    public ShareAlbumCommentFragment(){
    }

 // 加载内容界面:分享标题,分享图片及图片描述
 	private INetRequest getDraftTitle() {
 		INetResponse listener = new INetResponse() {
 			@Override
 			public final void onResponse(final INetRequest request, final JsonValue response) {
 				// A response that is not a JsonObject is dropped without touching any state or
 				// view.
 				if (!(response instanceof JsonObject)) {
 					return;
 				}
 					// The UI thread is used because the block writes fields that getDraftContent
 					// then binds to views.
 					activity.runOnUiThread(new Runnable() {
 						public void run() {
 							JsonObject result = (JsonObject) response;
 							if (Methods.handleRequestError(request, result)) {
 								// 加载标题,获取图片id
 								if (shareTitle2 == null || shareTitle2.equals("")) {
 									shareTitle2 = result.getString("title");
 								}
 								setShareUrl(result.getString("source_owner_name"));
 								setSourceId2(result.getNum("source_owner_id"));
 								forwardComment = result.getString("forward_comment");
 								albumId = result.getNum("source_id");
 								// 加载时间
 								if (getCommentDraft() == null
 										|| getCommentDraft().equals("")) {
 									setCommentDraft(DateFormat
 											.formatRelativeTime(result.getNum("time")));
 								}
 								
 								// 解析图片列表 ,判断数组是否为空
 								JsonArray photoList = result
 										.getJsonArray("photo_list");
 								// With a photo list, the model receives parallel arrays of
 								// img_main URLs and photo ids, one per entry, in the same order.
 								// Both arrays go into the model so that cell i can later open the
 								// photo with id i.
 								if (photoList != null) { 									
 									String[] largeImages = new String[photoList.size()];
 									long[] pids = new long[photoList.size()];
 									for (int i = 0; i < photoList.size(); i++) {
 										largeImages[i] = ((JsonObject) photoList.get(i))
 												.getString("img_main");
 										pids[i] = ((JsonObject) photoList.get(i))
 												.getNum("id");
 									}
 									if (mShareAlbumModel != null) {
 										mShareAlbumModel.setPhotoUrls(largeImages);
 										mShareAlbumModel.setUserIds(pids);
 									}										
 								} else {// photoList 为空,以相册封面显示图片
 									// With no photo list, a single URL is used: the album's
 									// main_img, or "" when album_info or main_img is missing. An
 									// empty URL makes the load loop skip that cell.
 									String[] largeImages = new String[1];
 									JsonObject albumInfo = result
 											.getJsonObject("album_info");
 									largeImages[0] = (albumInfo != null && albumInfo
 											.getString("main_img") != null) ? albumInfo
 											.getString("main_img") : "";
 									if (mShareAlbumModel != null) {
 										mShareAlbumModel.setPhotoUrls(largeImages);
 										mShareAlbumModel.mainImage = largeImages[0];
 									}
 								}
 								updateLikeFromJson(result, mShareAlbumModel);	
 								// Runs after all fields above are set, because getDraftContent
 								// reads shareTitle2, forwardComment, albumId and the model's photo
 								// arrays.
 								getDraftContent();
 							}

 						}

 					});

 				
 			}
 		};
 		INetRequest request = null;
 		request = ServiceProvider.getShareInfo(sourceId, ownerId,shareType, 1, -1, -1, -1, listener,
 				true);
 		return request;
 	}
    
 	// Binds every header view from either the model or the response fields, chosen by fromMessage.
 	// It must run after createHeaderView has looked up the views and set textColor.
 	final void getDraftContent() {
		if(fromMessage==false){
			userNameText.setText(mShareAlbumModel.author);
			bindProfileClick(userNameText);
		}else{
			userNameText.setText(ownerName);
			bindProfileClick(userNameText);
		}

		// The model's share title is used only when it is non-empty; otherwise forwardComment is
		// shown. hintText follows whichever text is shown.
		if(fromMessage == false && 
				mShareAlbumModel.shareTitle != null&& !mShareAlbumModel.shareTitle.equals("")){
			this.commentText.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, mShareAlbumModel.shareTitle));
			commentText.setVisibility(View.VISIBLE);
            commentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            commentText.setOnLongClickListener(new LongClickMenuListener(this.activity,mShareAlbumModel.shareTitle));
            hintText = mShareAlbumModel.shareTitle;
		}else{
			this.commentText.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, forwardComment));
			commentText.setVisibility(View.VISIBLE);
            commentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            commentText.setOnLongClickListener(new LongClickMenuListener(this.activity,forwardComment));
             hintText = this.forwardComment;
		}
		
		if(fromMessage ==false){
			sourceText.setVisibility(View.VISIBLE); 
			ownerName2 = mShareAlbumModel.shareUrl; 
		}else{
			sourceText.setVisibility(View.VISIBLE); 
			ownerName2 = shareUrl;  
		}
		
		// The click span covers the whole owner name, from 0 to its length. Tapping it opens that
		// owner's profile.
		SpannableString source1 = new SpannableString(ownerName2);
		int end1 = ownerName2.length();
		Methods
				.setClickSpan(
						source1,
						textColor,
						0,
						end1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ProfileContentFragment.show(
										(BaseActivity) activity,
										getOwnerId(),
										ownerName2);
							}
						});
		sourceText.setText(source1, TextView.BufferType.SPANNABLE);
		sourceText.setMovementMethod(LinkMovementMethod.getInstance());
	
		if(fromMessage ==false){
			albumTitle=mShareAlbumModel.getTitle();
		}else{
			albumTitle=shareTitle2;
		}
		
		// The brackets are inside the clickable span. For example, "Trip" becomes "【Trip】", so end
		// is 6 and the whole text opens the album.
		SpannableString content = new SpannableString("【" +albumTitle+"】");
		
		int end = content
				.length();
		Methods
				.setClickSpan(
						content,
						textColor,
						0,
						end,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PhotosNew.startAlbum(
										(BaseActivity) activity,
										getOwnerId(),
										ownerName2,
										albumId,
										0L,
										albumTitle,
										null,
										null,
										null, null, null, null, null,
										null, 0,
										null, 0, 0, -100);
							}
						});
		albumTitleText.setText(content,TextView.BufferType.SPANNABLE);
		albumTitleText.setVisibility(View.VISIBLE);
		albumTitleText.setMovementMethod(LinkMovementMethod.getInstance());
		moreIcon.setVisibility(View.VISIBLE);
		int width = 0;
		int height = 0;
		if (mShareAlbumModel != null) {
			width = mShareAlbumModel.getWidth();
			height = mShareAlbumModel.getHeight();
		}

		// Stays 1 when the model or its URL array is missing or empty, so the grid still lays out
		// one cell.
		int length = 1;
		if (mShareAlbumModel != null && mShareAlbumModel.getPhotoUrls() != null &&
				mShareAlbumModel.getPhotoUrls().length != 0) {
			length = mShareAlbumModel.getPhotoUrls().length;
		}

		// A single image uses the model's width, height and mainImage when all three are present;
		// otherwise calcImageSize sizes it. Two or four photos use avatarSize squares, and any
		// other count uses photoWidth squares. For example, three photos get photoWidth ×
		// photoWidth cells.
		if (length == 1) {
			if (height > 0 && width > 0 && mShareAlbumModel != null && 
					!TextUtils.isEmpty(mShareAlbumModel.mainImage)) {
				ImageLayoutUtil.DisplayMode displayMode = ImageLayoutUtil.computeDisplayMode(width,
						height, mShareAlbumModel.mainImage);
				photoGrid.setImageLayout(length, ImageView.ScaleType.CENTER_CROP, displayMode.width,
						displayMode.height);
			} else {
				Pair<Integer, Integer> pairs = Methods.calcImageSize(width, height);
				photoGrid.setImageLayout(length, ImageView.ScaleType.CENTER_CROP, pairs.first.intValue(), pairs.second.intValue());
			}
		} else if (length == 2 || length == 4) {
			int photoWidth = Variables.avatarSize;
			photoGrid.setImageLayout(length, ImageView.ScaleType.CENTER_CROP, photoWidth, photoWidth);
		} else {
			int photoWidth = Variables.photoWidth;
			photoGrid.setImageLayout(length, ImageView.ScaleType.CENTER_CROP, photoWidth, photoWidth);
		}

		photoGrid.setVisibility(View.VISIBLE);

		if (mShareAlbumModel != null && mShareAlbumModel.getPhotoUrls() != null ) {
			String[] smallImages = mShareAlbumModel.getPhotoUrls();
			// For a single image, a non-empty cover image replaces element 0 of the array that
			// getPhotoUrls returned.
			if ( smallImages.length == 1) {
				smallImages[0] = !TextUtils.isEmpty(mShareAlbumModel.getCoverImage()) ? mShareAlbumModel.getCoverImage()
						: mShareAlbumModel.getPhotoUrls()[0];
			}
			for (int i = 0; i < length; i++) {
				final String url = smallImages[i];
				// A cell with an empty URL is skipped and gets no tag and no load.
				if(!TextUtils.isEmpty(url)){
					photoGrid.setImageViewTag(i, url);
					
					ImageLoader$HttpImageRequest re = new ImageLoader$HttpImageRequest(url,true);
					// A memory-cache hit is drawn at once. A miss first clears the cell, then
					// loads in the background only while ImageLoader.cacheEnabled is true.
					Bitmap b = imageLoader.getFromMemory(re);
					if(b!=null){
						photoGrid.setImage(i, b);
					}else{
						photoGrid.setImage(i, null);
						// 缓存中没有时异步加载
						BaseCommentFragment$12 loadListener = new BaseCommentFragment$12(this, url, url, photoGrid, i);
						if (ImageLoader.cacheEnabled) {
							imageLoader.getAsync(re, loadListener);
						}
					}

				}
			}
		}

		// A single image opens the whole album with -1 as the last argument. The title span uses
		// -100 in that position.
		if (length == 1) {
			photoGrid.setImageViewOnClickListener(0,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhotosNew.startAlbum(
									(BaseActivity) activity,
									getOwnerId(),
									ownerName2,
									albumId,
									0L,
									albumTitle,
									null,
									null,
									null, null, null, null, null,
									null, 0, null, 0, 0, -1);
						}
					});
		} else {
			for (int i = 0; i < length; i++) {
				// ii copies the loop index so that each listener keeps its own cell position.
				final int ii = i;
				photoGrid.setImageViewOnClickListener(i,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((RenrenApplication) VarComponent
									.getCurrentActivity()
									.getApplication())
									.setCachedBitmap(
											Methods
											.getImageViewBitmap(v));
								// The photo id comes from the model's id array at the cell's
								// index, or 0 when the model, the array or that index is missing.
								// The tapped view's bitmap is handed to the application before the
								// photo opens.
								PhotoNew
										.startPhoto(VarComponent.getCurrentActivity(),
												getOwnerId(),
												!TextUtils
														.isEmpty(getOwnerName()) ? getOwnerName()
														: getOwnerName(),
												albumId,
												(mShareAlbumModel != null) ? mShareAlbumModel.title
														: "",
												(mShareAlbumModel != null && mShareAlbumModel.getUserIds() != null && ii < mShareAlbumModel.getUserIds().length) ? mShareAlbumModel.getUserIds()[ii]
														: 0, 0, v);
							}
						});
			}
		}
		
		// Without a message source, the model's richContent is shown as a spannable. With one, the
		// bundle time string is shown only when non-empty, and otherwise timeText keeps its
		// previous text.
		if (fromMessage==false) {
			timeText.setText(mShareAlbumModel.richContent, TextView.BufferType.SPANNABLE);
			timeIcon.setVisibility(View.VISIBLE);
		} else {
			if ((timeString ==null||timeString.equals(""))==false) {
				timeText.setText(timeString);
				timeIcon.setVisibility(View.VISIBLE);
			}
		}
		timeText.setMovementMethod(LinkMovementMethod.getInstance());
		// The share icon is set in both cases, but it becomes visible only in the branches above.
		timeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_share_icon);
	}
	
	/**
	 * 用于相册标题点击事件
	 */
	private View.OnClickListener createTitleClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				PhotosNew.startAlbum((BaseActivity) activity,
						getOwnerId(), ownerName2,
						albumId, 0L, albumTitle,
						null,
						null,
						null, null, null, null, null,
						null, 0, null, 0, 0,
						-100);
			}
		};
	}

    // Follows the same two paths as onEnterAnimation: a batched request pair when fromMessage is
    // true, and refresh2 otherwise.
    private void loadData() {
        if(fromMessage){
			pendingRequests[0] = getDraftTitle();
			pendingRequests[1]=this.releaseListView();
			ServiceProvider.batchRun(pendingRequests);
			  getDraftTitle();
		}else{
			refresh2();
		}

	}

 	// Fetches one photo's info, then loads the image URL for size level index into thumb on the UI
 	// thread. Nothing happens when the response is not an object or reports an error.
 	private void loadPhotoThumb(final long owner,final long photoId,final int index,final ImageView thumb) {
		INetResponse response=new INetResponse(){

			@Override
			public final void onResponse(INetRequest request, final JsonValue response) {
				if(response instanceof JsonObject){
					final JsonObject jsonObject=(JsonObject) response;
					if(Methods.handleRequestError(request, jsonObject)){
						runOnUi(new Runnable(){

							@Override
							public void run() {
								// index is passed to getImageUrlForLevel as a size selector as well as
								// being the cell position.
								String url=ServiceProvider.getImageUrlForLevel(jsonObject.getString("img"), index);
                                loadImageAsync(url, thumb);
								
							}
						
						});
						
					}
					
				}
			}
		};
		
		ServiceProvider.getPhotoInfo(photoId, owner,1, 1, response, false);
		
	 }
    
	@Override
	protected final View createHeaderView() {
		ViewGroup ll = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.v4_5_6_newsfeed_item, null);
		// textColor must be set before getDraftContent runs at the end of this method, because its
		// click spans use it.
		textColor = getResources().getColor(R.color.v5_0_1_light_blue);

		avatarView2 = (ImageView) ll.findViewById(R.id.image_view_head);
		bindProfileClick(avatarView2);
		if (avatarView2 != null) {
			avatarView2.setVisibility(View.VISIBLE);
			if (!fromMessage) {
				// From the model, body is loaded as the avatar image URL; from a message, the
				// avatar comes from loadUserAvatar.
				loadImageUrl(avatarView2, mShareAlbumModel.body);
			} else {
				loadUserAvatar(avatarView2);
			}
		}

		userNameText = (TextView) ll.findViewById(R.id.text_view_user_name);
		userNameText.setTextColor(textColor);
		if (ownerName != null) {
			userNameText.setText(ownerName);
			bindProfileClick(userNameText);
		}
		userNameText.setVisibility(View.VISIBLE);

		// Several lookups discard their result and change nothing.
		ll.findViewById(R.id.image_view_icon1);
		placeholderIcon = (ImageView) ll.findViewById(R.id.image_button_action);
		placeholderIcon.setVisibility(View.GONE);
		ll.findViewById(R.id.layout_share_part);
		contentLayout2 = (LinearLayout) ll.findViewById(R.id.layout_thumbnail);
		contentLayout2.setVisibility(View.VISIBLE);
		moreIcon = (ImageView) ll.findViewById(R.id.image_view_share_mark_line);
		headerLayout = (LinearLayout) ll.findViewById(R.id.layout_comment_icon_and_count_CommentPage);
		headerLayout.setVisibility(View.VISIBLE);
		commentText = (TextView) ll.findViewById(R.id.text_view_share_reason);
		sourceText = (TextView) ll.findViewById(R.id.text_view_owner_name);
		sourceText.setVisibility(View.VISIBLE);
		albumTitleText = (TextView) ll.findViewById(R.id.text_view_title);
		photoGrid = (FeedImageView) ll.findViewById(R.id.feed_image);
		ll.findViewById(R.id.text_view_description);
		timeIcon = (ImageView) ll.findViewById(R.id.image_view_icon2);
		timeText = (TextView) ll.findViewById(R.id.text_view_time);
		timeText.setVisibility(View.VISIBLE);
		footerLayout = (LinearLayout) ll.findViewById(R.id.comment_icon_layout);
		ll.findViewById(R.id.comment_icon);
		actionButton = (Button) ll.findViewById(R.id.comment_button);
		footerLayout2 = (LinearLayout) ll.findViewById(R.id.comment_icon_line_layout);
		footerLayout2.setVisibility(View.VISIBLE);

		// Only the model path fills the header here. The message path fills it after
		// getDraftTitle's response arrives.
		if (!fromMessage) {
			getDraftContent();
		}

		ErrorMessageUtils.addToGroup(ll);
		ErrorMessageUtils.setTextColor(getResources().getColor(R.color.comment_background));
		return ll;

	}

	// While hasError is set, the right head button shows toastText instead of opening the comment
	// publisher.
	private View.OnClickListener moreClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(hasError){
				Methods.showToast(toastText, false);
			}else{
				openPublisher(RenrenApplication.getInstance().getResources().getString(R.string.comment_action_comment));
			}
		}
	};

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// With ownerId 0 there is no head bar at all; otherwise it has a back arrow and the right
		// button bound to moreClickListener.
		return (this.ownerId != 0L) ? new BaseFlipperHead.ModeBuilder().setType(1).setTitle(
				RenrenApplication.getInstance().getResources().getString(R.string.comment_page_title))
				.showRightButton(true).setRightImage(placeholderDrawable).setRightClickListener(moreClickListener)
				.showLeftButton(true).setLeftArrow(true).setLeftClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ShareAlbumCommentFragment.this.goBack();
					}
				})
				.build() : null;
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
	}
	
    @Override
    protected final void initArguments(Bundle bundle) {
        // A null bundle leaves every field at its default, including fromMessage as false and
        // parentHandler unset.
        if(bundle!=null){
        	ownerName = bundle.getString("user_name");
        	ownerId = bundle.getLong(KEY_UID, 0L);
        	sourceId = bundle.getLong("sourceId", 0L);
    		timeString=bundle.getString("time");
    		sourceType=bundle.getInt(KEY_FEED_TYPE);
    		shareTitle2 = bundle.getString(KEY_TITLE);
    		// owner_id fills sourceId2, while KEY_UID fills ownerId.
    		sourceId2=bundle.getLong("owner_id", 0L);
    		albumId=bundle.getLong("album_id", 0L);
    		shareType=bundle.getInt("type", 0);
        	
        	RenrenApplication.getInstance().getResources().getString(R.string.profile_title_message_board);
            
            // Hands publishHandler to the base class as parentHandler, so a what-0 message to it
            // triggers the share request.
            parentHandler = publishHandler;
            hint = RenrenApplication.getInstance().getResources().getString(R.string.share_comment_input_hint);
            
            // Defaults to true, which startFromParams relies on because it never sets this key.
            fromMessage = (boolean) bundle.getBoolean("from_message",true);
        }
    }

	@Override
	protected final int getCommentType() {
		return 0;
	}
    
    @Override
    protected final int getCommentType2() {
		return 3;
	}
    
	@Override
	protected final boolean createDraftMode() {
		return false;
	}
	
 	@Override
 	protected final MiniPublisherMode createPublisherMode(String mPlaceHolder, long commentId, long userId,boolean isComment2) {
		// The base mode is built first, then bound to mShareAlbumModel before it is returned.
		MiniPublisherMode mode = super.createPublisherMode(mPlaceHolder, commentId, userId,isComment2);
		bindModel(mode, mShareAlbumModel);
		return mode;
	}

	@Override
	protected final void goBack() {
        // Pops from whichever host pushed the fragment. Any other host, or a detached fragment,
        // does nothing here.
        if(this.getActivity() != null && this.getActivity() instanceof DesktopActivity) {
            ((DesktopActivity)this.getActivity()).popFragment();
        } else if(this.getActivity() != null && this.getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)this.getActivity()).popFragment();
        }
    }
	
	@Override
	protected final void initEmptyView(){
		// Shows the comment footer and puts the current comment-count text on its button.
		this.footerLayout.setVisibility(View.VISIBLE);
		this.actionButton.setVisibility(View.VISIBLE);
		this.actionButton.setText(this.getCommentCountText());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onEnterAnimation(Animation  animation)
	  {
		  super.onEnterAnimation(animation);
	        // The progress bar shows before any request starts, when it is enabled.
	        if(this.isProgressBarEnabled())
	         this.showProgressBar();
			
		// On the message path, the share-info request and the list request go out together. The
		// model path calls refresh2 instead.
		if(fromMessage){
			pendingRequests[0] = getDraftTitle();
			pendingRequests[1]=this.releaseListView();
			ServiceProvider.batchRun(pendingRequests);
			  getDraftTitle();
		}else{
			refresh2();
		}
	  }
    
}
