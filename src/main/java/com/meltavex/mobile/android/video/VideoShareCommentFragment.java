/*
 * Shows the comment page for a shared video: a header with the sharer, the source, the share
 * message, the cover and play actions, above the inherited comment list. start packs a
 * VideoShareCommentModel into a Bundle and a map and opens this fragment in whichever host
 * activity type is present. initArguments unpacks those values into videoData and inherited
 * fields, and the video_support value decides whether the video already counts as parsed.
 * createHeaderView binds the views and fills them once through getDraftContent; onEnterAnimation
 * then calls loadVideoData, which either only refreshes or batches a share-info or video-detail
 * request with the list request, each response refilling the header on the UI thread. Replies
 * posted from the publisher reach publishHandler, which sends them with ServiceProvider.share.
 */
package com.meltavex.mobile.android.video;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

/**
 * 视频评论, 可回复 来自消息或作者转发的新鲜事
 */

@BackTop(method = "backTop")
@FlipperHeadMenu(menuIds = { R.string.comment_head_menu_share, R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh }, methods = {
        "onHeadMenuClick2",
        "onHeadMenuClick3",
        "onHeadMenuClick4" })
public class VideoShareCommentFragment extends ShareCommentFragment implements
        MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    // Read from the "from_message" argument, defaulting to true, and copied into
    // videoData.setAvailable in the same step, so after initArguments this flag and
    // videoData.isAvailable() hold the same value.
    private boolean fromMessage;

    // Created in onCreate before super.onCreate, because initArguments writes into it.
    // initArguments stores the source id through setTimestamp and the owner id through
    // setSizeBytes, and those two getters are what the share-info and share requests send.
    protected VideoData videoData;
    // Registered in onCreate and unregistered and set to null in onDestroyView, so a second
    // onDestroyView skips it.
    private NetworkMonitor networkMonitor;
    // Owner name plus a fixed suffix string, built in initArguments and handed to the inherited
    // hint.
    private String commentTitle;
    private ProgressDialog progressDialog;


    // Captured in onCreate; network callbacks post their work through its runOnUiThread, and
    // profile links cast it to BaseActivity.
    Activity hostActivity;

    // Slot 0 holds the video request (share info or video detail) and slot 1 the list request from
    // releaseListView; both are overwritten on every loadVideoData call and run together with
    // batchRun.
    private INetRequest[] pendingRequests = new INetRequest[2];



    // start puts the model into the map under the key "mVideoModel", the same text as this field's
    // name. It supplies the share title, rich content, avatar source and cover size.
    @ProguardKeep
    VideoShareCommentModel mVideoModel;

    // Starts as the "share_url" argument and is replaced by the "url" field of the share-info
    // response; passed to the web view as the link to share.
    String shareUrl2;

    // Filled from "forward_comment" in the share-info response; shown as the message only when the
    // model's share title is not used.
    String forwardComment;

    // Set by getDraftContent; when no branch assigns it, it keeps its earlier value, and while it
    // is still null no clickable source span is built.
    String sourceName;

    // Profile id opened when the source name span is tapped; chosen together with sourceName.
    long sourceUserId;

    // Comment frame owner-name color, read in createHeaderView; it is 0 until then, so the header
    // must be created before getDraftContent colors anything.
    private int accentColor;

    private String extraText;
    // View 布局数据
    private ImageView coverImage;
    private TextView titleView;
    private TextView durationView;
    private TextView playCountView;
    private TextView descriptionView;

    private LinearLayout headerLayout;

    private TextView nameView;

    private TextView messageView;

    private ImageView locationIcon;
    private TextView sourceNameView;

    private ImageView arrowView;


    private ImageView flagView;

    private LinearLayout containerLayout;

    private LinearLayout infoLayout;

    private LinearLayout extraLayout;

    private Button actionButton;

    private TextView contentText;
    private ImageView sourceIcon;
    private ImageView userAvatar;

    // Fills the sharer, source, message, introduction and content views exactly as the second half
    // of getDraftContent does, without touching the title, cover, duration or play count.
    private void getDraftTitle() {
        nameView.setText(ownerName);
        bindProfileClick(nameView);


        // Availability mirrors fromMessage: when not opened from a message, the model's share URL
        // text is the source name and sourceId2 (the "from_id" argument) its profile id.
        if (!videoData.isAvailable()) {
            if (mVideoModel.shareUrl != null && !mVideoModel.shareUrl.equals("")) {
                sourceName = mVideoModel.shareUrl;


                sourceUserId = sourceId2;

                sourceNameView.setVisibility(View.VISIBLE);
            }
        } else {
            // Prefers the source owner name and id from the share-info response; until ownerId2 is
            // non-zero the page owner is shown as the source instead.
            if (videoData.isAvailable()) {
                if (!TextUtils.isEmpty(shareUrl) && ownerId2 != 0) {
                    sourceName = shareUrl;

                    sourceUserId = ownerId2;
                    sourceNameView.setVisibility(View.VISIBLE);
                } else {
                    sourceName = ownerName;
                    sourceUserId = ownerId;
                    sourceNameView.setVisibility(View.VISIBLE);

                }
            }
        }

        // The whole name becomes one clickable span, from 0 to its length, that opens the chosen
        // profile.
        if(sourceName!=null)
        {
            SpannableString string = new SpannableString(sourceName);
            int end = sourceName.length();
            Methods.setClickSpan(string, accentColor, 0, end, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileContentFragment.show((BaseActivity) hostActivity, sourceUserId, sourceName);

                }

            });
            sourceNameView.setText(string, TextView.BufferType.SPANNABLE);
            sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The arrow is shown even when no source name was set.
        arrowView.setVisibility(View.VISIBLE);

        // The message shown also becomes hintText; a model share title wins unless opened from a
        // message, otherwise the forwarded comment is used, and with neither the view and hintText
        // keep their state.
        if (!fromMessage && mVideoModel.shareTitle != null && !mVideoModel.shareTitle.equals("")) {
            messageView.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, mVideoModel.shareTitle));
            messageView.setVisibility(View.VISIBLE);
            messageView.setOnLongClickListener(new LongClickMenuListener(hostActivity, mVideoModel.shareTitle));
            hintText = mVideoModel.shareTitle;

        } else if (forwardComment != null && !forwardComment.equals("")) {
            messageView.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, forwardComment));
            messageView.setOnLongClickListener(new LongClickMenuListener(hostActivity, forwardComment));
            messageView.setVisibility(View.VISIBLE);
            hintText = forwardComment;
        }
        // The introduction is only shown when non-empty; a long press offers its text through
        // LongClickMenuListener.
        if (!TextUtils.isEmpty(videoData.getIntroduction())) {
            descriptionView.setText(videoData.getIntroduction());
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setOnLongClickListener(new LongClickMenuListener(hostActivity, videoData.getIntroduction()));
        }
        // Same rule as in getDraftContent: rich content only outside the message path, else the
        // non-empty comment draft.
        if (!fromMessage && !TextUtils.isEmpty(mVideoModel.richContent)) {
            contentText.setText(mVideoModel.richContent, TextView.BufferType.SPANNABLE);

            sourceIcon.setVisibility(View.VISIBLE);

        } else if (getCommentDraft() != null && !getCommentDraft().equals("")) {
            contentText.setText(getCommentDraft());

            sourceIcon.setVisibility(View.VISIBLE);

        }
        // Message text uses the custom link method, content text the platform one, so links in
        // both respond to taps.
        messageView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        //排版
        sourceIcon.setImageResource(R.drawable.video_time_ticon);
        contentText.setVisibility(View.VISIBLE);

    }

    // Refills the whole header from videoData and the current fields, so each caller (header
    // creation, enter animation, a share-info or video-detail response) can run it again. The
    // first half chooses the title, cover and play handling by quality; the second half sets the
    // sharer, source and texts.
    final void getDraftContent() {


        View.OnClickListener cl = null;

        // Quality comes from video_support: any value other than 1 takes the web-view path;
        // exactly 1 shows duration and play count and keeps the fluency-based player set in
        // createHeaderView.
        if (videoData.getQuality() != 1) {

            cl = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (videoData.getVideoId() != null) {
                        // Logs the part before the first "com" with "com" added back, so "xcomy"
                        // logs "xcom"; an id with no "com" is logged whole with "com" appended.
                        Methods.logAction(videoData.getVideoId().split("com")[0]
                                + "com");
                    }
                    VideoWebViewActivity.startVideoWithShare(hostActivity,
                            RenrenApplication.getContext().getResources().getString(
                                    R.string.webview_back_label),
                            videoData.getTitle(), videoData.getVideoId(),
                            videoData.getVideoUrl(), shareUrl2, false);
                }
            };

            // Replaces the fluency-based listener that createHeaderView put on the cover and
            // title, so on this path taps open the web view.
            coverImage.setOnClickListener(cl);
            titleView.setOnClickListener(cl);
            if (!TextUtils.isEmpty(videoData.getTitle())) {
                titleView.setText(videoData.getTitle());
                titleView.setTextColor(accentColor);
                titleView.setVisibility(View.VISIBLE);
                titleView.setOnLongClickListener(new LongClickMenuListener(hostActivity, videoData.getTitle()));
            } else {
                // INVISIBLE rather than GONE keeps the title's space in the layout when there is
                // no title.
                titleView.setVisibility(View.INVISIBLE);
            }

            durationView.setVisibility(View.GONE);
            playCountView.setVisibility(View.GONE);

            // The cover is loaded only while the image view has no drawable, so repeated calls to
            // this method do not fetch it again.
            if (!TextUtils.isEmpty(videoData.getVideoUrl())
                    && coverImage.getDrawable() == null) {
                loadImageAsync(videoData.getVideoUrl(), coverImage);
            }

        } else {

            Methods.logAction(String.valueOf(2));
            titleView.setText(videoData.getTitle());
            titleView.setTextColor(accentColor);
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnLongClickListener(new LongClickMenuListener(hostActivity, videoData.getTitle()));
            // Created time is divided by 1000 and narrowed to int before formatting, so 125000
            // becomes 125.
            durationView.setText(RenrenApplication.getContext().getResources().getString(R.string.newsfeed_videofeed_duration)
                    + VideoData.formatTime((int) (videoData.getCreatedTime() / 1000)));
            playCountView.setText(RenrenApplication.getContext().getResources().getString(R.string.newsfeed_videofeed_playCount)
                    + videoData.getPlayNumber());

            if (!TextUtils.isEmpty(videoData.getVideoUrl())
                    && coverImage.getDrawable() == null) {
                loadImageAsync(videoData.getVideoUrl(), coverImage);
            }
        }
        nameView.setText(ownerName);
        bindProfileClick(nameView);

        // Availability mirrors fromMessage: outside the message path the model's share URL text
        // and sourceId2 name the source, if that text is non-empty.
        if (!videoData.isAvailable()) {
            if (mVideoModel.shareUrl != null && !mVideoModel.shareUrl.equals("")) {
                sourceName = mVideoModel.shareUrl;


                sourceUserId = sourceId2;
                sourceNameView.setVisibility(View.VISIBLE);


            }

        } else {
            if (videoData.isAvailable()) {
                // For example shareUrl "A" with ownerId2 42 links the source to 42; shareUrl "A"
                // with ownerId2 0 falls back to ownerName and ownerId.
                if (!TextUtils.isEmpty(shareUrl) && ownerId2 != 0) {
                    sourceName = shareUrl;

                    sourceUserId = ownerId2;
                    sourceNameView.setVisibility(View.VISIBLE);

                } else {
                    sourceName = ownerName;
                    sourceUserId = ownerId;
                    sourceNameView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Builds one click span over the full source name that opens that profile through
        // hostActivity.
        if(sourceName!=null)
        {
            SpannableString string = new SpannableString(sourceName);
            int end = sourceName.length();
            Methods.setClickSpan(string, accentColor, 0, end, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileContentFragment.show((BaseActivity) hostActivity, sourceUserId, sourceName);

                }

            });
            sourceNameView.setText(string, TextView.BufferType.SPANNABLE);
            sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        arrowView.setVisibility(View.VISIBLE);
        // The shown message also becomes hintText for the publisher; the model share title is used
        // only outside the message path, the forwarded comment otherwise.
        if (!fromMessage && mVideoModel.shareTitle != null && !mVideoModel.shareTitle.equals("")) {
            messageView.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, mVideoModel.shareTitle));
            messageView.setVisibility(View.VISIBLE);
            messageView.setOnLongClickListener(new LongClickMenuListener(hostActivity, mVideoModel.shareTitle));
            hintText = mVideoModel.shareTitle;

        } else if (forwardComment != null && !forwardComment.equals("")) {
            messageView.setText(LinkAndEmotionParserUtil.getInstance().parseText(activity, forwardComment));
            messageView.setOnLongClickListener(new LongClickMenuListener(hostActivity, forwardComment));
            messageView.setVisibility(View.VISIBLE);
            hintText = forwardComment;
        }

        // The introduction appears only when non-empty and can be copied through its long-press
        // menu.
        if (!TextUtils.isEmpty(videoData.getIntroduction())) {
            descriptionView.setText(videoData.getIntroduction());
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setOnLongClickListener(new LongClickMenuListener(hostActivity, videoData.getIntroduction()));
        }
        // Rich content from the model is used only when not opened from a message. Otherwise the
        // post time kept as the comment draft is the fallback, and the text view is made visible even when both are
        // empty.
        if (!fromMessage && !TextUtils.isEmpty(mVideoModel.richContent)) {
            contentText.setText(mVideoModel.richContent, TextView.BufferType.SPANNABLE);

            sourceIcon.setVisibility(View.VISIBLE);

        } else if (getCommentDraft() != null && !getCommentDraft().equals("")) {
            contentText.setText(getCommentDraft());

            sourceIcon.setVisibility(View.VISIBLE);

        }
        messageView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        //排版
        sourceIcon.setImageResource(R.drawable.video_time_ticon);
        contentText.setVisibility(View.VISIBLE);

    }

    // Opens this fragment for a shared video: scalar fields go into the Bundle that initArguments
    // reads, and the model itself goes in a map for the mVideoModel field.
    static public void start(BaseActivity activity, VideoShareCommentModel smodel) {
        Bundle args = new Bundle();
        final String url = smodel.url;
        final String videoUrl = smodel.videoUrl;
        args.putString("share_url", url);
        args.putLong("source_id", smodel.sourceId);
        args.putLong("owner_id", smodel.ownerId);
        args.putLong("from_id", smodel.fromId);
        args.putInt("video_support", smodel.videoSupport);
        args.putString("title", smodel.title);
        args.putString("coverUrl", smodel.coverUrl);
        args.putString("video_url", videoUrl);
        args.putString("user_name", smodel.userName);
        // The model's shareUrl travels under "from_name"; initArguments reads it back into the
        // inherited shareUrl, shown as the source name.
        args.putString("from_name", smodel.shareUrl);
        args.putBoolean("from_message", smodel.fromMessage);
        args.putInt("type", smodel.type);
        args.putInt("feedType", smodel.feedType);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mVideoModel", smodel);
        // Only these two host types can open the page; for any other activity start does nothing.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(VideoShareCommentFragment.class, args, map);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(VideoShareCommentFragment.class, args, map);
        }
    }

    // Receives what the publisher sends: only what 0 is handled, with the comment text in obj;
    // other codes are ignored.
    private Handler publishHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The publisher is marked done before the request is sent, so it does not wait
                    // for the server reply.
                    InputPublisherFragment.setPublishDone();
                    final String commentContent = (String) msg.obj;
                    InputPublisherFragment.setUploadDone();
                    INetResponse r = new INetResponse() {
                        @Override
                        public void onResponse(INetRequest req, JsonValue obj) {
                            // A success toast is shown only when the response passes
                            // handleRequestError; failures show nothing here.
                            if (Methods.handleRequestError(req,
                                    (JsonObject) obj) == true) {
                                {
                                    Methods.showToast(
                                            publishText
                                                    + RenrenApplication.getContext()
                                                    .getResources().getString(
                                                    R.string.profile_comment_succeed),
                                            true);

                                }
                            }
                        }

                    };

                    // The reply label chosen by backClickListener maps to 0; any other publish
                    // label maps to 1.
                    int toType = 0;
                    if (publishText.equals(RenrenApplication
                            .getContext().getResources().getString(R.string.profile_comment_reply))) {
                        toType = 0;
                    } else {
                        toType = 1;
                    }

                    // Sends the source id and owner id kept in videoData, the comment text and the
                    // current video id, with the fixed arguments shown.
                    ServiceProvider.share(videoData.getTimestamp(),
                            videoData.getSizeBytes(), 10, toType, commentContent,
                            videoData.getVideoId(), 0l, 0l, r, false);
                    break;
                }
                default:
                    break;
            }

        }

    };

    // Handler for the head bar's right button: opens the publisher with the reply label, or shows
    // toastText instead while hasError is set.
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!hasError) {
                openPublisher(RenrenApplication.getContext().getResources().getString(R.string.profile_comment_reply));

            } else {
                Methods.showToast(toastText, false);
            }

        }
    };

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The head bar is configured only once an owner id is known; with ownerId 0 this returns
        // null.
        if (ownerId != 0) {
            return new BaseFlipperHead.ModeBuilder().setMode(1)
                    .setTitle(RenrenApplication.getContext().getResources().getString(R.string.profile_comment_title))
                    .showRightButton(true).setRightButtonIcon(placeholderDrawable)
                    .setRightButtonListener(backClickListener).showBackButton(true).setTitleEnabled(true)
                    .setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack();
                        }

                    }).build();
        }
        return null;
    }

    @Override
    public final void onDestroy() {

        // Drops the comments held by videoData; the null check covers destruction before onCreate
        // created it.
        if(videoData!=null){
            videoData.clearComments();
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, since initArguments dereferences videoData.
        videoData = new VideoData();
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // The monitor needs the host activity, so it is created after hostActivity is captured.
        networkMonitor = new NetworkMonitor(hostActivity);
        networkMonitor.register();

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    // Builds, without running, the share-info request; loadVideoData runs it in a batch. The
    // response fills the source owner, forwarded comment, quality, video id, draft time, title and
    // cover, then either requests the video detail or refills the header.
    private INetRequest requestVideoInfo() {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue result) {
                if (result instanceof JsonObject) {
                    // The response is handled on the UI thread because it updates views and fields
                    // that the header code reads.
                    hostActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            JsonObject object = (JsonObject) result;
                            Methods.recordEventPair(this, "videolog", "<--- Video.get response: " + object.toString());
                            if (Methods.handleRequestError(request, object)) {
                                // Source owner name and id from the response drive the available
                                // branch of the source name logic.
                                setShareUrl(object.getString("source_owner_name"));
                                setOwnerId2(object.getLong("source_owner_id"));
                                forwardComment = object.getString("forward_comment");
                                String vid = object.getString("url");
                                String vidUrl = object.getString("video_url");
                                // Missing "video_support" counts as 1. As in initArguments, 1
                                // marks the video unparsed and keeps the "url" value as its id;
                                // any other value marks it parsed and uses "video_url".
                                int support = (int) object
                                        .optLong("video_support", 1L);
                                videoData.setQuality(support);
                                videoData.isParsed();
                                shareUrl2 = vid;
                                if (support != 1) {
                                    videoData.setParsed(true);
                                    vid = vidUrl;
                                } else {
                                    videoData.setParsed(false);
                                }
                                // The post time, formatted relative to now, is stored as the
                                // comment draft only if no draft exists yet.
                                if (getCommentDraft() == null
                                        || getCommentDraft().equals("")) {
                                    setCommentDraft(DateFormat.formatRelativeTime(object.getLong("time")));
                                }
                                videoData.setVideoId(vid);

                                // Title and cover only overwrite the values from the arguments
                                // when the response carries non-empty ones.
                                if (!TextUtils.isEmpty(object.getString("title"))) {
                                    videoData.setTitle(object.getString("title"));
                                }
                                if (!TextUtils.isEmpty(object.getString("photo"))) {
                                    videoData.setVideoUrl(object.getString("photo"));
                                }
                                updateLikeFromJson(object,mVideoModel);
                                // An unparsed video needs the detail request, whose response
                                // refills the header; a parsed one is shown right away.
                                if (!videoData.isParsed()) {
                                    requestVideoDetail(false);
                                } else {
                                    getDraftContent();
                                }
                            }
                        }
                    });
                }

            }
        };
        // The source id and owner id stored in videoData identify the shared item.
        return ServiceProvider.getShareInfo(videoData.getTimestamp(), videoData
                .getSizeBytes(), 0, 0, -1, -1, -1, listener, true);
    }

    // Chooses what to load on each enter: a parsed video only refreshes; otherwise the video
    // request and the list request run together as one batch.
    private void loadVideoData() {
        if (videoData.isParsed() == false) {

            // Available, that is opened from a message, means share info is fetched first;
            // otherwise the video detail is requested directly with refresh true.
            if (videoData.isAvailable()) {
                pendingRequests[0] = requestVideoInfo();
                pendingRequests[1] = releaseListView();
                ServiceProvider.batchRun(pendingRequests);
            } else {
                pendingRequests[0] = requestVideoDetail(true);
                pendingRequests[1] = releaseListView();
                ServiceProvider.batchRun(pendingRequests);
            }
        } else {
            refresh2();
        }
    }

    // Builds the request that resolves the current video id into full video data; refresh is
    // passed through to ServiceProvider.parseVideo.
    private INetRequest requestVideoDetail(boolean refresh) {
        INetResponse r = new INetResponse() {
            @Override
            public void onResponse(final INetRequest req, final JsonValue obj) {

                hostActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (obj instanceof JsonObject) {
                            JsonObject object = (JsonObject) obj;
                            Methods.recordEventPair(this, "videolog", "~~~VIDEO" + object.toString());
                            // videoData is parsed only when the response passes
                            // handleRequestError, but the header is refilled for any JsonObject
                            // response, so errors redraw the old data.
                            if (Methods.handleRequestError(req, object)) {
                                videoData.parse(object);
                            }
                            getDraftContent();
                        }

                    }

                });

            }
        };
        return ServiceProvider.parseVideo(r, videoData.getVideoId(), refresh);

    }

    @Override
    protected final View createHeaderView() {
        // Inflates the header, binds every view field, sizes the cover from the model and installs
        // the play listener before the first getDraftContent; the later methods rely on these
        // fields being set here.
        ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.video_share_head_view, null);
        accentColor = getResources().getColor(
                R.color.common_comment_frame_ownerName_text_color);

        userAvatar = (ImageView) view
                .findViewById(R.id.video_share_user_avater);

        if (userAvatar != null) {
            userAvatar.setVisibility(View.VISIBLE);
            // Outside the message path the avatar comes from the model's body; from a message the
            // inherited avatar loader is used.
            if (!fromMessage) {
                loadImageUrl(userAvatar, mVideoModel.body);

            } else {
                loadUserAvatar(userAvatar);
            }
        }
        bindProfileClick(userAvatar);
        nameView = (TextView) view.findViewById(R.id.video_share_user_name);
        nameView.setTextColor(accentColor);
        if (ownerName != null) {
            nameView.setText(ownerName);
            bindProfileClick(nameView);

        }
        nameView.setVisibility(View.VISIBLE);
        flagView = (ImageView) view.findViewById(R.id.video_share_flag);
        flagView.setVisibility(View.GONE);
        messageView = (TextView) view
                .findViewById(R.id.video_share_user_message);
        arrowView = (ImageView) view
                .findViewById(R.id.video_share_user_location_arrow);
        headerLayout = (LinearLayout) view
                .findViewById(R.id.video_share_header_layout);
        headerLayout.setVisibility(View.VISIBLE);
        sourceNameView = (TextView) view
                .findViewById(R.id.video_share_user_location_text);

        view.findViewById(R.id.video_share_info_container).setVisibility(
                View.VISIBLE);
        titleView = (TextView) view.findViewById(R.id.video_share_title);

        //底部发布按钮
        footerLayout = (LinearLayout) view.findViewById(R.id.bottom_container);
        view.findViewById(R.id.sticker_panel);
        actionButton = (Button) view.findViewById(R.id.comment_action_button);

        //评论内容
        contentText = (TextView) view
                .findViewById(R.id.video_share_container_text);
        sourceIcon = (ImageView) view
                .findViewById(R.id.video_share_container_icon);

        infoLayout = (LinearLayout) view
                .findViewById(R.id.video_share_info_container);
        infoLayout.setVisibility(View.VISIBLE);
        durationView = (TextView) view
                .findViewById(R.id.video_share_info_duration);
        durationView.setVisibility(View.VISIBLE);
        playCountView = (TextView) view
                .findViewById(R.id.video_share_info_play_count);
        playCountView.setVisibility(View.VISIBLE);
        coverImage = (ImageView) view.findViewById(R.id.video_share_image);
        containerLayout = (LinearLayout) view
                .findViewById(R.id.comment_icon_line_layout);
        containerLayout.setVisibility(View.VISIBLE);
        // Without a model the size inputs stay 0 and calcImageSize decides the cover size from
        // those zeros.
        ViewGroup.LayoutParams lay = coverImage.getLayoutParams();
        int width = 0, height = 0;
        if (mVideoModel != null) {
            width = mVideoModel.getImageWidth();
            height = mVideoModel.getImageHeight();
        }

        Pair p = Methods.calcImageSize(width, height);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lay.width = (Integer) p.first;
        lay.height = (Integer) p.second;
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setBackgroundResource(0);
        // Plays according to videoData's fluency type: 1 starts the player on the clear source
        // directly; 2 first asks the server for the video HTML and plays its "html" field; any
        // other type does nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoData.getFluencyType() == 1) {

                    if (videoData.getClearSrc() != null) {
                        Methods.logAction(videoData.getClearSrc()
                                .split("com")[0] + "com");
                    }
                    RMediaPlayer.start(hostActivity, videoData.getClearSrc());
                } else if (videoData.getFluencyType() == 2) {
                    INetResponse listener = new INetResponse() {
                        @Override
                        public void onResponse(INetRequest req, JsonValue obj) {
                            // The player starts only for a JsonObject response that passes
                            // handleRequestError.
                            if ((obj instanceof JsonObject)
                                    && Methods.handleRequestError(req, (JsonObject) obj)) {
                                final JsonObject json = (JsonObject) obj;
                                String url2 = json.getString("html");
                                RMediaPlayer.start(hostActivity, url2);

                            }
                        }
                    };
                    if (videoData.getFluencySrc() != null) {
                        Methods.logAction(videoData.getFluencySrc().split("com")[0]
                                + "com");
                    }
                    ServiceProvider.getVideoHtml(videoData.getFluencySrc(), listener, 1);

                }
            }
        };

        coverImage.setClickable(true);

        coverImage.setOnClickListener(clickListener);

        titleView.setOnClickListener(clickListener);
        ((ImageView) view
                .findViewById(R.id.video_share_image_thumb_icon)).setVisibility(View.VISIBLE);

        descriptionView = (TextView) view
                .findViewById(R.id.video_share_info_description);

        // Fills the header now; on the non-1 quality path this also replaces the play listener
        // just set.
        getDraftContent();
        // The header joins the error-message group, so error messages can show in it over the
        // video item background.
        ErrorMessageUtils.addToGroup(view);
        ErrorMessageUtils.setBackgroundColor(getResources().getColor(R.color.news_feed_video_item_bg));
        return view;

    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // A video parsed before shows its header at once, while the video data is requested on
        // every call.
        if (videoData.isParsed()) {
            getDraftContent();
        }
        // Runs on every enter animation, so each entry issues the batch or refresh chosen by the
        // parse state.
        loadVideoData();
    }

    @Override
    protected final void initEmptyView() {
        // Shows the bottom action bar with the comment count text when the list is empty;
        // footerLayout is bound in createHeaderView.
        footerLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);

        actionButton.setText(getCommentCountText());

    }

    @Override
    public final void onDestroyView() {
        // Unregisters the monitor registered in onCreate and clears it, so later calls skip it.
        if (networkMonitor != null) {
            networkMonitor.unregister();
            networkMonitor = null;
        }
        super.onDestroyView();
    }

    @Override
    protected final boolean createDraftMode() {
        return false;
    }

    @Override
    protected final int getCommentType() {
        return 0;
    }

    @Override
    protected final int getCommentType2() {
        return -1;
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String topic, long owner,
                                                    long sourceId, boolean fromMe) {
        // The base mode is built first and then bound to the video model, so the publisher carries
        // the video's data.
        MiniPublisherMode model = super.createPublisherMode(topic, owner,
                sourceId, fromMe);
        bindModel(model, mVideoModel);
        return model;
    }

    @Override
    protected final void goBack() {
        // Pops with the same host types that start uses; with no activity or another type nothing
        // happens.
        if (getActivity() != null
                && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null
                && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }

    }

    @Override
    protected final void initArguments(Bundle args) {
        if (args != null) {
            // Missing "from_message" counts as true, which also marks the video available and
            // later selects the share-info request.
            fromMessage = args.getBoolean("from_message", true);
            videoData.setAvailable(fromMessage);
            long l = args.getLong("source_id", 0);
            videoData.setTimestamp(l);
            // The source id is both videoData's timestamp and the inherited sourceId.
            sourceId = l;
            String str = args.getString("user_name");
            videoData.setOwner(str);
            ownerName = str;
            // Carries the model's shareUrl text, shown as the source name on the available path.
            shareUrl = args.getString("from_name");

            long bytes = args.getLong("owner_id", 0);
            videoData.setSizeBytes(bytes);
            // "from_id" becomes sourceId2, the source profile id outside the message path.
            sourceId2 = args
                    .getLong("from_id", 0);
            ownerId = bytes;

            // Posts from the inherited publisher flow are then handled by publishHandler.
            parentHandler = publishHandler;
            sourceType = args.getInt("feedType");
            RenrenApplication.getContext().getResources().getString(R.string.newsfeed_videofeed_video_by);
            // Missing "video_support" counts as 1. For example 1 keeps the video unparsed with
            // "share_url" as its id, so the first load fetches it; 2 marks it parsed with
            // "video_url" as its id, so the first load only refreshes.
            int support = args.getInt("video_support", 1);
            videoData.setQuality(support);
            videoData.isParsed();
            shareUrl2 = args.getString("share_url");
            String vid = null;
            if (support != 1) {
                videoData.setParsed(true);
                vid = args.getString("video_url");
            } else {
                videoData.setParsed(false);
                vid = args.getString("share_url");
            }
            if (Variables.lastUpdateTime != bytes) {
                commentTitle = str
                        + RenrenApplication.getContext().getResources().getString(
                        R.string.video_share_comment_title_suffix);
            } else {
                commentTitle = str
                        + RenrenApplication.getContext().getResources().getString(
                        R.string.video_share_comment_title_suffix);
            }

            hintText = "";
            // hintText starts empty and is later set to the shown message, while hint holds the
            // owner-based title.
            hint= commentTitle;
            videoData.setVideoId(vid);
            videoData.setTitle(args.getString("title"));
            videoData.setVideoUrl(args.getString("coverUrl"));
            // Missing "type" counts as 1.
            videoData.setIndex(args.getInt("type", 1));

        }

    }

}
