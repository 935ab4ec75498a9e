/*
 * Shows a check-in with its comments: a header with author, check-in text, place and time, then a
 * paged comment list and a publisher for replies. openCheckInComment packs a CheckInCommentModel
 * into a Bundle plus an object map and opens the fragment. initArguments unpacks those values into
 * the fields that createHeaderView and initEmptyView render. When the enter animation starts,
 * refresh2 loads comments, overwrites the check-in fields from the response's "pci" object,
 * redraws the header through the handler and binds the reply list. Replies go from
 * createPublisherMode's send listener to sendPublisher, with drafts saved and restored under a key
 * built from the reply target and comment ids.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 签到评论页面
 */
@BackTop(a = "backTop")
@FlipperHeadMenu(a = {R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh}, b = {"onHeadMenuClick3", "onHeadMenuClick4"})
public class CheckInCommentFragment extends BaseCommentFragment implements CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    // Set in createHeaderView from a string resource and shown as the list footer message when
    // loading fails with error -99 or -97.
    public String noCommentText;

    private ViewGroup rootView;

    // content, poiName, pid and time hold the check-in shown in the header; initArguments seeds
    // them and refresh2 overwrites them from the "pci" object before initEmptyView redraws.
    String content = "";

    String poiName = "";
    String pid;

    long time = 0;
    
    // Passed to loadComments on every refresh; initArguments sets it true when pid is empty, and
    // the first successful load clears it again.
    boolean refreshFirst = false;

    private long lastTime = 0;

    private ImageView avatarView;

    private TextView nameView;

    private TextView contentView;

    private LinearLayout placeContainer;
    private TextView placeView;
    private ImageView placeIconView;
    
    
    private ImageView timeIconView;
    private TextView timeView;
    private ImageView photoView;

    private ImageView extraIconView;

    // Link color read in createHeaderView and used for the author name and the clickable place
    // span, so it must be read before initEmptyView runs.
    private int textColor;
    
    // Copied from the "fromType" argument, which is the model's status on the openCheckInComment
    // path; createHeaderView uses it to pick the avatar source.
    private int fromType;

    private LinearLayout footerLayout;

    // Its text is set from getCommentCountText after each successful load.
    Button replyButton;

    // Made visible by bindCommentResponse once a load succeeds.
    LinearLayout replyContainer;
    
    /**签到详情*/
    @ProguardKeep
    private CheckInCommentModel checkInCommentModel;

    /**
     * 打开一个查看签到的页面
     */
    public static void openCheckInComment(Activity context, CheckInCommentModel checkInCommentModel) {
        // Each model field is stored under a key that initArguments reads back: createTime under
        // "ownerId", placeId under "sourceId", placeName under "content", text under "poiName",
        // photoUrl under "pid", status under "fromType" and position under "feedType".
        Bundle args = new Bundle();
        args.putLong("ownerId", checkInCommentModel.createTime);
        args.putLong("sourceId", checkInCommentModel.placeId);
        args.putString("content", checkInCommentModel.placeName);
        args.putString("userName", checkInCommentModel.author);
        args.putString("poiName",  checkInCommentModel.text);
        args.putString("pid", checkInCommentModel.photoUrl);
        args.putInt("fromType", checkInCommentModel.status);
        args.putInt("feedType", checkInCommentModel.position);
        // The model itself travels in the map under "checkInCommentModel", the same name as the
        // field that createHeaderView and initEmptyView read.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("checkInCommentModel", checkInCommentModel);
        
        // Only DesktopActivity and TerminalIndependenceActivity hosts open the page; for any other
        // Activity the call does nothing.
        if (context instanceof DesktopActivity) {
            ((DesktopActivity) context).openFragmentWithArgs(
                    CheckInCommentFragment.class, args,
                    map);
        } else if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) context).pushFragment(
                    (Class<?>) CheckInCommentFragment.class, args,
                    map);
        }
        
    }


    // Builds the header from checkin_detail_header and caches its views in fields; it depends on
    // fromType, ownerName and the check-in fields already set by initArguments, and ends by
    // calling initEmptyView to fill text, place and time.
    @Override
    protected final View createHeaderView() {
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.checkin_detail_header, null);
        textColor = getResources().getColor(R.color.newsfeed_feed_text_link);
        avatarView = (ImageView) rootView
                .findViewById(R.id.newsfeed_header_avatar);
        avatarView.setVisibility(View.VISIBLE);
        bindProfileClick(avatarView);
        // Unless fromType is KIND_FIVE or KIND_TWO, the avatar is loaded from
        // checkInCommentModel.body with no null check, so the model must be set before the header
        // is built; those two kinds use loadUserAvatar instead.
        if (avatarView != null && (fromType != CheckInCommentModel.KIND_FIVE && fromType != CheckInCommentModel.KIND_TWO)) {
            loadImageUrl(avatarView, checkInCommentModel.body);
        } else {
            loadUserAvatar(avatarView);
        }

        nameView = (TextView) rootView
                .findViewById(R.id.newsfeed_header_author_name);

        nameView.setVisibility(View.VISIBLE);
        nameView.setText(ownerName);
        
        
        
        nameView.setTextColor(textColor);
        nameView.setVisibility(View.VISIBLE);
        bindProfileClick(nameView);
        
        TextView placeText = (TextView) rootView
                .findViewById(R.id.newsfeed_header_used_client);
        // This view holds the fixed check-in label; the place name goes into a separate view in
        // initEmptyView.
        placeText.setText(R.string.pulisher_checkIn);
        placeText.setVisibility(View.VISIBLE);
        
        this.photoView = (ImageView) rootView
                .findViewById(R.id.newsfeed_header_photo);
        photoView.setVisibility(View.GONE);
        
        rootView.findViewById(R.id.own_image_container);
        this.contentView = (TextView) rootView
                .findViewById(R.id.newsfeed_header_text);
        
        this.timeIconView = (ImageView) rootView
                .findViewById(R.id.newsfeed_header_time_icon);
        this.timeIconView.setImageResource(R.drawable.newsfeed_time_icon);
        this.timeView = (TextView) rootView
                .findViewById(R.id.newsfeed_header_time);
        this.timeView.setVisibility(View.VISIBLE);

        replyContainer = (LinearLayout) rootView
                .findViewById(R.id.global_comment_reply_container);

        rootView.findViewById(R.id.global_comment_bottom_container);
        replyButton = (Button) rootView
                .findViewById(R.id.global_comment_reply_button);

        footerLayout = (LinearLayout) rootView
                .findViewById(R.id.global_footer_layout);
        footerLayout.setVisibility(View.VISIBLE);
        // Read here so it is ready before any refresh2 error branch shows it as the footer
        // message.
        noCommentText = activity.getResources().getString(R.string.no_checkin_comment);
        attachEmptyView(rootView);

        // setupTextView runs first; initEmptyView then sets its own text, movement method and
        // long-click listener on contentView.
        setupTextView(contentView);
        initEmptyView();
        return rootView;
    }

    // Called from createHeaderView with the argument values and again through handler message 1
    // after refresh2 has replaced them, so it runs more than once on the same views.
    final void initEmptyView() {
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            
            // The parser turns links and emotion codes into spans, CustomLinkMovementMethod makes
            // them clickable, and the long press is handed to LongClickMenuListener with the raw,
            // unparsed content.
            PatchedSpannableStringBuilder contentSpan = LinkAndEmotionParserUtil.getInstance().parseText(activity, content);
            contentView.setText(contentSpan);
            contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentView.setOnLongClickListener(new LongClickMenuListener(activity,
            		content));
        } else {
            contentView.setVisibility(View.GONE);
        }
        //签到地址显示
        if (!TextUtils.isEmpty(poiName)) {
            placeContainer = (LinearLayout) rootView.findViewById(R.id.newsfeed_header_used_client_container);
            placeContainer.setVisibility(View.VISIBLE);
            placeView = (TextView) rootView.findViewById(R.id.newsfeed_header_used_client_tv);
            SpannableString poiNameS = new SpannableString(poiName);
            // The clickable span covers the whole name, from 0 to its length; a tap opens
            // PoiFragment.a with pid and poiName.
            poiNameS.setSpan(new TextViewClickableSpan(textColor, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    PoiFragment.a(activity, pid, 0, 255000000,
                            255000000, -0, poiName, 393);
                }
            }), 0, poiNameS.length(), 33);
            placeView.setVisibility(View.VISIBLE);
            placeView.setText(poiNameS);
            // A space and the result of NewsfeedEvent.T() follow the name; LinkMovementMethod is
            // needed for the span's click to fire.
            placeView.append(" ");
            placeView.append(NewsfeedEvent.T());
            placeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The model's richContent wins over the plain timestamp; when neither is present, the time
        // view and its icon are left untouched.
        if (checkInCommentModel != null 
                && checkInCommentModel.richContent != null) {
            timeView.setText(checkInCommentModel.richContent, TextView.BufferType.SPANNABLE);
            timeView.setMovementMethod(LinkMovementMethod.getInstance());
            timeIconView.setVisibility(View.VISIBLE);
        } else if (time != 0) {
            timeView
                    .setText(DateFormat
                            .formatRelativeTime(time));
            timeIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final BaseFlipperHead.Mode ensureFlipperMode() {
        // Unlike getFlipperMode, this always builds a head and sets no left click listener.
        return new BaseFlipperHead.ModeBuilder().setMode(
                1).setTitleText(
                getResources().getString(R.string.title_comment_text)).setShowLeftAction(true)
                .build();
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // ownerId comes from the "ownerId" argument, which openCheckInComment fills with the
        // model's createTime; when it is 0 no head mode is returned, otherwise the title is shown
        // disabled and the left action calls goBack.
        if (ownerId != 0) {
            return new BaseFlipperHead.ModeBuilder().setMode(
                    1).setTitleText(
                    RenrenApplication
                            .getInstance()
                            .getResources()
                            .getString(
                                    R.string.title_comment_text))
                    .setEnabled(false).setVisible(true).setShowLeftAction(true).setLeftClick(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goBack();
                                }
                            }).build();
        } else {
            return null;
        }
    }

    
    // Message 0 posts msg.obj as a top-level reply, with reply comment id 0, to the current source
    // and owner; message 1 redraws the header through initEmptyView after refresh2 has copied the
    // "pci" fields.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    String content = (String) msg.obj;
                    INetResponse resposne = new INetResponse() {
                        
                        @Override
                        public final void onResponse(final INetRequest request, final JsonValue response) {
                            // The response may arrive off the UI thread, so toasts and dialog
                            // changes are moved onto it; the dialog is dismissed only while the
                            // fragment is resumed.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (isResumed()) {
                                        dismissDialog();
                                    }
                                    
                                    if (response != null && response instanceof JsonObject) {
                                        JsonObject resultObject = (JsonObject) response;
                                        // When handleRequestError returns false, no toast or
                                        // progress change happens here; result 1 shows the success
                                        // toast and calls InputPublisherFragment.R(), and any
                                        // other value shows the failure toast.
                                        if (Methods.handleRequestError(request, resultObject)) {

                                            int result = (int) resultObject
                                                    .getNum("result");

                                            Methods
                                                    .showToast(
                                                            result == 1 ? RenrenApplication
                                                                    .getInstance()
                                                                    .getResources()
                                                                    .getString(R.string.comment_success)
                                                                    : RenrenApplication
                                                                            .getInstance()
                                                                            .getResources()
                                                                            .getString(R.string.comment_failed),
                                                            false);

                                            if (result == 1) {
                                                InputPublisherFragment
                                                        .R();
                                            }
                                            showProgress(false);
                                        }
                                    } else {
                                        // A null or non-object response gets the failure toast
                                        // with true as the second argument, unlike the false used
                                        // for parsed results.
                                        Methods
                                                .showToast(
                                                        RenrenApplication
                                                                .getInstance()
                                                                .getResources()
                                                                .getString(R.string.comment_failed),
                                                        true);
                                    }
                                }
                            });
                        }
                    };

                    ServiceProvider
                            .submitReply(getSourceId(), getOwnerId(), 0,
                                    content, resposne,
                                    false);
                    break;
                } //case 0 
                case 1:
                    initEmptyView();
                    break;
            }
        }

    };//Handler
    
    @Override
    public final void onEnterAnimation(Animation animation) {
        // Each time the enter animation starts, a dialog still open is dismissed while resumed and
        // comments are reloaded through refresh2.
        super.onEnterAnimation(animation);
        if (isResumed()) {
            dismissDialog();
        }
        refresh2();
    }

    @Override
    public final void refresh2() {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,final JsonValue response) {
                // A response that is not a JsonObject is dropped with no UI change.
                if (!(response instanceof JsonObject)) {
                    return;
                }
                final JsonObject object = (JsonObject) response;
                // The success branch needs both an attached fragment and a passing
                // handleRequestError; otherwise the error branch runs, so a detached fragment also
                // goes through it.
                if (isAdded()
                        && Methods.handleRequestError(request, object)) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            finishLoading();
                            //接收签到内容
                            JsonObject pci = object.getJsonObject("pci");
                            // Only a present "pci" object replaces the check-in fields; message 1
                            // is queued, so initEmptyView redraws after this runnable has
                            // finished.
                            if(pci != null) {
                                content = pci.getString("status");
                                time = pci.getNum("time");
                                poiName = pci.getString("poi_name");
                                pid = pci.getString("pid");
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                msg.sendToTarget();
                            }
                            showEmptyState(false, -1);//隐藏加载提示
                            // Called before bindCommentResponse, which then adds this page's items
                            // and calls setComments.
                            reloadComments();

                            bindCommentResponse(object);

                            // Later refreshes pass false to loadComments even when pid was empty
                            // at the start.
                            refreshFirst = false;

                            if (isResumed()) {
                                hideLoadingView();
                            }

                            refreshList();

                            // listView is only touched on the success branch. The error branch
                            // instead sets the list's empty text through listView.showFooterMessage.
                            listView.onLoadComplete();
                            isLoading = false;
                        }
                    });
                } else {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            finishLoadingWithError();
                            long errorCode = object.getNum("error_code");
                            // Errors -99 and -97 show the no-comment text and 20001 shows the
                            // not-exist text, both hiding the footer; any other code only ends
                            // loading and hides the loading view.
                            if (errorCode == -99 || errorCode == -97) {
                                reloadComments();

                                showEmptyState(true, 1);
                                listView.showFooterMessage(noCommentText);
                                setFooterVisible(false);
                            }else if(errorCode == 20001) {
                                reloadComments();
                                showEmptyState(true, 2);

                                listView.showFooterMessage(RenrenApplication.getInstance()
                                                .getResources()
                                                .getString(R.string.forward_blog_not_exist));
                                setFooterVisible(false);
                            }

                            if (isResumed()) {
                                hideLoadingView();
                            }
                            isLoading = false;
                        }
                    });

                }
            }
        };

        // Requests page pageIndex with 20 items, the same page size bindCommentResponse uses to
        // decide whether more pages remain; isLoading is set after the call and cleared by both
        // response branches.
        ServiceProvider.loadComments(sourceId, ownerId, pageIndex, 20,
                response, refreshFirst, 0, false);

        isLoading = true;
    }

    @Override
    protected final void onBeforeLoad() {
        // Before loading, opens the publisher with the default hint for a top-level comment:
        // target 0, comment 0 and replying disabled, so its draft key is "00".
        submitComment(getResources().getString(R.string.say_something), 0, 0, false);
    }

    @Override
    protected final void submitComment(String hint2, long replyTargetId,
            long replyCommentId, boolean replyEnabled2) {
        // Every publisher this fragment opens is built by createPublisherMode and shown at once.
        MiniPublisherMode mode = createPublisherMode(hint2, replyTargetId, replyCommentId,
                replyEnabled2);
        showPublisher(mode);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String hint2, final long replyTargetId,
            final long replyCommentId, final boolean replyEnabled2) {
        MiniPublisherMode mode = new MiniPublisherMode(true, 101, false, true,
                hint2, replyEnabled2, -1);
        MiniPublisherDraftDAO draftDao = new MiniPublisherDraftDAO();
        // The key joins the decimal strings of both ids, so target 0 and comment 0 give "00"; the
        // save listener rebuilds the same key, so the draft stored there is the one restored the
        // next time the publisher opens for that pair.
        final String cacheKey = String.valueOf(replyTargetId)
                + String.valueOf(replyCommentId);
        String initText = draftDao.getDraftByKey(activity, cacheKey);
        mode.a(initText);
        // Cancelling a reply, or cancelling in the send listener, switches back to
        // showDraftPublisher.
        mode.a(new MiniPublisherMode.onCancelReplyListener() {
            
            @Override
            public void onCancelReply() {
                showDraftPublisher();
            }
        });
        mode.a(new MiniPublisherMode.onSaveModeListener() {

            @Override
            public void onSaveMode(MiniPublisherMode mode) {
                MiniPublisherDraftDAO draft = new MiniPublisherDraftDAO();
                String cKey = String.valueOf(replyTargetId)
                        + String.valueOf(replyCommentId);
                draft.insertDraft(getContext(), cKey, mode.g());
            }

        });
        mode.a(new MiniPublisherMode.onSendTextListener() {

            @Override
            public void onCancel() {
                showDraftPublisher();
            }

            @Override
            public void onSend(MiniPublisherMode model) {
                
                // A statistics record is logged before the request is sent; the publisher then
                // returns to draft mode without waiting for the response.
                StatisticsManager.replyStatistics(1,
                        1,
                        String.valueOf(260),
                        String.valueOf(getSourceId()),
                        String.valueOf(getSourceType()),
                        String.valueOf(replyCommentId));
                sendPublisher(model, replyCommentId);
                showDraftPublisher();
            }
        });

        return mode;
    };

    // Posts the publisher's text as a reply to replyCommentId on this source and owner; unlike
    // handler message 0, a successful result does not call InputPublisherFragment.R().
    private void sendPublisher(MiniPublisherMode mode, long replyCommentId) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,
                    final JsonValue response) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isResumed()) {
                            dismissDialog();
                        }
                        // Null or non-object responses get the failure toast and stop; for an
                        // object, nothing is shown when handleRequestError returns false.
                        if (response == null
                                || !(response instanceof JsonObject)) {
                            Methods.showToast(RenrenApplication.getInstance()
                                    .getResources().getString(
                                            R.string.comment_failed), true);

                            return;
                        }
                        JsonObject resultObject = (JsonObject) response;
                        if (Methods.handleRequestError(request, resultObject)) {

                            int result = (int) resultObject.getNum("result");

                            Methods.showToast(result == 1 ? RenrenApplication
                                    .getInstance().getResources().getString(
                                            R.string.comment_success)
                                    : RenrenApplication.getInstance()
                                            .getResources().getString(
                                                    R.string.comment_failed),
                                    false);

                            showProgress(false);
                        }
                    }
                });

            }
        };
        String content = "";
        // When q() is non-empty, it is placed in front of the typed text getArguments(). This happens, for
        // example, with a reply prefix.
        if(mode.q() != null && !mode.q().equals("")) {
            content =  mode.q() + mode.g();
        } else {
            content = mode.g();
        }

        ServiceProvider.submitReply(sourceId, ownerId, replyCommentId,
                content, response, false);
    }

    // Fills the header's reply count and the comment list from a loadComments response; "count"
    // drives the empty state and paging, and "reply_list" supplies the items.
    private void bindCommentResponse(JsonObject response) {
        replyContainer.setVisibility(View.VISIBLE);
        
        commentCount = (int) response.getNum("count");
        replyButton.setText(getCommentCountText());
        
        if (commentCount == 0) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            
            // More pages remain while pageIndex * 20 is below the count; for example pageIndex 2
            // with count 35 gives 40 >= 35 and hides the footer, while count 45 gives 40 < 45 and
            // shows it.
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            // A missing reply_list leaves the list unchanged; an empty one still reaches
            // setComments.
            JsonArray comList = response.getJsonArray("reply_list");
            if (comList != null) {
                int length = comList.size();
                if (length > 0) {
                    // copyInto needs the array sized to the list, hence length.
                    JsonObject[] object = new JsonObject[length];
                    comList.copyInto(object);

                    for (int i = 0; i < length; ++i) {
                        CommentItem item = new CommentItem();
                        item.c(object[i].getNum("user_id"));// 评论者userid
                        item.b(object[i].getNum("id")); // 评论id
                        item.c(object[i].getString("user_name"));// name
                        item.d(object[i].getString("content"));// 内容
                        item.d(object[i].getNum("time"));// 时间
                        item.e(object[i].getString("head_url"));//头像URL

                        // The display string wraps item.l() in #388FC3 font tags and item.m() in
                        // black font tags, separated by a space, and is passed to item.b as HTML
                        // markup.
                        StringBuffer sb = new StringBuffer();
                        sb.append(
                                "<font color=\"#388FC3\">").append(
                                item.l()).append(
                                "</font> ");
                        sb.append(
                                "<font color='black'>").append(
                                item.m()).append(
                                "</font>");
                        item.b(sb.toString());
                        addComment(item);
                    }

                }
                setComments(comments);
            } 
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected final int getCommentType() {
        return 0;
    }


    @Override
    protected final void initArguments(Bundle args) {
        // With null args every field keeps its declared default and refreshFirst stays false.
        if (args != null) {


            ownerId = args.getLong("ownerId", 0);
            sourceId = args.getLong("sourceId", 0); 

            ownerName = args.getString("userName"); 

            // sourceType comes from "feedType", which openCheckInComment fills from the model's
            // position.
            sourceType = args.getInt("feedType");

            content = args.getString("content");
            poiName = args.getString("poiName");
            pid = args.getString("pid");
            
            // openCheckInComment writes no "time" key, so this is 0 on that path and the header
            // shows a time only through richContent or after refresh2 fills it.
            time = args.getLong("time", 0);
            fromType = args.getInt("fromType");

            RenrenApplication.getInstance().getResources()
            .getString(R.string.finish_checkin);
            
            // On the openCheckInComment path pid is the model's photoUrl; a null or empty value
            // makes the next loadComments call pass true.
            if (TextUtils.isEmpty(pid)) {
                refreshFirst = true;
            }
            hint = RenrenApplication.getInstance().getResources()
                    .getString(R.string.title_comment_text);
        }
    }
}
