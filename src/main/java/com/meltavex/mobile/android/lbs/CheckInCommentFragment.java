/*
 * Shows one check-in and its comment thread: a header with author, status text, place link and
 * time, a paged reply list, and a mini publisher for sending replies. The open method packs a
 * CheckInCommentModel into a Bundle and an object map; initArguments reads the Bundle into fields,
 * and createHeaderView builds the header and fills it through initEmptyView. After the enter
 * animation, refresh2 loads comments. A successful load overwrites content, time, poiName and pid
 * from the response and sends handler message 1, which re-runs initEmptyView. The same load then
 * passes the response to showReplies, which builds the list rows. Replies go through
 * createPublisherMode and sendComment, and unsent text is kept as a draft keyed by the two ids.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.CommentInterface;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

@FlipperHeadMenu(a = {R.string.flipperHead_menu_comment_return_top, R.string.flipperHead_menu_comment_refresh}, b = {"onHeadMenuClick3", "onHeadMenuClick4"})
@BackTop(a = "backTop")
public class CheckInCommentFragment extends BaseCommentFragment implements CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    private ViewGroup rootView;
    private LinearLayout poiLayout;
    private ImageView headImage;
    private TextView userNameText;
    private TextView contentText;


    private TextView replyText2;

    private ImageView moreIcon;
    private ImageView timeIcon;
    private TextView timeText;

    private LinearLayout replyListLayout;
    private LinearLayout bottomLayout;
    Button replyButton;

    // Status text for the header. It starts as the "content" argument and is replaced by the
    // response's "status" after a successful load; an empty or null value hides contentText.
    String content = "";
    // Place name. When it is non-empty, initEmptyView shows it as a clickable span; it is replaced
    // by "poi_name" after a load.
    String poiName = "";
    private ImageView badgeImage;
    private ImageView arrowIcon;
    private int highlightColor;
    // Creation time passed to DateFormat.formatRelativeTime. A value of 0 means no time is shown,
    // unless the model has richContent.
    long time = 0;
    // Compared against KIND_FIVE and KIND_TWO in createHeaderView to choose where the avatar image
    // comes from.
    private int fromType;

    // True when the pid argument is null or empty. It is handed to loadComments and cleared after
    // the first successful load, so later pages pass false.
    boolean pidMissing = false;
    String pid;

    private long lastRefreshTime = 0;

    // open puts the model into the object map under a key equal to this field's name.
    // createHeaderView reads its body for the avatar, and initEmptyView null-checks it before
    // reading richContent.
    @ProguardKeep
    private CheckInCommentModel checkInCommentModel;

    // Each Bundle key written here is read back by initArguments. No "time" key is written, so
    // time starts at 0 and is filled only by a successful load.
    public static void open(Activity ac, CheckInCommentModel model) {
        Bundle args = new Bundle();
        args.putLong("ownerId", model.createTime);
        args.putLong("sourceId", model.placeId);
        args.putString("content", model.placeName);
        args.putString("userName", model.author);
        args.putString("poiName", model.text);
        args.putString("pid", model.photoUrl);
        args.putInt("fromType", model.status);
        args.putInt("feedType", model.position);

        HashMap<String, Object> objArgs = new HashMap<>();
        objArgs.put("checkInCommentModel", model);

        // DesktopActivity and TerminalIndependenceActivity host this fragment; any other Activity
        // opens it in a new TerminalIndependenceActivity.
        if (ac instanceof DesktopActivity) {
            ((DesktopActivity) ac).openFragmentWithArgs(CheckInCommentFragment.class, args, objArgs);
        } else {
            if (ac instanceof TerminalIndependenceActivity) {
                ((TerminalIndependenceActivity) ac).pushFragment(CheckInCommentFragment.class, args, objArgs);
            } else {
                TerminalIndependenceActivity.startFragmentWithMapAndBundle(ac, CheckInCommentFragment.class, objArgs, args, true, false, 0);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // Set in createHeaderView and used as the list's empty text when a load fails with error code
    // -99 or -97.
    public String title;

    // With null arguments every field keeps its default: content and poiName stay "", time stays 0
    // and pidMissing stays false. getString may replace the "" defaults with null, which the
    // TextUtils.isEmpty checks later accept.
    @Override
    protected final void initArguments(Bundle arguments) {
        if (arguments != null) {
            ownerId = arguments.getLong("ownerId", 0);
            sourceId = arguments.getLong("sourceId", 0);
            ownerName = arguments.getString("userName");
            sourceType = arguments.getInt("feedType");
            content = arguments.getString("content");
            poiName = arguments.getString("poiName");
            pid = arguments.getString("pid");
            time = arguments.getLong("time", 0);
            fromType = arguments.getInt("fromType");
            RenrenApplication.getInstance().getResources().getString(R.string.comment);

            // TextUtils.isEmpty covers both a missing key (null) and an empty string.
            if (TextUtils.isEmpty(pid)) {
                pidMissing = true;
            }
            hint = RenrenApplication.getInstance().getResources().getString(R.string.placetips);
        }
    }

    // Builds the header from check_in_comment_fragment and finds every view that initEmptyView,
    // showReplies and refresh2 later use, so it has to run before any of them. fromType must
    // already be set by initArguments when it runs.
    @Override
    protected final View createHeaderView() {
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.check_in_comment_fragment, null);
        highlightColor = getResources().getColor(R.color.dialog_text_color);

        headImage = rootView.findViewById(R.id.avatar_view);
        headImage.setVisibility(View.VISIBLE);
        bindProfileClick(headImage);
        // Avatar source: if fromType is neither KIND_FIVE nor KIND_TWO, the model's body is loaded
        // as an image URL. For example, fromType equal to KIND_TWO falls through to
        // loadUserAvatar.
        if (headImage != null &&
            fromType != CheckInCommentModel.KIND_FIVE &&
            fromType != CheckInCommentModel.KIND_TWO) {
            loadImageUrl(headImage, checkInCommentModel.body);
        } else {
            loadUserAvatar(headImage);
        }

        userNameText = rootView.findViewById(R.id.user_name);
        userNameText.setVisibility(View.VISIBLE);
        userNameText.setText(ownerName);
        userNameText.setTextColor(highlightColor);
        userNameText.setVisibility(View.VISIBLE);
        bindProfileClick(userNameText);

        TextView nameText = rootView.findViewById(R.id.check_in_name);
        nameText.setText(R.string.newsfeed_lbs_send);
        nameText.setVisibility(View.VISIBLE);


        // The badge is always hidden on this screen.
        badgeImage = rootView.findViewById(R.id.badge_img);
        badgeImage.setVisibility(View.GONE);

        rootView.findViewById(R.id.more_icon);

        contentText = (TextView) rootView.findViewById(R.id.user_status);
        timeIcon = rootView.findViewById(R.id.time_icon);
        timeIcon.setImageResource(R.drawable.lbs_iphone_tip);
        timeText = (TextView) rootView.findViewById(R.id.time_text);
        timeText.setVisibility(View.VISIBLE);

        replyListLayout = rootView.findViewById(R.id.reply_list_layout);
        rootView.findViewById(R.id.comment_icon);
        replyButton = rootView.findViewById(R.id.comment_btn);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);

        // Stored for refresh2's error path, which may run long after the header is built.
        title = activity.getResources().getString(R.string.check_in_comment_title);
        // The empty view is attached before initEmptyView runs, because initEmptyView fills
        // contentText and timeText.
        attachEmptyView(rootView);
        initEmptyView();
        return rootView;
    }

    // Copies the current content, poiName, pid and time into the header views. It runs once from
    // createHeaderView and again through handler message 1 after a load has replaced those fields.
    final void initEmptyView() {
        // Content is parsed for links and emotions. CustomLinkMovementMethod makes those spans
        // clickable, and a long press opens LongClickMenuListener with the raw text.
        if (!TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.VISIBLE);
            PatchedSpannableStringBuilder txt = LinkAndEmotionParserUtil.getInstance().parseText(activity, content);
            contentText.setText(txt);
            contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentText.setOnLongClickListener(new LongClickMenuListener(activity, content));
        } else {
            contentText.setVisibility(View.GONE);
        }
        // The place row is only ever made visible here. An empty poiName leaves the row as it
        // already was.
        if (!TextUtils.isEmpty(poiName)) {
            poiLayout = (LinearLayout) rootView.findViewById(R.id.place_layout_for_diss);
            poiLayout.setVisibility(View.VISIBLE);
            replyText2 = (TextView) rootView.findViewById(R.id.reply_text2);

            SpannableString tmpText = new SpannableString(poiName);
            TextViewClickableSpan click = new TextViewClickableSpan(highlightColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pid and poiName are read from the fields at click time, so a click after a
                    // reload opens the pid returned by the server. The remaining numeric arguments
                    // are fixed.
                    PoiDetailFragment.startPoiDetail(activity,pid,poiName,0,1,255000000,255000000,0,393);
                }
            });

            // The span covers the whole name. For "Cafe" it runs from 0 to 4, and
            // EXCLUSIVE_EXCLUSIVE keeps the appended text below outside the span.
            tmpText.setSpan(click, 0, tmpText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            replyText2.setVisibility(View.VISIBLE);
            replyText2.setText(tmpText);
            replyText2.append(" ");
            replyText2.append(NewsfeedEvent.createPoiSpan());

            // Without a LinkMovementMethod the TextViewClickableSpan would not receive clicks.
            replyText2.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // richContent takes precedence over time. When richContent is null and time is 0, timeText
        // and timeIcon are left untouched.
        if (checkInCommentModel != null && checkInCommentModel.richContent != null) {
            timeText.setText(checkInCommentModel.richContent, TextView.BufferType.SPANNABLE);
            timeText.setMovementMethod(LinkMovementMethod.getInstance());
            timeIcon.setVisibility(View.VISIBLE);
        } else {
            if (time != 0) {
                timeText.setText(DateFormat.formatRelativeTime(time));
                timeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // Requests the page at pageIndex with 20 items per page, passing pidMissing and
    // getCommentType(). isLoading is set to true right after the call is issued, and both result
    // paths clear it on the UI thread.
    @Override
    public final void refresh2() {
        ServiceProvider.loadComments(sourceId, ownerId, pageIndex, 20, new INetResponse() {
                    @Override
                    public void onResponse(INetRequest req, JsonValue res) {
                        if (res instanceof JsonObject) {
                            final JsonObject object = (JsonObject) res;
                            // A detached fragment is treated like a failed request, so no data is
                            // written into views that are no longer shown.
                            if (!isAttached() || !Methods.handleRequestError(req, object)) {
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadFailed();
                                        long errorCode = object.getLong("error_code");
                                        // Codes -99 and -97 show empty state 1 with the title.
                                        // Code 20001 shows empty state 2 with the no-message text.
                                        // Any other code only reports the failure and hides the
                                        // progress bar.
                                        if (errorCode == -99 || errorCode == -97) {
                                            reloadComments();
                                            showEmptyState(true, 1);
                                            listView.setEmptyText(title);
                                            setFooterVisible(false);
                                        } else if (errorCode == 20001) {
                                            reloadComments();
                                            showEmptyState(true, 2);
                                            listView.setEmptyText(RenrenApplication.getInstance().getResources().getString(R.string.friend_feed_site_list_no_message));
                                            setFooterVisible(false);
                                        }
                                        if (isAttached()) {
                                            dismissProgressBar();
                                        }
                                        isLoading = false;
                                    }
                                });
                            } else {
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadSucceeded();
                                        // Header fields come from the "pci" object. Sending
                                        // message 1 defers initEmptyView to the handler instead of
                                        // calling it inline; when "pci" is absent the header stays
                                        // as it was.
                                        JsonObject jsPCi = object.getJsonObject("pci");
                                        if (jsPCi != null) {
                                            content  = jsPCi.getString("status");
                                            time = jsPCi.getLong("time");
                                            poiName = jsPCi.getString("poi_name");
                                            pid = jsPCi.getString("pid");
                                            Message msg = handler.obtainMessage();
                                            msg.what = 1;
                                            msg.sendToTarget();
                                        }
                                        // Order matters: the empty state is hidden and the
                                        // comments are reloaded before showReplies appends the new
                                        // items, and only then are the list and its view
                                        // refreshed.
                                        showEmptyState(false, -1);
                                        reloadComments();
                                        showReplies(object);
                                        pidMissing = false;
                                        if (isAttached()) {
                                            dismissProgressBar();
                                        }
                                        refreshList();
                                        listView.refresh();
                                        isLoading = false;
                                    }
                                });
                            }
                        }
                    }
                }, pidMissing,
                getCommentType(), false);
        isLoading = true;
    }

    // 回复评论
    private void showReplies(JsonObject jsMain) {
        replyListLayout.setVisibility(View.VISIBLE);
        commentCount = (int) jsMain.getLong("count");
        replyButton.setText(getCommentCountText());

        if (commentCount == 0) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            // The footer shows while more items remain. With commentCount 35, pageIndex 1 gives 20
            // < 35, so the footer is shown; pageIndex 2 gives 40 >= 35, so it is hidden.
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray ja = jsMain.getJsonArray("reply_list");
            // A missing "reply_list" skips setComments entirely. An empty array skips the loop but
            // still calls setComments.
            if (ja != null) {
                int length = ja.size();
                if (length > 0) {
                    JsonObject[] array = new JsonObject[length];
                    ja.copyInto(array);
                    for (int i = 0; i < length; i++) {
                        CommentItem item = new CommentItem();
                        item.setUserId(array[i].getLong("user_id"));
                        item.setItemId(array[i].getLong("id"));
                        item.setAuthor(array[i].getString("user_name"));
                        item.setAvatarUrl(array[i].getString("content"));

                        item.setCreateTime(array[i].getLong("time"));
                        item.setContent(array[i].getString("head_url"));
                        StringBuffer myBuffer = new StringBuffer();
                        // The subtitle is built from getAuthor and getAvatarUrl, which hold
                        // "user_name" and "content". For "Ann" and "hi" it becomes <font
                        // color="#388FC3">Ann</font> <font color='black'>hi</font>.
                        myBuffer.append("<font color=\"#388FC3\">").append(item.getAuthor()).append("</font> ");
                        myBuffer.append("<font color='black'>").append(item.getAvatarUrl()).append("</font>");
                        item.setSubtitle(myBuffer.toString());
                        addComment(item);
                    }
                }
                setComments(comments);
            }
        }
    }

    // The head bar is built only when ownerId is non-zero; otherwise null is returned. Its single
    // item is disabled, carries the placetips title, and calls goBack when clicked.
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        if (ownerId != 0) {
            BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder();
            return builder
                    .setType(1)
                    .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.placetips))
                    .setEnabled(false)
                    .setVisible(true)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack();
                        }
                    })
                    .build();
        } else {
            return null;
        }
    }

    @Override
    protected final int getCommentType() {
        // Passed to ServiceProvider.loadComments as the comment type for check-ins.
        return 0;
    }

    @Override
    protected final void submitComment(String sourceName, long ownerId, long sourceId, boolean selfComment) {
        // The arguments are handed to createPublisherMode in the order they arrive, and the
        // resulting mode is shown at once.
        showWithMode(createPublisherMode(sourceName, ownerId, sourceId, selfComment));
    }

    @Override
    protected final void onBeforeLoad() {
        // Opens the publisher with the loading text as its title and both ids 0. The draft key
        // therefore becomes "0" + "0" = "00".
        submitComment(getResources().getString(R.string.lbs_comment_loading_text), 0L, 0L, false);
    }

    // Message 0 carries the reply text in obj and submits it with replyId 0. Message 1 re-applies
    // the header fields and is sent by refresh2.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String chatValue = (String) msg.obj;
                    final INetResponse response = new INetResponse() {

                        @Override
                        public final void onResponse(final INetRequest request, final JsonValue response) {
                            // The network callback switches to the UI thread before touching views
                            // or showing toasts.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAttached()) {
                                        dismissProgress();
                                    }
                                    // A null or non-object response shows the network error toast
                                    // with true. A handled error object shows nothing beyond
                                    // hiding the progress.
                                    if (response != null && response instanceof JsonObject) {
                                        JsonObject obj = (JsonObject) response;
                                        if (Methods.handleRequestError(request, obj)) {
                                            int result = (int) obj.getLong("result");
                                            String text = result == 1 ?
                                                    RenrenApplication.getInstance().getResources().getString(R.string.lbs_tips_submit_successed) :
                                                    RenrenApplication.getInstance().getResources().getString(R.string.network_error_later_try);
                                            Methods.showToast(text, false);
                                            if (result == 1) {
                                                // The publisher is marked done only when the
                                                // result equals 1.
                                                InputPublisherFragment.setPublishDone();
                                            }
                                            // Runs for both result values once handleRequestError
                                            // has accepted the object.
                                            showProgress(false);
                                        }
                                    } else {
                                        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.network_error_later_try), true);
                                    }
                                }
                            });
                        }
                    };
                    ServiceProvider.submitReply(getSourceId(), getOwnerId(), 0L, chatValue, response, false);
                    break;
                case 1:
                    initEmptyView();
                    break;
            }
        }
    };

    // Loading starts only after the enter animation, so the first refresh2 call happens here
    // rather than in createHeaderView.
    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        if (isAttached()) {
            dismissProgress();
        }
        refresh2();
    }

    // The draft key joins the two ids as decimal strings. For example, sourceId 12 and ownerId 345
    // give "12345". The key is used both to prefill the text and, on save, to write it back.
    @Override
    protected final MiniPublisherMode createPublisherMode(final String dialogTitle, final long sourceId, final long ownerId, final boolean postItem) {
        MiniPublisherMode mode = new MiniPublisherMode(true,
                101, false, true, dialogTitle, postItem, -1);
        MiniPublisherDraftDAO draft = new MiniPublisherDraftDAO();
        String key = "";
        key = String.valueOf(sourceId) + String.valueOf(ownerId);
        mode.setText(draft.getDraftByKey(activity, key));
        mode.setCancelReplyListener(new MiniPublisherMode$onCancelReplyListener() {
            @Override
            public void onCancelReply() {
                showDraftPublisher();
            }
        });
        mode.setSaveModeListener(new MiniPublisherMode$onSaveModeListener() {
            @Override
            public void onSaveMode(MiniPublisherMode et) {
                MiniPublisherDraftDAO draft = new MiniPublisherDraftDAO();
                String key = "";
                key = String.valueOf(sourceId) + String.valueOf(ownerId);
                draft.insertDraft(getContext(), key, et.getText());
            }
        });
        mode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {
            @Override
            public void onSendText(MiniPublisherMode et) {
                // Logs the reply with fixed codes 1, 1 and 260, plus the fragment's source id,
                // source type and this mode's ownerId.
                StatisticsManager.replyStatistics(1, 1,
                        String.valueOf(260),
                        String.valueOf(getSourceId()),
                        String.valueOf(getSourceType()),
                        String.valueOf(ownerId));
                // The ownerId captured by this mode is sent as the replyId. Afterwards the draft
                // publisher is shown again, as it is after cancel.
                sendComment(et, ownerId);
                showDraftPublisher();
            }

            @Override
            public void onCancel() {
                showDraftPublisher();
            }
        });
        return mode;
    }

    // Submits et's text as a reply to sourceId and ownerId read from the fragment's own fields,
    // together with the given replyId. Unlike handler message 0, a result of 1 does not call
    // setPublishDone.
    private void sendComment(MiniPublisherMode et, long replyId) {
        final INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached()) {
                            dismissProgress();
                        }
                        if (response != null && response instanceof JsonObject) {
                            JsonObject obj = (JsonObject) response;
                            if (Methods.handleRequestError(request, obj)) {
                                int result = (int) obj.getLong("result");
                                String text = result == 1 ? RenrenApplication.getInstance().getResources().getString(R.string.lbs_tips_submit_successed)
                                        : RenrenApplication.getInstance().getResources().getString(R.string.network_error_later_try);
                                Methods.showToast(text, false);
                                showProgress(false);
                            }
                        } else {
                            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.network_error_later_try), true);
                        }
                    }
                });
            }
        };
        String body;
        // A non-empty content is prepended without a separator: content "A" and text "b" give body
        // "Ab". A null or "" content sends the text alone.
        if (et.getContent() != null && !"".equals(et.getContent())) {
            body = et.getContent() + et.getText();
        } else {
            body = et.getText();
        }
        ServiceProvider.submitReply(sourceId, ownerId, replyId, body, response, false);
    }

}
