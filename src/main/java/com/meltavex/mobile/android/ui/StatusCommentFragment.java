/*
 * Shows one status with its comments and lets the user reply to it by text or voice. The static
 * start methods put the status fields into a Bundle, and start() also puts the model into an args
 * map; initArguments copies the Bundle into fields, and createHeaderView inflates the header and
 * binds it through initEmptyView. onEnterAnimation starts the first load with refresh2, whose
 * response fills the comment list, overwrites the header fields from the server's status object
 * and calls initEmptyView again. Replies go through a MiniPublisherMode built by
 * createPublisherMode, which loads and saves drafts keyed by ids. Leaving the page or refreshing
 * it stops any voice clip that is still playing.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.os.Bundle;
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
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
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
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;

/**
 * The annotation ties two header menu strings, back-to-top and refresh, to handler methods named
 * by string, so renaming those methods breaks the menu.
 */
@BackTop(value = "backTop")
@FlipperHeadMenu(ids = { R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh }, methods = {
        "onHeadMenuClick3", "onHeadMenuClick4" })
public class StatusCommentFragment extends BaseCommentFragment implements
        CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback,
        MenuEvent.ReturnTopCallback {
    // 停止仍在播放或加载中的语音
    static void setupListView() {
        // Called from onLeave and after a successful pull-to-refresh; PLAYING, SUSPENDED and
        // LOADING all count as active, so a clip that is still buffering is stopped too.
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        SoundPlayer.State playerState = soundPlayer.getState();
        if (playerState == SoundPlayer.State.PLAYING || playerState == SoundPlayer.State.SUSPENDED
                || playerState == SoundPlayer.State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }

    // Set in createHeaderView to the no-data string and shown as the list footer when refresh2
    // takes its network-failure branch.
    public String replyHint;

    // headview
    private ViewGroup rootView;
    private LinearLayout avatarContainer;
    private ImageView avatarView;
    private LinearLayout placeContainer;
    private TextView placeView;
    private TextView nameView;
    private TextView hiddenTextView;
    private TextView statusTextView;
    private ImageView statusImageView;
    // Resolved in createHeaderView before initEmptyView runs, because the name, author span and
    // place span are all coloured with it.
    private int highlightColor;

    private LinearLayout bottomBar;

    // 最近回复
    Button commentCountButton;
    LinearLayout commentListContainer;

    // Stays -1 until initArguments reads "fromType"; the photo and album types make
    // createHeaderView load the header icon from the model's body instead of the user avatar.
    private int fromType = -1;

    private ImageView headerIcon;

    private TextView authorNameView;
    private TextView contentView;
    private TextView detailView;
    private ImageView thumbnailView;
    private ImageView iconView;
    private ImageView hiddenIcon;

    private int savedState;

    // Comes only through the args map passed by start(), under a key equal to this field's name;
    // after startFromBundle it may be null, so most uses check it first.
    @ProguardKeep
    StatusCommentModel mStatusCommentModel;
    
    // member data
    String title;
    // 转发时才使用
    String authorName;
    // Holds the original poster of a forwarded status, taken from the model's timestamp or from
    // the server's origin user_id; the author-name span opens this profile.
    long authorId;
    String postTime;
    String content;
    // The place fields come from the Bundle and are replaced by refresh2 whenever the status
    // carries lbs_data; the place span passes them to the POI detail page.
    long lbsId;
    String poiPid;
    String placeName;
    String placeAddress;
    long longitude;
    long latitude;
    // Sent with every comment-list request; refresh2 sets it to 0 once it has received place data.
    int withStatus;

    // Copies just five keys and forces TYPE_PLAIN, with no args map, so the page starts with no
    // model, no forwarded content and no place; refresh2 later fills these from the server.
    public static void startFromBundle(Activity act, Bundle b) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", b.getLong("uid"));
        bundle.putLong("status_id", b.getLong("status_id"));
        bundle.putString("user_name", b.getString("user_name"));
        bundle.putString("title", b.getString("title"));
        bundle.putInt("with_status", b.getInt("with_status"));
        bundle.putInt("fromType", StatusCommentModel.TYPE_PLAIN);
        new HashMap<String, Object>();

        // Ignores the caller's activity type and always opens a new TerminalIndependenceActivity.
        TerminalIndependenceActivity.startFragmentWithMapAndBundle(act,
                StatusCommentFragment.class, null, bundle, true, false, 0);

    }

    // Opens the page inside the current host activity. The model goes in the args map rather than
    // the bundle, so it is only available when the page is pushed this way. Any other activity
    // opens it in a new TerminalIndependenceActivity.
    public static void start(Activity act, StatusCommentModel model) {
        Bundle bundle = new Bundle();
        // The Bundle keys must match the keys that initArguments reads: the model's timestamp
        // becomes ownerId, viewCount becomes sourceId, author becomes ownerName, authorName
        // becomes title and headline becomes the forwarded author's name.
        bundle.putLong("uid", model.timestamp);
        bundle.putLong("status_id", model.viewCount);
        bundle.putString("user_name", model.author);
        bundle.putString("title", model.authorName);
        bundle.putString("from_name", model.headline);
        bundle.putString("content", model.content);
        // lbs
        bundle.putLong("lbs_id", model.favoriteCount);
        bundle.putString("pid", model.linkUrl);
        bundle.putString("place_name", model.plainContent);
        bundle.putString("address", model.thumbnailUrl);
        bundle.putLong("longitude", model.commentTotal);
        bundle.putLong("latitude", model.forwardCount);
        bundle.putInt("fromType", model.visibility);
        bundle.putInt("with_status", model.sourceType);
        HashMap<String, Object> args = new HashMap<String, Object>();
        
        // The key is exactly the field's name, and the field is marked ProguardKeep so that its
        // name survives shrinking.
        args.put("mStatusCommentModel", model);

        if (act instanceof DesktopActivity) {
            DesktopActivity desktopActivity = (DesktopActivity) act;
            desktopActivity.openFragmentWithArgs(StatusCommentFragment.class,
                    bundle, args);
        } else if (act instanceof TerminalIndependenceActivity) {
            TerminalIndependenceActivity mTerminalIndependenceActivity = (TerminalIndependenceActivity) act;
            mTerminalIndependenceActivity.pushFragment(
                    StatusCommentFragment.class, bundle, args);
        } else {
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(act, StatusCommentFragment.class, args, bundle, true, false, 0);
        }
    }

    // start and end are already shifted by the caller's offset and end is exclusive, so end minus
    // start equals text.length().
    class Offset {
    	int start;
        int end;
        String text;
    }

    /**
     * 查找内容中第一个 http 链接的位置，位置加上 offset
     */
    private Offset findLinkOffset(String content, int offset) {
        String prefix = "http://";
        if (content.contains(prefix)) {
            int start = content.indexOf(prefix);
            String subContent = content.substring(start);
            String Pattern = "http://rrurl.cn/[a-z0-9A-Z]{6}";
            Offset ret = null;
            // A short link must be the 16-character prefix followed by exactly six letters or
            // digits, 22 characters in all; any other form returns null, and later links in the
            // content are not searched.
            if (subContent.startsWith("http://rrurl.cn/")) {
                if (subContent.length() >= 22
                        && java.util.regex.Pattern
                                .compile(Pattern)
                                .matcher(subContent.substring(0, 22)).matches()) {
                    ret = new Offset();
                    ret.start = start + offset;
                    ret.end = start + 22 + offset;
                    ret.text = subContent.substring(0, 22);
                }

            } else {
                // Other links end at the first space, so a link at the very end of the content
                // with no trailing space yields null.
                int space = subContent.indexOf(" ");
                if (space != -1) {
                    String url = subContent.substring(0, space);
                    if (space != -1) {
                        ret = new Offset();
                        ret.start = start + offset;
                        ret.end = start + space + offset;
                        ret.text = url;

                    }
                }
            }
            return ret;
        }
        return null;
    }

    // Serves as the right button of the header bar. hasError is set by refresh2 on error 20001,
    // and after that the button shows toastText instead of opening the publisher.
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (hasError) {
                Methods.showToast(toastText, false);
            } else {
                final String placeHolder = RenrenApplication.getInstance()
                        .getResources().getString(R.string.comment_action_comment);
                openPublisher(placeHolder);
            }
        }
    };

    // An empty publisher content is sent as a null brief text. The upload helper's false return is
    // the only failure shown here; it raises the send-failed toast.
    private void sendVoiceReply(final MiniPublisherMode pm, final long id) {
        String briefText = null;
        if (pm.getContent() != null && !pm.getContent().equals("")) {
            briefText = pm.getContent();
        }
        if (!UploadSoundDataTools.addStatusComment(activity, pm.getSoundPicData(),
                ownerId, sourceId, id, briefText, false)) {

            Methods.showToast(getResources().getString(R.string.comment_send_failed), false);
        }
    }

    // Takes the total count from "count" and the items of the current page from "comment_list". A
    // count of 0 shows empty state 0 and skips the list entirely.
    private void renderComments(JsonObject json) {
        commentListContainer.setVisibility(View.VISIBLE);
        int count = (int) json.getNum("count");
        commentCount = count;
        commentCountButton.setText(getCommentCountText());

        if ( count == 0 ) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            
            // Pages hold 20 comments. With 45 comments, pageIndex 2 gives 40 < 45, so the footer
            // stays visible; pageIndex 3 gives 60 >= 45, so the footer is hidden.
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray comment_array = json.getJsonArray("comment_list");
            if (comment_array != null) {
                count = comment_array.size();
                if (count > 0) {
                    JsonObject[] comments = new JsonObject[count];
                    comment_array.copyInto(comments);
                    for (int i = 0; i < count; i++) {
                        CommentItem comment = new CommentItem();
                        comment.setUserId(comments[i].getNum("user_id"));
                        comment.setItemId(comments[i].getNum("id"));
                        comment.setAuthor(comments[i].getString("user_name"));
                        comment.setContent(comments[i].getString("content"));
                        comment.setCreateTime(comments[i].getNum("time"));
                        comment.setImageUrl(comments[i].getString("head_url"));
                        JsonObject voiceObject = comments[i].getJsonObject("voice");
                        if (voiceObject != null && voiceObject.size() > 0) {
                            comment.setVoiceId(voiceObject.getNum("voice_id"));
                            comment.setVoiceCount((int) voiceObject.getNum("voice_count"));
                            comment.setTag(voiceObject.getString("voice_url"));
                            comment.setVoiceLength((int) voiceObject.getNum("voice_length"));
                            comment.setVoiceSize((int) voiceObject.getNum("voice_size"));
                            comment.setVoiceRate((int) voiceObject.getNum("voice_rate"));
                        }
                        // The subtitle is HTML with the author's name in blue followed by a space
                        // and the comment text in black; for example, author "Li" and content "ok"
                        // give two font runs, "Li" and "ok".
                        StringBuffer temp = new StringBuffer();
                        temp
                                .append("<font color=\"#388FC3\">")
                                .append(comment.getAuthor())
                                .append("</font>")
                                .append(" ")
                                .append("<font color='black'>")
                                .append(comment.getContent())
                                .append("</font>");
                        comment.setSubtitle(temp.toString());
                        comment.setAvatarUrl(comment.getContent());
                        addComment(comment);
                    }
                }
                setComments(comments);
            }
        }
    }

    // init the top view
    final void initEmptyView() {

        // Binds the header from the current fields. It runs once from createHeaderView after every
        // view has been looked up and again after each successful refresh2, so every branch must
        // tolerate running twice.
        nameView.setText(ownerName);
        nameView.setTextColor(highlightColor);
        nameView.setVisibility(View.VISIBLE);
        bindProfileClick(nameView);

        // 根据是否有原作者名来区分是否是转发状态，转发状态的布局和普通状态略有区别
        if (authorName == null) {
            // A null authorName means a plain status: the title goes into the status-title view
            // with emotions, links and hashtags parsed, and long press opens the copy menu on the
            // raw title.
            contentView = (TextView) rootView
                    .findViewById(R.id.comment_title_status_title);
            contentView.setVisibility(View.VISIBLE);
            String str = title;
            PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
            builder = LinkAndEmotionParserUtil.getInstance().parseText(
                    activity, str);

            LinkAndEmotionParserUtil.addHashtagLinks(builder);

            contentView.setText(builder);
            contentView.setMovementMethod(CustomLinkMovementMethod
                    .getInstance());
            contentView
            .setOnLongClickListener(new LongClickMenuListener(
                    activity, str));
        } else {
            // A forwarded status hides the plain title view. It shows the forwarder's text in the
            // reload-head view and the original post in detailView under the original author's
            // name.
            hiddenTextView = (TextView) rootView
                    .findViewById(R.id.comment_title_status_title);
            hiddenTextView.setVisibility(View.GONE);

            contentView = (TextView) rootView
                    .findViewById(R.id.comment_reload_head_title);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(LinkAndEmotionParserUtil.getInstance()
                    .parseText(activity, title));
            contentView.setMovementMethod(CustomLinkMovementMethod
                    .getInstance());
            contentView.setOnLongClickListener(new LongClickMenuListener(activity, title));

            // A non-zero model timestamp wins over the authorId from the server, so the span opens
            // the profile given by the model when one was passed.
            if (mStatusCommentModel != null && mStatusCommentModel.timestamp != 0) {
                authorId = mStatusCommentModel.timestamp;
            }
            avatarContainer.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            // The clickable span covers the whole name, from 0 to its length, so tapping any part
            // of it opens the author's profile.
            PatchedSpannableStringBuilder pssb = new PatchedSpannableStringBuilder();
            pssb.append(authorName);
            int end = pssb.length();
            pssb.setSpan(new TextViewClickableSpan(highlightColor,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileContentFragment.show(
                                    (BaseActivity) activity, authorId,
                                    authorName);
                        }
                    }), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            authorNameView.setVisibility(View.VISIBLE);
            authorNameView.setText(pssb);
            authorNameView.setMovementMethod(LinkMovementMethod.getInstance());

            detailView.setVisibility(View.VISIBLE);
            // Only a non-null empty content takes the first branch; null or non-empty content is
            // replaced by the model's content when the model has one. Either way, the block below
            // sets detailView's text again.
            if (content != null && content.equals("")) {
                LinkAndEmotionParserUtil
                        .addHashtagLinks(
                                LinkAndEmotionParserUtil
                                        .getInstance()
                                        .parseText(activity, content));
                detailView.setText(content);
            } else {
                if (mStatusCommentModel != null
                        && mStatusCommentModel.content != null) {
                    content = mStatusCommentModel.content;
                    detailView.setText(content);
                }
            }
            
            {
                // 显示转发的原status时，解析其中的表情和链接
                String str = content;
                // This parse runs last, so detailView ends up showing the parsed emotions, links
                // and hashtags of content, whichever branch set it above.
                PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
                builder = LinkAndEmotionParserUtil.getInstance()
                        .parseText(activity, str);
                builder = LinkAndEmotionParserUtil.addHashtagLinks(builder);
                detailView.setText(builder);
                detailView.setMovementMethod(CustomLinkMovementMethod
                        .getInstance());
                detailView
                        .setOnLongClickListener(new LongClickMenuListener(
                                activity, content));
            }
        }
        
        // 绑定status/origin_status等span
        contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // Set again outside both branches so that the spans in both layouts respond to taps.
        detailView.setMovementMethod(CustomLinkMovementMethod.getInstance());

        // The model's rich content takes precedence over the relative post time; when both are
        // missing, the status line keeps whatever the layout held.
        if (mStatusCommentModel != null
                && mStatusCommentModel.richContent != null) {
            statusImageView.setVisibility(View.VISIBLE);
            statusTextView
                    .setText(mStatusCommentModel.richContent, TextView.BufferType.SPANNABLE);
            statusTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (!TextUtils.isEmpty(postTime)) {
            statusImageView.setVisibility(View.VISIBLE);
            statusTextView.setText(postTime);
        }

        // 处理地理位置
        String place = null;
        // The place name is preferred over the address. When both are empty the method returns
        // here and leaves the place container as it was.
        if(placeName != null && !placeName.equals("")){
        	place = placeName;
        }
        else if(placeAddress != null && !placeAddress.equals("")){
        	place = placeAddress;
        }else{
        	return;
        }
        SpannableString ss = new SpannableString(place);
        ss.setSpan(new TextViewClickableSpan(highlightColor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click always passes placeName even when the address is what was
                        // displayed; the numeric arguments are passed as they stand.
                        PoiDetailFragment.startPoiDetail(activity,
                                poiPid, placeName, lbsId,
                                3, Long.valueOf(latitude), Long
                                        .valueOf(longitude), 0,
                                393);
                    }
                }), 0, place.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.placeContainer.setVisibility(View.VISIBLE);
        this.placeView.setVisibility(View.VISIBLE);
        this.placeView.setText(ss);
        this.placeView.append(" ");
        this.placeView
                .append(NewsfeedEvent.createPoiSpan());
        this.placeView.setMovementMethod(LinkMovementMethod
                .getInstance());
        // The empty listener makes the container consume taps, so only the span inside it reacts.
        this.placeContainer
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    // The response is handled on the UI thread. The publisher is marked done before any check, and
    // an empty or non-object response produces no toast at all.
    private void sendTextReply(final MiniPublisherMode pm, final long id) {

        final INetResponse commentResponse = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

						// Runs first so that the publisher is released whether the send succeeds
						// or fails.
						InputPublisherFragment.setPublishDone();
                        if (response != null) {
                            if (response instanceof JsonObject) {
                                JsonObject jsonObject = (JsonObject) response;
                                int err = (int) jsonObject.getNum("error_code");
                                // The codes -99 and -97 lead to the network-unavailable toast.
                                // Other codes pass through the shared error handler, and only a
                                // result of 1 counts as posted and hides the progress.
                                if (err != -99
                                        && err != -97) {
                                    if (Methods.handleRequestError(request,
                                            jsonObject)) {
                                        int result = (int) jsonObject
                                                .getNum("result");
                                        if (result == 1) {
                                            Methods
                                                    .showToast(
                                                            RenrenApplication
                                                                    .getInstance()
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.lbs_evaluation_comment_posted),
                                                            false);
                                            showProgress(false);
                                        } else {
                                            Methods.showToast(RenrenApplication
                                                    .getInstance()
                                                    .getResources()
                                                    .getString(R.string.lbs_evaluation_comment_failed), false);
                                        }
                                    }
                                } else {
                                    Methods.showToast(getContext().getResources().getString(R.string.network_unavailable_try_again), false);
                                }
                            }
                        }
                    }
                });
            }
        };

        String commentText = null;
        if (pm.getContent() != null && !pm.getContent().equals("")) {
            // A non-empty content is put before the typed text, so content "ab" with text "cd"
            // sends "abcd".
            commentText = pm.getContent() + pm.getText();
        } else {
            commentText = pm.getText();
        }
        ServiceProvider.addStatusComment(sourceId, ownerId, id, commentText,
                commentResponse, false, Methods.buildLogParams(
                        VarComponent.getCurrentActivity(), 0, false, 0));
    }

    @Override
    protected final View createHeaderView() {
        // Every view used by initEmptyView, including detailView, bottomBar and the place views,
        // must be looked up before the call at the end of this method.
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.v4_5_6_newsfeed_item, null);
        
        highlightColor = getResources().getColor(R.color.v5_0_1_light_blue);

        headerIcon = (ImageView) rootView
                .findViewById(R.id.comment_header_user_icon);
        headerIcon.setVisibility(View.VISIBLE);

        bindProfileClick(headerIcon);
        if (headerIcon != null
                && (fromType == StatusCommentModel.TYPE_PHOTO
                        || fromType == StatusCommentModel.TYPE_ALBUM)) {
            // This path reads the model's body without a null check, so a photo or album fromType
            // requires a model passed through start().
            loadImageUrl(headerIcon, mStatusCommentModel.body);
        } else {
            loadUserAvatar(headerIcon);
        }

        nameView = (TextView) rootView.findViewById(R.id.comment_user_name);
        rootView.findViewById(R.id.status_detail_layout);
        hiddenIcon = (ImageView) rootView
                .findViewById(R.id.comment_title_icon);
        hiddenIcon.setVisibility(View.GONE);
        placeContainer = (LinearLayout)rootView.findViewById(R.id.place_container);
        placeView = (TextView) rootView.findViewById(R.id.place);
        statusTextView = (TextView) rootView.findViewById(R.id.comment_user_status_text);
        statusTextView.setVisibility(View.VISIBLE);
        statusImageView = (ImageView) rootView.findViewById(R.id.comment_user_status_icon);
        statusImageView.setImageResource(R.drawable.v5_0_1_newsfeed_status_icon);

        // 用来包含最新回复
        commentListContainer = (LinearLayout) rootView
                .findViewById(R.id.comment_latest_container);
        rootView.findViewById(R.id.comment_count_container);

        commentCountButton = (Button) rootView
                .findViewById(R.id.comment_count);
        // The second lookup is the one kept, and renderComments writes the count text into this
        // button.
        commentCountButton = (Button) rootView
                .findViewById(R.id.comment_view);

        avatarContainer = (LinearLayout) rootView
                .findViewById(R.id.comment_user_info);
        avatarView = (ImageView) rootView.findViewById(R.id.comment_user_icon);
        authorNameView = (TextView) rootView
                .findViewById(R.id.text_view_owner_name);
        detailView = (TextView) rootView
                .findViewById(R.id.comment_reload_status_content);
        bottomBar = (LinearLayout) rootView
                .findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        replyHint = activity.getResources().getString(R.string.common_no_data);
        
        // The empty view is attached before the header is bound, so showEmptyState calls from
        // refresh2 find it.
        attachEmptyView(rootView);
        initEmptyView();
        return rootView;
    }

    @Override
    public final void refresh2() {
        // Handles the comment page together with the status itself. Success is accepted only while
        // isAdded() holds and the shared error handler passes. Every UI change then runs on the UI
        // thread.
        final INetResponse follow_response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,
                    final JsonValue response) {

                if (response instanceof JsonObject) {
                    final JsonObject jsonObject = (JsonObject) response;
                    // A response counts as a success only while the fragment is added and the
                    // shared handler accepts it. Anything else, including a detached fragment,
                    // takes the failure branch below.
                    if (isAdded()
                            && Methods.handleRequestError(request,
                                    jsonObject)) {
                        runOnUi(new Runnable() {
                            public void run() {
                                onLoadSucceeded();
                                showEmptyState(false,-1);
                                reloadComments();
                                renderComments(jsonObject);
    
                                JsonObject status = jsonObject.getJsonObject("status");
                                if (status != null && status.size() > 0) {
                                    postTime = DateFormat.formatRelativeTime(status.getNum("time"));
                                    title = status.getString("content");
    
                                    // 如果发现转发的原status信息,显示它
                                    JsonObject from_status = status.getJsonObject("origin");
                                    if (from_status != null && from_status.size() > 0) {
                                        // 只有原内容为空时才赋值
                                        if (content == null || content.equals("")) {
                                            authorName = from_status.getString("user_name");
                                            content = from_status.getString("content");
                                            authorId =  from_status.getNum("user_id");
                                        }
                                        // 设置转发的extra_text信息
                                        setExtraText(title);
                                    }
    
                                    // 判断是否包含lbs信息
                                    JsonObject lbsObject = status.getJsonObject("lbs_data");
                                    if (lbsObject != null && lbsObject.size() > 0) {
                                        lbsId = lbsObject.getNum("id") ;
                                        poiPid = lbsObject.getString("pid");
                                        placeName =  lbsObject.getString("pname");
                                        placeAddress = lbsObject.getString("location");
                                        longitude = lbsObject.getNum("longitude");
                                        latitude = lbsObject.getNum("latitude");
                                        // Once place data has arrived, later page requests pass 0
                                        // for withStatus.
                                        withStatus = 0;
                                    }
                                    
                                    // Rebinds the header with the values just parsed, and only
                                    // when the response contains a non-empty status object.
                                    initEmptyView();
                                }
    
                                if (listView != null) {
                                    listView.refreshComplete();
                                }
                                // A pull-to-refresh also stops any voice clip, because the rows
                                // that played it are rebuilt.
                                if (isRefresh) {
                                    StatusCommentFragment.setupListView();
                                }
    
                                if (isProgressBarEnabled()) {
                                    dismissProgressBar();
                                }
                                refreshList();
                            }
                        });
                    } else {
                        runOnUi(new Runnable() {
                            public void run() {
                                onLoadFailed();
                                long err = jsonObject.getNum("error_code");
                                if (err != -99L
                                        && err != -97L) {
                                    // Error 20001 shows empty state 2 with the load-failed footer
                                    // and sets hasError, which blocks the reply button. Other
                                    // codes only end loading and refresh the list.
                                    if (err == 20001L) {
                                        reloadComments();
                                        showEmptyState(true, 2);

                                        hasError = true;
                                        listView.setFooterText(RenrenApplication
                                                .getInstance().getResources()
                                                .getString(R.string.comment_load_failed_tip));
                                        setFooterVisible(false);
                                    }
                                } else {
                                    // The codes -99 and -97 show empty state 1, a footer with
                                    // replyHint and a network error toast.
                                    reloadComments();
                                    showEmptyState(true, 1);

                                    listView.setFooterText(replyHint);
                                    setFooterVisible(false);
                                    Methods.showNetErrorToast();
                                }

                                if (isProgressBarEnabled()) {
                                    dismissProgressBar();
                                }
                                refreshList();
                            }
                        });
                    }
                }
                // Reset after every response, including non-object ones, so a later refresh is not
                // blocked.
                isLoading = false;
            }
        };

        // Like info is fetched together with the comments in one batch, but only when a model
        // exists and its like gid is empty.
        if (mStatusCommentModel != null &&
                TextUtils.isEmpty(mStatusCommentModel.getLikeData().getGid())) {
            INetResponse likeResponse = new INetResponse() {
                @Override
                public final void onResponse(INetRequest request, JsonValue object) {
                    if (object instanceof JsonObject) {
                        JsonObject json = (JsonObject) object;
                        if (isAdded()) {
                            if (Methods.handleErrorCode(json, false)) {
                                updateLikeFromJson(json, mStatusCommentModel);
                            }
                        }
                    }
                }
            };
            ServiceProvider.batchRun(new INetRequest[] {
                    ServiceProvider.getStatusCommentList(ownerId, sourceId, pageIndex, 20,
                            withStatus, 0, follow_response, true),
                    ServiceProvider.getStatusLikeInfo(ownerId, sourceId, likeResponse, true) });
        } else {
            ServiceProvider.getStatusCommentList(ownerId, sourceId, pageIndex, 20,
                    withStatus, 0, follow_response, false);
        }
        // Set after the request is issued; the response callback clears it.
        isLoading = true;
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Without an owner id no header bar is built. Otherwise the right button opens the reply
        // publisher through replyClickListener and the back button calls goBack.
        if (ownerId != 0 ){
            return new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(RenrenApplication
                        .getInstance()
                        .getResources()
                        .getString(R.string.comment_page_title))
                .setShowRight(true)
                .setRightButtonIcon(getResources().getDrawable(R.drawable.blog_title_bar_options)).setRightClickListener(replyClickListener)
                .setRightEnabled(true)
                .setShowBack(true)
                .setBackClickListener(new View.OnClickListener() {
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
        // A fixed comment type of 1 for this page.
        return 1;
    }

    @Override
    public final void openPublisher(String title) {
        // The title argument is not used; the forward publisher receives the owner's name and
        // whatever text setExtraText last stored.
        InputPublisherActivity.startSharePublisherForward(
                VarComponent.getCurrentActivity(), sourceId, ownerId,
                ownerName, getExtraText(), 2);
    }

    @Override
    protected final void initArguments(Bundle arguments) {
        // A null title or content becomes "", so later string checks never see null for these
        // fields.
        if (null != arguments) {
            ownerId = arguments.getLong("uid", 0);
            sourceId = arguments.getLong("status_id", 0);
            ownerName = arguments.getString("user_name");
            title = arguments.getString("title");
            if (title == null) {
                title = "";
            }
            content = arguments.getString("content");
            if (content == null) {
                content = "";
            } else {
                // The extra text is set only when the arguments carry content, meaning the page
                // was opened as a forward.
                setExtraText(title);
            }
            
            lbsId = arguments.getLong("lbs_id", 0);
            poiPid = arguments.getString("pid");
            placeName = arguments.getString("place_name");
            placeAddress = arguments.getString("address");
            longitude = arguments.getLong("longitude", 0);
            latitude = arguments.getLong("latitude", 0);
            postTime = arguments.getString("time");
            withStatus = arguments.getInt("with_status", 0);
            
            // from_name 用来判断是否为转发
            fromType = arguments.getInt("fromType", -1);
            // authorName decides the header layout in initEmptyView: non-null means forwarded.
            authorName = arguments.getString("from_name");
            
            hint = RenrenApplication.getInstance().getResources().getString(R.string.status_comment_reply_hint);
            if (arguments.getString("from_name") != null
                    && !arguments.getString("from_name").equals("")) {
                authorName = arguments.getString("from_name");
            }
        }
    }

    @Override
    protected final void onBeforeLoad() {
        // Prepares the publisher before loading, passing the publisher hint and zero ids.
        sendComment(RenrenApplication.getInstance().getResources().getString(R.string.comment_publisher_hint), 0L, 0L, 0);
    }

    @Override
    protected final void submitComment(String briefText, long id, long replyCommentId, boolean shareNewsfeed) {
        // Builds a fresh mode for each call and installs it through setPublisherMode.
        MiniPublisherMode publisherMode = createPublisherMode(briefText, id, replyCommentId, shareNewsfeed);
        setPublisherMode(publisherMode);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String briefText, final long id, final long replyCommentId, boolean shareNewsfeed) {
        MiniPublisherMode publisherMode;
        // The two branches differ only in the first flag, which is set when ownerId is an internal
        // uid.
        if (Methods.isInternalUid(ownerId)) {
            publisherMode = new MiniPublisherMode(true, 101
                    , false, true, briefText, shareNewsfeed, -1);
        } else {
            publisherMode = new MiniPublisherMode(false, 101
                    , false, true, briefText, shareNewsfeed, -1);

        }

        // 进入发布器时，从数据库读取草稿。
        MiniPublisherDraftDAO draftDao = new MiniPublisherDraftDAO();
        // The draft key joins the two ids as strings; for example, id 12 with reply 0 gives "120".
        // The save listener below must build the same key.
        String status_id = String.valueOf(id) + String.valueOf(replyCommentId);
        publisherMode.setText(draftDao.getDraftByKey(activity, status_id));

        publisherMode.setCancelReplyListener(new MiniPublisherMode$onCancelReplyListener() {
            @Override
            public final void onCancelReply() {
                showDraftPublisher();
            }
        });

        publisherMode.setSaveModeListener(new MiniPublisherMode$onSaveModeListener() {
            @Override
            public final void onSaveMode(MiniPublisherMode mode) {
                MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
                String status_id = String.valueOf(id) + String.valueOf(replyCommentId);
                dao.insertDraft(getContext(), status_id, mode.getText());
            }
        });

        publisherMode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {
            @Override
            public final void onCancel() {
                showDraftPublisher();
            }

            @Override
            public final void onSendText(MiniPublisherMode mode) {
                // The statistics entry is logged before sending, and the publisher returns to
                // draft mode right after the send call.
                StatisticsManager.replyStatistics(1, 1, String.valueOf(260), String.valueOf(getSourceId())
                        , String.valueOf(getSourceType()), String.valueOf(replyCommentId));
                sendTextReply(mode, replyCommentId);
                showDraftPublisher();
            }
        });

        publisherMode.setSendVoiceListener(new MiniPublisherMode$onSendVoiceListener() {
            @Override
            public final void onVoiceCancel() {
                showDraftPublisher();
            }

            @Override
            public final void onSendVoice(MiniPublisherMode mode) {
                StatisticsManager.replyStatistics(1, 1, String.valueOf(260), String.valueOf(getSourceId())
                        , String.valueOf(getSourceType()), String.valueOf(replyCommentId));
                sendVoiceReply(mode, replyCommentId);
                showDraftPublisher();
            }
        });
        // Binds the model even when it is null, as it is after startFromBundle.
        bindModel(publisherMode, mStatusCommentModel);
        return publisherMode;
    }

    @Override
    protected final void goBack() {
        // Pops the page from either host type; any other host, or a detached fragment, leaves it
        // in place.
        if (getActivity() != null) {
            if (getActivity() instanceof DesktopActivity) {
                DesktopActivity mainActivity = (DesktopActivity) getActivity();
                mainActivity.popFragment();
            } else if (getActivity() instanceof TerminalIndependenceActivity) {
                TerminalIndependenceActivity mainActivity = (TerminalIndependenceActivity) getActivity();
                mainActivity.popBackFragment();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // The first load starts only when the enter animation runs, with the progress bar shown
        // first if it is enabled.
        if (isProgressBarEnabled()) {
            showProgressBar();
        }
        refresh2();
    }

    @Override
    public final void onLeave() {
        // The voice clip is stopped before the base class handles leaving.
        StatusCommentFragment.setupListView();
        super.onLeave();
    }
}
