/*
 * Builds and wires a profile feed card for a photo that was shared or collected, turning one
 * NewsfeedItem into title text, click handlers, menu entries and voice play tracking. The two
 * createCommentModel variants pack the item into a SharePhotoCommentModel that both the photo
 * viewer and the comment page receive, so a change to that packing affects both screens.
 * bindHolder and bindContent attach listeners to holder views, and each listener calls into other
 * screens or the publisher only when tapped. getMenuItems returns parallel title and action lists,
 * and its delete action picks share or collection handling from whether getCommentTotal() is
 * exactly 1.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile feed card for a shared or collected photo. Menu and click handlers read item at
 * click time, so they see its state then, not at bind time.
 */
public class ProfileSharePhoto extends NewsfeedEvent implements VoiceStatusStatiticsListener {

    /**
     * Takes only the item, with no publisher fragment; being private, it can be called only from
     * inside this class.
     */
    private ProfileSharePhoto(NewsfeedItem item) {
        super(item);
    }

    /**
     * Used when a MiniPublishFragment is available; the item and fragment are both handed to
     * NewsfeedEvent.
     */
    public ProfileSharePhoto(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * 更新提交到评论页面的的数据
     *
     * @return
     */
    private SharePhotoCommentModel createCommentModel() {
        // Uses quickComment 0, the value passed on by the photo viewer handlers in buildBody and
        // bindHolder.
        return createCommentModel(0);
    }

    /**
     * Index 0 is read from the image and timestamp arrays, so each must hold at least one
     * entry. quickComment is 0 for the photo viewer and, on the comment page, 0 for a share and 1
     * for a collection.
     */
    private SharePhotoCommentModel createCommentModel(int quickComment) {
        // The argument order must match the SharePhotoCommentModel constructor exactly, since many
        // neighbouring parameters share a type and a swap would still compile; the title and body
        // builders are passed as plain strings.
        SharePhotoCommentModel model = new SharePhotoCommentModel(item.getKey(), item.getNickname(), 0, false,
                buildAuthorText(), item.getViewCount(), 0, buildTitleText().toString(), buildBodyText().toString(),
                item.getThumbnail(), item.getImageUrls()[0], item.getGroupName(), item.getExpireTime(),
                item.getUpdateTime(), item.getLastUpdate(), item.getTimestamps()[0], item.getSeqTime(),
                item.getDataVersion(), item.getVideoUrl(), item.getPlainText(), item.getQuoteText(),
                item.getStateTime(), item.getLastModified(), quickComment, false, item.getCommentCount());
        // Voice details are attached only with a non-zero audio id and a non-empty audio URL.
        if (item.getAudioId() != 0L && item.getAudioUrl() != null && !"".equals(item.getAudioUrl())) {
            model.setPhotoDetails(item.getAudioId(), item.getAudioUrl(), item.getAudioSize(),
                    item.getAudioDuration(), item.getAudioQuality(), item.getAudioFormat());
        }
        // Like, position, status and tag data come from getItem(), which can differ from item.
        NewsfeedItem source = getItem();
        model.initLike(source.getShareText(), source.isPinned(), source.getLevel(), source.getExpireTime());
        model.setPosition(source.getPageIndex());
        model.setStatus(source.getPageCount());
        model.setPhotoTag(source.getSummary());
        model.setTagUserIds(source.getFlags());
        return model;
    }

    /*
     * 多媒体展区域
    */
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {

    }

    /*
     * Feed的标题
    */

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // A title cached in NewsfeedTitlePool under the item id is returned as is, so nothing
        // below runs and the item's current thumbnail text is not consulted; this method only
        // reads that cache and never stores a title into it.
        if (NewsfeedTitlePool.getTitle(item.getItemId()) != null) {
            return NewsfeedTitlePool.getTitle(item.getItemId());
        }

        PatchedSpannableStringBuilder ret = new PatchedSpannableStringBuilder();
        // ret is still empty here, so stopOfText is 0 and marks where the photo text starts.
        int stopOfText = ret.length();

        // Non-empty thumbnail text is used first; otherwise the stock album photo string is
        // appended only when Variables.showNewsfeedPhoto is false, and with it true the text stays
        // empty.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            ret.append(item.getThumbnail());
        } else if (!Variables.showNewsfeedPhoto) {
            ret.append(VarComponent.getLastActivity().getResources()
                    .getString(R.string.newsfeed_stuff_album_photo));
        }
        // The emotion flag is recorded once per item id: the first build stores the current
        // EmotionTools.hasEmotion, and later builds leave the stored value as it is.
        if (NewsfeedTitlePool.hasFlag(item.getItemId())) {
            if (NewsfeedTitlePool.getFlag(item.getItemId())) {
            } else {
            }
        } else {
            NewsfeedTitlePool.setFlag(item.getItemId(), EmotionTools.hasEmotion);
        }
        int stopOfPhoto = ret.length();
        View.OnClickListener photoLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenrenApplication application = (RenrenApplication) VarComponent
                        .getCurrentActivity().getApplication();
                application.setCachedBitmap(Methods.getImageViewBitmap(v));
                PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(),
                        item.getLastUpdate(), item.getBrief(), 0, "",
                        item.getTimestamps()[0], 0, v, createCommentModel());
            }
        };
        TextViewClickableSpan photoSpan = new TextViewClickableSpan(VarComponent.getResources()
                .getColor(R.color.newsfeed_blue_title), null);
        // The span is set only when text was appended, for example a 5-character thumbnail gives
        // the range 0 to 5; with nothing appended both ends are 0 and the span is skipped.
        if (stopOfText != stopOfPhoto) {
            ret.setSpan(photoSpan, stopOfText, stopOfPhoto,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Links and emotions in the accumulated text are parsed from its string form, and the
        // parser's builder is what this method returns.
        ret = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
                ret.toString());

        return ret;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        // Titles and actions are kept as parallel lists, so each title added must be matched by an
        // action added at the same position; the collect entry is always first.
        List<String> titles = new ArrayList<String>();
        List<Runnable> actions = new ArrayList<Runnable>();
        titles.add(resources.getString(R.string.newsfeed_CollectPhoto));
        actions.add(new Runnable() {

            @Override
            public void run() {
                // Opens the publisher with type 2 and the collect-photo labels; bindContent makes
                // the same call with the share labels.
                startPublisher(VarComponent.getCurrentActivity(), 2, item.getUpdateTime(),
                        item.getExpireTime(), "收藏照片", "收藏");
            }
        });

        // 是自己的分享
        if (item.isCommentable()) {
            titles.add(resources.getString(R.string.newsfeed_menu_delete_share));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest request, JsonValue value) {
                            // Non-object responses are ignored. When handleRequestError reports a
                            // failure the error toast shows, and a success is acted on only when
                            // result equals 1, so any other result produces no feedback.
                            if (value instanceof JsonObject) {
                                JsonObject object = (JsonObject) value;
                                if (!Methods.handleRequestError(request, object)) {
                                    VarComponent.getCurrentActivity().showErrorToast(object);
                                } else if ((int) object.getNum("result") == 1) {
                                    StatisticsManager.deleteStatistics(1, String.valueOf(NewsfeedEvent.sourceId),
                                            String.valueOf(item.getItemId()),
                                            String.valueOf(item.getCommentCount()));
                                    Methods.showToast("删除成功", false);
                                    // 分享和收藏各用自己的广播
                                    String action = item.getCommentTotal() == 1
                                            ? "com.meltavex.mobile.android.DELETE_PROFILE_SHARE"
                                            : "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
                                    String idKey = item.getCommentTotal() == 1
                                            ? "DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";
                                    Intent intent = new Intent(action);
                                    intent.putExtra(idKey, item.getItemId());
                                    // The PID extra is added only when the current activity is a
                                    // DesktopActivity or a TerminalIndependenceActivity.
                                    if (VarComponent.getCurrentActivity() instanceof DesktopActivity
                                            || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                                        intent.putExtra("PID", item.getLastSync());
                                    }
                                    VarComponent.getCurrentActivity().sendBroadcast(intent);
                                }
                            }
                        }
                    };
                    // Same test as the broadcast choice: a getCommentTotal() of 1 sends type 0,
                    // and any other value, such as 0 or 2, sends type 1.
                    int type = item.getCommentTotal() == 1 ? 0 : 1;
                    ServiceProvider.deleteShare(item.getUpdateTime(), type, response, false);
                }
            });
        }
        // The report entry is offered only when getExpireTime() is not an internal uid and differs
        // from Variables.lastUpdateTime; its action comes from createFavoriteRunnable with that
        // same value.
        if (!Methods.isInternalUid(item.getExpireTime())
                && item.getExpireTime() != Variables.lastUpdateTime) {
            titles.add(resources.getString(R.string.newsfeed_menu_report_bad_info));
            actions.add(createFavoriteRunnable(item.getExpireTime()));
        }
        return Pair.create(titles, actions);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        View.OnClickListener photoListener = new View.OnClickListener() {
            public void onClick(View v) {
                RenrenApplication application = (RenrenApplication) VarComponent
                        .getCurrentActivity().getApplication();
                application.setCachedBitmap(Methods.getImageViewBitmap(v));
                PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(),
                        item.getLastUpdate(), item.getBrief(), 0, "",
                        item.getTimestamps()[0], 0, v, createCommentModel());
            }
        };
        // The listener is attached to image index 0 only, matching the single image URL and
        // timestamp that the comment model reads.
        holder.feedImage.setImageViewOnClickListener(0, photoListener);

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, a getCommentTotal() of 1 opens the page with 0 and a total of 2
                // opens it with 1, the same split the delete menu uses.
                int isQuickComment = item.getCommentTotal() == 1 ? 0
                        : 1;
                SharePhotoCommentModel model = createCommentModel(isQuickComment);
                SharePhotoCommentFragment.launchWithModel(VarComponent
                        .getCurrentActivity(), model);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the item's last-update, brief, sequence time and group name, with every
                // other optional argument null, zero or empty and -100 as the final value.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(),
                        item.getBrief(), item.getSeqTime(), 0,
                        item.getGroupName(), null,
                        null, null, null, null, null, null, null, 0,
                        "", 0, 0,
                        -100);

            }
        };
        holder.firstText.setOnClickListener(listener);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // getExpireTime() fills both of the first two arguments, and the comment text is the
        // string form of msg.obj, so msg.obj must not be null; the log-params flag is true when
        // the item has no audio id.
        ServiceProvider.shareFeed(item.getExpireTime(), item.getExpireTime(), item.getUpdateTime(), msg.obj
                .toString(), response, Methods.buildLogParams(VarComponent
                .getCurrentActivity(), 0, item.getAudioId() == 0, 0));
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        // A like tap opens the publisher with the share labels, mirroring the collect menu entry.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 2, item.getUpdateTime(),
                        item.getExpireTime(), "分享照片", "分享");
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Blank display text opens the mini publisher with the mode's first flag true and
                // showMiniPublisher's second argument false; any other text flips both values.
                if (Methods.isBlank(getDisplayText())) {
                    MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false,
                            true, null, false, -1);
                    showMiniPublisher(publisherMode, false);
                } else {
                    MiniPublisherMode publisherMode = new MiniPublisherMode(false, 100, false,
                            true, null, false, -1);
                    showMiniPublisher(publisherMode, true);
                }
            }
        };
        holder.forwardLayout.setOnClickListener(listener);
    }

    @Override
    public final void onPlayStarted() {
        // Every play start logs the same action code, with no item data attached.
        Methods.logAction("10912");
    }

    @Override
    public final void onStatusChanged(int status) {
        new StringBuilder().append("dev, @onStartDownloadVoice, incCount=")
                .append(1).toString();
        // The broadcast is posted through handler rather than sent directly, so it runs later on
        // the handler's thread; it carries the audio duration as the voice count value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                intent.putExtra("UPDATE_FEED_ID", item.getItemId());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT",
                        item.getAudioDuration());
                VarComponent.getCurrentActivity().sendBroadcast(intent);
            }
        });
        // The play count is reported for the first id only, with an increment of 1 and no response
        // handler; a null or empty id array skips the report.
        long[] ids = item.getIds();
        if (ids != null && ids.length > 0) {
            ServiceProvider.updateVoicePlayCount(ids[0], item.getAudioId(), 1,
                    null);
        }
    }
}
