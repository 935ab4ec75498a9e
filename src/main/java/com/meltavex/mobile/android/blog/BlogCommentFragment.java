/*
 * Shows one blog post's header and a paged list of its comments, and lets the user reply or share.
 * launch packs the post into a Bundle plus an object map, initArguments reads them back, and
 * createHeaderView builds and caches the header views. onEnterAnimation then starts loading by one
 * of three paths, chosen by replyText and fromType. Network replies arrive in small INetResponse
 * classes that post Runnables back through runOnUi; these write the fragment's package-visible
 * fields (title, content, hasError, networkErrorText) and call registerRtPushReceiver, refresh2
 * and applyCommentData. The publisher built in createPublisherMode is wired to draft, cancel and
 * send listeners that call back into the fragment.
 */
package com.meltavex.mobile.android.blog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CommentInterface;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.friends.AtFriendsInfo;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;

/**
 * The head-menu methods appear here only as name strings, three titles next to three method names,
 * so onHeadMenuClick2 and the others must keep these exact names.
 */
@BackTop(method = "backTop")
@FlipperHeadMenu(titles = {R.string.lbs_see_menu, R.string.newsfeed_detail_submit, R.string.photo_head_menu},
        methods = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"})
public class BlogCommentFragment extends BaseCommentFragment implements CommentInterface, MenuEvent.ExitCallback,
        MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    // Copied from the "from_type" argument and 0 when that key is absent. KIND_ONE and KIND_FOUR
    // fill the header from the launch arguments at creation and load comments directly, skipping
    // the blog-info request.
    private int fromType = 0;
    /**
     * 日志内容
     */
    String content;
    /**
     * 标题
     */
    String title;
    // Passed through launch's object map under a key equal to this field's name, and @ProguardKeep
    // keeps that name fixed. It must be non-null when fromType is KIND_ONE or KIND_FOUR, because
    // createHeaderView then reads its body for the avatar.
    @ProguardKeep
    BlogCommentModel mBlogCommentModel;
    // Assigned to parentHandler in initArguments; SendHandler turns a what-0 message carrying the
    // typed text into a share request.
    private final Handler sendHandler = new SendHandler(this);
    LinearLayout commentListLayout;
    Button commentButton;
    // Right title-bar button from getFlipperMode; it opens the reply publisher unless replyText is
    // set or hasError is true.
    private View.OnClickListener replyClickListener = new ReplyClickListener(this);

    private ImageView headImageView;
    private TextView userNameView;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    //分享icon
    private ImageView shareIcon;
    private ImageView moreIcon;
    private TextView timeView;
    private String timeText;
    // Set in createHeaderView and read by LoadCommentsError and RefreshCommentsError as the footer
    // message for error codes -99 and -97.
    public String networkErrorText;
    private ImageView emptyIcon;
    private String placeholderText;
    private String extraText2;
    /**
     * 添加网络请求
     */
    private INetRequest[] netRequests;
    // Read from resources at the start of createHeaderView, before registerRtPushReceiver uses it
    // for the title's click span.
    private int titleColor;
    private LinearLayout footerLayout;

    /**
     * 打开日志评论页
     */
    public static void launch(Activity activity, BlogCommentModel model) {
        Bundle args = new Bundle();
        args.putString("user_name", model.author);
        args.putLong("uid", model.viewCount);
        args.putLong("bid", model.replyCount);
        args.putString("title", model.title);
        args.putString("password", model.getContent());
        if (model.richContent != null) {
            args.putString("time", model.richContent.toString());
        }
        args.putString("content", model.url);
        args.putInt("from_type", model.commentType2);

        HashMap<String, Object> objs = new HashMap<String, Object>();
        objs.put("mBlogCommentModel", model);
        // Any other activity opens it in a new TerminalIndependenceActivity.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(BlogCommentFragment.class, args, objs);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(BlogCommentFragment.class, args, objs);
        } else {
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, BlogCommentFragment.class, objs, args, true, false, 0);
        }
    }

    // Posts the publisher's text as a blog comment, and PublishResponse then shows the result. The
    // forward flag becomes 1 or 0, and any non-empty getContent() is put before getText(): content
    // "ab" and text "cd" send "abcd", while null or "" content sends just "cd". businessId is the
    // appId passed in by SendTextListener.
    void sendPublisherMode(MiniPublisherMode publisherMode, long businessId) {

        PublishResponse pubresponse = new PublishResponse(this);
        int forward;
        if (publisherMode.isForward()) {
            forward = 1;
        } else {
            forward = 0;
        }
        String content;
        if (publisherMode.getContent() != null && !publisherMode.getContent().equals("")) {
            content = publisherMode.getContent() + publisherMode.getText();
        } else {
            content = publisherMode.getText();
        }
        ServiceProvider.addBlogComment(sourceId, ownerId, businessId, content, forward, pubresponse, false);
    }

    // Fills the comment list from one page of the comments response. A count of 0 shows empty
    // state 0 and never reads comment_list. Otherwise the footer stays visible while more pages
    // remain: with pageIndex 1 and count 45, 20 < 45 keeps it, and with pageIndex 3, 60 >= 45
    // hides it.
    void applyCommentData(JsonObject jsonObject) {
        commentListLayout.setVisibility(View.VISIBLE);
        // The number is truncated to int and stored before getCommentCountText runs on the next
        // line.
        commentCount = (int) jsonObject.getNum("count");
        commentButton.setText(getCommentCountText());
        if (commentCount == 0) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray li = jsonObject.getJsonArray("comment_list");
            // setComments runs only when comment_list is present, and it still runs when that
            // array is empty.
            if (li != null) {
                int listSize = li.size();
                if (listSize > 0) {
                    JsonObject[] list = new JsonObject[listSize];
                    li.copyInto(list);

                    for (int i = 0; i < listSize; i++) {
                        CommentItem item = new CommentItem();
                        item.setUserId(list[i].getNum("user_id"));
                        item.setItemId(list[i].getNum("id"));
                        item.setAuthor(list[i].getString("user_name"));
                        item.setContent(list[i].getString("content"));
                        item.setCreateTime(list[i].getNum("time"));
                        item.setImageUrl(list[i].getString("head_url"));
                        item.setType((int) list[i].getNum("whisper"));
                        // The subtitle is HTML: the author in #388FC3, a space, then the content
                        // in black. Both are escaped first, so characters such as < or & in user
                        // text show as written instead of becoming markup; author "A&B" becomes
                        // A&amp;B inside the first font tag.
                        StringBuffer contentbuffer = new StringBuffer();

                        contentbuffer.append("<font color=\"#388FC3\">").append(htmlEncode(item.getAuthor())).append("</font> ");
                        contentbuffer.append("<font color='black'>").append(htmlEncode(item.getContent())).append("</font>");
                        item.setSubtitle(contentbuffer.toString());
                        item.setAvatarUrl(item.getContent());
                        addComment(item);
                    }
                }
                setComments(comments);
            }
        }

    }

    // Returns null for null input instead of passing it on to TextUtils.htmlEncode.
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // Builds and returns a request for the current comment page, 20 comments per page, answered by
    // RefreshCommentsResponse. isLoading is set here and cleared when that response arrives. The
    // callers shown run the request only through ServiceProvider.batchRun, together with
    // setupListView's request.
    private INetRequest initEmptyView() {
        RefreshCommentsResponse response = new RefreshCommentsResponse(this);
        isLoading = true;
        INetRequest request = ServiceProvider.getBlogComments(sourceId, ownerId, pageIndex, 20, replyText, 0,
                response, true);
        return request;
    }

    // Builds the blog-info request answered by BlogInfoResponse, which fills header fields but
    // loads no comments, because the same batch already carries the comment request.
    private INetRequest setupListView() {
        BlogInfoResponse response = new BlogInfoResponse(this);
        INetRequest request = ServiceProvider.getBlogInfo(ownerId, sourceId, replyText, 0, 1, response, true);
        return request;
    }

    /**
     * 初始化头部
     */
    final void registerRtPushReceiver() {
        if (title != null) {
            SpannableString spanstring = new SpannableString(title);
            // The click span covers the whole title, so for "Hello" it runs from 0 to 5 and any
            // tap reaches ContentClickListener; CustomLinkMovementMethod lets the span receive
            // those taps.
            int realStart = 0;
            int realEnd = title.length() + realStart;
            Methods.setClickSpan(spanstring, titleColor, realStart, realEnd, new ContentClickListener(this));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(spanstring, TextView.BufferType.SPANNABLE);
            titleView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            titleView.setOnLongClickListener(new LongClickMenuListener(activity, spanstring.toString()));
        }
        // 内容
        if (content != null && !content.equals("")) {
            // Skipped for null or empty content; a tap on the content opens the blog through
            // OpenBlogClickListener.
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
            contentView.setOnClickListener(new OpenBlogClickListener(this));
            contentView.setOnLongClickListener(new LongClickMenuListener(activity, content));
        }
        // 时间
        if (mBlogCommentModel != null && mBlogCommentModel.richContent != null) {
            // Uses the model's spannable richContent when present, with LinkMovementMethod for its
            // links; otherwise it falls back to the plain timeText read from the "time" argument.
            timeView.setText(mBlogCommentModel.richContent, TextView.BufferType.SPANNABLE);
            timeView.setMovementMethod(LinkMovementMethod.getInstance());
            emptyIcon.setVisibility(View.VISIBLE);
        } else {
            timeView.setText(timeText);
            emptyIcon.setVisibility(View.VISIBLE);
        }
    }

    // Each call returns a new ContentClickListener bound to this fragment.
    private View.OnClickListener registerNewsPushReceiver() {
        return new ContentClickListener(this);
    }

    // Requests blog info through BlogInfoLoadResponse; on success BlogInfoLoadTask fills the
    // header and then calls refresh2 to load comments.
    private void checkScrollOffset() {
        BlogInfoLoadResponse response = new BlogInfoLoadResponse(this);
        ServiceProvider.getBlogInfo(ownerId, sourceId, replyText, 0, 1, response, false);
    }

    // 获得最新的赞和评论数量
    private void getScrollPosition() {
        if (replyText == null || "".equals(replyText)) {
            if (fromType == BlogCommentModel.KIND_ONE || fromType == BlogCommentModel.KIND_FOUR) {
                refresh2();
            } else {
                BlogInfoLoadResponse response = new BlogInfoLoadResponse(this);
                ServiceProvider.getBlogInfo(ownerId, sourceId, replyText, 0, 1, response, false);
            }
        } else {
            netRequests = new INetRequest[2];
            netRequests[0] = initEmptyView();
            netRequests[1] = setupListView();
            ServiceProvider.batchRun(netRequests);
        }
    }

    // Inflates the header, caches its views in fields, and sets titleColor and networkErrorText;
    // registerRtPushReceiver and the error runnables rely on these being set first.
    @Override
    protected final View createHeaderView() {
        ViewGroup headerView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.blog_comment_header, null);
        titleColor = getResources().getColor(R.color.newsfeed_name);
        headImageView = (ImageView) headerView.findViewById(R.id.source_image);
        headImageView.setVisibility(View.VISIBLE);
        bindProfileClick(headImageView);
        // For KIND_ONE and KIND_FOUR the avatar image comes from mBlogCommentModel.body; every
        // other kind uses loadUserAvatar.
        if (headImageView != null && (fromType == BlogCommentModel.KIND_ONE || fromType == BlogCommentModel.KIND_FOUR)) {
            loadImageUrl(headImageView, mBlogCommentModel.body);
        } else {
            loadUserAvatar(headImageView);
        }
        userNameView = (TextView) headerView.findViewById(R.id.source_name);
        userNameView.setVisibility(View.VISIBLE);
        userNameView.setText(ownerName);
        userNameView.setTextColor(titleColor);
        userNameView.setVisibility(View.VISIBLE);
        bindProfileClick(userNameView);
        headerView.findViewById(R.id.more_icon);
        titleView = (TextView) headerView.findViewById(R.id.blog_title);
        titleView.setVisibility(View.VISIBLE);
        contentView = (TextView) headerView.findViewById(R.id.diary_content_tv);
        contentView.setVisibility(View.VISIBLE);
        shareIcon = (ImageView) headerView.findViewById(R.id.share_icon);
        shareIcon.setVisibility(View.GONE);
        emptyIcon = (ImageView) headerView.findViewById(R.id.source_image_border);
        emptyIcon.setImageResource(R.drawable.blog_icon);
        timeView = (TextView) headerView.findViewById(R.id.time);
        timeView.setVisibility(View.VISIBLE);
        commentListLayout = (LinearLayout) headerView.findViewById(R.id.blog_comment_layout);
        headerView.findViewById(R.id.comment_icon);
        commentButton = (Button) headerView.findViewById(R.id.more_comment);
        footerLayout = (LinearLayout) headerView.findViewById(R.id.blog_load_footer);
        footerLayout.setVisibility(View.VISIBLE);
        networkErrorText = activity.getResources().getString(R.string.network_exception);
        // These kinds never request blog info on entry, so the header is filled right away from
        // the launch arguments.
        if ((fromType == BlogCommentModel.KIND_ONE || fromType == BlogCommentModel.KIND_FOUR)) {
            registerRtPushReceiver();
        }
        attachEmptyView(headerView);
        return headerView;
    }

    @Override
    public final void refresh2() {
        LoadCommentsResponse response = new LoadCommentsResponse(this);
        isLoading = true;
        ServiceProvider.getBlogComments(sourceId, ownerId, pageIndex, 20, replyText, 0, response, false);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        if (ownerId != 0) {
            return new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(RenrenApplication.getInstance().getResources()
                    .getString(R.string.newsfeed_detail_title)).setShowRight(true).setRightIcon(getResources().getDrawable(R.drawable.blog_title_bar_options))
                    .setRightClickListener(replyClickListener).setShowLeft(true)
                    .setShowMiddle(true).setLeftClickListener(new BackClickListener(this)).build();
        }
        return null;
    }

    @Override
    public final void onCommentSubmitted() {
        netRequests = new INetRequest[2];
        netRequests[0] = initEmptyView();
        netRequests[1] = setupListView();
        ServiceProvider.batchRun(netRequests);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow() // the host's window: the desktop's, or the page's own when another app opened it
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        placeholderText = RenrenApplication.getInstance().getResources().getString(R.string.blog_comment_placeholder);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // The progress bar is shown only while attached, and the response runnables apply the same
        // check before dismissing it.
        if (isAttached()) {
            showProgressBar();
        }
        if (replyText == null || "".equals(replyText)) {
            if (fromType == BlogCommentModel.KIND_ONE || fromType == BlogCommentModel.KIND_FOUR) {
                refresh2();
            } else {
                BlogInfoLoadResponse response = new BlogInfoLoadResponse(this);
                ServiceProvider.getBlogInfo(ownerId, sourceId, replyText, 0, 1, response, false);
            }
        } else {
            netRequests = new INetRequest[2];
            netRequests[0] = initEmptyView();
            netRequests[1] = setupListView();
            ServiceProvider.batchRun(netRequests);
        }
    }

    @Override
    protected final void submitComment(String text, long businessId, long appId, boolean isSpecialThirdParty) {
        MiniPublisherMode publisherMode = createPublisherMode(text, businessId, appId, isSpecialThirdParty);
        setPublisherMode(publisherMode);
    }

    @Override
    protected final void onBeforeLoad() {
        submitComment(RenrenApplication.getInstance().getResources().getString(R.string.comment_submiting), 0, 0, false);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String text, long businessId, long appId, boolean isSpecialThirdParty) {
        MiniPublisherMode publisherMode;
        if (!Methods.isCurrentUser(ownerId)) {
            AtFriendsInfo atInfo = new AtFriendsInfo(ownerId, sourceId, 1);
            publisherMode = new MiniPublisherMode(true, 101, true, true, text,
                    isSpecialThirdParty, -1, atInfo);
        } else {
            publisherMode = new MiniPublisherMode(true, 101, false, true, text,
                    isSpecialThirdParty, -1, null);
        }
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // 草稿的 key 由 businessId 和 appId 拼接
        String draftKey = String.valueOf(businessId) + String.valueOf(appId);
        publisherMode.setText(dao.getDraftByKey(this.activity, draftKey));
        // Cancel and send both return the publisher to draft state; send also posts the comment
        // with appId in the businessId position.
        publisherMode.setCancelReplyListener(new CancelReplyListener(this));
        publisherMode.setSaveModeListener(new SaveDraftListener(this, businessId, appId));
        publisherMode.setSendTextListener(new SendTextListener(this, appId));
        bindModel(publisherMode, mBlogCommentModel);
        return publisherMode;
    }

    @Override
    protected final void goBack() {
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    protected final int getCommentType() {
        return 0;
    }

    @Override
    protected final void initArguments(Bundle bundle) {
        if (bundle != null) {
            ownerName = bundle.getString("user_name");
            ownerId = bundle.getLong("uid", 0);
            sourceId = bundle.getLong("bid", 0);
            replyText = bundle.getString("password");
            timeText = bundle.getString("time");
            parentHandler = sendHandler;
            setExtraText("");
            title = bundle.getString("title");
            if (replyText == null || "".equals(replyText)) {
                content = bundle.getString("content");
            }
            fromType = bundle.getInt("from_type");
            extraText2 = RenrenApplication.getInstance().getResources().getString(R.string.feedprofile_makecomment);
            hint = RenrenApplication.getInstance().getResources().getString(R.string.input_publisher_default_hint);
        }
    }

    @Override
    @ProguardKeep
    public void onHeadMenuClick2() {
        if (!TextUtils.isEmpty(this.replyText)) {
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_error2), true);
        } else {
            openPublisher(RenrenApplication.getInstance().getResources().getString(R.string.lbs_see_menu));
        }
    }

    @Override
    public final void clearSessions() {
        super.clearSessions();
        if (netRequests != null) {
            netRequests = null;
        }
    }
}
