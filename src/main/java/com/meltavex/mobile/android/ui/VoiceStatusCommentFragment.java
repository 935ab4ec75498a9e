/*
 * Shows one voice status with its comment list, and lets the user reply to it by text or by voice.
 * open() copies the model's fields into a Bundle, puts the model itself in an object map, and
 * pushes this fragment. initArguments() reads the Bundle back into the voice fields, and
 * isVoiceFeed decides how loading works: either the status and the first comment page are fetched
 * together in one batch, or only the comment page is fetched. Every network callback posts its
 * work to the UI thread. There, loadComments() turns the comment JSON into CommentItem rows, and
 * initEmptyView() redraws the header from the current voice fields, which therefore need the views
 * found in createHeaderView() to exist first.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.os.Bundle;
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
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;

/**
 * The annotations refer by string to backTop and to the two head-menu methods, with titles and
 * method names listed in the same order. Renaming any of those methods, or reordering one array
 * without the other, separates a menu entry from its handler.
 */
@BackTop(method = "backTop")
@FlipperHeadMenu(titles = { R.string.comment_head_menu_back_to_top, R.string.comment_head_menu_refresh }, methods = { "onHeadMenuClick3", "onHeadMenuClick4" })
public class VoiceStatusCommentFragment extends BaseCommentFragment implements CommentInterface, VoiceStatusStatiticsListener, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback
{
    // Read from resources in createHeaderView() and used to colour the owner's name.
    private int highlightColor;
    private LinearLayout headerContainer;
    // Receives the comment count text in loadComments(). After createHeaderView() it is bound to
    // the comment_count_text view.
    Button replyButton;  //回复按钮
    private TextView userNameText; 
    private TextView statusText;  //状态文本
    private ImageView statusIcon;  //状态图标
    private ImageView shareIcon;
    private ImageView avatarView;  //用户头像
    private ViewGroup rootView;
    // Made visible by loadComments() once a comment response arrives.
    LinearLayout commentCountPanel;  //评论面板
    private TextView replyText3;//  我也说一段

    // Starts from the optional "time" argument. Either status response then replaces it with a
    // relative time, and initEmptyView() shows it when the model has no rich content.
    String timeText;  //时间文本
    // Set in initArguments(). When true, loading batches the status request with the comment page;
    // when false, only the comment page is fetched.
    private boolean isVoiceFeed;
    private int pendingFlag;
    // Stays -1 when no "fromType" argument is given. It selects the avatar source in
    // createHeaderView() and sets isVoiceFeed in initArguments().
    private int sourceType4 = -1;
    // Slot 0 holds the status request and slot 1 the comment-page request, both filled by
    // registerRtPushReceiver() just before they are run as a batch.
    private INetRequest[] pendingRequests = new INetRequest[2];

    //语音配图
    private LinearLayout voiceContainer;
    // Shows the parsed atInfo caption with clickable links, or is hidden when atInfo is null or
    // empty.
    private TextView contentText;
    // Bound to an AudioModel built in initEmptyView(); its tag id is that model's hash code.
    private AudioComponentView audioView;

    //voice data
    long voiceId;//语音ID
    // Initialised from the arguments and overwritten by the status response when that response
    // carries a non-empty "voice" object.
    String voiceUrl;//语音远程地址
    int voiceLength;//语音播放时间
    // Increased by one on each playback status change in onStatusChanged(), matching the single
    // play reported to the server.
    int voicePlayCount;//语音播放次数
    int voiceSize;  //语音大小
    int voiceSampleRate; //语音文件采样率
    //语音配图
    String atInfo;//语音的配图文字
    // Set in createHeaderView() and shown by the list when a load fails with error code -99 or
    // -97.
    public String hintText;
    /**
     * Save the voice STATUS object
     */
    @ProguardKeep
    VoiceStatusCommentModel mVoiceStatusCommentModel;

    // Called through the statistics listener set in initEmptyView() whenever playback of the
    // header audio starts.
    @Override
    public final void onPlayStarted() {
        Methods.logAction("10911");
    }

    // Each model field is copied under a fixed key that initArguments() reads back by the same
    // name, so any key changed here must change there too. If the activity is neither of the two
    // accepted types, nothing is opened.
    public static void open(Activity activity, VoiceStatusCommentModel voiceStatusCommentModel) {
        Bundle args = new Bundle();
        args.putLong("uid", voiceStatusCommentModel.startTime);
        args.putLong("source_id", voiceStatusCommentModel.endTime);
        args.putString("user_name", voiceStatusCommentModel.author);
        args.putInt("fromType",  voiceStatusCommentModel.quality);

        //add voice data
        args.putLong("voice_id", voiceStatusCommentModel.fileSize);
        args.putString("voice_url", voiceStatusCommentModel.filePath);
        args.putInt("voice_len", voiceStatusCommentModel.sampleRate);
        args.putInt("voice_play_count", voiceStatusCommentModel.channelCount);
        args.putInt("voice_size", voiceStatusCommentModel.bitrate);
        args.putInt("voice_sam_rate", voiceStatusCommentModel.codec);
        //语音配图
        args.putString("at_info", voiceStatusCommentModel.voiceUrl);

        // The Bundle carries only primitives and strings, so the model object itself travels in
        // this map.
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("mVoiceStatusCommentModel", voiceStatusCommentModel);
        if(activity instanceof DesktopActivity)
        {
            ((DesktopActivity)activity).openFragmentWithArgs(VoiceStatusCommentFragment.class, args,objectMap);
        }
        else if(activity instanceof TerminalIndependenceActivity)
        {
            ((TerminalIndependenceActivity)activity).pushFragment(VoiceStatusCommentFragment.class,args,objectMap);
        }

    }


    /**
     * 添加一条语音评论
     * @param miniPublisherMode
     * @param source_id
     */
    private void sendVoiceComment(MiniPublisherMode miniPublisherMode, long source_id)
    {

        // Stays null when the publisher has no reply prefix, so an empty string and null content
        // are treated the same.
        String realReplyId = null;
        if(miniPublisherMode.getContent() != null &&  !miniPublisherMode.getContent().equals(""))
        {
            realReplyId = miniPublisherMode.getContent();
        }
        Methods.recordWarning("");
        // Uploads the recorded sound data for this owner and source. A false result only produces
        // the toast below, with no retry and no draft kept.
        boolean add = UploadSoundDataTools.addVoiceComment(activity,miniPublisherMode.getSoundPicData(), ownerId, realReplyId, sourceId, source_id, true);
        if(!add)
        {
            Methods.recordWarning("");
            Methods.showToast(getResources().getString(R.string.AudioComponentView_7), false);
        }


    }

    private void loadComments(final JsonObject data) {
        // The count panel is shown even when the count is zero, so the reply button can still
        // display it.
        commentCountPanel.setVisibility(View.VISIBLE);

        // The server's total count drives the button text, the empty state and the footer,
        // independently of how many rows arrive in this page.
        commentCount = (int) data.getNum("count");
        replyButton.setText(getCommentCountText());
        if(commentCount == 0) {
            showEmptyState(true, 0);
        } else {
            showEmptyState(false, -1);
            // Pages hold 20 comments. For example, with pageIndex 2 and a count of 45, 40 < 45
            // keeps the footer for more pages; with pageIndex 3, 60 ≥ 45 hides it.
            if ((pageIndex * 20) >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            final JsonArray comments = data.getJsonArray("comment_list");
            // A missing comment_list leaves the list untouched, although the count and footer have
            // already been updated.
            if (comments != null) {
                final int commentcnt = comments.size();
                if(commentcnt > 0) {
                    JsonObject[] comment = new JsonObject[commentcnt];
                    comments.copyInto(comment);
                    CommentItem commentItem = null;
                    JsonObject jsonObject = null;
                    for(int i = 0; i < commentcnt; i++) {
                        commentItem = new CommentItem();
                        commentItem.setUserId(comment[i].getNum("user_id"));
                        commentItem.setItemId(comment[i].getNum("id"));
                        commentItem.setAuthor(comment[i].getString("user_name"));
                        commentItem.setAvatarUrl(comment[i].getString("content"));
                        commentItem.setCreateTime(comment[i].getNum("time"));
                        commentItem.setContent(comment[i].getString("head_url"));
                        // A present but empty "voice" object is treated like no voice, so the four
                        // voice slots keep their defaults.
                        jsonObject = comment[i].getJsonObject("voice");
                        // 是否有语音回复
                        if(jsonObject != null && jsonObject.size() > 0)
                        {
                            //语音文件远程地址
                            commentItem.setTag(jsonObject.getString("voice_url"));
                            //语音播放时间
                            commentItem.setReplyCount((int)jsonObject.getNum("voice_length"));
                            //语音大小
                            commentItem.setCommentCount((int)jsonObject.getNum("voice_size"));
                            //语音采样率
                            commentItem.setPhotoCount((int)jsonObject.getNum("voice_rate"));

                        }

                        // The subtitle is HTML: the author in a fixed blue followed by a space,
                        // then the comment text in black.
                        StringBuffer sb = new StringBuffer();
                        sb.append("<font color=\"#388FC3\">").append(commentItem.getAuthor()).append("</font> ");
                        sb.append("<font color='black'>").append(commentItem.getAvatarUrl()).append("</font>");
                        commentItem.setSubtitle(sb.toString());

                        // Rows accumulate through addComment() on top of whatever the base list
                        // already holds.
                        addComment(commentItem);
                    }
                }
                // Hands the whole accumulated list back to the list view once per page, not once
                // per row.
                setComments(getComments());
            }
        }
    }

    /**
     * 解析url地址，取出符合规则的短链接
     * 
     * @param str
     * @param offsetIndex 偏移index
     */
    private Offset findLinkOffset(String str, int offsetIndex)
    {

        // Null is returned when no link is found, so callers must check the result.
        Offset obj = null;

        if (str.contains("http://"))
        {
            int index = str.indexOf("http://");
            str = str.substring(index);

            // A short link is exactly the 21-character prefix plus 6 letters or digits, 27
            // characters in all. For text "see " + link with offsetIndex 10, index is 4, so start
            // is 14 and end is 41.
            if (str.startsWith("http://short.example/"))
            {
                if (str.length() >= 27)
                {
                    String url = str.substring(0, 27);

                    Pattern p = Pattern.compile("http://short.example/[a-z0-9A-Z]{6}");
                    Matcher m = p.matcher(url);
                    if (m.matches())
                    {
                        obj = new Offset();
                        obj.start = index + offsetIndex;
                        obj.end = index + url.length() + offsetIndex;
                        obj.text = url;
                    }
                }
            }
            else
            {
                // Any other link runs up to the first space after it. A link that ends the string
                // with no space after it returns null.
                int i = str.indexOf(" ");
                if (i != -1)
                {
                    String url = str.substring(0, i);

                    if (str.indexOf(" ") != -1)
                    {
                        obj = new Offset();
                        obj.start = index + offsetIndex;
                        obj.end = index + i + offsetIndex;
                        obj.text = url;
                    }
                }
            }
        }

        return obj;
    }

    // Holds one link's text and its range in the caller's coordinates. end is start plus the
    // text's length, so end is exclusive.
    class Offset
    {
        String text;
        int start;
        int end;
    }

    private static void checkScrollOffset()
    {
    }

    @Override
    protected final View createHeaderView() {
        // Inflated with no parent, so the base fragment decides where the header goes.
        rootView = (ViewGroup) activity
                .getLayoutInflater()
                .inflate(R.layout.blog_detail_header_widget, null);

        highlightColor = getResources().getColor(R.color.common_highlighted);

        avatarView = (ImageView) rootView.findViewById(R.id.blog_avatar);
        avatarView.setVisibility(View.VISIBLE);
        // The avatar and the name both get the profile click binding.
        bindProfileClick(avatarView);

        //我也说一段
        replyText3 = (TextView) rootView.findViewById(R.id.reply_count3);

        // The short and loop modes take their image from the model's body and so need
        // mVoiceStatusCommentModel to be non-null. Every other mode, including -1, shows the
        // owner's avatar.
        if (avatarView != null && (sourceType4 == VoiceStatusCommentModel.MODE_SHORT || sourceType4 == VoiceStatusCommentModel.MODE_LOOP))
        {
            loadImageUrl(avatarView, mVoiceStatusCommentModel.body);
        }
        else
        {
            loadUserAvatar(avatarView);
        }

        userNameText = (TextView) rootView.findViewById(R.id.nick_name);
        userNameText.setText(ownerName);
        userNameText.setTextColor(highlightColor);
        userNameText.setVisibility(View.VISIBLE);
        bindProfileClick(userNameText);

        shareIcon = (ImageView) rootView.findViewById(R.id.share);
        // Sharing is not offered from this header.
        shareIcon.setVisibility(View.GONE);

        statusText = (TextView) rootView.findViewById(R.id.voice_action);
        statusText.setVisibility(View.VISIBLE);
        statusIcon = (ImageView)rootView.findViewById(R.id.imageView2);
        statusIcon.setImageResource(R.drawable.voice_status_comment_icon);

        // commentCountPanel stays in whatever state the layout gives it until loadComments() shows
        // it.
        commentCountPanel = (LinearLayout) rootView.findViewById(R.id.comment_count);
        replyButton = (Button)rootView.findViewById(R.id.reply_count);
        replyButton = (Button)rootView.findViewById(R.id.comment_count_text);
        headerContainer = (LinearLayout) rootView.findViewById(R.id.blog_header);
        headerContainer.setVisibility(View.VISIBLE);

        //创建头部视图
        hintText = activity.getResources().getString(R.string.voice_status_comment_2);
        voiceContainer = (LinearLayout) rootView.findViewById(R.id.voiceContainer);
        contentText = (TextView) rootView.findViewById(R.id.voice_title);
        audioView = (AudioComponentView) rootView.findViewById(R.id.voiceImageView);
        // 创建空视图
        attachEmptyView(rootView);
        initEmptyView();


        return rootView;
    }

    final void initEmptyView()
    {
        //有语音内容
        if (!"".equals(voiceUrl))
        {
            voiceContainer.setVisibility(View.VISIBLE);//显示语音component
            //新建语音model对象
            AudioModel am = new AudioModel(sourceId, voiceUrl, voiceId,
                    voiceLength, voiceSize, voiceSampleRate,
                    voicePlayCount, 0, false);
            
            // The view is tagged with the model's hash and registered as its observer, which lets
            // the shared facade match the view to this model.
            audioView.setTagId(am.hashCode());
            am.setObserver(audioView);
            AudioModel.getAudioItemFacade().bindView(audioView, am);
            // Routes play statistics to onPlayStarted() and onStatusChanged() in this fragment.
            am.setStatisticsListener(this);
            //获取语音文件读写状况
            boolean voiceFileIsReadable = VoiceStatusController.getInstance().isRead(voiceId);
            //设置语音文件读写
            ((AudioComponentView) audioView).setAudioStatusFlag(voiceFileIsReadable);
            audioView.setVisibility(View.VISIBLE);
            // 显示语音标题
            if(mVoiceStatusCommentModel != null && null != mVoiceStatusCommentModel.richContent)
            {
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setText(mVoiceStatusCommentModel.richContent, TextView.BufferType.SPANNABLE);     
                statusText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            else if(!TextUtils.isEmpty(timeText))
            {
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setText(timeText);
            }
            // 显示语音配图文字
            if (atInfo != null && !"".equals(atInfo))
            {
                // Links and emoticons in the caption are parsed against the most recent activity,
                // not this fragment's own.
                PatchedSpannableStringBuilder content = LinkAndEmotionParserUtil
                        .getInstance().parseText(VarComponent.getLastActivity(), atInfo);
                contentText.setText(content, TextView.BufferType.SPANNABLE);
                contentText.setMovementMethod(CustomLinkMovementMethod
                        .getInstance());
                contentText.setVisibility(View.VISIBLE);
                // Long-pressing the caption opens a menu over the raw atInfo text, not the parsed
                // spans.
                contentText.setOnLongClickListener(new LongClickMenuListener(
                        activity, atInfo));
            }
            else
            {
                contentText.setVisibility(View.GONE);//不显示语音配图文字
            }
            
            //我也说一段显示
            replyText3.setText(this.activity.getResources().getString(R.string.resource_7));
            replyText3.setVisibility(View.VISIBLE);
            
        }
        //没有语音内容
        else
        {
            // Without audio, both the container and the player are hidden, together with the reply
            // prompt.
            voiceContainer.setVisibility(View.GONE);//隐藏语音component
            audioView.setVisibility(View.GONE);
            
            //我也说一段不显示
            replyText3.setVisibility(View.GONE);
        }
        // 显示语音状态文字
        if(mVoiceStatusCommentModel != null && null != mVoiceStatusCommentModel.richContent)
        {
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setText(mVoiceStatusCommentModel.richContent, TextView.BufferType.SPANNABLE);     
            statusText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else if(!TextUtils.isEmpty(timeText))
        {
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setText(timeText);
        }
        // 显示语音配图文字
        if (atInfo != null && !"".equals(atInfo))
        {
            PatchedSpannableStringBuilder content = LinkAndEmotionParserUtil
                    .getInstance().parseText(VarComponent.getLastActivity(), atInfo);
            contentText.setText(content, TextView.BufferType.SPANNABLE);
            contentText.setMovementMethod(CustomLinkMovementMethod
                    .getInstance());
            contentText.setVisibility(View.VISIBLE);
            contentText.setOnLongClickListener(new LongClickMenuListener(
                    activity, atInfo));
        }
        else
        {
            contentText.setVisibility(View.GONE);
        }
    }

    private INetRequest setupListView()
    {
        // Marks a load as in progress. The request is only built and returned here;
        // registerRtPushReceiver() sends it as part of a batch.
        isLoading = true;
        return ServiceProvider.getVoiceStatusComments(ownerId, voiceId, pageIndex, 20, 0, new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // A reply that is not a JSON object ends the load with no UI change and no
                // progress bar dismissal.
                if (!(response instanceof JsonObject)) {
                    VoiceStatusCommentFragment.this.isLoading = false;
                    return;
                }

                final JsonObject jsonObject = (JsonObject) response;
                // Success also requires the fragment to still be attached. A detached fragment
                // falls through to the failure branch.
                if (isAttached() && Methods.handleRequestError(request, jsonObject))
                {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            onLoadSucceeded();
                            showEmptyState(false, -1);

                            // Calls reloadComments() and then loadComments(), the same order
                            // refresh2() uses.
                            reloadComments();
                            loadComments(jsonObject);

                            // The comment response may embed the status. Only its time is used, to
                            // redraw the header's time line.
                            JsonObject statusObj = jsonObject.getJsonObject("status");
                            if(statusObj != null && statusObj.size() > 0)
                            {
                                timeText = DateFormat.formatRelativeTime(statusObj.getNum("time"));
                                initEmptyView();
                            }
                            // On a pull-to-refresh, any audio still playing, paused or loading is
                            // stopped.
                            if (isRefresh)
                            {
                                registerNewsPushReceiver();
                            }

                            if (listView != null)
                            {
                                listView.refreshComplete();
                            }
                            if(hasProgressBar())
                            {
                                dismissProgressBar();
                            }
                            refreshList();
                        }
                    });
                }
                else
                {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFailed();

                            // 处理服务异常
                            long errorCode = jsonObject.getNum("error_code");
                            // -99 or -97 shows hintText and a network toast. 20001 shows the
                            // no-privilege text and sets hasError. Any other code only dismisses
                            // the progress bar and refreshes.
                            if (errorCode == -99L || 
                                errorCode == -97L) {
                                reloadComments();
                                showEmptyState(true, 1);
                                listView.showErrorMessage(hintText);
                                setFooterVisible(false);
                                Methods.showNetErrorToast();
                            } else if (errorCode == 20001L) {
                                reloadComments();
                                showEmptyState(true, 2);
                                hasError = true;
                                listView.showErrorMessage(RenrenApplication
                                        .getInstance()
                                        .getResources()
                                        .getString(R.string.no_privilege));
                                setFooterVisible(false);
                            }

                            if(hasProgressBar())
                            {
                                dismissProgressBar();
                            }
                            refreshList();
                        }
                    });
                }

                // Cleared on the callback thread as soon as the UI work is posted, not when that
                // work finishes.
                isLoading = false;
            }
        }, false);
    }

    private void registerRtPushReceiver()
    {
        // Voice feeds fetch the status and comment page in one batch. Other feeds go to
        // refresh2(), whose batch path is guarded by isVoiceFeed, so the two methods do not call
        // each other in a loop.
        if (isVoiceFeed){
            pendingRequests[0] = requestVoiceStatus(true);
            pendingRequests[1] = setupListView();
            ServiceProvider.batchRun(pendingRequests);
        }else{
            refresh2();
        }
    }

    // The boolean argument is not read. The request is returned unsent for the caller to batch.
    private INetRequest requestVoiceStatus(boolean ignored)
    {
        return ServiceProvider.getVoiceStatus(ownerId, voiceId, new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = null;
                        // A response that is not an object, or that fails the error check, leaves
                        // the header untouched, with no message shown.
                        if (response instanceof JsonObject)
                        {
                            jsonObject = (JsonObject) response;
                            if (!Methods.handleRequestError(request,
                                    jsonObject))
                            {
                                return;
                            }
                        }
                        else
                        {
                            return;
                        }

                        // The owner name, caption and time from the server replace the values that
                        // came in through the arguments.
                        setOwnerName(jsonObject.getString("user_name"));
                        atInfo = jsonObject.getString("content");
                        timeText = DateFormat.formatRelativeTime(jsonObject.getNum("time"));
                        
                        JsonObject voiceObject = jsonObject.getJsonObject("voice");
                        //添加语音和配图的信息
                        if (voiceObject != null && voiceObject.size() > 0)
                        {
                            voiceId = voiceObject.getNum("voice_id");
                            voicePlayCount = (int) voiceObject
                                    .getNum("voice_count");
                            voiceUrl = voiceObject.getString("voice_url");
                            voiceLength = (int) voiceObject
                                    .getNum("voice_length");
                            voiceSize = (int) voiceObject.getNum("voice_size");
                            voiceSampleRate = (int) voiceObject.getNum("voice_rate");
                            
                        }

                        // Like data is merged into the model before the header is redrawn from the
                        // updated fields.
                        updateLikeFromJson(jsonObject, mVoiceStatusCommentModel);
                        initEmptyView();
                    }
                });
            }
        }, true);
    }

    // 停止正在播放、暂停或加载中的语音
    static void registerNewsPushReceiver()
    {
        // Stops the shared player only while it is playing, suspended or loading. Other states are
        // left alone. Being static, it affects whatever audio the player holds, not just this
        // fragment's audio.
        SoundPlayer.State playerState = SoundPlayer.getInstance().getState();
        if(playerState == SoundPlayer.State.PLAYING ||
                playerState == SoundPlayer.State.SUSPENDED ||
                playerState == SoundPlayer.State.LOADING){
            SoundPlayer.getInstance().stop();
        }
    }
    
    /**
     * 语音状态评论回复业务
     * 
     * @param publisherMode
     */
    private void sendComment(MiniPublisherMode publisherMode, long source_id)
    {
        // The publisher's content is a reply prefix placed directly before the typed text, with
        // nothing between. For example, "Reply A:" and "hi" become "Reply A:hi". Without a prefix,
        // the text is sent alone.
        String realReplyId = null;
        String comment = null;
        if (publisherMode.getContent() != null
                && !publisherMode.getContent().equals(""))
        {
            realReplyId = publisherMode.getContent();
            comment = realReplyId + publisherMode.getText();
        } else {
            comment = publisherMode.getText();
        }

        // Posts the text comment against this voice and owner, with source_id naming what is being
        // replied to. The result comes back through the callback below.
        ServiceProvider.addVoiceStatusComment(voiceId, ownerId, source_id, comment,
                new INetResponse() {
                    @Override
                    public void onResponse(final INetRequest request,
                            final JsonValue response) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The publish-done flag is set first, whatever the outcome,
                                // including when the response is missing or not an object.
                                InputPublisherFragment.setPublishDone();

                                if (response != null
                                        && response instanceof JsonObject) {
                                    JsonObject jo = (JsonObject) response;
                                    int error_code = (int) jo
                                            .getNum("error_code");
                                    // -99 and -97 are matched before the general error handler, so
                                    // they get this fragment's own toast.
                                    if (error_code == -99
                                            || error_code == -97) {
                                        Methods.showToast(getContext()
                                                .getResources()
                                                .getString(
                                                        R.string.voice_status_comment_6),
                                                false);
                                    } else if (Methods.handleRequestError(
                                            request, jo)) {
                                        // A non-zero comment_id counts as success: it shows a
                                        // toast and hides the progress. A zero id shows a
                                        // different toast and leaves the progress as it is.
                                        if (jo.getNum("comment_id") != 0) {
                                            Methods.showToast(
                                                    RenrenApplication
                                                            .getInstance()
                                                            .getResources()
                                                            .getString(
                                                                    R.string.voice_status_comment_3),
                                                    false);
                                            showProgress(false);
                                           
                                        } else {
                                            Methods.showToast(
                                                    RenrenApplication
                                                            .getInstance()
                                                            .getResources()
                                                            .getString(
                                                                    R.string.voice_status_comment_4),
                                                    false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, false,
                Methods.buildLogParams(activity, 0, false, 0));
    }


    

    
    @Override
    public final void refresh2()
    {
        // A refresh on a voice feed goes through the batch path so that the header status is
        // fetched again as well.
        if (isVoiceFeed && isRefresh) {
            registerRtPushReceiver();
        }else{
            // Otherwise only the comment page is requested, and the header is updated just from
            // any status embedded in that page.
            ServiceProvider.getVoiceStatusComments(ownerId, voiceId, pageIndex, 20, 0, new INetResponse() {
                @Override
                public final void onResponse(INetRequest request, JsonValue response) {
                    if (response instanceof JsonObject)
                    {
                        final JsonObject jsonObject = (JsonObject) response;
                        if (isAttached() && Methods.handleRequestError(request, jsonObject))
                        {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadSucceeded();
                                    showEmptyState(false, -1);

                                    reloadComments();
                                    loadComments(jsonObject);

                                    JsonObject statusObj = jsonObject.getJsonObject("status");
                                    if(statusObj != null && statusObj.size() > 0)
                                    {
                                        timeText = DateFormat.formatRelativeTime(statusObj.getNum("time"));
                                        initEmptyView();

                                    }

                                    // Unlike setupListView(), this path does not check listView
                                    // for null before ending the refresh.
                                    listView.refreshComplete();

                                    if (isRefresh)
                                    {
                                        registerNewsPushReceiver();
                                    }

                                    if(hasProgressBar())
                                    {
                                        dismissProgressBar();
                                    }
                                    refreshList();
                                }
                            });
                        }
                        else
                        {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadFailed();

                                    // 处理服务异常
                                    long errorCode = jsonObject.getNum("error_code");
                                    if (errorCode == -99L ||
                                        errorCode == -97L) {
                                        reloadComments();
                                        showEmptyState(true, 1);
                                        listView.showErrorMessage(hintText);
                                        setFooterVisible(false);
                                        Methods.showNetErrorToast();
                                    } else if (errorCode == 20001L) {
                                        reloadComments();
                                        showEmptyState(true, 2);
                                        hasError = true;
                                        listView.showErrorMessage(RenrenApplication
                                                .getInstance()
                                                .getResources()
                                                .getString(R.string.no_privilege));
                                        setFooterVisible(false);
                                    }

                                    if(hasProgressBar())
                                    {
                                        dismissProgressBar();
                                    }
                                    refreshList();
                                }
                            });
                        }
                    }
                    // Also reached for responses that are not objects, so the loading flag is
                    // cleared on every reply.
                    isLoading = false;
                }
            }, false);
            isLoading=true;
        }
    }

    @Override
    public final void onStatusChanged(int status) { //说一段播放监听,用来修改播放次数
        // Each status callback counts as one play, whatever the status value. The server is told
        // of one play and no reply is awaited.
        voicePlayCount++; //语音播放次数
        int playcount = voicePlayCount;
        ServiceProvider.updateVoicePlayCount(ownerId, voiceId, 1, null);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode()
    {
        // The left button calls goBack(), and the title uses the same string that initArguments()
        // puts in hint.
        return new BaseFlipperHead.ModeBuilder()
                                      .setStyle(1)
                                      .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.voice_status_comment_content))
                                      .showLeftButton(true)
                                      .showTitle(true)
                                      .setOnLeftClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v)
                                          {
                                              goBack();
                                          }
                                      }).build();
    }

    @Override
    public final void onStop()
    {
        // Stops audio before the base class handles the stop, so playback does not continue after
        // the fragment leaves the screen.
        registerNewsPushReceiver();
        super.onStop();
    }

    @Override
    public final void onEnterAnimation(Animation animation)
    {
        super.onEnterAnimation(animation);
        // The first load starts once the enter animation begins, not in onResume(), with the
        // progress bar shown first when there is one.
        if(hasProgressBar()){
            showProgressBar();
        }

        registerRtPushReceiver();
    }

    @Override
    protected final void submitComment(String content, long rrvoice_comments_comments_sound,
            long rrvoice_comments_comments_status, boolean if_verify) {
        // Builds the publisher with its listeners and draft already attached, then installs it.
        MiniPublisherMode publisherMode = createPublisherMode(content,
                rrvoice_comments_comments_sound,
                rrvoice_comments_comments_status, if_verify);
        setPublisherMode(publisherMode);
    }

    @Override
    protected final void onBeforeLoad()
    {
        // Stops any audio, then sends the default comment text with zero ids.
        registerNewsPushReceiver();
        String content = RenrenApplication.getInstance().getResources().getString(R.string.voice_status_comment_1);
        sendComment(content, 0L, 0L, 0);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String content,
            final long rrvoice_comments_comments_sound,
            final long rrvoice_comments_comments_status, boolean if_verify)
    {
        MiniPublisherMode publisherMode = null;
        // Internal uids get true as the first constructor flag; all other arguments are the same
        // for both branches.
        if(Methods.isInternalUid(ownerId)){
            publisherMode = new MiniPublisherMode(
                    true, 101,
                    false, true, content, if_verify, -1);
        }else{
            publisherMode = new MiniPublisherMode(
                    false, 101,
                    false, true, content, if_verify, -1);
        }

        MiniPublisherDraftDAO draftDAO = new MiniPublisherDraftDAO();
        // The draft key joins the two ids as decimal strings. For example, sound 7 and status 0
        // give "70". The save listener below rebuilds the same key and must stay identical.
        String key = String.valueOf(rrvoice_comments_comments_sound) + String.valueOf(rrvoice_comments_comments_status);
        // 草稿内容
        String draftContent = draftDAO.getDraftByKey(activity, key);
            // Whatever the DAO returns for the key is put in the publisher, without a null check.
            publisherMode.setText(draftContent);

        publisherMode.setCancelReplyListener(new MiniPublisherMode$onCancelReplyListener() {
            
            @Override
            public void onCancelReply() {
                showDraftPublisher();
            }
        });
        //保存草稿
        publisherMode.setSaveModeListener(new MiniPublisherMode$onSaveModeListener() {

            @Override
            public void onSaveMode(MiniPublisherMode mode) {
                MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
                String key = String.valueOf(rrvoice_comments_comments_sound)
                        + String.valueOf(rrvoice_comments_comments_status);
                // Saves the current text under the same key the draft was loaded from.
                dao.insertDraft(getContext(), key, mode.getText());
            }
        });
        //文字评论
        publisherMode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {

            @Override
            public void onSendText(MiniPublisherMode mode) {

                // Records the reply for statistics before sending. The same call is repeated for
                // voice replies.
                StatisticsManager.replyStatistics(1, 1,
                        String.valueOf(260),
                        String.valueOf(getSourceId()), String.valueOf(getSourceType()),
                        String.valueOf(rrvoice_comments_comments_status));
                // Sends the comment and immediately returns to the draft publisher, without
                // waiting for the server's reply.
                sendComment(mode, rrvoice_comments_comments_status);
                showDraftPublisher();

            }

            @Override
            public void onCancel() {
                showDraftPublisher();
            }
        });
        //语音评论
        publisherMode.setSendVoiceListener(new MiniPublisherMode$onSendVoiceListener() {
            
            @Override
            public void onSendVoice(MiniPublisherMode mode) {
                StatisticsManager.replyStatistics(1, 1,
                        String.valueOf(260),
                        String.valueOf(getSourceId()), String.valueOf(getSourceType()),
                        String.valueOf(rrvoice_comments_comments_status));
               // Voice replies go through the upload path instead of the text comment request,
               // with the same status id.
               sendVoiceComment(mode, rrvoice_comments_comments_status);
               showDraftPublisher();
            }

            @Override
            public void onVoiceCancel() {
                showDraftPublisher();
            }
        });

        return publisherMode;
    }

    @Override
    protected final int getCommentType()
    {
        return 3;
    }

    @Override
    public final void openPublisher(String userName) {
        // The userName argument is not used. The forward publisher opens from the current activity
        // with this fragment's source, owner and extra text.
        InputPublisherActivity.startSharePublisherForward(VarComponent.getCurrentActivity(), sourceId, ownerId, ownerName, getExtraText(), 2);
    }

    @Override
    protected final void initArguments(Bundle bundle) {

        // A null bundle leaves every field at its default, including sourceType4 at -1.
        if(bundle != null)
        {
            ownerId = bundle.getLong("uid", 0);
            sourceId = bundle.getLong("source_id", 0);
            ownerName = bundle.getString("user_name");
            timeText = bundle.getString("time");
            sourceType4 = bundle.getInt("fromType", -1);

            // MODE_LONG or a missing fromType makes this a voice feed. Every other mode loads only
            // the comment page.
            if (sourceType4 == VoiceStatusCommentModel.MODE_LONG || sourceType4 == -1)
                isVoiceFeed = true;
            else
                isVoiceFeed = false;
            
            hint = RenrenApplication.getInstance().getResources().getString(R.string.voice_status_comment_content);

            //voice data
            voiceId = bundle.getLong("voice_id");
            voiceUrl = bundle.getString("voice_url");
            voiceLength = bundle.getInt("voice_len");
            voicePlayCount = bundle.getInt("voice_play_count");
            voiceSize = bundle.getInt("voice_size");
            voiceSampleRate = bundle.getInt("voice_sam_rate");
            //语音配图
            atInfo = bundle.getString("at_info");

        }

    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }
    
}
