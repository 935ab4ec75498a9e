/*
 * Shows the comment page for one shared sponsor-area item: a header with the sharer, the shared
 * text, an image, a link line, a description and an optional voice clip, above the comment list of
 * the base comment fragment. launch packs a model and a Bundle and opens the fragment, and
 * initArguments reads the Bundle back into fields. createHeaderView inflates and binds the header
 * views; when fromMessage is false it fills them at once from sharePhotoModel. When fromMessage is
 * true, onEnterAnimation and refresh2 send a batch request whose share-info reply fills the fields
 * and then calls getDraftContent. A Handler passed to the base class as parentHandler posts
 * replies and stops shared voice playback, and onDetach also stops it.
 */
package com.meltavex.mobile.android.shareContent;

import android.app.Activity;
import android.content.res.Resources;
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

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.comment.ShareCommentFragment;
import com.meltavex.mobile.android.comment.ShareSponsorAreaCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLayoutUtil;
import com.meltavex.mobile.android.img.ImageLayoutUtil.DisplayMode;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer.State;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

@BackTop(method = "backTop")
@FlipperHeadMenu(ids = {R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh} ,methods = {"onHeadMenuClick2","onHeadMenuClick3", "onHeadMenuClick4"} )
public class ShareSponsorAreaCommentFragment extends ShareCommentFragment implements
  VoiceStatusStatiticsListener, ExitCallback, RefreshCallback ,ReturnTopCallback {
  
  // Voice clip fields, first read from the launch arguments and then overwritten from the "voice"
  // object of the share-info reply when that object has entries; getDraftContent builds the
  // AudioModel from them.
  long voiceId;
  
  String voiceUrl;
  
  int voiceLength;
  
  int voicePlayCount;
  
  int voiceSize;
  
  int voiceRate;
  
  private AudioComponentView voiceView;
  
  private TextView contentView;
  private LinearLayout headerLayout;
  private LinearLayout contentLayout3;
  private LinearLayout footerLayout4;
  private ImageView photoView;
  private TextView hintView;
  private ImageView commentIcon, avatarView4, avatarIcon, gifBadge;
  private TextView ownerNameView, nameView, descriptionView, timeView;
  private ImageView moreIcon;
  // Color from R.color.vip_board_name_color, read in createHeaderView and used both for the name
  // text and for the click span over the link line.
  private int nameColor;
  
  private LinearLayout extraLayout;
  private LinearLayout actionLayout;
  private LinearLayout voiceLayout;
  private Button actionButton;
  private long lastLoadTime;
  private long sourceId3,ownerId3;
  // Picks the data source for the header: false means the views are filled from sharePhotoModel,
  // true means they wait for the share-info reply. initArguments defaults it to true when the key
  // is absent.
  private boolean fromMessage;
  private String timeString;
  private long createTime;
  
  private String extraUrl;
  private String extraName;
  private String extraDesc;
  private String extraInfo;
  private String extraText5;
  String title;
  private TextView extraTextView;

  private String timeText;


  // Model handed over through the launch map. When fromMessage is false, getDraftContent reads it
  // without a null check, so it must be set by then.
  @ProguardKeep
  ShareSponsorAreaCommentModel sharePhotoModel;
  long photoId;

  // Holds the two requests that refreshData sends together in one batch: the share info and the
  // base list request.
  private INetRequest[] requests = new INetRequest[2];


  // Asks the photo-info service for the image, records the gif flag in the model, and then loads
  // the image into imageView on the UI thread. imageType is used as the screen level.
  private void loadImage(long ownerId, long sourceId, final int imageType,final ImageView imageView,
      String photoUrl) {
    ServiceProvider.getPhotoInfo(0L, sourceId, ownerId, 1, 1, 0, photoUrl, new INetResponse() {

      @Override
      public final void onResponse(final INetRequest request, final JsonValue response) {
        
        // A reply that is not a JsonObject is ignored, and the image view is left unchanged.
        if (response instanceof JsonObject) {
          final JsonObject json = (JsonObject) response;
          // handleRequestError returns false for an error reply, and then nothing below runs,
          // including the gif flag update.
          if (!Methods.handleRequestError(request, json)) {
            return;
          }

          // the first entry flags a gif image
          if (null != sharePhotoModel) {
              // A null or empty array is replaced by a one-slot array, so writing index 0 below
              // cannot go out of bounds; an existing array keeps its other entries.
              if (null == sharePhotoModel.tagUserIds
                      || sharePhotoModel.tagUserIds.length <= 0) {
                  sharePhotoModel.tagUserIds = new int[1];
              }
              if (json.containsKey("is_gif")) {
                  sharePhotoModel.tagUserIds[0] = (int)json.getNum("is_gif");
              }
          }

          // The views may only be touched on the UI thread, so updateGifFlag and the image loading
          // are posted there.
          runOnUi(new Runnable() {

            @Override
            public void run() {
                updateGifFlag();

              String downloadUrl = "";
              // If any of the three original-image keys is missing, the URL is picked by level and
              // rewritten with getImageUrlForLevel. Only when all three keys are present does the
              // code below size the view from the reported dimensions.
              if(!json.containsKey("img_origin")||
                  !json.containsKey("img_origin_height")||!json.containsKey("img_origin_width")){
                int screenLevel = imageType;
                // screen level 4 loads the original image
                if (screenLevel == 4) {
                  downloadUrl = json.getString("img_origin");
                } else {
                  downloadUrl = json.getString("img_large");
                }
                downloadUrl = ServiceProvider.getImageUrlForLevel(downloadUrl, screenLevel);
                
                loadImageAsync(downloadUrl,imageView);
                return;
              }
              downloadUrl = json.getString("img_origin");
              int imgHeight = (int)json.getNum("img_origin_height");
              int imgWidth = (int)json.getNum("img_origin_width");
              
              // computeDisplayMode turns the original width and height into the size to show and
              // the URL to load, which are used together below.
              DisplayMode mode = ImageLayoutUtil.computeDisplayMode(imgWidth, imgHeight, downloadUrl);
              
              // Sets the view to that size before the load starts, so the image appears at its
              // final size.
              ViewGroup.LayoutParams params = imageView.getLayoutParams();
              params.height = mode.height;
              params.width = mode.width;
              imageView.setLayoutParams(params);
              
              loadImageAsync(mode.url,imageView);
              
            }

          });
        }
      }
    }, false);
  }

  // Opens the fragment from any Activity. Each Bundle key is filled from a model getter or field,
  // and the model itself travels in the map under "sharePhotoModel". No "time" key is set, so
  // timeString stays null on this path.
  public static void launch(final Activity context,
      ShareSponsorAreaCommentModel model) {
    Bundle args = new Bundle();

    args.putLong("uid", model.getSourceId());
    args.putLong("sourceId", model.getCommentCount());
    args.putString("title", model.getSponsorName());
    args.putString("user_name", model.author);
    args.putBoolean("from_message", model.anonymous);
    args.putLong("owner_id", model.getCreateTime());
    args.putLong("photo_id", model.getShareTime());
    args.putLong("album_id", model.getSequenceNumber());
    args.putInt("type", model.getViewType());
    args.putInt("feedType", model.getPosition());
    args.putLong("voice_id", model.getPhotoId());
    args.putString("voice_url", model.getPhotoCaption());
    args.putInt("voice_len", model.getPhotoWidth());
    args.putInt("voice_play_count", model.getPhotoHeight());
    args.putInt("voice_size", model.getThumbWidth());
    args.putInt("voice_rate", model.getThumbHeight());
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("sharePhotoModel", model);
    // A DesktopActivity opens it in place, a TerminalIndependenceActivity pushes it onto its
    // stack, and any other Activity starts a new terminal activity for it.
    if (context instanceof DesktopActivity) {
      ((DesktopActivity) context).openFragmentWithArgs(
          ShareSponsorAreaCommentFragment.class, args, map);
    } else if (context instanceof TerminalIndependenceActivity) {
      ((TerminalIndependenceActivity) context).pushFragment(
          ShareSponsorAreaCommentFragment.class, args, map);
    } else {
      // The fallback path uses the same map and Bundle, so initArguments sees the same keys on
      // every route.
      TerminalIndependenceActivity.startFragmentWithMapAndBundle(context,
          ShareSponsorAreaCommentFragment.class, map, args, true, false, 0);
    }
  }

  // Bundle-only variant with no model map and no "from_message" key, so initArguments leaves
  // fromMessage true. Any other Activity type opens nothing.
  private static void launchWithArgs(final Activity context, String name,
      long sourceId, long ownerId, long commentCount, long createTime,
      String shareTitle, String time, int sourceType) {
    Bundle args = new Bundle();

    args.putLong("uid", sourceId);
    args.putLong("sourceId", ownerId);
    args.putString("title", shareTitle);
    args.putString("user_name", name);
    args.putString("time", time);
    args.putLong("owner_id", commentCount);
    args.putLong("photo_id", createTime);
    args.putInt("type", sourceType);

    if (context instanceof DesktopActivity) {
      ((DesktopActivity) context).openFragmentWithArgs(
          ShareSponsorAreaCommentFragment.class, args, null);
    } else if (context instanceof TerminalIndependenceActivity) {
      ((TerminalIndependenceActivity) context).pushFragment(
          ShareSponsorAreaCommentFragment.class, args, null);
    }
  }
  
  // Forwarding text from the share-info reply. getDraftContent shows it in fromMessage mode, or
  // whenever the model has no share title.
  String forwardComment = "";

  // Builds, but does not send, the share-info request; refreshData sends it in a batch. On a
  // successful reply it fills the title, the link and owner id, forwardComment, photoId and the
  // voice fields, then renders the header and shows the draft publisher.
  private INetRequest getDraftTitle() {
    INetResponse listener = new INetResponse() {

      @Override
      public final void onResponse(final INetRequest request, final JsonValue response) {
        if (response instanceof JsonObject) {
          // Every field update and view change below runs on the UI thread, so the view writes in
          // getDraftContent happen there.
          activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              final JsonObject result = (JsonObject) response;

              if (Methods.handleRequestError(request, result)) {
                JsonObject photo = result.getJsonObject("photo_info");
                if (photo != null) {
                  String photoTitle = photo.getString("album_name");
                  long albumId = photo.getNum("album_id");
                }
                // A title from the launch arguments takes priority; the reply's title is used only
                // when the stored one is null or empty.
                if (title == null || title.equals("")){
                  title = result.getString("title");
                }
                setShareUrl(result.getString("source_owner_name"));
                setSourceId2(result.getNum("source_owner_id"));
                forwardComment = result.getString("forward_comment");
                
                photoId = result.getNum("source_id");
                // The draft is filled only when it is empty, so text the user already typed
                // survives a refresh. The reply's time is formatted as relative time.
                if(getCommentDraft() == null || getCommentDraft().equals("")){
                  long time = result.getNum("time");
                  setCommentDraft(DateFormat.formatRelativeTime(time));
                }
                
                JsonObject voiceObject = result.getJsonObject("voice");
                // The voice fields keep their launch values when the reply has no "voice" object
                // or an empty one.
                if (voiceObject != null && voiceObject.size()>0) {
                  voiceId = voiceObject.getNum("voice_id");
                  voicePlayCount = (int)voiceObject.getNum("voice_count");
                  voiceUrl = voiceObject.getString("voice_url");
                  voiceLength = (int)voiceObject.getNum("voice_length");
                  voiceSize = (int)voiceObject.getNum("voice_size");
                  voiceRate = (int)voiceObject.getNum("voice_rate");
                }
                
                
                // The like state is merged into the model before getDraftContent, so the header
                // and the model agree when it renders.
                updateModelLike(result, sharePhotoModel, false);
                
                // Must run after the fields above are set, because getDraftContent reads title,
                // forwardComment, photoId, shareUrl, sourceId2 and the voice fields.
                getDraftContent();
     
                showDraftPublisher();
                                
              }
            }
          });
        }
      }
    };

    // Uses sourceId, ownerId and shareType as set in initArguments, so initArguments must have run
    // first.
    return ServiceProvider.getShareInfo(sourceId, ownerId, shareType, 1, -1, -1, -1, listener,
        true);
  }
  
  
  // Fills the header views created in createHeaderView from either sharePhotoModel or the
  // share-info fields, chosen by fromMessage. It must run after createHeaderView, and in
  // fromMessage mode after getDraftTitle's reply.
  final void getDraftContent() {
    
    if (!fromMessage) {
      nameView.setText(sharePhotoModel.author);
      bindProfileClick(nameView);
    } else {
      
      nameView.setText(ownerName);
      bindProfileClick(nameView);
    }
    
    // The model's share title wins when it is present; otherwise forwardComment is used. If both
    // are empty, contentView keeps its previous text and visibility.
    if (!fromMessage&& sharePhotoModel.shareTitle != null
        && !sharePhotoModel.shareTitle.equals("")) {
      contentView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
          activity, sharePhotoModel.shareTitle));
      hintText = sharePhotoModel.shareTitle;
      contentView.setVisibility(View.VISIBLE);
      contentView.setMovementMethod(CustomLinkMovementMethod
          .getInstance());
      contentView.setOnLongClickListener(new LongClickMenuListener(
          activity, sharePhotoModel.shareTitle));
    } else {
      if (forwardComment != null && !forwardComment.equals("")) {
        contentView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
            activity, forwardComment));
        hintText = forwardComment;
        contentView.setVisibility(View.VISIBLE);
        contentView.setMovementMethod(CustomLinkMovementMethod
            .getInstance());
        contentView.setOnLongClickListener(new LongClickMenuListener(
            activity, forwardComment));
      }
    }
    avatarIcon.setVisibility(View.VISIBLE);
    // With a sponsor URL, a non-empty photo tag takes priority over it and the image loads
    // directly. Otherwise the image is looked up through loadImage with sourceId2, photoId and the
    // current screen level.
    if(!fromMessage&&!TextUtils.isEmpty(sharePhotoModel.getSponsorUrl())){
      String photoUrl = TextUtils.isEmpty(sharePhotoModel.getPhotoTag())?
          sharePhotoModel.getSponsorUrl():sharePhotoModel.getPhotoTag();
      loadImageAsync(photoUrl, photoView);
    }else{
      loadImage(sourceId2, photoId, ImageLoader.getScreenLevel(), photoView,replyText);
    }
   
    // The click reads getOwnerName from sharePhotoModel when it happens, so the model must be set
    // by then, including in fromMessage mode.
    photoView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        BaseWebViewFragment.start(VarComponent.getLastActivity(), "",
            "", sharePhotoModel.getOwnerName());
      }
    });
    // The link line holds the share URL, from the model or from the reply. SpannableString needs
    // non-null text, so timeText must be set before the span is built.
    if (!fromMessage) {
      timeView.setVisibility(View.VISIBLE);
      timeText = sharePhotoModel.shareUrl;
    } else {
      timeView.setVisibility(View.VISIBLE);
      timeText =shareUrl;
    }
    
    // The whole string, from 0 to its length, becomes one click span that opens the URL in a web
    // view; LinkMovementMethod below makes the span respond to taps.
    SpannableString ss = new SpannableString(timeText);
    int length = timeText.length();
    Methods.setClickSpan(ss, nameColor, 0, length, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseWebViewFragment.start(VarComponent.getLastActivity(), "", "", timeText);
      }
    });
    timeView.setText(ss, TextView.BufferType.SPANNABLE);
    timeView.setMovementMethod(LinkMovementMethod.getInstance());
    String photoDesc = "";
    // A failure reading the sponsor name, including a null model, is caught, and photoDesc then
    // stays "".
    try {
      photoDesc = sharePhotoModel.getSponsorName();
    } catch (Exception e) {
      String failInfo = "SharePhotoCommentFragment:sharePhotoModel.getPhotoDesc()\t"
          + e.getMessage();
    }
    // In model mode the description text is always set, but it is made visible only when it is
    // non-empty; in message mode an empty title hides it.
    if (!fromMessage) {
      descriptionView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
          activity, photoDesc));
      if (photoDesc != null && !photoDesc.equals("")) {
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setMovementMethod(CustomLinkMovementMethod
            .getInstance());
        descriptionView.setOnLongClickListener(new LongClickMenuListener(
            activity, photoDesc));
      }
    } else {
      if (title != null && !title.equals("")) {
       
        descriptionView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
            activity, title));
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setMovementMethod(CustomLinkMovementMethod
            .getInstance());
        descriptionView.setOnLongClickListener(new LongClickMenuListener(
            activity, title));
      } else {
        descriptionView.setVisibility(View.GONE);
      }
    }

    // In message mode the owner-name line is set only when a "time" argument was passed, as
    // launchWithArgs does.
    if (!fromMessage) {
      ownerNameView.setText(sharePhotoModel.richContent,TextView.BufferType.SPANNABLE);
      commentIcon.setVisibility(View.VISIBLE);
    } else {
      if (timeString != null && !timeString.equals("")) {
        ownerNameView.setText(timeString);
        commentIcon.setVisibility(View.VISIBLE);
      }
    }

    ownerNameView.setMovementMethod(LinkMovementMethod.getInstance());
    commentIcon.setImageResource(R.drawable.feed_comment_icon);
    hintView.setVisibility(View.GONE);
    footerLayout4.setVisibility(View.GONE);
    
    // Hidden only when voiceId is 0 or voiceUrl is exactly "". A null voiceUrl with a nonzero id
    // takes the visible branch.
    if (voiceId == 0l || "".equals(voiceUrl)) {
      voiceLayout.setVisibility(View.GONE);
      voiceView.setVisibility(View.GONE);
    }else {
      voiceLayout.setVisibility(View.VISIBLE);
      // The AudioModel's hash code becomes the view's tag id, and this fragment is registered as
      // its statistics listener, so onStatusChanged and onPlayStarted receive its events.
      AudioModel audioModel = new AudioModel(sourceId, voiceUrl, voiceId,
          voiceLength, voiceSize, voiceRate, voicePlayCount, 0, false);
            voiceView.setTagId(audioModel .hashCode());
            audioModel.setObserver(voiceView);
            AudioModel.getAudioItemFacade();
            AudioItemFacade.bindView(voiceView, audioModel );
            audioModel.setStatisticsListener(this);

        // The played state comes from VoiceStatusController by voiceId, so a clip played before
        // shows as read.
        boolean isRead = VoiceStatusController.getInstance().isRead(voiceId);
        voiceView.setAudioStatusFlag(isRead);
        voiceView.setVisibility(View.VISIBLE);
    }
    // Repeated here so the badge matches the model after every render, not only after loadImage's
    // reply.
    updateGifFlag();
  }

  // Shows the gif badge only when the model exists and its first tagUserIds entry is 1, the value
  // loadImage copies from "is_gif"; every other case, including a null or empty array, hides it.
  final void updateGifFlag() {
    if (null != sharePhotoModel) {
      if (null != sharePhotoModel.tagUserIds
            && sharePhotoModel.tagUserIds.length > 0
            && sharePhotoModel.tagUserIds[0] == 1) {
        gifBadge.setVisibility(View.VISIBLE);
      } else {
        gifBadge.setVisibility(View.GONE);
      }
    } else {
      gifBadge.setVisibility(View.GONE);
    }
  }

  // In message mode it re-sends the share info together with the list request. Otherwise it defers
  // to refresh2, which calls the base refresh because fromMessage is false, so the two methods do
  // not call each other in a loop.
  private void refreshData() {
 // 需要获取title
 if (fromMessage) {
     requests[0] = getDraftTitle();
     requests[1] = releaseListView();
     ServiceProvider.batchRun(requests);
 } else {
     refresh2();
 }
}

  // Right-hand header button: if the page is in an error state it shows toastText, otherwise it
  // opens the publisher with the "say" string.
  private View.OnClickListener menuClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (hasError) {
        Methods.showToast(toastText, false);
      } else {
        openPublisher(RenrenApplication.getInstance().getResources().getString(
            R.string.share_comment_fragment_say));
      }
    }
  };
  
  // Inflates the header, looks up and sets up all the views that getDraftContent and initEmptyView
  // use, and sizes the photo view. It also assigns the inherited footerLayout, so initEmptyView
  // depends on this method having run.
  @Override
  protected final View createHeaderView() {
    ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(
        R.layout.header_share_photo_layout, null);
    Resources resource = getResources();
    nameColor = resource.getColor(R.color.vip_board_name_color);
    avatarView4 = (ImageView) view
        .findViewById(R.id.share_photo_comment_header_avatar2);
    bindProfileClick(avatarView4);
    if (avatarView4 != null) {
      avatarView4.setVisibility(View.VISIBLE);
      // In model mode the avatar comes from the model's body URL; in message mode loadUserAvatar
      // is used.
      if (!fromMessage) {
        loadImageUrl(avatarView4, sharePhotoModel.body);
      } else {
        loadUserAvatar(avatarView4);
      }
    }
    nameView = (TextView) view
        .findViewById(R.id.share_photo_comment_header_name);
    nameView.setTextColor(nameColor);
    if (ownerName != null) {
      nameView.setText(ownerName);
      bindProfileClick(nameView);
    }
    nameView.setVisibility(View.VISIBLE);
    view.findViewById(R.id.share_photo_comment_header_vip_mark);
    moreIcon = (ImageView) view.findViewById(R.id.share_photo_comment_more_button);
    moreIcon.setVisibility(View.GONE);

    view.findViewById(R.id.share_photo_comment_layout_share_avatar);
    avatarIcon = (ImageView) view
        .findViewById(R.id.share_photo_comment_layout_avatar);
    timeView = (TextView) view.findViewById(R.id.share_photo_comment_info);
    descriptionView = (TextView) view
        .findViewById(R.id.share_photo_comment_descreption);
    contentLayout3 = (LinearLayout) view.findViewById(R.id.share_photo_content_layout2);
    contentLayout3.setVisibility(View.VISIBLE);
    headerLayout = (LinearLayout) view.findViewById(R.id.comment_photo_layout);
    headerLayout.setVisibility(View.VISIBLE);

    contentView = (TextView) view.findViewById(R.id.share_comment_content_text);

    photoView = (ImageView) view
        .findViewById(R.id.share_photo_header_layout_photo);
    photoView.setVisibility(View.VISIBLE);
    photoView.setBackgroundResource(0);
    hintView = (TextView) view.findViewById(R.id.share_photo_comment_hint_text);
    footerLayout4 = (LinearLayout) view.findViewById(R.id.share_photo_comment_info_layout);
    view.findViewById(R.id.share_photo_comment_icon_layout);
    commentIcon = (ImageView) view.findViewById(R.id.share_photo_comment_icon2);
    gifBadge = (ImageView) view.findViewById(R.id.share_sponsor_area_list_item_gif_badge);

    ownerNameView = (TextView) view.findViewById(R.id.share_photo_comment_owner_name);
    ownerNameView.setVisibility(View.VISIBLE);  
    footerLayout = (LinearLayout) view.findViewById(R.id.comment_reply_layout);
    view.findViewById(R.id.comment_reply_divider);
    actionButton = (Button) view.findViewById(R.id.comment_reply_action_button);
    actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
    actionLayout.setVisibility(View.VISIBLE);
    
    voiceLayout = (LinearLayout) view.findViewById(R.id.audioView);
    voiceView = (AudioComponentView) view.findViewById(R.id.audioComment);
    
    // Starts from calcImageSize with width taken from getPosition and height from getStatus, both
    // 0 when there is no model. For example, width 0 and height 0 skip the branch below, so only
    // calcImageSize's size is used.
    ViewGroup.LayoutParams layoutParams2 = photoView.getLayoutParams();
    int width = 0;
    int height = 0;
    
    if (sharePhotoModel != null) {
        width = sharePhotoModel.getPosition();
        height = sharePhotoModel.getStatus();
    }
    Pair size = Methods.calcImageSize(width, height);
    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    layoutParams2.width = (Integer) size.first;
    layoutParams2.height = (Integer) size.second;
    
    // The display mode overrides that size only when both sides are positive and a photo tag
    // exists, and only this branch calls setLayoutParams.
    if ((height > 0) && (width > 0) && sharePhotoModel != null
            && !TextUtils.isEmpty(sharePhotoModel.photoTag)) {
        DisplayMode displayMode = ImageLayoutUtil.computeDisplayMode(width, height,
                sharePhotoModel.photoTag);
        layoutParams2.width = displayMode.width;
        layoutParams2.height = displayMode.height;
        photoView.setLayoutParams(layoutParams2);
    }

    // Model mode can render immediately; message mode waits for getDraftTitle's reply, which calls
    // getDraftContent itself.
    if(!fromMessage)
      getDraftContent();
    ErrorMessageUtils.addToGroup(view);
    ErrorMessageUtils.setBackgroundColor(getResources().getColor(R.color.white));
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
  }

  // Loading starts only after the enter animation, and any progress bar still showing is dismissed
  // first.
  @Override
  public final void onEnterAnimation(Animation animation) {
    super.onEnterAnimation(animation);
    if (isProgressShowing()) {
      dismissProgressBar();
    }
    refreshData();
  }
  
  // In message mode, a refresh while isRefresh is set re-runs the batched request; every other
  // case uses the base refresh.
  @Override
  public final void refresh2() {
    if (fromMessage && isRefresh) {
      refreshData();
    } else {
      super.refresh2();
    }
  }

  // No head mode is returned when ownerId, read from the "uid" argument, is 0. Otherwise the head
  // gets a title, the menu button on the right and a back button on the left.
  @Override
  public final Mode getFlipperMode() {
    return ownerId != 0L ? new ModeBuilder().setType(1)
        .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_detail))
        .setRightVisible(true).setRightIcon(placeholderDrawable).setRightListener(menuClickListener)
        .setTitleVisible(true).setLeftVisible(true).setLeftListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            goBack();
          }
        }).build() : null;
  }
  
  
  // Pops the fragment from whichever host activity holds it; with no activity, or another type,
  // nothing happens.
  @Override
  protected final void goBack() {
    if(getActivity() != null&& getActivity() instanceof DesktopActivity){
      ((DesktopActivity)getActivity()).popFragment();   
    }else if(getActivity() != null&& getActivity() instanceof TerminalIndependenceActivity){
      ((TerminalIndependenceActivity)getActivity()).popBackFragment();
    }
  }

  // Stops the shared player before detaching, so a clip started on this page does not keep playing
  // after it is gone.
  @Override
  public final void onDetach() {
    stopVoicePlayback(); 

    super.onDetach();
  }
  
  
  
  @Override
  protected final int getCommentType() {
    return 2;
  }

  @Override
  protected final int getCommentType2() {
    return 2;
  }

  // Builds the base publisher mode and then binds sharePhotoModel into it.
  @Override
  protected final MiniPublisherMode createPublisherMode(String hint, long sourceId,
      long ownerId, boolean canForward) {
    MiniPublisherMode m = super.createPublisherMode(hint, sourceId, ownerId, canForward);
    bindModel(m, sharePhotoModel);
    
    return m;
  }

  // Returns true for a null or non-empty voiceUrl and false only for "".
  @Override
  protected final boolean createDraftMode() {
    return !"".equals(voiceUrl);
  }

  // Reads the Bundle keys written by launch and launchWithArgs into the base fields and this
  // class's fields. It sets parentHandler to this class's handler, so the base class's messages
  // reach the switch below.
  @Override
  protected final void initArguments(Bundle args) {
    // Drafts are on for this page; the base setup reads the flag.
    draftEnabled = true;
    if (args != null) {
      ownerName = args.getString("user_name");
      ownerId = args.getLong("uid", 0L);
      sourceId = args.getLong("sourceId", 0L);
      timeString = args.getString("time");
      sourceType = args.getInt("feedType");
      parentHandler = handler;
      title = args.getString("title");
      sourceId2 = args.getLong("owner_id", 0L);
      photoId = args.getLong("photo_id", 0L);
      shareType = args.getInt("type", 0);
      RenrenApplication.getInstance().getResources().getString(R.string.share_comment_title);
      args.getLong("album_id", 0L);
      // The default is true, so a Bundle without this key, as from launchWithArgs, gives message
      // mode.
      fromMessage = args.getBoolean("from_message", true);
      hint = RenrenApplication.getInstance().getResources().getString(R.string.share_comment_input_hint);
      voiceId = args.getLong("voice_id");
      voiceUrl = args.getString("voice_url");
      voiceLength = args.getInt("voice_len");
      voicePlayCount = args.getInt("voice_play_count");
      voiceSize = args.getInt("voice_size");
      voiceRate = args.getInt("voice_rate");
    }
  }

  // Receives messages on the thread it was created on. Message 0 posts the reply text from msg.obj
  // as a share; 201, 202 and 203 stop voice playback; anything else is ignored.
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
          InputPublisherFragment.setUploadDone();
          String replyText = (String) msg.obj;
          InputPublisherFragment.setPublishDone();
          INetResponse listener = new INetResponse() {
              @Override
              public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
                  JsonObject result = (JsonObject) jsonValue;
                  // On success the toast is publishText plus the success suffix; an error with
                  // code 20300 shows the black-list string followed by publishText, and other
                  // errors show nothing here.
                  if (Methods.handleRequestError(request, result)) {
                      Methods.showToast(
                              publishText
                                      + RenrenApplication.getInstance().getResources().getString(
                                              R.string.share_publish_succeeded_suffix), true);
                  } else if ((int) result.getNum("error_code") == 20300) {
                      String string1 = RenrenApplication.getInstance().getResources()
                              .getString(R.string.share_comment_fragment_error_already_black_list);
                      Methods.showToast(string1 + publishText, false);
                  }
              }
          };
          // canForward is 0 when publishText equals the "say" string and 1 otherwise. The log
          // params pass whether the page has a voice clip, using voiceId == 0.
          int canForward = publishText.equals(RenrenApplication.getInstance().getResources()
                  .getString(R.string.share_comment_fragment_say)) ? 0 : 1;
          ServiceProvider.share(getSourceId(), getOwnerId(), 2, canForward,
                  replyText, null,0L,0L,listener, false,Methods.buildLogParams(
                          VarComponent.getCurrentActivity(), 0, voiceId == 0L, 0));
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
  
  // Acts on the process-wide SoundPlayer and stops it only while it is playing, suspended or
  // loading; in any other state it does nothing.
  static void stopVoicePlayback() {
      State state = SoundPlayer.getInstance().getState();
      if (State.PLAYING == state || State.SUSPENDED == state || State.LOADING == state) {
          SoundPlayer.getInstance().stop();
      }
  }

  // Every status change reports one more play for this clip under sourceId2, with no response
  // callback.
  @Override
  public final void onStatusChanged(int status) {
    ServiceProvider.updateVoicePlayCount(sourceId2, voiceId, 1, null);
  }

  @Override
  public final void onPlayStarted() {
    Methods.logAction("10912");
}

  // Relies on footerLayout and actionButton set in createHeaderView; the button shows the comment
  // count text.
  @Override
  protected final void initEmptyView() {
    footerLayout.setVisibility(View.VISIBLE); 
    actionButton.setVisibility(View.VISIBLE);
    actionButton.setText(getCommentCountText());
  }
  
  @Override
  public final void onResume() {
    super.onResume();
  }
}
