/*
 * Shows one photo with its owner, caption, album, place and attached voice above the comment list,
 * and lets the user post text or voice comments. Launch helpers pack values into a Bundle that
 * initArguments unpacks into fields shared with the numbered listener and callback classes.
 * createHeaderView builds the header, and setupListView fills it either at once from the passed
 * model or, when fromMessage is set, after PhotoCommentFragment$3 copies photo info from the
 * server. Comment pages arrive through PhotoCommentFragment$2 or PhotoCommentFragment$7, whose UI
 * steps call showComments. Posting goes through createPublisherMode and then sendReply or
 * uploadVoiceReply.
 */
package com.meltavex.mobile.android.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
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
import com.meltavex.mobile.android.comment.BaseCommentFragment;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.AtFriendsInfo;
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
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;

/**
 * 显示照片，以及针对照片的回复、评论
 */
@FlipperHeadMenu(menuIds = { R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top,
        R.string.comment_head_menu_refresh }, methods = { "onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4" })
@BackTop(method = "backTop")
public class PhotoCommentFragment extends BaseCommentFragment implements
		VoiceStatusStatiticsListener, MenuEvent.ExitCallback,
        MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    /**
     * 当前打开的相册id
     */
    long albumId;
    private ImageView photoView;
    LinearLayout commentListLayout;
    Button commentButton;
    private int textColor;

    private TextView nameView;
    private TextView captionView;
    private LinearLayout headerContainer;
    private ImageView badgeIcon;
    private ImageView avatarView;
    private ImageView gifBadge;
    private TextView titleView;
    private ImageView titleIcon;
    private TextView locationView;
    private LinearLayout locationLayout;
    private LinearLayout bottomLayout;

    private TextView albumNameView;
    private LinearLayout footerLayout;

    /**
     * 照片附带的语音信息
     */
    long voiceId;
    String voiceUrl;
    int voiceLength;
    int voicePlayCount;
    int voiceSize;
    int voiceRate;
    private LinearLayout voiceLayout;
    private AudioComponentView voiceView;

    /**
     * 用户LBS信息
     */
    long placeId;
    String placePid;
    String placeName;
    String placeAddress;
    long placeLongitude;
    long placeLatitude;

    /**
     * 是否从消息进入
     */
    boolean fromMessage;
    /**
     * 附加在时间后面的原标题
     */
    String originTitle;
    private String timeText;
    private String moreClassification;

    /**
     * 照片描述
     */
    String caption = "";

    /**
     * 相册名称
     */
    String albumName = "";

    /**
     * 启动时传入的照片信息
     */
    @ProguardKeep
    PhotoCommentModel mPhotoModel;

    private boolean fromPhotoNew = false;
    // initArguments installs this handler as parentHandler, and PhotoCommentFragment$1 handles its
    // share and voice-stop messages.
    private Handler handler = new PhotoCommentFragment$1(this);

    // Opens this page for a photo model. Every value goes into the Bundle under the key that
    // initContent reads back. The model itself is passed in the objects map. A DesktopActivity or
    // TerminalIndependenceActivity pushes it; any other activity opens a new TerminalIndependenceActivity.
    public static void launch(Activity activity, PhotoCommentModel photo) {
        Bundle args = new Bundle();
        String userName = photo.author;
        // User, photo and album ids are read from getShareCount, getCommentCount and
        // getReplyCount, and checked becomes from_message.
        long userId = photo.getShareCount();
        long photoId = photo.getCommentCount();
        long albumId = photo.getReplyCount();
        boolean fromMessage = photo.checked;
        String replyText = null;
        args.putString("user_name", userName);
        args.putLong("uid", userId);
        args.putLong("photo_id", photoId);
        args.putLong("album_id", albumId);
        args.putBoolean("from_message", fromMessage);
        // The "password" key is stored as null, so replyText is null after initArguments.
        args.putString("password", replyText);
        args.putInt("feedType", photo.sourceType);

        // 地理位置信息
        args.putLong("lbs_id", photo.getOwnerId());
        args.putString("pid", photo.getAlbumName());
        args.putString("place_name", photo.getPlainText());
        args.putString("address", photo.getLocation());
        args.putLong("longitude", photo.getCreateTime());
        args.putLong("latitude", photo.getViewCount());

        // 语音相关
        args.putLong("voice_id", photo.getPhotoId());
        args.putString("voice_url", photo.getPhotoUrl());
        args.putInt("voice_len", photo.getCropX());
        args.putInt("voice_play_count", photo.getCropY());
        args.putInt("voice_size", photo.getCropWidth());
        args.putInt("voice_rate", photo.getCropHeight());

        HashMap<String, Object> objects = new HashMap<String, Object>();
        // The map key is the same as the field name mPhotoModel.
        objects.put("mPhotoModel", photo);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity)
                    .openFragmentWithArgs(PhotoCommentFragment.class, args,
                            objects);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
					PhotoCommentFragment.class, args, objects);
        } else {
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, PhotoCommentFragment.class, objects, args, true, false, 0);
        }
    }

    // Opens the page for a photo known only by ids and text, with no model. from_message is not
    // set, so initArguments defaults fromMessage to true and the header is filled from the server.
    // Any activity that is neither host type gets nothing opened.
    private static void startFromPhoto(Activity activity, String userName,
            long userId, long photoId, String text, String pwd, String time) {
        Bundle args = new Bundle();
        String replyText = pwd;
        args.putString("user_name", userName);
        args.putLong("uid", userId);
        args.putLong("photo_id", photoId);
        args.putString("password", replyText);
        args.putString("desc", text);
        args.putString("time", time);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
					PhotoCommentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
					PhotoCommentFragment.class, args, null);
        }
    }

    // Same as startFromPhoto, plus the six place values under the keys initArguments reads for LBS
    // data. No model is passed, so fromMessage again defaults to true.
    private static void startWithLocation(Activity activity, String userName, long userId, long photoId,
                                  String text, String pwd, String time,
                                  long placeId, String placePid, String placeName,
                                  String placeAddress, long placeLongitude, long placeLatitude) {
        Bundle args = new Bundle();
        String replyText = pwd;
        args.putString("user_name", userName);
        args.putLong("uid", userId);
        args.putLong("photo_id", photoId);
        args.putString("password", replyText);
        args.putString("desc", text);
        args.putString("time", time);
        args.putLong("lbs_id", placeId);
        args.putString("pid", placePid);
        args.putString("place_name", placeName);
        args.putString("address", placeAddress);
        args.putLong("longitude", placeLongitude);
        args.putLong("latitude", placeLatitude);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
					PhotoCommentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
					PhotoCommentFragment.class, args, null);
        }
    }

    // Two slots reused by onCommentSubmitted and registerNewsPushReceiver: slot 0 holds the
    // photo-info request and slot 1 the comment request, and batchRun runs both. Each call
    // overwrites both slots.
    private INetRequest[] pendingRequests = new INetRequest[2];

    // Returns the comment request for the current pageIndex with a page size of 20, answered by
    // PhotoCommentFragment$7. isLoading is set here and cleared by that callback. A null refresh
    // would throw on unboxing.
    private INetRequest requestComments(Boolean refresh) {
        PhotoCommentFragment$7 response = new PhotoCommentFragment$7(this);
        isLoading = true;
        return ServiceProvider.getPhotoComments(ownerId, 0L, sourceId, pageIndex,
                20, 0, replyText, response, refresh.booleanValue());
    }

    // Returns the photo-info request for sourceId and ownerId with replyText.
    // PhotoCommentFragment$3 answers it, filling the fields and posting setupListView.
    private INetRequest initEmptyView() {
        PhotoCommentFragment$3 response = new PhotoCommentFragment$3(this);
        return ServiceProvider.getPhotoInfo(0L, sourceId, ownerId, 0, 0,
                0, replyText, response, true);
    }

    // Both listeners read hasError, toastText and the ids at click time, not when created.
    private View.OnClickListener replyClickListener = new PhotoCommentFragment$9(this);
    private View.OnClickListener photoClickListener = new PhotoCommentFragment$10(this);

    private static void getScrollPosition() {
    }

    /**
     * 停止正在播放的语音
     */
    static void checkScrollOffset() {
        // Shared by the click handlers, the load callbacks, the handler and clearSessions. The
        // shared player is stopped only in the PLAYING, SUSPENDED or LOADING state.
        SoundPlayer.State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer.State.PLAYING
                || state == SoundPlayer.State.SUSPENDED
                || state == SoundPlayer.State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }

    /**
     * 供回调类调用父类的受保护方法
     */
    static void updateEmptyState(PhotoCommentFragment fragment, boolean empty, int type) {
        // Types used in this document: 0 for a zero comment count, 1 for codes -99 and -97, 2 for
        // code 20001, and -1 with empty false.
        fragment.showEmptyState(empty, type);
    }

    static void updateFooter(PhotoCommentFragment fragment, boolean visible) {
        fragment.setFooterVisible(visible);
    }

    // The fragment is set as the voice model's statistics listener in setupListView. This method
    // logs action "10912".
    @Override
    public void onPlayStarted() {
        Methods.logAction("10912");
    }

    // Applies one page of comments. It reads the total count, updates the button label and picks
    // the empty or filled state. The footer shows only while pageIndex * 20 is below the total,
    // and one CommentItem is appended per entry. Example: pageIndex 1 with count 35 gives 20 < 35,
    // so the footer shows; pageIndex 2 gives 40 >= 35, so it hides.
    void showComments(JsonObject json) {
        commentListLayout.setVisibility(View.VISIBLE);

        commentCount = (int) json.getNum("count");
        commentButton.setText(getCommentCountText());
        // With a count of 0, only empty state type 0 is shown; the footer and the list are not
        // touched.
        if (commentCount == 0) {
            showEmptyState(true, 0);
        } else {
            if (commentCount > 0) {
                showEmptyState(false, -1);
            }
            showEmptyState(false, -1);
            if ((pageIndex * 20) >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray replyList = json.getJsonArray("comment_list");
            // 添加到列表中
            if (replyList != null) {
                int replySize = replyList.size();
                if (replySize > 0) {
                    JsonObject[] results = new JsonObject[replySize];
                    replyList.copyInto(results);
                    for (int i = 0; i < results.length; i++) {
                        CommentItem item = new CommentItem();

                        // Fields are copied as the setters stand: the comment's "content" goes
                        // into setAvatarUrl, "head_url" into setContent and "whisper" into
                        // setType. The subtitle below reads getAvatarUrl back as the message text.
                        item.setUserId(results[i].getNum("user_id"));
                        item.setItemId(results[i].getNum("id"));
                        item.setAuthor(results[i].getString("user_name"));
                        item.setAvatarUrl(results[i].getString("content"));
                        item.setCreateTime(results[i].getNum("time"));
                        item.setContent(results[i].getString("head_url"));
                        item.setType((int) results[i].getNum("whisper"));

                        // Voice data, when present, is spread over timestamp, share count, tag,
                        // reply count, comment count and photo count, in the order id, play count,
                        // url, length, size, rate.
                        JsonObject voice = results[i].getJsonObject("voice");
                        if (voice != null && voice.size() > 0) {
                            item.setTimestamp(voice.getNum("voice_id"));
                            item.setShareCount((int) voice.getNum("voice_count"));
                            item.setTag(voice.getString("voice_url"));
                            item.setReplyCount((int) voice.getNum("voice_length"));
                            item.setCommentCount((int) voice.getNum("voice_size"));
                            item.setPhotoCount((int) voice.getNum("voice_rate"));
                        }

                        // The subtitle is an HTML fragment: the author in the blue font color, a
                        // space, then the text in black.
                        StringBuffer authorBuffer = new StringBuffer();
                        authorBuffer
                                .append("<font color=\"#388FC3\">")
                                .append(item.getAuthor())
                                .append("</font> ")
                                .append("<font color='black'>")
                                .append(item.getAvatarUrl()).append("</font>");
                        item.setSubtitle(authorBuffer.toString());
                        addComment(item);
                    }
                }
                // This runs whenever comment_list exists, even empty, so a missing list leaves the
                // shown comments as they were.
                setComments(comments);
            }
        }
    }

    // Before loading, the publisher is shown with the loading hint as subtitle and zero place ids,
    // so its draft key is "00".
    @Override
    protected void onBeforeLoad() {
        String hintText = RenrenApplication.getInstance().getResources()
                .getString(R.string.comment_loading_text);
        submitComment(hintText, 0, 0, false);
    }

    // The two ids become the draft key in createPublisherMode and are handed to the save and send
    // listeners.
    @Override
    protected void submitComment(String subTitle, long placePicId, long placeId,
            boolean canSendPlacePic) {
        showWithMode(createPublisherMode(subTitle, placePicId, placeId, canSendPlacePic));
    }

    /**
     * 用于更新头的图片
     */
    private void loadImage(final long userId, long id, final int type,
            final ImageView imageView, String password) {
        // PhotoCommentFragment$6 sizes the ImageView and loads the URL chosen for type;
        // setupListView passes ImageLoader's screen level as type.
        ServiceProvider.getPhotoInfo(0L, id, userId, 1, 1, 0, password,
                new PhotoCommentFragment$6(this, imageView, type), false);
    }

    // Binds the header from the model when fromMessage is false, or from fields filled by the
    // photo-info response when it is true. createHeaderView calls it in the first case, and
    // PhotoCommentFragment$3$1 posts it otherwise. With fromMessage false, mPhotoModel is
    // dereferenced without a null check, so it must be set.
    final void setupListView() {
        String[] photoUrls = new String[0];
        if (!fromMessage) {
            nameView.setText(mPhotoModel.author);
            bindProfileClick(nameView);
        } else {
            nameView.setText(ownerName);
            bindProfileClick(nameView);
        }
        // Element 0 of getUrls is shown as the caption when not from a message. If getUrls throws,
        // photoUrls stays an empty array and the caption field is used instead.
        try {
            photoUrls = mPhotoModel.getUrls();
        } catch (Exception e) {
            String errInfo = "PhotoCommentFragment:mPhotoModel.getPhotoDesc()\t"
                    + e.getMessage();
        }

        if (!fromMessage && photoUrls != null && photoUrls.length > 0) {
            if (photoUrls[0] != null && !"".equals(photoUrls[0])) {
                captionView.setText(LinkAndEmotionParserUtil.getInstance()
                        .parseText(activity, photoUrls[0]));
                if (captionView.getText() != null
                        && !captionView.getText().equals("")) {
                    captionView.setVisibility(View.VISIBLE);
                }
                captionView.setMovementMethod(CustomLinkMovementMethod
                        .getInstance());
                captionView.setOnLongClickListener(new LongClickMenuListener(
                        activity, photoUrls[0]));
            } else {
                captionView.setVisibility(View.GONE);
            }
        } else {
            if (caption != null && !caption.equals("")) {
                captionView.setText(LinkAndEmotionParserUtil.getInstance()
                        .parseText(activity, caption));
                captionView.setMovementMethod(CustomLinkMovementMethod
                        .getInstance());
                captionView.setVisibility(View.VISIBLE);
                captionView.setOnLongClickListener(new LongClickMenuListener(
                        activity, caption));
            }
        }
        if (!fromMessage) {
            // The image URL prefers getCaption when non-empty, then the first image URL, then the
            // first thumb URL. If neither array has a first entry, no image is loaded here.
            if (mPhotoModel.getImageUrls() != null
                    && mPhotoModel.getImageUrls()[0] != null) {
                final String imageUrl;
                if (!TextUtils.isEmpty(mPhotoModel.getCaption())) {
                    imageUrl = mPhotoModel.getCaption();
                } else {
                    imageUrl = mPhotoModel.getImageUrls()[0];
                }
                loadImageAsync(imageUrl, photoView);
                photoView.setVisibility(View.VISIBLE);
            } else if (mPhotoModel.getThumbUrls() != null
                    && mPhotoModel.getThumbUrls()[0] != null) {
                final String imageUrl;
                if (!TextUtils.isEmpty(mPhotoModel.getCaption())) {
                    imageUrl = mPhotoModel.getCaption();
                } else {
                    imageUrl = mPhotoModel.getThumbUrls()[0];
                }
                loadImageAsync(imageUrl, photoView);
                photoView.setVisibility(View.VISIBLE);
            }
        } else {
            // From a message, loadImage fetches the photo at ImageLoader's screen level, and its
            // callback sizes the view.
            loadImage(ownerId, sourceId, ImageLoader.getScreenLevel(),
                    photoView, replyText);
            photoView.setVisibility(View.VISIBLE);
        }
        // tagIds[0] == 1 is the is_gif value stored by PhotoCommentFragment$3. Any other value, an
        // empty array or a missing model hides the badge.
        if (mPhotoModel != null && mPhotoModel.tagIds != null
                && mPhotoModel.tagIds.length > 0
                && mPhotoModel.tagIds[0] == 1) {
            gifBadge.setVisibility(View.VISIBLE);
        } else {
            gifBadge.setVisibility(View.GONE);
        }
        if (!fromMessage) {
            // albumName is replaced by getOwnerName here, and an empty name leaves the view's
            // visibility unchanged. From a message the brackets are shown even around an empty
            // name, giving "【】".
            albumName = mPhotoModel.getOwnerName();
            if (albumName.length() > 0) {
                albumNameView.setText("【" + albumName + "】");
                albumNameView.setVisibility(View.VISIBLE);
            }
        } else {
            albumNameView.setText("【" + albumName + "】");
            albumNameView.setVisibility(View.VISIBLE);
        }

        PhotoCommentFragment$4 albumClickListener = new PhotoCommentFragment$4(this);
        albumNameView.setOnClickListener(albumClickListener);

        // ===========设置拍摄日期===========
        if (!fromMessage) {
            // titleView shows the model's richContent, or timeText from the "time" argument. An
            // empty or null timeText leaves the view and icon unchanged.
            titleView.setText(mPhotoModel.richContent, TextView.BufferType.SPANNABLE);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            if (timeText != null && !timeText.equals("")) {
                titleView.setText(timeText);
                titleIcon.setVisibility(View.VISIBLE);
            }
        }
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleIcon.setImageResource(R.drawable.v5_0_1_newsfeed_photo_icon);

        // ===========设置地点===========
        String locationText = "";
        // Place name wins over address in both branches: getPlainText then getLocation for the
        // model, placeName then placeAddress for the fields. With neither, locationText stays ""
        // and the row keeps its layout visibility.
        if (!fromMessage) {
            if (mPhotoModel.getPlainText() != null
                    && !mPhotoModel.getPlainText().equals("")) {
                locationText = mPhotoModel.getPlainText();
                locationLayout.setVisibility(View.VISIBLE);
            } else if (mPhotoModel.getLocation() != null
                    && !mPhotoModel.getLocation().equals("")) {
                locationText = mPhotoModel.getLocation();
                locationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (placeName != null && !placeName.equals("")) {
                locationText = placeName;
                locationLayout.setVisibility(View.VISIBLE);
            }
            else if (placeAddress !=null && !placeAddress.equals("")) {
                locationText = placeAddress;
                locationLayout.setVisibility(View.VISIBLE);
            }
        }
        // The whole location text becomes one clickable span in the header text color; an empty
        // text gives a span from 0 to 0. A POI span is appended after a space, and the row gets
        // the same click handler.
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
        int start = builder.length();
        builder.append(locationText);
        int end = builder.length();
        PhotoCommentFragment$5 locationClick = new PhotoCommentFragment$5(this);
        builder.setSpan(
                new TextViewClickableSpan(textColor,
                        locationClick), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locationView.setMovementMethod(LinkMovementMethod.getInstance());
        locationView.setText(builder);
        locationView.append(" ");
        locationView.append(NewsfeedEvent.createPoiSpan());
        locationLayout.setOnClickListener(locationClick);

        // The voice row shows when voiceId is non-zero and voiceUrl is not "". Example: a voiceId
        // of 0 hides the row whatever the URL.
        if (voiceId != 0 && !"".equals(voiceUrl)) {
            voiceLayout.setVisibility(View.VISIBLE);
            AudioModel audioModel = new AudioModel(sourceId, voiceUrl, voiceId,
                    voiceLength, voiceSize, voiceRate, voicePlayCount, 0L, false);

            // The view is tagged with the model's hashCode and bound through AudioItemFacade, and
            // the fragment is set as statistics listener. The read flag from VoiceStatusController
            // marks the view as played or not.
            voiceView.setTagId(audioModel.hashCode());
            audioModel.setObserver(voiceView);
            AudioModel.getAudioItemFacade();
            AudioItemFacade.bindView(voiceView, audioModel);
            audioModel.setStatisticsListener(this);

            boolean voiceRead = VoiceStatusController.getInstance().isRead(
                    voiceId);
            voiceView.setAudioStatusFlag(voiceRead);
            voiceView.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
        }
    }

    // Inflates the header layout, looks up each header view and sizes the photo, then returns the
    // inflated group. When not from a message, the avatar, photo sizing and setupListView read
    // mPhotoModel, so it must already be set.
    @Override
    protected View createHeaderView() {
        ViewGroup group = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.v4_5_6_newsfeed_item, null);
        textColor = getResources().getColor(R.color.v5_0_1_light_blue);
        avatarView = (ImageView) group.findViewById(R.id.avatar);
        avatarView.setVisibility(View.VISIBLE);
        bindProfileClick(avatarView);
        // When not from a message, mPhotoModel.body is loaded as the avatar URL; from a message,
        // loadUserAvatar is used.
        if (avatarView != null && !fromMessage) {
            loadImageUrl(avatarView, mPhotoModel.body);
        } else {
            loadUserAvatar(avatarView);
        }
        nameView = (TextView) group.findViewById(R.id.name);
        nameView.setTextColor(textColor);
        if (ownerName != null) {
            nameView.setText(ownerName);
            bindProfileClick(nameView);
        }
        nameView.setVisibility(View.VISIBLE);
        badgeIcon = (ImageView) group.findViewById(R.id.badge_icon);
        badgeIcon.setVisibility(View.GONE);
        captionView = (TextView) group.findViewById(R.id.description);

        photoView = (ImageView) group.findViewById(R.id.photo_view);
        photoView.setVisibility(View.VISIBLE);
        photoView.setBackgroundResource(0);
        photoView.setOnClickListener(photoClickListener);

        titleIcon = (ImageView) group.findViewById(R.id.title_icon_time);
        gifBadge = (ImageView) group.findViewById(R.id.gif_badge);
        titleView = (TextView) group.findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);

        // init comment list
        commentListLayout = (LinearLayout) group
                .findViewById(R.id.comment_list);

        group.findViewById(R.id.comment_divider);
        commentButton = (Button) group
                .findViewById(R.id.comment_button);

        locationLayout = (LinearLayout) group.findViewById(R.id.location_layout);
        bottomLayout = (LinearLayout) group.findViewById(R.id.bottom_layout);
        locationView = (TextView) group.findViewById(R.id.location_view);
        bottomLayout.setVisibility(View.VISIBLE);

        headerContainer = (LinearLayout) group
                .findViewById(R.id.header_container);
        headerContainer.setVisibility(View.VISIBLE);

        albumNameView = (TextView) group.findViewById(R.id.album_name_view);

        footerLayout = (LinearLayout) group.findViewById(R.id.footer_layout);
        footerLayout.setVisibility(View.VISIBLE);

        // 语音
        voiceLayout = (LinearLayout) group.findViewById(R.id.voice_layout);
        voiceView = (AudioComponentView) group.findViewById(R.id.voice_view);

        // The photo size starts from calcImageSize with the model's getPosition as width and
        // getIndex as height, both 0 without a model. Only when both are positive and the model's
        // caption is non-empty does computeDisplayMode's size replace it. Example: a width of 0
        // keeps calcImageSize's pair.
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        int width = 0;
        int height = 0;

        if (mPhotoModel != null) {
            width = mPhotoModel.getPosition();
            height = mPhotoModel.getIndex();
        }

        Pair<Integer, Integer> pair = Methods.calcImageSize(width, height);

        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params.width = pair.first;
        params.height = pair.second;

        if (height > 0 && width > 0 && mPhotoModel != null) {
            if (!TextUtils.isEmpty(mPhotoModel.caption)) {
                ImageLayoutUtil.DisplayMode mode = ImageLayoutUtil
                        .computeDisplayMode(width, height, mPhotoModel.caption);
                params.width = mode.width;
                params.height = mode.height;
                photoView.setLayoutParams(params);
            }
        }

        // Only model-based headers are bound now; from a message, setupListView waits for the
        // photo-info response.
        if (!fromMessage) {
            setupListView();
        }

        attachEmptyView(group);

        // When opened from the photo viewer, the returned view is a header-less comment layout.
        // commentListLayout and commentButton are rebound to it, so showComments writes to these
        // new views, and the group built above is not returned.
        if (fromPhotoNew) {
            group = (LinearLayout) activity.getLayoutInflater().inflate(
                    R.layout.comments_without_head, null);
            commentListLayout = (LinearLayout) group
                    .findViewById(R.id.comment_list);

            group.findViewById(R.id.comment_divider);
            commentButton = (Button) group
                    .findViewById(R.id.comment_button);
            ErrorMessageUtils.addCenteredToGroup(group);

            ErrorMessageUtils.setBackgroundColor(getResources().getColor(
                    R.color.comment_background));
            commentButton.setText(getCommentCountText());
        }
        return group;
    }

    // registerRtPushReceiver later replaces this mode with one that has buttons when ownerId is
    // non-zero.
    @Override
    public BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1)
                .setTitle(getResources().getString(R.string.comment_page_title)).build();
        return mode;
    }

    // From a message, with isRefresh set, it reruns the photo-info and comment batch. Otherwise it
    // requests the current page with PhotoCommentFragment$2 as callback. registerNewsPushReceiver
    // calls back here only when fromMessage is false, so the two never call each other in a loop.
    @Override
    public void refresh2() {
        if (fromMessage && isRefresh) {
            registerNewsPushReceiver();
        } else {
            PhotoCommentFragment$2 response = new PhotoCommentFragment$2(this);
            ServiceProvider.getPhotoComments(ownerId,
                    0L, sourceId, pageIndex, 20, 0,
                    replyText, response, false);
            // PhotoCommentFragment$2 clears isLoading when the response arrives.
            isLoading = true;
        }
    }

    // After a comment is submitted, the photo info and the comment page are fetched again in one
    // batch, so the count and header data refresh together.
    @Override
    public void onCommentSubmitted() {
        pendingRequests[0] = initEmptyView();
        pendingRequests[1] = requestComments(Boolean.valueOf(true));
        ServiceProvider.batchRun(pendingRequests);
    }

    // Uploads a voice comment with the publisher's sound data, optional text and viewCount, which
    // is the place id from PhotoCommentFragment$14. Empty content becomes null, and hasSound is
    // true when this photo's own voiceUrl is not "". A false return records a warning and shows
    // the send-failed toast.
    protected void uploadVoiceReply(MiniPublisherMode publisherMode,
            long viewCount) {
        String content = null;
        if (publisherMode.getContent() != null
                && !publisherMode.getContent().equals("")) {
            content = publisherMode.getContent();
        }
        boolean hasSound = false;
        if(!"".equals(voiceUrl))
        {
            hasSound = true;
        }
 
        boolean flag = UploadSoundDataTools.addPhotoComment(activity,
                publisherMode.getSoundPicData(), ownerId, 0L,
                sourceId, content, viewCount,
                publisherMode.isLocked(), hasSound);
        if (!flag) {
            Methods.recordWarning("");
            Methods.showToast(getResources().getString(R.string.comment_send_failed), false);
        }
    }

    // When the enter-animation callback runs, it calls onEnter if attached, sets the head buttons
    // again and starts the first load through registerNewsPushReceiver.
    @Override
    public void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        if (isAdded()) {
            onEnter();
        }
        registerRtPushReceiver();
        registerNewsPushReceiver();
    }

	// Each status change adds one to the local play count and sends one play for this voiceId,
	// with no response callback.
	@Override
	public void onStatusChanged(int currentStatus) {
		    this.voicePlayCount++;
		     ServiceProvider.updateVoicePlayCount(ownerId,voiceId,1,null);
	}

    // Internal owner ids get no @-friends info and swapped first and third constructor flags;
    // other owners get AtFriendsInfo for this photo. The draft saved under placePicId and placeId
    // joined as strings becomes the text. The cancel, save, text and voice listeners are
    // PhotoCommentFragment$11 through PhotoCommentFragment$14, built with the same ids.
    @Override
    protected MiniPublisherMode createPublisherMode(String subTitle,
            long placePicId, long placeId, boolean canSendPlacePic) {
        AtFriendsInfo atFriendsInfo = null;
        if(!Methods.isInternalUid(ownerId))
        {
            atFriendsInfo = new AtFriendsInfo(ownerId, sourceId, 2);
        }
        MiniPublisherMode publisherMode;
        if (Methods.isInternalUid(ownerId)) {
            publisherMode = new MiniPublisherMode(true,
                    101, false, true, subTitle,
                    canSendPlacePic, -1, atFriendsInfo);
        } else {
            publisherMode = new MiniPublisherMode(false,
                    101, true, true, subTitle,
                    canSendPlacePic, -1, atFriendsInfo);
        }
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // Example: placePicId 0 and placeId 0 give the key "00", the same key
        // PhotoCommentFragment$12 writes for these ids.
        String table_id = String.valueOf(placePicId) + String.valueOf(placeId);
        publisherMode.setText(dao.getDraftByKey(activity,table_id));
        publisherMode
                .setCancelReplyListener(new PhotoCommentFragment$11(this));
        publisherMode
                .setSaveModeListener(new PhotoCommentFragment$12(this, placePicId, placeId));
        publisherMode
                .setSendTextListener(new PhotoCommentFragment$13(this, placeId));
        publisherMode
                .setSendVoiceListener(new PhotoCommentFragment$14(this, placeId));
        bindModel(publisherMode, mPhotoModel);
        return publisherMode;
    }

    // Posts a text comment. If the publisher has content, the text is appended to it, so content
    // "A" and text "B" send "AB"; otherwise the text alone is sent. isLocked becomes 1 or 0, the
    // log flag is whether this photo has no voice, and PhotoCommentFragment$15 handles the answer.
    protected void sendReply(MiniPublisherMode publisherMode, long viewCount) {
        PhotoCommentFragment$15 response = new PhotoCommentFragment$15(this);
        boolean canSendPlacePic = publisherMode.isLocked();

        String content = null;
        if (publisherMode.getContent() != null
                && !publisherMode.getContent().equals("")) {
            content = publisherMode.getContent() + publisherMode.getText();
        } else {
            content = publisherMode.getText();
        }
        ServiceProvider.addPhotoComment(0L, sourceId, ownerId,
                viewCount, content , canSendPlacePic ? 1 : 0,
                response, false, Methods.buildLogParams(VarComponent
                        .getCurrentActivity(), 0,
                     this.voiceId == 0L, 0));
    }
    
    // Reads the launch keys into fields shared with the callbacks, and installs the handler as
    // parentHandler. from_message defaults to true, so starts that omit it load the header from
    // the server. Ids default to 0 and absent strings stay null.
    @SuppressLint("NewApi")
	@Override
    protected void initArguments(Bundle args) {
        if (args != null) {
            ownerName = args.getString("user_name");
            ownerId = args.getLong("uid", 0L);
            sourceId = args.getLong("photo_id", 0L);
            replyText = args.getString("password");
            timeText = args.getString("time");
            parentHandler = handler;

            sourceType = args.getInt("feedType");

            // is_from_photonew makes createHeaderView return the header-less comment layout.
            fromPhotoNew = args.getBoolean("is_from_photonew");
            fromMessage = args.getBoolean("from_message", true);

            // Get LBS information
            placeId = args.getLong("lbs_id", 0L);
            placePid = args.getString("pid");
            placeName = args.getString("place_name");
            placeAddress = args.getString("address");
            placeLongitude = args.getLong("longitude", 0L);
            placeLatitude = args.getLong("latitude", 0L);
            
            albumId = args.getLong("album_id", 0L);
            
            // The "OriginTitle" key supplies the text PhotoCommentFragment$3 appends after the
            // time in the default draft.
            originTitle = args.getString("OriginTitle");
            RenrenApplication.getInstance().getResources().getString(R.string.share_comment_title);
            moreClassification = RenrenApplication.getInstance().getResources().getString(R.string.share_comment_input_hint);

            voiceId = args.getLong("voice_id");
            voiceUrl = args.getString("voice_url");
            voiceLength = args.getInt("voice_len");
            voicePlayCount = args.getInt("voice_play_count");
            voiceSize = args.getInt("voice_size");
            voiceRate =  args.getInt("voice_rate");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Activity activity = this.activity;
        // Any OK result reloads with true; the request code and data are not used.
        if (resultCode == Activity.RESULT_OK) {
            reload(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RenrenApplication.getInstance().getResources().getString(R.string.blog_comment_placeholder);
    }

    // Pops this fragment from either host type; any other activity, or none, leaves it in place.
    @Override
    protected void goBack() {
        if (getActivity() != null
                && getActivity() instanceof DesktopActivity ) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if(getActivity() != null
                && getActivity() instanceof TerminalIndependenceActivity ) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    protected int getCommentType() {
        return 4;
    }

    // The head buttons are applied again each time the page is entered.
    @Override
    public void onEnter() {
        super.onEnter();
        registerRtPushReceiver();
    }
    // Sets the page title, a share icon on the right wired to PhotoCommentFragment$9 and a back
    // button on the left wired to PhotoCommentFragment$8, with autoHide off. With ownerId 0 the
    // head keeps the mode from getFlipperMode.
    private void registerRtPushReceiver() {
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder().setStyle(1);
            BaseFlipperHead head = getFlipperHead();
            if (ownerId != 0L) {
				builder.setTitle(
						RenrenApplication.getInstance().getResources()
								.getString(R.string.comment_page_title))
						.setRightButtonVisible(true)
						.setRightIcon(activity.getResources().getDrawable(R.drawable.v5_0_1_flipper_head_share))
						.setRightClickListener(replyClickListener)
						.setLeftButtonVisible(true)
						.setRightButtonEnabled(true)
						.setLeftClickListener(new PhotoCommentFragment$8(this));
				BaseFlipperHead.Mode mode =builder.build();
                mode.autoHide = false;
                head.setMode(mode);
            }
    }

    // Starts loading. From a message, photo info and comments are batched, which also binds the
    // header; otherwise only comments are fetched through refresh2.
    private void registerNewsPushReceiver() {
        if (fromMessage) {
            pendingRequests[0] = initEmptyView();
            pendingRequests[1] = requestComments(Boolean.valueOf(true));
            ServiceProvider.batchRun(pendingRequests);
        } else{
            refresh2();
        }
    }
    
    @Override
    public void clearSessions() {
        // Voice playback is stopped before the base class clears its sessions.
        PhotoCommentFragment.checkScrollOffset();
        super.clearSessions();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
