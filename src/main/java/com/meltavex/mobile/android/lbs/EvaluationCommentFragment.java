/*
 * Comment page for a single place evaluation: it shows the evaluation as a feed-style header above
 * a paged comment list and lets the user post comments. start builds the arguments, initArguments
 * reads them, createHeaderView builds the header, and onEnterAnimation calls refresh2 to load.
 * Load responses come back to the numbered response classes. On the UI thread these fill content,
 * poiName, poiId and time, bind the comments, and ask the handler to redraw the header through
 * initEmptyView. Posting goes through createPublisherMode, whose listeners save drafts, send
 * through sendComment and report the result.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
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
import com.meltavex.mobile.android.comment.CommentInterface;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;

@BackTop(method = "backTop")
@FlipperHeadMenu(items = {R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh}, methods = {
        "onHeadMenuClick3", "onHeadMenuClick4"})
public class EvaluationCommentFragment extends BaseCommentFragment implements
        CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    // Header fields read from the arguments and replaced by each successful load; initEmptyView
    // draws the header from them.
    String content = "";
    String poiName = "";
    String poiId = "";
    // poiUnavailable stops the list click listener from opening the place page, and pidMissing is
    // passed to the load request. Both start true when the arguments carry an empty pid.
    boolean poiUnavailable = false;
    boolean pidMissing = false;
    private long startTime = 0;

    LinearLayout commentLayout;
    Button commentButton;
    private int highlightColor;
    private ViewGroup rootView;

    private ImageView headImage;

    private TextView userNameView;

    private ImageView iconView;

    private LinearLayout placeLayout;
    private TextView placeView;

    private LinearLayout bottomLayout;
    private TextView contentView;
    private ImageView timeIcon;
    private TextView timeView;
    // 0 means no time is known; initEmptyView then leaves the time view unchanged unless the model
    // has rich content.
    long time;
    private ImageView placeIcon;
    // Chooses the header avatar source in createHeaderView.
    private int fromType;

    @ProguardKeep
    private EvaluationCommentModel mEvaluationCommentModel;
    private ImageView statusIcon;

    // Set in createHeaderView and shown by the load-failure runnable for codes -99 and -97.
    public String tipText;

    // Opens this fragment on either host activity type. The model travels in the map, so
    // createHeaderView can read mEvaluationCommentModel.body. Any other activity type opens it in
    // a new TerminalIndependenceActivity.
    public static void start(Activity activity,
            EvaluationCommentModel evaluationCommentModel) {
        // These keys must match the ones initArguments reads. No "time" key is put here, so time
        // starts at 0 on this path.
        Bundle bundle = new Bundle();
        bundle.putLong("ownerId", evaluationCommentModel.userId);
        bundle.putLong("sourceId", evaluationCommentModel.commentId);
        bundle.putString("content", evaluationCommentModel.authorName);// 内容
        bundle.putString("userName", evaluationCommentModel.author);
        bundle.putString("poiName", evaluationCommentModel.content); // 地点名称
        bundle.putString("pid", evaluationCommentModel.imageUrl);
        bundle.putInt("fromType", evaluationCommentModel.level);
        bundle.putInt("feedType", evaluationCommentModel.sourceType);

        HashMap map = new HashMap();
        map.put("mEvaluationCommentModel", evaluationCommentModel);

        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
                    EvaluationCommentFragment.class, bundle, map);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
                    EvaluationCommentFragment.class, bundle, map);
        } else {
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, EvaluationCommentFragment.class, map, bundle, true, false, 0);
        }
        return;
    }

    @Override
    protected final int getCommentType() {
        return 0;
    }

    @Override
    protected final void initArguments(Bundle bundle) {
        // A null bundle leaves every field at its default, including an empty poiId with
        // poiUnavailable still false.
        if (bundle != null) {
            ownerId = bundle.getLong("ownerId", 0);
            sourceId = bundle.getLong("sourceId", 0);
            ownerName = bundle.getString("userName");
            sourceType = bundle.getInt("feedType");
            content = bundle.getString("content");
            poiName = bundle.getString("poiName");
            poiId = bundle.getString("pid");
            time = bundle.getLong("time", 0L);
            fromType = bundle.getInt("fromType");

            // TextUtils.isEmpty treats both null and "" as empty, so a missing pid key also marks
            // the place as unavailable.
            if (TextUtils.isEmpty(poiId)) {
                poiUnavailable = true;
                pidMissing = true;
            }
            hint = RenrenApplication.getInstance().getResources()
                    .getString(R.string.comment_page_title);
        }
    }

    @Override
    protected final View createHeaderView() {
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.v4_5_6_newsfeed_item, null);
        highlightColor = getResources().getColor(R.color.v5_0_1_light_blue);
        headImage = (ImageView) rootView.findViewById(R.id.news_head);
        headImage.setVisibility(View.VISIBLE);
        bindProfileClick(headImage);
        // A null headImage and the reply and limit types load the user's avatar; any other type
        // loads the image from the model's body.
        if (headImage != null && fromType != EvaluationCommentModel.TYPE_REPLY
                && fromType != EvaluationCommentModel.TYPE_LIMIT) {
            loadImageUrl(headImage, mEvaluationCommentModel.body);
        } else {
            loadUserAvatar(headImage);
        }

        userNameView = (TextView) rootView.findViewById(R.id.news_user_name);
        userNameView.setVisibility(View.VISIBLE);
        userNameView.setText(ownerName);
        userNameView.setTextColor(highlightColor);
        userNameView.setVisibility(View.VISIBLE);
        bindProfileClick(userNameView);

        placeIcon = (ImageView) rootView
                .findViewById(R.id.groupicon_newsfeed_place);
        placeIcon.setVisibility(View.GONE);

        rootView.findViewById(R.id.groupicon_newsfeed_voice);

        contentView = (TextView) rootView
                .findViewById(R.id.newsfeed_text_content);

        timeIcon = (ImageView) rootView.findViewById(R.id.newsfeed_time_icon);
        timeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_evaluate_icon);

        timeView = (TextView) rootView.findViewById(R.id.newsfeed_time);
        timeView.setVisibility(View.VISIBLE);

        commentLayout = (LinearLayout) rootView.findViewById(R.id.news_feed_content);

        rootView.findViewById(R.id.status_icon);

        commentButton = (Button) rootView.findViewById(R.id.news_feed_comment_list_tv);

        bottomLayout = (LinearLayout) rootView
                .findViewById(R.id.newsfeed_bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);

        // Set before any load starts, so the failure runnable always has a tip to show.
        tipText = activity.getResources().getString(R.string.common_no_data);

        // initEmptyView runs here with the argument values and again, through the handler, after
        // each successful load.
        attachEmptyView(rootView);
        initEmptyView();
        return rootView;
    }

    final void initEmptyView() {
        // Non-empty content is parsed for links and emotions and gets a long-click menu; empty
        // content hides the view.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            PatchedSpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance()
                    .parseText(activity, content);
            contentView.setText(ssb);
            contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentView.setOnLongClickListener(new LongClickMenuListener(
                    activity, content));

        } else {
            contentView.setVisibility(View.GONE);
        }

        // The place row is looked up and shown only when a name exists; an empty name leaves those
        // views as they were.
        if (!TextUtils.isEmpty(poiName)) {
            placeLayout = (LinearLayout) rootView
                    .findViewById(R.id.newsfeed_place_layout);
            placeLayout.setVisibility(View.VISIBLE);

            placeView = (TextView) rootView.findViewById(R.id.newsfeed_place);

            SpannableString ss = new SpannableString(poiName);
            // The whole name becomes one clickable span whose listener opens the place page; a
            // place icon span is appended after a space.
            ss.setSpan(
                    new TextViewClickableSpan(highlightColor,
                            new EvaluationCommentFragment$2(this)), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            placeView.setVisibility(View.VISIBLE);
            placeView.setText(ss);
            placeView.append(" ");
            placeView.append(NewsfeedEvent.createPoiSpan());
            placeView.setMovementMethod(LinkMovementMethod.getInstance());

        }
        // Rich content from the model takes precedence over the plain time; with neither, the time
        // view keeps whatever text it had.
        if (mEvaluationCommentModel != null
                && mEvaluationCommentModel.richContent != null) {
            timeView.setText(mEvaluationCommentModel.richContent,
                    TextView.BufferType.SPANNABLE);
            timeView.setMovementMethod(LinkMovementMethod.getInstance());
            timeIcon.setVisibility(View.VISIBLE);
        } else if (time != 0L) {
            timeView.setText(DateFormat.formatRelativeTime(time));
            timeIcon.setVisibility(View.VISIBLE);
        }
    }

    // Builds the place click listener that honours poiUnavailable.
    private View.OnClickListener setupListView() {
        return new EvaluationCommentFragment$3(this);
    }

    // Created while the fragment is constructed, so the Handler binds to that thread's looper. The
    // load-success runnable sends what 1 through it.
    Handler handler = new EvaluationCommentFragment$1(this);

    void bindComments(JsonObject result) {
        commentLayout.setVisibility(View.VISIBLE);
        // The count is read as a number and narrowed to int; a count of zero shows empty state 0
        // and skips the list.
        commentCount = (int) result.getNum("count");
        commentButton.setText(getCommentCountText());

        if (0 == commentCount) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            // The footer stays visible only while more comments remain beyond pageIndex pages of
            // 20. With 35 comments, pageIndex 1 gives 20 and keeps the footer, while pageIndex 2
            // gives 40 and hides it.
            if ((pageIndex) * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray data = result.getJsonArray("comment_list");
            // A missing list leaves the stored comments untouched; an empty list still calls
            // setComments.
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    JsonObject[] items = new JsonObject[size];
                    data.copyInto(items);
                    for (int i = 0; i < size; i++) {
                        CommentItem c = new CommentItem();
                        c.setUserId(items[i].getNum("user_id"));
                        c.setItemId(items[i].getNum("id"));
                        c.setAuthor(items[i].getString("user_name"));
                        // the body goes where every comment page puts it and the comment adapter shows it
                        c.setAvatarUrl(items[i].getString("content"));
                        c.setCreateTime(items[i].getNum("time"));
                        c.setImageUrl(items[i].getString("head_url"));

                        // The subtitle is HTML: the author in blue, then the body in black. Both
                        // are HTML-encoded, so markup in a name or body shows as plain text.
                        StringBuffer commentStringBuffer = new StringBuffer();
                        commentStringBuffer.append("<font color=\"#388FC3\">")
                                .append(TextUtils.htmlEncode(String.valueOf(c.getAuthor())))
                                .append("</font> ");
                        commentStringBuffer.append("<font color='black'>")
                                .append(TextUtils.htmlEncode(String.valueOf(c.getAvatarUrl())))
                                .append("</font>");
                        c.setSubtitle(commentStringBuffer.toString());
                        // Adds to the base class's list, which setComments hands over once the
                        // loop has finished.
                        addComment(c);
                    }
                }
                setComments(comments);
            }
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder()
                .setType(1).setTitle(
                        getResources().getString(R.string.comment_page_title))
                .setBackVisible(true).build();
    }

    @Override
    public final void refresh2() {
        EvaluationCommentFragment$4 response = new EvaluationCommentFragment$4(this);
        // isLoading stays true until one of the two load runnables clears it.
        isLoading = true;
        // pidMissing tells the service that the place id is unknown; it is reset after the first
        // successful load.
        ServiceProvider.loadEvaluationComments(ownerId, sourceId, pageIndex, response,
                pidMissing, 0, false);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // The progress dialog is dropped before the first load; the load runnables work with the
        // progress bar instead.
        if (isAdded())
            dismissProgress();
        refresh2();
    }

    @Override
    protected final void submitComment(String content, long replyId,
            long replyUserId, boolean isReply) {
        // The publisher is only shown here; the text is sent later from its send listener.
        MiniPublisherMode mode = createPublisherMode(content, replyId,
                replyUserId, isReply);
        showWithMode(mode);
    }

    void sendComment(MiniPublisherMode mode) {

        EvaluationCommentFragment$8 response = new EvaluationCommentFragment$8(this);

        String comment = "";

        // Content acts as a prefix: content "Re: " with text "hi" sends "Re: hi". Null or empty
        // content sends the text alone.
        if (mode.getContent() == null || mode.getContent().equals("")) {
            comment = mode.getText();
        } else
            comment = mode.getContent() + mode.getText();

        ServiceProvider.sendEvaluationComment(ownerId, sourceId, comment, 0, response,
                false);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(final String content,
                                                          long replyId, long replyUserId, boolean isReply) {
        MiniPublisherMode mode = new MiniPublisherMode(true,
                101, false,
                true, content, isReply, -1);
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // The draft key is the two ids joined as decimal text, the same key the save listener
        // writes, so an unsent draft for the same reply comes back.
        String key = String.valueOf(replyId) + String.valueOf(replyUserId);
        mode.setText(dao.getDraftByKey(activity, key));

        mode.setCancelReplyListener(new EvaluationCommentFragment$5(this));

        mode.setSaveModeListener(new EvaluationCommentFragment$6(this, replyId, replyUserId));

        mode.setSendTextListener(new EvaluationCommentFragment$7(this, replyUserId));

        return mode;
    }

    @Override
    protected final void onBeforeLoad() {
        long replyId = 0;
        long replyUserId = 0;
        String content = RenrenApplication.getInstance().getResources()
                .getString(R.string.lbs_comment_loading_text);

        // Uses the four-argument sendComment, not this class's sendComment(MiniPublisherMode),
        // passing the loading text and zero ids.
        sendComment(content, replyId, replyUserId, 0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

}
