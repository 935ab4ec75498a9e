/*
 * Shows one blog post and lets the reader comment on it and like it. startBlog, openBlog and
 * startProtectedBlog put the post's details into a bundle and open the fragment in whichever host
 * activity is in use. createContentView reads the bundle through restoreState, shows the content
 * it was given straight away, then calls loadBlog to fetch the post again. On a good reply,
 * loadBlog takes the title, content, time, comment count and like state from it, and then builds
 * the reply bar. Sending a comment bumps the count and rebuilds the bar, which shares the same
 * LikeDataImpl.
 */
package com.meltavex.mobile.android.blog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.like.BroadcastLikeClickListener;
import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;

/**
 * The blog reader: loads one blog (with its password when protected), shows it in a WebView and
 * offers the reply bar (comment, like). Base of the reposted-blog page, which replaces the loading.
 */
@BackTop(method = "returnTop")
public class BlogContentFragment extends MiniPublishFragment {
    /**
     * Set when the view is created; canShowProgress, the dialog, the toasts and the like listener
     * all depend on it.
     */
    public Activity activity;
    public View rootView;
    public View contentLayout;
    public ImageView avatarView;
    public TextView nameView;
    public TextView titleView;
    public WebView webView;
    public long userId;
    public long blogId;
    public String userName;
    public String shareTitle;
    public String title;
    public String content;
    public String time;
    public String shareChain;
    public String password;
    public int contentType;
    public int feedType;
    public int commentCount;
    public boolean loaded;
    /**
     * 99 means visible to all (forwarding allowed); -100 until the page knows.
     */
    public int visibleMode = 99;
    public String titleBarText;
    private ProgressDialog progress;
    private final LikeDataImpl likeData = new LikeDataImpl();
    /**
     * Becomes true together with loaded on a successful fetch, and loaded() needs both.
     */
    private boolean contentReady;

    public static void startBlog(BaseActivity activity, long userId, String userName, long blogId,
            String title, String content, String time, int feedType) {
        // An ordinary blog has no share chain, no password and content type 0.
        startProtectedBlog(activity, userId, userName, blogId, title, content, time, null, 0, null, feedType);
    }

    public static void openBlog(BaseActivity activity, long userId, String userName, long blogId,
            String title, String content, String time, int feedType) {
        startBlog(activity, userId, userName, blogId, title, content, time, feedType);
    }

    public static void startProtectedBlog(BaseActivity activity, long userId, String userName, long blogId,
            String title, String content, String time, String shareChain, int contentType, String password,
            int feedType) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("name", userName);
        bundle.putLong("bid", blogId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("time", time);
        bundle.putInt("type", contentType);
        bundle.putString("share_chain", shareChain);
        bundle.putString("password", password);
        bundle.putInt("feedType", feedType);
        // The fragment opens only in these two host types; any other activity opens nothing.
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(BlogContentFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(BlogContentFragment.class, bundle, null);
        }
    }

    /**
     * Called before any view is set up, so title, content and password are in place when the page
     * first draws and when loadBlog sends its request.
     */
    public void restoreState(Bundle args) {
        if (args == null) {
            return;
        }
        userId = args.getLong("uid");
        userName = args.getString("name");
        blogId = args.getLong("bid");
        shareTitle = args.getString("title");
        // shareTitle keeps the title as passed in, while title is later overwritten by the fetched
        // one.
        title = shareTitle;
        content = args.getString("content");
        time = args.getString("time");
        contentType = args.getInt("type");
        shareChain = args.getString("share_chain");
        password = args.getString("password");
        feedType = args.getInt("feedType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come first, because loadBlog checks the activity before showing progress.
        activity = getActivity();
        restoreState(getArguments());
        rootView = inflater.inflate(R.layout.blog_content, container, false);
        contentLayout = rootView.findViewById(R.id.blog_content_layout);
        avatarView = (ImageView) rootView.findViewById(R.id.blog_content_avatar);
        nameView = (TextView) rootView.findViewById(R.id.blog_content_name);
        titleView = (TextView) rootView.findViewById(R.id.blog_content_title);
        webView = (WebView) rootView.findViewById(R.id.blog_content_webview);
        titleView.setText(title);
        nameView.setText(userName);
        // The passed-in content shows at once, so the page is not blank while the fetch runs.
        showBlogContent(content);
        // The title-bar text is set before createFlipperHeadMode reads it.
        updateTitleText();
        setFlipperMode(createFlipperHeadMode());
        loadBlog(userId, blogId, userName, title);
        return rootView;
    }

    @Override
    protected boolean shouldShowPublisher() {
        return true;
    }

    @Override
    public void clearSessions() {
    }

    public void onContentAnimation(Animation animation) {
        onEnterAnimation(animation);
    }

    public void updateTitleText() {
        titleBarText = title;
    }

    public BaseFlipperHead.Mode createFlipperHeadMode() {
        return new BaseFlipperHead.ModeBuilder().setTitleText(titleBarText).build();
    }

    public void returnTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    public void onClickMenuReturnTop() {
        returnTop();
    }

    public void onClickMenuRefresh() {
        // A refresh fetches again with the stored password and replaces the page only if the reply
        // is good.
        loadBlog(userId, blogId, userName, title);
    }

    public void onClickMenuFavorites() {
    }

    protected void closeHost() {
        if (getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    /**
     * Fetches the blog; a protected blog sends its password. The reply fills the page and opens the
     * reply bar.
     */
    protected void loadBlog(final long userId, final long blogId, String ownerName, String topic) {
        // The dialog is skipped when there is no activity or it is finishing.
        if (canShowProgress()) {
            showProgress();
        }
        ServiceProvider.getBlogInfo(userId, blogId, password, 0, 1, new INetResponse() {
            public void onResponse(INetRequest request, JsonValue value) {
                // The reply arrives off the UI thread; anything that is not a JsonObject is
                // treated as a failure.
                final JsonObject res = value instanceof JsonObject ? (JsonObject) value : null;
                runOnUi(new Runnable() {
                    public void run() {
                        if (isProgressShowing()) {
                            dismissProgress();
                        }
                        // On failure a network-error toast shows and the page keeps whatever it
                        // showed before.
                        if (res == null || !Methods.handleRequestError(null, res)) {
                            Methods.showToast(activity.getResources().getString(R.string.network_exception), false);
                            return;
                        }
                        loaded = true;
                        title = res.getString("title");
                        content = res.getString("content");
                        time = DateFormat.formatRelativeTime(res.getNum("time"));
                        commentCount = (int) res.getNum("comment_count");
                        titleView.setText(title);
                        showBlogContent(content);
                        // Like state is read before the reply bar is built, because bindLikeAction
                        // only wires the like button once a gid is known.
                        applyLikeInfo(res);
                        initPublisher(createPublisherMode(commentCount));
                        setContentReady(true);
                    }
                });
            }
        }, false);
    }

    private void showBlogContent(String html) {
        // Empty or null HTML leaves the WebView as it was instead of loading an empty page.
        if (!TextUtils.isEmpty(html)) {
            // The HTML is wrapped with styles that break long words and remove the margins, and
            // the null base URL means the content has no origin of its own.
            webView.loadDataWithBaseURL(null, "<html><style> body {word-wrap:break-word; word-break:break-all;"
                    + "margin:0;padding:0;}</style><body>" + html + "</body></html>", "text/html", "utf-8", null);
        }
    }

    /**
     * Reads the "like" object of a reply (gid, like_count, is_like) into this page's like state.
     */
    public final void applyLikeInfo(JsonObject json) {
        JsonObject like = json == null ? null : json.getJsonObject("like");
        // A reply without a like object, or with an empty gid, leaves the earlier like state
        // unchanged.
        if (like != null && !TextUtils.isEmpty(like.getString("gid"))) {
            likeData.setGid(like.getString("gid"));
            likeData.setCount((int) like.getNum("like_count"));
            // The source id comes from the top-level user_id of the reply, not from the like
            // object.
            likeData.setSourceId(json.getNum("user_id"));
            // Only an is_like of exactly 1 counts as liked; any other number means not liked.
            likeData.setLiked(like.getNum("is_like") == 1L);
        }
    }

    /**
     * Puts the like state on the reply bar's like button.
     */
    public final void bindLikeAction(MiniPublisherMode mode) {
        if (!TextUtils.isEmpty(likeData.getGid())) {
            mode.setLikeData(likeData);
            mode.setTertiaryClickListener(new BroadcastLikeClickListener(likeData, activity));
        }
    }

    /**
     * The reply bar of a blog: comment text goes to the blog's comments.
     */
    protected MiniPublisherMode createPublisherMode(int commentNum) {
        // Every call builds a new mode, and the like binding is added again below so that a
        // rebuilt bar keeps its like button.
        MiniPublisherMode mode = new MiniPublisherMode(true, 102, false, false, null, false, commentNum, null);
        mode.setSendTextListener(new com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener() {
            public void onSendText(MiniPublisherMode m) {
                sendBlogComment(m.getText());
            }

            public void onCancel() {
            }
        });
        bindLikeAction(mode);
        return mode;
    }

    private void sendBlogComment(String text) {
        // Empty text is never sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ServiceProvider.addBlogComment(blogId, userId, 0L, text, 0, new INetResponse() {
            public void onResponse(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) value)) {
                    // Runs on the response thread, and the rebuilt bar with the new count is then
                    // put up on the UI thread.
                    commentCount++;
                    runOnUi(new Runnable() {
                        public void run() {
                            updatePublisher(createPublisherMode(commentCount));
                        }
                    });
                }
            }
        }, false);
    }

    protected void openCommentList() {
        // The model's fields follow the feed's order: owner name, title, blog id as reply count, owner id as
        // view count.
        BlogCommentFragment.launch(activity, new BlogCommentModel(null, userName, 0, false, null, 0, 0, title, null,
                0L, null, blogId, userId, BlogCommentModel.KIND_ONE, feedType));
    }

    protected void publishComment() {
        showPublisher();
    }

    public final void initPublisher(MiniPublisherMode mode) {
        // The publisher is shown and then enabled, only after a successful fetch.
        showWithMode(mode);
        enablePublisher(true);
    }

    public final void updatePublisher(MiniPublisherMode mode) {
        setPublisherMode(mode);
    }

    public final void setContentReady(boolean ready) {
        contentReady = ready;
    }

    public final boolean loaded() {
        return loaded && contentReady;
    }

    public final boolean canShowProgress() {
        return activity != null && !activity.isFinishing();
    }

    public final void showProgress() {
        // One dialog is made and reused on every load, so repeated refreshes do not stack dialogs.
        if (progress == null) {
            progress = new ProgressDialog(activity);
        }
        progress.show();
    }

    public final boolean isProgressShowing() {
        return progress != null && progress.isShowing();
    }

    public final void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
